/*
 * Home screen contract: supplies city, paging values and a request tag, and receives
 * recommendation data.
 */
package com.quarinex.ui.home.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.AdvAndRecommendationData;

/**
 * 首页view
 */

public interface HomeView extends IBaseView {

    String getCityName();

    int getPageNum();

    int getPageSize();

    Object getHttpTag();

    void onGoodRecommendationDataSuccess(AdvAndRecommendationData data);

}
