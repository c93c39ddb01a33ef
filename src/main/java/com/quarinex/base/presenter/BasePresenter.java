package com.quarinex.base.presenter;

import com.quarinex.base.view.IBaseView;

/**
 * Base of the presenters: mView is set before the screen's first request and set to null when the
 * screen is destroyed, so callbacks check it for null.
 */
public abstract class BasePresenter<V extends IBaseView> {
    protected V mView;

    public void attachView(V view) {
        // Holds the screen until detachView, so every attach must be paired with a detach.
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
