/*
 * Shows a paged list of the user's orders for one status tab, and sends a tapped order to a screen
 * chosen by its status. The tab position picks a status code, which goes to the presenter together
 * with the page counter. Results come back through updateOrderListSuccess. It replaces or extends
 * the held list, decides whether load-more is allowed, ends the refresh indicators and hides the
 * skeleton placeholder. Pull-to-refresh and onStart reset the page to 1, and load-more advances
 * it. A failed load-more, or a page past the last one, moves the counter back. Confirm-loan orders
 * first ask the presenter for a URL, then open it in a web view.
 */
package com.miretor.dc.ui.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miretor.dc.R;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.order.OrderDetailsBean;
import com.miretor.dc.bean.order.OrderListBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.mvp.presenter.fragment.order.UserOrderListPresenter;
import com.miretor.dc.ui.activity.operation.bank.ChooseBankCardActivity;
import com.miretor.dc.ui.activity.operation.draw.RepaymentActivity;
import com.miretor.dc.ui.activity.operation.draw.WithdrawActivity;
import com.miretor.dc.ui.activity.order.OrderDetailsActivity;
import com.miretor.dc.ui.adapter.recycle.UserOrderListAdapter;
import com.miretor.dc.ui.fragment.order.inter.IUserOrderListFrView;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseFragment;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.landetro.fast.library.widget.EmptyRecyclerView;

import java.util.List;

/**
 * 个人订单列表
 */
