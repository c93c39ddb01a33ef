package com.quarinex.ui.start.view;

import com.quarinex.base.view.IBaseView;

/**
 * ClassName: SplashView
 */
public interface SplashView extends IBaseView {
    /**
     * 获取到结果了
     */
    void onSuccess();
}
