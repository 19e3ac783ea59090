/*
 * Shows a list of key/value pairs as two-text rows in a RecyclerView, with the value colored by a
 * mode fixed at construction. Callers pass the whole list to update, which replaces the held
 * reference and redraws every row. The row count follows that list, and each bind writes the key
 * and value of the bean at its position.
 */
package com.miretor.dc.ui.adapter.grid;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;

import java.util.List;

public class SampleTextGridAdapter extends RecyclerView.Adapter<SampleTextGridAdapter.ProductMoneyRateViewHolder> {

    private Context context;
    /**
     * Only 1 selects the orange value color; every other number, not just 0, falls to black.
     */
    private int type;//0，默认 1特殊
    private List<SampleKeyValueBean> data;

    public SampleTextGridAdapter(Context context,int type) {
        this.context = context;
        this.type = type;
    }


    /**
     * Keeps the caller's list reference as is; passing null empties the grid because getItemCount
     * reports zero for a null list.
     */
    public void update(List<SampleKeyValueBean> content) {
        this.data = content;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductMoneyRateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_money_rate, parent, false);
        return new ProductMoneyRateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductMoneyRateViewHolder holder, int position) {
        Resources resources = context.getResources();
        SampleKeyValueBean bean = data.get(position);
        // String.valueOf turns numeric keys or values into text, so TextView.setText(int) never
        // reads them as a string resource id.
        holder.mKeyTV.setText(String.valueOf(bean.getKey()));
        holder.mValueTV.setText(String.valueOf(bean.getValue()));
        // Both branches set a color because a recycled holder keeps the color of the row it showed
        // before.
        if (type == 1) {
            holder.mValueTV.setTextColor(resources.getColor(R.color.theme_orange));
        } else {
            holder.mValueTV.setTextColor(resources.getColor(R.color.textColor_black));
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ProductMoneyRateViewHolder extends RecyclerView.ViewHolder {

        private TextView mKeyTV;
        private TextView mValueTV;

        ProductMoneyRateViewHolder(@NonNull View itemView) {
            super(itemView);
            mKeyTV = itemView.findViewById(R.id.list_item_product_money_rate_key_tv);
            mValueTV = itemView.findViewById(R.id.list_item_product_money_rate_value_tv);
        }
    }
}
