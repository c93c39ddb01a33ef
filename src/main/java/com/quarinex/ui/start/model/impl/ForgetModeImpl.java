/*
 * Drives three requests: checking a mobile number, requesting a code, and verifying mobile plus
 * code. Each method posts a form through HttpNet.doHttpRequest and wraps the caller's callback, so
 * JSON parsing happens before the caller hears anything. checkPhone hands back the reply's integer
 * "code" without judging it. next and getCode succeed only on code 0 and pass the raw reply on.
 * Parse failures and transport errors always reach error().
 */
package com.quarinex.ui.start.model.impl;

import com.quarinex.net.HttpNet;
import com.quarinex.ui.start.model.IForgetMode;
import com.quarinex.utils.Constants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetModeImpl implements IForgetMode {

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
                    // No success check here: any integer code, for example 0 or 1004, goes to
                    // success(), so the caller must decide what each value means; only a missing
                    // code or bad JSON gives error().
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

    @Override
    public void next(String mobile, String securityCode, final HttpNet.HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("securityCode", securityCode);
        String url = Constants.Login.urlCheckPassword;
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(t.toString());
                    // On success the unparsed reply t is forwarded, so the caller has to parse it
                    // again if it needs fields; any non-zero code is flattened into error() with
                    // no value.
                    if(jsonObject.getInt("code")==0){
                        callBack.success(t);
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
    public void getCode(String username, final HttpNet.HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", username);
        // This uses the Login code URL, while RegisterModelImpl.getCode posts the same mobile
        // parameter to Constants.Register.urlGetCode.
        String url = Constants.Login.urlGetCode;
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(t.toString());
                    if(jsonObject.getInt("code") == 0){
                        callBack.success(t);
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
}
