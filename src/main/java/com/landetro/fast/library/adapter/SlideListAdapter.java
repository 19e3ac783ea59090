/*
 * Shows SimpleText items as rows with two text fields and a delete view. A tap on delete only
 * reports the row's position and item to the listener. Rows are actually removed through removeOne
 * or remove, which change the caller's own list and then refresh the view.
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
 * 通用的侧滑删除适配器
 *
 */
public class SlideListAdapter extends BaseAdapter {

    private List<? extends SimpleText> mData;
    /**
     * This is declared without a type argument, so onClick receives the item through an unchecked
     * call.
     */
    private OnDeleteClickListener listener;

    public SlideListAdapter() {
    }

    public SlideListAdapter(List<? extends SimpleText> mData) {
        this.mData = mData;
    }

    /**
     * 设置数据
     *
     * @param mData
     */
    public void setmData(final List<? extends SimpleText> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * 删除一条数据
     *
     * @param pos
     */
    public void removeOne(final int pos) {
        // A missing list is ignored here, while remove below throws in that case.
        if (mData == null) {
            return;
        }
        // Removes by index, so a pos outside 0..size-1 throws IndexOutOfBoundsException.
        // Fixed-size lists such as Arrays.asList throw UnsupportedOperationException.
        mData.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * 删除监听
     *
     * @param listener
     */
    public void setListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    /**
     * 删除一条数据
     *
     * @param position
     */
    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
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
        return mData.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.list_slide_delete, null);
            holder = new ViewHolder();
            holder.tvListContentOne = view.findViewById(R.id.tv_list_contentOne);
            holder.tvListContentTwo = view.findViewById(R.id.tv_list_contentTwo);
            holder.delete = view.findViewById(R.id.delete);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();

        // This is final so the click handler below can capture the item bound to this row.
        final SimpleText bean = mData.get(position);
        holder.tvListContentOne.setText(bean.getDataOne());
        holder.tvListContentTwo.setText(bean.getDataTwo());
        // A fresh handler is set on every bind, so a recycled row reports its current position and
        // item, not those of a row it showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding is still used. With
                // no listener, a tap does nothing.
                if (listener != null) {
                    listener.onClick(position, bean);
                }
            }
        });

        return view;
    }

    public interface OnDeleteClickListener<T extends SimpleText> {
        void onClick(int position, T bean);
    }

    private static class ViewHolder {
        TextView tvListContentOne;
        TextView tvListContentTwo;
        TextView delete;
    }
}
