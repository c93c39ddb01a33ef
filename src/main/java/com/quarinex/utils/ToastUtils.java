package com.quarinex.utils;

import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts on the application context.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        // Needs UIUtils.init first. The application context keeps the toast from holding on to a
        // screen.
        Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast in the middle of the screen, shown for the given duration.
     */
    public static void showToastCenter(String msg, int duration) {
        // duration should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast toast = Toast.makeText(UIUtils.getContext(), msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
