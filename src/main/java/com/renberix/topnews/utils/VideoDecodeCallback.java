/*
 * Subclasses implement onSuccess and onDecodeError and call decodePath. The request runs on an
 * RxJava io thread with one OkHttp client shared by every instance; the body is parsed as
 * VideoPlayInfo and bestStream picks the stream to play. Every failure along the way, whether an
 * HTTP error, bad JSON or no stream, ends in onDecodeError on the main thread.
 */
package com.renberix.topnews.utils;

import com.renberix.topnews.base.ApiClient;
import com.renberix.topnews.model.VideoInfo;
import com.renberix.topnews.model.VideoPlayInfo;
import com.renberix.topnews.net.HttpClient;

import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Resolves a video's source into a playable stream: fetches the video's play info (a
 * VideoPlayInfo JSON) and calls back on the main thread with its best stream.
 */
public abstract class VideoDecodeCallback {
    /**
     * Shared so that all decodes reuse one connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public abstract void onSuccess(VideoInfo videoInfo);

    public abstract void onDecodeError(Throwable e);

    /**
     * sourceUrl: a full URL or, as the news feed gives it, a path on the feed's site.
     */
    public void decodePath(final String sourceUrl) {
        Observable.fromCallable(new Callable<VideoInfo>() {
            @Override
            public VideoInfo call() throws Exception {
                // Relative paths resolve against ApiClient.BASE_URL and full URLs are kept as they
                // are; if resolve returns null, toString throws and the error goes to
                // onDecodeError.
                String url = HttpClient.serverUrl(HttpUrl.get(ApiClient.BASE_URL).resolve(sourceUrl).toString());
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    // Read and parsed inside the try, so the response is closed whether parsing
                    // succeeds or throws. A null parse result is treated the same as having no
                    // stream.
                    VideoPlayInfo info = JsonUtils.json2ObjectNoAES(response.body().string(), VideoPlayInfo.class);
                    VideoInfo stream = info == null ? null : bestStream(info.streams);
                    if (stream == null) {
                        throw new IllegalStateException("no playable stream");
                    }
                    return stream;
                } finally {
                    response.close();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoInfo>() {
                    @Override
                    public void call(VideoInfo videoInfo) {
                        onSuccess(videoInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onDecodeError(e);
                    }
                });
    }

    /**
     * The highest of high, medium and low that has a main URL.
     */
    private static VideoInfo bestStream(VideoPlayInfo.VideoStreams streams) {
        if (streams == null) {
            return null;
        }
        // Tried in this order. A stream with a null or empty mainUrl is skipped, so a medium
        // stream wins when high has no URL.
        for (VideoInfo stream : new VideoInfo[]{streams.high, streams.medium, streams.low}) {
            if (stream != null && stream.mainUrl != null && stream.mainUrl.length() > 0) {
                return stream;
            }
        }
        return null;
    }
}
