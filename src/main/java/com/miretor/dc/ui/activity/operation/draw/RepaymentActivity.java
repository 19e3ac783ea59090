/*
 * Shows the repayment details of one order and submits its repayment. initView wires the views and
 * adapters, then initIntent reads orderNo and channelCode and initData asks RepaymentPresenter for
 * the data. The presenter answers through updateRepaymentInfo, which fills the product header,
 * both info grids, the card label, the pay button, the plan list and the agreements, then hides
 * the skeletons. The pay button takes one of two paths chosen by the last response: request an H5
 * confirmation URL and open it in LoadWebViewActivity, or confirm directly with the current
 * bankCardNo and reload on success. The replace-card link opens ChooseBankCardActivity for a
 * result, and onActivityResult swaps in the returned card.
 */
package com.miretor.dc.ui.activity.operation.draw;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.operation.BankCardDetailsBean;
import com.miretor.dc.bean.operation.RepayPlanBean;
import com.miretor.dc.bean.operation.RepaymentBean;
import com.miretor.dc.bean.product.AgreementBean;
import com.miretor.dc.mvp.presenter.activity.operation.RepaymentPresenter;
import com.miretor.dc.ui.activity.operation.bank.ChooseBankCardActivity;
import com.miretor.dc.ui.activity.operation.draw.inter.IRepaymentView;
import com.miretor.dc.ui.adapter.grid.SampleTextGridAdapter;
import com.miretor.dc.ui.adapter.recycle.RepaymentPlanAdapter;
import com.miretor.dc.utils.widget.AgreementTagFlow;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.network.GlideManager;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.CustomLinearLayoutManager;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.landetro.fast.library.widget.flowLayout.TagFlowLayout;

import java.util.List;

/**
 * @规则： 还款
 */
public class RepaymentActivity extends BaseActivity<IRepaymentView, RepaymentPresenter> implements IRepaymentView, View.OnClickListener {
    private TextView mDrawInfoTV,mProductNameTV, mPayTV, mRepayBankNameTV;
    private ImageView mProductIconIV;
    private RepaymentPlanAdapter mPayPlanAdapter;
    private SampleTextGridAdapter mOrderInfoAdapter, mOrderPayInfoAdapter;
    private RecyclerViewSkeletonScreen mPayPlanSkeleton;
    private TagFlowLayout mLookAgrTag;
    /**
     * orderNo and channelCode come from the launching intent. bankCardNo is set from the server's
     * card info and replaced by a card picked in the chooser; a direct repayment needs all three
     * to be non-empty.
     */
    private String orderNo, channelCode,bankCardNo;
    /**
     * Recomputed on every updateRepaymentInfo; it picks which branch the pay button takes.
     */
    private boolean isRepaymentConfirmH5;
    private ViewSkeletonScreen viewSkeletonScreen;

    @Override
    public RepaymentPresenter createPresenter() {
        return ObjectFactory.create(RepaymentPresenter.class);
    }

    @Override
    public void initView() {
        resetImmersionBar();
        setTitle("还款详情");
        setTitleLeftBack(true, this);
        mProductIconIV = findViewById(R.id.act_repayment_product_icon_iv);
        mProductNameTV = findViewById(R.id.act_repayment_product_name_tv);
        RecyclerView orderInfoRecy = findViewById(R.id.act_repayment_order_info_rcy);
        RecyclerView orderPayInfoRecy = findViewById(R.id.act_repayment_order_pay_info_rcy);
        initOrderRecyclerView(orderInfoRecy, orderPayInfoRecy);
        mRepayBankNameTV = findViewById(R.id.act_repayment_choose_card_name_tv);
        findViewById(R.id.act_repayment_replace_card_tv).setOnClickListener(this);

        RecyclerView payPlanRecy = findViewById(R.id.act_repayment_draw_list_rcy);
        initRepayRecyclerView(payPlanRecy);
        mLookAgrTag = findViewById(R.id.act_repayment_agr_look_tfl);
        mDrawInfoTV = findViewById(R.id.act_repayment_draw_info_tv);
        mPayTV = findViewById(R.id.act_repayment_pay_tv);
        mPayTV.setOnClickListener(this);
        // Whole-page placeholder; only the end of updateRepaymentInfo hides it.
        viewSkeletonScreen = ViewSkeletonScreenBind(findViewById(R.id.rootView), R.layout.skeleton_view_details);
        // Runs last because the load it starts ends in updateRepaymentInfo, which writes to every
        // view and adapter created above.
        initIntent();
    }

    /**
     *  接受订单编号和渠道
     */
    private void initIntent(){
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        channelCode = intent.getStringExtra("channelCode");
        initData();
    }

