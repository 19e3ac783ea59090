/*
 * Supplies the base fragment for MVP screens. It inflates the shared fragment_base frame once,
 * places the subclass layout inside its fr_base_fr container, and returns that same cached tree
 * each time the view is created. Each onCreateView creates and attaches a new presenter, and
 * onDestroyView detaches it. The IBaseView calls are carried out through the host activity: the
 * loading dialog, toasts, prompt dialogs on the activity's FragmentManager, and the finish
 * variants.
 */
package com.landetro.fast.library.mvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.landetro.fast.library.R;
import com.landetro.fast.library.util.ACache;
import com.landetro.fast.library.widget.LoadingProgress;
import com.landetro.fast.library.widget.PromptDialog;

public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment implements IBaseView {
    /**
     * Cached across onDestroyView, so on re-creation initView runs again on views that still hold
     * their earlier state.
     */
    private View baseView;
    private LoadingProgress loadingProgress;//等待进度图对象
    protected P mPresenter;
    /**
     * Set in every onCreateView from ACache.get for the host activity.
     */
    protected ACache mCache;

    /**
     * 设置布局
     *
     * @return 布局id
     */
    public abstract int getContentViewLayoutID();

    /**
     * 初始化界面
     *
     * @param view inflate的View
     */
    public abstract void initView(View view);

    /**
     * 创建Presenter
     *
     * @return Presenter
     */
    public abstract P createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_base, container, false);
            // Passing true attaches the subclass layout into fr_base_fr inside the frame.
            inflater.inflate(getContentViewLayoutID(), baseView.findViewById(R.id.fr_base_fr), true);
        }
        // A new presenter is created even when the cached view is reused; the previous one was
        // detached in onDestroyView.
        mPresenter = createPresenter();
        onAttachView();
        mCache = ACache.get(getActivity());
        return baseView;
    }

    private void onAttachView() {
        if (mPresenter != null) mPresenter.attachView((V) this);
    }

    private void onDetachView() {
        if (mPresenter != null) mPresenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view passed here is baseView, the fragment_base root returned by onCreateView, not
        // the root of the subclass layout.
        initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches after super, so the presenter's weak reference is cleared each time the view is
        // destroyed.
        onDetachView();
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
        // Same as the activity version, but with a 3300 ms duration instead of 1200.
        return Skeleton.bind(rvLayout)
                .adapter(rvAdapter)
                .shimmer(false)  // 微光动画
                .angle(20)
                .frozen(false)
                .duration(3300)     // 时长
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
    protected ViewSkeletonScreen viewViewSkeletonScreenBind(View viewLayout, int layout) {
        return Skeleton.bind(viewLayout)
                .load(layout) // 子布局
                .shimmer(false)  // 微光动画
                .angle(20)
                .duration(1000)     // 时长
                .color(R.color.shimmer_color)    // 微光颜色
                .show();
    }

    //显示等待进度图
    private void showProgressDialog() {
        if (loadingProgress == null) {
            // Built with the host activity as its context.
            loadingProgress = new LoadingProgress(getActivity());
            loadingProgress.setSpinnerType(2);
        }
        // Skips showing while the host activity is finishing.
        if (!getActivity().isFinishing()) {
            loadingProgress.show();
        }
    }

    //关闭等待进度图
    private void closeProgressDialog() {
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
        showToast(getString(strId));
    }

    @Override
    public void showToast(String string) {
        // Toasts use the host activity as their context.
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToastLong(int strId) {
        showToastLong(getString(strId));
    }

    @Override
    public void showToastLong(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPromptDialogOne(String msg, View.OnClickListener onClickListener) {
        new PromptDialog()
                .setTitle(getString(R.string.promptMessage))
                .setMsg(msg)
                .setPositiveButton(getString(R.string.sure), onClickListener)
                .setIsCancelable(false)
                .show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void showPromptDialogOne(int strId, View.OnClickListener onClickListener) {
        showPromptDialogOne(getString(strId), onClickListener);
    }

    @Override
    public void showPromptDialogTwo(String msg, View.OnClickListener onClickListener) {
        new PromptDialog()
                .setTitle(getString(R.string.promptMessage))
                .setMsg(msg)
                .setNegativeButton(null, null)
                .setPositiveButton(getString(R.string.sure), onClickListener)
                .setIsCancelable(false)
                .show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void showPromptDialogTwo(int strId, View.OnClickListener onClickListener) {
        showPromptDialogTwo(getString(strId), onClickListener);
    }

    /**
     * 结束界面
     */
    @Override
    public void finish() {
        // A fragment has no finish of its own, so this ends the host activity and does nothing
        // while detached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 结束界面并返回onActivityResult
     */
    @Override
    public void finishForResult() {
        Activity activity = getActivity();
        if (activity != null) {
            // The result is set on the host activity before it finishes.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * 跳转Activity并关闭当前Activity
     */
    @Override
    public void finishToStart(Class cls) {
        Activity activity = getActivity();
        if (activity != null) {
            // The intent is built and started from the host activity, with the same CLEAR_TOP
            // behaviour as in BaseActivity.
            Intent intent = new Intent(activity, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
