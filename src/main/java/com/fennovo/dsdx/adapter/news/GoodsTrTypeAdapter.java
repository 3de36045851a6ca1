/*
 * Shows category names as a single-select list in which the selected row is drawn in green.
 * Selection is tracked both by position and by the selected name, and getView compares each row's
 * name with that name. Row clicks go through one shared listener that reads the position from the
 * view's tag, updates the selection, redraws, and then forwards the click to the optional
 * OnItemClickListener.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.GoodsCategoryModel;

import java.util.List;

public class GoodsTrTypeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * -1 means nothing is selected, so no row is highlighted until a selection is set.
     */
    private int selectedPos = -1;// 选中的位置
    private List<GoodsCategoryModel> mData;
    /**
     * Highlighting compares names, so every row whose name equals this text is drawn green.
     */
    private String selectedText = "";
    private View.OnClickListener onClickListener;
    private OnItemClickListener mOnItemClickListener;

    public GoodsTrTypeAdapter(Context context, List<GoodsCategoryModel> mData) {
        super();
        this.mContext = context;
        this.mData = mData;
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position comes from the tag set in getView, so the tag must stay an
                // Integer.
                selectedPos = (Integer) v.getTag();
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }
            }
        };
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the data and the selection without a redraw, so the caller must notify the adapter
     * itself. An out-of-range position keeps the previous selectedText.
     */
    public void setSelectedPositionNoNotify(int selectedPos, List<GoodsCategoryModel> mData) {
        this.selectedPos = selectedPos;
        this.mData = mData;
        if (this.mData != null && selectedPos >= 0 && selectedPos < this.mData.size()) {
            selectedText = this.mData.get(selectedPos).getGcat_name();
        }
    }

    public void setSelectedPosition(int pos) {
        // Positions at or beyond the list size are ignored, leaving the selection unchanged.
        if (mData != null && pos < mData.size()) {
            selectedPos = pos;
            selectedText = mData.get(pos).getGcat_name();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the tag and listener are set fresh each time.
        View view = View.inflate(mContext, R.layout.adapter_levellistview, null);
        TextView continent_text = (TextView) view
                .findViewById(R.id.continent_text);
        String text = mData.get(position).getGcat_name();
        continent_text.setText(text);
        if (selectedText != null && selectedText.equals(text)) {
            continent_text.setTextColor(ContextCompat.getColor(mContext, R.color.aap_bg_green));
        } else {
            continent_text.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        view.setTag(position);
        view.setOnClickListener(onClickListener);
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
