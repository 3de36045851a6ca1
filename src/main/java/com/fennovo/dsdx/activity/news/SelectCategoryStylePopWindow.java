/*
 * Shows a full-width bottom popup listing category styles loaded from the server, and hands the
 * tapped one to an ISelectGoodsStyleListener. Each constructor builds the list, adapter and popup
 * in InitUI and then starts the request in initData, so rows appear whenever the response arrives.
 * mList is the list given to the adapter, and the response handler refills it in place before
 * calling notifyDataSetChanged. The listener must be set before a row is tapped, and
 * showAsDropDown displays the popup.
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
import com.fennovo.dsdx.adapter.news.SelectCategoryStyleAdapter;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CategoryStyleModel;
import com.fennovo.dsdx.model.news.CategoryStyleResult;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别系列选择
 */
@SuppressWarnings("deprecation")
public class SelectCategoryStylePopWindow implements PopupWindow.OnDismissListener{

	private Context context;
	private PopupWindow popupWindow;
	private List<CategoryStyleModel> mList = null;
	private ListView mListView = null;
	private SelectCategoryStyleAdapter mListViewAdapter = null;
	private TextView tv_select_attrtitle;
	private ISelectGoodsStyleListener listener;
	private boolean Isstore=false; //是否获取店铺系列
	
	private View view;
	private AbHttpUtil httpUtil;
	private MyApplication application;
	
	/**
	 * Leaves Isstore false, so initData requests the general category style list rather than the
	 * store list.
	 */
	public SelectCategoryStylePopWindow(Context _context) {
		context = _context;
		view = LayoutInflater.from(context).inflate(R.layout.item_selectgoodsattr, null);
		httpUtil = AbHttpUtil.getInstance(context);
		application = MyApplication.getApplicationInstance();
		InitUI();
		initData();
	}
	
	public SelectCategoryStylePopWindow(Context _context,boolean isstore) {
		context = _context;
		view = LayoutInflater.from(context).inflate(R.layout.item_selectgoodsattr, null);
		httpUtil = AbHttpUtil.getInstance(context);
		application = MyApplication.getApplicationInstance();
		// Set before initData runs, because initData reads the flag once to pick the endpoint;
		// changing it later has no effect on the loaded list.
		Isstore=isstore;
		InitUI();
		initData();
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
		mList = new ArrayList<CategoryStyleModel>();
		mListViewAdapter= new SelectCategoryStyleAdapter(context, mList);
		mListView.setAdapter(mListViewAdapter);
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Passes the model at the tapped position straight to the listener, with no null
				// check, then closes the popup.
				listener.SelectStyleCallBack(mList.get(position));
				popupWindow.dismiss();
			}
		});
		tv_select_attrtitle.setText("系列");
	}

	private void initData( ) {
		AbRequestParams params = new AbRequestParams();
		// The store id comes from the application's current user, which must already be set when
		// the popup is constructed.
		params.put("store_id",application.mUser.getStore_id());
		String Url="http://apis.shop.example/api/";
		// true requests the store's own style list and false the general category style list; both
		// use the same base address and store_id parameter.
		if(Isstore){
			Url+="categorystyle/getstorecategorystylelist";
		}else{
			Url+="categorystyle/getstorecategorystyle";
		}

		httpUtil.get(Url,params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Cleared before parsing so that a successful response replaces any earlier rows
				// instead of appending to them.
				mList.clear();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					CategoryStyleResult rs = AbJsonUtil.fromJson(content,
							CategoryStyleResult.class);
					List<CategoryStyleModel> list = rs.getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
						mListViewAdapter.notifyDataSetChanged();
					}
				} else {
					// A result code of zero or below refreshes the list and shows the server's
					// message as a toast; a failed request in onFailure leaves the list unchanged
					// and shows nothing.
					mListViewAdapter.notifyDataSetChanged();
					MsLToastUtil.showToast(result.getResultMessage());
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
		// Focus and outside touch are set after the popup is shown, and update() applies them to
		// the shown window; on API level N the update call is skipped.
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
