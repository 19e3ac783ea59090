// Stand-in for the XY ID-verification SDK (private vendor SDK, not served by any registry): only the members this app calls.
package com.velletix.idverification;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.velletix.idverification.entity.IdCardInfoEntity;
import com.velletix.idverification.entity.VelleTixIdVerificateEntity;
import com.velletix.idverification.facecheck.config.XYIDVerificationLivenessActionType;
import com.velletix.idverification.facecheck.entity.LivenessInfoEntity;
import com.velletix.idverification.interf.OnVerificateCallback;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 身份证 OCR + 活体认证。这里没有相机：startActiveVerify 从系统属性 xy.input.dir 指定的文件夹
 * 读取相机本会给出的内容，然后在主线程回调一次：
 * <ul>
 * <li>idcard.json：身份证文字字段（idcard_number、idcard_name、idcard_gender、idcard_address、idcard_birthday、
 * idcard_nation、idcard_authority、valid_date）</li>
 * <li>front.jpg / back.jpg：身份证正面 / 反面照片（也可以是 .png）</li>
 * <li>face.jpg：活体检测的人脸照片（也可以是 .png）</li>
 * <li>liveness.json：活体/实名比对字段（level1、score、level2、id_no、code、fee、desc），可选</li>
 * </ul>
 * 没有任何输入时回调取消码和空结果（getIdCardInfo、getLivenessInfo 均为 null）。
 */
public class XYIdverificationSDK {

    /** 输入文件夹的设置 */
    private static final String INPUT_DIR_PROPERTY = "xy.input.dir";
    private static final String CODE_SUCCESS = "0";
    private static final String CODE_CANCEL = "-1";

    private static XYIdverificationSDK sInstance;

    private XYIdverificationSDK() {
    }

    public static synchronized XYIdverificationSDK getInstance() {
        if (sInstance == null) {
            sInstance = new XYIdverificationSDK();
        }
        return sInstance;
    }

    /** 凭证与下面的开关在这里不起作用（没有相机，也没有认证服务）。 */
    public void init(String memberId, String terminalId, String license) {
    }

    public void setShowResult(boolean showResult) {
    }

    public void setEditable(boolean editable) {
    }

    public void setTakePhoto(boolean takePhoto) {
    }

    public void setPlaySound(boolean playSound) {
    }

    /** 是否开启实名认证 */
    public void setIdentityVerification(boolean identityVerification) {
    }

    /** 是否开启风险识别 */
    public void setOpenRiskRecognition(boolean openRiskRecognition) {
    }

    public void setLivenessActionType(XYIDVerificationLivenessActionType livenessActionType) {
    }

    /**
     * 开始认证，结束后在主线程回调一次 callback。
     *
     * @param serialNo 本次认证的流水号
     */
    public void startActiveVerify(Activity activity, String serialNo, final OnVerificateCallback callback) {
        final VelleTixIdVerificateEntity entity = readInput();
        final boolean done = entity.getIdCardInfo() != null || entity.getLivenessInfo() != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    callback.callBack(CODE_SUCCESS, "认证完成", entity);
                } else {
                    callback.callBack(CODE_CANCEL, "用户取消", entity);
                }
            }
        });
    }

    private static VelleTixIdVerificateEntity readInput() {
        VelleTixIdVerificateEntity entity = new VelleTixIdVerificateEntity();
        String path = System.getProperty(INPUT_DIR_PROPERTY);
        if (path == null || path.isEmpty() || !new File(path).isDirectory()) {
            return entity;
        }
        File dir = new File(path);
        Gson gson = new Gson();

        String cardJson = readText(new File(dir, "idcard.json"));
        Bitmap front = readImage(dir, "front");
        Bitmap back = readImage(dir, "back");
        if (cardJson != null || front != null || back != null) {
            IdCardInfoEntity cardInfo = cardJson != null ? gson.fromJson(cardJson, IdCardInfoEntity.class) : null;
            if (cardInfo == null) {
                cardInfo = new IdCardInfoEntity();
            }
            cardInfo.setIdcard_front_image(front);
            cardInfo.setIdcard_back_image(back);
            entity.setIdCardInfo(cardInfo);
        }

        String livenessJson = readText(new File(dir, "liveness.json"));
        Bitmap face = readImage(dir, "face");
        if (livenessJson != null || face != null) {
            LivenessInfoEntity livenessInfo = livenessJson != null ? gson.fromJson(livenessJson, LivenessInfoEntity.class) : null;
            if (livenessInfo == null) {
                livenessInfo = new LivenessInfoEntity();
            }
            livenessInfo.setImage(face);
            entity.setLivenessInfo(livenessInfo);
        }
        return entity;
    }

    private static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap readImage(File dir, String name) {
        for (String suffix : new String[]{".jpg", ".png"}) {
            File file = new File(dir, name + suffix);
            if (file.isFile()) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }
        return null;
    }
}
