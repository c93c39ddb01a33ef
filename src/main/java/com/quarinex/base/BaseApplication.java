package com.quarinex.base;

import android.app.Application;

import com.quarinex.utils.UIUtils;

/**
 * The app's Application: hands its context to UIUtils, which SpUtil, HttpNet, ToastUtils and the
 * rest read before any screen exists.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Hands this Application over once, before any activity's onCreate can read it.
        UIUtils.init(this);
    }
}
