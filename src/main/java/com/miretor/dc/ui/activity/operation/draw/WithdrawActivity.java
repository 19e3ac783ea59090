/*
 * Confirms the withdrawal of a loan order. initIntent reads channelCode and orderNo, and initData
 * asks WithdrawPresenter for the confirm-loan info. updateLoanInfo shows the amounts and a notice,
 * builds a list of up to three rows (amount received, term, receiving account) and draws the
 * agreements. Tapping the last row opens ChooseBankCardActivity, and onActivityResult replaces the
 * account row. Confirming requires the agreement box to be checked and a card number, and a status
 * of 200 in the reply shows its message and closes the screen.
 */
package com.miretor.dc.ui.activity.operation.draw;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.operation.BankCardDetailsBean;
import com.miretor.dc.bean.operation.ConfirmLoanInfo;
import com.miretor.dc.bean.operation.RepaymentBean;
import com.miretor.dc.bean.product.AgreementBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.mvp.presenter.activity.operation.WithdrawPresenter;
import com.miretor.dc.ui.activity.operation.bank.ChooseBankCardActivity;
import com.miretor.dc.ui.activity.operation.draw.inter.IWithdrawView;
import com.miretor.dc.ui.adapter.recycle.SampleTextListAdapter;
import com.miretor.dc.utils.widget.AgreementTagFlow;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.landetro.fast.library.widget.flowLayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @规则： 提现
 */
