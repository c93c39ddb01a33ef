/*
 * Callback for a clicked list item that receives the item's holder, its data and its position.
 */
package com.quarinex.base.baseadapter;

public interface OnItemClickListeners<T> {
    void onItemClick(ViewHolder viewHolder, T item, int pos);
}
