/*
 * Binds machine rows for a bargaining list and runs the offer dialog that each row opens. convert
 * sets row visibility by machine status, shows prices stored in yuan as 万 by dividing by 10000,
 * and wires the add-price button to showDialog. showDialog copies the row's boss price and average
 * bargain into adapter fields, which the OK handler and the text watcher then compare with the
 * typed offer. The watcher sets mSuperOldPrice as the user types, and OK reads it before any
 * network call. Accepted offers go to BargainModelImpl.addPrice and open a prompt dialog.
 */
package com.quarinex.ui.me.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.baseadapter.BaseAdapter;
import com.quarinex.data.BargainData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.impl.BargainModelImpl;
import com.quarinex.utils.ResourceUtil;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;
import com.quarinex.weiget.BargainDialog;
import com.quarinex.weiget.CustomDialog;

import java.util.List;

public class BargainAdapter extends BaseAdapter<BargainData> {
    /**
     * Lets only the first status-3 row bound by this adapter show the tv_bargain_already header.
     * Nothing in this class sets it back to true, so every later status-3 bind, including a rebind
     * of that same row, hides the header.
     */
    private boolean mIsFrist = true;
    private CustomDialog mCustomDialog;
    /**
     * These values belong to whichever dialog was opened last: showDialog overwrites the two
     * prices, and the open dialog's OK handler and watcher read them.
     */
    private int mPrePrice = 0;//老板出价(元)
    private int mAvgBargain = 0;//大家平均砍价(元)
    private float mMyPrice = 0;//我砍的价格
    /**
     * Set by the text watcher when the typed offer exceeds mPrePrice, and read by the OK handler
     * to ignore the tap. showDialog does not reset it, so a new dialog starts with the value the
     * previous one left until its text changes.
     */
    private boolean mSuperOldPrice;//是超过最高砍掉的价格

    public BargainAdapter(Context context, List<BargainData> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_bargain_rv_1;
    }

