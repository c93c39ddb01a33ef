/*
 * Supplies a request tag and page number, and receives a MySubData list and delete success or
 * failure.
 */
package com.quarinex.ui.me.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.MySubData;

import java.util.ArrayList;

public interface MySubView extends IBaseView {
    Object getHttpTag();

    void onSuccess(ArrayList<MySubData> mSubList);

    void ondeleteSucc();

    void ondeleteErr();

    String getPageNum();

}
