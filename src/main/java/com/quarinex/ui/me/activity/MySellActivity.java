/*
 * Shows the user's own published listings in a paged list and lets each one be shared from a
 * popup. On Android M and later, loading starts only once external-storage write permission is
 * held: fetchData asks with request code 0, and onRequestPermissionsResult then either loads
 * through the presenter or shows the empty hint and a missing-permission dialog. The presenter
 * reads the page through getPageNum and reports back through onSuccess or onError. Those fill the
 * adapter, set the end-of-list footer and advance mPageNumNext. A tap on an item's share control
 * stores the item and its anchor view in mData and mShareView, so the popup can open once a
 * code-123 grant arrives.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.base.baseadapter.OnItemClickListeners;
import com.quarinex.base.baseadapter.OnLoadMoreListener;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.data.MySellData;
import com.quarinex.ui.home.activity.QuariNexDetailsActivity;
import com.quarinex.ui.me.adapter.MySellAdapter;
import com.quarinex.ui.me.presenter.MySellPresenter;
import com.quarinex.ui.me.view.MySellView;
import com.quarinex.utils.LoaddingUtils;
import com.quarinex.utils.PermissionsUtils;
import com.quarinex.utils.PopupWindowUtil2;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * 我的发布
 */

public class MySellActivity extends BaseNoToolBarActivity<MySellView,MySellPresenter> implements MySellView,View.OnClickListener{
    private ImageView mIvBack;
    private RecyclerView mRvSell;
    private LoaddingUtils mUtils;
    private LinearLayoutManager mLlm;
    private MySellAdapter mMySellAdapter;
    /**
     * Page the presenter will request next; getPageNum sends it as a string, starting at 1.
     */
    private int mPageNum = 1;
    /**
     * Page that the next load-more moves to. onLoadMore fetches only when mPageNum differs from
     * it, or on a reload.
     */
    private int mPageNumNext = 2;
    /**
     * Expected items per page; any result smaller than this is treated as the last page.
     */
    private int mPageSize = 10;
    /**
     * Empty-result hint inflated from the ViewStub. It is kept so the stub is inflated once,
     * because a ViewStub leaves its parent after inflating.
     */
    private View inflate;
    private TextView mPhone;
    /**
     * Item from the last share tap, read again when permission request 123 returns.
     */
    private MySellData mData;
    /**
     * Anchor view for the share popup, saved with mData for the same delayed use.
     */
    private View mShareView;

    @Override
    protected MySellPresenter initPresenter() {
        return new MySellPresenter();
    }

