/*
 * Stateless static helpers. isOpenNetwork, getVersionName and checkUpdate read the context from
 * UIUtils, so UIUtils.init must have run before they are called.
 */
package com.quarinex.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Text, network, phone and version helpers used across the screens.
 */
public class Utils {

    /**
     * True for null, blank, and the text "null" that "" + null gives.
     */
    public static boolean stringisNull(String s) {
        // For example, " null " trims to "null" and so counts as empty.
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    public static boolean isOpenNetwork() {
        ConnectivityManager cm = (ConnectivityManager) UIUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, which is reported as offline.
        return info != null && info.isConnected();
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
        // start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Formats a millisecond timestamp; text that is not a number gives "".
     */
    public static String timeStampToDate(String timeStamp, String pattern) {
        try {
            // Leading and trailing spaces are trimmed first. A null timeStamp
            // (NullPointerException), non-numeric text (NumberFormatException) and an invalid
            // pattern (IllegalArgumentException) are all RuntimeExceptions, so each returns "".
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(timeStamp.trim())));
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static boolean isMobileNO(String mobile) {
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. "13000000000"
        // passes, while "12000000000" and any 10- or 12-digit string fail.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // Compares full class names exactly, so callers must pass the fully qualified service
            // class name.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // Falls back to "1.0" when the package info cannot be read.
        return info == null ? "1.0" : info.versionName;
    }

    /**
     * True when the server's version code is newer than the installed one.
     */
    public static boolean checkUpdate(int versionNumber) {
        PackageInfo info = getPackageInfo();
        // For example, an installed code of 5 with a server code of 6 gives true, while an equal
        // code or missing package info gives false.
        return info != null && versionNumber > info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return UIUtils.getContext().getPackageManager().getPackageInfo(UIUtils.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
