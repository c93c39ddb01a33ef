/*
 * Checks for an app update and logs the user out through the model, passing each outcome to the
 * settings view.
 */
package com.quarinex.ui.me.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.AppUpdateData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.ISettingModel;
import com.quarinex.ui.me.model.impl.SettingModelImpl;
import com.quarinex.ui.me.view.SettingView;

public class SettingPresenter extends BasePresenter<SettingView> {

    private ISettingModel mModel = new SettingModelImpl();

    /**
     * 版本更新
     */
    public void checkforUpdates() {
        // Any failure of the check is reported as notNewVersion, so the view sees no separate
        // error case; haveNewVersion receives the model's result cast to AppUpdateData.
        mModel.checkApp(new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    mView.haveNewVersion((AppUpdateData) t);
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    mView.notNewVersion();
                }
            }
        });
    }

    public void logout() {
        // Logout needs nothing from the view; the result reaches it only through logoutSucc or
        // logoutErr.
        mModel.logout(new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null)
                    mView.logoutSucc();
            }

            @Override
            public void error() {
                if (mView != null)
                    mView.logoutErr();
            }
        });
    }

}
