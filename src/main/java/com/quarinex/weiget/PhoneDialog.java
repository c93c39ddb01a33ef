/*
 * Builds a centered call dialog whose content text is the phone number. Cancel only closes it. OK
 * closes it and then passes the trimmed content text to Utils.callPhone when Utils.stringisNull
 * reports it as not empty. Views are looked up in the constructor so the title and content can be
 * set before show, and onCreate sizes the window to 70% of the screen width.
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
import com.quarinex.utils.Utils;

public class PhoneDialog extends Dialog {
    private final View view;
    private Context context;
    private TextView mTvContent, mTvOk,mTvCancel;
    private TextView mTvTitle;


    public PhoneDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_phone, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_dialog_phone_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_dialog_phone_content);
        mTvCancel = (TextView) view.findViewById(R.id.tv_dialog_phone_cancel);
        mTvOk = (TextView) view.findViewById(R.id.tv_dialog_phone_ok);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Wired in init, which runs on first show, so both buttons act only after the dialog has
        // been shown.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the dialog closes even when no call is made.
                dismiss();
                // The number is read from the view at tap time, so the value passed to
                // setmTvContent is what gets dialed.
                if(!Utils.stringisNull(mTvContent.getText().toString().trim())){
                    Utils.callPhone(context,mTvContent.getText().toString().trim());
                }
            }
        });
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // A 1080-pixel screen gives 756 pixels.
        params.width = (int) (d.widthPixels * 0.7); // 宽度设置为屏幕的0.7
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
    }

    public void setmTvTitle(String name) {
        mTvTitle.setText(name);
    }

    public void setmTvContent(String name) {
        mTvContent.setText(name);
    }

    public void setmTvOk(String ok) {
        mTvOk.setText(ok);
    }

    public TextView getmTvTitle() {
        return mTvTitle;
    }

    public View getmTvContent() {
        return mTvContent;
    }

    public void setOnClickListening(OnClickListening onClickListening) {
        mOnClickListening = onClickListening;
    }

    public interface OnClickListening {
        void onClick();
    }

    private OnClickListening mOnClickListening;
}
