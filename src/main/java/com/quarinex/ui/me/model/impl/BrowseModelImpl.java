/*
 * Loads a page of browsing history and clears that history, both as tagged HttpNet POST requests.
 * The caller is identified by the stored userId, or by the stored uuid when userId is 0. Each
 * method wraps the caller's callback: a reply whose "code" is 0 reaches success, and any other
 * code, transport error or JSONException reaches error(). loadData delivers a List<BrowseData>,
 * and clearDatas delivers the raw reply.
 */
package com.quarinex.ui.me.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.BrowseData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IBrowseModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseModelImpl implements IBrowseModel {

    @Override
    public void loadData(final HttpNet.HttpCallBack callBack, Object tag, String pageNum) {
        String url = Constants.Me.urlBrowse;
        HashMap<String, String> params = new HashMap<>();
        // The (int) cast unboxes what SpUtil returns for "userId". A stored userId of 42 sends
        // userId=42, while 0 sends uuid=<stored uuid> instead.
        if ((int) SpUtil.getInstance().get("userId", 0) != 0) {
            params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        } else {
            params.put("uuid", "" + SpUtil.getInstance().get("uuid", ""));
        }
        // pageNum is passed through unchanged, and no page size is sent with this request.
        params.put("pageNum", pageNum);
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, params, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each element of the "data" array becomes one BrowseData. An empty array
                        // gives an empty list, which still goes to success.
                        List<BrowseData> browseDatas = JSON.parseArray(jsonArray.toString(), BrowseData.class);
                        callBack.success(browseDatas);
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
    public void clearDatas(final HttpNet.HttpCallBack callBack, Object tag) {
        String url = Constants.Me.urlClearBrowse;
        HashMap<String, String> params = new HashMap<>();
        if ((int) SpUtil.getInstance().get("userId", 0) != 0) {
            params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        } else {
            params.put("uuid", "" + SpUtil.getInstance().get("uuid", ""));
        }
        // This put runs after the branch. For a nonzero userId the request therefore carries both
        // userId and uuid; for userId 0 it rewrites the uuid entry with the same value.
        params.put("uuid", "" + SpUtil.getInstance().get("uuid", ""));
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, params, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    // Only the code is checked; the unparsed reply is what callers receive on
                    // success.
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
