/*
 * Registration screen that validates the mobile number and asks the presenter either to send a
 * code or to register. onClick reads the number and looks up its TextInputLayout before branching.
 * Both the send-code and register buttons then run the same two checks, empty and format, and
 * errors are shown on the field through showError. The presenter's success callbacks only dismiss
 * the loading indicator.
 */
package com.miretor.dc.ui.activity.sample;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.miretor.dc.R;
import com.miretor.dc.bean.UserInfo;
import com.miretor.dc.mvp.presenter.activity.sample.RegisterPresenter;
import com.miretor.dc.ui.activity.sample.inter.IRegisterView;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.util.ChangeSMSCodeTimeUtil;
import com.landetro.fast.library.util.RegularExpressionUtil;
import com.landetro.fast.library.util.StringUtil;

/**
 * 页面名称：注册页面
 * <p>
 * 页面功能：
 * 1.注册
 * 2.获取注册验证码
 */
public class RegisterActivity extends BaseActivity<IRegisterView, RegisterPresenter> implements IRegisterView, View.OnClickListener {

    /**
     * 组件
     */
    private TextInputEditText mMobileET, mVerCodeET, mPasswordET;

    private TextView mSendCodeTV;

    @Override
    public void initView() {
        setTitle("注册");
        setTitleLeftBack(true, RegisterActivity.this);

        mMobileET = findViewById(R.id.act_register_mobile_et);
        mVerCodeET = findViewById(R.id.act_register_ver_code_et);
        mPasswordET = findViewById(R.id.act_register_pws_et);

        mSendCodeTV = findViewById(R.id.act_register_ver_code_tv);
        mSendCodeTV.setOnClickListener(this);

        findViewById(R.id.act_login_login_bt).setOnClickListener(this);
    }

    // ---------------------------------------输入验证---------------------------------------------

    /**
     * 提示错误信息
     *
     * @param til     输入框组件
     * @param message 错误提示信息
     */
    private void showError(TextInputLayout til, String message) {
        // Shows the message under the field and moves focus to its edit text, making the edit text
        // focusable first so that requestFocus can take effect.
        til.setError(message);
        til.getEditText().setFocusable(true);
        til.getEditText().setFocusableInTouchMode(true);
        til.getEditText().requestFocus();
    }

    // -------------------------------------------- 接口重写 -------------------------------------------------

    @Override
    public void sendRegVerCodeSuccess() {
        dismissLoading();
    }

    @Override
    public void registerSuccess(UserInfo userInfo) {
        dismissLoading();
    }

    // ---------------------------------------监听回调---------------------------------------

    @Override
    public void onClick(View v) {
        // Read before the switch because both branches need the number.
        final String account = mMobileET.getText().toString().trim();
        TextInputLayout mobileTIL = findViewById(R.id.act_register_mobile_tl);

        switch (v.getId()) {
            case R.id.act_login_login_bt:
                // 注册账户
                final String verCode = mVerCodeET.getText().toString().trim();
                final String password = mPasswordET.getText().toString().trim();

                if (StringUtil.isEmpty(account)) {
                    showError(mobileTIL, "请输入手机号");
                    return;
                }

                // RegularExpressionUtil.verifyPhone decides the format. The code and password are
                // passed on trimmed but otherwise unchecked.
                if (!RegularExpressionUtil.verifyPhone(account)) {
                    showError(mobileTIL, "请输入正确的手机号");
                    return;
                }

                // 调用接口进行注册
                mPresenter.userRegister(account, password, verCode);
                break;
            case R.id.act_register_ver_code_tv:
                // 获取注册验证码
                if (StringUtil.isEmpty(account)) {
                    showError(mobileTIL, "请输入手机号");
                    return;
                }

                if (!RegularExpressionUtil.verifyPhone(account)) {
                    showError(mobileTIL, "请输入正确的手机号");
                    return;
                }

                // 调用接口发送验证码
                mPresenter.sendRegVerCode(account);

                // The countdown starts right after the request is issued, without waiting for
                // sendRegVerCodeSuccess.
                ChangeSMSCodeTimeUtil.changeSMSCodeTime(mSendCodeTV);
                break;
        }
    }

    @Override
    public RegisterPresenter createPresenter() {
        return ObjectFactory.create(RegisterPresenter.class);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

}
