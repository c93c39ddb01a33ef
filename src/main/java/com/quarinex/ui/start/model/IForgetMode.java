/*
 * Declares three steps keyed by a username: checking it, requesting a code, and submitting that
 * code, each answering through a callback.
 */
package com.quarinex.ui.start.model;

import com.quarinex.net.HttpNet;

public interface IForgetMode {
    void checkPhone(String username, HttpNet.HttpCallBack callBack);
    void next(String username, String code, HttpNet.HttpCallBack callBack);
    void getCode(String username, HttpNet.HttpCallBack callBack);
}
