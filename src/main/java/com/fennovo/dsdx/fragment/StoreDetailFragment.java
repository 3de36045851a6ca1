/*
 * Shows one store's details. When the fragment loads, it fetches the store named by `store_id` in
 * the host activity's intent extras and fills the views from the first returned item. It also
 * keeps that item's favourite state, coordinates, logo URL and service account in fields. The
 * click handlers read that state: the phone button opens a confirm dialog that places a call, the
 * favourite icon posts an add or remove request picked by `fav_id`, and the address row opens the
 * map screen. `onCreateContentView` must run first, since it binds every view and helper the
 * handlers use.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.LoginActivity;
import com.fennovo.dsdx.baidumap.MapActivity;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.util.ACache;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.HashMap;
import java.util.List;

public class StoreDetailFragment extends AbFragment implements View.OnClickListener{
	private Activity mActivity = null;
	private View view;//缓存Fragment view
	private TextView tv_store_name;
	private RatingBar store_detail_item_rate;
	private TextView store_detail_item_rate_numbers;
	private ImageView img_store_logo;
	private TextView store_detail_goods_num;
	private TextView tv_store_sale;
	private TextView tv_store_address;
	private TextView tv_store_zz_number;
	private TextView tv_store_tel;
	private Button btn_store_servier;
	private Button btn_store_tel;
	private ImageView img_store_detail_favorite;
	private LinearLayout l_store_address;
	private MyApplication application;
	private String store_id;
	private AbImageLoader mAbImageLoader = null;
	private ACache mCache;
	/**
	 * Coordinate string copied from the first store item; the address click only uses it when it
	 * splits on commas into exactly two parts.
	 */
	private String Point;
	private String pic_url;
	private String server_acct;
	private LayoutInflater inflaters;
	private AbHttpUtil httpUtil;
	/**
	 * 0 means not favourited and shows the plain icon; any value above zero selects the delete
	 * endpoint, and a successful toggle leaves it at 0 or 1.
	 */
	private int fav_id = 0;//关注类型
	
	/**
	 * The host activity must be started with extras holding `store_id`, because `getExtras()` is
	 * dereferenced here without a null check.
	 */
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){ 
		view = inflater.inflate(R.layout.fragment_store_detail, null);
		mActivity = getActivity();
		application = ((MyApplication)mActivity.getApplication());
		httpUtil = AbHttpUtil.getInstance(mActivity);
		Intent intent=mActivity.getIntent();
		Bundle bundle=intent.getExtras();
		store_id = bundle.getString("store_id");
		mAbImageLoader = AbImageLoader.getInstance(mActivity);
		inflaters = LayoutInflater.from(mActivity);		
		// Must come after the inflate above, since `InitView` looks every widget up through
		// `view`.
		InitView();
		//设置Fragment加载事件监听器
		this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener(){
			@Override
			public void onLoad() {
				InitStoreInfo(store_id);
			}
		});
		
		//初始化缓存
		mCache = ACache.get(mActivity);
		
		return view;
	}
	
	private void InitView(){
		tv_store_name = (TextView)view.findViewById(R.id.tv_store_name);
		store_detail_item_rate = (RatingBar)view.findViewById(R.id.store_detail_item_rate);
		store_detail_item_rate_numbers = (TextView)view.findViewById(R.id.store_detail_item_rate_numbers);
		img_store_logo = (ImageView)view.findViewById(R.id.img_store_logo);
		store_detail_goods_num = (TextView)view.findViewById(R.id.store_detail_goods_num);
		tv_store_sale = (TextView)view.findViewById(R.id.tv_store_sale);
		tv_store_address = (TextView)view.findViewById(R.id.tv_store_address);
		tv_store_zz_number = (TextView)view.findViewById(R.id.tv_store_zz_number);
		tv_store_tel = (TextView)view.findViewById(R.id.tv_store_tel);
		
		btn_store_tel = (Button)view.findViewById(R.id.btn_store_tel);
		btn_store_servier = (Button)view.findViewById(R.id.btn_store_servier);
		btn_store_servier.setOnClickListener(this);
		btn_store_tel.setOnClickListener(new View.OnClickListener() {//联系商家
			
			@Override
			public void onClick(View arg0) {
				// Reads the phone TextView, so it sees whatever `InitStoreInfo` last wrote; an
				// empty number gives a toast instead of the dialog.
				if (TextUtils.isEmpty(tv_store_tel.getText())) {
					MsLToastUtil.showToast(mActivity, "当前店铺未提供联系电话!");
				}else {
					ShowTelDialog();
				}
			}
		});
		img_store_detail_favorite = (ImageView)view.findViewById(R.id.img_store_detail_favorite);
		img_store_detail_favorite.setOnClickListener(this);
		l_store_address = (LinearLayout)view.findViewById(R.id.l_store_address);
		l_store_address.setOnClickListener(this);
	}
	

	/**
	 * 获取店铺信息
	 */
	private void InitStoreInfo(String sid) {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", sid);
		// The current user's id goes with `store_id`, and the reply's `fav_id` then sets the
		// favourite icon.
		params.put("user_id", application.mUser.getUser_id());
		httpUtil.get("http://apis.shopapp.example/api/store/getstoreinfo", params,new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult result = new AbResult(content);
						// A result code above zero counts as success; any other reply leaves the
						// views and fields unchanged but still switches to the content view.
						if (result.getResultCode() > 0) {
							List<StoreModel> lst = AbJsonUtil.fromJson(
									content, StoreListResult.class).getItems();
							// Only the first item is used; a null or empty list changes nothing.
							if (lst != null && lst.size() > 0) {
								mAbImageLoader.display(img_store_logo, lst.get(0).getStore_logo());
								tv_store_name.setText(lst.get(0).getStore_name());
								// The credit string is parsed for the star rating, e.g. "4" gives
								// 4 stars, and the same string is shown as text beside it.
								store_detail_item_rate.setRating(Integer.parseInt(lst.get(0).getStore_credit()));
								store_detail_item_rate_numbers.setText(lst.get(0).getStore_credit());
								store_detail_goods_num.setText("售出"+lst.get(0).getGoods_num());
								tv_store_sale.setText(lst.get(0).getStore_sale());
								tv_store_address.setText(lst.get(0).getStore_address());
								tv_store_zz_number.setText(lst.get(0).getStore_zz());
								tv_store_tel.setText(lst.get(0).getStore_tel());
								
								fav_id = lst.get(0).getFav_id();
								// Any nonzero `fav_id` from the server shows the selected icon.
								img_store_detail_favorite.setBackgroundResource(fav_id == 0 ? R.drawable.ic_actionbar_favor : R.drawable.ic_actionbar_favor_sel);
								Point = lst.get(0).getPoint();
								pic_url = lst.get(0).getStore_logo();
								server_acct = lst.get(0).getServer_acct();
							}
						}
						showContentView();
					}

					// 开始执行前
					@Override
					public void onStart() {
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A network failure swaps in the refresh view; the views keep their
						// previous contents.
						showRefreshView();
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {

					}
				});
	}
	
	/**
	 * call弹出框
	 */
	private void ShowTelDialog() {
		//显示自定义对话框
		View dialogView = inflaters.inflate(R.layout.dialog_tel_button, null);
		// The dialog is shown before its buttons are wired; the inflated view is then filled
		// through its own `findViewById`.
		MsLDialogUtil.showDialog(dialogView, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
		//设置显示的内容
		TextView tv_dialog_store_tel = (TextView)dialogView.findViewById(R.id.tv_dialog_store_tel);
		tv_dialog_store_tel.setText("商家电话："+tv_store_tel.getText().toString());
		Button left_btn = (Button)dialogView.findViewById(R.id.left_btn);
		Button right_btn = (Button)dialogView.findViewById(R.id.right_btn);
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mActivity);
			}
		});
		right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mActivity);
				// The URI is built from the displayed number, e.g. "tel:" plus the text.
				// `ACTION_CALL` dials directly instead of opening the dialer, which Android only
				// allows with the CALL_PHONE permission.
				Uri uri=Uri.parse("tel:" + tv_store_tel.getText().toString());
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(uri);
				mActivity.startActivity(intent);
			}
		});
	}
	
	/**
	 * 跳转登录
	 * @param requestcode
	 */
	public void toLogin(int requestcode){
		// Started from the fragment, so the request code comes back to this fragment's
		// `onActivityResult`.
		Intent intent=new Intent(mActivity, LoginActivity.class);
		startActivityForResult(intent, requestcode);
	}
	
	/**
	 * 店铺收藏
	 */
	private void store_favorite(){
		// A user who is not logged in is sent to login with code 20000, and no request is sent.
		if(!application.mUser.isLoginUser()){
			toLogin(20000);//跳转登录
			return;
		}
		// The JSON body is built on demand from the current user id and the `store_id` read at
		// creation.
		AbJsonParams params = new AbJsonParams(){
			@Override
			public String getJson() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("user_id", String.valueOf(application.mUser.getUser_id()));
				map.put("store_id", store_id);
				return AbJsonUtil.toJson(map);
			}
		};
		
		// `fav_id` picks the endpoint, e.g. a server value of 3 selects delete, and success then
		// sets it to 0.
		String URL = fav_id>0 ? "http://apis.shopapp.example/api/store/delstorefavorite":"http://apis.shopapp.example/api/store/addstorefavorite";
		httpUtil.postJson(URL, params, new AbStringHttpResponseListener() {
			//获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				// Removes the loading dialog shown in `onStart` before handling the reply.
				MsLDialogUtil.removeDialog(mActivity);//移除对话框
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {//成功
					// Reads the same field that chose the URL, so the flip matches the request
					// that was sent.
					if (fav_id > 0) {//关注转未关注
						fav_id = 0;
						img_store_detail_favorite.setBackgroundResource(R.drawable.ic_actionbar_favor);
						MsLToastUtil.showToast(mActivity, "已取消");
					} else {
						fav_id = 1;
						img_store_detail_favorite.setBackgroundResource(R.drawable.ic_actionbar_favor_sel);
						MsLToastUtil.showToast(mActivity, "收藏成功");
					}
				}else {
					MsLToastUtil.showToast(mActivity, "无数据记录");	
				}
			}
			//开始执行前
			@Override
			public void onStart() {
				MsLDialogUtil.showLoadDialog(mActivity, R.drawable.ic_load, "处理中...");
			}
			//失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On failure the loading dialog is removed and the fragment switches to its
				// refresh view; `fav_id` and the icon stay as they were.
				MsLDialogUtil.removeDialog(mActivity);
				showRefreshView();
			}
			//完成后调用，失败，成功
			@Override
			public void onFinish() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles the three views registered with `this`; the phone button has its own listener.
		switch (v.getId()) {
		case R.id.btn_store_servier://点击联系客服
			if (!application.mUser.isLoginUser()) {//未登录
				MsLToastUtil.showToast(mActivity, "必须先登录才能联系客服!");
				return;
			}
			break;
		case R.id.img_store_detail_favorite:
			store_favorite();
			break;
		case R.id.l_store_address:
			// Only two comma-separated parts pass, e.g. "a,b" splits into 2, while "a" or "a,b,c"
			// shows the toast.
			if (Point == null || Point.split(",").length != 2) {
				MsLToastUtil.showToast(mActivity, "当前店铺未提供坐标");
				return;
			} else {
				Intent intent=new Intent(mActivity, MapActivity.class);
				// Name and address are passed as the displayed CharSequence text; point and photo
				// come from the stored fields.
				intent.putExtra("name", tv_store_name.getText());
				intent.putExtra("point", Point);
				intent.putExtra("photo", pic_url);
				intent.putExtra("address", tv_store_address.getText());
				mActivity.startActivity(intent);		
			}
			break;
		default:
			break;
		}
	}


}
