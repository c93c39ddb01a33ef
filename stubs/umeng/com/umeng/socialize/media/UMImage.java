// A stand-in for the Umeng share SDK (com.umeng.socialize), written for this app: an image to share.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image given either by URL or by resource id.
 */
public class UMImage {

    private final String mUrl;
    private final int mResId;

    public UMImage(Context context, String url) {
        mUrl = url;
        mResId = 0;
    }

    public UMImage(Context context, int resId) {
        mUrl = null;
        mResId = resId;
    }

    /** The image URL, or null for a resource image. */
    public String getUrl() {
        return mUrl;
    }

    /** The image resource id, or 0 for a URL image. */
    public int getResId() {
        return mResId;
    }
}
