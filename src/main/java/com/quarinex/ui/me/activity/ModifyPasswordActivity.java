/*
 * Change-password form: doOk checks the three trimmed fields in order and shows a toast for the
 * first one that fails. When all pass it calls presenter.upDatePassword, which reads the old and
 * new values through getOldPwd and getNewPwd. onSuccess shows a toast and closes the screen;
 * onError shows a toast and keeps the form open so the old password can be re-entered.
 */
package com.quarinex.ui.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.ui.me.view.ModifyPasswordView;
import com.quarinex.ui.start.presenter.ModifyPasswordPresenter;
import com.quarinex.utils.ToastUtils;

public class ModifyPasswordActivity extends BaseNoToolBarActivity<ModifyPasswordView, ModifyPasswordPresenter>
implements ModifyPasswordView, View.OnClickListener {

    private Button mBtnOk;
    /**
     * The confirmation field has no getter; only doOk reads it, to compare it with the new
     * password.
     */
    private EditText mEdtOldPwd, mEdtPwdOne, mEdtPwdTwo;
    private ImageView mIvBack;

    @Override
    protected ModifyPasswordPresenter initPresenter() {
        return new ModifyPasswordPresenter();
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_modifypassword;
    }

    @Override
    protected void initView() {
        mBtnOk = (Button) findViewById(R.id.btn_modifypwd_ok);
        mEdtOldPwd = (EditText) findViewById(R.id.edt_modifypwd_oldpwd);
        mEdtPwdOne = (EditText) findViewById(R.id.edt_modifypwd_pwd);
        mEdtPwdTwo = (EditText) findViewById(R.id.edt_modifypwd_pwd_again);
        mIvBack = (ImageView) findViewById(R.id.iv_modifypwd_back);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mBtnOk.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public String getOldPwd() {
        return mEdtOldPwd.getText().toString().trim();
    }

    @Override
    public String getNewPwd() {
        return mEdtPwdOne.getText().toString().trim();
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast("密码修改成功");
        finish();
    }

    @Override
    public void onError() {
        ToastUtils.showToast("密码修改失败,请检查原密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_modifypwd_back:
                // The back icon finishes with the same slide-out animation that onBackPressed
                // plays.
                ModifyPasswordActivity.this.finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                break;
            case R.id.btn_modifypwd_ok:
                doOk();
                break;
        }
    }

    private void doOk() {
        // Order matters: with the old password empty only that toast is shown and the later fields
        // are not checked.
        if (getOldPwd() == null || "".equals(getOldPwd())) {
            ToastUtils.showToast("请输入原密码");
        } else if (getNewPwd() == null || "".equals(getNewPwd())) {
            ToastUtils.showToast("请输入新密码");
        } else if (mEdtPwdTwo.getText().toString().trim() == null || "".equals(mEdtPwdTwo.getText().toString().trim())) {
            ToastUtils.showToast("请再次输入新密码");
        } else if (!getNewPwd().equals(mEdtPwdTwo.getText().toString().trim())) {
            ToastUtils.showToast("您两次输入的密码不一致");
            mEdtPwdOne.setText("");
            mEdtPwdTwo.setText("");
        } else {
            mPresenter.upDatePassword();
        }
    }

    @Override
    public void onBackPressed() {
        // Adds the slide-out transition after the system back press closes the screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }
}
