/*
 * Shows the user's bank cards for an order and, depending on the chooseBankCardType extra, either
 * hands the selected card back or moves on. initView reads channelCode, orderNo and the type from
 * the Intent. The card list is requested again in every onStart, so it refreshes after returning
 * from BindBankCardActivity. The list response fills the adapter behind a skeleton placeholder,
 * preselects the first card and records whether adding a card goes through a web page. The add
 * button then either asks the presenter for that page's URL or opens BindBankCardActivity; the
 * choose button returns the card as a result for "repay" and "withdraw", or opens WithdrawActivity
 * for "bindCard".
 */
package com.miretor.dc.ui.activity.operation.bank;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.miretor.dc.R;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.operation.BankCardDetailsBean;
import com.miretor.dc.bean.operation.BankCardListBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.mvp.presenter.activity.operation.ChooseBankCardPresenter;
import com.miretor.dc.ui.activity.operation.bank.inter.IChooseBankCardView;
import com.miretor.dc.ui.activity.operation.draw.WithdrawActivity;
import com.miretor.dc.ui.adapter.operation.ChooseBankCardListAdapter;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;

import java.util.List;

public class ChooseBankCardActivity extends BaseActivity<IChooseBankCardView, ChooseBankCardPresenter> implements IChooseBankCardView, View.OnClickListener {
    private ChooseBankCardListAdapter mAdapter;
    //是否是h5添加银行卡
    private boolean isBindBankH5;
    //渠道编码
    private String channelCode;
    private String orderNo;
    //什么操作选择的银行卡
    private String chooseBankCardType;
    /**
     * The current selection: set to the first card on each non-empty list load and replaced by
     * item taps; null until such a list arrives.
     */
    private BankCardDetailsBean bankCardDetails;
    /**
     * Skeleton placeholder shown over the list until the first response, null or not, hides it.
     */
    private RecyclerViewSkeletonScreen mScreen;

    @Override
    public void initView() {
        setTitle("选择银行卡");
        setTitleLeftBack(true, this);
        //银行卡列表
        initRecyclerView(findViewById(R.id.act_choose_band_card_rcv));
        //添加银行卡
        findViewById(R.id.act_choose_band_card_add_rl).setOnClickListener(this);
        //选择
        findViewById(R.id.act_choose_band_card_choose_tv).setOnClickListener(this);
        // initIntent only reads extras; loading the list is left to onStart.
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        channelCode = intent.getStringExtra("channelCode");
        orderNo = intent.getStringExtra("orderNo");
        chooseBankCardType = intent.getStringExtra("chooseBankCardType");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen comes to the foreground, so the list is fetched again after
        // BindBankCardActivity closes.
        initData();
    }

    private void initData() {
        if (!StringUtil.isEmpty(channelCode) && !StringUtil.isEmpty(orderNo)) {
            mPresenter.getBankCardList(channelCode, orderNo);
        }
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        int dividerColor = getResources().getColor(R.color.gray_bg);
        // Vertical linear list with gray_bg dividers.
        RecyclerViewConfigUtil.setRecyclerViewConfig(this, recyclerView, new LinearLayoutManager(this), 0, 3, dividerColor);
        mAdapter = new ChooseBankCardListAdapter(this);
        mAdapter.setOnItemChooseItemListener(new RecycleItemCheckInterface.OnItemChooseListener() {

            @Override
            public void onItemClick(int position, Object object) {
                // If the cast fails, the exception is printed and the previous selection stays.
                try {
                    bankCardDetails = (BankCardDetailsBean) object;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Wraps the adapter in a skeleton placeholder that remains until updateBankCardList hides
        // it.
        mScreen = RecyclerViewSkeletonScreenBind(recyclerView, mAdapter, R.layout.skeleton_list_item_left_right, 3);
    }

    /**
     * 获取银行卡列表
     */
    @Override
    public void updateBankCardList(BankCardListBean bankCardListBean) {
        if (bankCardListBean == null) {
            // A null response empties the list but keeps the previous isBindBankH5 value and
            // selection.
            mAdapter.update(null);
            mScreen.hide();
            return;
        }
        // Only the value 1 sends the add button to the web flow.
        isBindBankH5 = bankCardListBean.getIs_h5() == 1;

        List<BankCardDetailsBean> bankCardInfoList = bankCardListBean.getBanklist();
        mAdapter.update(bankCardInfoList);
        mScreen.hide();
        // The first card is preselected so choose works without a tap; an empty list keeps the
        // previous selection.
        if (bankCardInfoList.size() > 0) {
            bankCardDetails = bankCardInfoList.get(0);
        }
    }

    /**
     * 获取h5链接成功
     */
    @Override
    public void getBindBankCardH5Success(StatusAndMessageBean messageBean) {
        // A null response closes the loading dialog and stays here; an empty URL does nothing at
        // all.
        if (messageBean == null) {
            dismissLoading();
            return;
        }
        String htmlUrl = messageBean.getUrl();
        if (!StringUtil.isEmpty(htmlUrl)) {
            Intent intent = new Intent(this, LoadWebViewActivity.class);
            intent.putExtra("htmlUrl", htmlUrl);
            startActivity(intent);
            // This screen closes once the web page opens, so going back from the page skips it.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.act_choose_band_card_add_rl:
                if (isBindBankH5) {
                    if (!StringUtil.isEmpty(channelCode) && !StringUtil.isEmpty(orderNo)) {
                        mPresenter.getBindBankCardH5(channelCode, orderNo);
                    }
                } else {
                    intent = new Intent(this, BindBankCardActivity.class);
                    intent.putExtra("channelCode", channelCode);
                    intent.putExtra("orderNo", orderNo);
                    // BindBankCardActivity reads only channelCode and orderNo, not this extra.
                    intent.putExtra("bindBankCardType", "bind");
                    startActivity(intent);
                }
                break;
            case R.id.act_choose_band_card_choose_tv:
                if (bankCardDetails == null) {
                    SampleUtil.showShort(this, "你还未添加任何一张银行卡");
                } else {
                    // Switches on the type string; a value matching no case leaves the screen open
                    // with nothing done.
                    switch (chooseBankCardType) {
                        case "repay":
                            intent = new Intent();
                            intent.putExtra("bankCardInfoDetails", bankCardDetails);
                            // The caller gets the card under "bankCardInfoDetails" in its result,
                            // which requires BankCardDetailsBean to be Serializable or Parcelable.
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case "withdraw":
                            intent = new Intent();
                            intent.putExtra("bankCardInfoDetails", bankCardDetails);
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case "bindCard":
                            // If either id is empty, nothing happens and the screen stays open.
                            if (!StringUtil.isEmpty(channelCode) && !StringUtil.isEmpty(orderNo)) {
                                intent = new Intent(this, WithdrawActivity.class);
                                intent.putExtra("channelCode", channelCode);
                                intent.putExtra("orderNo", orderNo);
                                startActivity(intent);
                                finish();
                            }
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public ChooseBankCardPresenter createPresenter() {
        return ObjectFactory.create(ChooseBankCardPresenter.class);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_choose_bank_card;
    }
}
