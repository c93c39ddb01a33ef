/*
 * Receives URL parameters and a MachineDtoBean list, and supplies a request tag plus an int page
 * number and id.
 */
package com.quarinex.ui.me.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.MySubListData;

import java.util.ArrayList;
import java.util.List;

public interface MysubListView extends IBaseView {
    void loadParams(ArrayList<String> urlParamsInfo);
    Object getHttpTag();

    int getPageNum();

    int getId();


    void onSuccess(List<MySubListData.MachineDtoBean> mBrowseList);

}
