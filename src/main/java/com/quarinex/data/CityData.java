package com.quarinex.data;

/**
 * City of the city list; cityFirstWord is its index letter.
 */
public class CityData {
    /**
     * Both fields stay null until set; there is no constructor.
     */
    private String cityName;
    private String cityFirstWord;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityFirstWord() {
        return cityFirstWord;
    }

    public void setCityFirstWord(String cityFirstWord) {
        this.cityFirstWord = cityFirstWord;
    }
}
