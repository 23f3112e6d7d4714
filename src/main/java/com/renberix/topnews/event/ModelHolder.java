/*
 * Wraps a single VideoInfoVo in a public field set at construction.
 */
package com.renberix.topnews.event;

import com.renberix.topnews.model.item.VideoInfoVo;

public class ModelHolder {
    public VideoInfoVo model;
    public ModelHolder(VideoInfoVo model) {
        this.model = model;
    }
}
