/*
 * Shows one list of hot products. initView builds the list and then asks ProductHotPresenter for
 * the data. The presenter answers through updateProductHotList, which fills the adapter and
 * removes the loading skeleton. Tapping a product runs mListener, which does one of three things:
 * sends the user to log in, asks the presenter for a seniority check (answered through
 * getUserSeniority), or opens the product's url as a web page.
 */
package com.miretor.dc.ui.activity.product;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.miretor.dc.R;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.ProductTypeBean;
import com.miretor.dc.mvp.presenter.activity.product.ProductHotPresenter;
import com.miretor.dc.ui.activity.product.inter.IProductHotView;
import com.miretor.dc.ui.activity.sample.LoginActivity;
import com.miretor.dc.ui.adapter.product.ProductListAdapter;
import com.miretor.dc.utils.product.ProductUserStatusIntentUtil;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.landetro.fast.library.widget.EmptyRecyclerView;

/**
 * 热门产品页面
 */

public class ProductHotActivity extends BaseActivity<IProductHotView, ProductHotPresenter> implements IProductHotView {
    private ProductListAdapter mAdapter;

    private RecyclerViewSkeletonScreen mSkeleton;

    @Override
    public ProductHotPresenter createPresenter() {
        return ObjectFactory.create(ProductHotPresenter.class);
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, this);
        setTitle("热门产品");
        // The list is set up before initData, so mAdapter and mSkeleton already exist when the
        // presenter's reply reaches updateProductHotList.
        initRecyclerView(findViewById(R.id.act_product_hot_rcv));
        initData();
    }

    private void initData() {
        mPresenter.getProductHotList();
    }

    private void initRecyclerView(EmptyRecyclerView recyclerView) {
        int dividerColor = getResources().getColor(R.color.gray_bg);
        RecyclerViewConfigUtil.setRecyclerViewConfig(this, recyclerView, new LinearLayoutManager(this), 0, 5, dividerColor);
        mAdapter = new ProductListAdapter(this, true);
        mAdapter.setOnChooseProductListener(mListener);
        ((TextView) findViewById(R.id.view_empty_tv)).setText("暂无此产品\n\n");
        recyclerView.setEmptyView(findViewById(R.id.view_empty));
        mSkeleton = RecyclerViewSkeletonScreenBind(recyclerView, mAdapter, R.layout.skeleton_view_product_introduce_apply, 5);
    }

    @Override
    public void updateProductHotList(ProductTypeBean list) {
        // A null reply still reaches the adapter, as a null list. The skeleton is hidden on both
        // branches, so any reply takes the page off the placeholder.
        if (list == null) {
            mAdapter.update(null);
        } else {
            mAdapter.update(list.getProduct_list());
        }
        mSkeleton.hide();
    }

    /**
     * Assigned as a field initializer, so it already exists when initRecyclerView hands it to the
     * adapter.
     */
    ProductListAdapter.ChooseProductListener mListener = new ProductListAdapter.ChooseProductListener() {
        @Override
        public void chooseProduct(boolean isUserSeniority, String url, String channelCode) {
            // The login state is read from the "isLogin" flag in SPUtil on every tap. Without it
            // the user goes to LoginActivity. Products flagged for seniority go through the
            // presenter, and the rest open their url in LoadWebViewActivity. An empty url does
            // nothing.
            boolean isLogin = SPUtil.getBoolean(ProductHotActivity.this, "isLogin");
            if (isLogin) {// 已登录，可以获取详细信息
                if (isUserSeniority) {// 然后判断是否有权限查看此产品
                    mPresenter.userSeniorityCheck(channelCode);
                } else {
                    if (!StringUtil.isEmpty(url)) {
                        Intent intent = new Intent(ProductHotActivity.this, LoadWebViewActivity.class);
                        intent.putExtra("htmlUrl", url);
                        startActivity(intent);
                    }
                }
            } else {
                startActivity(new Intent(ProductHotActivity.this, LoginActivity.class));
            }
        }
    };

    @Override
    public void getUserSeniority(StatusAndMessageBean bean, String channelCode) {
        // This is the reply to userSeniorityCheck. ProductUserStatusIntentUtil decides where to
        // navigate next.
        ProductUserStatusIntentUtil.productTypeIntent(this, bean, channelCode);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_product_hot;
    }
}
