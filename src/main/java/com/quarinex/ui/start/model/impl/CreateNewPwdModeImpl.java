/*
 * Sends password-reset and login requests as POST forms through HttpNet and turns each JSON reply
 * into one success or error on the caller's callback. Both methods wrap the caller's callback in
 * an anonymous HttpNet.HttpCallBack that parses the reply body and treats a "code" of 0 as
 * success. A non-zero code, malformed JSON or a transport failure goes to error(). The reset
 * passes the raw reply on, while login builds a User from the reply's "data" object.
 */
package com.quarinex.ui.start.model.impl;

import com.quarinex.data.User;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.start.model.ICreateNewPwdMode;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewPwdModeImpl implements ICreateNewPwdMode {
    @Override
    public void next(String mobile, String securityCode, String newPassword, String confirmPassword,final HttpNet.HttpCallBack callBack) {
        // The interface's username, code, pwd and pwdOne arrive here as mobile, securityCode,
        // newPassword and confirmPassword, in that order.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("newPassword", newPassword);
        params.put("confirmPassword", confirmPassword);
        params.put("securityCode", securityCode);
        String url = Constants.Login.urlResetPassword;
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(t.toString());
                    // Only code 0 counts as success; e.g. {"code":3} calls error(), and a reply
                    // with no "code" key throws JSONException, which also ends in error().
                    if(jsonObject.getInt("code")== 0){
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
    public void login(String mobile, String password, final HttpNet.HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        // Unlike the login methods in LoginModelImpl and RegisterModelImpl, this one sends no
        // deviceToken; the stored uuid is turned into a String by concatenating "".
        params.put("uuid", SpUtil.getInstance().get("uuid", "")+"");
        String url = Constants.Login.urlLogin;
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(t.toString());
                    if(jsonObject.getInt("code")==0){
                        // If userName, userPhoto or userId is missing from data, getString or
                        // getInt throws, so the callback gets error() rather than a partly filled
                        // User.
                        JSONObject data = jsonObject.getJSONObject("data");
                        User user= new User();
                        user.setUserName(data.getString("userName"));
                        user.setIcon(data.getString("userPhoto"));
                        user.setUserId(data.getInt("userId"));
                        callBack.success(user);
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
