/*
 * Shows the user's MyCollData entries as a paged list, draws each row by its machine status, and
 * lets the user cancel an entry through a confirm dialog. initView builds the adapter, and
 * fetchData asks MyCollPresenter to load, first checking the storage permission on Android 6.0 and
 * later. The presenter answers through onSuccess/onError and onCancalSucc/onCancalError. mPageNum
 * and mPageNumNext hold the paging state shared by the load-more listener, onSuccess and the reset
 * paths. mMyCollData remembers the row last chosen for cancelling or opening so it can be removed
 * later, and EventBus registration in initView is undone in onDestroy.
 */
package com.quarinex.ui.me.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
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
import com.quarinex.base.baseadapter.BaseAdapter;
import com.quarinex.base.baseadapter.OnItemClickListeners;
import com.quarinex.base.baseadapter.OnLoadMoreListener;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.data.CountEventData;
import com.quarinex.data.MyCallDataEvent;
import com.quarinex.data.MyCollData;
import com.quarinex.ui.home.activity.QuariNexDetailsActivity;
import com.quarinex.ui.me.presenter.MyCollPresenter;
import com.quarinex.ui.me.view.MyCollView;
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
 * Acts as its own MyCollView, taking the presenter's callbacks, and as the click listener for the
 * back arrow, the empty-hint button and the no-network retry button.
 */
public class MyCollActivity extends BaseNoToolBarActivity<MyCollView, MyCollPresenter> implements MyCollView,View.OnClickListener{

    private ImageView mIvBack;
    private RecyclerView mRvColl;
    private BaseAdapter<MyCollData> mMyCollAdapter;
    private LinearLayoutManager mLlm;
    /**
     * Page currently requested; getPageNum hands it to the presenter. It is set back to 1 whenever
     * the list is reloaded from the start.
     */
    private int mPageNum = 1;
    /**
     * Page the next load-more will ask for. It only moves past 2 when a later page comes back
     * full, e.g. page 2 returns 10 rows, so this becomes 3.
     */
    private int mPageNumNext = 2;
    /**
     * A result shorter than this is treated as the last page, which shows the end footer and stops
     * further paging.
     */
    private int mPageSize = 10;
    private LoaddingUtils mUtils;
    /**
     * Row picked in the cancel dialog or opened in the detail page; onCancalSucc and a position-2
     * MyCallDataEvent remove exactly this object from the adapter.
     */
    private MyCollData mMyCollData;
    /**
     * Empty-hint view from the ViewStub, null until first inflated; most paths reuse it instead of
     * inflating the stub again.
     */
    private View inflate;
    private View mVLook;

    @Override
    protected MyCollPresenter initPresenter() {
        return new MyCollPresenter();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_mycoll;
    }

    @Override
    protected void initView() {
        // Registration must happen before any MyCallDataEvent is posted, or onCancalEvent never
        // runs; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mUtils = new LoaddingUtils(this);
        // The loading overlay stays up until onSuccess or onError stops it.
        mUtils.start();
        mRvColl = (RecyclerView) findViewById(R.id.rv_mycoll);
        mIvBack = (ImageView) findViewById(R.id.iv_mycoll_back);
        initRv();
    }

