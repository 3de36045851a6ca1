/*
 * A RecyclerView adapter lists stores in ranked rows, each with a logo, a rank marker, an area
 * name, a store name, an order count, a formatted amount and two more counts. onCreateViewHolder
 * inflates a row and ViewHolder caches its child views. onBindViewHolder then fills those views
 * from the model at the same position in mList. The list is shared with the caller, and a null
 * list counts as empty.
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
import com.fennovo.dsdx.model.news.StoreSaleModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class StoreSaleRankingAdapter extends RecyclerView.Adapter<StoreSaleRankingAdapter.ViewHolder> {
    private List<StoreSaleModel> mList;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private MyApplication application;

    /**
     * Stores the listener in a field and replaces any earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it appear after
     * the RecyclerView is told to refresh.
     */
    public StoreSaleRankingAdapter(Context mContext, List<StoreSaleModel> mList) {
        this.mList = mList;
        application = MyApplication.getApplicationInstance();
        this.mContext = mContext;
    }

    @Override
    public StoreSaleRankingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storesale_ranking, parent, false);
        return new StoreSaleRankingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StoreSaleRankingAdapter.ViewHolder holder, int position) {

        // Every view is set on each bind, because a holder may be reused from any other row.
        StoreSaleModel model = mList.get(position);
        String store_logo = model.getStore_logo();
        // An empty logo path falls back to the bundled default drawable. Setting that drawable
        // also replaces a logo left in a reused holder. Otherwise the image is loaded with a
        // rounding of 4.
        if(!MsLStrUtil.isEmpty(store_logo)){
            UILUtils.displayGlideImageRounded(mContext, store_logo, holder.img_user_logo, 4);
        }else{
            holder.img_user_logo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.store_dlogo_icon));
        }
        // Ranks above 3 show as plain numbers: rank 5 clears the background and shows the text
        // "5".
        if (model.getRows() > 3) {
            // The background is cleared because a reused holder may still carry a top-three image.
            holder.tv_sort.setBackground(null);
            holder.tv_sort.setText(model.getRows() + "");
        } else {

            // Ranks 1 to 3 show an image instead of text, so the text is blanked first. Rank 2,
            // for example, shows no text and the second image. A rank of 0 or below matches no
            // case, so it keeps whatever background the reused view already had.
            holder.tv_sort.setText("");
            switch (model.getRows()) {
                case 1:
                    holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_01_57x76);
                    break;
                case 2:
                    holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_02_57x76);
                    break;
                case 3:
                    holder.tv_sort.setBackgroundResource(R.mipmap.ico_paiming_03_57x76);
                    break;
            }
        }
        // The view named for the store shows the area name, and the view named for the user shows
        // the store name.
        holder.tv_store_name.setText(model.getArea_name());
        holder.tv_uname.setText(model.getStore_name());
        // Appending an empty string turns each count into its decimal text.
        holder.tv_order_count.setText(model.getOcount() + "");
        holder.tv_order_amountcount.setText(NumberUtils.formatPrice1(model.getAmount()));
        holder.tv_share_count.setText(model.getMcount() + "");
        holder.tv_gcount.setText(model.getVcount() + "");

        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getAdapterPosition();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        if (mList == null)
            return 0;
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Looks up the child views once per inflated row, so binding does not search the layout again.
     * rowView holds the row root, which is where the click handler is attached.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private View rowView;
        ImageView img_user_logo;
        TextView tv_sort;
        TextView tv_uname;
        TextView tv_store_name;
        TextView tv_order_count;
        TextView tv_order_amountcount;
        TextView tv_share_count;
        TextView tv_gcount;

        public ViewHolder(View view) {
            super(view);
            rowView = view;
            img_user_logo = (ImageView) view.findViewById(R.id.img_user_logo);
            tv_sort = (TextView) view.findViewById(R.id.tv_sort);
            tv_uname = (TextView) view.findViewById(R.id.tv_uname);
            tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
            tv_order_count = (TextView) view.findViewById(R.id.tv_order_count);
            tv_order_amountcount = (TextView) view.findViewById(R.id.tv_order_amountcount);
            tv_share_count = (TextView) view.findViewById(R.id.tv_share_count);
            tv_gcount = (TextView) view.findViewById(R.id.tv_gcount);
        }
    }

}
