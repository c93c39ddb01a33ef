/*
 * Plain mutable bean for one search entry: an entry id, an owner id, an Object-typed uuid, the
 * search text and a long time. All values are stored as given, with no checks.
 */
package com.quarinex.data;

public class SearchRecordData {
    /**
     * searchHistoryId : 1
     * userId : 1
     * uuid : null
     * searchWord : 搜索词语搜索词语
     */

    private int searchHistoryId;
    private int userId;
    /**
     * Object-typed, so readers must check its runtime type before casting.
     */
    private Object uuid;
    private String searchWord;
    /**
     * A long that the sample above leaves out. When unset, it reads 0.
     */
    private long searchTime;

    public int getSearchHistoryId() {
        return searchHistoryId;
    }

    public void setSearchHistoryId(int searchHistoryId) {
        this.searchHistoryId = searchHistoryId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Object getUuid() {
        return uuid;
    }

    public void setUuid(Object uuid) {
        this.uuid = uuid;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
