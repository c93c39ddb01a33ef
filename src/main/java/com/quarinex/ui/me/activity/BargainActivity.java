/*
 * Shows the user's price offers on machines as a paged RecyclerView and lets them submit a new
 * offer through a dialog. Loading starts in fetchData; on Android 6 and later it first asks for
 * external-storage write permission. Results come back through onSuccess or onError, which append
 * rows or show an empty, end, failed or no-network view. Page state lives in mPageNum and
 * mPageNumNext and is exposed through getPageNum. An offer goes from a row's button into
 * showDialog, which stores the machine id, prices and row in fields; getMachineId and getMyPrice
 * expose them, and onBargainSucc or onBargainErr finish the round.
 */
package com.quarinex.ui.me.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.base.baseadapter.BaseAdapter;
import com.quarinex.base.baseadapter.OnItemClickListeners;
import com.quarinex.base.baseadapter.OnLoadMoreListener;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.data.BargainData;
import com.quarinex.ui.home.activity.QuariNexDetailsActivity;
import com.quarinex.ui.me.presenter.BargainPresenter;
import com.quarinex.ui.me.view.BargainView;
import com.quarinex.utils.LoaddingUtils;
import com.quarinex.utils.PermissionsUtils;
import com.quarinex.utils.ResourceUtil;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;
import com.quarinex.weiget.BargainDialog;
import com.quarinex.weiget.CustomDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 砍价
 */
public class BargainActivity extends BaseNoToolBarActivity<BargainView, BargainPresenter> implements BargainView, View.OnClickListener {
    private ImageView mIvBack;
    private BaseAdapter<BargainData> mBargainAdapter;
    private LinearLayoutManager mLlm;
    private RecyclerView mRvBargain;
    /**
     * Page to request now; getPageNum returns it as a string, and onError and onSuccess check it
     * against 1 to tell a first load from a later page.
     */
    private int mPageNum = 1;
    /**
     * Page that the next load-more should fetch. A load-more without reload only runs while this
     * differs from mPageNum, so leaving the two equal stops further paging.
     */
    private int mPageNumNext = 2;
    /**
     * Expected rows per full page; a shorter response is taken as the last page.
     */
    private int mPageSize = 100;
    private LoaddingUtils mUtils;
    private View mVLook;
    /**
     * Stays true until the first row with status 3 is bound. That row is flagged with
     * setFrist(true) and later binds show the "already" label only on flagged rows.
     */
    private boolean mIsFrist = true;
    /**
     * Machine of the row whose dialog was last opened; it stays 0 until showDialog sets it and is
     * what getMachineId returns.
     */
    private int mMachineId;
    /**
     * Set only by the input watcher in showDialog: true while the typed value times 10000 is above
     * mPrePrice. While true, OK taps do nothing.
     */
    private boolean mSuperOldPrice;
    /**
     * Asking and average prices of the dialog's machine, in stored units; dividing by 10000 gives
     * the displayed value, so 125000 shows as 12.5.
     */
    private int mPrePrice = 0;
    private int mAvgBargain = 0;
    /**
     * Typed offer times 10000, kept as a float until getMyPrice and onBargainSucc round it.
     */
    private float mMyPrice = 0;
    /**
     * Row whose add-price button opened the current dialog; onBargainSucc writes the new price
     * into it.
     */
    private BargainData mData;
    /**
     * Confirmation dialog, created anew on each OK tap in showDialog and dismissed again by
     * onBargainErr.
     */
    private CustomDialog mCustomDialog;

    @Override
    protected BargainPresenter initPresenter() {
        return new BargainPresenter();
    }

