// Stand-in for Skeleton (com.ethanhua.skeleton, not served by the registry): only the members this app calls.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * View 骨架屏：show() 在父布局的同一位置用占位布局替换目标 View，hide() 把目标 View 放回去。
 * 占位布局沿用目标的 id，所以骨架还在时再次 findViewById 绑定到的是占位布局，会接手原来的目标。
 * 微光参数（shimmer/angle/duration/color）只接收，不保存也不做动画。
 */
public class ViewSkeletonScreen {

    /** 正在显示的占位布局 → 被它替换的目标 View */
    private static final Map<View, View> sShowing = new WeakHashMap<>();

    private View mTarget;
    private final int mLayoutResID;
    private View mPlaceholder;

    private ViewSkeletonScreen(Builder builder) {
        mTarget = builder.mView;
        mLayoutResID = builder.mSkeletonLayoutResID;
    }

    void show() {
        if (mTarget == null || mPlaceholder != null) {
            return;
        }
        View replaced = sShowing.get(mTarget);
        if (replaced != null) {
            // 绑定到的是还在显示的占位布局
            mPlaceholder = mTarget;
            mTarget = replaced;
            return;
        }
        if (!(mTarget.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) mTarget.getParent();
        int index = parent.indexOfChild(mTarget);
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        mPlaceholder = LayoutInflater.from(mTarget.getContext()).inflate(mLayoutResID, parent, false);
        mPlaceholder.setId(mTarget.getId());
        parent.removeView(mTarget);
        parent.addView(mPlaceholder, index, params);
        sShowing.put(mPlaceholder, mTarget);
    }

    /** 放回目标 View，可重复调用 */
    public void hide() {
        if (mPlaceholder == null) {
            return;
        }
        sShowing.remove(mPlaceholder);
        if (mPlaceholder.getParent() instanceof ViewGroup && mTarget.getParent() == null) {
            ViewGroup parent = (ViewGroup) mPlaceholder.getParent();
            int index = parent.indexOfChild(mPlaceholder);
            parent.removeView(mPlaceholder);
            parent.addView(mTarget, index, mTarget.getLayoutParams());
        }
        mPlaceholder = null;
    }

    public static class Builder {
        private final View mView;
        private int mSkeletonLayoutResID;

        Builder(View view) {
            mView = view;
        }

        /** 占位布局 */
        public Builder load(int skeletonLayoutResID) {
            mSkeletonLayoutResID = skeletonLayoutResID;
            return this;
        }

        /**
         * This flag is ignored. In the library, turning shimmer on wraps the placeholder in an
         * animated shimmer layout.
         */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public Builder angle(int shimmerAngle) {
            return this;
        }

        public Builder duration(int shimmerDuration) {
            return this;
        }

        /** @param shimmerColor 颜色资源 id */
        public Builder color(int shimmerColor) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
