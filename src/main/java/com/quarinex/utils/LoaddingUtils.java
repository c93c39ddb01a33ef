/*
 * Starts and stops the frame animation of a loading indicator found by id, either in an activity's
 * layout or under a fragment's root view. One of the two start methods must run before stop, since
 * stop uses the views and animation they look up.
 */
package com.quarinex.utils;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.R;

public class LoaddingUtils {
    private  AppCompatActivity mContext;
    private LinearLayout mLlLoadding;
    private ImageView mIvLoadding;
    private AnimationDrawable animation;

    public LoaddingUtils(AppCompatActivity mContext) {
        this.mContext = mContext;
    }

    public LoaddingUtils() {
    }

    public void start() {
        mLlLoadding = (LinearLayout) mContext.findViewById(R.id.ll_dialog_loading);
        mIvLoadding = (ImageView) mContext.findViewById(R.id.iv_dialog_loading);
        // The image's drawable must be an AnimationDrawable, or this cast fails.
        animation = (AnimationDrawable) mIvLoadding.getDrawable();
        animation.start();
    }

    public void startInFragment(View view) {
        mLlLoadding = (LinearLayout) view.findViewById(R.id.ll_dialog_loading);
        mIvLoadding = (ImageView) view.findViewById(R.id.iv_dialog_loading);
        animation = (AnimationDrawable) mIvLoadding.getDrawable();
        animation.start();
    }

    public void stop() {
        animation.stop();
        mLlLoadding.setVisibility(View.GONE);
    }
}
