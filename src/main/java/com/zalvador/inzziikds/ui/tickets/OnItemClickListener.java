/*
 * Callback for a tap on a whole list item, passing that item.
 */
package com.zalvador.inzziikds.ui.tickets;

public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
