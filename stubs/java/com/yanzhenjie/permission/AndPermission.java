// Stand-in for AndPermission (com.yanzhenjie.permission; the served versions lack these members): only the members this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：with(..).requestCode(..).permission(..).send() 申请，
 * 发起方在自己的 onRequestPermissionsResult 里调 onRequestPermissionsResult(.., listener) 分发结果。
 */
public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity, null);
    }

    public static Request with(Fragment fragment) {
        return new Request(null, fragment);
    }

    /**
     * 全部允许 → listener.onSucceed(允许的权限)，否则 → listener.onFailed(被拒绝的权限)。
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (listener == null) {
            return;
        }
        // 申请被打断时系统给回空结果，算失败
        if (denied.isEmpty() && grantResults.length > 0) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    /**
     * 被拒绝的权限里有没有“不再询问”的（系统不再给出申请理由）。
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去系统设置页授权的对话框，设置页以 requestCode 打开。
     */
    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }
}
