/*
 * Backs the user-centre tab. It loads the user's profile from the user model and a recommended
 * product list from the product model, and it runs the seniority check for a channel code. Each
 * request captures the view when it starts, and a callback drops its outcome if no view is
 * attached when the response arrives. The error paths differ by method in whether pushFail is
 * called and whether a toast appears.
 */
package com.miretor.dc.mvp.presenter.fragment.home;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.UserInfo;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.miretor.dc.mvp.model.product.ProductModel;
import com.miretor.dc.mvp.model.user.UserModel;
import com.miretor.dc.ui.fragment.home.inter.IMyView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.List;
import java.util.TreeMap;

public class MyPresenter extends BasePresenter<IMyView> {
    private final UserModel mUserModel = ObjectFactory.create(UserModel.class);
    private final ProductModel mProductModel = ObjectFactory.create(ProductModel.class);

    public void getUserCenterInfo() {
        // The view is read before the request is made, and the callbacks below act on that
        // reference.
        final IMyView view = getView();
        mUserModel.getUserCenterInfo(new BaseObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo, String msg) {
                if (getView() == null){
                    return;
                }
                // If no view is attached when the response arrives, the user info is dropped.
                view.updateUserInfo(userInfo);
            }

            // Both failure kinds on the profile request call pushFail, dismiss loading and toast;
            // they differ only in where the message text comes from.
            @Override
            public void onFailed(UserInfo userInfo, String msg) {
                if (getView() == null){
                    return;
                }
                view.pushFail();
                view.dismissLoading();
                view.showToast(msg);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo info) {
                if (getView() == null){
                    return;
                }
                view.pushFail();
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    public void getProductRecommendList() {
        final IMyView view = getView();
        mProductModel.getProductRecommendList(new BaseObserver<List<ProductListDetailsBean>>() {
            @Override
            public void onSuccess(List<ProductListDetailsBean> data, String msg) {
                if (getView() == null) {
                    return;
                }
                view.updateRecommendList(data);
            }

            // A server failure passes null to updateRecommendList and shows no toast, so the view
            // must accept null. A network failure keeps the current list and calls pushFail with a
            // toast.
            @Override
            public void onFailed(List<ProductListDetailsBean> list, String msg) {
                if (getView() == null) {
                    return;
                }
                view.updateRecommendList(null);
                view.dismissLoading();
            }

            @Override
            public void onNetFailed(NetworkErrorInfo info) {
                if (getView() == null) {
                    return;
                }
                view.pushFail();
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    /**
     * This matches HomePresenter.userSeniorityCheck, except that the network failure path here
     * does not call pushFail.
     */
    public void userSeniorityCheck(final String channel_code) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("channel_code", channel_code);

        final IMyView view = getView();
        mProductModel.userSeniorityCheck(map, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String msg) {
                if (getView() == null) {
                    return;
                }
                // The channel code captured from the parameter is returned with the result, so the
                // view can tie the answer to the item that asked.
                view.getUserSeniority(data, channel_code);
            }

            @Override
            public void onFailed(StatusAndMessageBean result, String msg) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast(msg);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo info) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }
}
