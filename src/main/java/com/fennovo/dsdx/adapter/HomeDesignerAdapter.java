/*
 * Binds DesignerModel entries into cells of the home designer grid, reusing cell views through a
 * ViewHolder kept in each view's tag. The setScrollState flag picks one of two paths in getView.
 * When it is false, a cell gets its image, name, type, rating texts and a formatted distance. When
 * it is true, a cell gets only a loading placeholder, the distance, and tags holding the real name
 * and photo URL. A cell bound while the flag is true keeps its placeholders until getView runs for
 * it again with the flag false.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.ab.util.AbLogUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DesignerModel;
import com.fennovo.dsdx.util.UILUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 首页设计师列表
 */

public class HomeDesignerAdapter extends BaseAdapter {

    private Context mContext;
    private List<DesignerModel> mList;
    private AbImageLoader mAbImageLoader = null;
    private MyApplication application;
    /**
     * Read on every getView call, so a change affects only cells bound after it.
     */
    private boolean scrollState = false;

    /**
     * Both constructors keep the caller's list by reference, so changes to it appear once the list
     * is rebound.
     */
    public HomeDesignerAdapter(Context mContext, List<DesignerModel> list) {
        super();
        this.mContext = mContext;
        this.mList = list;
        mAbImageLoader = AbImageLoader.getInstance(mContext);
    }

    public HomeDesignerAdapter(Context mContext, List<DesignerModel> list,
                               MyApplication application) {
        super();
        this.mContext = mContext;
        this.mList = list;
        this.application = application;
        mAbImageLoader = AbImageLoader.getInstance(mContext);
    }

    /**
     * 设置滑动的状态
     *
     * @param scrollState
     */
    public void setScrollState(boolean scrollState) {
        // Only stores the flag and redraws nothing, so visible cells change only when getView next
        // runs for them.
        this.scrollState = scrollState;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        if (mList == null) return 0;
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position serves as the id, so ids do not stay with an item when the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // No recycled cell is available, so a new one is inflated and its child views are looked
        // up once and cached.
        if (convertView == null) {
            // The parent supplies layout params, and attach is false because the ListView adds the
            // returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_designer_grid, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.designer_Icon = (ImageView) convertView
                    .findViewById(R.id.img_designer_logo);
            viewHolder.tv_designer_name = (TextView) convertView
                    .findViewById(R.id.tv_designer_name);
            viewHolder.tv_designer_type = (TextView) convertView
                    .findViewById(R.id.tv_designer_type);
            viewHolder.tv_designer_numbers = (TextView) convertView
                    .findViewById(R.id.tv_designer_numbers);

            viewHolder.rate = (RatingBar) convertView
                    .findViewById(R.id.restaurant_designer_rate);
            viewHolder.rate_numbers = (TextView) convertView
                    .findViewById(R.id.restaurant_designer_rate_numbers);
            viewHolder.comments = (TextView) convertView
                    .findViewById(R.id.restaurant_designer_item_comments);

            viewHolder.designer_distance = (TextView) convertView
                    .findViewById(R.id.designer_distance);

            // Every inflated cell gets its holder here, which the else branch relies on when it
            // casts the tag of a recycled view.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        DesignerModel designer = mList.get(position);
        if (scrollState == false) {
            String picUrl = designer.getPhoto();
            // Null, empty or "undefined" URLs are skipped. The icon is then cleared.
            if (picUrl != null && !picUrl.isEmpty() && !picUrl.contains("undefined")) {
                UILUtils.displayImage(mContext, designer.getPhoto(), viewHolder.designer_Icon, 90);
            } else {
                viewHolder.designer_Icon.setImageDrawable(null);
            }

            viewHolder.tv_designer_name
                    .setText(designer.getName());
            // Clears a name tag that a scrolling-time bind may have left on this recycled view.
            viewHolder.tv_designer_name.setTag(null);
            viewHolder.tv_designer_type.setText(designer.getTypename());
            viewHolder.tv_designer_numbers.setText("10");

            //评分
            viewHolder.rate.setRating(5);
            viewHolder.rate_numbers.setText(5 + "");
            viewHolder.comments.setText(5 + "条评论");
            //距离
            DecimalFormat df = new DecimalFormat("0.0");
            // The distance is treated as metres and shown with one decimal: 1500 is above 999, is
            // divided by 1000 and becomes "1.5km", while 850 becomes "850.0m".
            Double dis = Double.valueOf(designer.getDistance());
            if (dis > 999) {
                dis = dis / 1000;
                viewHolder.designer_distance.setText(df.format(dis)
                        + "km");

            } else {
                viewHolder.designer_distance.setText(df.format(dis) + "m");
            }
            // Clears a distance tag left from a scrolling-time bind.
            viewHolder.designer_distance.setTag(null);

            AbLogUtil.d("DListView", position + " " + designer.getName()
                    + "[Url]:" + picUrl);

            // Replaces the photo URL tag set during scrolling with a fixed marker.
            viewHolder.designer_Icon.setTag("1");
        } else {
            // Only placeholder text is shown while the real name waits in the tag. Type, counts
            // and rating are not set on this path, so a recycled cell keeps the values of its
            // previous item.
            viewHolder.tv_designer_name.setText("加载中");
            viewHolder.tv_designer_name.setTag(designer.getName());

            //距离
            DecimalFormat df = new DecimalFormat("0.0");
            // Here the formatted distance is stored in the tag and also shown as the text.
            Double dis = Double.valueOf(designer.getDistance());
            if (dis > 999) {
                dis = dis / 1000;

                viewHolder.designer_distance.setTag(df
                        .format(dis) + "km");
                viewHolder.designer_distance.setText(df.format(dis) + "km");
            } else {
                viewHolder.designer_distance.setTag(df.format(dis) + "m");
                viewHolder.designer_distance.setText(df.format(dis) + "m");
            }

            //为ImageView设置一个唯一的Tag防止图片加载时的闪烁
            viewHolder.designer_Icon.setTag(designer.getPhoto());
            // The loading drawable replaces any photo a recycled view still showed from another
            // designer.
            viewHolder.designer_Icon.setImageResource(R.drawable.image_loading);

            AbLogUtil.d("DListView2", position + " " + designer.getName()
                    + "[Url]:" + designer.getPhoto());
        }
        return convertView;
    }


    /**
     * Holds the child views found once per inflated cell, so rebinding avoids repeated
     * findViewById lookups.
     */
    static class ViewHolder {
        ImageView designer_Icon;
        TextView tv_designer_name;
        TextView tv_designer_type;
        TextView tv_designer_numbers;
        RatingBar rate;
        TextView rate_numbers;
        TextView comments;
        TextView designer_distance;
    }

}
