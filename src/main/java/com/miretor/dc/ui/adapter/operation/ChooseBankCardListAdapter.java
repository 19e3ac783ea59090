/*
 * Lists bank cards with an icon, bank name, last four card digits and a checkbox, and lets the
 * user pick one. The selection lives in checkedPositions, which starts as position 0, so the first
 * card shows checked before any click. Each bind sets the checkbox from that list and installs a
 * click handler that captures the row's position and bean. A click replaces the selection, redraws
 * every row so the previous choice unchecks, and then hands the position and bean to the choose
 * listener.
 */
package com.miretor.dc.ui.adapter.operation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.bean.operation.BankCardDetailsBean;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.landetro.fast.library.network.GlideManager;
import com.landetro.fast.library.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice card list. checkedPositions holds at most one position after any click.
 */
public class ChooseBankCardListAdapter extends RecyclerView.Adapter<ChooseBankCardListAdapter.ChooseBankCardListViewHolder> {

    private List<BankCardDetailsBean> data;
    private final Context context;
    /**
     * Positions are stored, not beans, so after update with a different list the same index stays
     * checked.
     */
    private ArrayList<Integer> checkedPositions;
    private RecycleItemCheckInterface.OnItemChooseListener mListener;

    public ChooseBankCardListAdapter(Context context) {
        this.context = context;
        checkedPositions = new ArrayList<>();
        // Preselects the first row. The entry stays 0 even when the list is empty or has not
        // arrived yet.
        checkedPositions.add(0);
    }

    /**
     * Swaps only the data; checkedPositions is left as it was.
     */
    public void update(List<BankCardDetailsBean> content) {
        this.data = content;
        notifyDataSetChanged();
    }

    public void setOnItemChooseItemListener(RecycleItemCheckInterface.OnItemChooseListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ChooseBankCardListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bank_card_list, parent, false);
        return new ChooseBankCardListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseBankCardListViewHolder holder, final int position) {
        final BankCardDetailsBean bean = data.get(position);
        holder.itemView.setTag(position);


        String icon = bean.getIcon();

        // Only a non-empty icon URL is loaded. icon_default is the placeholder, the error image
        // and what a card without an icon shows.
        if (!StringUtil.isEmpty(icon)) {
            GlideManager.getInstance().loadImg(icon, R.drawable.icon_default, R.drawable.icon_default, holder.mBankIV);
        } else {
            holder.mBankIV.setImageResource(R.drawable.icon_default);
        }
        holder.mBankNameTV.setText(String.valueOf(bean.getBank_name()));

        String card_no = bean.getCard_no();

        // Cards with a number shorter than four characters hide the text. For "6222021234567890"
        // (length 16), substring(12, 16) gives "7890".
        if (!StringUtil.isEmpty(card_no) && card_no.length() >= 4) {
            String lastFour = card_no.substring(card_no.length() - 4, card_no.length());
            // A tab separates the fixed prefix from the four digits inside the parentheses.
            holder.mBankNoTV.setText("(尾号"+ "\t" + lastFour + ")");
            holder.mBankNoTV.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the text's space, so the row's layout does not
            // shift.
            holder.mBankNoTV.setVisibility(View.INVISIBLE);
        }
        // Both states are set explicitly because a recycled holder keeps the checkbox state of its
        // previous row.
        if (checkedPositions.contains(position)) {
            holder.mCB.setChecked(true);
        } else {
            holder.mCB.setChecked(false);
        }
        // A fresh listener is made on each bind, so the captured position and bean are those of
        // the latest bind of this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedPositions.clear();
                checkedPositions.add(position);
                holder.mCB.setChecked(true);
                // Rebinding every row unchecks the old choice; setChecked above shows the new
                // state on this holder right away.
                notifyDataSetChanged();

                // Requires the choose listener to have been set, since it is called directly.
                mListener.onItemClick(position, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ChooseBankCardListViewHolder extends RecyclerView.ViewHolder {

        private ImageView mBankIV;
        private TextView mBankNameTV;
        private TextView mBankNoTV;
        private CheckBox mCB;

        ChooseBankCardListViewHolder(@NonNull View itemView) {
            super(itemView);
            mBankIV = itemView.findViewById(R.id.list_item_bank_card_list_iv);
            mBankNameTV = itemView.findViewById(R.id.list_item_bank_card_list_bank_name_tv);
            mBankNoTV = itemView.findViewById(R.id.list_item_bank_card_list_bank_no_tv);
            mCB = itemView.findViewById(R.id.list_item_bank_card_list_bank_cb);
        }
    }
}
