/*
 * Shows sort-option strings with at most one highlighted row, the one whose position equals pos.
 * That row gets the theme text colour and a visible check icon; every other row gets the common
 * text colour and a hidden icon.
 */
package com.quarinex.ui.buy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.ui.me.adapter.CommonAdapter;
import com.quarinex.ui.me.adapter.ViewHolder;
import com.quarinex.utils.UIUtils;

import java.util.List;

/**
 * 智能排序
 */

public class IntellingentOrderingAdapter extends CommonAdapter<String> {
    /**
     * pos starts at 0, so the first option is highlighted until setSelectPosition is called; an
     * out-of-range value highlights no row.
     */
    private int pos = 0;
    private List<String> datas;

    public IntellingentOrderingAdapter(Context context, List<String> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.datas = mDatas;
    }

    public void setSelectPosition(int position) {
        this.pos = position;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, int position, String item) {
        helper.setText(R.id.tv_popw_intelligent_ordering, item);
        TextView tv = (TextView) helper.getView(R.id.tv_popw_intelligent_ordering);
        if (pos == position) {
            tv.setTextColor(UIUtils.getColor(R.color.theme_bg));
            helper.getView(R.id.iv_popw_select).setVisibility(View.VISIBLE);
        } else {
            tv.setTextColor(UIUtils.getColor(R.color.common_front));
            helper.getView(R.id.iv_popw_select).setVisibility(View.GONE);
        }
    }
}
