/*
 * Binds a RecyclerView of QR-code templates, each row showing a rounded thumbnail and a title. A
 * tap on a row goes to the listener given through setOnItemClickListener, together with the row's
 * adapter position at the moment of the tap rather than the position it was bound at. The list is
 * held by reference and counts as empty when null.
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
import com.fennovo.dsdx.model.news.QrCodeTemplateModel;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class QrCodeTemplateAdapter extends RecyclerView.Adapter<QrCodeTemplateAdapter.ViewHolder> {
    private List<QrCodeTemplateModel> mList;
    private MyApplication application;
    private Context mContext;

    /**
     * Callback for a tap on a template row; position is the row's adapter position at click time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 声明自定义的监听接口
    private OnItemClickListener onItemClickListener;

    // 定义方法并给外面的调用
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public QrCodeTemplateAdapter(Context context,List<QrCodeTemplateModel> list) {
        mList = list;
        application = MyApplication.getApplicationInstance();
        mContext=context;
    }

    @Override
    public QrCodeTemplateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qrcode_template_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final QrCodeTemplateAdapter.ViewHolder holder, final int position) {
        QrCodeTemplateModel data_Item = mList.get(position);
        // The thumbnail is loaded through UILUtils with a corner value of 25, while the grid
        // adapter uses 18.
        UILUtils.displayGlideImageRounded(mContext,data_Item.getImgPath_thum(),holder.qrt_img,25);
        holder.qrt_name.setText(data_Item.getTitle());
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because the position passed to
                // onBindViewHolder can be out of date once items move.
                int position = holder.getAdapterPosition();
                // The listener is called without a null check, so it must be set before the first
                // tap.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are pooled per position and never shared
        // between different positions.
        return position;
    }

    /**
     * Caches the row's views. rowView is the whole row and is the click target.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView qrt_img;
        TextView qrt_name;
        private View rowView;
        public ViewHolder(View view) {
            super(view);
            rowView = view;
            qrt_img = view.findViewById(R.id.qrt_image);
            qrt_name = view.findViewById(R.id.qrt_name);
        }
    }
}
