/*
 * Bottom-anchored popup titled 供应商 that lists FprvmstModel rows for the current store. The
 * constructor builds the UI and immediately starts one request, so rows arrive asynchronously and
 * are never reloaded afterwards. A tap passes the chosen row to the ISelectGoodsStyleListener and
 * dismisses the window.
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
import android.widget.AdapterView.OnItemClickListener;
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
import com.fennovo.dsdx.adapter.news.AfterFprvMstAdapter;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.FprvmstModel;
import com.fennovo.dsdx.model.news.FprvmstResult;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择供应商
 */
public class SelectFprvmstPopWindow implements PopupWindow.OnDismissListener {
	/**
	 * Handed to the adapter once and mutated in place by the response handler.
	 */
	private List<FprvmstModel> mList = null;
	private ListView mListView = null;
	private AfterFprvMstAdapter mListViewAdapter = null;
	private PopupWindow popupWindow;
	private TextView tv_select_attrtitle;
	//view
	private Context context;
	private View view;
	private AbHttpUtil httpUtil;
	private MyApplication application;
	private ISelectGoodsStyleListener listener;

	public SelectFprvmstPopWindow(Context context) {
		this.context = context;

		this.view = LayoutInflater.from(context).inflate(R.layout.item_selectgoodsattr, null);
		httpUtil = AbHttpUtil.getInstance(context);
		application = MyApplication.getApplicationInstance();
		// InitUI must run first, because initData's callback uses mList and mListViewAdapter,
		// which InitUI creates.
		InitUI();
		initData();
	}

	/**
	 * 控件初始化
	 */
	private void InitUI() {
		RelativeLayout layout_popattrbg = (RelativeLayout) view.findViewById(R.id.layout_popattrbg);
		// Tapping the root layout around the list closes the popup.
		layout_popattrbg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		tv_select_attrtitle = (TextView) view.findViewById(R.id.tv_select_attrtitle);
		mListView = (ListView) view.findViewById(R.id.lv_goodsattr_val);
		mList = new ArrayList<FprvmstModel>();

		mListViewAdapter = new AfterFprvMstAdapter(context, mList);

		mListView.setAdapter(mListViewAdapter);

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Row position indexes mList directly; the listener must be set before any row is
				// tapped.
				listener.SelectStyleCallBack(mList.get(position));
				popupWindow.dismiss();
			}
		});
		tv_select_attrtitle.setText("供应商");
	}

	//获取数据
	private void initData() {
		AbRequestParams params = new AbRequestParams();
		// Reads the store id from the user held by the application instance, so that user must
		// exist before construction.
		params.put("store_id", application.mUser.getStore_id());
		String surl = "http://api.store.example/api/aftermarket/getafterprvmstlist";
		httpUtil.get(surl, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				// 开始执行前
			}

			@Override
			public void onFinish() {
				// 完成后执行
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				mList.clear();
				//转换请求结果
				AbResult result = new AbResult(content);
				//请求成功
				if (result.getResultCode() > 0) {
					//转换返回的对象
					List<FprvmstModel> list = AbJsonUtil.fromJson(content, FprvmstResult.class).getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
						// The adapter is refreshed here only when at least one row arrived.
						mListViewAdapter.notifyDataSetChanged();
					}
				} else {
					// A non-positive result code clears the rows and shows the server's message.
					mListViewAdapter.notifyDataSetChanged();
					MsLToastUtil.showToast(result.getResultMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A failure leaves mList untouched and shows the error message, falling back to
				// the raw content when no Throwable is given.
				MsLToastUtil.showToast(error != null ? error.getMessage() : content);
			}

		});
	}


	public void showAsDropDown(View parent) {
		// The window is placed at the bottom of the parent's window, not below the parent view.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// update() pushes the flags set after showing onto the displayed window; it is skipped
		// only on API level 24 (N).
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
			popupWindow.update();
		}
	}

	public void setISelectGoodsStyleListener(ISelectGoodsStyleListener l) {
		listener = l;
	}

	/**
	 * Dismissing resets nothing, so the same rows and listener serve every later show.
	 */
	@Override
	public void onDismiss() {

	}
}
