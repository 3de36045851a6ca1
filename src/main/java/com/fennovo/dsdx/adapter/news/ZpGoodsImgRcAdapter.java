/*
 * Shows gift goods as image tiles in a RecyclerView and passes row taps to a listener the caller
 * registers. onCreateViewHolder inflates a tile, and the ViewHolder caches its image view, its
 * name view and the row root. onBindViewHolder loads the item's first cover image and attaches the
 * click handler. That handler calls the registered listener directly, so setOnItemClickListener
 * must be called before any row is tapped.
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
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class ZpGoodsImgRcAdapter extends RecyclerView.Adapter<ZpGoodsImgRcAdapter.ViewHolder> {

    //要显示的数据集合
    private List<GoodsGiftModel> mList;
    //声明context对象
    private Context mContext;
    //全局变量
    private MyApplication application;

    public void setOnItemClickListener(ZpGoodsImgRcAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    //构造函数，传递信息数据集合给适配器
    public ZpGoodsImgRcAdapter(Context mContext, List<GoodsGiftModel> mList) {
        this.mList = mList;
        this.application = MyApplication.getApplicationInstance();
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderzp_img, parent, false);
        return new ViewHolder(view);
    }

    //点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //获取数据项
        GoodsGiftModel model = mList.get(position);
        //封面图
        if(!MsLStrUtil.isEmpty(model.getGoods_conver())){
            // The cover field may hold several image addresses separated by '|'. Only the first
            // one is shown, with 18 passed as the rounding value.
            String[] imgList = model.getGoods_conver().split("\\|");
            UILUtils.displayGlideImageRounded(mContext,imgList[0],holder.qrt_img,18);
        }else{
            // An empty cover field shows the loading placeholder, which also replaces any image
            // that a recycled holder still shows.
            holder.qrt_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
        }

        //设置点击事件
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // correct after items are inserted or removed without a rebind.
                int adapterPosition = holder.getAdapterPosition();
                onItemClickListener.onItemClick(v, adapterPosition);
            }
        });

    }

    //传递过来的实例数据长度
    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mList == null ? 0 : mList.size();
    }


    //内部类
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView qrt_img;  //赠品图片
        TextView qrt_name; //名称
        private View rowView;

        public ViewHolder(View itemView) {
            super(itemView);
            //保存item根布局，用于设置点击事件
            rowView=itemView;
            qrt_img = (ImageView) itemView.findViewById(R.id.qrt_image);//赠品图片
            qrt_name = (TextView) itemView.findViewById(R.id.qrt_name);//名称

        }
    }

}
