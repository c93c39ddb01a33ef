/*
 * Declares the requests behind a machine details screen: main info, parameters, follower count,
 * the favourite check with add and cancel, and a counter-offer. Each takes a machine id, a tag and
 * a callback; the favourite and offer calls also take an explicit user id.
 */
package com.quarinex.ui.home.model;

import com.quarinex.net.HttpNet;

public interface IQuariNexDetailsModel {
    /**
     * 加载机床主要信息
     */
    void loadMainInfo(int machineId, Object tag, HttpNet.HttpCallBack callBack);
    /**
     * 加载机床参数
     */
    void loadParamsInfo(int machineId, Object tag, HttpNet.HttpCallBack callBack);

    /**
     * 是否已收藏过该机床
     */
    void isCollect(int userId, int machineId, Object tag, HttpNet.HttpCallBack callBack);

    /**
     * 添加收藏
     */
    void addCollect(int userId, int machineId, Object tag, HttpNet.HttpCallBack callBack);

    /**
     * 取消收藏
     */
    void cancelCollect(int userId, int machineId, Object tag,HttpNet.HttpCallBack callBack);

    /**
     * 我要还价
     */
    void bargainPrice(int myPrice, int userId, int machineId, Object tag,HttpNet.HttpCallBack callBack);

    /**
     * 获取关注机床数量
     */
    void followNumber(int machineId, Object tag, HttpNet.HttpCallBack callBack);
}
