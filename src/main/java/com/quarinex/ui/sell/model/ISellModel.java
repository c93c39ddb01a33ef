/*
 * Contract for two asynchronous requests whose outcome arrives through an HttpNet callback.
 */
package com.quarinex.ui.sell.model;

import com.quarinex.net.HttpNet;

public interface ISellModel {
    void loadData(Object tag, HttpNet.HttpCallBack callBack);

    void yuYue(String phone, HttpNet.HttpCallBack callBack);
}
