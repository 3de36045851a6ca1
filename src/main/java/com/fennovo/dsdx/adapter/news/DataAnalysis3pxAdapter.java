/*
 * Binds PlateauEffectModel entries to rows of item_dataanalysis3_px, showing a name, goods count,
 * area and effect value next to a colour swatch. getView recycles rows through a ViewHolder in the
 * view tag and fills every shown field on each bind, so no text or colour carries over from a
 * reused row. The swatch colours come from the FILL_PX_COLORS resource ids, which are resolved
 * against mContext at bind time.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.PlateauEffectModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;

import java.util.List;

public class DataAnalysis3pxAdapter extends BaseAdapter {
    private Context mContext;
    private List<PlateauEffectModel> mList;
    private MyApplication application;

    public DataAnalysis3pxAdapter(Context context, List<PlateauEffectModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    public DataAnalysis3pxAdapter(Context context, List<PlateauEffectModel> list, MyApplication applications) {
        this.mContext = context;
        this.mList = list;
        this.application = applications;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView, which read mList directly, are
        // only reached with a non-null list and a position below the count.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dataanalysis3_px, parent, false);
            holder = new ViewHolder();
            holder.tv_data3_pxname = (TextView) convertView.findViewById(R.id.tv_data3_pxname);
            holder.tv_data3_count = (TextView) convertView.findViewById(R.id.tv_data3_count);
            holder.tv_data3_area = (TextView) convertView.findViewById(R.id.tv_data3_area);
            holder.tv_data3px = (TextView) convertView.findViewById(R.id.tv_data3px);
            holder.tv_px_color = (TextView) convertView.findViewById(R.id.tv_px_color);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlateauEffectModel model = this.mList.get(position);
        holder.tv_data3_pxname.setText(model.getName());
        holder.tv_data3_count.setText(model.getGoods_num() + "");
        // Color_area arrives as a string and is parsed to a double before formatting, so "12.5" is
        // formatted as 12.5 and given the square-unit suffix. A non-numeric string makes
        // Double.parseDouble throw NumberFormatException. An empty value shows 0 with the same
        // suffix.
        if (!MsLStrUtil.isEmpty(model.getColor_area())){
            holder.tv_data3_area.setText(NumberUtils.formatPrice1(Double.parseDouble(model.getColor_area())) + "平方");
        } else {
            holder.tv_data3_area.setText("0平方");
        }
        // The leading "" turns the formatted effect value into the string that setText receives.
        holder.tv_data3px.setText("" + NumberUtils.formatPrice1(model.getPeffect()));
        /**
         * 前五项的颜色标识
         */
        if (position <= 4){
            // The position <= 4 bound keeps the index inside FILL_PX_COLORS, which has five
            // entries, so both must change together. Rows from index 5 on get a transparent
            // swatch.
            holder.tv_px_color.setBackgroundColor(ContextCompat.getColor(this.mContext, FILL_PX_COLORS[position]));
        } else {
            holder.tv_px_color.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    /**
     * Holds color resource ids, not ARGB values; ContextCompat.getColor turns each into a colour
     * using mContext. Being public and static, it can be read by other classes without an adapter
     * instance.
     */
    public final static int[] FILL_PX_COLORS = {R.color.px_color1, R.color.px_color2,
            R.color.px_color3, R.color.px_color4, R.color.px_color5};

    static class ViewHolder {
        TextView tv_px_color;
        TextView tv_data3_count;
        TextView tv_data3px;
        TextView tv_data3_pxname;
        TextView tv_data3_area;
        TextView tv_datahotgoods_rq;
        ImageView itemsIcon;
    }
}
