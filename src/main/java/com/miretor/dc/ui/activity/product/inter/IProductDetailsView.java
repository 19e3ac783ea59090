package com.miretor.dc.ui.activity.product.inter;

import com.miretor.dc.bean.product.InterestRateBean;
import com.miretor.dc.bean.product.ProductDetailsBean;
import com.landetro.fast.library.mvp.IBaseView;

import java.util.List;

/**
 * 产品详情页接口
 */
public interface IProductDetailsView extends IBaseView {

    /**
     * 更新产品详情
     *
     * @param bean 产品详情Bean
     */
    void updateProductDetails(ProductDetailsBean bean);

    /**
     * 获取产品利率信息成功回调
     *
     * @param bean 利率Bean列表
     */
    void productInterestRateSuccess(List<InterestRateBean> bean);

    /**
     * 推送用户信息成功
     */
    void pushUserInfoSuccess();
}