    /**
     * 加载数据
     */
    private void initData(){
        // If either extra is missing no request is made, so the skeletons stay on screen.
        if(StringUtil.isEmpty(orderNo) || StringUtil.isEmpty(channelCode)){
            return;
        }
        // Takes the channel first, unlike getRepaymentConfirmH5 in onClick, which takes the order
        // number first.
        mPresenter.getRepaymentInfo(channelCode, orderNo);
    }

    /**
     *  初始化RecyclerView
     * @param orderInfoRecyclerView 订单
     * @param orderPayInfoRecyclerView 放款
     */
    private void initOrderRecyclerView(RecyclerView orderInfoRecyclerView, RecyclerView orderPayInfoRecyclerView) {
        // The upper order-info grid has two columns and the lower payment-info grid has three.
        GridLayoutManager orderInfoManage = new GridLayoutManager(this,2);
        GridLayoutManager orderPayInfoManage = new GridLayoutManager(this,3);
        orderPayInfoRecyclerView.setLayoutManager(orderPayInfoManage);
        orderInfoRecyclerView.setLayoutManager(orderInfoManage);
        CustomLinearLayoutManager noScrollManager = new CustomLinearLayoutManager(this);
        noScrollManager.setScrollEnabled(false);
        mOrderInfoAdapter = new SampleTextGridAdapter(this, 0);
        orderInfoRecyclerView.setAdapter(mOrderInfoAdapter);
        mOrderPayInfoAdapter = new SampleTextGridAdapter(this, 1);
        orderPayInfoRecyclerView.setAdapter(mOrderPayInfoAdapter);
    }

    /**
     *  初始化还款单
     * @param recyclerView 还款单
     */
    private void initRepayRecyclerView(RecyclerView recyclerView){
        int itemColor = getResources().getColor(R.color.gray_bg);
        RecyclerViewConfigUtil.setRecyclerViewConfig(this, recyclerView,
                new LinearLayoutManager(this), 0, 3, itemColor);
        mPayPlanAdapter = new RepaymentPlanAdapter(this);
        // The plan list shows five placeholder rows until updateRepaymentInfo calls
        // mPayPlanSkeleton.hide().
        mPayPlanSkeleton = RecyclerViewSkeletonScreenBind(recyclerView, mPayPlanAdapter, R.layout.skeleton_list_item_left_right, 5);
    }

    private AgreementTagFlow.ChooseAgreementItemListener mChooseAgreementListener = new AgreementTagFlow.ChooseAgreementItemListener() {
        @Override
        public void chooseItem(int position, String link) {
            // Agreement items with an empty link open nothing.
            if(!StringUtil.isEmpty(link)){
                startActivity(new Intent(RepaymentActivity.this, LoadWebViewActivity.class).putExtra("htmlUrl",link));
            }
        }
    };

    /**
     *  显示协议
     * @param agreementBeanList 协议
     * @param showCheckDesc 相关描述
     */
    private void updateAgreement(List<AgreementBean> agreementBeanList,String showCheckDesc) {
        int agreementColor = getResources().getColor(R.color.textColor_black);
        AgreementTagFlow.setAgreement(getResources(), showCheckDesc, agreementColor, 13,
                mLookAgrTag, agreementBeanList, mChooseAgreementListener);
    }

