package com.lzy.ninegrid;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for NineGridView's NineGridViewAdapter: the images a NineGridView shows and what a tap
 * on one of them does.
 */
public abstract class NineGridViewAdapter {
    protected Context context;
    private List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /** Called when the image at index of nineGridView is tapped. */
    protected abstract void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo);
}
