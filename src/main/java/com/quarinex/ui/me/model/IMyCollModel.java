package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

/**
 * Collections paged by int; cancelling one uses its machine id.
 */
public interface IMyCollModel {
    void loadData(int page, Object tag, HttpNet.HttpCallBack callBack);
    void cancalColl(int machineId,HttpNet.HttpCallBack callBack);
}
