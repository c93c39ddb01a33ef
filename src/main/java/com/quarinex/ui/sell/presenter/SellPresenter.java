/*
 * Bridges SellView and SellModelImpl: it pulls the request tag or the phone number from the view,
 * runs the model call, and forwards the outcome to the matching view method.
 */
package com.quarinex.ui.sell.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.SellParentData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.sell.model.ISellModel;
import com.quarinex.ui.sell.model.impl.SellModelImpl;
import com.quarinex.ui.sell.view.SellView;

public class SellPresenter extends BasePresenter<SellView> {
    private ISellModel mModel = new SellModelImpl();

    public void loadData() {
        mModel.loadData(mView.getHttpTag(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                // Each callback re-checks mView for null because it runs later, after the request
                // completes.
                if (mView != null) {
                    // The cast relies on the model passing a SellParentData to success, which
                    // SellModelImpl.loadData does.
                    mView.loadSucc((SellParentData) t);
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    mView.loadErr();
                }
            }
        });
    }

    public void yuYue() {
        mModel.yuYue(mView.getPhone(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    mView.onSuccess();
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
