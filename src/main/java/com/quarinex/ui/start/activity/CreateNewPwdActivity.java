/*
 * Final step of password recovery: it takes the phone and securityCode extras from ForgetActivity,
 * checks that the two typed passwords match, and asks the presenter to set the new password. On
 * success it asks the presenter to log in. onLoginSucc then saves the user's name, photo and id to
 * SpUtil, posts "1" on the default EventBus, closes LoginActivity.instance and this screen, and
 * opens MainActivity. getPhone, getCode and getPwd expose those inputs through CreateNewPwdView.
 */
package com.quarinex.ui.start.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.data.User;
import com.quarinex.ui.start.presenter.CreateNewPwdPresenter;
import com.quarinex.ui.start.view.CreateNewPwdView;
import com.quarinex.utils.ResourceUtil;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class CreateNewPwdActivity extends BaseNoToolBarActivity<CreateNewPwdView, CreateNewPwdPresenter> implements CreateNewPwdView, View.OnClickListener {

    private EditText mEdtPwd;
    private EditText mEdtPwdAgain;
    private Button mBtnOk;
    private ImageView mIvBack;
    private String mPhone = "";
    private String mCode = "";

    @Override
    protected CreateNewPwdPresenter initPresenter() {
        return new CreateNewPwdPresenter();
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_create_new_pwd;
    }

    @Override
    protected void initData() {
        // getStringExtra yields null when an extra is absent, which replaces the empty defaults;
        // ForgetActivity.onSuccess sets both keys.
        mPhone = getIntent().getStringExtra("phone");
        mCode = getIntent().getStringExtra("securityCode");
    }

    @Override
    protected void initView() {
        mEdtPwd = (EditText) findViewById(R.id.edt_newpwd_pwd);
        mEdtPwdAgain = (EditText) findViewById(R.id.edt_newpwd_pwd_again);
        mBtnOk = (Button) findViewById(R.id.btn_newpwd_ok);
        mIvBack = (ImageView) findViewById(R.id.iv_newpwd_back);
    }

    @Override
    protected void initListener() {
        mBtnOk.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onSuccess() {
        // A login follows the successful reset, so the user reaches MainActivity through
        // onLoginSucc.
        mPresenter.login();
        ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_newpwd_success));
    }

    @Override
    public void onError() {
        ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_newpwd_error));
    }

    @Override
    public String getPwd() {
        // Only the first field is read here; doOk has already required the second field to match
        // before setNewPwd runs.
        return mEdtPwd.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return mPhone;
    }

    @Override
    public void onLoginSucc(User user) {
        SpUtil.getInstance().put("userName", user.getUserName());
        SpUtil.getInstance().put("userPhoto", user.getIcon());
        // This is the userId that SellModelImpl later reads to choose between sending userId and
        // uuid.
        SpUtil.getInstance().put("userId", user.getUserId());
        EventBus.getDefault().post("1");
        // LoginActivity.instance and, below, this activity are both finished, which leaves
        // MainActivity in their place on the back stack.
        LoginActivity.instance.finish();
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        finish();
    }

    @Override
    public void onLoginError() {
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_newpwd_back:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                break;
            case R.id.btn_newpwd_ok:
                doOk();
                break;
        }
    }

    /**
     * The checks run in order, so only the first problem is shown: an empty first password, then
     * an empty second one, then a mismatch. For example, "abc" and "abd" give the mismatch toast.
     * Both values are trimmed, so " abc" and "abc" count as equal.
     */
    private void doOk() {
        String pwd1 = mEdtPwd.getText().toString().trim();
        String pwd2 = mEdtPwdAgain.getText().toString().trim();
        if (pwd1 == null || "".equals(pwd1)) {
            ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_pwd_one));
        } else if (pwd2 == null || "".equals(pwd2)) {
            ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_pwd_two));
        } else if (!pwd1.equals(pwd2)) {
            ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_register_pwd_diff));
        } else {
            mPresenter.setNewPwd();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }
}
