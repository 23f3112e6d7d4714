/*
 * Builds a new scroll listener bound to the ImageLoader singleton on every call, so each list gets
 * its own instance.
 */
package com.renberix.topnews.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Universal-Image-Loader helpers.
 */
public class ImageLoaderUtils {

    /**
     * A RecyclerView scroll listener that pauses loading while a list is flung.
     */
    public static ImageLoadScrollListener getPauseOnScrollListener() {
        return new ImageLoadScrollListener(ImageLoader.getInstance(), false, true);
    }
}
