/*
 * Lists the user's subscriptions page by page and lets each one be deleted after confirming in a
 * dialog. On M and later, fetchData asks for external-storage write permission with code 0 and
 * calls the presenter's loadData once it is held; results come back through onSuccess or onError.
 * Paging state lives in mPageNum and mPageNumNext. Both are reset to page 1 when an
 * AddSubEventData event reports a new subscription, or when a delete succeeds while the list holds
 * ten rows. The activity registers with EventBus in initView and unregisters in onDestroy, and a
 * successful delete posts a CountEventData event.
 */
package com.quarinex.ui.me.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.base.baseadapter.OnLoadMoreListener;
import com.quarinex.data.AddSubEventData;
import com.quarinex.data.CountEventData;
import com.quarinex.data.MySubData;
import com.quarinex.ui.me.adapter.MySubAdapter;
import com.quarinex.ui.me.presenter.MySubPresenter;
import com.quarinex.ui.me.view.MySubView;
import com.quarinex.utils.LoaddingUtils;
import com.quarinex.utils.PermissionsUtils;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;
import com.quarinex.weiget.SubDeleteDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订阅
 */

public class MySubActivity extends BaseNoToolBarActivity<MySubView,MySubPresenter> implements MySubView,View.OnClickListener{
    private TextView mTvSetting;
    private ImageView mIvBack;
    private RecyclerView mRvSub;
    private LoaddingUtils mUtils;
    private LinearLayoutManager mLlm;
    private MySubAdapter mMySubAdapter;
    private LinearLayout mLlSub;
    /**
     * Page sent to the presenter through getPageNum; starts at 1.
     */
    private int mPageNum = 1;
    /**
     * Target of the next load-more; onLoadMore fetches only when this differs from mPageNum, or on
     * a reload.
     */
    private int mPageNumNext = 2;
    /**
     * A page with fewer rows than this is taken as the last one.
     */
    private int mPageSize = 10;
    /**
     * Empty hint inflated from the stub once, then switched between VISIBLE and GONE.
     */
    private View mInflate;
    /**
     * Item confirmed for deletion; ondeleteSucc removes it from the adapter.
     */
    private MySubData  mData;


    @Override
    protected MySubPresenter initPresenter() {
        return new MySubPresenter();
    }

