/*
 * Requests one page of the user's messages through the user model and passes the result to the
 * message-center view. The parameters go into a TreeMap, so they are held in key order. On success
 * the whole page bean goes to the view. On either kind of failure the view dismisses loading, gets
 * the pushFail signal and shows a toast.
 */
package com.miretor.dc.mvp.presenter.activity.sample;

import com.miretor.dc.bean.msg.MsgBean;
import com.miretor.dc.mvp.model.user.UserModel;
import com.miretor.dc.ui.activity.sample.inter.IMessageCenterView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.TreeMap;

public class MessageCenterPresenter extends BasePresenter<IMessageCenterView> {
    private final UserModel mModel = ObjectFactory.create(UserModel.class);

    public void getUserMsgList(int page) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("page", String.valueOf(page));
        // The first page asks for 10 entries and every other page for 5. For example, page 1 sends
        // limit "10" and page 3 sends limit "5". The page number is not checked, so 0 or a
        // negative value also gets limit "5".
        if (page ==1){
            map.put("limit", "10");
        }else {
            map.put("limit", "5");
        }

        // The view is read once, at request time. Every callback returns if no view is attached
        // when the response arrives, and otherwise acts on the view read here.
        final IMessageCenterView view = getView();
        mModel.getUserMsgList(map, new BaseObserver<MsgBean>() {
            @Override
            public void onSuccess(MsgBean msgBean, String msg) {
                if (getView() == null) {
                    return;
                }
                view.updateMsgList(msgBean);
            }

            @Override
            public void onFailed(MsgBean msgBean, String msg) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.pushFail();
                view.showToast(msg);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo info) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.pushFail();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }
}
