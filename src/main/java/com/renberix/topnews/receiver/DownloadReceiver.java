/*
 * Queues the update APK named by SplashOutVo's app_url with DownloadManager and stores the
 * download id in shared preferences. It also registers one receiver for download-complete
 * broadcasts on the application context. onReceive acts only on the broadcast whose id matches the
 * stored one. It then sets the "download" preference and, when the file is present, starts the
 * system installer in a new task.
 */
package com.renberix.topnews.receiver;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.renberix.topnews.model.splash.SplashOutVo;
import com.renberix.topnews.utils.SharedPrefsUtils;

/**
 * Downloads the new version's APK with the system's download manager and, when that download is
 * complete, sets the "download" preference to "1" and opens the installer. The download also shows
 * in the notifications, where it can be installed after the app has quit.
 */
public class DownloadReceiver extends BroadcastReceiver {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * Held statically so repeated update downloads register the receiver only once.
     */
    private static DownloadReceiver registered;

    public static void startDownLoad(Activity activity, SplashOutVo vo) {
        // The application context is used so the registration does not depend on the Activity that
        // started the download.
        Context app = activity.getApplicationContext();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(vo.getApp_url()));
        request.setTitle(app.getApplicationInfo().loadLabel(app.getPackageManager()));
        request.setDescription("正在下载新版本");
        request.setMimeType(APK_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The same file name is used for every download.
        request.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        long id = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Stored as text, and a later download overwrites it, so only the newest download triggers
        // the installer.
        SharedPrefsUtils.setStringSharePre(app, "download_id", String.valueOf(id));
        if (registered == null) {
            registered = new DownloadReceiver();
            app.registerReceiver(registered, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Other apps' downloads and older downloads also broadcast completion; comparing against
        // the stored id ignores them. A missing extra gives -1.
        if (!String.valueOf(id).equals(SharedPrefsUtils.getStringSharePre(context, "download_id", ""))) {
            return;
        }
        // Set before the file check, so it is set even when the download failed.
        SharedPrefsUtils.setStringSharePre(context, "download", "1");
        // Null when the download failed.
        Uri apk = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(id);
        if (apk != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, APK_TYPE);
            // NEW_TASK is needed to start an Activity from a receiver's context, and the read
            // grant lets the installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    }
}
