/*
 * A plain bean with a getter and setter per field and no validation. It carries the same fields as
 * MySubListData.MachineDtoBean, except that it has labels where that class has status.
 */
package com.quarinex.data;

/**
 * Machine row of the home and buy lists; year is a millisecond timestamp, prices are in yuan.
 */
public class RecommendationData {
    private int machineId;
    private String indexPhoto;
    private String oneTitle;
    private long year;
    private int haveToolMagazine;
    private int prePrice;
    private int origPrice;
    /**
     * One unsplit String that stays null until setLabels is called.
     */
    private String labels;

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public String getIndexPhoto() {
        return indexPhoto;
    }

    public void setIndexPhoto(String indexPhoto) {
        this.indexPhoto = indexPhoto;
    }

    public String getOneTitle() {
        return oneTitle;
    }

    public void setOneTitle(String oneTitle) {
        this.oneTitle = oneTitle;
    }

    public long getYear() {
        return year;
    }

    public void setYear(long year) {
        this.year = year;
    }

    public int getHaveToolMagazine() {
        return haveToolMagazine;
    }

    public void setHaveToolMagazine(int haveToolMagazine) {
        this.haveToolMagazine = haveToolMagazine;
    }

    public int getPrePrice() {
        return prePrice;
    }

    public void setPrePrice(int prePrice) {
        this.prePrice = prePrice;
    }

    public int getOrigPrice() {
        return origPrice;
    }

    public void setOrigPrice(int origPrice) {
        this.origPrice = origPrice;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }
}
