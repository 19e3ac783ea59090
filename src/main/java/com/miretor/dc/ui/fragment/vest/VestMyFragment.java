/*
 * "My" screen showing a masked account name, a fixed two-item menu and a list of recommended news,
 * refreshed by pull-down only. initView wires up the refresh layout, account text and both lists,
 * then calls initData to request recommendations. The presenter answers through
 * updateRecommendList or pushFail. The account name is read from shared preferences once per
 * initView, not on refresh. Tapping a menu item opens a settings or message screen, and tapping a
 * news item opens its link in a web view.
 */
package com.miretor.dc.ui.fragment.vest;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;
import com.miretor.dc.bean.vest.NewsDetailsBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.mvp.presenter.vest.VestMyPresenter;
import com.miretor.dc.ui.activity.sample.MessageCenterActivity;
import com.miretor.dc.ui.activity.sample.SettingActivity;
import com.miretor.dc.ui.adapter.recycle.SampleTextListAdapter;
import com.miretor.dc.ui.adapter.vest.VestHomeNewsAdapter;
import com.miretor.dc.ui.fragment.vest.inter.IVestMyView;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseFragment;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class VestMyFragment extends BaseFragment<IVestMyView, VestMyPresenter>
        implements IVestMyView {

    private SmartRefreshLayout mRefreshLayout;
    private TextView mAccountTV;

    private VestHomeNewsAdapter mAdapter;

    @Override
    public VestMyPresenter createPresenter() {
        return ObjectFactory.create(VestMyPresenter.class);
    }

    @Override
    public void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.fr_vest_my_sml);
        initSmartRefreshLayout();

        mAccountTV = view.findViewById(R.id.fr_my_self_user_account_tv);
        initAccount();

        // 设置、消息中心
        RecyclerView menuRCListView = view.findViewById(R.id.fr_my_self_menu_rcy);
        initMenuView(menuRCListView);

        RecyclerView newsRCListView = view.findViewById(R.id.fr_my_self_news_rcy);
        initNewsView(newsRCListView);

        initData();
    }

    private void initAccount() {
        String name = SPUtil.getString(getActivity(), "userName");
        String account = "";
        // Only names of exactly 11 characters are shown; any other name, or no name, leaves the
        // text blank. Example: "ABCDEFGHIJK" keeps its first 7 characters and shows as
        // "ABCDEFG****".
        if (!StringUtil.isEmpty(name) && name.length() == 11) {
            String shownPart = name.substring(0, name.length() - 4);
            StringBuilder mask = new StringBuilder("****");
            // Concatenating the StringBuilder appends its text, "****", through toString.
            account = shownPart + mask;
        }
        mAccountTV.setText(account);
    }

    private void initSmartRefreshLayout() {
        // Load-more is off, so only pull-down refresh reaches initData.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableFooterTranslationContent(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    private void initData() {
        // 获取推荐资讯列表
        mPresenter.getRecommendList();
    }


    private void initMenuView(RecyclerView recyclerView) {
        int dividerColor = getResources().getColor(R.color.gray_bg);
        RecyclerViewConfigUtil.setRecyclerViewConfig(
                getActivity(), recyclerView, new LinearLayoutManager(getActivity()),
                0, 1, dividerColor
        );
        // 菜单
        SampleTextListAdapter menuAdapter = new SampleTextListAdapter(getActivity());
        recyclerView.setAdapter(menuAdapter);

        List<SampleKeyValueBean> keyValueList = new ArrayList<>();
        keyValueList.add(new SampleKeyValueBean("账户设置", "", R.drawable.icon_setting_gray, true, true));
        keyValueList.add(new SampleKeyValueBean("消息中心", "", R.drawable.icon_msg_gray, true, true));
        // Menu order is fixed, and the click handler relies on it: position 0 is settings and
        // position 1 is the message center.
        menuAdapter.update(keyValueList);
        menuAdapter.setOnItemClickListener(new RecycleItemCheckInterface.OnItemCheckListener() {
            @Override
            public void onItemClick(int position) {
                FragmentActivity activity = getActivity();
                Intent intent = null;
                // Any position other than 0 or 1 leaves intent null, and nothing opens.
                switch (position) {
                    case 0:
                        intent = new Intent(activity, SettingActivity.class);
                        break;
                    case 1:
                        intent = new Intent(activity, MessageCenterActivity.class);
                        break;
                }
                if (null != intent) startActivity(intent);
            }
        });
    }

    // 相关推荐
    private void initNewsView(RecyclerView recyclerView) {
        int dividerColor = getResources().getColor(R.color.gray_bg);
        RecyclerViewConfigUtil.setRecyclerViewConfig(getActivity(), recyclerView,
                new LinearLayoutManager(getActivity()),
                0, 1, dividerColor, 15
        );
        mAdapter = new VestHomeNewsAdapter();
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnClickItemListener(new RecycleItemCheckInterface.OnViewCheckListener() {
            @Override
            public void onViewClick(int position, String link_url) {
                // Items with an empty link open nothing.
                if (!StringUtil.isEmpty(link_url)) {
                    Intent intent = new Intent(getActivity(), LoadWebViewActivity.class);
                    intent.putExtra("htmlUrl", link_url);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void updateRecommendList(List<NewsDetailsBean> list) {
        // Ends the refresh first, then hands the list to the adapter as received.
        pushSuccess();
        mAdapter.update(list);
    }

    /**
     * 刷新加载数据的结果
     */
    @Override
    public void pushSuccess() {
        mRefreshLayout.finishRefresh(true);
        mRefreshLayout.finishLoadmore(true);
    }

    @Override
    public void pushFail() {
        // Only the indicators are ended. The news list keeps what it last showed.
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadmore(false);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_my_self;
    }

}
