/*
 * Lets a registered user prove ownership of a phone number with a verification code before
 * choosing a new password. Typing an 11-character number triggers a registration check, and its
 * result enables or greys the code label. Tapping the label requests a code; on success, a Timer
 * counts down and updates the label through countDownHandler. The next button submits the phone
 * and code, and a successful check hands both to CreateNewPwdActivity as extras.
 */
package com.quarinex.ui.start.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.ui.start.presenter.ForgetPresenter;
import com.quarinex.ui.start.view.ForgetView;
import com.quarinex.utils.ResourceUtil;
import com.quarinex.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetActivity extends BaseNoToolBarActivity<ForgetView, ForgetPresenter> implements ForgetView, View.OnClickListener {

    private EditText mEdtCode;
    private EditText mEdtPhone;
    private Button mBtnNext;
    private TextView mTvCode;
    private ImageView mIvBack;
    private Timer mTimer; // 倒计时


    /**
     * This Handler is created on the main thread, so it binds to that thread's Looper and
     * handleMessage runs there, even though recordTime's TimerTask sends from the Timer thread.
     * arg1 carries the seconds left: 0 restores the get-code text and re-enables the label, and
     * any other value shows the number with the time suffix and keeps the label disabled.
     */
    Handler countDownHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.arg1 == 0) {
                mTvCode.setText(ResourceUtil.resToStr(mContext, R.string.str_register_code));
                mTvCode.setEnabled(true);
            } else {
                mTvCode.setText(msg.arg1 + ResourceUtil.resToStr(mContext, R.string.str_register_pwd_time));
                mTvCode.setEnabled(false);
            }

        }
    };

    @Override
    protected ForgetPresenter initPresenter() {
        return new ForgetPresenter();
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initView() {
        mEdtCode = (EditText) findViewById(R.id.edt_forget_code);
        mEdtPhone = (EditText) findViewById(R.id.edt_forget_Phone);
        mBtnNext = (Button) findViewById(R.id.btn_forget_next);
        mTvCode = (TextView) findViewById(R.id.tv_forget_code);
        mIvBack = (ImageView) findViewById(R.id.iv_forget_back);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mTvCode.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mEdtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit disables the label first, so it stays unusable until checkPhone
                // answers through onPhoneExistent.
                mTvCode.setEnabled(false);
                // 根据输入框输入的内容判断「获取验证码」功能按钮是否可用
                if (mEdtPhone.getText().toString().length() == 11) {
                    // The length test uses the untrimmed text, so exactly 11 characters, spaces
                    // included, trigger the check; any other length greys the label without a
                    // request.
                    mPresenter.checkPhone();
                } else {
                    mTvCode.setEnabled(false);
                    mTvCode.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.titleline_or_frame));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The phone and code travel as the "phone" and "securityCode" extras that
     * CreateNewPwdActivity.initData reads, and this screen finishes so it leaves the back stack.
     */
    @Override
    public void onSuccess() {
        ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_code_yz_succ));
        Intent intent = new Intent(mContext, CreateNewPwdActivity.class);
        intent.putExtra("phone", mEdtPhone.getText().toString().trim());
        intent.putExtra("securityCode", mEdtCode.getText().toString().trim());
        startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        finish();
    }

    @Override
    public void onError() {
        ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_error_code));
    }

    /**
     * The label becomes tappable, with the theme background, once the phone is reported as
     * registered; onPhoneNonExistent greys it and shows a toast instead.
     */
    @Override
    public void onPhoneExistent() {
        mTvCode.setEnabled(true);
        mTvCode.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.theme_bg));
    }

    @Override
    public void onPhoneNonExistent() {
        mTvCode.setEnabled(false);
        mTvCode.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.titleline_or_frame));
        ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_notreg));
    }

    /**
     * The label stays disabled while the countdown runs; countDownHandler re-enables it when the
     * count reaches 0.
     */
    @Override
    public void onGetCodeSuccess() {
        mTvCode.setEnabled(false);
        mTvCode.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.titleline_or_frame));
        ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_code_succ));
        recordTime();

    }

    /**
     * A failed request re-enables the label at once with the retry text, without any countdown.
     */
    @Override
    public void onGetCodeError() {
        mTvCode.setEnabled(true);
        mTvCode.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.theme_bg));
        mTvCode.setText(ResourceUtil.resToStr(mContext, R.string.str_register_code_again));
        ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_code_error));
    }

    @Override
    public String getPhone() {
        return mEdtPhone.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return mEdtCode.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_forget_back:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                break;
            case R.id.tv_forget_code:
                getCodeforNet();
                break;
            case R.id.btn_forget_next:
                next();
                break;
        }
    }

    /**
     * Each field only has to be non-empty after trimming; the phone is checked first, so an empty
     * phone hides an empty code.
     */
    private void next() {
        String phone = mEdtPhone.getText().toString().trim();
        String code = mEdtCode.getText().toString().trim();
        if (phone == null || "".equals(phone)) {
            ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_phone_hint));
        } else if (code == null || "".equals(code)) {
            ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_code_hint));
        } else {
            mPresenter.next();
        }
    }

    /**
     * The label is disabled before validation, so a rejected phone leaves it disabled until a
     * later edit re-runs the check. Trimmed phones shorter than 11 characters are rejected; longer
     * ones go on to presenter.getCode.
     */
    public void getCodeforNet() {
        mTvCode.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.titleline_or_frame));
        mTvCode.setEnabled(false);
        String phone = mEdtPhone.getText().toString().trim();
        if ("".equals(phone)) {
            ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_phone_hint));
        } else if (phone.length() < 11) {
            ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_phone_error));
        } else {
            mPresenter.getCode();
        }
    }

    /**
     * Worked timing: the task runs immediately and then every 1000 ms. in goes 59, 58 … 0, so the
     * label shows 59 down to 1 and resets at 0, about 59 seconds after the start. The 61st run,
     * with in at -1, cancels the timer.
     */
    public void recordTime() {
        // A countdown still running is stopped, so only the new one drives the label.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();

        TimerTask tt = new TimerTask() {
            // Each new TimerTask holds its own counter, so every countdown restarts from 60.
            private int in = 60;

            @Override
            public void run() {
                in--;
                // Past 0, the timer stops itself and clears the field, so a later recordTime or
                // onBackPressed finds null.
                if (in < 0) {
                    mTimer.cancel();
                    mTimer = null;
                } else {
                    if (countDownHandler != null) {
                        Message msg = countDownHandler.obtainMessage(0, in, 0);
                        msg.sendToTarget();
                    }
                }
            }
        };
        // The zero delay sends the first tick, 59, straight away, so the label changes as soon as
        // the code request succeeds.
        mTimer.schedule(tt, 0, 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
        // The timer is cancelled on Back, and in onDestroy for the other ways out.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
