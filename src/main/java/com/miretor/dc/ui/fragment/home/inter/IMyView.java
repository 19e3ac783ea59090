/*
 * View contract for the account screen. Its presenter delivers user info, an eligibility result
 * for a channel code and a recommended product list, and the contract inherits IPushInterface.
 */
package com.miretor.dc.ui.fragment.home.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.UserInfo;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.miretor.dc.buildinterface.IPushInterface;
import com.landetro.fast.library.mvp.IBaseView;

import java.util.List;

public interface IMyView extends IBaseView, IPushInterface {

    void updateUserInfo(UserInfo info);

    void getUserSeniority(StatusAndMessageBean status, String channelCode);

    void updateRecommendList(List<ProductListDetailsBean> productListBean);
}
