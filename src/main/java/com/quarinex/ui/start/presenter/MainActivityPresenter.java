/*
 * Serves the main screen with two independent requests: an app update check through the settings
 * model and a phone data load through the main-activity model. Results are cast to AppUpdateData
 * or PhoneData and passed to the view, which is skipped when mView is null.
 */
package com.quarinex.ui.start.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.AppUpdateData;
import com.quarinex.data.PhoneData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IMainActivityModel;
import com.quarinex.ui.me.model.impl.MainActivityModelImpl;
import com.quarinex.ui.me.model.impl.SettingModelImpl;
import com.quarinex.ui.start.view.MainActivityView;

/**
 * ClassName: MainActivityPresenter
 */
public class MainActivityPresenter extends BasePresenter<MainActivityView> {
    private SettingModelImpl model = new SettingModelImpl();

    private IMainActivityModel mModelMain = new MainActivityModelImpl();

    /**
     * 检测更新
     */
    public void checkApp(){
        model.checkApp(new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if(mView != null)
                    mView.haveNewVersion((AppUpdateData) t);
            }

            @Override
            public void error() {
                // Any failed update check is shown as no new version.
                if(mView != null)
                    mView.notNewVersion();
            }
        });
    }


    public void loadPhone(){
        mModelMain.loadPhone(new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if(mView != null){
                    // The success value is expected to be PhoneData and is cast without a check.
                    mView.onSuccess( (PhoneData) t );
                }
            }

            @Override
            public void error() {
                if(mView != null){
                    mView.onError();
                }
            }
        });
    }
}
