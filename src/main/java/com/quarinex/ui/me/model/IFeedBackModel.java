/*
 * Declares loading the feedback list and submitting content text, both tagged.
 */
package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

public interface IFeedBackModel {
    void loadDataList(Object tag, HttpNet.HttpCallBack callBack);
    void doSubmit(String content,Object tag,HttpNet.HttpCallBack callBack);
}
