/*
 * Sends two POST requests, one fetching data that is parsed into SellParentData and one submitting
 * a mobile number. Each request is identified by the stored userId or, when that is 0, by the
 * stored uuid. Each response is parsed as JSON and routed to the caller's callback: success only
 * when its code field is 0, and error for any other code, for unparsable JSON and for a transport
 * failure.
 */
package com.quarinex.ui.sell.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.SellParentData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.sell.model.ISellModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SellModelImpl implements ISellModel {

    @Override
    public void loadData(Object tag, HttpNet.HttpCallBack callBack) {
        String url = Constants.Sell.urlSell;
        HashMap<String, String> params = new HashMap<>();
        // A stored userId of 0, which is also the default when none is saved, makes the request
        // send the uuid instead. For example, userId 42 sends userId="42" and no uuid. The int
        // cast requires the stored value to be an Integer.
        if (((int) SpUtil.getInstance().get("userId", 0)) != 0) {
            params.put("userId", SpUtil.getInstance().get("userId", 0) + "");
        } else {
            params.put("uuid", SpUtil.getInstance().get("uuid", "") + "");
        }

        // The tag goes to HttpNet with the request; yuYue uses the untagged doHttpRequest instead.
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, params, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        // Only the data object is converted with fastjson, so the caller receives
                        // a SellParentData rather than the raw response.
                        SellParentData data = JSON.parseObject(jsonData.toString(), SellParentData.class);
                        callBack.success(data);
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
    public void yuYue(String phone, HttpNet.HttpCallBack callBack) {
        String url = Constants.Sell.urlOrde;
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        if (((int) SpUtil.getInstance().get("userId", 0)) != 0) {
            params.put("userId", SpUtil.getInstance().get("userId", 0) + "");
        } else {
            params.put("uuid", SpUtil.getInstance().get("uuid", "") + "");
        }
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("code") == 0) {
                        // Unlike loadData, success forwards the raw response unchanged; the caller
                        // only learns that code was 0.
                        callBack.success(t);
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
}
