/*
 * Supplies a request tag and feedback content, and receives submit success, a loaded
 * FeedBackDataDetail list or a load error.
 */
package com.quarinex.ui.me.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.FeedBackDataDetail;

import java.util.ArrayList;

public interface FeedBackView extends IBaseView {
    Object getHttpTag();

    String getContent();
    void onSuccess();

    void loadDataSucc(ArrayList<FeedBackDataDetail> feedBackList);

    void loadDataError();

}
