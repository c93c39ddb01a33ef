/*
 * Declares the main screen's callbacks for the update check result and for loaded phone data.
 */
package com.quarinex.ui.start.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.AppUpdateData;
import com.quarinex.data.PhoneData;

/**
 * ClassName: MainActivityView
 */
public interface MainActivityView extends IBaseView {

    /**
     * 有新版本
     * @param updateData
     */
    void haveNewVersion(AppUpdateData updateData);

    /**
     * 没有新版本
     */
    void notNewVersion();

    /**
     * Receives the PhoneData from a successful load.
     */
    void onSuccess(PhoneData phoneData);
}
