/*
 * Supplies the base activity for MVP screens. onCreate sets the subclass layout, styles the status
 * bar, creates the presenter and attaches this activity to it as the view, and only then calls
 * initView, so subclass setup can already use both the views and mPresenter. Loading, toast,
 * prompt-dialog and finish requests from IBaseView go to a lazily built LoadingProgress, to Toast,
 * to PromptDialog and to the activity's own finish. A connectivity receiver registered on the
 * first resume and the presenter binding are both released in onDestroy, and the loading dialog is
 * closed whenever back is pressed or finish runs.
 */
package com.landetro.fast.library.mvp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.gyf.barlibrary.ImmersionBar;
import com.landetro.fast.library.R;
import com.landetro.fast.library.util.NetWorkStateReceiver;
import com.landetro.fast.library.util.SystemUtil;
import com.landetro.fast.library.widget.LoadingProgress;
import com.landetro.fast.library.widget.PromptDialog;

/**
 * V is the view type the presenter works with, and P is bound to BasePresenter<V>, so attachView
 * receives this activity cast to V.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity implements IBaseView {
    /**
     * Built on the first showLoading and reused for every later show and dismiss.
     */
    private LoadingProgress loadingProgress;//等待进度图对象
    protected ImmersionBar mImmersionBar;//沉浸式状态栏
    /**
     * Holds whatever createPresenter returned, which may be null; attach and detach both skip a
     * null presenter.
     */
    protected P mPresenter;
    /**
     * Package-private, and null until the first onResume.
     */
    NetWorkStateReceiver netWorkStateReceiver;


    /**
     * 设置布局
     *
     * @return 布局id
     */
    public abstract int getContentViewLayoutID();

    /**
     * 初始化界面
     */
    public abstract void initView();

    /**
     * 创建Presenter
     *
     * @return Presenter
     */
    public abstract P createPresenter();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so the subclass can find its views there, and the
        // presenter is created and attached before initView so the subclass may call it during
        // setup.
        setContentView(getContentViewLayoutID());
        initImmersionBar();
        mPresenter = createPresenter();
        onAttachView();
        initView();
    }

    private void onAttachView() {
        // The cast to V is unchecked, so the subclass should itself implement V for the
        // presenter's getView() to return a usable view.
        if (mPresenter != null) mPresenter.attachView((V) this);
    }

    private void onDetachView() {
        if (mPresenter != null) mPresenter.detachView();
    }

    @Override
    public void onBackPressed() {
        // The loading dialog is dismissed before super runs, so pressing back also closes any
        // spinner still on screen.
        closeProgressDialog();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        closeProgressDialog();
        super.finish();
    }

    /**
     * 初始化沉浸式
     */
    @SuppressLint("ResourceType")
    protected void initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        // These settings are gathered on the builder and only take effect when init() runs as the
        // last step.
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.white);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    /**
     * 沉浸式重置
     *
     * @param fontColor 状态栏颜色
     */
    protected void immersionBarReset(int fontColor) {
        // This relies on mImmersionBar from initImmersionBar, which onCreate always runs first.
        // reset() drops earlier settings, and then the same settings are applied again with
        // fontColor as the status bar colour, while the font stays dark.
        mImmersionBar.reset();
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(fontColor);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    /**
     * 设置标题返回按钮
     *
     * @param isShow 是否显示
     */
    protected void setTitleLeftBack(boolean isShow, Context context) {
        // The layout must contain title_left_iv. When isShow is false no listener is set and the
        // view itself is left unchanged. The context is cast to Activity on each click, so callers
        // must pass an Activity.
        ImageView ivHead = findViewById(R.id.title_left_iv);
        if (isShow) {
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //处理点击事件
                    SystemUtil.isGoneKeyBoard((Activity) context);
                    ((Activity) context).finish();
                }
            });
        }
    }

    /**
     * 加载骨骼屏
     *
     * @param rvLayout  布局（RecyclerView布局）
     * @param rvAdapter 适配器（RecyclerView上默认适配器）
     * @param layout    加载layoutId (子布局)
     * @return 骨骼屏对象
     */
    protected RecyclerViewSkeletonScreen RecyclerViewSkeletonScreenBind(RecyclerView rvLayout, RecyclerView.Adapter rvAdapter, int layout, int recyclerCount) {
        // Replaces rvAdapter with recyclerCount placeholder rows of the given layout. The caller
        // keeps the returned screen to hide it later.
        return Skeleton.bind(rvLayout)
                .adapter(rvAdapter)
                .shimmer(false)  // 微光动画
                .angle(20)
                .frozen(false)
                .duration(1200)     // 时长
                .color(R.color.shimmer_color)    // 微光颜色
                .count(recyclerCount)
                .load(layout) // 子布局
                .show();
    }

    /**
     * 加载骨骼屏
     *
     * @param viewLayout 布局（view类）
     * @param layout     加载layoutId (子布局)
     * @return 骨骼屏对象
     */
    protected ViewSkeletonScreen ViewSkeletonScreenBind(View viewLayout, int layout) {
        // Covers a single view with the given placeholder layout instead of a list.
        return Skeleton.bind(viewLayout)
                .load(layout) // 子布局
                .shimmer(false)  // 微光动画
                .angle(20)
                .duration(1000)     // 时长
                .color(R.color.shimmer_color)    // 微光颜色
                .show();
    }

    /**
     * 设置标题中间文字
     *
     * @param title 标题
     */
    protected void setTitle(String title) {
        // Takes a String, so a call with a String argument resolves to this overload and not to
        // Activity.setTitle(CharSequence). The text goes into title_mid_tv, which the layout must
        // contain.
        TextView tvHead = findViewById(R.id.title_mid_tv);
        tvHead.setText(title);
    }


    //显示等待进度图
    private void showProgressDialog() {
        // Created only once; spinner type 2 is set a single time at creation.
        if (loadingProgress == null) {
            loadingProgress = new LoadingProgress(this);
            loadingProgress.setSpinnerType(2);
        }
        // Nothing is shown once the activity is finishing, but the instance is still kept for
        // reuse.
        if (!this.isFinishing()) {
            loadingProgress.show();
        }
    }

    //关闭等待进度图
    private void closeProgressDialog() {
        // Does nothing if no dialog was ever built or it is already hidden, so it can be called
        // any number of times.
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void dismissLoading() {
        closeProgressDialog();
    }

    @Override
    public void showToast(int strId) {
        // Resolves the resource to text first, so both overloads share one toast path.
        showToast(getString(strId));
    }

    @Override
    public void showToast(String string) {
        // Uses the application context, not this activity.
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToastLong(int strId) {
        showToastLong(getString(strId));
    }

    @Override
    public void showToastLong(String string) {
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPromptDialogOne(String msg, View.OnClickListener onClickListener) {
        // Shown on the activity's support FragmentManager with an empty tag.
        new PromptDialog()
                .setTitle(getString(R.string.promptMessage))
                .setMsg(msg)
                .setPositiveButton(getString(R.string.sure), onClickListener)
                .setIsCancelable(false)
                .show(getSupportFragmentManager(), "");
    }

    @Override
    public void showPromptDialogOne(int strId, View.OnClickListener onClickListener) {
        showPromptDialogOne(getString(strId), onClickListener);
    }

    @Override
    public void showPromptDialogTwo(String msg, View.OnClickListener onClickListener) {
        // Differs from showPromptDialogOne only by the extra setNegativeButton(null, null) call.
        new PromptDialog()
                .setTitle(getString(R.string.promptMessage))
                .setMsg(msg)
                .setNegativeButton(null, null)
                .setPositiveButton(getString(R.string.sure), onClickListener)
                .setIsCancelable(false)
                .show(getSupportFragmentManager(), "");
    }

    @Override
    public void showPromptDialogTwo(int strId, View.OnClickListener onClickListener) {
        showPromptDialogTwo(getString(strId), onClickListener);
    }

    /**
     * 结束界面并返回onActivityResult
     */
    @Override
    public void finishForResult() {
        // The result is set before finish, so the calling activity's onActivityResult receives
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 跳转Activity并关闭当前Activity
     */
    @Override
    public void finishToStart(Class cls) {
        Intent intent = new Intent(this, cls);
        // With CLEAR_TOP, an existing cls instance in the task has the activities above it
        // cleared, and this activity then finishes too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        // The receiver is created and registered on the first resume only, and unregistered once,
        // in onDestroy.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netWorkStateReceiver, filter);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // the receiver is only created in onResume, which may never have run
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
        }
        // The presenter is detached before super.onDestroy, and after the receiver has been
        // removed.
        onDetachView();
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }
}
