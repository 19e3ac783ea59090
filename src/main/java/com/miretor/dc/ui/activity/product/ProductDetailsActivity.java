/*
 * Shows one loan product's details and leads the user from verification to an order. onStart reads
 * the channelCode extra and asks the presenter for details. updateProductDetails then fills the
 * views, takes the first amount and term as defaults, builds the two pickers, requests the rate
 * list for that pair and renders the agreements and the verification list. Each picker choice
 * requests the rates again through initRateMoney. The submit button sends the user to the first
 * pending verification, or, when no item is pending and the agreement box is ticked, asks the
 * presenter to push the order; pushUserInfoSuccess then opens the order screen and closes this
 * one.
 */
package com.miretor.dc.ui.activity.product;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.miretor.dc.R;
import com.miretor.dc.bean.product.AgreementBean;
import com.miretor.dc.bean.product.InterestRateBean;
import com.miretor.dc.bean.product.ProductDetailsBean;
import com.miretor.dc.bean.verify.VerifyInfoBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.mvp.presenter.activity.product.ProductDetailsPresenter;
import com.miretor.dc.ui.activity.auth.ContactsAuthenticationActivity;
import com.miretor.dc.ui.activity.auth.IDCardAuthenticationActivity;
import com.miretor.dc.ui.activity.auth.UserUploadMeansActivity;
import com.miretor.dc.ui.activity.order.UserOrderActivity;
import com.miretor.dc.ui.activity.product.inter.IProductDetailsView;
import com.miretor.dc.ui.adapter.auth.AuthListAdapter;
import com.miretor.dc.ui.adapter.product.ProductMoneyRateAdapter;
import com.miretor.dc.utils.MyPopupWindowUtil;
import com.miretor.dc.utils.widget.AgreementTagFlow;
import com.miretor.dc.utils.widget.ProductLabelTagFlow;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.landetro.fast.library.widget.flowLayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsActivity extends BaseActivity<IProductDetailsView, ProductDetailsPresenter> implements IProductDetailsView,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private TextView mProductNameTV;                    // 产品名称
	private TextView mProductApplyNumTV;                // 产品申请次数
	private TagFlowLayout mProductLabelTL;           // 产品标签
	private TextView mProductApplyMoneyNameTV;          // 借款金额-名称
	private TextView mProductApplyMoneyTV;              // 借款金额
	private TextView mProductApplyTermNameTV;           // 借款期限-名称
	private TextView mProductApplyTermTV;               // 借款期限
	private TextView mProductAdverTV;                   // 广告词
	private TextView mProductCompanyTV;                 // 借款公司跳转
	private Button mSubmitBT;                           // 提交申请按钮
	private TagFlowLayout mAgreementTL;              // 协议列表

	private ProductMoneyRateAdapter mRateAdapter;       // 利率折叠适配器
	
	/**
	 * Unit code copied from the details response; it picks the term heading (1 day, 2 week,
	 * otherwise month) and is sent unchanged with the order.
	 */
	private int unitType;
	/**
	 * Order number from the details response; submit stops with a toast while it is empty.
	 */
	private String orderNo;
	/**
	 * Default rate from the details response and the value pushUserInfo receives; the rate list
	 * shown in the grid is not written back into it.
	 */
	private int interestRate;
	/**
	 * Product key read from the launching Intent; while it is empty neither the details request
	 * nor the rate request is sent.
	 */
	private String channelCode;


	/**
	 * Follows the agreement checkbox through onCheckedChanged; submit stops with a toast while it
	 * is false.
	 */
	private boolean isAgreeAgreement = false;       // 是否同意借款协议
	/**
	 * Set from the basicinfo_verify item's status, true for 1 and false otherwise; every other
	 * verification row is blocked while it is false.
	 */
	private boolean isIdCardVer = false;            // 身份认证 是否已经认证
	/**
	 * Both hold the first entry of their lists once details load, then the picker's choice; they
	 * stay null when the response gives a null or empty list, and submit rejects them while empty.
	 */
	private String applyMoney = null;               // 申请金额
	private String applyTerm = null;                // 申请期限

    private ViewSkeletonScreen viewSkeletonScreen;          // 产品详情骨架
    private RecyclerViewSkeletonScreen mRateSkeleton;       // 利率折叠骨架
    private RecyclerViewSkeletonScreen authSkeleton;        // 认证列表骨架
    private OptionsPickerView applyTermPickerView;          // 借款期限底部弹出
    private OptionsPickerView applyMoneyPickerView;         // 借款金额底部弹出
    
    //---------认证列表信息------------
    private List<VerifyInfoBean> verifyInfo;                // VerifyInfoBean  待办事项   返回的认证数据
    private AuthListAdapter mAuthVerifyAdapter;             // 待办事项适配器
    /**
     * Routes a tapped verification row by its id. basicinfo_verify opens the ID screen only while
     * status is 0 and needs no earlier check. Every other id first requires isIdCardVer;
     * contract_verify then opens contacts only at status 0, and any id other than the three known
     * ones opens its url in the web view at status 0 when the url is non-empty.
     */
    private RecycleItemCheckInterface.OnItemChooseAuthItemListener mChooseAuthListener = new RecycleItemCheckInterface.OnItemChooseAuthItemListener() {
        @Override
        public void onItemClick(int position, String id, int status, String url) {
            switch (id) {
                case "basicinfo_verify":
                	//身份认证
                    if(status == 0) startActivity(new Intent(ProductDetailsActivity.this, IDCardAuthenticationActivity.class));
                    
                    break;
                default:
                	//只有身份信息通过后，才能验证其他项
                	if(!isIdCardVer) {
                		SampleUtil.showShort(ProductDetailsActivity.this, "请先完成身份认证");
                		return;
                	}
                	
                	//通讯录认证
                	if(id.equals("contract_verify")) {
                		if(status == 0) startActivity(new Intent(ProductDetailsActivity.this, ContactsAuthenticationActivity.class));
                	} 
                	//上传认证
                	else if(id.equals("upload_verify")) {
                		// Unlike the other cases, this one ignores status, so the upload screen
                		// opens even for a finished upload item.
                		startActivity(new Intent(ProductDetailsActivity.this, UserUploadMeansActivity.class));
                	} 
                	//其他待认证 
                	else {
                		 if(status != 0) return;
                		 if(!StringUtil.isEmpty(url)){
 	                		Intent intent = new Intent(ProductDetailsActivity.this, LoadWebViewActivity.class);
 	                        intent.putExtra("htmlUrl", url);
 	                        startActivity(intent);
 	                	 }
                	}
                    
                    break;
            }
        }
    };

    @Override
    public ProductDetailsPresenter createPresenter() {
        return ObjectFactory.create(ProductDetailsPresenter.class);
    }

    @Override
    public void initView() {
        resetImmersionBar();
        setTitle("产品详情");
        setTitleLeftBack(true, this);

        mProductNameTV = findViewById(R.id.act_prod_det_name_tv);
        mProductApplyNumTV = findViewById(R.id.act_prod_det_apply_num_tv);
        mProductLabelTL = findViewById(R.id.act_prod_det_label_tl);
        
        //---------- 借款金额区域
        //借款金额-名称
        mProductApplyMoneyNameTV = findViewById(R.id.act_prod_det_loan_price_top_name_tv);
        //借款金额
        mProductApplyMoneyTV = findViewById(R.id.act_prod_det_loan_price_top_tv);
        
        //-------------借款期限区域
        //借款期限-名称
        mProductApplyTermNameTV = findViewById(R.id.act_prod_det_loan_top_term_name_tv);
        //借款期限
        mProductApplyTermTV = findViewById(R.id.act_prod_det_loan_top_term_tv);
        
        //初始化金额-利率
        initRateRecyclerView(findViewById(R.id.act_prod_det_loan_rate_rcy));

        //产品广告词
        mProductAdverTV = findViewById(R.id.act_prod_det_loan_advertisement_tv);
        //特色描述（借款公司文本）
        mProductCompanyTV = findViewById(R.id.act_prod_det_loan_company_tv);
        //初始化用户认证
        initAuthRecyclerView(findViewById(R.id.act_prod_det_auth_rcv));
        
        //阅读协议复选框
        CheckBox agreementCB = findViewById(R.id.act_prod_det_agreement_cb);
        // The listener is registered before setChecked so that, when the default tick changes the
        // box's state, onCheckedChanged copies it into isAgreeAgreement.
        agreementCB.setOnCheckedChangeListener(this);
        agreementCB.setChecked(true); // 默认选中状态
        //服务协议
        mAgreementTL = findViewById(R.id.act_prod_det_agreement_tl);

        //申请借款
        mSubmitBT = findViewById(R.id.act_prod_det_submit_bt);
        mSubmitBT.setOnClickListener(this);
    }

    /**
     * Runs each time the screen becomes visible, including on return from a verification screen,
     * so details, verification statuses and the button text are fetched again; the skeleton is
     * bound over the root view on each pass too.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initIntent();
        viewSkeletonScreen = ViewSkeletonScreenBind(findViewById(R.id.rootView), R.layout.skeleton_view_details);
    }

    /**
     * With no channelCode nothing is requested, and the skeleton bound in onStart stays up.
     */
    private void initIntent() {
        channelCode = getIntent().getStringExtra("channelCode");
        if (!StringUtil.isEmpty(channelCode)) mPresenter.getProductDetails(channelCode);
    }

    /**
     * Resets the base class's status-bar helper, then asks for a dark status-bar font and keyboard
     * handling before init applies the settings.
     */
    private void resetImmersionBar() {
        mImmersionBar.reset();
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    public void updateProductDetails(ProductDetailsBean productDetailsBean) {
        // A null response only dismisses the loading indicator; the skeletons and any earlier
        // values remain.
        if (productDetailsBean == null) {
            dismissLoading();
            return;
        }

        //产品简介
        mProductNameTV.setText(String.valueOf(productDetailsBean.getProduct_nick()));
        //产品申请次数
        mProductApplyNumTV.setText(String.valueOf(productDetailsBean.getApplycount()));
        //产品标签
        List<String> labels = productDetailsBean.getAdvlabel();
        if (labels != null) ProductLabelTagFlow.setProductLabel(this, mProductLabelTL, labels);
        //借款期限单位 1=天, 2=周, 其余=月
        unitType =  productDetailsBean.getUnit();
        //订单编号
        orderNo = productDetailsBean.getOrder_no();
        //接口返回默认的利率
        interestRate = productDetailsBean.getApply_interest_rate();
        //显示借款期限
        String unitName = "月";
        // For example, unit 2 makes the heading read 借款期限（周), while 7 falls through and keeps 月.
        switch(productDetailsBean.getUnit()) {
        	case 1 : unitName = "天"; break;
        	case 2 : unitName = "周"; break;
        	case 3 : unitName = "月"; break;
        }
        //返回的借款金额和借款期限都是遍历成List的
        //借款金额-名称
        mProductApplyMoneyNameTV.setText("借款金额（元）");
        //借款金额
        initLoanApplyMoney((ArrayList<String>)productDetailsBean.getApply_money());
        mProductApplyMoneyTV.setOnClickListener(this);
        //借款期限-名称
        mProductApplyTermNameTV.setText("借款期限（" + unitName + ")");
        //借款期限
        initLoanApplyTerm((ArrayList<String>) productDetailsBean.getApply_duration());
        mProductApplyTermTV.setOnClickListener(this);
        //广告词
        mProductAdverTV.setText(String.valueOf(productDetailsBean.getAdvertisement()));
        //借款公司名字
        mProductCompanyTV.setText(String.valueOf(productDetailsBean.getCompany_name()));
        mProductCompanyTV.setOnClickListener(this);

        //更新利率区域（根据返回的默认借款金额和借款期限请求动态利率）
        initRateMoney();
        //更新协议
        updateAgreement(productDetailsBean.getAgreement());
        //通过返回认证信息，动态渲染数据
        verifyInfo = productDetailsBean.getVerifyinfo();
        mAuthVerifyAdapter.update(verifyInfo);
        authSkeleton.hide();
        //隐藏产品详情骨架
        viewSkeletonScreen.hide();

        //有未完成的认证（认证状态=0）时按钮显示补充认证，否则显示立即申请
        if(verifyInfo != null) {
        	// Stops at the first status 0 and shows 补充认证; 立即申请 stays only when no item is 0.
        	// Example: statuses [1, 0, 1] set 立即申请 at index 0, then 补充认证 at index 1, and break. An
        	// empty list leaves the text as it was.
        	for (int i=0; i<=verifyInfo.size()-1; i++) {
        		if(verifyInfo.get(i).getStatus() == 0) {
        			mSubmitBT.setText("补充认证");
        			break;
        		} else {
        			mSubmitBT.setText("立即申请");
        		}
        	}
        	
        	//只有身份证认证通过才可以认证其他
        	for(VerifyInfoBean items : verifyInfo) {
        		// If no item has this id, the flag keeps its earlier value, which is false on
        		// first load.
        		if(items.getId().equals("basicinfo_verify")) {
        			isIdCardVer = (items.getStatus() == 1)?true:false;
        			break;
        		}
        	}
        }
    }

    //借款期限
    private void initLoanApplyTerm(final ArrayList<String> applyTermList) {
        if (applyTermList == null || applyTermList.size() <= 0) return;

        //默认选中第一个
        applyTerm = applyTermList.get(0);
        mProductApplyTermTV.setText(applyTerm);

        //选择期限选择器
        applyTermPickerView = MyPopupWindowUtil.showConditionPopupWindow(this, "选择期限",
        		applyTermList, new MyPopupWindowUtil.PopupWindowChooseItemBody() {
			@Override
			public void getItem(String data) {
				applyTerm = data;
				mProductApplyTermTV.setText(data);
				initRateMoney();
			}
		});
    }

    //借款金额
    private void initLoanApplyMoney(final ArrayList<String> applyMoneyList) {
        if (applyMoneyList == null || applyMoneyList.size() <=0) return;
        //默认选择第一个
        applyMoney = applyMoneyList.get(0);
        mProductApplyMoneyTV.setText(applyMoney);

        //选择金额选择器
        applyMoneyPickerView = MyPopupWindowUtil.showConditionPopupWindow(this, "选择金额", applyMoneyList, new MyPopupWindowUtil.PopupWindowChooseItemBody() {
			@Override
			public void getItem(String data) {
				applyMoney = data;
				mProductApplyMoneyTV.setText(data);
				initRateMoney();
			}
		});
    }

    //认证列表
    private void initAuthRecyclerView(RecyclerView recyclerView) {
        int color = this.getResources().getColor(R.color.gray_bg);
        RecyclerViewConfigUtil.setRecyclerViewConfig(this, recyclerView, new LinearLayoutManager(this), 0, 2, color);

        mAuthVerifyAdapter = new AuthListAdapter(this, mChooseAuthListener);
        authSkeleton = RecyclerViewSkeletonScreenBind(recyclerView, mAuthVerifyAdapter, R.layout.skeleton_list_item_left_right, 5);
    }

    //金额-利率折叠
    private void initRateRecyclerView(RecyclerView recyclerView) {
        // Three-column grid with vertical scrolling turned off, so the grid never scrolls by
        // itself; three placeholder cells show until the first rate list arrives.
        GridLayoutManager gridlayoutmanager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridlayoutmanager);
        mRateAdapter = new ProductMoneyRateAdapter();
        mRateSkeleton = RecyclerViewSkeletonScreenBind(recyclerView, mRateAdapter, R.layout.skeleton_list_item_left_right, 3);
    }

    //请求利率
    private void initRateMoney() {
        if (StringUtil.isEmpty(channelCode)) return;
        mPresenter.productInterestRate(channelCode, applyMoney, applyTerm);
    }

    //协议列表
    private void updateAgreement(List<AgreementBean> agreement) {
        int color = getResources().getColor(R.color.theme_orange);
        AgreementTagFlow.setAgreement(this.getResources(), "我已阅读并同意",
                color, 13, mAgreementTL, agreement, mChooseAgreementListener);
    }

    //利率计算
    @Override
    public void productInterestRateSuccess(List<InterestRateBean> rateList) {
        // A null list is ignored, which leaves the previous rates or the skeleton in place.
        if (rateList == null) return;
        //这个只显示利率，接口返回的是List
        mRateAdapter.update(rateList);
        mRateSkeleton.hide();
    }

    //点击FlowLayout服务协议
    private AgreementTagFlow.ChooseAgreementItemListener mChooseAgreementListener = new AgreementTagFlow.ChooseAgreementItemListener() {
        @Override
        public void chooseItem(int position, String url) {
            // An empty url does nothing; otherwise the agreement opens in the web view.
            if (StringUtil.isEmpty(url)) return;
            Intent intent = new Intent(ProductDetailsActivity.this, LoadWebViewActivity.class);
            intent.putExtra("htmlUrl", url);
            startActivity(intent);
        }
    };

    @Override
    public void pushUserInfoSuccess() {
    	// Opens the order list with loanType 0 and finishes this screen, so back does not return
    	// to the details.
    	Intent intent = new Intent(ProductDetailsActivity.this, UserOrderActivity.class);
        intent.putExtra("loanType", 0);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_prod_det_submit_bt://申请借款（生成订单）
            	// Nothing happens until the details response has supplied at least one
            	// verification item.
            	if(verifyInfo == null || verifyInfo.size() <= 0) return;
            	for(int i=0; i<=verifyInfo.size()-1; i++) {
            		VerifyInfoBean item = verifyInfo.get(i);
            		String id = item.getId();
            		String url = item.getUrl();
            		// The first item with status 0 decides the action, and the method returns
            		// whether or not a screen opened; an item with another id and an empty url
            		// opens nothing. Unlike the row tap, this path does not check isIdCardVer
            		// first.
            		if(item.getStatus() == 0) {
            				if(id.equals("basicinfo_verify")) startActivity(new Intent(ProductDetailsActivity.this, IDCardAuthenticationActivity.class));
            				else if(id.equals("contract_verify")) startActivity(new Intent(ProductDetailsActivity.this, ContactsAuthenticationActivity.class));
            				else if(id.equals("upload_verify")) startActivity(new Intent(ProductDetailsActivity.this, UserUploadMeansActivity.class));
            				else if(!StringUtil.isEmpty(url)) {
                          		Intent intent = new Intent(ProductDetailsActivity.this, LoadWebViewActivity.class);
                              	intent.putExtra("htmlUrl", url);
                              	startActivity(intent);
            				}
            				return;
            		}
            		// Reached only when no item before the last has status 0. Example: statuses
            		// [1, 2, 1] pass at i = 0 and 1 and submit at i = 2, while [1, 0, 1] returns
            		// at i = 1.
            		if(i == (verifyInfo.size()-1)) {
            			//首先校验是否同意协议
            			if(!isAgreeAgreement) {
            				SampleUtil.showShort(this, "您还未阅读并同意以上协议！");
            				return;
            			}
            			if(StringUtil.isEmpty(orderNo) || StringUtil.isEmpty(applyTerm) 
            					|| StringUtil.isEmpty(applyMoney) || StringUtil.isEmpty(channelCode)) {
            				SampleUtil.showShort(this, "未知错误,生成订单失败");
            				return;
            			}
            			//提交借款人信息并生成订单
            			mPresenter.pushUserInfo(orderNo, applyTerm, applyMoney, interestRate, unitType, channelCode);
            		}
            	}
            	break;
            case R.id.act_prod_det_loan_top_term_tv: //借款期限按钮
                // The picker exists only after details arrived with a non-empty list. Calling
                // setSelectOptions(0) after show highlights the first option at every opening
                // rather than the current choice.
                if (applyTermPickerView != null) {
                	applyTermPickerView.show();
                	applyTermPickerView.setSelectOptions(0);
                }
                break;
            case R.id.act_prod_det_loan_price_top_tv: //借款金额按钮
                if (applyMoneyPickerView != null) {
                	applyMoneyPickerView.show();
                	applyMoneyPickerView.setSelectOptions(0);
                }
                break;
        }
    }
    
    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Called on every change of the agreement box, including the default tick set in initView.
		isAgreeAgreement = isChecked; 
	}

	@Override
    public int getContentViewLayoutID() {
        return R.layout.activity_product_details;
    }
}
