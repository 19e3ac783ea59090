/*
 * Implements the product model contract by turning each request into one call on the network
 * manager. Every method passes a fixed relative path, plus the caller's parameter map where it
 * takes one, and hands the caller's observer straight through. Results and errors therefore reach
 * the caller only through that observer. No method keeps or changes state of its own, and the
 * single manager reference is the only field.
 */
package com.miretor.dc.mvp.model.product;

import com.miretor.dc.bean.HomeTopBean;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.InterestRateBean;
import com.miretor.dc.bean.product.LoanProductBean;
import com.miretor.dc.bean.product.ProductDetailsBean;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.miretor.dc.bean.product.ProductTypeBean;
import com.miretor.dc.mvp.model.product.inter.IProductModel;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.network.NetWorkManager;

import java.util.List;
import java.util.Map;

/**
 * @describe:产品model实现
 */

public class ProductModel implements IProductModel {

    /**
     * Taken from NetWorkManager.getInstance() once per ProductModel and reused by every request
     * method. It is final, so it is never swapped after construction.
     */
    private final NetWorkManager mNetWorkManager = NetWorkManager.getInstance();


    @Override
    public void getHomeTopInfo(BaseObserver<HomeTopBean> observer) {
        // Takes no parameters; the path alone selects the home-top data, and the observer is typed
        // to HomeTopBean.
        mNetWorkManager.getDataBySpider("index/Banner/index", observer);
    }

    @Override
    public void userSeniorityCheck(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer) {
        // This call and pushUserInfo are the only ones here under the api/push prefix, and both
        // report through a StatusAndMessageBean.
        mNetWorkManager.getDataBySpider("api/push/User/checkUser", params, observer);
    }

    @Override
    public void getProductList(BaseObserver<List<ProductListDetailsBean>> observer) {
        mNetWorkManager.getDataBySpider("index/Products/proList", observer);
    }

    @Override
    public void getProductHotList(BaseObserver<ProductTypeBean> observer) {
        // Unlike the other two parameterless list calls, this one expects a ProductTypeBean rather
        // than a list of ProductListDetailsBean.
        mNetWorkManager.getDataBySpider("index/Products/hotList", observer);
    }

    @Override
    public void getProductRecommendList(BaseObserver<List<ProductListDetailsBean>> observer) {
        mNetWorkManager.getDataBySpider("index/Products/otherList", observer);
    }

    @Override
    public void getLoanProductList(Map<String, String> params, BaseObserver<LoanProductBean> observer) {
        mNetWorkManager.getDataBySpider("index/Products/loanList", params, observer);
    }

    @Override
    public void getProductTypeList(Map<String, String> params, BaseObserver<ProductTypeBean> observer) {
        mNetWorkManager.getDataBySpider("index/Banner/typeDetail", params, observer);
    }

    @Override
    public void getProductDetails(Map<String, String> params, BaseObserver<ProductDetailsBean> observer) {
        mNetWorkManager.getDataBySpider("index/Products/proInfo", params, observer);
    }

    @Override
    public void productInterestRate(Map<String, String> params, BaseObserver<List<InterestRateBean>> observer) {
        mNetWorkManager.getDataBySpider("index/Products/countRate", params, observer);
    }

    @Override
    public void pushUserInfo(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer) {
        mNetWorkManager.getDataBySpider("api/push/User/pushUserAdd", params, observer);
    }


}
