/*
 * Carries three int status values that can be set together through the three-argument constructor
 * or one at a time through the setters.
 */
package com.quarinex.data;

public class CountEventData {
    int collCountStatus;
    int subCountStatus;
    int browseCountStatus;

    /**
     * Leaves all three values at the int default of 0.
     */
    public CountEventData() {
    }

    /**
     * The arguments go in the order coll, sub, browse. All three are int, so a swapped pair still
     * compiles.
     */
    public CountEventData(int collCountStatus, int subCountStatus, int browseCountStatus) {
        this.collCountStatus = collCountStatus;
        this.subCountStatus = subCountStatus;
        this.browseCountStatus = browseCountStatus;
    }

    public int getCollCountStatus() {
        return collCountStatus;
    }

    public void setCollCountStatus(int collCountStatus) {
        this.collCountStatus = collCountStatus;
    }

    public int getSubCountStatus() {
        return subCountStatus;
    }

    public void setSubCountStatus(int subCountStatus) {
        this.subCountStatus = subCountStatus;
    }

    public int getBrowseCountStatus() {
        return browseCountStatus;
    }

    public void setBrowseCountStatus(int browseCountStatus) {
        this.browseCountStatus = browseCountStatus;
    }
}
