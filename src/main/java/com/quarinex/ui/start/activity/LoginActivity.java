/*
 * Drives the phone-and-password login screen as the view for LoginPresenter; the view hands it the
 * typed text and reports results through the callback methods. Those callbacks store data in
 * SpUtil, show toasts or dialogs, and navigate. On first fetch it asks for a uuid if none is
 * stored yet. Typing an 11-character phone number triggers a registration check, and an
 * unregistered number gets a dialog that clears the field. The mIsTwo intent flag chooses between
 * a mode stacked over another screen, with a back arrow and finish on success, and an entry mode,
 * with a stroll link and MainActivity on success.
 */
package com.quarinex.ui.start.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.data.QuariNexDetailCollectStatusEventBus;
import com.quarinex.data.User;
import com.quarinex.ui.start.presenter.LoginPresenter;
import com.quarinex.ui.start.view.LoginView;
import com.quarinex.utils.ResourceUtil;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.ToastUtils;
import com.quarinex.weiget.CustomDialog;

import org.greenrobot.eventbus.EventBus;

//登录页面
public class LoginActivity extends BaseNoToolBarActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener {
    private Button mBtnReg;//注册
    private Button mBtnLogin;//登录
    private EditText mEdtPhone;//手机号
    private EditText mEdtPwd;//密码
    private TextView mTvForget;//忘记密码
    private TextView mTvStroll;//四处逛逛
    private ImageView mIvBack;
    private String mPhone;
    private String mPwd;
    /**
     * Read from the "mIsTwo" extra in initData and defaults to false; it is a boxed Boolean, so
     * initData must have run before initView or onSuccess unbox it.
     */
    private Boolean mIsTwo;

    /**
     * Set to the newest instance in initView so code elsewhere can reach the live login screen; it
     * is never cleared here.
     */
    public static LoginActivity instance;


    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter();

    }

    @Override
    protected void fetchData() {
        //如果uuid为空，服务器返回一个唯一id
        if ("".equals(SpUtil.getInstance().get("uuid", ""))) {
            mPresenter.getUUId();
        }

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        instance = this;
        mBtnReg = findViewById(R.id.btn_login_register);
        mBtnLogin = findViewById(R.id.btn_login_login);
        mEdtPhone = findViewById(R.id.edt_login_Phone);
        mEdtPwd = findViewById(R.id.edt_login_pwd);
        mTvForget = findViewById(R.id.tv_login_forget);
        mTvStroll = findViewById(R.id.tv_login_stroll);
        mIvBack = findViewById(R.id.iv_login_back);
        // In the stacked mode the back arrow replaces the stroll link, because the stroll link
        // would open MainActivity on top of an existing screen.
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
        mIsTwo = getIntent().getBooleanExtra("mIsTwo",false);
    }

    @Override
    protected void initListener() {
        mBtnLogin.setOnClickListener(this);
        mBtnReg.setOnClickListener(this);
        mTvStroll.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        //监视是否注册
        mEdtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                 // Counts the raw, untrimmed field text, so the check fires each time the length
                 // becomes exactly 11. For example, it fires on typing the eleventh digit, and
                 // again if one digit is deleted and retyped.
                 if(mEdtPhone.getText().toString().length() == 11){
                     mPresenter.checkPhone();
                 }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public String getPhone() {
        return mEdtPhone.getText().toString().trim();
    }

    @Override
    public String getPassWord() {
        return mEdtPwd.getText().toString().trim();
    }

    @Override
    public void getUUIdSucc(String uuid) {
        SpUtil.getInstance().put("uuid", uuid);
    }

    @Override
    public void getUUIdError() {

    }

    @Override
    public void onPhoneExistent() {

    }

    @Override
    public void onPhoneNonExistent() {
        // Tells the user the number is not registered; confirming the dialog clears the phone
        // field.
        final CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.setmTvTitle("手机号未注册");
        customDialog.setmTvContent("此手机号未注册，请使用已注册号码");
        customDialog.setmTvOk(ResourceUtil.resToStr(mContext, R.string.str_register_dialog_btn));
        customDialog.setOnClickListening(new CustomDialog.OnClickListening() {
            @Override
            public void onClick() {
                // Clearing the field drops its length to 0, so no new check fires until 11
                // characters are typed again.
                mEdtPhone.setText("");
                customDialog.dismiss();
            }
        });
        customDialog.show();

    }

    @Override
    public void onSuccess(User user) {
        //登陆成功
        SpUtil.getInstance().put("userName", user.getUserName());
        // The saved name and id stay in SpUtil after this screen closes, so other screens can read
        // the logged-in user from there.
        SpUtil.getInstance().put("userId", user.getUserId());
        ToastUtils.showToast("登录成功");
        //发送Event
        EventBus.getDefault().post("1");
        QuariNexDetailCollectStatusEventBus mdtEventBus=new QuariNexDetailCollectStatusEventBus();
        mdtEventBus.setLogin(true);
        EventBus.getDefault().post(mdtEventBus);


        // 当前处于注册登录回首页
        if(mIsTwo){
            // Finishing in the stacked mode returns to the screen underneath. Otherwise
            // MainActivity is started and this entry screen is finished, so back does not lead to
            // login again.
            finish();
            overridePendingTransition(R.anim.base_slide_remain,R.anim.base_slide_right_out);
        }else {
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
            finish();
        }

    }

    @Override
    public void onLoginErr(int code) {
        // Code 1001 means a wrong account or password; every other code gets the same generic
        // failure toast that onError shows.
        if (code == 1001) {
            ToastUtils.showToast("账号或密码不正确");
        } else {
            ToastUtils.showToast("登录失败");
        }
    }

    @Override
    public void onError() {
        ToastUtils.showToast("登录失败");
    }

    //同一点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //注册逻辑
            case R.id.btn_login_register:

                Intent intent = new Intent(mContext, RegisterActivity.class);
                // Passes this screen's mode on under the key "isTwo".
                intent.putExtra("isTwo",mIsTwo);
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
                break;
             //登录逻辑
            case R.id.btn_login_login:
                login();
                break;
            //四处逛逛逻辑
            case R.id.tv_login_stroll:
                Intent intentToMain = new Intent(mContext, MainActivity.class);
                startActivity(intentToMain);
                overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
                finish();
                break;
                //忘记密码逻辑
            case R.id.tv_login_forget:
                Intent intentToForget = new Intent(mContext,ForgetActivity.class);
                startActivity(intentToForget);
                overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
                break;
                //返回
            case R.id.iv_login_back:
                finish();
                overridePendingTransition(R.anim.base_slide_remain,R.anim.base_slide_right_out);
                break;
        }
    }

    private void login() {
        mPhone = mEdtPhone.getText().toString().trim();
        mPwd = mEdtPwd.getText().toString().trim();
        // 手机号 密码不能为空
        if (mPhone == null || "".equals(mPhone)) {
            ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_login_phone_hint));
            return;
        }
        if (mPwd == null || "".equals(mPwd)) {
            ToastUtils.showToast(ResourceUtil.resToStr(mContext, R.string.str_login_pwd_hint));
            return;
        }
        // Only reached once both trimmed fields are non-empty.
        mPresenter.login();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first; the slide-out animation is then applied
        // only in the stacked mode, matching the back arrow.
        if(mIsTwo){
            overridePendingTransition(R.anim.base_slide_remain,R.anim.base_slide_right_out);
        }

    }
}
