package com.quarinex.data;

/**
 * Option of the subscription form with its selected state.
 */
public class SubData {
    private String name;
    /**
     * The only state that changes after construction; name is fixed.
     */
    private boolean select;

    public SubData(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
