/*
 * Binds each followed author into one list row: the base adapter inflates the row layout given in
 * the constructor and calls convert for each bound row, which loads the round logo and fills the
 * name and follower texts.
 */
package com.renberix.topnews.ui.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renberix.topnews.R;
import com.renberix.topnews.model.me.FollowedAuthor;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FocusedAuthorAdapter extends BaseQuickAdapter<FollowedAuthor, BaseViewHolder> {

    public FocusedAuthorAdapter(List<FollowedAuthor> data) {
        super(R.layout.ys_item_self_focus, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowedAuthor item) {
        Glide.with(mContext).load(item.authorLogoUrl).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate().into((CircleImageView) helper.getView(R.id.iv_author_url));
        helper.setText(R.id.tv_author_name, item.authorName);
        // The follower count is appended to a fixed label, so a count of 12 shows as that label
        // followed by 12.
        helper.setText(R.id.tv_follow_count, ("粉丝" + item.followCount));

    }
}
