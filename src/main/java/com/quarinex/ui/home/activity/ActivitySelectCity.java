/*
 * City picker that lists cities from the presenter under a leading default row, shows the located
 * city name, and has a side letter bar that jumps the list and briefly shows the letter in a
 * floating overlay. On Android M and later, fetchData first checks the storage and coarse-location
 * permissions and requests them if missing; a granted result makes the same two presenter calls.
 * The presenter answers through onSuccess, onGetAlphaIndexer, onSections, getLocationCityName and
 * onError. A tapped city, or the located name once it no longer shows the placeholder, is returned
 * under extra "cityname" with the select-city result code before the activity finishes.
 */
package com.quarinex.ui.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.base.baseadapter.OnItemClickListeners;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.data.CityData;
import com.quarinex.ui.home.adapter.SelectCityAdapter;
import com.quarinex.ui.home.presenter.SelectCityPresenter;
import com.quarinex.ui.home.view.SelectCityView;
import com.quarinex.utils.Constants;
import com.quarinex.utils.LoaddingUtils;
import com.quarinex.utils.PermissionsUtils;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;
import com.quarinex.weiget.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页城市选择
 */
public class ActivitySelectCity extends BaseNoToolBarActivity<SelectCityView, SelectCityPresenter> implements View.OnClickListener, SelectCityView {

    private RecyclerView mLvAllCityList;
    private TextView mTvLocation;
    private TextView mTvoverlay;
    private RelativeLayout mLayoutCity;
    private LinearLayout mLayoutNoContent;
    private TextView mTvNoContentRefresh;
    private ImageView mIvBack;
    private LoaddingUtils mLoaddingUtils;
    private List<CityData> mDatas = new ArrayList<>();
    private SelectCityAdapter mAdapter;
    private MyLetterListView mMyLetterListView;
    /**
     * Maps a section letter to the index of its first city in the server list; onGetAlphaIndexer
     * replaces it.
     */
    private HashMap<String, Integer> mAlphaIndexer;
    /**
     * Hides the overlay letter; it is posted with a delay after each letter change.
     */
    private OverlayThread mOverlayThread;
    private Handler mHandler;
    /**
     * Section labels, indexed by the same positions that mAlphaIndexer maps letters to.
     */
    private String[] mSections;
    private ViewStub mVsNull;
    private View mInflate;
    /**
     * The overlay is added straight to the window rather than to the layout, so onDestroy must
     * remove it.
     */
    private WindowManager mWindowManager;

    @Override
    protected SelectCityPresenter initPresenter() {
        return new SelectCityPresenter();
    }

