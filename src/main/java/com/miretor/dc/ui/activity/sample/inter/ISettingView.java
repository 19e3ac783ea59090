/*
 * Settings view contract with a single callback receiving version-update data.
 */
package com.miretor.dc.ui.activity.sample.inter;

import com.miretor.dc.bean.VersionUpdataBean;
import com.landetro.fast.library.mvp.IBaseView;

public interface ISettingView extends IBaseView {
    void versionUpdate(VersionUpdataBean data);
}
