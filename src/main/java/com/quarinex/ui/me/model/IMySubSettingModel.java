/*
 * Declares reading notification settings and updating them with three string values;
 * MySubSettingModelImpl implements both calls.
 */
package com.quarinex.ui.me.model;

import com.quarinex.net.HttpNet;

public interface IMySubSettingModel {
    void getSubState(Object tag,HttpNet.HttpCallBack callBack);
    void updateSubState(String isDisturb,String isSendMessage,String sendFrequency,HttpNet.HttpCallBack callBack);
}
