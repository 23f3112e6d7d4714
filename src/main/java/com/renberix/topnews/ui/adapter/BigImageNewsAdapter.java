/*
 * Binds YSNews items into the shared ys_item_news row layout as large-image cards. On each bind,
 * convert applies the theme and then calls hideAllViews to switch off every optional block and
 * badge. It then turns on only the big-image block, loaded with the first URL, fills the text
 * fields, and shows each badge whose flag is "1". Recycled rows rely on this hide-first order to
 * drop the state of the item they showed before.
 */
package com.renberix.topnews.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renberix.topnews.R;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.theme.colorUi.util.ThemeUtils;

import java.util.List;

/**
 * 大图新闻 适配器
 */

public class BigImageNewsAdapter extends BaseQuickAdapter<YSNews, BaseViewHolder> {

    public BigImageNewsAdapter(List<YSNews> data) {
        super(R.layout.ys_item_news, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final YSNews news) {
        ThemeUtils.changeTheme(holder.convertView,mContext.getTheme());
        // This must run before any view is shown, because the badge checks below only ever switch
        // views on. Without this reset, a recycled row would keep the badges of its previous item.
        hideAllViews(holder);
        holder.getView(R.id.ll_card_background).setBackgroundResource(R.drawable.card_background);
        holder.getView(R.id.v_divider_top).setVisibility(View.GONE);
        holder.getView(R.id.v_divider_bottom2).setVisibility(View.VISIBLE);
        // Only the first URL is used. centerCrop fills the frame, the placeholder shows while the
        // image loads, and dontAnimate makes the image appear without a fade.
        Glide.with(mContext).load(news.urlLists.get(0)).
                centerCrop()
                .placeholder(R.drawable.loading_webp)
                .dontAnimate()
                .into((ImageView) holder.getView(R.id.ivBigImg));
        holder.setVisible(R.id.rlBigImg, true);

        holder.setText(R.id.tvTitle, news.title)
                .setText(R.id.tvAuthorName, news.article_origin)
                .setText(R.id.tvCommentCount, news.now_view_count + "阅读")
                .setText(R.id.tvTime, news.publish_time);
        // Flags are strings, and only an exact "1" shows a badge. A null flag, "0" or any other
        // value leaves the badge hidden by hideAllViews.
        if (news.isCommend != null && news.isCommend.equals("1")) {
            holder.setVisible(R.id.iv_small_tint_recommend, true);
        }
        if (news.is_hot != null && news.is_hot.equals("1")) {
            holder.setVisible(R.id.iv_small_tint_hot, true);
        }
        if (news.is_new != null && news.is_new.equals("1")) {
            holder.setVisible(R.id.iv_small_tint_new, true);
        }
        if (news.is_special != null && news.is_special.equals("1")) {
            holder.setVisible(R.id.iv_small_tint_zhuan, true);
        }
    }

    /**
     * Resets the image blocks and all four badges for each bind.
     */
    private void hideAllViews(BaseViewHolder holder) {
        holder.setVisible(R.id.viewFill, false)
                .setVisible(R.id.llCenterImg, false)
                .setVisible(R.id.rlBigImg, false)
                .setVisible(R.id.llVideo, false)
                .setVisible(R.id.rlRightImg, false)
                .setVisible(R.id.iv_small_tint_hot, false)
                .setVisible(R.id.iv_small_tint_new, false)
                .setVisible(R.id.iv_small_tint_zhuan, false)
                .setVisible(R.id.iv_small_tint_recommend, false);
    }
}
