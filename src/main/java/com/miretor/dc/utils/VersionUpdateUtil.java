/*
 * Offers an upgrade when the server reports a version newer than the installed one. The installed
 * version name is reduced to its digits and dots and parsed as a number. That number is compared
 * with the bean's version, and only a strictly higher server version opens a dialog whose confirm
 * button opens the app's store page.
 */
package com.miretor.dc.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.landetro.fast.library.util.SampleUtil;
import com.miretor.dc.BuildConfig;
import com.miretor.dc.bean.VersionUpdataBean;

/**
 * 版本升级
 */
public class VersionUpdateUtil {

    /**
     * 服务器版本比当前版本新时提示用户升级；bean 为空或没有新版本时什么都不做
     */
    public static void versionUpdateAuxiliary(final Activity activity, VersionUpdataBean bean) {
        // Checked first so that no dialog is built for an activity that is closing, and nothing
        // below dereferences a null bean.
        if (activity == null || activity.isFinishing() || bean == null) {
            return;
        }
        // 当前版本 "v1.0" -> 1.0
        double currentVersion = Double.parseDouble(BuildConfig.VERSION_NAME.replaceAll("[^0-9.]", ""));
        // Equal versions return too: server 1.0 against installed 1.0 shows nothing, while 1.1
        // shows the dialog.
        if (bean.getVersion() <= currentVersion) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("检测到新版本v" + bean.getVersion() + "，是否立即更新？")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 版本信息里没有下载地址，打开本应用在应用市场的下载页
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID));
                        // When no installed app handles the market scheme, startActivity throws
                        // ActivityNotFoundException; catching it turns that crash into a short
                        // message.
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            SampleUtil.showShort(activity, "未找到应用市场，请前往应用市场下载最新版本");
                        }
                    }
                })
                .show();
    }
}
