/*
 * Backs a single-choice list of goods type names in which the chosen entry is drawn green and the
 * rest black. The selection is kept both as an index and as the chosen entry's type name, and
 * getView colours a row by comparing its name with that text, so rows that share the selected name
 * are all highlighted. Each row carries its position as a view tag. One shared click listener
 * reads that tag back, updates the selection with a refresh, and then passes the position on to
 * the registered OnItemClickListener.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.GoodsTypesModel;

import java.util.List;

/**
 *商品分类
 */
public class GoodsTypesAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsTypesModel> mData;
    /**
     * -1 means nothing has been chosen yet.
     */
    private int selectedPos = -1;
    private String selectedText = "";
    public GoodsTypesAdapter(Context context,List<GoodsTypesModel> datas){
        this.mContext = context;
        this.mData = datas;
        // A single listener serves all rows and relies on getView storing the row position as the
        // view's tag, so the cast to Integer holds only for views built here.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = (Integer) v.getTag();
                setSelectedPosition(selectedPos);
                if(mOnItemClickListener!=null){
                    //注意这里使用getTag方法获取position
                    mOnItemClickListener.onItemClick(v,selectedPos);
                }
            }
        };
    }

    @Override
    public int getCount() {
        if(mData==null){
            return 0;
        }
        return mData.size();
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
     * 设置选中的position,但无通知
     * @param position
     */
    public void setSelectedPositionNoNotify(int position,List<GoodsTypesModel> datas) {
        // Position and data are both replaced without a refresh, so the caller must trigger one;
        // selectedText changes only for an in-range position, so position 7 on a 5-item list keeps
        // the previously selected name.
        selectedPos = position;
        mData = datas;
        if (datas != null && position >= 0 && position < mData.size()) {
            selectedText = mData.get(position).getType_name();
        }

    }


    /**
     * 设置选中的position
     *
     * @param selectedPos
     */
    public void setSelectedPosition(int selectedPos) {
        // An index at or past the end is ignored: with 5 items, position 5 leaves the selection
        // and the display untouched.
        if (mData == null || selectedPos >= mData.size()) {
            return;
        }
        this.selectedPos = selectedPos;
        selectedText = mData.get(selectedPos).getType_name();
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v=null;
        // A fresh row is inflated on every call rather than reusing convertView, so each row's
        // colour and tag are set from scratch.
        v=View.inflate(mContext, R.layout.adapter_levellistview, null);
        TextView textView = (TextView) v.findViewById(R.id.continent_text);
        String dataText = mData.get(position).getType_name();

        textView.setText(dataText);

        // Matching is by name text, not by position, so the highlight follows the name when the
        // list is reordered or replaced.
        if (selectedText != null && selectedText.equals(dataText)) {
            //绿色
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.aap_bg_green));
        }else{
            //黑色
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        // The tag links the row to the shared click listener, which reads the position back from
        // it.
        v.setTag(position);
        v.setOnClickListener(onClickListener);
        return v;
    }

    private View.OnClickListener onClickListener;

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View v,int pos);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
