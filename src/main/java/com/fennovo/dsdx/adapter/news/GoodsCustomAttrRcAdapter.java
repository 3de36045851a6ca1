/*
 * Shows a goods item's custom attributes in a RecyclerView where every row reports taps to a
 * listener. onBindViewHolder reads the chosen value from the attribute's smodel and shows its
 * text. For format 2 it also shows the value's image; with no value chosen it falls back to empty
 * text with a hint. Taps reach the listener given to setOnItemClickListener with the row's current
 * adapter position, so that listener must be set before any row is tapped.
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

public class GoodsCustomAttrRcAdapter extends RecyclerView.Adapter<GoodsCustomAttrRcAdapter.ViewHolder> {
    private List<GoodsCustomAttrModel> mList;
    private MyApplication application;
    private Context mContext;
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_attr;
        TextView tv_attr_name;
        TextView tv_attr_value;
        private View rowView;
        public ViewHolder(View view) {
            super(view);
            rowView=view;
            img_attr = view.findViewById(R.id.img_attr);
            tv_attr_name= view.findViewById(R.id.tv_attr_name);
            tv_attr_value= view.findViewById(R.id.tv_attr_value);
        }
    }
    // 创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_goodscustom_attr, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    //对RecyclerView子项数据进行赋值，会在每个子项被滚动到屏幕内的时候执行
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GoodsCustomAttrModel mumodel = mList.get(position);
        holder.tv_attr_name.setText(mumodel.getAttr_name()+"：");
        // A non-null smodel holds the selected value. Format 2 rows clear the hint and show the
        // value's image when it has a path; any other format shows the input prompt hint and no
        // image.
        if(mumodel.getSmodel()!=null){
            if(mumodel.getAttr_format()==2){
                holder.tv_attr_value.setHint("");
                if(!MsLStrUtil.isEmpty(mumodel.getSmodel().getImgpath())){
                    holder.img_attr.setVisibility(View.VISIBLE);
                    UILUtils.displayGlideImage(mContext,mumodel.getSmodel().getImgpath(),holder.img_attr);
                }else{
                    holder.img_attr.setVisibility(View.GONE);
                }
            }else{
                holder.tv_attr_value.setHint("请输入定制内容！");
                holder.img_attr.setVisibility(View.GONE);
            }
            // The selected value's text is set whatever the format.
            holder.tv_attr_value.setText(mumodel.getSmodel().getAttr_val());
        }else{
            // With no selection the value text is cleared and the image hidden, while the hint is
            // still chosen by format, so a recycled holder keeps nothing from its previous row.
            if(mumodel.getAttr_format()==2){
                holder.tv_attr_value.setHint("");
            }else{
                holder.tv_attr_value.setHint("请输入定制内容！");
            }
            holder.img_attr.setVisibility(View.GONE);
            holder.tv_attr_value.setText("");
        }
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, so it stays
                // correct after inserts or removals; RecyclerView gives NO_POSITION (-1) if the
                // row is no longer in the adapter.
                int position = holder.getAdapterPosition();
                onItemClickListener.onItemClick(v, position);
            }
        });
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
    public GoodsCustomAttrRcAdapter(Context mContext,List<GoodsCustomAttrModel> list) {
        this.mList = list;
        application = MyApplication.getApplicationInstance();
        this.mContext=mContext;
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }
}
