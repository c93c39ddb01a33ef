package com.quarinex.data;

/**
 * Option of a buy filter with its selected state.
 */
public class ScreeningData {
    private String title;
    /**
     * The only state that changes after construction; title is fixed.
     */
    private boolean select;

    public ScreeningData(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
