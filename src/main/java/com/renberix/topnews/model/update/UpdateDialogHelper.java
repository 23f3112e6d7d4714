/*
 * Turns a SplashOutVo version check into an update prompt. showUpdateDialog reads the resultcode,
 * has_new and is_force flags, builds the dialog text with buildUpdateMessage, and wires the
 * buttons to startDownload, which checks app_url before handing off to DownloadReceiver. A forced
 * update calls exitApp whichever button is pressed, while an optional one only dismisses. All
 * state lives in the static dialog field shared across calls.
 */
package com.renberix.topnews.model.update;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.renberix.topnews.R;
import com.renberix.topnews.base.BaseApplication;
import com.renberix.topnews.dialog.CustomDialog;
import com.renberix.topnews.model.splash.SplashOutVo;
import com.renberix.topnews.receiver.DownloadReceiver;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.utils.ToastUtils;

public class UpdateDialogHelper {
    /**
     * Reassigned by each call that shows a dialog; the click listeners read this field at click
     * time instead of keeping their own reference, so they act on the dialog assigned most
     * recently.
     */
    static CustomDialog dialog;

    /**
     * Shows a dialog only when splashOutVo is non-null, its resultcode is exactly "true" and
     * has_new is "true". With no new version, the reason is toasted only if showFailReason is set.
     * A null splashOutVo or any other resultcode shows nothing.
     */
    public static void showUpdateDialog(final Activity activity, final SplashOutVo splashOutVo, boolean showFailReason) {
        // Flags are compared with "true".equals, so a null or differently cased value such as
        // "TRUE" counts as false without throwing.
        if ((splashOutVo != null) && ("true".equals(splashOutVo.getResultcode()))) {
            if ("true".equals(splashOutVo.getHas_new())) {
                // The message is built once before branching, so both dialog kinds show the same
                // text; it is empty when all three change lists are null or empty.
                String message = buildUpdateMessage(splashOutVo);

                if ("true".equals(splashOutVo.getIs_force())) {
                    //强制更新
                    dialog = new CustomDialog.DialogBuilder(activity)
                            .setCancelable(false)
                            .setContentView(R.layout.dialog_two)
                            .setText(R.id.btn_cancle, activity.getString(R.string.update_force_cancle))
                            .setText(R.id.tv_tip_content, message)
                            .fullWidth()
                            .setOnClickListener(R.id.btn_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtils.showToast("开始后台下载，暂时不可用，请稍候！");
                                    // startDownload runs before dismiss and exitApp, so the
                                    // hand-off happens first; with an empty app_url it only
                                    // toasts, and the app still exits.
                                    startDownload(activity, splashOutVo);

                                    dialog.dismiss();
                                    BaseApplication.getInstance().exitApp();
                                }
                            })
                            .setOnClickListener(R.id.btn_cancle, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Declining a forced update also calls exitApp, the same as
                                    // accepting but without starting a download.
                                    dialog.dismiss();
                                    BaseApplication.getInstance().exitApp();
                                }
                            }).show();
                } else {
                    dialog = new CustomDialog.DialogBuilder(activity)
                            .setCancelable(false)
                            .setContentView(R.layout.dialog_two)
                            .setText(R.id.btn_cancle, activity.getString(R.string.update_cancle))
                            .setText(R.id.tv_tip_content, message)
                            .fullWidth()
                            .setOnClickListener(R.id.btn_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtils.showToast("开始下载！");
                                    startDownload(activity, splashOutVo);

                                    dialog.dismiss();
                                }
                            })
                            .setOnClickListener(R.id.btn_cancle, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Declining an optional update only dismisses; nothing is
                                    // stored, so a later call with the same data shows the dialog
                                    // again.
                                    dialog.dismiss();
                                }
                            }).show();
                }
            } else if (showFailReason) {
                //没有新版本; 须显示"失败原因"时才显示提示信息
                ToastUtils.showToast(splashOutVo.getReason());
            }
        }
    }

    /**
     * Builds numbered sections for new functions, characters and optimizations, skipping any null
     * or empty list. For example, new_function ["A","B"] gives "功能：\n1. A\r\n2. B\r\n"; i + 1 + ""
     * adds before concatenating, so index 0 prints "1", not "01".
     */
    private static String buildUpdateMessage(SplashOutVo splashOutVo) {
        String result = "";
        if ((splashOutVo.getNew_function() != null) && (splashOutVo.getNew_function().size() > 0)) {
            StringBuilder sb = new StringBuilder();
            int len = splashOutVo.getNew_function().size();
            for (int i = 0; i < len; i++) {
                sb.append(i + 1 + "");
                sb.append(". ");
                // An element that is not a String throws ClassCastException here.
                sb.append(splashOutVo.getNew_function().get(i));
                sb.append("\r\n");
            }
            result += "功能：\n" + sb.toString();
        }

        // Sections are appended in a fixed order (functions, characters, optimizations), and each
        // one's numbering restarts at 1.
        if ((splashOutVo.getNew_character() != null) && (splashOutVo.getNew_character().size() > 0)) {
            result += "特性：\n";
            StringBuilder sb = new StringBuilder();
            int len = splashOutVo.getNew_character().size();
            for (int i = 0; i < len; i++) {
                sb.append(i + 1 + "");
                sb.append(". ");
                sb.append(splashOutVo.getNew_character().get(i));
                sb.append("\r\n");
            }
            result += sb.toString();
        }

        if ((splashOutVo.getNew_optimize() != null) && (splashOutVo.getNew_optimize().size() > 0)) {
            result += "优化：\n";
            StringBuilder sb = new StringBuilder();
            int len = splashOutVo.getNew_optimize().size();
            for (int i = 0; i < len; i++) {
                sb.append(i + 1 + "");
                sb.append(". ");
                sb.append(splashOutVo.getNew_optimize().get(i));
                sb.append("\r\n");
            }
            result += sb.toString();
        }

        return result;
    }

    private static void startDownload(Activity activity, SplashOutVo splashOutVo) {
        // A missing or empty app_url shows the error toast instead of starting a download.
        if (!TextUtils.isEmpty(splashOutVo.getApp_url())) {
            // The flag under key "download" is written before DownloadReceiver.startDownLoad is
            // called, so the new download starts with it already reset.
            SharedPrefsUtils.setStringSharePre(activity, "download", "0");           //重置下载标志
            DownloadReceiver.startDownLoad(activity, splashOutVo);
        } else {
            ToastUtils.showToast("下载地址有误，请稍后重试！");
        }
    }
}
