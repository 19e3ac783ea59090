/*
 * Shows a paged, filterable list of loan products inside a pull-to-refresh layout, with a two-tab
 * drop-down menu above it. Refresh, load-more and every menu choice change the shared page and
 * filter fields and then call initData, which asks the presenter for that page. The presenter
 * answers through updateLoanProduct or pushFail. The first answer also fills the menu's options
 * and its default sort. Tapping a product opens the login screen, asks the presenter for an
 * eligibility check answered through getUserSeniority, or opens the product's web page.
 */
package com.miretor.dc.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.LoanProductBean;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.miretor.dc.mvp.presenter.fragment.home.ProductPresenter;
import com.miretor.dc.ui.activity.sample.LoginActivity;
import com.miretor.dc.ui.adapter.DropMenuAdapter;
import com.miretor.dc.ui.adapter.product.ProductListAdapter;
import com.miretor.dc.ui.fragment.home.inter.IProductView;
import com.miretor.dc.utils.product.ProductUserStatusIntentUtil;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseFragment;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.landetro.fast.library.widget.EmptyRecyclerView;

import java.util.List;

public class ProductFragment extends BaseFragment<IProductView, ProductPresenter>
        implements IProductView {

    @Override
    public ProductPresenter createPresenter() {
        return ObjectFactory.create(ProductPresenter.class);
    }

    // 产品列表
    private List<ProductListDetailsBean> data;
    // 产品列表适配器
    private ProductListAdapter mProductAdapter;
    // dropDown
    private DropMenuAdapter mMenuAdapter;
    // smart 刷新
    private SmartRefreshLayout mSmartRefreshLayout;
    // 默认加载页面
    private RecyclerViewSkeletonScreen mSkeletonScreen;
    // 页数
    private int page = 1;
    // 单订单排序
    private String amountSortStatus;
    // 贷款金额/元
    private String applyMoneyStatus;
    // 借款期限/天
    private String applyDurationStatus;
    // 是否初始化筛选条件
    private boolean isInitScreen;
    private DropDownMenu mDropDownMenu;
    private EmptyRecyclerView mRecyclerView;
    // 无更多数据
    private TextView mNoMoreTV;
    // 空页面
    private View viewEmpty;

    /**
     * Lookups must come before they are used. viewEmpty is found before initRecyclerView attaches
     * it as the list's empty view. initData runs last because its answer updates the adapter, the
     * skeleton and the menu built here.
     */
    @Override
    public void initView(View v) {
        mSmartRefreshLayout = v.findViewById(R.id.mFilterContentView);
        initSmartRefreshLayout();
        mDropDownMenu = v.findViewById(R.id.dropDownMenu);
        initDropDownMenu();
        viewEmpty = v.findViewById(R.id.view_empty);
        mRecyclerView = v.findViewById(R.id.fr_product_rcy);
        initRecyclerView(mRecyclerView);
        TextView emptyTV = v.findViewById(R.id.view_empty_tv);
        emptyTV.setText("暂无此产品" + "\n" + "\n");
        mNoMoreTV = v.findViewById(R.id.fr_product_no_more_tv);
        initData();
    }

    /**
     * Sends the current sort key, both filter values and the page to the presenter. Every load
     * path goes through here, so each caller sets page first.
     */
    private void initData() {
        mPresenter.getLoanProductList(amountSortStatus, applyMoneyStatus, applyDurationStatus, page);
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1, so updateLoanProduct replaces the list
                // instead of appending to it.
                page = 1;
                initData();
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request. If that page fails or lies past the last
                // one, pushFail steps it back because the layout is still loading. For example, at
                // page 2 a load-more asks for page 3; if total_page is 2, page returns to 2.
                page++;
                initData();
            }
        });

    }

    private void initDropDownMenu() {
        // Tab 0 is the sort tab and tab 1 is the filter tab; the callback below tells them apart
        // by position.
        String headers[] = new String[]{"默认排序", "筛选"};

        mMenuAdapter = new DropMenuAdapter(getActivity(), headers, new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String positionTitle, String urlValue) {

                // A sort choice shows its title on the tab and keeps urlValue as the sort key. Any
                // other position stores positionTitle as applyMoneyStatus and urlValue as
                // applyDurationStatus.
                if (position == 0) {// 排序操作
                    mDropDownMenu.setCurrentIndicatorText(positionTitle);
                    amountSortStatus = urlValue;
                } else {// 筛选操作
                    applyMoneyStatus = positionTitle;
                    applyDurationStatus = urlValue;
                }
                // Each choice closes the menu and reloads from page 1, so results under the new
                // filters replace the old list.
                mDropDownMenu.close();
                page = 1;
                initData();
            }
        });

        mDropDownMenu.setMenuAdapter(mMenuAdapter);
    }

    private void initRecyclerView(EmptyRecyclerView recyclerView) {
        int dividerColor = getActivity().getResources().getColor(R.color.gray_bg);// 颜色
        RecyclerViewConfigUtil.setRecyclerViewConfig(getActivity(), recyclerView, new LinearLayoutManager(getActivity()), 0, 5, dividerColor);
        recyclerView.setEmptyView(viewEmpty);
        mProductAdapter = new ProductListAdapter(getActivity(), true);
        // Skeleton placeholder rows stand in for the adapter until updateLoanProduct hides them.
        mSkeletonScreen = RecyclerViewSkeletonScreenBind(recyclerView, mProductAdapter, R.layout.skeleton_view_product_introduce_apply, 5);
        mProductAdapter.setOnChooseProductListener(mListener);
    }

    /**
     * Handles a product tap. Users without the isLogin flag, which both login fragments set on
     * success, go to LoginActivity. Logged-in users either get a presenter eligibility check for
     * channelCode, whose result arrives in getUserSeniority, or see htmlUrl in
     * LoadWebViewActivity. Nothing happens when that URL is empty.
     */
    private ProductListAdapter.ChooseProductListener mListener =
            new ProductListAdapter.ChooseProductListener() {
                @Override
                public void chooseProduct(boolean checkSeniority, String htmlUrl, String channelCode) {
                    Activity activity = getActivity();
                    if (SPUtil.getBoolean(activity, "isLogin")) {
                        if (checkSeniority) {
                            mPresenter.userSeniorityCheck(channelCode);
                        } else {
                            if (!StringUtil.isEmpty(htmlUrl)) {
                                Intent intent = new Intent(activity, LoadWebViewActivity.class);
                                intent.putExtra("htmlUrl", htmlUrl);
                                activity.startActivity(intent);
                            }
                        }
                    } else {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                }
            };

    /**
     * Merges one page of results, then sets the footer state. A null bean counts as a failure. A
     * null list or a current_page of 0 clears the list. Page 1 replaces the list, and a later page
     * within total_page is appended. A page past total_page shows a toast and fails, leaving data
     * as it was.
     */
    @Override
    public void updateLoanProduct(LoanProductBean loanProductBean) {
        if (loanProductBean == null) {
            pushFail();
            return;
        }
        int currentPage = loanProductBean.getCurrent_page();
        int totalPage = loanProductBean.getTotal_page();
        List<ProductListDetailsBean> list = loanProductBean.getList();
        if (list == null || currentPage == 0) {// 用户没有数据
            data = null;
            pushSuccess();
        } else {// 用户有数据
            if (currentPage == 1) {// 刷新或加载第一页
                data = list;
                pushSuccess();
            } else {// 加载更多
                if (currentPage <= totalPage) {// 有数据
                    data.addAll(list);
                    pushSuccess();
                } else {// 没有更多数据
                    SampleUtil.showShort(getActivity(), "没有更多数据。。");
                    pushFail();
                }
            }
        }

        // The footer state follows the total item count. No data shows the empty view and stops
        // load-more. Fewer than 10 items stops load-more and shows the no-more text. With 10 or
        // more, load-more stays on. For example, 7 items show the no-more text, while 23 items
        // allow another load.
        if (data == null) {
            mSmartRefreshLayout.setEnableLoadmore(false);
            mSmartRefreshLayout.setEnableFooterTranslationContent(false);
            mNoMoreTV.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
        } else if (data.size() < 10) {
            mSmartRefreshLayout.setEnableLoadmore(false);
            mSmartRefreshLayout.setEnableFooterTranslationContent(false);
            mNoMoreTV.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            mSmartRefreshLayout.setEnableLoadmore(true);
            mSmartRefreshLayout.setEnableFooterTranslationContent(true);
            mNoMoreTV.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        }

        // The placeholders are removed once an answer reaches this point, and then the adapter
        // shows the whole accumulated list.
        mSkeletonScreen.hide();
        mProductAdapter.update(data);

        // Menu options come from the first answer only; isInitScreen stops later pages and
        // refreshes from overwriting them or the chosen sort. The first choice_select entry
        // becomes the default sort key and the tab text, so later requests carry it even before
        // the user picks a sort.
        if (!isInitScreen) {
            isInitScreen = true;
            List<SampleKeyValueBean> choice_select = loanProductBean.getChoice_select();// 筛选条件
            if (choice_select != null && choice_select.size() > 0) {
                SampleKeyValueBean value = choice_select.get(0);
                amountSortStatus = value.getKey();
                mDropDownMenu.setCurrentIndicatorText(value.getValue());
            }
            updateSortWindow(choice_select);

            List<SampleKeyValueBean> applyMoney = loanProductBean.getApply_money();
            List<SampleKeyValueBean> applyDuration = loanProductBean.getApply_duration();
            updateScreenWindow(applyMoney, applyDuration);
        }
    }

    private void updateSortWindow(List<SampleKeyValueBean> choice_select) {
        mMenuAdapter.updateSingle(choice_select);
    }

    /**
     * Both lists are needed; if either is null, the filter tab keeps the options it already had.
     */
    public void updateScreenWindow(List<SampleKeyValueBean> applyMoney, List<SampleKeyValueBean> applyDuration) {
        if (applyMoney != null && applyDuration != null) {
            mMenuAdapter.updateProductScreen(applyMoney, applyDuration);
        }
    }

    /**
     * Hands the eligibility answer for the tapped product's channelCode, together with the host
     * activity, to ProductUserStatusIntentUtil.
     */
    @Override
    public void getUserSeniority(StatusAndMessageBean status, String channelCode) {
        ProductUserStatusIntentUtil.productTypeIntent(getActivity(), status, channelCode);
    }

    /**
     * Stops both the refresh and the load-more indicators, because this is called after either
     * kind of request.
     */
    @Override
    public void pushSuccess() {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadmore();
    }

    @Override
    public void pushFail() {
        // isLoading is read before finishLoadmore ends the load, so only a failed load-more rolls
        // the page back; a failed refresh leaves page at 1.
        if (mSmartRefreshLayout.isLoading()) page--;// 加载更多失败或没有更多数据时退回页码
        mSmartRefreshLayout.finishRefresh(false);//传入false表示刷新失败
        mSmartRefreshLayout.finishLoadmore(false);//传入false表示刷新失败
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_product;
    }
}
