/*
 * Shows news rows in a RecyclerView from the list passed to update, each with a thumbnail, title,
 * author nickname and read count. The adapter itself is the click listener for every row. Binding
 * stores the row position as the view tag, and a click reads it back to look up that item's jump
 * link. It then hands the position and link to the registered listener, and clicks are dropped
 * while no listener is set.
 */
package com.miretor.dc.ui.adapter.vest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.bean.vest.NewsDetailsBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.landetro.fast.library.network.GlideManager;
import com.landetro.fast.library.util.StringUtil;

import java.util.List;

public class VestHomeNewsAdapter extends RecyclerView.Adapter<VestHomeNewsAdapter.VestHomeNewsViewHolder>
        implements View.OnClickListener {

    private List<NewsDetailsBean> data;

    private RecycleItemCheckInterface.OnViewCheckListener mListener;

    /**
     * Replaces the list reference and redraws every row; a null list shows as empty.
     */
    public void update(List<NewsDetailsBean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(RecycleItemCheckInterface.OnViewCheckListener listener){
        mListener = listener;
    }

    @NonNull
    @Override
    public VestHomeNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_vest_home_news, parent, false);
        // One listener instance serves all rows, so the row is identified later from its tag
        // rather than from a captured variable.
        view.setOnClickListener(this);
        return new VestHomeNewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VestHomeNewsViewHolder holder, int position) {
        NewsDetailsBean detailsBean = data.get(position);
        String thumbnail = detailsBean.getThumbnail();
        // With an empty thumbnail no image load is started and the row shows preview_loading.
        if (!StringUtil.isEmpty(thumbnail)){
            GlideManager.getInstance().loadImg(thumbnail, R.drawable.preview_loading
                    , R.drawable.preview_loading, holder.mThumbnailIV);
        } else {
            holder.mThumbnailIV.setImageResource(R.drawable.preview_loading);
        }
        holder.mNewsTitleTV.setText(String.valueOf(detailsBean.getPost_title()));
        holder.mNewsWriteTV.setText(String.valueOf(detailsBean.getUser_nickname()));
        // The hit count is followed directly by the suffix 阅读, so 120 hits shows as 120阅读.
        holder.mNewsAmountTV.setText(detailsBean.getPost_hits() + "阅读");
        // Recycled views are rebound, so the tag is rewritten here to point at the position
        // currently shown.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null){
            // Unboxes the Integer tag set in onBindViewHolder; the data list must still hold that
            // position when the click arrives.
            int position = (int) v.getTag();
            String jumpUrl = data.get(position).getJump_detail();
            mListener.onViewClick(position, jumpUrl);
        }
    }

    class VestHomeNewsViewHolder extends RecyclerView.ViewHolder{

        private TextView mNewsTitleTV, mNewsWriteTV, mNewsAmountTV;
        private ImageView mThumbnailIV;
        VestHomeNewsViewHolder(@NonNull View itemView) {
            super(itemView);
            mNewsTitleTV = itemView.findViewById(R.id.list_item_home_news_title_tv);
            mNewsWriteTV = itemView.findViewById(R.id.list_item_home_news_writer_tv);
            mNewsAmountTV = itemView.findViewById(R.id.list_item_home_news_amount_tv);
            mThumbnailIV = itemView.findViewById(R.id.list_item_home_news_iv);
        }
    }

}
