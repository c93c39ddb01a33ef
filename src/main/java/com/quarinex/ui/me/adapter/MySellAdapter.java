/*
 * Binds each sell listing to a list row and picks which views show from the listing's status code.
 * Status 2 shows the publish date, the bargain and view statistics, and the change-price and share
 * actions. Status 3 shows the deal date and amount, and status 4 shows a closed mark. Amounts are
 * held in yuan and shown in 万元 by dividing by 10000.0. A price change goes through a two-step
 * BargainSellDialog before MySellModelImpl.changePrice is called, and share clicks go to a
 * listener set through setmOnItemChildClickListener.
 */
package com.quarinex.ui.me.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.baseadapter.BaseAdapter;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.data.MySellData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.activity.MySellActivity;
import com.quarinex.ui.me.model.impl.MySellModelImpl;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.Utils;
import com.quarinex.weiget.BargainSellDialog;

import java.util.List;

public class MySellAdapter extends BaseAdapter<MySellData> {
    /**
     * Kept as the activity type because each price-change click builds a BargainSellDialog from
     * it.
     */
    private MySellActivity mContext;

    public MySellAdapter(MySellActivity mContext, List<MySellData> mDatas, boolean isOpenLoadMore) {
        super(mContext, mDatas, isOpenLoadMore);
        this.mContext = mContext;
    }

