/*
 * Sets up the shared verification SDK instance with fixed member, terminal and license values and
 * a group of feature flags. It then starts an active verification flow from the given activity,
 * and the result goes to the caller's callback.
 */
package com.miretor.dc.frame;

import android.app.Activity;

import com.velletix.idverification.XYIdverificationSDK;
import com.velletix.idverification.facecheck.config.XYIDVerificationLivenessActionType;
import com.velletix.idverification.interf.OnVerificateCallback;
import com.landetro.fast.library.util.DateUtil;

public class XYOCRConfig {
    /**
     * These three values go to init on every call and are only read, never reassigned, in this
     * class.
     */
    private static String license = "YOUR_XY_LICENSE";
    private static String memberId = "YOUR_XY_MEMBER_ID";
    private static String terminalId = "YOUR_XY_TERMINAL_ID";

    /**
     * Each call runs init again and reapplies every flag, so each run starts from this same
     * configuration.
     */
    public static void setXYOCRConfig(final Activity activity, OnVerificateCallback callback) {
        XYIdverificationSDK.getInstance().init(memberId, terminalId, license);
        XYIdverificationSDK.getInstance().setShowResult(false);
        XYIdverificationSDK.getInstance().setEditable(true);
        XYIdverificationSDK.getInstance().setTakePhoto(true);
        XYIdverificationSDK.getInstance().setPlaySound(true);
        XYIdverificationSDK.getInstance().setIdentityVerification(true); // 是否开启实名认证
        XYIdverificationSDK.getInstance().setOpenRiskRecognition(true); // 是否开启风险识别
        XYIdverificationSDK.getInstance().setLivenessActionType(XYIDVerificationLivenessActionType.XYIDVerificationLivenessThreeActions);
        // This runs last so all the flags above are already set; the second argument is the
        // current time formatted by DateUtil.
        XYIdverificationSDK.getInstance().startActiveVerify(activity, DateUtil.formatCurrentTimeYMDHMS(), callback);
    }
}
