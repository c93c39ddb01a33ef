/*
 * Callback that asks for more items, with a boolean that marks whether the call is a reload.
 */
package com.quarinex.base.baseadapter;

public interface OnLoadMoreListener {
    void onLoadMore(boolean isReLoad);
}
