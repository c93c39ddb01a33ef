/*
 * Loads the selectable cities in one untagged POST and hands back a list of CityData parsed with
 * fastjson from the data array.
 */
package com.quarinex.ui.home.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.CityData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.home.model.ISelectCityModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityModelImpl implements ISelectCityModel {
    @Override
    public void getCityDatas(final HttpNet.HttpCallBack callBack) {
        String url = Constants.Home.urlCityList;
        HashMap<String, String> hashMap = new HashMap<>();
        // Identity follows the userId rule: a nonzero stored userId is sent, otherwise the stored
        // uuid.
        if ((int) SpUtil.getInstance().get("userId", 0) != 0) {
            hashMap.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        } else {
            hashMap.put("uuid", "" + SpUtil.getInstance().get("uuid", ""));
        }
        HttpNet.doHttpRequest(HttpNet.POST, url, hashMap, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Only code 0 leads to parsing; any other code, a missing data array or
                    // unreadable JSON reaches the caller as error(), and a transport failure does
                    // the same.
                    if (jsonObject.getInt("code") == 0) {
                        List<CityData> datas = JSON.parseArray(jsonObject.getJSONArray("data").toString(), CityData.class);
                        callBack.success(datas);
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
