/*
 * Performs login, uuid retrieval and phone checks as form POSTs through HttpNet. login is a thin
 * pass-through that adds the stored deviceToken and uuid from SpUtil and forwards the reply
 * unparsed, leaving every code check to the caller. getUuid, which ILoginModel does not declare,
 * unwraps the reply's "data" string on code 0. checkPhone returns the reply's integer code as is.
 */
package com.quarinex.ui.start.model.impl;

import com.quarinex.net.HttpNet;
import com.quarinex.ui.start.model.ILoginModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModelImpl implements ILoginModel {

    @Override
    public void login(String mobile, String password, final HttpNet.HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        // Both stored values come from SpUtil and are concatenated with "" so that a String is put
        // in the map whatever type get returns.
        params.put("deviceToken", SpUtil.getInstance().get("deviceToken", "")+"");
        params.put("uuid", SpUtil.getInstance().get("uuid", "")+"");
        String url = Constants.Login.urlLogin;
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                // The raw reply goes straight through, so a non-zero server code still arrives as
                // success(); only transport failures reach error().
                callBack.success(t);
            }

            @Override
            public void error() {
                callBack.error();
            }
        });
    }

    /**
     * Posts an empty form; on code 0 the callback gets the "data" field as a String, otherwise
     * error(), which is also the result when either key is missing.
     */
    public void getUuid(final HttpNet.HttpCallBack callBack){
        HashMap<String, String> params = new HashMap<>();
        String url = Constants.Login.urlUuid;
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
               JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(t.toString());
                    if(jsonObject.getInt("code")==0){
                        callBack.success(jsonObject.getString("data"));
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
                callBack.error();
            }
        });
    }

    @Override
    public void checkPhone(String mobile, final HttpNet.HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        String url= Constants.Register.urlCheckPhone;
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
               JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(t.toString());
                    // Any integer code is a success here; e.g. code 1004 is passed on as 1004 for
                    // the caller to interpret.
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
}
