/*
 * A RecyclerView that shows a separate empty view when it has no adapter or its adapter reports
 * zero items, and sets it GONE otherwise. One observer follows the current adapter: setAdapter
 * moves it from the old adapter to the new one, and changes, insertions and removals rerun the
 * check. The empty view is only toggled, never added here, so it must already sit in the view
 * hierarchy.
 */
package com.landetro.fast.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 没有数据时显示空布局的RecyclerView
 * <p>
 * The skeleton screens swap a placeholder adapter in and the real one back, so the observer
 * follows every setAdapter and the empty view is re-checked each time.
 */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Item-range-changed and moved events are not overridden, since neither changes the item
     * count.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public EmptyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregistering first stops a replaced adapter from driving this view's empty state.
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs for a null adapter as well, so clearing the adapter shows the empty view.
        checkIfEmpty();
    }

    /**
     * 设置空布局
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        if (emptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }
}