    @Override
    public void updateRepaymentInfo(RepaymentBean repayInfo) {
        // A null response only dismisses the loading dialog; both skeletons stay visible.
        if(repayInfo == null){
            dismissLoading();
            return;
        }
        RepaymentBean.RepaymentOrderInfo orderInfo = repayInfo.getOrder_info();
        // 判断是否需要跳转外部H5
        isRepaymentConfirmH5 = orderInfo != null && orderInfo.getIs_h5() == 1;
        if(orderInfo != null){
            // String.valueOf renders a null name as the text "null" instead of throwing.
            mProductNameTV.setText(String.valueOf(orderInfo.getProduct_name()));
            String circleImgUrl = orderInfo.getProduct_logo();
            // With an empty logo URL no image load is attempted.
            if (!StringUtil.isEmpty(circleImgUrl)) {
                GlideManager.getInstance().loadImg(circleImgUrl, R.drawable.icon_default, R.drawable.icon_default, mProductIconIV);
            }
            // The "up" details feed the two-column grid and the "down" details feed the
            // three-column grid.
            List<SampleKeyValueBean> orderInfos = orderInfo.getOrder_detail_up();
            List<SampleKeyValueBean> orderPayInfos = orderInfo.getOrder_detail_down();
            mOrderInfoAdapter.update(orderInfos);
            mOrderPayInfoAdapter.update(orderPayInfos);
        }
        RepaymentBean.RepaymentCardInfoBean cardInfo = repayInfo.getCard_info();
        if(cardInfo != null){
            mRepayBankNameTV.setText(String.valueOf(cardInfo.getBank_desc()));
            // When a reload returns card info, this overwrites any card picked earlier through
            // onActivityResult.
            bankCardNo = cardInfo.getCard_no();
        }
        RepaymentBean.RepaymentButtonInfoBean buttonInfo = repayInfo.getButton_info();
        if(buttonInfo != null){
            mDrawInfoTV.setText(String.valueOf(buttonInfo.getPay_info()));
            mPayTV.setText(String.valueOf(buttonInfo.getPay_submit()));
        }
        List<RepayPlanBean> repayPlans = repayInfo.getShow_plan();
        // The plan list is filled and its skeleton hidden whether or not order or card info was
        // present.
        mPayPlanAdapter.update(repayPlans);
        mPayPlanSkeleton.hide();

        RepaymentBean.RepaymentConInfoBean contractInfo = repayInfo.getCon_info();
        if(contractInfo != null){
            List<AgreementBean> agreementBeanList = contractInfo.getList();
            String conShowCheckDesc = contractInfo.getShow_check_desc();
            // Agreements are drawn only when the list is non-null and the description is
            // non-empty.
            if(agreementBeanList != null && !StringUtil.isEmpty(conShowCheckDesc)){
                updateAgreement(agreementBeanList, conShowCheckDesc);
            }
        }
        viewSkeletonScreen.hide();
        dismissLoading();
    }

    @Override
    public void repaymentConfirmSuccess() {
        // Reloads the page after a direct repayment. The loading dialog shown in onClick is
        // dismissed by the updateRepaymentInfo that follows.
        initData();
    }

    @Override
    public void getRepaymentConfirmH5Success(StatusAndMessageBean statusAndMessageBean) {
        // The loading dialog is dismissed on both paths; an empty URL opens no page.
        if(statusAndMessageBean == null){
            dismissLoading();
            return;
        }
        dismissLoading();
        String h5Url = statusAndMessageBean.getUrl();
        if(!StringUtil.isEmpty(h5Url)){
            Intent intent = new Intent(RepaymentActivity.this, LoadWebViewActivity.class);
            intent.putExtra("htmlUrl", h5Url);
            startActivity(intent);
        }
    }

    /**
     * Request code matched in onActivityResult against the launch in onClick.
     */
    private int CHOOSE_BANK_CARD_LIST = 17;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_BANK_CARD_LIST) {
                // A null intent, a missing extra or a bean of the wrong type is caught and
                // printed, and the previous card and label stay.
                try {
                    BankCardDetailsBean bankCardInfoDetails = (BankCardDetailsBean) data.getSerializableExtra("bankCardInfoDetails");
                    bankCardNo = bankCardInfoDetails.getCard_no();

                    String bankName = bankCardInfoDetails.getBank_name();
                    // Rebuilds the label locally from the returned card's number and bank name,
                    // without asking the server again.
                    String bankCardNoInfo = SampleUtil.splitSubString(bankCardNo, bankName + "尾号(", ")", 4);
                    mRepayBankNameTV.setText(bankCardNoInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.act_repayment_replace_card_tv:
                // 跳转银行卡列表
                Intent intent = new Intent(this, ChooseBankCardActivity.class);
                intent.putExtra("channelCode", channelCode);
                intent.putExtra("orderNo", orderNo);
                // "repay" tells the chooser which flow launched it; WithdrawActivity sends
                // "withdraw".
                intent.putExtra("chooseBankCardType", "repay");
                startActivityForResult(intent, CHOOSE_BANK_CARD_LIST);
                break;

            case R.id.act_repayment_pay_tv: // 去支付还款
                // The H5 path needs no card number; the direct path also requires bankCardNo and
                // shows the loading dialog first.
                if(isRepaymentConfirmH5){
                    if(!StringUtil.isEmpty(channelCode) && !StringUtil.isEmpty(orderNo)){
                        mPresenter.getRepaymentConfirmH5(orderNo, channelCode);
                    }
                }else {
                    if(!StringUtil.isEmpty(channelCode) && !StringUtil.isEmpty(orderNo) && !StringUtil.isEmpty(bankCardNo)){
                        showLoading();
                        mPresenter.repaymentConfirm(channelCode, orderNo, bankCardNo);
                    }
                }
                break;

        }
    }

    // 重置沉浸式
    private void resetImmersionBar(){
        mImmersionBar.reset();
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true);
        // init() comes last because the ImmersionBar settings above take effect only when it is
        // called.
        mImmersionBar.init();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_repayment;
    }
}
