/*
 * Shows a bottom-anchored popup that lists the users of the current store and hands the tapped
 * user to a listener. A constructor inflates the layout and builds the popup, list and adapter
 * once; initData then sets the title and fetches the list, and showAsDropDown displays it. The
 * request's success callback refills the shared mList and refreshes the adapter. A tap on a row
 * passes that row's User to the listener and closes the popup.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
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
import com.fennovo.dsdx.adapter.news.SelectStoreUserAdapter;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店用户的弹出窗口
 */
public class SelectStoreUserPopWindow implements PopupWindow.OnDismissListener {
	private View view;
	private PopupWindow popupWindow;
	private Context context;
	/**
	 * Page 1 and size 200 are fixed and never changed, so only the first 200 users are requested.
	 */
	private int currentPage = 1;
	private int pageSize = 200;
	private List<User> mList = null;
	private ListView mListView = null;
	private SelectStoreUserAdapter mListViewAdapter = null;
	private MyApplication application;
	private AbHttpUtil httpUtil;
	private TextView tv_select_attrtitle;
	private ISelectGoodsStyleListener listener;
	/**
	 * When true, which is the default for the one-argument constructor, a user with id 0 labelled
	 * 全部 is put first in a non-empty list.
	 */
	private boolean is_all = true;

	public SelectStoreUserPopWindow(Context mcontext){
		context = mcontext;
		view = LayoutInflater.from(context).inflate(R.layout.item_selectgoodsattr, null);
		httpUtil = AbHttpUtil.getInstance(context);
		application = MyApplication.getApplicationInstance();
		InitUI();
}
	public SelectStoreUserPopWindow(Context mcontext,boolean is_all){
		context = mcontext;
		view = LayoutInflater.from(context).inflate(R.layout.item_selectgoodsattr, null);
		httpUtil = AbHttpUtil.getInstance(context);
		application = MyApplication.getApplicationInstance();
		this.is_all=is_all;
		InitUI();
	}
	private void InitUI() {
		// Tapping the layout's background outside the list dismisses the popup.
		RelativeLayout layout_popattrbg = (RelativeLayout) view.findViewById(R.id.layout_popattrbg);
		layout_popattrbg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		
		tv_select_attrtitle = (TextView) view.findViewById(R.id.tv_select_attrtitle);
		
		mListView = (ListView) view.findViewById(R.id.lv_goodsattr_val);
		
		mList = new ArrayList<User>();
		mListViewAdapter = new SelectStoreUserAdapter(context, mList);
		mListView.setAdapter(mListViewAdapter);		
		
		// Full width, with a height that wraps the list.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);

		// A non-null background lets the popup react to outside touches and the back key on older
		// platform levels.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		popupWindow.setOnDismissListener(this);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mList directly, so the 全部 entry at position 0 reaches the
				// listener like any other user.
				listener.SelectStyleCallBack(mList.get(position));
				popupWindow.dismiss();
			}
		});
	}
	
	public void initData(String attr_title, int typeId) {
		
		tv_select_attrtitle.setText(attr_title);
		

		AbRequestParams params = new AbRequestParams();
		params.put("pageSize",String.valueOf(pageSize));
		params.put("page",String.valueOf(currentPage));
		// Store and user ids come from the user held by the application object.
		params.put("store_id",application.mUser.getStore_id());
		params.put("user_id",application.mUser.getUser_id());
		params.put("type_id",typeId);
		String url = "http://api.example/api/" +"user/getstoreuserlist";

		httpUtil.get(url,params,new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {

				// The list is cleared before the result is checked, so an error response leaves an
				// empty list rather than stale rows.
				mList.clear();
				
				AbResult result = new AbResult(content);

				if (result.getResultCode() > 0) {
					UserResult mResult = AbJsonUtil.fromJson(content,UserResult.class);
					List<User> mItems = mResult.getItems();
					// An empty or missing item list adds nothing, not even the 全部 entry.
					if (mItems != null && mItems.size() > 0) {	
						if(is_all){
							User user =new User();
							user.setUser_name("全部");
							user.setUser_id(0);
							mList.add(user);
						}
                        mList.addAll(mItems);
                    }
                    mListViewAdapter.notifyDataSetChanged();
				} else {			
					
					mListViewAdapter.notifyDataSetChanged();
					MsLToastUtil.showToast(result.getResultMessage());	
				
				}
			}


			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// On a network failure the list is not cleared, so rows from an earlier load stay
				// visible.
				MsLToastUtil.showToast(content);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

		});
	}
 
	public void showAsDropDown(View parent) {

		// The popup is shown at the bottom of the parent's window, not below the parent view.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 判断是否安卓7.0系统
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
			// 7.0 系统不调用 update
		} else {
			// update applies the focusable and outside-touch flags, set after showing, to the
			// popup that is already on screen.
			popupWindow.update();
		}
	}
	
	@Override
	public void onDismiss() {
	}


	// 设置接口监听器的方法
	public void setISelectGoodsStyleListener(
	        ISelectGoodsStyleListener listener) {
	    this.listener = listener;
	}

}
