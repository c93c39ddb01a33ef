/*
 * A plain bean with one getter and setter per field and no logic, and its setters store values
 * unchecked. The descriptive fields are strings, while year is a long and speed, dis and the price
 * fields are ints, so unset fields read null or 0 respectively.
 */
package com.quarinex.data;

/**
 * Main information of one machine from /machine/detail; year is a millisecond timestamp, prices are in yuan.
 */
public class QuariNexMainInfoData {
    private String machineNo;
    private String transfer;
    private String area;
    private String type;
    private String trip;
    private String system;
    private String brand;
    private String guide;
    /**
     * photos is one String, not a list, and this class never splits it, so callers that need
     * separate entries must derive them themselves.
     */
    private String photos;
    private String oneTitle;
    /**
     * labels is also a single unsplit String and is null until set.
     */
    private String labels;
    /**
     * A long because millisecond timestamps outgrow int: 1,500,000,000,000 is far above
     * Integer.MAX_VALUE, 2,147,483,647. Utils.timeStampToDate takes it as text, for example
     * String.valueOf(getYear()) together with a date pattern.
     */
    private long year;
    private int haveToolMagazine;
    private int speed;
    private int dis;
    /**
     * Prices are ints, so they hold whole units only and top out at 2,147,483,647.
     */
    private int prePrice;
    private int origPrice;
    private int avgBargain;
    private int referPrice;

    public String getMachineNo() {
        return machineNo;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTrip() {
        return trip;
    }

    public void setTrip(String trip) {
        this.trip = trip;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getOneTitle() {
        return oneTitle;
    }

    public void setOneTitle(String oneTitle) {
        this.oneTitle = oneTitle;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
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

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getDis() {
        return dis;
    }

    public void setDis(int dis) {
        this.dis = dis;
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

    public int getAvgBargain() {
        return avgBargain;
    }

    public void setAvgBargain(int avgBargain) {
        this.avgBargain = avgBargain;
    }

    public int getReferPrice() {
        return referPrice;
    }

    public void setReferPrice(int referPrice) {
        this.referPrice = referPrice;
    }
}
