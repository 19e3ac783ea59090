/*
 * Shows key/value text rows that can carry small icons: an optional icon left of the key and, next
 * to the value, either a trailing more-arrow or a leading orange dot. Besides swapping the whole
 * list through update, single entries can be inserted, removed or replaced with item-level
 * notifications, which refresh only the affected rows. Those changes do not rebind the other rows,
 * so each row's tag is its view holder rather than a fixed position. onClick asks the holder for
 * its current adapter position before calling the listener.
 */
package com.miretor.dc.ui.adapter.recycle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;

import java.util.List;

public class SampleTextListAdapter extends RecyclerView.Adapter<SampleTextListAdapter.SampleViewHolder> implements View.OnClickListener {

    private Context context;
    private List<SampleKeyValueBean> data;
    private RecycleItemCheckInterface.OnItemCheckListener mListener;

    public SampleTextListAdapter(Context context) {
        this.context = context;
    }


    public void update(List<SampleKeyValueBean> list) {
        data = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecycleItemCheckInterface.OnItemCheckListener listener) {
        mListener = listener;
    }

    /**
     * 在索引 index 的位置添加一个元素
     *
     * @param index
     * @param bean
     */
    public void addItem(int index, SampleKeyValueBean bean) {
        // Requires update to have been called first with a list that supports add. index may run
        // from 0 to the current size; the list throws for any other value.
        data.add(index, bean);
        notifyItemInserted(index);
    }

    /**
     * 删除索引 index 处的元素
     *
     * @param index
     */
    public void removeItem(int index) {
        // With an int argument List.remove drops the element at that index, not an element equal
        // to the number.
        data.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * 替换索引 index 处的元素
     */
    public void updateItem(int index, SampleKeyValueBean bean) {
        // index must name an existing element, from 0 to size minus 1.
        data.set(index, bean);
        notifyItemChanged(index);
    }

    @NonNull
    @Override
    public SampleTextListAdapter.SampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sample_text_list, parent, false);
        item.setOnClickListener(this);
        return new SampleViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull SampleTextListAdapter.SampleViewHolder holder, int position) {

        SampleKeyValueBean bean = data.get(position);
        if (bean.isDisplayLeftImg()) {
            // getImg supplies the resource id of the icon left of the key.
            Drawable drawable = context.getResources().getDrawable(bean.getImg());
            // 这一步必须要做,否则不会显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mKeyTV.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Clearing the drawables removes any icon left from the entry a recycled row showed
            // before.
            holder.mKeyTV.setCompoundDrawables(null, null, null, null);
        }
        holder.mKeyTV.setText(String.valueOf(bean.getItem()));

        boolean displayRightImg = bean.isDisplayRightImg();
        boolean displayUpdateImg = bean.isDisplayUpdateImg();
        // The more-arrow wins when both flags are set, and then the orange dot is not drawn. The
        // arrow goes right of the value text, the dot left of it.
        if (displayRightImg) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_more);
            // 这一步必须要做,否则不会显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mValueTV.setCompoundDrawables(null, null, drawable, null);
        } else if (displayUpdateImg) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.point_orange5);
            // 这一步必须要做,否则不会显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mValueTV.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.mValueTV.setCompoundDrawables(null, null, null, null);
        }
        holder.mValueTV.setText(String.valueOf(bean.getValue()));

        // Storing the holder, not the position, lets onClick find the row's index even after
        // inserts or removals have shifted rows without rebinding them.
        holder.itemView.setTag(holder);
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {

        // The tag is the holder stored by onBindViewHolder; it knows the row's current position.
        int position = ((SampleViewHolder) v.getTag()).getAdapterPosition();
        // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, while the row has no
        // current position, and that value is passed on unchanged.
        if (mListener!=null)
        {
            mListener.onItemClick(position);
        }

    }


    class SampleViewHolder extends RecyclerView.ViewHolder {

        private TextView mValueTV, mKeyTV;

        SampleViewHolder(@NonNull View itemView) {
            super(itemView);
            mValueTV = itemView.findViewById(R.id.list_item_sample_text_list_value_tv);
            mKeyTV = itemView.findViewById(R.id.list_item_sample_text_list_key_tv);
        }
    }
}
