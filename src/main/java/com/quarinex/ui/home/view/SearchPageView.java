/*
 * Search page contract for showing search records, popular searches and the outcome of deleting
 * records.
 */
package com.quarinex.ui.home.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.SearchHotData;
import com.quarinex.data.SearchRecordData;

import java.util.List;

public interface SearchPageView extends IBaseView {

    /** 获取搜索记录数据 */
    void getRecordDatas(List<SearchRecordData> datas);

    /** 获取大家都在搜 */
    void getSearchHotDatas(List<SearchHotData> datas);

    /** 获取热搜失败 */
    void onSearchHotDatasError();

    /**
     * Receives the model's Integer result on success, or -1 when the delete request fails.
     */
    void deleteSearchRecord(int result);

}
