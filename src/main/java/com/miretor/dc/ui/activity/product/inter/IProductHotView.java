package com.miretor.dc.ui.activity.product.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.ProductTypeBean;
import com.landetro.fast.library.mvp.IBaseView;

/**
 * 页面名称：热卖产品接口
 */
public interface IProductHotView extends IBaseView {

    /**
     * 更新热卖产品列表
     *
     * @param bean 热卖产品Bean
     */
    void updateProductHotList(ProductTypeBean bean);

    /**
     * 获取用户资格结果回调
     *
     * @param bean    执行结果
     * @param channelCode 渠道编码
     */
    void getUserSeniority(StatusAndMessageBean bean, String channelCode);
}
