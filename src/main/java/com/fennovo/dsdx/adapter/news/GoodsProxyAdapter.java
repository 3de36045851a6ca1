/*
 * Shows CategoryStyleModel names in a ListView with one checkbox per row and records each row's
 * checked state in a map. The map is keyed by category style id, not by position. Values are 1 for
 * checked and 0 for unchecked, and getCheckMap hands that same map to callers to read the
 * selection.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CategoryStyleModel;

import java.util.HashMap;
import java.util.List;

public class GoodsProxyAdapter extends BaseAdapter {

    private Context mContext;
    private List<CategoryStyleModel> mList;
    private MyApplication application;
    /**
     * Keyed by category style id so the state survives view recycling and list reordering. Rows
     * that share an id also share one state.
     */
    private HashMap<Integer, Integer> isCheckMap = null;

    public GoodsProxyAdapter(Context mContext, List<CategoryStyleModel> list) {
        this.mContext = mContext;
        this.mList = list;
        application = MyApplication.getApplicationInstance();
        isCheckMap = new HashMap<Integer, Integer>();
        // Every id starts at 0, so every row is unchecked until the user taps it. This reads
        // mList, so the constructor needs a non-null list.
        configCheckMap(0);
    }


    @Override
    public int getCount() {
        if (mList == null)
            return 0;
        return mList.size();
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_proxy, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txt_proxy_name);
            holder.ll_browse_checkbox = (LinearLayout) convertView.findViewById(R.id.ll_browse_checkbox);
            holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CategoryStyleModel model = mList.get(position);
        holder.name.setText(model.getCategory_style_name());

        // The new listener is set before setChecked below. That way the callback fired by
        // setChecked writes to the id of the model now bound, not to the id captured by the
        // recycled view's old listener.
        holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheckMap.put(model.getCategory_style_id(), 1);
                } else {
                    isCheckMap.put(model.getCategory_style_id(), 0);
                }
            }
        });
        if (isCheckMap.containsKey(model.getCategory_style_id()) && isCheckMap != null && isCheckMap.get(model.getCategory_style_id()) == 1) {
            holder.cbCheck.setChecked(true);
        } else {
            // An id missing from the map is shown unchecked, and the callback then stores 0 for
            // it.
            holder.cbCheck.setChecked(false);
        }

        return convertView;
    }

    /**
     * 配置选中map
     * 0为未选中，1选中
     *
     * @param value
     */
    public void configCheckMap(int value) {
        // Overwrites every id in the current list with the same value, for example
        // configCheckMap(1) to select all. Duplicate ids collapse into a single entry.
        for (int i = 0; i < mList.size(); i++) {
            isCheckMap.put(mList.get(i).getCategory_style_id(), value);

        }
    }


    /**
     * Removes only from mList. The map entry for that row's id stays in isCheckMap.
     */
    public void remove(int positon) {
        mList.remove(positon);
    }

    /**
     * Returns the live map rather than a copy, so later checkbox changes show up in it and caller
     * edits affect which boxes are checked.
     */
    public HashMap<Integer, Integer> getCheckMap() {
        return isCheckMap;
    }

    public static class ViewHolder {
        TextView name;
        public CheckBox cbCheck;
        LinearLayout ll_browse_checkbox;
    }

}
