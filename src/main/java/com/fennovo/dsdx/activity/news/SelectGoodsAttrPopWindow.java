/*
 * Shows a full-width bottom popup of plain string options under a caller-supplied title, and
 * returns the tapped string to an ISelectGoodsAttrListener. The constructor only builds the views,
 * so nothing is listed until the caller passes data through initData; showAsDropDown then displays
 * it. The listener must be set before a row is tapped.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.SelectAttrAdapter;
import com.fennovo.dsdx.comminterface.ISelectGoodsAttrListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择型号属性
 */
@SuppressWarnings("deprecation")
public class SelectGoodsAttrPopWindow implements PopupWindow.OnDismissListener{

	private Context context;
	private PopupWindow popupWindow;
	private List<String> mList = null;
	private ListView mListView = null;
	private SelectAttrAdapter mListViewAdapter = null;
	private TextView tv_select_attrtitle;
	private ISelectGoodsAttrListener listener;
	
	private View view;
	
	public SelectGoodsAttrPopWindow(Context _context) {
		context = _context;
		view = LayoutInflater.from(context).inflate(R.layout.item_selectgoodsattr, null);
		InitUI();
	}
	
	private void InitUI(){
		((RelativeLayout) view.findViewById(R.id.layout_popattrbg)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popupWindow != null){
					popupWindow.dismiss();
				}
			}
		});
		tv_select_attrtitle= (TextView) view.findViewById(R.id.tv_select_attrtitle);
		mListView = (ListView) view.findViewById(R.id.lv_goodsattr_val);
		mList = new ArrayList<String>();
		mListViewAdapter= new SelectAttrAdapter(context, mList);
		mListView.setAdapter(mListViewAdapter);
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Sends the string at the tapped position to the listener, then closes the popup.
				listener.SelectAttrCallBack(mList.get(position));
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * A null or empty list leaves the current rows in place but still changes the title; for
	 * example, initData(["S","M"], "Size") followed by initData(null, "Color") shows rows S and M
	 * under the title Color.
	 */
	public void initData(List<String> list, String title) {
		if (list != null && list.size() > 0) {
			mList.clear();
			mList.addAll(list);
			mListViewAdapter.notifyDataSetChanged();
		}
		tv_select_attrtitle.setText(title);
	}
	
	@Override
	public void onDismiss() {
	}
	
	public void showAsDropDown(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true); 
		// Flags set after showing take effect through update(), which is skipped on API level N.
		popupWindow.setOutsideTouchable(true);
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.N){
			popupWindow.update();
		}
	}
	
	public void setISelectGoodsAttrListener(ISelectGoodsAttrListener listener) {
		this.listener = listener;
	}
}
