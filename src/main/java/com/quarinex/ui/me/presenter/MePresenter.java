/*
 * Loads the data for its screen through the model and hands it to the view as MeData, or reports
 * an error.
 */
package com.quarinex.ui.me.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.MeData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.impl.MeFragmentModelImpl;
import com.quarinex.ui.me.view.MeView;

public class MePresenter extends BasePresenter<MeView> {

    private MeFragmentModelImpl mMeModel = new MeFragmentModelImpl();

    public void getData() {
        mMeModel.loadData(mView.getHttpTag(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {

                if (mView != null) {
                    // The model must pass a MeData here, since the result is cast without a check.
                    mView.onSuccess((MeData) t);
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
}
