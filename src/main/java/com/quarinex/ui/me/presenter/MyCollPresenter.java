/*
 * Connects its screen to the model: loadData fetches one page by the view's page number and tag,
 * and cancalColl sends a machine id, each reporting to its own pair of view methods.
 */
package com.quarinex.ui.me.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IMyCollModel;
import com.quarinex.ui.me.model.impl.MyCollModelImpl;
import com.quarinex.ui.me.view.MyCollView;

import java.util.ArrayList;

public class MyCollPresenter extends BasePresenter<MyCollView> {

    private IMyCollModel mMyCollModel = new MyCollModelImpl();

    public void loadData() {
        mMyCollModel.loadData(mView.getPageNum(), mView.getHttpTag(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    mView.onSuccess((ArrayList) t);
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    mView.onError();
                }
            }
        });
    }

    public void cancalColl(int machineId) {
        // Unlike loadData, the id comes from the caller rather than the view, and no tag is
        // passed; the view is touched only in the callbacks, after a null check.
        mMyCollModel.cancalColl(machineId, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    mView.onCancalSucc();
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    mView.onCancalError();
                }
            }
        });
    }
}
