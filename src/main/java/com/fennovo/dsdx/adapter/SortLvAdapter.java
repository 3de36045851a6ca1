/*
 * Shows top-level categories in a list. Each row holds a title and a grid of its sub-categories,
 * backed by that row's own SortGvAdapter. Binding a row hands its sub-category list to the grid
 * adapter and refreshes it. Tapping a grid cell toggles that sub-category's check flag and redraws
 * the grid. The flags live in the SortSubBean objects, so checks survive row recycling.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.SortRootBean;
import com.fennovo.dsdx.model.SortSubBean;

import java.util.ArrayList;
import java.util.List;

public class SortLvAdapter extends BaseAdapter {

    //上下文
    private Context mContext;
    //数据源
    private List<SortRootBean> mList = new ArrayList<>();

    public SortLvAdapter(Context context, List<SortRootBean> datas) {
        this.mContext = context;
        this.mList = datas;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SortRootBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_listview, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv.setText(mList.get(position).getType_name());
        // The grid adapter belongs to the recycled row view, not to the position, so it is pointed
        // at this position's sub-categories on every bind.
        viewHolder.adapter.setmList(mList.get(position).getTypes());
        viewHolder.adapter.notifyDataSetChanged();
        // A final copy lets the anonymous listener reach the holder; position is final for the
        // same reason.
        final ViewHolder holder = viewHolder;

        // The listener is replaced on each bind, so it uses the position now shown. Tapping cell
        // subPosition flips that bean's flag, for example from false to true, and the grid redraws
        // it in the checked style.
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int subPosition, long id) {
                SortSubBean bean = getItem(position).getTypes().get(subPosition);
                bean.setCheck(!bean.isCheck());
                holder.adapter.notifyDataSetChanged();
            }
        });

        return convertView;
    }


    class ViewHolder {
        TextView tv;
        GridView gridView;
        SortGvAdapter adapter;

        public ViewHolder(View view) {
            tv = (TextView) view.findViewById(R.id.tv_name);
            gridView = (GridView) view.findViewById(R.id.gv);
            // One grid adapter is created with each row view and reused for every position that
            // row later shows.
            adapter = new SortGvAdapter(mContext);
            gridView.setAdapter(adapter);
            view.setTag(this);
        }
    }
}
