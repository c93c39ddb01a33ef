/*
 * View contract that supplies machine id, price, page number and request tag, and receives bargain
 * success, failure or a BargainData list.
 */
package com.quarinex.ui.me.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.BargainData;

import java.util.ArrayList;

public interface BargainView extends IBaseView {
    String getMachineId();

    void onBargainSucc();

    void onBargainErr();

    Object getHttpTag();
    String getMyPrice();

    void onSuccess(ArrayList<BargainData>  bargainList);
    String getPageNum();

}
