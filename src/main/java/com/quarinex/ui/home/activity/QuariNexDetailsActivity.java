/*
 * Shows the detail screen of one machine, picked by the "machineid" intent extra, and lets the
 * user share it, collect or uncollect it, make a price offer and open a report. The activity is
 * the view of QuariNexDetailsPresenter: fetchData asks the presenter for data, and the presenter
 * answers through the QuariNexView callbacks such as getMainInfo, getBasicInfo or getWorkInfo.
 * Those callbacks refill the list fields in place and reveal the matching sections. Login state is
 * read from the stored "userName", where "0" means no user; it decides whether collection status
 * is fetched and whether collect or bargain taps open LoginActivity. EventBus carries counter
 * events out, a collection result back to the caller, and a login notice in.
 */
package com.quarinex.ui.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.data.CountEventData;
import com.quarinex.data.QuariNexDetailCollectStatusEventBus;
import com.quarinex.data.QuariNexImpactData;
import com.quarinex.data.QuariNexMainInfoData;
import com.quarinex.data.MyCallDataEvent;
import com.quarinex.ui.home.adapter.QuariNexDetailPagerAdapter;
import com.quarinex.ui.home.presenter.QuariNexDetailsPresenter;
import com.quarinex.ui.home.view.QuariNexView;
import com.quarinex.ui.me.adapter.CommonAdapter;
import com.quarinex.ui.me.adapter.ViewHolder;
import com.quarinex.ui.start.activity.LoginActivity;
import com.quarinex.utils.Constants;
import com.quarinex.utils.ImageLoader;
import com.quarinex.utils.KeyBoardTool;
import com.quarinex.utils.LoaddingUtils;
import com.quarinex.utils.ResourceUtil;
import com.quarinex.utils.ShareUtil;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;
import com.quarinex.weiget.BargainDialog;
import com.quarinex.weiget.CustomDialog;
import com.quarinex.weiget.MyGrildView;
import com.quarinex.weiget.MyListView;
import com.quarinex.weiget.MyScrollView;
import com.quarinex.weiget.PhoneDialog;
import com.quarinex.weiget.PopupWindowUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 机床详情
 */
public class QuariNexDetailsActivity extends BaseNoToolBarActivity<QuariNexView, QuariNexDetailsPresenter> implements QuariNexView, View.OnClickListener {

    /**
     * ViewStub for the no-network page. mInflate holds its inflated view and stays null until the
     * first inflate.
     */
    private ViewStub mVsNull;
    private View mInflate;
    /**
     * Row lists, one per section. initData creates them and each adapter is built on the matching
     * list. The callbacks below refill these same list objects and then notify, so no list field
     * is reassigned after initData.
     */
    private ArrayList<QuariNexImpactData> mMainInfoDatas;
    private ArrayList<QuariNexImpactData> mBasicInfoDatas;
    private ArrayList<QuariNexImpactData> mParamsInfoDatas;
    private ArrayList<QuariNexImpactData> mJudgeInfoDatas;
    private ArrayList<QuariNexImpactData> mImpactInfoDatas;
    private ArrayList<QuariNexImpactData> mWorkInfoDatas;
    private ArrayList<QuariNexImpactData> mRecordInfoDatas;
    /**
     * Given to the pager adapter only at construction. The photo URLs themselves are collected in
     * imgs and handed over with addData.
     */
    private ArrayList<String> mImgDatas;
    private CommonAdapter<QuariNexImpactData> mAdapterMainInfo;
    private CommonAdapter<QuariNexImpactData> mAdapterBasicInfo;
    private CommonAdapter<QuariNexImpactData> mAdapterParamsInfo;
    private CommonAdapter<QuariNexImpactData> mAdapterJudgeInfo;
    private CommonAdapter<QuariNexImpactData> mAdapterImpactInfo;
    private CommonAdapter<QuariNexImpactData> mAdapterWorkInfo;
    private CommonAdapter<QuariNexImpactData> mAdapterRecordInfo;
    private QuariNexDetailPagerAdapter mAdapterVp;
    private MyGrildView mGvMainInfo;
    private MyListView mLvBasicInfo;
    private MyListView mLvParamsInfo;
    private MyListView mLvJudgeInfo;
    private MyListView mLvImpactInfo;
    private MyListView mLvWorkInfo;
    private MyListView mLvRecordInfo;
    private ViewPager mVpImag;
    private MyScrollView mSv;
    private ImageView mIvBack;
    private ImageView mIvShare;
    private ImageView mIvTop;
    private RelativeLayout mRlTitleBar;
    private TextView mTvCount;
    private TextView mTvConsult;
    private TextView mTvYuYue;
    private TextView mTvYuYueFrame;
    private ImageView mIvYuYueIcon;
    private LinearLayout mLlYuYueFrame;
    private TextView mTvCollection;
    private TextView mTvBargain;
    private LinearLayout mLlReport;
    private RelativeLayout mRlHeader;
    private TextView mTvBasicInfo;
    private View mViewBasicInfoLine;
    private View mViewBasicInfoLines;
    private RelativeLayout mLayoutBasicInfo;
    private TextView mTvOtherParams;
    private View mViewOtherParamsLine;
    private View mViewOtherParamsLines;
    private RelativeLayout mLayoutOtherParams;
    private LinearLayout mLayoutJudge;
    private LinearLayout mLayoutImpact;
    private LinearLayout mLayoutMainExper;
    private LinearLayout mLayoutRunStatus;
    private LinearLayout mLlReportTitle;
    private ImageView mIvReport;
    private TextView mTvReport;
    private TextView mTvTitle;
    private TextView mTvPice;
    private TextView mTvOldPice;
    private TextView mTvLableOne;
    private TextView mTvLableTwo;
    /**
     * Created with the activity, so both runnables run on the UI thread. onDestroy removes them.
     */
    private Handler mhandler = new Handler();
    /**
     * Asks the presenter for the count shown in the booking popup, 5 s after main info arrives.
     * mRunnable2 slides that popup out again 3 s after it appears.
     */
    private Runnable mRunnable;
    private Runnable mRunnable2;
    /**
     * Machine id from the intent, 0 when absent. getMachineId returns it to the presenter, and it
     * goes into share links.
     */
    private int mMachineId;
    private QuariNexMainInfoData mMainInfoData;
    /**
     * True when the machine is not collected, so a tap on the collect button adds it. False when
     * it is collected, so a tap cancels. getIsCollection and the add and cancel results set it. It
     * starts false, so a tap before any status arrives cancels.
     */
    private boolean mIsChecked;
    /**
     * Title bar icon state. True while the white back icon and unselected share icon sit over a
     * see-through bar. False once the dark icons sit over the opaque bar. The scroll listener
     * swaps images only when this flag disagrees, so resources are not reset on every scroll
     * event.
     */
    private boolean mIsChange;
    /**
     * Prices from the main info in the server's unit, shown divided by 10000.0; 85000 is shown as
     * 8.5. mPrePrice is the asking price and the upper bound for an offer. mAvgBargain is compared
     * with the offer to decide whether the average hint appears.
     */
    private int mPrePrice = 0;
    private int mAvgBargain = 0;
    private int mReferPrice = 0;
    /**
     * The latest offer as entered times 10000, kept as a float. getMyPrice rounds it for the
     * presenter.
     */
    private float mMyPrice = 0;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    /**
     * Set by the text watcher when the typed offer, times 10000, exceeds mPrePrice. While it is
     * true, the OK handler submits nothing.
     */
    private boolean mSuperOldPrice;
    private CustomDialog mCustomDialog;
    /**
     * Scroll distance in pixels over which the title bar fades from transparent to opaque.
     */
    private int mVpWith;
    private PopupWindowUtil mPwShare;
    /**
     * Photo URLs parsed from the main info. The first one is the share thumbnail and the booking
     * popup image.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private TextView mTvNoContentRefresh;
    private LinearLayout mLayoutNoContent;
    private ProgressBar mPbReportProgressBar;
    /**
     * True when the "iscallactivity" extra is set. Only then is mCollEvent posted when the screen
     * is left.
     */
    private boolean mIsCollActivity = false;
    private LoaddingUtils mLoaddingUtils;
    /**
     * Posted on leaving when mIsCollActivity is true. Its position is set to 1 after a successful
     * add and to 2 after a successful cancel; otherwise it keeps its default.
     */
    private MyCallDataEvent mCollEvent;
    private LinearLayout mLayoutBottom;

