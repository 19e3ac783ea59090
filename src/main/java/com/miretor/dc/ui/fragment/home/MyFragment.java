/*
 * Shows the user-center screen, reloading account info and a recommended-product list through the
 * presenter on every onStart and on each pull-to-refresh; results are applied in updateUserInfo
 * and updateRecommendList, and pushSuccess or pushFail ends the refresh animation. Two icon grids
 * are filled from fixed index-paired arrays, and taps on the loan grid open the order screen with
 * a loanType derived from the tapped position. A recommended product either starts an eligibility
 * check, whose answer arrives in getUserSeniority, or opens its web page. The call button asks for
 * confirmation, requests CALL_PHONE on API 23 and later, and dials the number saved by the last
 * updateUserInfo.
 */
package com.miretor.dc.ui.fragment.home;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miretor.dc.R;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.UserInfo;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.mvp.presenter.fragment.home.MyPresenter;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.activity.order.UserOrderActivity;
import com.miretor.dc.ui.activity.sample.MessageCenterActivity;
import com.miretor.dc.ui.activity.sample.SettingActivity;
import com.miretor.dc.ui.adapter.home.MenuAdapter;
import com.miretor.dc.ui.adapter.product.ProductListAdapter;
import com.miretor.dc.ui.fragment.home.inter.IMyView;
import com.miretor.dc.ui.widget.PromptDialog;
import com.miretor.dc.utils.product.ProductUserStatusIntentUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseFragment;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.CustomLinearLayoutManager;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;

import java.util.List;

public class MyFragment extends BaseFragment<IMyView,MyPresenter> implements IMyView, View.OnClickListener {

    private TextView mUserAccountTV;
    private TextView mMemberTV;
    private MenuAdapter mUserLoanAdapter;
    private MenuAdapter mMenuAdapter;
    private ProductListAdapter mRecommendAdapter;
    /**
     * Routes a product tap: an applicable product goes to the presenter's eligibility check with
     * its channelCode, and that same code comes back with the result in getUserSeniority; any
     * other product opens its page in LoadWebViewActivity, and nothing happens when htmlUrl is
     * empty.
     */
    private ProductListAdapter.ChooseProductListener mListener = new ProductListAdapter.ChooseProductListener() {
        @Override
        public void chooseProduct(boolean isProduct, String htmlUrl, String channelCode) {
            FragmentActivity activity = getActivity();
            if (isProduct){    //可申请，调用用户准入接口
                mPresenter.userSeniorityCheck(channelCode);
            }else { //不可申请，进入详情页面
                if (!StringUtil.isEmpty(htmlUrl)){
                    Intent intent = new Intent(activity, LoadWebViewActivity.class);
                    intent.putExtra("htmlUrl",htmlUrl);
                    activity.startActivity(intent);
                }
            }
        }
    };
    private RecyclerViewSkeletonScreen mRecommendSkeleton;
    /**
     * Stays null until updateUserInfo receives a non-null bean; callTell skips dialing while it is
     * empty.
     */
    private String customerServicePhone;    //客服电话
    private ImageView mMsgIV;
    private TextView mCallTV;
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    public MyPresenter createPresenter() {
        return ObjectFactory.create(MyPresenter.class);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View view) {
        // The refresh layout must be assigned before initSmartRefreshLayout runs, because that
        // method configures the field directly.
        mSmartRefreshLayout = view.findViewById(R.id.fr_my_srl);
        initSmartRefreshLayout();
        mUserAccountTV = view.findViewById(R.id.fr_my_user_account_tv);
        mMemberTV = view.findViewById(R.id.fr_my_open_member_tv);
        view.findViewById(R.id.fr_my_setting_iv).setOnClickListener(this);
        mMsgIV = view.findViewById(R.id.fr_my_msg_iv);
        mMsgIV.setOnClickListener(this);

        RecyclerView userLoanRcy = view.findViewById(R.id.fr_my_user_loan_rcy);
        initUserLoanRecyclerView(userLoanRcy);

        RecyclerView menuRcy = view.findViewById(R.id.fr_my_menu_rcy);
        initMenuRecyclerView(menuRcy);

        view.findViewById(R.id.fr_my_user_loan_recommend_rl).setOnClickListener(this);
        RecyclerView recommendRcy = view.findViewById(R.id.fr_my_user_recommend_rcy);
        initRecommendRecyclerView(recommendRcy);

        view.findViewById(R.id.fr_my_call).setOnClickListener(this);
        mCallTV = view.findViewById(R.id.fr_my_call_tv);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading here rather than in initView means both requests run again whenever the fragment
        // becomes visible again, for example after returning from settings or the order screen.
        initData();
    }

