/*
 * Connects the bargain screen to its model: loadData fetches a page of items and addPrice submits
 * the user's price, each reading its inputs from the view and routing the model's result back to a
 * matching view method.
 */
package com.quarinex.ui.me.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IBargainModel;
import com.quarinex.ui.me.model.impl.BargainModelImpl;
import com.quarinex.ui.me.view.BargainView;

import java.util.ArrayList;

public class BargainPresenter extends BasePresenter<BargainView> {

    private IBargainModel mModel = new BargainModelImpl();

    public void loadData() {
        // Page number and tag are read from the view before the request, so a view must be
        // attached here; the callbacks re-check mView because they run later, after the reply.
        mModel.loadData(mView.getPageNum(), mView.getHttpTag(), new HttpNet.HttpCallBack() {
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

    public void addPrice() {
        mModel.addPrice(mView.getMachineId(), mView.getMyPrice(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    mView.onBargainSucc();
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    mView.onBargainErr();
                }
            }
        });
    }
}
