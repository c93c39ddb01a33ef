/*
 * Binds each subscription item (MySubData) into a list row that previews up to three machines,
 * shows the subscription's filter conditions as tags and shows a badge for new machines. convert
 * fills the row from one item and wires its clicks. A preview row opens QuariNexDetailsActivity
 * for that machine. The "more" area opens MysubListActivity with the subscription id and clears
 * the item's new-message count. The delete view hands the item to the listener set through
 * setmOnItemChildClickListener. Views are recycled, so each bind rewrites the visibility, text and
 * tag children it uses rather than trusting what an earlier item left there.
 */
package com.quarinex.ui.me.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.baseadapter.BaseAdapter;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.data.MySubData;
import com.quarinex.ui.home.activity.QuariNexDetailsActivity;
import com.quarinex.ui.me.activity.MysubListActivity;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;
import com.quarinex.weiget.AutomaticWrapLayout;

import java.util.ArrayList;
import java.util.List;

public class MySubAdapter extends BaseAdapter<MySubData> {
    /**
     * Receiver for delete taps; stays null until setmOnItemChildClickListener is called, and while
     * null a delete tap does nothing.
     */
    private OnItemChildClickListener mOnItemChildClickListener;

    /**
     * Activity used to start the detail and list screens and to set their slide transition.
     */
    private AppCompatActivity mContent;
    /**
     * Holds this adapter so the anonymous click listeners, where "this" is the listener, can call
     * notifyDataSetChanged.
     */
    private MySubAdapter mySubAdapter;

    public MySubAdapter(AppCompatActivity mContent, List<MySubData> mDataList, boolean open) {
        super(mContent, mDataList, open);
        this.mContent = mContent;
        this.mySubAdapter=this;
    }

