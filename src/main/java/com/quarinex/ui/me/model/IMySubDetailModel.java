/*
 * Declares loading one page of detail data for an int subscription id.
 */
package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

public interface IMySubDetailModel {
    void loadData(int id, String pageNum, Object tag, HttpNet.HttpCallBack callBack);
}
