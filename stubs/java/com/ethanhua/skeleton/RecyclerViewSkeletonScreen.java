// Stand-in for Skeleton (com.ethanhua.skeleton, not served by the registry): only the members this app calls.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表骨架屏：show() 把列表的适配器换成 count 个占位布局，hide() 装回真正的适配器。
 * 微光参数（shimmer/angle/duration/color）只接收，不保存也不做动画。
 */
public class RecyclerViewSkeletonScreen {

    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mActualAdapter;
    private final SkeletonAdapter mSkeletonAdapter;

    private RecyclerViewSkeletonScreen(Builder builder) {
        mRecyclerView = builder.mRecyclerView;
        mActualAdapter = builder.mActualAdapter;
        mSkeletonAdapter = new SkeletonAdapter(builder.mItemResID, builder.mItemCount);
    }

    void show() {
        mRecyclerView.setAdapter(mSkeletonAdapter);
    }

    /** 装回真正的适配器，可重复调用 */
    public void hide() {
        if (mRecyclerView.getAdapter() != mActualAdapter) {
            mRecyclerView.setAdapter(mActualAdapter);
        }
    }

    public static class Builder {
        private final RecyclerView mRecyclerView;
        private RecyclerView.Adapter mActualAdapter;
        private int mItemCount = 10;
        private int mItemResID;

        Builder(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        /** 真正的适配器，hide() 时装回 */
        public Builder adapter(RecyclerView.Adapter adapter) {
            mActualAdapter = adapter;
            return this;
        }

        /**
         * This flag is ignored. In the library, shimmer is on by default and each placeholder row
         * is wrapped in an animated shimmer layout.
         */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public Builder angle(int shimmerAngle) {
            return this;
        }

        public Builder frozen(boolean frozen) {
            return this;
        }

        public Builder duration(int shimmerDuration) {
            return this;
        }

        /** @param shimmerColor 颜色资源 id */
        public Builder color(int shimmerColor) {
            return this;
        }

        /** 占位条数 */
        public Builder count(int itemCount) {
            mItemCount = itemCount;
            return this;
        }

        /** 占位布局 */
        public Builder load(int skeletonLayoutResID) {
            mItemResID = skeletonLayoutResID;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int mLayoutResID;
        private final int mItemCount;

        SkeletonAdapter(int layoutResID, int itemCount) {
            mLayoutResID = layoutResID;
            mItemCount = itemCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResID, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return mItemCount;
        }
    }
}
