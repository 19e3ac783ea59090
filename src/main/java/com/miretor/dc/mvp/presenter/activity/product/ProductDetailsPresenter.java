/*
 * Drives the product details screen with three independent requests: loading a product's details,
 * loading the interest rate entries for an amount and duration, and pushing the user's order
 * information. Each method packs its arguments into a TreeMap of string parameters, hands it with
 * a BaseObserver to the ProductModel built in the constructor, and routes the outcome back to
 * IProductDetailsView. Success forwards the parsed data. A server failure hides loading and shows
 * the returned message. A network failure hides loading and, for the details and rate lookups
 * only, also shows a fixed retry message.
 */
package com.miretor.dc.mvp.presenter.activity.product;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.InterestRateBean;
import com.miretor.dc.bean.product.ProductDetailsBean;
import com.miretor.dc.mvp.model.product.ProductModel;
import com.miretor.dc.ui.activity.product.inter.IProductDetailsView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.List;
import java.util.TreeMap;

/**
 * 产品详情页面
 */
public class ProductDetailsPresenter extends BasePresenter<IProductDetailsView> {
    //产品详情页  model
    private ProductModel mModel;
    public ProductDetailsPresenter() {
        // Created once through ObjectFactory and reused by every request this presenter sends; no
        // other state is shared between the three methods.
        mModel = ObjectFactory.create(ProductModel.class);
    }

    //获取产品
    public void getProductDetails(String channel_code) {
        TreeMap<String,String> map = new TreeMap<>();
        // The channel code is the only parameter for the details lookup. A null argument is stored
        // as given, since TreeMap accepts null values.
        map.put("channel_code", channel_code);
        // Captured at call time; all three callbacks use it while a view is still attached.
        final IProductDetailsView view = getView();
        mModel.getProductDetails(map, new BaseObserver<ProductDetailsBean>() {
            @Override
            public void onSuccess(ProductDetailsBean data, String message) {
                // A success is ignored if no view is attached when the response arrives.
                if(getView() == null){
                    return;
                }
                view.updateProductDetails(data);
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


    //获取理论贷款利率
    public void productInterestRate(String channel_code,String apply_money,String apply_duration) {
        TreeMap<String,String> map = new TreeMap<>();
        // The TreeMap keeps keys in alphabetical order, so iterating it yields apply_duration,
        // apply_money, channel_code whatever order they were put in.
        map.put("channel_code", channel_code);
        map.put("apply_money", apply_money);
        map.put("apply_duration", apply_duration);
        final IProductDetailsView view = getView();
        mModel.productInterestRate(map, new BaseObserver<List<InterestRateBean>>() {
            @Override
            public void onSuccess(List<InterestRateBean> data, String message) {
                if(getView() == null){
                    return;
                }
                // The list of rate entries is passed to the view unchanged; the presenter neither
                // picks an entry nor checks for an empty list.
                view.productInterestRateSuccess(data);
            }

            @Override
            public void onFailed(List<InterestRateBean> data, String message) {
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


    //推送用户下单信息
    public void pushUserInfo(String order_no,String order_duration,String order_money,int order_interest_rate,int order_duration_type,String channel_code){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("order_no", order_no);
        map.put("order_duration", order_duration);
        map.put("order_money", order_money);
        // The map holds only strings, so the two int arguments become decimal text, e.g. an
        // order_interest_rate of 12 is sent as "12" and a duration type of 1 as "1".
        map.put("order_interest_rate", String.valueOf(order_interest_rate));
        map.put("order_duration_type", String.valueOf(order_duration_type));
        map.put("channel_code", channel_code);
        final IProductDetailsView view = getView();



        mModel.pushUserInfo(map, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                if(getView() == null){
                    return;
                }
                // The view is notified first and the server message is shown after, so the toast
                // follows whatever pushUserInfoSuccess does.
                view.pushUserInfoSuccess();
                view.showToast(message);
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
                // For this request a network failure only hides loading and shows no toast, unlike
                // the other two requests in this class.
                view.dismissLoading();
            }
        });

    }
}
