package com.quarinex.data;

/**
 * Sticky event carrying a home shortcut to the buy page; key is "price" or "year".
 */
public class EventBusBuyData {
    /**
     * Only "price" and "year" are meant; the class itself does not check the key.
     */
    private String key;
    private String values;

    public EventBusBuyData(String key, String values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public String getValues() {
        return values;
    }
}
