/*
 * Supplies a request tag, a string page number and a machine id, and receives a MySellData list
 * and price-change success or failure.
 */
package com.quarinex.ui.me.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.MySellData;

import java.util.ArrayList;

public interface MySellView extends IBaseView {
    Object getHttpTag();

    String getPageNum();

    void onSuccess(ArrayList<MySellData> mSellList);

    void changePriceSucc();

    void changePriceError();

    String getMachineId();
}
