/*
 * Runs the registration screen: it checks whether a phone is already registered, requests a
 * verification code, registers the phone, password and code, and can afterwards log in with the
 * same phone and password. Each method reads its inputs from the view at call time and reports
 * through the view's callbacks, which are skipped when mView is null.
 */
package com.quarinex.ui.start.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.User;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.start.model.impl.RegisterModelImpl;
import com.quarinex.ui.start.view.RegisterView;

/**
 * ClassName: RegisterPresenter
 * 注册
 */
public class RegisterPresenter extends BasePresenter<RegisterView> {

    private RegisterModelImpl mRegMode = new RegisterModelImpl();

    /**
     * 检测手机号码是否被注册过
     */
    public void checkPhone() {
        mRegMode.checkPhone(mView.getPhone(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    // 1005 means the number is already registered and 1006 that it is free, while
                    // other values and a failed request leave the view unnotified.
                    if( ( (Integer) t ) == 1005 ){
                        mView.onPhoneExistent();
                    }else if( ( (Integer) t ) == 1006 ){
                        mView.onPhoneNonExistent();
                    }
                }
            }

            @Override
            public void error() {
            }
        });
    }


    /**
     * 注册
     */
    public void register() {
        mRegMode.register(mView.getPhone(), mView.getPwd(), mView.getCode(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null){
                    // A result of 0 means registered and any other Integer is reported as a
                    // registration failure, whereas a failed request goes to onError instead.
                    if( ( (Integer) t ) == 0 ){
                        mView.onSuccess();
                    }else{
                        mView.onRegisterErr();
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

    /**
     * 登录
     */
    public void login() {
        mRegMode.login(mView.getPhone(), mView.getPwd(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                // The login result is cast to User and passed on unchanged.
                if (mView != null)
                    mView.onLoginSucc((User) t);
            }

            @Override
            public void error() {
                if (mView != null)
                    mView.onLoginError();
            }
        });
    }


    /**
     * 获取验证码
     */
    public void getCode() {
        mRegMode.getCode(mView.getPhone(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                // The success payload is not used, since the view only needs to know the code was
                // sent.
                if (mView != null)
                    mView.onGetCodeSuccess();
            }

            @Override
            public void error() {
                if (mView != null)
                    mView.onGetCodeError();
            }
        });
    }
}
