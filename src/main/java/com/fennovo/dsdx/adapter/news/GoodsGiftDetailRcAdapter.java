/*
 * Binds a read-only list of gift items to a RecyclerView, each row showing the name, the first
 * cover image, spec names, the quantity prefixed by "x" and the formatted store price. Row clicks
 * are forwarded, with the holder's current adapter position, to the listener registered through
 * setOnItemClickListener.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.GoodsGiftModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

/**
 * 赠品详情——适配器
 */
public class GoodsGiftDetailRcAdapter extends RecyclerView.Adapter<GoodsGiftDetailRcAdapter.ViewHolder> {
    private List<GoodsGiftModel> mList;
    private Context mContext;
    private MyApplication application;

    /**
     * Looks up the child views once when the row is created, and rowView keeps the whole row as
     * the click target.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View rowView;
        ImageView ivgoods;
        TextView tv_goods_name,tv_shopgoods_skuinfo,tv_goods_num,tv_shopgoods_price;

        public ViewHolder(View view){
            super(view);
            rowView = view;
            ivgoods = view.findViewById(R.id.img_shop_goods);
            tv_goods_name = view.findViewById(R.id.tv_goods_name);
            tv_shopgoods_skuinfo = view.findViewById(R.id.tv_shopgoods_skuinfo);
            tv_goods_num = view.findViewById(R.id.tv_goods_num);
            tv_shopgoods_price = view.findViewById(R.id.tv_shopgoods_price);
        }
    }

    /**
     * 点击事件
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public GoodsGiftDetailRcAdapter(Context context, List<GoodsGiftModel> list){
        this.mList     = list;
        this.application = MyApplication.getApplicationInstance();
        this.mContext = context;
    }

    @Override
    public GoodsGiftDetailRcAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goodsgift_detail, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position){
        final GoodsGiftModel item = mList.get(position);
        // 商品标题
        holder.tv_goods_name.setText(item.getGoods_name());

        // 商品图片
        if (!MsLStrUtil.isEmpty(item.getGoods_conver())) {
            // The cover field may hold several paths separated by '|', and only the first is
            // loaded. For example, "a.jpg|b.jpg" loads "a.jpg", while a value without '|' loads as
            // it is.
            UILUtils.displayGlideImage(mContext, item.getGoods_conver().split("\\|")[0], holder.ivgoods);
        } else {
            holder.ivgoods.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
        }

        // 商品规格类型
        holder.tv_shopgoods_skuinfo.setText(item.getSpecnames());

        // 商品数量和价格
        holder.tv_goods_num.setText("x"+item.getfQty());
        holder.tv_shopgoods_price.setText(NumberUtils.formatPrice(item.getStore_price()));

        //设置item的点击事件
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so a row
                // moved after binding reports its current index. It can be
                // RecyclerView.NO_POSITION while a layout update is pending.
                int checkedPosition = holder.getAdapterPosition();//获得点击的位置
                // The listener is called without a null check, so it has to be set before any row
                // can be clicked.
                onItemClickListener.onItemClick(v,checkedPosition);//调用自定义的点击事件
            }
        });
    }

    @Override
    public int getItemCount() {
        if(mList == null)
            return 0;
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }
}
