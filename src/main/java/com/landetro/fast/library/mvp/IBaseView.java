package com.landetro.fast.library.mvp;

import android.view.View;

/**
 * 基础视图组件
 */
public interface IBaseView {
    /**
     * 显示弹窗
     */
    void showLoading();

    /**
     * 关闭弹窗
     */
    void dismissLoading();

    /**
     * toast
     *
     * @param resId 文字资源id
     */
    void showToast(int resId);

    /**
     * toast
     *
     * @param string 文字
     */
    void showToast(String string);

    /**
     * toast
     *
     * @param stringId 文字资源id
     */
    void showToastLong(int stringId);

    /**
     * toast
     *
     * @param string 文字
     */
    void showToastLong(String string);

    /**
     * 提示弹窗（一个按钮）
     *
     * @param msg             显示内容
     * @param onClickListener 结束监听
     */
    void showPromptDialogOne(String msg, View.OnClickListener onClickListener);

    /**
     * 提示弹窗（一个按钮）
     *
     * @param strId           字符Id
     * @param onClickListener 结束监听
     */
    void showPromptDialogOne(int strId, View.OnClickListener onClickListener);

    /**
     * 提示弹窗（两个按钮）
     *
     * @param msg             显示内容
     * @param onClickListener 结束监听
     */
    void showPromptDialogTwo(String msg, View.OnClickListener onClickListener);

    /**
     * 提示弹窗（两个按钮）
     *
     * @param strId           字符Id
     * @param onClickListener 结束监听
     */
    void showPromptDialogTwo(int strId, View.OnClickListener onClickListener);

    /**
     * 结束界面
     */
    void finish();

    /**
     * 结束界面并返回onActivityResult
     */
    void finishForResult();

    /**
     * 跳转Activity并关闭当前Activity
     */
    void finishToStart(Class cls);
}
