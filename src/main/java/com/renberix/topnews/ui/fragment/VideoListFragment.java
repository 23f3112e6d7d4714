/*
 * Shows news items as a video list. It supplies a VideoListAdapter over the inherited newsList,
 * and it keeps the parent's listeners while adding one that stops playback when the row holding
 * the active player leaves the RecyclerView.
 */
package com.renberix.topnews.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renberix.topnews.ui.adapter.VideoListAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

public class VideoListFragment extends NewsListFragment {

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new VideoListAdapter(newsList);
        return adapter;
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // release playback when the item holding the current player is detached
                if(JCVideoPlayerManager.getCurrentJcvd()!=null) {
                    JCVideoPlayer jcVideoPlayer = JCVideoPlayerManager.getCurrentJcvd();
                    // Only a player that is a direct child of the detached row counts; if it sits
                    // deeper, indexOfChild returns -1 and playback continues.
                    if (((ViewGroup)view).indexOfChild(jcVideoPlayer) != -1) {
                        // Releases only a playing video; a paused or idle player is left as it is.
                        if (jcVideoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                            fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }



}
