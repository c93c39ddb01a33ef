/*
 * Builds a centered update prompt with a version line, a content text and OK and cancel views,
 * inflated and looked up once in the constructor. Callers fill in the text with the setters and
 * attach their own handlers to the views from getTvOk and getTvCancan. onCreate sizes the window
 * to 70% of the screen width and keeps the dialog open when the user touches outside it.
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

public class UpdateDialog extends Dialog {
    private final View view;
    private Context context;
    private TextView mTvContent, mTvOk, mTvCancal;
    private TextView mTvversion;


    public UpdateDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        mTvContent = (TextView) view.findViewById(R.id.tv_dialog_update_content);
        mTvOk = (TextView) view.findViewById(R.id.tv_dialog_update_ok);
        mTvCancal = (TextView) view.findViewById(R.id.tv_dialog_update_cancal);
        mTvversion = (TextView) view.findViewById(R.id.tv_dialog_update_version);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        params.width = (int) (d.widthPixels * 0.7); // 宽度设置为屏幕的0.7
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Touches outside do nothing, so the user has to answer through the buttons or the back
        // key.
        setCanceledOnTouchOutside(false);
    }


    public void setmTvContent(String name) {
        // Each two-character sequence of backslash then n becomes a real line break, so text
        // holding `Fix\nNew` shows on two lines.
        mTvContent.setText(name.replace("\\n","\n"));
    }

    public void setmTvVersion(String name) {
        mTvversion.setText(name);
    }

    /**
     * Returned as a plain View so callers can attach a click handler; the dialog adds none itself.
     */
    public View getTvCancan() {
        return mTvCancal;
    }


    public View getTvOk() {
        return mTvOk;
    }
}
