package com.miretor.dc.ui.activity.product.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.ProductDetailsBean;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.landetro.fast.library.mvp.IBaseView;

import java.util.List;

/**
 * 页面名称：产品详情页——系统未审核通过
 */
public interface IProductDisqualificationView extends IBaseView {

    /**
     * 获取用户资格结果回调
     *
     * @param bean    执行结果
     * @param channelCode 渠道编码
     */
    void getUserSeniority(StatusAndMessageBean bean, String channelCode);

    /**
     * 更新产品详情
     *
     * @param bean 产品详情Bean
     */
    void updateProductInfo(ProductDetailsBean bean);

    /**
     * 更新推荐产品列表
     *
     * @param beans 推荐产品
     */
    void updateRecommendList(List<ProductListDetailsBean> beans);
}
