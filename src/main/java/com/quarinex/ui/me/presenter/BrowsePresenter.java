/*
 * Connects the browsing screen to its model, loading a page of entries and clearing them, and
 * routes each result to the view's matching success or error method.
 */
package com.quarinex.ui.me.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IBrowseModel;
import com.quarinex.ui.me.model.impl.BrowseModelImpl;
import com.quarinex.ui.me.view.BrowseView;

import java.util.List;

public class BrowsePresenter extends BasePresenter<BrowseView> {

    private IBrowseModel mBrowseModel = new BrowseModelImpl();

    public void loadData() {
        // The model takes the callback first, then the tag and page number; the view is read when
        // the request starts, so it must be attached, while the callbacks check mView because they
        // run after the reply.
        mBrowseModel.loadData(new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    mView.onSuccess((List) t);
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    mView.onError();
                }
            }
        }, mView.getHttpTag(), mView.getPageNum());
    }

    public void clearDatas() {
        mBrowseModel.clearDatas(new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    mView.clearSucc();
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    mView.clearErr();
                }
            }
        }, mView.getHttpTag());
    }
}
