/*
 * Lets the user bind a bank card to an order. On creation it reads channelCode and orderNo from
 * the launching Intent and, when both are present, asks the presenter for the user's bank info.
 * That info returns through updateUserBankInfo, which fills in the name, ID number and phone and
 * decides whether an SMS code is needed. Both the send-code and bind buttons go through onClick,
 * which checks the card number and phone before calling the presenter; the isNeedVerCode flag set
 * by the info callback picks which bindBankCard call is made. The presenter's callbacks close the
 * loading dialog, start the resend countdown, or close the screen after a successful bind.
 */
package com.miretor.dc.ui.activity.operation.bank;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miretor.dc.R;
import com.miretor.dc.bean.operation.BankCardDetailsBean;
import com.miretor.dc.bean.operation.UserBankCardInfoBean;
import com.miretor.dc.mvp.presenter.activity.operation.BindBankCardPresenter;
import com.miretor.dc.ui.activity.operation.bank.inter.IBindBankCardView;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.util.ChangeSMSCodeTimeUtil;
import com.landetro.fast.library.util.RegularExpressionUtil;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BindBankCardActivity extends BaseActivity<IBindBankCardView, BindBankCardPresenter> implements IBindBankCardView, View.OnClickListener {
    private TextView
            mRealNameTV, mIdCardTV, mSendPhoneCodeTV;
    private EditText mBankCardNoET, mPhoneET, mVerCodeET;
    private View mVerCodeVW;
    /**
     * Set only by updateUserBankInfo and false until that response arrives, so a bind made before
     * then is sent without a code.
     */
    private boolean isNeedVerCode;
    /**
     * Both come from the launching Intent, and every presenter request here is skipped unless both
     * are non-empty.
     */
    private String channelCode, orderNo;
    //绑定类型
    private int bindType = 1;

    @Override
    public BindBankCardPresenter createPresenter() {
        return ObjectFactory.create(BindBankCardPresenter.class);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    public void initView() {
        setTitle("绑定银行卡");
        setTitleLeftBack(true, this);
        mRealNameTV = findViewById(R.id.act_bind_bank_card_real_name_tv);
        mIdCardTV = findViewById(R.id.act_bind_bank_card_id_card_tv);
        mBankCardNoET = findViewById(R.id.act_bind_bank_card_no_et);
        mRealNameTV = findViewById(R.id.act_bind_bank_card_real_name_tv);
        mPhoneET = findViewById(R.id.act_bind_bank_card_phone_et);
        mSendPhoneCodeTV = findViewById(R.id.act_bind_bank_card_send_sms_code_tv);
        mSendPhoneCodeTV.setOnClickListener(this);
        mVerCodeVW = findViewById(R.id.act_bind_bank_card_ver_code_ll);
        mVerCodeET = findViewById(R.id.act_bind_bank_card_ver_code_et);
        //绑定
        findViewById(R.id.act_bind_bank_card_bind_tv).setOnClickListener(this);
        // initIntent also starts the first data load, so it has to run after the views are found,
        // because the response writes into them.
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        channelCode = intent.getStringExtra("channelCode");
        orderNo = intent.getStringExtra("orderNo");
        initData();
    }

    private void initData() {
        // Loading is shown only when a request is actually sent, so the dismissLoading in
        // updateUserBankInfo pairs with it.
        if (!StringUtil.isEmpty(channelCode) && !StringUtil.isEmpty(orderNo)) {
            showLoading();
            mPresenter.getUserBankInfo(channelCode, orderNo);
        }
    }

    @Override
    public void onClick(View view) {
        // All four fields are read up front for either button; realName and idCard come from
        // TextViews that only updateUserBankInfo fills.
        String
                realName = mRealNameTV.getText().toString().trim(),
                idCard = mIdCardTV.getText().toString().trim(),
                bankCardNo = mBankCardNoET.getText().toString().trim(),
                phone = mPhoneET.getText().toString().trim();
        switch (view.getId()) {
            case R.id.act_bind_bank_card_send_sms_code_tv:
                // A number shorter than 10 characters, e.g. 9 digits, gets the same prompt as an
                // empty field.
                if (StringUtil.isEmpty(bankCardNo) || bankCardNo.length() < 10) {
                    SampleUtil.showShort(this, "请输入银行卡号");
                    return;
                }
                if (!RegularExpressionUtil.verifyPhone(phone)) {
                    SampleUtil.showShort(this, "请输入正确的手机号");
                    return;
                }
                // Returns with no prompt: an empty name or ID means the info response has not
                // filled those fields yet.
                if (StringUtil.isEmpty(realName) || StringUtil.isEmpty(idCard) || StringUtil.isEmpty(channelCode) || StringUtil.isEmpty(orderNo)) {
                    return;
                }
                mPresenter.sendSmsCode(bindType, bankCardNo, phone, idCard, realName, orderNo, channelCode, 1);
                break;
            case R.id.act_bind_bank_card_bind_tv:
                if (StringUtil.isEmpty(bankCardNo) || bankCardNo.length() < 10) {
                    SampleUtil.showShort(this, "请输入银行卡号");
                    return;
                }
                if (!RegularExpressionUtil.verifyPhone(phone)) {
                    SampleUtil.showShort(this, "请输入正确的手机号");
                    return;
                }
                if (StringUtil.isEmpty(realName) || StringUtil.isEmpty(idCard) || StringUtil.isEmpty(channelCode) || StringUtil.isEmpty(orderNo)) {
                    return;
                }
                // When a code is required, an empty code blocks the bind; otherwise the overload
                // without a code is called, with a final 0 instead of 1.
                if (isNeedVerCode) {
                    String verCode = mVerCodeET.getText().toString().trim();
                    if (StringUtil.isEmpty(verCode)) {
                        SampleUtil.showShort(this, "请填写正确的短信验证码");
                        return;
                    }
                    showLoading();
                    mPresenter.bindBankCard(bindType, bankCardNo, phone, idCard, realName, orderNo, channelCode, verCode, 1);
                } else {
                    showLoading();
                    mPresenter.bindBankCard(bindType, bankCardNo, phone, idCard, realName, orderNo, channelCode, 0);
                }
                break;
        }
    }

    @Override
    public void updateUserBankInfo(UserBankCardInfoBean bean) {
        // A null response still closes the loading dialog opened in initData.
        if (bean == null) {
            dismissLoading();
            return;
        }
        // Only the value 1 turns on SMS; any other value leaves the code row and send button as
        // the layout sets them.
        isNeedVerCode = bean.getIs_need_sms() == 1;
        dismissLoading();
        if (isNeedVerCode) {
            mSendPhoneCodeTV.setVisibility(View.VISIBLE);
            mVerCodeVW.setVisibility(View.VISIBLE);
        }
        // String.valueOf shows a null field as the text "null".
        mRealNameTV.setText(String.valueOf(bean.getRealname()));
        mIdCardTV.setText(String.valueOf(bean.getIdcard()));
        mPhoneET.setText(String.valueOf(bean.getMobile()));
    }

    @Override
    public void bindBankCardSuccess() {
        dismissLoading();
        // Closing returns to the previous screen; ChooseBankCardActivity requests its list again
        // in onStart.
        finish();
    }

    @Override
    public void sendSmsCodeSuccess() {
        // Starts the resend countdown on the send button itself.
        ChangeSMSCodeTimeUtil.changeSMSCodeTime(mSendPhoneCodeTV);
    }

    @Override
    public void updateSupportBankList(List<BankCardDetailsBean> cardBeanList) {
        // A null list returns without closing the loading dialog.
        if (cardBeanList == null) {
            return;
        }
        dismissLoading();
        List<String> bankList = new ArrayList<>();

        for (BankCardDetailsBean bean : cardBeanList) {
            bankList.add(bean.getBank_name());
        }
    }
}
