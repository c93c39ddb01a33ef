/*
 * Handles login by sending phone and password to the model, parsing the JSON reply and handing
 * either a User or the server's error code to the view. It also checks whether a phone number is
 * registered and builds a random hyphen-free UUID string for the view.
 */
package com.quarinex.ui.start.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.User;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.start.model.impl.LoginModelImpl;
import com.quarinex.ui.start.view.LoginView;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: LoginPresenter
 */
public class LoginPresenter extends BasePresenter<LoginView> {


    private LoginModelImpl mLoginMode = new LoginModelImpl();


    /**
     * 登录
     */
    public void login() {
        mLoginMode.login(mView.getPhone(), mView.getPassWord(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null){
                    try {
                        // The success value's string form must be a JSON object with an int code,
                        // and a code of 0 carries a data object, e.g.
                        // {"code":0,"data":{"userName":..,"userPhoto":..,"userId":..}}.
                        JSONObject jsonObject = new JSONObject(t.toString());
                        if( jsonObject.getInt("code") == 0 ){
                            JSONObject data = jsonObject.getJSONObject("data");
                            User user = new User();
                            user.setUserName( data.getString("userName") );
                            user.setIcon( data.getString("userPhoto") );
                            user.setUserId( data.getInt("userId") );
                            mView.onSuccess(user);
                        }else{
                            // Any nonzero code is passed to the view as is, so the view decides
                            // how to present it.
                            mView.onLoginErr( jsonObject.getInt("code") );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON or a missing key lands here and is reported as a general
                        // error.
                        mView.onError();
                    }
                }
            }

            @Override
            public void error() {
                if (mView != null)
                    mView.onError();
            }
        });
    }

    public void getUUId(){
        if( mView != null )
            mView.getUUIdSucc( UUID.randomUUID().toString().replace( "-" , "") );
    }

    /**
     * 检测手机好吗是否存在
     */
    public void checkPhone() {
        mLoginMode.checkPhone(mView.getPhone(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    if (((Integer) t) == 1005) {
                        mView.onPhoneExistent();
                    } else if (((Integer) t) == 1006) {//1005存在 // 1006不存在
                        mView.onPhoneNonExistent();
                    }
                }
            }

            // A failed check tells the view nothing.
            @Override
            public void error() {
            }
        });
    }
}
