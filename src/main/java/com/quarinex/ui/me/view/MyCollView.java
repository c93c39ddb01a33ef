/*
 * Receives a MyCollData list and cancel results, and supplies a request tag and an int page
 * number.
 */
package com.quarinex.ui.me.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.MyCollData;

import java.util.ArrayList;

public interface MyCollView extends IBaseView {

    void onSuccess(ArrayList<MyCollData> datas);

    Object getHttpTag();
    int getPageNum();

    void onCancalSucc();

    void onCancalError();

}
