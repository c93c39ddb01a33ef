/*
 * Backs the on-sale listing screen: it reads paging, city, ordering and filter values from the
 * attached BuyView and passes them to a BuyModelImpl built from the given Context. Results come
 * back through HttpNet callbacks and are handed to the matching view methods. The success
 * callbacks and the list error callback check that the view is still set before using it, while
 * the popup filter options are loaded synchronously. A view must be attached before any public
 * method runs, because each one reads mView straight away.
 */
package com.quarinex.ui.buy.presenter;

import android.content.Context;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.RecommendationData;
import com.quarinex.data.ScreeningData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.buy.model.IbuyModel;
import com.quarinex.ui.buy.model.impl.BuyModelImpl;
import com.quarinex.ui.buy.view.BuyView;

import java.util.List;

/**
 * 在售页面
 *
 */

public class BuyPresenter extends BasePresenter<BuyView> {

    /**
     * Created once per presenter in the constructor and used for all three requests.
     */
    private IbuyModel mIBuyModel;

    public BuyPresenter(Context context) {
        mIBuyModel = new BuyModelImpl(context);
    }

    /**
     *  获取在售列表
     */
    public void getBuyListDatas() {
        // Every request argument is read from the view at call time, so the view must already hold
        // the current page, ordering and filters.
        mIBuyModel.getBuyListDatas(mView.getPageNum(), mView.getPageSize(), mView.getHttpTag(),
                mView.getCityName(), mView.getIntellingentOrdering(), mView.getSelectParams(), new HttpNet.HttpCallBack() {
                    @Override
                    public void success(Object data) {
                        if (mView != null) {
                            // Only the List type is checked at runtime; the element type is taken
                            // on the model's word and a mismatch would only fail when an element
                            // is read.
                            List<RecommendationData> results = (List<RecommendationData>) data;
                            mView.getBuyListDatasSuccess(results);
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

    /**
     * 在售选择的条件数量
     */
    public void getScreeningChooseNumber() {
        // Null or empty screening params short-circuit to a count of 0 with no request; for
        // example, clearing every filter resets the count without a network call.
        if (mView.getScreeningParams() == null || mView.getScreeningParams().size() == 0) {
            mView.getScreeningChooseNumber(0);
        } else {
            mIBuyModel.getChooseNumber(mView.getHttpTag(), mView.getScreeningParams(), new HttpNet.HttpCallBack() {
                @Override
                public void success(Object data) {
                    if (mView != null) {
                        // Unboxing cast: the model must deliver an Integer here, and a null would
                        // throw NullPointerException.
                        int result = (int) data;
                        mView.getScreeningChooseNumber(result);
                    }
                }

                @Override
                public void error() {

                }
            });
        }
    }


    /**
     * 筛选条件
     */
    public void getPopupWindowDatas () {
        // Runs on the calling thread and passes the grouped options straight to the view.
        List<List<ScreeningData>> datas = mIBuyModel.getPopupWindowDatas();
        mView.getPopupWindowDatas(datas);
    }
}
