/*
 * Shows a product's name, applicant count and labels together with a list of recommended products.
 * initView binds the views and reads the channelCode extra at once; initData then asks the
 * presenter for the product details, when a code is present, and for the recommendations, which
 * come back through updateProductInfo and updateRecommendList. Tapping a recommendation either
 * asks the presenter for a seniority check, answered in getUserSeniority, which routes onward and
 * closes this screen, or opens the product link in the web view.
 */
package com.miretor.dc.ui.activity.product;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.miretor.dc.R;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.ProductDetailsBean;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.miretor.dc.mvp.presenter.activity.product.ProductDisqualificationPresenter;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.activity.product.inter.IProductDisqualificationView;
import com.miretor.dc.ui.adapter.product.ProductListAdapter;
import com.miretor.dc.utils.product.ProductUserStatusIntentUtil;
import com.miretor.dc.utils.widget.ProductLabelTagFlow;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.landetro.fast.library.widget.flowLayout.TagFlowLayout;

import java.util.List;

public class ProductDisqualificationActivity extends BaseActivity<IProductDisqualificationView,
		ProductDisqualificationPresenter> implements IProductDisqualificationView, View.OnClickListener {

	private TextView mProductNameTV;                    // 产品名称
	private TextView mProductApplyNumTV;                // 产品申请次数
	private TagFlowLayout mProductLabelTL;           // 产品标签
	
	/**
	 * Read once from the launching Intent; when it is empty, the details request is skipped.
	 */
	private String channelCode;                         // 产品id

	private ProductListAdapter mRecommendAdapter;
	/**
	 * Placeholder of three items over the recommendation list, hidden once updateRecommendList
	 * fills the adapter.
	 */
	private RecyclerViewSkeletonScreen mRecommendSkeleton;

	@Override
	public ProductDisqualificationPresenter createPresenter() {
		return ObjectFactory.create(ProductDisqualificationPresenter.class);
	}

	@Override
	public void initView() {
		resetImmersionBar();
		setTitle("产品详情");
		setTitleLeftBack(true, this);

		mProductNameTV = findViewById(R.id.act_prod_dis_name_tv);
		mProductApplyNumTV = findViewById(R.id.act_prod_dis_apply_num_tv);
		mProductLabelTL = findViewById(R.id.act_prod_dis_label_tl);
		
		//推荐列表
		initRecommendRecyclerView(findViewById(R.id.act_prod_det_dis_rcv));
		//点击更多
		findViewById(R.id.act_prod_det_dis_more).setOnClickListener(this);
		
		// Runs at the end of initView, so the list adapter and its skeleton exist before the
		// requests are sent.
		initIntent();
	}

	private void initIntent() {
		channelCode = getIntent().getStringExtra("channelCode");
		initData();
	}

	/**
	 * The recommendation list is requested even without channelCode; only the details request
	 * depends on it.
	 */
	public void initData() {
		if (!StringUtil.isEmpty(channelCode)) mPresenter.getProductDetails(channelCode);
		mPresenter.getProductRecommendList();
	}

	private void resetImmersionBar() {
		mImmersionBar.reset();
		mImmersionBar.statusBarDarkFont(true, 0.2f);
		mImmersionBar.keyboardEnable(true);
		mImmersionBar.statusBarDarkFont(true);
		mImmersionBar.init();
	}

	@Override
	public void updateProductInfo(ProductDetailsBean productInfoEntity) {
		// A null response only dismisses loading; the header keeps whatever it showed before.
		if (productInfoEntity == null) {
			dismissLoading();
			return;
		}
		
		//显示产品名称
		mProductNameTV.setText(String.valueOf(productInfoEntity.getProduct_nick()));
		//显示申请人数
		mProductApplyNumTV.setText((String.valueOf(productInfoEntity.getApplycount())));

		//显示产品标签
		List<String> labels = productInfoEntity.getAdvlabel();
		if (labels != null) ProductLabelTagFlow.setProductLabel(this, mProductLabelTL, labels);
	}

	@Override
	public void getUserSeniority(StatusAndMessageBean userSeniorityBean, String channelCode) {
		ProductUserStatusIntentUtil.productTypeIntent(ProductDisqualificationActivity.this, userSeniorityBean, channelCode);
		finish();
	}

	//推荐借款
	@Override
	public void updateRecommendList(List<ProductListDetailsBean> products) {
		
		mRecommendAdapter.update(products);
		mRecommendSkeleton.hide();
	}
	
	//推荐借款
	private void initRecommendRecyclerView(RecyclerView recyclerView) {
		int dividerColor = getResources().getColor(R.color.gray_bg);
		recyclerView.setNestedScrollingEnabled(false);
		RecyclerViewConfigUtil.setRecyclerViewConfig(this, recyclerView, new LinearLayoutManager(this),
				0, 2, dividerColor);
		mRecommendAdapter = new ProductListAdapter(this, true);
		mRecommendAdapter.setOnChooseProductListener(mListener);
		mRecommendSkeleton = RecyclerViewSkeletonScreenBind(recyclerView, mRecommendAdapter, R.layout.skeleton_view_product_introduce_apply, 3);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.act_prod_det_dis_more: //点击更多
				// Opens the main screen and finishes this one, so back does not return here.
				startActivity(new Intent(ProductDisqualificationActivity.this, MainActivity.class));
				finish();
				break;
		}
	}

	// 推荐产品点击：查看申请条件或打开产品链接
	private ProductListAdapter.ChooseProductListener mListener = new ProductListAdapter.ChooseProductListener() {
		@Override
		public void chooseProduct(boolean isApply, String link, String channelCode) {
			// With isApply set, the tapped product's channelCode goes to the presenter for a
			// seniority check; otherwise its link opens in the web view, and an empty link does
			// nothing.
			if (isApply) mPresenter.userSeniorityCheck(channelCode);    // 查看申请条件
			else {  // 跳转产品链接
				if (StringUtil.isEmpty(link)) return;
				Intent intent = new Intent(ProductDisqualificationActivity.this, LoadWebViewActivity.class);
				intent.putExtra("htmlUrl", link);
				startActivity(intent);
			}
		}
	};

	@Override
	public int getContentViewLayoutID() {
		return R.layout.activity_product_disqualification;
	}

}
