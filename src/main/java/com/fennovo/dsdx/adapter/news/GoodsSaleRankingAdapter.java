/*
 * Shows a sales ranking of DataAnalysisHotGoodsModel entries in a RecyclerView. Each row has a
 * thumbnail, the goods name and a sales count, and positions 0 to 2 get distinct rank badge
 * backgrounds. Rows are display-only: the row click listener does nothing, and the stored item
 * click listener is never invoked here.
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
import com.fennovo.dsdx.model.news.DataAnalysisHotGoodsModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class GoodsSaleRankingAdapter extends RecyclerView.Adapter<GoodsSaleRankingAdapter.ViewHolder> {

    private List<DataAnalysisHotGoodsModel> mList;
    private MyApplication application;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    public  void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


        public GoodsSaleRankingAdapter(Context mContext, List<DataAnalysisHotGoodsModel> itemList) {
        mList = itemList;
        application = MyApplication.getApplicationInstance();
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goodssale_ranking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final DataAnalysisHotGoodsModel model = mList.get(position);
        String img = model.getGoods_images_thum_220();
        if (!MsLStrUtil.isEmpty(img)) {
            // The image field may contain several paths separated by "|", and only the first is
            // loaded. For example, "a.jpg|b.jpg" displays a.jpg, with loading_200x200 as the
            // placeholder.
            UILUtils.displayGlideImage(mContext, img.split("\\|")[0], holder.img_user_logo,R.drawable.loading_200x200);
        } else {
            holder.img_user_logo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
        }
        // The rank cell's text is cleared, so the rank is shown only through its background image.
        holder.tv_sort.setText("");
        // The first three positions get the badges 01, 02 and 03. The default branch clears the
        // background so that a recycled holder that last showed a top-three row does not keep its
        // badge.
        switch (position)
        {
            case  0:
                holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_01_57x76);
                break;
            case  1:
                holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_02_57x76);
                break;
            case  2:
                holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_03_57x76);
                break;
            default:
                holder.tv_sort.setBackgroundResource(0);
                break;
        }
        holder.tv_uname.setText(model.getGoods_name());
        // The sales count from getGcount is shown after the "销量：" label.
        holder.tv_store_name.setText("销量：" + model.getGcount());
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of failing.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private View rowView;
        ImageView img_user_logo;
        TextView tv_sort;
        TextView tv_uname;
        TextView tv_store_name;
        TextView tv_order_amountcount;

        public ViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            img_user_logo = (ImageView) itemView.findViewById(R.id.img_user_logo);
            tv_sort = (TextView) itemView.findViewById(R.id.tv_sort);
            tv_uname = (TextView) itemView.findViewById(R.id.tv_uname);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);

        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
