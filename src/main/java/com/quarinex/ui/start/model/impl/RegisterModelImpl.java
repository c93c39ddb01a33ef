/*
 * Implements the registration requests, each a form POST through HttpNet whose JSON reply is
 * parsed before the caller's callback fires. The methods differ in how they judge the reply's
 * "code". checkPhone returns it unjudged, register accepts 0 and 1004 as outcomes, getCode accepts
 * only 0, and login accepts only 0 and converts the "data" object into a User. Malformed JSON or a
 * missing field is caught as JSONException and, like a transport failure, ends in error().
 */
package com.quarinex.ui.start.model.impl;

import com.quarinex.data.User;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.start.model.IRegisterModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterModelImpl implements IRegisterModel {


    @Override
    public void checkPhone(String mobile, final HttpNet.HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        String url= Constants.Register.urlCheckPhone;
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
               JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(t.toString());
                    // The code is returned as an Integer whatever its value, so the caller alone
                    // decides what each value means.
                    callBack.success(jsonObject.getInt("code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.error();
                }
            }

            @Override
            public void error() {
                callBack.error();
            }
        });
    }

    @Override
    public void register(String mobile, String password, String securityCode, final HttpNet.HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("securityCode", securityCode);
        String url= Constants.Register.urlRegister;
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(t.toString());
                    // Register reports outcomes as integers: code 0 yields success(0), code 1004
                    // yields success(1004), and e.g. code 2 yields error(). Callers must therefore
                    // test the Integer value and not rely only on success() being called.
                    if(jsonObject.getInt("code")==0){
                       callBack.success(0);
                    }else if(jsonObject.getInt("code")==1004) {
                        callBack.success(1004);
                    }else {
                        callBack.error();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.error();
                }

            }

            @Override
            public void error() {
                callBack.error();
            }
        });
    }

    @Override
    public void login(String mobile, String password, final HttpNet.HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        // Like LoginModelImpl.login, this sends the stored deviceToken and uuid, but unlike that
        // method it parses the reply itself.
        params.put("deviceToken", SpUtil.getInstance().get("deviceToken", "")+"");
        params.put("uuid", SpUtil.getInstance().get("uuid", "")+"");
        String url = Constants.Login.urlLogin;
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(t.toString());
                    if(jsonObject.getInt("code")==0){
                        // A User is built only from data.userName, data.userPhoto and data.userId;
                        // for {"code":0,"data":{"userName":"a","userPhoto":"p","userId":7}} the
                        // callback gets a User with id 7, and a missing field throws
                        // JSONException, giving error().
                        JSONObject data = jsonObject.getJSONObject("data");
                        User user= new User();
                        user.setUserName(data.getString("userName"));
                        user.setIcon(data.getString("userPhoto"));
                        user.setUserId(data.getInt("userId"));
                        callBack.success(user);
                    }else {
                        callBack.error();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.error();
                }

            }

            @Override
            public void error() {
                callBack.error();
            }
        });
    }

    @Override
    public void getCode(String username, final HttpNet.HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", username);
        // Uses the Register code URL, whereas ForgetModeImpl.getCode uses
        // Constants.Login.urlGetCode; on success the raw reply is passed on, and only for code 0.
        String url = Constants.Register.urlGetCode;
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(t.toString());
                    if(jsonObject.getInt("code") == 0){
                        callBack.success(t);
                    }else {
                        callBack.error();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.error();
                }

            }

            @Override
            public void error() {
                callBack.error();
            }
        });
    }
}
