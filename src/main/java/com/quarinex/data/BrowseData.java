/*
 * Holds one browse-history row with plain getters and setters. The machine id sits on the outer
 * row and the machine's listing fields sit in MachineDtoBean.
 */
package com.quarinex.data;

/**
 * Browse history row; the machine's year is read as a String (blank = no date).
 */
public class BrowseData {
    private int machineId;
    /**
     * Null until set; callers must check it before reading the nested fields.
     */
    private MachineDtoBean machineDto;

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public MachineDtoBean getMachineDto() {
        return machineDto;
    }

    public void setMachineDto(MachineDtoBean machineDto) {
        this.machineDto = machineDto;
    }

    public static class MachineDtoBean {
        private int status;
        private int prePrice;
        /**
         * prePrice and origPrice are ints, so unset values read as 0.
         */
        private int origPrice;
        /**
         * A String here, whereas BargainData, MyCollData and MySubData hold year as a long.
         */
        private String year;
        private int haveToolMagazine;
        /**
         * One String for all labels; this class does not split it.
         */
        private String labels;
        private String indexPhoto;
        private String oneTitle;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public int getHaveToolMagazine() {
            return haveToolMagazine;
        }

        public void setHaveToolMagazine(int haveToolMagazine) {
            this.haveToolMagazine = haveToolMagazine;
        }

        public String getLabels() {
            return labels;
        }

        public void setLabels(String labels) {
            this.labels = labels;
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
    }
}
