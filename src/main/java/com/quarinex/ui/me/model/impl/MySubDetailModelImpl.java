/*
 * Loads one page of detail for a single subscription record, given by id, as a MySubListData
 * object. The request is a tagged POST with the stored userId, pageNum and id. A "code" of 0 with
 * an object under "data" reaches success, while any other code, a transport error or a
 * JSONException reaches callBack.error().
 */
package com.quarinex.ui.me.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.MySubListData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IMySubDetailModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MySubDetailModelImpl implements IMySubDetailModel {
    @Override
    public void loadData(int id, String pageNum, Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlMySubListDetail;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        params.put("pageNum", pageNum);
        // The int id is sent as decimal text next to the page number, so each call fetches one
        // page of one record.
        params.put("id", "" + id);
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, params, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("code") == 0) {
                        // "data" is read as an object, not an array. A reply with an array here
                        // throws JSONException and goes to error().
                        JSONObject data = jsonObject.getJSONObject("data");
                        MySubListData mySubListData = JSON.parseObject(data.toString(), MySubListData.class);
                        callBack.success(mySubListData);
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
