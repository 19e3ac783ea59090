/*
 * Shows a full-width drop-down list of sort options and reports the option the user taps. The
 * constructor inflates the list layout and configures the popup. update() fills the adapter and
 * wires its item clicks, and onItemClickListener() stores the callback that receives the chosen
 * position and the item's key. The callback may be registered before or after update, because it
 * is read only when an item is clicked.
 */
package com.miretor.dc.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.ui.adapter.recycle.SampleTextListAdapter;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;

import java.util.List;

public class ProductSortWindow extends PopupWindow {

    private Context context;

    private SampleTextListAdapter mAdapter;

    private List<SampleKeyValueBean> data;

    private ChooseSortListener mListener;

    public interface ChooseSortListener {
        void chooseResult(int position, String text);
    }

    public ProductSortWindow(Context context) {
        super(context);
        this.context = context;
        setView();
    }

    private void setView() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_sort_window, null, false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
        // Making the popup focusable and outside-touchable lets a touch outside it, or the back
        // key, close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        initView(view);
    }

    private void initView(View view) {
        int color = context.getResources().getColor(R.color.gray_bg);
        RecyclerView recyclerView = view.findViewById(R.id.widget_sort_window_rcy);
        RecyclerViewConfigUtil.setRecyclerViewConfig(context, recyclerView, new LinearLayoutManager(context), 0, 3, color);
        mAdapter = new SampleTextListAdapter(context);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Each call replaces both the list and the click handler. The handler reads from the list
     * passed in this same call.
     */
    public void update(final List<SampleKeyValueBean> data) {
        this.data = data;
        mAdapter.update(this.data);
        mAdapter.setOnItemClickListener(new RecycleItemCheckInterface.OnItemCheckListener() {
            @Override
            public void onItemClick(int position) {
                // The key, not the display value, is passed as the listener's text argument.
                // Clicks do nothing when no listener has been set.
                String key = data.get(position).getKey();
                if(mListener != null){
                    mListener.chooseResult(position, key);
                }
            }
        });
    }

    public void onItemClickListener(ChooseSortListener listener) {
        mListener = listener;
    }
}
