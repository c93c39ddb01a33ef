/*
 * Runs the sell screen. It shows a loading overlay and asks SellPresenter for guide data, then
 * fills a consultation phone, a seller count and an expandable guide list, with a fixed list of
 * four flow images below. Each of the two booking forms validates a phone number, stores it in
 * mPhone for getPhone, disables its own button and calls yuYue. onSuccess shows a dialog whose
 * button re-enables both booking buttons, while onError re-enables them at once. initView uses
 * mDatas and mImgs, which initData creates, so initData must run first; three click targets dial
 * the stored service phone when the network is open.
 */
package com.quarinex.ui.sell.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.fragment.BaseCommonFragment;
import com.quarinex.data.SellParentData;
import com.quarinex.ui.me.adapter.CommonAdapter;
import com.quarinex.ui.me.adapter.ViewHolder;
import com.quarinex.ui.sell.adapter.MyAdapter;
import com.quarinex.ui.sell.presenter.SellPresenter;
import com.quarinex.ui.sell.view.SellView;
import com.quarinex.utils.LoaddingUtils;
import com.quarinex.utils.ResourceUtil;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.Utils;
import com.quarinex.weiget.CustomDialog;
import com.quarinex.weiget.MyExpandableListView;
import com.quarinex.weiget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SellFragment extends BaseCommonFragment<SellView, SellPresenter> implements SellView, View.OnClickListener {

    private ScrollView mSv;
    private TextView mTvYuYue1;
    private TextView mTvYuYue2;
    private EditText mEdtPhone1;
    private EditText mEdtPhone2;
    /**
     * Last number that passed both checks in a booking form; null until one does.
     */
    private String mPhone;
    private MyExpandableListView mElv = null;
    private MyAdapter myAdapter;
    /**
     * Guide groups shown by myAdapter; loadSucc appends to it, and fetchData and onResume treat an
     * empty list as not yet loaded.
     */
    private List<SellParentData.GuideBean> mDatas;

    private TextView mTvConsult1;
    private TextView mTvconsult2;
    private TextView mTvCount;
    private MyListView mLv;
    /**
     * Drawable ids shown in the flow list, filled by loadImgs.
     */
    private List<Integer> mImgs;
    private ImageView mIvPhone;
    private CustomDialog mCustomDialog;
    /**
     * Loading overlay started in initView and stopped by loadSucc or loadErr.
     */
    private LoaddingUtils mUtils;

    @Override
    protected SellPresenter initPresenter() {
        return new SellPresenter();

    }

    @Override
    protected void fetchData() {
        // Loading only while no guides are held keeps loadSucc, which appends, from adding the
        // same groups twice when fetchData runs again.
        if (mDatas.size() == 0) {
            mPresenter.loadData();
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sell;
    }

    @Override
    protected void initView() {

        mUtils = new LoaddingUtils();
        // The overlay stays up until a load result arrives, and only then is the scroll view
        // revealed.
        mUtils.startInFragment(mRootView);

        mSv = (ScrollView) mRootView.findViewById(R.id.sv_sell);

        mTvYuYue1 = (TextView) mRootView.findViewById(R.id.tv_sell_yuyue1);
        mTvYuYue2 = (TextView) mRootView.findViewById(R.id.tv_sell_yuyue2);
        mEdtPhone1 = (EditText) mRootView.findViewById(R.id.edt_sell_phone1);
        mEdtPhone2 = (EditText) mRootView.findViewById(R.id.edt_sell_phone2);
        mElv = (MyExpandableListView) mRootView.findViewById(R.id.elv_sell);
        mTvConsult1 = (TextView) mRootView.findViewById(R.id.tv_sell_consult_phone1);
        mTvconsult2 = (TextView) mRootView.findViewById(R.id.tv_sell_consult_phone2);
        mTvCount = (TextView) mRootView.findViewById(R.id.tv_sell_count);
        mIvPhone = (ImageView) mRootView.findViewById(R.id.iv_sell_phone);


        // myAdapter is built on mDatas, the list that loadSucc later appends to before it calls
        // notifyDataSetChanged.
        myAdapter = new MyAdapter(mDatas,mActivity);
        mElv.setAdapter(myAdapter);
        // A null indicator hides the ExpandableListView's default expand arrow.
        mElv.setGroupIndicator(null);

        mLv = (MyListView) mRootView.findViewById(R.id.lv_sell_flow);
        loadImgs();
        // Each row binds the drawable id at its position to the row's image view.
        mLv.setAdapter(new CommonAdapter<Integer>(mActivity, mImgs, R.layout.item_sell_lv) {
            @Override
            public void convert(ViewHolder helper, int position, Integer item) {

                helper.setImageResource(R.id.iv_sell_item_lv, item);
            }
        });

    }

    private void loadImgs() {
        // Insertion order is display order, so a1 shows first and a4 last.
        mImgs.add(R.mipmap.a1);
        mImgs.add(R.mipmap.a2);
        mImgs.add(R.mipmap.a3);
        mImgs.add(R.mipmap.a4);
    }

    @Override
    protected void initData() {
        mDatas = new ArrayList<>();
        mImgs = new ArrayList<>();
    }

    @Override
    protected void initListener() {

        mTvYuYue1.setOnClickListener(this);
        mTvYuYue2.setOnClickListener(this);
        mTvconsult2.setOnClickListener(this);
        mTvConsult1.setOnClickListener(this);
        mIvPhone.setOnClickListener(this);

    }



    @Override
    public void onSuccess() {

        // A fresh dialog is built for each success, and its button is the only way the booking
        // buttons come back on after a successful booking.
        mCustomDialog = new CustomDialog(mActivity);

        mCustomDialog.setmTvTitle("预约成功");
        mCustomDialog.getmTvTitle().setTextColor(ResourceUtil.resToColor(mActivity, R.color.theme_bg));
        mCustomDialog.getmTvContent().setTextColor(ResourceUtil.resToColor(mActivity, R.color.important_title));
        mCustomDialog.setmTvContent("工作人员将尽快与您联系");
        mCustomDialog.setOnClickListening(new CustomDialog.OnClickListening() {
            @Override
            public void onClick() {
                // Both buttons are re-enabled even though only the tapped one was disabled; for
                // the other this changes nothing.
                mTvYuYue2.setEnabled(true);
                mTvYuYue1.setEnabled(true);
                mCustomDialog.dismiss();
            }
        });
        mCustomDialog.show();
    }

    @Override
    public void onError() {

        ToastUtils.showToast("预约失败");
        // let the user try the booking again
        mTvYuYue2.setEnabled(true);
        mTvYuYue1.setEnabled(true);

    }

    @Override
    public void loadSucc(SellParentData data) {
        // The consult texts change only when a non-empty servicePhone is stored; otherwise the
        // layout's own text stays.
        if (!"".equals("" + SpUtil.getInstance().get("servicePhone", ""))) {
            mTvConsult1.setText("" + SpUtil.getInstance().get("servicePhone", ""));
            mTvconsult2.setText("" + SpUtil.getInstance().get("servicePhone", ""));
        }

        // The seller number is wrapped in a font tag so Html.fromHtml colors it #ff7e00; a count
        // of 12 shows as an orange 12 inside the sentence.
        mTvCount.setText(Html.fromHtml("已有" + "<font color=\'#ff7e00\'>" + data.getSellerNumber() + "</font>位卖家提交了卖机床信息"));

        // Both the success and error paths stop the overlay and show the scroll view, so the
        // screen never stays hidden after a load ends.
        mUtils.stop();
        mSv.setVisibility(View.VISIBLE);

        // Groups are appended, not replaced; the empty check in fetchData keeps this to a single
        // load.
        mDatas.addAll(data.getGuide());
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadErr() {
        // On error the guide list stays empty, so onResume requests it again.
        mUtils.stop();
        mSv.setVisibility(View.VISIBLE);

    }

    @Override
    public Object getHttpTag() {
        // Requests are tagged with the host activity.
        return mActivity;
    }

    /**
     * The number of the form whose booking button was tapped last.
     */
    @Override
    public String getPhone() {
        // mPhone is set only after both checks pass, so it stays null until a valid number is
        // given and keeps the last valid one after later failed taps.
        return mPhone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sell_phone:
                // Dials only when there is a network connection; otherwise it shows a toast and
                // dials nothing.
                if (Utils.isOpenNetwork()) {
                    Utils.callPhone(mActivity, "" + SpUtil.getInstance().get("servicePhone", ""));
                } else
                    ToastUtils.showToast("网络连接失败");
                break;
            case R.id.tv_sell_yuyue1:

                // A valid number here is the one getPhone submits.
                if (TextUtils.isEmpty(mEdtPhone1.getText().toString().trim())) {
                    ToastUtils.showToast("请输入手机号");
                    break;
                }
                // The empty check runs first, so an empty field gets its own message rather than
                // the format message.
                if (!Utils.isMobileNO(mEdtPhone1.getText().toString().trim())) {
                    ToastUtils.showToast("手机号格式不正确");
                    break;
                }

                // The number is stored before yuYue runs, so getPhone already returns this form's
                // number during that call.
                mPhone = mEdtPhone1.getText().toString().trim();
                // Only this form's button is disabled, to block repeat submits until onSuccess's
                // dialog button or onError turns it back on.
                mTvYuYue1.setEnabled(false);
                mPresenter.yuYue();

                break;

            case R.id.tv_sell_consult_phone1:
                if (Utils.isOpenNetwork()) {
                    // Same dial-or-toast behaviour as the phone icon.
                    Utils.callPhone(mActivity, "" + SpUtil.getInstance().get("servicePhone", ""));
                } else
                    ToastUtils.showToast("网络连接失败");
                break;
            case R.id.tv_sell_yuyue2:

                // The second form repeats the first form's checks on its own field, and a valid
                // number here replaces mPhone.
                if (TextUtils.isEmpty(mEdtPhone2.getText().toString().trim())) {
                    ToastUtils.showToast("请输入手机号");
                    break;
                }
                if (!Utils.isMobileNO(mEdtPhone2.getText().toString().trim())) {
                    ToastUtils.showToast("手机号格式不正确");
                    break;
                }

                mPhone = mEdtPhone2.getText().toString().trim();
                mTvYuYue2.setEnabled(false);
                mPresenter.yuYue();

                break;

            case R.id.tv_sell_consult_phone2:
                // Same dial-or-toast behaviour as the phone icon.
                if (Utils.isOpenNetwork()) {
                    Utils.callPhone(mActivity, "" + SpUtil.getInstance().get("servicePhone", ""));
                } else
                    ToastUtils.showToast("网络连接失败");
                break;
            default:

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on return while the list is still empty, for example after loadErr, but only
        // once the base class flag mIsDataInitiated is set.
        if (mDatas.size() == 0 && mIsDataInitiated) {
            fetchData();
        }
    }
}
