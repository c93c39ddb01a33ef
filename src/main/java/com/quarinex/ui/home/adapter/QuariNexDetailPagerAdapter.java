/*
 * Feeds a ViewPager from a list of URL strings, building one ImageView per page on demand and
 * removing it when the pager discards that page. The list is held by reference and grows through
 * addData. getCount reads its current size, so the pager only learns of additions after
 * notifyDataSetChanged.
 */
package com.quarinex.ui.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinex.R;
import com.quarinex.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Machine detail photo pager: one page per image URL.
 */
public class QuariNexDetailPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final ArrayList<String> mImgUrls;

    public QuariNexDetailPagerAdapter(Context context, ArrayList<String> imgUrls) {
        mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing; a non-null
        // list is kept as is, so the caller's later edits to it change the pages too.
        mImgUrls = imgUrls == null ? new ArrayList<String>() : imgUrls;
    }

    /**
     * Appends the URLs; call notifyDataSetChanged() afterwards.
     */
    public void addData(ArrayList<String> urls) {
        // ArrayList.addAll throws NullPointerException on a null argument.
        mImgUrls.addAll(urls);
    }

    @Override
    public int getCount() {
        return mImgUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the ImageView itself as the page key, and
        // destroyItem removes that same view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(mContext, mImgUrls.get(position), imageView, R.mipmap.icon_default_fail_detal2);
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
