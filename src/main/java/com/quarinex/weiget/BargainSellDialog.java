/*
 * Builds a centered single-input sale dialog from one inflated layout, with views looked up once
 * in the constructor. The decimal input uses the same filter as the bargaining dialog: a lone
 * leading point becomes "0." and input stops at two decimals. Callers set the title and cancel
 * text, attach handlers to the OK and cancel views, and can reach the input row through getLl to
 * show or hide it. Window sizing happens in onCreate, and unlike the bargaining dialog, a touch
 * outside closes it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.R;

public class BargainSellDialog extends Dialog {
    private final View view;
    private Context context;
    private TextView mTvOk, mTvCancal;
    private EditText mEdtInput;
    private TextView mTvTitle;
    private LinearLayout mLlinput;


    public BargainSellDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_bargain_sell, null);
        mTvOk = (TextView) view.findViewById(R.id.tv_baragain_sell_dialog_ok);
        mTvCancal = (TextView) view.findViewById(R.id.tv_baragain_sell_dialog_cancal);
        mEdtInput = (EditText) view.findViewById(R.id.edt_baragain_sell_dialog_input);
        mEdtInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mTvTitle = (TextView) view.findViewById(R.id.tv_baragain_sell_dialog_title);
        mLlinput = (LinearLayout) view.findViewById(R.id.ll_baragain_sell_dialog_input);

        mEdtInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A leading "." becomes "0."; at most two digits are accepted after the decimal point
        mEdtInput.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Only a "." typed into an empty field skips this branch and is replaced by "0.";
                // any other input goes through the decimal check below.
                if (!source.equals(".") || dest.toString().length() != 0) {

                    if (dest.toString().contains(".")) {

                        int index = dest.toString().indexOf(".");

                        // The substring length counts the point plus its decimals: for "12.50" the
                        // index is 2 and ".50" gives 3, so any insertion after the point is
                        // blocked.
                        int length = dest.toString().substring(index).length();
                        // With two decimals present, an insertion after the point returns "",
                        // which drops the typed characters.
                        if (length == 3 && dstart > index) {

                            return "";
                        }
                    }

                    // Null keeps the input unchanged, so digits before the point and a first or
                    // second decimal are accepted.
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

        // The view inflated in the constructor becomes the content here, which is why the getters
        // already work before show.
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The width is cut to an int: on a 720-pixel screen it is 576 pixels.
        params.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Unlike the bargaining dialog, a touch outside cancels this dialog.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Returns the trimmed text, which may be empty or end in a bare point such as "7.".
     */
    public String getEdtValue() {
        return mEdtInput.getText().toString().trim();
    }

    public View getOk() {
        return mTvOk;
    }

    public View getCancal() {
        return mTvCancal;
    }


    public void setmTvCancal(String text) {
        mTvCancal.setText(text);
    }

    private void setmTvOk(String tvOk) {
        mTvOk.setText(tvOk);
    }

    public void settmTitle(String text) {
        mTvTitle.setText(text);
    }

    public TextView getmTvTitle() {
        return mTvTitle;
    }

    /**
     * Returned as a plain View so callers can change its visibility without depending on its
     * layout type.
     */
    public View getLl() {
        return mLlinput;
    }


}