public class WithdrawActivity extends BaseActivity<IWithdrawView, WithdrawPresenter> implements IWithdrawView, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private TextView mAllowTV, mTotalTV, mDoubtTV;
    private TagFlowLayout mAgreementTL;
    /**
     * Mirrors the agreement checkbox through onCheckedChanged; onClick refuses to confirm while it
     * is false.
     */
    private boolean isAgreeAgreement = false;
    /**
     * bankCardNo comes from the server's card info or from the chooser and is required to confirm.
     */
    private String channelCode, orderNo,bankCardNo;
    private SampleTextListAdapter mAdapter;
    private RecyclerViewSkeletonScreen mScreen;

    @Override
    public WithdrawPresenter createPresenter() {
        return ObjectFactory.create(WithdrawPresenter.class);
    }

    @Override
    public void initView() {
        setTitle("极速提现");
        setTitleLeftBack(true, this);
        mTotalTV = findViewById(R.id.act_withdraw_total_money_tv);
        mAllowTV = findViewById(R.id.act_withdraw_total_allow_money_tv);
        initRecyclerView(findViewById(R.id.act_withdraw_rcy));
        mDoubtTV = findViewById(R.id.act_withdraw_doubt_tv);
        CheckBox agreementCB = findViewById(R.id.act_withdraw_cb);
        // The listener is attached before setChecked(true), so a state change from that call
        // reaches isAgreeAgreement.
        agreementCB.setOnCheckedChangeListener(this);
        agreementCB.setChecked(true);
        mAgreementTL = findViewById(R.id.act_withdraw_tfl);
        findViewById(R.id.act_withdraw_confirm_tv).setOnClickListener(this);

        initIntent();
    }

    // 获取订单编号
    private void initIntent(){
        Intent intent = getIntent();
        channelCode = intent.getStringExtra("channelCode");
        orderNo = intent.getStringExtra("orderNo");
        initData();
    }

    private void initData(){
        // With a missing extra there is no loading dialog and no request, and the list skeleton
        // stays.
        if (StringUtil.isEmpty(channelCode) || StringUtil.isEmpty(orderNo)) {
            return;
        }
        showLoading();
        mPresenter.getConfirmLoanInfo(channelCode, orderNo);
    }

    private void initRecyclerView(RecyclerView recyclerView){
        int itemColor = getResources().getColor(R.color.gray_bg);
        RecyclerViewConfigUtil.setRecyclerViewConfig(this, recyclerView,
                new LinearLayoutManager(this), 0, 3, itemColor);
        mAdapter = new SampleTextListAdapter(this);
        // The list shows three placeholder rows until updateLoanInfo hides it.
        mScreen = RecyclerViewSkeletonScreenBind(recyclerView, mAdapter, R.layout.skeleton_list_item_left_right, 3);
        mAdapter.setOnItemClickListener(new RecycleItemCheckInterface.OnItemCheckListener() {
            @Override
            public void onItemClick(int position) {
                int itemRcyCount = mAdapter.getItemCount();
                // Only the last row opens the chooser. With card info present that is the account
                // row at index 2; without card info the list has two rows, so tapping the term row
                // at index 1 opens it.
                if(position == itemRcyCount - 1){
                    Intent intent = new Intent(WithdrawActivity.this, ChooseBankCardActivity.class);
                    intent.putExtra("channelCode", channelCode);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("chooseBankCardType", "withdraw");
                    startActivityForResult(intent, CHOOSE_BANK_CARD_LIST);
                }
            }
        });
    }

    /**
     * Request code shared by the chooser launch above and onActivityResult; RepaymentActivity uses
     * 17.
     */
    private int CHOOSE_BANK_CARD_LIST = 18;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_BANK_CARD_LIST) {
                // Any failure reading the result is caught and printed, leaving the earlier card
                // and row unchanged.
                try {
                    BankCardDetailsBean bankCardInfoDetails = (BankCardDetailsBean) data.getSerializableExtra("bankCardInfoDetails");
                    bankCardNo = bankCardInfoDetails.getCard_no();

                    String bankName = bankCardInfoDetails.getBank_name();
                    String bankCardNoInfo = SampleUtil.splitSubString(bankCardNo, bankName + "尾号(", ")", 4);
                    // Index 2 is the "收款账户" row added last in updateLoanInfo; it is rebuilt with
                    // the same flag.
                    mAdapter.updateItem(2, new SampleKeyValueBean("收款账户", bankCardNoInfo, true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void updateLoanInfo(ConfirmLoanInfo confirmLoanInfo) {
        if(confirmLoanInfo == null){
            dismissLoading();
            return;
        }
        List<AgreementBean> agreementBeanList = confirmLoanInfo.getContract_list();
        // Agreements are drawn only for a non-empty list.
        if(agreementBeanList != null && agreementBeanList.size() > 0){
            updateAgreement(agreementBeanList);
        }

        dismissLoading();
        // The total and the allowed amount both display order_money.
        mTotalTV.setText(String.valueOf(confirmLoanInfo.getOrder_money()));
        mAllowTV.setText(String.valueOf(confirmLoanInfo.getOrder_money()));
        mDoubtTV.setText(String.valueOf(confirmLoanInfo.getLoan_avow()));
        List<SampleKeyValueBean> items = new ArrayList<>();
        RepaymentBean.RepaymentCardInfoBean cardInfo = confirmLoanInfo.getCard_info();
        items.add(new SampleKeyValueBean("到手金额", String.valueOf(confirmLoanInfo.getCard_amount()), false));
        // The term is shown as the duration followed by the days in brackets; a duration of 3 and
        // days of 90 gives "3(90)".
        items.add(new SampleKeyValueBean("借款期限", confirmLoanInfo.getOrder_duration() + "(" + confirmLoanInfo.getOrder_duration_days() + ")", false));
        // The account row is added, and bankCardNo is set, only when card info is present.
        if(cardInfo != null) {
            String bankCardInfo = cardInfo.getBank_desc();
            bankCardNo = cardInfo.getCard_no();
            items.add(new SampleKeyValueBean("收款账户", bankCardInfo, true));
        }
        mAdapter.update(items);
        mScreen.hide();
    }

    @Override
    public void confirmLoanSuccess(StatusAndMessageBean statusAndMessageBean) {
        // A null reply leaves the loading dialog showing. Any status other than 200 only dismisses
        // the dialog and keeps the screen open.
        if(statusAndMessageBean != null){
            dismissLoading();
            if(statusAndMessageBean.getStatus() == 200){
                SampleUtil.showShort(WithdrawActivity.this, statusAndMessageBean.getMsg());
                finish();
            }
        }
    }

    private AgreementTagFlow.ChooseAgreementItemListener mChooseAgreementListener = new AgreementTagFlow.ChooseAgreementItemListener() {
        @Override
        public void chooseItem(int position, String link) {
            if(!StringUtil.isEmpty(link)){
                Intent intent = new Intent(WithdrawActivity.this, LoadWebViewActivity.class);
                intent.putExtra("htmlUrl", link);
                startActivity(intent);
            }
        }
    };

    private void updateAgreement(List<AgreementBean> agreementBeanList) {
        int agreementColor = getResources().getColor(R.color.theme_gray);
        // The agreements use a fixed lead-in text in theme gray at size 13.
        AgreementTagFlow.setAgreement(getResources(), "我已阅读并同意", agreementColor, 13,
                mAgreementTL, agreementBeanList, mChooseAgreementListener);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.act_withdraw_confirm_tv){
            if(!isAgreeAgreement){
                SampleUtil.showShort(this, "您还未同意以下协议");
                return;
            }
            // If any of the three values is empty, the tap does nothing and no message is shown.
            if(!StringUtil.isEmpty(channelCode) && !StringUtil.isEmpty(orderNo) && !StringUtil.isEmpty(bankCardNo)){
                showLoading();
                mPresenter.confirmLoan(channelCode, orderNo, bankCardNo);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isAgreeAgreement = isChecked;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_withdraw;
    }
}
