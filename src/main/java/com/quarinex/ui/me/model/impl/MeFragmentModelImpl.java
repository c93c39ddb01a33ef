/*
 * Loads the personal-center data as one MeData object with a tagged POST. The caller is identified
 * by the stored userId, or by the stored uuid when that userId is 0. The wrapping callback passes
 * the parsed object on only when "code" is 0. Any other code, transport error or JSONException
 * goes to callBack.error().
 */
package com.quarinex.ui.me.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.MeData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IMeFragmentModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragmentModelImpl implements IMeFragmentModel {
    @Override
    public void loadData(Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlMyCenter;
        HashMap<String, String> params = new HashMap<>();
        // A stored userId of 7 sends userId=7, and a userId of 0 sends the stored uuid instead,
        // never both.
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
                        // "data" must be a JSON object here; an array or a missing key throws
                        // JSONException and ends in error().
                        JSONObject data = jsonObject.getJSONObject("data");
                        // fastjson maps the object's fields onto MeData by name.
                        MeData meData = JSON.parseObject(data.toString(), MeData.class);
                        callBack.success(meData);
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
