package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

/**
 * Sell listings by status string; changePrice takes price before id.
 */
public interface IMySellModel {
    void loadData(String status,Object tag, HttpNet.HttpCallBack callBack);
    void changePrice(String price,String id,HttpNet.HttpCallBack callBack);
}
