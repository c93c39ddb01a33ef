/*
 * Sends the machine-detail requests as tagged POSTs and turns each JSON reply into what the screen
 * needs. Main info and parameters are mapped with fastjson into data objects; isCollect and
 * followNumber return the integer in data; addCollect and cancelCollect return the raw reply code.
 * loadMainInfo, loadParamsInfo and followNumber identify the caller from stored preferences, using
 * the userId when nonzero and otherwise the uuid, while the favourite and offer calls use the
 * userId argument. loadMainInfo, loadParamsInfo and isCollect report transport failures, nonzero
 * codes and malformed JSON as error(), whereas followNumber reports every such case as a count of
 * 0.
 */
package com.quarinex.ui.home.model.impl;

import com.alibaba.fastjson.JSON;
import com.quarinex.data.QuariNexData;
import com.quarinex.data.QuariNexMainInfoData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.home.model.IQuariNexDetailsModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuariNexDetailModelImpl implements IQuariNexDetailsModel {
    /**
     * Loads the machine's main information; the caller gets a QuariNexMainInfoData on success, or
     * error() for a failed request, a nonzero code or a missing data object.
     */
    @Override
    public void loadMainInfo(int quariNexId, Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Home.urlQuariNexDetailsMain;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("machineId", "" + quariNexId);

        // Sends userId when a nonzero one is stored, otherwise the stored uuid, so exactly one
        // identity key goes with the request.
        if ((int) SpUtil.getInstance().get("userId", 0) != 0) {
            hashMap.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        } else {
            hashMap.put("uuid", "" + SpUtil.getInstance().get("uuid", ""));
        }

        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, hashMap, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Code 0 is the only success code; any other value goes to error() without
                    // reading data.
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        // The data object is mapped with fastjson into QuariNexMainInfoData
                        // before being handed back.
                        QuariNexMainInfoData data = JSON.parseObject(jsonData.toString(), QuariNexMainInfoData.class);
                        callBack.success(data);//返回机床信息数据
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
     * Loads the machine's parameter block and returns it as a QuariNexData, with the same identity
     * rule and failure handling as loadMainInfo.
     */
    @Override
    public void loadParamsInfo(int quariNexId, Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Home.urlQuariNexDetailsParams;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("machineId", "" + quariNexId);

        if ((int) SpUtil.getInstance().get("userId", 0) != 0) {
            hashMap.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        } else {
            hashMap.put("uuid", "" + SpUtil.getInstance().get("uuid", ""));
        }
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, hashMap, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());

                    // A nonzero code reports error, as loadMainInfo does.
                    if (jsonObject.getInt("code") == 0) {
                        // getJSONObject throws if data is absent or not an object, and the catch
                        // turns that into error().
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        QuariNexData datas = JSON.parseObject(jsonData.toString(), QuariNexData.class);
                        callBack.success(datas);//返回参数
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
     * Asks whether the given user has favourited the machine; the integer in data is passed on as
     * the result, boxed as an Integer.
     */
    @Override
    public void isCollect(int userId, int quariNexId, Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Home.urlIsCollect;
        HashMap<String, String> hashMap = new HashMap<>();
        // Unlike the info calls, identity comes only from the userId argument, with no uuid
        // fallback.
        hashMap.put("userId", "" + userId);//用户Id
        hashMap.put("machineId", "" + quariNexId);//机床id
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, hashMap, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());

                    if (jsonObject.getInt("code") == 0) {
                        // getInt throws when data is missing or not numeric, so such replies also
                        // become error().
                        callBack.success(jsonObject.getInt("data"));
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
     * Adds the machine to the user's favourites and hands back the raw reply code as an Integer,
     * whatever its value.
     */
    @Override
    public void addCollect(int userId, int quariNexId, Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Home.urlAddCollect;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", "" + userId);
        hashMap.put("machineId", "" + quariNexId);
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, hashMap, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // The code is not checked against 0 here, so the caller must read it to tell
                    // success from refusal; only a transport failure or a reply without an integer
                    // code gives error().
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
     * Removes the favourite and reports exactly like addCollect, passing on the reply code unread.
     */
    @Override
    public void cancelCollect(int userId, int quariNexId, Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Home.urlCancelCollect;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", ""+userId);
        hashMap.put("machineId", ""+quariNexId);
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, hashMap, tag, new HttpNet.HttpCallBack() {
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
     * Posts the user's counter-offer price under the myprice key, along with the user and machine
     * ids.
     */
    @Override
    public void bargainPrice(int price, int userId, int quariNexId, Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Home.urlBargainPrice;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("myprice", ""+price);//我要还价
        hashMap.put("userId", ""+userId);
        hashMap.put("machineId", ""+quariNexId);
        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, hashMap, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object result) {

            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Loads how many users follow the machine; it never calls error(), so the caller always gets
     * an Integer count.
     */
    @Override
    public void followNumber(int machineId, Object tag, final HttpNet.HttpCallBack callBack) {
        String url = Constants.Home.urlFollowNumber;

        HashMap<String, String> map = new HashMap<>();
        map.put("machineId", "" + machineId);
        if ((int) SpUtil.getInstance().get("userId", 0) != 0) {
            map.put("userId", "" + SpUtil.getInstance().get("userId", 0));
        } else {
            map.put("uuid", "" + SpUtil.getInstance().get("uuid", ""));
        }

        HttpNet.doHttpRequestWithTag(HttpNet.POST, url, map, tag, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // A nonzero code, bad JSON and a failed request all yield 0, so a real count
                    // of 0 and a failure look the same to the caller.
                    if (jsonObject.getInt("code") == 0) {
                        callBack.success(jsonObject.getInt("data"));
                    } else {
                        callBack.success(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.success(0);
                }
            }

            @Override
            public void error() {
                callBack.success(0);
            }
        });
    }
}
