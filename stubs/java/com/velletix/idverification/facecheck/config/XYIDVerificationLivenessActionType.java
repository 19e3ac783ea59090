// Stand-in for the XY ID-verification SDK (private vendor SDK, not served by any registry): only the members this app calls.
package com.velletix.idverification.facecheck.config;

/**
 * 活体检测的动作类型
 */
public enum XYIDVerificationLivenessActionType {
    /** 三个动作 */
    XYIDVerificationLivenessThreeActions
}
