/*
 * Holds one bargain row and its nested machine with plain getters and setters. The outer row keeps
 * the machine id and the user's figures, and MachineDtoBean keeps the machine's listing fields.
 */
package com.quarinex.data;

/**
 * Bargain row; myprice is the user's offer in yuan, isFrist is set by the list only.
 */
public class BargainData {
    private int machineId;
    private int myprice;
    private int bargainNum;
    /**
     * Null until set, so readers of the nested fields must check it first.
     */
    private MachineDtoBean machineDto;
    /**
     * A boolean property named frist, so its accessors are isFrist() and setFrist().
     */
    private boolean isFrist;

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public int getMyprice() {
        return myprice;
    }

    public void setMyprice(int myprice) {
        this.myprice = myprice;
    }

    public int getBargainNum() {
        return bargainNum;
    }

    public void setBargainNum(int bargainNum) {
        this.bargainNum = bargainNum;
    }

    public MachineDtoBean getMachineDto() {
        return machineDto;
    }

    public void setMachineDto(MachineDtoBean machineDto) {
        this.machineDto = machineDto;
    }

    public boolean isFrist() {
        return isFrist;
    }

    public void setFrist(boolean isFrist) {
        this.isFrist = isFrist;
    }

    public static class MachineDtoBean {
        private int status;
        private int haveToolMagazine;
        private String indexPhoto;
        private String oneTitle;
        private int prePrice;
        private int avgBargain;
        /**
         * A long here, while BrowseData holds the field of the same name as a String, so the two
         * cannot share one formatting path without a conversion.
         */
        private long year;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getHaveToolMagazine() {
            return haveToolMagazine;
        }

        public void setHaveToolMagazine(int haveToolMagazine) {
            this.haveToolMagazine = haveToolMagazine;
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

        public int getPrePrice() {
            return prePrice;
        }

        public void setPrePrice(int prePrice) {
            this.prePrice = prePrice;
        }

        public int getAvgBargain() {
            return avgBargain;
        }

        public void setAvgBargain(int avgBargain) {
            this.avgBargain = avgBargain;
        }

        public long getYear() {
            return year;
        }

        public void setYear(long year) {
            this.year = year;
        }
    }
}
