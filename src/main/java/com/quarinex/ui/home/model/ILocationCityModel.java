/*
 * Declares a request for the device's current city name, answered through LocationCityBack.
 */
package com.quarinex.ui.home.model;

import android.content.Context;

public interface ILocationCityModel {
    /**
     * 定位城市
     */
    void getLocationCityName(Context context, LocationCityBack locationCityBack);
}
