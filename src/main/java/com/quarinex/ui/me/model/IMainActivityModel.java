/*
 * Declares one phone-loading request that reports through HttpCallBack, without a tag.
 */
package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

public interface IMainActivityModel {
    void loadPhone(HttpNet.HttpCallBack callBack);
}
