/*
 * Shows a row of channel tabs and reports taps to an OnCoverTabSelectListener. Binding reads each
 * channel's select flag to pick a highlighted or normal look and records the highlighted row in
 * selectItem. A tap hands the listener the tapped position and the last recorded selectItem. The
 * adapter never changes any channel's select flag itself, so other tabs change their look only
 * after the data is changed and rebound.
 */
package com.renberix.topnews.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renberix.topnews.R;
import com.renberix.topnews.model.channel.YSChannel;

import java.util.List;

public class CoverChannelAdapter extends BaseQuickAdapter<YSChannel, BaseViewHolder> {

    /**
     * Holds the position of the last bound channel whose select flag is set, and starts at 0. It
     * changes only during binding, so it keeps its old value until a selected row is bound.
     */
    private int selectItem = 0;
    private OnCoverTabSelectListener onTabSelectListener;

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public CoverChannelAdapter(List<YSChannel> data) {
            super(R.layout.item_cover_channel, data);
    }

    public CoverChannelAdapter.OnCoverTabSelectListener getOnTabSelectListener() {
        return onTabSelectListener;
    }

    public void setOnTabSelectListener(CoverChannelAdapter.OnCoverTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, YSChannel item) {
        helper.setText(R.id.tv_name, item.category_name);
        if (item.select) {
            // The position is read from the holder at bind time, so selectItem follows the row's
            // current place in the list.
            selectItem = helper.getAdapterPosition();
            helper.setBackgroundRes(R.id.tv_name, R.drawable.ys_yuanjiao_rectangle_press);
            helper.setTextColor(R.id.tv_name, Color.parseColor("#FFFFFF"));
        } else {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#333333"));
            helper.setBackgroundRes(R.id.tv_name, R.drawable.ys_yuanjiao_rectangle_normal);
        }
        // The tapped tab gets the pressed background at once, but its text color stays unchanged
        // until the row is bound again.
        helper.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中状态
                helper.setBackgroundRes(R.id.tv_name, R.drawable.ys_yuanjiao_rectangle_press);
                if (onTabSelectListener != null) {
                    // For example, if the tab at 2 was highlighted and the tab at 4 is tapped, the
                    // listener receives (4, 2) and can tell the old tab from the new one.
                    onTabSelectListener.onCoverTabSelect(helper.getAdapterPosition(), selectItem);
                }
            }
        });
    }

    public interface OnCoverTabSelectListener {
        void onCoverTabSelect(int newPosition, int selectItem);
    }
}
