/*
 * Declares one request that loads the list of selectable cities.
 */
package com.quarinex.ui.home.model;

import com.quarinex.net.HttpNet;

public interface ISelectCityModel {
    /**
     * 获取城市list
     */
    void getCityDatas(HttpNet.HttpCallBack callBack);
}