    @Override
    protected void convert(ViewHolder holder, final MySubData data) {
        ((TextView) holder.getView(R.id.tv_mysub_itme_oldvalue)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ((TextView) holder.getView(R.id.tv_mysub_itme_oldvalue2)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ((TextView) holder.getView(R.id.tv_mysub_itme_oldvalue3)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The number of machines picks the branch: 0 hides all three preview rows, and 1 to 3 show
        // that many rows from the top while hiding the rest. Prices are divided by 10000.0 for
        // display; for example an original price of 125000 gives "12.5万". setFlags replaces every
        // paint flag on the old-price views with strike-through plus anti-alias, so they render
        // crossed out.
        if (data.getMachineDto().size() == 0) {
            holder.getView(R.id.rl_mysub_list_1).setVisibility(View.GONE);
            holder.getView(R.id.rl_mysub_list_2).setVisibility(View.GONE);
            holder.getView(R.id.rl_mysub_list_3).setVisibility(View.GONE);
        } else if (data.getMachineDto().size() == 1) {
            holder.getView(R.id.rl_mysub_list_1).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_mysub_list_2).setVisibility(View.GONE);
            holder.getView(R.id.rl_mysub_list_3).setVisibility(View.GONE);

            holder.setImage(R.id.iv_mysub_item_img1, "" + data.getMachineDto().get(0).getIndexPhoto());
            holder.setText(R.id.tv_mysub_itme_title1, "" + data.getMachineDto().get(0).getOneTitle());
            holder.setText(R.id.tv_mysub_itme_newvalue, "" + data.getMachineDto().get(0).getPrePrice() / 10000.0);
            holder.setText(R.id.tv_mysub_itme_oldvalue, data.getMachineDto().get(0).getOrigPrice() / 10000.0 + "万");
            holder.setText(R.id.tv_mysub_itme_time1, Utils.timeStampToDate(data.getMachineDto().get(0).getYear() + "", "yyyy年MM月"));
            // Tool-magazine code 0 hides the label, 1 shows "有刀库" and any other value shows "无刀库".
            // Every branch sets the visibility explicitly because a recycled row may carry the
            // state of another item.
            if (data.getMachineDto().get(0).getHaveToolMagazine() == 0) {
                holder.getView(R.id.tv_mysub_itme_haveorno1).setVisibility(View.GONE);
            } else if (data.getMachineDto().get(0).getHaveToolMagazine() == 1) {
                holder.setText(R.id.tv_mysub_itme_haveorno1, "有刀库");
                holder.getView(R.id.tv_mysub_itme_haveorno1).setVisibility(View.VISIBLE);
            } else {
                holder.setText(R.id.tv_mysub_itme_haveorno1, "无刀库");
                holder.getView(R.id.tv_mysub_itme_haveorno1).setVisibility(View.VISIBLE);
            }

        } else if (data.getMachineDto().size() == 2) {
            holder.getView(R.id.rl_mysub_list_1).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_mysub_list_2).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_mysub_list_3).setVisibility(View.GONE);

            holder.setImage(R.id.iv_mysub_item_img1, "" + data.getMachineDto().get(0).getIndexPhoto());
            holder.setImage(R.id.iv_mysub_item_img2, "" + data.getMachineDto().get(1).getIndexPhoto());

            holder.setText(R.id.tv_mysub_itme_title1, "" + data.getMachineDto().get(0).getOneTitle());
            holder.setText(R.id.tv_mysub_itme_title2, "" + data.getMachineDto().get(1).getOneTitle());

            holder.setText(R.id.tv_mysub_itme_newvalue, "" + data.getMachineDto().get(0).getPrePrice() / 10000.0);
            holder.setText(R.id.tv_mysub_itme_oldvalue, data.getMachineDto().get(0).getOrigPrice() / 10000.0 + "万");
            holder.setText(R.id.tv_mysub_itme_newvalue2, "" + data.getMachineDto().get(1).getPrePrice() / 10000.0);
            holder.setText(R.id.tv_mysub_itme_oldvalue2, data.getMachineDto().get(1).getOrigPrice() / 10000.0 + "万");

            holder.setText(R.id.tv_mysub_itme_time1, Utils.timeStampToDate(data.getMachineDto().get(0).getYear() + "", "yyyy年MM月"));
            holder.setText(R.id.tv_mysub_itme_time2, Utils.timeStampToDate(data.getMachineDto().get(1).getYear() + "", "yyyy年MM月"));
            // Labels are shown first, because a recycled row may have hidden them.
            holder.getView(R.id.tv_mysub_itme_haveorno1).setVisibility(View.VISIBLE);
            if (data.getMachineDto().get(0).getHaveToolMagazine() == 0) {
                holder.getView(R.id.tv_mysub_itme_haveorno1).setVisibility(View.GONE);
            } else if (data.getMachineDto().get(0).getHaveToolMagazine() == 1) {
                holder.setText(R.id.tv_mysub_itme_haveorno1, "有刀库");
            } else {
                holder.setText(R.id.tv_mysub_itme_haveorno1, "无刀库");

            }
            holder.getView(R.id.tv_mysub_itme_haveorno2).setVisibility(View.VISIBLE);
            if (data.getMachineDto().get(1).getHaveToolMagazine() == 0) {
                holder.getView(R.id.tv_mysub_itme_haveorno2).setVisibility(View.GONE);
            } else if (data.getMachineDto().get(1).getHaveToolMagazine() == 1) {
                holder.setText(R.id.tv_mysub_itme_haveorno2, "有刀库");
            } else {
                holder.setText(R.id.tv_mysub_itme_haveorno2, "无刀库");

            }

        } else if (data.getMachineDto().size() == 3) {
            holder.getView(R.id.rl_mysub_list_1).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_mysub_list_2).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_mysub_list_3).setVisibility(View.VISIBLE);

            holder.setImage(R.id.iv_mysub_item_img1, "" + data.getMachineDto().get(0).getIndexPhoto());
            holder.setImage(R.id.iv_mysub_item_img2, "" + data.getMachineDto().get(1).getIndexPhoto());
            holder.setImage(R.id.iv_mysub_item_img3, "" + data.getMachineDto().get(2).getIndexPhoto());

            holder.setText(R.id.tv_mysub_itme_title1, "" + data.getMachineDto().get(0).getOneTitle());
            holder.setText(R.id.tv_mysub_itme_title2, "" + data.getMachineDto().get(1).getOneTitle());
            holder.setText(R.id.tv_mysub_itme_title3, "" + data.getMachineDto().get(2).getOneTitle());

