/*
 * Holds the five personal-page counters as plain ints with getters and setters and no logic;
 * counters that were never set read as 0.
 */
package com.quarinex.data;

/**
 * Counters of the personal page from /user/center.
 */
public class MeData {
    /**
     * The two new-message counters are separate fields from subNum and collectNum; nothing here
     * derives one from the other.
     */
    private int subNewMessage;
    private int collectNewMessage;
    private int collectNum;
    private int subNum;
    private int browNum;

    public int getSubNewMessage() {
        return subNewMessage;
    }

    public void setSubNewMessage(int subNewMessage) {
        this.subNewMessage = subNewMessage;
    }

    public int getCollectNewMessage() {
        return collectNewMessage;
    }

    public void setCollectNewMessage(int collectNewMessage) {
        this.collectNewMessage = collectNewMessage;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getSubNum() {
        return subNum;
    }

    public void setSubNum(int subNum) {
        this.subNum = subNum;
    }

    public int getBrowNum() {
        return browNum;
    }

    public void setBrowNum(int browNum) {
        this.browNum = browNum;
    }
}
