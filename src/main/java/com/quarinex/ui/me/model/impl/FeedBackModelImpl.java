/*
 * Submits a feedback text and loads the feedback history for the current user or uuid. The history
 * is flattened into display rows before it reaches the caller. Both requests are tagged POSTs
 * through HttpNet. Their wrapping callbacks treat "code" 0 as success and send every other code,
 * transport failure or JSONException to callBack.error(). doSubmit returns the raw reply.
 * loadDataList returns an ArrayList of FeedBackDataDetail rows built from the server's
 * FeedBackData records.
 */
package com.quarinex.ui.me.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.FeedBackData;
import com.quarinex.data.FeedBackDataDetail;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IFeedBackModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackModelImpl implements IFeedBackModel {
    @Override
    public void doSubmit(String content, Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlFeedBack;
        HashMap<String, String> params = new HashMap<>();
        // userId is always put first, so the submit request carries userId even when it is 0. The
        // branch below then either rewrites it with the same value or adds uuid next to
        // "userId=0".
        params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        if ((int) SpUtil.getInstance().get("userId", 0) != 0) {
            params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        } else {
            params.put("uuid", "" + SpUtil.getInstance().get("uuid", ""));
        }
        // The content is sent exactly as passed in; this method does no length or emptiness check.
        params.put("feedContent", content);
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, params, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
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

    @Override
    public void loadDataList(Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlFeedBackList;
        HashMap<String, String> params = new HashMap<>();
        // Unlike doSubmit, only one of userId or uuid is sent here, chosen by whether the stored
        // userId is nonzero.
        if ((int) SpUtil.getInstance().get("userId", 0) != 0) {
            params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        } else {
            params.put("uuid", "" + SpUtil.getInstance().get("uuid", ""));
        }
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, params, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        List<FeedBackData> feedBackDatas = JSON.parseArray(data.toString(), FeedBackData.class);
                        // Each server record can yield zero, one or two rows, tagged "2" for the
                        // handleContent text and "1" for the feedContent text.
                        ArrayList<FeedBackDataDetail> datas = new ArrayList<>();
                        for (FeedBackData feedBackData : feedBackDatas) {
                            // The handle text is added before the feed text of the same record. A
                            // record {feedContent:"A", handleContent:"B"} becomes rows ("B","2")
                            // then ("A","1"). A record where Utils.stringisNull is true for both
                            // adds nothing.
                            if (!Utils.stringisNull(feedBackData.getHandleContent())) {
                                datas.add(new FeedBackDataDetail(feedBackData.getHandleContent(), "2"));
                            }
                            if (!Utils.stringisNull(feedBackData.getFeedContent())) {
                                datas.add(new FeedBackDataDetail(feedBackData.getFeedContent(), "1"));
                            }
                        }
                        // The list can be empty when "data" is an empty array or every record is
                        // skipped. It still goes to success, not error.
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