    @Override
    protected QuariNexDetailsPresenter initPresenter() {
        return new QuariNexDetailsPresenter();
    }

    @Override
    protected void fetchData() {
        // Main info is requested on every call, including retries from the no-network and
        // no-content pages. Collection status is asked for only when a user name is stored, since
        // "0" is the default when none is saved.
        mPresenter.getMainInfo();
        if (!"0".equals(SpUtil.getInstance().get("userName", "0")))
            mPresenter.getIsCollect();
    }

    /**
     * EventBus delivers this because initView registers the activity. When the event reports a
     * login, collection status is fetched so the collect icon matches the new account.
     */
    @Subscribe
    public void onIsLoginEvent(QuariNexDetailCollectStatusEventBus event) {
        if (event.isLogin()) {
            mPresenter.getIsCollect();
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_quarinex_details;
    }

    @Override
    protected void initView() {
        // The loading indicator starts before any request. It is stopped by getMainInfo, onError
        // or onMainError.
        mLoaddingUtils = new LoaddingUtils(this);
        mLoaddingUtils.start();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        initFindId();
        // Header height is 0.56 of the stored window width. A "windwidth" of 1080 gives 1080 ×
        // 0.56 = 604.8, cut to 604 px. If no width was stored, the default 0 gives a zero-height
        // header.
        ViewGroup.LayoutParams layoutParams = mRlHeader.getLayoutParams();
        layoutParams.height = (int) (((int) SpUtil.getInstance().get("windwidth", 0)) * 0.56);
        mRlHeader.setLayoutParams(layoutParams);
        // The share popup is built once here and reused for every share tap.
        initpopupwindow();
        // Strike-through marks the original price as crossed out. Anti-aliasing is set in the same
        // call because setFlags replaces all paint flags at once.
        mTvOldPice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The title bar starts fully transparent (alpha 0) over the image header. The scroll
        // listener raises the alpha.
        mRlTitleBar.setBackgroundColor(Color.argb(0, 249, 249, 249));

        initAdapter();

        initAnimation();

        // Created here but posted only by getMainInfo, and only once data is non-null.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mPresenter.getK();
            }
        };

