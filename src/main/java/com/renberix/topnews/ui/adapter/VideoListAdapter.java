/*
 * Binds NewsItem entries to video rows built around EasyJCVideoPlayer. convert fills avatar,
 * cover, source, comment count, title and duration, then hands the player a playable URL. That URL
 * comes from item.videoInfo if it is set; otherwise item.sourceUrl is decoded through a
 * VideoDecodeCallback, and a successful result is stored on the item before playVideo is called.
 * Until the first success for an item, each bind starts a new decode.
 */
package com.renberix.topnews.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renberix.topnews.R;
import com.renberix.topnews.model.NewsItem;
import com.renberix.topnews.model.VideoInfo;
import com.renberix.topnews.theme.colorUi.util.ThemeUtils;
import com.renberix.topnews.ui.view.EasyJCVideoPlayer;
import com.renberix.topnews.utils.VideoDecodeCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<NewsItem, BaseViewHolder> {

    public VideoListAdapter(List<NewsItem> data) {
        super(R.layout.item_video_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NewsItem item) {
        ThemeUtils.changeTheme(helper.convertView, mContext.getTheme());

        final EasyJCVideoPlayer videoPlayer = helper.getView(R.id.videoPlayer);
        Glide.with(mContext).load(item.avatarUrl).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate().into((ImageView) helper.getView(R.id.ivAvatar));
        Glide.with(mContext).load(item.coverUrl).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate().into(videoPlayer.thumbImageView);
        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The empty-string prefix turns commentCount into text, so the CharSequence setText is
        // used and not the overload taking an int.
        helper.setText(R.id.tvFrom, item.sourceName).setText(R.id.tvCommentCount, "" + item.commentCount);
        videoPlayer.titleTextView.setText(item.title);
        videoPlayer.setDurationText(item.duration);

        if (item.videoInfo == null) {

            new VideoDecodeCallback() {
                @Override
                public void onSuccess(VideoInfo videoInfo) {
                    // Storing the result on the item lets later binds of the same item skip
                    // decoding and call playVideo directly.
                    item.videoInfo = videoInfo;
                    playVideo(videoPlayer, item);
                }

                @Override
                public void onDecodeError(Throwable e) {

                }
            }.decodePath(item.sourceUrl);

        } else {
            playVideo(videoPlayer, item);
        }

    }

    /**
     * item.videoInfo must not be null when this is called.
     */
    private void playVideo(JCVideoPlayerStandard videoPlayer, NewsItem item) {
        // Sets up the player with the list screen layout and item.title as its title, next to the
        // title already put in titleTextView.
        videoPlayer.setUp(item.videoInfo.mainUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, item.title);
    }
}
