/*
 * Fetches version-update information through the user model and hands it to the settings view,
 * which decides what to do with it. The request takes no parameters. A server failure dismisses
 * loading and toasts the server message; a network failure toasts a fixed network-error text.
 */
package com.miretor.dc.mvp.presenter.activity.sample;

import com.miretor.dc.bean.VersionUpdataBean;
import com.miretor.dc.mvp.model.user.UserModel;
import com.miretor.dc.ui.activity.sample.inter.ISettingView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

public class SettingPresenter extends BasePresenter<ISettingView> {
    private final UserModel mModel = ObjectFactory.create(UserModel.class);

    public void getVersionUpdateInfo() {
        // The view is taken before the request starts, and later callbacks use this reference
        // after confirming that a view is still attached.
        final ISettingView view = getView();
        mModel.getVersionUpdateInfo(new BaseObserver<VersionUpdataBean>() {
            @Override
            public void onSuccess(VersionUpdataBean versionUpdataBean, String msg) {
                // If no view is attached when the response arrives, the result is dropped.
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
