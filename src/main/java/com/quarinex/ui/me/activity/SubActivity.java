/*
 * Builds a subscription filter from three single-choice grids (area, system, trip), two range bars
 * (age in years and price) and a have/have-not tool magazine toggle. The presenter fetches the
 * grid options, and onLoadDataSuccess adds them into the three lists the adapters were built with.
 * Clicks keep the selected names in the mPlace, mSys, mTrip and mHave fields, and the presenter
 * reads them back through the SubView getters when subData runs. The OK button stays disabled
 * while a request is pending, until onSucess or onError turns it back on.
 */
package com.quarinex.ui.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.data.AddSubEventData;
import com.quarinex.data.CountEventData;
import com.quarinex.data.SubData;
import com.quarinex.ui.me.adapter.CommonAdapter;
import com.quarinex.ui.me.adapter.ViewHolder;
import com.quarinex.ui.me.presenter.SubPresenter;
import com.quarinex.ui.me.view.SubView;
import com.quarinex.utils.ResourceUtil;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.UIUtils;
import com.quarinex.weiget.MyGrildView;
import com.edmodo.rangebar.RangeBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订阅机床资源
 */
public class SubActivity extends BaseNoToolBarActivity<SubView, SubPresenter> implements SubView, View.OnClickListener {
    private TextView mTvAgeMax;
    private TextView mTvAgeMin;
    private TextView mTvPriceMax;
    private TextView mTvPriceMin;
    private TextView mTvReset;
    private TextView mTvOk;

    /**
     * The two check icons are the only record of the toggle on screen; at most one of them is
     * visible at a time.
     */
    private ImageView mIvHave;
    private ImageView mIvHaveNot;
    private LinearLayout mLlHaveNot;
    private LinearLayout mLlHave;
    private ImageView mIvBack;

    private RangeBar mRbAge;
    private RangeBar mRbPrice;

    /**
     * Each grid is paired with its own adapter and data list; the three sets are kept separate so
     * each grid has its own single selection.
     */
    private MyGrildView mGvPlace;
    private CommonAdapter<SubData> mAdapterPlace;
    private List<SubData> mDataPlace;

    private MyGrildView mGvSys;
    private CommonAdapter<SubData> mAdapterSys;
    private List<SubData> mDataSys;

    private MyGrildView mGvTrip;
    private CommonAdapter<SubData> mAdapterTrip;
    private List<SubData> mDataTrip;

    /**
     * Names of the chosen grid items; an empty string means nothing is chosen in that grid.
     */
    private String mPlace = "";
    private String mSys = "";
    private String mTrip = "";
    /**
     * Tool magazine filter: "1" for have, "2" for have not, empty for no preference.
     */
    private String mHave = "";


    @Override
    protected SubPresenter initPresenter() {
        return new SubPresenter();
    }

    @Override
    protected void fetchData() {
        mPresenter.loadData();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_sub;
    }

    @Override
    protected void initView() {
        mGvPlace = findViewById(R.id.gv_sub_place);
        mGvSys = findViewById(R.id.gv_sub_system);
        mGvTrip = findViewById(R.id.gv_sub_trip);

        mRbAge = findViewById(R.id.rb_sub_age);
        mRbPrice = findViewById(R.id.rb_sub_price);

        mTvAgeMax = findViewById(R.id.tv_sub_age_max);
        mTvAgeMin = findViewById(R.id.tv_sub_age_min);
        mTvPriceMax = findViewById(R.id.tv_sub_price_max);
        mTvPriceMin = findViewById(R.id.tv_sub_price_min);

        mIvHave = findViewById(R.id.iv_sub_select_have);
        mIvHaveNot = findViewById(R.id.iv_sub_select_havenot);
        mLlHave = findViewById(R.id.ll_sub_have);
        mLlHaveNot = findViewById(R.id.ll_sub_havenot);

        mTvReset = findViewById(R.id.tv_sub_reset);
        mTvOk = findViewById(R.id.tv_sub_ok);

        mIvBack = findViewById(R.id.iv_sub_back);

        initAdapter();

        mGvSys.setAdapter(mAdapterSys);
        mGvPlace.setAdapter(mAdapterPlace);
        mGvTrip.setAdapter(mAdapterTrip);
    }

