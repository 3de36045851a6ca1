/*
 * Displays SkuModel rows read-only, with each row showing the SKU image, barcode, spec names,
 * color and sort number. getView inflates a row once and caches its child views in a ViewHolder
 * stored as the view's tag. On every bind it refills those cached views from the model at that
 * position.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.SkuModel;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class GoodsSkuListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SkuModel> mList;
    private MyApplication application;

    public GoodsSkuListAdapter(Context context, List<SkuModel> models) {
        mContext = context;
        mList = models;
    }

    public GoodsSkuListAdapter(Context context, List<SkuModel> models, MyApplication app) {
        mContext = context;
        mList = models;
        application = app;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only new rows are inflated; recycled rows reuse their holder, so every field is set
        // again below to overwrite the previous row's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goodssku, parent, false);
            holder = new ViewHolder();
            holder.sku_img = (ImageView) convertView.findViewById(R.id.sku_img);

            holder.tv_barcode = (TextView) convertView.findViewById(R.id.tv_barcode);
            holder.tv_specnames = (TextView) convertView.findViewById(R.id.tv_specnames);
            holder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);

            holder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SkuModel skuModel = mList.get(position);

        String imgUri = skuModel.getSku_img();
        // Image loading is handed to UILUtils with a placeholder drawable shown for this row.
        UILUtils.displayAutoLoadImage(mContext, imgUri, holder.sku_img, R.drawable.loading_200x200);
        holder.tv_barcode.setText(skuModel.getBarcode());
        holder.tv_specnames.setText(skuModel.getSpecnames());
        holder.tv_color.setText(skuModel.getColor());
        // Concatenation turns the sort value into a String, so setText's CharSequence overload is
        // used rather than a numeric one.
        holder.tv_sort.setText("" + skuModel.getSort());
        return convertView;
    }

    static class ViewHolder {
        ImageView sku_img;
        TextView tv_barcode;
        TextView tv_specnames;
        TextView tv_color;
        TextView tv_sort;
    }
}
