/*
 * Fetches one page for its screen through the model, using the view's page number and tag, and
 * passes the list or the failure back to the view.
 */
package com.quarinex.ui.me.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IMySellModel;
import com.quarinex.ui.me.model.impl.MySellModelImpl;
import com.quarinex.ui.me.view.MySellView;

import java.util.ArrayList;

public class MySellPresenter extends BasePresenter<MySellView> {

    private IMySellModel mModel = new MySellModelImpl();

    public void loadData() {
        mModel.loadData(mView.getPageNum(), mView.getHttpTag(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                // Checked because the reply arrives after the request; the result must be an
                // ArrayList for the cast.
                if (mView != null)
                    mView.onSuccess((ArrayList) t);
            }

            @Override
            public void error() {
                if (mView != null)
                    mView.onError();
            }
        });
    }
}
