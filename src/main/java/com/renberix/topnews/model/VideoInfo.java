/*
 * One video rendition: URLs, bitrate, definition, dimensions, type, and preload and buffer
 * settings, all as public fields with no accessors.
 */
package com.renberix.topnews.model;

public class VideoInfo {

    public String backupUrl1;
    public int bitrate;
    public String definition;
    public String mainUrl;
    public int preloadInterval;
    public int preloadMaxStep;
    public int preloadMinStep;
    public int preloadSize;
    /**
     * size and socketBuffer are doubles while the other numbers are ints, so toString prints them
     * with a decimal point, such as 0.0 when unset.
     */
    public double size;
    public double socketBuffer;
    public int userVideoProxy;
    public int vheight;
    public String vtype;
    public int vwidth;

    /**
     * Labels use snake_case spellings such as main_url and backup_url_1 for the camelCase fields;
     * string fields print inside quotes, and null ones print as 'null'.
     */
    @Override
    public String toString() {
        return "Video{" +
                "backup_url_1='" + backupUrl1 + '\'' +
                ", bitrate=" + bitrate +
                ", definition='" + definition + '\'' +
                ", main_url='" + mainUrl + '\'' +
                ", preload_interval=" + preloadInterval +
                ", preload_max_step=" + preloadMaxStep +
                ", preload_min_step=" + preloadMinStep +
                ", preload_size=" + preloadSize +
                ", size=" + size +
                ", socket_buffer=" + socketBuffer +
                ", user_video_proxy=" + userVideoProxy +
                ", vheight=" + vheight +
                ", vtype='" + vtype + '\'' +
                ", vwidth=" + vwidth +
                '}';
    }

}
