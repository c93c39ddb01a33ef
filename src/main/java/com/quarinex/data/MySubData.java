/*
 * Holds one subscription row: its own id, the filter fields, a new-message count and a list of
 * machine previews. Each preview is a MachineDtoBean that carries its own machineId. The class has
 * only plain getters and setters, and nothing here checks the filter values or relates them to
 * each other.
 */
package com.quarinex.data;

import java.util.List;

/**
 * Subscription row with its filters and up to three machine previews.
 */
public class MySubData {
    /**
     * The subscription's own id, separate from the machineId of each preview.
     */
    private int id;
    /**
     * Null until set and returned as the same list instance, so callers must check for null, and
     * changes made through the getter alter this object's list.
     */
    private List<MachineDtoBean> machineDto;
    private int newMessageNum;
    /**
     * machineArea and machineSystem are Strings, while machineTrip and haveToolMagazine are ints
     * whose unset value is 0.
     */
    private String machineArea;
    private String machineSystem;
    private int machineTrip;
    private int haveToolMagazine;
    /**
     * The price and year fields are four independent ints; nothing here relates a begin value to
     * its end value, and 0 is also their unset value.
     */
    private int beginPrice;
    private int endPrice;
    private int beginYear;
    private int endYear;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<MachineDtoBean> getMachineDto() {
        return machineDto;
    }

    public void setMachineDto(List<MachineDtoBean> machineDto) {
        this.machineDto = machineDto;
    }

    public int getNewMessageNum() {
        return newMessageNum;
    }

    public void setNewMessageNum(int newMessageNum) {
        this.newMessageNum = newMessageNum;
    }

    public String getMachineArea() {
        return machineArea;
    }

    public void setMachineArea(String machineArea) {
        this.machineArea = machineArea;
    }

    public String getMachineSystem() {
        return machineSystem;
    }

    public void setMachineSystem(String machineSystem) {
        this.machineSystem = machineSystem;
    }

    public int getMachineTrip() {
        return machineTrip;
    }

    public void setMachineTrip(int machineTrip) {
        this.machineTrip = machineTrip;
    }

    public int getHaveToolMagazine() {
        return haveToolMagazine;
    }

    public void setHaveToolMagazine(int haveToolMagazine) {
        this.haveToolMagazine = haveToolMagazine;
    }

    public int getBeginPrice() {
        return beginPrice;
    }

    public void setBeginPrice(int beginPrice) {
        this.beginPrice = beginPrice;
    }

    public int getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(int endPrice) {
        this.endPrice = endPrice;
    }

    public int getBeginYear() {
        return beginYear;
    }

    public void setBeginYear(int beginYear) {
        this.beginYear = beginYear;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public static class MachineDtoBean {
        private String indexPhoto;
        private String oneTitle;
        private int prePrice;
        private int origPrice;
        /**
         * A long, as in MyCollData and BargainData, while BrowseData holds year as a String.
         */
        private long year;
        private int haveToolMagazine;
        /**
         * Each preview carries its own machineId, because the outer row's id identifies the
         * subscription rather than a machine.
         */
        private int machineId;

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

        public int getMachineId() {
            return machineId;
        }

        public void setMachineId(int machineId) {
            this.machineId = machineId;
        }
    }
}
