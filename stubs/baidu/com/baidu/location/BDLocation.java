// A stand-in for the Baidu location SDK (com.baidu.location), written for this app: one location report.
package com.baidu.location;

public class BDLocation {

    private final String mCity;

    /**
     * Holds only a city; the Baidu class also carries coordinates.
     */
    public BDLocation(String city) {
        mCity = city;
    }

    /** The city name with its trailing 市, e.g. 上海市. */
    public String getCity() {
        return mCity;
    }
}
