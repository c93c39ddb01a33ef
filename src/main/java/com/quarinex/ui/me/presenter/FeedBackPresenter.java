/*
 * Connects the feedback screen to its model: doSubmit sends the text the view holds and loadData
 * fetches a list, each result going to its own pair of view methods.
 */
package com.quarinex.ui.me.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IFeedBackModel;
import com.quarinex.ui.me.model.impl.FeedBackModelImpl;
import com.quarinex.ui.me.view.FeedBackView;

import java.util.ArrayList;

public class FeedBackPresenter extends BasePresenter<FeedBackView> {

    private IFeedBackModel mFeedbackMode = new FeedBackModelImpl();

    public void doSubmit() {
        // Content and tag come from the view at call time, so a view must be attached; the null
        // checks below cover a view lost before the reply.
        mFeedbackMode.doSubmit(mView.getContent(), mView.getHttpTag(), new HttpNet.HttpCallBack() {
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

    public void loadData() {
        mFeedbackMode.loadDataList(mView.getHttpTag(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    // The model must deliver a list here, as the result is cast to ArrayList.
                    mView.loadDataSucc((ArrayList) t);
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    mView.loadDataError();
                }
            }
        });
    }
}
