package com.miretor.dc.ui.activity.product.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.ProductTypeBean;
import com.miretor.dc.buildinterface.IPushInterface;
import com.landetro.fast.library.mvp.IBaseView;

/**
 * 页面名称：产品分类列表——接口
 */
public interface IProductSortedView extends IBaseView, IPushInterface {

    /**
     * 更新产品分类列表
     *
     * @param bean 产品分类Bean
     */
    void updateProductList(ProductTypeBean bean);

    /**
     * 获取用户资格结果回调
     *
     * @param statusBean 执行结果
     * @param channelCode 渠道编码
     */
    void getUserSeniority(StatusAndMessageBean statusBean, String channelCode);
}
