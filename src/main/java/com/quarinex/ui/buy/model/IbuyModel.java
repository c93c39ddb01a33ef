/*
 * Declares the buy page's data operations: a paged, filtered list request and a matching-count
 * request, both answering through an HttpNet callback, plus a synchronous call that returns the
 * popup's filter option lists.
 */
package com.quarinex.ui.buy.model;

import com.quarinex.data.ScreeningData;
import com.quarinex.net.HttpNet;

import java.util.List;
import java.util.Map;

/**
 * description：购买页面的Model层接口
 */

public interface IbuyModel {
    void getBuyListDatas(int pageNum, int pageSize, Object tag, String cityName,int intellingentOrdering, Map<String, String> selectParams, HttpNet.HttpCallBack callBack);//获取买家活动页面的列表数据

    void getChooseNumber(Object tag,  Map<String, String> selectParams, HttpNet.HttpCallBack callBack);//弹出PopupWindow后，动态获取当前选择下的设备数量

    List<List<ScreeningData>> getPopupWindowDatas();//获取popupWindow的数据
}
