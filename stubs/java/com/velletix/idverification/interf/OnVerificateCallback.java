// Stand-in for the XY ID-verification SDK (private vendor SDK, not served by any registry): only the members this app calls.
package com.velletix.idverification.interf;

import com.velletix.idverification.entity.VelleTixIdVerificateEntity;

/**
 * 认证结束回调（主线程，只回调一次，entity 不为 null）
 */
public interface OnVerificateCallback {
    void callBack(String verifyCode, String verifyMessage, VelleTixIdVerificateEntity idVerificateEntity);
}
