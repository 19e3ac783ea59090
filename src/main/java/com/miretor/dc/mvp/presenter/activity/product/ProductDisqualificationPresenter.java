/*
 * Backs the screen for a product the user does not qualify for, with three independent requests.
 * It loads a list of recommended products, loads one product's details by channel code, and runs a
 * pre-application check for a chosen channel. Each method sends its request through the shared
 * ProductModel and reports back to IProductDisqualificationView through a BaseObserver, keeping no
 * state between calls besides that model. In all three methods a network failure hides loading and
 * shows a fixed retry message.
 */
package com.miretor.dc.mvp.presenter.activity.product;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.ProductDetailsBean;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.miretor.dc.mvp.model.product.ProductModel;
import com.miretor.dc.ui.activity.product.inter.IProductDisqualificationView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.List;
import java.util.TreeMap;

/**
 * 不合格产品
 */
public class ProductDisqualificationPresenter extends BasePresenter<IProductDisqualificationView> {
    //不合格产品model
    private final ProductModel mModel;

    public ProductDisqualificationPresenter() {
        mModel = ObjectFactory.create(ProductModel.class);
    }

    //产品推荐
    public void getProductRecommendList(){
        // The recommendation request takes no parameters, so no map is built and the model gets
        // only the observer.
        final IProductDisqualificationView view = getView();
        mModel.getProductRecommendList(new BaseObserver<List<ProductListDetailsBean>>() {
            @Override
            public void onSuccess(List<ProductListDetailsBean> data, String message) {
                if(getView() == null){
                    return;
                }
                view.updateRecommendList(data);
            }

            @Override
            public void onFailed(List<ProductListDetailsBean> data, String message) {
                if(getView() == null){
                    return;
                }
                // A server failure is reported as a null list rather than a toast, so
                // updateRecommendList must accept null as well as real data. Loading is not
                // dismissed on this path.
                view.updateRecommendList(null);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if(getView() == null){
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }




    //查询产品详情
    public void getProductDetails(String channel_code) {
        // The details lookup sends the channel code alone, the same single parameter the check
        // below uses.
        TreeMap<String,String> map = new TreeMap<>();
        //产品渠道编号
        map.put("channel_code", channel_code);
        // Captured once, and the callbacks act on this instance while a view is still attached.
        final IProductDisqualificationView view = getView();
        mModel.getProductDetails(map, new BaseObserver<ProductDetailsBean>() {
            @Override
            public void onSuccess(ProductDetailsBean data, String message) {
                if(getView() == null){
                    return;
                }
                //查询产品详情
                view.updateProductInfo(data);
            }

            @Override
            public void onFailed(ProductDetailsBean data, String message) {
                if(getView() == null){
                    return;
                }
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if(getView() == null){
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }





    //用户进件准备
    public void userSeniorityCheck(String channel_code) {
        TreeMap<String,String> map = new TreeMap<>();
        // The anonymous callback also captures channel_code, so the same value sent in the request
        // is handed back to the view together with the check result.
        map.put("channel_code", channel_code);
        final IProductDisqualificationView view = getView();
        mModel.userSeniorityCheck(map, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                // The result is dropped if no view is attached when the check returns.
                if(getView() == null){
                    return;
                }
                //获取用户进件
                view.getUserSeniority(data,channel_code);
            }

            @Override
            public void onFailed(StatusAndMessageBean data, String message) {
                if(getView() == null){
                    return;
                }
                // A server-side rejection of the check hides loading and shows the server's
                // message. The view's getUserSeniority is reached only on success.
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if(getView() == null){
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });

    }

}
