/*
 * Shows key/value rows whose value is either text or an image, chosen per entry, and passes the
 * tapped row's position to a listener. update replaces the list and redraws all rows. Each row
 * view gets this adapter as its click handler and its position as its tag, and onClick casts the
 * tag back to an Integer.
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
import com.miretor.dc.bean.SampleKeyValueBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;

import java.util.List;

public class SampleImgAndTextAdapter extends RecyclerView.Adapter<SampleImgAndTextAdapter.SampleViewHolder> implements View.OnClickListener {

    private Context context;
    private List<SampleKeyValueBean> data;
    /**
     * Set through setOnItemClickListener; onClick calls it without checking for null, so it must
     * be set before rows can be tapped.
     */
    private RecycleItemCheckInterface.OnItemCheckListener mListener;

    public SampleImgAndTextAdapter(Context context) {
        this.context = context;
    }


    public void update(List<SampleKeyValueBean> list) {
        data = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecycleItemCheckInterface.OnItemCheckListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public SampleImgAndTextAdapter.SampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sample_text_img, parent, false);
        item.setOnClickListener(this);
        return new SampleViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull SampleImgAndTextAdapter.SampleViewHolder holder, int position) {
        SampleKeyValueBean bean = data.get(position);
        holder.mKeyTV.setText(String.valueOf(bean.getItem()));
        boolean displayRightImg = bean.isDisplayRightImg();
        // Only one of the image and the value text is visible. An entry with the flag set shows
        // its image and hides the text; any other entry shows the text and hides the image. Both
        // visibilities are set every time, which undoes whatever the recycled row showed before.
        if (displayRightImg) {
            holder.mValueIV.setVisibility(View.VISIBLE);
            // getImg is used here as a drawable resource id.
            holder.mValueIV.setImageResource(bean.getImg());
            holder.mValueTV.setVisibility(View.GONE);
        } else {
            holder.mValueIV.setVisibility(View.GONE);
            holder.mValueTV.setVisibility(View.VISIBLE);
            holder.mValueTV.setText(String.valueOf(bean.getValue()));
        }

        // onClick reads this back as the index of the tapped entry in data.
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        mListener.onItemClick(position);
    }


    class SampleViewHolder extends RecyclerView.ViewHolder {

        private ImageView mValueIV;
        private TextView mValueTV;
        private TextView mKeyTV;

        SampleViewHolder(@NonNull View itemView) {
            super(itemView);
            mValueTV = itemView.findViewById(R.id.list_item_sample_text_img_value_tv);
            mKeyTV = itemView.findViewById(R.id.list_item_sample_text_img_key_tv);
            mValueIV = itemView.findViewById(R.id.list_item_sample_text_img_value_iv);
        }
    }
}
