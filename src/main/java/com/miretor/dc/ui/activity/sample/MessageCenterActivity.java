/*
 * Paged message list with pull-to-refresh and load-more. The page field holds the only paging
 * state: refresh resets it to 1, load-more increments it, and initData asks the presenter for that
 * page. The presenter answers through updateMsgList, which replaces or extends data and passes it
 * to the adapter, or through pushFail. Both close the refresh and load-more indicators. The
 * past-the-end branch and a failed load-more take the increment back. A skeleton screen covers the
 * list until updateMsgList first hides it, and tapping a message that has a URL opens it in a web
 * view.
 */
package com.miretor.dc.ui.activity.sample;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miretor.dc.R;
import com.miretor.dc.bean.msg.MsgBean;
import com.miretor.dc.bean.msg.MsgDetailsBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.mvp.presenter.activity.sample.MessageCenterPresenter;
import com.miretor.dc.ui.activity.sample.inter.IMessageCenterView;
import com.miretor.dc.ui.adapter.recycle.MessageListAdapter;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.landetro.fast.library.widget.EmptyRecyclerView;

import java.util.List;

/**
 * 页面名称：消息中心
 * <p>
 * 页面功能：
 * 1.获取用户消息列表detail;
 */
public class MessageCenterActivity extends BaseActivity<IMessageCenterView, MessageCenterPresenter>
        implements IMessageCenterView {

    /**
     * 组件
     */
    private SmartRefreshLayout mSmartLayout;

    private MessageListAdapter mAdapter;

    private RecyclerViewSkeletonScreen mScreen;

    /**
     * 消息列表页码
     */
    private int page = 1;

    /**
     * List shown by the adapter: a page 1 response replaces it, and later pages are appended to
     * it.
     */
    private List<MsgDetailsBean> data;

    @Override
    public MessageCenterPresenter createPresenter() {
        // 绑定Presenter
        return ObjectFactory.create(MessageCenterPresenter.class);
    }

    @Override
    public void initView() {
        immersionBarReset(R.color.orange_dark);
        setTitle("消息中心");
        setTitleLeftBack(true, MessageCenterActivity.this);

        mSmartLayout = findViewById(R.id.act_msg_center_srl);
        initSmartRefreshLayout();

        initEmptyRecyclerView(findViewById(R.id.act_msg_center_rcv));

        initData();
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initSmartRefreshLayout() {
        // 下拉刷新
        mSmartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always starts over from page 1, and its response then replaces data.
                page = 1;
                initData();
            }
        });
        // 上拉加载
        mSmartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Incremented before the request; updateMsgList or pushFail takes it back if that
                // page adds nothing.
                page++;
                initData();
            }
        });
    }

    /**
     * 初始化请求数据
     */
    private void initData() {
        mPresenter.getUserMsgList(page);
    }

    /**
     * 初始化列表配置
     *
     * @param recyclerView 列表视图
     */
    private void initEmptyRecyclerView(EmptyRecyclerView recyclerView) {

        int lineColor = getResources().getColor(R.color.gray_bg);

        RecyclerViewConfigUtil.setRecyclerViewConfig(this, recyclerView,
                new LinearLayoutManager(this), DividerItemDecoration.HORIZONTAL, 5,
                lineColor);

        // 隐藏按钮
        findViewById(R.id.view_empty_submit_tv).setVisibility(View.GONE);

        mAdapter = new MessageListAdapter(this);

        ((TextView) findViewById(R.id.view_empty_tv)).setText("暂无消息" + "\n\n");

        recyclerView.setEmptyView(findViewById(R.id.view_empty));

        // The skeleton stands in for the list until updateMsgList calls mScreen.hide().
        mScreen = RecyclerViewSkeletonScreenBind(recyclerView, mAdapter, R.layout.skeleton_list_item_left_right, 3);

        mAdapter.setonItemChickListener(new RecycleItemCheckInterface.OnViewCheckListener() {
            @Override
            public void onViewClick(int position, String url) {
                // Only messages with a non-empty URL react to taps; the URL is passed to
                // LoadWebViewActivity under the key htmlUrl.
                if (!StringUtil.isEmpty(url)) {
                    // 跳转到web
                    Intent intent = new Intent(MessageCenterActivity.this, LoadWebViewActivity.class);
                    intent.putExtra("htmlUrl", url);
                    startActivity(intent);
                }
            }
        });
    }

    // -------------------------------------------- 接口重写 -------------------------------------------------

    @Override
    public void updateMsgList(MsgBean bean) {
        // A null response changes nothing, not even the refresh or load-more indicators.
        if (bean == null) {
            return;
        }

        // Page 1 replaces the list, and pages up to total_page are appended. A page beyond
        // total_page adds nothing, is given back and shows the "no more data" toast. For example,
        // with total_page 3, a response for page 4 just closes the loading footer.
        int currentPage = bean.getCurrent_page();
        int totalPage = bean.getTotal_page();
        List<MsgDetailsBean> messageList = bean.getMessage_list();

        // 更新数据
        if (currentPage == 1) {
            data = messageList;
            pushSuccess();
        } else if (currentPage <= totalPage) {
            // Relies on data having been set by an earlier page 1 response.
            data.addAll(messageList);
            pushSuccess();
        } else {
            pushSuccess();
            page--;

            SampleUtil.showShort(MessageCenterActivity.this, "没有更多数据了");
        }

        // Load-more is offered only when the list holds at least 10 items. For example, 7 messages
        // on page 1 turn it off, while 10 turn it on. A null list also turns it off.
        if (data != null && data.size() >= 10) {
            // 允许加载更多
            mSmartLayout.setEnableLoadmore(true);
            // 开启因无更多数据会导致上拉框回弹现象
            mSmartLayout.setEnableFooterTranslationContent(true);
        } else {
            // 列表不满，直接禁止上拉开关
            mSmartLayout.setEnableLoadmore(false);
            mSmartLayout.setEnableFooterTranslationContent(false);
        }

        mScreen.hide();
        mAdapter.update(data);
    }

    @Override
    public void pushSuccess() {
        // Both indicators are closed because either a refresh or a load-more may have started this
        // request.
        mSmartLayout.finishRefresh();
        mSmartLayout.finishLoadmore();
    }

    @Override
    public void pushFail() {
        // A failed load-more gives its page back. Passing false marks the refresh or load-more as
        // failed.
        if (mSmartLayout.isLoading()) page--;
        mSmartLayout.finishRefresh(false);
        mSmartLayout.finishLoadmore(false);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_msg_center;
    }
}
