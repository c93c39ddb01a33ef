/*
 * Shows the user's browse records as a paged list, fetched through the presenter, which reads the
 * page to request from getPageNum. On Android 6 and later each fetch first checks
 * write-external-storage permission and asks for it when missing, and the grant result either
 * continues the load or shows the empty-state hint. onSuccess and onError stop the loading
 * indicator and then choose between the empty hint, appended rows, an end-of-list footer or a
 * failure footer. Reaching the list end calls onLoadMore, which moves mPageNum to mPageNumNext,
 * and onSuccess advances mPageNumNext only after a full later page. Clearing goes through a
 * confirm dialog, then presenter.clearDatas, then clearSucc, which resets the list.
 */
package com.quarinex.ui.me.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.base.baseadapter.OnItemClickListeners;
import com.quarinex.base.baseadapter.OnLoadMoreListener;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.data.BrowseData;
import com.quarinex.data.CountEventData;
import com.quarinex.ui.home.activity.QuariNexDetailsActivity;
import com.quarinex.ui.me.adapter.BrowseAdapter;
import com.quarinex.ui.me.presenter.BrowsePresenter;
import com.quarinex.ui.me.view.BrowseView;
import com.quarinex.utils.LoaddingUtils;
import com.quarinex.utils.PermissionsUtils;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.Utils;
import com.quarinex.weiget.SubDeleteDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 浏览列表界面
 */
public class BrowseActivity extends BaseNoToolBarActivity<BrowseView, BrowsePresenter> implements BrowseView, View.OnClickListener {

    private RecyclerView mRvBrowse;
    private TextView mTvClear;
    private ImageView mIvBack;
    private BrowseAdapter mBrowseAdapter;
    /**
     * Paging state: mPageNum is the page sent to the server, mPageNumNext is the page the next
     * load-more asks for, and mPageSize is compared with each result to detect the last page. For
     * example, page 1 returns 10 rows and next stays 2. Load-more sets mPageNum to 2, that page
     * returns 10 and next becomes 3. Page 3 returns 4 rows, so the end footer appears and next
     * stays 3. From then on mPageNum equals next, so further load-more calls do nothing.
     */
    private int mPageNum = 1, mPageNumNext = 2, mPageSize = 10;
    private LinearLayoutManager mLlm;
    private LoaddingUtils mUtils;
    /**
     * The "look" button inside the inflated empty-state stub; onClick handles its tap by posting
     * an event and finishing.
     */
    private View mVLook;


    @Override
    protected BrowsePresenter initPresenter() {
        return new BrowsePresenter();
    }

