/*
 * Connects its list screen to the model: loadData fetches a page using the view's page number and
 * tag, and deleteData removes an entry by the id the caller passes.
 */
package com.quarinex.ui.me.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IMySubModel;
import com.quarinex.ui.me.model.impl.MySubModelImpl;
import com.quarinex.ui.me.view.MySubView;

import java.util.ArrayList;

public class MySubPresenter extends BasePresenter<MySubView> {
    private IMySubModel mModel = new MySubModelImpl();
    public void loadData() {
        // The view is read before the request, so it must be attached at call time.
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

    public void deleteData(String id) {
        // No tag is sent with the delete; the outcome reaches the view only through ondeleteSucc
        // or ondeleteErr.
        mModel.deleteData(id, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    mView.ondeleteSucc();
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    mView.ondeleteErr();
                }
            }
        });
    }
}
