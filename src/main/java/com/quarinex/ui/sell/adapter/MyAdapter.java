/*
 * Backs an ExpandableListView from GuideBean entries, where group i shows entry i's title and its
 * one child shows entry i's content. Group and child rows are inflated once and then reused
 * through convertView. The group's arrow image is picked from isExpanded on every draw, so it
 * follows expand and collapse.
 */
package com.quarinex.ui.sell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.data.SellParentData;

import java.util.List;

/**
 * Seller guide: one group per question (title) with its answer (content) as the only child.
 * Draws its own open / closed arrow, since the list's group indicator is turned off.
 */
public class MyAdapter extends BaseExpandableListAdapter {
    private final List<SellParentData.GuideBean> mDatas;
    private final Context mContext;

    public MyAdapter(List<SellParentData.GuideBean> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, whatever its content holds, so an entry with null or
        // empty content still gets a child row.
        return 1;
    }

    @Override
    public SellParentData.GuideBean getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).getContent();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are just positions, so they are reported as unstable; with one child per group,
        // getChildId is always 0.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sell_guide_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_sell_guide_title)).setText(getGroup(groupPosition).getTitle());
        ((ImageView) convertView.findViewById(R.id.iv_sell_guide_indicator))
                .setImageResource(isExpanded ? R.mipmap.icon_up : R.mipmap.icon_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sell_guide_child, parent, false);
        }
        ((TextView) convertView).setText(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so a tap on the answer text fires no child click.
        return false;
    }
}
