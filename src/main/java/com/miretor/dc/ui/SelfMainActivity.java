/*
 * Hosts a three-tab bottom screen built from the vest fragments in the activity_main_self layout,
 * switched inside main_fl by the main_rg radio buttons. initView and onNewIntent rebuild the
 * fragments and then open tab 0 through selectRadioGroup. Only tab 0 opens without login; the
 * other two require the stored "isLogin" flag. switchContent adds each fragment under its tag once
 * and then only hides and shows fragments, with mContentFragment holding the visible one. A second
 * back press within two seconds exits the app.
 */
package com.miretor.dc.ui;

import android.content.Intent;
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
import com.miretor.dc.ui.fragment.vest.VestHomeFragment;
import com.miretor.dc.ui.fragment.vest.VestMyFragment;
import com.miretor.dc.ui.fragment.vest.VestNoteFragment;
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

public class SelfMainActivity extends BaseActivity<IBaseView, BasePresenter<IBaseView>> implements IBaseView, View.OnClickListener {

    /**
     * Static, so all instances of this class share it; a timer clears it 2000 ms after the first
     * back press.
     */
    private static Boolean isExit = false;
    private List<BaseFragment> fragmentList;
    private RadioGroup mRadioGroup;
    private int currentIndex = 0; // 当前的tab index
    private Fragment mContentFragment; //当前显示的fragment
    private FragmentManager fm;

    private VestHomeFragment mVestHomeFragment;
    private VestNoteFragment mVestNoteFragment;
    private VestMyFragment mVestMyFragment;
    /**
     * The tag strings are only lookup keys: tags[1] holds a VestNoteFragment and tags[2] a
     * VestMyFragment. Their order must match fragmentList.
     */
    private String[] tags = new String[]{"HomeFragment", "ProductFragment", "MyFragment"};

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_main_self;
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
        // A tab never opened has no fragment under its tag, so its field becomes null.
        mVestHomeFragment = (VestHomeFragment) manage.findFragmentByTag(tags[0]);
        mVestNoteFragment = (VestNoteFragment) manage.findFragmentByTag(tags[1]);
        mVestMyFragment = (VestMyFragment) manage.findFragmentByTag(tags[2]);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only null fields are filled, so a fragment re-attached after a restore is kept when no
        // reference exists yet.
        if (mVestHomeFragment == null && fragment instanceof VestHomeFragment) {
            mVestHomeFragment = (VestHomeFragment) fragment;
        }
        if (mVestNoteFragment == null && fragment instanceof VestNoteFragment) {
            mVestNoteFragment = (VestNoteFragment) fragment;
        }
        if (mVestMyFragment == null && fragment instanceof VestMyFragment) {
            mVestMyFragment = (VestMyFragment) fragment;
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
        // reset drops earlier settings before init applies dark status-bar text and keyboard
        // handling.
        mImmersionBar.reset();
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old fragments are removed for fresh, unadded instances. switchContent adds the new
        // tab 0.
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
        initFragmentData();
        currentIndex = 0;
        selectRadioGroup(currentIndex);
    }

    private void initFragmentData() {
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        // The same list is cleared and reused on each onNewIntent.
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
        // commitNow removes the old fragments at once, so the new ones can be added under the same
        // tags without stacking over them.
        transaction.commitNow();
        // Null sends the next switchContent to its add branch.
        mContentFragment = null;

        mVestHomeFragment = new VestHomeFragment();
        fragmentList.add(mVestHomeFragment);
        mVestNoteFragment = new VestNoteFragment();
        fragmentList.add(mVestNoteFragment);
        mVestMyFragment = new VestMyFragment();
        fragmentList.add(mVestMyFragment);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the three buttons keeps currentIndex, so the current tab is selected
        // again.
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
        }
        selectRadioGroup(currentIndex);
    }

    public void selectRadioGroup(int currentIndex) {
        this.currentIndex = currentIndex;
        // The flag is read on every call, so a login done elsewhere counts on the next tap.
        boolean isLogin = SPUtil.getBoolean(this, "isLogin");
        Fragment to = fragmentList.get(this.currentIndex);
        if (this.currentIndex == 0) {
            switchContent(mContentFragment, to, this.currentIndex);
        } else if (isLogin) {
            switchContent(mContentFragment, to, this.currentIndex);
        } else {
            // Unlike the other branches, this one does not call switchContent: only currentIndex
            // and button 0 are reset, and mContentFragment and the visible fragment stay as they
            // were while LoginActivity opens.
            this.currentIndex = 0;
            ((RadioButton) mRadioGroup.getChildAt(this.currentIndex)).setChecked(true);
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * 添加或者显示碎片
     */
    public void switchContent(Fragment from, Fragment to, int currentIndex) {
        ((RadioButton) mRadioGroup.getChildAt(currentIndex)).setChecked(true);

        // On the first call, to is added and shown, and mContentFragment becomes to, so the block
        // below is skipped.
        if (from == null) {
            mContentFragment = to;
            fm.beginTransaction().add(R.id.main_fl, to, tags[currentIndex]).show(to).commit();
        }
        // Selecting the visible tab again only checks its button. Otherwise from is hidden, not
        // removed, and to is added under its tag on its first visit or simply shown after that.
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called and every key returns false; back only triggers
        // exitBy2Click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Example: presses at 0 s and 1.5 s exit the app; presses at 0 s and 2.5 s both show
            // the toast, because the flag was reset at 2 s.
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
        // The fragment list is released after super, then this activity's ImmersionBar is
        // destroyed.
        fragmentList = null;
        ImmersionBar.with(this).destroy();
    }
}
