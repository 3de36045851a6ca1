/*
 * Lists goods with a picture, a name, price text and a checkbox, and tracks each item's checked
 * state in a map keyed by goods id rather than by row position. The map starts with every listed
 * goods id set to 0, and each checkbox change writes 1 or 0 for its item. getView reads the map to
 * restore the box when a row is recycled. Callers can set all items at once with configCheckMap,
 * read the live map through getCheckMap, and drop rows with remove.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;

public class GoodsBatchMgAdapter extends BaseAdapter {
    private List<GoodsModel> mList;
    private MyApplication application;
    private Context mContext;
    private boolean IsShow = false;
    /**
     * Maps goods id to a checked flag, 1 for checked and 0 for not; keying by id keeps a selection
     * with its item when rows are reused.
     */
    private HashMap<Integer, Integer> isCheckMap = null;

    public GoodsBatchMgAdapter(Context mContext, List<GoodsModel> list) {
        this.mContext = mContext;
        this.mList = list;
        application = MyApplication.getApplicationInstance();
        isCheckMap = new HashMap<Integer, Integer>();
        // configCheckMap walks mList, so list must not be null here, even though getCount
        // tolerates null.
        configCheckMap(0);
    }

    @Override
    public int getCount() {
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

    public static class ViewHolder {
        public CheckBox cbCheck;
        ImageView itemsIcon;
        LinearLayout ll_browse_checkbox;
        TextView goods_name;
        TextView sale_num;
        TextView goods_store_price;
        TextView rate_numbers;
        RatingBar rate;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_goodsbatch_mg, parent, false);
            holder = new ViewHolder();
            holder.itemsIcon = (ImageView) view.findViewById(R.id.iv_browse_goods_pic);
            holder.goods_name = (TextView) view.findViewById(R.id.txt_browse_goods_name);
            holder.goods_store_price = (TextView) view.findViewById(R.id.txt_browse_goods_store_price);
            holder.ll_browse_checkbox = (LinearLayout) view.findViewById(R.id.ll_browse_checkbox);
            holder.cbCheck = (CheckBox) view.findViewById(R.id.cbCheckBox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final GoodsModel mgoods = mList.get(position);
        String imgurl = mgoods.getGoods_conver();
        // An empty image URL sets the placeholder directly, so a recycled row does not keep the
        // previous item's picture.
        if (!MsLStrUtil.isEmpty(imgurl)) {
            UILUtils.displayImageWithLoadingPicture1(imgurl, holder.itemsIcon, R.drawable.loading_200x200);
        } else {
            holder.itemsIcon.setImageResource(R.drawable.loading_200x200);
        }
        holder.goods_name.setText(mgoods.getGoods_name());
        holder.goods_store_price.setText(NumberUtils.formatPrice(mgoods.getGoods_store_price()));
        // When both the min price and the retail price are positive, the cell shows a range, e.g.
        // min 10 and retail 25 give the two formatted values joined by "-". Otherwise it shows the
        // store price. This text replaces the text set just above.
        String retailprice="";
        if(mgoods.getMinprice()>0&& mgoods.getRetailprice()>0)
            retailprice=NumberUtils.formatPrice(mgoods.getMinprice())+"-"+NumberUtils.formatPrice1(mgoods.getRetailprice());
        else
            retailprice=NumberUtils.formatPrice(mgoods.getGoods_store_price());
        holder.goods_store_price.setText(retailprice);
        //复选框多选处理
        holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheckMap.put(mgoods.getGoods_id(), 1);
                } else {
                    isCheckMap.put(mgoods.getGoods_id(), 0);
                }
            }
        });
        // The listener is attached before setChecked, so the change it triggers writes the current
        // item's own state back to the map instead of updating the item this recycled row showed
        // before. A goods id with no entry counts as unchecked.
        if (isCheckMap.containsKey(mgoods.getGoods_id()) && isCheckMap != null && isCheckMap.get(mgoods.getGoods_id()) == 1)
            holder.cbCheck.setChecked(true);
        else
            holder.cbCheck.setChecked(false);
        return view;
    }


    /**
     * Sets every goods id currently in the list to value. Items sharing a goods id share one entry.
     */
    public void configCheckMap(int value) {
        // Entries for goods ids no longer in the list are kept, and the rows only show the new
        // values once the adapter is notified of a data change.
        for (int i = 0; i < mList.size(); i++) {
            isCheckMap.put(mList.get(i).getGoods_id(), value);
        }
    }

    public void remove(int i) {
        // Only the list shrinks: the removed item's check-map entry stays, and callers must notify
        // the adapter so that the rows refresh.
        mList.remove(i);
    }

    public HashMap<Integer, Integer> getCheckMap() {
        // Returns the adapter's own map, so any changes the caller makes alter what getView shows.
        return isCheckMap;
    }

    //设置是否显示复选框
    public void ShowCheck(boolean isShow) {
        IsShow = isShow;
    }
}
