/*
 * Builds request parameters for the buy-list and matching-count endpoints from a map of filter
 * selections, posts them through HttpNet, and adapts the JSON replies for the caller's callback;
 * it also builds the option lists shown in the filter popup. Both request methods share one
 * translation scheme: single-choice keys map to one parameter, and keys of the form category_index
 * pick names from resource arrays and join them with commas. Preset year and price labels are
 * looked up in parallel arrays. Every method reloads the resource arrays it reads before using
 * them, so the methods need no call order between them.
 */
package com.quarinex.ui.buy.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quarinex.R;
import com.quarinex.data.RecommendationData;
import com.quarinex.data.ScreeningData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.buy.model.IbuyModel;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：实现IbuyModel接口
 */

public class BuyModelImpl implements IbuyModel {
    private Context mContext;
    private List<String> yearDatas;//筛选菜单-年份-各种类型
    private List<String> priceDatas;//筛选菜单-价格-各种类型
    /**
     * Holds the same resource as priceDatas but is read only by getBuyListDatas, where a label's
     * index also selects its range in Prices.
     */
    private List<String> PriceDatas;//价格
    /**
     * Entries of the form begin-end, matched to PriceDatas by index.
     */
    private List<String> Prices;//各种价格转换为数字
    /**
     * Entries of the form begin-end, matched to YearDatas by index.
     */
    private List<String> Years;//各种年份转换为数字
    private List<String> YearDatas;//筛选菜单-年份-各种类型
    private List<String> placeDatas;//筛选菜单-地区-各种类型
    private List<String> systemDatas;//筛选菜单-系统-各种类型
    private List<String> tripDatas;//筛选菜单-行程-各种类型
    private List<String> knifeDatas;//筛选菜单-刀库-各种类型
    private List<String> shiftingDatas;//筛选菜单-高速移动-各种类型
    private List<String> labelDatas;//筛选菜单-设备标签-各种类型
    private List<String> orbitDatas;//筛选菜单-导轨-各种类型
    private List<String> machinecenterDatas;//筛选菜单-立加-各种类型
    private List<String> highwashDatas;//筛选菜单-高光-各种类型

