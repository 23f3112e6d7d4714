/*
 * Binds each YSNews into a row of the special-topic list. It applies the current theme, loads the
 * first image if there is one, fills the title, source, view count and time, and shows each of the
 * four tag icons only when its flag is the string "1".
 */
package com.renberix.topnews.ui.fragment.second;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renberix.topnews.R;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.theme.colorUi.util.ThemeUtils;

import java.util.List;

/**
 * 专题列表 适配器
 */
public class SijiSpecialItemAdapter extends BaseQuickAdapter<YSNews, BaseViewHolder> {

    public SijiSpecialItemAdapter(List<YSNews> data) {
        super(R.layout.fragment_siji_specil_item,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, YSNews item) {
        // Rows are recycled, so the theme is applied on every bind rather than once.
        ThemeUtils.changeTheme(holder.convertView, mContext.getTheme());
        //先隐藏所有标签
        hideAllTags(holder);
        // Only the first URL is loaded. A row with no URLs clears what a recycled holder loaded
        // into iv_src, which then shows the loading placeholder.
        if (item.urlLists == null || item.urlLists.size() < 1) {
            //没有图
            Glide.clear(holder.<ImageView>getView(R.id.iv_src));
        } else {
            //1个或多个图
            ImageView iv_src = holder.getView(R.id.iv_src);
            // The image is center-cropped and shows loading_webp until it arrives. Glide's fade is
            // skipped, so a recycled row swaps images directly.
            Glide.with(mContext)
                    .load(item.urlLists.get(0))
                    .centerCrop()
                    .placeholder(R.drawable.loading_webp)
                    .dontAnimate()
                    .into(iv_src);
        }
        // The view count is shown with a 阅读 suffix. For example, 1200 gives 1200阅读.
        holder.setText(R.id.tv_title, item.title)
                .setText(R.id.tvAuthorName, item.article_origin)
                .setText(R.id.tvCommentCount, item.now_view_count + "阅读")
                .setText(R.id.tvTime, item.publish_time);

        // Each flag is compared to the string "1", and null, "0" or any other value hides its
        // icon. Every bind therefore sets all four icons, and nothing carries over from a recycled
        // row.
        if (item.isCommend != null && item.isCommend.equals("1")) {
            holder.setVisible(R.id.iv_small_tint_recommend, true);
        }else{
            holder.setVisible(R.id.iv_small_tint_recommend, false);
        }
        if (item.is_hot != null && item.is_hot.equals("1")) {
            holder.setVisible(R.id.iv_small_tint_hot, true);
        }else{
            holder.setVisible(R.id.iv_small_tint_hot, false);
        }
        if (item.is_new != null && item.is_new.equals("1")) {
            holder.setVisible(R.id.iv_small_tint_new, true);
        }else{
            holder.setVisible(R.id.iv_small_tint_new, false);
        }
        if (item.is_special != null && item.is_special.equals("1")) {
            holder.setVisible(R.id.iv_small_tint_zhuan, true);
        }else{
            holder.setVisible(R.id.iv_small_tint_zhuan, false);
        }
    }
    /**
     * Hides all four tag icons. convert calls it before setting each icon from the item.
     */
    private void hideAllTags(BaseViewHolder holder) {
        holder.setVisible(R.id.iv_small_tint_hot, false)
                .setVisible(R.id.iv_small_tint_new, false)
                .setVisible(R.id.iv_small_tint_zhuan, false)
                .setVisible(R.id.iv_small_tint_recommend, false);
    }

}
