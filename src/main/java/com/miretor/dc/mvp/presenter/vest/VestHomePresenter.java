/*
 * Loads the data for a home screen from one model and checks for an app version update through the
 * user model. Both methods capture the current view, start the request and let each callback
 * return early once the presenter has no view. The home request adds pushFail to its failure paths
 * before the toast, while the update check only hides loading and toasts.
 */
package com.miretor.dc.mvp.presenter.vest;

import com.miretor.dc.bean.VersionUpdataBean;
import com.miretor.dc.bean.vest.VestHomeInfoBean;
import com.miretor.dc.mvp.model.user.UserModel;
import com.miretor.dc.mvp.model.vest.VestModel;
import com.miretor.dc.ui.fragment.vest.inter.IVestHomeView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

public class VestHomePresenter extends BasePresenter<IVestHomeView> {

    /**
     * The two models are used separately: home data comes from this one, version info from
     * mUserModel.
     */
    private final VestModel mModel = ObjectFactory.create(VestModel.class);
    private final UserModel mUserModel = ObjectFactory.create(UserModel.class);

    public void getVestHomeInfo() {
        // Captured at request time, so the home data reaches the view that asked, and only while a
        // view is attached.
        final IVestHomeView view = getView();
        mModel.getVestHomeInfo(new BaseObserver<VestHomeInfoBean>() {
            @Override
            public void onSuccess(VestHomeInfoBean vestHomeInfoBean, String message) {
                    if (getView() == null) {
                        return;
                    }
                    // The bean goes to getHomeInfo unchanged, and no field of it is read here.
                    view.getHomeInfo(vestHomeInfoBean);
            }

            @Override
            public void onFailed(VestHomeInfoBean dataBean, String message) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.pushFail();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo errorInfo) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.pushFail();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    public void getVersionUpdateInfo() {
        // Captured before the call, so the result goes to the view attached when the check
        // started, and only while a view is still attached.
        final IVestHomeView view = getView();
        mUserModel.getVersionUpdateInfo(new BaseObserver<VersionUpdataBean>() {
            @Override
            public void onSuccess(VersionUpdataBean versionUpdataBean, String message) {
                if (getView() == null) {
                    return;
                }
                // This presenter does not decide whether an update is needed; the whole bean goes
                // to versionUpdate.
                view.versionUpdate(versionUpdataBean);
            }

            @Override
            public void onFailed(VersionUpdataBean versionUpdataBean, String message) {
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
}
