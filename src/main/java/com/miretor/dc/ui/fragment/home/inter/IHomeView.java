/*
 * View contract for the home screen. Its presenter pushes top-area data, a product list, an
 * eligibility result for a channel code and version update details, and the contract also inherits
 * IPushInterface.
 */
package com.miretor.dc.ui.fragment.home.inter;

import com.miretor.dc.bean.HomeTopBean;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.VersionUpdataBean;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.miretor.dc.buildinterface.IPushInterface;
import com.landetro.fast.library.mvp.IBaseView;

import java.util.List;

public interface IHomeView extends IBaseView, IPushInterface {

    void updateTopInfo(HomeTopBean bean);

    void updateProductList(List<ProductListDetailsBean> list);

    void getUserSeniority(StatusAndMessageBean status, String channelCode);

    void versionUpdate(VersionUpdataBean bean);
}
