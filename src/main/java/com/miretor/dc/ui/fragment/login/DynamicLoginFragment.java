/*
 * SMS-code login screen that must be hosted by LoginActivity. The send text validates the phone,
 * asks the presenter to send a code and starts a countdown. Submit validates the phone and the
 * code and asks the presenter to log in with the host's phone state. loginSuccess stores the
 * returned session in shared preferences and moves to a main activity. The agreement texts open
 * pages in LoadWebViewActivity.
 */
package com.miretor.dc.ui.fragment.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.bean.UserInfo;
import com.miretor.dc.mvp.presenter.fragment.login.DynamicLoginPresenter;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.SelfMainActivity;
import com.miretor.dc.ui.activity.sample.LoginActivity;
import com.miretor.dc.ui.fragment.login.inter.IDynamicLoginFrView;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseFragment;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.ChangeSMSCodeTimeUtil;
import com.landetro.fast.library.util.RegularExpressionUtil;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.SystemUtil;

public class DynamicLoginFragment extends BaseFragment<IDynamicLoginFrView, DynamicLoginPresenter> implements IDynamicLoginFrView, View.OnClickListener {

    private TextInputLayout mNameTL;
    private TextInputEditText mNameET;
    private EditText mCodeET;
    private TextView mVerCodeTV;

    @Override
    public DynamicLoginPresenter createPresenter() {
        return ObjectFactory.create(DynamicLoginPresenter.class);
    }

    @Override
    public void initView(View v) {
        mNameTL = v.findViewById(R.id.act_dyn_login_username_tl);
        mNameET = v.findViewById(R.id.act_dyn_login_username_et);
        mCodeET = v.findViewById(R.id.act_dyn_login_code_et);
        mVerCodeTV = v.findViewById(R.id.act_dyn_login_code_send_tv);

        mVerCodeTV.setOnClickListener(this);
        v.findViewById(R.id.act_login_agr_1_tv).setOnClickListener(this);
        v.findViewById(R.id.act_login_agr_2_tv).setOnClickListener(this);
        v.findViewById(R.id.act_dyn_login_submit_bt).setOnClickListener(this);
    }

    @Override
    public void loginSuccess(UserInfo info) {
        SPUtil.put(getActivity(), "isFirstLoginSuccess", true);
        SPUtil.put(getActivity(), "isLogin", true);
        SPUtil.put(getActivity(), "salt", info.getSalt());
        SPUtil.put(getActivity(), "userName", info.getMobile());
        SPUtil.put(getActivity(), "uid", info.getUid());
        SPUtil.put(getActivity(), "token", info.getToken());
        if (MyApplication.isVest) {
            finishToStart(SelfMainActivity.class);
        } else {
            finishToStart(MainActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        // The phone field is read once for every click, though only the send and submit cases use
        // it.
        String account = mNameET.getText().toString().trim();
        switch (v.getId()) {
            case R.id.act_dyn_login_code_send_tv:// 发送验证码
                if (!RegularExpressionUtil.verifyPhone(account)) {
                    showError(mNameTL, "请输入正确的手机号");
                    return;
                }
                dismissLoading();
                mPresenter.sendVerCode(account);
                // The countdown helper takes over the send text as soon as the request is issued,
                // without waiting for sendVerCodeSuccess.
                ChangeSMSCodeTimeUtil.changeSMSCodeTime(mVerCodeTV);
                break;
            case R.id.act_login_agr_1_tv: // 用户注册协议
                startActivity(new Intent(getActivity(), LoadWebViewActivity.class).putExtra("htmlUrl", "http://loan-portal.example/index.php/index/page/regprotacal?source=1"));
                break;
            case R.id.act_login_agr_2_tv: // 隐私协议
                startActivity(new Intent(getActivity(), LoadWebViewActivity.class).putExtra("htmlUrl", "http://loan-portal.example/index.php/index/page/privacyprotacal?source=1"));
                break;
            case R.id.act_dyn_login_submit_bt:// 登录
                SystemUtil.isGoneKeyBoard(getActivity());// 隐藏键盘
                String code = mCodeET.getText().toString().trim();
                // Submit repeats the phone check because the field may have changed after the code
                // was sent. The code itself is only checked for being non-empty.
                if (!RegularExpressionUtil.verifyPhone(account)) {
                    showError(mNameTL, "请输入正确的手机号");
                    return;
                }
                if (StringUtil.isEmpty(code)) {
                    SampleUtil.showShort(getActivity(), "请输入正确的验证码");
                    return;
                }

                // LoginActivity must be the host; a null phone state is passed on as null.
                String phoneState = ((LoginActivity) getActivity()).getPhoneStateBean();
                if (phoneState != null) {
                    mPresenter.userLogin(account, code, phoneState);
                } else {
                    mPresenter.userLogin(account, code, null);
                }
                break;
        }
    }

    @Override
    public void sendVerCodeSuccess() {
        dismissLoading();
    }

    /**
     * Marks the field with the error and focuses its edit text.
     */
    private void showError(TextInputLayout til, String error) {
        til.setError(error);
        til.getEditText().setFocusable(true);
        til.getEditText().setFocusableInTouchMode(true);
        til.getEditText().requestFocus();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_dynamic_login;
    }
}
