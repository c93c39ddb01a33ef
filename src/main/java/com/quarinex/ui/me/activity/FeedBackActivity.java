/*
 * Runs a feedback conversation: earlier records are loaded through the presenter into mDatas,
 * which FeedBackAdapter shows under a header of support phone lines read from SpUtil. To submit,
 * doSubmit checks that the text is not empty and the presenter reads it through getContent. On
 * success the same text is added locally as a record with "1" and the input box is cleared. The
 * phone lines and the complaint button dial numbers stored under servicePhone, afterServicePhone
 * and complainPhone. dispatchTouchEvent hides the soft keyboard when a touch lands outside the
 * focused EditText.
 */
package com.quarinex.ui.me.activity;

import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.data.FeedBackDataDetail;
import com.quarinex.ui.me.adapter.FeedBackAdapter;
import com.quarinex.ui.me.presenter.FeedBackPresenter;
import com.quarinex.ui.me.view.FeedBackView;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class FeedBackActivity extends BaseNoToolBarActivity<FeedBackView, FeedBackPresenter> implements FeedBackView, View.OnClickListener {

    private RecyclerView mRvFb;
    private EditText mEdtContent;
    private TextView mTvComplaint, mTvOk;
    private ImageView mIvBack;
    private FeedBackAdapter mAdapter;
    /**
     * Shared with the adapter: onSuccess and loadDataSucc change it and then notify. initView
     * hands it to the adapter, so it must already exist when initView runs.
     */
    private ArrayList<FeedBackDataDetail> mDatas;
    private View mHearderView;
    private TextView mTvPhone1, mTvPhone2, mTvPhone3;

    @Override
    protected FeedBackPresenter initPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    protected void fetchData() {
        mPresenter.loadData();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        mDatas = new ArrayList<>();

    }

    @Override
    protected void initView() {
        mRvFb = (RecyclerView) findViewById(R.id.rv_fb);
        mEdtContent = (EditText) findViewById(R.id.edt_fb_content);
        mTvComplaint = (TextView) findViewById(R.id.tv_fb_complaint);
        mIvBack = (ImageView) findViewById(R.id.iv_fb_back);
        mTvOk = (TextView) findViewById(R.id.tv_fb_ok);

        mAdapter = new FeedBackAdapter(mContext,mDatas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvFb.setLayoutManager(layoutManager);
        mRvFb.setAdapter(mAdapter);
        // The header is inflated against the RecyclerView for its layout params only; the adapter
        // attaches it through setHeaderView.
        mHearderView = LayoutInflater.from(mContext).inflate(R.layout.layou_fb_heardevew, mRvFb, false);
        mTvPhone1 = (TextView) mHearderView.findViewById(R.id.tv_fb_phone1);
        mTvPhone2 = (TextView) mHearderView.findViewById(R.id.tv_fb_phone2);
        mTvPhone3 = (TextView) mHearderView.findViewById(R.id.tv_fb_phone3);

        // All three phone lines are filled and made clickable only when servicePhone is stored and
        // not empty, even though two of them show other keys. Otherwise they keep their layout
        // text and get no listener.
        if (!"".equals(SpUtil.getInstance().get("servicePhone", ""))) {
            mTvPhone1.setText(Html.fromHtml("-买床客服电话：<u><font color='#ff7e00'>" + SpUtil.getInstance().get("servicePhone", "") + "<font/><u>"));
            mTvPhone1.setOnClickListener(this);
            mTvPhone2.setText(Html.fromHtml("-售后客服：<u><font color='#ff7e00'>" + SpUtil.getInstance().get("afterServicePhone", "") + "<font/><u>"));
            mTvPhone2.setOnClickListener(this);
            mTvPhone3.setText(Html.fromHtml("-投诉电话：<u><font color='#ff7e00'>" + SpUtil.getInstance().get("complainPhone", "") + "<font/><u>"));
            mTvPhone3.setOnClickListener(this);
        }
        mAdapter.setHeaderView(mHearderView);


    }

    @Override
    protected void initListener() {
        mTvComplaint.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
    }

    @Override
    public void onSuccess() {
        // Rebuilds the record from the text still in the box when success arrives, not from the
        // request, then clears the box.
        String content = mEdtContent.getText().toString().trim();
        FeedBackDataDetail data = new FeedBackDataDetail(content, "1");
        mDatas.add(data);
        mAdapter.mynotifyItem();
        // Scrolls toward position mDatas.size() so the newest entry comes into view.
        mRvFb.smoothScrollToPosition(mDatas.size());
        mEdtContent.setText("");
    }

    @Override
    public void onError() {
        ToastUtils.showToast("反馈失败");
    }

    @Override
    public String getContent() {
        return mEdtContent.getText().toString().trim();
    }

    @Override
    public Object getHttpTag() {
        return mContext;
    }

    @Override
    public void loadDataSucc(ArrayList<FeedBackDataDetail> datas) {
        // Reversing the whole list after appending puts the loaded records in the opposite order
        // from the server. A second call would reverse the earlier items again as well. The reverse
        // moves rows already shown too, so the whole list is announced as changed.
        mDatas.addAll(datas);
        Collections.reverse(mDatas);
        mAdapter.notifyDataSetChanged();
        mRvFb.smoothScrollToPosition(mDatas.size());
    }

    @Override
    public void loadDataError() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fb_back:
                finish();
                break;
            case R.id.tv_fb_complaint:
                // Dials the same stored complaint number as the third header line; appending ""
                // turns the stored value into a String.
                Utils.callPhone(mContext, SpUtil.getInstance().get("complainPhone", "") + "");
                break;
            case R.id.tv_fb_ok:
                doSubmit();
                break;
            case R.id.tv_fb_phone1:
                Utils.callPhone(mContext, SpUtil.getInstance().get("servicePhone", "") + "");
                break;
            case R.id.tv_fb_phone2:
                Utils.callPhone(mContext, SpUtil.getInstance().get("afterServicePhone", "") + "");
                break;
            case R.id.tv_fb_phone3:
                Utils.callPhone(mContext, SpUtil.getInstance().get("complainPhone", "") + "");
                break;

        }
    }

    private void doSubmit() {
        // Submits only when Utils.stringisNull rejects the text; otherwise the tap is ignored with
        // no message.
        if (!Utils.stringisNull(getContent())) {
            mPresenter.doSubmit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on ACTION_DOWN, and the event is always passed on, so the touch still
        // reaches its target after the keyboard hides.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Worked case: an EditText at window position (20, 500), 300 wide and 100 high, counts
            // as touched only when 20 < x < 320 and 500 < y < 600. A touch at y = 650 hides the
            // keyboard, and a touch exactly on an edge counts as outside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    //获取InputMethodManager，隐藏软键盘
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS asks the input method to hide unless it was shown explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
