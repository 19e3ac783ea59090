/*
 * Loads a paged product list filtered by type, and runs the pre-application check for a chosen
 * channel; both requests go through a single ProductModel. The list request sends type, page and a
 * page size that is larger for the first page than for later ones. List data goes to
 * IProductSortedView through updateProductList. Both failure kinds of the list request call
 * pushFail as well as hiding loading and showing a toast. The check's failure paths differ from
 * each other, as noted below.
 */
package com.miretor.dc.mvp.presenter.activity.product;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.ProductTypeBean;
import com.miretor.dc.mvp.model.product.ProductModel;
import com.miretor.dc.ui.activity.product.inter.IProductSortedView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.TreeMap;

/**
 * 产品列表
 */
public class ProductSortedPresenter extends BasePresenter<IProductSortedView> {
    //产品列表model
    private final ProductModel mModel;


    public ProductSortedPresenter() {
        mModel = ObjectFactory.create(ProductModel.class);
    }

    //产品列表
    public void getProductTypeList(String type, int page) {
        TreeMap<String, String> map = new TreeMap<>();
        //类型
        map.put("type", type);
        //页数
        map.put("page", String.valueOf(page));
        // Page 1 asks for 10 items, and any other page number, including 0 or a negative one, asks
        // for 5. For example, page 3 sends page "3" and limit "5".
        if (page == 1) {
            //第一页取 10 条
            map.put("limit", "10");
        } else {
            //之后每页取 5 条
            map.put("limit", "5");
        }
        final IProductSortedView view = getView();
        mModel.getProductTypeList(map, new BaseObserver<ProductTypeBean>() {
            @Override
            public void onSuccess(ProductTypeBean data, String message) {
                if(getView() == null){
                    return;
                }
                //产品类型数据
                view.updateProductList(data);
            }

            @Override
            public void onFailed(ProductTypeBean data, String message) {
                if(getView() == null){
                    return;
                }
                view.dismissLoading();
                // On both failure paths of the list request, pushFail runs after loading is hidden
                // and before the message appears.
                view.pushFail();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if(getView() == null){
                    return;
                }
                view.dismissLoading();
                view.pushFail();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }


    //用户进件准备
    public void userSeniorityCheck(String channel_code) {
        TreeMap<String,String> map = new TreeMap<>();
        map.put("channel_code", channel_code);
        // Captured at call time; the callbacks use it while a view is still attached.
        final IProductSortedView view = getView();
        mModel.userSeniorityCheck(map, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                if(getView() == null){
                    return;
                }
                // The channel code sent in the request is passed back to the view with the result.
                view.getUserSeniority(data,channel_code);
            }

            @Override
            public void onFailed(StatusAndMessageBean data, String message) {
                if(getView() == null){
                    return;
                }
                // A server failure in the check calls pushFail and shows the message but does not
                // call dismissLoading. The network-failure path below calls dismissLoading and
                // does not call pushFail.
                view.pushFail();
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
