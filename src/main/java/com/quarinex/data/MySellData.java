/*
 * Holds one my-sell row with plain getters and setters and no derived values. Status, bargain
 * figures, closing price, counts and the listing's title, photo and machine id all sit flat on one
 * object, unlike the rows that nest their machine in MachineDtoBean.
 */
package com.quarinex.data;

/**
 * My-sell row; statusTime is a millisecond timestamp, prices are in yuan.
 */
public class MySellData {
    private int status;
    /**
     * A long, because a millisecond timestamp exceeds the int maximum of 2,147,483,647, which is
     * about 24.8 days of milliseconds.
     */
    private long statusTime;
    private int bargainTimes;
    /**
     * avgBargain, lowBargain and highBargain are stored separately and are not computed from one
     * another here; as an int, the average keeps no fraction.
     */
    private int avgBargain;
    private int lowBargain;
    private int highBargain;
    /**
     * Reads as 0 until set, so 0 cannot be told apart from a value that was never filled in.
     */
    private int closedPrice;
    private int browseNumber;
    private int collectNumber;
    private String oneTitle;
    private String indexPhoto;
    private int machineId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(long statusTime) {
        this.statusTime = statusTime;
    }

    public int getBargainTimes() {
        return bargainTimes;
    }

    public void setBargainTimes(int bargainTimes) {
        this.bargainTimes = bargainTimes;
    }

    public int getAvgBargain() {
        return avgBargain;
    }

    public void setAvgBargain(int avgBargain) {
        this.avgBargain = avgBargain;
    }

    public int getLowBargain() {
        return lowBargain;
    }

    public void setLowBargain(int lowBargain) {
        this.lowBargain = lowBargain;
    }

    public int getHighBargain() {
        return highBargain;
    }

    public void setHighBargain(int highBargain) {
        this.highBargain = highBargain;
    }

    public int getClosedPrice() {
        return closedPrice;
    }

    public void setClosedPrice(int closedPrice) {
        this.closedPrice = closedPrice;
    }

    public int getBrowseNumber() {
        return browseNumber;
    }

    public void setBrowseNumber(int browseNumber) {
        this.browseNumber = browseNumber;
    }

    public int getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(int collectNumber) {
        this.collectNumber = collectNumber;
    }

    public String getOneTitle() {
        return oneTitle;
    }

    public void setOneTitle(String oneTitle) {
        this.oneTitle = oneTitle;
    }

    public String getIndexPhoto() {
        return indexPhoto;
    }

    public void setIndexPhoto(String indexPhoto) {
        this.indexPhoto = indexPhoto;
    }

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }
}
