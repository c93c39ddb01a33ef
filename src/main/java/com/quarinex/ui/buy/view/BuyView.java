package com.quarinex.ui.buy.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.RecommendationData;
import com.quarinex.data.ScreeningData;

import java.util.List;
import java.util.Map;

/**
 *  在售页面
 *
 */

public interface BuyView extends IBaseView {

    /**
     * 获取请求的Tag
     */
    Object getHttpTag();

    /**
     * 获取定位城市名
     */
    String getCityName();

    /**
     * 智能排序
     */
    int getIntellingentOrdering();

    /**
     * 页数
     */
    int getPageNum();

    /**
     * 每页数量
     */
    int getPageSize();

    /**
     * 在售列表获取成功
     */
    void getBuyListDatasSuccess(List<RecommendationData> datas);

    /** 获取筛选多选条件
     */
    Map<String, String> getScreeningParams();

    /**
     * 筛选所有条件
     */
    Map<String, String> getSelectParams();

    /**
     * 筛选的结果数
     */
    void getScreeningChooseNumber(int count);

    /**
     * 筛选条件
     */
    void getPopupWindowDatas(List<List<ScreeningData>> datas);

}
