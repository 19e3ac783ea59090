/*
 * Collects a real name and an ID number, checks them locally and submits them through the
 * presenter. The screen closes when the server answers with status 200. The phone row is filled in
 * from the stored user name preference.
 */
package com.miretor.dc.ui.activity.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miretor.dc.R;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.mvp.presenter.activity.auth.RealNameAuthenticationPresenter;
import com.miretor.dc.ui.activity.auth.inter.IRealNameAuthenticationView;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.util.RegularExpressionUtil;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;

/**
 * 实名认证
 */
public class RealNameAuthenticationActivity
        extends BaseActivity<IRealNameAuthenticationView, RealNameAuthenticationPresenter> implements IRealNameAuthenticationView
        , View.OnClickListener {

  private TextView mTellTV;
  private EditText mNameET, mIDCardET;


  @Override
  public RealNameAuthenticationPresenter createPresenter() {
    return ObjectFactory.create(RealNameAuthenticationPresenter.class);
  }

  @Override
  public void initView() {
    setTitle("实名认证");
    setTitleLeftBack(true, this);
    mTellTV = findViewById(R.id.fr_real_name_phone_tv);
    mNameET = findViewById(R.id.fr_real_name_name_et);
    mIDCardET = findViewById(R.id.fr_real_name_idCard_et);
    findViewById(R.id.fr_real_name_submit_bt).setOnClickListener(this);

    initSpConfig();
  }

  /**
   * Shows the stored user name in the phone field only when one is saved; otherwise the layout's
   * default text stays.
   */
  private void initSpConfig() {
    String userName = SPUtil.getString(this, "userName");
    if (!StringUtil.isEmpty(userName)) {
      mTellTV.setText(userName);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.fr_real_name_submit_bt:
        String name = mNameET.getText().toString().trim();
        String idCard = mIDCardET.getText().toString().trim();
        // The name only needs to be non-empty after trimming, while the ID number must pass
        // RegularExpressionUtil.verifyIdCard. Either failure stops before the loading dialog
        // opens.
        if (StringUtil.isEmpty(name)) {
          SampleUtil.showShort(this, "请输入真实的姓名");
          return;
        }
        if (!RegularExpressionUtil.verifyIdCard(idCard)) {
          SampleUtil.showShort(this, "请输入正确的身份证号");
          return;
        }
        showLoading();
        mPresenter.authRealName(name, idCard);
        break;
    }
  }

  @Override
  public void authRealNameSuccess(StatusAndMessageBean bean) {
    // The loading dialog opened at submit closes on any answer. A null response is ignored and
    // the screen stays open.
    dismissLoading();
    if (bean == null) {
      return;
    }
    int code = bean.getStatus();
    String msg = bean.getMsg();
    // The server message is shown for every status. Only status 200 closes the screen, so any
    // other status leaves the entered values for correction.
    SampleUtil.showShort(this, msg);
    if (code == 200) {
      finish();
    }
  }

  @Override
  public int getContentViewLayoutID() {
    return R.layout.activity_auth_real_name;
  }
}
