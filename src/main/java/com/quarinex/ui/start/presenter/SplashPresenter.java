package com.quarinex.ui.start.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.ui.start.view.SplashView;

/**
 * ClassName: SplashPresenter
 */
public class SplashPresenter extends BasePresenter<SplashView> {
}
