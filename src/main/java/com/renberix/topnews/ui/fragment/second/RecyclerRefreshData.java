/*
 * Carries the three things a list refresh needs as one event object: the newly loaded items, the
 * list the adapter shows, and that adapter. SijiFragment.showPopuWindow reads all three and hands
 * them to ListRefreshHelper.
 */
package com.renberix.topnews.ui.fragment.second;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//需要界面刷新的数据
public class RecyclerRefreshData<T> {
    private List<T> newDatas;
    private List<T> oldDatas;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;

    public List<T> getNewDatas() {
        return newDatas;
    }

    public void setNewDatas(List<T> newDatas) {
        this.newDatas = newDatas;
    }

    public List<T> getOldDatas() {
        return oldDatas;
    }

    public void setOldDatas(List<T> oldDatas) {
        this.oldDatas = oldDatas;
    }

    public BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseQuickAdapter<T, BaseViewHolder> adapter) {
        this.adapter = adapter;
    }
}
