/*
 * Fetches a page of recommended goods for the home view: the city, page number, page size and
 * request tag are read from the view, passed to the model, and the callback sends either the data
 * or an error back to the view.
 */
package com.quarinex.ui.home.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.AdvAndRecommendationData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.home.model.IHomeModel;
import com.quarinex.ui.home.model.impl.HomeModelImpl;
import com.quarinex.ui.home.view.HomeView;

public class HomePresenter extends BasePresenter<HomeView> {

    private IHomeModel mIHomeModel = new HomeModelImpl();

    /**
     * 获取优品推荐数据
     */
    public void getGoodRecommendationData() {
        // The view is read before any null check, so mView must be set when this is called.
        mIHomeModel.getGoodRecommendationData(
                mView.getCityName(),
                mView.getPageNum(),
                mView.getPageSize(),
                mView.getHttpTag(),
                new HttpNet.HttpCallBack() {
                    @Override
                    public void success(Object t) {
                        // Skips delivery if mView is null when the response arrives; the cast
                        // requires success to receive AdvAndRecommendationData.
                        if (mView != null)
                            mView.onGoodRecommendationDataSuccess((AdvAndRecommendationData) t);
                    }

                    @Override
                    public void error() {
                        if (mView != null) mView.onError();
                    }
                }
        );
    }
}
