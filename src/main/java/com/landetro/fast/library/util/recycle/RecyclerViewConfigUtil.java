/*
 * Sets a layout manager on a RecyclerView and installs at most one solid divider from this class,
 * after converting dp sizes to pixels. For every item but the last, DividerDecoration reserves a
 * gap in getItemOffsets and paints a rectangle into that same gap in onDraw. The gap is below the
 * item for orientation 0 and to its right for any other value. Both passes use isLast, so the last
 * adapter item gets neither space nor line. The decoration holds only fixed settings and one
 * Paint.
 */
package com.landetro.fast.library.util.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView通用配置:LayoutManager和分割线
 */
public class RecyclerViewConfigUtil {

    /**
     * 设置LayoutManager和分割线
     *
     * @param orientation  分割线方向,0为横线(列表上下项之间),1为竖线(左右项之间)
     * @param dividerSize  分割线粗细(dp),0为不显示
     * @param dividerColor 分割线颜色
     */
    public static void setRecyclerViewConfig(Context context, RecyclerView recyclerView,
                                             RecyclerView.LayoutManager layoutManager,
                                             int orientation, int dividerSize, int dividerColor) {
        // A zero indent makes the divider run the full width, or height, inside the list's
        // padding.
        setRecyclerViewConfig(context, recyclerView, layoutManager, orientation, dividerSize, dividerColor, 0);
    }

    /**
     * 设置LayoutManager和分割线
     *
     * @param marginLeftRight 分割线两端的缩进(dp)
     */
    public static void setRecyclerViewConfig(Context context, RecyclerView recyclerView,
                                             RecyclerView.LayoutManager layoutManager,
                                             int orientation, int dividerSize, int dividerColor,
                                             int marginLeftRight) {
        recyclerView.setLayoutManager(layoutManager);
        // A reused view may be configured again, so an earlier divider is replaced, not doubled.
        for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            // Walking from the end means each removal shifts only entries already checked.
            if (recyclerView.getItemDecorationAt(i) instanceof DividerDecoration) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
        // A size of zero or less only clears the old divider, which turns dividers off on a reused
        // view.
        if (dividerSize > 0) {
            recyclerView.addItemDecoration(new DividerDecoration(orientation,
                    dp2px(context, dividerSize), dividerColor, dp2px(context, marginLeftRight)));
        }
    }

    private static int dp2px(Context context, int dp) {
        // The float from applyDimension is truncated by the cast, so 1 dp at density 1.5 gives 1
        // pixel, not 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 纯色分割线,最后一项后面不画
     */
    private static class DividerDecoration extends RecyclerView.ItemDecoration {
        /**
         * 0 draws a line under each item; any other value draws a line to its right.
         */
        private final int orientation;
        private final int size;
        private final int margin;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DividerDecoration(int orientation, int size, int color, int margin) {
            this.orientation = orientation;
            this.size = size;
            this.margin = margin;
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // NO_POSITION, an unknown adapter position, is treated like the last item. With 5
            // items, positions 0 to 3 get a divider and position 4 does not.
            return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // These offsets must match the rectangles onDraw paints; changing one side alone
            // leaves an empty gap or a line drawn over the next item.
            if (isLast(view, parent, state)) {
                outRect.set(0, 0, 0, 0);
            } else if (orientation == 0) {
                outRect.set(0, 0, 0, size);
            } else {
                outRect.set(0, 0, size, 0);
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Only attached children are walked, and the loop uses child indices; isLast maps each
            // child to its adapter position.
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (isLast(child, parent, state)) {
                    continue;
                }
                // The child's bottom or right margin is added so the line starts where the gap
                // from getItemOffsets begins.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (orientation == 0) {
                    int left = parent.getPaddingLeft() + margin;
                    int right = parent.getWidth() - parent.getPaddingRight() - margin;
                    // Adding translationY makes the line follow an item that an item animation is
                    // moving.
                    int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                    c.drawRect(left, top, right, top + size, paint);
                } else {
                    // A vertical line spans the height inside the padding, shortened by margin at
                    // both ends: height 400, no padding and margin 16 draw from 16 to 384.
                    int top = parent.getPaddingTop() + margin;
                    int bottom = parent.getHeight() - parent.getPaddingBottom() - margin;
                    int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                    c.drawRect(left, top, left + size, bottom, paint);
                }
            }
        }
    }
}
