/*
 * Shows a list of SimpleText items as one-line rows, each displaying getDataOne, and reuses
 * recycled row views through a tagged holder.
 */
package com.landetro.fast.library.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetro.fast.library.R;
import com.landetro.fast.library.inter.SimpleText;

import java.util.List;

/**
 * 适配器--通用List样式
 */

public class SimpleListAdapter extends BaseAdapter {
    private List<? extends SimpleText> mData;
    /**
     * -1 means keep the text size from the layout. setTextSize doesn't notify the list, so a new
     * size shows only as rows are bound again.
     */
    private int size = -1;

    public SimpleListAdapter() {
    }

    public SimpleListAdapter(List<? extends SimpleText> mData) {
        this.mData = mData;
    }

    /**
     * 设置数据
     *
     * @param mData
     */
    public void setmData(final List<? extends SimpleText> mData) {
        // Keeps the caller's list itself, so later changes to that list appear only after another
        // notify.
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * 设置文字大小
     *
     * @param size
     */
    public void setTextSize(final int size) {
        this.size = size;
    }

    @Override
    public int getCount() {
        if (mData == null) return 0;
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SimpleText getItem(int position) {
        // Only valid for position below getCount(); if mData is null, this throws.
        return mData.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. A recycled view already
        // carries its holder in the tag.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.layout_simple_text_list, null);
            holder = new ViewHolder();
            holder.textView = view.findViewById(R.id.tvSimpleListTextView);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();
        holder.textView.setText(mData.get(position).getDataOne());
        // setTextSize(float) treats the value as scaled pixels (sp).
        if (size > 0) {
            holder.textView.setTextSize(size);
        }
        return view;
    }

    private static class ViewHolder {
        TextView textView;
    }
}
