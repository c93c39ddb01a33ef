/*
 * Wraps two POST requests for subscription notification settings, each sending the userId kept in
 * SpUtil. Responses are parsed with org.json, and a code of 0 counts as success. getSubState
 * converts the data object into SubSettingData with fastjson and hands it to the caller.
 * updateSubState calls callBack.error on failure and never calls callBack.success.
 */
package com.quarinex.ui.me.model;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.SubSettingData;
import com.quarinex.net.HttpNet;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//我的订阅设置
public class MySubSettingModelImpl implements IMySubSettingModel {
    @Override
    public void getSubState(Object tag,final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlSubNotify;
        HashMap<String, String> params = new HashMap<>();
        // The stored id is read with 0 as default and appended to "" so the map holds a String; a
        // missing id is therefore sent as "0".
        params.put("userId", SpUtil.getInstance().get("userId", 0) + "");

        // Uses the tagged request variant so the call carries the caller's tag, unlike
        // updateSubState below.
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, params, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // A body that is not JSON, or that lacks an int code, throws JSONException and
                    // ends in the catch, which reports error like a nonzero code does.
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Only the data object is parsed, so SubSettingData fields must match its
                        // keys, not the outer code wrapper.
                        SubSettingData subSettingData = JSON.parseObject(data.toString(), SubSettingData.class);
                        callBack.success(subSettingData);
                    } else {
                        callBack.error();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.error();
                }
            }

            @Override
            public void error() {
                callBack.error();
            }
        });
    }

    @Override
    public void updateSubState(String isDisturb, String isSendMessage, String sendFrequency, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlSubUpdateNotify;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SpUtil.getInstance().get("userId", 0) + "");
        // The three values are sent as the caller passed them, with no check or conversion.
        params.put("isDisturb", isDisturb);
        params.put("isSendMessage", isSendMessage);
        params.put("sendFrequency", sendFrequency);

        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // On code 0 nothing is called back, so a caller learns only about failures:
                    // either a nonzero code or a body that fails to parse.
                    if (jsonObject.getInt("code") != 0) {
                        callBack.error();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.error();
                }
            }

            @Override
            public void error() {
                callBack.error();
            }
        });

    }
}
