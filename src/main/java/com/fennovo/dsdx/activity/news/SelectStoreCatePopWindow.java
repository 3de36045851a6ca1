/*
 * Shows a bottom popup listing store categories fetched from the server and reports the tapped one
 * to a listener. The class wraps a PopupWindow instead of extending it. The constructor inflates
 * the attribute-picker layout, InitUI builds the window, list and adapter, and initData starts the
 * GET request at once, so rows may arrive before or after showAsDropDown. The list is filled only
 * from the network callback. The listener must be registered through setISelectStoreCateListener
 * before the user taps a row.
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
import com.fennovo.dsdx.adapter.news.SelectStoreCateAdapter;
import com.fennovo.dsdx.model.news.StoreCateModel;
import com.fennovo.dsdx.model.news.StoreCateResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店分类
 */
public class SelectStoreCatePopWindow implements PopupWindow.OnDismissListener{

	private PopupWindow popupWindow;
	private View view;
	private Context context;
	private TextView tv_select_attrtitle;

	private List<StoreCateModel> mList = null;
	private ListView mListView = null;

	private SelectStoreCateAdapter mListViewAdapter = null;
	private AbHttpUtil httpUtil;
	public SelectStoreCatePopWindow(Context context) {
		super();
		this.context = context;
		this.mList = null;
		this.mListView = null;
		this.mListViewAdapter = null;
		view = LayoutInflater.from(context).inflate(
				R.layout.item_selectgoodsattr, null);
		httpUtil = AbHttpUtil.getInstance(context);
		InitUI();
		initData();

	}

	/**
	 * Must run before initData, because the response callback writes into mList and notifies the
	 * adapter created here.
	 */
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
		mList = new ArrayList<StoreCateModel>();
		mListViewAdapter = new SelectStoreCateAdapter(context, mList);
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
				// The position indexes straight into mList, which matches the adapter rows because
				// the adapter was built on the same list; the listener fires before the window
				// closes.
				listener.SelectStoreCateCallBack(mList.get(arg2));
				popupWindow.dismiss();
			}
		});
		
		// 设置标题
		tv_select_attrtitle.setText("主营类目");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		AbRequestParams params = new AbRequestParams();
		String url = "http://api.mallapp.example/api/store/getallstorecate";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				// Old rows are dropped before the result code is checked, so a failing code leaves
				// the list empty.
				mList.clear();
				AbResult result = new AbResult(content);
				// A positive result code counts as success; the body is then parsed a second time
				// as StoreCateResult to get the items.
				if (result.getResultCode() > 0) {

					StoreCateResult storecateresult = AbJsonUtil.fromJson(content, StoreCateResult.class);
					List<StoreCateModel> list = storecateresult.getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
						// Only a non-empty item list triggers a redraw in this branch.
						mListViewAdapter.notifyDataSetChanged();
					}
				} else {
					mListViewAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			// A network failure shows no message and leaves the list as it was.
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {

			}
		});
	}

	// 显示的方法
	public void showAsDropDown(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
		} else {
			// On API level N the update() call is skipped; on every other level it runs after the
			// flags are set.
			popupWindow.update();
		}
	}

	/**
	 * 点击选择标签后的接口 
	 */
	private ISelectStoreCateListener listener;
	public interface ISelectStoreCateListener {
		void SelectStoreCateCallBack(StoreCateModel model);
	}

	/**
	 * 监听窗口选择的回调方法
	 * @param listener
	 */
	public void setISelectStoreCateListener(
			ISelectStoreCateListener listener) {
		this.listener = listener;
	}


	@Override
	public void onDismiss() {
		
	}
}