    @Override
    protected void fetchData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(MySubActivity.this, mPermissionList, 0);
            }else {
                mPresenter.loadData();
            }
        }else {
            mPresenter.loadData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0){
            // After a refusal no load runs to stop the loader, so it is stopped here and the empty
            // hint shown.
            if (!PermissionsUtils.verifyPermissions(grantResults)) {
                if (mInflate != null) {
                    mInflate.setVisibility(View.VISIBLE);
                } else {
                    final ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mysub_hint_null);
                    mInflate = vsNull.inflate();
                }
                mUtils.stop();
                PermissionsUtils.showMissingPermissionDialog(this);
            } else {
                mPresenter.loadData();
            }
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_mysub;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
        mUtils = new LoaddingUtils(this);
        mUtils.start();
        mRvSub = (RecyclerView) findViewById(R.id.rv_mysub);
        mTvSetting = (TextView) findViewById(R.id.tv_mysub_setting);
        mIvBack = (ImageView) findViewById(R.id.iv_mysub_back);
        mLlSub = (LinearLayout) findViewById(R.id.ll_mysub_itme_sub);
        initRV();
    }

    private void initRV() {
        mLlm = new LinearLayoutManager(mContext);
        mLlm.setOrientation(OrientationHelper.VERTICAL);
        mRvSub.setLayoutManager(mLlm);
        mMySubAdapter = new MySubAdapter(this,null,true);
        mMySubAdapter.setLoadingView(R.layout.load_loading_layout);
        View viewNoNetWork = LayoutInflater.from(mContext).inflate(R.layout.layout_no_net_work, mRvSub, false);
        viewNoNetWork.findViewById(R.id.tv_no_network_look).setOnClickListener(this);
        mMySubAdapter.setNoNetWorkView(viewNoNetWork);
        mMySubAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // Same page guard as the published list. Example: after a full page 2,
                // mPageNumNext is 3, so the next scroll fetches page 3.
                if (mPageNum != mPageNumNext || isReload) {
                    mPageNum = mPageNumNext;
                    fetchData();
                }
            }
        });
        mRvSub.setAdapter(mMySubAdapter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasNewSub(AddSubEventData eventData){
        if (eventData.isHasNewSub()){
            mPageNum = 1;
            mPageNumNext = 2;
            fetchData();
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mTvSetting.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlSub.setOnClickListener(this);
        mMySubAdapter.setmOnItemChildClickListener(new MySubAdapter.OnItemChildClickListener() {
            @Override
            public void onClick(View view,final MySubData data) {
                // A new dialog is built per tap; the item is final so the OK handler can store it
                // and send its id.
                final SubDeleteDialog deleteDialog = new SubDeleteDialog(MySubActivity.this);
                deleteDialog.getOk().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mData = data;
                        // The id is sent as a string; the row stays in the list until ondeleteSucc
                        // runs.
                        mPresenter.deleteData(data.getId() + "");
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.getCancal().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();

            }
        });
    }

    @Override
    public void onSuccess(ArrayList<MySubData> datas) {
        mUtils.stop();
        // An empty first page shows the hint. Otherwise page 1 goes through setNewData and later
        // pages through setLoadMoreData.
        if (datas.size() == 0 && mPageNum ==1){
            if (mInflate!=null) {
                mInflate.setVisibility(View.VISIBLE);
            }else {
                final ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mysub_hint_null);
                mInflate = vsNull.inflate();
            }
        }else {
            // Hides a hint left over from an earlier empty result, such as after a delete emptied
            // the list and a subscription was then added.
            if (mInflate!=null){
                mInflate.setVisibility(View.GONE);
            }
            if (datas.size() < mPageSize){
                View view = LayoutInflater.from(mContext).inflate(R.layout.load_end_layout,mRvSub,false);
                TextView tv = (TextView) view.findViewById(R.id.tv_end_load);
                tv.setText(UIUtils.getString(R.string.str_sub_end));
                // The 10 is in dp, converted to pixels.
                tv.setPadding(0,0,0,UIUtils.dip2Px(10));
                mMySubAdapter.setLoadEndView(view);
            }else {
                if (mPageNum!=1){
                    mPageNumNext++;
                }
            }
            if (datas.size() >0){
                if (mPageNum == 1) {
                    mMySubAdapter.setNewData(datas);
                }else {
                    mMySubAdapter.setLoadMoreData(datas);
                }
            }
        }
    }

    @Override
    public void onError() {
        mUtils.stop();
        if (mPageNum == 1&& Utils.isOpenNetwork()){
            if (mInflate != null) {
                mInflate.setVisibility(View.VISIBLE);
            } else {
                final ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mysub_hint_null);
                mInflate = vsNull.inflate();
            }
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.load_failed_layout, mRvSub, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchData();
                    mMySubAdapter.setLoadingView(R.layout.load_loading_layout);
                }
            });
            mMySubAdapter.setLoadFailedView(R.layout.load_failed_layout);
        }

    }

    @Override
    public void ondeleteSucc() {
        // A list holding exactly 10 rows may have more pages, so paging restarts from page 1; the
        // local removal still runs right after.
        if (mMySubAdapter.getDataSize() == 10){
            mPageNum = 1;
            mPageNumNext = 2;
            fetchData();
        }
        mMySubAdapter.removeData(mData);
        ToastUtils.showToast("删除成功");
        EventBus.getDefault().post(new CountEventData(0,2,0));
        // When the last row is gone, the empty hint appears after 400 ms, and the stub is inflated
        // on first use.
        if (mMySubAdapter.getDataSize() == 0){
            if (mInflate != null){
                mRvSub.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInflate.setVisibility(View.VISIBLE);
                    }
                },400);
            }else {
                mRvSub.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mysub_hint_null);
                        mInflate = vsNull.inflate();
                    }
                },400);
            }
        }
    }

    @Override
    public void ondeleteErr() {
        ToastUtils.showToast("删除失败");
    }

    @Override
    public String getPageNum() {
        return ""+mPageNum;
    }

    @Override
    public Object getHttpTag() {
        return mContext;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_mysub_back:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                break;
            case R.id.tv_mysub_setting:
                Intent intent = new Intent(mContext, MySubSettingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.ll_mysub_itme_sub:
                Intent intentAddSub = new Intent(mContext, SubActivity.class);
                startActivity(intentAddSub);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            // Retry from the no-network view fetches the current page without resetting the paging
            // counters.
            case R.id.tv_no_network_look:
                fetchData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }
}
