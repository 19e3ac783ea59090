package com.miretor.dc.ui.fragment.vest.inter;

import com.miretor.dc.bean.vest.NewsDetailsBean;
import com.miretor.dc.buildinterface.IPushInterface;
import com.landetro.fast.library.mvp.IBaseView;

import java.util.List;

/**
 * @Comments: MVP：IView
 */

public interface IVestMyView extends IBaseView, IPushInterface {
    /**
     * 更新推荐列表
     *
     * @param newsDetails
     */
    void updateRecommendList(List<NewsDetailsBean> newsDetails);

}