    @Override
    protected void fetchData() {
        // Runtime permission checks apply only from API 23; lower levels skip them and fetch
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mPresenter.getCityDatas();
                mPresenter.getLocationCityName(mContext);
            } else {
                // Request code 0 is the value onRequestPermissionsResult checks for.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION},
                        0);
            }
        } else {
            mPresenter.getCityDatas();
            mPresenter.getLocationCityName(mContext);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 0) {
            // If any permission is denied, the missing-permission dialog is shown and nothing is
            // fetched.
            if (!PermissionsUtils.verifyPermissions(grantResults)) {
                PermissionsUtils.showMissingPermissionDialog(this);
            } else {
                mPresenter.getCityDatas();
                mPresenter.getLocationCityName(mContext);
            }
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initView() {
        mLoaddingUtils = new LoaddingUtils(this);
        mLoaddingUtils.start();
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLayoutCity = (RelativeLayout) findViewById(R.id.rl_city);
        mLvAllCityList = (RecyclerView) findViewById(R.id.lv_allcity_list);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mMyLetterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        mLayoutNoContent = (LinearLayout) findViewById(R.id.ll_city_no_content);
        mTvNoContentRefresh = (TextView) findViewById(R.id.tv_no_content_refresh);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLvAllCityList.setLayoutManager(layoutManager);
        mAdapter = new SelectCityAdapter(mContext, mDatas, false);
        mLvAllCityList.setAdapter(mAdapter);
        // Starts empty, so letters touched before the presenter answers are ignored, because the
        // lookup returns null.
        mAlphaIndexer = new HashMap<>();
        // Created on the main thread, so the overlay-hiding runnable also runs on the UI thread.
        mHandler = new Handler();
        mOverlayThread = new OverlayThread();
        // The overlay must exist before the letter listener can fire, since that listener writes
        // to mTvoverlay.
        initOverlay();

        if (!Utils.isOpenNetwork()) {
            mVsNull = (ViewStub) findViewById(R.id.vs_city_no_network);
            mInflate = mVsNull.inflate();
            mInflate.findViewById(R.id.tv_no_network).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mTvNoContentRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the empty state and retries; this path does not restart the loading
                // indicator.
                mLayoutNoContent.setVisibility(View.GONE);
                fetchData();
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
            }
        });
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the label still shows the location placeholder, taps do nothing, so the
                // placeholder text is never returned as a city.
                if (!UIUtils.getString(R.string.str_location).trim().equals(mTvLocation.getText().toString().trim())) {
                    Intent intent = new Intent();
                    intent.putExtra("cityname", mTvLocation.getText().toString().trim());
                    setResult(Constants.Common.mSelectCityResultCode, intent);
                    finish();
                    overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListeners<CityData>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, CityData data, int position) {
                Intent intent = new Intent();
                intent.putExtra("cityname", data.getCityName());
                setResult(Constants.Common.mSelectCityResultCode, intent);
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
            }
        });

        mMyLetterListView.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters with no entry in the indexer are ignored, leaving the list and overlay
                // unchanged.
                if (mAlphaIndexer.get(s) != null) {
                    int position = mAlphaIndexer.get(s);
                    // mAlphaIndexer and mSections are indexed by the server list; the adapter list
                    // has the extra first row added in onSuccess, hence + 1.
                    mLvAllCityList.scrollToPosition(position + 1);
                    // For example, if "B" maps to 4, the list scrolls to adapter row 5 and the
                    // overlay shows mSections[4].
                    mTvoverlay.setText(mSections[position]);
                    mTvoverlay.setVisibility(View.VISIBLE);
                    // Any pending hide is cancelled first, so during rapid letter changes the
                    // overlay stays visible until 500 ms after the last one.
                    mHandler.removeCallbacks(mOverlayThread);
                    mHandler.postDelayed(mOverlayThread, 500);
                }
            }
        });
    }

    @Override
    public void onSuccess(List<CityData> data) {
        mLoaddingUtils.stop();
        if (mInflate != null) {
            mInflate.setVisibility(View.GONE);
        }

        // A null or empty list swaps the city layout for the empty-state layout with its refresh
        // button.
        if (data != null && data.size() != 0) {
            mLayoutCity.setVisibility(View.VISIBLE);
            mLayoutNoContent.setVisibility(View.GONE);
        } else {
            mLayoutCity.setVisibility(View.GONE);
            mLayoutNoContent.setVisibility(View.VISIBLE);
        }

        if (data != null && data.size() > 0) {
            // A default first row is placed ahead of the server list, so adapter positions run one
            // ahead of the indexer values.
            CityData city = new CityData();
            city.setCityName(UIUtils.getString(R.string.str_city_default));
            city.setCityFirstWord(UIUtils.getString(R.string.str_all));

            List<CityData> datas = new ArrayList<>();
            datas.add(city);
            datas.addAll(data);
            mAdapter.setData(datas);
        }
    }

    @Override
    public void onGetAlphaIndexer(HashMap<String, Integer> responseAlphaIndexer) {
        // Replaces the whole map, so later letter lookups use the latest response.
        mAlphaIndexer = responseAlphaIndexer;
    }

    @Override
    public void onSections(String[] responseSections) {
        mSections = responseSections;
    }

    @Override
    public void getLocationCityName(String cityname) {
        mTvLocation.setText(cityname);
    }

    @Override
    public void onError() {
        mLoaddingUtils.stop();
        mLayoutCity.setVisibility(View.GONE);
        mLayoutNoContent.setVisibility(View.VISIBLE);
    }

    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            mTvoverlay.setVisibility(View.GONE);
        }

    }

    private void initOverlay() {
        ViewGroup.LayoutParams lp;
        // Inflated without a parent, because it is attached to the window below instead of a view
        // group.
        mTvoverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        mTvoverlay.setVisibility(View.INVISIBLE);
        // Not focusable and not touchable, so the overlay never takes touches or input focus from
        // the list under it.
        lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mTvoverlay, lp);
    }


    @Override
    public void onClick(View view) {
        // Same retry path as the search screen: the loader restarts only when online, while
        // fetchData, which also runs the permission check, always runs.
        if (Utils.isOpenNetwork()) {
            if (mLoaddingUtils != null) {
                mLoaddingUtils.start();
            }
        }
        fetchData();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the view is not left attached to the window after the
        // activity ends.
        mWindowManager.removeView(mTvoverlay);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }
}
