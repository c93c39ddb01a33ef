package com.quarinex.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public class KeyBoardTool {

    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to the window whose keyboard
        // is open.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Called before the view's dialog is shown, so the keyboard opens a little later, once the
     * view can take the focus.
     */
    public static void ShowKeyboard(final View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus comes first, because showSoftInput acts on the focused view.
                v.requestFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT does not force the keyboard, so the system may still keep it
                // hidden.
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }
}
