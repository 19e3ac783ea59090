// Stand-in for the XY ID-verification SDK (private vendor SDK, not served by any registry): only the members this app calls.
package com.velletix.idverification.entity;

import com.velletix.idverification.facecheck.entity.LivenessInfoEntity;

/**
 * 认证结果：身份证信息和活体信息，没有做的一项为 null。
 */
public class VelleTixIdVerificateEntity {

    private IdCardInfoEntity idCardInfo;
    private LivenessInfoEntity livenessInfo;

    public IdCardInfoEntity getIdCardInfo() {
        return idCardInfo;
    }

    public void setIdCardInfo(IdCardInfoEntity idCardInfo) {
        this.idCardInfo = idCardInfo;
    }

    public LivenessInfoEntity getLivenessInfo() {
        return livenessInfo;
    }

    public void setLivenessInfo(LivenessInfoEntity livenessInfo) {
        this.livenessInfo = livenessInfo;
    }
}
