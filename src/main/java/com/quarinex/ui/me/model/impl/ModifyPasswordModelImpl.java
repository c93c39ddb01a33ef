/*
 * Sends a password change for the stored userId and reports only whether the server accepted it. A
 * reply with "code" 0 passes the raw text to success. Any other code, a transport error or a
 * JSONException calls error(), which carries no reason.
 */
package com.quarinex.ui.me.model.impl;

import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IModifyPasswordModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordModelImpl implements IModifyPasswordModel {
    @Override
    public void upDatePassword(String oldPwd, String newPwd, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Me.urlUpdatePassword;
        HashMap<String, String> params = new HashMap<>();
        params.put("password",oldPwd);
        params.put("newPassword",newPwd);
        // newPwd is sent as both newPassword and confirmPassword, so any check that two typed
        // values match has to happen before this call.
        params.put("confirmPassword",newPwd);
        params.put("userId",""+ SpUtil.getInstance().get("userId",0));
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    // A rejected old password shows up here only as a nonzero code, and so reaches
                    // the caller as a plain error().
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
