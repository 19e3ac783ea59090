/*
 * Shows the products of one category as a paged list with pull-to-refresh, load-more and a banner.
 * The category comes from the "productType" and "productTypeName" intent extras. Each request goes
 * through ProductSortedPresenter.getProductTypeList with the shared page counter. The reply
 * reaches updateProductList, which merges the page into data, rebuilds the banner, switches
 * load-more on or off and ends the refresh indicators; pushFail handles a failed request. Product
 * taps go through mListener, and seniority replies come back through getUserSeniority.
 */
package com.miretor.dc.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miretor.dc.R;
import com.miretor.dc.bean.BannerDetailsBean;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.miretor.dc.bean.product.ProductTypeBean;
import com.miretor.dc.mvp.presenter.activity.product.ProductSortedPresenter;
import com.miretor.dc.ui.activity.product.inter.IProductSortedView;
import com.miretor.dc.ui.activity.sample.LoginActivity;
import com.miretor.dc.ui.adapter.product.ProductListAdapter;
import com.miretor.dc.utils.product.ProductUserStatusIntentUtil;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.network.GlideManager;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.ViewUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.landetro.fast.library.widget.EmptyRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个页面为各个产品分类的具体页面
 * 只是要带着不同的分类ID到服务器请求对应的加载数据即可
 */
public class ProductSortedActivity extends BaseActivity<IProductSortedView, ProductSortedPresenter> implements IProductSortedView {
    private SmartRefreshLayout mSmartLayout;
    private Banner mBanner;
    private ProductListAdapter mAdapter;
    private RecyclerViewSkeletonScreen mSkeleton;

    /**
     * Holds the one-based number of the page last asked for. Refresh resets it to 1 and load-more
     * raises it before asking. updateProductList lowers it again for a page past total_page, and
     * pushFail lowers it for a failed load-more.
     */
    private int page = 1;
    /**
     * Holds every loaded product shown in the adapter. Page 1 replaces it and later pages append
     * to it.
     */
    private List<ProductListDetailsBean> data;

    /**
     * Holds the category id from the intent. While it is empty, initData sends no request.
     */
    private String productType;

