/*
 * Lists cities in item_select_citylist rows and shows a letter header on a row only when its
 * first-letter key differs from the previous entry's. This gives alphabetical group headers,
 * provided the list is ordered by that key.
 */
package com.quarinex.ui.home.adapter;

import android.content.Context;
import android.view.View;

import com.quarinex.R;
import com.quarinex.base.baseadapter.BaseAdapter;
import com.quarinex.base.baseadapter.ViewHolder;
import com.quarinex.data.CityData;

import java.util.List;

/**
 * Description: 选择城市适配器
 */

public class SelectCityAdapter extends BaseAdapter<CityData> {

    /**
     * Holds the list passed to the constructor so convert can look up each item's predecessor.
     */
    private List<CityData> list;

    public SelectCityAdapter(Context context, List<CityData> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);

        list = datas;
    }

    @Override
    protected void convert(ViewHolder holder, CityData data) {
        holder.setText(R.id.tv_city_name, data.getCityName());

        // indexOf returns the first element equal to data, so duplicate equal entries all resolve
        // to the first one's position.
        int pos = list.indexOf(data);

        // 首字母与上一项不同时显示分组字母
        String currentStr = data.getCityFirstWord();
        String previewStr;
        if (pos - 1 >= 0) {
            previewStr = list.get(pos - 1).getCityFirstWord();
        } else {
            // The first row compares against " ", so it shows its header unless its own key is
            // also " ".
            previewStr = " ";
        }
        if (!previewStr.equals(currentStr)) {
            holder.getView(R.id.tv_alpha).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_alpha, currentStr);
        } else {
            holder.getView(R.id.tv_alpha).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_select_citylist;
    }
}
