/*
 * Shows the details of one order. initView binds the views and builds the list adapter with its
 * skeleton placeholder and the contract tag layout. It then reads the "orderNo" extra and asks the
 * presenter to load the order. The presenter answers through updateOrderDetails, which fills the
 * action banner, the product header, the key-value list and the contract tags. The banner button
 * opens product details, and a contract tag opens its page in a web view. The request must be sent
 * only after every view, mAdapter and skeletonScreen exist, because the callback uses all of them.
 */
package com.miretor.dc.ui.activity.order;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;
import com.miretor.dc.bean.order.OrderDetailsBean;
import com.miretor.dc.bean.order.OrderIntroduceBean;
import com.miretor.dc.mvp.presenter.activity.order.OrderDetailsPresenter;
import com.miretor.dc.ui.activity.order.inter.IOrderDetailsView;
import com.miretor.dc.ui.activity.product.ProductDetailsActivity;
import com.miretor.dc.ui.adapter.recycle.SampleTextListAdapter;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.network.GlideManager;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.landetro.fast.library.widget.flowLayout.FlowLayout;
import com.landetro.fast.library.widget.flowLayout.TagAdapter;
import com.landetro.fast.library.widget.flowLayout.TagFlowLayout;

import java.util.List;

public class OrderDetailsActivity extends BaseActivity<IOrderDetailsView, OrderDetailsPresenter>
        implements IOrderDetailsView {

    /**
     * Container of the action banner; it is visible only when the operate block carries all three
     * texts.
     */
    private View mMeansView;
    private TextView mMeansStatusTV;
    private TextView mMeansPromptTV;
    private TextView mMeansSubmitTV;
    private ImageView mProductIconIV;
    private TextView mProductNameTV;
    private SampleTextListAdapter mAdapter;
    /**
     * Placeholder rows shown over the list until order_info arrives.
     */
    private RecyclerViewSkeletonScreen skeletonScreen;
    private View mAgrView;
    private TagFlowLayout mAgrFlowLayout;

    @Override
    public OrderDetailsPresenter createPresenter() {
        return ObjectFactory.create(OrderDetailsPresenter.class);
    }

    @Override
    public void initView() {
        setTitle("订单详情");
        setTitleLeftBack(true, this);
        mMeansView = findViewById(R.id.act_order_details_add_means_rl);
        mMeansStatusTV = findViewById(R.id.act_order_details_add_means_status_tv);
        mMeansPromptTV = findViewById(R.id.act_order_details_add_means_prompt_tv);
        mMeansSubmitTV = findViewById(R.id.act_order_details_add_means_submit_tv);
        mProductIconIV = findViewById(R.id.act_order_details_product_icon_iv);
        mProductNameTV = findViewById(R.id.act_order_details_product_name_tv);
        RecyclerView recyclerView = findViewById(R.id.act_order_details_product_rcv);
        initRecyclerView(recyclerView);
        mAgrView = findViewById(R.id.act_order_details_product_agr_ll);
        mAgrFlowLayout = findViewById(R.id.act_order_details_product_agr_tfl);
        initTagFlowLayout();
        // Runs last so that the presenter's callback never finds unbound views or a missing
        // adapter.
        initIntent();
    }

    private void initIntent() {
        String orderNo = getIntent().getStringExtra("orderNo");
        // When the extra is missing or empty, no request is sent and the skeleton stays on screen.
        if (!StringUtil.isEmpty(orderNo)) {
            mPresenter.getOrderDetails(orderNo);
        }
    }


    private void initRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerViewConfigUtil.setRecyclerViewConfig(this, recyclerView, layoutManager, 0, 0, 0);
        mAdapter = new SampleTextListAdapter(this);
        // Wraps the list with the adapter and shows five placeholder rows of the given item layout
        // until hide() is called.
        skeletonScreen = RecyclerViewSkeletonScreenBind(
                recyclerView, mAdapter, R.layout.skeleton_list_item_left_right, 5);
    }

    private void initTagFlowLayout() {
        mAgrFlowLayout.setMaxSelectCount(0);
        mAgrFlowLayout.setPadding(0, 0, 0, 0);
        mAgrFlowLayout.setChildViewPadding(3);
    }

    @Override
    public void updateOrderDetails(OrderIntroduceBean bean) {
        if (bean == null) {
            // A null bean leaves the screen unchanged, including the visible skeleton.
            return;
        }
        OrderIntroduceBean.Operate operate = bean.getOperate();
        // It1, It2 and It3 feed the status, submit and prompt labels; they are read null-safely
        // because operate may be absent.
        String statusText = operate != null ? operate.getIt1() : null;
        String submitText = operate != null ? operate.getIt2() : null;
        String promptText = operate != null ? operate.getIt3() : null;
        // All three texts must be non-empty; if any one is missing, the whole banner is hidden
        // instead of showing blank labels.
        if (operate != null && !StringUtil.isEmpty(statusText)
                && !StringUtil.isEmpty(submitText) && !StringUtil.isEmpty(promptText)) {
            mMeansView.setVisibility(View.VISIBLE);
            mMeansStatusTV.setText(statusText);
            mMeansPromptTV.setText(promptText);
            mMeansSubmitTV.setText(submitText);
            int orderStatus = operate.getOrder_status();
            String orderNo = operate.getOrder_no();
            String channelCode = operate.getChannel_code();
            // The button only gets a click action for order status 1 with both ids present; in
            // other cases it shows its text without any action.
            if (orderStatus == 1 && !StringUtil.isEmpty(orderNo) && !StringUtil.isEmpty(channelCode)) {
                mMeansSubmitTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OrderDetailsActivity.this, ProductDetailsActivity.class);
                        intent.putExtra("orderNo", orderNo);
                        intent.putExtra("channelCode", channelCode);
                        startActivity(intent);
                        // Finishing removes this details screen from the back stack, so Back from
                        // product details skips it.
                        finish();
                    }
                });
            }
        } else {
            mMeansView.setVisibility(View.GONE);
        }
        final OrderDetailsBean infoBean = bean.getCompany_info();
        if (infoBean != null) {
            String proLogo = infoBean.getPro_logo();
            // The logo is loaded only when a URL exists; icon_default serves both as placeholder
            // and as the error image.
            if (!StringUtil.isEmpty(proLogo)) {
                GlideManager.getInstance().loadImg(proLogo, R.drawable.icon_default, R.drawable.icon_default, mProductIconIV);
            }
            mProductNameTV.setText(String.valueOf(infoBean.getProduct_nick()));
        }
        List<SampleKeyValueBean> list = bean.getOrder_info();
        // A null list keeps the skeleton showing, while an empty list hides it and leaves the list
        // empty.
        if (list != null) {
            mAdapter.update(list);
            skeletonScreen.hide();
        }
        List<SampleKeyValueBean> contractList = bean.getContract_list();
        // The agreement section is shown only when there is at least one contract.
        if (contractList != null && contractList.size() > 0) {
            mAgrView.setVisibility(View.VISIBLE);
            updateTagFlowLayout(contractList);
        } else {
            mAgrView.setVisibility(View.GONE);
        }
    }

    private void updateTagFlowLayout(final List<SampleKeyValueBean> keyValueBeanList) {
        final Resources resources = getResources();
        TagAdapter tagAdapter = new TagAdapter<SampleKeyValueBean>(keyValueBeanList) {
            @Override
            public View getView(FlowLayout parent, int position, SampleKeyValueBean keyValueBean) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Each tag is inflated on its own from view_tag_flow_layout, with its item text
                // drawn in orange_dark at size 15.
                View itemView = inflater.inflate(R.layout.view_tag_flow_layout, null, false);
                TextView itemTV = itemView.findViewById(R.id.view_tag_flow_tv);
                itemTV.setTextColor(resources.getColor(R.color.orange_dark));
                itemTV.setText(String.valueOf(keyValueBean.getItem()));
                itemTV.setTextSize(15);
                return itemView;
            }
        };
        mAgrFlowLayout.setAdapter(tagAdapter);
        mAgrFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes the same list that was given to the adapter, so each tag
                // maps to its own contract URL.
                String htmlUrl = keyValueBeanList.get(position).getUrl();
                if (!StringUtil.isEmpty(htmlUrl)) {
                    Intent intent = new Intent(OrderDetailsActivity.this, LoadWebViewActivity.class);
                    intent.putExtra("htmlUrl", htmlUrl);
                    startActivity(intent);
                    // Returning true marks the tap as handled; a contract without a URL falls
                    // through and returns false.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_user_order_details;
    }
}
