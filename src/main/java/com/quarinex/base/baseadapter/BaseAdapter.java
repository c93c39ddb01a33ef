/*
 * Wraps a caller-owned list in a RecyclerView adapter that adds non-data rows around it.
 * getItemCount and getItemViewType derive the row layout from three things: whether a header view
 * is set, mShowNoNetWork, and hasFooter(). onBindViewHolder then moves the current header,
 * no-network or footer view into a per-row FrameLayout. Setters that can change the row layout end
 * in refresh(), which recomputes mShowNoNetWork before a full notify; appends and removals send
 * finer notifications when the layout keeps its shape. Load-more requests come from the scroll
 * listener added to each attached RecyclerView and from a tap on the failed view.
 */
package com.quarinex.base.baseadapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarinex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with an optional header, a load-more footer (loading / failed / end view)
 * and a no-network view shown instead of an empty list while the network is off.
 * <p>
 * Positions: header (0 or 1 row), then the data rows (or the single no-network row), then the
 * footer row when load-more is open and the no-network row is not shown. The adapter works on
 * the caller's own list instance.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The type values only need to differ from each other; every non-zero type gets a container
     * holder and, in a grid, a full-width span.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 100001;
    private static final int TYPE_FOOTER = 100002;
    private static final int TYPE_NO_NETWORK = 100003;

    protected Context mContext;
    /**
     * The same instance the caller passed, so changes made to it from outside show only after a
     * notify or refresh.
     */
    private final List<T> mDataList;
    private final boolean mOpenLoadMore;

    private View mHeaderView;
    private View mNoNetWorkView;
    /**
     * True only while the list is empty, a no-network view is set and the network check fails;
     * only refresh() recomputes it.
     */
    private boolean mShowNoNetWork;
    private View mLoadingView;
    /**
     * The view the footer shows now: the loading, failed or end view.
     */
    private View mFooterView;

    private OnItemClickListeners<T> mItemClickListener;
    private OnLoadMoreListener mLoadMoreListener;

    /**
     * Asks for more only when scrolling stops with the last adapter position in view and the
     * footer showing the loading view, so the failed and end views do not trigger a request by
     * scrolling.
     */
    private final RecyclerView.OnScrollListener mLoadMoreScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The mFooterView != null check is needed because mLoadingView may also be null, and
            // null == null would pass. GridLayoutManager extends LinearLayoutManager, so grids
            // pass the instanceof check. Example: a header, 5 items and a footer give
            // getItemCount() 7, so the footer is position 6.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mLoadMoreListener != null
                    && hasFooter() && mFooterView != null && mFooterView == mLoadingView
                    && layoutManager instanceof LinearLayoutManager
                    && findLastVisibleItemPosition((LinearLayoutManager) layoutManager) == getItemCount() - 1) {
                mLoadMoreListener.onLoadMore(false);
            }
        }
    };

    /**
     * @param datas          the list the adapter shows and changes; null starts with an own empty list
     * @param isOpenLoadMore whether the list has a load-more footer
     */
    public BaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        mContext = context;
        mDataList = datas == null ? new ArrayList<T>() : datas;
        mOpenLoadMore = isOpenLoadMore;
    }

    protected abstract void convert(ViewHolder holder, T data);

    protected abstract int getItemLayoutId();

    @Override
    public int getItemCount() {
        // Example: a header, 5 items and load-more open give 1 + 5 + 1 = 7. With an empty list and
        // the no-network row showing, the result is 1 + 1 + 0 = 2, because the footer is dropped.
        return getHeaderCount() + (mShowNoNetWork ? 1 : mDataList.size()) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        if (mShowNoNetWork) {
            return TYPE_NO_NETWORK;
        }
        // Positions past the data rows can only be the footer, since getItemCount adds at most one
        // row after them.
        return position - getHeaderCount() < mDataList.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_ITEM) {
            // Header, footer and no-network rows are containers; the current view is moved into
            // the container when it is bound.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return ViewHolder.create(container);
        }
        final ViewHolder holder = ViewHolder.create(mContext, getItemLayoutId(), parent);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is computed at click time from getAdapterPosition(), so it follows
                // inserts and removals. NO_POSITION (-1) during a pending layout gives a negative
                // index, which the check below drops.
                int index = holder.getAdapterPosition() - getHeaderCount();
                if (mItemClickListener != null && index >= 0 && index < mDataList.size()) {
                    mItemClickListener.onItemClick(holder, mDataList.get(index), index);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type rather than recomputing it from position, so a
        // container holder is filled with a view and only item holders reach convert().
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                putInto((ViewGroup) holder.itemView, mHeaderView);
                break;
            case TYPE_NO_NETWORK:
                putInto((ViewGroup) holder.itemView, mNoNetWorkView);
                break;
            case TYPE_FOOTER:
                putInto((ViewGroup) holder.itemView, mFooterView);
                break;
            default:
                // Data rows are offset by the header count, so position 1 with a header binds
                // mDataList.get(0).
                convert((ViewHolder) holder, mDataList.get(position - getHeaderCount()));
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only if the layout manager is already set when the adapter
        // is attached; it makes every non-item row span the full width.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }
        // The listener is added to each RecyclerView this adapter attaches to, and
        // onDetachedFromRecyclerView removes it again.
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(mLoadMoreScrollListener);
    }

    public void setOnItemClickListener(OnItemClickListeners<T> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        refresh();
    }

    public void setNoNetWorkView(View noNetWorkView) {
        mNoNetWorkView = noNetWorkView;
        refresh();
    }

    public void setLoadingView(int layoutId) {
        setLoadingView(inflateFooter(layoutId));
    }

    /**
     * Sets the loading view and shows it in the footer; scrolling to the end then asks for more.
     */
    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
        showFooter(loadingView);
    }

    /**
     * Shows the failed view; a tap on it shows the loading view and calls onLoadMore(true).
     */
    public void setLoadFailedView(int layoutId) {
        View view = inflateFooter(layoutId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no loading view was set, this shows null, and the footer container is left
                // empty.
                showFooter(mLoadingView);
                if (mLoadMoreListener != null) {
                    // The argument is true here and false from the scroll listener.
                    mLoadMoreListener.onLoadMore(true);
                }
            }
        });
        showFooter(view);
    }

    public void setLoadEndView(int layoutId) {
        showFooter(inflateFooter(layoutId));
    }

    public void setLoadEndView(View loadEndView) {
        showFooter(loadEndView);
    }

    /**
     * Replaces the contents of the backing list (safe with the backing list itself).
     */
    public void setNewData(List<T> datas) {
        // The copy is taken before clear() because datas may be mDataList itself, for example the
        // list from getDatas(), and clear() would empty it before addAll().
        List<T> copy = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        mDataList.clear();
        mDataList.addAll(copy);
        refresh();
    }

    public void setData(List<T> datas) {
        setNewData(datas);
    }

    public void setLoadMoreData(List<T> datas) {
        // Computed before addAll, and datas must not be null. With a header and 5 items, start is
        // 6, so 3 new items take positions 6 to 8 and push the footer to 9.
        int start = getHeaderCount() + mDataList.size();
        boolean showedNoNetWork = mShowNoNetWork;
        mDataList.addAll(datas);
        // Leaving the no-network state swaps that row for data rows and a footer, which a range
        // insert cannot describe, so a full refresh recomputes the flag.
        if (showedNoNetWork) {
            refresh();
        } else {
            notifyItemRangeInserted(start, datas.size());
        }
    }

    public List<T> getDatas() {
        // Returns the backing list itself; changes made through it need a notify afterwards.
        return mDataList;
    }

    public int getDataSize() {
        return mDataList.size();
    }

    public void removeData(T data) {
        // indexOf uses equals(), so the first equal element is removed; an element not in the list
        // changes nothing.
        int index = mDataList.indexOf(data);
        if (index < 0) {
            return;
        }
        mDataList.remove(index);
        // An emptied list may now need the no-network row, and only refresh() decides that.
        if (mDataList.isEmpty() && mNoNetWorkView != null) {
            refresh();
        } else {
            notifyItemRemoved(index + getHeaderCount());
        }
    }

    /**
     * Public and overridable; the scroll listener uses it to find the last visible position.
     */
    public int findLastVisibleItemPosition(LinearLayoutManager layoutManager) {
        return layoutManager.findLastVisibleItemPosition();
    }

    private int getHeaderCount() {
        return mHeaderView != null ? 1 : 0;
    }

    private boolean hasFooter() {
        // The footer is hidden while the no-network row stands in for the list.
        return mOpenLoadMore && !mShowNoNetWork;
    }

    /**
     * Inflated footers carry FrameLayout.LayoutParams, which putInto() keeps when it adds them to
     * the FrameLayout container.
     */
    private View inflateFooter(int layoutId) {
        // A throwaway parent keeps the layout params of the layout's root.
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    private void showFooter(View footerView) {
        mFooterView = footerView;
        refresh();
    }

    private void refresh() {
        // Utils.isOpenNetwork() is read only here, so the no-network row appears or disappears
        // only when a setter or data change calls refresh().
        mShowNoNetWork = mNoNetWorkView != null && mDataList.isEmpty() && !Utils.isOpenNetwork();
        notifyDataSetChanged();
    }

    private static void putInto(ViewGroup container, View view) {
        // Returns early when the view already sits in this container, so rebinding does not detach
        // and re-add it.
        if (view != null && view.getParent() == container) {
            return;
        }
        container.removeAllViews();
        if (view == null) {
            return;
        }
        // A View can have only one parent, so it is taken out of a previous holder's container
        // before being added here.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // These defaults apply only to views that never got layout params, such as views built
            // in code.
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        container.addView(view, params);
    }
}
