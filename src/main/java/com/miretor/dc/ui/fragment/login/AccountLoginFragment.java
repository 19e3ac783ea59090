/*
 * Password login screen that must be hosted by LoginActivity. It pre-fills the phone field from
 * the saved userName and validates the phone and password on submit. It then asks the presenter to
 * log in with the processed password and the host's phone state. The presenter reports back
 * through loginSuccess, which stores the session values in shared preferences and moves on to one
 * of two main activities. The two agreement texts open fixed pages in LoadWebViewActivity.
 */
package com.miretor.dc.ui.fragment.login;

import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.bean.UserInfo;
import com.miretor.dc.mvp.presenter.fragment.login.AccountLoginPresenter;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.SelfMainActivity;
import com.miretor.dc.ui.activity.sample.LoginActivity;
import com.miretor.dc.ui.fragment.login.inter.IAccountLoginFrView;
import com.landetro.fast.library.Md5Encryp;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseFragment;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.RegularExpressionUtil;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.SystemUtil;

public class AccountLoginFragment extends BaseFragment<IAccountLoginFrView, AccountLoginPresenter> implements IAccountLoginFrView, View.OnClickListener {

    private TextInputLayout mPasswordTL;
    private TextInputLayout mAccountTL;
    private TextInputEditText mAccountET;
    private TextInputEditText mPasswordET;

    @Override
    public AccountLoginPresenter createPresenter() {
        return ObjectFactory.create(AccountLoginPresenter.class);
    }

    @Override
    public void initView(View v) {
        mPasswordTL = v.findViewById(R.id.fr_account_login_password_tl);
        mAccountTL = v.findViewById(R.id.fr_account_login_username_tl);
        mAccountET = v.findViewById(R.id.fr_account_login_username_et);
        mPasswordET = v.findViewById(R.id.fr_account_login_password_et);

        v.findViewById(R.id.act_login_agr_1_tv).setOnClickListener(this);
        v.findViewById(R.id.act_login_agr_2_tv).setOnClickListener(this);
        v.findViewById(R.id.fr_account_login_bt).setOnClickListener(this);

        initSpConfig();
    }

    /**
     * Restores the phone number saved by an earlier loginSuccess and puts the cursor after its
     * last character. Nothing is filled in when no number was saved.
     */
    private void initSpConfig() {
        String userName = SPUtil.getString(getActivity(), "userName");
        if (!StringUtil.isEmpty(userName)) {
            mAccountET.setText(userName);
            mAccountET.setSelection(userName.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_login_agr_1_tv: // 用户注册协议
                startActivity(new Intent(getActivity(), LoadWebViewActivity.class).putExtra("htmlUrl", "http://loan-portal.example/index.php/index/page/regprotacal?source=1"));
                break;
            case R.id.act_login_agr_2_tv: // 隐私协议
                startActivity(new Intent(getActivity(), LoadWebViewActivity.class).putExtra("htmlUrl", "http://loan-portal.example/index.php/index/page/privacyprotacal?source=1"));
                break;
            case R.id.fr_account_login_bt:
                SystemUtil.isGoneKeyBoard(getActivity());// 隐藏键盘
                String account = mAccountET.getText().toString().trim();
                String password = mPasswordET.getText().toString().trim();

                // The phone check comes first, so a bad phone and a bad password together report
                // only the phone error.
                if (!RegularExpressionUtil.verifyPhone(account)) {
                    showError(mAccountTL, "请输入正确的手机号");
                    return;
                }
                // Passwords shorter than six characters after trimming are rejected. For example,
                // " abc12 " trims to five characters and fails.
                if (password.length() < 6 || StringUtil.isEmpty(password)) {
                    showError(mPasswordTL, "请输入正确的密码");
                    return;
                }

                dismissLoading();
                // The cast requires the fragment to sit in LoginActivity. phoneState may be null
                // and is passed on either way. The password is sent only after it goes through
                // Md5Encryp.encryption.
                String phoneState = ((LoginActivity) getActivity()).getPhoneStateBean();
                if (phoneState != null) {
                    mPresenter.userLogin(account, Md5Encryp.encryption(password), phoneState);
                } else {
                    mPresenter.userLogin(account, Md5Encryp.encryption(password), null);
                }
                break;
        }
    }

    private void userLoginTest(String account) {
        SPUtil.put(getActivity(), "isFirstLoginSuccess", true);
        SPUtil.put(getActivity(), "isLogin", true);
        SPUtil.put(getActivity(), "salt", account);

        if (MyApplication.isVest) {
            finishToStart(SelfMainActivity.class);
        } else {
            finishToStart(MainActivity.class);
        }
    }

    @Override
    public void loginSuccess(UserInfo info, String account) {
        if (info == null) {
            dismissLoading();
            return;
        }

        SPUtil.put(getActivity(), "isFirstLoginSuccess", true);
        SPUtil.put(getActivity(), "isLogin", true);
        SPUtil.put(getActivity(), "salt", info.getSalt());
        SPUtil.put(getActivity(), "userName", info.getMobile());
        SPUtil.put(getActivity(), "passWord", account);
        SPUtil.put(getActivity(), "uid", info.getUid());
        SPUtil.put(getActivity(), "token", info.getToken());

        dismissLoading();
        // MyApplication.isVest decides whether SelfMainActivity or MainActivity is the next
        // screen.
        if (MyApplication.isVest) {
            finishToStart(SelfMainActivity.class);
        } else {
            finishToStart(MainActivity.class);
        }
    }

    /**
     * Shows the message under the field and moves focus into its edit text, so the user can
     * correct the entry at once.
     */
    private void showError(TextInputLayout til, String error) {
        til.setError(error);
        til.getEditText().setFocusable(true);
        til.getEditText().setFocusableInTouchMode(true);
        til.getEditText().requestFocus();
    }


    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_account_login;
    }
}
