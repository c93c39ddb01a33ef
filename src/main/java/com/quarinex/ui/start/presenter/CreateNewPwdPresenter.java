/*
 * Drives the final step of password recovery: it submits the phone, code and new password read
 * from the view to the model, and can then log in with the same phone and password. Each call is
 * asynchronous, and its callback reports back to the view only while mView is non-null.
 */
package com.quarinex.ui.start.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.User;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.start.model.ICreateNewPwdMode;
import com.quarinex.ui.start.model.impl.CreateNewPwdModeImpl;
import com.quarinex.ui.start.view.CreateNewPwdView;

/**
 * ClassName: CreateNewPwdPresenter
 *
 * 创建新用户密码
 */
public class CreateNewPwdPresenter extends BasePresenter<CreateNewPwdView> {

    private ICreateNewPwdMode mMode = new CreateNewPwdModeImpl();


    /**
     * 提交新密码
     */
    public void setNewPwd() {
        // getPwd() is read twice and passed in both password positions of the model's next call,
        // so the two values always match.
        mMode.next(mView.getPhone(), mView.getCode(), mView.getPwd(), mView.getPwd(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null)
                    mView.onSuccess();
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
        mMode.login(mView.getPhone(), mView.getPwd(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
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
}
