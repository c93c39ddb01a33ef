/*
 * Backs the forgotten-password screen with three server calls that all read the phone number from
 * the view: checking whether the number is known, requesting a verification code, and submitting
 * phone plus code to move on. Each result is routed to a matching view callback, which is skipped
 * when mView is null.
 */
package com.quarinex.ui.start.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.start.model.impl.ForgetModeImpl;
import com.quarinex.ui.start.view.ForgetView;

/**
 * ClassName: ForgetPresenter
 */
public class ForgetPresenter extends BasePresenter<ForgetView> {

    private ForgetModeImpl mForgetMode = new ForgetModeImpl();

    /**
     * 检测手机号码合法性
     */
    public void checkPhone() {
        mForgetMode.checkPhone(mView.getPhone(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    // The success value is cast to Integer and treated as a status: 1005 means the
                    // phone exists and 1006 that it does not, while any other value notifies the
                    // view of nothing.
                    if( ( (Integer) t ) == 1005 ){
                        mView.onPhoneExistent();
                    }else if( ( (Integer) t ) == 1006 ){
                        mView.onPhoneNonExistent();
                    }
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    // A failed request is reported the same way as an unknown number.
                    mView.onPhoneNonExistent();
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        mForgetMode.getCode(mView.getPhone(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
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

    /**
     * 下一步
     */
    public void next() {
        mForgetMode.next(mView.getPhone(), mView.getCode(), new HttpNet.HttpCallBack() {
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
}
