/*
 * Callback through which a located city name, or a fallback string, is delivered.
 */
package com.quarinex.ui.home.model;

public interface LocationCityBack {
    void getCityName(String cityName);
}