    private void initData() {
        mPresenter.getUserCenterInfo();
        mPresenter.getProductRecommendList();
    }

    private void initSmartRefreshLayout(){
        // Only pull-to-refresh is used; a refresh simply reruns initData, so both requests are
        // sent again.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    private void initUserLoanRecyclerView(RecyclerView recyclerView){
        // Five columns place the five loan entries from updateUserLoan in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),5);
        CustomLinearLayoutManager noScrollManager = new CustomLinearLayoutManager(getContext());
        noScrollManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        mUserLoanAdapter = new MenuAdapter(getActivity());
        recyclerView.setAdapter(mUserLoanAdapter);
        updateUserLoan();
        mUserLoanAdapter.setOnItemCheckListener(new RecycleItemCheckInterface.OnItemCheckListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), UserOrderActivity.class);
                // The tapped index maps to loanType: the last entry ("查看全部") sends 0, every other
                // entry sends index+1, so index 0 ("待还款") sends 1 and index 3 ("待审核") sends 4. The
                // mapping relies on the order of the titles in updateUserLoan.
                if (position == mUserLoanAdapter.getItemCount()-1){   //最后一个是查看全部
                    intent.putExtra("loanType",0);
                }else {
                    intent.putExtra("loanType",position+1);
                }
                getActivity().startActivity(intent);
            }
        });
    }

    //用户贷款
    public void updateUserLoan(){
        Resources resources = getActivity().getResources();
        // Icons and titles are paired by index, so the icon order (1, 4, 3, 2, 5) decides which
        // picture sits next to which title; both arrays must stay the same length.
        Drawable[] icons = {
                resources.getDrawable(R.drawable.icon_user_loan_1),
                resources.getDrawable(R.drawable.icon_user_loan_4),
                resources.getDrawable(R.drawable.icon_user_loan_3),
                resources.getDrawable(R.drawable.icon_user_loan_2),
                resources.getDrawable(R.drawable.icon_user_loan_5)
        };
        String[] titles = {
                "待还款","待确认","待绑卡","待审核","查看全部"
        };
        mUserLoanAdapter.update(icons,titles);
    }


    private void initMenuRecyclerView(RecyclerView recyclerView){
        // Four columns place the four menu entries from updateMenu in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),4);
        CustomLinearLayoutManager noScrollManager = new CustomLinearLayoutManager(getContext());
        noScrollManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        mMenuAdapter = new MenuAdapter(getActivity());
        recyclerView.setAdapter(mMenuAdapter);
        updateMenu();
        mMenuAdapter.setOnItemCheckListener(new RecycleItemCheckInterface.OnItemCheckListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    //菜单
    public void updateMenu(){
        Resources resources = getActivity().getResources();
        Drawable[] icons = {
                resources.getDrawable(R.drawable.icon_my_menu_1),
                resources.getDrawable(R.drawable.icon_my_menu_2),
                resources.getDrawable(R.drawable.icon_my_menu_3),
                resources.getDrawable(R.drawable.icon_my_menu_4),
        };
        String[] titles = {
                "邀请好友","意见反馈","在线客服","常见问题"
        };
        mMenuAdapter.update(icons,titles);
    }


    private void initRecommendRecyclerView(RecyclerView recyclerView) {
        int dividerColor = getActivity().getResources().getColor(R.color.gray_bg);
        // Turning off nested scrolling lets the list scroll together with the surrounding refresh
        // content instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerViewConfigUtil.setRecyclerViewConfig(
                getActivity(),
                recyclerView,new LinearLayoutManager(getActivity()),0,1,dividerColor,15);
        mRecommendAdapter = new ProductListAdapter(getActivity(),false);
        mRecommendAdapter.setOnChooseProductListener(mListener);
        // Placeholder rows (3 of them) are shown in place of the adapter until updateRecommendList
        // fills the list and hides the skeleton.
        mRecommendSkeleton = RecyclerViewSkeletonScreenBind(recyclerView,mRecommendAdapter,R.layout.skeleton_view_product_introduce_apply,3);
    }

    @Override
    public void updateUserInfo(UserInfo mBean) {
        // The refresh animation is finished first, so a null bean still ends the refresh but
        // leaves every view unchanged.
        pushSuccess();
        if (mBean != null) {
            mUserAccountTV.setText(String.valueOf(mBean.getMobile()));
            mUserAccountTV.setVisibility(View.VISIBLE);
            // Saving the phone number here is what later lets the call button dial it and show it
            // in the dialog.
            customerServicePhone = mBean.getService_phone();
            mCallTV.setText("客服热线：" + customerServicePhone);
            boolean isMsg = mBean.isHave_message();
            Resources resources = getActivity().getResources();
            // The message icon switches to the icon_msg_ing drawable whenever the response reports
            // a message, and back to the plain icon otherwise.
            mMsgIV.setImageDrawable(isMsg ? resources.getDrawable(R.drawable.icon_msg_ing) : resources.getDrawable(R.drawable.icon_msg));
        }
    }

    @Override
    public void updateRecommendList(List<ProductListDetailsBean> products) {
        // The list is replaced with the new data before the skeleton is hidden, so the real rows
        // appear as the placeholders go away.
        mRecommendAdapter.update(products);
        mRecommendSkeleton.hide();
    }

    @Override
    public void getUserSeniority(StatusAndMessageBean resultBean, String channelCode) {
        // Navigation for the eligibility result is handed to ProductUserStatusIntentUtil, together
        // with the channelCode of the product the user tapped.
        ProductUserStatusIntentUtil.productTypeIntent(getActivity(), resultBean, channelCode);
    }

    /**
     * Request codes tell the permission results apart in the listener below; onClick sends
     * CALL_PHONE with this code.
     */
    private int VERSION_UPDATE = 1;
    private int CALL_PHONE = 2;
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // A granted CALL_PHONE request dials right away, so the user does not have to press
            // the call button again.
            if (requestCode == VERSION_UPDATE){

            }else if (requestCode == CALL_PHONE){
                callTell();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // A permanently denied permission can no longer be requested, so a dialog sends the
            // user to the system settings under the same request code; an ordinary denial only
            // shows a short toast.
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                if (requestCode == VERSION_UPDATE){
                    AndPermission.defaultSettingDialog(getActivity(), VERSION_UPDATE)
                            .setTitle("权限申请失败")
                            .setMessage("我们需要的储存权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                            .setPositiveButton("好，去设置")
                            .show();
                }else if (requestCode == CALL_PHONE){
                    AndPermission.defaultSettingDialog(getActivity(), CALL_PHONE)
                            .setTitle("权限申请失败")
                            .setMessage("我们需要的拨打电话权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                            .setPositiveButton("好，去设置")
                            .show();
                }
            }else {
                if (requestCode == VERSION_UPDATE){
                    SampleUtil.showShort(getActivity(),"请开启权限,不然无法正常正常更新此APP");
                }else {
                    SampleUtil.showShort(getActivity(),"请开启权限,不然无法直接拨打电话");
                }
            }
        }
    };


    /**
     * ACTION_CALL starts the call directly instead of opening the dialer, which on API 23 and
     * later needs the runtime CALL_PHONE grant that onClick requests first.
     */
    private void callTell() {
        if (!StringUtil.isEmpty(customerServicePhone)) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + customerServicePhone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_my_call:
                PromptDialog promptDialog = new PromptDialog(getActivity(), new PromptDialog.PromptDialogListener() {
                    @Override
                    public void confirm() {
                        // Before API 23 permissions are granted at install time, so the call goes
                        // out at once; on newer versions the result arrives through
                        // onRequestPermissionsResult and the listener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {     //处理兼容6.0以下版本问题
                            AndPermission.with(MyFragment.this)
                                    .requestCode(CALL_PHONE)
                                    .permission(Manifest.permission.CALL_PHONE)
                                    .send();
                        } else {
                            callTell();
                        }

                    }

                    @Override
                    public void cancel() {

                    }
                });
                // The message joins the stored number as it stands, so before any user info has
                // loaded it shows whatever customerServicePhone holds at that time.
                promptDialog.update("客服热线","确定拨打电话" + customerServicePhone + "吗？","取消","确定");
                promptDialog.show();
                break;
            case R.id.fr_my_msg_iv:    //消息中心
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
            case R.id.fr_my_setting_iv:    //设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.fr_my_user_loan_recommend_rl:    //推荐跳转
                ((MainActivity) getActivity()).selectRadioGroup(1);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to AndPermission, which calls onSucceed or onFailed on the
        // listener with the original request code.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults,listener);
    }

    @Override
    public void pushSuccess() {
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void pushFail() {
        // Passing false ends the refresh in its failed state instead of the success state used by
        // pushSuccess.
        mSmartRefreshLayout.finishRefresh(false);
    }
}
