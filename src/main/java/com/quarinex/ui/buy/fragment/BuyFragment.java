/*
 * Shows a paged list of machines for sale, together with the controls that narrow it: a sort menu,
 * a year popup, a price popup, a screening popup with nine option grids, a search keyword and a
 * city. The year, price, screening and keyword filters each keep their own map.
 * addSelectContentView merges those maps into mAddSelectContentDatas, redraws the removable chips
 * in the list header and then calls onRefresh. The BuyView getters hand out the current paging,
 * sort, city and filter maps, and BuyPresenter's results come back through getBuyListDatasSuccess,
 * onError, getPopupWindowDatas and getScreeningChooseNumber. Paging runs on mPageNum and
 * mPageNumNext: onRefresh resets them and the load-more listener advances them. EventBus delivers
 * home-page filters, search keywords and city changes; registration starts in initView and ends in
 * onDestroy.
 */
package com.quarinex.ui.buy.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.baseadapter.OnItemClickListeners;
import com.quarinex.base.baseadapter.OnLoadMoreListener;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.base.fragment.BaseCommonFragment;
import com.quarinex.data.CityEventBus;
import com.quarinex.data.EventBusBuyData;
import com.quarinex.data.RecommendationData;
import com.quarinex.data.ScreeningData;
import com.quarinex.data.SearchEventBus;
import com.quarinex.ui.buy.adapter.BuyMachineBedAdapter;
import com.quarinex.ui.buy.adapter.IntellingentOrderingAdapter;
import com.quarinex.ui.buy.adapter.PriceAdapter;
import com.quarinex.ui.buy.adapter.ScreeningAdapter;
import com.quarinex.ui.buy.adapter.YearAdapter;
import com.quarinex.ui.buy.presenter.BuyPresenter;
import com.quarinex.ui.buy.view.BuyView;
import com.quarinex.ui.home.activity.ActivitySearchPage;
import com.quarinex.ui.home.activity.ActivitySelectCity;
import com.quarinex.ui.home.activity.QuariNexDetailsActivity;
import com.quarinex.ui.me.activity.SubActivity;
import com.quarinex.ui.start.activity.LoginActivity;
import com.quarinex.utils.Constants;
import com.quarinex.utils.LoaddingUtils;
import com.quarinex.utils.PermissionsUtils;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;
import com.quarinex.weiget.AutomaticWrapLayout;
import com.quarinex.weiget.MyGrildView;
import com.quarinex.weiget.MyListView;
import com.quarinex.weiget.MySwipeRefreshLayout;
import com.quarinex.weiget.PopupWindowUtil;
import com.edmodo.rangebar.RangeBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves three roles at once: the view for BuyPresenter, the click listener for the no-network
 * retry text (the only view that routes clicks to onClick), and the pull-to-refresh listener for
 * the swipe layout.
 */
public class BuyFragment extends BaseCommonFragment<BuyView, BuyPresenter> implements BuyView, View.OnClickListener, MySwipeRefreshLayout.OnRefreshListener {
    /**
     * True while the list uses the item layout set by setItemView(false). The row/column button
     * flips this flag and swaps in a freshly built adapter.
     */
    public boolean mIsColumn = true;
    private PopupWindowUtil mPwIntellingentOrdering;
    private PopupWindowUtil mPwYear;
    private PopupWindowUtil mPwPrice;
    private PopupWindowUtil mPwScreening;
    private TextView mTvBuyIntellingentOrdering;
    private TextView mTvBuyYear;
    private TextView mTvBuyPrice;
    private TextView mTvBuyScreening;
    private ImageView mIvBuyIntellingentOrdering;
    private ImageView mIvBuyYear;
    private ImageView mIvBuyPrice;
    private ImageView mIvBuyScreening;
    private View mViewIntelligentOrdering;
    private View mViewYear;
    private View mViewPrice;
    private View mViewScreening;
    private View mViewLine;
    private MyListView mPwIntellingentOrderingListview;
    private IntellingentOrderingAdapter mIntellingentOrderingAdapter;
    private LinearLayout mPwLayoutIntellingentOrdering;
    private List<String> intellingentOrderingDatas;
    /**
     * Backs only the first adapter. After a layout switch, the list lives in whatever getDatas
     * returned from the previous adapter.
     */
    private List<RecommendationData> mdatas = new ArrayList<>();
    private MyGrildView mPwYearGrildview;
    private LinearLayout mPwLayoutYear;
    private RangeBar mRbPwYear;
    private List<ScreeningData> yearDatas;
    private YearAdapter mYearAdapter;
    /**
     * Label for the year chip. It holds a preset title, a custom range such as "2 - 5" plus the
     * year suffix, or the str_sub_prive_max_value string, which addSelectContentView reads as "no
     * year filter" and so draws no chip.
     */
    private String mStrYear = "";
    private TextView mTvPwYearPriceMin;
    private TextView mTvPwYearPriceMax;
    private Button mBtnPwBuyDefinedYear;
    private LinearLayout mPwLayoutPrice;
    private MyGrildView mPwPriceGrildview;
    private List<ScreeningData> priceDatas;
    private PriceAdapter mPriceAdapter;
    private EditText mEtBuyPwFristprice;
    private EditText mEtBuyPwSecondprice;
    private Button mBtnPwBuySurePrice;
    /**
     * Hold the last confirmed custom price bounds, so the price popup can refill its two edit
     * boxes when it is reopened. Both are cleared whenever a preset price is picked or the price
     * filter is reset.
     */
    private String mStrUserDefinedFristPrice = "";
    private String mStrUserDefinedSecondPrice = "";
    private List<ScreeningData> placeDatas;
    private List<ScreeningData> systemDatas;
    private List<ScreeningData> tripDatas;
    private List<ScreeningData> knifeDatas;
    private List<ScreeningData> shiftingDatas;
    private List<ScreeningData> labelDatas;
    private List<ScreeningData> orbitDatas;
    private List<ScreeningData> machinecenterDatas;
    private List<ScreeningData> highwashDatas;
    private ScrollView screeningScrollView;
    private MyGrildView mPwPlaceGrildview;
    private ScreeningAdapter mPlaceAdapter;
    private MyGrildView mPwSystemGrildview;
    private ScreeningAdapter mSystemAdapter;
    private MyGrildView mPwTripGrildview;
    private ScreeningAdapter mTripAdapter;
    private MyGrildView mPwKnifeGrildview;
    private ScreeningAdapter mKnifeAdapter;
    private MyGrildView mPwShiftingGrildview;
    private ScreeningAdapter mShiftingAdapter;
    private MyGrildView mPwLabelGrildview;
    private ScreeningAdapter mLabelAdapter;
    private MyGrildView mPwOrbitGrildview;
    private ScreeningAdapter mOrbitAdapter;
    private TextView mTvPwScreeningFindBed;
    private MyGrildView mPwMachinecenterGrildview;
    private MyGrildView mPwHighwashGrildview;
    private ScreeningAdapter mMachinecenterAdapter;
    private ScreeningAdapter mHighwashAdapter;
    private RelativeLayout mLayoutSelectContent;
    private AutomaticWrapLayout mLayoutAddSelectContent;
    /**
     * Ordered map from key to chip label; the header chips are drawn from it in insertion order.
     * getSelectParams returns this same map, and every change to it goes through
     * addSelectContentView, a chip's click handler or setAlldefinedStatus.
     */
    private Map<String, String> mAddSelectContentDatas;
    /**
     * Index of the highlighted preset in the year grid (mYearposition) and the price grid
     * (mpriceposition). Both return to 0 on reset, and they are used to re-highlight the preset
     * when a popup reopens.
     */
    private int mYearposition;
    private int mpriceposition;
    /**
     * True once a sort row other than the first has been chosen. setSelectTextColor then keeps the
     * sort tab in the theme colour after a popup closes.
     */
    private boolean mIsSelectIntellingentOrdering;
    /**
     * Set when the active year or price filter came from the custom range bar or the custom price
     * boxes rather than from a preset cell.
     */
    private boolean mIsUserDefinedYear;
    private boolean mIsUserDefinedPrice;
    /**
     * One-based index of the chosen sort row, returned by getIntellingentOrdering. The default 1
     * means the first row.
     */
    private int mIntellingentOrdering = 1;
    private TextView mTvLocationCity;
    private TextView mTvSearch;
    private ImageView mIvRowColumn;
    private TextView mTvResetting;
    private RecyclerView mRvBuylist;
    private BuyMachineBedAdapter mAdapter;
    private MySwipeRefreshLayout mSwipfreshlayoutBuy;
    private LinearLayout mLayoutNoContent;
    private TextView mTvGoSubscribe;
    /**
     * mPageNum is the page being requested; mPageNumNext is the page the next load-more will
     * request. They become equal once a load-more request starts, and they stay equal after a
     * short page, which blocks further load-more calls except explicit reloads.
     */
    private int mPageNum = 1;
    /**
     * Page size. onRefresh resets it to 10, and a result list shorter than this marks the end of
     * the data.
     */
    private int mPageSize = 10;
    private int mPageNumNext = 2;
    /**
     * Each of mMapyear and mMapPrice holds at most the single key "year" or "price". mMapScreening
     * is the draft that the open screening popup edits. mMapSelectScreening is the committed copy
     * taken when the popup's look button is pressed. mMapKeyWord holds only "SearchKeyWord".
     */
    private Map<String, String> mMapyear;
    private Map<String, String> mMapPrice;
    private Map<String, String> mMapScreening;
    private Map<String, String> mMapSelectScreening;
    private Map<String, String> mMapKeyWord;
    /**
     * Thumb indices of the last confirmed custom year range. The code treats the pair 0 and 8 as
     * the untouched full range, and both reset paths restore that pair.
     */
    private int mLeftIndex = 0;
    private int mRightIndex = 8;
    private LinearLayout mLayoutIntelligentOrdering;
    private LinearLayout mLayoutYear;
    private LinearLayout mLayoutPrice;
    private LinearLayout mLayoutScreening;
    private LinearLayout mLayoutSubscribe;
    private View mViewHead;
    /**
     * The inflated no-network view, which stays null until the ViewStub is inflated. A ViewStub
     * can be inflated only once, so onError inflates it only while this is null and otherwise just
     * shows or hides it.
     */
    private View mInflate;
    /**
     * Static, so its value is shared by every instance of this fragment and outlives any single
     * instance.
     */
    public static boolean mHomeFristSearch = false;
    private LoaddingUtils mLoaddingUtils;
    /**
     * Last screening match count as text. The screening popup label is built from it each time
     * initPopupWindow runs, so a new popup starts with the previous count.
     */
    private String mScreeingChooseNumber = "0";
    private ViewStub mVsNull;
    private LinearLayoutManager layoutManager;
    /**
     * Kept in a field so that the adapter rebuilt by the row/column toggle can be given the same
     * paging listener.
     */
    private OnLoadMoreListener mLoadMoreListener;

