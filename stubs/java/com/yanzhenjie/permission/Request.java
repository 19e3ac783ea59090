// Stand-in for AndPermission (com.yanzhenjie.permission; the served versions lack these members): only the members this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

/**
 * 一次权限申请：结果回到发起方（Activity 或 Fragment）的 onRequestPermissionsResult，
 * 由它交给 AndPermission.onRequestPermissionsResult 分发。
 */
public class Request {

    private final Activity mActivity;
    private final Fragment mFragment;
    private int mRequestCode;
    private String[] mPermissions = new String[0];

    Request(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public Request requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * 向系统申请；全部已授权时不弹框，直接（在主线程）把“全部允许”的结果交给发起方的 onRequestPermissionsResult。
     */
    public void send() {
        final String[] permissions = mPermissions;
        final int requestCode = mRequestCode;
        Context context = mFragment != null ? mFragment.requireContext() : mActivity;
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (!allGranted) {
            if (mFragment != null) {
                mFragment.requestPermissions(permissions, requestCode);
            } else {
                ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
            }
            return;
        }
        final int[] grantResults = new int[permissions.length];
        Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mFragment != null) {
                    if (mFragment.isAdded()) {
                        mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                } else {
                    mActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        });
    }
}
