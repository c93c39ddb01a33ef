/*
 * Shows filter options in a popup. Each ScreeningData whose isSelect() is true gets a visible
 * check icon and the shape_buy_year_stroke background, and every other item gets a hidden icon and
 * shape_search_stroke. The selected state comes only from the data, so the adapter allows any
 * number of marked rows.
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
 * 弹框筛选底层adapter
 */

public class ScreeningAdapter extends CommonAdapter<ScreeningData> {

    public ScreeningAdapter(Context context, List<ScreeningData> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, int position, ScreeningData item) {
        helper.setText(R.id.tv_popw_screening, item.getTitle());
        if (item.isSelect()) {
            helper.getView(R.id.iv_popw_select_screening).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_popw_screening).setBackgroundResource(R.drawable.shape_buy_year_stroke);
        } else {
            helper.getView(R.id.iv_popw_select_screening).setVisibility(View.GONE);
            helper.getView(R.id.ll_popw_screening).setBackgroundResource(R.drawable.shape_search_stroke);
        }
    }
}
