/*
 * Gives the handler the row position, the clicked view and its holder at once.
 */
package com.renberix.topnews.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row click of a plain RecyclerView adapter.
 */
public interface OnItemClickListener {

    void onItemClick(int position, View view, RecyclerView.ViewHolder holder);
}
