package com.quarinex.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Template for activities: onCreate calls the four abstract hooks in a fixed order, so subclasses
 * fill them in rather than overriding onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected boolean mIsSetStatusBarPaddingTop=true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initLayoutId();
        // Window features must be requested before content is set, so this stays ahead of
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // initLayoutId is called twice, first at the top of onCreate with its result dropped, so it should
        // return the same id each time and have no side effects.
        setContentView(initLayoutId());
        mContext=this;
        // Data is set up before views, so initView can read fields that initData filled.
        initData();
        initView();
        initListener();
    }

    protected abstract int initLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancels pending OkHttpUtils requests tagged with this activity; any exception is
            // swallowed so teardown still completes.
            OkHttpUtils.getInstance().cancelTag(this);
        } catch (Exception e) {
        }

    }
}
