/*
 * Builds the home screen: a pull-to-refresh page holding an image carousel, a three-item category
 * menu, one promoted product card and a product list. Loading starts in initView and runs again on
 * each pull. The list is first filled from a cached JSON copy, then the presenter is asked for a
 * fresh list and top-section data, and for version info until a version reply has arrived. The
 * presenter answers through the view callbacks, which fill the widgets, store the list in the
 * cache and close the refresh header. Taps on list products and on the promoted card follow the
 * same login and API routing rules.
 */
package com.miretor.dc.ui.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miretor.dc.R;
import com.miretor.dc.bean.BannerDetailsBean;
import com.miretor.dc.bean.HomeTopBean;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.VersionUpdataBean;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.miretor.dc.buildinterface.IPushInterface;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.mvp.presenter.fragment.home.HomePresenter;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.activity.product.ProductHotActivity;
import com.miretor.dc.ui.activity.product.ProductSortedActivity;
import com.miretor.dc.ui.activity.sample.LoginActivity;
import com.miretor.dc.ui.adapter.home.MenuAdapter;
import com.miretor.dc.ui.adapter.product.ProductListAdapter;
import com.miretor.dc.ui.fragment.home.inter.IHomeView;
import com.miretor.dc.utils.VersionUpdateUtil;
import com.miretor.dc.utils.product.ProductUserStatusIntentUtil;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseFragment;
import com.landetro.fast.library.network.GlideManager;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.ViewUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the click listener for the promoted-card button and the two
 * "more" links; the presenter built in createPresenter is reached through mPresenter.
 */
