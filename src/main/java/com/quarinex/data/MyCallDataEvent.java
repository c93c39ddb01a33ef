package com.quarinex.data;

/**
 * Collection change from the details page: 0 unchanged, 1 collected, 2 cancelled.
 */
public class MyCallDataEvent {
    /**
     * Named position but holds the change code 0, 1 or 2, not a list index.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
