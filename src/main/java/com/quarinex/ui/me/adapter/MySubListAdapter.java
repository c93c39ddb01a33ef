/*
 * Binds one machine (MySubListData.MachineDtoBean) per row for the full list of a subscription,
 * showing its title, image, build date, prices and tool-magazine label. It applies the same
 * formatting as the preview rows in MySubAdapter but has no click handling.
 */
package com.quarinex.ui.me.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.baseadapter.BaseAdapter;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.data.MySubListData;
import com.quarinex.utils.Utils;

import java.util.List;

public class MySubListAdapter extends BaseAdapter<MySubListData.MachineDtoBean> {


    public MySubListAdapter(Context mContent, List<MySubListData.MachineDtoBean> mDataList, boolean open) {
        super(mContent, mDataList, open);
    }

    @Override
    protected void convert(ViewHolder holder, final MySubListData.MachineDtoBean data) {
        ((TextView) holder.getView(R.id.tv_mysub_list_itme_oldvalue)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.setText(R.id.tv_mysub_list_itme_title1, "" + data.getOneTitle());
        // Prices are divided by 10000.0 for display; for example 88000 gives "8.8".
        holder.setText(R.id.tv_mysub_list_itme_newvalue, "" + data.getPrePrice() / 10000.0);
        holder.setText(R.id.tv_mysub_list_itme_oldvalue, data.getOrigPrice() / 10000.0 + "万");
        holder.setText(R.id.tv_mysub_list_itme_time1, Utils.timeStampToDate(data.getYear() + "", "yyyy年MM月"));
        TextView tvhave = (TextView) holder.getView(R.id.tv_mysub_list_itme_haveorno1);
        holder.setImage(R.id.iv_mysub_list_item_img1, "" + data.getIndexPhoto());
        // Code 0 uses INVISIBLE rather than GONE, so the label keeps its space and the row layout
        // does not shift. Code 1 shows "有刀库" and any other value shows "无刀库". Each branch sets the
        // visibility because rows are recycled.
        if (data.getHaveToolMagazine() == 0) {
            tvhave.setVisibility(View.INVISIBLE);
        } else if (data.getHaveToolMagazine() == 1) {
            tvhave.setText("有刀库");
            tvhave.setVisibility(View.VISIBLE);
        } else {
            tvhave.setText("无刀库");
            tvhave.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_mysub_list_rv;
    }

}
