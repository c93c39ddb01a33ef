/*
 * Gives the shared BaseAdapter the item_mycoll_rv layout for MyCollData rows. convert sets no
 * views, so each row shows the layout unchanged; the context is also kept in mContent.
 */
package com.quarinex.ui.me.adapter;

import android.content.Context;

import com.quarinex.R;
import com.quarinex.base.baseadapter.BaseAdapter;
import com.quarinex.data.MyCollData;

import java.util.List;

public class MyCollAdapter extends BaseAdapter<MyCollData> {
    private Context mContent;

    public MyCollAdapter(Context context, List<MyCollData> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
        mContent = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_mycoll_rv;
    }

    @Override
    protected void convert(com.quarinex.base.baseadapter.ViewHolder holder, final MyCollData mycolldata) {
    }
}
