/*
 * Wraps one row's root view and caches child lookups for the adapter's convert() calls. getView()
 * looks a child up through findViewById once and stores it by id. setText and setImage both go
 * through getView(), and setImage hands the URL to ImageLoader with a fallback drawable.
 */
package com.quarinex.base.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.utils.ImageLoader;

/**
 * RecyclerView holder of {@link BaseAdapter}; looked-up child views are cached by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public static ViewHolder create(Context context, int layoutId, ViewGroup parent) {
        // Inflating against the parent without attaching gives the row layout params generated by
        // that parent, here RecyclerView's.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public static ViewHolder create(View itemView) {
        return new ViewHolder(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A null result is also stored, but get() then returns null again, so lookups of an absent
        // id repeat findViewById.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: a view of another type fails with ClassCastException where the caller
        // assigns it.
        return (V) view;
    }

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    /**
     * Loads a remote image; an empty or unloadable URL shows the default image.
     */
    public void setImage(int viewId, String url) {
        ImageView iv = getView(viewId);
        ImageLoader.load(itemView.getContext(), url, iv, R.mipmap.icon_default_fail_detal2);
    }
}
