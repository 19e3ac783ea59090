/*
 * Handles identity verification for one view using two models. UserModel loads the stored identity
 * defaults and uploads job, education and address details. AuthModel records an uploaded photo URL
 * and the recognised card info. Each of the four methods captures the attached view and sends one
 * request, with a TreeMap of parameters except for getIDCardInfo, which sends none. Replies are
 * routed the same way each time: success to a dedicated view method, server failure to
 * dismissLoading plus the server message, and network failure to dismissLoading plus a fixed text.
 * The presenter itself shares no state between methods and enforces no call order.
 */
package com.miretor.dc.mvp.presenter.activity.auth;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.auth.AuthIdCardInfoDetails;
import com.miretor.dc.mvp.model.auth.AuthModel;
import com.miretor.dc.mvp.model.user.UserModel;
import com.miretor.dc.ui.activity.auth.inter.IIDCardAuthenticationView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.Map;
import java.util.TreeMap;

/**
 * @describe: 身份证认证
 */

public class IDCardAuthenticationPresenter extends BasePresenter<IIDCardAuthenticationView> {

    /**
     * Used by getIDCardInfo and uploadUserInfo.
     */
    private final UserModel mUserModel = ObjectFactory.create(UserModel.class);
    /**
     * Used by uploadPhotoUrl and upLoadIDCardInfo. Both models come from ObjectFactory when the
     * presenter is constructed.
     */
    private final AuthModel mAuthModel = ObjectFactory.create(AuthModel.class);

    /**
     * ---------------------------------------------------------------------
     * 描述：加载默认信息
     * ---------------------------------------------------------------------
     */
    public void getIDCardInfo() {
        // The view is captured before the request, so the callbacks act on the view attached at
        // call time, and only while a view is still attached when the response arrives.
        IIDCardAuthenticationView view = getView();

        // No parameters are sent, so no map is built; the response type is AuthIdCardInfoDetails.
        mUserModel.getIDCardInfo(new BaseObserver<AuthIdCardInfoDetails>() {
            @Override
            public void onSuccess(AuthIdCardInfoDetails data, String message) {

                // Success is ignored when no view is attached when the response arrives.
                if (getView() == null) {
                    return;
                }
                // Success hands the AuthIdCardInfoDetails straight to updateInfo and, unlike the
                // failure paths, does not call dismissLoading.
                view.updateInfo(data);
            }

            @Override
            public void onFailed(AuthIdCardInfoDetails data, String message) {
                if (getView() == null) {
                    return;
                }
                // The server's message is shown as a toast.
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo errorInfo) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                // errorInfo is not read, so every network failure shows the same text.
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    /**
     * Takes six free-text values, each put into the map even when null or empty; TreeMap accepts
     * null values and rejects only null keys.
     */
    public void uploadUserInfo(String jobType, String education, String province,
                               String city, String district, String address) {

        // Every argument is sent as given. jobType and education go out as "work_type" and
        // "education". The three address names go out as "pro", "city" and "dist".
        TreeMap<String, String> params = new TreeMap<>();
        // Sorted iteration gives address, city, dist, education, pro, work_type, whatever the put
        // order.
        params.put("work_type", jobType);
        params.put("education", education);
        params.put("pro", province);
        params.put("city", city);
        params.put("dist", district);
        params.put("address", address);
        IIDCardAuthenticationView view = getView();

        // Sent through UserModel rather than AuthModel, which the two image calls below use.
        mUserModel.upLoadUserInfo(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                if (getView() == null) {
                    return;
                }
                // The server's StatusAndMessageBean is passed on unchanged to
                // uploadUserInfoSuccess.
                view.uploadUserInfoSuccess(data);
            }

            @Override
            public void onFailed(StatusAndMessageBean data, String message) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo errorInfo) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    /**
     * ---------------------------------------------------------------------
     * 描述：保存图片地址
     * ---------------------------------------------------------------------
     */
    public void uploadPhotoUrl(int local, String url) {
        // The index local is sent as "local" and also handed back to upLoadImgSuccess, so the view
        // can tell which picture finished. For example, local = 1 sends "local" = "1" and calls
        // upLoadImgSuccess(bean, 1).
        Map<String, String> params = new TreeMap<>();
        // Declared as Map but built as a TreeMap, so the two keys iterate as imgurl, then local.
        params.put("imgurl", url);
        params.put("local", String.valueOf(local));
        IIDCardAuthenticationView view = getView();

        mAuthModel.uploadPhotoUrl(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean statusAndMessageBean, String message) {
                if (getView() == null) {
                    return;
                }
                // local is captured from the method argument. Because the parameter is never
                // reassigned it is effectively final, which the anonymous observer requires.
                view.upLoadImgSuccess(statusAndMessageBean, local);
            }

            @Override
            public void onFailed(StatusAndMessageBean statusAndMessageBean, String message) {
                if (getView() == null) {
                    return;
                }
                // The server's message is shown.
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo networkErrorInfo) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    /**
     * ---------------------------------------------------------------------
     * 描述：保存图片识别地址
     * ---------------------------------------------------------------------
     */
    public void upLoadIDCardInfo(String url) {
        TreeMap<String, String> params = new TreeMap<>();
        // The single argument is sent under the key face_info with no checks; a null string stays
        // a null value in the map.
        params.put("face_info", url);
        IIDCardAuthenticationView view = getView();

        mAuthModel.uploadIdCardInfo(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean statusAndMessageBean, String message) {
                if (getView() == null) {
                    return;
                }
                // Success goes to upLoadIDCardInfoSuccess, and failures use the same toast
                // handling as the other three methods.
                view.upLoadIDCardInfoSuccess(statusAndMessageBean);
            }

            @Override
            public void onFailed(StatusAndMessageBean statusAndMessageBean, String message) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo networkErrorInfo) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

}
