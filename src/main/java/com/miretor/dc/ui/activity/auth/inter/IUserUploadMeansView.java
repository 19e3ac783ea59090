/*
 * View contract for the upload screen: one call delivers the document list, the other the server
 * status for one reported upload.
 */
package com.miretor.dc.ui.activity.auth.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.auth.AuthUploadMeansBeanDetails;
import com.landetro.fast.library.mvp.IBaseView;

import java.util.List;

public interface IUserUploadMeansView extends IBaseView {

    void updateMeansList(List<AuthUploadMeansBeanDetails> resultBeans);

    void updateMeansInfoSuccess(StatusAndMessageBean bean);
}
