/*
 * Shows price options in a popup. Each ScreeningData whose isSelect() is true gets a visible check
 * icon and the shape_buy_year_stroke background, and the others get a hidden icon and
 * shape_search_stroke. The selected state is read only from the data, so several rows can be
 * marked at once.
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
 * 弹框价格底层adapter
 */
public class PriceAdapter extends CommonAdapter<ScreeningData> {
    private int pos = 0;

    public PriceAdapter(Context context, List<ScreeningData> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, int position, ScreeningData data) {
        helper.setText(R.id.tv_popw_price, data.getTitle());
        if (data.isSelect()) {
            helper.getView(R.id.iv_popw_select_price).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_popw_price).setBackgroundResource(R.drawable.shape_buy_year_stroke);

        } else {
            helper.getView(R.id.iv_popw_select_price).setVisibility(View.GONE);
            helper.getView(R.id.ll_popw_price).setBackgroundResource(R.drawable.shape_search_stroke);

        }

    }
}
