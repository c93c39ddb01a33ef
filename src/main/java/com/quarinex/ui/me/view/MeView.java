/*
 * Supplies a request tag and receives the loaded MeData.
 */
package com.quarinex.ui.me.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.MeData;

public interface MeView extends IBaseView {
    Object getHttpTag();

    void onSuccess(MeData meData);
}
