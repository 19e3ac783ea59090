/*
 * Sends and loads two emergency contacts for one view. Each public method builds a sorted
 * parameter map, captures the current view, and issues one request through AuthModel with an
 * anonymous observer. All three methods route replies the same way. Success goes to a view method
 * specific to that request. A server failure dismisses loading and shows the server message, and a
 * network failure dismisses loading and shows a fixed network-error text. Apart from the model, no
 * state is kept between calls.
 */
package com.miretor.dc.mvp.presenter.activity.auth;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.auth.ContactsInfoBean;
import com.miretor.dc.mvp.model.auth.AuthModel;
import com.miretor.dc.ui.activity.auth.inter.IContactsAuthenticationView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.TreeMap;

/**
 * @describe: 紧急联系人
 */

public class ContactsAuthenticationPresenter extends BasePresenter<IContactsAuthenticationView> {

    /**
     * Created through ObjectFactory when the presenter is constructed, and used by all three
     * request methods.
     */
    private final AuthModel mModel = ObjectFactory.create(AuthModel.class);


    public void receiveLink(String link) {
        // The single value is sent under the key link. A null argument is kept as a null value,
        // since TreeMap rejects only null keys.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("link", link);
        // The view is read once, before the request. Every callback reports to this view, even if
        // another view attaches later, and does nothing when no view is attached any more.
        IContactsAuthenticationView view = getView();

        mModel.receiveLink(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                // A success result is dropped when no view is attached when it arrives.
                if (getView() == null) {
                    return;
                }
                // Unlike both failure paths, success calls no dismissLoading; only
                // updateContactsSuccess runs.
                view.updateContactsSuccess(data);
            }

            @Override
            public void onFailed(StatusAndMessageBean data, String message) {
                if (getView() == null) {
                    return;
                }
                // On failure the loading state is hidden and the server's message is shown.
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo errorInfo) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                // Network failures ignore errorInfo and always show the same fixed text, whatever
                // the cause.
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    public void saveContactsInfo(String nameLinkOne, String relationOne,
                                 String phoneOne, String nameLinkTwo,
                                 String relationTwo, String phoneTwo) {
        // A TreeMap iterates keys in sorted order, whatever the put order below. The six entries
        // therefore come out as emergency_mobile_1, emergency_mobile_2, emergency_name_1,
        // emergency_name_2, relationship_1, relationship_2. The suffixes 1 and 2 keep the two
        // contacts apart.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("emergency_name_1", nameLinkOne);
        params.put("relationship_1", relationOne);
        params.put("emergency_mobile_1", phoneOne);
        params.put("emergency_name_2", nameLinkTwo);
        params.put("relationship_2", relationTwo);
        params.put("emergency_mobile_2", phoneTwo);
        IContactsAuthenticationView view = getView();

        mModel.saveContactsInfo(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                if (getView() == null) {
                    return;
                }
                view.saveContactsInfoSuccess(data);
            }

            @Override
            public void onFailed(StatusAndMessageBean data, String message) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo errorInfo) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    public void getContactsInfo() {

        // Same capture pattern as receiveLink; this call sends no parameters and delivers a
        // ContactsInfoBean.
        IContactsAuthenticationView view = getView();

        mModel.getContactsInfo(new BaseObserver<ContactsInfoBean>() {
            @Override
            public void onSuccess(ContactsInfoBean data, String message) {

                if (getView() == null) {
                    return;
                }
                // The fetched contacts go to getContactsInfoSuccess. On failure the
                // ContactsInfoBean data is ignored and only the message is shown.
                view.getContactsInfoSuccess(data);
            }

            @Override
            public void onFailed(ContactsInfoBean data, String message) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo errorInfo) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }


}
