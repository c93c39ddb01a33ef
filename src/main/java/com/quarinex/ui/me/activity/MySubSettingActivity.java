/*
 * Shows and edits the subscription settings: a ring/mute switch, a notice switch and a
 * send-frequency row. fetchData asks the presenter for the saved state. getSubStateSucc stores the
 * two switch values as view tags and the frequency as row text and in mSendFrequency. A switch tap
 * or a new frequency choice changes the screen first and then calls updateSubState, and the
 * getters turn the tags and text back into strings. The frequency row opens NoticeSelectActivity
 * with request code 100, and onActivityResult takes the choice back.
 */
package com.quarinex.ui.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.data.SubSettingData;
import com.quarinex.ui.me.presenter.MySubSetingPresenter;
import com.quarinex.ui.me.view.MySubSettingView;

//我的订阅设置界面
public class MySubSettingActivity extends BaseNoToolBarActivity<MySubSettingView, MySubSetingPresenter>
        implements MySubSettingView, View.OnClickListener {

    private ImageView mIvBack;
    private LinearLayout mLlCount;
    private ImageView mIvMode;
    private ImageView mIvNotice;
    private TextView mTvCount;
    /**
     * Frequency as a string, "1" or "2" when it comes from the server or the picker; it is sent to
     * NoticeSelectActivity so that screen can check the current choice.
     */
    private String mSendFrequency;

    @Override
    protected MySubSetingPresenter initPresenter() {
        return new MySubSetingPresenter();
    }

    @Override
    protected void fetchData() {
        mPresenter.getSubState();//获取订阅设置状态
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_mysubsetting;
    }

    @Override
    protected void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_mysubsetting_back);
        mIvMode = (ImageView) findViewById(R.id.iv_mysubsetting_mode);
        mIvNotice = (ImageView) findViewById(R.id.iv_mysubsetting_notice);
        mTvCount = (TextView) findViewById(R.id.tv_mysubsetting_count);
        mLlCount = (LinearLayout) findViewById(R.id.ll_mysubsetting_count);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mIvNotice.setOnClickListener(this);
        mIvMode.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlCount.setOnClickListener(this);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mysubsetting_back://返回
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                break;
            case R.id.iv_mysubsetting_mode://响铃或静音模式切换
                // The tag is flipped before updateSubState runs, so the presenter sends the new
                // state rather than the old one. Until the settings have come, a tap does nothing.
                if (mIvMode.getTag() == null) {
                    break;
                }
                if ((int) mIvMode.getTag() == 1) {//当前是关，设置开
                    mIvMode.setImageResource(R.mipmap.icon_sub_open);
                    mIvMode.setTag(2);
                } else {
                    mIvMode.setImageResource(R.mipmap.icon_sub_off);
                    mIvMode.setTag(1);
                }
                mPresenter.updateSubState();
                break;
            case R.id.iv_mysubsetting_notice://订阅通知开关
                if (mIvNotice.getTag() == null) {
                    break;
                }
                // Same tag rule as the mode switch: tag 1 shows the off icon and flips to 2, and
                // any other value shows the off icon after the tap and flips to 1.
                if ((int) mIvNotice.getTag() == 1) {//当前是关，设置开
                    mIvNotice.setImageResource(R.mipmap.icon_sub_open);
                    mIvNotice.setTag(2);
                } else {
                    mIvNotice.setImageResource(R.mipmap.icon_sub_off);
                    mIvNotice.setTag(1);
                }
                mPresenter.updateSubState();
                break;
            case R.id.ll_mysubsetting_count:
                //传送订阅通知的数量
                Intent intent = new Intent(mContext, NoticeSelectActivity.class);
                intent.putExtra("sendFrequency",mSendFrequency);
                // Request code 100 is the one onActivityResult matches; the picker also uses 100
                // as its result code.
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void getSubStateSucc(SubSettingData data) {
        // The raw server values are kept as tags so later taps can flip them between 1 and 2 and
        // the getters can report them.
        mIvMode.setTag(data.getIsDisturb());
        mIvNotice.setTag(data.getIsSendMessage());
        if (data.getIsDisturb() == 1) {//响铃模式还是关闭模式
            mIvMode.setImageResource(R.mipmap.icon_sub_off);
        } else {
            mIvMode.setImageResource(R.mipmap.icon_sub_open);
        }
        if (data.getIsSendMessage() == 1) {//发送订阅还是关闭订阅
            mIvNotice.setImageResource(R.mipmap.icon_sub_off);
        } else {
            mIvNotice.setImageResource(R.mipmap.icon_sub_open);
        }

        // Only values 1 and 2 change the row text; any other value leaves the text as it was,
        // though mSendFrequency still records it below.
        if (data.getSendFrequency() == 1) {//有新机床及时通知
            mTvCount.setText("有新机床及时通知");
        } else if (data.getSendFrequency() == 2) {
            mTvCount.setText("一天通知一次");
        }

        // For example a frequency of 2 is stored as "2", the same form the picker returns.
        mSendFrequency = data.getSendFrequency()+"";
    }

    @Override
    public void getSubStateErr() {

    }

    @Override
    public Object getHttpTag() {
        return mContext;
    }

    @Override
    public String getIsDisturb() {
        // Turns the tag back into text, for example tag 2 after a tap becomes "2".
        return mIvMode.getTag() + "";
    }

    @Override
    public String getIsSendMessage() {
        return mIvNotice.getTag() + "";
    }

    @Override
    public String getSendFrequency() {
        // Derived from the visible text rather than mSendFrequency: the daily text gives "2", and
        // any other text gives "1".
        if (mTvCount.getText().toString().trim().equals("一天通知一次")) {//一天通知一次
            return 2 + "";
        } else {//有新机床及时通知
            return 1 + "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker only sets a result intent when the choice changes, so backing out leaves data
        // null and nothing is updated; resultCode itself is not checked.
        if (requestCode == 100 && data != null) {
            mSendFrequency = data.getStringExtra("sendFrequency");
            if ("1".equals(mSendFrequency)) {
                mTvCount.setText("有新机床及时通知");
            } else if ("2".equals(mSendFrequency)) {
                mTvCount.setText("一天通知一次");
            }

            // Called after the row text is set, so getSendFrequency already reports the new
            // choice.
            mPresenter.updateSubState();
        }
    }
}
