/*
 * Shows verification items as rows with an icon, a title and a status badge. update replaces the
 * list and redraws everything; until then the list is null and the count is 0. Every row uses the
 * adapter as its click listener: binding stores the row position in the view's tag, and onClick
 * reads it back to pass that item's id, status and url to the listener.
 */
package com.miretor.dc.ui.adapter.auth;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.bean.verify.VerifyInfoBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.landetro.fast.library.network.GlideManager;
import com.landetro.fast.library.util.StringUtil;

import java.util.List;

public class AuthListAdapter extends RecyclerView.Adapter<AuthListAdapter.AuthListViewHolder>  implements View.OnClickListener {
    private Context context;
    private List<VerifyInfoBean> data;
    /**
     * Called without a null check on every row click, so it must not be null.
     */
    private final RecycleItemCheckInterface.OnItemChooseAuthItemListener mListener;

    public AuthListAdapter(Context context, RecycleItemCheckInterface.OnItemChooseAuthItemListener mListener) {
        this.context = context;
        this.mListener = mListener;
    }

    public void update(List<VerifyInfoBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AuthListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_auth_verify, parent, false);
        // One listener serves every row and relies on the tag that onBindViewHolder sets.
        v.setOnClickListener(this);
        return new AuthListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AuthListViewHolder holder, int position) {
        VerifyInfoBean bean = data.get(position);
        String img = bean.getImgUrl();
        // An image is requested only for a non-empty url; without one the row shows icon_default.
        if (!StringUtil.isEmpty(img)) {
            GlideManager.getInstance().loadImg(img, R.drawable.icon_default, R.drawable.icon_default, 25, 20, holder.mVerifyIV);
        } else {
            holder.mVerifyIV.setImageResource(R.drawable.icon_default);
        }
        // String.valueOf turns a null title into the text "null" instead of throwing.
        holder.mVerifyBodyTV.setText(String.valueOf(bean.getTitle()));
        Resources resources = context.getResources();
        int status = bean.getStatus();
        // Status 1 gets orange text on one background and the first label; any other value,
        // including 0, gets white text on the other background and the second label.
        if (status == 1) {
            holder.mVerifyStatusTV.setTextColor(resources.getColor(R.color.orange_dark));
            holder.mVerifyStatusTV.setBackground(resources.getDrawable(R.drawable.rou_rec_auth_status_used));
            holder.mVerifyStatusTV.setText("已认证");
        } else {
            holder.mVerifyStatusTV.setTextColor(resources.getColor(R.color.white));
            holder.mVerifyStatusTV.setBackground(resources.getDrawable(R.drawable.rou_rec_auth_status_use));
            holder.mVerifyStatusTV.setText("未认证");
        }
        // Stores the bind-time index that onClick casts back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int)v.getTag();
        // Looks the item up in the current list, so id, status and url reflect the data at click
        // time.
        VerifyInfoBean bean = data.get(position);
        String id = bean.getId();
        int status = bean.getStatus();
        String url = bean.getUrl();
        mListener.onItemClick(position,id,status,url);
    }

    /**
     * Holds the three views of a row, found once per inflated layout.
     */
    class AuthListViewHolder extends RecyclerView.ViewHolder {
        private ImageView mVerifyIV;
        private TextView mVerifyBodyTV;
        private TextView mVerifyStatusTV;

        AuthListViewHolder(@NonNull View itemView) {
            super(itemView);
            mVerifyIV = itemView.findViewById(R.id.list_item_auth_verify_iv);
            mVerifyBodyTV = itemView.findViewById(R.id.list_item_auth_verify_body_tv);
            mVerifyStatusTV = itemView.findViewById(R.id.list_item_auth_verify_status_tv);
        }
    }
}
