/*
 * Subclasses implement convert to fill one row. getView gets a recycled holder or inflates a new
 * row through ViewHolder.get, then calls convert with the holder, the position and the item at
 * that position. The list passed in is used directly, so after changing it the caller must call
 * notifyDataSetChanged.
 */
package com.quarinex.ui.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView / GridView adapter over the caller's own list; every row uses one item layout.
 */
public abstract class CommonAdapter<T> extends android.widget.BaseAdapter {
    private final Context mAdapterContext;
    private final List<T> mDataList;
    private final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mAdapterContext = context;
        mDataList = datas == null ? new ArrayList<T>() : datas;
        mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(ViewHolder holder, int position, T item);

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mAdapterContext, convertView, parent, mItemLayoutId, position);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }
}
