/*
 * Fetches one page of the home screen in a single POST and splits the reply into an advert list
 * and a recommendation list, packed together into one AdvAndRecommendationData. The request
 * carries the city unless it equals the default city string, then the logged-in user id or else
 * the stored uuid, then the paging values. A transport failure, a nonzero code or unreadable JSON
 * each reaches the caller as error().
 */
package com.quarinex.ui.home.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.R;
import com.quarinex.data.AdvAndRecommendationData;
import com.quarinex.data.HomeAdvData;
import com.quarinex.data.RecommendationData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.home.model.IHomeModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeModelImpl implements IHomeModel {
    @Override
    public void getGoodRecommendationData(String city, int pageNumber, int pageSize, Object tag, final HttpNet.HttpCallBack callBack) {
        //提交参数
        HashMap<String, String> params = new HashMap<>();

        // The default city string means no city filter, so the city key is left out of the request
        // entirely.
        if (!UIUtils.getString(R.string.str_city_default).equals(city)) {//非默认城市时上传城市

            if (!UIUtils.getString(R.string.str_city_default).equals(city)) {
                // Only one character is cut, whatever the suffix string's length; for example, a
                // 3-character name ending in it is sent as its first 2 characters.
                if (city.endsWith(UIUtils.getString(R.string.str_hint_shi))) {
                    params.put("city", city.substring(0, city.length() - 1));
                } else {
                    params.put("city", city);
                }
            }
        }

        // A stored nonzero userId identifies the user; otherwise the stored uuid is sent, so
        // exactly one of the two keys is present.
        if ((int) SpUtil.getInstance().get("userId", 0) != 0) {
            params.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        } else {
            params.put("uuid", "" + SpUtil.getInstance().get("uuid", ""));
        }

        // pageNum and pageSize are passed through unchanged as decimal strings.
        params.put("pageNum", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));

        String url = Constants.Home.urlRecommendlist;
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, params, tag, new HttpNet.HttpCallBack() {
                    @Override
                    public void success(Object result) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result.toString());

                            //0:成功
                            if (json.getInt("code") == 0) {

                                // The data object must hold both the indexAdv and recommendMachine
                                // arrays; if either is absent, getJSONArray throws and the caller
                                // gets error() instead of partial data.
                                JSONObject jsondata = new JSONObject(json.getJSONObject("data").toString());
                                //首页广告
                                AdvAndRecommendationData data=new AdvAndRecommendationData();
                                //广告
                                List<HomeAdvData> advList = JSON.parseArray(jsondata.getJSONArray("indexAdv").toString(), HomeAdvData.class);
                                //好机推荐
                                List<RecommendationData> recommendationList = JSON.parseArray(jsondata.getJSONArray("recommendMachine").toString(), RecommendationData.class);
                                data.setAdvList(advList);
                                data.setRecommendationList(recommendationList);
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
                }

        );
    }
}
