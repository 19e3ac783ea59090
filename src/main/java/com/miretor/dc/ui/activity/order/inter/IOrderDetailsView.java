/*
 * Lets the order details presenter pass a loaded order summary to its screen.
 */
package com.miretor.dc.ui.activity.order.inter;

import com.miretor.dc.bean.order.OrderIntroduceBean;
import com.landetro.fast.library.mvp.IBaseView;

public interface IOrderDetailsView extends IBaseView {
    void updateOrderDetails(OrderIntroduceBean introduceBean);
}
