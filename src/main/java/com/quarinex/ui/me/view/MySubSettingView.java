/*
 * Supplies a request tag and three subscription setting strings, and receives save success, loaded
 * SubSettingData or a load failure.
 */
package com.quarinex.ui.me.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.SubSettingData;

public interface MySubSettingView extends IBaseView {
    Object getHttpTag();

    String getIsSendMessage();

    String getIsDisturb();

    String getSendFrequency();

    void onSuccess();

    void getSubStateSucc(SubSettingData data);
    void getSubStateErr();

}
