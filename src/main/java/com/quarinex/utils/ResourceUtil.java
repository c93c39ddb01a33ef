/*
 * Two stateless wrappers that read a string or a colour resource through the context passed in;
 * ContextCompat.getColor resolves the colour through the one call across API levels.
 */
package com.quarinex.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Reads strings and colours from a given context.
 */
public class ResourceUtil {

    public static String resToStr(Context context, int stringResId) {
        return context.getResources().getString(stringResId);
    }

    public static int resToColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
