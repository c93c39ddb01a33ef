/*
 * Binds rows of viewed machines, with a layout chosen by machine status. Status 2 shows the
 * prices, year, tool-magazine tag and up to two coloured labels parsed from the labels string.
 * Statuses 3 and 4 hide all of those and show a state icon with the matching status text. Holders
 * are recycled, so each status branch sets every view it controls to visible or gone. The image
 * and title are set for every row.
 */
package com.quarinex.ui.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.baseadapter.BaseAdapter;
import com.quarinex.data.BrowseData;
import com.quarinex.utils.Utils;

import java.util.List;

public class BrowseAdapter extends BaseAdapter<BrowseData> {

    public BrowseAdapter(Context context, List<BrowseData> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_browse_rv;
    }

    @Override
    protected void convert(com.quarinex.base.baseadapter.ViewHolder holder, BrowseData data) {
        // Every view that status 3 or 4 hides is made visible again here before the data decides
        // what to hide, since the holder may last have shown a closed or sold row.
        if (data.getMachineDto().getStatus() == 2) {
            holder.getView(R.id.tv_browse_itme_oldvalue).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_browse_item_time).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_browse_item_haveorno).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_browse_itme_newvalue).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_browse_mtd_bed).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_today_overflow).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_browse_itme_value_unit1).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_browse_state).setVisibility(View.GONE);
            holder.getView(R.id.tv_browse_item_off).setVisibility(View.GONE);
            ((TextView) holder.getView(R.id.tv_browse_itme_oldvalue)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Yuan values are shown in 万. For 3500000 the new price reads "350.0", with its unit
            // in a separate view, and the old price reads "350.0万".
            holder.setText(R.id.tv_browse_itme_newvalue, (data.getMachineDto().getPrePrice() / 10000.0) + "");
            holder.setText(R.id.tv_browse_itme_oldvalue, (data.getMachineDto().getOrigPrice() / 10000.0) + "万");

            // A missing year hides the time view instead of formatting it.
            if (!Utils.stringisNull(data.getMachineDto().getYear())) {
                holder.setText(R.id.tv_browse_item_time, Utils.timeStampToDate(data.getMachineDto().getYear() + "", "yyyy年MM月"));
            } else
                holder.getView(R.id.tv_browse_item_time).setVisibility(View.GONE);

            //0 非重点 1 有刀库 2无刀库
            if (data.getMachineDto().getHaveToolMagazine() == 0)
                holder.getView(R.id.tv_browse_item_haveorno).setVisibility(View.GONE);
            else if (data.getMachineDto().getHaveToolMagazine() == 1) {
                holder.setText(R.id.tv_browse_item_haveorno, "有刀库");
                holder.getView(R.id.tv_browse_item_haveorno).setVisibility(View.VISIBLE);
            } else {
                holder.setText(R.id.tv_browse_item_haveorno, "无刀库");
                holder.getView(R.id.tv_browse_item_haveorno).setVisibility(View.VISIBLE);
            }

            // 标签格式: 文字-颜色;文字-颜色
            String labels = data.getMachineDto().getLabels();
            // Only the first two entries are used. For "Hot-#FF5500;New-#3366FF" the first tag
            // reads Hot with text and border in #FF5500, and the second reads New in #3366FF. Each
            // entry used needs a "-" followed by a colour that Color.parseColor accepts; otherwise
            // the index or the parse throws during binding.
            if (labels != null && !"".equals(labels)) {
                String[] split = labels.split(";");
                String[] split1 = split[0].split("-");
                holder.setText(R.id.tv_today_overflow, split1[0]);
                ((TextView) holder.getView(R.id.tv_today_overflow)).setTextColor(Color.parseColor(split1[1]));
                // The layout background must be a GradientDrawable, or this cast fails. It is
                // mutated first, so each row keeps its own stroke colour.
                GradientDrawable gdTodayOverflow = (GradientDrawable) holder.getView(R.id.tv_today_overflow).getBackground().mutate();
                // The border is 1 pixel wide and drawn in the label's colour.
                gdTodayOverflow.setStroke(1, Color.parseColor(split1[1]));
                // Two or more entries show the second tag; one entry hides it.
                if (split.length >= 2) {
                    holder.getView(R.id.tv_browse_mtd_bed).setVisibility(View.VISIBLE);
                    String[] split2 = split[1].split("-");
                    holder.setText(R.id.tv_browse_mtd_bed, split2[0]);
                    GradientDrawable gdTodayOverflow2 = (GradientDrawable) holder.getView(R.id.tv_browse_mtd_bed).getBackground().mutate();
                    gdTodayOverflow2.setStroke(1, Color.parseColor(split2[1]));
                    ((TextView) holder.getView(R.id.tv_browse_mtd_bed)).setTextColor(Color.parseColor(split2[1]));
                } else {
                    holder.getView(R.id.tv_browse_mtd_bed).setVisibility(View.GONE);
                }
            } else {
                // With no labels, both tag views are hidden.
                holder.getView(R.id.tv_browse_mtd_bed).setVisibility(View.GONE);
                holder.getView(R.id.tv_today_overflow).setVisibility(View.GONE);
            }


        } else if (data.getMachineDto().getStatus() == 4) {
            // 在这种情况下的文字和图片隐藏掉显示 已关闭
            holder.getView(R.id.tv_browse_itme_oldvalue).setVisibility(View.GONE);
            // A closed machine keeps only its image and title, plus the status text and icon.
            holder.getView(R.id.tv_browse_item_time).setVisibility(View.GONE);
            holder.getView(R.id.tv_browse_item_haveorno).setVisibility(View.GONE);
            holder.getView(R.id.tv_browse_itme_newvalue).setVisibility(View.GONE);
            holder.getView(R.id.tv_browse_mtd_bed).setVisibility(View.GONE);
            holder.getView(R.id.tv_today_overflow).setVisibility(View.GONE);
            holder.getView(R.id.tv_browse_itme_value_unit1).setVisibility(View.GONE);
            holder.getView(R.id.tv_browse_item_off).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_browse_item_off, "已关闭");
            // The state icon is set in each branch, since status 2 hides it and the two other
            // states use different images.
            ImageView iv = (ImageView) holder.getView(R.id.iv_browse_state);
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.icon_info_off);
        } else if (data.getMachineDto().getStatus() == 3) {
            // 在这种情况下的文字和图片隐藏掉显示 已成交
            holder.getView(R.id.tv_browse_itme_oldvalue).setVisibility(View.GONE);
            // A sold machine hides the same views as a closed one and differs only in its text and
            // icon.
            holder.getView(R.id.tv_browse_item_time).setVisibility(View.GONE);
            holder.getView(R.id.tv_browse_item_haveorno).setVisibility(View.GONE);
            holder.getView(R.id.tv_browse_itme_newvalue).setVisibility(View.GONE);
            holder.getView(R.id.tv_browse_mtd_bed).setVisibility(View.GONE);
            holder.getView(R.id.tv_today_overflow).setVisibility(View.GONE);
            holder.getView(R.id.tv_browse_itme_value_unit1).setVisibility(View.GONE);
            holder.getView(R.id.tv_browse_item_off).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_browse_item_off, "已成交");
            ImageView iv = (ImageView) holder.getView(R.id.iv_browse_state);
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.icon_deal);
        }
        // These two are set for every row. A status other than 2, 3 or 4 changes nothing else, so
        // such a row keeps the visibility its holder last had.
        holder.setImage(R.id.iv_browse_item_img, data.getMachineDto().getIndexPhoto());
        holder.setText(R.id.tv_browse_item_title, data.getMachineDto().getOneTitle());
    }
}
