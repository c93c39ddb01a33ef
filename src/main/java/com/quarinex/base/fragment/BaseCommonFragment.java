/*
 * Fragment base that binds a presenter in onCreate, builds its root view once and fetches data
 * once. onCreateView inflates the layout and runs initData, initView and initListener only on its
 * first call, then reuses mRootView afterwards. prepareFetchData() is called from both
 * onActivityCreated and setUserVisibleHint. It calls fetchData() only when the fragment is
 * visible, its view exists and no fetch has happened yet.
 */
package com.quarinex.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.base.view.IBaseView;

/**
 * Fragment with a presenter: the view is built once, and fetchData() runs the first time the
 * fragment is shown to the user.
 */
public abstract class BaseCommonFragment<V extends IBaseView, P extends BasePresenter<V>> extends Fragment {
    protected View mRootView;
    protected Activity mActivity;
    protected P mPresenter;
    protected boolean mIsDataInitiated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        mActivity = (Activity) context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        // The presenter is attached before onCreateView, so the init methods and fetchData() can
        // use mPresenter.
        mPresenter.attachView((V) this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is built once per fragment instance. On later calls the reused root may still
        // sit in the previous container, and because a View can have only one parent it is removed
        // from that container first.
        if (mRootView == null) {
            mRootView = inflater.inflate(initLayoutId(), container, false);
            initData();
            initView();
            initListener();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    private void prepareFetchData() {
        // Either caller may come first. Outside a pager the visible hint defaults to true, so the
        // fetch happens in onActivityCreated; inside a pager it happens when the page becomes
        // visible.
        if (getUserVisibleHint() && mRootView != null && !mIsDataInitiated) {
            // Set before fetchData() so a re-entrant call cannot start a second fetch.
            mIsDataInitiated = true;
            fetchData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    protected abstract P initPresenter();

    protected abstract void fetchData();

    protected abstract int initLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
