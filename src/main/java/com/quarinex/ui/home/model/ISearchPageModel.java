/*
 * Declares the search screen's three requests: loading the search history, deleting it, and
 * loading hot searches, each answered through a callback.
 */
package com.quarinex.ui.home.model;

import com.quarinex.net.HttpNet;

public interface ISearchPageModel {
    /**
     * 加载搜索记录数据
     * */
    void getSearchRecordDatas(HttpNet.HttpCallBack callBack);

    /**
     * 删除搜索记录数据
     * */
    void getDeleteSearchRecordDatas(HttpNet.HttpCallBack callBack);

    /**
     * 加载搜索热点数据
     * */
    void getSearchHotDatas( HttpNet.HttpCallBack callBack);


}
