/*
 * Checks the server for an app update and logs the user out, both as untagged HttpNet POSTs.
 * checkApp reaches success only when "code" is 0 and Utils.checkUpdate accepts the returned
 * versionNumber; it then passes on the parsed AppUpdateData. logout reaches success when "code" is
 * 0 and passes on the raw reply. Every other outcome, including transport errors and
 * JSONExceptions, calls callBack.error().
 */
package com.quarinex.ui.me.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.AppUpdateData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.ISettingModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingModelImpl implements ISettingModel {
    @Override
    public void checkApp(final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlSystem;
        HashMap<String, String> params = new HashMap<>();
        // No parameters are sent; the version check does not depend on the user.
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if(jsonObject.getInt("code")==0){
                        JSONObject data = jsonObject.getJSONObject("data");
                        // fastjson maps the "data" object onto AppUpdateData, whose versionNumber
                        // is then compared.
                        AppUpdateData appUpdateData = JSON.parseObject(data.toString(),AppUpdateData.class);
                        // When Utils.checkUpdate returns false, the flow goes to error(). The
                        // caller therefore gets error() both when no newer version exists and when
                        // the request fails.
                        if(Utils.checkUpdate(appUpdateData.getVersionNumber())){
                            callBack.success(appUpdateData);
                        }else{
                            callBack.error();
                        }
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

    @Override
    public void logout(final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlLogout;
        HashMap<String, String> params = new HashMap<>();
        // The stored userId is sent as text, so a userId of 0 sends "0".
        params.put("userId",""+ SpUtil.getInstance().get("userId",0));
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    // Success only forwards the raw reply; the code shown here does not change
                    // anything stored in SpUtil.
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
