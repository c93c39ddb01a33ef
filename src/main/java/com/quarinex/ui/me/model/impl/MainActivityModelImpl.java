/*
 * Fetches a phone data object with a parameterless POST to Constants.Sell.urlPhone and hands it to
 * the caller as PhoneData. The reply is accepted only when "code" is 0 and "data" is a JSON
 * object. Any other code, a network error or a JSONException reaches callBack.error().
 */
package com.quarinex.ui.me.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.PhoneData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IMainActivityModel;
import com.quarinex.utils.Constants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityModelImpl implements IMainActivityModel {
    @Override
    public void loadPhone(final HttpNet.HttpCallBack callBack) {
        String url = Constants.Sell.urlPhone;
        // The params map stays empty, so this request carries no userId or uuid.
        HashMap<String, String> params = new HashMap<>();
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("code") == 0) {
                        // getJSONObject throws JSONException when "data" is missing or is not an
                        // object, and that case lands in the catch below.
                        JSONObject data = jsonObject.getJSONObject("data");
                        PhoneData phoneData = JSON.parseObject(data.toString(), PhoneData.class);
                        callBack.success(phoneData);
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
