/*
 * Fills a grid of icon-and-title cells from one of two sources: parallel arrays of titles and
 * drawables, or a list of auth info entries whose icons are loaded from URLs. The source depends
 * on data. While data is null, the arrays drive both the cell count and the binding; once it is
 * set, each entry picks an icon URL by its status and loads it through GlideManager. Taps report
 * the cell's position, kept as the view tag, to an optional listener.
 */
package com.miretor.dc.ui.adapter.recycle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.bean.auth.AuthInfoDetailsBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.landetro.fast.library.network.GlideManager;
import com.landetro.fast.library.util.StringUtil;

import java.util.List;

public class TextAndDrawableGridAdapter extends RecyclerView.Adapter<TextAndDrawableGridAdapter.TextAndDrawableGridViewHolder> implements View.OnClickListener {

    private Context context;
    private RecycleItemCheckInterface.OnItemCheckListener mListener;

    /**
     * title and drawable are read at the same index, so drawable needs at least as many elements
     * as title.
     */
    private String[] title;
    private Drawable[] drawable;
    private List<AuthInfoDetailsBean> data;

    public TextAndDrawableGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Array mode. It does not touch data, so cells come from the arrays only while no list has
     * been set.
     */
    public void update(String[] title, Drawable[] drawable) {
        this.title = title;
        this.drawable = drawable;
        notifyDataSetChanged();
    }

    /**
     * List mode. Once data is non-null, onBindViewHolder no longer reads the arrays.
     */
    public void update(List<AuthInfoDetailsBean> list) {
        data = list;
        notifyDataSetChanged();
    }

    public void setOnClickListener(RecycleItemCheckInterface.OnItemCheckListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public TextAndDrawableGridAdapter.TextAndDrawableGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_auth_list, parent, false);
        item.setOnClickListener(this);
        return new TextAndDrawableGridViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull TextAndDrawableGridAdapter.TextAndDrawableGridViewHolder holder, int position) {

        if (data == null) {
            holder.mIconIV.setImageDrawable(drawable[position]);
            holder.mTitleTV.setText(title[position]);
        } else {
            if (data != null) {
                AuthInfoDetailsBean detailsBean = data.get(position);
                String imgUrl;
                int status = detailsBean.getStatus();
                // Status 1 takes the true icon URL; any other status, including 0, takes the false
                // one.
                if (status == 1) {
                    imgUrl = detailsBean.getRz_icon_true();
                } else {
                    imgUrl = detailsBean.getRz_icon_false();
                }
                // With an empty URL no load is started and the row shows icon_default.
                if (!StringUtil.isEmpty(imgUrl)) {
                    GlideManager.getInstance().loadImg(imgUrl, R.drawable.icon_default, R.drawable.icon_default, holder.mIconIV);
                } else {
                    holder.mIconIV.setImageResource(R.drawable.icon_default);
                }

                // The name is set as returned by the entry, without going through String.valueOf.
                holder.mTitleTV.setText(detailsBean.getRz_name());

            }
        }

        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        // 标题和图标都已设置且没有列表数据时，按标题数量显示
        if (data == null && title != null && drawable != null) {
            return title.length;
        }
        // Once titles are set, every other case counts 0 cells: titles with a null drawable array,
        // or titles together with a list. The list size counts only while title is null; for
        // example, 4 entries give 4 cells.
        if (title != null) {
            return 0;
        }
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored and the tag is not read.
        if (mListener != null) {
            int position = (Integer) v.getTag();
            mListener.onItemClick(position);
        }
    }


    class TextAndDrawableGridViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIconIV;
        private TextView mTitleTV;

        TextAndDrawableGridViewHolder(@NonNull View itemView) {
            super(itemView);
            mIconIV = itemView.findViewById(R.id.list_item_auth_list_iv);
            mTitleTV = itemView.findViewById(R.id.list_item_auth_list_tv);
        }
    }
}
