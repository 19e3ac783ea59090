/*
 * Loads a filtered, paged list of loan products through the product model, and runs the seniority
 * check for a chosen channel. The list request builds its parameters in a TreeMap, adding the
 * optional filters only when they are non-empty, and the result goes to updateLoanProduct as one
 * bean. Both failure kinds on the list call pushFail, dismiss loading and toast.
 */
package com.miretor.dc.mvp.presenter.fragment.home;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.LoanProductBean;
import com.miretor.dc.mvp.model.product.ProductModel;
import com.miretor.dc.ui.fragment.home.inter.IProductView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;
import com.landetro.fast.library.util.StringUtil;

import java.util.TreeMap;

public class ProductPresenter extends BasePresenter<IProductView> {
    private final ProductModel mModel = ObjectFactory.create(ProductModel.class);

    public void getLoanProductList(String order, String applyMoney, String applyDuration,
                                   int page) {
        TreeMap<String, String> map = new TreeMap<>();
        // order is sent even when null or empty, while the money and duration filters are skipped
        // whenever StringUtil.isEmpty reports them empty.
        map.put("order", order);
        if (!StringUtil.isEmpty(applyMoney)) {
            map.put("apply_money", applyMoney);
        }

        if (!StringUtil.isEmpty(applyDuration)) {
            map.put("apply_duration", applyDuration);
        }
        // The page is sent as a decimal string, so page 2 becomes "2". Unlike the message list,
        // this request sends no limit parameter.
        map.put("page", String.valueOf(page));

        final IProductView view = getView();
        mModel.getLoanProductList(map, new BaseObserver<LoanProductBean>() {
            @Override
            public void onSuccess(LoanProductBean data, String msg) {
                if (getView() == null) {
                    return;
                }
                // The whole bean goes to the view, and loading is not dismissed on this path.
                view.updateLoanProduct(data);
            }

            @Override
            public void onFailed(LoanProductBean result, String msg) {
                if (getView() == null) {
                    return;
                }
                view.pushFail();
                view.dismissLoading();
                view.showToast(msg);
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
     * The flow matches the home and user-centre versions: the final channel_code is passed back to
     * getUserSeniority, and neither failure path calls pushFail.
     */
    public void userSeniorityCheck(final String channel_code) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("channel_code", channel_code);

        final IProductView view = getView();
        mModel.userSeniorityCheck(map, new BaseObserver<StatusAndMessageBean>() {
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
