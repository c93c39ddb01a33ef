/*
 * Lists the user's subscriptions page by page and deletes chosen ones, through HttpNet POSTs
 * carrying the stored userId. The list request is tagged and delivers a List<MySubData>. The
 * delete request is untagged and delivers the raw reply. Both treat "code" 0 as success and send
 * other codes, transport errors and JSONExceptions to callBack.error().
 */
package com.quarinex.ui.me.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.MySubData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IMySubModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySubModelImpl implements IMySubModel {
    @Override
    public void loadData(String pageNum, Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlMySubList;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        params.put("pageNum", pageNum);
        // The list request carries the caller's tag, which is passed through to HttpNet unchanged.
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, params, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each "data" element becomes a MySubData. An empty array gives an empty
                        // list on the success path.
                        List<MySubData> mySubDatas = JSON.parseArray(jsonArray.toString(), MySubData.class);
                        callBack.success(mySubDatas);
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
    public void deleteData(String ids, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlMySubListDelete;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        // ids is sent as one string exactly as the caller built it, so joining several ids into it
        // happens before this call.
        params.put("ids", ids);
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    // Only the code decides the outcome; the raw reply is passed to success.
                    if(new JSONObject(t.toString()).getInt("code")==0){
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
