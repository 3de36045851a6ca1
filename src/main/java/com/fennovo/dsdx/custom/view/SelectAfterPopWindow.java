/*
 * Bottom-anchored popup that lists after-sales type rows fetched from the server under a heading
 * supplied by the caller. The constructor only builds the UI, so the caller must call initData to
 * load rows and showAsDropDown to display the window. The listener must be set before any row is
 * tapped, because the tap handler calls it directly. A response refills mList and refreshes the
 * adapter, and a tap hands the chosen TypeModel to the listener and dismisses the popup.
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
import com.fennovo.dsdx.adapter.news.TypeAdapter;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.TypeModel;
import com.fennovo.dsdx.model.news.TypeResult;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选售后来源、问题
 */
public class SelectAfterPopWindow implements PopupWindow.OnDismissListener {
	/**
	 * Given to the adapter once; later loads clear and refill it in place rather than replacing
	 * it, and taps index into it by position.
	 */
	private List<TypeModel> mList = null;
	private ListView mListView = null;
	private TypeAdapter mListViewAdapter = null;
	private PopupWindow popupWindow;
	private TextView tv_select_attrtitle;
	//view
	private Context context;
	private View view;
	private AbHttpUtil httpUtil;
	private MyApplication application;
	private ISelectGoodsStyleListener listener;

	public SelectAfterPopWindow(Context context) {
		this.context = context;

		this.view = LayoutInflater.from(context).inflate(R.layout.item_selectgoodsattr, null);
		httpUtil = AbHttpUtil.getInstance(context);
		application = MyApplication.getApplicationInstance();
		InitUI();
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
		mList = new ArrayList<TypeModel>();

		mListViewAdapter = new TypeAdapter(context, mList);

		mListView.setAdapter(mListViewAdapter);

		// The window is full width, and its height follows the list content.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		// The background is a fully transparent drawable. Together with
		// setOutsideTouchable in showAsDropDown, it lets outside touches dismiss the window.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position indexes mList directly, so the rows and the list must stay in step.
				listener.SelectStyleCallBack(mList.get(position));
				popupWindow.dismiss();
			}
		});
	}

	//获取数据
	public void initData(String Title, final int parentid) {
		// The title is set before the request, so it shows even if loading fails.
		tv_select_attrtitle.setText(Title);
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("type_id", parentid);
		String surl = "http://api.store.example/api/";
		// A positive parentid requests the items under that type; 0 or a negative value requests
		// the top-level types.
		if (parentid > 0)
			surl += "aftermarket/getaftertypeitem";
		else
			surl += "aftermarket/getaftertype";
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
				// Clearing first means a non-positive result code leaves an empty list rather than
				// the previous rows.
				mList.clear();
				//转换请求结果
				AbResult result = new AbResult(content);
				//请求成功
				if (result.getResultCode() > 0) {
					//转换返回的对象
					List<TypeModel> list = AbJsonUtil.fromJson(content, TypeResult.class).getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
					}
					// The adapter is notified even when no rows came back, so the cleared list is
					// what gets shown.
					mListViewAdapter.notifyDataSetChanged();
				} else {
					mListViewAdapter.notifyDataSetChanged();
					MsLToastUtil.showToast(result.getResultMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A transport failure also empties the list before the error message is shown.
				mList.clear();
				mListViewAdapter.notifyDataSetChanged();
				MsLToastUtil.showToast(error.getMessage());
			}

		});
	}


	public void showAsDropDown(View parent) {
		// Despite the method name, the window is placed at the bottom of the parent's window, not
		// below the parent view.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// update() applies the focus and outside-touch flags set after showing to the displayed
		// window; it is skipped only on API level 24 (N).
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
			popupWindow.update();
		}
	}

	public void setISelectGoodsStyleListener(ISelectGoodsStyleListener l) {
		listener = l;
	}

	/**
	 * Nothing is reset on dismiss, so the loaded rows, title and listener remain for the next
	 * show.
	 */
	@Override
	public void onDismiss() {

	}
}
