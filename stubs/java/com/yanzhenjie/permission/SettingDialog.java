// Stand-in for AndPermission (com.yanzhenjie.permission; the served versions lack these members): only the members this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 引导用户去本应用的系统设置页手动授权的对话框；确定按钮以 requestCode 打开设置页。
 */
public class SettingDialog {

    private final Activity mActivity;
    private final int mRequestCode;
    private final AlertDialog.Builder mBuilder;

    SettingDialog(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
        mBuilder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("权限申请失败")
                .setMessage("我们需要的权限被您拒绝，请您到设置页面手动授权，否则功能无法正常使用！")
                .setNegativeButton("取消", null);
        setPositiveButton("去设置");
    }

    public SettingDialog setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public SettingDialog setMessage(String message) {
        mBuilder.setMessage(message);
        return this;
    }

    public SettingDialog setPositiveButton(String text) {
        mBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", mActivity.getPackageName(), null));
                mActivity.startActivityForResult(intent, mRequestCode);
            }
        });
        return this;
    }

    public SettingDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
        return this;
    }

    public void show() {
        mBuilder.show();
    }
}
