/*
 * Shows a list of orders and hands the tapped row's position and entry to a listener. Each row has
 * a product logo, a name, a status text, three labelled values and an optional prompt line. update
 * swaps in a whole list and redraws all rows. onCreateViewHolder makes this adapter the click
 * handler of every row. onBindViewHolder writes the row's position into the view tag, and onClick
 * uses it to fetch the entry from data again before calling the listener.
 */
package com.miretor.dc.ui.adapter.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.bean.order.OrderDetailsBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.landetro.fast.library.network.GlideManager;
import com.landetro.fast.library.util.StringUtil;

import java.util.List;

/**
 * description:  订单
 */
public class UserOrderListAdapter extends RecyclerView.Adapter<UserOrderListAdapter.UserLoanListViewHolder> implements View.OnClickListener {

    /**
     * Null until update is called; getItemCount then reports 0.
     */
    private List<OrderDetailsBean> data;
    private Context context;
    /**
     * Receives both the position and the entry itself, so callers need not keep their own copy of
     * the list to look the order up.
     */
    private RecycleItemCheckInterface.OnViewCheckForBeanListener mListener;

    public UserOrderListAdapter(Context context) {
        this.context = context;
    }

    public void update(List<OrderDetailsBean> list) {
        data = list;
        notifyDataSetChanged();
    }

    /**
     * Passing null turns tap reporting off, because onClick checks for it.
     */
    public void setonClickItemListener(RecycleItemCheckInterface.OnViewCheckForBeanListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public UserOrderListAdapter.UserLoanListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_order, parent, false);
        item.setOnClickListener(this);
        return new UserLoanListViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull UserOrderListAdapter.UserLoanListViewHolder holder, int position) {
        OrderDetailsBean bean = data.get(position);
        String proImg = bean.getPro_logo();
        // With an empty logo URL no load is started and the row shows icon_default.
        if (!StringUtil.isEmpty(proImg)) {
            GlideManager.getInstance().loadImg(proImg, R.drawable.icon_default, R.drawable.icon_default, holder.mProductIV);
        } else {
            holder.mProductIV.setImageResource(R.drawable.icon_default);
        }
        // String.valueOf turns each value into text; a null object reference shows as the text
        // null rather than throwing.
        holder.mProductNameTV.setText(String.valueOf(bean.getProduct_nick()));
        holder.mProductStatusTV.setText(String.valueOf(bean.getOrder_desc()));
        holder.mProductMid1ValueTV.setText(String.valueOf(bean.getApply_desc()));
        // The three labels are fixed strings (loan amount, loan term, application date). They are
        // written on every bind next to the matching values from the entry.
        holder.mProductMid1KeyTV.setText("借款金额");
        holder.mProductMid2ValueTV.setText(String.valueOf(bean.getOrder_duration()));
        holder.mProductMid2KeyTV.setText("借款期限");
        holder.mProductMid3ValueTV.setText(String.valueOf(bean.getOrder_addtime()));
        holder.mProductMid3KeyTV.setText("申请日期");

        String prompt = bean.getPrompt();
        // The prompt is shown only when StringUtil.isEmpty reports false. Otherwise the view is
        // set to GONE and takes no space, which also hides a prompt left from the order a recycled
        // row showed before.
        if (!StringUtil.isEmpty(prompt)) {
            holder.mPromptTV.setVisibility(View.VISIBLE);
            holder.mPromptTV.setText(prompt);
        } else {
            holder.mPromptTV.setVisibility(View.GONE);
        }

        // onClick reads this back as the index into data, so it must be refreshed on every bind.
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position from this row view's last bind and is used as an index into
        // the current data.
        int position = (Integer) v.getTag();
        OrderDetailsBean detailsBean = data.get(position);
        if (mListener!= null)
        {
            mListener.onViewClick(position, detailsBean);
        }
    }


    class UserLoanListViewHolder extends RecyclerView.ViewHolder {

        private ImageView mProductIV;
        private TextView mProductNameTV;        // 名字
        private TextView mProductStatusTV;      // 状态
        private TextView mProductMid1ValueTV;   // 借款金额
        private TextView mProductMid1KeyTV;     // 借款金额
        private TextView mProductMid2ValueTV;   // 借款期限
        private TextView mProductMid2KeyTV;     // 借款期限
        private TextView mProductMid3ValueTV;   // 申请日期
        private TextView mProductMid3KeyTV;     // 申请日期
        private TextView mPromptTV;

        UserLoanListViewHolder(@NonNull View itemView) {
            super(itemView);
            mProductIV = itemView.findViewById(R.id.list_item_user_order_product_iv);
            mProductNameTV = itemView.findViewById(R.id.list_item_user_order_product_name_tv);
            mProductStatusTV = itemView.findViewById(R.id.list_item_user_order_product_status_tv);
            mProductMid1ValueTV = itemView.findViewById(R.id.list_item_user_order_mid_1_value_tv);
            mProductMid1KeyTV = itemView.findViewById(R.id.list_item_user_order_mid_1_key_tv);
            mProductMid2ValueTV = itemView.findViewById(R.id.list_item_user_order_mid_2_value_tv);
            mProductMid2KeyTV = itemView.findViewById(R.id.list_item_user_order_mid_2_key_tv);
            mProductMid3ValueTV = itemView.findViewById(R.id.list_item_user_order_mid_3_value_tv);
            mProductMid3KeyTV = itemView.findViewById(R.id.list_item_user_order_mid_3_key_tv);
            mPromptTV = itemView.findViewById(R.id.list_item_user_order_prompt_tv);
        }
    }
}
