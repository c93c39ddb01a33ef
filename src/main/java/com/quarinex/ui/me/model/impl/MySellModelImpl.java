/*
 * Lists the user's items for sale page by page and changes the price of one item, through HttpNet
 * POSTs keyed by the stored userId. loadData is tagged and parses "data" into a List<MySellData>.
 * changePrice is untagged and returns the raw reply. In both, a "code" of 0 means success, and
 * anything else, a transport error or a JSONException calls callBack.error().
 */
package com.quarinex.ui.me.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.MySellData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IMySellModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySellModelImpl implements IMySellModel {
    @Override
    public void loadData(String pageNum, Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlMySellList;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        // pageNum is a caller-supplied string sent unchanged, with no page size alongside it.
        params.put("pageNum", pageNum);
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, params, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty "data" array produces an empty list that still goes to success.
                        List<MySellData> mySellDatas = JSON.parseArray(jsonArray.toString(), MySellData.class);
                        callBack.success(mySellDatas);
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
    public void changePrice(String price, String machineId, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlChangPrice;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        // machineId and price are sent as the caller's strings, so any number formatting or range
        // check belongs to the caller.
        params.put("machineId", machineId);
        params.put("price", price);
        // The price change is sent without a tag, unlike the list request.
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    // Success hands back the whole reply, not a parsed object.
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
