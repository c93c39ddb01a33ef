package com.quarinex.data;

/**
 * Sticky event carrying a search word from the search page to the buy page.
 */
public class SearchEventBus {
    /**
     * Neither field can change after construction, so the sticky event keeps the word it was
     * posted with.
     */
    private String key;
    private String values;

    public SearchEventBus(String key, String values) {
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
