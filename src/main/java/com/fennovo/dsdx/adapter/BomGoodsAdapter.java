/*
 * Binds BomGoodModel rows showing an image, name, price, quantity, spec names and saved amount,
 * each with a check box. Check state lives in isCheckMap keyed by row position instead of in the
 * views, so recycled rows show the right state. Each user toggle updates the map and then calls
 * the listener given to setCheckClickListener; configCheckMap sets all positions at once and
 * getCheckMap lets the caller read the selection.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BomGoodModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BomGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<BomGoodModel> mList;
    private MyApplication application;

    //已被选择的集合
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public BomGoodsAdapter(Context context, List<BomGoodModel> mList) {
        this.mContext = context;
        this.mList = mList;

    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView, which index the list directly, are
        // then not called.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, the same key isCheckMap uses.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bomgoods, parent, false);
            holder = new ViewHolder();
            holder.itemsIcon = (ImageView) convertView.findViewById(R.id.img_bom);// 图片
            holder.btnCheck = (CheckBox) convertView.findViewById(R.id.btn_check_bom);// 选择
            holder.bom_title = (TextView) convertView.findViewById(R.id.tv_bom_title);
            holder.tv_bom_price = (TextView) convertView.findViewById(R.id.tv_bom_price);
            holder.tv_bom_num = (TextView) convertView.findViewById(R.id.tv_bom_num);
            holder.tv_bom_sku = (TextView) convertView.findViewById(R.id.tv_bom_sku);
            holder.tv_bom_itempre = (TextView) convertView.findViewById(R.id.tv_bom_itempre);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BomGoodModel jrsItems = mList.get(position);

        // An empty cover clears the image so a recycled row does not keep the previous row's
        // picture.
        if (!MsLStrUtil.isEmpty(jrsItems.getGoods_conver())) {
            UILUtils.displayImage(mContext, jrsItems.getGoods_conver(), holder.itemsIcon, 0);
        } else {
            holder.itemsIcon.setImageDrawable(null);
        }

        holder.bom_title.setText(jrsItems.getGoods_name());
        holder.tv_bom_price.setText(NumberUtils.formatPrice(jrsItems.getStore_price()));
        // A quantity of 3 is shown as "X3".
        holder.tv_bom_num.setText("X" + jrsItems.getfQty());
        holder.tv_bom_sku.setText(jrsItems.getSpecnames());
        // The saved amount goes through the same price formatting as the store price.
        holder.tv_bom_itempre.setText("省：" + NumberUtils.formatPrice(jrsItems.getItempre()));
        // Positions shown for the first time default to unchecked, so the map gains an entry for
        // each row bound.
        if (isCheckMap.get(position) == null) {
            isCheckMap.put(position, false);
        }
        // 复用的视图仍挂着上一行的监听，先移除再设置勾选状态
        holder.btnCheck.setOnCheckedChangeListener(null);
        holder.btnCheck.setChecked(isCheckMap.get(position));
        holder.btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is this bind's final parameter, so the toggle is stored for the row the
                // view now shows; the programmatic setChecked above does not reach this listener
                // because it is attached afterwards.
                isCheckMap.put(position, isChecked);
                listener.onCheckClick();
            }
        });

        return convertView;
    }

    /**
     * Writes every position from 0 to size minus 1; rows already on screen change only after the
     * caller calls notifyDataSetChanged.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < mList.size(); i++) {
            isCheckMap.put(i, bool);
        }

    }

    /**
     * Removes the item from the list passed to the constructor; isCheckMap and the views are left
     * as they are.
     */
    public void remove(int index) {
        mList.remove(index);
    }

    public Map<Integer, Boolean> getCheckMap() {
        // Returns the field itself, so changes made by the caller show in rows on their next bind.
        return isCheckMap;
    }

    //ViewHolder静态类
    static class ViewHolder {
        ImageView itemsIcon;
        CheckBox btnCheck;
        TextView bom_title, tv_bom_price, tv_bom_num, tv_bom_sku, tv_bom_itempre;
    }

    //勾选状态变化回调
    private OnCheckClickListener listener;

    /**
     * Called after isCheckMap has been updated, so an implementation can read getCheckMap for the
     * new state.
     */
    public interface OnCheckClickListener {
        public void onCheckClick();
    }

    /**
     * Must be set before any check box is toggled, because onCheckedChanged calls it without a
     * check.
     */
    public void setCheckClickListener(OnCheckClickListener listener) {
        this.listener = listener;
    }
}
