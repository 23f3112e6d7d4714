/*
 * Gathers device and package facts: whether a package is installed, the telephony device ID,
 * kernel and build version strings, this app's version name and code, whether an su binary with an
 * owner s or x bit exists, and a channel string from manifest meta-data. Instance methods are
 * reached through one instance made when the class loads. The version, root and channel helpers
 * are static. No method keeps state between calls.
 */
package com.renberix.topnews.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceUtils {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static DeviceUtils instance = new DeviceUtils();

    private DeviceUtils() {
    }

    public static DeviceUtils getInstance() {
        return instance;
    }

    /**
     * 判断App是否安装
     * @param context
     * @param packageName
     * @return 是否安装
     */
    public boolean isAppInstall(Context context, String packageName) {
        boolean result = false;
        // Null or empty names skip the lookup and return false; an unknown package throws
        // NameNotFoundException, which also leaves result false.
        if (!(null == packageName || "".equals(packageName))) {
            try {
                context.getPackageManager().getApplicationInfo(
                        packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                // Reached only when the lookup did not throw.
                result = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return result;
    }

    public String getImei(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        // A null ID becomes "" so callers can compare or concatenate without a null check.
        if (imei == null) {
            imei = "";
        }
        return imei;
    }


    public String[] getSystemVersion() {
        // Slots hold kernel version, release, model and display build ID in that order; slot 0
        // keeps the text "null" if /proc/version cannot be read.
        String[] phoneInfo = {"null", "null", "null", "null"};
        try {
            FileReader localFileReader = new FileReader("/proc/version");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // The first line is split on whitespace and its third token kept, so "Linux version
            // 4.14.0 (...)" gives "4.14.0".
            phoneInfo[0] = localBufferedReader.readLine().split("\\s+")[2];
            localBufferedReader.close();
        } catch (IOException e) {
        }
        phoneInfo[1] = android.os.Build.VERSION.RELEASE;
        phoneInfo[2] = android.os.Build.MODEL;
        phoneInfo[3] = android.os.Build.DISPLAY;

        return phoneInfo;
    }


    public static String getVersionName(Context context) {
        // Relies on getPackageInfo returning a value for this app's own package.
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Looks up this app's own package; any exception is printed and null is returned.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Check if the phone is rooted (using root authority).
     * 检测手机是否root
     */
    public static boolean isRooted() {
        // The two su paths are checked in turn, and a file counts only if its listing also passes
        // isSuidExecutable.
        if (new File("/system/bin/su").exists() && isSuidExecutable("/system/bin/su")) {
            return true;
        }
        if (new File("/system/xbin/su").exists() && isSuidExecutable("/system/xbin/su")) {
            return true;
        }
        return false;
    }

    private static boolean isSuidExecutable(String path) {
        Process localProcess = null;
        try {
            localProcess = Runtime.getRuntime().exec("ls -l " + path);
            // Only the first line of the ls -l output is read, which starts with the permission
            // string.
            String s = new BufferedReader(new InputStreamReader(localProcess.getInputStream())).readLine();
            if (s != null && s.length() >= 4) {
                // Index 3 is the owner execute slot: 's' is setuid plus execute and 'x' is plain
                // execute, so "-rwsr-xr-x" passes and "-rw-r--r--" fails.
                char c = s.charAt(3);
                if ((c == 's') || (c == 'x'))
                    return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (localProcess != null) {
                // destroy runs on every path, so no ls child process is left running.
                localProcess.destroy();
            }
        }
        return false;
    }


    /**
     * 获取渠道号
     *
     * @param ctx
     * @return
     */
    public static String getChanelName(Context ctx) {
        String channel = null;
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // getString yields null when the entry is not a string, and the value is then read as
            // an int: a numeric 1001 gives "1001", and a missing key gives "0".
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            if (channel == null) {
                channel = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel.toString();
    }
}
