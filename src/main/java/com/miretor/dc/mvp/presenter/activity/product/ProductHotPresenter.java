/*
 * Serves the hot-products screen with two independent requests through one ProductModel. One
 * fetches the hot product list and takes no parameters; the other runs the pre-application check
 * for a chosen channel code. Results go to IProductHotView through BaseObserver callbacks. A
 * rejected request hides loading and shows the server message, and a network error hides loading
 * and shows a fixed retry text.
 */
package com.miretor.dc.mvp.presenter.activity.product;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.ProductTypeBean;
import com.miretor.dc.mvp.model.product.ProductModel;
import com.miretor.dc.ui.activity.product.inter.IProductHotView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.TreeMap;

/**
 * 热点推荐页面
 */
public class ProductHotPresenter extends BasePresenter<IProductHotView> {
    //热点推荐详情model
    private final ProductModel mModel;

    public ProductHotPresenter() {
        mModel = ObjectFactory.create(ProductModel.class);
    }

    //产品列表
    public void getProductHotList() {
        final IProductHotView view = getView();
        // The hot list needs no parameters, so the model is called with the observer alone.
        mModel.getProductHotList(new BaseObserver<ProductTypeBean>() {
            @Override
            public void onSuccess(ProductTypeBean data, String message) {
                // If no view is attached when the response arrives, the result is discarded.
                if(getView() == null){
                    return;
                }
                //产品热点类型列表
                view.updateProductHotList(data);
            }

            @Override
            public void onFailed(ProductTypeBean data, String message) {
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
        // The map holds only the channel code, which is also captured by the callback below.
        map.put("channel_code", channel_code);
        final IProductHotView view = getView();
        mModel.userSeniorityCheck(map, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                if(getView() == null){
                    return;
                }
                // The channel code is returned along with the check result, so the view can act on
                // the channel it asked about without keeping its own record.
                view.getUserSeniority(data,channel_code);
            }

            @Override
            public void onFailed(StatusAndMessageBean data, String message) {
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

}
