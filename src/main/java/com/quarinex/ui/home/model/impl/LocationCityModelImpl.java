/*
 * Finds the device's city with the Baidu location client and hands the name to a LocationCityBack.
 * getLocationCityName stores the context and callback, then starts the shared client, which
 * reports to onReceiveLocation on this same object.
 */
package com.quarinex.ui.home.model.impl;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quarinex.R;
import com.quarinex.ui.home.model.ILocationCityModel;
import com.quarinex.ui.home.model.LocationCityBack;
import com.quarinex.utils.UIUtils;

public class LocationCityModelImpl implements ILocationCityModel, BDLocationListener {

    /**
     * Created on first use and kept for later calls, so its options and listener registration
     * happen only once.
     */
    private LocationClient locationClient = null;
    private Context mContext;
    private LocationCityBack mLocationCityBack;

    @Override
    public void getLocationCityName(Context context, LocationCityBack locationCityBack) {
        mContext = context;
        mLocationCityBack = locationCityBack;
        loadLocation();//定位
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A missing location or an empty city yields the str_location fallback string; the client
        // keeps running in that case, so the callback may be called again on later fixes.
        if (bdLocation != null) {
            if (bdLocation.getCity() == null || bdLocation.getCity().equals("")) {
                mLocationCityBack.getCityName(UIUtils.getString(R.string.str_location));
            } else {
                // The client is stopped only once a real city name arrives, which ends the 2000 ms
                // repeat.
                locationClient.stop();
                mLocationCityBack.getCityName(bdLocation.getCity());
            }

        } else {
            mLocationCityBack.getCityName(UIUtils.getString(R.string.str_location));
        }
    }

    /**
     * 定位
     */
    private void loadLocation() {
        if (null == locationClient) {
            //声明LocationClient类
            locationClient = new LocationClient(mContext);
            //注册监听函数
            locationClient.registerLocationListener(this);
            //定位参数
            LocationClientOption option = new LocationClientOption();
            option.setAddrType("all");//返回的定位结果包含地址信息
            option.setOpenGps(true);
            option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
            option.setScanSpan(2000);//设置发起定位请求的间隔时间为2000ms
            locationClient.setLocOption(option);
        }
        locationClient.start();
        locationClient.requestLocation();
    }
}
