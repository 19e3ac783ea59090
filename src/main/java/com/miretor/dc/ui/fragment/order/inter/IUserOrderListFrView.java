/*
 * Callbacks the order list presenter drives: a loaded page of orders and the confirm-loan URL
 * result, plus the callbacks of the inherited interfaces.
 */
package com.miretor.dc.ui.fragment.order.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.order.OrderListBean;
import com.miretor.dc.buildinterface.IPushInterface;
import com.landetro.fast.library.mvp.IBaseView;

public interface IUserOrderListFrView extends IBaseView, IPushInterface {
    void updateOrderListSuccess(OrderListBean orderBean);

    void getConfirmLoanH5Success(StatusAndMessageBean bean);
}
