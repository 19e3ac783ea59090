/*
 * Builds one clickable wrapper per adapter tag and tracks which positions are selected, within a
 * limit on how many. setAdapter and every adapter notification rebuild all tags from the adapter's
 * preset positions, so selections made by tapping are dropped on each rebuild. A tap goes through
 * doSelect, which adds, removes or moves the selection, and then passes the inner tag view to the
 * click listener. setChildChecked updates the selected set, the wrapper's selected state and the
 * adapter hooks together.
 */
package com.landetro.fast.library.widget.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 标签流式布局,支持单选/多选
 * <p>
 * maxSelectCount: 0 turns selection off, 1 is single choice (picking another tag moves the
 * selection), n &gt; 1 allows up to n tags, and a negative value has no limit.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter tagAdapter;
    /**
     * -1 by default, so selection is unlimited until setMaxSelectCount is called.
     */
    private int maxSelectCount = -1;
    /**
     * 每个标签外围的间距(dp)
     */
    private int childViewPadding;
    /**
     * Child indices equal adapter positions because changeAdapter adds exactly one wrapper per
     * item, in order; this set relies on that.
     */
    private final Set<Integer> selectedViews = new LinkedHashSet<>();
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * 设置最多选中几个,0为不可选,1为单选
     * <p>
     * If more tags are selected than the new limit allows, every selection is cleared.
     */
    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
        // A negative limit never clears; the set is copied before iterating because
        // setChildChecked removes from it.
        if (count >= 0 && selectedViews.size() > count) {
            for (Integer position : new LinkedHashSet<>(selectedViews)) {
                setChildChecked(position, false);
            }
        }
    }

    /**
     * 设置标签之间的间距(dp),在setAdapter之前调用
     */
    public void setChildViewPadding(int padding) {
        this.childViewPadding = padding;
        // Applies to wrappers already present, and the stored value is used for wrappers built
        // later.
        int px = dp2px(padding);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPadding(px, px, px, px);
        }
    }

    /**
     * 设置适配器,会移除原有的标签
     */
    public void setAdapter(TagAdapter adapter) {
        // Detaching the old adapter stops its notifications from rebuilding this layout after it
        // is replaced.
        if (tagAdapter != null && tagAdapter != adapter) {
            tagAdapter.setOnDataChangedListener(null);
        }
        tagAdapter = adapter;
        // Cleared before the rebuild so no position from the old data survives; changeAdapter then
        // restores only the adapter's presets.
        selectedViews.clear();
        if (tagAdapter != null) {
            tagAdapter.setOnDataChangedListener(this);
        }
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    /**
     * 获取选中的位置
     */
    public Set<Integer> getSelectedList() {
        // A copy, so callers cannot change the selection behind the views.
        return new LinkedHashSet<>(selectedViews);
    }

    @Override
    public void onChanged() {
        // Fired by setSelectedList and notifyDataChanged; tapped selections are replaced by the
        // adapter's presets.
        selectedViews.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Removes every child, including any view added to this layout by other code.
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        int px = dp2px(childViewPadding);
        Set<Integer> preSelected = tagAdapter.getPreSelectedList();
        int count = tagAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            // Each tag is wrapped, so the spacing and the click live on the wrapper.
            FrameLayout container = new FrameLayout(getContext());
            // The spacing is padding on each wrapper, so neighboring tags are twice the padding
            // apart: 5 dp gives 10 dp between tags.
            container.setPadding(px, px, px, px);
            // FrameLayout's own default params would match the parent, so a tag view without
            // params gets wrap-content ones.
            if (tagView.getLayoutParams() == null) {
                container.addView(tagView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                container.addView(tagView);
            }
            addView(container);
            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes before the listener runs, so the listener sees the new
                    // state; its boolean result is not used.
                    doSelect(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(getTagView(position), position, TagFlowLayout.this);
                    }
                }
            });
        }
        // Presets outside 0 to count-1 are skipped, and once the limit is reached the rest are
        // ignored in set order: with limit 1 and presets 3 then 1, only 3 is selected.
        for (Integer position : preSelected) {
            if (position >= 0 && position < count
                    && (maxSelectCount < 0 || selectedViews.size() < maxSelectCount)) {
                setChildChecked(position, true);
            }
        }
    }

    private View getTagView(int position) {
        // Index 0 of the wrapper is the adapter's tag view, the only child changeAdapter adds to
        // it.
        return ((ViewGroup) getChildAt(position)).getChildAt(0);
    }

    private void doSelect(int position) {
        if (maxSelectCount == 0) {
            return;
        }
        // Tapping a selected tag always deselects it, even in single choice.
        if (selectedViews.contains(position)) {
            setChildChecked(position, false);
        } else if (maxSelectCount == 1 && selectedViews.size() == 1) {
            // The old tag is deselected first, so the set never holds two positions under a limit
            // of 1.
            setChildChecked(selectedViews.iterator().next(), false);
            setChildChecked(position, true);
        } else if (maxSelectCount < 0 || selectedViews.size() < maxSelectCount) {
            setChildChecked(position, true);
        }
    }

    @SuppressWarnings("unchecked")
    private void setChildChecked(int position, boolean checked) {
        View child = getChildAt(position);
        if (checked) {
            selectedViews.add(position);
            // setSelected on the wrapper also passes to its children, so selector drawables on the
            // tag view react too.
            child.setSelected(true);
            tagAdapter.onSelected(position, getTagView(position));
        } else {
            // Set has only remove(Object), so the int is boxed and removed by value.
            selectedViews.remove(position);
            child.setSelected(false);
            tagAdapter.unSelected(position, getTagView(position));
        }
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
