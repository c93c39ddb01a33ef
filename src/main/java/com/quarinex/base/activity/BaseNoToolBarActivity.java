package com.quarinex.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.base.view.IBaseView;

/**
 * Activity with a presenter: the presenter is attached before the hooks of BaseActivity run, and
 * fetchData() runs once after them.
 */
public abstract class BaseNoToolBarActivity<V extends IBaseView, P extends BasePresenter<V>> extends BaseActivity {
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = initPresenter();
        // Erasure makes this cast check only IBaseView at run time; a subclass must itself
        // implement V.
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
        fetchData();
    }

    protected abstract P initPresenter();

    protected abstract void fetchData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here on, presenter callbacks find mView null.
        mPresenter.detachView();
    }
}
