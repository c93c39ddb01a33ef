/*
 * Home screen fragment: it shows an auto-scrolling ad carousel and a paged, pull-to-refresh
 * recommendation list in one RecyclerView. The list header holds the search bar, the city picker
 * and quick links. fetchData asks HomePresenter to load, and results come back through
 * onGoodRecommendationDataSuccess or onError. mPageNum and mPageNumNext hold the paging state:
 * onRefresh resets them, load-more advances mPageNum, and a full page advances mPageNumNext. A
 * Timer sends messages to a Handler every 2000 ms to move the ad pager; touches, first-page
 * results and onDestroy stop or restart it. Header links switch MainActivity to its buy tab and
 * pass filters to it as sticky EventBus events.
 */
package com.quarinex.ui.home.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.baseadapter.OnItemClickListeners;
import com.quarinex.base.baseadapter.OnLoadMoreListener;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.base.fragment.BaseCommonFragment;
import com.quarinex.data.AdvAndRecommendationData;
import com.quarinex.data.CityEventBus;
import com.quarinex.data.EventBusBuyData;
import com.quarinex.data.HomeAdvData;
import com.quarinex.data.RecommendationData;
import com.quarinex.data.SearchEventBus;
import com.quarinex.ui.buy.fragment.BuyFragment;
import com.quarinex.ui.home.activity.ActivitySearchPage;
import com.quarinex.ui.home.activity.ActivitySelectCity;
import com.quarinex.ui.home.activity.QuariNexDetailsActivity;
import com.quarinex.ui.home.adapter.HomeAdvPagerAdapter;
import com.quarinex.ui.home.adapter.HomeRecommendationAdapter;
import com.quarinex.ui.home.presenter.HomePresenter;
import com.quarinex.ui.home.view.HomeView;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.utils.Constants;
import com.quarinex.utils.LoaddingUtils;
import com.quarinex.utils.PermissionsUtils;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;
import com.quarinex.weiget.CustomViewPager;
import com.quarinex.weiget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class HomeFragment extends BaseCommonFragment<HomeView, HomePresenter> implements HomeView, View.OnClickListener, MySwipeRefreshLayout.OnRefreshListener {
    private MySwipeRefreshLayout mSwipfreshlayoutHome;
    private RecyclerView mLvRecommendationList;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list given to the adapter when it is built; after that, rows change only through
     * adapter calls such as setNewData and setLoadMoreData.
     */
    private List<RecommendationData> mRecommendationDatas = new ArrayList<>();
    private HomeRecommendationAdapter mAdapter;
    /**
     * Header inflated against the RecyclerView for layout params but not attached; the adapter
     * shows it as its header, and every header widget below is found inside it.
     */
    private View mHeadView;
    private RelativeLayout mRlTopSearch;
    private CustomViewPager mAdvViewPager;
    //底部点点点
    private LinearLayout mViewGroupAdvPoint;
    private ImageView mIvPoint;
    /**
     * One dot per ad, indexed like advListDatas. initPoint rebuilds it, and onPageSelected indexes
     * it with the pager position reduced modulo the ad count.
     */
    private ImageView[] mIvPointArray;
    /**
     * Ads from the latest first page that had any; cleared and refilled on each first-page success
     * and read by the dot code.
     */
    private List<HomeAdvData> advListDatas;
    private HomeAdvPagerAdapter mAdvAdapater;
    private LoaddingUtils mLoaddingUtils;
    private ViewStub mVsNull;
    /**
     * Inflated no-network placeholder, null until the ViewStub is first inflated; onError checks
     * it for null so the stub is inflated at most once.
     */
    private View mInflate;
    /**
     * Both timer fields are null whenever the carousel is stopped; startTimer and stopTimer keep
     * them in step.
     */
    private Timer mTimer = null;
    private static int delay = 2000; //首次执行前的延迟毫秒
    private static int period = 2000; //每次执行的间隔毫秒
    private TimerTask mTimerTask = null;
    private TextView mTvSelectCity, mTvSearch;
    private TextView mTvBuyBed, mTvSellBed, mTvAllRecommendation;
    /**
     * Page currently requested; getPageNum returns it, and success and error handling branch on
     * whether it is 1.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    /**
     * Next page that load-more will ask for. It equals mPageNum while a later page is in flight or
     * after a short page, which blocks duplicate load-more calls.
     */
    private int mPageNumNext = 2;
    private TextView mTvPriceOne, mTvPriceTwo, mTvPriceThree, mTvPriceFour;
    private TextView mTvYearOne, mTvYearTwo, mTvYearThree, mTvYearFour;

    //创建Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAdvViewPager.setCurrentItem(mAdvViewPager.getCurrentItem() + 1, true);//每次向右滑动一条
        }
    };

    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenter();
    }

    @Override
    protected void fetchData() {
        // Any running carousel is stopped before each first-page load. A first-page success
        // restarts it only when there are at least two ads, so a refresh never leaves two
        // schedules running at once; later pages leave it running.
        if (mPageNum == 1) {
            stopTimer();
        }
        // From API 23, WRITE_EXTERNAL_STORAGE must be granted at runtime before any load. If it is
        // missing, the load waits for onRequestPermissionsResult with request code 0; below 23 the
        // permission comes at install time, so loading starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkWritePermission = ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (checkWritePermission != PackageManager.PERMISSION_GRANTED) {
                // 进行权限请求
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
            } else {
                mPresenter.getGoodRecommendationData();
            }
        } else {
            mPresenter.getGoodRecommendationData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 0) {
            if (!PermissionsUtils.verifyPermissions(grantResults)) {
                PermissionsUtils.showMissingPermissionDialog(mActivity);
            } else {
                mPresenter.getGoodRecommendationData();
            }
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; this fragment subscribes to CityEventBus through
        // onBuyChangeCity.
        EventBus.getDefault().register(this);
        mLoaddingUtils = new LoaddingUtils();
        // Loading overlay over the root view; both onGoodRecommendationDataSuccess and onError
        // stop it.
        mLoaddingUtils.startInFragment(mRootView);
        mSwipfreshlayoutHome = (MySwipeRefreshLayout) mRootView.findViewById(R.id.swipfreshlayout_home);
        mLvRecommendationList = (RecyclerView) mRootView.findViewById(R.id.lv_home_recommendation_list);
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mLvRecommendationList.setLayoutManager(layoutManager);
        mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_head, mLvRecommendationList, false);
        mRlTopSearch = (RelativeLayout) mHeadView.findViewById(R.id.rl_search);
        mAdvViewPager = (CustomViewPager) mHeadView.findViewById(R.id.vp_adv);
        mViewGroupAdvPoint = (LinearLayout) mHeadView.findViewById(R.id.ll_adv_point);
        mTvSearch = (TextView) mHeadView.findViewById(R.id.tv_search);
        mTvSelectCity = (TextView) mHeadView.findViewById(R.id.tv_select_city);
        mTvBuyBed = (TextView) mHeadView.findViewById(R.id.tv_buy_bed);
        mTvSellBed = (TextView) mHeadView.findViewById(R.id.tv_sell_bed);
        mTvAllRecommendation = (TextView) mHeadView.findViewById(R.id.tv_all_recommendation);
        mTvPriceOne = (TextView) mHeadView.findViewById(R.id.tv_home_price_one);
        mTvPriceTwo = (TextView) mHeadView.findViewById(R.id.tv_home_price_two);
        mTvPriceThree = (TextView) mHeadView.findViewById(R.id.tv_home_price_three);
        mTvPriceFour = (TextView) mHeadView.findViewById(R.id.tv_home_price_four);
        mTvYearOne = (TextView) mHeadView.findViewById(R.id.tv_home_year_one);
        mTvYearTwo = (TextView) mHeadView.findViewById(R.id.tv_home_year_two);
        mTvYearThree = (TextView) mHeadView.findViewById(R.id.tv_home_year_three);
        mTvYearFour = (TextView) mHeadView.findViewById(R.id.tv_home_year_four);
        // Label text starts from the saved "cityName" preference, with a default string.
        // getCityName reads the city back from this label, so it must always hold the current
        // city.
        mTvSelectCity.setText((String) SpUtil.getInstance().get("cityName", UIUtils.getString(R.string.str_city_default)));
        mSwipfreshlayoutHome.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
        mSwipfreshlayoutHome.setOnRefreshListener(this);
        // While the pull-down gesture is in progress the layout reports isShow; the header search
        // bar follows it, and success and error handling force the bar visible again.
        mSwipfreshlayoutHome.setOnShowLoadingCircleViewListener(new MySwipeRefreshLayout.OnShowHomeSearchViewListener() {
            @Override
            public void show(boolean isShow) {
                mRlTopSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
        initViewPager();
        //        判断无网络
        if (!Utils.isOpenNetwork()) {
            mVsNull = (ViewStub) mRootView.findViewById(R.id.vs_home_no_network);
            mInflate = mVsNull.inflate();
            mInflate.findViewById(R.id.tv_no_network).setOnClickListener(this);
        }
        mAdapter = new HomeRecommendationAdapter(mActivity, mRecommendationDatas, true);
        mAdapter.setHeaderView(mHeadView);
        mAdapter.setLoadingView(R.layout.load_loading_layout);
        // Load-more example: after refresh mPageNum is 1 and mPageNumNext is 2, so the first call
        // sets mPageNum to 2 and fetches. A second call while page 2 is in flight sees 2 == 2 and
        // is ignored, unless isReload asks to try again.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                if (mPageNum != mPageNumNext || isReload) {
                    mPageNum = mPageNumNext;
                    fetchData();
                }
            }
        });
        mLvRecommendationList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        advListDatas = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        // Every touch event stops the carousel, and only ACTION_UP restarts it, going through
        // stopTimer first as startTimer requires. Returning false leaves the pager free to handle
        // the swipe itself.
        mAdvViewPager.setOnTouchListener(new View.OnTouchListener() {//触摸广告时暂停滚动
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stopTimer();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP://抬起时开始滚动
                        startTimer();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mTvSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ActivitySelectCity.class);
                // onActivityResult tells the two pickers apart by resultCode, not by these request
                // codes.
                startActivityForResult(intent, Constants.Common.mSelectCityForResult);
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ActivitySearchPage.class);
                startActivityForResult(intent, Constants.Common.mSearchForResult);
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
        // Buy and sell links only switch tabs in MainActivity; under any other host activity the
        // click does nothing.
        mTvBuyBed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).mbmBuySetClick();
                }
            }
        });
        mTvSellBed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).mbmSellSetClick();
                }
            }
        });
        // Opens the same buy tab as mTvBuyBed, with no filter event.
        mTvAllRecommendation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).mbmBuySetClick();
                }
            }
        });
        // Each price link sets the static BuyFragment.mHomeFristSearch flag, then switches to the
        // buy tab and posts a sticky ("price", trimmed label) event. Because the event is sticky,
        // a subscriber that registers only after the tab switch still gets it.
        mTvPriceOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    BuyFragment.mHomeFristSearch = true;
                    ((MainActivity) getActivity()).mbmBuySetClick();
                    EventBus.getDefault().postSticky(new EventBusBuyData("price", mTvPriceOne.getText().toString().trim()));
                }
            }
        });
        mTvPriceTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    BuyFragment.mHomeFristSearch = true;
                    ((MainActivity) getActivity()).mbmBuySetClick();
                    EventBus.getDefault().postSticky(new EventBusBuyData("price", mTvPriceTwo.getText().toString().trim()));
                }
            }
        });
        mTvPriceThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    BuyFragment.mHomeFristSearch = true;
                    ((MainActivity) getActivity()).mbmBuySetClick();
                    EventBus.getDefault().postSticky(new EventBusBuyData("price", mTvPriceThree.getText().toString().trim()));

                }
            }
        });
        mTvPriceFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    BuyFragment.mHomeFristSearch = true;
                    ((MainActivity) getActivity()).mbmBuySetClick();
                    EventBus.getDefault().postSticky(new EventBusBuyData("price", mTvPriceFour.getText().toString().trim()));
                }
            }
        });
        // Year links work like the price links but post their trimmed label under the "year" key.
        mTvYearOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    BuyFragment.mHomeFristSearch = true;
                    ((MainActivity) getActivity()).mbmBuySetClick();
                    EventBus.getDefault().postSticky(new EventBusBuyData("year", mTvYearOne.getText().toString().trim()));
                }
            }
        });
        mTvYearTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    BuyFragment.mHomeFristSearch = true;
                    ((MainActivity) getActivity()).mbmBuySetClick();
                    EventBus.getDefault().postSticky(new EventBusBuyData("year", mTvYearTwo.getText().toString().trim()));
                }
            }
        });
        mTvYearThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    BuyFragment.mHomeFristSearch = true;
                    ((MainActivity) getActivity()).mbmBuySetClick();
                    EventBus.getDefault().postSticky(new EventBusBuyData("year", mTvYearThree.getText().toString().trim()));
                }
            }
        });
        mTvYearFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    BuyFragment.mHomeFristSearch = true;
                    ((MainActivity) getActivity()).mbmBuySetClick();
                    EventBus.getDefault().postSticky(new EventBusBuyData("year", mTvYearFour.getText().toString().trim()));
                }
            }
        });

        // Opens the detail screen for the tapped row, passing its machine id as the "machineid"
        // extra.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // City chosen: update the label, save it under the same "cityName" key read in initView,
        // then post a CityEventBus. This fragment is registered for that event too, so
        // onBuyChangeCity runs and reloads the list for the new city.
        if (resultCode == Constants.Common.mSelectCityResultCode) {
            mTvSelectCity.setText(data.getStringExtra("cityname"));
            SpUtil.getInstance().put("cityName", data.getStringExtra("cityname"));
            EventBus.getDefault().post(new CityEventBus(data.getStringExtra("cityname")));
        } else if (resultCode == Constants.Common.mSearchResultCode) {
            if (getActivity() instanceof MainActivity) {
                BuyFragment.mHomeFristSearch = true;
                ((MainActivity) getActivity()).mbmBuySetClick();
                EventBus.getDefault().postSticky(new SearchEventBus(data.getStringExtra("key"), data.getStringExtra("values")));
            }
        }
    }

    @Subscribe
    public void onBuyChangeCity(CityEventBus eventBus) {
        mTvSelectCity.setText(eventBus.getCityname());
        onRefresh();
    }

    @Override
    public void onError() {
        mLoaddingUtils.stop();
        mSwipfreshlayoutHome.setRefreshing(false);
        if (mPageNum == 1 && Utils.isOpenNetwork()) {
            mSwipfreshlayoutHome.setVisibility(View.VISIBLE);
        } else if (mInflate == null && !Utils.isOpenNetwork()) {
            mVsNull = (ViewStub) mRootView.findViewById(R.id.vs_home_no_network);
            mInflate = mVsNull.inflate();
            mInflate.findViewById(R.id.tv_no_network).setOnClickListener(this);
            mSwipfreshlayoutHome.setVisibility(View.GONE);
        } else {
            if (!Utils.isOpenNetwork()) {
                mInflate.setVisibility(View.VISIBLE);
                mSwipfreshlayoutHome.setVisibility(View.GONE);
            }
            View view = LayoutInflater.from(mActivity).inflate(R.layout.load_failed_layout, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchData();
                    mAdapter.setLoadingView(R.layout.load_loading_layout);
                }
            });
            mAdapter.setLoadFailedView(R.layout.load_failed_layout);
            mRlTopSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGoodRecommendationDataSuccess(AdvAndRecommendationData data) {//回调方法
        mLoaddingUtils.stop();
        mSwipfreshlayoutHome.setVisibility(View.VISIBLE);
        if (mInflate != null) {
            mInflate.setVisibility(View.GONE);
        }
        List<RecommendationData> recommendationDatas;
        // Ads change only on page 1, and the pager and dots take new data only when the response
        // holds at least one ad.
        if (mPageNum == 1) {//第一页
            advListDatas.clear();
            List<HomeAdvData> advDatas = data.getAdvList();
            if (advDatas != null && advDatas.size() > 0) {
                advListDatas.addAll(advDatas);
                mAdvAdapater.setDatas(advDatas);
                mAdvAdapater.notifyDataSetChanged();
                initPoint(); //根据广告数走加载点点点
            }
            // Two or more ads: enable swiping and restart the carousel, stopping first so the old
            // task is not scheduled twice. Zero or one ad: swiping is off and the timer stays
            // stopped.
            if (advDatas != null && advDatas.size() > 1) {

                mAdvViewPager.setCanScroll(true);
                stopTimer();
                startTimer();
            } else {
                mAdvViewPager.setCanScroll(false);
                stopTimer();
            }
        }
        recommendationDatas = data.getRecommendationList();
        // Page 1 replaces all rows and leaves mPageNumNext at 2. Fewer than mPageSize rows, for
        // example 7 of 10, means there is nothing more, so the end footer is shown at once.
        if (mPageNum == 1) { //下拉刷新或者第一次加载或者切换城市重新加载
            mSwipfreshlayoutHome.setRefreshing(false);
            mRlTopSearch.setVisibility(View.VISIBLE);
            if (recommendationDatas != null) {
                mAdapter.setNewData(recommendationDatas);
            }
            if (recommendationDatas == null || recommendationDatas.size() < mPageSize) {
                mAdapter.setLoadEndView(R.layout.load_end_layout);
            }
        } else {
            // Later pages: a full page of 10 moves mPageNumNext past mPageNum so the next
            // load-more passes its guard, e.g. page 2 full gives 3. A short or null page shows the
            // end footer and leaves both at 2, so later load-more calls are ignored unless
            // isReload is set.
            if (recommendationDatas == null || recommendationDatas.size() < mPageSize) {
                //显示没有更多加载
                mAdapter.setLoadEndView(R.layout.load_end_layout);
            } else {
                mPageNumNext++;
            }

            if (recommendationDatas != null && recommendationDatas.size() > 0) {
                mAdapter.setLoadMoreData(recommendationDatas);
            }
        }
    }

    @Override
    public String getCityName() {
        return mTvSelectCity.getText().toString().trim();
    }

    private void initViewPager() {
        // The pager adapter is built on advListDatas, but a first-page success gives it new ads
        // through setDatas.
        mAdvAdapater = new HomeAdvPagerAdapter(mActivity, advListDatas);
        mAdvViewPager.setAdapter(mAdvAdapater);
        mAdvViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: with 3 ads, position 7 gives 7 % 3 = 1, so dot 1 becomes solid and dots
                // 0 and 2 hollow. The empty check keeps the modulo from dividing by zero.
                if (advListDatas != null && advListDatas.size() > 0) {
                    position %= advListDatas.size();
                    for (int i = 0; i < advListDatas.size(); i++) {
                        if (position != i) {
                            mIvPointArray[i].setBackgroundResource(R.mipmap.icon_adv_hollow_round);
                        } else {
                            mIvPointArray[position].setBackgroundResource(R.mipmap.icon_adv_solid_round);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initPoint() {
        // Old dots are removed first so repeated refreshes don't pile them up; one dot is built
        // per ad and the first is marked solid.
        mViewGroupAdvPoint.removeAllViews();
        int size = advListDatas.size();
        mIvPointArray = new ImageView[size];
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the gap between dots is 5 px on the right, not
            // density-scaled.
            params.setMargins(0, 0, 5, 0);//4个参数按顺序分别是左上右下
            mIvPoint = new ImageView(mActivity);
            mIvPoint.setLayoutParams(params);
            mIvPointArray[i] = mIvPoint;
            if (i == 0) {
                mIvPoint.setBackgroundResource(R.mipmap.icon_adv_solid_round);//第一个点为选中状态
            } else {
                mIvPoint.setBackgroundResource(R.mipmap.icon_adv_hollow_round);
            }
            mViewGroupAdvPoint.addView(mIvPointArray[i]);
        }
    }

    /**
     * Each call builds a fresh Timer and TimerTask if the old ones were cleared, then schedules
     * with a 2000 ms initial delay and a 2000 ms period. A TimerTask can be scheduled only once,
     * so if startTimer runs again while mTimerTask is still set, schedule throws
     * IllegalStateException. Callers therefore go through stopTimer first, as the touch listener
     * and a first-page success do, so both fields are null on entry.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, delay, period);//延迟delay毫秒后每隔period毫秒执行一次
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so both fields are set to null and startTimer must
     * build fresh ones. Calling it while already stopped does nothing.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;
        mPageNumNext = 2;
        mAdapter.setLoadingView(R.layout.load_loading_layout);
        fetchData();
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
    public Object getHttpTag() {
        return mActivity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        fetchData();
    }
}