    @Override
    public ProductSortedPresenter createPresenter() {
        return ObjectFactory.create(ProductSortedPresenter.class);
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, this);
        // initIntent already sends the first request, before the refresh layout, banner and list
        // below are set up.
        initIntent();
        mSmartLayout = findViewById(R.id.act_product_sorted_srl);
        initSmartRefreshLayout();
        mBanner = findViewById(R.id.act_product_sorted_banner);
        initBanner();
        initRecyclerView(findViewById(R.id.act_product_sorted_rcv));
    }

    private void initRecyclerView(EmptyRecyclerView recyclerView) {
        int dividerColor = getResources().getColor(R.color.gray_bg);
        RecyclerViewConfigUtil.setRecyclerViewConfig(this, recyclerView, new LinearLayoutManager(this), 0, 5, dividerColor);
        mAdapter = new ProductListAdapter(this, true);
        mAdapter.setOnChooseProductListener(mListener);
        ((TextView) findViewById(R.id.view_empty_tv)).setText("暂无此产品\n\n");
        recyclerView.setEmptyView(findViewById(R.id.view_empty));
        mSkeleton = RecyclerViewSkeletonScreenBind(recyclerView, mAdapter, R.layout.skeleton_view_product_introduce_apply, 8);
    }

    private void initSmartRefreshLayout() {
        // 设置刷新
        mSmartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts over from page 1, so the reply replaces data instead of appending
                // to it.
                page = 1;
                initData();
            }
        });
        //设置加载
        mSmartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page is raised before the request. If the reply is past total_page,
                // updateProductList lowers it again, so the next load-more asks for the same
                // number.
                page++;
                initData();
            }
        });
    }

    private void initBanner() {
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(7);
        mBanner.setBannerAnimation(Transformer.Default);
        ViewUtil.setWidthHeightRatio(mBanner, 3f);
    }


    /**
     * 获取意图携带的数据
     */
    private void initIntent() {
        Intent intent = getIntent();
        productType = intent.getStringExtra("productType");

        String productTypeName = intent.getStringExtra("productTypeName");
        // initData runs here because productType has just been read. The title changes only when a
        // non-empty productTypeName was passed.
        initData();

        if (!StringUtil.isEmpty(productTypeName)) {
            setTitle(productTypeName);
        }
    }

    private void initData() {
        if (!StringUtil.isEmpty(productType)) {
            mPresenter.getProductTypeList(productType, page);
        }
    }

    @Override
    public void updateProductList(ProductTypeBean productTypeBean) {
        // A null reply returns here, leaving the list, skeleton, banner and refresh indicators as
        // they were.
        if (productTypeBean == null) return;
        List<BannerDetailsBean> banner = productTypeBean.getBanner();
        // The banner is rebuilt only when the reply carries one; otherwise the previous banner
        // stays.
        if (banner != null) {
            updateBanner(banner);
        }
        int current_page = productTypeBean.getCurrent_page();
        int total_page = productTypeBean.getTotal_page();
        List<ProductListDetailsBean> product_list = productTypeBean.getProduct_list();

        // Page 1 adopts the server's list object as data, and later pages append to that same
        // list. A page number above total_page keeps the current data, shows a toast and is given
        // back.
        if (current_page == 1) {
            data = product_list;
        } else {
            if (current_page <= total_page) {
                data.addAll(product_list);
            } else {
                SampleUtil.showShort(ProductSortedActivity.this, "没有更多数据了");
                page--;
            }
        }

        // Load-more is offered only while at least 10 products are held. For example, a page 1 of
        // 7 items switches it off, while a page 1 of 10 keeps it on, and so does a page 2 appended
        // to make 20.
        if (data != null && data.size() >= 10) {// 还得判断后台传过来的数据够不够十条。
            mSmartLayout.setEnableLoadmore(true);
            mSmartLayout.setEnableFooterTranslationContent(true);
        } else {
            mSmartLayout.setEnableLoadmore(false);
            mSmartLayout.setEnableFooterTranslationContent(false);
        }
        // Both indicators are ended first; then the adapter gets the merged list and the skeleton
        // is hidden.
        pushSuccess();
        mAdapter.update(data);
        mSkeleton.hide();
    }

    public void updateBanner(final List<BannerDetailsBean> data) {
        if (data == null) return;
        List<String> images = new ArrayList<>();
        // Collects each entry's image in order, so a click position maps straight back to its
        // BannerDetailsBean.
        for (int i = 0; i <= data.size() - 1; i++) {
            images.add(data.get(i).getImage());
        }
        mBanner.setImages(images)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        GlideManager.getInstance().loadImg((String) path, R.drawable.preview_loading, R.drawable.preview_loading, imageView);
                    }
                })
                .start();
        // A single entry gets a plain click listener on the Banner view, which always opens entry
        // 0. Several entries use OnBannerListener, which passes the clicked position.
        if (data.size() == 1) {
            mBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerClick(data, 0);
                }
            });
        } else {
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    onBannerClick(data, position);
                }
            });
        }
    }

    /**
     * Only an entry with is_jump equal to 1 and a non-empty url opens LoadWebViewActivity, with
     * that url under "htmlUrl". Any other entry is ignored.
     */
    public void onBannerClick(List<BannerDetailsBean> data, int position) {
        BannerDetailsBean bannerDetailsBean = data.get(position);
        int isJump = bannerDetailsBean.getIs_jump();
        if (isJump == 1) {
            String url = bannerDetailsBean.getUrl();
            if (!StringUtil.isEmpty(url)) {
                Intent intent = new Intent(ProductSortedActivity.this, LoadWebViewActivity.class);
                intent.putExtra("htmlUrl", url);
                startActivity(intent);
            }
        }
    }

    @Override
    public void getUserSeniority(StatusAndMessageBean statusAndMessageBean, String channelCode) {
        // This is the reply to userSeniorityCheck sent from mListener. ProductUserStatusIntentUtil
        // decides where to go next.
        ProductUserStatusIntentUtil.productTypeIntent(this, statusAndMessageBean, channelCode);
    }

    @Override
    public void pushSuccess() {
        // Called from updateProductList on each non-null reply, and ends whichever of the two
        // indicators is running.
        mSmartLayout.finishRefresh();
        mSmartLayout.finishLoadmore();
    }

    @Override
    public void pushFail() {
        // A failed load-more gives its page back, so the next one asks for it again. Passing
        // false ends both indicators in their failed state.
        if (mSmartLayout.isLoading()) page--;
        mSmartLayout.finishRefresh(false);
        mSmartLayout.finishLoadmore(false);
    }

    /**
     * Reads the "isLogin" flag from SPUtil on each tap; a logged-out user is sent to
     * LoginActivity. A product flagged for seniority asks the presenter for a check. Any other
     * product opens its non-empty url in LoadWebViewActivity, and an empty url does nothing.
     */
    ProductListAdapter.ChooseProductListener mListener = new ProductListAdapter.ChooseProductListener() {
        @Override
        public void chooseProduct(boolean isUserSeniority, String url, String channelCode) {
            boolean isLogin = SPUtil.getBoolean(ProductSortedActivity.this, "isLogin");
            if (isLogin) {// 已登录，可以获取详细信息
                if (isUserSeniority) {// 然后判断是否有权限查看此产品
                    mPresenter.userSeniorityCheck(channelCode);
                } else {
                    if (!StringUtil.isEmpty(url)) {
                        Intent intent = new Intent(ProductSortedActivity.this, LoadWebViewActivity.class);
                        intent.putExtra("htmlUrl", url);
                        startActivity(intent);
                    }
                }
            } else {
                startActivity(new Intent(ProductSortedActivity.this, LoginActivity.class));
            }
        }
    };

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_product_sorted;
    }
}