    @Override
    protected void fetchData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {// 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                mPresenter.loadData();
            }
        } else {
            mPresenter.loadData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0, the one fetchData sends, is handled. On denial the empty-state stub
        // is inflated and the missing-permission dialog is shown; on grant the pending load goes
        // ahead.
        if (requestCode == 0) {
            if (!PermissionsUtils.verifyPermissions(grantResults)) {
                ViewStub vsNull = (ViewStub) findViewById(R.id.vs_browse_hint_null);
                mVLook = vsNull.inflate().findViewById(R.id.tv_browse_null_look);
                mVLook.setOnClickListener(this);
                PermissionsUtils.showMissingPermissionDialog(this);
            } else {
                mPresenter.loadData();
            }
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_browse;
    }

    @Override
    protected void initView() {
        mUtils = new LoaddingUtils(this);
        // The loading indicator started here is stopped in both onSuccess and onError, whichever
        // the presenter calls.
        mUtils.start();
        mRvBrowse = (RecyclerView) findViewById(R.id.rv_browse);
        mTvClear = (TextView) findViewById(R.id.tv_browse_clear);
        mIvBack = (ImageView) findViewById(R.id.iv_browse_back);
        
        initRv();

    }

    /**
     * 初始化rv及adapter
     */
    private void initRv() {

        mLlm = new LinearLayoutManager(mContext);
        mLlm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvBrowse.setLayoutManager(mLlm);
        // The adapter starts with no rows; onSuccess adds each page through setLoadMoreData.
        mBrowseAdapter = new BrowseAdapter(mContext,null,true);
        // The view is inflated against the RecyclerView for its layout params but not attached;
        // the adapter shows it, and its retry button goes to onClick, which resets paging.
        View viewNoNetWork = LayoutInflater.from(mContext).inflate(R.layout.layout_no_net_work,mRvBrowse,false);
        viewNoNetWork.findViewById(R.id.tv_no_network_look).setOnClickListener(this);
        mBrowseAdapter.setNoNetWorkView(viewNoNetWork);
        mBrowseAdapter.setLoadingView(R.layout.load_loading_layout);
        mBrowseAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // Fetches only when the next page differs from the current one. After the last
                // page mPageNumNext is not advanced, so repeated end-of-list calls are ignored,
                // while isReload forces a refetch.
                if (mPageNum != mPageNumNext || isReload) {
                    mPageNum = mPageNumNext;
                    fetchData();
                }
            }
        });
        mRvBrowse.setAdapter(mBrowseAdapter);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        mTvClear.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mBrowseAdapter.setOnItemClickListener(new OnItemClickListeners<BrowseData>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, BrowseData data, int position) {
                // Opens the detail screen with the machine id under "machineid" only when the
                // machine status is neither 3 nor 4; taps on other records do nothing.
                // getMachineDto() must not be null here.
                if (data.getMachineDto().getStatus() != 3 && data.getMachineDto().getStatus() != 4) {
                    Intent intent = new Intent(mContext, QuariNexDetailsActivity.class);
                    intent.putExtra("machineid",data.getMachineId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_browse_back:
                finish();
                break;
            case R.id.tv_browse_clear:
                // The confirm dialog is offered only when the adapter holds rows; with an empty
                // list the clear button does nothing.
                if (mBrowseAdapter.getDataSize() > 0) {
                    final SubDeleteDialog deleteDialog = new SubDeleteDialog(mContext);
                    deleteDialog.getmTvTitle().setText("是否确认清空浏览记录");
                    deleteDialog.getOk().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list is not touched here; it is reset only once the presenter
                            // reports success through clearSucc.
                            mPresenter.clearDatas();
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
                break;
            case R.id.tv_browse_null_look:
                // Posts Boolean true on the default EventBus and then closes this screen.
                EventBus.getDefault().post(true);
                finish();
                break;
            case R.id.tv_no_network_look:
                // Resets paging to the first page so onSuccess and onError treat the retried
                // result as page 1.
                mPageNum = 1;
                mPageNumNext = 2;
                fetchData();
                break;
        }
    }

    @Override
    public void onSuccess(List<BrowseData> datas) {
        mUtils.stop();
        // An empty first page shows the empty-state stub. An empty later page falls through: 0 is
        // below 10, so the end footer is shown and no rows are added.
        if (datas.size() == 0 && mPageNum == 1) {
            ViewStub vsNull = (ViewStub) findViewById(R.id.vs_browse_hint_null);
            mVLook = vsNull.inflate().findViewById(R.id.tv_browse_null_look);
            mVLook.setOnClickListener(this);
        } else {
            // A short page, such as 4 of 10, means no more data, so the end footer is set. After a
            // full first page mPageNumNext is already 2, so only later full pages advance it.
            if (datas.size() < mPageSize) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.load_end_layout, mRvBrowse, false);
                ((TextView) view.findViewById(R.id.tv_end_load)).setText("没有更多记录了");
                mBrowseAdapter.setLoadEndView(view);
            } else if (mPageNum != 1) {
                mPageNumNext++;
            }
            if (datas.size() > 0)
                mBrowseAdapter.setLoadMoreData(datas);
        }
    }

    @Override
    public void onError() {
        mUtils.stop();
        // A first-page failure while the network is on shows the empty-state hint. With no
        // network, or on a later page, the adapter shows its failure footer instead.
        if (mPageNum == 1 && Utils.isOpenNetwork()) {
            ViewStub vsNull = (ViewStub) findViewById(R.id.vs_browse_hint_null);
            mVLook = vsNull.inflate().findViewById(R.id.tv_browse_null_look);
            mVLook.setOnClickListener(this);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.load_failed_layout, mRvBrowse, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchData();
                    mBrowseAdapter.setLoadingView(R.layout.load_loading_layout);
                }
            });
            mBrowseAdapter.setLoadFailedView(R.layout.load_failed_layout);
        }
    }

    @Override
    public Object getHttpTag() {
        return mContext;
    }

    @Override
    public String getPageNum() {
        // The presenter reads the current page as a string when it builds the request.
        return mPageNum + "";
    }

    @Override
    public void clearSucc() {
        // Posts CountEventData(0, 0, 2) on the default EventBus, then shows the empty-state hint
        // and replaces the adapter data with an empty list.
        EventBus.getDefault().post(new CountEventData(0, 0, 2));
        ViewStub vsNull = (ViewStub) findViewById(R.id.vs_browse_hint_null);
        mVLook = vsNull.inflate().findViewById(R.id.tv_browse_null_look);
        mVLook.setOnClickListener(this);
        mBrowseAdapter.setNewData(new ArrayList<BrowseData>());
        ToastUtils.showToast("清除成功");
    }

    @Override
    public void clearErr() {
        ToastUtils.showToast("清除失败");
    }

    @Override
    public void finish() {
        // Each path that finishes this screen, including the back icon and the look button, gets
        // the slide-out animation here.
        super.finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }
}
