/*
 * Feeds the home tab from two models. The product model supplies the top data, the product list
 * and the seniority check, and the user model supplies version-update info. Each method starts its
 * own request, so results reach the view in the order the responses arrive. Every callback first
 * checks that a view is still attached and otherwise drops the result.
 */
package com.miretor.dc.mvp.presenter.fragment.home;

import com.miretor.dc.bean.HomeTopBean;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.VersionUpdataBean;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.miretor.dc.mvp.model.product.ProductModel;
import com.miretor.dc.mvp.model.user.UserModel;
import com.miretor.dc.ui.fragment.home.inter.IHomeView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.List;
import java.util.TreeMap;

public class HomePresenter extends BasePresenter<IHomeView> {
    /**
     * Each presenter creates its two models through the factory; whether the instances are shared
     * with other presenters depends on ObjectFactory.
     */
    private final ProductModel mProductModel = ObjectFactory.create(ProductModel.class);
    private final UserModel mUserModel = ObjectFactory.create(UserModel.class);

    public void getHomeTopInfo() {
        final IHomeView view = getView();
        mProductModel.getHomeTopInfo(new BaseObserver<HomeTopBean>() {
            @Override
            public void onSuccess(HomeTopBean data, String msg) {
                if (getView() == null) {
                    return;
                }
                // Success does not dismiss loading; only the failure paths do.
                view.updateTopInfo(data);
            }

            @Override
            public void onFailed(HomeTopBean data, String msg) {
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

    public void getProductList() {
        final IHomeView view = getView();
        mProductModel.getProductList(new BaseObserver<List<ProductListDetailsBean>>() {
            @Override
            public void onSuccess(List<ProductListDetailsBean> data, String msg) {
                if (getView() == null) {
                    return;
                }
                view.updateProductList(data);
            }

            // A server failure clears the list by passing null to updateProductList with no toast.
            // A network failure leaves the list alone and calls pushFail with a toast. The view
            // must therefore accept null.
            @Override
            public void onFailed(List<ProductListDetailsBean> data, String msg) {
                if (getView() == null) {
                    return;
                }
                view.updateProductList(null);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo info) {
                if (getView() == null) {
                    return;
                }
                // This path calls pushFail and toasts but never calls dismissLoading.
                view.pushFail();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    /**
     * channel_code is final so the callbacks can pass it back with the result, which tells the
     * view which channel the answer belongs to.
     */
    public void userSeniorityCheck(final String channel_code) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("channel_code", channel_code);

        final IHomeView view = getView();
        mProductModel.userSeniorityCheck(map, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String msg) {
                if (getView() == null) {
                    return;
                }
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

            // Only the network path calls pushFail; a server refusal just dismisses loading and
            // shows the server message.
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
     * The request and callback handling match SettingPresenter.getVersionUpdateInfo, but the
     * result goes to the home view.
     */
    public void getVersionUpdateInfo() {
        final IHomeView view = getView();
        mUserModel.getVersionUpdateInfo(new BaseObserver<VersionUpdataBean>() {
            @Override
            public void onSuccess(VersionUpdataBean versionUpdataBean, String msg) {
                if (getView() == null) {
                    return;
                }
                view.versionUpdate(versionUpdataBean);
            }

            @Override
            public void onFailed(VersionUpdataBean versionUpdataBean, String msg) {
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
