/*
 * Loads the list of upload items and submits one key/value item through AuthModel, then passes
 * each outcome to the attached IUserUploadMeansView. Each public method builds its request,
 * captures the current view and hands an anonymous BaseObserver to the model. The observer's three
 * callbacks handle success, a failure the server reports, and a network failure. The two methods
 * do not depend on each other and may be called in any order. The only shared state is the model
 * created in the constructor.
 */
package com.miretor.dc.mvp.presenter.activity.auth;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.auth.AuthUploadMeansBeanDetails;
import com.miretor.dc.mvp.model.auth.AuthModel;
import com.miretor.dc.ui.activity.auth.inter.IUserUploadMeansView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.List;
import java.util.TreeMap;

public class UserUploadMeansPresenter extends BasePresenter<IUserUploadMeansView> {

    /**
     * Obtained once from ObjectFactory in the constructor; both requests below go through this
     * same instance.
     */
    private final AuthModel mModel;

    public UserUploadMeansPresenter() {
        this.mModel = ObjectFactory.create(AuthModel.class);
    }

    public void getAuthUploadMeansList() {
        // This is read before the request, so the callbacks use the view that was attached when
        // the call was made, and only while a view is still attached when the response arrives.
        final IUserUploadMeansView view = getView();
        this.mModel.getAuthUploadMeansList(new BaseObserver<List<AuthUploadMeansBeanDetails>>() {
            @Override
            public void onSuccess(List<AuthUploadMeansBeanDetails> data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.updateMeansList(data);
            }

            @Override
            public void onFailed(List<AuthUploadMeansBeanDetails> data, String message) {
                // A server-reported failure clears the list by passing null, so updateMeansList
                // must accept null. The network-failure path below does not touch the list, so
                // whatever was shown stays on screen.
                if (getView() == null) return;
                view.updateMeansList(null);
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    public void authUploadMeansInfo(String uploadKey, String uploadValue) {
        // Both values are stored as given, and a TreeMap accepts null values, so a null argument
        // reaches the model as a null entry instead of failing here.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uploadKey", uploadKey);
        params.put("uploadValue", uploadValue);
        final IUserUploadMeansView view = getView();
        this.mModel.authUploadMeansInfo(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.updateMeansInfoSuccess(data);
            }

            @Override
            public void onFailed(StatusAndMessageBean data, String message) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

}
