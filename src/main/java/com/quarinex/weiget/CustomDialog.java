/*
 * Builds a centered notice dialog with a title, a content text and one OK button, inflated and
 * looked up once in the constructor. The setters and getters can therefore be used before show.
 * When shown, onCreate sizes the window and wires OK to the listener passed to
 * setOnClickListening. The dialog never dismisses itself on OK, so closing it is left to that
 * listener or to the back key.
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

public class CustomDialog extends Dialog {
    private final View view;
    private Context context;
    private TextView mTvContent, mTvOk;
    private TextView mTvTitle;


    public CustomDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
        mTvContent = (TextView) view.findViewById(R.id.tv_dialog_comment_content);
        mTvOk = (TextView) view.findViewById(R.id.tv_dialog_comment_ok);
        mTvTitle = (TextView) view.findViewById(R.id.tv_dialog_comment_title);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // The listener field is read at click time, not at wiring time, so setOnClickListening may
        // be called before or after show, but it must be set before the user taps OK.
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mOnClickListening.onClick();
            }
        });
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Narrower than the other dialogs: a 1080-pixel screen gives 702 pixels.
        params.width = (int) (d.widthPixels * 0.65); // 宽度设置为屏幕的0.65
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

    public TextView getmTvContent() {
        return mTvContent;
    }

    public void setOnClickListening(OnClickListening onClickListening) {
        mOnClickListening = onClickListening;
    }

    public interface OnClickListening {
        void onClick();
    }

    /**
     * Holds the single callback for the OK button; each call to setOnClickListening replaces it.
     */
    private OnClickListening mOnClickListening;
}
