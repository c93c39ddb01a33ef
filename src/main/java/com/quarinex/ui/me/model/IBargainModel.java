package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

/**
 * Bargain data loaded by page number string, and price offers by id.
 */
public interface IBargainModel {
    void loadData(String pageNum, Object tag, HttpNet.HttpCallBack callBack);
    void addPrice(String id,String price,HttpNet.HttpCallBack callBack);
}
