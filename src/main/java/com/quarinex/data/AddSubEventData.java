/*
 * Holds one boolean that is set at construction and can be changed through its setter. There is no
 * no-argument constructor, so every instance starts with an explicit value.
 */
package com.quarinex.data;

public class AddSubEventData {
    public AddSubEventData(boolean hasNewSub) {
        this.hasNewSub = hasNewSub;
    }

    boolean hasNewSub;

    public boolean isHasNewSub() {
        return hasNewSub;
    }

    public void setHasNewSub(boolean hasNewSub) {
        this.hasNewSub = hasNewSub;
    }
}
