// Stand-in for AndPermission (com.yanzhenjie.permission; the served versions lack these members): only the members this app calls.
package com.yanzhenjie.permission;

import java.util.List;

/**
 * 权限申请结果
 */
public interface PermissionListener {

    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