    @Override
    protected void fetchData() {
        // Before Android 6 the permission is granted at install, so loading starts at once. On
        // Android 6 and later a missing grant triggers the request instead, and loading continues
        // in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //所需要的权限
            int permissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 is the value onRequestPermissionsResult checks for.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                mPresenter.loadData();
            }
        } else {
            mPresenter.loadData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // On denial the empty hint is shown in place of the list and the spinner started in
            // initView is stopped, so this depends on initView having run first.
            if (!PermissionsUtils.verifyPermissions(grantResults)) {
                ViewStub vsNull = (ViewStub) findViewById(R.id.vs_bargain_hint_null);
                mVLook = vsNull.inflate().findViewById(R.id.tv_bargain_null_look);
                mVLook.setOnClickListener(this);
                mUtils.stop();
                PermissionsUtils.showMissingPermissionDialog(this);
            } else {
                mPresenter.loadData();
            }
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_bargain;
    }

    @Override
    protected void initView() {
        // The loading indicator starts before any data is asked for; onSuccess, onError and a
        // denied permission stop it.
        mUtils = new LoaddingUtils(this);
        mUtils.start();
        mRvBargain = (RecyclerView) findViewById(R.id.tv_bargain);
        mIvBack = (ImageView) findViewById(R.id.iv_bargain_back);
        initRv();
    }

    private void initRv() {
        mLlm = new LinearLayoutManager(mContext);
        mLlm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvBargain.setLayoutManager(mLlm);
        initAdapter();
        mRvBargain.setAdapter(mBargainAdapter);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Starts with no rows; rows arrive only through setLoadMoreData in onSuccess.
        mBargainAdapter = new BaseAdapter<BargainData>(mContext, null, true) {
            @Override
            protected void convert(ViewHolder holder, final BargainData data) {
                // Until the first status-3 row is seen, the label's visibility is left as the
                // layout sets it. After that, each bind shows it only for the flagged row, which
                // also resets recycled holders.
                if (!mIsFrist) {
                    if (data.isFrist()) {
                        holder.getView(R.id.tv_bargain_already).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.tv_bargain_already).setVisibility(View.GONE);
                    }
                }
                // Status 3 hides the price and action area, greys the price and shows the "off"
                // hint. Status 2 restores the area and the price colour, because recycled holders
                // may still carry the status-3 state.
                if (data.getMachineDto().getStatus() == 3) {
                    if (mIsFrist) {
                        mIsFrist = false;
                        data.setFrist(true);
                        holder.getView(R.id.tv_bargain_already).setVisibility(View.VISIBLE);
                    }
                    holder.getView(R.id.v_bargain_item_2).setVisibility(View.GONE);
                    holder.getView(R.id.ll_baragain_item).setVisibility(View.GONE);
                    holder.getView(R.id.tv_baragain_item_off).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_bargain_itme_myvalue)).setTextColor(ResourceUtil.resToColor(mContext, R.color.common_front));
                    ((TextView) holder.getView(R.id.tv_bargain_itme_myvalue_unit1)).setTextColor(ResourceUtil.resToColor(mContext, R.color.common_front));
                } else if (data.getMachineDto().getStatus() == 2) {
                    holder.getView(R.id.v_bargain_item_2).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_baragain_item).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_baragain_item_off).setVisibility(View.GONE);
                    ((TextView) holder.getView(R.id.tv_bargain_itme_myvalue)).setTextColor(ResourceUtil.resToColor(mContext, R.color.colorAccent));
                    ((TextView) holder.getView(R.id.tv_bargain_itme_myvalue_unit1)).setTextColor(ResourceUtil.resToColor(mContext, R.color.colorAccent));
                }
                TextView tvhave = (TextView) holder.getView(R.id.tv_bargain_itme_haveorno1);
                // 0 hides the label but keeps its space (INVISIBLE). 1 shows one text, and any
                // other value shows the other.
                if (data.getMachineDto().getHaveToolMagazine() == 0) {
                    tvhave.setVisibility(View.INVISIBLE);
                } else {
                    if (data.getMachineDto().getHaveToolMagazine() == 1) {
                        tvhave.setText("有刀库");
                        tvhave.setVisibility(View.VISIBLE);
                    } else {
                        tvhave.setText("无刀库");
                        tvhave.setVisibility(View.VISIBLE);
                    }
                }

                holder.setImage(R.id.iv_bargain_item_icon, data.getMachineDto().getIndexPhoto());
                // Prices are divided by 10000.0 and turned into text, so a stored 85000 shows as
                // "8.5".
                holder.setText(R.id.tv_bargain_itme_myvalue, data.getMyprice() / 10000.0 + "");
                holder.setText(R.id.tv_bargain_itme_bossvalue, data.getMachineDto().getPrePrice() / 10000.0 + "");
                holder.setText(R.id.tv_bargain_item_title, data.getMachineDto().getOneTitle());
                // The year field is passed as a string to timeStampToDate and formatted as year
                // and month.
                holder.setText(R.id.tv_bargain_itme_time1, Utils.timeStampToDate(data.getMachineDto().getYear() + "", "yyyy年MM月"));
                holder.setText(R.id.tv_baragain_item_num, data.getBargainNum() + "人已出价");
                holder.getView(R.id.tv_baragain_addprice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is saved before the dialog opens so onBargainSucc can update it
                        // after the presenter replies.
                        mData = data;
                        showDialog(data);
                    }
                });
                holder.getView(R.id.tv_baragain_yuyue).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dials the number saved under "servicePhone", using an empty string when
                        // none is stored.
                        Utils.callPhone(mContext, SpUtil.getInstance().get("servicePhone", "") + "");
                    }
                });
            }

            @Override
            protected int getItemLayoutId() {
                return R.layout.item_bargain_rv_1;
            }
        };
        // The no-network footer's button is handled in onClick and restarts from page 1.
        mBargainAdapter.setLoadingView(R.layout.load_loading_layout);
        View viewNoNetWork = LayoutInflater.from(mContext).inflate(R.layout.layout_no_net_work, mRvBargain, false);
        viewNoNetWork.findViewById(R.id.tv_no_network_look).setOnClickListener(this);
        mBargainAdapter.setNoNetWorkView(viewNoNetWork);
        mBargainAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // Runs when a next page is pending or a reload is asked for. Trace: from 1/2 a
                // load-more sets mPageNum to 2 and fetches. If page 2 comes back full, onSuccess
                // raises mPageNumNext to 3; if it comes back short, both stay at 2 and later
                // non-reload calls do nothing.
                if (mPageNum != mPageNumNext || isReload) {
                    mPageNum = mPageNumNext;
                    fetchData();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mBargainAdapter.setOnItemClickListener(new OnItemClickListeners<BargainData>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, BargainData data, int position) {
                // Rows with status 3 or 4 do not open; any other status opens the details screen
                // with the machine id under "machineid".
                if (data.getMachineDto().getStatus() != 3 &&
                        data.getMachineDto().getStatus() != 4) {
                    Intent intent = new Intent(mContext, QuariNexDetailsActivity.class);
                    intent.putExtra("machineid", data.getMachineId());
                    startActivity(intent);
                    // Slides the new screen in from the right; finish plays the matching
                    // slide-out.
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            }
        });
    }

    @Override
    public void onError() {
        mUtils.stop();
        // A failed first page with the network on is shown as the empty hint. Any other failure,
        // including no network, sets the load-failed footer in the adapter.
        if (mPageNum == 1 && Utils.isOpenNetwork()) {
            ViewStub vsNull = (ViewStub) findViewById(R.id.vs_bargain_hint_null);
            mVLook = vsNull.inflate().findViewById(R.id.tv_bargain_null_look);
            mVLook.setOnClickListener(this);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.load_failed_layout, mRvBargain, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchData();
                    mBargainAdapter.setLoadingView(R.layout.load_loading_layout);
                }
            });
            mBargainAdapter.setLoadFailedView(R.layout.load_failed_layout);
        }
    }

    @Override
    public void onSuccess(ArrayList<BargainData> mBargainDatas) {
        mUtils.stop();
        // An empty first page shows the empty hint and adds no rows.
        if (mBargainDatas.size() == 0 && mPageNum == 1) {
            ViewStub vsNull = (ViewStub) findViewById(R.id.vs_bargain_hint_null);
            mVLook = vsNull.inflate().findViewById(R.id.tv_bargain_null_look);
            mVLook.setOnClickListener(this);
        } else {
            // A page with fewer than 100 rows sets the end footer and leaves mPageNumNext alone,
            // which ends paging. A full page after the first advances mPageNumNext. A full first
            // page leaves it at 2, where the first load-more picks it up.
            if (mBargainDatas.size() < mPageSize) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.load_end_layout, mRvBargain, false);
                TextView tv = (TextView) view.findViewById(R.id.tv_end_load);
                tv.setText(UIUtils.getString(R.string.str_bargain_end));
                // Padding is converted from dp: 5 on top and 8 below.
                tv.setPadding(0, UIUtils.dip2Px(5), 0, UIUtils.dip2Px(8));
                mBargainAdapter.setLoadEndView(view);
            } else if (mPageNum != 1) {
                mPageNumNext++;
            }
            // Only non-empty pages are appended; an empty later page leaves only the end footer.
            if (mBargainDatas.size() > 0) {
                mBargainAdapter.setLoadMoreData(mBargainDatas);
            }
        }
    }

    @Override
    public String getMachineId() {
        // Read after showDialog has stored the machine whose offer is being sent.
        return mMachineId + "";
    }

    @Override
    public Object getHttpTag() {
        // Hands over the activity context as the tag for the request.
        return mContext;
    }

    @Override
    public String getPageNum() {
        return mPageNum + "";
    }

    @Override
    public String getMyPrice() {
        // The float price is rounded to whole yuan before it is sent (the input has at most two
        // decimals), so 1.06 × 10000 = 10599.999 is sent as "10600".
        return Math.round(mMyPrice) + "";
    }

    @Override
    public void onBargainSucc() {
        // The same rounded value is written back, so the list matches what was submitted.
        mData.setMyprice(Math.round(mMyPrice));
        mBargainAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBargainErr() {
        // The confirmation dialog is already showing by the time a submit fails, because
        // showDialog shows it right after calling addPrice.
        mCustomDialog.dismiss();
        ToastUtils.showToast("提交失败");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bargain_back:
                finish();
                break;
            case R.id.tv_bargain_null_look:
                // Posts Boolean true on the default EventBus before closing, so any subscriber to
                // Boolean events gets it.
                EventBus.getDefault().post(true);
                finish();
                break;
            case R.id.tv_no_network_look:
                // Resets paging to its starting pair so the retry loads page 1 again.
                mPageNum = 1;
                mPageNumNext = 2;
                fetchData();
                break;
        }
    }

    /**
     * 砍价的dialog
     */
    private void showDialog(final BargainData data) {
        // The dialog's values are copied into fields because getMachineId, getMyPrice and the
        // input checks read them from there.
        mMachineId = data.getMachineId();
        mPrePrice = data.getMachineDto().getPrePrice();
        mAvgBargain = data.getMachineDto().getAvgBargain();
        final BargainDialog bargainDialog = new BargainDialog(mContext);
        // Average and asking prices are shown divided by 10000 with a unit suffix, so 250000 shows
        // as 25.0 and the suffix.
        bargainDialog.setmTvAvgValue(mAvgBargain / 10000.0 + UIUtils.getString(R.string.str_buy_hint_wan));
        bargainDialog.setmTvBossValue(mPrePrice / 10000.0 + UIUtils.getString(R.string.str_buy_hint_wan));
        bargainDialog.getCancal().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bargainDialog.dismiss();
            }
        });
        bargainDialog.getOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog = new CustomDialog(mContext);
                mCustomDialog.setmTvTitle(UIUtils.getString(R.string.str_mtd_submit_success));
                mCustomDialog.getmTvTitle().setTextColor(ResourceUtil.resToColor(mContext, R.color.theme_bg));
                mCustomDialog.setmTvContent(UIUtils.getString(R.string.str_mtd_hint_natice));
                mCustomDialog.setOnClickListening(new CustomDialog.OnClickListening() {
                    @Override
                    public void onClick() {
                        mCustomDialog.dismiss();
                    }
                });
                // Blank input and input ending in a dot only show a toast. While the typed value
                // is above the asking price, OK does nothing.
                if (bargainDialog.getEdtValue() == null || "".equals(bargainDialog.getEdtValue())) {
                    ToastUtils.showToast(UIUtils.getString(R.string.str_mtd_input_heart_price));
                } else if (bargainDialog.getEdtValue().trim().endsWith(".")) {
                    ToastUtils.showToast("请输入正确的价格");
                } else if (!mSuperOldPrice) {
                    float edtValue = Float.valueOf(bargainDialog.getEdtValue()) * 10000;
                    mMyPrice = edtValue;
                    // Once the average hint is showing, any offer below the asking price is sent.
                    // Example with asking 300000 and average 250000: typing 24 gives 240000, and
                    // the first tap only reveals the hint. A second tap sends it because 240000 <
                    // 300000.
                    if (bargainDialog.getAvg().getVisibility() == View.VISIBLE && edtValue < mPrePrice) {
                        mPresenter.addPrice();
                        bargainDialog.dismiss();
                        mCustomDialog.show();
                    } else if (edtValue < mAvgBargain) {
                        bargainDialog.getAvg().setVisibility(View.VISIBLE);
                        bargainDialog.getAvgValue().setVisibility(View.VISIBLE);
                        bargainDialog.getmTvTitle().setText(UIUtils.getString(R.string.str_mtd_high_price));
                    } else if (edtValue <= mPrePrice) {
                        mPresenter.addPrice();
                        bargainDialog.dismiss();
                        mCustomDialog.show();
                    } else {
                        // An offer above the asking price closes the dialog and shows the
                        // confirmation without calling addPrice.
                        mCustomDialog.show();
                        bargainDialog.dismiss();
                    }
                }
            }
        });
        bargainDialog.getEdtInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty value, a trailing dot or a value not above 0.001 leaves OK disabled and
                // grey. Any other value enables it before the asking-price check below.
                if (Utils.stringisNull(s.toString())) {
                    bargainDialog.getOk().setEnabled(false);
                    bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.line_or_helptext));
                } else if (s.toString().trim().endsWith(".")) {
                    bargainDialog.getOk().setEnabled(false);
                    bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.line_or_helptext));
                }else {
                    if (s.toString().trim().endsWith(".") || "".equals(s)) {

                    } else {
                        if (Float.parseFloat(s.toString()) > 0.001f) {
                            bargainDialog.getOk().setEnabled(true);
                            bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.theme_bg));
                        } else {
                            bargainDialog.getOk().setEnabled(false);
                            bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.line_or_helptext));
                            return;
                        }
                    }

                    // Scales the input the same way as the OK handler, so typing 31 with an asking
                    // price of 300000 gives 310000. That sets mSuperOldPrice, greys OK and shows
                    // the over-price notice.
                    float inputPrice = Float.valueOf(s.toString()) * 10000;
                    if (inputPrice > mPrePrice) {
                        mSuperOldPrice = true;
                        bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.line_or_helptext));
                        bargainDialog.getSuperOldPrice().setVisibility(View.VISIBLE);
                    } else {
                        // Typing back to the asking price or below clears the flag and the notice
                        // and brings back the theme colour.
                        mSuperOldPrice = false;
                        bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.theme_bg));
                        bargainDialog.getSuperOldPrice().setVisibility(View.GONE);
                    }
                }
            }
        });
        bargainDialog.show();
    }
}
