package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

/**
 * Sell listings by page number string; changePrice takes price before id.
 */
public interface IMySellModel {
    void loadData(String pageNum,Object tag, HttpNet.HttpCallBack callBack);
    void changePrice(String price,String id,HttpNet.HttpCallBack callBack);
}
