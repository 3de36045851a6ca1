/*
 * Lists stores with a logo, name, phone, credit rating and distance from the device position kept
 * in MyApplication. getView reuses the row's holder and starts a logo load or sets a placeholder.
 * It shows the phone only for distributors, turns the credit string into a star rating, and
 * computes a straight-line distance with the Baidu DistanceUtil from the store's point string.
 * Both the distributor check and the distance read the application object, so getView needs an
 * adapter built with the three-argument constructor.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.util.UILUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {
    //上下文
    private Context mContext;
    //数据源
    private List<StoreModel> mList;
    //全局变量
    private MyApplication application;

    public StoreListAdapter(Context context, List<StoreModel> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    public StoreListAdapter(Context context, List<StoreModel> mList, MyApplication application) {
        this.mContext = context;
        this.mList = mList;
        this.application = application;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; getItem and getView index the list without a check.
        return mList == null ? 0 : mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.restaurant_list_item_dev, parent, false);
            holder = new ViewHolder();
            holder.itemsIcon = (ImageView) convertView.findViewById(R.id.itemsIcon);
            holder.itemsTitle = (TextView) convertView.findViewById(R.id.store_title);
            holder.itemsText = (TextView) convertView.findViewById(R.id.itemsText);
            holder.rate = (RatingBar) convertView.findViewById(R.id.restaurant_list_item_rate);
            holder.rate_numbers = (TextView) convertView.findViewById(R.id.restaurant_list_item_rate_numbers);
            holder.store_distance = (TextView) convertView.findViewById(R.id.store_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreModel mod = mList.get(position);

        String store_logo = mod.getStore_logo();
        // A null or empty logo path falls back to the built-in loading image, so a recycled row
        // never keeps another store's logo.
        if (store_logo != null && !store_logo.isEmpty()) {
            // 加载网络图片
            UILUtils.displayImageList1(store_logo, holder.itemsIcon, R.drawable.loading_200x200, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            }, 10);

        } else {
            //这里使用android内置控件展示图片，与AbImageLoader无关
            holder.itemsIcon.setImageResource(R.drawable.image_loading);
        }

        holder.itemsTitle.setText(mod.getStore_name());

        // The phone is shown only when the current user's is_distributor flag is 1. Otherwise the
        // text is cleared, so a recycled row drops the previous store's number.
        if (application.mUser.getIs_distributor() == 1) {
            holder.itemsText.setText(mod.getStore_tel());
        } else {
            holder.itemsText.setText("");
        }

        // The credit string is parsed to an int for the stars and shown as-is beside them. Text
        // that is not a whole number, such as 4.5, makes parseInt throw NumberFormatException.
        int store_credit = Integer.parseInt(mod.getStore_credit());
        holder.rate.setRating(store_credit);
        holder.rate_numbers.setText(mod.getStore_credit());

        // The point is "longitude,latitude": index 1 is passed as latitude and index 0 as
        // longitude. With fewer than two parts the distance text is cleared.
        if (mod.getPoint().split(",").length > 1) {
            LatLng point = new LatLng(Double.valueOf(mod.getPoint().split(",")[1]), Double.valueOf(mod.getPoint().split(",")[0]));
            // The distance in meters is cut to whole meters by the int cast before formatting.
            double distance = (int) DistanceUtil.getDistance(new LatLng(application.latitude, application.longitude), point);
            DecimalFormat df = new DecimalFormat("0.0");
            String unit = "m";
            String str = Integer.toString((int) distance);
            // Up to 999 the value is shown as whole meters. For example, 850.7 becomes 850 and
            // shows 850m, while 1234.9 becomes 1234, is divided to 1.234 and formats as 1.2km.
            if (distance > 999.0) {
                distance = distance / 1000;
                unit = "km";
                str = df.format(distance);
            }
            holder.store_distance.setText(str + unit);
        } else {
            holder.store_distance.setText("");
        }
        return convertView;
    }


    /**
     * Holds the six views of one inflated row, found once and reused through the tag.
     */
    static class ViewHolder {
        ImageView itemsIcon;
        TextView itemsTitle;
        TextView itemsText;
        RatingBar rate;
        TextView rate_numbers;
        TextView store_distance;
    }
}
