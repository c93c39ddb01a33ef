/*
 * Builds a centered confirm dialog with a title, an OK view and a cancel view, inflated and looked
 * up once in the constructor. Callers set the title through getmTvTitle and attach their own
 * handlers to the views from getOk and getCancal, since the dialog wires none itself. onCreate
 * sizes the window to 80% of the screen width and lets a touch outside cancel it.
 */
package com.quarinex.weiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarinex.R;

public class SubDeleteDialog extends Dialog {
    private final View view;
    private Context context;
    private TextView mTvOk, mTvCancal;

    private TextView mTvTitle;


    public SubDeleteDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_sub_delete, null);
        mTvOk = (TextView) view.findViewById(R.id.tv_dialog_sub_ok);
        mTvCancal = (TextView) view.findViewById(R.id.tv_dialog_sub_cancal);
        mTvTitle = (TextView) view.findViewById(R.id.tv_dialog_sub_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Runs from onCreate on first show; because no handlers are set here, the OK and cancel views
     * do nothing until a caller adds listeners.
     */
    private void init() {

        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // On a 1080-pixel screen the width is 864 pixels.
        params.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // A touch outside cancels the dialog, just like the cancel view would if a caller
        // dismisses there.
        setCanceledOnTouchOutside(true);
    }

    public View getOk() {
        return mTvOk;
    }

    public View getCancal() {
        return mTvCancal;
    }

    public TextView getmTvTitle() {
        return mTvTitle;
    }


}
