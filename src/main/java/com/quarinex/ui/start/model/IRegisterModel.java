/*
 * Declares the registration steps: checking a phone, requesting a code, registering with password
 * and code, and logging in; each reports to a callback.
 */
package com.quarinex.ui.start.model;

import com.quarinex.net.HttpNet;

public interface IRegisterModel {
    void register(String username, String pwd, String code, HttpNet.HttpCallBack callBack);
    void checkPhone(String username, HttpNet.HttpCallBack callBack);
    void login(String username, String pwd, HttpNet.HttpCallBack callBack);
    void getCode(String username, HttpNet.HttpCallBack callBack);
}
