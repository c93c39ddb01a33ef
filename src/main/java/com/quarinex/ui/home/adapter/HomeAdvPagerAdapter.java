package com.quarinex.ui.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinex.R;
import com.quarinex.data.HomeAdvData;
import com.quarinex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Home ad pager. With two or more ads it pages endlessly: page i shows ad i % size.
 */
public class HomeAdvPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private List<HomeAdvData> mDatas;

    public HomeAdvPagerAdapter(Context context, List<HomeAdvData> datas) {
        mContext = context;
        // A null list becomes an empty one, so getCount and the modulo never see null.
        mDatas = datas == null ? new ArrayList<HomeAdvData>() : datas;
    }

    /**
     * Shows the given list from now on; call notifyDataSetChanged() afterwards.
     */
    public void setDatas(List<HomeAdvData> datas) {
        // Keeps the caller's list itself, so later edits to it show up after
        // notifyDataSetChanged().
        mDatas = datas == null ? new ArrayList<HomeAdvData>() : datas;
    }

    @Override
    public int getCount() {
        // With 0 or 1 ad the pager has exactly that many pages and cannot swipe round. With 2 or
        // more it reports Integer.MAX_VALUE, so swiping never reaches an end.
        return mDatas.size() < 2 ? mDatas.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Wraps the large page index back into the list: with 3 ads, page 7 shows ad 1. This line
        // is never reached with an empty list, because getCount is then 0.
        HomeAdvData data = mDatas.get(position % mDatas.size());
        ImageLoader.load(mContext, data.getAdvPhoto(), imageView, R.mipmap.icon_default_fail_detal2);
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view itself is the page key. isViewFromObject matches it and destroyItem removes it.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt on notifyDataSetChanged(), so new ads replace the old images.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
