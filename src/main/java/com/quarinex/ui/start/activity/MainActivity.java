/*
 * Hosts four tabs (home, buy, sell, me) in a pager that cannot be swiped, switched by custom
 * bottom menu buttons; mLastBottomMenu tracks the selected button. On fetch it asks the presenter
 * for an update check and for the service phone numbers, and saves the numbers to SpUtil. A new
 * version opens a dialog whose confirm button starts UpdateService, first asking for storage
 * permission on Android 6.0 and up. It exits only on a second back press within two seconds, and
 * hides the keyboard when a touch lands outside the focused EditText.
 */
package com.quarinex.ui.start.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.data.AppUpdateData;
import com.quarinex.data.PhoneData;
import com.quarinex.ui.buy.fragment.BuyFragment;
import com.quarinex.ui.home.fragment.HomeFragment;
import com.quarinex.ui.me.fragment.MeFragment;
import com.quarinex.ui.sell.fragment.SellFragment;
import com.quarinex.ui.start.presenter.MainActivityPresenter;
import com.quarinex.ui.start.view.MainActivityView;
import com.quarinex.utils.PermissionsUtils;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;
import com.quarinex.utils.update.UpdateService;
import com.quarinex.weiget.BottomMenu;
import com.quarinex.weiget.CustomViewPager;
import com.quarinex.weiget.UpdateDialog;

import java.util.ArrayList;

//首页
public class MainActivity extends BaseNoToolBarActivity<MainActivityView, MainActivityPresenter> implements View.OnClickListener, MainActivityView {
    private BottomMenu mBmHome;//首页按钮
    private BottomMenu mBmBuy;//求购页按钮
    private BottomMenu mBmSell;//出售页按钮
    private BottomMenu mBmMe;//我的页面按钮
    private CustomViewPager mVp;//viewpager
    private ArrayList<Fragment> mFragments;//fragment
    /**
     * The button currently shown as selected; onClick and the two mbm...SetClick methods rely on
     * it when switching tabs.
     */
    private BottomMenu mLastBottomMenu;
    private Fragment mHomeFrament;//主页
    private Fragment mBuyFragment;//求购页
    private Fragment mSellFragment;//出售页
    private Fragment mMeFragment;//我的页
    /**
     * True for 2000 ms after a first back press; a second press inside that window exits.
     */
    private boolean isBackPressed;
    private LinearLayout mLl;
    /**
     * Set in initView so code elsewhere can reach this instance, for example to switch tabs; it is
     * never cleared here.
     */
    public static MainActivity instance;
    /**
     * Download link saved when the update dialog is confirmed, so it is still there when the
     * permission result arrives later.
     */
    private String mLink;
    private UpdateDialog mDialog;


    @Override
    protected MainActivityPresenter initPresenter() {
        return new MainActivityPresenter();
    }

    @Override
    protected void fetchData() {
        mPresenter.checkApp();//检测app更新
        mPresenter.loadPhone();//获得客服电话
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is the storage request from the update dialog. On grant the saved mLink
        // is downloaded; otherwise a missing-permission dialog appears. Any other code is
        // forwarded to the home fragment.
        if (requestCode == 0) {
            if (!PermissionsUtils.verifyPermissions(grantResults)) {
                PermissionsUtils.showMissingPermissionDialog(this);
            } else {
                begainDownload(mLink);
            }

        } else {
            mHomeFrament.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        instance = this;
        mBmHome = (BottomMenu) findViewById(R.id.bm_main_home);
        mBmBuy = (BottomMenu) findViewById(R.id.bm_main_buy);
        mBmSell = (BottomMenu) findViewById(R.id.bm_main_sell);
        mBmMe = (BottomMenu) findViewById(R.id.bm_main_me);
        mVp = (CustomViewPager) findViewById(R.id.vp_main);
        mLl = (LinearLayout) findViewById(R.id.ll_main);
        initFragment();
        SpUtil.getInstance().put("windwidth", UIUtils.getWindowWidth());
    }

    public LinearLayout getLL() {
        return mLl;
    }

    /**
     * Needs the list from initData, so initData must run before initView. The list order sets each
     * page index, and it matches the ids 0 to 3 given to the buttons below.
     */
    private void initFragment() {
        mHomeFrament = new HomeFragment();
        mBuyFragment = new BuyFragment();
        mSellFragment = new SellFragment();
        mMeFragment = new MeFragment();
        mFragments.add(mHomeFrament);
        mFragments.add(mBuyFragment);
        mFragments.add(mSellFragment);
        mFragments.add(mMeFragment);

        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });

