/*
 * Declares a password login and a phone check, each answering through an HttpNet.HttpCallBack.
 */
package com.quarinex.ui.start.model;

import com.quarinex.net.HttpNet;

public interface ILoginModel {
    void login(String username, String pwd, HttpNet.HttpCallBack callBack);
    void checkPhone(String username, HttpNet.HttpCallBack callBack);
}
