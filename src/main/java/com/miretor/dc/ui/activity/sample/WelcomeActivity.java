/*
 * Splash screen that decides which main screen opens and tries an automatic login. initView marks
 * the user logged out, then after 1500 ms runs a channel check through the presenter, or skips it
 * when the channel name is empty. Both channel results set or keep MyApplication.isVest and go on
 * to goLoginReady. With a stored userName and token, it asks for location and phone-state
 * permissions, then goLoginStart gathers device data, Base64-encodes it as JSON and asks the
 * presenter to log in. Login success and login failure both open SelfMainActivity or MainActivity
 * according to isVest.
 */
package com.miretor.dc.ui.activity.sample;

import android.Manifest;
import android.location.Location;
import android.os.Build;

import com.google.gson.Gson;
import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.bean.PhoneStateBean;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.UserInfo;
import com.miretor.dc.config.FlavorsConfig;
import com.miretor.dc.mvp.presenter.activity.sample.WelcomePresenter;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.SelfMainActivity;
import com.miretor.dc.ui.activity.sample.inter.IWelcomeView;
import com.miretor.dc.utils.GPSUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.util.Base64;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.SystemUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity<IWelcomeView, WelcomePresenter> implements IWelcomeView {

    // 手机状态,经纬度实体
    private PhoneStateBean phoneStateBean;

    /**
     * Passed to AndPermission in onRequestPermissionsResult. A grant continues the auto-login,
     * while a denial skips it exactly as a failed login would.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            goLoginStart();
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            userLoginFailed();
        }
    };

    private void initScreen() {
        // 获取窗体属性
        getWindow().getAttributes();
    }

    @Override
    public WelcomePresenter createPresenter() {
        return ObjectFactory.create(WelcomePresenter.class);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        resetImmersionBar();
        initSpConfig();
        initScreen();
    }

    /**
     * 重置沉浸式
     */
    private void resetImmersionBar() {
        mImmersionBar.reset();
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.init();
    }

    private void initSpConfig() {
        // Any earlier session counts as logged out until userLoginSuccess sets this key again.
        SPUtil.put(this, "isLogin", false);

        // java.util.Timer runs the task on its own background thread, so channelCheckReady and the
        // steps it starts begin off the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                channelCheckReady();
            }
        }, 1500);
    }

    private void channelCheckReady() {
        // 渠道监测
        String channelName = FlavorsConfig.getChannelName(this);
        // As a non-empty literal, this makes the check below depend on channelName alone: an empty
        // channel goes straight to goLoginReady.
        String versionName = "v1.0";

        if (!StringUtil.isEmpty(channelName) && !StringUtil.isEmpty(versionName)) {
            mPresenter.channelCheck(versionName, channelName);
        } else {
            goLoginReady();
        }
    }

    private void goLoginReady() {
        String userName = SPUtil.getString(this, "userName");
        String token = SPUtil.getString(this, "token");

        // Both values must be present; if either is empty, no permission prompt appears and the
        // app leaves through userLoginFailed.
        if (!StringUtil.isEmpty(userName) && !StringUtil.isEmpty(token)) {
            initPermission();
        } else {
            userLoginFailed();
        }
    }

    private void goLoginStart() {
        String userName = SPUtil.getString(this, "userName");
        String token = SPUtil.getString(this, "token");

        // Must run before getPhoneStateBean, which returns null while phoneStateBean is unset.
        collectPhoneState();
        String phoneState = getPhoneStateBean();

        // userName is not rechecked here because goLoginReady checks it before initPermission
        // leads to this method.
        if (!StringUtil.isEmpty(phoneState) && !StringUtil.isEmpty(phoneStateBean.getDevice_id())
                && !StringUtil.isEmpty(token)) {
            mPresenter.userLogin(userName, token, phoneState);
        } else {
            userLoginFailed();
        }
    }

    @Override
    public void userLoginFailed() {
        // Despite the name, this is also the normal exit when no auto-login is possible.
        if (MyApplication.isVest) {
            finishToStart(SelfMainActivity.class);
        } else {
            finishToStart(MainActivity.class);
        }
    }

    @Override
    public void channelCheckSuccess(StatusAndMessageBean data) {
        if (data != null) {
            // Only status 1 clears the flag; null data or any other status leaves isVest as it
            // was. channelCheckFail instead forces it to true, and both paths continue the same
            // way.
            if (data.getStatus() == 1) {
                MyApplication.isVest = false;
            }
        }
        goLoginReady();
    }

    @Override
    public void channelCheckFail() {
        MyApplication.isVest = true;
        goLoginReady();
    }

    @Override
    public void userLoginSuccess(UserInfo data) {
        // With no user data, the loading indicator is dismissed and the app goes on as after a
        // failed login.
        if (data == null) {
            dismissLoading();
            userLoginFailed();
            return;
        }

        // The stored userName comes from the account's mobile value, which goLoginReady checks on
        // the next launch together with token.
        SPUtil.put(this, "isFirstLoginSuccess", true);

        SPUtil.put(this, "isLogin", true);
        SPUtil.put(this, "salt", data.getSalt());
        SPUtil.put(this, "userName", data.getMobile());
        SPUtil.put(this, "uid", data.getUid());
        SPUtil.put(this, "token", data.getToken());

        if (MyApplication.isVest) {
            finishToStart(SelfMainActivity.class);
        } else {
            finishToStart(MainActivity.class);
        }
    }

    public void collectPhoneState() {
        // A fresh bean is made on each call; any value that comes back empty leaves its field
        // unset.
        phoneStateBean = new PhoneStateBean();

        // 品牌
        String systemBrand = SystemUtil.getDeviceBrand();
        if (!StringUtil.isEmpty(systemBrand)) {
            phoneStateBean.setDevice_brand(systemBrand);
        }

        // 型号
        String systemModel = SystemUtil.getSystemModel();
        if (!StringUtil.isEmpty(systemModel)) {
            phoneStateBean.setDevice_model(systemModel);
        }

        // 操作系统版本号
        String systemVersion = SystemUtil.getSystemVersion();
        if (!StringUtil.isEmpty(systemVersion)) {
            phoneStateBean.setDevice_os(systemVersion);
        }

        // 设备唯一标识
        String imei = SystemUtil.getIMEI(this);
        if (!StringUtil.isEmpty(imei)) {
            phoneStateBean.setDevice_id(imei);
        }

        // 经纬度
        final GPSUtils gpsUtils = GPSUtils.getInstance(this);
        // Coordinates are written only when this callback fires. The listener is removed after the
        // first result or change, so it reports at most once, and a change stores nothing.
        gpsUtils.getLngAndLat(new GPSUtils.OnLocationResultListener() {
            @Override
            public void onLocationResult(Location location) {
                phoneStateBean.setLongitude(String.valueOf(location.getLongitude()));
                phoneStateBean.setLatitude(String.valueOf(location.getLatitude()));
                gpsUtils.removeListener();
            }

            @Override
            public void OnLocationChange(Location location) {
                gpsUtils.removeListener();
            }
        });
    }

    public String getPhoneStateBean() {
        String returnResult = null;
        if (phoneStateBean != null) {
            try {
                // Gson serializes the bean, getBytes() uses the platform default charset, and the
                // bytes are Base64-encoded. On an exception the result stays null, which
                // goLoginStart treats as a failed login.
                returnResult = Base64.encode(new Gson().toJson(phoneStateBean).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnResult;
    }

    /**
     * 初始化权限
     */
    private void initPermission() {
        // Runtime permission requests exist only from API 23; on older versions permissions are
        // granted at install, so the login continues directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 申请定位和手机状态权限
            AndPermission
                    .with(this)
                    .requestCode(100)
                    .permission(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE
                    )
                    .send();
        } else {
            goLoginStart();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // AndPermission matches the result to request code 100 and reports it to listener's
        // onSucceed or onFailed.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }
}
