package com.renberix.topnews.utils;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses the ImageLoader while the list is dragged or flung, resumes it when idle, and forwards
 * every callback to an optional delegate.
 */
public class ImageLoadScrollListener extends RecyclerView.OnScrollListener {
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final RecyclerView.OnScrollListener delegate;
    /**
     * The loader must not be null, since the first scroll-state change calls it.
     */
    private ImageLoader imageLoader;

    /**
     * @param imageLoader   Image loader to pause loading while scrolling
     * @param pauseOnScroll Whether ImageLoader#pause() should be called while dragging
     * @param pauseOnFling  Whether ImageLoader#pause() should be called while settling
     */
    public ImageLoadScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this(imageLoader, pauseOnScroll, pauseOnFling, null);
    }

    /**
     * @param imageLoader   Image loader to pause loading while scrolling
     * @param pauseOnScroll Whether ImageLoader#pause() should be called while dragging
     * @param pauseOnFling  Whether ImageLoader#pause() should be called while settling
     * @param delegate      Custom scroll listener for extra behavior
     */
    public ImageLoadScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, RecyclerView.OnScrollListener delegate) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.delegate = delegate;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Idle always resumes, even when neither flag caused a pause. Any pause set
                // elsewhere on the same loader is lifted too.
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
        }
        // The delegate runs after the loader state has changed. It may be null, as the
        // three-argument constructor passes.
        if (delegate != null) {
            delegate.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (delegate != null) {
            delegate.onScrolled(recyclerView, dx, dy);
        }
    }
}
