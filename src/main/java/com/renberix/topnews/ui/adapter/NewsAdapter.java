/*
 * Shows news items in the ys_item_custom_detail_news layout. Each bind applies the context's theme
 * to the row and picks one image address to load with Glide. It then shows or hides the new, hot
 * and special badges and sets the title. Each flag is compared with "1" by calling equals on the
 * field, so is_special, is_new and is_hot must not be null.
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

public class NewsAdapter extends BaseQuickAdapter<YSNews, BaseViewHolder> {

    public NewsAdapter(List<YSNews> data) {
        super(R.layout.ys_item_custom_detail_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YSNews item) {

        // This runs on every bind, so a reused row takes on the current theme again instead of
        // keeping the one it was drawn with.
        ThemeUtils.changeTheme(helper.convertView, mContext.getTheme());
        //is_special	是否专题（0：不是 1：是）
        String URL = "";
        // A special item uses its article thumbnail. Any other item uses the first entry of its
        // URL list, or an empty address when the list is null or empty, in which case Glide keeps
        // showing the placeholder.
        if (item.is_special.equals("1")) {
            URL = item.getArticle_thumbnail_url();
        } else {
            List<String> urlLists = item.getUrlLists();
            URL = urlLists != null && urlLists.size()>0 ? item.getUrlLists().get(0) : "";
        }

        ImageView iv = helper.getView(R.id.iv_src);
        Glide.with(mContext)
                .load(URL)
                .centerCrop()
                .placeholder(R.drawable.loading_webp)
                .dontAnimate()
                .into(iv);

        ImageView ivNew = helper.getView(R.id.iv_title_new);
        ImageView ivHot = helper.getView(R.id.iv_title_hot);
        ImageView ivZhuan = helper.getView(R.id.iv_title_special);
        // Each badge is shown only when its flag equals "1". Every other value, such as "0", hides
        // the badge with GONE so it leaves no gap.
        if (item.getIs_new().equals("1")) {
            ivNew.setVisibility(View.VISIBLE);
        } else {
            ivNew.setVisibility(View.GONE);
        }

        //热点
        if (item.getIs_hot().equals("1")) {
            ivHot.setVisibility(View.VISIBLE);
        } else {
            ivHot.setVisibility(View.GONE);
        }

        //专题 is_special	是否专题（0：不是 1：是）
        if (item.getIs_special().equals("1")) {
            ivZhuan.setVisibility(View.VISIBLE);
        } else {
            ivZhuan.setVisibility(View.GONE);
        }


        helper.setText(R.id.tv_title, item.getTitle());

    }
}
