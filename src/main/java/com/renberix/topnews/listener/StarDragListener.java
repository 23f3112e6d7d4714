package com.renberix.topnews.listener;

import com.chad.library.adapter.base.d_2;

/**
 * Adds a single drag callback that receives a d_2 holder.
 */
public interface StarDragListener extends BaseItemListener {
    void onStarDrag(d_2 holder);
}
