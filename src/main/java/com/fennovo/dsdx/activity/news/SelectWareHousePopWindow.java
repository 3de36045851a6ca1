/*
 * Shows a bottom popup listing the warehouses of the current user's store and reports the chosen
 * StkMstModel through ISelectGoodsStyleListener. Like the store category picker, it wraps a
 * PopupWindow. Either constructor inflates the layout, reads the application singleton, builds the
 * window in InitUI and requests the list in initData right away. The application's mUser must
 * already be set when the object is built, because initData reads its store id immediately.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fennovo.dsdx.adapter.news.adapter2022.SelectWareHouseAdapter;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.StkMstModel;
import com.fennovo.dsdx.model.news.model2023.StkMstResult;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择仓库
 * 
 */
public class SelectWareHousePopWindow implements PopupWindow.OnDismissListener {

	private PopupWindow popupWindow;
	private View view;
	private Context context;
	private TextView tv_select_attrtitle;

	private List<StkMstModel> mList = null;
	private ListView mListView = null;

	private SelectWareHouseAdapter mListViewAdapter = null;
	private AbHttpUtil httpUtil;
	/**
	 * Set only by the two-argument constructor and false otherwise.
	 */
	private boolean Isstore = false;
	private MyApplication application;

	public SelectWareHousePopWindow(Context context) {
		super();
		this.context = context;
		this.mList = null;
		this.mListView = null;
		this.mListViewAdapter = null;
		view = LayoutInflater.from(context).inflate(
				R.layout.item_selectgoodsattr, null);
		httpUtil = AbHttpUtil.getInstance(context);
		application=MyApplication.getApplicationInstance();
		InitUI();
		initData();

	}
	public SelectWareHousePopWindow(Context context,boolean isStore) {
		super();
		this.context = context;
		this.mList = null;
		this.mListView = null;
		this.mListViewAdapter = null;
		view = LayoutInflater.from(context).inflate(
				R.layout.item_selectgoodsattr, null);
		httpUtil = AbHttpUtil.getInstance(context);
		application=MyApplication.getApplicationInstance();
		// Stored before InitUI and initData run.
		Isstore=isStore;
		InitUI();
		initData();
		
	}

	private void InitUI() {
		((RelativeLayout) view.findViewById(R.id.layout_popattrbg))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
					}
				});
		tv_select_attrtitle = (TextView) view
				.findViewById(R.id.tv_select_attrtitle);
		mListView = (ListView) view.findViewById(R.id.lv_goodsattr_val);
		mList = new ArrayList<StkMstModel>();
		mListViewAdapter = new SelectWareHouseAdapter(context, mList);
		mListView.setAdapter(mListViewAdapter);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置动画
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 监听popupwindow消失
		popupWindow.setOnDismissListener(this);
		// 列表点击监听
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position indexes mList, the list the adapter shows; the listener must be set
				// before any tap, and it is called before the window is dismissed.
				listener.SelectStyleCallBack(mList.get(arg2));
				popupWindow.dismiss();
			}
		});
		// 设置标题
		tv_select_attrtitle.setText("仓库");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		AbRequestParams params = new AbRequestParams();
		// The store id comes from the logged-in user held by the application, which limits the
		// list to that store.
		params.put("store_id", application.mUser.getStore_id());
		String url = "http://api.mallapp.example/api/" + "goods/getstkmstlist";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Cleared first, so any failing result code ends with an empty list.
				mList.clear();
				AbResult result = new AbResult(content);
				// A positive code means success; the body is then parsed again as StkMstResult for
				// its items.
				if (result.getResultCode() > 0) {
					StkMstResult stkmstresult = AbJsonUtil.fromJson(content,
							StkMstResult.class);
					List<StkMstModel> list = stkmstresult.getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
						mListViewAdapter.notifyDataSetChanged();
					}
				} else {
					mListViewAdapter.notifyDataSetChanged();
					// On a non-positive code the empty list is redrawn and the server's own
					// message is shown as a toast.
					MsLToastUtil.showToast(result.getResultMessage());
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			// A failed request shows nothing and leaves the list unchanged.
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
			}
		});
	}

	// 显示的方法
	public void showAsDropDown(View parent) {
		// Anchored to the bottom of the parent's window with no offset; focus and outside-touch
		// flags are set after showing, and update() applies them except on API level N.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
		} else {
			popupWindow.update();
		}
	}

	private ISelectGoodsStyleListener listener;

	/**
	 * 监听窗口选择的回调方法
	 * 
	 * @param listener
	 */
	public void setISelectGoodsStyleListener(ISelectGoodsStyleListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDismiss() {
	}
}
