/*
 * Declares a password reset step and a login, each reporting its outcome to an
 * HttpNet.HttpCallBack.
 */
package com.quarinex.ui.start.model;

import com.quarinex.net.HttpNet;

public interface ICreateNewPwdMode {
    void next(String username, String code, String pwd, String pwdOne, HttpNet.HttpCallBack callBack);
    void login(String username, String pwd, HttpNet.HttpCallBack callBack);
}
