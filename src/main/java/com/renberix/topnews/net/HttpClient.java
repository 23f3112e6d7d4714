/*
 * Sends every request as a JSON POST through one shared OkHttpClient. post builds the request
 * (after serverUrl may redirect it), registers the call with SubscriptionManager and queues it.
 * OkHttp's callbacks, on a worker thread, pass the body or a ResponeThrowable to deliver. deliver
 * moves to the main thread, closes any LoadingDialog, unregisters the call and calls the
 * HttpCallback unless the call was cancelled. The start variants differ only in the dialog they
 * show and in whether cancelling it cancels the request.
 */
package com.renberix.topnews.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a JSON body to a URL off the main thread and hands the answer to an HttpCallback on the
 * main thread. The Dialog variants show a LoadingDialog until the answer comes (only for an
 * Activity context, which a dialog window needs) and return it, or null when none is shown.
 */
public class HttpClient {

    /**
     * System property naming the server every request goes to, e.g. "http://127.0.0.1:8080": its
     * scheme, host and port replace those of each URL. Unset, URLs go as written.
     */
    public static final String SERVER_PROPERTY = "topnews.server";

    /**
     * Every body is sent with this UTF-8 JSON media type.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves all requests, so they share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void startPost(Context context, String json, String url, HttpCallback callback) {
        // No dialog is made here: post gets null, and only the callback reports the result.
        post(json, url, callback, null);
    }

    /** Shows a dimming, non-cancellable loading dialog during the request. */
    public static LoadingDialog startPostDialog(Context context, String json, String url, HttpCallback callback) {
        // For a non-Activity context showDialog gives null; the request still goes out and the
        // caller gets null back.
        LoadingDialog dialog = showDialog(context, true, false);
        post(json, url, callback, dialog);
        return dialog;
    }

    /** Like startPostDialog, with a transparent dialog that does not dim the screen. */
    public static LoadingDialog startPostDialogTran(Context context, String json, String url, HttpCallback callback) {
        LoadingDialog dialog = showDialog(context, false, false);
        post(json, url, callback, dialog);
        return dialog;
    }

    /** The user may cancel the dialog; that cancels the request, and no callback follows. */
    public static LoadingDialog startPostDialogCanceled(Context context, String json, String url, HttpCallback callback) {
        LoadingDialog dialog = showDialog(context, true, true);
        final Call call = post(json, url, callback, dialog);
        // Either can be null: there is no dialog for a non-Activity context, and no call when the
        // request could not be built, in which case the failure is already on its way to the
        // callback.
        if (dialog != null && call != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // After cancel OkHttp reports a failure, but deliver sees isCanceled and drops
                    // it, so the callback is skipped.
                    call.cancel();
                }
            });
        }
        return dialog;
    }

    /**
     * The URL with scheme, host and port taken from the topnews.server property, when it is set.
     * Example: "https://api.example/a/b" with "http://127.0.0.1:8080" gives
     * "http://127.0.0.1:8080/a/b".
     */
    public static String serverUrl(String url) {
        // The property is read on every request, so setting or clearing it takes effect from the
        // next call.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException on a malformed server or URL; inside post
        // that is caught and delivered as a failure. Only scheme, host and port are replaced, and
        // the path and query stay.
        HttpUrl base = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port())
                .build().toString();
    }

    private static LoadingDialog showDialog(Context context, boolean dim, boolean cancelable) {
        if (!(context instanceof Activity)) {
            return null;
        }
        LoadingDialog dialog = new LoadingDialog(context);
        if (!dim) {
            // Clearing FLAG_DIM_BEHIND leaves the screen behind at full brightness.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // When cancelable is false, back presses do not close it, so it stays until deliver
        // dismisses it.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Returns the call under way, or null when no request could be built (e.g. a malformed URL);
     * the callback then gets the failure.
     */
    private static Call post(String json, String url, final HttpCallback callback, final LoadingDialog dialog) {
        Call call;
        try {
            // url() throws IllegalArgumentException on a bad URL; the catch below turns that into
            // a failure callback.
            Request request = new Request.Builder()
                    .url(serverUrl(url))
                    .post(RequestBody.create(JSON, json))
                    .build();
            call = client.newCall(request);
        } catch (RuntimeException e) {
            // call is null here, so deliver skips the cancel check and always calls failure, and
            // the dialog is still dismissed.
            deliver(null, null, ExceptionHandle.handleException(e), callback, dialog);
            return null;
        }
        // Registered before enqueue so cancelAll can reach it at once; deliver removes it again.
        SubscriptionManager.get().add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp worker thread, also for a cancelled call, which deliver then
                // drops.
                deliver(call, null, ExceptionHandle.handleException(e), callback, dialog);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // isSuccessful means a status of 200 to 299. Anything else becomes HTTP_ERROR
                    // with the code; for example, 500 gives "服务器错误(500)".
                    if (response.isSuccessful()) {
                        // string() reads the whole body here on the worker thread, so no network
                        // read happens on the main thread; it can throw IOException, handled
                        // below.
                        deliver(call, response.body().string(), null, callback, dialog);
                    } else {
                        deliver(call, null, ExceptionHandle.httpError(response.code(), null), callback, dialog);
                    }
                } catch (IOException e) {
                    deliver(call, null, ExceptionHandle.handleException(e), callback, dialog);
                } finally {
                    // Closed in every case, so the connection is released even when reading
                    // failed.
                    response.close();
                }
            }
        });
        return call;
    }

    /**
     * On the main thread: closes the dialog, then calls the callback unless the call was
     * cancelled.
     */
    private static void deliver(final Call call, final String body, final ExceptionHandle.ResponeThrowable error,
                                final HttpCallback callback, final LoadingDialog dialog) {
        // A Handler on the main looper runs this on the UI thread, where dialogs may be touched
        // and callbacks may update views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // isShowing skips a dialog the user already cancelled or that was dismissed
                // elsewhere.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (call != null) {
                    // Removed before the cancel check, so cancelled calls also leave the set.
                    SubscriptionManager.get().remove(call);
                    // A call cancelled through the dialog or cancelAll delivers nothing, even if
                    // its answer arrived before the cancel.
                    if (call.isCanceled()) {
                        return;
                    }
                }
                if (error == null) {
                    callback.success(body);
                } else {
                    callback.failure(error);
                }
            }
        });
    }
}
