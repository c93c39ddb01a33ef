/*
 * Binds RecommendationData items to machine listing rows: picture, title, date, tool-magazine
 * note, new and old price in units of ten thousand, and up to two coloured labels. The isColumn
 * flag picks both the layout that getItemLayoutId returns and whether convert touches the first
 * label view, which it leaves alone in column mode. Each branch sets the visibility of every label
 * view it uses, so a recycled row does not keep the state of a previous item.
 */
package com.quarinex.ui.buy.adapter;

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

public class BuyMachineBedAdapter extends BaseAdapter<RecommendationData> {

    /**
     * false selects the row layout and true the column layout; setItemView only stores it and
     * triggers no refresh.
     */
    private boolean isColumn = false;

    public BuyMachineBedAdapter(Context context, List<RecommendationData> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    public void setItemView(boolean b) {
        this.isColumn = b;
    }

    @Override
    protected void convert(ViewHolder holder, RecommendationData data) {
        holder.setImage(R.id.iv_buy_item_image, data.getIndexPhoto());
        holder.setText(R.id.tv_buy_title, data.getOneTitle());
        if (!isColumn) {
            holder.setText(R.id.tv_buy_item_date, Utils.timeStampToDate(String.valueOf(data.getYear()), UIUtils.getString(R.string.str_format_one)));
        } else {
            // The column variant differs from the row variant only by a trailing /.
            holder.setText(R.id.tv_buy_item_date, Utils.timeStampToDate(String.valueOf(data.getYear()), UIUtils.getString(R.string.str_format_one)) + "/");
        }
        // 1 means it has a tool magazine, 2 means it has none, and any other value hides the
        // field. A recycled holder may have hidden it, so it is shown first.
        holder.getView(R.id.tv_buy_item_knife).setVisibility(View.VISIBLE);
        if (data.getHaveToolMagazine() == 1) {
            holder.setText(R.id.tv_buy_item_knife, UIUtils.getString(R.string.str_sub_knife_has) + UIUtils.getString(R.string.str_sub_knifes));
        } else if (data.getHaveToolMagazine() == 2) {
            holder.setText(R.id.tv_buy_item_knife, UIUtils.getString(R.string.str_sub_knife_no) + UIUtils.getString(R.string.str_sub_knifes));
        } else {
            holder.getView(R.id.tv_buy_item_knife).setVisibility(View.GONE);
        }
        // Dividing by 10000.00 gives floating-point division, so a price of 125000 shows as 12.5
        // and 100000 as 10.0.
        holder.setText(R.id.tv_buy_new_price, data.getPrePrice() / 10000.00 + "");
        holder.setText(R.id.tv_buy_old_price, data.getOrigPrice() / 10000.00 + UIUtils.getString(R.string.str_buy_hint_wan));
        TextView tvoldprice = (TextView) holder.getView(R.id.tv_buy_old_price);
        // setFlags replaces the paint's flags and runs on every bind, so a recycled view still
        // gets the struck-through old price.
        tvoldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Labels are ;-separated text-colour entries, so New-#FF8800;Hot-#3366FF yields the texts
        // New and Hot. Each entry used must have a - followed by a colour that Color.parseColor
        // accepts, because parsing has no fallback.
        if (!Utils.stringisNull(data.getLabels())) {
            holder.getView(R.id.tv_buy_lable_two).setVisibility(View.VISIBLE);
            // With more than one entry, the first goes to label one (row layout only) and the
            // second to label two, and any later entries are ignored.
            if (data.getLabels().trim().split(";").length > 1) {
                String lables[] = data.getLabels().trim().split(";");
                if (!isColumn) {
                    holder.getView(R.id.tv_buy_lable_one).setVisibility(View.VISIBLE);
                    TextView tvLableOne = (TextView) holder.getView(R.id.tv_buy_lable_one);
                    tvLableOne.setText(lables[0].split("-")[0]);
                    tvLableOne.setTextColor(Color.parseColor(lables[0].split("-")[1]));

                }
                TextView tvLableTwo = (TextView) holder.getView(R.id.tv_buy_lable_two);
                // This branch is taken only when two labels are present.
                tvLableTwo.setText(lables[1].split("-")[0]);
                tvLableTwo.setTextColor(Color.parseColor(lables[1].split("-")[1]));
                //动态设置边框颜色
                if (!isColumn) {
                    // mutate() gives this view its own drawable state, so setting its stroke
                    // colour does not recolour other views that share the resource; the cast needs
                    // a GradientDrawable background.
                    GradientDrawable gdTodayOverflow = (GradientDrawable) holder.getView(R.id.tv_buy_lable_one).getBackground().mutate();
                    gdTodayOverflow.setStroke(1, Color.parseColor(lables[0].split("-")[1]));
                }

                GradientDrawable gdNewBed = (GradientDrawable) holder.getView(R.id.tv_buy_lable_two).getBackground().mutate();
                gdNewBed.setStroke(1, Color.parseColor(lables[1].split("-")[1]));
            } else {
                if (!isColumn) {
                    holder.getView(R.id.tv_buy_lable_one).setVisibility(View.GONE);
                }
                TextView tvLableTwo = (TextView) holder.getView(R.id.tv_buy_lable_two);
                // A single label, even with a ";" after it, is shown in the second slot, and the
                // first slot is hidden.
                tvLableTwo.setText(data.getLabels().trim().split(";")[0].split("-")[0]);
                tvLableTwo.setTextColor(Color.parseColor(data.getLabels().trim().split(";")[0].split("-")[1]));
                GradientDrawable gdTodayOverflow = (GradientDrawable) holder.getView(R.id.tv_buy_lable_two).getBackground().mutate();
                gdTodayOverflow.setStroke(1, Color.parseColor(data.getLabels().trim().split(";")[0].split("-")[1]));
            }
        } else {
            if (!isColumn) {
                holder.getView(R.id.tv_buy_lable_one).setVisibility(View.GONE);
            }
            holder.getView(R.id.tv_buy_lable_two).setVisibility(View.GONE);
        }

    }

    @Override
    protected int getItemLayoutId() {
        return isColumn ? R.layout.item_buy_mechinebed_column : R.layout.item_buy_mechinebed_row;

    }
}
