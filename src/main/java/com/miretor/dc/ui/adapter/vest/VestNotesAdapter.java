/*
 * Lists notes in a RecyclerView, each row showing content and creation time plus edit and delete
 * controls. Each bind attaches fresh click handlers that capture that row's note id. A tap passes
 * the id as a string to the VestNoteOperationListener for the host to act on, and taps do nothing
 * while no listener is set. update swaps the whole list and redraws.
 */
package com.miretor.dc.ui.adapter.vest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.bean.vest.NoteDetailsBean;

import java.util.List;

public class VestNotesAdapter extends RecyclerView.Adapter<VestNotesAdapter.VestNotesViewHolder> {

    private List<NoteDetailsBean> data;

    private VestNoteOperationListener mListener;

    public void update(List<NoteDetailsBean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public void setVestNoteOperationListener(VestNoteOperationListener listener){
        mListener = listener;
    }

    @NonNull
    @Override
    public VestNotesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_vest_notes, parent, false);

        return new VestNotesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VestNotesViewHolder holder, int position) {
        NoteDetailsBean detailsBean = data.get(position);
        // Captured as a final local so the anonymous handlers below report the id of the note
        // bound now; a later rebind of the recycled view replaces both handlers.
        final int noteID = detailsBean.getId();
        String createTime = detailsBean.getCreate_time();
        holder.mContentTV.setText(String.valueOf(detailsBean.getPost_content()));
        holder.mTimeTV.setText(String.valueOf(createTime));
        holder.mEditTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.noteEdit(String.valueOf(noteID));
                }
            }
        });
        holder.mDeleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.noteDelete(String.valueOf(noteID));
                }
            }
        });
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Callbacks for the row actions; the note id arrives as the decimal string form of the bean's
     * id, e.g. 42 becomes "42".
     */
    public interface VestNoteOperationListener{
        void noteEdit(String noteID);
        void noteDelete(String noteID);
    }

    /**
     * Caches the four text views of list_item_vest_notes so binding does no view lookups.
     */
    class VestNotesViewHolder extends RecyclerView.ViewHolder{

        private TextView mContentTV, mTimeTV, mEditTV, mDeleteTV;

        VestNotesViewHolder(@NonNull View itemView) {
            super(itemView);
            mContentTV = itemView.findViewById(R.id.list_item_vest_content_tv);
            mTimeTV = itemView.findViewById(R.id.list_item_vest_time_tv);
            mEditTV = itemView.findViewById(R.id.list_item_vest_edit_tv);
            mDeleteTV = itemView.findViewById(R.id.list_item_vest_delete_tv);
        }
    }

}
