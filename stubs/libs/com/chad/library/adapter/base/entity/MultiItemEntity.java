package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (com.github.CymChad), a small
 * version written from this app's calls: an item that names its view type for
 * BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {
    int getItemType();
}
