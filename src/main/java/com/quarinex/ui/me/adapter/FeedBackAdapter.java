/*
 * Shows feedback messages as two kinds of text rows, with an optional header view at position 0.
 * getItemViewType maps each message's state to a row type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills its single text view. mHeadNum is the offset between
 * adapter positions and list indexes, and every list lookup and insert notification uses it.
 */
package com.quarinex.ui.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.data.FeedBackDataDetail;

import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FeedBackDataDetail> mDatas;
    private LayoutInflater mLayoutInflater;
    private Context context;
    private View mHeaderView;
    /**
     * Grows by one on each setHeaderView call. With one header, position 2 reads mDatas.get(1).
     */
    private int mHeadNum = 0;

    // 构造适配器的构造方法，参数传入 Context 和 显示的对象集合
    public FeedBackAdapter(Context c, List<FeedBackDataDetail> datas) {
        mDatas = datas;
        context = c;
        // 获得 LayoutInflater
        mLayoutInflater = LayoutInflater.from(context);
    }

    //一个枚举类,表明什么类型的item需要显示
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2,
        ITEM3
    }


    // 在 RecyclerView 需要显示新的 item 时被调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are the enum ordinals 0, 1 and 2. Type 2 wraps mHeaderView, so a header must
        // be set before position 0 is created as one.
        if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
            return new Item1ViewHolder(mLayoutInflater.inflate(R.layout.item_fb_rv, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM2.ordinal()) {
            return new Item2ViewHolder(mLayoutInflater.inflate(R.layout.item_fb_rv2, parent, false));
        } else {
            //头部
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }

    }

    // 绑定对应 position 的数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder matches neither class and is left unbound.
        if (holder instanceof Item1ViewHolder) {
            // 显示对应 position 的项目
            ((Item1ViewHolder) holder).mTextView.setText(mDatas.get(position - mHeadNum).getContent());
        } else if (holder instanceof Item2ViewHolder) {
            // 显示对应 position 的项目
            ((Item2ViewHolder) holder).mTextView.setText(mDatas.get(position - mHeadNum).getContent());
        }
    }

    // getItemViewType（int position）的作用就是
    // 根据position或者其他条件来判断应该使用哪个ViewHolder
    @Override
    public int getItemViewType(int position) {
        // State "1" selects the ITEM1 layout and any other value selects ITEM2. getState must not
        // return null, or equals throws.
        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE.ITEM3.ordinal();
        }
        //状态为1用ITEM1,其余用ITEM2
        return !mDatas.get(position - mHeadNum).getState().equals("1") ?
                ITEM_TYPE.ITEM2.ordinal() : ITEM_TYPE.ITEM1.ordinal();
    }

    // 返回每个列表项的数量
    @Override
    public int getItemCount() {
        // A null list still counts the header row.
        if (mDatas == null) {
            return 0 + mHeadNum;
        } else {
            return mDatas.size() + mHeadNum;
        }
    }

    // 对应 Item1 的 ViewHolder（RecyclerView.ViewHolder 的子类）
    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        // ViewHolder 构造函数
        public Item1ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_fb_item_content1);
        }
    }

    // 对应 Item2 的 ViewHolder
    public static class Item2ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        // ViewHolder 构造函数
        public Item2ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_fb_item_content2);
        }
    }

    //显示头部
    public void setHeaderView(View headerView) {
        // Announces the header at position 0 so that existing rows shift down by one.
        mHeaderView = headerView;
        ++mHeadNum;
        notifyItemInserted(0);
    }

    /**
     * Call after appending one item to the list. It announces the last row, size - 1 + mHeadNum.
     * For example, with a header and 3 items, index 3 is reported.
     */
    public void mynotifyItem() {
        int size = mDatas.size();
        notifyItemInserted(size - 1 + mHeadNum);
    }

}
