/*
 * Shows a repayment schedule with one row per installment: its order number, deadline, amount and
 * payment status text, tinted gray or black. It has no click handling. update replaces the whole
 * list and redraws it, and onBindViewHolder reads each entry by its position.
 */
package com.miretor.dc.ui.adapter.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.bean.operation.RepayPlanBean;

import java.util.List;

public class RepaymentPlanAdapter extends RecyclerView.Adapter<RepaymentPlanAdapter.RepaymentPlanViewHolder> {

    private final Context context;
    /**
     * Null until update is called; until then getItemCount returns 0.
     */
    private List<RepayPlanBean> data;

    public RepaymentPlanAdapter(Context context) {
        this.context = context;
    }


    public void update(List<RepayPlanBean> list) {
        data = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RepaymentPlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_repayment_plan, parent, false);

        return new RepaymentPlanViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RepaymentPlanViewHolder holder, int position) {

        RepayPlanBean repayBean = data.get(position);
        int gray = context.getResources().getColor(R.color.theme_gray);
        int black = context.getResources().getColor(R.color.textColor_black);
        // String.valueOf turns each getter's value into text; a null object reference becomes the
        // text null instead of throwing.
        holder.mPaySortTV.setText(String.valueOf(repayBean.getSort_order()));
        holder.mPayTimeTV.setText(String.valueOf(repayBean.getDeadline()));
        holder.mPayMoneyTV.setText(String.valueOf(repayBean.getShow_pay()));
        holder.mPayStatusTV.setText(String.valueOf(repayBean.getPay_status()));

        // The color depends first on the position and then on this status.
        int repayStatus = repayBean.getStatus();
        // The first row is always black, whatever its status. From the second row on, status 2
        // grays all four texts and any other status keeps them black. For example, rows with
        // statuses 2, 2, 1 show black, gray, black.
        if (position == 0) {
            holder.mPaySortTV.setTextColor(black);
            holder.mPayTimeTV.setTextColor(black);
            holder.mPayMoneyTV.setTextColor(black);
            holder.mPayStatusTV.setTextColor(black);
        } else {
            // Each branch sets all four colors, so a recycled view never keeps colors from the row
            // it showed before.
            if (repayStatus == 2) {
                holder.mPaySortTV.setTextColor(gray);
                holder.mPayTimeTV.setTextColor(gray);
                holder.mPayMoneyTV.setTextColor(gray);
                holder.mPayStatusTV.setTextColor(gray);
            } else {
                holder.mPaySortTV.setTextColor(black);
                holder.mPayTimeTV.setTextColor(black);
                holder.mPayMoneyTV.setTextColor(black);
                holder.mPayStatusTV.setTextColor(black);
            }
        }

        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class RepaymentPlanViewHolder extends RecyclerView.ViewHolder {

        private TextView mPaySortTV, mPayTimeTV, mPayMoneyTV, mPayStatusTV;

        RepaymentPlanViewHolder(@NonNull View itemView) {
            super(itemView);

            mPaySortTV = itemView.findViewById(R.id.list_item_repayment_sort_tv);
            mPayTimeTV = itemView.findViewById(R.id.list_item_repayment_time_tv);
            mPayMoneyTV = itemView.findViewById(R.id.list_item_repayment_pay_tv);
            mPayStatusTV = itemView.findViewById(R.id.list_item_repayment_status_tv);

        }
    }
}