public class HomeFragment extends BaseFragment<IHomeView, HomePresenter> implements IHomeView, IPushInterface, View.OnClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Becomes true once versionUpdate has run, after which initData no longer requests version
     * info; until then every refresh asks again.
     */
    private boolean isCheckVersion = false;
    private Banner mBanner;
    private View mPushView;
    private ImageView mPushProductIV;
    private TextView mPushProductExplainTV;
    private TextView mPushProductNameTV;
    private TextView mPushProductMoneyTV;
    /**
     * Filled by updateTopInfo from the first top_list product and read when the promoted card's
     * submit button is tapped; isPushApi is true only for apply type 2.
     */
    private String pushHtmlUrl;
    private String pushChannelCode;
    private boolean isPushApi;
    private ProductListAdapter mProductAdapter;
    /**
     * Handles product picks from the list adapter; the login flag in shared preferences is checked
     * first, so a logged-out user lands on LoginActivity whatever the product type.
     */
    private ProductListAdapter.ChooseProductListener mListener = new ProductListAdapter.ChooseProductListener() {
        @Override
        public void chooseProduct(boolean isApi, String htmlUrl, String channelCode) {
            Activity activity = getActivity();
            boolean isLogin = SPUtil.getBoolean(activity, "isLogin");
            if (isLogin){
                if (isApi){
                    // API products are not opened here; the presenter checks the user's
                    // eligibility for this channel and answers through getUserSeniority.
                    mPresenter.userSeniorityCheck(channelCode);
                }else {
                    // An empty URL leaves the tap with no effect.
                    if (!StringUtil.isEmpty(htmlUrl)){
                        Intent intent = new Intent(activity, LoadWebViewActivity.class);
                        intent.putExtra("htmlUrl", htmlUrl);
                        activity.startActivity(intent);
                    }
                }
            }else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        }
    };

    @Override
    public HomePresenter createPresenter() {
        return ObjectFactory.create(HomePresenter.class);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.fr_home_srl);
        //设置刷新
        initSmartRefreshLayout();
        mBanner = view.findViewById(R.id.fr_home_banner);
        initBanner();
        initMenuRecyclerView(view.findViewById(R.id.fr_home_menu_rcy));
        mPushView = view.findViewById(R.id.fr_home_push_ll);
        mPushProductIV = view.findViewById(R.id.fr_home_push_product_iv);
        mPushProductNameTV = view.findViewById(R.id.fr_home_push_product_name_tv);
        mPushProductExplainTV = view.findViewById(R.id.fr_home_push_product_explain_tv);
        mPushProductMoneyTV = view.findViewById(R.id.fr_home_push_product_money_tv);
        view.findViewById(R.id.fr_home_push_product_submit_bt).setOnClickListener(this);
        view.findViewById(R.id.fr_home_hot_more_tv).setOnClickListener(this);
        view.findViewById(R.id.fr_home_bottom_more_tv).setOnClickListener(this);
        // The product adapter must exist before initData runs, because initData may fill it from
        // the cache straight away.
        initProductRecyclerView(view.findViewById(R.id.fr_home_product_rcy));
        initData();
    }

    /**
     * 设置刷新控件属性
     */
    private void initSmartRefreshLayout() {
        //关闭上拉加载
        mSmartRefreshLayout.setEnableLoadmore(false);
        //上拉时内容不随底部平移
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        // Each pull reruns the whole of initData, including the cache reload; the header is closed
        // later by pushSuccess or pushFail.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新的时候
                initData();
            }
        });
    }

    private void initBanner() {
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(7);
        //设置轮播时动画
        mBanner.setBannerAnimation(Transformer.Accordion);
        //根据手机的宽度设置Banner的高度
        ViewUtil.setWidthHeightRatio(mBanner, 2.45f);
    }

    private void initMenuRecyclerView(RecyclerView menuRecyclerView) {
        // Vertical scrolling is turned off so the three-column menu does not scroll on its own
        // inside the page.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        menuRecyclerView.setLayoutManager(layoutManager);
        final Activity activity = getActivity();
        MenuAdapter adapter = new MenuAdapter(activity);
        final Resources resources = activity.getResources();
        menuRecyclerView.setAdapter(adapter);
        Drawable[] drawables = new Drawable[]{resources.getDrawable(R.drawable.fr_icon_mid_1),
                resources.getDrawable(R.drawable.fr_icon_mid_2),
                resources.getDrawable(R.drawable.fr_icon_mid_3)};
        // Labels line up with the drawables by index; a tap at position p sends productType p+1
        // and stringList[p], so the first item opens ProductSortedActivity with type "1".
        final String[] stringList = new String[]{"新上平台", "高通过率", "大额低息"};
        adapter.update(drawables, stringList);
        adapter.setOnItemCheckListener(new RecycleItemCheckInterface.OnItemCheckListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(activity, ProductSortedActivity.class);
                intent.putExtra("productType", String.valueOf(position + 1));
                intent.putExtra("productTypeName",stringList[position]);
                activity.startActivity(intent);
            }
        });
    }

    private void initProductRecyclerView(RecyclerView productRecyclerView) {
        int dividerColor = getActivity().getResources().getColor(R.color.gray_bg);
        // Nested scrolling is off so the list moves with the surrounding page rather than
        // scrolling separately.
        productRecyclerView.setNestedScrollingEnabled(false);
        RecyclerViewConfigUtil.setRecyclerViewConfig(getActivity(), productRecyclerView, new LinearLayoutManager(getActivity()), 0, 5, dividerColor);
        mProductAdapter = new ProductListAdapter(getActivity(), false);
        mProductAdapter.setOnChooseProductListener(mListener);
        productRecyclerView.setAdapter(mProductAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the fragment is started; onStop stops it again.
        mBanner.startAutoPlay();
    }

    private void initData() {
        // The cached JSON is shown first so the list has content while the network request runs; a
        // missing, empty or malformed entry is skipped and the fresh request still goes out.
        String productListCache = mCache.getAsString("homeProductList");
        if (!StringUtil.isEmpty(productListCache)) {
            try {
                Type listType = new TypeToken<List<ProductListDetailsBean>>() {
                }.getType();
                List<ProductListDetailsBean> cachedProducts = new Gson().fromJson(productListCache, listType);
                // A null or empty parse result leaves the adapter as it is.
                if (cachedProducts != null && cachedProducts.size() > 0) {
                    mProductAdapter.update(cachedProducts);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Both requests go out on every load; their replies arrive through updateProductList and
        // updateTopInfo.
        mPresenter.getProductList();
        mPresenter.getHomeTopInfo();
        if (!isCheckVersion) {
            mPresenter.getVersionUpdateInfo();
        }
    }

    @Override
    public void updateProductList(List<ProductListDetailsBean> datas) {
        // Ending the refresh here means a successful list reply closes the pull header even before
        // top info arrives.
        pushSuccess();
        mProductAdapter.update(datas);
        mBanner.setFocusable(true);
        // Only non-empty lists replace the cache, so an empty reply keeps the last stored copy for
        // the next load.
        if (datas != null && datas.size() > 0){
            mCache.put("homeProductList", new Gson().toJson(datas));
        }
    }

    @Override
    public void updateTopInfo(HomeTopBean topInfo) {
        Resources resources = getActivity().getResources();
        // A null reply leaves the banner and the promoted card as they were.
        if (topInfo == null){
            return;
        }
        //BANNER图
        final List<BannerDetailsBean> banner = topInfo.getBanner();
        List<String> bannerPathList;
        // A null banner list leaves the carousel untouched; otherwise each entry adds its image
        // URL in order, so carousel position i maps back to banner.get(i).
        if (banner != null) {
            bannerPathList = new ArrayList<>();
            for (int i = 0; i <= banner.size() - 1; i++) {
                BannerDetailsBean details = banner.get(i);
                String image = details.getImage();
                bannerPathList.add(image);
            }
            // The loader treats each path as a URL string for Glide, using the loading drawable
            // both as placeholder and as error image.
            mBanner.setImages(bannerPathList).setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    GlideManager.getInstance().loadImg((String) path, R.drawable.preview_loading, R.drawable.preview_loading, imageView);
                }
            }).start();
            // With one image the tap goes through the view's own click listener and always uses
            // index 0; with more images the banner listener supplies the tapped position.
            if (banner.size() == 1) {
                mBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBannerClick(banner, 0);
                    }
                });
            } else {
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        onBannerClick(banner, position);
                    }
                });
            }
        }
        //顶部推送信息
        List<ProductListDetailsBean> top_list = topInfo.getTop_list();
        // Only the first top_list entry is shown; a null or empty list hides the whole card.
        if (top_list != null && top_list.size() > 0) {
            mPushView.setVisibility(View.VISIBLE);
            ProductListDetailsBean productDetailsBean = top_list.get(0);
            String logoUrl = productDetailsBean.getPro_logo();
            if (!StringUtil.isEmpty(logoUrl)) {
                if (resources != null) {
                    GlideManager.getInstance().loadImg(logoUrl, R.drawable.icon_default,
                            R.drawable.icon_default, mPushProductIV);
                }
            }
            mPushProductNameTV.setText(String.valueOf(productDetailsBean.getProduct_nick()));
            String[] labels = productDetailsBean.getAdvlabel();
            // Each label is followed by a comma, so ["Fast", "Low rate"] becomes "Fast,Low rate,".
            String labelText = "";
            for (String label : labels) {
                labelText += label + ",";
            }
            mPushProductExplainTV.setText(labelText);
            mPushProductMoneyTV.setText(String.valueOf(productDetailsBean.getApply_money()));
            //2:api接入
            int applyType = productDetailsBean.getApply_type();
            isPushApi = applyType == 2;
            // Kept in fields because the submit button reads them after this method has returned.
            pushChannelCode = productDetailsBean.getChannel_code();
            pushHtmlUrl = productDetailsBean.getApply_reg_url();
        } else {
            mPushView.setVisibility(View.GONE);
        }
    }

    /**
     * proto_app is checked first, so value 1 opens ProductHotActivity even when is_jump is 0;
     * otherwise a web view opens only when is_jump is 1 and the URL is non-empty, and every other
     * case does nothing.
     */
    public void onBannerClick(List<BannerDetailsBean> banner, int position) {
        //点击BANNER图
        BannerDetailsBean details = banner.get(position);
        //是否跳转 0：无 1：有
        int isJump = details.getIs_jump();
        //是否内部跳转 0：外 1：内
        int protoApp = details.getProto_app();
        FragmentActivity activity = getActivity();
        if (protoApp == 1) {
            // 内部跳转
            Intent intent = new Intent(activity, ProductHotActivity.class);
            startActivity(intent);
        } else {
            if (isJump == 1) {
                String url = details.getUrl();
                if (!StringUtil.isEmpty(url)) {
                    Intent intent = new Intent(activity, LoadWebViewActivity.class);
                    intent.putExtra("htmlUrl", url);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void versionUpdate(VersionUpdataBean data) {
        // Set before the helper runs, so later refreshes skip the version request whatever the
        // helper then does.
        isCheckVersion = true;
        VersionUpdateUtil.versionUpdateAuxiliary(getActivity(), data);
    }

    @Override
    public void getUserSeniority(StatusAndMessageBean data, String channelCode) {
        // Reply to userSeniorityCheck; the channel code comes back with it so the helper can route
        // for the product that was tapped.
        ProductUserStatusIntentUtil.productTypeIntent(getActivity(), data, channelCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Applies the same login and API rules as mListener to the promoted product saved by
            // updateTopInfo; before any top info arrives isPushApi is false, so a logged-in tap
            // takes the URL branch.
            case R.id.fr_home_push_product_submit_bt:
                //提交
                Activity activity = getActivity();
                boolean isLogin = SPUtil.getBoolean(activity, "isLogin");
                if (isLogin){
                    if (isPushApi){
                        mPresenter.userSeniorityCheck(pushChannelCode);
                    }else {
                        if (!StringUtil.isEmpty(pushHtmlUrl)){
                            Intent intent = new Intent(activity, LoadWebViewActivity.class);
                            intent.putExtra("htmlUrl", pushHtmlUrl);
                            activity.startActivity(intent);
                        }
                    }
                }else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            // This case has no break and falls into the next, so both "more" links switch the host
            // to tab 1; the cast requires the host activity to be MainActivity.
            case R.id.fr_home_hot_more_tv:
                //爆款
            case R.id.fr_home_bottom_more_tv:
                //底部查看全部
                ((MainActivity) getActivity()).selectRadioGroup(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the auto-play started in onStart so the carousel does not keep cycling while the
        // fragment is stopped.
        mBanner.stopAutoPlay();
    }

    @Override
    public void pushSuccess() {
        // Called after a successful list reply; closes the refresh header as a success.
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void pushFail() {
        // Closes the refresh header marked as failed; nothing here changes the list already on
        // screen.
        mSmartRefreshLayout.finishRefresh(false);
    }

}
