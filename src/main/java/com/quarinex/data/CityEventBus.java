package com.quarinex.data;

/**
 * Event carrying the city chosen on the home or buy page.
 */
public class CityEventBus {
    /**
     * Fixed at construction with no setter, so each choice needs a new event.
     */
    private String cityname;

    public CityEventBus(String cityname) {
        this.cityname = cityname;
    }

    public String getCityname() {
        return cityname;
    }
}
