/*
 * Lists upload slots, each with a name, a camera button and a picture preview. The list passed to
 * update is kept by reference, and addItem, removeItem and both updateItem overloads change it in
 * place, each followed by the matching RecyclerView notification so only the affected rows rebind.
 * Camera taps go to the listener with the row's current position and its upload key. The preview
 * comes from a local bitmap when the item's type is 1, and from its upload URL otherwise.
 */
package com.miretor.dc.ui.adapter.auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.bean.auth.AuthUploadMeansBeanDetails;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.landetro.fast.library.network.GlideManager;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.widget.flowLayout.TagFlowLayout;

import java.util.List;

public class UploadMeansAdapter extends RecyclerView.Adapter<UploadMeansAdapter.UploadMeansViewHolder> {
    private final Context context;
    private List<AuthUploadMeansBeanDetails> data;
    /**
     * May be set at any time, since the click handler reads it only when the camera button is
     * tapped.
     */
    private RecycleItemCheckInterface.OnViewCheckListener mListener;


    public UploadMeansAdapter(Context context) {
        this.context = context;
    }

    public void update(List<AuthUploadMeansBeanDetails> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    //自定义添加监听方法
    public void setOnItemChickListener(RecycleItemCheckInterface.OnViewCheckListener listener) {
        this.mListener = listener;
    }

    public void addItem(int position, AuthUploadMeansBeanDetails bean) {
        // Requires update to have supplied a list; position may range from 0 to the current size.
        this.data.add(position, bean);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        // Position must be an existing index, from 0 to size minus one.
        data.remove(position);
        notifyItemRemoved(position);
    }

    //有改变时刷新单个holder
    public void updateItem(int position, Bitmap bitmap) {
        AuthUploadMeansBeanDetails bean = this.data.get(position);
        // Type 1 makes loadImageView show this bitmap instead of the URL on the next bind.
        bean.setType(1);
        bean.setBitmap(bitmap);
        // The bean was changed in place; notifyItemChanged then rebinds only this row.
        this.data.set(position, bean);
        notifyItemChanged(position);
    }

    public void updateItem(int position, String url) {
        AuthUploadMeansBeanDetails bean = this.data.get(position);
        // Type is left unchanged, so a row already at type 1 keeps showing its bitmap rather than
        // this URL.
        bean.setUploadImg(url);
        this.data.set(position, bean);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public UploadMeansAdapter.UploadMeansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_auth_upload_means, parent, false);
        return new UploadMeansViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final UploadMeansViewHolder holder, final int position) {
        final AuthUploadMeansBeanDetails bean = data.get(position);
        // String.valueOf shows a null name as the text "null".
        holder.mNameTV.setText(String.valueOf(bean.getUploadValue()));
        // A new listener is attached on every bind, replacing the one left from the row's previous
        // item.
        holder.mCameraIV.setOnClickListener(new View.OnClickListener() {  //事件监听
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the row's position at click time together with its upload key.
                    mListener.onViewClick(holder.getAdapterPosition(), bean.getUploadKey());
                }
            }
        });
        String uploadImg = bean.getUploadImg();
        Bitmap bitmap = bean.getBitmap();
        int type = bean.getType();
        loadImageView(holder.mImgTL, holder.mPictureIV, uploadImg, bitmap, type);
    }

    private void loadImageView(TagFlowLayout imgTL, ImageView pictureIV, String uploadImg, Bitmap bitmap, int type) {
        // Type 1 shows the local bitmap. Any other type loads the URL, and only when it is
        // non-empty. Without a bitmap or URL a recycled row goes back to preview_loading.
        if (type == 1) {
            if (null != bitmap) {
                pictureIV.setImageBitmap(bitmap);
            } else {
                pictureIV.setImageResource(R.drawable.preview_loading);
            }
        } else {
            if (!StringUtil.isEmpty(uploadImg)) {
                GlideManager.getInstance().loadImg(uploadImg, R.drawable.preview_loading, R.drawable.preview_loading, pictureIV);
            } else {
                pictureIV.setImageResource(R.drawable.preview_loading);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero until update supplies a list.
        return null == data ? 0 : data.size();
    }

    /**
     * Caches the four row views, looked up once per inflated layout.
     */
    class UploadMeansViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameTV;
        private TagFlowLayout mImgTL;
        private ImageView mCameraIV;
        private ImageView mPictureIV;

        UploadMeansViewHolder(@NonNull View itemView) {
            super(itemView);
            mNameTV = itemView.findViewById(R.id.list_item_auth_upload_means_tv);
            mImgTL = itemView.findViewById(R.id.list_item_auth_upload_means_img_tl);
            mCameraIV = itemView.findViewById(R.id.list_item_auth_upload_means_camera_iv);
            mPictureIV = itemView.findViewById(R.id.list_item_auth_upload_means_iv);
        }
    }
}
