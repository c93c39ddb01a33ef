/*
 * Posts the given parameters to the server and reduces the JSON reply to a bare success or error
 * on the caller's callback.
 */
package com.quarinex.ui.me.model.impl;

import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.ISubModel;
import com.quarinex.utils.Constants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubModelImpl implements ISubModel {
    @Override
    public void loadData() {

    }

    @Override
    public void subData(HashMap<String, String> params, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlSub;
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    int code = jsonObject.getInt("code");
                    // Only code 0 succeeds, and the caller gets an empty string, not the reply;
                    // any other code, a missing code field or text that is not JSON ends in
                    // error().
                    if (code == 0){
                        callBack.success("");
                    }else {
                        callBack.error();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.error();
                }
            }

            @Override
            public void error() {
                // Network failures pass straight through as error().
                callBack.error();
            }
        });
    }
}
