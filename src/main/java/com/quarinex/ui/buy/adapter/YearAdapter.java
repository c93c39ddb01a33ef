/*
 * Shows year options in a popup. Each ScreeningData whose isSelect() is true gets a visible check
 * icon and the shape_buy_year_stroke background, and the others get a hidden icon and
 * shape_search_stroke. Because the selected state comes only from the data, any number of rows can
 * be marked.
 */
package com.quarinex.ui.buy.adapter;

import android.content.Context;
import android.view.View;

import com.quarinex.R;
import com.quarinex.data.ScreeningData;
import com.quarinex.ui.me.adapter.CommonAdapter;
import com.quarinex.ui.me.adapter.ViewHolder;

import java.util.List;

/**
 * 弹框年份底层adapter
 */
public class YearAdapter extends CommonAdapter<ScreeningData> {

    public YearAdapter(Context context, List<ScreeningData> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, int position, ScreeningData data) {
        helper.setText(R.id.tv_popw_year, data.getTitle());
        if (data.isSelect()) {
            helper.getView(R.id.iv_popw_select_year).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_popw_year).setBackgroundResource(R.drawable.shape_buy_year_stroke);

        } else {
            helper.getView(R.id.iv_popw_select_year).setVisibility(View.GONE);
            helper.getView(R.id.ll_popw_year).setBackgroundResource(R.drawable.shape_search_stroke);

        }
    }


}
