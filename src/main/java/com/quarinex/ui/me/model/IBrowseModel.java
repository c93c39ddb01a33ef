/*
 * Declares loading a page of browse data and clearing it, both reporting through HttpCallBack.
 */
package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

public interface IBrowseModel {
    //加载
    void loadData(HttpNet.HttpCallBack callBack, Object tag, String page);

    void clearDatas(HttpNet.HttpCallBack callBack, Object tag);
}
