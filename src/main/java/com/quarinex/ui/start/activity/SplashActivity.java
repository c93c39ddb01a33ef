/*
 * Splash screen that shows its layout, then after a 2000 ms delay decides where to go. When the
 * stored "isFrist" value is not "1", it opens MainActivity if a user name is stored, or
 * LoginActivity otherwise, and then finishes. When "isFrist" is "1", the runnable does nothing.
 * onDestroy removes the pending runnable so that it cannot start a screen after the splash is
 * gone.
 */
package com.quarinex.ui.start.activity;

import android.content.Intent;
import android.os.Handler;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.ui.start.presenter.SplashPresenter;
import com.quarinex.ui.start.view.SplashView;
import com.quarinex.utils.SpUtil;

public class SplashActivity extends BaseNoToolBarActivity<SplashView, SplashPresenter> implements SplashView {

    private Handler handler;
    private Runnable runnable;


    @Override
    protected SplashPresenter initPresenter() {
        return new SplashPresenter();
    }


    @Override
    protected void fetchData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Both lookups default to "0" when the key is missing, so a missing user name
                // counts as logged out and leads to the login page.
                if (!"1".equals(SpUtil.getInstance().get("isFrist", "0"))) {
                        // 不是第一次进入
                        if (!"0".equals(SpUtil.getInstance().get("userName", "0"))) {
                            //进入主页面
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                            finish();

                        } else {
                            // 登录页面
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                            finish();
                        }

                }


            }
        };
        // The Handler is created in initView on the thread that runs it, and the runnable runs
        // there after two seconds.
        handler.postDelayed(runnable, 2000);


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback covers the case where the splash is closed before the two-second
        // delay ends.
        handler.removeCallbacks(runnable);

    }
}
