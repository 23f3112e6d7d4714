package com.renberix.topnews.listener;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Adds a single drag callback that receives a BaseViewHolder holder.
 */
public interface StarDragListener extends BaseItemListener {
    void onStarDrag(BaseViewHolder holder);
}
