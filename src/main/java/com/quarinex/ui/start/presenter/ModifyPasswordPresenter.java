/*
 * Sends the old and new passwords from the view to the model to change the password, and reports
 * success or failure back once per call if mView is still set.
 */
package com.quarinex.ui.start.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IModifyPasswordModel;
import com.quarinex.ui.me.model.impl.ModifyPasswordModelImpl;
import com.quarinex.ui.me.view.ModifyPasswordView;

/**
 * ClassName: ModifyPasswordPresenter
 * <p>
 * 修改密码交互
 */
public class ModifyPasswordPresenter extends BasePresenter<ModifyPasswordView> {

    private IModifyPasswordModel mModel = new ModifyPasswordModelImpl();


    public void upDatePassword() {
        mModel.upDatePassword(mView.getOldPwd(), mView.getNewPwd(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                // The success payload is ignored, so only the fact of success reaches the view.
                if (mView != null) mView.onSuccess();
            }

            @Override
            public void error() {
                if (mView != null)
                    mView.onError();
            }
        });
    }
}
