/*
 * Changes the login password after SMS verification. The stored userName is read once in initView.
 * It is used both to show a masked number in the prompt and as the target of the code request. The
 * presenter reports back through sendVerCodeSuccess, which starts the resend countdown, and
 * through modifyUserLoginPwsSuccess, which clears the local login state and returns to
 * MainActivity.
 */
package com.miretor.dc.ui.activity.sample;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miretor.dc.R;
import com.miretor.dc.mvp.presenter.activity.sample.ModifyPasswordPresenter;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.activity.sample.inter.IModifyPasswordView;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.util.ChangeSMSCodeTimeUtil;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;

/**
 * 页面名称：修改登录密码
 */
public class ModifyPasswordActivity extends BaseActivity<IModifyPasswordView,ModifyPasswordPresenter> implements IModifyPasswordView, View.OnClickListener {

    /**
     * 组件
     */
    private TextView mPromptTV, mSendVerCodeTV;

    private EditText mVerCodeET, mOldPwsET, mNewPwsET;

    /**
     * Account read from SharedPreferences under the key userName. When it is empty, no code can be
     * requested.
     */
    private String userName;

    @Override
    public ModifyPasswordPresenter createPresenter() {
        return ObjectFactory.create(ModifyPasswordPresenter.class);
    }

    @Override
    public void initView() {
        immersionBarReset(R.color.orange_dark);
        setTitle("修改登录密码");
        setTitleLeftBack(true, this);

        mPromptTV = findViewById(R.id.act_modify_pws_top_prompt_tv);
        mVerCodeET = findViewById(R.id.act_modify_pws_ver_code_et);
        mSendVerCodeTV = findViewById(R.id.act_modify_pws_send_ver_code_tv);
        mSendVerCodeTV.setOnClickListener(ModifyPasswordActivity.this);
        mOldPwsET = findViewById(R.id.act_modify_pws_old_et);
        mNewPwsET = findViewById(R.id.act_modify_pws_new_et);
        findViewById(R.id.act_modify_pws_submit_bt).setOnClickListener(this);

        initSpConfig();
    }

    /**
     * 初始化SP缓存配置
     */
    private void initSpConfig() {
        userName = SPUtil.getString(this, "userName");

        // 11位手机号时隐藏后四位
        String sendStr = "";
        // Only an 11-character value is masked: its last four characters become ****, so
        // 12345678901 shows as 1234567****. Any other length puts no number in the prompt.
        if (!StringUtil.isEmpty(userName) && userName.length() == 11) {
            StringBuilder builder = new StringBuilder(userName);
            sendStr = builder.replace(builder.length() - 4, builder.length(), "****").toString();
        }

        mPromptTV.setText("需向当前账户绑定手机号" + sendStr + "发送短信验证码\n请输入验证码后重置密码");
    }

    // -------------------------------------------- 接口重写 -------------------------------------------------

    @Override
    public void sendVerCodeSuccess() {
        dismissLoading();

        // The countdown starts only in this success callback, after the presenter reports that the
        // code was sent.
        ChangeSMSCodeTimeUtil.changeSMSCodeTime(mSendVerCodeTV);
    }

    @Override
    public void modifyUserLoginPwsSuccess() {
        dismissLoading();

        // Setting isLogin to false and removing the saved passWord means the next login must use
        // the new password.
        SPUtil.put(this, "isLogin", false);
        SPUtil.remove(this, "passWord");

        // 修改成功，重新登录
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    // ---------------------------------------监听回调---------------------------------------

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.act_modify_pws_send_ver_code_tv:
                // With no stored userName, tapping the send button does nothing.
                if (!StringUtil.isEmpty(userName)) {
                    showLoading();
                    // 调用接口发送验证码
                    mPresenter.sendVerCode(userName);
                }
                break;
            case R.id.act_modify_pws_submit_bt:
                // 修改密码
                final String verCode = mVerCodeET.getText().toString().trim();
                final String oldPassword = mOldPwsET.getText().toString().trim();
                final String newPassword = mNewPwsET.getText().toString().trim();

                // Checks run in on-screen order and stop at the first failure. The new password
                // must be at least 6 characters long after trimming.
                if (StringUtil.isEmpty(verCode)) {
                    SampleUtil.showShort(this, "请输入短信验证码");
                    return;
                }

                if (StringUtil.isEmpty(oldPassword)) {
                    SampleUtil.showShort(this, "请输入原始密码");
                    return;
                }

                if (StringUtil.isEmpty(newPassword) || newPassword.length() < 6) {
                    SampleUtil.showShort(this, "请输入不低于6位数密码");
                    return;
                }

                showLoading();
                // 调用接口修改密码
                mPresenter.modifyUserLoginPws(oldPassword, newPassword, verCode);
                break;
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_modify_password;
    }
}