    /**
     * Status branches 2, 3 and 4 each set the visibility of the same views. A reused holder bound
     * earlier with another status therefore does not keep stale visibility in those cases.
     */
    @Override
    protected void convert(ViewHolder holder, final MySellData data) {
        // Status 1 hides the whole rl_mysell_item block and every other status shows it. Status 1
        // and any code other than 2, 3 or 4 skip all branches below and only get a title and
        // image.
        if (data.getStatus() == 1) {
            holder.getView(R.id.rl_mysell_item).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.rl_mysell_item).setVisibility(View.VISIBLE);
        }
        if (data.getStatus() == 2) {
            holder.getView(R.id.ll_mysell_item_info).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_mysell_item_state).setVisibility(View.GONE);
            holder.getView(R.id.tv_mysell_item_off).setVisibility(View.GONE);
            holder.getView(R.id.tv_mysell_item_deal_info).setVisibility(View.GONE);
            holder.getView(R.id.tv_mysell_item_priceinfo).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_mysell_item_shareandprice).setVisibility(View.VISIBLE);
            holder.getView(R.id.v_mysell_item_2).setVisibility(View.VISIBLE);
            holder.getView(R.id.v_mysell_item_1).setVisibility(View.VISIBLE);
            // The timestamp is turned into a string for Utils.timeStampToDate and formatted as
            // month and day for the "发布于" label.
            String time = Utils.timeStampToDate(data.getStatusTime() + "", "MM月dd号");
            ((TextView) holder.getView(R.id.tv_mysell_item_time)).setText(Html.fromHtml("<font color='#0161b7'>显示中</font>   发布于" + time));
            // Double division turns yuan into 万元: an avgBargain of 125000 shows as 12.5 and 120000
            // shows as 12.0.
            Spanned content = Html.fromHtml("收到议价<font color='#ff7e00'><big>" + data.getBargainTimes() + "</big></font>次,平均议价<font color='#ff7e00'><big>" + data.getAvgBargain() / 10000.0
                    + "</big></font>万元<br>最低出价<font color='#ff7e00'><big>" + data.getLowBargain() / 10000.0
                    + "</big></font>万元，最高出价<font color='#ff7e00'><big>" + data.getHighBargain() / 10000.0 + "</big></font>万元");
            ((TextView) holder.getView(R.id.tv_mysell_item_priceinfo)).setText(content);
            ((TextView) holder.getView(R.id.tv_mysell_item_browse)).setText(Html.fromHtml("浏览<font color='#ff7e00'>" + data.getBrowseNumber() + "</font>次"));
            ((TextView) holder.getView(R.id.tv_mysell_item_coll)).setText(Html.fromHtml("收藏<font color='#ff7e00'>" + data.getCollectNumber() + "</font>次"));
            // The listener is set again on every bind, so it captures this row's data and sends
            // the right machine id after the holder is recycled.
            holder.getView(R.id.tv_mysell_item_changeprice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog is built for each click, so each one starts on the entry step
                    // with the "提交" label.
                    final BargainSellDialog bargainDialog = new BargainSellDialog(mContext);
                    bargainDialog.show();
                    bargainDialog.getCancal().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bargainDialog.dismiss();
                        }
                    });
                    // Cast to TextView because its label text is the only record of which step the
                    // dialog is on.
                    final TextView ok = (TextView) bargainDialog.getOk();
                    // First press switches the dialog to a confirmation step, second press submits the price
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label decides the step. "提交" means the price is still being
                            // entered, and any other label, such as "确定" set below, means the user
                            // has confirmed.
                            if (ok.getText().equals("提交")) {
                                // An empty price, or a trailing dot such as "12." that would pass as
                                // a number but reads as unfinished input, is rejected here and the
                                // dialog stays on the entry step.
                                if (bargainDialog.getEdtValue().trim().endsWith(".") || "".equals(bargainDialog.getEdtValue().trim())) {
                                    ToastUtils.showToast("请输入正确的价格");
                                } else {
                                    // After the label changes, the next press goes to the submit
                                    // branch. The input layout is hidden, so the value checked
                                    // above is the one sent.
                                    ok.setText("确定");
                                    bargainDialog.setmTvCancal("再想想");
                                    bargainDialog.settmTitle("您确定要修改价格吗？");
                                    bargainDialog.getLl().setVisibility(View.GONE);
                                }
                            } else {
                                MySellModelImpl model = new MySellModelImpl();
                                // The entered price is in 万元 and is sent as whole yuan: "12.5"
                                // becomes 125000; rounding keeps "1.06" at 10600, not 10599.
                                // The dialog is dismissed right away, before the server answers.
                                model.changePrice(Math.round(Float.valueOf(bargainDialog.getEdtValue())*10000)+"", data.getMachineId() + "", new HttpNet.HttpCallBack() {
                                    @Override
                                    public void success(Object t) {
                                        // Only a toast is shown on success, and this row's
                                        // displayed data is left as it was.
                                        ToastUtils.showToastCenter("提交改价成功，工作人员将尽快\n与您确认，并更新信息", 14);
                                    }

                                    @Override
                                    public void error() {
                                        ToastUtils.showToastCenter("改价提交失败", 14);
                                    }
                                });
                                bargainDialog.dismiss();
                            }
                        }
                    });
                }
            });
            // The share click is passed out with the view and this row's data. Nothing happens if
            // no listener has been set.
            View shareView = holder.getView(R.id.tv_mysell_item_share);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemChildClickListener != null) {
                        mOnItemChildClickListener.onClick(shareView, data);
                    }
                }
            });

        } else if (data.getStatus() == 4) {
            // A closed listing hides the stats, the actions and both dividers, and shows "已关闭"
            // with the off icon.
            holder.getView(R.id.ll_mysell_item_info).setVisibility(View.GONE);
            holder.getView(R.id.tv_mysell_item_deal_info).setVisibility(View.GONE);
            holder.getView(R.id.tv_mysell_item_priceinfo).setVisibility(View.GONE);
            holder.getView(R.id.ll_mysell_item_shareandprice).setVisibility(View.GONE);
            holder.getView(R.id.v_mysell_item_2).setVisibility(View.GONE);
            holder.getView(R.id.v_mysell_item_1).setVisibility(View.GONE);
            holder.getView(R.id.tv_mysell_item_off).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_mysell_item_off, "已关闭");
            holder.getView(R.id.iv_mysell_item_state).setVisibility(View.VISIBLE);
            ((ImageView) holder.getView(R.id.iv_mysell_item_state)).setImageResource(R.mipmap.icon_info_off);
        } else if (data.getStatus() == 3) {
            // A completed deal shows the deal line and the deal icon, keeps divider
            // v_mysell_item_1, and hides the stats and actions.
            holder.getView(R.id.ll_mysell_item_info).setVisibility(View.GONE);
            holder.getView(R.id.iv_mysell_item_state).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_mysell_item_deal_info).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_mysell_item_priceinfo).setVisibility(View.GONE);
            holder.getView(R.id.ll_mysell_item_shareandprice).setVisibility(View.GONE);
            holder.getView(R.id.v_mysell_item_2).setVisibility(View.GONE);
            holder.getView(R.id.v_mysell_item_1).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_mysell_item_off).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_mysell_item_off, "已成交");
            ((ImageView) holder.getView(R.id.iv_mysell_item_state)).setImageResource(R.mipmap.icon_deal);
            // A tab separates the date from the amount. A closedPrice of 80000 shows as "8.0万元",
            // dated in year/month/day form.
            holder.setText(R.id.tv_mysell_item_deal_info, "成交日期：" + Utils.timeStampToDate(data.getStatusTime() + "", "yyyy/MM/dd") + "\t成交金额：" + data.getClosedPrice() / 10000.0 + "万元");
        }
        // Runs for every status, including status 1, whose main block is hidden.
        holder.setText(R.id.tv_mysell_item_title, data.getOneTitle());
        holder.setImage(R.id.iv_mysell_item_img, data.getIndexPhoto());
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_mysell_rv;
    }

    /**
     * Callback for clicks on views inside a row. In convert only the share view reports through
     * it.
     */
    public interface OnItemChildClickListener {
        void onClick(View view, MySellData data);
    }

    /**
     * Null until setmOnItemChildClickListener is called. The share click checks for null before
     * using it.
     */
    private OnItemChildClickListener mOnItemChildClickListener;

    public void setmOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }
}
