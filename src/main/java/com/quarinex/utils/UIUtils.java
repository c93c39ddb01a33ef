/*
 * init stores the application context once in a static field, and every other method reads that
 * field. init must therefore run before any of them, or they throw NullPointerException.
 */
package com.quarinex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

/**
 * Application context and resource helpers for code that has no screen at hand.
 */
public class UIUtils {
    private static Context sContext;

    public static void init(Context context) {
        // Storing the application context instead of the context passed in keeps an activity out
        // of this static field.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Resources getResources() {
        return sContext.getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(sContext, colorResId);
    }

    public static int dip2Px(int dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
