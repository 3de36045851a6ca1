/*
 * Builds a bottom sheet for editing a list of SkuModel rows in one of three modes chosen by
 * edittype (1, 2 or 3). The constructor inflates the layout, InitUI wires the buttons and creates
 * the list and adapter, and HidenSkuBar reveals the header bar for the mode. Callers then feed
 * rows through initData, may pass a rate with setPriceRate, and show the sheet with
 * showAsDropDown. The list is shared by reference with the adapter, so every change goes through
 * that one list followed by a change notification.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.GoodsSkuEditPopAdapter;
import com.fennovo.dsdx.model.SkuModel;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一选择基础属性
 * 
 */
@SuppressWarnings("deprecation")
public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;
	private Context context;

	private List<SkuModel> mList = null;
	private ListView mListView = null;

	private GoodsSkuEditPopAdapter mListViewAdapter = null;

	/**
	 * Mode passed to the adapter and read by HidenSkuBar and the confirm check; a value other than
	 * 1, 2 or 3 reveals no bar and skips all checks.
	 */
	private int edittype = 1;

	private Button btn_cancel;

	private Button btn_take_photo;

	private Button btn_pick_photo;

	public SelectPicPopupWindow(Context context, int edittype) {
		super(context);
		this.mList = null;
		this.mListView = null;
		this.mListViewAdapter = null;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater
				.inflate(R.layout.editgoodssku_pop, null);
		// context must be set before InitUI runs, because InitUI hands it to the adapter
		// constructor.
		this.context = context;
		this.edittype = edittype;
		InitUI();
		HidenSkuBar();
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Touches above the sheet dismiss it: if the sheet's top is at 300 px and the
				// finger lifts at y=120, then 120 < 300 and the window closes; lifting at y=450
				// does nothing here.
				int height = mMenuView.findViewById(R.id.layout_popskubg)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch reaching the root view, not only the ones
				// that dismiss.
				return true;
			}
		});

	}

	//初始化布局
	private void InitUI() {
		((RelativeLayout) mMenuView.findViewById(R.id.layout_popskubg))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		((Button) mMenuView.findViewById(R.id.btn_editgoodssku))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no rows loaded, a confirm tap does nothing and the sheet stays
						// open.
						if(mList!=null && mList.size()>0){
							switch (edittype) {
							case 1:
								for (int i = 0; i < mList.size(); i++) {
									SkuModel mSkuModel=mList.get(i);
									// In mode 1, one row with a zero market or store price shows a
									// toast and returns before dismiss, so the sheet stays open
									// until every row has both prices.
									if(mSkuModel.getMarket_price()==0 ||mSkuModel.getStore_price()==0 ){
										MsLToastUtil.showToast("不填写价格将无法发布商品!");
										return;
									}
								}
								break;
							case 2:
								break;
							case 3:
								break;
								
							}
							
							dismiss();
						}
					}
				});

		mListView = (ListView) mMenuView.findViewById(R.id.lv_editgoodssku);
		// Created once and shared with the adapter; initData refills this same instance rather
		// than replacing it.
		mList = new ArrayList<SkuModel>();
		mListViewAdapter = new GoodsSkuEditPopAdapter(context, mList, edittype);
		mListView.setAdapter(mListViewAdapter);

	}

	/**
	 * 隐藏非自己要使用的bar
	 */
	private void HidenSkuBar() {
		// Only the bar for the current mode is made visible; the others keep the visibility the
		// layout gives them.
		switch (edittype) {
		case 1:
			((LinearLayout) mMenuView.findViewById(R.id.layout_skuprice_bar))
					.setVisibility(View.VISIBLE);
			break;
		case 2:
			((LinearLayout) mMenuView.findViewById(R.id.layout_skusize_bar))
					.setVisibility(View.VISIBLE);
			break;
		case 3:
			((LinearLayout) mMenuView.findViewById(R.id.layout_skuvolume_bar))
					.setVisibility(View.VISIBLE);
			break;

		}
	}

	// 显示的方法
	public void showAsDropDown(View parent) {
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// 使其聚集
		this.setFocusable(true);
		// 设置允许在外点击消失
		this.setOutsideTouchable(true);
		// 刷新状态
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
		} else {
			this.update();
		}
	}

	/**
	 * 更新数据
	 */
	public void initData(List<SkuModel> list) {
		// A null or empty list is ignored and the rows already shown remain; otherwise the shared
		// list is replaced wholesale and the adapter redraws.
		if (list != null && list.size() > 0) {

			mList.clear();
			mList.addAll(list);
			mListViewAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 设置比率
	 * @param rate
	 */
	public void setPriceRate(double rate){
		mListViewAdapter.setRate(rate);
	}

}
