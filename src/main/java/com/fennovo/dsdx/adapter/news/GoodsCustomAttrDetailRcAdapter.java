/*
 * Displays a goods item's custom attributes in a RecyclerView as read-only rows of name, value and
 * an optional image. Each bind sets the name with a trailing full-width colon and the stored
 * value. It shows the image through UILUtils.displayGlideImage only when an image path exists, and
 * it always hides the arrow.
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
import com.fennovo.dsdx.model.news.GoodsCustomAttrModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * File Description:适配器
 */

public class GoodsCustomAttrDetailRcAdapter extends RecyclerView.Adapter<GoodsCustomAttrDetailRcAdapter.ViewHolder> {
    /**
     * Rows are read by position, and a null list gives zero rows.
     */
    private List<GoodsCustomAttrModel> mList;
    private MyApplication application;
    private Context mContext;
    /**
     * Holds one custom-attribute row. rowView is the whole row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_attr;
        TextView tv_attr_name;
        TextView tv_attr_value;
        ImageView img_arrow;
        private View rowView;
        public ViewHolder(View view) {
            super(view);
            rowView=view;
            img_attr = view.findViewById(R.id.img_attr);
            tv_attr_name= view.findViewById(R.id.tv_attr_name);
            tv_attr_value= view.findViewById(R.id.tv_attr_value);
            img_arrow=view.findViewById(R.id.img_arrow);
        }
    }
    // 创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row from the parent's context and creates a holder that looks up its child
        // views once.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_goodscustom_attr, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    //对RecyclerView子项数据进行赋值，会在每个子项被滚动到屏幕内的时候执行
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind sets the image visibility both ways because holders are reused; otherwise an
        // image shown for one attribute could stay visible on another.
        final GoodsCustomAttrModel mumodel = mList.get(position);
        holder.tv_attr_name.setText(mumodel.getAttr_name()+"：");
        holder.tv_attr_value.setText(mumodel.getAttr_val());
        if(!MsLStrUtil.isEmpty(mumodel.getImgpath())){
            holder.img_attr.setVisibility(View.VISIBLE);
            UILUtils.displayGlideImage(mContext,mumodel.getImgpath(),holder.img_attr);
        }else{
            holder.img_attr.setVisibility(View.GONE);
        }
        // The arrow from the shared item_goodscustom_attr layout is hidden on every row.
        holder.img_arrow.setVisibility(View.GONE);
     }


    // 返回RecyclerView子项数目
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public GoodsCustomAttrDetailRcAdapter(Context mContext,List<GoodsCustomAttrModel> list) {
        this.mList = list;
        application = MyApplication.getApplicationInstance();
        this.mContext=mContext;
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only for the same position and creates a separate holder for each position it shows.
        return position;
    }
}