    @Override
    protected void convert(com.quarinex.base.baseadapter.ViewHolder holder, final BargainData data) {
        // Status 3 hides the add-price controls and greys the price text. Status 2 shows them,
        // the price colour and no header again. Other statuses leave whatever a recycled holder
        // last had.
        if (data.getMachineDto().getStatus() == 3) {
            if (mIsFrist) {
                mIsFrist = false;
                holder.getView(R.id.tv_bargain_already).setVisibility(View.VISIBLE);
            } else
                holder.getView(R.id.tv_bargain_already).setVisibility(View.GONE);

            holder.getView(R.id.v_bargain_item_2).setVisibility(View.GONE);
            holder.getView(R.id.ll_baragain_item).setVisibility(View.GONE);
            holder.getView(R.id.tv_baragain_item_off).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_bargain_itme_myvalue)).setTextColor(ResourceUtil.resToColor(mContext, R.color.common_front));
            ((TextView) holder.getView(R.id.tv_bargain_itme_myvalue_unit1)).setTextColor(ResourceUtil.resToColor(mContext, R.color.common_front));
        } else if (data.getMachineDto().getStatus() == 2) {
            holder.getView(R.id.v_bargain_item_2).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_baragain_item).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_baragain_item_off).setVisibility(View.GONE);
            holder.getView(R.id.tv_bargain_already).setVisibility(View.GONE);
            ((TextView) holder.getView(R.id.tv_bargain_itme_myvalue)).setTextColor(ResourceUtil.resToColor(mContext, R.color.colorAccent));
            ((TextView) holder.getView(R.id.tv_bargain_itme_myvalue_unit1)).setTextColor(ResourceUtil.resToColor(mContext, R.color.colorAccent));
        }

        //0 非重点 1 有刀库 2无刀库
        TextView tvhave = (TextView) holder.getView(R.id.tv_bargain_itme_haveorno1);
        // The tag is shown first, because a recycled row may have hidden it; a value of 0 hides it.
        tvhave.setVisibility(View.VISIBLE);
        if (data.getMachineDto().getHaveToolMagazine() == 0)
            tvhave.setVisibility(View.INVISIBLE);
        else if (data.getMachineDto().getHaveToolMagazine() == 1) {
            tvhave.setText("有刀库");
        } else
            tvhave.setText("无刀库");

        holder.setImage(R.id.iv_bargain_item_icon, data.getMachineDto().getIndexPhoto());
        // Prices arrive in yuan and are shown in 万 as a double; for example 125000 becomes "12.5"
        // and 80000 becomes "8.0".
        holder.setText(R.id.tv_bargain_itme_myvalue, data.getMyprice() / 10000.0 + "");
        holder.setText(R.id.tv_bargain_itme_bossvalue, data.getMachineDto().getPrePrice() / 10000.0 + "");
        holder.setText(R.id.tv_bargain_item_title, data.getMachineDto().getOneTitle());
        holder.setText(R.id.tv_bargain_itme_time1, Utils.timeStampToDate(data.getMachineDto().getYear() + "", "yyyy年MM月"));
        holder.setText(R.id.tv_baragain_item_num, data.getBargainNum() + "人已出价");
        // A new listener replaces the old one on each bind, so a recycled holder opens the dialog
        // for the data bound now.
        holder.getView(R.id.tv_baragain_addprice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(data);
            }
        });
    }

    private void showDialog(final BargainData data) {
        final BargainModelImpl model = new BargainModelImpl();
        //老板出价(元)
        mPrePrice = data.getMachineDto().getPrePrice();
        //大家平均砍价(元)
        mAvgBargain = data.getMachineDto().getAvgBargain();

        final BargainDialog bargainDialog = new BargainDialog(mContext);

        // Both labels show yuan values in 万 with the str_buy_hint_wan string appended; for example
        // 150000 shows as "15.0" followed by that string.
        bargainDialog.setmTvAvgValue(mAvgBargain / 10000.0 + UIUtils.getString(R.string.str_buy_hint_wan));
        bargainDialog.setmTvBossValue(mPrePrice / 10000.0 + UIUtils.getString(R.string.str_buy_hint_wan));

        bargainDialog.getCancal().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bargainDialog.dismiss();
            }
        });

        bargainDialog.getOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh prompt dialog is built on every OK tap, before any check. It is shown
                // only on the paths below that close the bargain dialog, and its own button just
                // dismisses it.
                mCustomDialog = new CustomDialog(mContext);
                mCustomDialog.setmTvTitle(UIUtils.getString(R.string.str_mtd_submit_success));
                mCustomDialog.getmTvTitle().setTextColor(ResourceUtil.resToColor(mContext, R.color.theme_bg));
                mCustomDialog.setmTvContent(UIUtils.getString(R.string.str_mtd_hint_natice));
                mCustomDialog.setOnClickListening(new CustomDialog.OnClickListening() {
                    @Override
                    public void onClick() {
                        mCustomDialog.dismiss();
                    }
                });

                // Empty input only shows a toast and leaves the dialog open.
                if (bargainDialog.getEdtValue() == null || "".equals(bargainDialog.getEdtValue())) {
                    ToastUtils.showToast(UIUtils.getString(R.string.str_mtd_input_heart_price));
                    return;
                }
                if (bargainDialog.getEdtValue().trim().endsWith(".")) {
                    ToastUtils.showToast("请输入正确的价格");
                    return;
                }
                // When the watcher has flagged an offer above the boss price, the tap does
                // nothing; the grey button and the warning view are the only feedback.
                if (mSuperOldPrice) {
                    return;
                }
                // 用户输入的砍价(万)换算成元,再与平均砍价和老板出价比较
                float value = Float.valueOf(bargainDialog.getEdtValue()) * 10000;
                mMyPrice = value;
                // Offers are compared in yuan. Take boss price 200000 and average 150000, with the
                // average row hidden at first. Typing 12 gives 120000, which is below the average,
                // so the next branch reveals the row and a warning title and keeps the dialog
                // open; a second tap then takes this branch and submits. Typing 18 gives 180000,
                // and 20 gives 200000, which equals the boss price; the later branch submits both.
                if ((bargainDialog.getAvg().getVisibility() == View.VISIBLE)
                        && (value < mPrePrice)) {
                    // The offer is sent as whole yuan, rounded, so 1.06 is sent as 10600. The success
                    // dialog shows at once; a failure closes it and says so.
                    model.addPrice(data.getMachineId() + "", Math.round(mMyPrice) + "", new HttpNet.HttpCallBack() {
                        // Success needs no handling, because the prompt dialog is already shown as
                        // soon as the request is sent.
                        @Override
                        public void success(Object t) {

                        }

                        @Override
                        public void error() {
                            mCustomDialog.dismiss();
                            ToastUtils.showToast("提交失败");
                        }
                    });
                    bargainDialog.dismiss();
                    mCustomDialog.show();
                } else if (value < mAvgBargain) {
                    // The bargain dialog stays open. With the average row now visible, the first
                    // branch accepts an offer below the boss price on the next tap.
                    bargainDialog.getAvg().setVisibility(View.VISIBLE);
                    bargainDialog.getAvgValue().setVisibility(View.VISIBLE);
                    bargainDialog.getmTvTitle().setText(UIUtils.getString(R.string.str_mtd_high_price));
                } else if (value <= mPrePrice) {
                    // Offers from the average up to and including the boss price are sent at once,
                    // rounded to whole yuan.
                    model.addPrice(data.getMachineId() + "", Math.round(mMyPrice) + "", new HttpNet.HttpCallBack() {
                        @Override
                        public void success(Object t) {

                        }

                        @Override
                        public void error() {
                            mCustomDialog.dismiss();
                            ToastUtils.showToast("提交失败");
                        }
                    });
                    bargainDialog.dismiss();
                    mCustomDialog.show();
                } else {
                    // An offer above the boss price that the flag did not block shows the prompt
                    // dialog and closes the bargain dialog without calling addPrice.
                    mCustomDialog.show();
                    bargainDialog.dismiss();
                }
            }
        });

        bargainDialog.getEdtInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit. Empty text, or text ending in a dot, leaves the flag and the
            // button colour as they were. Other text is read as 万 and scaled to yuan, so 2.5
            // becomes 25000, and then compared with mPrePrice.
            @Override
            public void afterTextChanged(Editable s) {

                //不为空时
                if (!Utils.stringisNull(s.toString()) && !s.toString().trim().endsWith(".")) {
                    //获得我砍掉的价钱
                    float mMyOutOldPrice = Float.valueOf(s.toString()) * 10000;
                    //超过老板出价时禁用确定
                    if (mMyOutOldPrice > mPrePrice) {
                        mSuperOldPrice = true;
                        // Only the colour changes. The button stays clickable, and the OK handler
                        // returns early while the flag is set.
                        bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.line_or_helptext));
                        bargainDialog.getSuperOldPrice().setVisibility(View.VISIBLE);
                    } else {
                        mSuperOldPrice = false;
                        bargainDialog.getOk().setBackgroundColor(UIUtils.getColor(R.color.theme_bg));
                        bargainDialog.getSuperOldPrice().setVisibility(View.GONE);
                    }
                }
            }

        });
        bargainDialog.show();
    }
}
