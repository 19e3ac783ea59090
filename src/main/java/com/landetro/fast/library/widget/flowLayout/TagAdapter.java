/*
 * Holds the tag data and a set of positions to start out selected, and tells the TagFlowLayout
 * bound to it when either changes. The layout registers itself through the package-private
 * listener and rebuilds all tags on every notifyDataChanged.
 */
package com.landetro.fast.library.widget.flowLayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout的适配器
 * <p>
 * getView builds each tag. onSelected/unSelected are hooks that do nothing here; subclasses
 * restyle the tag in them.
 */
public abstract class TagAdapter<T> {
    private final List<T> tagDatas;
    /**
     * LinkedHashSet drops duplicate positions and keeps the order given, which is the order the
     * layout applies them in.
     */
    private final Set<Integer> preSelected = new LinkedHashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        // The list is kept by reference, so later edits to it show after notifyDataChanged.
        this.tagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        // The array is copied into a new list; a null array gives a count of 0.
        this.tagDatas = datas == null ? null : new ArrayList<>(Arrays.asList(datas));
    }

    /**
     * 数据或选中项变化时通知TagFlowLayout
     */
    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    /**
     * 设置选中的位置,已绑定的TagFlowLayout会重新显示
     */
    public void setSelectedList(int... positions) {
        // Replaces the earlier selection rather than adding to it; calling with no arguments
        // clears it.
        preSelected.clear();
        if (positions != null) {
            for (int position : positions) {
                preSelected.add(position);
            }
        }
        notifyDataChanged();
    }

    Set<Integer> getPreSelectedList() {
        // Returned without a copy, so the layout reads the live set.
        return preSelected;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    /**
     * 通知数据变化
     */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 选中时调用
     */
    public void onSelected(int position, View view) {
    }

    /**
     * 取消选中时调用
     */
    public void unSelected(int position, View view) {
    }
}
