/*
 * Shows the goods that carry one tag. onCreate builds a bare ListView in code, sends taps to
 * GoodsDetailActivity and sets up the title bar. loadGoods then fetches the first 20 goods of the
 * tag for the user's store and fills the shared list. Only that one page is ever requested.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.adapter.news.GoodsTagAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsListResult;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签商品: the goods that carry the tag given as "tag_id"; a tap opens the goods.
 */
public class SearchTagGoodsActivity extends MsLActivity {

	private MyApplication application;
	private AbHttpUtil httpUtil;
	private GoodsTagAdapter mAdapter;
	/**
	 * Final and shared with GoodsTagAdapter, so loadGoods clears and refills it in place.
	 */
	private final List<GoodsModel> mList = new ArrayList<GoodsModel>();
	/**
	 * 0 when there is no "tag_id" extra; that 0 is still sent.
	 */
	private int tag_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) abApplication;
		httpUtil = AbHttpUtil.getInstance(this);
		tag_id = getIntent().getIntExtra("tag_id", 0);

		ListView listView = new ListView(this);
		mAdapter = new GoodsTagAdapter(this, mList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchTagGoodsActivity.this, GoodsDetailActivity.class);
				// Only goods_id is passed, so the detail screen opens without any picking mode.
				intent.putExtra("goods_id", mList.get(position).getGoods_id());
				startActivity(intent);
			}
		});
		setAbContentView(listView);

		MsLTitleBar mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("标签商品");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		// Called last, after the adapter is attached, so the answer has a list to fill.
		loadGoods();
	}

	private void loadGoods() {
		AbRequestParams params = new AbRequestParams();
		params.put("tag_id", tag_id);
		params.put("tostore", application.mUser.getStore_id());
		params.put("is_distributor", application.mUser.getIs_distributor());
		// Fixed to the first page of 20, so goods past the twentieth are not loaded.
		params.put("page", 1);
		params.put("pageSize", 20);
		httpUtil.get("http://api.shop.example/api/goods/getgoodslist", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(SearchTagGoodsActivity.this, "加载中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// Cleared before the result is checked, so an error answer empties the list and
				// shows the server's message.
				mList.clear();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					List<GoodsModel> items = AbJsonUtil.fromJson(content, GoodsListResult.class).getItems();
					if (items != null) {
						mList.addAll(items);
					}
				} else {
					MsLToastUtil.showToast(result.getResultMessage());
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A failed request leaves the list as it was and shows no message.
				MsLDialogUtil.remove();
			}

			@Override
			public void onFinish() {
			}
		});
	}
}
