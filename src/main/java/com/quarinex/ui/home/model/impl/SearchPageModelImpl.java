/*
 * Sends the search screen's requests as untagged POSTs: the search history list, its deletion, and
 * the hot-search list. Each method picks the identity key from stored preferences and maps the
 * reply. The two list calls parse the data array with fastjson and report nonzero codes or bad
 * JSON as error(), while deletion hands back the raw code.
 */
package com.quarinex.ui.home.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.SearchHotData;
import com.quarinex.data.SearchRecordData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.home.model.ISearchPageModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPageModelImpl implements ISearchPageModel {


    @Override
    public void getSearchRecordDatas(final HttpNet.HttpCallBack callBack) {
        String url = Constants.Home.urlSearchrecord;
        HashMap<String, String> hashMap = new HashMap<>();

        // Login state is read here from userName rather than userId: the string "0", the same
        // value passed as the default, sends the uuid, and any other name sends userId.
        if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
            // The uuid value is cast, so it must be stored as a String.
            hashMap.put("uuid", (String) SpUtil.getInstance().get("uuid", ""));
        } else {
            // The cast to int requires userId to be stored as an integer; it is sent in decimal,
            // so for example 42 becomes "42".
            hashMap.put("userId", "" + (int) (SpUtil.getInstance().get("userId", 0)));
        }

        HttpNet.doHttpRequest(HttpNet.POST, url, hashMap, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject.getInt("code") == 0) {
                        // Each element of the data array becomes one SearchRecordData, in order;
                        // an absent data array throws and reports error().
                        List<SearchRecordData> data = JSON.parseArray(jsonObject.getJSONArray("data").toString(), SearchRecordData.class);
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

    /**
     * Clears the search history for the current identity and returns the raw reply code unchecked,
     * so the caller decides what 0 or any other code means.
     */
    @Override
    public void getDeleteSearchRecordDatas(final HttpNet.HttpCallBack callBack) {
        String url = Constants.Home.urldeleteSearchrecord;
        HashMap<String, String> hashMap = new HashMap<>();

        if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
            hashMap.put("uuid", "" + SpUtil.getInstance().get("uuid", ""));
        } else {
            hashMap.put("userId", "" + (int) (SpUtil.getInstance().get("userId", 0)));
        }

        HttpNet.doHttpRequest(HttpNet.POST, url, hashMap, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    callBack.success(jsonObject.getInt("code"));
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

    /**
     * Loads hot search terms for the current identity, choosing uuid or userId by the same
     * userName rule as the history calls.
     */
    @Override
    public void getSearchHotDatas(final HttpNet.HttpCallBack callBack) {
        String url = Constants.Home.urlSearchHot;
        HashMap<String, String> hashMap = new HashMap<>();

        if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
            hashMap.put("uuid", "" + SpUtil.getInstance().get("uuid", ""));
        } else {

            hashMap.put("userId", "" + (int) (SpUtil.getInstance().get("userId", 0)));
        }

        HttpNet.doHttpRequest(HttpNet.POST, url, hashMap, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject.getInt("code") == 0) {
                        // The data array is mapped element by element into SearchHotData; a
                        // nonzero code skips parsing and reports error().
                        List<SearchHotData> data = JSON.parseArray(jsonObject.getJSONArray("data").toString(), SearchHotData.class);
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
}
