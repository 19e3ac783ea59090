/*
 * Shows menu entries, each a text with an icon drawn above it, built from two parallel arrays
 * passed to update. The row count comes from the icon array alone, so the title array must be at
 * least as long, and bind reads both arrays at the same index. A single adapter-wide click
 * listener is attached to every inflated row and reads the row's position back from the tag that
 * onBindViewHolder sets.
 */
package com.miretor.dc.ui.adapter.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.HomeMyMenuViewHolder> implements View.OnClickListener {

    private Context context;
    private RecycleItemCheckInterface.OnItemCheckListener mListener;
    private Drawable[] drawableList;
    private String[] stringList;

    public MenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both arrays are kept by reference and paired by index; a null drawables array gives zero
     * rows.
     */
    public void update(Drawable[] drawables,String[] stringList) {
        drawableList = drawables;
        this.stringList = stringList;
        notifyDataSetChanged();
    }

    public void setOnItemCheckListener(RecycleItemCheckInterface.OnItemCheckListener listener) {
        mListener = listener;
    }

    @Override
    public HomeMyMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_my_menu, parent, false);
        // One listener instance serves all rows, which are told apart by their tag rather than by
        // a holder reference.
        view.setOnClickListener(this);
        return new HomeMyMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeMyMenuViewHolder holder, int position) {
        Drawable drawable = drawableList[position];
        String title = stringList[position];
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first; a 48x48 icon gets bounds (0, 0, 48, 48).
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.mTv.setCompoundDrawables(null, drawable, null, null);
        holder.mTv.setText(title);
        // onClick unboxes this tag into the position it reports, so the tag must be updated on
        // every bind of a reused row.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return drawableList == null ? 0 : drawableList.length;
    }

    /**
     * Does nothing without a listener; otherwise it reports the position stored on the clicked
     * row.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            int position = (int) v.getTag();
            mListener.onItemClick(position);
        }
    }

    class HomeMyMenuViewHolder extends RecyclerView.ViewHolder {

        private TextView mTv;

        HomeMyMenuViewHolder(View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.list_item_home_my_menu_tv);
        }
    }
}