    private void initRv() {
        mLlm = new LinearLayoutManager(mContext);
        mLlm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvColl.setLayoutManager(mLlm);

        mMyCollAdapter = new BaseAdapter<MyCollData>(mContext,null,true) {
            @Override
            protected void convert(ViewHolder holder, final MyCollData data) {
                // Status 2 shows the price, year and tool-magazine views; status 4 and 3 hide
                // those and show the off label and state icon with different text and image. Any
                // other status changes no visibility.
                if(data.getMachineDto().getStatus()==2){
                    holder.getView(R.id.tv_mycoll_item_off).setVisibility(View.GONE);
                    holder.getView(R.id.iv_mycoll_state).setVisibility(View.GONE);
                    holder.getView(R.id.tv_mycoll_item_time).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_mycoll_item_haveorno).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_mycoll_itme_newvalue).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_mycoll_itme_value_unit1).setVisibility(View.VISIBLE);
                    // Both prices are divided by 10000.0 before display, e.g. 125000 becomes
                    // "12.5".
                    holder.setText(R.id.tv_mycoll_itme_newvalue,data.getMachineDto().getPrePrice()/10000.0+"");
                    holder.setText(R.id.tv_mycoll_itme_oldvalue,data.getMachineDto().getOrigPrice()/10000.0+"万");
                    // The year is turned into a string and passed to timeStampToDate with a
                    // year-month pattern; when that string counts as empty, the time view is
                    // hidden instead.
                    if(!Utils.stringisNull(data.getMachineDto().getYear()+"")){
                        holder.setText(R.id.tv_mycoll_item_time,Utils.timeStampToDate(""+data.getMachineDto().getYear(),"yyyy年MM月"));
                    }else {
                        holder.getView(R.id.tv_mycoll_item_time).setVisibility(View.GONE);
                    }

                    TextView tvhave = (TextView) holder.getView(R.id.tv_mycoll_item_haveorno);
                    // Value 0 uses INVISIBLE, so the label keeps its space; 1 sets one label text,
                    // and any other value sets the other.
                    if(data.getMachineDto().getHaveToolMagazine() == 0){
                        tvhave.setVisibility(View.INVISIBLE);
                    }else if(data.getMachineDto().getHaveToolMagazine() == 1){
                        tvhave.setText("有刀库");
                        tvhave.setVisibility(View.VISIBLE);
                    }else{
                        tvhave.setText("无刀库");
                        tvhave.setVisibility(View.VISIBLE);
                    }
                }else if(data.getMachineDto().getStatus()==4){
                    holder.getView(R.id.tv_mycoll_item_off).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_mycoll_state).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_mycoll_item_time).setVisibility(View.GONE);
                    holder.getView(R.id.tv_mycoll_item_haveorno).setVisibility(View.GONE);
                    holder.getView(R.id.tv_mycoll_itme_newvalue).setVisibility(View.GONE);
                    holder.getView(R.id.tv_mycoll_itme_value_unit1).setVisibility(View.GONE);
                    holder.setText(R.id.tv_mycoll_item_off,"已关闭");
                    ((ImageView)(holder.getView(R.id.iv_mycoll_state))).setImageResource(R.mipmap.icon_info_off);
                }else if(data.getMachineDto().getStatus()==3){
                    holder.getView(R.id.tv_mycoll_item_off).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_mycoll_state).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_mycoll_item_time).setVisibility(View.GONE);
                    holder.getView(R.id.tv_mycoll_item_haveorno).setVisibility(View.GONE);
                    holder.getView(R.id.tv_mycoll_itme_newvalue).setVisibility(View.GONE);
                    holder.getView(R.id.tv_mycoll_itme_value_unit1).setVisibility(View.GONE);
                    holder.setText(R.id.tv_mycoll_item_off,"已成交");
                    ((ImageView)(holder.getView(R.id.iv_mycoll_state))).setImageResource(R.mipmap.icon_deal);
                }
                holder.setText(R.id.tv_mycoll_item_title,data.getMachineDto().getOneTitle());
                holder.setImage(R.id.iv_mycoll_item_img,data.getMachineDto().getIndexPhoto());
                // Strike through the original price
                TextView tvold = (TextView) holder.getView(R.id.tv_mycoll_itme_oldvalue);
                // setFlags replaces the paint's flags rather than adding to them, so anti-aliasing
                // is set again together with strike-through.
                tvold.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                // The listener is set again on every bind so the dialog acts on the data of the
                // row now shown in this recycled holder.
                holder.getView(R.id.tv_mycoll_item_cancal).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final SubDeleteDialog deleteDialog = new SubDeleteDialog(mContext);
                        deleteDialog.getmTvTitle().setText(UIUtils.getString(R.string.str_coll_dialog));
                        deleteDialog.getOk().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row is recorded before the request, because onCancalSucc
                                // receives no data and removes whatever mMyCollData holds.
                                mMyCollData = data;
                                mPresenter.cancalColl(data.getMachineId());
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
            protected int getItemLayoutId() {
                return R.layout.item_mycoll_rv;
            }
        };
        // Footer shown while a further page loads.
        View loadingView = LayoutInflater.from(mContext).inflate(R.layout.load_loading_layout, mRvColl, false);
        mMyCollAdapter.setLoadingView(loadingView);

        final View viewNoNetWork = LayoutInflater.from(mContext).inflate(R.layout.layout_no_net_work, mRvColl, false);
        // The retry button in the no-network view goes to onClick, which restarts from page 1.
        viewNoNetWork.findViewById(R.id.tv_no_network_look).setOnClickListener(this);
        mMyCollAdapter.setNoNetWorkView(viewNoNetWork);

        mMyCollAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // A non-reload call fetches only while mPageNum differs from mPageNumNext. After a
                // short last page mPageNumNext is not advanced, so repeated scroll-to-end calls
                // ask for nothing; a reload fetches the same page again.
                if(mPageNum != mPageNumNext || isReload){
                    mPageNum = mPageNumNext;
                    fetchData();
                }
            }
        });
        mRvColl.setAdapter(mMyCollAdapter);
    }

    @Override
    protected void fetchData() {
        // On API 23 and later, loading waits for WRITE_EXTERNAL_STORAGE; request code 0 ties the
        // request to onRequestPermissionsResult, which then loads or shows the empty hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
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
        // Only request code 0 is handled. A denial shows the empty hint and the missing-permission
        // dialog; a grant starts the load that fetchData held back.
        if(requestCode == 0){
            if(!PermissionsUtils.verifyPermissions(grantResults)){
                ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mycoll_hint_null);
                inflate = vsNull.inflate();
                mVLook = inflate.findViewById(R.id.tv_mycoll_null_look);
                mVLook.setOnClickListener(this);
                PermissionsUtils.showMissingPermissionDialog(this);
            }else {
                mPresenter.loadData();
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mMyCollAdapter.setOnItemClickListener(new OnItemClickListeners<MyCollData>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, MyCollData data, int position) {
                // Rows with status 3 or 4 do not open; others open the detail page with the
                // machine id and a true flag, and are remembered so a position-2 event can drop
                // them later.
                if(data.getMachineDto().getStatus()!=3 && data.getMachineDto().getStatus()!=4){
                    mMyCollData = data;
                    Intent intent = new Intent(mContext, QuariNexDetailsActivity.class);
                    intent.putExtra("machineid",data.getMachineId());
                    intent.putExtra("iscallactivity",true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancalEvent(MyCallDataEvent event){
        // Position 0 changes nothing, position 1 reloads from the first page and hides the empty
        // hint, and position 2 removes the last remembered row and shows the hint once the list is
        // empty.
        if(event.getPosition() == 0){
        }else if(event.getPosition() == 1){
            mPageNum = 1;
            mPageNumNext = 2;
            if(inflate != null){
                inflate.setVisibility(View.GONE);
            }
            fetchData();
        }else if(event.getPosition() == 2){
            // removeData is given the remembered object, so it only removes something if that row
            // is still in the adapter.
            mMyCollAdapter.removeData(mMyCollData);
            if(mMyCollAdapter.getDataSize() == 0){
                ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mycoll_hint_null);
                // The stub is gone once inflated, so a later empty list shows the kept view again.
                inflate = inflate != null ? inflate : vsNull.inflate();
                inflate.setVisibility(View.VISIBLE);
                mVLook = inflate.findViewById(R.id.tv_mycoll_null_look);
                mVLook.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onError() {
        mUtils.stop();
        // A first-page error while the network is reported open shows the empty hint; an error on
        // a later page, or with no network, gives the adapter its failed layout.
        if(mPageNum == 1 && Utils.isOpenNetwork()){
            ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mycoll_hint_null);
            inflate = inflate != null ? inflate : vsNull.inflate();
            inflate.setVisibility(View.VISIBLE);
            mVLook = inflate.findViewById(R.id.tv_mycoll_null_look);
            mVLook.setOnClickListener(this);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.load_failed_layout, mRvColl, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    fetchData();
                    mMyCollAdapter.setLoadingView(R.layout.load_loading_layout);
                }
            });
            mMyCollAdapter.setLoadFailedView(R.layout.load_failed_layout);
        }
    }

    @Override
    public void onSuccess(ArrayList<MyCollData> datas) {
        mUtils.stop();
         // An empty first page shows the hint and leaves the adapter untouched. Otherwise, e.g.
         // page 1 with 10 rows keeps mPageNumNext at 2, page 2 with 10 rows moves it to 3, and
         // page 3 with 4 rows adds the end footer and appends those 4.
         if(datas.size() == 0 && mPageNum == 1){
            ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mycoll_hint_null);
            inflate = inflate != null ? inflate : vsNull.inflate();
            inflate.setVisibility(View.VISIBLE);
            mVLook = inflate.findViewById(R.id.tv_mycoll_null_look);
            mVLook.setOnClickListener(this);
        }else{
            if(datas.size() < mPageSize){
                View view = LayoutInflater.from(mContext).inflate(R.layout.load_end_layout,mRvColl, false);
                TextView tv = (TextView) view.findViewById(R.id.tv_end_load);
                tv.setText(UIUtils.getString(R.string.str_coll_end));
                // The end footer shows the collection-specific end text from resources in place of
                // the layout's default.
                mMyCollAdapter.setLoadEndView(view);
            }else{
                if(mPageNum!=1){
                    // Page 1 never advances the counter because mPageNumNext already starts at 2.
                    mPageNumNext = mPageNumNext+1;
                }
            }
            // Page 1 (also the reload after coming back from a machine's page) replaces the rows.
            if(mPageNum == 1){
                mMyCollAdapter.setNewData(datas);
            }else if(datas.size() > 0){
                // An empty later page appends nothing; it only triggers the end footer above.
                mMyCollAdapter.setLoadMoreData(datas);
            }
        }
    }

    @Override
    public int getPageNum() {
        // The presenter reads this to decide which page to request.
        return mPageNum;
    }

    @Override
    public Object getHttpTag() {
        // The activity context is returned as the tag for this screen's requests.
        return mContext;
    }

    @Override
    public void onCancalSucc() {
        // Removes the row recorded when the dialog was confirmed, then posts a CountEventData with
        // values 2, 0, 0 for any other subscribers.
        mMyCollAdapter.removeData(mMyCollData);
        ToastUtils.showToast("取消成功");
        EventBus.getDefault().post(new CountEventData(2,0,0));
        if(mMyCollAdapter.getDataSize() == 0){
            ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mycoll_hint_null);
            inflate = inflate != null ? inflate : vsNull.inflate();
            inflate.setVisibility(View.VISIBLE);
            mVLook = inflate.findViewById(R.id.tv_mycoll_null_look);
            mVLook.setOnClickListener(this);
        }
    }

    @Override
    public void onCancalError() {
        // On failure the row stays in the list and mMyCollData keeps pointing at it.
        ToastUtils.showToast("取消失败");
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the empty-hint button both close with the slide-out animation; the
        // hint button first posts Boolean true on EventBus. The no-network button resets paging
        // before fetching so the result replaces the list.
        switch (v.getId()){
            case R.id.iv_mycoll_back:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                break;
            case R.id.tv_mycoll_null_look:
                EventBus.getDefault().post(true);
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                break;
            case R.id.tv_no_network_look:
                mPageNum = 1;
                mPageNumNext = 2;
                fetchData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation is applied after super.onBackPressed() has begun finishing the
        // activity.
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in initView, so the finished activity gets
        // no further events.
        EventBus.getDefault().unregister(this);
    }
}
