/*
 * Binds YSNews search results into the ys_item_news_search row layout. On each bind, convert
 * themes the row and sets the ll_recommend block from the attention list. It then resets the image
 * blocks and badges, picks an image layout from the number of URLs, fills the text fields and sets
 * the hot badge. The list has no branching on news type; the URL count alone decides how the row
 * looks.
 */
package com.renberix.topnews.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renberix.topnews.R;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.theme.colorUi.util.ThemeUtils;
import com.renberix.topnews.utils.ImageLoaderUtils;
import com.renberix.topnews.widget.searchmlist.SearchLayoutFragment;

import java.util.List;

/**
 * 搜索列表新闻  适配器
 */

public class SearchNewsAdapter extends BaseQuickAdapter<YSNews, BaseViewHolder> {
    private SearchLayoutFragment.SearchCallback searchListener;

    public SearchNewsAdapter(List<YSNews> data) {
        super(R.layout.ys_item_news_search, data);
    }
    public void setSearchListener(SearchLayoutFragment.SearchCallback searchListener) {
        this.searchListener = searchListener;
    }
    /**
     * Every view whose visibility can change is set on each bind, either explicitly or through
     * hideAllViews. Without that, a recycled row could show the state of another result.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final YSNews news) {
        ThemeUtils.changeTheme(holder.convertView,mContext.getTheme());
        final List<String> datas_attention = news.getDatas_attention();
        // The block is shown for a non-empty list and hidden for a null or empty one. Both
        // branches are needed because hideAllViews does not touch ll_recommend.
        if(datas_attention!=null&&datas_attention.size()>0){
            holder.setVisible(R.id.ll_recommend,true);
        }else {
            holder.setVisible(R.id.ll_recommend,false);
        }
        hideAllViews(holder);
        List<String> urls = news.getUrlLists();
        ImageLoaderUtils.getPauseOnScrollListener();
        // Null or empty urls shows no image at all.
        if (urls != null && urls.size() > 0) {
            // With exactly one URL, the image goes into the centered rlCenterVideo block together
            // with viewFill. With two or more URLs, the row switches to the three-image strip, and
            // any URLs beyond the third are ignored.
            if (urls.size() == 1) {
                Glide.with(mContext).load(urls.get(0))
                        .centerCrop()
                        .placeholder(R.drawable.loading_webp)
                        .dontAnimate()
                        .into((ImageView) holder.getView(R.id.ivVideoimg));
                holder.setVisible(R.id.rlCenterVideo, true)
                        .setVisible(R.id.viewFill, true);
            } else {
                holder.setVisible(R.id.llCenterImg, true);
                // With two URLs the third image gets a null load, which clears a recycled row's old
                // picture and shows the placeholder.
                try {
                    Glide.with(mContext).load(urls.get(0)).
                            centerCrop()
                            .placeholder(R.drawable.loading_webp)
                            .dontAnimate()
                            .into((ImageView) holder.getView(R.id.ivCenterImg1));
                    Glide.with(mContext).load(urls.get(1)).
                            centerCrop()
                            .placeholder(R.drawable.loading_webp)
                            .dontAnimate()
                            .into((ImageView) holder.getView(R.id.ivCenterImg2));
                    Glide.with(mContext).load(urls.size() > 2 ? urls.get(2) : null).
                            centerCrop()
                            .placeholder(R.drawable.loading_webp)
                            .dontAnimate()
                            .into((ImageView) holder.getView(R.id.ivCenterImg3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        holder.setText(R.id.tvTitle, news.title)
                .setText(R.id.tvAuthorName, news.article_origin)
                .setText(R.id.tvCommentCount, news.now_view_count + "阅读")
                .setText(R.id.tvTime, news.publish_time);
        // The hot badge is set in both branches, so a null or non-"1" flag always hides it. The
        // other badges are reset only by hideAllViews and never shown here.
        if (news.is_hot != null && news.is_hot.equals("1")) {
            holder.setVisible(R.id.iv_small_tint_hot,true);
        }else {
            holder.setVisible(R.id.iv_small_tint_hot,false);
        }
    }

    /**
     * Covers the image blocks and three of the badges, but not rlRightImg or the recommend badge.
     */
    private void hideAllViews(BaseViewHolder holder) {
        holder.setVisible(R.id.viewFill, false)
                .setVisible(R.id.llCenterImg, false)
                .setVisible(R.id.rlBigImg, false)
                .setVisible(R.id.llVideo, false)
                .setVisible(R.id.rlCenterVideo, false)
                .setVisible(R.id.iv_small_tint_hot,false)
                .setVisible(R.id.iv_small_tint_new,false)
                .setVisible(R.id.iv_small_tint_zhuan,false);
    }
}