    /**
     * The context is kept so that string arrays can be read from its resources on each call.
     */
    public BuyModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取买家活动页面的列表数据
     *
     * @param pageNum                页码
     * @param pageSize               每页数量
     * @param tag                    网络请求的tag
     * @param cityName               城市名
     * @param intellingentOrdering   排序规则
     * @param selectParams           筛选条件
     * @param callBack               回调
     */
    @Override
    public void getBuyListDatas(int pageNum, int pageSize, Object tag, String cityName, int intellingentOrdering, Map<String, String> selectParams, final HttpNet.HttpCallBack callBack) {
        // Reloaded on every call; the preset year and price labels must line up index by index
        // with Years and Prices.
        YearDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.YearDatas));
        Years = Arrays.asList(mContext.getResources().getStringArray(R.array.Years));
        PriceDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.PriceDatas));
        Prices = Arrays.asList(mContext.getResources().getStringArray(R.array.Prices));
        placeDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.PlaceDatas));
        systemDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.SystemDatas));
        labelDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.LabelDatas));
        String url = Constants.Home.urlBuyList;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        //userName为"0"时传uuid，否则传userId
        if ("0".equals(SpUtil.getInstance().get("userName","0"))) {
            params.put("uuid", (String)SpUtil.getInstance().get("uuid",""));
        } else {
            params.put("userId", ((Integer)SpUtil.getInstance().get("userId",0))+"");
        }
        if (!UIUtils.getString(R.string.str_city_default).equals(cityName)) {
            // A trailing str_hint_shi suffix is cut by dropping only the last character.
            if (cityName.endsWith(UIUtils.getString(R.string.str_hint_shi))) {
                params.put("city", cityName.substring(0, cityName.length() - 1));
            } else {
                params.put("city", cityName);
            }
        }//当城市为默认值时,就不传此参数
        params.put("orderRule", intellingentOrdering + "");
        // A null or empty selection map sends only paging, identity, city and order rule.
        if (selectParams != null && selectParams.size() > 0) {
            String place = "";
            String system = "";
            String label = "";
            String type = "";
            String speed = "";
            for (Map.Entry<String, String> entry : selectParams.entrySet()) {
                // Multi-select keys look like place_2: the part before the underscore names the
                // category, and the part after it is an index into that category's resource array.
                // A key without an underscore gives a one-element array, so such keys are matched
                // by the whole key instead.
                String[] typeOrPosition = entry.getKey().trim().split("_");
                if ("SearchKeyWord".equals(entry.getKey().trim())) {
                    params.put("keyWord", entry.getValue().trim());//关键字搜索
                } else if ("year".equals(entry.getKey().trim())) {
                    // A value containing a dash is a custom range; for example, 2010-2015 followed
                    // by the str_year text gives beginYear 2010 and endYear 2015.
                    if (entry.getValue().trim().contains("-")) {
                        //第一个是左，第二个是右
                        params.put("beginYear", entry.getValue().trim().split("-")[0]);
                        params.put("endYear", entry.getValue().trim().split("-")[1].split(UIUtils.getString(R.string.str_year))[0]);
                    } else {
                        //预设的年份选项
                        String strYear = Years.get(YearDatas.indexOf(entry.getValue().trim()));
                        params.put("beginYear", strYear.split("-")[0]);
                        params.put("endYear", strYear.split("-")[1]);
                    }
                } else if ("price".equals(entry.getKey().trim())) {
                    // A value not among the preset labels is parsed as a custom range of decimal
                    // numbers ending in the str_buy_hint_wan text, and each bound is multiplied by
                    // 10000; for example, 3-5 plus that text gives beginPrice 30000 and endPrice
                    // 50000.
                    if (!PriceDatas.contains(entry.getValue().trim())) {
                        //自定义价格
                        float beginPrice = Float.valueOf(entry.getValue().trim().split("-")[0]) * 10000;
                        float endPrice = Float.valueOf(entry.getValue().trim().split("-")[1].split(UIUtils.getString(R.string.str_buy_hint_wan))[0]) * 10000;
                        // Rounded to whole units, so "1.06" gives 10600 and not the 10599 of the
                        // float product.
                        int begin_Price = Math.round(beginPrice);
                        int end_Price = Math.round(endPrice);
                        params.put("beginPrice", begin_Price + "");
                        params.put("endPrice", end_Price + "");
                    } else {
                        //预设的价格选项
                        String strPrice = Prices.get(PriceDatas.indexOf(entry.getValue().trim()));
                        params.put("beginPrice", strPrice.split("-")[0]);
                        params.put("endPrice", strPrice.split("-")[1]);
                    }
                } else if ("place".equals(typeOrPosition[0])) {//多选,地区
                    // Each selected index appends that area's name and a comma; the entry's value
                    // is ignored for multi-select keys.
                    place = place + placeDatas.get(Integer.valueOf(typeOrPosition[1])) + ",";
                } else if ("system".equals(typeOrPosition[0])) {//多选,系统
                    system = system + systemDatas.get(Integer.valueOf(typeOrPosition[1])) + ",";
                } else if ("trip".equals(entry.getKey().trim())) {
                    // Sends the value with the str_sub_trip prefix cut off by length, so the value
                    // is expected to start with that prefix.
                    params.put("machineTrip", entry.getValue().trim().substring(UIUtils.getString(R.string.str_sub_trip).length()).trim());
                } else if ("knife".equals(entry.getKey().trim())) {
                    // Only the first character decides: 1 when it is 有, 2 otherwise.
                    if (entry.getValue().trim().substring(0, 1).equals("有")) {
                        params.put("haveToolMagazine", "1");
                    } else {
                        params.put("haveToolMagazine", "2");
                    }
                } else if ("shifting".equals(entry.getKey().trim())) {
                    // The str_buy_high_speed_shifting prefix is removed by length, in the same way
                    // as for trip.
                    params.put("dis", entry.getValue().trim().substring(UIUtils.getString(R.string.str_buy_high_speed_shifting).length()).trim());
                } else if ("label".equals(typeOrPosition[0])) {//多选,设备标签
                    label = label + labelDatas.get(Integer.valueOf(typeOrPosition[1])) + ",";
                } else if ("orbit".equals(entry.getKey().trim())) {
                    // Sent unchanged apart from trimming.
                    params.put("guide", entry.getValue().trim());
                } else if ("machinecenter".equals(entry.getKey().trim())) {//多选,立加
                    // type and speed grow together, so the nth speed belongs to the nth type.
                    // Because map keys are unique, there is at most one machinecenter entry and
                    // one highwash entry, which gives at most two items in each list.
                    type = type + UIUtils.getString(R.string.str_buy_machining_center) + ",";
                    // The speed is the value with the category label prefix removed; unlike the
                    // other keys, the value is not trimmed before the prefix is cut.
                    speed = speed + entry.getValue().substring(UIUtils.getString(R.string.str_buy_machining_center).length()).trim() + ",";
                } else if ("highwash".equals(entry.getKey().trim())) {//多选,高光
                    type = type + UIUtils.getString(R.string.str_buy_high_wash) + ",";
                    if (UIUtils.getString(R.string.str_buy_over_three_w).equals(entry.getValue().substring(UIUtils.getString(R.string.str_buy_high_wash).length()).trim())) {
                        speed = speed + "-1,";//-1代表大于3w
                    } else {
                        speed = speed + entry.getValue().substring(UIUtils.getString(R.string.str_buy_high_wash).length()).trim() + ",";
                    }
                }
                // These joins run after every entry, not once after the loop. Each put overwrites
                // the earlier one, so after the last entry the map holds the full list; for
                // example, place_0 and place_2 give the first and third area names joined by a
                // comma. lastIndexOf drops only the trailing comma.
                if (!Utils.stringisNull(place)) {
                    params.put("machineArea", place.substring(0, place.lastIndexOf(",")));
                }
                if (!Utils.stringisNull(system)) {
                    params.put("machineSystem", system.substring(0, system.lastIndexOf(",")));
                }
                if (!Utils.stringisNull(label)) {
                    params.put("labels", label.substring(0, label.lastIndexOf(",")));
                }
                if (!Utils.stringisNull(type)) {
                    params.put("type", type.substring(0, type.lastIndexOf(",")));
                    params.put("speed", speed.substring(0, speed.lastIndexOf(",")));
                }
            }
        }
        // Success needs a JSON object with code 0 and a data array; any other code, or a parse
        // failure raised by org.json, ends in callBack.error().
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                JSONObject json = null;
                try {
                    json = new JSONObject(t.toString());
                    if (json.getInt("code") == 0) {
                        // fastjson maps each array element to a RecommendationData, and the
                        // resulting list is passed to the caller as the success value.
                        List<RecommendationData> data = JSON.parseArray(json.getJSONArray("data").toString(), RecommendationData.class);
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
                // Network failures are passed straight through to the caller.
                callBack.error();
            }
        });
    }
    /**
     * 获取popupWindow的数据
     * @return
     */
    @Override
    public List<List<ScreeningData>> getPopupWindowDatas() {
        // Each category is read from its resource array and wrapped as unselected ScreeningData.
        // The outer list always has eleven entries in the order year, price, place, system, trip,
        // knife, shifting, label, orbit, machinecenter, highwash, so each category is identified
        // by its position. A fresh list is built on every call, so selection flags set on an
        // earlier result are not carried over.
        yearDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.YearDatas));
        priceDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.PriceDatas));
        placeDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.PlaceDatas));
        systemDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.SystemDatas));
        tripDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.TripDatas));
        knifeDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.KnifeDatas));
        shiftingDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.HighSpeedShiftingDatas));
        labelDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.LabelDatas));
        orbitDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.OrbitDatas));
        machinecenterDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.MachineCenterDatas));
        highwashDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.HighWashDatas));
        List<List<ScreeningData>> alldatas = new ArrayList<>();

        List<ScreeningData> listyear = new ArrayList<>();
        for (String str : yearDatas) {
            listyear.add(new ScreeningData(str, false));
        }
        alldatas.add(listyear);

        List<ScreeningData> listprice = new ArrayList<>();
        for (String str : priceDatas) {
            listprice.add(new ScreeningData(str, false));
        }
        alldatas.add(listprice);

        List<ScreeningData> listplace = new ArrayList<>();
        for (String str : placeDatas) {
            listplace.add(new ScreeningData(str, false));
        }
        alldatas.add(listplace);

        List<ScreeningData> listsystem = new ArrayList<>();
        for (String str : systemDatas) {
            listsystem.add(new ScreeningData(str, false));
        }
        alldatas.add(listsystem);

        List<ScreeningData> listtrip = new ArrayList<>();
        for (String str : tripDatas) {
            listtrip.add(new ScreeningData(str, false));
        }
        alldatas.add(listtrip);

        List<ScreeningData> listknife = new ArrayList<>();
        for (String str : knifeDatas) {
            listknife.add(new ScreeningData(str, false));
        }
        alldatas.add(listknife);

        List<ScreeningData> listshifting = new ArrayList<>();
        for (String str : shiftingDatas) {
            listshifting.add(new ScreeningData(str, false));
        }
        alldatas.add(listshifting);

        List<ScreeningData> listlabel = new ArrayList<>();
        for (String str : labelDatas) {
            listlabel.add(new ScreeningData(str, false));
        }
        alldatas.add(listlabel);

        List<ScreeningData> listorbit = new ArrayList<>();
        for (String str : orbitDatas) {
            listorbit.add(new ScreeningData(str, false));
        }
        alldatas.add(listorbit);

        List<ScreeningData> listmachinecenter = new ArrayList<>();
        for (String str : machinecenterDatas) {
            listmachinecenter.add(new ScreeningData(str, false));
        }
        alldatas.add(listmachinecenter);

        List<ScreeningData> listhighwash = new ArrayList<>();
        for (String str : highwashDatas) {
            listhighwash.add(new ScreeningData(str, false));
        }
        alldatas.add(listhighwash);

        return alldatas;
    }

    /**
     * Counts the equipment that matches the current popup selection. It translates the shared keys
     * the same way getBuyListDatas does, but sends no paging, city, order, keyword, year or price
     * parameters, because those keys fall through every branch here.
     */
    @Override
    public void getChooseNumber(Object tag, Map<String, String> selectParams, final HttpNet.HttpCallBack callBack) {
        // Only the three multi-select arrays are needed here, and they are reloaded so the method
        // does not rely on an earlier call.
        placeDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.PlaceDatas));
        systemDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.SystemDatas));
        labelDatas = Arrays.asList(mContext.getResources().getStringArray(R.array.LabelDatas));
        String url = Constants.Home.urlChooseNumber;
        HashMap<String, String> params = new HashMap<String, String>();
        if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
            params.put("uuid", (String)SpUtil.getInstance().get("uuid",""));
        } else {
            params.put("userId", ((Integer)SpUtil.getInstance().get("userId", 0)) + "");
        }
        if (selectParams != null && selectParams.size() > 0) {
            String place = "";
            String system = "";
            String label = "";
            String type = "";
            String speed = "";
            for (Map.Entry<String, String> entry : selectParams.entrySet()) {
                String[] typeOrPosition = entry.getKey().trim().split("_");
                if ("place".equals(typeOrPosition[0])) {//多选,地区
                    place = place + placeDatas.get(Integer.valueOf(typeOrPosition[1])) + ",";
                } else if ("system".equals(typeOrPosition[0])) {//多选,系统
                    system = system + systemDatas.get(Integer.valueOf(typeOrPosition[1])) + ",";
                } else if ("trip".equals(entry.getKey().trim())) {
                    params.put("machineTrip", entry.getValue().trim().substring(UIUtils.getString(R.string.str_sub_trip).length()).trim());
                } else if ("knife".equals(entry.getKey().trim())) {
                    // Same mapping as in getBuyListDatas: a value starting with "有" sends 1.
                    if (entry.getValue().trim().substring(0, 1).equals("有")) {
                        params.put("haveToolMagazine", "1");
                    } else {
                        params.put("haveToolMagazine", "2");
                    }
                } else if ("shifting".equals(entry.getKey().trim())) {
                    params.put("dis", entry.getValue().trim().substring(UIUtils.getString(R.string.str_buy_high_speed_shifting).length()).trim());
                } else if ("label".equals(typeOrPosition[0])) {//多选,设备标签
                    label = label + labelDatas.get(Integer.valueOf(typeOrPosition[1])) + ",";
                } else if ("orbit".equals(entry.getKey().trim())) {
                    params.put("guide", entry.getValue().trim());
                } else if ("machinecenter".equals(entry.getKey().trim())) {//多选,立加
                    type = type + UIUtils.getString(R.string.str_buy_machining_center) + ",";
                    speed = speed + entry.getValue().substring(UIUtils.getString(R.string.str_buy_machining_center).length()).trim() + ",";
                } else if ("highwash".equals(entry.getKey().trim())) {//多选,高光
                    type = type + UIUtils.getString(R.string.str_buy_high_wash) + ",";
                    if (UIUtils.getString(R.string.str_buy_over_three_w).equals(entry.getValue().substring(UIUtils.getString(R.string.str_buy_high_wash).length()).trim())) {
                        speed = speed + "-1,";//-1代表大于3w
                    } else {
                        speed = speed + entry.getValue().substring(UIUtils.getString(R.string.str_buy_high_wash).length()).trim() + ",";
                    }
                }
                if (!Utils.stringisNull(place)) {
                    params.put("machineArea", place.substring(0, place.lastIndexOf(",")));
                }
                if (!Utils.stringisNull(system)) {
                    params.put("machineSystem", system.substring(0, system.lastIndexOf(",")));
                }
                if (!Utils.stringisNull(label)) {
                    params.put("labels", label.substring(0, label.lastIndexOf(",")));
                }
                if (!Utils.stringisNull(type)) {
                    params.put("type", type.substring(0, type.lastIndexOf(",")));
                    params.put("speed", speed.substring(0, speed.lastIndexOf(",")));
                }
            }
        }
        // The caller is always answered through success: with the count from data when code is 0,
        // and with 0 for any other code, a parse failure or a network error, so error() is never
        // forwarded.
        HttpNet.doHttpRequest(HttpNet.POST, url, params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                JSONObject json = null;
                try {
                    json = new JSONObject(t.toString());
                    if (json.getInt("code") == 0) {
                        // data must be an integer here; otherwise getInt throws JSONException,
                        // which also yields 0.
                        callBack.success(json.getInt("data"));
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
