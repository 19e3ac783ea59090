/*
 * Home screen showing a banner image and a news list, updated by pull-down refresh only. initView
 * wires up the refresh layout, banner and list, then calls initData. initData asks the presenter
 * for home info, and for version info until a version reply has arrived. It also fills the list
 * straight away from a JSON copy cached under "homeNewsList". getHomeInfo ends the refresh and
 * writes any non-empty news list back to that cache while showing it. It also loads the logo as
 * the banner's only image. Tapping a news item opens its link in a web view.
 */
package com.miretor.dc.ui.fragment.vest;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miretor.dc.R;
import com.miretor.dc.bean.VersionUpdataBean;
import com.miretor.dc.bean.vest.NewsDetailsBean;
import com.miretor.dc.bean.vest.VestHomeInfoBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.mvp.presenter.vest.VestHomePresenter;
import com.miretor.dc.ui.adapter.vest.VestHomeNewsAdapter;
import com.miretor.dc.ui.fragment.vest.inter.IVestHomeView;
import com.miretor.dc.utils.VersionUpdateUtil;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseFragment;
import com.landetro.fast.library.network.GlideManager;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.ViewUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VestHomeFragment extends BaseFragment<IVestHomeView, VestHomePresenter>
        implements IVestHomeView {

    private SmartRefreshLayout mRefreshLayout;

    private Banner mBanner;

    private VestHomeNewsAdapter mAdapter;

    @Override
    public VestHomePresenter createPresenter() {
        return ObjectFactory.create(VestHomePresenter.class);
    }

    @Override
    public void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.fr_self_home_srl);
        initSmartRefreshLayout();

        mBanner = view.findViewById(R.id.fr_self_home_banner);
        initBanner();

        RecyclerView recyclerView = view.findViewById(R.id.fr_self_home_rcv);
        initRecyclerView(recyclerView);

        initData();
    }

    /**
     * Set only in versionUpdate. Until then, every initData, including each pull-to-refresh,
     * requests version info again.
     */
    private boolean isCheckVersion = false;

    private void initData() {
        if (!isCheckVersion) mPresenter.getVersionUpdateInfo(); // 本次会话只获取一次版本信息
        // 首页指数
        mPresenter.getVestHomeInfo();

        // The cached list is shown before the home info reply arrives, so the screen has content
        // while it waits. A reply with a non-empty list replaces it and rewrites the same key.
        String newsJSon = mCache.getAsString("homeNewsList");
        if (!StringUtil.isEmpty(newsJSon)) {
            try {
                Type type = new TypeToken<List<NewsDetailsBean>>() {
                }.getType();
                List<NewsDetailsBean> newsList = new Gson().fromJson(newsJSon, type);
                mAdapter.update(newsList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * banner布局初始化
     */
    private void initBanner() {
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(7);
        mBanner.setBannerAnimation(Transformer.Accordion);
        ViewUtil.setWidthHeightRatio(mBanner, 1.88f);
    }


    private void initSmartRefreshLayout() {
        // Load-more is off, so pushSuccess and pushFail only ever end a pull-down refresh.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableFooterTranslationContent(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    private void initRecyclerView(RecyclerView recyclerView) {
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
    public void getHomeInfo(VestHomeInfoBean bean) {
        // Ends the refresh before the null check, so the indicator stops even when the bean is
        // null.
        pushSuccess();
        if (bean == null) return;
        List<NewsDetailsBean> list = bean.getList();
        // A null or empty list keeps both the current adapter contents and the cache, so
        // previously cached news stays on screen.
        if ( list != null && list.size() >= 1) {
            mCache.put("homeNewsList", new Gson().toJson(list));
            mAdapter.update(list);
        }

        String thumb_logo = bean.getThumb_logo();
        if (!StringUtil.isEmpty(thumb_logo)) {
            List<String> images = new ArrayList<>();
            images.add(thumb_logo);
            // The banner gets a one-image list and is restarted on each reply that carries a logo.
            // The loader casts path to String, which holds because only Strings are added.
            mBanner.setImages(images)
                    .setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            GlideManager.getInstance().loadImg(
                                    (String) path,
                                    R.drawable.preview_loading, R.drawable.preview_loading,
                                    imageView
                            );
                        }
                    }).start();
        }
    }

    @Override
    public void versionUpdate(VersionUpdataBean versionUpdataBean) {
        // The flag is set before the update dialog logic runs, so later refreshes skip the version
        // request.
        isCheckVersion = true;
        VersionUpdateUtil.versionUpdateAuxiliary(getActivity(), versionUpdataBean);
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
        // Only the indicators are ended. The list and the banner keep what they last showed.
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadmore(false);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_home_self;
    }

}
