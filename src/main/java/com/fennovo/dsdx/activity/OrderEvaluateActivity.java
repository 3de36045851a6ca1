/*
 * Shows the goods of one order as a list so they can be evaluated. onCreate reads the order id
 * from the launching intent, binds an empty list to the adapter, then fetches that order's items
 * and refills the same list. The adapter and the network callback share mList, so initListView
 * must run before refreshTask. A RESULT_OK return from a started activity runs the fetch again.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.OrderEvalAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.OrderDetailModel;
import com.fennovo.dsdx.model.OrderDetailResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderEvaluateActivity extends MsLActivity {
	private MyApplication application;
	private MsLTitleBar mAbTitleBar;
	// 商品列表
	private ListView mListView;
	private AbHttpUtil httpUtil;
	/**
	 * Handed to the adapter in initListView and afterwards only cleared and refilled in place,
	 * never reassigned.
	 */
	private List<OrderDetailModel> mList = null;
	//订单ID
	private int order_id = 0;
	// adapter
	private OrderEvalAdapter orderevalAdpter;
	// 店铺id
	private int store_id = 0;
	// 店铺名称
	private String store_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_order_eval);
		application = (MyApplication) abApplication;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_order_eval_title);
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER,
				Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		//获得订单ID
		order_id = this.getIntent().getIntExtra("order_id", 0);
		store_id = this.getIntent().getIntExtra("store_id", 0);
		store_name = this.getIntent().getStringExtra("store_name");
		// initListView creates mList, which refreshTask's success callback clears and fills, so
		// these two calls must stay in this order.
		initListView();
		refreshTask();
		
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		mListView = (ListView) findViewById(R.id.order_eval_listList);
		// 列表的数据
		mList = new ArrayList<OrderDetailModel>();
		// 自定义的适配器
		orderevalAdpter = new OrderEvalAdapter(this,mList);
		// 绑定Adapter
		mListView.setAdapter(orderevalAdpter);
	}

	/**
	 * 请求网络数据任务
	 */
	private void refreshTask() {
		AbRequestParams params = new AbRequestParams();
		params.put("order_id", order_id);
		httpUtil.get("https://apis.shop.example/api/order/getorderevalinfo", params,
				new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.removeDialog(OrderEvaluateActivity.this);
						// The list is emptied and the adapter notified before the result code is
						// checked. A response with a code of 0 or less, or with no items,
						// therefore leaves an empty list rather than rows from an earlier load.
						mList.clear();
						orderevalAdpter.notifyDataSetChanged();
						AbResult result = new AbResult(content);
						// The same content is parsed twice: once into AbResult just to read the
						// code, then into OrderDetailResult for the items.
						if(result.getResultCode() > 0){
							
							OrderDetailResult mOrderDetailResult =  AbJsonUtil.fromJson(content,OrderDetailResult.class);
							List<OrderDetailModel> lists = mOrderDetailResult.getItems();
							if(lists != null && lists.size()>0){
								mList.addAll(lists);
								orderevalAdpter.notifyDataSetChanged();
								// addAll has already put the item references into mList, so
								// clearing the parsed list leaves mList and the adapter's rows
								// intact.
								lists.clear();
							}
						}
						
					}

					// 开始执行前
					@Override
					public void onStart() {
						// 显示进度框
						MsLDialogUtil.showLoadDialog(OrderEvaluateActivity.this,R.drawable.ic_load,"载入中...");
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.removeDialog(OrderEvaluateActivity.this);
						MsLToastUtil.showToast(OrderEvaluateActivity.this, "载入失败");
					}

				});
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 只有返回成功时才刷新列表
        switch(resultCode){
            // A reload resends the same order_id, and its onSuccess clears and refills mList.
            case RESULT_OK:
            	refreshTask();
            	super.onActivityResult(requestCode, resultCode, data);
            	break;
        }
    }	
}
