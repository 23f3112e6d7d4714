/*
 * Shows a list of comments, each row built from the item_comment layout. Each bind loads the
 * commenter's avatar with Glide and fills the nickname, like count and comment text, so every
 * Comment needs a non-null user.
 */
package com.renberix.topnews.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renberix.topnews.R;
import com.renberix.topnews.model.Comment;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder>{

    public CommentAdapter(List<Comment> data) {
        super(R.layout.item_comment, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {

        Glide.with(mContext).load(item.user.avatar)
                .centerCrop()
                .placeholder(R.drawable.loading_webp)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.ivAvatar));

        // The like count is concatenated with an empty string to turn the number into text, for
        // example 12 becomes "12".
        helper.setText(R.id.ss_user, item.user.nickname)
                .setText(R.id.tvLikeCount, item.likeCount+"")
                .setText(R.id.doctor_content, item.content);

    }

}
