/*
 * Fetches the user's bargain list and submits a bargain price, both as HttpNet POST requests
 * carrying the userId read from SpUtil. Each method wraps the caller's callback in its own
 * anonymous HttpCallBack that parses the JSON reply first. A "code" of 0 counts as success. Any
 * other code, a transport error or a JSONException ends in callBack.error(). loadData hands the
 * caller a parsed List<BargainData>, while addPrice passes the raw reply back unchanged.
 */
package com.quarinex.ui.me.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.BargainData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IBargainModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BargainModelImpl implements IBargainModel {
    @Override
    public void loadData(String pageNum, Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlBargainList;
        HashMap<String, String> params = new HashMap<>();
        // The userId is turned into text with "" +, so the fallback 0 given to get is sent as "0".
        params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        params.put("pageNum", pageNum);
        // The page size is fixed at 100 entries per request, and only pageNum varies with the
        // caller.
        params.put("pageSize", "100");
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, params, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // For example, {"code":0,"data":[{..},{..}]} yields a two-element list, and
                    // {"code":1} goes to error(). A reply without a "code" or "data" key throws
                    // JSONException, which also ends in error().
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The org.json array is written back to text so fastjson can map each
                        // element onto a BargainData.
                        List<BargainData> bargainDatas = JSON.parseArray(jsonArray.toString(), BargainData.class);
                        callBack.success(bargainDatas);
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
    public void addPrice(String machineId, String price, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Home.urlBargainPrice;
        HashMap<String, String> params = new HashMap<>();
        // The price and machineId strings are sent as given; "" + turns a null argument into the
        // text "null".
        params.put("myprice", "" + price);
        params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        params.put("machineId", "" + machineId);
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    // The whole unparsed reply t is passed on, so callers read any extra fields
                    // themselves.
                    if (new JSONObject(t.toString()).getInt("code") == 0) {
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