    @Override
    protected BuyPresenter initPresenter() {
        // Builds the presenter around the host activity. getHttpTag returns that same activity.
        return new BuyPresenter(mActivity);
    }

    @Override
    protected void fetchData() {
        // mHomeFristSearch is static. When it is set, the first list load is skipped, because a
        // home search or condition event is expected to load the list. onSearchSelect and
        // onHomeSelectStatus clear the flag again.
        if (!mHomeFristSearch) {
            // Runtime permission checks exist only from API 23 (M) on. Below that the permission
            // comes with installation, so the list loads directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 检查该权限是否已经获取
                int i = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
                if (i != PackageManager.PERMISSION_GRANTED) {
                    // 如果没有授予该权限，就去提示用户请求
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    initNetworkDatas();
                }
            } else {
                initNetworkDatas();
            }
        }
        // The popup option lists are requested on every call, even when the first list load is
        // skipped or is waiting for the permission answer, so the filter popups have data either
        // way.
        mPresenter.getPopupWindowDatas();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 matches the request made in fetchData. On denial, the list area shrinks
        // to the header height, the no-content view shows and the missing-permission dialog opens;
        // the list is not loaded.
        if (requestCode == 0) {
            if (!PermissionsUtils.verifyPermissions(grantResults)) {
                setNoContentSwipfreshlayout(true);
                mLayoutNoContent.setVisibility(View.VISIBLE);
                PermissionsUtils.showMissingPermissionDialog(mActivity);
            } else {
                initNetworkDatas();
            }
        }
    }

    /**
     * Single entry point for list loads. The getters below report mPageNum, mPageSize, the sort
     * index and the filter maps as they stand at call time, so callers set the paging fields
     * first; onRefresh and the load-more listener both do so.
     */
    private void initNetworkDatas() {
        mPresenter.getBuyListDatas();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_buy;
    }

    @Override
    protected void initView() {
        // Registration lasts until onDestroy. While it holds, the three @Subscribe methods receive
        // home-page filters, search keywords and city changes.
        EventBus.getDefault().register(this);
        mLoaddingUtils = new LoaddingUtils();
        // The loading overlay covers the root view until getBuyListDatasSuccess or onError stops
        // it.
        mLoaddingUtils.startInFragment(mRootView);

        mTvLocationCity = (TextView) mRootView.findViewById(R.id.tv_buy_location_city);
        mTvSearch = (TextView) mRootView.findViewById(R.id.tv_buy_search);
        mIvRowColumn = (ImageView) mRootView.findViewById(R.id.iv_row_column);

        mLayoutIntelligentOrdering = (LinearLayout) mRootView.findViewById(R.id.ll_buy_intelligent_ordering);
        mLayoutYear = (LinearLayout) mRootView.findViewById(R.id.ll_buy_year);
        mLayoutPrice = (LinearLayout) mRootView.findViewById(R.id.ll_buy_price);
        mLayoutScreening = (LinearLayout) mRootView.findViewById(R.id.ll_buy_screening);
        mLayoutSubscribe = (LinearLayout) mRootView.findViewById(R.id.ll_buy_subscribe);

        // Reads the "cityName" preference, the same key that onActivityResult writes and
        // getCityName reads. The default city string stands in when nothing is stored.
        mTvLocationCity.setText((String) SpUtil.getInstance().get("cityName", UIUtils.getString(R.string.str_city_default)));

        mTvBuyIntellingentOrdering = (TextView) mRootView.findViewById(R.id.tv_buy_intelligent_ordering);
        mTvBuyYear = (TextView) mRootView.findViewById(R.id.tv_buy_year);
        mTvBuyPrice = (TextView) mRootView.findViewById(R.id.tv_buy_price);
        mTvBuyScreening = (TextView) mRootView.findViewById(R.id.tv_buy_screening);

        mIvBuyIntellingentOrdering = (ImageView) mRootView.findViewById(R.id.iv_buy_intelligent_ordering);
        mIvBuyYear = (ImageView) mRootView.findViewById(R.id.iv_buy_year);
        mIvBuyPrice = (ImageView) mRootView.findViewById(R.id.iv_buy_price);
        mIvBuyScreening = (ImageView) mRootView.findViewById(R.id.iv_buy_screening);

        mViewIntelligentOrdering = mRootView.findViewById(R.id.v_buy_intelligent_ordering);
        mViewYear = mRootView.findViewById(R.id.v_buy_year);
        mViewPrice = mRootView.findViewById(R.id.v_buy_price);
        mViewScreening = mRootView.findViewById(R.id.v_buy_screening);
        mViewLine = mRootView.findViewById(R.id.v_line);

        // Inflated with no parent and handed to every adapter as its header row. It holds the chip
        // area and the reset text, and its height sizes the list in setNoContentSwipfreshlayout.
        mViewHead = LayoutInflater.from(mActivity).inflate(R.layout.item_buy_head, null);
        mLayoutSelectContent = (RelativeLayout) mViewHead.findViewById(R.id.rl_buy_select_content);
        mTvResetting = (TextView) mViewHead.findViewById(R.id.tv_buy_resetting);
        mLayoutAddSelectContent = (AutomaticWrapLayout) mViewHead.findViewById(R.id.awl_buy_add_select_content);

        // The no-network stub is inflated here only when there is no network at start. onError can
        // inflate it later, which is why it checks mInflate for null first.
        if (!Utils.isOpenNetwork()) {
            mVsNull = (ViewStub) mRootView.findViewById(R.id.vs_buy_no_network);
            mInflate = mVsNull.inflate();
            mInflate.findViewById(R.id.tv_no_network).setOnClickListener(this);
        }

        mSwipfreshlayoutBuy = (MySwipeRefreshLayout) mRootView.findViewById(R.id.swipfreshlayout_buy);
        mRvBuylist = (RecyclerView) mRootView.findViewById(R.id.rv_buy_list);
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvBuylist.setLayoutManager(layoutManager);
        mSwipfreshlayoutBuy.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
        mSwipfreshlayoutBuy.setOnRefreshListener(this);
        // The final true is passed the same way to every adapter built here, including the two
        // built by the row/column toggle.
        mAdapter = new BuyMachineBedAdapter(mActivity, mdatas, true);
        mAdapter.setHeaderView(mViewHead);
        mAdapter.setLoadingView(R.layout.load_loading_layout);
        // Guards against requesting the same page twice. For example: starting at 1/2, a load-more
        // sets mPageNum to 2 and loads. A full page of 10 moves mPageNumNext to 3, so the next
        // load-more asks for page 3. If page 3 returns 4 items, mPageNumNext stays 3 and later
        // calls do nothing unless isReload is true.
        mLoadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                if (mPageNum != mPageNumNext || isReload) {
                    mPageNum = mPageNumNext;
                    initNetworkDatas();
                }
            }
        };
        mAdapter.setOnLoadMoreListener(mLoadMoreListener);
        mRvBuylist.setAdapter(mAdapter);
        mLayoutNoContent = (LinearLayout) mRootView.findViewById(R.id.ll_search_no_content);
        mTvGoSubscribe = (TextView) mRootView.findViewById(R.id.tv_buy_go_subscribe);

        // Sizes the four tab underlines to their tabs once layout has given the tabs a width.
        setViewWidth();
    }

    /**
     * Binds the nine option grids of a just-created screening popup, so mPwScreening must already
     * hold the new popup. The adapters wrap the shared data lists, so the selection flags survive
     * from one popup to the next. Each grid's click handler edits the draft map mMapScreening;
     * only the look button copies that draft into the committed map.
     */
    private void initPopupWindow() {
        screeningScrollView = (ScrollView) mPwScreening.getView().findViewById(R.id.sv_screening);
        mPwPlaceGrildview = (MyGrildView) mPwScreening.getView().findViewById(R.id.gv_screening_place);
        mPlaceAdapter = new ScreeningAdapter(mActivity, placeDatas, R.layout.popupwindow_screening_item);
        mPwPlaceGrildview.setAdapter(mPlaceAdapter);

        mPwSystemGrildview = (MyGrildView) mPwScreening.getView().findViewById(R.id.gv_screening_system);
        mSystemAdapter = new ScreeningAdapter(mActivity, systemDatas, R.layout.popupwindow_screening_item);
        mPwSystemGrildview.setAdapter(mSystemAdapter);

        mPwTripGrildview = (MyGrildView) mPwScreening.getView().findViewById(R.id.gv_screening_trip);
        mTripAdapter = new ScreeningAdapter(mActivity, tripDatas, R.layout.popupwindow_screening_item);
        mPwTripGrildview.setAdapter(mTripAdapter);

        mPwKnifeGrildview = (MyGrildView) mPwScreening.getView().findViewById(R.id.gv_screening_knife);
        mKnifeAdapter = new ScreeningAdapter(mActivity, knifeDatas, R.layout.popupwindow_screening_item);
        mPwKnifeGrildview.setAdapter(mKnifeAdapter);

        mPwShiftingGrildview = (MyGrildView) mPwScreening.getView().findViewById(R.id.gv_screening_high_speed_shifting);
        mShiftingAdapter = new ScreeningAdapter(mActivity, shiftingDatas, R.layout.popupwindow_screening_item);
        mPwShiftingGrildview.setAdapter(mShiftingAdapter);

        mPwLabelGrildview = (MyGrildView) mPwScreening.getView().findViewById(R.id.gv_screening_label);
        mLabelAdapter = new ScreeningAdapter(mActivity, labelDatas, R.layout.popupwindow_screening_item);
        mPwLabelGrildview.setAdapter(mLabelAdapter);

        mPwOrbitGrildview = (MyGrildView) mPwScreening.getView().findViewById(R.id.gv_screening_orbit);
        mOrbitAdapter = new ScreeningAdapter(mActivity, orbitDatas, R.layout.popupwindow_screening_item);
        mPwOrbitGrildview.setAdapter(mOrbitAdapter);

        mTvPwScreeningFindBed = (TextView) mPwScreening.getView().findViewById(R.id.tv_buy_screening_find_bed);
        // The colour span runs from index 4 for as many characters as the count has. For example,
        // a count of "12" colours indices 4 and 5.
        SpannableStringBuilder style = new SpannableStringBuilder(UIUtils.getString(R.string.str_buy_find_bed_one) + mScreeingChooseNumber + UIUtils.getString(R.string.str_buy_find_bed_two));
        style.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.theme_bg)), 4, (mScreeingChooseNumber.length() + 4), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvPwScreeningFindBed.setText(style);

        mPwMachinecenterGrildview = (MyGrildView) mPwScreening.getView().findViewById(R.id.gv_screening_machine_center);
        mPwHighwashGrildview = (MyGrildView) mPwScreening.getView().findViewById(R.id.gv_screening_high_wash);
        mMachinecenterAdapter = new ScreeningAdapter(mActivity, machinecenterDatas, R.layout.popupwindow_screening_item);
        mPwMachinecenterGrildview.setAdapter(mMachinecenterAdapter);
        mHighwashAdapter = new ScreeningAdapter(mActivity, highwashDatas, R.layout.popupwindow_screening_item);
        mPwHighwashGrildview.setAdapter(mHighwashAdapter);

        // Multi-select: each selected cell adds a key of "place_" plus its position, whose value
        // is the cell's title. Whether a tap selects or clears is decided by the checkmark
        // visibility in the tapped cell, not by the data flag.
        mPwPlaceGrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View layout = view.findViewById(R.id.ll_popw_screening);
                View iv = view.findViewById(R.id.iv_popw_select_screening);
                if (iv.getVisibility() == View.VISIBLE) {
                    iv.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.drawable.shape_search_stroke);
                    placeDatas.get(position).setSelect(false);
                    Iterator<Map.Entry<String, String>> iterator = mMapScreening.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        // Removes the screening key that is "place_" plus the position, then
                        // stops. Breaking straight after the removal keeps the iterator from being
                        // used again after the map has changed.
                        if (entry.getKey().equals("place_" + position)) {
                            mMapScreening.remove(entry.getKey());
                            break;
                        }
                    }
                } else {
                    iv.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.drawable.shape_buy_year_stroke);
                    placeDatas.get(position).setSelect(true);
                    mMapScreening.put("place_" + position, placeDatas.get(position).getTitle());
                }
                // Asks the presenter for a match count after every toggle.
                // getScreeningChooseNumber(int) below redraws the label with the count it
                // receives.
                mPresenter.getScreeningChooseNumber();
            }
        });
        // Same multi-select rule as the place grid, with keys of "system_" plus the position.
        mPwSystemGrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View layout = view.findViewById(R.id.ll_popw_screening);
                View iv = view.findViewById(R.id.iv_popw_select_screening);
                if (iv.getVisibility() == View.VISIBLE) {
                    iv.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.drawable.shape_search_stroke);
                    systemDatas.get(position).setSelect(false);
                    Iterator<Map.Entry<String, String>> iterator = mMapScreening.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        if (entry.getKey().equals("system_" + position)) {
                            mMapScreening.remove(entry.getKey());
                            break;
                        }
                    }
                } else {
                    iv.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.drawable.shape_buy_year_stroke);
                    systemDatas.get(position).setSelect(true);
                    mMapScreening.put("system_" + position, systemDatas.get(position).getTitle());
                }
                mPresenter.getScreeningChooseNumber();
            }
        });
        // Single-select: resetTrip clears every flag first, but the checkmark read afterwards
        // still shows the tapped cell's old state. So tapping the selected cell leaves the
        // category empty, and tapping another cell moves the selection there. notifyDataSetChanged
        // then redraws the cells that were cleared.
        mPwTripGrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resetTrip();
                View layout = view.findViewById(R.id.ll_popw_screening);
                View iv = view.findViewById(R.id.iv_popw_select_screening);
                if (iv.getVisibility() == View.VISIBLE) {
                    iv.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.drawable.shape_search_stroke);
                    tripDatas.get(position).setSelect(false);
                    mMapScreening.remove("trip");
                } else {
                    iv.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.drawable.shape_buy_year_stroke);
                    tripDatas.get(position).setSelect(true);
                    // The stored value is the str_sub_trip prefix plus the title.
                    // setScreeningDatasStatus cuts that prefix off again to find the cell when the
                    // popup reopens.
                    mMapScreening.put("trip", UIUtils.getString(R.string.str_sub_trip) + tripDatas.get(position).getTitle());
                }
                mTripAdapter.notifyDataSetChanged();
                mPresenter.getScreeningChooseNumber();
            }
        });
        // Single-select like trip. Unlike the others, the stored value here is the title followed
        // by the str_sub_knifes suffix.
        mPwKnifeGrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resetKnife();
                View layout = view.findViewById(R.id.ll_popw_screening);
                View iv = view.findViewById(R.id.iv_popw_select_screening);
                if (iv.getVisibility() == View.VISIBLE) {
                    iv.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.drawable.shape_search_stroke);
                    knifeDatas.get(position).setSelect(false);
                    mMapScreening.remove("knife");
                } else {
                    iv.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.drawable.shape_buy_year_stroke);
                    knifeDatas.get(position).setSelect(true);
                    mMapScreening.put("knife", knifeDatas.get(position).getTitle() + UIUtils.getString(R.string.str_sub_knifes));
                }
                mKnifeAdapter.notifyDataSetChanged();
                mPresenter.getScreeningChooseNumber();
            }
        });
        // Single-select under the fixed key "shifting". The value starts with the
        // str_buy_high_speed_shifting prefix, which setScreeningDatasStatus strips off.
        mPwShiftingGrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resetShifting();
                View layout = view.findViewById(R.id.ll_popw_screening);
                View iv = view.findViewById(R.id.iv_popw_select_screening);
                if (iv.getVisibility() == View.VISIBLE) {
                    iv.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.drawable.shape_search_stroke);
                    shiftingDatas.get(position).setSelect(false);
                    mMapScreening.remove("shifting");
                } else {
                    iv.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.drawable.shape_buy_year_stroke);
                    shiftingDatas.get(position).setSelect(true);
                    mMapScreening.put("shifting", UIUtils.getString(R.string.str_buy_high_speed_shifting) + shiftingDatas.get(position).getTitle());
                }
                mShiftingAdapter.notifyDataSetChanged();
                mPresenter.getScreeningChooseNumber();
            }
        });
        // Multi-select with keys of "label_" plus the position. Labels 1 and 2 exclude each other:
        // selecting one removes the other's key and clears its flag.
        mPwLabelGrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View layout = view.findViewById(R.id.ll_popw_screening);
                View iv = view.findViewById(R.id.iv_popw_select_screening);
                if (iv.getVisibility() == View.VISIBLE) {
                    iv.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.drawable.shape_search_stroke);
                    labelDatas.get(position).setSelect(false);
                    Iterator<Map.Entry<String, String>> iterator = mMapScreening.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        if (entry.getKey().equals("label_" + position)) {
                            mMapScreening.remove(entry.getKey());
                            break;
                        }
                    }
                } else {
                    iv.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.drawable.shape_buy_year_stroke);

                    labelDatas.get(position).setSelect(true);
                    // Looks for the opposite label, removes it, and breaks at once so the loop
                    // never advances past the removal. When position is neither 1 nor 2, the first
                    // pass reaches the break immediately, so nothing is removed.
                    for (Map.Entry<String, String> entry : mMapScreening.entrySet()) {
                        if (position == 1) {
                            if (entry.getKey().contains("label_2")) {
                                mMapScreening.remove(entry.getKey());
                                labelDatas.get(2).setSelect(false);
                                mLabelAdapter.notifyDataSetChanged();
                            } else {
                                continue;
                            }
                        } else if (position == 2) {
                            if (entry.getKey().contains("label_1")) {
                                mMapScreening.remove(entry.getKey());
                                labelDatas.get(1).setSelect(false);
                                mLabelAdapter.notifyDataSetChanged();
                            } else {
                                continue;
                            }
                        }
                        break;
                    }
                    // Added after the loop, so the clicked label's key goes in whether or not its
                    // counterpart was removed.
                    mMapScreening.put("label_" + position, labelDatas.get(position).getTitle());
                }
                mPresenter.getScreeningChooseNumber();
            }
        });
        // Single-select under the key "orbit". The value is the bare title, so
        // setScreeningDatasStatus matches it without cutting anything off.
        mPwOrbitGrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resetOrbit();
                View layout = view.findViewById(R.id.ll_popw_screening);
                View iv = view.findViewById(R.id.iv_popw_select_screening);
                if (iv.getVisibility() == View.VISIBLE) {
                    iv.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.drawable.shape_search_stroke);
                    orbitDatas.get(position).setSelect(false);
                    mMapScreening.remove("orbit");
                } else {
                    iv.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.drawable.shape_buy_year_stroke);
                    orbitDatas.get(position).setSelect(true);
                    mMapScreening.put("orbit", orbitDatas.get(position).getTitle());
                }
                mOrbitAdapter.notifyDataSetChanged();
                mPresenter.getScreeningChooseNumber();
            }
        });

        // Single-select under "machinecenter", with the value prefixed by
        // str_buy_machining_center.
        mPwMachinecenterGrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resetMachinecenter();
                View layout = view.findViewById(R.id.ll_popw_screening);
                View iv = view.findViewById(R.id.iv_popw_select_screening);
                if (iv.getVisibility() == View.VISIBLE) {
                    iv.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.drawable.shape_search_stroke);
                    machinecenterDatas.get(position).setSelect(false);
                    mMapScreening.remove("machinecenter");
                } else {
                    iv.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.drawable.shape_buy_year_stroke);
                    machinecenterDatas.get(position).setSelect(true);
                    mMapScreening.put("machinecenter", UIUtils.getString(R.string.str_buy_machining_center) + machinecenterDatas.get(position).getTitle());
                }
                mMachinecenterAdapter.notifyDataSetChanged();
                mPresenter.getScreeningChooseNumber();
            }
        });
        // Single-select under "highwash", with the value prefixed by str_buy_high_wash.
        mPwHighwashGrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resetHighwash();
                View layout = view.findViewById(R.id.ll_popw_screening);
                View iv = view.findViewById(R.id.iv_popw_select_screening);
                if (iv.getVisibility() == View.VISIBLE) {
                    iv.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.drawable.shape_search_stroke);
                    highwashDatas.get(position).setSelect(false);
                    mMapScreening.remove("highwash");
                } else {
                    iv.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.drawable.shape_buy_year_stroke);
                    highwashDatas.get(position).setSelect(true);
                    mMapScreening.put("highwash", UIUtils.getString(R.string.str_buy_high_wash) + highwashDatas.get(position).getTitle());
                }
                mHighwashAdapter.notifyDataSetChanged();
                mPresenter.getScreeningChooseNumber();
            }
        });
        // Commits the draft: the committed map is replaced with the contents of mMapScreening, and
        // then the chips are rebuilt and the list refreshed before the popup closes.
        mPwScreening.getView().findViewById(R.id.btn_buy_screening_look).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setAddSelectContentShowHide(true);
                mMapSelectScreening.clear();
                mMapSelectScreening.putAll(mMapScreening);
                addSelectContentView();
                mPwScreening.dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        // The option lists start empty; getPopupWindowDatas fills them. The LinkedHashMaps keep
        // insertion order, which fixes the order of the chips. The year and price maps are plain
        // HashMaps because each holds a single key.
        intellingentOrderingDatas = Arrays.asList(getResources().getStringArray(R.array.IntellingentOrderingDatas));
        yearDatas = new ArrayList<>();
        priceDatas = new ArrayList<>();
        placeDatas = new ArrayList<>();
        systemDatas = new ArrayList<>();
        tripDatas = new ArrayList<>();
        knifeDatas = new ArrayList<>();
        shiftingDatas = new ArrayList<>();
        labelDatas = new ArrayList<>();
        orbitDatas = new ArrayList<>();
        machinecenterDatas = new ArrayList<>();
        highwashDatas = new ArrayList<>();
        mAddSelectContentDatas = new LinkedHashMap<>();
        mMapyear = new HashMap<>();
        mMapPrice = new HashMap<>();
        mMapScreening = new LinkedHashMap<>();
        mMapSelectScreening = new LinkedHashMap<>();
        mMapKeyWord = new LinkedHashMap<>();
    }

    @Override
    protected void initListener() {
        // Opens the detail screen for the tapped machine, passing its id under "machineid".
        mAdapter.setOnItemClickListener(new OnItemClickListeners<RecommendationData>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, RecommendationData data, int position) {
                Intent intent = new Intent(mActivity, QuariNexDetailsActivity.class);
                intent.putExtra("machineid", data.getMachineId());
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
        // Swaps the list between its two item layouts by building a new adapter over the same
        // data. Each branch re-registers the item click handler and the header, because those
        // belong to the old adapter.
        mIvRowColumn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // Scroll target after the swap. For example, with rows 3 to 9 visible, halfSpan is
                // 3; if the adapter reports 9 as its last visible row, the list scrolls to row 6.
                int halfSpan = (lastItem - firstItem) / 2;
                if (mIsColumn) {
                    mIsColumn = false;
                    List<RecommendationData> datas = mAdapter.getDatas();
                    int lastVisibleItemPosition = mAdapter.findLastVisibleItemPosition(layoutManager);
                    mAdapter = new BuyMachineBedAdapter(mActivity, datas, true);
                    mAdapter.setItemView(true);
                    mAdapter.setHeaderView(mViewHead);
                    mRvBuylist.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mRvBuylist.scrollToPosition(lastVisibleItemPosition - halfSpan);
                    mIvRowColumn.setImageResource(R.mipmap.icon_row);

                    mAdapter.setOnItemClickListener(new OnItemClickListeners<RecommendationData>() {
                        @Override
                        public void onItemClick(ViewHolder viewHolder, RecommendationData data, int position) {
                            Intent intent = new Intent(mActivity, QuariNexDetailsActivity.class);
                            intent.putExtra("machineid", data.getMachineId());
                            startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                        }
                    });
                } else {
                    mIsColumn = true;
                    List<RecommendationData> datas = mAdapter.getDatas();
                    int lastVisibleItemPosition = mAdapter.findLastVisibleItemPosition(layoutManager);
                    mAdapter = new BuyMachineBedAdapter(mActivity, datas, true);
                    mAdapter.setItemView(false);
                    mAdapter.setHeaderView(mViewHead);
                    mRvBuylist.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mRvBuylist.scrollToPosition(lastVisibleItemPosition - halfSpan);
                    mIvRowColumn.setImageResource(R.mipmap.icon_column);

                    mAdapter.setOnItemClickListener(new OnItemClickListeners<RecommendationData>() {
                        @Override
                        public void onItemClick(ViewHolder viewHolder, RecommendationData data, int position) {
                            Intent intent = new Intent(mActivity, QuariNexDetailsActivity.class);
                            intent.putExtra("machineid", data.getMachineId());
                            startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                        }
                    });
                }
                // The new adapter pages on as the first one did; a list that has ended keeps its end footer.
                mAdapter.setOnLoadMoreListener(mLoadMoreListener);
                mAdapter.setLoadingView(R.layout.load_loading_layout);
                if (mPageNum == mPageNumNext) {
                    mAdapter.setLoadEndView(R.layout.load_end_layout);
                }
            }
        });

        // The chosen city comes back through onActivityResult, matched there by result code rather
        // than request code.
        mTvLocationCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ActivitySelectCity.class);
                startActivityForResult(intent, Constants.Common.mSelectCityForResult);
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
        // The keyword comes back through onActivityResult under mSearchResultCode and is applied
        // by addSearchContent.
        mTvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ActivitySearchPage.class);
                startActivityForResult(intent, Constants.Common.mSearchForResult);
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
        // Each tap builds a new sort popup and a new adapter. Only mIntellingentOrdering carries
        // the previous choice over to the new popup.
        mLayoutIntelligentOrdering.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewShowHide(0);
                mPwIntellingentOrdering = new PopupWindowUtil(mActivity, R.layout.popupwindow_intellingentordering);
                mPwIntellingentOrdering.setAnimation(R.style.popupAnimation);
                mPwLayoutIntellingentOrdering = (LinearLayout) mPwIntellingentOrdering.getView().findViewById(R.id.ll_popw_intellingentordering_bottom);
                // Applied to the bottom area of the popup's layout, which is also the area whose
                // tap closes the popup.
                mPwLayoutIntellingentOrdering.setAlpha(0.6f);
                mPwIntellingentOrderingListview = (MyListView) mPwIntellingentOrdering.getView().findViewById(R.id.lv_intellingentordering_list);
                mIntellingentOrderingAdapter = new IntellingentOrderingAdapter(mActivity, intellingentOrderingDatas, R.layout.popupwindow_intellingentordering_item);
                mPwIntellingentOrderingListview.setAdapter(mIntellingentOrderingAdapter);
                mPwIntellingentOrdering.showAsDropDown(mViewLine, R.id.ll_buy_pw_intellingentordering, new PopupWindowUtil.TouchViewBackInterface() {
                    @Override
                    public void TouchViewBack() {
                        setSelectTextColor();
                    }
                });
                mPwIntellingentOrdering.setOnPopupWindowListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setSelectTextColor();
                    }
                });
                // mIntellingentOrdering is 1-based while adapter rows are 0-based. For example,
                // 3 marks row 2. Values of 0 or less fall back to row 0.
                if (mIntellingentOrdering > 0) {
                    mIntellingentOrderingAdapter.setSelectPosition(mIntellingentOrdering - 1);
                } else {
                    mIntellingentOrderingAdapter.setSelectPosition(0);
                }

                mPwIntellingentOrderingListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Row 0 is the default order. Any other row makes setSelectTextColor keep
                        // the sort tab highlighted.
                        if (position == 0) {
                            mIsSelectIntellingentOrdering = false;
                        } else {
                            mIsSelectIntellingentOrdering = true;
                        }
                        // A new sort order starts from page 1, with page 2 as the next load-more
                        // target, and reloads the list directly without touching the chips.
                        mPageNum = 1;
                        mPageNumNext=2;
                        mIntellingentOrdering = position + 1;
                        mTvBuyIntellingentOrdering.setText(parent.getItemAtPosition(position).toString());
                        mIntellingentOrderingAdapter.setSelectPosition(position);
                        mPwIntellingentOrdering.dismiss();
                        mPresenter.getBuyListDatas();
                    }
                });
                mPwLayoutIntellingentOrdering.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPwIntellingentOrdering.dismiss();
                    }
                });
            }
        });
        // Each tap builds a new year popup. The preset flags in yearDatas, together with
        // mIsUserDefinedYear, mLeftIndex and mRightIndex, restore the previous state.
        mLayoutYear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewShowHide(1);
                mPwYear = new PopupWindowUtil(mActivity, R.layout.popupwindow_year);
                mPwYear.setAnimation(R.style.popupAnimation);
                mPwLayoutYear = (LinearLayout) mPwYear.getView().findViewById(R.id.ll_popw_year_bottom);
                mPwLayoutYear.setAlpha(0.6f);
                mPwYearGrildview = (MyGrildView) mPwYear.getView().findViewById(R.id.gv_year_list);
                mYearAdapter = new YearAdapter(mActivity, yearDatas, R.layout.popupwindow_year_item);
                mPwYearGrildview.setAdapter(mYearAdapter);
                mTvPwYearPriceMin = (TextView) mPwYear.getView().findViewById(R.id.tv_year_price_min);
                mTvPwYearPriceMax = (TextView) mPwYear.getView().findViewById(R.id.tv_year_price_max);
                mBtnPwBuyDefinedYear = (Button) mPwYear.getView().findViewById(R.id.btn_sure_buy_defined_year);
                mRbPwYear = (RangeBar) mPwYear.getView().findViewById(R.id.rb_year);

                mPwYear.showAsDropDown(mViewLine, R.id.ll_buy_pw_year, new PopupWindowUtil.TouchViewBackInterface() {
                    @Override
                    public void TouchViewBack() {
                        setSelectTextColor();
                    }
                });
                mPwYear.setOnPopupWindowListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setSelectTextColor();
                    }
                });
                mPwYearGrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Applies the preset cell: the year becomes that title, any custom range
                        // is cleared, and the chips and list are refreshed.
                        setSelectYearGrildviewItem(yearDatas.get(position).getTitle(), position);
                        mYearAdapter.notifyDataSetChanged();
                        mPwYear.dismiss();
                    }
                });
                mPwLayoutYear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPwYear.dismiss();
                    }
                });
                // Mirrors the thumb indices into the min and max texts, which the confirm button
                // reads back later.
                mRbPwYear.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                    @Override
                    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                        mTvPwYearPriceMin.setText("" + leftThumbIndex);//最小值
                        mTvPwYearPriceMax.setText("" + rightThumbIndex);   //最大值

                        // Both thumbs at 0 and 8 count as "no custom range", and the confirm
                        // button is greyed. If a custom range was active, the presets are cleared
                        // and the year label becomes the no-filter string. Otherwise the last
                        // preset is highlighted again.
                        if (leftThumbIndex == 0 && rightThumbIndex == 8) {
                            if (mIsUserDefinedYear) {
                                resetYear();
                                mYearAdapter.notifyDataSetChanged();
                                mStrYear = UIUtils.getString(R.string.str_sub_prive_max_value);
                            } else {
                                selectYearStatus(mYearposition);
                                mYearAdapter.notifyDataSetChanged();
                            }
                            mBtnPwBuyDefinedYear.setBackgroundResource(R.color.titleline_or_frame);
                        } else {
                            resetYear();
                            mYearAdapter.notifyDataSetChanged();
                            // Any other position clears the presets and labels the range. For
                            // example, indices 2 and 5 give "2 - 5" followed by the str_year text.
                            mStrYear = leftThumbIndex + " - " + rightThumbIndex + UIUtils.getString(R.string.str_year);
                            mBtnPwBuyDefinedYear.setBackgroundResource(R.color.theme_bg);
                        }
                    }
                });
                mBtnPwBuyDefinedYear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only when the texts differ from "0" and "8". The indices are read
                        // back from the texts, the range is marked as custom, and "year" is stored
                        // with the label built by the range listener.
                        if (!"0".equals(mTvPwYearPriceMin.getText().toString().trim()) || !"8".equals(mTvPwYearPriceMax.getText().toString().trim())) {
                            mLeftIndex = Integer.valueOf(mTvPwYearPriceMin.getText().toString().trim());
                            mRightIndex = Integer.valueOf(mTvPwYearPriceMax.getText().toString().trim());
                            mIsUserDefinedYear = true;
                            mPwYear.dismiss();
                            setAddSelectContentShowHide(true);
                            mMapyear.put("year", mStrYear);
                            addSelectContentView();
                        }
                    }
                });
                // Puts the thumbs back on the last confirmed custom range, or on the full range
                // when a preset or no year is active.
                if (mIsUserDefinedYear) {
                    mRbPwYear.setThumbIndices(mLeftIndex, mRightIndex);
                } else {
                    mRbPwYear.setThumbIndices(0, 8);
                }
                mYearAdapter.notifyDataSetChanged();
            }
        });
        // Each tap builds a new price popup. The edit boxes accept digits and a decimal point.
        mLayoutPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewShowHide(2);
                mPwPrice = new PopupWindowUtil(mActivity, R.layout.popupwindow_price);
                mPwPrice.setAnimation(R.style.popupAnimation);
                mEtBuyPwFristprice = (EditText) mPwPrice.getView().findViewById(R.id.et_buy_pw_fristprice);
                mEtBuyPwFristprice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mEtBuyPwSecondprice = (EditText) mPwPrice.getView().findViewById(R.id.et_buy_pw_secondprice);
                mEtBuyPwSecondprice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mBtnPwBuySurePrice = (Button) mPwPrice.getView().findViewById(R.id.btn_buy_pw_sure_price);
                mPwLayoutPrice = (LinearLayout) mPwPrice.getView().findViewById(R.id.ll_popw_price_bottom);
                mPwLayoutPrice.setAlpha(0.6f);
                mPwPriceGrildview = (MyGrildView) mPwPrice.getView().findViewById(R.id.gv_price_list);
                mPriceAdapter = new PriceAdapter(mActivity, priceDatas, R.layout.popupwindow_price_item);
                mPwPriceGrildview.setAdapter(mPriceAdapter);

                mPwPrice.showAsDropDown(mViewLine, R.id.ll_buy_pw_price, new PopupWindowUtil.TouchViewBackInterface() {
                    @Override
                    public void TouchViewBack() {
                        setSelectTextColor();
                    }
                });
                mPwPrice.setOnPopupWindowListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setSelectTextColor();
                    }
                });

                // Refills or clears the edit boxes before the text watchers and input filters
                // below are attached, so this setText neither runs those watchers nor passes
                // through those filters.
                if (mIsUserDefinedPrice) {
                    resetPrice();
                    mPriceAdapter.notifyDataSetChanged();
                    mEtBuyPwFristprice.setText(mStrUserDefinedFristPrice);
                    mEtBuyPwSecondprice.setText(mStrUserDefinedSecondPrice);
                } else {
                    selectPriceStatus(mpriceposition);
                    mPriceAdapter.notifyDataSetChanged();

                    mEtBuyPwFristprice.setText("");
                    mEtBuyPwSecondprice.setText("");
                }

                mPwPriceGrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing a preset clears both custom boxes and greys the confirm button.
                        // Clearing the boxes runs the watchers, which grey the button too.
                        setSelectPriceGrildviewItem(priceDatas.get(position).getTitle(), position);
                        mEtBuyPwFristprice.setText("");
                        mEtBuyPwSecondprice.setText("");
                        mBtnPwBuySurePrice.setBackgroundResource(R.color.titleline_or_frame);
                        mPriceAdapter.notifyDataSetChanged();
                        mPwPrice.dismiss();
                    }
                });
                mPwLayoutPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPwPrice.dismiss();
                    }
                });
                mEtBuyPwFristprice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The button lights up and the preset highlight is cleared only while both
                        // boxes are non-blank. As soon as either box is blank, the button greys.
                        if (!Utils.stringisNull(mEtBuyPwFristprice.getText().toString().trim()) && !Utils.stringisNull(mEtBuyPwSecondprice.getText().toString().trim())) {
                            mBtnPwBuySurePrice.setBackgroundResource(R.color.theme_bg);
                            resetPrice();
                            mPriceAdapter.notifyDataSetChanged();
                        } else {
                            mBtnPwBuySurePrice.setBackgroundResource(R.color.titleline_or_frame);
                        }
                    }
                });
                mEtBuyPwSecondprice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!Utils.stringisNull(mEtBuyPwFristprice.getText().toString().trim()) && !Utils.stringisNull(mEtBuyPwSecondprice.getText().toString().trim())) {
                            mBtnPwBuySurePrice.setBackgroundResource(R.color.theme_bg);
                            resetPrice();
                            mPriceAdapter.notifyDataSetChanged();
                        } else {
                            mBtnPwBuySurePrice.setBackgroundResource(R.color.titleline_or_frame);
                        }
                    }
                });

                mEtBuyPwFristprice.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Turns a leading "." into "0.". Once the text holds a point followed by
                        // three characters, every further input is refused. For example, after
                        // "12.345", the part from the point is ".345", which has length 4, so the
                        // input is rejected.
                        if (source.equals(".") && dest.toString().length() == 0) {
                            return "0.";
                        }
                        if (dest.toString().contains(".")) {
                            int index = dest.toString().indexOf(".");
                            int mlength = dest.toString().substring(index).length();
                            if (mlength == 4) {
                                return "";
                            }
                        }
                        return null;
                    }
                }});
                // Same rules as the first price box.
                mEtBuyPwSecondprice.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (source.equals(".") && dest.toString().length() == 0) {
                            return "0.";
                        }
                        if (dest.toString().contains(".")) {
                            int index = dest.toString().indexOf(".");
                            int mlength = dest.toString().substring(index).length();
                            if (mlength == 4) {
                                return "";
                            }
                        }
                        return null;
                    }
                }});

                mBtnPwBuySurePrice.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both boxes must be non-blank. For example, "5" and "3" shows the first
                        // error because 5 > 3, and "5" and "12." shows the second error. A valid
                        // pair such as "5" and "12" is stored as "5-12" plus the str_buy_hint_wan
                        // suffix.
                        if (!Utils.stringisNull(mEtBuyPwFristprice.getText().toString().trim()) && !Utils.stringisNull(mEtBuyPwSecondprice.getText().toString().trim())) {
                            if (Float.valueOf(mEtBuyPwFristprice.getText().toString().trim()) > Float.valueOf(mEtBuyPwSecondprice.getText().toString().trim())) {
                                ToastUtils.showToast(UIUtils.getString(R.string.str_buy_hint_price_error_one));
                            } else if (mEtBuyPwFristprice.getText().toString().trim().endsWith(".")) {
                                ToastUtils.showToast(UIUtils.getString(R.string.str_buy_hint_price_error_two));
                            } else if (mEtBuyPwSecondprice.getText().toString().trim().endsWith(".")) {
                                ToastUtils.showToast(UIUtils.getString(R.string.str_buy_hint_price_error_two));
                            } else {
                                mIsUserDefinedPrice = true;
                                setAddSelectContentShowHide(true);
                                mStrUserDefinedFristPrice = mEtBuyPwFristprice.getText().toString().trim();
                                mStrUserDefinedSecondPrice = mEtBuyPwSecondprice.getText().toString().trim();
                                mMapPrice.put("price", mStrUserDefinedFristPrice + "-" + mStrUserDefinedSecondPrice + UIUtils.getString(R.string.str_buy_hint_wan));
                                addSelectContentView();
                                mPwPrice.dismiss();
                            }
                        }
                    }
                });
            }
        });
        // Each tap builds a new screening popup and rebinds it through initPopupWindow, which
        // needs mPwScreening set first.
        mLayoutScreening.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwScreening = new PopupWindowUtil(mActivity, R.layout.popupwindow_screening);
                mPwScreening.setAnimation(R.style.popupAnimation);
                initPopupWindow();

                mPwScreening.showAsDropDown(mViewLine, R.id.ll_buy_pw_screening, new PopupWindowUtil.TouchViewBackInterface() {
                    @Override
                    public void TouchViewBack() {
                        setSelectTextColor();
                    }
                });
                mPwScreening.setOnPopupWindowListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setSelectTextColor();
                    }
                });


                // Rebuilds the draft from scratch. All flags and the draft map are cleared, the
                // committed entries are re-flagged, and then they are copied back into the draft.
                // Selections left from a popup closed without pressing look are dropped this way.
                setScreeningdefinedStatus();

                if (mMapSelectScreening.size() > 0) {
                    for (Map.Entry<String, String> entry : mMapSelectScreening.entrySet()) {
                        setScreeningDatasStatus(entry.getKey(), entry.getValue(), true);
                    }
                }
                mMapScreening.putAll(mMapSelectScreening);
                mPresenter.getScreeningChooseNumber();
                // Highlights the screening tab only after the popup is shown. The other three tabs
                // call setViewShowHide before building their popup.
                setViewShowHide(3);
            }
        });
        mLayoutSubscribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored "userName" of "0", which is also the default when nothing is stored,
                // sends the user to login with "mIsTwo" set. Otherwise the subscription screen
                // opens.
                if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("mIsTwo", true);
                    startActivity(intent);

                } else {
                    startActivity(new Intent(mActivity, SubActivity.class));
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            }
        });
        // Same login check as the subscribe tab, reached from the no-content view.
        mTvGoSubscribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("mIsTwo", true);
                    startActivity(intent);

                } else {
                    startActivity(new Intent(mActivity, SubActivity.class));
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            }
        });
        mTvResetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every filter and chip, then reloads from page 1. The sort order is kept.
                setAlldefinedStatus();
                onRefresh();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code alone. The city is shown, saved under "cityName" and posted;
        // because this fragment is itself subscribed to CityEventBus, onHomeChangeCity also runs
        // and refreshes the list.
        if (resultCode == Constants.Common.mSelectCityResultCode) {
            mTvLocationCity.setText(data.getStringExtra("cityname"));
            SpUtil.getInstance().put("cityName", data.getStringExtra("cityname"));
            EventBus.getDefault().post(new CityEventBus(data.getStringExtra("cityname")));
        } else if (resultCode == Constants.Common.mSearchResultCode) {
            // The spinner starts before the filters are rebuilt. addSearchContent replaces every
            // filter with the keyword and reloads.
            mSwipfreshlayoutBuy.setRefreshing(true);
            addSearchContent(data.getStringExtra("values"));
        }
    }

    @Override
    public void getBuyListDatasSuccess(List<RecommendationData> datas) {
        // Stops the loading overlay and hides the no-network view when one exists, since a
        // successful answer means the network is back.
        mLoaddingUtils.stop();
        mSwipfreshlayoutBuy.setVisibility(View.VISIBLE);
        if (mInflate != null) {
            mInflate.setVisibility(View.GONE);
        }

        mSwipfreshlayoutBuy.setRefreshing(false);
        // Page 1 replaces the list. With results, it scrolls to the top and restores full height.
        // With none, it shows the no-content view and shrinks the list to the header.
        if (mPageNum == 1) {
            if (datas.size() > 0) {
                mAdapter.setNewData(datas);
                mRvBuylist.scrollToPosition(0);
                mLayoutNoContent.setVisibility(View.GONE);
                setNoContentSwipfreshlayout(false);
            } else {
                if (datas != null) {
                    mAdapter.setNewData(datas);
                }
                mLayoutNoContent.setVisibility(View.VISIBLE);
                setNoContentSwipfreshlayout(true);
            }
            // A first page shorter than mPageSize ends the list at once. For example, 7 results on
            // page 1 show the end footer.
            if (datas.size() < mPageSize) {
                mAdapter.setLoadEndView(R.layout.load_end_layout);
            }
        } else {
            mLayoutNoContent.setVisibility(View.GONE);
            setNoContentSwipfreshlayout(false);
            // Later pages append their results. A short page shows the end footer and leaves
            // mPageNumNext equal to mPageNum, which stops further load-more calls. A full page
            // advances mPageNumNext so the next page can load.
            if (datas.size() < mPageSize) {
                mAdapter.setLoadEndView(R.layout.load_end_layout);
            } else {
                mPageNumNext++;
            }
            if (datas != null && datas.size() > 0) {
                mAdapter.setLoadMoreData(datas);
            }
        }

    }

    @Override
    public void onError() {
        mLoaddingUtils.stop();

        mSwipfreshlayoutBuy.setRefreshing(false);
        // A first-page failure while online shows an empty list with the no-content view.
        if (mPageNum == 1&&Utils.isOpenNetwork()) {
            List<RecommendationData> datas = new ArrayList<>();
            mAdapter.setNewData(datas);
            setNoContentSwipfreshlayout(true);
            mSwipfreshlayoutBuy.setVisibility(View.VISIBLE);
            mLayoutNoContent.setVisibility(View.VISIBLE);
        } else {
            // When offline, the no-network view replaces the list. It is inflated on first need
            // and otherwise just shown again. In the branch where the view already exists or the
            // network is up, the adapter also shows its failed footer.
            if (mInflate == null && !Utils.isOpenNetwork()) {
                mVsNull = (ViewStub) mRootView.findViewById(R.id.vs_buy_no_network);
                mInflate = mVsNull.inflate();
                mInflate.findViewById(R.id.tv_no_network).setOnClickListener(this);
                mSwipfreshlayoutBuy.setVisibility(View.GONE);

            } else {
                if (!Utils.isOpenNetwork()) {
                    mInflate.setVisibility(View.VISIBLE);
                    mSwipfreshlayoutBuy.setVisibility(View.GONE);
                }
                View view = LayoutInflater.from(mActivity).inflate(R.layout.load_failed_layout, null);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initNetworkDatas();
                        mAdapter.setLoadingView(R.layout.load_loading_layout);
                    }
                });
                mAdapter.setLoadFailedView(R.layout.load_failed_layout);
            }
        }
    }

    @Override
    public void getPopupWindowDatas(List<List<ScreeningData>> datas) {
        // Expects at least eleven lists, in a fixed order: year, price, place, system, trip,
        // knife, shifting, label, orbit, machine center and high wash. Each list is appended to
        // the existing contents rather than replacing them.
        yearDatas.addAll(datas.get(0));
        priceDatas.addAll(datas.get(1));
        placeDatas.addAll(datas.get(2));
        systemDatas.addAll(datas.get(3));
        tripDatas.addAll(datas.get(4));
        knifeDatas.addAll(datas.get(5));
        shiftingDatas.addAll(datas.get(6));
        labelDatas.addAll(datas.get(7));
        orbitDatas.addAll(datas.get(8));
        machinecenterDatas.addAll(datas.get(9));
        highwashDatas.addAll(datas.get(10));
    }

    @Override
    public Map<String, String> getSelectParams() {
        // Returns the live chip map itself, not a copy.
        return mAddSelectContentDatas;
    }

    @Override
    public Map<String, String> getScreeningParams() {
        // Returns the draft map that the screening popup edits, not the committed copy.
        return mMapScreening;
    }

    @Override
    public int getIntellingentOrdering() {
        return mIntellingentOrdering;
    }

    @Override
    public String getCityName() {
        // Reads the same preference that initView displays. The default city string applies when
        // none is saved.
        return (String) SpUtil.getInstance().get("cityName", UIUtils.getString(R.string.str_city_default));
    }

    @Override
    public int getPageNum() {
        return mPageNum;
    }

    @Override
    public int getPageSize() {
        return mPageSize;
    }

    @Override
    public void getScreeningChooseNumber(int number) {

        // The count is always stored, but the label is redrawn only once a screening popup has
        // been built. Until then, the stored text seeds the label in initPopupWindow.
        mScreeingChooseNumber = String.valueOf(number);
        if (mTvPwScreeningFindBed != null) {
            SpannableStringBuilder style = new SpannableStringBuilder(UIUtils.getString(R.string.str_buy_find_bed_one) + mScreeingChooseNumber + UIUtils.getString(R.string.str_buy_find_bed_two));
            style.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.theme_bg)), 4, (mScreeingChooseNumber.length() + 4), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvPwScreeningFindBed.setText(style);
        }
    }

    @Override
    public Object getHttpTag() {
        return mActivity;
    }

    /**
     * Applies a preset year, whether it comes from the grid or from a home-page event. Any custom
     * range goes back to the full range, and the chips are rebuilt, which also reloads the list.
     * Position 0 does not open the chip area by itself; addSelectContentView still hides the area
     * when no chips remain.
     */
    private void setSelectYearGrildviewItem(String title, int position) {
        mYearposition = position;
        mIsUserDefinedYear = false;
        mLeftIndex = 0;
        mRightIndex = 8;

        mStrYear = title;
        if (position > 0) {
            setAddSelectContentShowHide(true);
        }
        mMapyear.put("year", mStrYear);
        mAdapter.setLoadingView(R.layout.load_loading_layout);
        addSelectContentView();
        selectYearStatus(position);
    }

    /**
     * Price counterpart of setSelectYearGrildviewItem. The custom bounds are cleared, the title is
     * stored under "price", and the chips and list are rebuilt.
     */
    private void setSelectPriceGrildviewItem(String title, int position) {
        mpriceposition = position;
        mIsUserDefinedPrice = false;
        mStrUserDefinedFristPrice = "";
        mStrUserDefinedSecondPrice = "";
        if (position > 0) {
            setAddSelectContentShowHide(true);
        }
        mMapPrice.put("price", title);
        mAdapter.setLoadingView(R.layout.load_loading_layout);
        addSelectContentView();
        selectPriceStatus(position);
    }

    /**
     * Runs when a popup closes or when touches pass back through it. All underlines are hidden,
     * all arrows point down and the year, price and screening texts return to the normal colour.
     * Only the sort text keeps the theme colour, and only while a non-default order is chosen.
     */
    private void setSelectTextColor() {

        mViewIntelligentOrdering.setVisibility(View.INVISIBLE);
        mViewYear.setVisibility(View.INVISIBLE);
        mViewPrice.setVisibility(View.INVISIBLE);
        mViewScreening.setVisibility(View.INVISIBLE);

        if (mIsSelectIntellingentOrdering) {
            mTvBuyIntellingentOrdering.setTextColor(UIUtils.getColor(R.color.theme_bg));
        } else {
            mTvBuyIntellingentOrdering.setTextColor(UIUtils.getColor(R.color.important_title));
        }
        mIvBuyIntellingentOrdering.setImageResource(R.mipmap.icon_city_down);

        mTvBuyYear.setTextColor(UIUtils.getColor(R.color.important_title));
        mIvBuyYear.setImageResource(R.mipmap.icon_city_down);

        mTvBuyPrice.setTextColor(UIUtils.getColor(R.color.important_title));
        mIvBuyPrice.setImageResource(R.mipmap.icon_city_down);

        mTvBuyScreening.setTextColor(UIUtils.getColor(R.color.important_title));
        mIvBuyScreening.setImageResource(R.mipmap.icon_city_down);
    }

    private void setAddSelectContentShowHide(boolean isShow) {
        if (isShow) {
            mLayoutSelectContent.setVisibility(View.VISIBLE);
        } else {
            mLayoutSelectContent.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights tab 0 (sort), 1 (year), 2 (price) or 3 (screening). Cases 1 to 3 change only the
     * sort tab's arrow and leave its text colour as it was, so a chosen order stays highlighted.
     * Any other id changes nothing.
     */
    private void setViewShowHide(int id) {
        switch (id) {
            case 0:
                mViewIntelligentOrdering.setVisibility(View.VISIBLE);
                mViewYear.setVisibility(View.INVISIBLE);
                mViewPrice.setVisibility(View.INVISIBLE);
                mViewScreening.setVisibility(View.INVISIBLE);

                mTvBuyIntellingentOrdering.setTextColor(UIUtils.getColor(R.color.theme_bg));
                mIvBuyIntellingentOrdering.setImageResource(R.mipmap.icon_up);

                mTvBuyYear.setTextColor(UIUtils.getColor(R.color.important_title));
                mIvBuyYear.setImageResource(R.mipmap.icon_city_down);

                mTvBuyPrice.setTextColor(UIUtils.getColor(R.color.important_title));
                mIvBuyPrice.setImageResource(R.mipmap.icon_city_down);

                mTvBuyScreening.setTextColor(UIUtils.getColor(R.color.important_title));
                mIvBuyScreening.setImageResource(R.mipmap.icon_city_down);
                break;
            case 1:
                mViewIntelligentOrdering.setVisibility(View.INVISIBLE);
                mViewYear.setVisibility(View.VISIBLE);
                mViewPrice.setVisibility(View.INVISIBLE);
                mViewScreening.setVisibility(View.INVISIBLE);

                mIvBuyIntellingentOrdering.setImageResource(R.mipmap.icon_city_down);

                mTvBuyYear.setTextColor(UIUtils.getColor(R.color.theme_bg));
                mIvBuyYear.setImageResource(R.mipmap.icon_up);

                mTvBuyPrice.setTextColor(UIUtils.getColor(R.color.important_title));
                mIvBuyPrice.setImageResource(R.mipmap.icon_city_down);

                mTvBuyScreening.setTextColor(UIUtils.getColor(R.color.important_title));
                mIvBuyScreening.setImageResource(R.mipmap.icon_city_down);
                break;
            case 2:
                mViewIntelligentOrdering.setVisibility(View.INVISIBLE);
                mViewYear.setVisibility(View.INVISIBLE);
                mViewPrice.setVisibility(View.VISIBLE);
                mViewScreening.setVisibility(View.INVISIBLE);

                mIvBuyIntellingentOrdering.setImageResource(R.mipmap.icon_city_down);

                mTvBuyYear.setTextColor(UIUtils.getColor(R.color.important_title));
                mIvBuyYear.setImageResource(R.mipmap.icon_city_down);

                mTvBuyPrice.setTextColor(UIUtils.getColor(R.color.theme_bg));
                mIvBuyPrice.setImageResource(R.mipmap.icon_up);

                mTvBuyScreening.setTextColor(UIUtils.getColor(R.color.important_title));
                mIvBuyScreening.setImageResource(R.mipmap.icon_city_down);
                break;
            case 3:
                mViewIntelligentOrdering.setVisibility(View.INVISIBLE);
                mViewYear.setVisibility(View.INVISIBLE);
                mViewPrice.setVisibility(View.INVISIBLE);
                mViewScreening.setVisibility(View.VISIBLE);

                mIvBuyIntellingentOrdering.setImageResource(R.mipmap.icon_city_down);

                mTvBuyYear.setTextColor(UIUtils.getColor(R.color.important_title));
                mIvBuyYear.setImageResource(R.mipmap.icon_city_down);

                mTvBuyPrice.setTextColor(UIUtils.getColor(R.color.important_title));
                mIvBuyPrice.setImageResource(R.mipmap.icon_city_down);

                mTvBuyScreening.setTextColor(UIUtils.getColor(R.color.theme_bg));
                mIvBuyScreening.setImageResource(R.mipmap.icon_up);
                break;
            default:
                break;
        }
    }

    /**
     * Each listener copies a tab's measured width onto its underline. It stays registered through
     * layout passes that report a width of 0 and removes itself on the first pass with a positive
     * width.
     */
    private void setViewWidth() {
        ViewTreeObserver observerIntelligentOrdering = mLayoutIntelligentOrdering.getViewTreeObserver();
        observerIntelligentOrdering.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = mViewIntelligentOrdering.getLayoutParams();
                layoutParams.width = mLayoutIntelligentOrdering.getWidth();
                mViewIntelligentOrdering.setLayoutParams(layoutParams);
                if (mLayoutIntelligentOrdering.getWidth() > 0) {
                    mLayoutIntelligentOrdering.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        ViewTreeObserver observerYear = mLayoutYear.getViewTreeObserver();
        observerYear.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams1 = mViewYear.getLayoutParams();
                layoutParams1.width = mLayoutYear.getWidth();
                mViewYear.setLayoutParams(layoutParams1);
                if (mLayoutYear.getWidth() > 0) {
                    mLayoutYear.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        ViewTreeObserver observerPrice = mLayoutPrice.getViewTreeObserver();
        observerPrice.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams2 = mViewPrice.getLayoutParams();
                layoutParams2.width = mLayoutPrice.getWidth();
                mViewPrice.setLayoutParams(layoutParams2);
                if (mLayoutPrice.getWidth() > 0) {
                    mLayoutPrice.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        ViewTreeObserver observerScreening = mLayoutScreening.getViewTreeObserver();
        observerScreening.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams3 = mViewScreening.getLayoutParams();
                layoutParams3.width = mLayoutScreening.getWidth();
                mViewScreening.setLayoutParams(layoutParams3);
                if (mLayoutScreening.getWidth() > 0) {
                    mLayoutScreening.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Rebuilds the chip map in four steps. First, year and price keys are removed (a key passes
     * the check when it is a substring of "year" or "price"). Next, they are re-added from
     * mMapyear and mMapPrice unless the value is the no-filter string. Then every other key is
     * dropped. Finally, the committed screening entries and the keyword are appended. The chips
     * therefore appear as year, price, screening entries, then keyword, and every rebuild ends
     * with a reload from page 1.
     */
    private void addSelectContentView() {
        Iterator<Map.Entry<String, String>> t = mAddSelectContentDatas.entrySet().iterator();

        while (t.hasNext()) {
            Map.Entry<String, String> entry = t.next();
            String key = entry.getKey();
            if ("year".contains(key)) {
                t.remove();
            } else if ("price".contains(key)) {
                t.remove();
            }
        }

        for (Map.Entry<String, String> entry : mMapyear.entrySet()) {
            if (UIUtils.getString(R.string.str_sub_prive_max_value).equals(entry.getValue().toString().trim())) {
                mAddSelectContentDatas.remove(entry.getKey());
            } else {
                mAddSelectContentDatas.putAll(mMapyear);
            }
        }
        for (Map.Entry<String, String> entry : mMapPrice.entrySet()) {
            if (UIUtils.getString(R.string.str_sub_prive_max_value).equals(entry.getValue().toString().trim())) {
                mAddSelectContentDatas.remove(entry.getKey());
            } else {
                mAddSelectContentDatas.putAll(mMapPrice);
            }
        }

        Iterator<Map.Entry<String, String>> it = mAddSelectContentDatas.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            if (!("year".contains(key)) && !("price".contains(key))) {
                it.remove();
            }
        }
        mAddSelectContentDatas.putAll(mMapSelectScreening);
        mAddSelectContentDatas.putAll(mMapKeyWord);
        mLayoutAddSelectContent.removeAllViews();
        // Each chip removes itself and resets the state behind it. A keyword chip clears the
        // keyword map, a year or price chip clears that filter and its highlights, and a screening
        // chip leaves the committed map and loses its data flag. The list then reloads without
        // rebuilding the other chips.
        for (final Map.Entry<String, String> addentry : mAddSelectContentDatas.entrySet()) {
            final View view = LayoutInflater.from(mActivity).inflate(R.layout.item_buy_select, null);
            final TextView tv_addview = (TextView) view.findViewById(R.id.tv_buy_item_selcect_title);
            tv_addview.setText(addentry.getValue());
            tv_addview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutAddSelectContent.removeView(view);
                    mAddSelectContentDatas.remove(addentry.getKey());
                    if ("SearchKeyWord".equals(addentry.getKey())) {
                        mMapKeyWord.clear();
                    } else if ("year".equals(addentry.getKey())) {
                        setYeardefinedStatus();
                        resetYear();
                    } else if ("price".equals(addentry.getKey())) {
                        setPricedefinedStatus();
                        resetPrice();
                    } else {
                        mMapSelectScreening.remove(addentry.getKey());
                        setScreeningDatasStatus(addentry.getKey(), "", false);
                    }
                    if (mAddSelectContentDatas.size() == 0) {
                        setAddSelectContentShowHide(false);
                    }
                    onRefresh();
                }
            });
            mLayoutAddSelectContent.addView(view);
        }
        if (mAddSelectContentDatas.size() == 0) {
            setAddSelectContentShowHide(false);
        }
        onRefresh();
    }

    /**
     * A search keyword replaces every other filter. All year, price and screening state is reset
     * before the keyword chip is added and the list reloads. The sort order is kept.
     */
    private void addSearchContent(String keyword) {
        setAlldefinedStatus();
        setAddSelectContentShowHide(true);
        mMapKeyWord.put("SearchKeyWord", keyword);
        addSelectContentView();
    }

    /**
     * Sets the data flag for one screening key when a popup reopens or a chip is removed. Position
     * keys are split on "_", so "place_3" selects placeDatas index 3. Single-select keys match
     * their stored value against the titles, after removing the prefix that was added when the
     * value was stored.
     */
    private void setScreeningDatasStatus(String key, String values, boolean isSelect) {
        String[] typeOrPosition = key.split("_");
        if ("place".equals(typeOrPosition[0])) {
            if (isSelect) {
                placeDatas.get(Integer.valueOf(typeOrPosition[1])).setSelect(isSelect);
            } else {
                placeDatas.get(Integer.valueOf(typeOrPosition[1])).setSelect(isSelect);
            }
            mPlaceAdapter.notifyDataSetChanged();

        } else if ("system".equals(typeOrPosition[0])) {
            if (isSelect) {
                systemDatas.get(Integer.valueOf(typeOrPosition[1])).setSelect(isSelect);
            } else {
                systemDatas.get(Integer.valueOf(typeOrPosition[1])).setSelect(isSelect);
            }
            mSystemAdapter.notifyDataSetChanged();

        } else if ("trip".equals(key)) {
            if (isSelect) {
                for (int i = 0; i < tripDatas.size(); i++) {
                    ScreeningData data = tripDatas.get(i);
                    if (values.substring(UIUtils.getString(R.string.str_sub_trip).length()).trim().equals(data.getTitle())) {
                        tripDatas.get(i).setSelect(isSelect);
                        break;
                    }
                }
            } else {
                resetTrip();
            }
            mTripAdapter.notifyDataSetChanged();

        } else if ("knife".equals(key)) {
            if (isSelect) {
                for (int i = 0; i < knifeDatas.size(); i++) {
                    ScreeningData data = knifeDatas.get(i);
                    // Knife values store the title before the suffix, so the first character of
                    // the value is compared with each title.
                    if (values.substring(0, 1).trim().equals(data.getTitle())) {
                        knifeDatas.get(i).setSelect(isSelect);
                        break;
                    }
                }
            } else {
                resetKnife();
            }
            mKnifeAdapter.notifyDataSetChanged();

        } else if ("shifting".equals(key)) {
            if (isSelect) {
                for (int i = 0; i < shiftingDatas.size(); i++) {
                    ScreeningData data = shiftingDatas.get(i);
                    if (values.substring(UIUtils.getString(R.string.str_buy_high_speed_shifting).length()).trim().equals(data.getTitle())) {
                        shiftingDatas.get(i).setSelect(isSelect);
                        break;
                    }
                }
            } else {
                resetShifting();
            }
            mShiftingAdapter.notifyDataSetChanged();

        } else if ("label".equals(typeOrPosition[0])) {
            if (isSelect) {
                labelDatas.get(Integer.valueOf(typeOrPosition[1])).setSelect(isSelect);
            } else {
                labelDatas.get(Integer.valueOf(typeOrPosition[1])).setSelect(isSelect);
            }
            mLabelAdapter.notifyDataSetChanged();
        } else if ("orbit".equals(key)) {
            if (isSelect) {
                for (int i = 0; i < orbitDatas.size(); i++) {
                    ScreeningData data = orbitDatas.get(i);
                    // Orbit values are stored as the bare title, so the trimmed value is compared
                    // directly with each title.
                    if (values.trim().equals(data.getTitle())) {
                        orbitDatas.get(i).setSelect(isSelect);
                        break;
                    }
                }
            } else {
                resetOrbit();
            }
            mOrbitAdapter.notifyDataSetChanged();
        } else if ("machinecenter".equals(key)) {
            if (isSelect) {
                for (int i = 0; i < machinecenterDatas.size(); i++) {
                    ScreeningData data = machinecenterDatas.get(i);
                    if (values.substring(UIUtils.getString(R.string.str_buy_machining_center).length()).trim().equals(data.getTitle())) {
                        machinecenterDatas.get(i).setSelect(isSelect);
                        break;
                    }
                }
            } else {
                resetMachinecenter();
            }
            mMachinecenterAdapter.notifyDataSetChanged();

        } else if ("highwash".equals(key)) {
            if (isSelect) {
                for (int i = 0; i < highwashDatas.size(); i++) {
                    ScreeningData data = highwashDatas.get(i);
                    if (values.substring(UIUtils.getString(R.string.str_buy_high_wash).length()).trim().equals(data.getTitle())) {
                        highwashDatas.get(i).setSelect(isSelect);
                        break;
                    }
                }
            } else {
                resetHighwash();
            }
            mHighwashAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Sets exactly one year flag, the one at position; every other flag is cleared. A position
     * outside the list clears them all.
     */
    private void selectYearStatus(int position) {
        for (int i = 0; i < yearDatas.size(); i++) {
            if (position == i) {
                yearDatas.get(i).setSelect(true);
            } else {
                yearDatas.get(i).setSelect(false);
            }
        }
    }

    /**
     * Price counterpart of selectYearStatus: only the cell at position stays flagged.
     */
    private void selectPriceStatus(int position) {
        for (int i = 0; i < priceDatas.size(); i++) {
            if (position == i) {
                priceDatas.get(i).setSelect(true);
            } else {
                priceDatas.get(i).setSelect(false);
            }
        }
    }

    /**
     * The reset helpers below clear every selection flag in one list so its adapter draws no
     * highlight. They touch neither the maps nor the adapters, so callers notify the adapters
     * themselves.
     */
    private void resetYear() {
        for (int i = 0; i < yearDatas.size(); i++) {
            yearDatas.get(i).setSelect(false);
        }
    }

    private void resetPrice() {
        for (int i = 0; i < priceDatas.size(); i++) {
            priceDatas.get(i).setSelect(false);
        }
    }

    private void resetPlace() {
        for (int i = 0; i < placeDatas.size(); i++) {
            placeDatas.get(i).setSelect(false);
        }
    }

    private void resetSystem() {
        for (int i = 0; i < systemDatas.size(); i++) {
            systemDatas.get(i).setSelect(false);
        }
    }

    private void resetTrip() {
        for (int i = 0; i < tripDatas.size(); i++) {
            tripDatas.get(i).setSelect(false);
        }
    }

    private void resetKnife() {
        for (int i = 0; i < knifeDatas.size(); i++) {
            knifeDatas.get(i).setSelect(false);
        }
    }

    private void resetShifting() {
        for (int i = 0; i < shiftingDatas.size(); i++) {
            shiftingDatas.get(i).setSelect(false);
        }
    }

    private void resetOrbit() {
        for (int i = 0; i < orbitDatas.size(); i++) {
            orbitDatas.get(i).setSelect(false);
        }
    }

    private void resetMachinecenter() {
        for (int i = 0; i < machinecenterDatas.size(); i++) {
            machinecenterDatas.get(i).setSelect(false);
        }
    }

    private void resetHighwash() {
        for (int i = 0; i < highwashDatas.size(); i++) {
            highwashDatas.get(i).setSelect(false);
        }
    }

    private void resetLabel() {
        for (int i = 0; i < labelDatas.size(); i++) {
            labelDatas.get(i).setSelect(false);
        }
    }

    /**
     * Clears the year, price, screening and keyword state, removes every chip and hides the chip
     * area. It does not reload the list; callers follow it with onRefresh or addSelectContentView.
     */
    private void setAlldefinedStatus() {
        setYeardefinedStatus();
        setPricedefinedStatus();
        setScreeningdefinedStatus();
        mLayoutAddSelectContent.removeAllViews();
        mMapKeyWord.clear();
        mMapSelectScreening.clear();
        mAddSelectContentDatas.clear();
        setAddSelectContentShowHide(false);
        mAdapter.setLoadingView(R.layout.load_loading_layout);


    }

    /**
     * Back to no year filter: no custom range, the first preset position, the full 0 to 8 thumb
     * range, and an empty year map.
     */
    private void setYeardefinedStatus() {
        mIsUserDefinedYear = false;
        mYearposition = 0;
        mLeftIndex = 0;
        mRightIndex = 8;
        mMapyear.clear();
    }

    /**
     * Back to no price filter: the first preset position, empty custom bounds, and an empty price
     * map.
     */
    private void setPricedefinedStatus() {
        mIsUserDefinedPrice = false;
        mpriceposition = 0;
        mStrUserDefinedFristPrice = "";
        mStrUserDefinedSecondPrice = "";
        mMapPrice.clear();
    }

    /**
     * Empties only the draft map and the nine flag lists. The committed map is left to the caller,
     * as the screening tab reapplies it right after.
     */
    private void setScreeningdefinedStatus() {
        mMapScreening.clear();
        resetPlace();
        resetSystem();
        resetTrip();
        resetKnife();
        resetShifting();
        resetLabel();
        resetOrbit();
        resetMachinecenter();
        resetHighwash();
    }

    /**
     * 设置是否有内容时的LinearLayout
     *
     * @param noContent
     */
    private void setNoContentSwipfreshlayout(boolean noContent) {

        // With no content, the swipe layout shrinks to the header's current height so the
        // no-content view beneath it shows. A header that has not been laid out yet reports a
        // height of 0. With content, the layout fills its parent again.
        if (noContent) {
            int height = mViewHead.getHeight();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mSwipfreshlayoutBuy.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mSwipfreshlayoutBuy.setLayoutParams(params);
        }
    }

    /**
     * 首页筛选条件
     *
     * @param eventBusBuyData
     */
    @Subscribe
    public void onHomeSelectStatus(EventBusBuyData eventBusBuyData) {
        // Matches the home-page value against the trimmed preset titles and applies the first
        // match as if it had been tapped, which reloads the list. A value with no match changes
        // nothing. The static skip flag is cleared in every case.
        if ("price".equals(eventBusBuyData.getKey())) {
            for (int i = 0; i < priceDatas.size(); i++) {
                if (priceDatas.get(i).getTitle().trim().equals(eventBusBuyData.getValues().trim())) {
                    setSelectPriceGrildviewItem(eventBusBuyData.getValues().trim(), i);
                    break;
                }
            }
        } else if ("year".equals(eventBusBuyData.getKey())) {
            for (int i = 0; i < yearDatas.size(); i++) {
                if (yearDatas.get(i).getTitle().trim().equals(eventBusBuyData.getValues().trim())) {
                    setSelectYearGrildviewItem(eventBusBuyData.getValues().trim(), i);
                    break;
                }
            }
        }
        mHomeFristSearch = false;
    }

    /**
     * 购机-搜索筛选条件
     *
     * @param eventBusSearchData
     */

    @Subscribe
    public void onSearchSelect(SearchEventBus eventBusSearchData) {
        // Shows the spinner, replaces all filters with the received keyword and reloads. It then
        // clears the static flag that held back the first load in fetchData.
        mSwipfreshlayoutBuy.setRefreshing(true);
        addSearchContent(eventBusSearchData.getValues());
        mHomeFristSearch=false;
    }

    @Subscribe
    public void onHomeChangeCity(CityEventBus eventBus) {
        // Also runs for the event this fragment posts itself in onActivityResult, so a city picked
        // here reloads the list as well.
        mTvLocationCity.setText(eventBus.getCityname());
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration started in initView, after which no more events reach
        // this instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Reloads from the first page. mPageNumNext is set back to 2 and the loading footer
        // replaces any end or failed footer, so paging can start over.
        mSwipfreshlayoutBuy.setRefreshing(true);
        mPageNum = 1;
        mPageSize = 10;
        mPageNumNext = 2;
        mAdapter.setLoadingView(R.layout.load_loading_layout);
        initNetworkDatas();
    }

    @Override
    public void onClick(View v) {
        // Reached from the no-network retry text. It reloads the current mPageNum without
        // resetting paging.
        initNetworkDatas();
    }
}
