/*
 * Declares logout and app-check requests, neither taking anything beyond the callback.
 */
package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

public interface ISettingModel {
    void logout(HttpNet.HttpCallBack callBack);
    void checkApp(HttpNet.HttpCallBack callBack);
}