        // Swiping is off so the page changes only through the bottom menu, keeping the selected
        // button in step with the page.
        mVp.setCanScroll(false);
        // A limit of size minus one, here 3, keeps all four fragments alive while switching, so
        // none is rebuilt.
        mVp.setOffscreenPageLimit(mFragments.size() - 1);
        mVp.setCurrentItem(0);
        mBmHome.selectMenu();
        mLastBottomMenu = mBmHome;
        mBmHome.setFragmentId(0);
        mBmBuy.setFragmentId(1);
        mBmSell.setFragmentId(2);
        mBmMe.setFragmentId(3);
    }

    @Override
    protected void initData() {
        mFragments = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        mBmHome.setOnClickListener(this);
        mBmBuy.setOnClickListener(this);
        mBmSell.setOnClickListener(this);
        mBmMe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        BottomMenu b = (BottomMenu) v;
        // Tapping the tab that is already selected does nothing. Example: on home, tapping sell
        // selects it, shows page 2, unselects home and records sell as the last button.
        if (!b.isselected()) {
            b.selectMenu();
            mVp.setCurrentItem(b.getFragmentId());
            if (mLastBottomMenu != null) {
                mLastBottomMenu.unselectMenu();
                mLastBottomMenu = b;

            }
        }

    }


    /**
     * Used to jump to the buy tab from code; the other buttons are cleared.
     */
    public void mbmBuySetClick() {
        mBmBuy.selectMenu();
        mBmHome.unselectMenu();
        mBmSell.unselectMenu();
        mBmMe.unselectMenu();
        mVp.setCurrentItem(1);
        mLastBottomMenu = mBmBuy;
    }

    /**
     * Used to jump to the sell tab from code; the other buttons are cleared.
     */
    public void mbmSellSetClick() {
        mBmSell.selectMenu();
        mBmHome.unselectMenu();
        mBmBuy.unselectMenu();
        mBmMe.unselectMenu();
        mVp.setCurrentItem(2);
        mLastBottomMenu = mBmSell;

    }

    private void begainDownload(String link) {
        // Checking the service by class name keeps a second download from starting while one is
        // running.
        if (Utils.isServiceRunning(mContext, "com.quarinex.utils.update.UpdateService")) {
            ToastUtils.showToast("正在下载中");
        } else {
            Intent intent = new Intent(mContext, UpdateService.class);
            // The APK link reaches the service in the "apk_url" extra.
            intent.putExtra("apk_url", link);
            mContext.startService(intent);
        }
    }

    @Override
    public void onSuccess(PhoneData data) {
        SpUtil.getInstance().put("afterServicePhone", data.getAfterServicePhone());
        SpUtil.getInstance().put("servicePhone", data.getServicePhone());
        SpUtil.getInstance().put("complainPhone", data.getComplainPhone());
    }

    @Override
    public void onError() {

    }

    @Override
    public void haveNewVersion(final AppUpdateData data) {
        mDialog = new UpdateDialog(mContext);
        mDialog.setmTvVersion("最新版本：" + data.getVersion());
        mDialog.setmTvContent(data.getMark());
        mDialog.getTvOk().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLink = data.getLink();
                // Below Android 6.0 the permission comes with install, so the download starts at
                // once. From 6.0 on, a missing storage permission is requested with code 0, and
                // the download waits for onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                0);
                    } else {
                        begainDownload(mLink);
                    }
                } else {
                    begainDownload(mLink);
                }
                // The dialog closes on every branch, even while the permission prompt is still
                // pending.
                mDialog.dismiss();
            }
        });
        mDialog.getTvCancan().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });
        mDialog.show();
    }

    @Override
    public void notNewVersion() {

    }

    @Override
    public void onBackPressed() {
        if (isBackPressed) {
            super.onBackPressed();
        } else {
            isBackPressed = true;
            ToastUtils.showToast("再按就要说再见了");
            // The Handler is made on the main thread, so the reset runs there after 2000 ms; a
            // second press before then calls super and leaves.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBackPressed = false;
                }
            }, 2000);
        }


    }

    /**
     * 点击EditText外部 隐藏软件盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is examined, and the event is always passed on to super, so the touch
        // still reaches its view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Computes the focused EditText's bounds in window coordinates. Example: left 40, top
            // 200, width 300 and height 50 give right 340 and bottom 250. A touch at (100, 300)
            // lies below those bounds, so the result is true and the keyboard hides. A touch
            // exactly on an edge counts as outside.
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // With no focus, or with a focused view that is not an EditText, the keyboard is left
        // alone.
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A detached view has a null window token, so nothing is hidden then.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
