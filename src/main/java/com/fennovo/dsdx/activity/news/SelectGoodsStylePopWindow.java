/*
 * Shows a full-width bottom popup listing goods styles fetched from the server, and hands the
 * tapped GoodsStyleModel to an ISelectGoodsStyleListener. The constructor builds the list, adapter
 * and popup in InitUI and then starts a request with no parameters in initData. Rows therefore
 * fill in whenever the response arrives, even if the popup is already showing. The response
 * handler refills mList, the list given to the adapter, and notifies the adapter. The listener
 * must be set before a row is tapped.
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

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.SelectGoodsStyleAdapter;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.model.GoodsStyleModel;
import com.fennovo.dsdx.model.GoodsStyleResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 风格选择
 */
@SuppressWarnings("deprecation")
public class SelectGoodsStylePopWindow implements PopupWindow.OnDismissListener{

	private Context context;
	private PopupWindow popupWindow;
	private List<GoodsStyleModel> mList = null;
	private ListView mListView = null;
	private SelectGoodsStyleAdapter mListViewAdapter = null;
	private TextView tv_select_attrtitle;
	private ISelectGoodsStyleListener listener;
	
	private View view;
	private AbHttpUtil httpUtil;
	
	public SelectGoodsStylePopWindow(Context _context) {
		context = _context;
		view = LayoutInflater.from(context).inflate(R.layout.item_selectgoodsattr, null);
		httpUtil = AbHttpUtil.getInstance(context);
		InitUI();
		// Runs after InitUI because the response handler writes to mList and mListViewAdapter,
		// which InitUI creates.
		initData();
	}
	
	private void InitUI(){
		((RelativeLayout) view.findViewById(R.id.layout_popattrbg)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The background area closes the popup when tapped.
				if(popupWindow != null){
					popupWindow.dismiss();
				}
			}
		});
		tv_select_attrtitle= (TextView) view.findViewById(R.id.tv_select_attrtitle);
		mListView = (ListView) view.findViewById(R.id.lv_goodsattr_val);
		mList = new ArrayList<GoodsStyleModel>();
		mListViewAdapter= new SelectGoodsStyleAdapter(context, mList);
		mListView.setAdapter(mListViewAdapter);
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Calls the listener without a null check, then closes the popup.
				listener.SelectStyleCallBack(mList.get(position));
				popupWindow.dismiss();
			}
		});
		tv_select_attrtitle.setText("风格");
	}

	private void initData( ) {
		AbRequestParams params = new AbRequestParams();
		
		httpUtil.get("http://apis.shop.example/api/goodsstyle/getgoodsstyle",params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Cleared first so that a successful response replaces earlier rows rather than
				// adding to them.
				mList.clear();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					GoodsStyleResult rs = AbJsonUtil.fromJson(content,
							GoodsStyleResult.class);
					List<GoodsStyleModel> list = rs.getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
						mListViewAdapter.notifyDataSetChanged();
					}
				} else {
					// A result code of zero or below only refreshes the already cleared list.
					// Unlike the category popup, it shows no message, and onFailure changes
					// nothing.
					mListViewAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}

			@Override
			public void onFinish() {
			}
		});
	}
	
	@Override
	public void onDismiss() {
	}
	
	public void showAsDropDown(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// Focus and outside touch are set after showing; update() applies them to the shown window
		// except on API level N, where it is skipped.
		popupWindow.setFocusable(true); 
		popupWindow.setOutsideTouchable(true);
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.N){
			popupWindow.update();
		}
	}
	
	public void setISelectGoodsStyleListener(ISelectGoodsStyleListener listener) {
		this.listener = listener;
	}
}