        // Offline at start: the no-network page is inflated at once, and its retry button is
        // routed to onClick, which calls fetchData.
        if (!Utils.isOpenNetwork()) {
            mVsNull = (ViewStub) findViewById(R.id.vs_mtd_no_network);
            mInflate = mVsNull.inflate();
            mInflate.findViewById(R.id.tv_no_network).setOnClickListener(this);

        }
    }

    /**
     * 初始化控件
     */
    void initFindId() {
        mLayoutBottom = (LinearLayout) findViewById(R.id.ll_mtd_bottom);
        mGvMainInfo = (MyGrildView) findViewById(R.id.gv_mtd_maininfo);
        mLvBasicInfo = (MyListView) findViewById(R.id.lv_mtd_basicinfo);
        mLvParamsInfo = (MyListView) findViewById(R.id.lv_mtd_paramsinfo);
        mLvJudgeInfo = (MyListView) findViewById(R.id.lv_mtd_judge);
        mLvImpactInfo = (MyListView) findViewById(R.id.lv_mtd_impact);
        mLvRecordInfo = (MyListView) findViewById(R.id.lv_mtd_record);
        mLvWorkInfo = (MyListView) findViewById(R.id.lv_mtd_work);
        mVpImag = (ViewPager) findViewById(R.id.vp_mtd_img);
        mSv = (MyScrollView) findViewById(R.id.sv_mtd);
        mIvBack = (ImageView) findViewById(R.id.iv_mtd_back);
        mIvShare = (ImageView) findViewById(R.id.iv_mtd_share);
        mIvTop = (ImageView) findViewById(R.id.iv_mtd_top);
        mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_mtd_titlebar);
        mTvCount = (TextView) findViewById(R.id.tv_mtd_count);
        mTvConsult = (TextView) findViewById(R.id.tv_mtd_consult);
        mTvYuYue = (TextView) findViewById(R.id.tv_mtd_yuyue);
        mTvYuYueFrame = (TextView) findViewById(R.id.tv_mtd_yuyue_text);
        mIvYuYueIcon = (ImageView) findViewById(R.id.iv_mtd_yuyue_icon);
        mLlYuYueFrame = (LinearLayout) findViewById(R.id.ll_mtd_yuyue_frame);
        mTvCollection = (TextView) findViewById(R.id.tv_mtd_collection);
        mTvBargain = (TextView) findViewById(R.id.tv_mtd_bargain);
        mLlReport = (LinearLayout) findViewById(R.id.ll_mtd_report);
        mRlHeader = (RelativeLayout) findViewById(R.id.rl_mtd_header);
        mTvBasicInfo = (TextView) findViewById(R.id.tv_mtd_basicinfo);
        mViewBasicInfoLine = findViewById(R.id.v_mtd_basicinfo_line);
        mViewBasicInfoLines = findViewById(R.id.v_mtd_basicinfo_lines);
        mLayoutBasicInfo = (RelativeLayout) findViewById(R.id.rl_mtd_basicinfo);
        mTvOtherParams = (TextView) findViewById(R.id.tv_mtd_other_params);
        mViewOtherParamsLine = findViewById(R.id.v_mtd_other_params_line);
        mViewOtherParamsLines = findViewById(R.id.v_mtd_other_params_lines);
        mLayoutOtherParams = (RelativeLayout) findViewById(R.id.rl_mtd_paramsinfo);
        mLayoutJudge = (LinearLayout) findViewById(R.id.ll_mtd_judge);
        mLayoutImpact = (LinearLayout) findViewById(R.id.ll_mtd_impact);
        mLayoutMainExper = (LinearLayout) findViewById(R.id.ll_mtd_mainexper);
        mLayoutRunStatus = (LinearLayout) findViewById(R.id.ll_mtd_run_status);
        mLlReportTitle = (LinearLayout) findViewById(R.id.ll_mtd_report_title);
        mIvReport = (ImageView) findViewById(R.id.iv_mtd_report);
        mTvReport = (TextView) findViewById(R.id.tv_mtd_report_title);
        mPbReportProgressBar = (ProgressBar) findViewById(R.id.pb_mtd_report_progress_bar);
        mTvTitle = (TextView) findViewById(R.id.tv_mtd_title);
        mTvPice = (TextView) findViewById(R.id.tv_mtd_price);
        mTvOldPice = (TextView) findViewById(R.id.tv_mtd_old_price);
        mTvLableOne = (TextView) findViewById(R.id.tv_mtd_lable_one);
        mTvLableTwo = (TextView) findViewById(R.id.tv_mtd_lable_two);

        // No-content page. onMainError shows it when the network is up but the request failed, and
        // getMainInfo shows it when data is null. Its refresh button is wired in initListener.
        mLayoutNoContent = (LinearLayout) findViewById(R.id.ll_no_content);
        mTvNoContentRefresh = (TextView) findViewById(R.id.tv_no_content_refresh);

    }

    /**
     * 分享弹窗设置
     */
    private void initpopupwindow() {
        // Inflated from the share layout. Each target button below shares the title, a thumbnail
        // and the link from getLinkUrl, then dismisses.
        mPwShare = new PopupWindowUtil(mContext, R.layout.popupwindow_share);
        mPwShare.setAnimation(R.style.popupwindowAnimation);
        // Taps on the empty area around the sheet and on cancel only dismiss it. The dismiss
        // listener set on each share tap then restores the window alpha.
        mPwShare.getView().findViewById(R.id.rl_mtd_pw_share_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwShare.dismiss();
            }
        });
        mPwShare.getView().findViewById(R.id.tv_mtd_pw_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwShare.dismiss();
            }
        });
        mPwShare.getView().findViewById(R.id.tv_mtd_pw_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title comes from mMainInfoData as last set by getMainInfo. The image is the
                // first photo URL, or an empty string when no photos were parsed. The other
                // targets below pass the same arguments.
                ShareUtil.shareWeiXin(QuariNexDetailsActivity.this, UIUtils.getString(R.string.str_share_content), mMainInfoData.getOneTitle(), imgs.size() > 0 ? imgs.get(0) : "", getLinkUrl());
                mPwShare.dismiss();
            }
        });
        mPwShare.getView().findViewById(R.id.tv_mtd_pw_circle_of_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareCircleOfFriends(QuariNexDetailsActivity.this, UIUtils.getString(R.string.str_share_content), mMainInfoData.getOneTitle(), imgs.size() > 0 ? imgs.get(0) : "", getLinkUrl());
                mPwShare.dismiss();
            }
        });
        mPwShare.getView().findViewById(R.id.tv_mtd_pw_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareQQ(QuariNexDetailsActivity.this, UIUtils.getString(R.string.str_share_content), mMainInfoData.getOneTitle(), imgs.size() > 0 ? imgs.get(0) : "", getLinkUrl());
                mPwShare.dismiss();
            }
        });
        mPwShare.getView().findViewById(R.id.tv_mtd_pw_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareWeiBo(QuariNexDetailsActivity.this, UIUtils.getString(R.string.str_share_content), mMainInfoData.getOneTitle(), imgs.size() > 0 ? imgs.get(0) : "", getLinkUrl());
                mPwShare.dismiss();
            }
        });
    }

    /**
     * 设置动画
     */
    private void initAnimation() {
        // Slide-in starts 1.5 of the view's own width to the right and moves into place over 500
        // ms, with no vertical move. The hide animation runs the same path backwards. The
        // back-to-top button and the booking popup both use this pair.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Each section gets its own adapter over its own list field. The four plain name/value
        // lists (basic, params, record, work) share one row layout.
        mAdapterMainInfo = new CommonAdapter<QuariNexImpactData>(mContext, mMainInfoDatas, R.layout.item_mtd_gv_maininfo) {
            @Override
            public void convert(ViewHolder helper, int position, QuariNexImpactData item) {
                helper.setText(R.id.tv_mtd_itme_gv_name_value, item.getValue());
                helper.setText(R.id.tv_mtd_itme_gv_name, item.getName());
            }
        };
        mAdapterBasicInfo = new CommonAdapter<QuariNexImpactData>(mContext, mBasicInfoDatas, R.layout.item_mtd_lv_basicinfo) {
            @Override
            public void convert(ViewHolder helper, int position, QuariNexImpactData item) {
                helper.setText(R.id.tv_mtd_itme_lv_name_value, item.getValue());
                helper.setText(R.id.tv_mtd_itme_lv_name, item.getName());
            }
        };
        mAdapterParamsInfo = new CommonAdapter<QuariNexImpactData>(mContext, mParamsInfoDatas, R.layout.item_mtd_lv_basicinfo) {
            @Override
            public void convert(ViewHolder helper, int position, QuariNexImpactData item) {
                helper.setText(R.id.tv_mtd_itme_lv_name_value, item.getValue());
                helper.setText(R.id.tv_mtd_itme_lv_name, item.getName());
            }
        };
        mAdapterJudgeInfo = new CommonAdapter<QuariNexImpactData>(mContext, mJudgeInfoDatas, R.layout.item_mtd_lv_judge) {
            @Override
            public void convert(ViewHolder helper, int position, QuariNexImpactData item) {
                helper.setText(R.id.tv_mtd_item_lv_judge_name, item.getName());
                // A value of exactly "1" shows the tick image; any other value hides it.
                if (item.getValue().equals("1"))
                    helper.getView(R.id.iv_mtd_item_lv_judge_value).setVisibility(View.VISIBLE);
                else
                    helper.getView(R.id.iv_mtd_item_lv_judge_value).setVisibility(View.GONE);
            }
        };
        mAdapterImpactInfo = new CommonAdapter<QuariNexImpactData>(mContext, mImpactInfoDatas, R.layout.item_mtd_lv_impact) {
            @Override
            public void convert(ViewHolder helper, int position, QuariNexImpactData item) {
                helper.setText(R.id.tv_mtd_item_lv_impact_name, item.getName());
                helper.setText(R.id.tv_mtd_item_lv_impact_name_value, item.getValue());
                // Impact rows take the image flag from getBoolValue and show getValue as text.
                if (item.getBoolValue().equals("1"))
                    helper.getView(R.id.iv_mtd_item_lv_impact_value).setVisibility(View.VISIBLE);
                else
                    helper.getView(R.id.iv_mtd_item_lv_impact_value).setVisibility(View.GONE);
            }
        };
        mAdapterRecordInfo = new CommonAdapter<QuariNexImpactData>(mContext, mRecordInfoDatas, R.layout.item_mtd_lv_basicinfo) {
            @Override
            public void convert(ViewHolder helper, int position, QuariNexImpactData item) {
                helper.setText(R.id.tv_mtd_itme_lv_name_value, item.getValue());
                helper.setText(R.id.tv_mtd_itme_lv_name, item.getName());
            }
        };
        mAdapterWorkInfo = new CommonAdapter<QuariNexImpactData>(mContext, mWorkInfoDatas, R.layout.item_mtd_lv_basicinfo) {
            @Override
            public void convert(ViewHolder helper, int position, QuariNexImpactData item) {
                helper.setText(R.id.tv_mtd_itme_lv_name_value, item.getValue());
                helper.setText(R.id.tv_mtd_itme_lv_name, item.getName());
            }
        };
        // The pager starts with the empty mImgDatas list. Photos arrive later through addData in
        // getMainInfo.
        mAdapterVp = new QuariNexDetailPagerAdapter(mContext, mImgDatas);

        mGvMainInfo.setAdapter(mAdapterMainInfo);
        mLvBasicInfo.setAdapter(mAdapterBasicInfo);
        mLvParamsInfo.setAdapter(mAdapterParamsInfo);
        mLvJudgeInfo.setAdapter(mAdapterJudgeInfo);
        mLvImpactInfo.setAdapter(mAdapterImpactInfo);
        mLvWorkInfo.setAdapter(mAdapterWorkInfo);
        mLvRecordInfo.setAdapter(mAdapterRecordInfo);
        mVpImag.setAdapter(mAdapterVp);
    }

    @Override
    protected void initData() {
        // Missing extras default to machine id 0 and to not coming from the collection list.
        mMachineId = getIntent().getIntExtra("machineid", 0);
        mIsCollActivity = getIntent().getBooleanExtra("iscallactivity", false);
        mMainInfoDatas = new ArrayList<>();
        mBasicInfoDatas = new ArrayList<>();
        mParamsInfoDatas = new ArrayList<>();
        mJudgeInfoDatas = new ArrayList<>();
        mImpactInfoDatas = new ArrayList<>();
        mWorkInfoDatas = new ArrayList<>();
        mRecordInfoDatas = new ArrayList<>();
        mImgDatas = new ArrayList<>();
        // 200 dp converted to pixels for the device density. It is the divisor of the title bar
        // fade.
        mVpWith = UIUtils.dip2Px(200);
        mCollEvent = new MyCallDataEvent();
    }

    @Override
    protected void initListener() {
        mIvTop.setOnClickListener(this);
        // Retry hides the no-content page before fetching again. onMainError shows it again if the
        // request fails.
        mTvNoContentRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutNoContent.setVisibility(View.GONE);
                fetchData();
            }
        });
        // Opened from the collection list: the collection event is posted before finishing, so the
        // caller learns of an add (1) or cancel (2) made here.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsCollActivity)
                    EventBus.getDefault().post(mCollEvent);
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
            }
        });
        mTvBargain.setOnClickListener(this);

        mLlReportTitle.setOnClickListener(this);

        // A share tap dims the window to 0.7 and opens the popup below the share icon. Both the
        // touch-back callback and the dismiss listener restore full alpha, so every way of closing
        // leaves the window undimmed.
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                windowManagerAlpha(true);
                mPwShare.showAsDropDown(mIvShare, R.id.ll_mtd_pw_share_contents, new PopupWindowUtil.TouchViewBackInterface() {
                    @Override
                    public void TouchViewBack() {
                        windowManagerAlpha(false);
                    }
                });
                mPwShare.setOnPopupWindowListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        windowManagerAlpha(false);
                    }
                });
            }
        });

        mTvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored user, the tap opens LoginActivity with "mIsTwo" set and leaves
                // the collection unchanged.
                if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("mIsTwo", true);
                    startActivity(intent);
                } else {
                    // mIsChecked true means not collected, so the tap adds; false means collected,
                    // so it cancels. The result callbacks update the flag and the icon.
                    if (mIsChecked)
                        mPresenter.getAddCollect();
                    else
                        mPresenter.getCancelCollect();
                }
            }
        });

        mVpImag.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the 1-based page over the pager's page count; the third of five photos
                // reads 3/5.
                mTvCount.setText((position + 1) + "/" + mAdapterVp.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mSv.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The back-to-top button slides in once the content is scrolled at all and slides
                // out at the top. Checking visibility first stops the animation from restarting on
                // every scroll event.
                if (y > 0) {
                    if (mIvTop.getVisibility() == View.GONE) {
                        mIvTop.startAnimation(mShowAction);
                        mIvTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mIvTop.getVisibility() == View.VISIBLE) {
                        mIvTop.startAnimation(mHiddenAction);
                        mIvTop.setVisibility(View.GONE);
                    }
                }
                // Alpha grows linearly with scroll, in integer math. With mVpWith at 600 px, y 300
                // gives 300 × 255 / 600 = 127. Past mVpWith the bar is fully opaque and a is not
                // used.
                int a = y * 255 / mVpWith;
                if (y > mVpWith) {
                    mRlTitleBar.setBackgroundColor(Color.argb(255, 249, 249, 249));
                    // Crossing mVpWith swaps in the dark icons once. mIsChange then stays false
                    // until the content is scrolled back under the threshold.
                    if (mIsChange) {
                        mIvShare.setImageResource(R.mipmap.icon_share_select);
                        mIvBack.setImageResource(R.mipmap.icon_back);
                        mIsChange = false;
                    }
                } else {
                    // On the first scroll event mIsChange is still false, so the white icons are
                    // set here and the flag is turned true.
                    if (!mIsChange) {
                        mIvShare.setImageResource(R.mipmap.icon_share_noselect);
                        mIvBack.setImageResource(R.mipmap.icon_back_white);
                        mIsChange = true;
                    }
                    mRlTitleBar.setBackgroundColor(Color.argb(a, 249, 249, 249));
                }
            }
        });
        mTvConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consult and booking show the same dialog, with the stored "servicePhone" or an
                // empty number when none is stored. Only the title differs.
                final PhoneDialog mPhoneDialog = new PhoneDialog(mContext);
                mPhoneDialog.setmTvTitle("请拨打咨询电话!");
                mPhoneDialog.setmTvContent("" + SpUtil.getInstance().get("servicePhone", ""));
                mPhoneDialog.show();
            }
        });

        mTvYuYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PhoneDialog mPhoneDialog = new PhoneDialog(mContext);
                mPhoneDialog.setmTvTitle("请拨打预约看机电话!");
                mPhoneDialog.setmTvContent("" + SpUtil.getInstance().get("servicePhone", ""));
                mPhoneDialog.show();
            }
        });
    }

    /**
     * true dims the whole window to 70 % opacity behind the share popup; false restores 1.0. The
     * attributes are read, changed and written back because the window applies them only through
     * setAttributes.
     */
    private void windowManagerAlpha(boolean alpha) {
        if (alpha) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onError() {
        // Errors from secondary requests only stop the loading indicator. The page keeps whatever
        // it already shows.
        mLoaddingUtils.stop();
    }

    @Override
    public void onMainError() {
        mLoaddingUtils.stop();
        // Offline: a ViewStub can be inflated only once, so the stub is inflated on the first
        // failure and later failures show the kept view again. With the network up, the failure
        // shows the no-content page. Both cases hide the bottom bar, the scroll content and the
        // title bar, and getMainInfo shows them again.
        if (!Utils.isOpenNetwork()) {
            if (mInflate == null) {
                mVsNull = (ViewStub) findViewById(R.id.vs_mtd_no_network);
                mInflate = mVsNull.inflate();
                mInflate.findViewById(R.id.tv_no_network).setOnClickListener(this);
                mLayoutBottom.setVisibility(View.GONE);
                mSv.setVisibility(View.GONE);
                mRlTitleBar.setVisibility(View.GONE);
            } else {
                mInflate.setVisibility(View.VISIBLE);
                mLayoutBottom.setVisibility(View.GONE);
                mSv.setVisibility(View.GONE);
                mRlTitleBar.setVisibility(View.GONE);
            }
        } else {
            mLayoutNoContent.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.GONE);
            mSv.setVisibility(View.GONE);
            mRlTitleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReportError() {
        // Ends the report spinner started by the report title tap, without opening the report.
        mPbReportProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void getMainInfo(QuariNexMainInfoData datas) {
        // Stored before the null check. The share buttons read the title from this field.
        mMainInfoData = datas;
        mLoaddingUtils.stop();
        // A successful fetch after an offline failure hides the no-network page.
        if (mInflate != null)
            mInflate.setVisibility(View.GONE);
        if (datas != null) {
            mLayoutNoContent.setVisibility(View.GONE);
            // The booking count request is scheduled 5 s later. mRunnable does not repost itself,
            // so each successful load schedules one request.
            mhandler.postDelayed(mRunnable, 5000);
            mLayoutBottom.setVisibility(View.VISIBLE);
            mSv.setVisibility(View.VISIBLE);
            mRlTitleBar.setVisibility(View.VISIBLE);
            // Each successful load posts a counter event with 1 in the third slot. Collection add
            // and cancel post 1 and 2 in the first slot.
            EventBus.getDefault().post(new CountEventData(0, 0, 1));
            // Photos come as one string of URLs separated by ";". "a.jpg;b.jpg" gives a counter of
            // 1/2, and both URLs are appended to imgs and passed to the pager.
            if (!Utils.stringisNull(datas.getPhotos())) {
                String[] split = datas.getPhotos().split(";");
                mTvCount.setText("1/" + split.length);
                for (int i = 0; i < split.length; i++) {
                    imgs.add(split[i]);
                }
                if (imgs.size() > 0) {
                    // The first photo is also loaded into the booking popup's image.
                    ImageLoader.load(mContext, imgs.get(0), mIvYuYueIcon, R.mipmap.icon_default_fail_detal2);
                }
                mAdapterVp.addData(imgs);
                mAdapterVp.notifyDataSetChanged();
            }
            mTvTitle.setText(datas.getOneTitle());
            // Prices are divided by 10000.0 for display, so 85000 shows "8.5" and 100000 shows
            // "1.0". The old price also gets the unit string appended.
            mTvPice.setText(datas.getPrePrice() / 10000.0 + "");
            mTvOldPice.setText((datas.getOrigPrice() / 10000.0) + UIUtils.getString(R.string.str_buy_hint_wan));
            // Labels come as "text-color" pairs separated by ";". "Hot-#FF0000;New-#00AA00" shows
            // Hot in red in the first tag and New in green in the second. Only the first two pairs
            // are used. A single pair goes to the second tag, and the first tag keeps its layout
            // visibility. Each color must be a string Color.parseColor accepts.
            if (!Utils.stringisNull(datas.getLabels())) {
                mTvLableTwo.setVisibility(View.VISIBLE);
                if (datas.getLabels().split(";").length > 1) {
                    mTvLableOne.setVisibility(View.VISIBLE);
                    String[] lables = datas.getLabels().split(";");
                    mTvLableOne.setText(lables[0].split("-")[0]);
                    mTvLableTwo.setText(lables[1].split("-")[0]);
                    mTvLableOne.setTextColor(Color.parseColor(lables[0].split("-")[1]));
                    mTvLableTwo.setTextColor(Color.parseColor(lables[1].split("-")[1]));
                    // mutate gives this view its own drawable state, so the 1 px stroke color set
                    // here does not change other views that share the same background resource.
                    GradientDrawable gdTodayOverflow = (GradientDrawable) mTvLableOne.getBackground().mutate();
                    gdTodayOverflow.setStroke(1, Color.parseColor(lables[0].split("-")[1]));
                    GradientDrawable gdBed = (GradientDrawable) mTvLableTwo.getBackground().mutate();
                    gdBed.setStroke(1, Color.parseColor(lables[1].split("-")[1]));
                } else {
                    mTvLableTwo.setText(datas.getLabels().split(";")[0].split("-")[0]);
                    mTvLableTwo.setTextColor(Color.parseColor(datas.getLabels().split(";")[0].split("-")[1]));
                    GradientDrawable gdBed = (GradientDrawable) mTvLableTwo.getBackground().mutate();
                    gdBed.setStroke(1, Color.parseColor(datas.getLabels().split(";")[0].split("-")[1]));
                }
            } else {
                mTvLableOne.setVisibility(View.GONE);
                mTvLableTwo.setVisibility(View.GONE);
            }
            // Kept for the bargain dialog, which shows these values and compares offers with them.
            mPrePrice = datas.getPrePrice();
            mAvgBargain = datas.getAvgBargain();
            mReferPrice = datas.getReferPrice();

        } else {
            // Null data shows the no-content page. The bottom bar and content keep their current
            // visibility.
            mLayoutNoContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getMainParamsInfo(ArrayList<QuariNexImpactData> datas) {
        // Appends to its list without clearing and needs no size check, unlike the other section
        // callbacks.
        mMainInfoDatas.addAll(datas);
        mAdapterMainInfo.notifyDataSetChanged();
    }

    @Override
    public void getJudgeInfo(ArrayList<QuariNexImpactData> datas) {
        // Null or empty data leaves the section as it is. Non-empty data shows the section and
        // replaces its rows.
        if (datas != null && datas.size() != 0) {
            mLayoutJudge.setVisibility(View.VISIBLE);
            mLvJudgeInfo.setVisibility(View.VISIBLE);
            mJudgeInfoDatas.clear();
            mJudgeInfoDatas.addAll(datas);
            mAdapterJudgeInfo.notifyDataSetChanged();
        }
    }

    @Override
    public void getImpactInfo(ArrayList<QuariNexImpactData> datas) {
        if (datas != null && datas.size() != 0) {
            mLayoutImpact.setVisibility(View.VISIBLE);
            mLvImpactInfo.setVisibility(View.VISIBLE);
            mImpactInfoDatas.clear();
            mImpactInfoDatas.addAll(datas);
            mAdapterImpactInfo.notifyDataSetChanged();
        }
    }

    @Override
    public void getBasicInfo(ArrayList<QuariNexImpactData> datas) {
        if (datas != null && datas.size() != 0) {
            // Besides the list, basic info reveals its title, both divider lines and its
            // container.
            mTvBasicInfo.setVisibility(View.VISIBLE);
            mViewBasicInfoLine.setVisibility(View.VISIBLE);
            mViewBasicInfoLines.setVisibility(View.VISIBLE);
            mLayoutBasicInfo.setVisibility(View.VISIBLE);
            mLvBasicInfo.setVisibility(View.VISIBLE);
            mBasicInfoDatas.clear();
            mBasicInfoDatas.addAll(datas);
            mAdapterBasicInfo.notifyDataSetChanged();
        }
    }

    @Override
    public void getParamsInfo(ArrayList<QuariNexImpactData> datas) {
        if (datas != null && datas.size() != 0) {
            mTvOtherParams.setVisibility(View.VISIBLE);
            mViewOtherParamsLine.setVisibility(View.VISIBLE);
            mViewOtherParamsLines.setVisibility(View.VISIBLE);
            mLvParamsInfo.setVisibility(View.VISIBLE);
            mLayoutOtherParams.setVisibility(View.VISIBLE);
            mParamsInfoDatas.clear();
            mParamsInfoDatas.addAll(datas);
            mAdapterParamsInfo.notifyDataSetChanged();
        }
    }

    @Override
    public void getRecord(ArrayList<QuariNexImpactData> datas) {
        if (datas != null && datas.size() != 0) {
            mLayoutMainExper.setVisibility(View.VISIBLE);
            mLvRecordInfo.setVisibility(View.VISIBLE);
            mRecordInfoDatas.clear();
            mRecordInfoDatas.addAll(datas);
            mAdapterRecordInfo.notifyDataSetChanged();
        }
    }

    @Override
    public void getWorkInfo(ArrayList<QuariNexImpactData> datas) {
        // Completes the report load started from the report title: spinner off, report open, arrow
        // up. The run-status section is shown only when rows arrived.
        mPbReportProgressBar.setVisibility(View.GONE);
        mLlReport.setVisibility(View.VISIBLE);
        mIvReport.setImageResource(R.mipmap.icon_up);
        mTvReport.setText(UIUtils.getString(R.string.str_mtd_up));
        if (datas != null && datas.size() != 0) {
            mLayoutRunStatus.setVisibility(View.VISIBLE);
            mLvWorkInfo.setVisibility(View.VISIBLE);
            mWorkInfoDatas.clear();
            mWorkInfoDatas.addAll(datas);
            mAdapterWorkInfo.notifyDataSetChanged();
        }
    }

    @Override
    public void getK(int k) {
        // The popup appears only when k exceeds 5: k 6 shows it, k 5 shows nothing. It shows k
        // between two text resources, slides in, and mRunnable2 hides it 3 s later.
        if (k > 5) {
            mTvYuYueFrame.setText(ResourceUtil.resToStr(mContext, R.string.str_mtd_frame_txt1) + k + ResourceUtil.resToStr(mContext, R.string.str_mtd_frame_txt2));
            mLlYuYueFrame.startAnimation(mShowAction);
            mLlYuYueFrame.setVisibility(View.VISIBLE);
            mRunnable2 = new Runnable() {
                @Override
                public void run() {
                    mLlYuYueFrame.startAnimation(mHiddenAction);
                    mLlYuYueFrame.setVisibility(View.GONE);
                }
            };
            mhandler.postDelayed(mRunnable2, 3000);
        }
    }

    @Override
    public Object getHttpTag() {
        return mContext;
    }

    @Override
    public int getMachineId() {
        return mMachineId;
    }

    @Override
    public void getIsCollection(int status) {
        // Status 1 means collected: the selected icon is shown and mIsChecked is set false, so the
        // next tap cancels. Any other status shows the unselected icon and lets the next tap add.
        if (status == 1) {
            mIsChecked = false;
            mTvCollection.setCompoundDrawablesWithIntrinsicBounds(null, UIUtils.getResources().getDrawable(R.mipmap.icon_coll_select), null, null);
        } else {
            mIsChecked = true;
            mTvCollection.setCompoundDrawablesWithIntrinsicBounds(null, UIUtils.getResources().getDrawable(R.mipmap.icon_coll_noselect), null, null);
        }
    }

    @Override
    public void getAddCollection(int code) {
        // Code 0 is success: a counter event with 1 in the first slot is posted, the pending
        // collection event records 1, and the icon turns selected. Any other code restores the
        // not-collected state, so the next tap tries the add again.
        if (code == 0) {
            EventBus.getDefault().post(new CountEventData(1, 0, 0));
            if (mIsCollActivity)
                mCollEvent.setPosition(1);
            mIsChecked = false;
            ToastUtils.showToast(UIUtils.getString(R.string.str_mtd_collection_success));
            mTvCollection.setCompoundDrawablesWithIntrinsicBounds(null, UIUtils.getResources().getDrawable(R.mipmap.icon_coll_select), null, null);
        } else {
            mIsChecked = true;
            ToastUtils.showToast(UIUtils.getString(R.string.str_mtd_collection_fail));
            mTvCollection.setCompoundDrawablesWithIntrinsicBounds(null, UIUtils.getResources().getDrawable(R.mipmap.icon_coll_noselect), null, null);
        }
    }

    @Override
    public void getCancelCollection(int code) {
        // Mirrors the add result. Code 0 posts a counter event with 2, records 2 for the
        // collection event and shows the unselected icon; other codes restore the collected state.
        if (code == 0) {
            mIsChecked = true;
            EventBus.getDefault().post(new CountEventData(2, 0, 0));
            if (mIsCollActivity)
                mCollEvent.setPosition(2);
            ToastUtils.showToast(UIUtils.getString(R.string.str_mtd_cancel_collection));
            mTvCollection.setCompoundDrawablesWithIntrinsicBounds(null, UIUtils.getResources().getDrawable(R.mipmap.icon_coll_noselect), null, null);
        } else {
            mIsChecked = false;
            ToastUtils.showToast(UIUtils.getString(R.string.str_mtd_cancel_collection_fail));
            mTvCollection.setCompoundDrawablesWithIntrinsicBounds(null, UIUtils.getResources().getDrawable(R.mipmap.icon_coll_select), null, null);
        }
    }

    @Override
    public int getMyPrice() {
        // Rounds the stored offer to the nearest whole unit: 85000.4 returns 85000 and 85000.5
        // returns 85001.
        return Math.round(mMyPrice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mtd_bargain:  // 点击砍价
                // Same login check as the collect button: with no stored user, LoginActivity opens
                // instead of the dialog.
                if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("mIsTwo", true);
                    startActivity(intent);
                } else {
                    final BargainDialog bargainDialog = new BargainDialog(mContext);
                    // The dialog shows the average offer and the asking price in units of 10000
                    // with the unit string; 80000 shows as 8.0.
                    bargainDialog.setmTvAvgValue(mAvgBargain / 10000.0 + UIUtils.getString(R.string.str_buy_hint_wan));
                    bargainDialog.setmTvBossValue(mPrePrice / 10000.0 + UIUtils.getString(R.string.str_buy_hint_wan));
                    bargainDialog.getCancal().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyBoardTool.HideKeyboard(bargainDialog.getEdtInput());
                            bargainDialog.dismiss();
                        }
                    });
                    // The keyboard opens for the input field while the dialog is set up. Cancel
                    // hides it before dismissing.
                    KeyBoardTool.ShowKeyboard(bargainDialog.getEdtInput());
                    // 点击确定
                    bargainDialog.getOk().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new confirmation dialog is built on every OK tap, before the input
                            // is checked. It is shown only in the branches below that close the
                            // bargain dialog.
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
                            // Empty input, or input ending in ".", is refused with a toast and the
                            // dialog stays open. The text watcher also keeps OK disabled for both.
                            if (null == bargainDialog.getEdtValue() || "".equals(bargainDialog.getEdtValue())) {
                                ToastUtils.showToast(UIUtils.getString(R.string.str_mtd_input_heart_price));
                            } else {
                                if (bargainDialog.getEdtValue().trim().endsWith(".")) {
                                    ToastUtils.showToast("请输入正确的价格");
                                } else {
                                    // When the watcher has flagged the offer as above the asking
                                    // price, this tap does nothing.
                                    if (!mSuperOldPrice) {
                                        // The input is read in units of 10,000 (wan) and scaled to
                                        // the unit of mPrePrice and mAvgBargain. Example: "8.5"
                                        // becomes 85000. mMyPrice keeps the float, and
                                        // getMyPrice() rounds it to whole yuan for the presenter.
                                        float edtValue = Float.valueOf(bargainDialog.getEdtValue()) * 10000;
                                        mMyPrice = edtValue;
                                        // Once the average row is visible, any offer below the
                                        // asking price is sent, even one under the average. With
                                        // mPrePrice 100000 and mAvgBargain 80000, "7" gives 70000:
                                        // the first tap shows the hint and the second tap submits.
                                        if (bargainDialog.getAvg().getVisibility() == View.VISIBLE && edtValue < mPrePrice) {
                                            KeyBoardTool.HideKeyboard(bargainDialog.getEdtInput());
                                            mPresenter.bargainPrice();
                                            mCustomDialog.show();
                                            bargainDialog.dismiss();
                                        } else {
                                            // An offer under the average is not sent at first: the
                                            // average row and a new title appear and the dialog
                                            // stays open. An offer from the average up to the
                                            // asking price, such as "9" giving 90000, is sent at
                                            // once.
                                            if (edtValue < mAvgBargain) {
                                                bargainDialog.getAvg().setVisibility(View.VISIBLE);
                                                bargainDialog.getAvgValue().setVisibility(View.VISIBLE);
                                                bargainDialog.getmTvTitle().setText(UIUtils.getString(R.string.str_mtd_high_price));
                                            } else {
                                                // Submitting hides the keyboard, calls bargainPrice,
                                                // shows the confirmation and closes the dialog.
                                                if (edtValue <= mPrePrice) {
                                                    KeyBoardTool.HideKeyboard(bargainDialog.getEdtInput());
                                                    mPresenter.bargainPrice();
                                                    mCustomDialog.show();
                                                    bargainDialog.dismiss();
                                                } else {
                                                    mCustomDialog.show();
                                                    bargainDialog.dismiss();
                                                }
                                            }
                                        }
                                    }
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
                            // OK stays disabled and grey while the field is empty, ends with ".",
                            // or holds 0.001 or less.
                            if (Utils.stringisNull(s.toString())) {
                                bargainDialog.getOk().setEnabled(false);
                                bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.line_or_helptext));
                            } else {
                                if (s.toString().trim().endsWith(".")) {
                                    bargainDialog.getOk().setEnabled(false);
                                    bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.line_or_helptext));
                                } else {
                                    if (Float.parseFloat(s.toString()) > 0.001f) {
                                        bargainDialog.getOk().setEnabled(true);
                                        bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.theme_bg));
                                        // An offer above the asking price keeps OK enabled but
                                        // grey and shows the over-price hint. It also sets
                                        // mSuperOldPrice, so the OK handler ignores taps. With
                                        // mPrePrice 100000, "12" gives 120000 and is flagged, and
                                        // "9" clears the flag.
                                        float inputPrice = Float.valueOf(s.toString()) * 10000;
                                        if (inputPrice > mPrePrice) {
                                            mSuperOldPrice = true;
                                            bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.line_or_helptext));
                                            bargainDialog.getSuperOldPrice().setVisibility(View.VISIBLE);
                                        } else {
                                            mSuperOldPrice = false;
                                            bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.theme_bg));
                                            bargainDialog.getSuperOldPrice().setVisibility(View.GONE);
                                        }
                                    } else {
                                        bargainDialog.getOk().setEnabled(false);
                                        bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.line_or_helptext));
                                    }
                                }
                            }
                        }
                    });
                    bargainDialog.show();
                }
                break;
            case R.id.ll_mtd_report_title:
                // The spinner is shown first, then hidden at once if the tap collapses an open
                // report.
                mPbReportProgressBar.setVisibility(View.VISIBLE);
                // An open report is hidden, its arrow flips down and the title text is restored.
                if (mLlReport.getVisibility() == View.VISIBLE) {
                    mPbReportProgressBar.setVisibility(View.GONE);
                    mLlReport.setVisibility(View.GONE);
                    mIvReport.setImageResource(R.mipmap.icon_down);
                    mTvReport.setText(UIUtils.getString(R.string.str_mtd_look_report));
                } else {
                    // The report's data is fetched only if basic info or params are still empty, and
                    // its sections replace the rows of the last fetch. Otherwise the cached lists
                    // are shown at once. The spinner stays until
                    // getWorkInfo or onReportError.
                    if (mBasicInfoDatas.size() == 0 || mParamsInfoDatas.size() == 0) {
                        mPresenter.getParamsInfo();
                    } else {
                        mPbReportProgressBar.setVisibility(View.GONE);
                        mLlReport.setVisibility(View.VISIBLE);
                        mIvReport.setImageResource(R.mipmap.icon_up);
                        mTvReport.setText(UIUtils.getString(R.string.str_mtd_up));
                    }
                }
                break;
            case R.id.iv_mtd_top:
                // fullScroll with FOCUS_UP jumps to the top. The scroll listener then hides this
                // button and clears the title bar.
                mSv.fullScroll(View.FOCUS_UP);
                break;
            // Retry on the no-network page. If still offline, onMainError shows the page again; on
            // success, getMainInfo hides it.
            case R.id.tv_no_network:
                fetchData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending runnables are removed so none runs after destruction. Unregistering pairs with
        // the register call in initView.
        super.onDestroy();
        mhandler.removeCallbacks(mRunnable);
        mhandler.removeCallbacks(mRunnable2);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. The collection event and exit transition follow, the
        // same as for the back button.
        super.onBackPressed();
        if (mIsCollActivity)
            EventBus.getDefault().post(mCollEvent);
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens opened by the share SDK are forwarded so it can finish its share
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拼接分享链接
     */
    private String getLinkUrl() {
        // Guests are identified by the stored "uuid" and logged-in users by "userId". For user 42
        // and machine 7, the link is the share base URL followed by "userId=42&machineId=7".
        String linkUrl;
        if ("0".equals(SpUtil.getInstance().get("userName", "0")))
            linkUrl = Constants.Home.urlShare + "uuid=" + SpUtil.getInstance().get("uuid", "") + "&machineId=" + mMachineId;
        else
            linkUrl = Constants.Home.urlShare + "userId=" + SpUtil.getInstance().get("userId", 0) + "&machineId=" + mMachineId;
        return linkUrl;
    }
}
