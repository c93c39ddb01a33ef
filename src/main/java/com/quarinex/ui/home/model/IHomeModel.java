/*
 * Declares one paged request for home-screen adverts and recommendations filtered by city.
 */
package com.quarinex.ui.home.model;

import com.quarinex.net.HttpNet;

public interface IHomeModel {
    /**
     * 好机推荐数据
     */
    void getGoodRecommendationData(String cityName, int pageNum, int pageSize, Object tag, HttpNet.HttpCallBack callBack);
}
