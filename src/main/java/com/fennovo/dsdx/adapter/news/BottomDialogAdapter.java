/*
 * Shows a list of text options, one per KeyValueModel, labelled with its value, and reports each
 * tap as a position to the OnItemClickListener set from outside.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.KeyValueModel;

import java.util.List;

/**
 *  底部按钮Adapter
 */

public class BottomDialogAdapter extends RecyclerView.Adapter<BottomDialogAdapter.ViewHolder> {

    /**
     * A null list counts as empty in getItemCount.
     */
    private List<KeyValueModel> mList;
    private Context mContext;
    private MyApplication application;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public BottomDialogAdapter(Context mContext, List<KeyValueModel> mList) {
        this.mList = mList;
        this.application = MyApplication.getApplicationInstance();
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_dialog, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        KeyValueModel item = mList.get(position);
        holder.view_item_title.setText(item.getmValue());
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time with getAdapterPosition, so it reflects any
                // moves since binding. setOnItemClickListener must have been called before any row
                // is tapped.
                int position = holder.getAdapterPosition();
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView view_item_title;
        private View rowView;

        public ViewHolder(View view) {
            super(view);
            rowView = view;
            view_item_title = (TextView) view.findViewById(R.id.view_item_title);
        }
    }
}
