/*
 * Playback result: code, message, request id, duration and high, medium and low VideoInfo streams,
 * any of which may be null.
 */
package com.renberix.topnews.model;

public class VideoPlayInfo {

    public int code;
    public double duration;
    public String message;
    public String requestId;
    public VideoStreams streams;

    public static class VideoStreams {
        public VideoInfo high;
        public VideoInfo medium;
        public VideoInfo low;
    }

}
