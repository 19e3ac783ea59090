// Stand-in for Skeleton (com.ethanhua.skeleton, not served by the registry): only the members this app calls.
package com.ethanhua.skeleton;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 骨架屏入口：列表用 bind(RecyclerView)，普通 View 用 bind(View)。
 */
public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
