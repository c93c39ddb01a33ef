/*
 * Registration screen: the user enters a phone number, a verification code and a password, and the
 * code button is enabled only after the presenter reports that an 11-character phone number is not
 * yet registered. A tap on the code button asks the presenter for a code; on success recordTime
 * runs a 60-second countdown on a Timer thread, and countDownHandler applies each remaining second
 * on the main thread. The presenter reads the inputs through getPhone, getCode and getPwd. A
 * successful registration triggers a login, whose result stores the user in SpUtil, posts "1" on
 * EventBus and replaces both start screens with MainActivity. initView unboxes mIsTwo, so initData
 * must already have run.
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
import com.quarinex.data.User;
import com.quarinex.ui.start.presenter.RegisterPresenter;
import com.quarinex.ui.start.view.RegisterView;
import com.quarinex.utils.ResourceUtil;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.ToastUtils;
import com.quarinex.weiget.CustomDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册页 包含点击获取验证码的倒计时
 */

public class RegisterActivity extends BaseNoToolBarActivity<RegisterView, RegisterPresenter> implements RegisterView, View.OnClickListener {
    private EditText mEdtCode;
    private EditText mEdtPhone;
    private EditText mEdtPwd;
    private Button mBtnReg;
    private Button mBtnRegToLogin;
    private TextView mTvAgreement;
    private TextView mTvCode;
    /**
     * Shared by the countdown task on the timer thread and by onDestroy; it is null whenever no
     * countdown is scheduled.
     */
    private Timer mTimer;
    /**
     * Taken from the "isTwo" extra; true shows the back arrow and hides the browse link, and false
     * does the opposite.
     */
    private Boolean mIsTwo;
    private TextView mTvStroll;
    private ImageView mIvBack;

