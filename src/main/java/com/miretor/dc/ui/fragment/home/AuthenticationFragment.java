/*
 * Shows the signed-in user's verification progress and a list of verification items grouped into
 * grids, and routes taps on each item to the matching screen. On start, when the stored isLogin
 * flag is set, it asks the presenter for the item list and the account info; the presenter answers
 * through updateAuthList and updateAuthInfo. updateAuthInfo records whether ID-card verification
 * is done, and that flag decides whether every item except the ID-card one may be opened. A
 * skeleton placeholder covers the view until a non-null list has been rendered.
 */
package com.miretor.dc.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.miretor.dc.R;
import com.miretor.dc.bean.auth.AuthBaseInfoBean;
import com.miretor.dc.bean.auth.AuthInfoDetailsBean;
import com.miretor.dc.bean.auth.AuthSampleBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.mvp.presenter.fragment.home.AuthenticationPresenter;
import com.miretor.dc.ui.activity.auth.ContactsAuthenticationActivity;
import com.miretor.dc.ui.activity.auth.IDCardAuthenticationActivity;
import com.miretor.dc.ui.activity.auth.UserUploadMeansActivity;
import com.miretor.dc.ui.fragment.home.inter.IAuthenticationView;
import com.miretor.dc.ui.widget.AuthGridView;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseFragment;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;

import java.util.List;

public class AuthenticationFragment
        extends BaseFragment<IAuthenticationView, AuthenticationPresenter>
        implements IAuthenticationView{

    private View rootView;
    private TextView mUserAccountTV, mAuthSeedTV;
    private ProgressBar mProgressBar;

    private LinearLayout mAuthListLayout;

    /**
     * True only after updateAuthInfo received an ID-card status of 1; it stays false before any
     * info arrives, so the gated items answer with a prompt instead of opening.
     */
    private boolean isIdCardStatus;

    private ViewSkeletonScreen skeletonView;

    @Override
    public AuthenticationPresenter createPresenter() {
        return ObjectFactory.create(AuthenticationPresenter.class);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_auth;
    }

    @Override
    public void initView(View view) {
        rootView = view.findViewById(R.id.fr_auth_rootView);
        mUserAccountTV = view.findViewById(R.id.fr_auth_user_account_tv);
        mAuthSeedTV = view.findViewById(R.id.fr_auth_user_auth_seed_tv);
        mProgressBar = view.findViewById(R.id.fr_auth_user_auth_seed_pr);
        mAuthListLayout = view.findViewById(R.id.fr_auth_list_ll);

        // The skeleton built from skeleton_fragment_auth overlays the root view until
        // updateAuthList hides it.
        skeletonView = viewViewSkeletonScreenBind(rootView, R.layout.skeleton_fragment_auth);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Both requests run on every start while logged in, so returning to this screen refreshes
        // progress and items.
        if (SPUtil.getBoolean(getActivity(), "isLogin")){
            if (this instanceof AuthenticationFragment){
                mPresenter.getAuthList();
                mPresenter.getAuthInfo();
            }
        }
    }

    @Override
    public void updateAuthInfo(AuthBaseInfoBean bean) {
        if (bean == null){
            return;
        }
        mUserAccountTV.setText(String.valueOf(bean
                .getAccount()));
        if (bean.getIdCardStatus() == 1){
            isIdCardStatus = true;
        }else {
            isIdCardStatus = false;
        }
        // The same value drives the bar and the label, e.g. 60 sets the bar progress to 60 and
        // shows 60%.
        int speed = bean.getVeriftySpeed();
        mProgressBar.setProgress(speed);
        mAuthSeedTV.setText(speed + "%");
    }

    @Override
    public void updateAuthList(List<AuthSampleBean> data) {
        // A null list is treated as not loaded yet and only shows the loading indicator, leaving
        // existing grids in place.
        if (data == null){
            showLoading();
        }else {

            final Activity activity = getActivity();
            final String salt = SPUtil.getString(activity, "salt");

            // Grids from an earlier response are cleared first, so repeated starts do not stack
            // duplicate groups.
            mAuthListLayout.removeAllViews();

            for (AuthSampleBean listBean : data) {
                String titleName = listBean.getRz_name();
                final List<AuthInfoDetailsBean> prodList = listBean.getProdList();
                // One AuthGridView per group: its title comes from rz_name and its cells from
                // prodList, whose positions the click handler uses to pick the item.
                AuthGridView gridView = new AuthGridView(activity);
                mAuthListLayout.addView(gridView);
                gridView.update(titleName, prodList);

                gridView.setOnClickListener(new RecycleItemCheckInterface.OnItemCheckListener() {
                    @Override
                    public void onItemClick(int position) {
                        AuthInfoDetailsBean gridInfoBean = prodList.get(position);
                        final String rzUrl = gridInfoBean.getRz_url();
                        // The item code is first mapped to a small case number; unknown codes keep
                        // -1 and fall to the default web branch.
                        int decision = -1;
                        switch (gridInfoBean.getRz_code()) {
                            case "basicinfo_verify":
                                decision = 0;
                                break;
                            case "contract_verify":
                                decision = 1;
                                break;
                            case "upload_verify":
                                decision = 2;
                                break;
                        }
                        switch (decision) {
                            // The ID-card screen is the only one reachable without a completed
                            // ID-card check.
                            case 0:
                                Intent idCardIntent = new Intent(activity, IDCardAuthenticationActivity.class);
                                activity.startActivity(idCardIntent);
                                break;
                            case 1:
                                if (isIdCardStatus) {
                                    Intent contactsIntent = new Intent(activity, ContactsAuthenticationActivity.class);
                                    activity.startActivity(contactsIntent);
                                } else {
                                    SampleUtil.showShort(getActivity(), "请先完成身份证认证");
                                }
                                break;
                            case 2:
                                if (isIdCardStatus) {
                                    Intent intent = new Intent(activity, UserUploadMeansActivity.class);
                                    activity.startActivity(intent);
                                }else {
                                    SampleUtil.showShort(getActivity(), "请先完成身份证认证");
                                }
                                break;
                            // Any other code opens its rz_url in the web view with the stored salt
                            // appended as a query parameter: rz_url p?id=7 and salt abc give
                            // p?id=7&salt=abc.
                            default:
                                if (isIdCardStatus) {
                                    //若rzUrl或salt为空，则返回不跳转
                                    if (StringUtil.isEmpty(rzUrl) || StringUtil.isEmpty(salt)) {
                                        return;
                                    }
                                    Intent webIntent = new Intent(activity, LoadWebViewActivity.class);
                                    webIntent.putExtra("htmlUrl", rzUrl + "&salt=" + salt);
                                    activity.startActivity(webIntent);
                                } else {
                                    SampleUtil.showShort(getActivity(), "请先完成身份证认证");
                                }
                                break;
                        }
                    }
                });
            }
            // Hidden only for a non-null list and only after all grids are added, so the
            // placeholder comes off once the layout is built.
            skeletonView.hide();
            dismissLoading();
        }
    }
}
