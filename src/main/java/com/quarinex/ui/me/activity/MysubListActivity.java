/*
 * Lists the user's subscribed machines page by page and shows a set of condition strings as tags
 * above the list, with the "id" extra handed to the presenter through getId. fetchData makes sure
 * storage write permission is granted on Android 6.0 and later, then asks the presenter to load
 * the page that getPageNum reports. The presenter answers through onSuccess, onError and
 * loadParams. mPageNum and mPageNumNext together decide when the adapter's load-more callback
 * requests another page. An empty first page, a denied permission or a first-page error with the
 * network on shows the empty hint, whose button leads to SubActivity.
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
import com.quarinex.data.CountEventData;
import com.quarinex.data.MySubListData;
import com.quarinex.ui.home.activity.QuariNexDetailsActivity;
import com.quarinex.ui.me.adapter.MySubListAdapter;
import com.quarinex.ui.me.presenter.MysubListPresenter;
import com.quarinex.ui.me.view.MysubListView;
import com.quarinex.utils.LoaddingUtils;
import com.quarinex.utils.PermissionsUtils;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;
import com.quarinex.weiget.AutomaticWrapLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//我的订阅列表
public class MysubListActivity extends BaseNoToolBarActivity<MysubListView, MysubListPresenter> implements MysubListView, View.OnClickListener {

    private ImageView mIvBack;
    private RecyclerView mRvSub;
    /**
     * Page currently being requested; getPageNum reports it to the presenter.
     */
    private int mPageNum = 1;//页码
    /**
     * Next page load-more may request. It only grows after a later page comes back full, so
     * mPageNum equal to mPageNumNext means that page was already asked for.
     */
    private int mPageNumNext = 2;
    /**
     * A page with fewer items than this is treated as the last one.
     */
    private int mPageSize = 10;
    private MySubListAdapter mMySubListAdapter;
    private AutomaticWrapLayout mAwl;
    private LoaddingUtils mUtils;
    private View mVLook;
    private LinearLayoutManager mLlm;
    /**
     * Read from the "id" extra in initData, 0 when absent, and returned by getId.
     */
    private int mId;

    @Override
    protected MysubListPresenter initPresenter() {
        return new MysubListPresenter();
    }

    @Override
    protected void fetchData() {
        // fetchData also serves load-more and the retry buttons, so every request passes this
        // permission check; the answer to the request arrives in onRequestPermissionsResult with
        // code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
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
        if (requestCode == 0) {
            // On denial no data will be loaded, so the loading indicator stops and the empty hint
            // is shown together with the missing-permission dialog.
            if (!PermissionsUtils.verifyPermissions(grantResults)) {//失败
                ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mysub_list_hint_null);
                mVLook = vsNull.inflate().findViewById(R.id.tv_mysublist_null_add);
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
        return R.layout.activity_mysub_list;
    }

    @Override
    protected void initView() {
        mUtils = new LoaddingUtils(this);
        mUtils.start();
        mIvBack = (ImageView) findViewById(R.id.iv_mysub_list_back);
        mRvSub = (RecyclerView) findViewById(R.id.rv_mysub_list);
        mAwl = (AutomaticWrapLayout) findViewById(R.id.awl_mysub_list_condition);
        initRV();
    }


    private void initRV() {
        mLlm = new LinearLayoutManager(mContext);
        mLlm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSub.setLayoutManager(mLlm);
        // Starts with no data; pages are appended later through setLoadMoreData.
        mMySubListAdapter = new MySubListAdapter(mContext, null, true);
        mMySubListAdapter.setLoadingView(R.layout.load_loading_layout);//设置加载中
        // Inflated with the RecyclerView as parent but not attached, so it gets layout params from
        // it; its reload button is handled in onClick and calls fetchData again.
        View viewNoNetWork = LayoutInflater.from(mContext).inflate(R.layout.layout_no_net_work, mRvSub, false);
        View viewLoad = viewNoNetWork.findViewById(R.id.tv_no_network_look);
        viewLoad.setOnClickListener(this);
        mMySubListAdapter.setNoNetWorkView(viewNoNetWork);//无网络布局
        //加载更多
        mMySubListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                //下一页未请求过或需要重新加载时请求
                if (mPageNum != mPageNumNext || isReload) {
                    // Trace: after page 1, mPageNum 1 and mPageNumNext 2 differ, so page 2 is
                    // requested. If page 2 brings 10 items mPageNumNext becomes 3 and the next
                    // scroll asks for page 3; if it brings fewer or fails, both stay 2 and only a
                    // reload repeats the request.
                    mPageNum = mPageNumNext;
                    fetchData();
                }
            }
        });
        mRvSub.setAdapter(mMySubListAdapter);
    }

    @Override
    protected void initData() {
        mId = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mMySubListAdapter.setOnItemClickListener(new OnItemClickListeners<MySubListData.MachineDtoBean>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, MySubListData.MachineDtoBean data, int position) {
                if (data.getStatus() != 3 && data.getStatus() != 4) {//卖出或下架不能跳详情页
                    Intent intent = new Intent(mContext, QuariNexDetailsActivity.class);
                    // The detail screen receives the machine id under "machineid".
                    intent.putExtra("machineid", data.getMachineId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            }
        });
    }

    @Override
    public void onError() {
        mUtils.stop();
        // Only a first-page failure with the network on replaces the list with the empty hint;
        // otherwise the adapter shows its failed layout as the footer.
        if (mPageNum == 1 && Utils.isOpenNetwork()) {//第一页且打开网络
            ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mysub_list_hint_null);
            mVLook = vsNull.inflate().findViewById(R.id.tv_mysublist_null_add);
            mVLook.setOnClickListener(this);
        } else {//无网络或非第一页
            View view = LayoutInflater.from(mContext).inflate(R.layout.load_failed_layout, mRvSub, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchData();
                    mMySubListAdapter.setLoadingView(R.layout.load_loading_layout);
                }
            });
            mMySubListAdapter.setLoadFailedView(R.layout.load_failed_layout);
        }
    }

    @Override
    public void onSuccess(List<MySubListData.MachineDtoBean> datas) {
        mUtils.stop();
        // An empty first page shows the hint instead of the list; an empty later page falls to the
        // branch below and only sets the end view.
        if (datas.size() == 0 && mPageNum == 1) {//第一页且无数据
            ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mysub_list_hint_null);
            mVLook = vsNull.inflate().findViewById(R.id.tv_mysublist_null_add);
            mVLook.setOnClickListener(this);
        } else {
            if (datas.size() < mPageSize) {//已加载所有数据
                // Short page: the footer becomes an end view with its own text and 8 dp top and 10
                // dp bottom padding.
                View view = LayoutInflater.from(mContext).inflate(R.layout.load_end_layout, mRvSub, false);
                TextView tv = (TextView) view.findViewById(R.id.tv_end_load);
                tv.setText("暂无更多订阅");
                tv.setPadding(0, UIUtils.dip2Px(8), 0, UIUtils.dip2Px(10));
                mMySubListAdapter.setLoadEndView(view);
            } else {//还依然有数据
                // Page 1 does not advance mPageNumNext because it already starts at 2; a full page
                // 2, for example, moves it to 3.
                if (mPageNum != 1) {//加载更多成功，mPageNumNext再次+1
                    mPageNumNext++;
                }
            }
            if (datas.size() > 0) {
                mMySubListAdapter.setLoadMoreData(datas);
            }
        }
    }

    @Override
    public void loadParams(ArrayList<String> datas) {
        // With no conditions, the divider and the condition layout are hidden. The loop below then
        // adds nothing. Every page brings the same conditions, so the earlier tags are cleared.
        mAwl.removeAllViews();
        if (datas.size() == 0) {
            findViewById(R.id.v_mysub_list_line).setVisibility(View.GONE);
            mAwl.setVisibility(View.GONE);
        }
        for (int i = 0; i < datas.size(); i++) {
            // Each condition string becomes one tag view added to the wrapping layout.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_awl, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_item_awl_title);
            tv.setText(datas.get(i));
            mAwl.addView(v);
        }
    }

    @Override
    public int getPageNum() {
        return mPageNum;
    }

    @Override
    public Object getHttpTag() {
        return mContext;
    }
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mysub_list_back://返回
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                break;
            case R.id.tv_mysublist_null_add://添加订阅
                // Opens the subscribe screen and finishes this one, so going back from there does
                // not return to this list.
                Intent intent = new Intent(mContext, SubActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                finish();
                break;
            case R.id.tv_no_network_look://网络问题重新加载
                fetchData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a CountEventData on the default EventBus each time this screen is destroyed,
        // however it was left.
        EventBus.getDefault().post(new CountEventData(0, 3, 0));
    }

    @Override
    public void onBackPressed() {
        // The slide-out animation follows the system back, matching the back button in onClick.
        super.onBackPressed();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }
}
