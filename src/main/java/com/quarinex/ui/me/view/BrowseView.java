/*
 * Supplies a request tag and page number, and receives a BrowseData list or the success or failure
 * of a clear.
 */
package com.quarinex.ui.me.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.BrowseData;

import java.util.List;

public interface BrowseView extends IBaseView {
    Object getHttpTag();

    void clearSucc();

    void clearErr();

    void onSuccess(List<BrowseData> browseList);
    String getPageNum();

}