    private void initAdapter() {
        // Each grid cell is fixed to one fifth of the screen width. Multiplying before dividing
        // keeps integer precision: on a 1080 px screen, 1080 * 2 / 10 = 216 px.
        int width = UIUtils.getScreenWidth() * 2 / 10;
        // All three adapters bind the same way: force the cell width, set the name, and show the
        // check icon only for an item whose select flag is set.
        mAdapterPlace = new CommonAdapter<SubData>(mContext, mDataPlace, R.layout.item_sub_gv) {
            @Override
            public void convert(ViewHolder helper, int position, SubData item) {
                LinearLayout ll = (LinearLayout) helper.getView(R.id.ll_sub_itme);
                ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
                layoutParams.width = width;
                ll.setLayoutParams(layoutParams);

                helper.setText(R.id.tv_sub_itme_name, item.getName());
                if (item.isSelect()) {
                    helper.getView(R.id.iv_sub_item_select).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_sub_item_select).setVisibility(View.GONE);
                }
            }
        };
        mAdapterSys = new CommonAdapter<SubData>(mContext, mDataSys, R.layout.item_sub_gv) {
            @Override
            public void convert(ViewHolder helper, int position, SubData item) {
                LinearLayout ll = (LinearLayout) helper.getView(R.id.ll_sub_itme);
                ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
                layoutParams.width = width;
                ll.setLayoutParams(layoutParams);
                helper.setText(R.id.tv_sub_itme_name, item.getName());
                if (item.isSelect()) {
                    helper.getView(R.id.iv_sub_item_select).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_sub_item_select).setVisibility(View.GONE);
                }
            }
        };
        mAdapterTrip = new CommonAdapter<SubData>(mContext, mDataTrip, R.layout.item_sub_gv) {
            @Override
            public void convert(ViewHolder helper, int position, SubData item) {
                LinearLayout ll = (LinearLayout) helper.getView(R.id.ll_sub_itme);
                ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
                layoutParams.width = width;
                ll.setLayoutParams(layoutParams);
                helper.setText(R.id.tv_sub_itme_name, item.getName());
                if (item.isSelect()) {
                    helper.getView(R.id.iv_sub_item_select).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_sub_item_select).setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    protected void initData() {
        // Lists start empty, so the grids show nothing until the presenter delivers data; they are
        // later filled with addAll rather than replaced, so the same list objects stay in use.
        mDataPlace = new ArrayList<>();
        mDataSys = new ArrayList<>();
        mDataTrip = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        mTvOk.setOnClickListener(this);
        mLlHaveNot.setOnClickListener(this);
        mLlHave.setOnClickListener(this);

        mTvReset.setOnClickListener(this);

        mIvBack.setOnClickListener(this);

        //设置地区点击监听
        mGvPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first makes the grid single-choice. The clicked view has not
                // been rebound yet, so its icon still shows the state from before the clear, and
                // that decides the toggle.
                resetPlace();
                // Clicking the item that is already selected deselects it and empties mPlace;
                // clicking any other item selects that one alone.
                if (view.findViewById(R.id.iv_sub_item_select).getVisibility() == View.VISIBLE) {
                    mDataPlace.get(position).setSelect(false);
                    mPlace = "";
                } else {
                    mDataPlace.get(position).setSelect(true);
                    mPlace=mDataPlace.get(position).getName();
                }
                mAdapterPlace.notifyDataSetChanged();
            }
        });
        //设置系统点击监听
        mGvSys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice toggle as the area grid, applied to the system list and mSys.
                resetSys();
                if (view.findViewById(R.id.iv_sub_item_select).getVisibility() == View.VISIBLE) {
                    mDataSys.get(position).setSelect(false);
                     mSys="";
                } else {
                    mDataSys.get(position).setSelect(true);
                    mSys=mDataSys.get(position).getName();
                }
                mAdapterSys.notifyDataSetChanged();
            }
        });
        //设置运动监听
        mGvTrip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice toggle, applied to the trip list and mTrip.
                resetTrip();
                if (view.findViewById(R.id.iv_sub_item_select).getVisibility() == View.VISIBLE) {
                    mDataTrip.get(position).setSelect(false);
                     mTrip="";
                } else {
                    mDataTrip.get(position).setSelect(true);
                     mTrip=mDataTrip.get(position).getName();
                }
                mAdapterTrip.notifyDataSetChanged();
            }
        });

        //设置年限选择监听
        mRbAge.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // The labels show the raw thumb indices, and getBeginYear and getEndYear return
                // those same indices.
                mTvAgeMin.setText(leftThumbIndex + "");
                mTvAgeMax.setText(rightThumbIndex + "");
            }
        });

        //设置价格选择监听
        mRbPrice.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                mTvPriceMin.setText(leftThumbIndex + "");

                // A right thumb at index 60 shows a string resource in place of the number.
                // getEndPrice still returns 60 in that case.
                if (rightThumbIndex == 60) {
                    mTvPriceMax.setText(ResourceUtil.resToStr(mContext, R.string.str_sub_prive_max_value));
                } else {
                    mTvPriceMax.setText(rightThumbIndex + "");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sub_back:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                break;
            case R.id.tv_sub_reset:
                initReset();
                break;
            case R.id.tv_sub_ok:
                // A parameter collection of size one is treated as "no subscription item chosen":
                // the code shows a toast and sends no request.
                if (mPresenter.getParams().size() == 1) {
                    ToastUtils.showToast("请至少选择一个订阅项");
                    return;
                }
                // Disabling OK stops repeat submits; onSucess and onError are the only places in
                // this class that enable it again.
                mTvOk.setEnabled(false);
                mPresenter.subData();
                break;
            case R.id.ll_sub_have:
                // Tapping the active option clears both icons and empties mHave; tapping the other
                // option switches the visible icon and sets mHave to "1".
                if (mIvHave.getVisibility() == View.VISIBLE) {
                    mIvHave.setVisibility(View.GONE);
                    mIvHaveNot.setVisibility(View.GONE);
                    mHave = "";
                } else {
                    mIvHaveNot.setVisibility(View.GONE);
                    mIvHave.setVisibility(View.VISIBLE);
                    mHave="1";
                }
                break;
            case R.id.ll_sub_havenot:
                // Mirror of the have branch: shows only the have-not icon and sets mHave to "2",
                // or clears both if it was already active.
                if (mIvHaveNot.getVisibility() == View.VISIBLE) {
                    mIvHaveNot.setVisibility(View.GONE);
                    mIvHave.setVisibility(View.GONE);
                    mHave = "";
                } else {
                    mIvHave.setVisibility(View.GONE);
                    mIvHaveNot.setVisibility(View.VISIBLE);
                    mHave="2";
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves the age thumbs to indices 0 and 8 and the price thumbs to 0 and 60, clears the toggle
     * and all three grid selections, then refreshes every grid so the check icons disappear.
     */
    private void initReset() {
        mRbAge.setThumbIndices(0, 8);
        mRbPrice.setThumbIndices(0, 60);

        mIvHave.setVisibility(View.GONE);
        mIvHaveNot.setVisibility(View.GONE);
        mHave = "";

        resetPlace();
        resetSys();
        resetTrip();
        // The reset helpers only clear the item flags, so the stored names have to be emptied
        // separately here or the old choices would still be sent.
        mPlace = "";
        mSys = "";
        mTrip = "";

        mAdapterSys.notifyDataSetChanged();
        mAdapterTrip.notifyDataSetChanged();
        mAdapterPlace.notifyDataSetChanged();
    }

    /**
     * Clears the select flag on every area item without notifying the adapter; callers refresh the
     * grid themselves afterwards.
     */
    void resetPlace() {
        for (int i = 0; i < mDataPlace.size(); i++) {
            mDataPlace.get(i).setSelect(false);
        }
    }

    void resetSys() {
        for (int i = 0; i < mDataSys.size(); i++) {
            mDataSys.get(i).setSelect(false);
        }
    }

    void resetTrip() {
        for (int i = 0; i < mDataTrip.size(); i++) {
            mDataTrip.get(i).setSelect(false);
        }
    }

    @Override
    public void onSucess() {
        mTvOk.setEnabled(true);
        ToastUtils.showToastCenter(ResourceUtil.resToStr(mContext, R.string.str_sub_success_hint), Toast.LENGTH_SHORT);
        //如果订阅成功关闭订阅页面
        EventBus.getDefault().post(new AddSubEventData(true));
        //设置订阅数量 +1
        EventBus.getDefault().post(new CountEventData(0, 1, 0));
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }

    @Override
    public void onError() {
        // Only re-enables OK and shows a failure toast, so the user's choices stay in place for a
        // retry.
        mTvOk.setEnabled(true);
        ToastUtils.showToastCenter("订阅失败", Toast.LENGTH_SHORT);
    }

    @Override
    public void onLoadDataSuccess(ArrayList<ArrayList<SubData>> mDatas) {
        mDataPlace.addAll(mDatas.get(0));
        mDataSys.addAll(mDatas.get(1));
        mDataTrip.addAll(mDatas.get(2));

        mAdapterSys.notifyDataSetChanged();
        mAdapterPlace.notifyDataSetChanged();
        mAdapterTrip.notifyDataSetChanged();
    }

    @Override
    public int getBeginPrice() {
        // Returns the thumb index, not the label text.
        return mRbPrice.getLeftIndex();
    }

    @Override
    public int getEndPrice() {
        return mRbPrice.getRightIndex();
    }

    @Override
    public int getBeginYear() {
        return mRbAge.getLeftIndex();
    }

    @Override
    public int getEndYear() {
        return mRbAge.getRightIndex();
    }

    @Override
    public String getMachineArea() {
        return mPlace;
    }

    @Override
    public String getMachineSystem() {
        return mSys;
    }

    @Override
    public String getMachineTrip() {
        return mTrip;
    }

    @Override
    public String getHaveToolMagazine() {
        return mHave;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }
}
