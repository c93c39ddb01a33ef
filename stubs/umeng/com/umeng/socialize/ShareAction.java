// A stand-in for the Umeng share SDK (com.umeng.socialize), written for this app: records shares instead of sending them.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * share() keeps what would be shared (read it with {@link #lastShared()}) and answers the
 * listener's onResult(platform) on the main thread, as the service does for a share that went
 * through.
 */
public class ShareAction {

    private static volatile Shared sLastShared;

    private SHARE_MEDIA mPlatform;
    private String mText;
    private String mTitle;
    private UMImage mImage;
    private String mTargetUrl;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        // Nothing is sent, and onError and onCancel are never called; the Umeng SDK opens the
        // platform and can report either.
        sLastShared = new Shared(mPlatform, mText, mTitle,
                mImage != null ? mImage.getUrl() : null,
                mImage != null ? mImage.getResId() : 0,
                mTargetUrl);
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(platform);
                }
            });
        }
    }

    /** The most recent share, or null if nothing has been shared yet. */
    public static Shared lastShared() {
        return sLastShared;
    }

    /** What one share() sent. */
    public static final class Shared {
        public final SHARE_MEDIA platform;
        public final String text;
        public final String title;
        /** The image URL, or null when the image is a resource. */
        public final String imageUrl;
        /** The image resource id, or 0 when the image is a URL. */
        public final int imageResId;
        public final String targetUrl;

        Shared(SHARE_MEDIA platform, String text, String title, String imageUrl, int imageResId, String targetUrl) {
            this.platform = platform;
            this.text = text;
            this.title = title;
            this.imageUrl = imageUrl;
            this.imageResId = imageResId;
            this.targetUrl = targetUrl;
        }
    }
}
