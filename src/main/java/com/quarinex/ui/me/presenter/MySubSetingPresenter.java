/*
 * Fetches and updates settings through the model; both calls report to the same pair of view
 * methods, getSubStateSucc and getSubStateErr.
 */
package com.quarinex.ui.me.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.SubSettingData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IMySubSettingModel;
import com.quarinex.ui.me.model.MySubSettingModelImpl;
import com.quarinex.ui.me.view.MySubSettingView;

public class MySubSetingPresenter extends BasePresenter<MySubSettingView> {
    private IMySubSettingModel mModel = new MySubSettingModelImpl();

    public void getSubState() {
        // Only the tag is sent; the settings arrive as a SubSettingData.
        mModel.getSubState(mView.getHttpTag(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    mView.getSubStateSucc((SubSettingData) t);
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    mView.getSubStateErr();
                }
            }
        });
    }

    public void updateSubState() {
        // The three values are read from the view when the call starts, so a view must be
        // attached; no tag is passed.
        mModel.updateSubState(mView.getIsDisturb(), mView.getIsSendMessage(), mView.getSendFrequency(),
                new HttpNet.HttpCallBack() {
                    @Override
                    public void success(Object t) {
                        if (mView != null) {
                            // The update reuses the fetch's success path, so the model must
                            // deliver a SubSettingData here too, and the view cannot tell a saved
                            // update from a fresh fetch.
                            mView.getSubStateSucc((SubSettingData) t);
                        }
                    }

                    @Override
                    public void error() {
                        if (mView != null){
                            mView.getSubStateErr();
                        }
                    }
                });
    }
}
