package com.miretor.dc.mvp.model.product.inter;

import com.miretor.dc.bean.HomeTopBean;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.InterestRateBean;
import com.miretor.dc.bean.product.LoanProductBean;
import com.miretor.dc.bean.product.ProductDetailsBean;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.miretor.dc.bean.product.ProductTypeBean;
import com.landetro.fast.library.bean.BaseObserver;

import java.util.List;
import java.util.Map;

/**
 * @describe: 产品model接口
 */

public interface IProductModel {

    /**
     * ---------------------------------------------------------------------
     * 描述：获取首页顶部信息
     * ---------------------------------------------------------------------
     */
    void getHomeTopInfo(BaseObserver<HomeTopBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：判断用户的资料是否填写完整
     * ---------------------------------------------------------------------
     */
    void userSeniorityCheck(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：获取所有产品列表
     * ---------------------------------------------------------------------
     */
    void getProductList(BaseObserver<List<ProductListDetailsBean>> observer);


    /**
     * ---------------------------------------------------------------------
     * 功能： 获取热门推荐产品
     * ---------------------------------------------------------------------
     */
    void getProductHotList(BaseObserver<ProductTypeBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：获取更多推荐产品
     * ---------------------------------------------------------------------
     */
    void getProductRecommendList(BaseObserver<List<ProductListDetailsBean>> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：获取贷款列表
     * ---------------------------------------------------------------------
     */
    void getLoanProductList(Map<String, String> params, BaseObserver<LoanProductBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：获取产品类型列表
     * ---------------------------------------------------------------------
     */
    void getProductTypeList(Map<String, String> params, BaseObserver<ProductTypeBean> observer);


    /**
     * ---------------------------------------------------------------------
     * 描述：获取产品详情
     * ---------------------------------------------------------------------
     */
    void getProductDetails(Map<String, String> params, BaseObserver<ProductDetailsBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：产品申请，计算利率
     * ---------------------------------------------------------------------
     */
    void productInterestRate(Map<String, String> params, BaseObserver<List<InterestRateBean>> observer);


    /**
     * ---------------------------------------------------------------------
     * 描述：产品推送
     * ---------------------------------------------------------------------
     */
    void pushUserInfo(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer);


}
