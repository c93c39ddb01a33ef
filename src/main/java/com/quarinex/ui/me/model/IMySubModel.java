/*
 * Declares loading a subscription page by string and deleting one entry by string id.
 */
package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

public interface IMySubModel {
    void loadData(String page,Object tag, HttpNet.HttpCallBack callBack);
    void deleteData(String id, HttpNet.HttpCallBack callBack);
}
