/*
 * Loads a page of the user's collected items and cancels one collection entry, both through
 * HttpNet POSTs carrying the stored userId. The list request is tagged and delivers a
 * List<MyCollData>; the cancel request is untagged and delivers the raw reply. Both wrappers treat
 * "code" 0 as success and route any other code, transport error or JSONException to
 * callBack.error().
 */
package com.quarinex.ui.me.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.MyCollData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IMyCollModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollModelImpl implements IMyCollModel {
    @Override
    public void loadData(int pageNum, Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlCollList;
        HashMap<String, String> params = new HashMap<>();
        // pageNum arrives as an int and is sent as text. No page size is added, so the server's
        // own page length applies.
        params.put("pageNum", "" + pageNum);
        params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, params, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each "data" element becomes a MyCollData. An empty array gives an empty
                        // list on the success path.
                        List<MyCollData> myCollDatas = JSON.parseArray(jsonArray.toString(), MyCollData.class);
                        callBack.success(myCollDatas);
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
    public void cancalColl(int machineId, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlCollCancal;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        // machineId is an int, so it is always sent as decimal text such as "15".
        params.put("machineId", "" + machineId);
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    // Only the code is inspected; the caller receives the unparsed reply.
                    if (new JSONObject(t.toString()).getInt("code")==0) {
                        callBack.success(t);
                    }else{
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