public class UserOrderListFragment
        extends BaseFragment<IUserOrderListFrView, UserOrderListPresenter>
        implements IUserOrderListFrView, View.OnClickListener {


    /**
     * position indexes orderStatusCode, so it must lie in 0 to 6. It is kept in the arguments too,
     * so a fragment the system recreates shows the same tab.
     */
    public static UserOrderListFragment getInstance(int position) {
        UserOrderListFragment fragment = new UserOrderListFragment();
        fragment.position = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    private SmartRefreshLayout mSmartLayout;
    private UserOrderListAdapter mAdapter;

    private int position;

    /**
     * Status code sent for each tab position. For example, position 1 requests status 11 and
     * position 6 requests 96.
     */
    private int[] orderStatusCode = {-1, 11, 6, 5, 2, 7, 96};

    /**
     * 1-based page counter shared by refresh, load-more and the rollbacks in
     * updateOrderListSuccess and pushFail.
     */
    private int page = 1;
    /**
     * List shown by the adapter. Page 1 replaces this reference with the response's list, and
     * later pages are appended into it, so it is null until the first page arrives.
     */
    private List<OrderDetailsBean> data;


    @Override
    public UserOrderListPresenter createPresenter() {
        return ObjectFactory.create(UserOrderListPresenter.class);
    }

    @Override
    public void initView(View view) {
        // Requires arguments, so the fragment must be created through getInstance. This read
        // overrides the field that getInstance set directly.
        position = getArguments().getInt("position");
        mSmartLayout = view.findViewById(R.id.fr_user_order_srl);
        initSmartRefreshLayout();

        EmptyRecyclerView recyclerView = view.findViewById(R.id.fr_user_order_rcv);
        initEmptyRecyclerView(view, recyclerView);
    }

    // 初始化界面的数据
    @Override
    public void onStart() {
        // Requests run on every start from page 1, so the list is rebuilt, not appended to.
        super.onStart();
        page = 1;
        initData();
    }

    private void initSmartRefreshLayout() {
        mSmartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });
        mSmartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page advances before the request goes out. If the reply is past total_page,
                // or the request fails, the counter is moved back, so the next load-more asks for
                // the same page again.
                page += 1;
                initData();
            }
        });

    }


    // 初始状态
    private RecyclerViewSkeletonScreen skeletonScreen;

    private void initEmptyRecyclerView(View view, EmptyRecyclerView recyclerView) {

        Activity activity = getActivity();
        int dividerColor = activity.getResources().getColor(R.color.gray_bg);
        RecyclerViewConfigUtil.setRecyclerViewConfig(
                activity, recyclerView,
                new LinearLayoutManager(activity),
                0, 5, dividerColor
        );

        mAdapter = new UserOrderListAdapter(activity);
        // 初始状态
        skeletonScreen = RecyclerViewSkeletonScreenBind(recyclerView, mAdapter, R.layout.skeleton_list_item_user, 5);

        View emptyView = view.findViewById(R.id.view_empty);
        recyclerView.setEmptyView(emptyView);

        mAdapter.setonClickItemListener(new RecycleItemCheckInterface.OnViewCheckForBeanListener() {
            @Override
            public void onViewClick(int position, Object bean) {
                // Item clicks arrive as Object, and only OrderDetailsBean items lead anywhere.
                if (bean instanceof OrderDetailsBean) {
                    OrderDetailsBean orderBean = (OrderDetailsBean) bean;
                    int order_status = orderBean.getOrder_status();
                    String order_no = orderBean.getOrder_no();
                    String channel_code = orderBean.getChannel_code();
                    boolean is_show_detail = orderBean.getIs_show_detail();
                    Intent intent = null;
                    // Routing by status: 5 binds a card, 6 is confirm-loan H5 or withdrawal
                    // depending on is_jump_h5, 10 and 11 are repayment, and anything else opens
                    // details only when is_show_detail is set. Every non-default branch needs both
                    // channel_code and order_no. For example, status 11 with an empty channel_code
                    // leaves intent null, and the tap does nothing.
                    switch (order_status) {
                        case 5:     // 绑卡
                            if (!StringUtil.isEmpty(channel_code) && !StringUtil.isEmpty(order_no)) {
                                intent = new Intent(activity, ChooseBankCardActivity.class);
                                intent.putExtra("channelCode", channel_code);
                                intent.putExtra("orderNo", order_no);
                                intent.putExtra("chooseBankCardType", "bindCard");
                            }
                            break;
                        case 6:
                            boolean jump_h5 = orderBean.getIs_jump_h5() == 1;
                            if (jump_h5) {      // 确认借款H5
                                if (!StringUtil.isEmpty(channel_code) && !StringUtil.isEmpty(order_no)) {
                                    // No intent is built here. The page opens later in
                                    // getConfirmLoanH5Success, once the presenter returns a URL.
                                    mPresenter.getConfirmLoanH5(channel_code, order_no);
                                }
                            } else {    // 提现
                                if (!StringUtil.isEmpty(channel_code) && !StringUtil.isEmpty(order_no)) {
                                    intent = new Intent(activity, WithdrawActivity.class);
                                    intent.putExtra("channelCode", channel_code);
                                    intent.putExtra("orderNo", order_no);
                                }
                            }
                            break;
                        case 10:
                        case 11: // 还款
                            if (!StringUtil.isEmpty(channel_code) && !StringUtil.isEmpty(order_no)) {
                                intent = new Intent(activity, RepaymentActivity.class);
                                intent.putExtra("channelCode", channel_code);
                                intent.putExtra("orderNo", order_no);
                            }
                            break;
                        default:
                            if (is_show_detail) {   // 查看详情
                                // The default branch passes only orderNo and does not check
                                // whether it is empty.
                                intent = new Intent(activity, OrderDetailsActivity.class);
                                intent.putExtra("orderNo", order_no);
                            }
                            break;
                    }
                    // intent stays null when a required field is empty, when the H5 path is taken,
                    // or when details are hidden.
                    if (null != intent) activity.startActivity(intent);
                }
            }
        });

    }

    private void initData() {
        // position must index orderStatusCode. A value outside 0 to 6 throws
        // ArrayIndexOutOfBoundsException before any request is made.
        mPresenter.getOrderList(page, orderStatusCode[position]);
    }

    @Override
    public void updateOrderListSuccess(OrderListBean orderListBean) {
        // A null response changes nothing: the list, the page counter and the refresh state stay
        // as they were.
        if (orderListBean == null) return;
        int current_page = orderListBean.getCurrent_page();
        int total_page = orderListBean.getTotal_page();
        List<OrderDetailsBean> orderList = orderListBean.getOrder_list();

        // Page 1 replaces the held list. Later pages are appended only while current_page does not
        // exceed total_page; a page past it is given back.
        if (current_page == 1) { // 下拉刷新数据
            data = orderList;
        } else {
            if (current_page <= total_page) { // 上拉加载数据
                data.addAll(orderList);
            } else {
                SampleUtil.showShort(getActivity(), "没有更多数据了");
                // Example: with total_page 3 and page 3 shown, load-more requests page 4. The
                // reply has current_page 4, which is greater than 3, so the toast appears and page
                // returns to 3.
                page--;
            }
        }
        // Load-more depends on the total held list, not on the last page. For example, a first
        // page of 7 orders turns it off, so page 2 is never requested.
        if (data != null && data.size() >= 10) {
            mSmartLayout.setEnableLoadmore(true);
            mSmartLayout.setEnableFooterTranslationContent(true);
        } else {
            // 不足10条时关闭上拉加载
            mSmartLayout.setEnableLoadmore(false);
            mSmartLayout.setEnableFooterTranslationContent(false);
        }
        // Ends both indicators before the adapter update, whichever gesture started the load.
        pushSuccess();

        // The adapter gets the same list reference that later pages are appended to.
        mAdapter.update(data);
        skeletonScreen.hide();
    }

    @Override
    public void getConfirmLoanH5Success(StatusAndMessageBean bean) {
        // A null result only hides the loading dialog. A non-null result with an empty URL opens
        // nothing.
        if (bean == null) {
            dismissLoading();
            return;
        }

        String url = bean.getUrl();
        if (!StringUtil.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), LoadWebViewActivity.class);
            intent.putExtra("htmlUrl", url);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_user_order;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * 刷新加载数据的结果
     */
    @Override
    public void pushSuccess() {
        // Used for refresh and load-more alike, so both indicators are finished.
        mSmartLayout.finishRefresh();
        mSmartLayout.finishLoadmore();
    }

    @Override
    public void pushFail() {
        // A failed load-more gives its page back. false marks the refresh or load-more as failed.
        if (mSmartLayout.isLoading()) page--;
        mSmartLayout.finishRefresh(false);
        mSmartLayout.finishLoadmore(false);
    }
}