            holder.setText(R.id.tv_mysub_itme_newvalue, "" + data.getMachineDto().get(0).getPrePrice() / 10000.0);
            holder.setText(R.id.tv_mysub_itme_oldvalue, data.getMachineDto().get(0).getOrigPrice() / 10000.0 + "万");
            holder.setText(R.id.tv_mysub_itme_newvalue2, "" + data.getMachineDto().get(1).getPrePrice() / 10000.0);
            holder.setText(R.id.tv_mysub_itme_oldvalue2, data.getMachineDto().get(1).getOrigPrice() / 10000.0 + "万");
            holder.setText(R.id.tv_mysub_itme_newvalue3, "" + data.getMachineDto().get(2).getPrePrice() / 10000.0);
            holder.setText(R.id.tv_mysub_itme_oldvalue3, data.getMachineDto().get(2).getOrigPrice() / 10000.0 + "万");

            holder.setText(R.id.tv_mysub_itme_time1, Utils.timeStampToDate(data.getMachineDto().get(0).getYear() + "", "yyyy年MM月"));
            holder.setText(R.id.tv_mysub_itme_time2, Utils.timeStampToDate(data.getMachineDto().get(1).getYear() + "", "yyyy年MM月"));
            holder.setText(R.id.tv_mysub_itme_time3, Utils.timeStampToDate(data.getMachineDto().get(2).getYear() + "", "yyyy年MM月"));

