/*
 * Login screen that shows two login pages in tabs and also collects device details. initView
 * builds the ViewPager and TabLayout, then asks for location and phone-state permissions. On
 * Android M and up, the grant result comes back through onRequestPermissionsResult into the
 * listener, which calls collectPhoneState; on older versions collection starts at once.
 * collectPhoneState fills phoneStateBean right away and adds coordinates later, when the GPS
 * callback arrives. getPhoneStateBean turns whatever has been gathered so far into a Base64 string
 * of its JSON.
 */
package com.miretor.dc.ui.activity.sample;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.miretor.dc.R;
import com.miretor.dc.bean.PhoneStateBean;
import com.miretor.dc.ui.adapter.tab.SampleTabAdapter;
import com.miretor.dc.ui.fragment.login.AccountLoginFragment;
import com.miretor.dc.ui.fragment.login.DynamicLoginFragment;
import com.miretor.dc.utils.GPSUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.mvp.BasePresenter;
import com.landetro.fast.library.mvp.IBaseView;
import com.landetro.fast.library.util.Base64;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面名称：登录页面
 * <p>
 * 页面功能：
 * 1.获取设备信息;
 * 2.登录;
 * 3.注册
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    // TabViewPager组件
    private SampleTabAdapter mTabAdapter;

    // 设备信息
    private PhoneStateBean phoneStateBean;

    /**
     * 权限监听回调类
     */
    private PermissionListener listener = new PermissionListener() {
        // Grant path: this is where device data collection starts on Android M and up.
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {

            // 权限申请成功回调
            collectPhoneState();
        }

        // Permissions marked never-ask-again can only be granted from system settings, so a dialog
        // offers to go there, using request code 100, the same code as the request in
        // initPermission. Otherwise only a toast is shown. collectPhoneState is not called on
        // either branch, so phoneStateBean stays unset.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {

            // 权限申请失败回调
            // 是否有不再允许的权限
            if (AndPermission.hasAlwaysDeniedPermission(LoginActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(LoginActivity.this, 100)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的必要权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            } else {
                Toast.makeText(LoginActivity.this, "请开启所需必要权限,不然无法正常使用此APP", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 获取设备信息
     */
    public void collectPhoneState() {
        phoneStateBean = new PhoneStateBean();

        // 获取设备厂商
        String deviceBrand = SystemUtil.getDeviceBrand();
        // A value is stored only when its source returns a non-empty string, so a missing brand,
        // model, version or IMEI leaves that bean field unset instead of holding an empty string.
        if (!StringUtil.isEmpty(deviceBrand)) {
            phoneStateBean.setDevice_brand(deviceBrand);
        }

        // 获取设备型号
        String systemModel = SystemUtil.getSystemModel();
        if (!StringUtil.isEmpty(systemModel)) {
            phoneStateBean.setDevice_model(systemModel);
        }

        // 获取设备系统版本号
        String systemVersion = SystemUtil.getSystemVersion();
        if (!StringUtil.isEmpty(systemVersion)) {
            phoneStateBean.setDevice_os(systemVersion);
        }

        // 获取设备IMEI
        String imei = SystemUtil.getIMEI(this);
        // Reading the IMEI needs READ_PHONE_STATE, one of the permissions requested in
        // initPermission.
        if (!StringUtil.isEmpty(imei)) {
            phoneStateBean.setDevice_id(imei);
        }

        // 获取经纬度是一个耗时操作，采用异步回调来获取经纬度
        final GPSUtils gpsUtils = GPSUtils.getInstance(this);
        // The location arrives later through a callback, so until then the bean has no
        // coordinates. The listener is removed after the first result, so only that one fix is
        // stored, and OnLocationChange updates are ignored.
        gpsUtils.getLngAndLat(new GPSUtils.OnLocationResultListener() {
            @Override
            public void onLocationResult(Location location) {
                // 经度
                phoneStateBean.setLongitude(String.valueOf(location.getLongitude()));
                // 纬度
                phoneStateBean.setLatitude(String.valueOf(location.getLatitude()));
                // 移除GPS监听
                gpsUtils.removeListener();
            }

            @Override
            public void OnLocationChange(Location location) {

            }
        });
    }

    /**
     * 获取设备信息字符串
     *
     * @return 设备信息字符串
     */
    public String getPhoneStateBean() {
        // Returns null until collectPhoneState has run. Gson leaves null fields out of the JSON by
        // default, so fields not yet set, such as coordinates before the GPS callback, are simply
        // absent. The JSON is turned into bytes with the platform default charset before Base64
        // encoding, and any exception is printed and yields null.
        if (phoneStateBean == null) {
            return null;
        }
        try {
            String jsonString = new Gson().toJson(phoneStateBean);
            return Base64.encode(jsonString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, this);
        setTitle("登录");

        // Both texts get this activity as their listener, but onClick only acts on the register
        // text.
        findViewById(R.id.act_login_register_tv).setOnClickListener(this);
        findViewById(R.id.act_login_forget_tv).setOnClickListener(this);

        ViewPager viewPager = findViewById(R.id.act_login_vp);
        initViewPager(viewPager);

        TabLayout tabLayout = findViewById(R.id.act_login_tl);
        initTableLayout(tabLayout);

        // Must run after initViewPager, because it fills mTabAdapter, which is created there.
        updateTabViewPager(viewPager, tabLayout);

        // 初始化权限申请组件，申请设备权限并采集设备信息
        initPermission();
    }

    /**
     * 初始化ViewPager适配器
     *
     * @param viewPager ViewPager对象
     */
    private void initViewPager(ViewPager viewPager) {
        mTabAdapter = new SampleTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mTabAdapter);
    }

    /**
     * 初始化TableLayout组件
     *
     * @param tabLayout TableLayout对象
     */
    @SuppressLint("WrongConstant")
    private void initTableLayout(TabLayout tabLayout) {
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
    }

    /**
     * 更新TabViewPager
     *
     * @param viewPager ViewPager对象
     * @param tabLayout TableLayout对象
     */
    private void updateTabViewPager(ViewPager viewPager, TabLayout tabLayout) {
        // 将ViewPager与Tab进行绑定
        tabLayout.setupWithViewPager(viewPager);

        // 登录方式Fragment数据
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Order matters: index 0 is the dynamic login page and index 1 the account login page. It
        // must line up with the titles in pageTitles.
        fragmentList.add(new DynamicLoginFragment());
        fragmentList.add(new AccountLoginFragment());

        // 登录方式Fragment标题
        Resources resources = getResources();
        String[] pageTitles = {resources.getString(R.string.act_login_2),
                resources.getString(R.string.act_login_3)};

        // 根据页面数，添加标题
        for (String title : pageTitles) {
            // Tabs are added by hand after setupWithViewPager, and the adapter receives the same
            // pageTitles array, so tab text and page titles come from one source.
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        mTabAdapter.update(fragmentList, pageTitles);
    }

    /**
     * 初始化权限申请
     */
    private void initPermission() {
        // 申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 100 ties this request to the result that onRequestPermissionsResult
            // hands on to listener.
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE)
                    .send();
        } else {
            // Before Android M, permissions are granted at install time, so device data is
            // collected immediately.
            collectPhoneState();
        }
    }

    /**
     * AndPermission matches the result to the request and calls listener.onSucceed or
     * listener.onFailed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 权限申请回调
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 注册Text
            case R.id.act_login_register_tv:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        // Returns no presenter; none of this activity's code calls one.
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_login;
    }
}
