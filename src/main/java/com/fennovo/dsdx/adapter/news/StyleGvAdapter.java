/*
 * A BaseAdapter for a grid of style options that shows a checked or unchecked look for each cell.
 * getView reuses convertView and gets its ViewHolder back from the view tag. It then paints the
 * cell from the bean's isCheck flag. getmList returns the same list object, so check flags changed
 * on its beans show at the next redraw.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.news.StyleInfoBean;

import java.util.ArrayList;
import java.util.List;

public class StyleGvAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list. A null list passed in would make getCount throw.
     */
    private List<StyleInfoBean> mList=new ArrayList<>();;
    public StyleGvAdapter(Context context, List<StyleInfoBean> list) {
        mContext = context;
        mList = list;
    }

    public List<StyleInfoBean> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public StyleInfoBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated only when there is no view to reuse. The ViewHolder constructor
        // stores itself as the tag, and the else branch reads that tag back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_gridview, parent, false);
            holder = new StyleGvAdapter.ViewHolder(convertView);
        } else {
            holder = (StyleGvAdapter.ViewHolder) convertView.getTag();
        }
        StyleInfoBean styleBean = getItem(position);
        // Both branches set the background and the text color, so a reused cell never keeps the
        // look of its previous item. Checked cells get green text (0,150,80), and unchecked cells
        // get grey text (171,171,171).
        if(styleBean.isCheck()){
            holder.rl.setBackgroundResource(R.drawable.bg_sort_gv_checked_item);
            holder.tv.setTextColor(Color.rgb(0, 150, 80));
        } else {
            holder.rl.setBackgroundResource(R.drawable.bg_sort_gv_item);
            holder.tv.setTextColor(Color.rgb(171, 171, 171));
        }
        holder.tv.setText(styleBean.getName());

        return convertView;
    }

    class ViewHolder {
        TextView tv;
        RelativeLayout rl;

        public ViewHolder(View view) {
            rl=(RelativeLayout) view.findViewById(R.id.rl_gv_item_bg);
            tv = (TextView) view.findViewById(R.id.tv_name);
            // The tag set here is the only way getView finds the holder for a reused view.
            view.setTag(this);
        }
    }
}