    /**
     * Runs on the main thread and receives the seconds left in arg1 from recordTime. At 0 the code
     * button gets its original text and colour back and is enabled again; otherwise it shows the
     * remaining seconds and stays disabled.
     */
    Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                mTvCode.setText(ResourceUtil.resToStr(mContext, R.string.str_register_code));
                mTvCode.setEnabled(true);
                // The background is restored only at 0; during the countdown the grey colour set
                // by onGetCodeSuccess stays.
                mTvCode.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.theme_bg));
            } else {
                // For example, arg1 of 59 shows "59" followed by the time suffix string.
                mTvCode.setText(msg.arg1 + ResourceUtil.resToStr(mContext, R.string.str_register_pwd_time));
                mTvCode.setEnabled(false);
            }

        }
    };

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void fetchData() {

    }


    @Override
    protected int initLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        mEdtCode = (EditText) findViewById(R.id.edt_register_code);
        mEdtPhone = (EditText) findViewById(R.id.edt_register_Phone);
        mEdtPwd = (EditText) findViewById(R.id.edt_register_pwd);
        mBtnReg = (Button) findViewById(R.id.btn_register_register);
        mBtnRegToLogin = (Button) findViewById(R.id.btn_register_back);
        mTvAgreement = (TextView) findViewById(R.id.tv_register_agreement);
        mTvCode = (TextView) findViewById(R.id.tv_register_code);
        mTvStroll = (TextView) findViewById(R.id.tv_register_stroll);
        mIvBack = (ImageView) findViewById(R.id.iv_register_back);

        // Unboxing a null Boolean would throw here, so this relies on initData having set the
        // field.
        if (mIsTwo) {
            mIvBack.setVisibility(View.VISIBLE);
            mTvStroll.setVisibility(View.GONE);
        } else {
            mIvBack.setVisibility(View.GONE);
            mTvStroll.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        // Defaults to false when the launching intent carries no such extra.
        mIsTwo = getIntent().getBooleanExtra("isTwo", false);

    }

    @Override
    protected void initListener() {
        mBtnRegToLogin.setOnClickListener(this);
        mBtnReg.setOnClickListener(this);
        mTvCode.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);
        mTvStroll.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        //手机号输入文本监听事件
        mEdtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit disables the button first, so an earlier availability result never
                // carries over to a changed number; only onPhoneNonExistent enables it again.
                mTvCode.setEnabled(false);
                //手机号
                if (mEdtPhone.getText().toString().length() == 11) {
                    //验证用户名是否存在
                    mPresenter.checkPhone();
                } else {
                    // Any untrimmed length other than 11 (for example 10 or 12 characters) greys
                    // the button out without asking the presenter.
                    mTvCode.setEnabled(false);
                    mTvCode.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.titleline_or_frame));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    //注册成功
    @Override
    public void onSuccess() {
        // After registering, the presenter logs in, and the result comes back through onLoginSucc
        // or onLoginError.
        ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_success));
        //注册成功就去登录
        mPresenter.login();

    }

    //注册失败，验证码错误
    @Override
    public void onRegisterErr() {
        ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_error_code));
    }

    //注册失败
    @Override
    public void onError() {
        ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_error));

    }

    //手机号已经存在
    @Override
    public void onPhoneExistent() {
        // An existing number keeps the code button disabled and grey until the number is edited
        // and found free.
        mTvCode.setEnabled(false);
        mTvCode.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.titleline_or_frame));
        //自定义dialog
        final CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.setmTvTitle(ResourceUtil.resToStr(mContext, R.string.str_register_dialog_title));
        customDialog.setmTvContent(ResourceUtil.resToStr(mContext, R.string.str_register_dialog_content));
        customDialog.setmTvOk(ResourceUtil.resToStr(mContext, R.string.str_register_dialog_btn));
        customDialog.setOnClickListening(new CustomDialog.OnClickListening() {
            @Override
            public void onClick() {
                // The only action on the dialog closes it and leaves the user on this screen to
                // change the number.
                customDialog.dismiss();
            }
        });
        customDialog.show();


    }

    //手机号可用
    @Override
    public void onPhoneNonExistent() {
        mTvCode.setEnabled(true);
        mTvCode.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.theme_bg));
    }

    //获取验证码成功
    @Override
    public void onGetCodeSuccess() {
        // Stays disabled while the countdown runs; countDownHandler re-enables it when the count
        // reaches 0.
        mTvCode.setEnabled(false);
        mTvCode.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.titleline_or_frame));
        ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_code_succ));
        //开启定时器
        recordTime();

    }

    //获取验证码失败
    @Override
    public void onGetCodeError() {
        // On failure no countdown starts, so the button is usable at once and reads as a retry.
        mTvCode.setEnabled(true);
        mTvCode.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.theme_bg));
        mTvCode.setText(ResourceUtil.resToStr(mContext, R.string.str_register_code_again));
        ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_code_error));
    }


    //获取手机号
    @Override
    public String getPhone() {
        // These trimmed getters are the channel through which the presenter reads the form.
        return mEdtPhone.getText().toString().trim();
    }

    //获取code
    @Override
    public String getCode() {
        return mEdtCode.getText().toString().trim();
    }

    //获取pwd
    @Override
    public String getPwd() {
        return mEdtPwd.getText().toString().trim();
    }

    //登录成功
    @Override
    public void onLoginSucc(User user) {
        // SplashActivity reads "userName" against a default of "0" to decide between the main page
        // and the login page.
        SpUtil.getInstance().put("userName", user.getUserName());
        SpUtil.getInstance().put("userPhoto", user.getIcon());
        SpUtil.getInstance().put("userId", user.getUserId());
        EventBus.getDefault().post("1");

        //跳转到主页
        LoginActivity.instance.finish();
        // The login screen is closed through its static instance before MainActivity opens, and
        // this screen then finishes too, so neither remains open.
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        finish();
    }

    @Override
    public void onLoginError() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_stroll://随便看看
                // Browsing without an account follows the same exit as a successful login but
                // stores no user data.
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                LoginActivity.instance.finish();
                finish();
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.iv_register_back:
                // Closing with the slide-out animation returns to whichever screen launched this
                // one.
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                break;
            case R.id.tv_register_code:
                getCodeforNet();//获取验证码
                break;
            case R.id.tv_register_agreement://跳转到注册协议
                Intent registrationIntent = new Intent(mContext, RegistrationActivity.class);
                startActivity(registrationIntent);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.btn_register_register://注册
                register();
                break;
            case R.id.btn_register_back://返回登录
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                break;
        }
    }

    // 注册
    private void register() {
        // The phone check runs first, so when both fields are empty only the phone hint appears;
        // the password is not checked here.
        String phone = mEdtPhone.getText().toString().trim();
        String code = mEdtCode.getText().toString().trim();
        if (phone == null || "".equals(phone)) {
            ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_phone_hint));
        } else if (code == null || "".equals(code)) {
            ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_code_hint));
        } else {
            mPresenter.register();
        }


    }

    //获取验证码
    public void getCodeforNet() {
        // The button is disabled before validation, so on either rejected branch it stays disabled
        // until the watcher's availability check enables it again.
        mTvCode.setEnabled(false);
        mTvCode.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.titleline_or_frame));
        String phone = mEdtPhone.getText().toString().trim();
        if ("".equals(phone)) {
            ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_phone_hint));
        } else if (phone.length() < 11) {
            // Only lengths below 11 are rejected here; a longer number reaches the presenter.
            ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_phone_error));
        } else {
            mPresenter.getCode();

        }

    }


    /**
     * The task starts immediately and repeats every 1000 ms: run 1 sends 59 and run 60 sends 0,
     * which restores the button. Run 61 sees -1, then cancels and clears the timer, so the
     * countdown lasts about 60 seconds.
     */
    public void recordTime() {
        if (mTimer == null)
            mTimer = new Timer();
        TimerTask tt = new TimerTask() {
            private int in = 60;//总时间
            @Override
            public void run() {//每秒都会调用此方法
                in--;
                if (in < 0) {
                    // This runs on the timer thread; clearing the field lets the next recordTime
                    // call create a fresh Timer.
                    mTimer.cancel();// 定时器结束
                    mTimer = null;
                } else {
                    if (countDownHandler != null) {//通过Handler更新UI上的组件的状态
                        // The remaining seconds travel in arg1; what and arg2 are both 0.
                        countDownHandler.obtainMessage(0, in, 0).sendToTarget();
                    }
                }

            }
        };
        mTimer.schedule(tt, 0, 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-out animation as the in-screen back buttons.
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the task from posting countdown messages after the screen is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
