/*
 * Renders NewsItem rows in one shared layout whose optional image blocks are switched per item.
 * For each row, convert reapplies the current theme, hides every optional block through
 * hideImageViews, then picks what to show from articleType. An article without images gets a
 * single cover, and an article with images gets a three-slot strip. A gallery gets a big image
 * with a count, and a video gets the cover plus a video marker. Title, source, count and time are
 * filled last for every row, whatever its type.
 */
package com.renberix.topnews.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renberix.topnews.R;
import com.renberix.topnews.model.NewsItem;
import com.renberix.topnews.theme.colorUi.util.ThemeUtils;
import com.renberix.topnews.utils.TimeUtils;

import java.util.List;

public class NewsListAdapter extends BaseQuickAdapter<NewsItem, BaseViewHolder> {

    public NewsListAdapter(List<NewsItem> data) {
        super(R.layout.ys_item_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsItem item) {
        // Reapplied on each bind so a recycled row takes the theme current at bind time.
        ThemeUtils.changeTheme(helper.convertView, mContext.getTheme());

        // Must run before the branches below, which only switch blocks on; without this reset a
        // recycled row would keep the blocks its previous item showed.
        hideImageViews(helper);

        // articleType must not be null, since equals is called on it; a type matching none of the
        // three strings leaves every image block hidden and shows only text.
        if (item.articleType.equals("article")) {
            if (item.imageList == null || item.imageList.size() == 0) {
                // An article with no image list shows the cover in the video area only when
                // coverUrl is non-empty; otherwise the row stays text-only.
                if (!TextUtils.isEmpty(item.coverUrl)) {   //有视频
                    Glide.with(mContext).load(item.coverUrl).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate().into((ImageView) helper.getView(R.id.ivVideoimg));
                    helper.setVisible(R.id.rlCenterVideo, true).setVisible(R.id.viewFill, true);
                }
            } else {    //有图集
                helper.setVisible(R.id.llCenterImg, true);
                // With fewer than three images, the missing ones get a null load, which clears a
                // recycled row's old pictures and shows the placeholder.
                try {
                    Glide.with(mContext).load(item.imageList.get(0).url).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate().into((ImageView) helper.getView(R.id.ivCenterImg1));
                    Glide.with(mContext).load(item.imageList.size() > 1 ? item.imageList.get(1).url : null).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate().into((ImageView) helper.getView(R.id.ivCenterImg2));
                    Glide.with(mContext).load(item.imageList.size() > 2 ? item.imageList.get(2).url : null).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate().into((ImageView) helper.getView(R.id.ivCenterImg3));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (item.articleType.equals("gallery")) { // 图集
            // Unlike the article case, coverUrl is loaded here without an emptiness check, so a
            // gallery with no images still turns on the video area.
            if (item.imageList == null || item.imageList.size() == 0) { // 无图集，有视频
                Glide.with(mContext).load(item.coverUrl).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate().into((ImageView) helper.getView(R.id.ivVideoimg));
                helper.setVisible(R.id.rlCenterVideo, true).setVisible(R.id.viewFill, true);
            } else {  //有图集

                Glide.with(mContext).load(item.imageList.get(0).url).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate().into((ImageView) helper.getView(R.id.ivBigImg));
                // Only the first image is loaded, but the count shows the full list size, e.g.
                // five images give "5图".
                helper.setVisible(R.id.rlBigImg, true).setText(R.id.tvImgCount, item.imageList.size() + "图");
            }
        } else if (item.articleType.equals("video")) {  //有视频
            Glide.with(mContext).load(item.coverUrl).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate().into((ImageView) helper.getView(R.id.ivVideoimg));
            // Video rows reuse the same video area as the other branches and also turn on the
            // llVideo block.
            helper.setVisible(R.id.rlCenterVideo, true).setVisible(R.id.viewFill, true).setVisible(R.id.llVideo, true);
        }
        // publishTime is scaled by 1000L so the product is computed as a long; e.g. 1600000000
        // becomes 1600000000000, which an int could not hold.
        helper.setText(R.id.tvTitle, item.title)
                .setText(R.id.tvAuthorName, item.sourceName)
                .setText(R.id.tvCommentCount, item.commentCount + "阅读")
                .setText(R.id.tvTime, TimeUtils.getShortTime(item.publishTime * 1000L));
    }

    /**
     * Lists every block that convert may turn on; a block newly shown by convert needs to be
     * hidden here too, or recycled rows keep it.
     */
    private void hideImageViews(BaseViewHolder helper) {
        helper.setVisible(R.id.viewFill, false).setVisible(R.id.llCenterImg, false).setVisible(R.id.rlBigImg, false).setVisible(R.id.llVideo, false).setVisible(R.id.rlCenterVideo, false);
    }
}
