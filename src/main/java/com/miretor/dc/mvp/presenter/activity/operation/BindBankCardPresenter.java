/*
 * Sends four kinds of OperationModel request for the bank-card binding screen and reports each
 * result to the attached IBindBankCardView. Two calls load data keyed by channel code and order
 * number: the user's current bank details and the list of supported banks. Requesting an SMS code
 * and binding the card both use the model's bindBankCard endpoint. Those flows differ only in
 * whether sms_code is in the map and in which view method success calls. Every method captures the
 * view before the request, and its callbacks act only while a view is still attached.
 */
package com.miretor.dc.mvp.presenter.activity.operation;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.operation.BankCardDetailsBean;
import com.miretor.dc.bean.operation.UserBankCardInfoBean;
import com.miretor.dc.mvp.model.operation.OperationModel;
import com.miretor.dc.ui.activity.operation.bank.inter.IBindBankCardView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.List;
import java.util.TreeMap;

public class BindBankCardPresenter extends BasePresenter<IBindBankCardView> {

    /**
     * Obtained once from ObjectFactory and shared by every request in this class.
     */
    private final OperationModel mModel;

    public BindBankCardPresenter() {
        this.mModel = ObjectFactory.create(OperationModel.class);
    }

    public void getUserBankInfo(String channelCode, String orderNo) {
        // A TreeMap iterates its keys in natural String order, so the model sees channel_code
        // before order_no whatever order they were put in.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("channel_code", channelCode);
        params.put("order_no", orderNo);
        // This is read before the request, so the callbacks act on the view that was attached when
        // the call was made, and only while a view is still attached.
        final IBindBankCardView view = getView();
        this.mModel.getUserBankInfo(params, new BaseObserver<UserBankCardInfoBean>() {
            @Override
            public void onSuccess(UserBankCardInfoBean data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.updateUserBankInfo(data);
            }

            @Override
            public void onFailed(UserBankCardInfoBean data, String message) {
                // Both failure paths dismiss loading and show a toast, while success here only
                // updates the view and does not dismiss loading.
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    public void getSupportBankList(String channelCode, String orderNo) {
        // Uses the same two keys as getUserBankInfo; only the model endpoint and the view update
        // differ.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("channel_code", channelCode);
        params.put("order_no", orderNo);
        final IBindBankCardView view = getView();
        this.mModel.getSupportBankList(params, new BaseObserver<List<BankCardDetailsBean>>() {
            @Override
            public void onSuccess(List<BankCardDetailsBean> data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.updateSupportBankList(data);
            }

            @Override
            public void onFailed(List<BankCardDetailsBean> data, String message) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    /** 获取银行卡短信验证码 */
    public void sendSmsCode(int bindType, String cardNo, String phoneNo, String idNo, String realName,
                            String orderNo, String channelCode, int isNeedSms) {
        // The ints are turned into Strings because the map holds only String values; for example,
        // bindType 1 becomes "1". The eight keys iterate as bind_type, card_no, channel_code,
        // id_number, is_need_sms, order_no, phone, user_name.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("bind_type", String.valueOf(bindType));
        params.put("card_no", cardNo);
        params.put("phone", phoneNo);
        params.put("id_number", idNo);
        params.put("user_name", realName);
        params.put("order_no", orderNo);
        params.put("channel_code", channelCode);
        params.put("is_need_sms", String.valueOf(isNeedSms));
        final IBindBankCardView view = getView();
        // The request goes to the same model method as both bindBankCard overloads. What marks it
        // as the SMS step in this class is only the missing sms_code key and the
        // sendSmsCodeSuccess callback.
        this.mModel.bindBankCard(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.sendSmsCodeSuccess();
                // The server's message is shown on success too, after the view has been told the
                // code was sent.
                view.showToast(message);
            }

            @Override
            public void onFailed(StatusAndMessageBean data, String message) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    /** 绑定银行卡 */
    public void bindBankCard(int bindType, String cardNo, String phoneNo, String idNo, String realName,
                             String orderNo, String channelCode, String smsCode, int isNeedSms) {
        // Builds the same map as sendSmsCode plus sms_code, nine keys in all; sms_code sorts
        // between phone and user_name.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("bind_type", String.valueOf(bindType));
        params.put("card_no", cardNo);
        params.put("phone", phoneNo);
        params.put("id_number", idNo);
        params.put("user_name", realName);
        params.put("order_no", orderNo);
        params.put("channel_code", channelCode);
        params.put("sms_code", smsCode);
        params.put("is_need_sms", String.valueOf(isNeedSms));
        final IBindBankCardView view = getView();
        this.mModel.bindBankCard(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.bindBankCardSuccess();
                // Success first tells the view the card is bound, then shows the message the
                // server returned.
                view.showToast(message);
            }

            @Override
            public void onFailed(StatusAndMessageBean data, String message) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    /** 绑定银行卡 */
    public void bindBankCard(int bindType, String cardNo, String phoneNo, String idNo, String realName,
                             String orderNo, String channelCode, int isNeedSms) {
        // This overload builds exactly the eight-key map that sendSmsCode builds and calls the
        // same endpoint. It differs from sendSmsCode only in calling bindBankCardSuccess, and from
        // the other overload only in having no sms_code. Java chooses between the overloads by
        // argument list: a String smsCode before isNeedSms selects the nine-key version.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("bind_type", String.valueOf(bindType));
        params.put("card_no", cardNo);
        params.put("phone", phoneNo);
        params.put("id_number", idNo);
        params.put("user_name", realName);
        params.put("order_no", orderNo);
        params.put("channel_code", channelCode);
        params.put("is_need_sms", String.valueOf(isNeedSms));
        final IBindBankCardView view = getView();
        this.mModel.bindBankCard(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.bindBankCardSuccess();
                view.showToast(message);
            }

            @Override
            public void onFailed(StatusAndMessageBean data, String message) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

}
