/*
 * Drives a RecyclerView menu of QR-code template types in which at most one entry is highlighted.
 * isClicks runs parallel to mList, with one flag per entry, and starts with only the first flag
 * set. A tap clears every flag, sets the tapped one, redraws all rows and then calls the click
 * listener. onBindViewHolder colours the text green for the set flag and gray otherwise, so the
 * highlight follows the flags rather than any view state. setDatas refills the same list object
 * and resets the selection to the first entry.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.QrCodeTemplateTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码类型菜单适配器
 */
public class QrCodeTemplateMenuAdapter extends RecyclerView.Adapter<QrCodeTemplateMenuAdapter.ViewHolder> {
    private List<QrCodeTemplateTypeModel> mList;
    private MyApplication application;
    private Context mContext;
    /**
     * One flag per menu entry, index-aligned with mList; it must be rebuilt whenever mList changes
     * size.
     */
    private List<Boolean> isClicks;


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 声明自定义的监听接口
    private QrCodeTemplateMenuAdapter.OnItemClickListener onItemClickListener;

    // 定义方法并给外面的调用
    public void setOnItemClickListener(QrCodeTemplateMenuAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public QrCodeTemplateMenuAdapter(Context context, List<QrCodeTemplateTypeModel> list) {
        mList = list;
        application = MyApplication.getApplicationInstance();
        mContext = context;
        isClicks = new ArrayList<Boolean>();
        // The constructor reads the list size, so the list must not be null here; with three types
        // the flags start as true, false, false.
        for (int index = 0; index < mList.size(); index++) {
            if (index == 0) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }

    }
    public void setDatas(List<QrCodeTemplateTypeModel> templateTypeDatas){
        // The new entries are copied into the existing list object, so whoever passed that list to
        // the constructor sees the change too.
        mList.clear();
        mList.addAll(templateTypeDatas);
        isClicks.clear();
        for (int index = 0; index < mList.size(); index++) {
            if (index == 0) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
        // A full refresh is needed because every row's highlight may have changed.
        notifyDataSetChanged();
    }
    @Override
    public QrCodeTemplateMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qrcode_template_menu_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final QrCodeTemplateMenuAdapter.ViewHolder holder, final int position) {
        QrCodeTemplateTypeModel data_Item = mList.get(position);
        holder.qrt_name.setText(data_Item.getName());
        // The click handler is attached only if a listener was already set when the row was bound;
        // rows bound before setOnItemClickListener stay unclickable until they are bound again.
        if (onItemClickListener != null) {
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION means the row is being removed or is not laid out yet; returning
                    // here avoids indexing the flags with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Clearing every flag first keeps the single-selection rule; for example,
                    // tapping entry 2 after entry 0 leaves only index 2 set.
                    for (int index = 0; index < isClicks.size(); index++) {
                        isClicks.set(index, false);
                    }
                    isClicks.set(position, true);
                    // The refresh redraws both the old and the new highlight before the listener
                    // runs.
                    notifyDataSetChanged();
                    onItemClickListener.onItemClick(v, position);
                }

            });
        }
        // The size check guards the flag lookup while the flag list is empty.
        if (isClicks.size() > 0 && isClicks.get(position)) {
            holder.qrt_name.setTextColor(ContextCompat.getColor(mContext, R.color.green_qr_menu));
        } else {
            holder.qrt_name.setTextColor(ContextCompat.getColor(mContext, R.color.gray_qr_menu));
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView qrt_name;
        private View rowView;

        public ViewHolder(View view) {
            super(view);
            rowView = view;
            qrt_name = view.findViewById(R.id.qrt_name);
        }
    }
}
