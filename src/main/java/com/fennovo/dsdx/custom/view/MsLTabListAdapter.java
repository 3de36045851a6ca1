/*
 * Turns a list of menu items into tab-like rows, each a plain TextView whose background and text
 * colour mark the selected entry. getView tags each row with its position and gives every row the
 * same click listener. A click reads that tag, stores the selection through setSelectedPosition,
 * which redraws the list, and then passes the view and position to an optional
 * OnItemClickListener.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.model.AbMenuItem;
import com.ab.util.AbAppUtil;

import java.util.List;

public class MsLTabListAdapter extends ArrayAdapter<AbMenuItem>{

	/**
	 * ListView项目点击事件的接口
	 */
    public interface OnItemClickListener {  
        void onItemClick(View view,int position);  
    }

	//上下文
	private Context mContext;
	private View.OnClickListener onClickListener;
	private OnItemClickListener mOnItemClickListener;
    private String selectedText;
    private int displayWidth;
    private int displayHeight;
	private int normalResId;
    private int selectedResId;
	private int txtcolorSelector;

    private int selectedPos = 0;
	private List<AbMenuItem> mListData;
	private String[] mArrayData;

	/**
	 * 构造函数
	 * @param context context
	 * @param listData 列表内容
	 * @param selectedResId 选择资源
	 * @param normalResId 普通资源
	 * @param txtcolorSelector 选择颜色资源
	 */
	public MsLTabListAdapter(Context context, List<AbMenuItem> listData, int selectedResId,
			int normalResId,int txtcolorSelector) {
		// No layout resource is passed because getView below builds its own TextView and never
		// inflates one.
		super(context,-1, listData);
		this.mContext = context;
		this.mListData = listData;
		this.normalResId = normalResId;
		this.selectedResId = selectedResId;
		this.txtcolorSelector = txtcolorSelector;
		init();
	}


    /**
     * 初始化.
     */
    private void init() {

		DisplayMetrics displayMetrics = AbAppUtil.getDisplayMetrics(mContext);
        displayWidth = displayMetrics.widthPixels;
        displayHeight = displayMetrics.heightPixels;

        onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The tag is the row position that getView stored, so the cast unboxes that
                // Integer.
                selectedPos = (int)v.getTag();
				setSelectedPosition(selectedPos);
		        if(mOnItemClickListener != null){
		        	//需要注意的是上边回掉使用的View .
		        	//可以直接使用这个v 原因是 上边的的布局是 TextView
		        	mOnItemClickListener.onItemClick(v, selectedPos);
		        }
			}
		};

    }

    /**
     * 设置选择项.
     * @param position 位置
     */
    public void setSelectedPosition(int position){
    	// A position at or past the data size changes nothing and skips the redraw.
    	if(mListData != null && position <mListData.size()) {
            selectedPos = position;
            selectedText = mListData.get(selectedPos).getText();
            notifyDataSetChanged();
        }
    	else if(mArrayData != null && position <mArrayData.length) {
            selectedPos = position;
            selectedText = mArrayData[selectedPos];
            notifyDataSetChanged();
        }
    }

    /**
     * 设置选择项 不通知.
     * @param position 位置
     */
    public void setSelectedPositionNoNotify(int position){
    	// Unlike setSelectedPosition, the position is stored even when out of range while the text
    	// stays as before, so getSelectedPosition may then return -1.
    	this.selectedPos = position;
    	if(mListData != null && position <mListData.size()) {
            selectedText = mListData.get(position).getText();
        } else if(mArrayData != null && position <mArrayData.length) {
            selectedText = mArrayData[position];
        }
    }

    /**
     * 获得选择项.
     * @return int 选择项
     */
    public int getSelectedPosition(){
    	// With 3 items and selectedPos 5 both checks fail and -1 is returned.
    	if(mArrayData != null && selectedPos <mArrayData.length) {
            return selectedPos;
        } else if(mListData != null && selectedPos <mListData.size()) {
            return selectedPos;
        }
        return -1;
    }

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null ) {
            textView = new TextView(mContext);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(13f);
		}
		else
		{
			// A reused view keeps its earlier size, but colour and background are set again below.
			textView = (TextView)convertView;
		}
		textView.setTag(position);
		textView.setBackgroundResource(normalResId);
		String text = "";
		// When the list is present, an out-of-range position gives empty text and the array is not
		// checked.
		if(mListData != null) {
            if (position < mListData.size()) {
                text = mListData.get(position).getText();
            }
        } else if(mArrayData != null && position < mArrayData.length){
            text = mArrayData[position];
        }
		textView.setText(text);
		// Rows are matched to the selection by text, not position, so two items with the same text
		// are both highlighted.
		if (selectedText !=null && selectedText.equals(text)) {
            textView.setBackgroundResource(selectedResId);
            textView.setTextColor(mContext.getResources().getColor(txtcolorSelector));
		}
		else
		{
            textView.setBackgroundResource(normalResId);
			textView.setTextColor(Color.BLACK);
		}
        // Padding is in raw pixels: a screen 1280 pixels high gets 30 above and below, one 800
        // high gets 25.
        if(displayHeight > 960){
        	//高分辨率
        	textView.setPadding(20, 30, 20, 30);
        }else{
            textView.setPadding(20, 25, 20, 25);
        }
        textView.setOnClickListener(onClickListener);
		return textView;
	}

	/**
	 * 设置监听器.
	 * @param onItemClickListener 监听器
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

}
