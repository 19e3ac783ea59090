/*
 * Hosts the app's four bottom tabs, each a fragment shown in the main_fl container and picked
 * through the main_rg radio buttons. initView and onNewIntent rebuild the fragments with
 * initFragmentData and then open tab 0 through selectRadioGroup. selectRadioGroup lets tabs 0 and
 * 1 through, but sends tabs 2 and 3 to LoginActivity unless the stored "isLogin" flag is true.
 * switchContent adds each fragment under its tag the first time it is shown and afterwards only
 * hides and shows fragments, with mContentFragment tracking the visible one. The back key exits
 * the app only on a second press within two seconds.
 */
package com.miretor.dc.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.barlibrary.ImmersionBar;
import com.miretor.dc.R;
import com.miretor.dc.ui.activity.sample.LoginActivity;
import com.miretor.dc.ui.fragment.home.AuthenticationFragment;
import com.miretor.dc.ui.fragment.home.HomeFragment;
import com.miretor.dc.ui.fragment.home.MyFragment;
import com.miretor.dc.ui.fragment.home.ProductFragment;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.mvp.BaseFragment;
import com.landetro.fast.library.mvp.BasePresenter;
import com.landetro.fast.library.mvp.IBaseView;
import com.landetro.fast.library.util.ActivityManager;
import com.landetro.fast.library.util.SPUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity<IBaseView, BasePresenter<IBaseView>> implements IBaseView, View.OnClickListener {

    /**
     * Static, so every instance of this activity shares it; the first back press sets it and a
     * timer clears it 2000 ms later.
     */
    private static Boolean isExit = false;
    private List<BaseFragment> fragmentList;
    private RadioGroup mRadioGroup;
    private int currentIndex = 0; // 当前的tab index
    private Fragment mContentFragment; //当前显示的fragment
    private FragmentManager fm;

    private HomeFragment homeFragment;
    private ProductFragment productFragment;
    private AuthenticationFragment authenticationFragment;
    private MyFragment myFragment;
    /**
     * One tag per tab index. initFragmentData, switchContent and onSaveInstanceState all find
     * fragments by these strings, so their order must match fragmentList.
     */
    private String[] tags = new String[]{"HomeFragment", "ProductFragment", "AuthenticationFragment", "MyFragment"};

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //按tag取回已添加的Fragment
        FragmentManager manage = getSupportFragmentManager();
        // A tab that was never opened has no fragment under its tag, so its field becomes null
        // here.
        homeFragment = (HomeFragment) manage.findFragmentByTag(tags[0]);
        productFragment = (ProductFragment) manage.findFragmentByTag(tags[1]);
        authenticationFragment = (AuthenticationFragment) manage.findFragmentByTag(tags[2]);
        myFragment = (MyFragment) manage.findFragmentByTag(tags[3]);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Each field is filled only while it is still null, for example by a fragment re-attached
        // after a state restore; an existing reference is never replaced.
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        }
        if (productFragment == null && fragment instanceof ProductFragment) {
            productFragment = (ProductFragment) fragment;
        }
        if (authenticationFragment == null && fragment instanceof AuthenticationFragment) {
            authenticationFragment = (AuthenticationFragment) fragment;
        }
        if (myFragment == null && fragment instanceof MyFragment) {
            myFragment = (MyFragment) fragment;
        }
        super.onAttachFragment(fragment);
    }

    /**
     * ============================== 极光推送通知 ===================================
     */
    private void initJPush() {
        Set<String> tagSet = new HashSet<>();
    }

    private void resetImmersionBar() {
        // reset drops earlier settings, so repeated calls start from the same state before init
        // applies dark status-bar text and keyboard handling.
        mImmersionBar.reset();
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Removes the old fragments and builds fresh instances, so switchContent adds the new
        // tab 0 under its tag.
        initFragmentData();
        currentIndex = 0;
        selectRadioGroup(currentIndex);
    }

    @Override
    public void initView() {
        initJPush();
        resetImmersionBar();
        mRadioGroup = findViewById(R.id.main_rg);
        findViewById(R.id.main_rb_1).setOnClickListener(this);
        findViewById(R.id.main_rb_2).setOnClickListener(this);
        findViewById(R.id.main_rb_3).setOnClickListener(this);
        findViewById(R.id.main_rb_4).setOnClickListener(this);
        initFragmentData();
        currentIndex = 0;
        selectRadioGroup(currentIndex);
    }

    /**
     * List order sets the tab index, from 0 to 3. Old entries and fragments are cleared first. The
     * fragments are only created here; switchContent adds each one the first time its tab is shown.
     */
    private void initFragmentData() {
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        // The list is cleared rather than replaced, so each onNewIntent reuses the same list.
        fragmentList.clear();
        fm = getSupportFragmentManager();
        // 系统恢复的或上一次建的碎片先移除，新建的才不会叠在它们上面
        FragmentTransaction transaction = fm.beginTransaction();
        for (String tag : tags) {
            Fragment old = fm.findFragmentByTag(tag);
            if (old != null) {
                transaction.remove(old);
            }
        }
        // commitNow removes the old fragments synchronously, so they are gone before switchContent
        // adds new ones under the same tags.
        transaction.commitNow();
        // Null makes the next switchContent take its add branch for the new tab 0.
        mContentFragment = null;

        homeFragment = new HomeFragment();
        fragmentList.add(homeFragment);
        productFragment = new ProductFragment();
        fragmentList.add(productFragment);
        authenticationFragment = new AuthenticationFragment();
        fragmentList.add(authenticationFragment);
        myFragment = new MyFragment();
        fragmentList.add(myFragment);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the four tab buttons leaves currentIndex unchanged, so the current tab
        // is selected again.
        switch (v.getId()) {
            case R.id.main_rb_1:
                currentIndex = 0;
                break;
            case R.id.main_rb_2:
                currentIndex = 1;
                break;
            case R.id.main_rb_3:
                currentIndex = 2;
                break;
            case R.id.main_rb_4:
                currentIndex = 3;
                break;
        }
        selectRadioGroup(currentIndex);
    }

    public void selectRadioGroup(int currentIndex) {
        this.currentIndex = currentIndex;
        // The flag is read on every call, so a login completed elsewhere takes effect on the next
        // tab tap.
        boolean isLogin = SPUtil.getBoolean(this, "isLogin");
        Fragment to = fragmentList.get(this.currentIndex);
        if (this.currentIndex == 0 || this.currentIndex == 1) {
            switchContent(mContentFragment, to, this.currentIndex);
        } else if (isLogin) {
            switchContent(mContentFragment, to, this.currentIndex);
        } else {
            // Example: while logged out, tapping tab 3 recurses with 0, which shows the home
            // fragment and checks button 0; LoginActivity then opens on top.
            selectRadioGroup(0);
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * 添加或者显示碎片
     */
    public void switchContent(Fragment from, Fragment to, int currentIndex) {
        ((RadioButton) mRadioGroup.getChildAt(currentIndex)).setChecked(true);

        // getChildAt above relies on the radio buttons being the group's children in tab order. On
        // the first call after initFragmentData, to is added and shown; mContentFragment then
        // equals to, so the block below does nothing.
        if (from == null) {
            mContentFragment = to;
            fm.beginTransaction().add(R.id.main_fl, to, tags[currentIndex]).show(to).commit();
        }
        // Selecting the visible tab again skips this block and only checks its button. Otherwise
        // the old fragment is hidden, not removed, so each tab keeps its state; the target is
        // added under its tag on its first visit and only shown after that.
        if (mContentFragment != to) {
            mContentFragment = to;
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.main_fl, to, tags[currentIndex]).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    private void initPermission() {
        // Runtime permission requests apply from API 23. Request code 100 is also the code the
        // settings dialog in listener uses.
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission.with(this).requestCode(100).permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).send();
        }
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // A permanently denied permission can only be granted in system settings, so a dialog
            // offers to open them. Otherwise a toast asks the user to allow the permissions.
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(MainActivity.this, 100).setTitle("权限申请失败").setMessage("我们需要的必要权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！").setPositiveButton("好，去设置").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            } else {
                Toast.makeText(MainActivity.this, "请开启所需必要权限,不然无法正常使用此APP", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * After super, AndPermission matches the results and calls listener's onSucceed or onFailed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super 把 Fragment 发起的申请结果交回给那个 Fragment（如 MyFragment 拨打电话）
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 是否有不允许的权限
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called and false is returned for every key, so here only
        // exitBy2Click reacts to back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // The reset runs on the Timer's own thread. Example: presses at 0 s and 1.5 s exit the
            // app; presses at 0 s and 2.5 s each show the toast.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            ActivityManager.getActivityManager().exitSystem();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list reference is dropped after super, and then the ImmersionBar instance tied to
        // this activity is destroyed.
        fragmentList = null;
        ImmersionBar.with(this).destroy();
    }
}
