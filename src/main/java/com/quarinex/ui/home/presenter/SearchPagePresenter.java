/*
 * Connects the search page view to its model: each public method starts one request through
 * ISearchPageModel and hands the result to the view through an anonymous HttpNet.HttpCallBack. The
 * three requests are independent and may be called in any order. Each callback checks mView for
 * null before use, so a result that arrives while no view is set is dropped. Results come back as
 * an untyped Object and are cast to the type the matching view method takes.
 */
package com.quarinex.ui.home.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.SearchHotData;
import com.quarinex.data.SearchRecordData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.home.model.ISearchPageModel;
import com.quarinex.ui.home.model.impl.SearchPageModelImpl;
import com.quarinex.ui.home.view.SearchPageView;

import java.util.List;

public class SearchPagePresenter extends BasePresenter<SearchPageView> {

    private ISearchPageModel mISearchPageModel;

    public SearchPagePresenter() {
        // The model is created once per presenter and shared by all three requests.
        mISearchPageModel = new SearchPageModelImpl();
    }


    /** 获取搜索记录数据 */
    public void getSearchRecordDatas() {
        mISearchPageModel.getSearchRecordDatas(new HttpNet.HttpCallBack() {
            @Override
            public void success(Object obj) {
                if (mView != null) {
                    // The model returns a plain Object, so the record list is cast here before
                    // reaching the view.
                    List<SearchRecordData> datas = (List<SearchRecordData>) obj;
                    mView.getRecordDatas(datas);
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    // A failed record request goes to the generic onError, unlike the hot-search
                    // request, which has its own error callback.
                    mView.onError();
                }
            }
        });
    }

    /** 获取热搜数据 */
    public void getHotSearchDatas() {
        mISearchPageModel.getSearchHotDatas(new HttpNet.HttpCallBack() {
            @Override
            public void success(Object obj) {
                if (mView != null) {
                    List<SearchHotData> datas = (List<SearchHotData>) obj;
                    mView.getSearchHotDatas(datas);
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    // Hot-search failures use a separate callback so the view can tell them apart
                    // from record failures.
                    mView.onSearchHotDatasError();
                }
            }
        });
    }

    /**
     *  删除搜索记录
     */
    public void deleteSearchRecord() {
        mISearchPageModel.getDeleteSearchRecordDatas(new HttpNet.HttpCallBack() {
            @Override
            public void success(Object obj) {
                if (mView != null) {
                    // On success the model's result is passed on as an Integer count or status
                    // code.
                    mView.deleteSearchRecord((Integer) obj);
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    // Failure reuses the same callback with -1, so the view tells success from
                    // failure by the value alone.
                    mView.deleteSearchRecord(-1);
                }
            }
        });
    }


}
