/*
 * View callbacks for contacts authentication: one delivers the fetched contact data, and two
 * report the server status after saving or after updating that data.
 */
package com.miretor.dc.ui.activity.auth.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.auth.ContactsInfoBean;
import com.landetro.fast.library.mvp.IBaseView;

public interface IContactsAuthenticationView extends IBaseView {

    /**
     * 获取通讯录
     * @param contactsInfoBean
     */
    void getContactsInfoSuccess(ContactsInfoBean contactsInfoBean);

    /**
     * 保存或者上传通讯录信息成功
     * @param bean
     */
    void saveContactsInfoSuccess(StatusAndMessageBean bean);

    /**
     * 更新通讯录信息成功
     * @param bean
     */
    void updateContactsSuccess(StatusAndMessageBean bean);
}
