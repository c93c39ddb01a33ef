/*
 * Wraps Glide calls for the app: asynchronous loads into an ImageView from a URL or a resource, a
 * circular variant, and one blocking call that returns a Bitmap.
 */
package com.quarinex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.quarinex.weiget.CircleTransform;

public class ImageLoader {
    
    /**
     * 加载网络图片
     */
    public static void load(Context mContext, String url, ImageView iv, int imgId) {
        // The same drawable shows while loading and on failure; DiskCacheStrategy.ALL keeps both
        // the source and the resized result, so repeat loads of a URL can skip the network.
        Glide.with(mContext)
                .load(url)
                .error(imgId)   //  加载出错的图片
                .placeholder(imgId)    //加载中显示的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(iv);
    }

    /**
     * 加载资源图片
     */
    public static void load(Context mContext, int resId, ImageView iv) {
        Glide.with(mContext)
                .load(resId)
                .crossFade()
                .into(iv);
    }
    /**
     * 加载网络图片
     */
    public static Bitmap load(Context mContext, String url) {
        Bitmap imgbitmap = null;
        try {
            // get() blocks until decoding ends, so this overload must run off the main thread;
            // SIZE_ORIGINAL keeps the full size, and any failure is printed and yields null.
            imgbitmap = Glide.with(mContext)
                    .load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgbitmap;
    }


    /**
     * 加载本地图片并裁成圆形
     */
    public static void loadCircle(Context mContext, int resId, ImageView iv) {
        Glide.with(mContext)
                .load(resId)
                .crossFade()
                .transform(new CircleTransform(mContext))
                .into(iv);
    }
}