    /**
     * Loads only when WRITE_EXTERNAL_STORAGE is held. On M and later without it, this asks with
     * code 0 and leaves loading to onRequestPermissionsResult. Below M the permission is granted
     * at install, so it loads directly.
     */
    @Override
    protected void fetchData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(MySellActivity.this, mPermissionList, 0);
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
            // On refusal loading never starts, so the empty hint takes the list's place and the
            // missing-permission dialog follows.
            if (!PermissionsUtils.verifyPermissions(grantResults)) {
                final ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mysell_hint_null);
                if (inflate == null) {
                    inflate = vsNull.inflate();
                    // The phone line is filled and made tappable only when the stored servicePhone
                    // is non-empty; otherwise the hint keeps its layout text.
                    if (!"".equals(SpUtil.getInstance().get("servicePhone",""))){
                        mPhone = ((TextView) inflate.findViewById(R.id.tv_sell_null_look));
                        mPhone.setText(Html.fromHtml("咨询电话：<u><font color='#0161b7'>" + SpUtil.getInstance().get("servicePhone", "") + "<font/><u>"));//设置下划线文字
                        mPhone.setOnClickListener(this);
                    }
                }
                PermissionsUtils.showMissingPermissionDialog(this);
            } else {
                mPresenter.loadData();
            }
        }
        // Code 123 comes from the share button; a refusal asks again with the same code, so the
        // prompt repeats until granted. Once the system no longer asks ("don't ask again"), the
        // missing-permission dialog shows instead.
        if (requestCode == 123){  //分享
            if (!PermissionsUtils.verifyPermissions(grantResults)) {
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionsUtils.showMissingPermissionDialog(this);
                } else {
                    ActivityCompat.requestPermissions(MySellActivity.this, mPermissionList, 123);
                }
            }else {
                // Dims the window while the popup is open; both the touch callback and the dismiss
                // listener undo the dimming.
                PopupWindowUtil2.getInstance(this).windowManagerAlpha(true);
                // mData and mShareView were set by the item tap that asked for the permission, so
                // the popup shares that item.
                PopupWindowUtil2.getInstance(this).showAsDropDown2(mShareView, mData.getOneTitle(),mData.getIndexPhoto(), mData.getMachineId(), new PopupWindowUtil2.TouchViewBackInterface() {
                    @Override
                    public void TouchViewBack() {
                        PopupWindowUtil2.getInstance(MySellActivity.this).windowManagerAlpha(false);
                    }
                });
                PopupWindowUtil2.getInstance(this).setOnPopupWindowListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        PopupWindowUtil2.getInstance(MySellActivity.this).windowManagerAlpha(false);
                    }
                });
            }
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_sell;
    }

    @Override
    protected void initView() {
        // The loading indicator started here is stopped in onSuccess and onError.
        mUtils = new LoaddingUtils(this);
        mUtils.start();
        mRvSell = (RecyclerView) findViewById(R.id.rv_mysell);
        mIvBack = (ImageView) findViewById(R.id.iv_mysell_back);
        initRv();
    }

    private void initRv() {
        mLlm = new LinearLayoutManager(mContext);
        mLlm.setOrientation(OrientationHelper.VERTICAL);
        mRvSell.setLayoutManager(mLlm);
        // Adapter starts with no data; rows arrive through setLoadMoreData in onSuccess.
        mMySellAdapter = new MySellAdapter(this,null,true);
        mMySellAdapter.setLoadingView(R.layout.load_loading_layout);
        View viewNoNetWork = LayoutInflater.from(mContext).inflate(R.layout.layout_no_net_work, mRvSell, false);
        viewNoNetWork.findViewById(R.id.tv_no_network_look).setOnClickListener(this);
        mMySellAdapter.setNoNetWorkView(viewNoNetWork);
        mMySellAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // Example: after page 1, mPageNum is 1 and mPageNumNext is 2, so scrolling fetches
                // page 2. A full page 2 raises mPageNumNext to 3, which allows page 3. From page 2
                // on, a short page leaves the two equal, so only a reload fetches again.
                if (mPageNum != mPageNumNext || isReload) {
                    mPageNum = mPageNumNext;
                    fetchData();
                }
            }
        });
        mRvSell.setAdapter(mMySellAdapter);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mMySellAdapter.setOnItemClickListener(new OnItemClickListeners<MySellData>() {
            @Override
            public void onItemClick(ViewHolder holder, MySellData data, int position) {
                // Items with status 3 or 4 do nothing on tap; any other item opens the detail
                // screen with its machine id.
                if (data.getStatus() == 3 || data.getStatus() == 4) {
                } else {
                    Intent intent = new Intent(mContext, QuariNexDetailsActivity.class);
                    intent.putExtra("machineid", data.getMachineId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            }
        });
        mMySellAdapter.setmOnItemChildClickListener(new MySellAdapter.OnItemChildClickListener() {
            @Override
            public void onClick(View view, MySellData data) {
                // Saved before any permission request, because a code-123 result arrives later
                // without this tap's arguments.
                mData = data;
                mShareView = view;

                // 分享弹框
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(MySellActivity.this, mPermissionList, 123);
                    }else {
                        PopupWindowUtil2.getInstance(MySellActivity.this).windowManagerAlpha(true);
                        PopupWindowUtil2.getInstance(MySellActivity.this).showAsDropDown2(view, data.getOneTitle(),data.getIndexPhoto(), data.getMachineId(), new PopupWindowUtil2.TouchViewBackInterface() {
                            @Override
                            public void TouchViewBack() {
                                PopupWindowUtil2.getInstance(MySellActivity.this).windowManagerAlpha(false);
                            }
                        });
                        PopupWindowUtil2.getInstance(MySellActivity.this).setOnPopupWindowListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                PopupWindowUtil2.getInstance(MySellActivity.this).windowManagerAlpha(false);
                            }
                        });
                    }
                }else {
                    PopupWindowUtil2.getInstance(MySellActivity.this).windowManagerAlpha(true);
                    PopupWindowUtil2.getInstance(MySellActivity.this).showAsDropDown2(view, data.getOneTitle(),data.getIndexPhoto(), data.getMachineId(), new PopupWindowUtil2.TouchViewBackInterface() {
                        @Override
                        public void TouchViewBack() {
                            PopupWindowUtil2.getInstance(MySellActivity.this).windowManagerAlpha(false);
                        }
                    });
                    PopupWindowUtil2.getInstance(MySellActivity.this).setOnPopupWindowListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            PopupWindowUtil2.getInstance(MySellActivity.this).windowManagerAlpha(false);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void changePriceSucc() {

    }

    @Override
    public void changePriceError() {

    }

    @Override
    public void onSuccess(ArrayList<MySellData> datas) {
        mUtils.stop();
        if (datas.size() == 0 && mPageNum ==1){
            final ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mysell_hint_null);
            if (inflate == null) {
                inflate = vsNull.inflate();
                if (!"".equals(SpUtil.getInstance().get("servicePhone",""))){
                    mPhone = ((TextView) inflate.findViewById(R.id.tv_sell_null_look));
                    mPhone.setText(Html.fromHtml("咨询电话：<u><font color='#0161b7'>" + SpUtil.getInstance().get("servicePhone", "") + "<font/><u>"));//设置下划线文字
                    mPhone.setOnClickListener(this);
                }
            }
        }else {
            // Example: 7 items against mPageSize 10 means no further pages, so the end footer is
            // set.
            if (datas.size() < mPageSize){
                View view = LayoutInflater.from(mContext).inflate(R.layout.load_end_layout,mRvSell,false);
                TextView tv = (TextView) view.findViewById(R.id.tv_end_load);
                tv.setPadding(0,0,0,10);
                tv.setText(UIUtils.getString(R.string.str_sell_end));
                mMySellAdapter.setLoadEndView(view);
            }else {
                // The first page leaves mPageNumNext at its initial 2, which already points past
                // page 1.
                if (mPageNum!=1){
                    mPageNumNext++;
                }
            }
            if (datas.size() >0){
                mMySellAdapter.setLoadMoreData(datas);
            }
        }
    }

    @Override
    public void onError() {
        mUtils.stop();
    if (mPageNum == 1 && Utils.isOpenNetwork() ) {
            final ViewStub vsNull = (ViewStub) findViewById(R.id.vs_mysell_hint_null);
            if (inflate == null) {
                inflate = vsNull.inflate();
                if (!"".equals(SpUtil.getInstance().get("servicePhone",""))){
                    mPhone = ((TextView) inflate.findViewById(R.id.tv_sell_null_look));
                    mPhone.setText(Html.fromHtml("咨询电话：<u><font color='#0161b7'>" + SpUtil.getInstance().get("servicePhone", "") + "<font/><u>"));//设置下划线文字
                    mPhone.setOnClickListener(this);
                }
            }
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.load_failed_layout, mRvSell, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchData();
                    mMySellAdapter.setLoadingView(R.layout.load_loading_layout);
                }
            });
            mMySellAdapter.setLoadFailedView(R.layout.load_failed_layout);
        }
    }

    @Override
    public Object getHttpTag() {
        return mContext;
    }

    @Override
    public String getMachineId() {
        return null;
    }

    @Override
    public String getPageNum() {
        return ""+mPageNum;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_mysell_back:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                break;
            case R.id.tv_sell_null_look:  //咨询电话
                Utils.callPhone(mContext,""+SpUtil.getInstance().get("servicePhone",""));
                break;
            // Retry from the no-network view restarts paging from page 1.
            case R.id.tv_no_network_look:
                mPageNum = 1;
                mPageNumNext = 2;
               fetchData();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(MySellActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PopupWindowUtil2.getInstance(this).closePop();
    }
}
