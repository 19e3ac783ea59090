/*
 * Shows a list of messages, each row with a type, a description and a start time, and reports a
 * tapped row to a listener along with that message's detail URL. update replaces the whole list
 * and redraws every row. onCreateViewHolder makes this adapter the click handler of each row view.
 * onBindViewHolder stores the row's position as the view tag, and onClick reads it back to find
 * the entry.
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
import com.miretor.dc.bean.msg.MsgDetailsBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageListViewHolder> implements View.OnClickListener {

    private final Context context;
    /**
     * Null until update is first called; getItemCount then reports 0, so no row is bound.
     */
    private List<MsgDetailsBean> data;
    /**
     * Optional; taps are dropped while it is null.
     */
    private RecycleItemCheckInterface.OnViewCheckListener mListener;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void update(List<MsgDetailsBean> list) {
        data = list;
        // Rebinds every visible row, because no finer change information is kept.
        notifyDataSetChanged();
    }

    public void setonItemChickListener(RecycleItemCheckInterface.OnViewCheckListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public MessageListAdapter.MessageListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message, parent, false);
        // One listener object serves all rows; onClick tells the rows apart by their tags.
        item.setOnClickListener(this);
        return new MessageListViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageListAdapter.MessageListViewHolder holder, int position) {
        MsgDetailsBean detailsBean = data.get(position);
        int status = detailsBean.getStatus();
        int orange = context.getResources().getColor(R.color.theme_orange);
        int gray = context.getResources().getColor(R.color.theme_gray);
        int black = context.getResources().getColor(R.color.textColor_black);

        // Status 1 grays both texts; any other value, e.g. 0 or 2, gives an orange type and a
        // black description. Both branches set both colors, so a recycled row never keeps the
        // colors of the message it showed before.
        if (status == 1) {
            holder.mMsgTypeTV.setTextColor(gray);
            holder.mMsgDescTV.setTextColor(gray);
        } else {
            holder.mMsgTypeTV.setTextColor(orange);
            holder.mMsgDescTV.setTextColor(black);

        }
        holder.mMsgTypeTV.setText(String.valueOf(detailsBean.getType()));
        holder.mMsgDescTV.setText(String.valueOf(detailsBean.getDesc()));
        holder.mMsgTimeTV.setText(String.valueOf(detailsBean.getStart_time()));

        // This is the position at bind time, and it is the index onClick uses into data.
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    @Override
    public void onClick(View v) {
        // A row view that has not been bound has no tag, so its tap is dropped.
        if (v.getTag() != null) {
            int position = (Integer) v.getTag();
            MsgDetailsBean detailsBean = data.get(position);
            String url = detailsBean.getDetail_url();

            if (mListener != null) {
                mListener.onViewClick(position, url);
            }
        }
    }

    class MessageListViewHolder extends RecyclerView.ViewHolder {

        private TextView mMsgTypeTV, mMsgDescTV, mMsgTimeTV;

        MessageListViewHolder(@NonNull View itemView) {
            super(itemView);
            mMsgTypeTV = itemView.findViewById(R.id.list_item_msg_type_tv);
            mMsgDescTV = itemView.findViewById(R.id.list_item_msg_desc_tv);
            mMsgTimeTV = itemView.findViewById(R.id.list_item_msg_time_tv);
        }
    }

}
