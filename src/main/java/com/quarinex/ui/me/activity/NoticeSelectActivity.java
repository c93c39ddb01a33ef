/*
 * Lets the user pick one of two notice frequencies and hands the choice back to the caller.
 * initView reads the current value from the "sendFrequency" extra and checks the matching row.
 * Tapping the other row returns "1" or "2" with result code 100 and closes the screen. No
 * presenter call is made.
 */
package com.quarinex.ui.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.ui.me.presenter.NoticeSelectPresenter;
import com.quarinex.ui.me.view.NoticeSelectView;

//订阅通知选择界面
public class NoticeSelectActivity extends BaseNoToolBarActivity<NoticeSelectView, NoticeSelectPresenter> implements NoticeSelectView, View.OnClickListener {

    public LinearLayout mLlOne;
    public LinearLayout mLlTwo;
    public ImageView mIvOne;
    public ImageView mIvTwo;
    public ImageView mIvBack;
    /**
     * Value from the caller; "1" checks the first row, and any other value, null included, checks
     * the second.
     */
    public String mSendFrequency;

    @Override
    protected NoticeSelectPresenter initPresenter() {
        return new NoticeSelectPresenter();
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_notice_select;
    }

    @Override
    protected void initView() {
        mLlOne = (LinearLayout) findViewById(R.id.ll_notice_much);
        mLlTwo = (LinearLayout) findViewById(R.id.ll_notice_one);
        mIvOne = (ImageView) findViewById(R.id.iv_notice_much);
        mIvTwo = (ImageView) findViewById(R.id.iv_notice_one);
        mIvBack = (ImageView) findViewById(R.id.iv_notice_back);

        mSendFrequency = getIntent().getStringExtra("sendFrequency");
        if ("1".equals(mSendFrequency)) {
            mIvOne.setVisibility(View.VISIBLE);
            mIvTwo.setVisibility(View.GONE);
        } else {
            mIvOne.setVisibility(View.GONE);
            mIvTwo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mLlOne.setOnClickListener(this);
        mLlTwo.setOnClickListener(this);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_notice_back://返回
                finish();
                break;
            case R.id.ll_notice_much://有新机床及时通知
                // Tapping the row that is already checked does nothing, so a result is set only
                // when the choice changes; leaving any other way gives the caller no result
                // intent.
                if (mIvOne.getVisibility() != View.VISIBLE) {
                    mIvOne.setVisibility(View.VISIBLE);
                    mIvTwo.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("sendFrequency", "1");
                    // Result code 100 is used instead of RESULT_OK; the caller reads only its
                    // request code and the "sendFrequency" extra.
                    setResult(100, intent);
                    finish();
                }
                break;
            case R.id.ll_notice_one://一天通知一次
                if (mIvTwo.getVisibility() != View.VISIBLE) {
                    mIvTwo.setVisibility(View.VISIBLE);
                    mIvOne.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("sendFrequency", "2");
                    setResult(100, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Each close through finish, including the back button in onClick and both row choices,
        // gets this transition.
        super.finish();
        overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
    }
}
