/*
 * Fetches a list of recommended news items from the model and hands it to a view, dropping the
 * reply once the presenter has no view. Neither failure path calls dismissLoading; both call
 * pushFail and then toast.
 */
package com.miretor.dc.mvp.presenter.vest;

import com.miretor.dc.bean.vest.NewsDetailsBean;
import com.miretor.dc.mvp.model.vest.VestModel;
import com.miretor.dc.ui.fragment.vest.inter.IVestMyView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.List;

public class VestMyPresenter extends BasePresenter<IVestMyView> {

    private final VestModel mModel = ObjectFactory.create(VestModel.class);

    public void getRecommendList() {
        // Captured before the request, so the list goes to the view that asked for it while a view
        // is attached.
        final IVestMyView view = getView();
        mModel.getRecommendList(new BaseObserver<List<NewsDetailsBean>>() {
            @Override
            public void onSuccess(List<NewsDetailsBean> newsDetailsBeans, String message) {
                if (getView() == null) {
                    return;
                }
                // The list is passed through as received, with no check here for an empty or null
                // list.
                view.updateRecommendList(newsDetailsBeans);
            }

            @Override
            public void onFailed(List<NewsDetailsBean> newsDetailsBeans, String message) {
                if (getView() == null) {
                    return;
                }
                view.pushFail();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo errorInfo) {
                if (getView() == null) {
                    return;
                }
                view.pushFail();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

}
