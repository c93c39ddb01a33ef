package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

/**
 * Collections paged by int; cancelling one uses its collection id.
 */
public interface IMyCollModel {
    void loadData(int page, Object tag, HttpNet.HttpCallBack callBack);
    void cancalColl(int collId,HttpNet.HttpCallBack callBack);
}
