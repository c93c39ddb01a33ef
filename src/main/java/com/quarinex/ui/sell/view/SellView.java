/*
 * Inputs and result callbacks SellPresenter uses: the request tag, the phone number, and the load
 * and submit outcomes.
 */
package com.quarinex.ui.sell.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.SellParentData;

public interface SellView extends IBaseView {
    Object getHttpTag();

    void loadSucc(SellParentData data);

    void loadErr();

    String getPhone();

    void onSuccess();
}
