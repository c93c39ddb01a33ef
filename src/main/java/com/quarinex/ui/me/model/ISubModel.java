/*
 * Declares a parameterless loadData and a subData call taking a string parameter map.
 */
package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

import java.util.HashMap;

public interface ISubModel {
    void loadData();
    void subData(HashMap<String,String> params, HttpNet.HttpCallBack callBack);
}
