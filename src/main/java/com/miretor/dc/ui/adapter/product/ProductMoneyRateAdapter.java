/*
 * Shows interest-rate entries as title/amount rows, reusing the two-column row layout and its key
 * and value view ids. update replaces the held list and redraws all rows. The row count follows
 * that list, and each bind writes the title and money of the bean at that position.
 */
package com.miretor.dc.ui.adapter.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.bean.product.InterestRateBean;

import java.util.List;

public class ProductMoneyRateAdapter extends RecyclerView.Adapter<ProductMoneyRateAdapter.ProductMoneyRateViewHolder> {

    /**
     * Null until the first update; getItemCount reports zero then.
     */
    private List<InterestRateBean> data;

    public void update(List<InterestRateBean> content) {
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
        InterestRateBean bean = data.get(position);
        holder.mKeyTV.setText(String.valueOf(bean.getTitle()));
        // String.valueOf keeps a numeric amount from reaching TextView.setText(int), which would
        // read it as a string resource id.
        holder.mValueTV.setText(String.valueOf(bean.getMoney()));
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
