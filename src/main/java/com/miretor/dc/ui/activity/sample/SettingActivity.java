/*
 * Settings screen with three list rows (change password, clear cache, version upgrade) and a
 * logout button. initView builds the list with a default version remark, then asks the presenter
 * for version info. versionUpdate is the view callback that receives that info: it stores the bean
 * and, for a version above 1.0, rebuilds the rows with a new-version remark. Row taps are
 * dispatched by position. Logout asks for confirmation, blanks the stored login values, then opens
 * one of two main screens chosen by MyApplication.isVest and finishes.
 */
package com.miretor.dc.ui.activity.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;
import com.miretor.dc.bean.VersionUpdataBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.mvp.presenter.activity.sample.SettingPresenter;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.SelfMainActivity;
import com.miretor.dc.ui.activity.sample.inter.ISettingView;
import com.miretor.dc.ui.adapter.recycle.SampleTextListAdapter;
import com.miretor.dc.ui.widget.PromptDialog;
import com.miretor.dc.utils.VersionUpdateUtil;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.util.ACache;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.landetro.fast.library.widget.LoadingProgress;

import java.util.ArrayList;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity<ISettingView, SettingPresenter> implements ISettingView, View.OnClickListener {

    /**
     * Created in initRecyclerView, which must run before updateRecycleView because that method
     * hands every new row list to this adapter.
     */
    private SampleTextListAdapter mAdapter;
    /**
     * Stays null until versionUpdate receives a non-null bean, so until then a tap on the upgrade
     * row does nothing.
     */
    private VersionUpdataBean data;

    @Override
    public SettingPresenter createPresenter() {
        return ObjectFactory.create(SettingPresenter.class);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, this);
        setTitle("设置");

        RecyclerView settingRcy = findViewById(R.id.act_setting_rcy);
        initRecyclerView(settingRcy);

        findViewById(R.id.act_setting_exit_login_bt).setOnClickListener(this);

        initData();
    }

    private void initData() {
        // The answer is expected through versionUpdate; the list is already drawn with its default
        // rows before then.
        mPresenter.getVersionUpdateInfo();
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        int dividerColor = getResources().getColor(R.color.gray_bg);
        RecyclerViewConfigUtil.setRecyclerViewConfig(this, recyclerView, new LinearLayoutManager(this)
                , 0, 1, dividerColor);
        mAdapter = new SampleTextListAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // Initial rows use a fixed remark and no update flag, so the screen has content while the
        // version request is pending.
        updateRecycleView("当前版本v1.0", false);

        mAdapter.setOnItemClickListener(new RecycleItemCheckInterface.OnItemCheckListener() {
            @Override
            public void onItemClick(int position) {
                // Positions follow the row order built in updateRecycleView (0 password, 1 cache,
                // 2 upgrade); reordering rows there must be mirrored here.
                switch (position) {
                    case 0:
                        startActivity(new Intent(SettingActivity.this, ModifyPasswordActivity.class));
                        break;
                    case 1:
                        startCacheClear();
                        break;
                    case 2:
                        if (data != null) {
                            VersionUpdateUtil.versionUpdateAuxiliary(SettingActivity.this, data);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows a spinner, then after 1500 ms clears ACache and shows a success message.
     */
    private void startCacheClear() {
        LoadingProgress loading = new LoadingProgress(this);
        loading.setSpinnerType(2);
        loading.setMessage("清理中...");
        loading.show();
        // A no-argument Handler binds to the calling thread's looper, here the UI thread, so the
        // delayed runnable may update the loading dialog.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ACache.get(SettingActivity.this).clear();
                loading.showSuccessImage("清理成功");
            }
        }, 1500);
    }

    private void updateRecycleView(String remark, boolean isUpdata) {
        // Each call builds the whole three-row list and replaces the adapter's content, so a
        // version refresh redraws every row rather than patching one.
        ArrayList<SampleKeyValueBean> data = new ArrayList<>();
        data.clear();
        data.add(new SampleKeyValueBean("修改密码", "", true));
        data.add(new SampleKeyValueBean("清除缓存", "", true));
        data.add(new SampleKeyValueBean("版本升级", remark, false, isUpdata));
        mAdapter.update(data);
    }

    @Override
    public void versionUpdate(VersionUpdataBean data) {
        if (data != null) {
            this.data = data;
            // The bean is kept even when it is not newer. For example, version 1.2 redraws the
            // upgrade row as "发现新版本" with the flag true, while 1.0 leaves the initial row.
            if (data.getVersion() > 1.0) {
                updateRecycleView("发现新版本", true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_setting_exit_login_bt:
                // Only confirm acts; cancel leaves all stored values and the screen unchanged.
                PromptDialog promptDialog = new PromptDialog(SettingActivity.this, new PromptDialog.PromptDialogListener() {
                    @Override
                    public void confirm() {
                        SPUtil.put(SettingActivity.this, "isLogin", false);
                        SPUtil.put(SettingActivity.this, "salt", "");
                        SPUtil.put(SettingActivity.this, "userName", "");
                        SPUtil.put(SettingActivity.this, "passWord", "");
                        SPUtil.put(SettingActivity.this, "uid", "");

                        // Same flag that WelcomeActivity sets from its channel check, so logout
                        // returns to the same kind of main screen the app started with.
                        if (MyApplication.isVest) {
                            startActivity(new Intent(SettingActivity.this, SelfMainActivity.class));
                        } else {
                            startActivity(new Intent(SettingActivity.this, MainActivity.class));
                        }

                        // Finishing removes this screen from the back stack, so Back from the main
                        // screen cannot reopen settings after logout.
                        finish();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                // Arguments are the title, the message and the two button labels.
                promptDialog.update("退出", "你确认退出此当前账号么？", "取消", "确定");
                promptDialog.show();
                break;
        }
    }
}
