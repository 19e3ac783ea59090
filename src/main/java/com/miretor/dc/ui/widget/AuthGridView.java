/*
 * Displays a titled, non-scrolling grid of text-and-image items and shows a shimmering placeholder
 * until data arrives. Construction inflates the layout, hides the title and binds a skeleton
 * screen over the RecyclerView. Either update overload then shows the title, hands the items to
 * the grid adapter and hides the skeleton. Item clicks are forwarded to whatever listener is
 * registered on the adapter.
 */
package com.miretor.dc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.miretor.dc.R;
import com.miretor.dc.bean.auth.AuthInfoDetailsBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.ui.adapter.recycle.TextAndDrawableGridAdapter;

import java.util.List;

public class AuthGridView extends LinearLayout {

    private TextAndDrawableGridAdapter mAdapter;

    private TextView mTitleView;

    private RecyclerViewSkeletonScreen skeleton;

    /**
     * Number of grid columns. The attribute-set constructor may replace it, and it must be set
     * before initView runs, because the layout manager reads it only once.
     */
    private int spanCount = 4;

    public AuthGridView(Context context) {
        super(context);
        initView();
    }

    public AuthGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AuthGridView);
        // Reads the first attribute of the AuthGridView styleable and falls back to 4 columns when
        // it is absent.
        spanCount = typedArray.getInteger(0, 4);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_auth_grid, this);
        mTitleView = findViewById(R.id.view_auth_title_tv);
        mTitleView.setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.view_auth_rcv);
        initRecyclerView(recyclerView);
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new TextAndDrawableGridAdapter(getContext());
        // The skeleton wraps the real adapter and shows 5 shimmering placeholder items from the
        // skeleton layout until hide() is called in update.
        skeleton = Skeleton.bind(recyclerView)
                .adapter(mAdapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(3300)
                .color(R.color.shimmer_color)
                .count(5)
                .load(R.layout.skeleton_list_item_top_bottom)
                .show();
    }

    /**
     * The title becomes visible only here, so it stays hidden while the placeholder runs. The text
     * and drawable arrays go to the adapter as they are.
     */
    public void update(String title, String[] text, Drawable[] drawables) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(title);
        mAdapter.update(text, drawables);
        skeleton.hide();
    }

    public void update(String title, List<AuthInfoDetailsBean> data) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(title);
        mAdapter.update(data);
        skeleton.hide();
    }

    /**
     * This overloads View.setOnClickListener rather than overriding it, because the parameter type
     * differs. It only registers the item listener on the adapter.
     */
    public void setOnClickListener(final RecycleItemCheckInterface.OnItemCheckListener listener) {
        mAdapter.setOnClickListener(listener);
    }

}
