package com.quarinex.data;

/**
 * Home page advertisement; advPhoto is the image URL.
 */
public class HomeAdvData {
    /**
     * An empty URL shown through ViewHolder.setImage falls back to the default image.
     */
    private String advPhoto;

    public String getAdvPhoto() {
        return advPhoto;
    }

    public void setAdvPhoto(String advPhoto) {
        this.advPhoto = advPhoto;
    }
}
