/*
 * Fills each item_home_recommendation row from a RecommendationData entry: image, title, formatted
 * date, an optional tool-magazine badge, sale and original prices scaled down by 10000, and up to
 * two colored labels. The labels are parsed from a semicolon-separated string of "text-color"
 * pairs. The BaseAdapter parent inflates the layout returned by getItemLayoutId and calls convert
 * once per bound item.
 */
package com.quarinex.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.baseadapter.BaseAdapter;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.data.RecommendationData;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;

import java.util.List;

/**
 * Description: 推荐列表适配器
 */

public class HomeRecommendationAdapter extends BaseAdapter<RecommendationData> {

    private Context mContext;

    public HomeRecommendationAdapter(Context context, List<RecommendationData> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, RecommendationData data) {
        holder.setImage(R.id.iv_home_item, data.getIndexPhoto());
        holder.setText(R.id.tv_home_title, data.getOneTitle());
        // The year value is treated as a timestamp, turned into a string and formatted with the
        // pattern held in str_format_one.
        holder.setText(R.id.tv_home_item_date, Utils.timeStampToDate(String.valueOf(data.getYear()), UIUtils.getString(R.string.str_format_one)));

        //是否有刀库：1 有刀库，2 无刀库，其他不显示
        if (data.getHaveToolMagazine() == 1) {
            holder.getView(R.id.tv_home_item_knife).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_home_item_knife, UIUtils.getString(R.string.str_sub_knife_has) + UIUtils.getString(R.string.str_sub_knifes));//有刀库
        } else if (data.getHaveToolMagazine() == 2) {
            holder.getView(R.id.tv_home_item_knife).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_home_item_knife, UIUtils.getString(R.string.str_sub_knife_no) + UIUtils.getString(R.string.str_sub_knifes));//无刀库
        } else {
            holder.getView(R.id.tv_home_item_knife).setVisibility(View.GONE);
        }

        // Prices are divided as doubles, so a stored 125000 is shown as "12.5". The original price
        // also gets the str_buy_hint_wan unit text appended.
        holder.setText(R.id.tv_new_price, data.getPrePrice() / 10000.0 + "");
        holder.setText(R.id.tv_old_price, data.getOrigPrice() / 10000.0 + UIUtils.getString(R.string.str_buy_hint_wan));
        TextView tvoldprice = holder.getView(R.id.tv_old_price);
        // setFlags replaces all existing paint flags with exactly strike-through plus anti-alias.
        tvoldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Labels are expected as "text-color;text-color", each color in a form Color.parseColor
        // accepts. For example, "Hot-#FF0000;New-#00AA00" puts "Hot" in red in the first slot and
        // "New" in green in the second. Any entries past the second are ignored.
        if (!Utils.stringisNull(data.getLabels())) {
            holder.getView(R.id.tv_home_lable_two).setVisibility(View.VISIBLE);
            if (data.getLabels().trim().split(";").length > 1) {
                holder.getView(R.id.tv_home_lable_one).setVisibility(View.VISIBLE);
                String[] lables = data.getLabels().trim().split(";");
                TextView tvLableOne = holder.getView(R.id.tv_home_lable_one);
                tvLableOne.setText(lables[0].split("-")[0]);
                tvLableOne.setTextColor(Color.parseColor(lables[0].split("-")[1]));
                TextView tvLableTwo = holder.getView(R.id.tv_home_lable_two);
                tvLableTwo.setText(lables[1].split("-")[0]);
                tvLableTwo.setTextColor(Color.parseColor(lables[1].split("-")[1]));

                //边框
                GradientDrawable gdTodayOverflow = (GradientDrawable) holder.getView(R.id.tv_home_lable_one).getBackground().mutate();
                gdTodayOverflow.setStroke(1, Color.parseColor(lables[0].split("-")[1]));
                GradientDrawable gdNewBed = (GradientDrawable) holder.getView(R.id.tv_home_lable_two).getBackground().mutate();
                gdNewBed.setStroke(1, Color.parseColor(lables[1].split("-")[1]));
            } else {
                // With a single label, the text goes into the second slot and the first slot is
                // hidden.
                holder.getView(R.id.tv_home_lable_one).setVisibility(View.GONE);
                TextView tvLableTwo = holder.getView(R.id.tv_home_lable_two);
                tvLableTwo.setText(data.getLabels().trim().split(";")[0].split("-")[0]);
                tvLableTwo.setTextColor(Color.parseColor(data.getLabels().trim().split(";")[0].split("-")[1]));

                //边框
                GradientDrawable gdTodayOverflow = (GradientDrawable) holder.getView(R.id.tv_home_lable_two).getBackground().mutate();
                gdTodayOverflow.setStroke(1, Color.parseColor(data.getLabels().trim().split(";")[0].split("-")[1]));
            }
        } else {
            // An empty or null label string hides both label views so recycled rows don't show
            // stale labels.
            holder.getView(R.id.tv_home_lable_one).setVisibility(View.GONE);
            holder.getView(R.id.tv_home_lable_two).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_recommendation;
    }
}
