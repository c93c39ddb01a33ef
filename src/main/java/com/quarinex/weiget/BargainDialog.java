/*
 * Builds a centered bargaining dialog from one inflated layout. Its child views are looked up once
 * in the constructor, so the setters and getters work even before the dialog is shown. The input
 * field takes decimal numbers, and a filter rewrites a lone leading point and limits the decimals.
 * Window sizing is deferred to onCreate, which runs on first show. Callers attach click handlers
 * to the views returned by getOk, getCancal and the other getters, and read the typed amount with
 * getEdtValue.
 */
package com.quarinex.weiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinex.R;

public class BargainDialog extends Dialog {
    /**
     * Inflated without a parent and kept until init hands it to setContentView; every findViewById
     * lookup runs against it rather than the window.
     */
    private final View view;
    private Context context;
    private TextView mTvOk, mTvCancal, mTvBossValue, mTvAvg, mTvAvgValue;
    private EditText mEdtInput;
    private TextView mTvTitle,mTvSuperOldPrice;


    public BargainDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_bargain, null);
        mTvOk = (TextView) view.findViewById(R.id.tv_baragain_dialog_ok);
        mTvCancal = (TextView) view.findViewById(R.id.tv_baragain_dialog_cancal);
        mTvBossValue = (TextView) view.findViewById(R.id.tv_baragain_dialog_boss_value);
        mEdtInput = (EditText) view.findViewById(R.id.edt_baragain_dialog_input);
        mTvTitle = (TextView) view.findViewById(R.id.tv_baragain_dialog_title);
        mTvAvg = (TextView) view.findViewById(R.id.tv_baragain_dialog_avg);
        mTvAvgValue = (TextView) view.findViewById(R.id.tv_baragain_dialog_avg_value);
        mTvSuperOldPrice = (TextView) view.findViewById(R.id.tv_baragain_dialog_super_old_price);
        mEdtInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A leading "." becomes "0."; at most two digits are accepted after the decimal point
        mEdtInput.setFilters(new InputFilter[]{new InputFilter() {
            // Returning null keeps the typed text, "" drops it, and any other value replaces it;
            // the field keeps the digit and point input type set just above.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Only a "." typed into an empty field reaches the else branch; any other input,
                // including a point when text already exists, goes through the decimal check.
                if (!source.equals(".") || dest.toString().length() != 0) {

                    if (dest.toString().contains(".")) {

                        int index = dest.toString().indexOf(".");

                        // The substring counts the point and everything after it: for "3.25" the
                        // index is 1, the substring is ".25" and the length is 3, so typing at
                        // position 4 is dropped while typing at position 0 gives "13.25".
                        int length = dest.toString().substring(index).length();
                        // With two decimals present, a digit typed after the point is dropped;
                        // the digits before it can still be edited.
                        if (length == 3 && dstart > index) {

                            return "";
                        }
                    }

                    return null;
                }


                else {
                    return "0.";

                }

            }
        }});

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

        // Runs from onCreate, so the window already exists; its attributes are fetched, changed
        // and written back with setAttributes.
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The cast truncates: a 1080-pixel-wide screen gives a width of 864.
        params.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Touches outside the dialog leave it open, so the user must use the dialog's own buttons
        // or the back key.
        setCanceledOnTouchOutside(false);
    }

    public void setmTvBossValue(String name) {
        mTvBossValue.setText(name);
    }


    public void setmTvAvgValue(String name) {
        mTvAvgValue.setText(name);
    }



    /**
     * Surrounding spaces are removed, and the result can be empty or end in a point such as "5.",
     * because the filter does not require digits after the point.
     */
    public String getEdtValue() {
        return mEdtInput.getText().toString().trim();
    }

    public View getSuperOldPrice() {
        return mTvSuperOldPrice;
    }




    public View getOk() {
        return mTvOk;
    }

    public View getCancal() {
        return mTvCancal;
    }
    public View getAvg() {
        return mTvAvg;
    }
    public View getAvgValue() {
        return mTvAvgValue;
    }

    public TextView getmTvTitle() {
        return mTvTitle;
    }

    public EditText getEdtInput() {
        return mEdtInput;
    }

}
