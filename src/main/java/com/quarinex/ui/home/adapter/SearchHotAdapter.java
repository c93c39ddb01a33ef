/*
 * Shows each hot-search entry as an item_search_hot row whose keyword text is the entry's search
 * word; the BaseAdapter parent inflates rows and calls convert per item.
 */
package com.quarinex.ui.home.adapter;

import android.content.Context;

import com.quarinex.R;
import com.quarinex.base.baseadapter.BaseAdapter;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.data.SearchHotData;

import java.util.List;

/**
 * Description: 热门搜索适配器
 */

public class SearchHotAdapter extends BaseAdapter<SearchHotData> {

    public SearchHotAdapter(Context context, List<SearchHotData> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    @Override
    protected void convert(ViewHolder holder, SearchHotData data) {
        holder.setText(R.id.tv_hot_keyword, data.getSearchWord());
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_search_hot;
    }
}
