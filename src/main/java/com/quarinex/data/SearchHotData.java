/*
 * Holds a single word; it stays null until setSearchWord is called, and the setter stores any
 * value unchecked.
 */
package com.quarinex.data;

/**
 * Hot search word from /search/hot.
 */
public class SearchHotData {
    private String searchWord;

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }
}
