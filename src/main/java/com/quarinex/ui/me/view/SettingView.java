/*
 * Receives logout success or failure, and either update data for a new version or a no-new-version
 * notice.
 */
package com.quarinex.ui.me.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.AppUpdateData;

public interface SettingView extends IBaseView {

    void logoutSucc();

    void logoutErr();

    void haveNewVersion(AppUpdateData updateData);
    void notNewVersion();
}
