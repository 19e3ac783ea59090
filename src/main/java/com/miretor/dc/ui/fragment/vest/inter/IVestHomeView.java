package com.miretor.dc.ui.fragment.vest.inter;

import com.miretor.dc.bean.VersionUpdataBean;
import com.miretor.dc.bean.vest.VestHomeInfoBean;
import com.miretor.dc.buildinterface.IPushInterface;
import com.landetro.fast.library.mvp.IBaseView;

/**
 * @Comments: MVP：IView
 */

public interface IVestHomeView extends IBaseView, IPushInterface {
    /**
     * 获取首页数据
     *
     * @param vestHomeInfoBean
     */
    void getHomeInfo(VestHomeInfoBean vestHomeInfoBean);

    /**
     * 版本更新
     *
     * @param version
     */
    void versionUpdate(VersionUpdataBean version);
}