            holder.getView(R.id.tv_mysub_itme_haveorno1).setVisibility(View.VISIBLE);
            if (data.getMachineDto().get(0).getHaveToolMagazine() == 0) {
                holder.getView(R.id.tv_mysub_itme_haveorno1).setVisibility(View.GONE);
            } else if (data.getMachineDto().get(0).getHaveToolMagazine() == 1) {
                holder.setText(R.id.tv_mysub_itme_haveorno1, "有刀库");
            } else {
                holder.setText(R.id.tv_mysub_itme_haveorno1, "无刀库");
            }
            holder.getView(R.id.tv_mysub_itme_haveorno2).setVisibility(View.VISIBLE);
            if (data.getMachineDto().get(1).getHaveToolMagazine() == 0) {
                holder.getView(R.id.tv_mysub_itme_haveorno2).setVisibility(View.GONE);
            } else if (data.getMachineDto().get(1).getHaveToolMagazine() == 1) {
                holder.setText(R.id.tv_mysub_itme_haveorno2, "有刀库");
            } else {
                holder.setText(R.id.tv_mysub_itme_haveorno2, "无刀库");
            }
            holder.getView(R.id.tv_mysub_itme_haveorno3).setVisibility(View.VISIBLE);
            if (data.getMachineDto().get(2).getHaveToolMagazine() == 0) {
                holder.getView(R.id.tv_mysub_itme_haveorno3).setVisibility(View.GONE);
            } else if (data.getMachineDto().get(2).getHaveToolMagazine() == 1) {
                holder.setText(R.id.tv_mysub_itme_haveorno3, "有刀库");
            } else {
                holder.setText(R.id.tv_mysub_itme_haveorno3, "无刀库");
            }
        }


        /**
         * 设置机床点击，跳转详情
         */
        holder.getView(R.id.rl_mysub_list_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuariNexDetailsActivity.class);
                intent.putExtra("machineid", data.getMachineDto().get(0).getMachineId());
                mContent.startActivity(intent);
                mContent.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
        holder.getView(R.id.rl_mysub_list_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuariNexDetailsActivity.class);
                intent.putExtra("machineid", data.getMachineDto().get(1).getMachineId());
                mContent.startActivity(intent);
                mContent.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
        holder.getView(R.id.rl_mysub_list_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuariNexDetailsActivity.class);
                intent.putExtra("machineid", data.getMachineDto().get(2).getMachineId());
                mContent.startActivity(intent);
                mContent.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });


        // Opens the full machine list for this subscription. It also zeroes the item's new-message
        // count and calls notifyDataSetChanged, so the rebind below hides the badge icon and
        // restores the default "more" text.
        holder.getView(R.id.ll_mysub_item_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContent, MysubListActivity.class);
                intent.putExtra("id", data.getId());
                data.setNewMessageNum(0);
                mContent.startActivity(intent);
                mContent.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                mySubAdapter.notifyDataSetChanged();
            }
        });


        /**
         * 标签动态添加
         */
        AutomaticWrapLayout awl = (AutomaticWrapLayout) holder.getView(R.id.awl_mysub_item_condition);


        // The delete tap passes both the tapped view and the bound item to the listener, so the
        // caller can tell which subscription to remove without knowing its position.
        View deleteView = holder.getView(R.id.tv_mysub_itme_delete);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onClick(deleteView, data);
                }
            }
        });

        // Builds the tag texts in a fixed order: area, system, trip, tool magazine, price range
        // and year range. A field adds a tag only when it holds a value. Here that means a
        // non-null area or system string, a non-zero trip, or a tool-magazine code of exactly 1 or
        // 2; other codes add no tag, unlike the preview labels above.
        ArrayList<String> params = new ArrayList<>();
        if (!Utils.stringisNull("" + data.getMachineArea())) {
            params.add("" + data.getMachineArea());
        }
        if (!Utils.stringisNull("" + data.getMachineSystem())) {
            params.add("" + data.getMachineSystem());
        }
        if (data.getMachineTrip() != 0) {
            params.add("" + data.getMachineTrip());
        }
        if (data.getHaveToolMagazine() == 1) {
            params.add("有刀库");
        } else if (data.getHaveToolMagazine() == 2) {
            params.add("无刀库");
        }

        // The price tag is skipped when both bounds are 0. An end price of exactly 9990000 shows
        // the range as open-ended with "不限". A begin of 0 shows "0-" followed by the end price.
        // Otherwise both bounds are shown, each divided by 10000 and followed by 万.
        if (!(data.getBeginPrice() == 0 && data.getEndPrice() == 0)) {
            if (data.getEndPrice() == 9990000) {
                params.add(data.getBeginPrice() / 10000 + "-不限(万)");
            } else if (data.getBeginPrice() == 0) {
                params.add("0-" + data.getEndPrice() / 10000 + "万");
            } else {
                params.add(data.getBeginPrice() / 10000 + "-" + data.getEndPrice() / 10000 + "万");
            }
        }
        // The year range is added unless both years are 0; if only one is 0, that 0 is still
        // printed.
        if (!(data.getBeginYear() == 0 && data.getEndYear() == 0)) {
            params.add(data.getBeginYear() + "-" + data.getEndYear() + "年");
        }

        // Removing the old tags first is required: the container comes from a recycled row, and
        // without this the tags of earlier items would pile up on each bind.
        awl.removeAllViews();
        for (int i = 0; i < params.size(); i++) {
            // Each tag is inflated with no parent, so the layout params come from the wrap
            // container when addView is called.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_awl, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_item_awl_title);
            tv.setText(params.get(i));
            awl.addView(view); // 将视图添加到标签容器控件中
        }

        // A positive count shows the badge icon and "更新N台机床"; for example, 3 gives "更新3台机床". Zero
        // or less hides the icon and shows the default string resource.
        if (data.getNewMessageNum()>0){
            holder.getView(R.id.iv_mysub_item_more).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_mysub_item_more,"更新"+data.getNewMessageNum()+"台机床");
        }else {
            holder.getView(R.id.iv_mysub_item_more).setVisibility(View.GONE);
            holder.setText(R.id.tv_mysub_item_more, UIUtils.getString(R.string.str_sub_more));
        }

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_mysub_rv;
    }

    /**
     * Replaces any earlier listener; passing null turns delete taps off.
     */
    public void setmOnItemChildClickListener(OnItemChildClickListener mOnItemChildClickListener) {
        this.mOnItemChildClickListener = mOnItemChildClickListener;
    }

    /**
     * Callback for the delete tap, receiving the tapped view and the item it belongs to.
     */
    public interface OnItemChildClickListener {
        void onClick(View v, MySubData data);
    }
}
