/*
 * Feeds a RecyclerView with channel staff entries, one row per CustomModel showing its name and
 * phone. onCreateViewHolder inflates the row and the ViewHolder looks up its child views once;
 * onBindViewHolder fills the text and attaches a click handler that reports the tapped row to the
 * OnItemClickListener given through setOnItemClickListener. That listener is called without a
 * check, so it has to be set before any row can be tapped.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;

import java.util.List;

/**
 * 渠道员数据分析列表适配器
 *
 */

public class ChannelDataAnalysisAdapter extends RecyclerView.Adapter<ChannelDataAnalysisAdapter.ViewHolder> {
    private List<CustomModel> mList;
    private MyApplication application;
    private Context mContext;
    /**
     * 回调事件，回收点击了那个条目
     */
    private ChannelDataAnalysisAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(
            ChannelDataAnalysisAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //定义逻辑处理接口
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public ChannelDataAnalysisAdapter(Context context, List<CustomModel> list) {
        this.mList = list;
        application = MyApplication.getApplicationInstance();
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_dataanalysis, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the name and the phone text are bound; img_user_logo is looked up in the holder but
        // not set here.
        CustomModel data = mList.get(position);
        holder.tv_user_name.setText(data.getName());
        holder.tv_tel.setText("电话："+data.getPhone());
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the one bound, so the reported
                // index follows later inserts or moves; it is RecyclerView.NO_POSITION while the
                // row is being removed.
                int position = holder.getAdapterPosition();
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so the recycler only hands a holder back to the
        // same position; onCreateViewHolder ignores the type and inflates the same layout for all.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_user_logo;
        TextView tv_user_name;
        TextView tv_tel;

        /**
         * The whole row view, used as the click target.
         */
        private View rowView;

        public ViewHolder(View view) {
            super(view);
            rowView = view;
            img_user_logo = (ImageView) view.findViewById(R.id.img_user_logo);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_tel = (TextView) view.findViewById(R.id.tv_tel);
        }
    }
}
