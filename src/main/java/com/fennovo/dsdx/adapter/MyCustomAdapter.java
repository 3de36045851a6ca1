/*
 * Shows a list of CustomModel customers as rows built from item_mycustom, keeping each row's views
 * in a ViewHolder stored as the row's tag so recycled rows skip the lookups. Each row's buttons
 * start activities with that row's model or id. The menu icon opens a TitlePopup whose five
 * entries are handled by position. Two entries call the server: recharge first asks for page
 * permission with a GET and opens RechargeActivity only on a positive result code, and the pool
 * entry shows a confirm dialog and then POSTs JSON, posting a MessageEvent on EventBus when it
 * succeeds. Both requests read ids from application.mUser, so a user must be set before they run.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.activity.AddCustomLogActivity;
import com.fennovo.dsdx.crm.activity.AddVisitLogActivity;
import com.fennovo.dsdx.crm.activity.AddVisitNoticeActivity;
import com.fennovo.dsdx.crm.activity.CustomerDetailActivity;
import com.fennovo.dsdx.crm.activity.RechargeActivity;
import com.fennovo.dsdx.crm.activity.ShareCustomerActivity;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/***
 * 我的客户
 * 
 */
public class MyCustomAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows and dialogs and to start activities. Only the dial intent sets
	 * FLAG_ACTIVITY_NEW_TASK, so this should be an Activity context.
	 */
	private Context mContext;
	/**
	 * Kept by reference, not copied, so a caller that changes the list must call
	 * notifyDataSetChanged.
	 */
	private List<CustomModel> mList;

	/**
	 * Its mUser supplies the store, user and role ids sent by both requests.
	 */
	private MyApplication application;
	private AbHttpUtil httpUtil;
	/**
	 * Label of the first popup entry. It is read each time a popup is built, so setmTitle affects
	 * only popups opened afterwards.
	 */
	private String mTitle="共享/分配";

	/**
	 * When 1, getView hides layout_c01 and layout_c02 in each row it binds. Other values leave
	 * them as they are.
	 */
	private int tag=0;

	public MyCustomAdapter(Context context, List<CustomModel> list) {
		this.mContext = context;
		this.mList = list;

		this.application = MyApplication.getApplicationInstance();
		this.httpUtil = AbHttpUtil.getInstance(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getItem or getView for a
		// position.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change when items are inserted or removed.
		return position;
	}

	/**
	 * Caches the row's child views so each inflated row runs findViewById only once.
	 */
	static class ViewHolder {
		ImageView img_user_logo;//客户logo
		TextView tv_custom_name;
		TextView tv_visit_count;//拜访
		TextView tv_custStateName;//客户状态
		TextView tv_createUser;//创建人
		TextView tv_uname;//跟进人

		TextView tv_custom_phone;
		TextView tv_custom_gradename;
		TextView tv_custom_count;//充值
		TextView tv_custom_data;
		TextView tv_cstore_name;//共享门店

		ImageView img_button_menu;
		Button btn_cust_detail,btn_tel,btn_add_custlog;//客户详情,联系电话,拜访记录
		LinearLayout layout_c01,layout_c02;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with false applies its layout params without attaching the row,
			// which the list view does itself.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mycustom, parent, false);

			holder = new ViewHolder();
			holder.tv_custom_name = (TextView) convertView
					.findViewById(R.id.tv_custom_name);
			holder.tv_custom_gradename = (TextView) convertView
					.findViewById(R.id.tv_custom_gradename);
			holder.tv_custom_phone = (TextView) convertView
					.findViewById(R.id.tv_custom_phone);
			holder.tv_visit_count = (TextView) convertView
					.findViewById(R.id.tv_visit_count);
			holder.tv_custStateName = (TextView) convertView
					.findViewById(R.id.tv_custStateName);
			holder.tv_createUser = (TextView) convertView
					.findViewById(R.id.tv_createUser);
			holder.tv_uname = (TextView) convertView
					.findViewById(R.id.tv_uname);
			holder.tv_custom_count = (TextView) convertView
					.findViewById(R.id.tv_custom_count);
			holder.tv_custom_data = (TextView) convertView
					.findViewById(R.id.tv_custom_data);

			holder.img_button_menu = (ImageView) convertView.findViewById(R.id.img_button_menu);
			holder.btn_cust_detail = (Button) convertView.findViewById(R.id.btn_cust_detail);
			holder.btn_tel = (Button) convertView.findViewById(R.id.btn_tel);
			holder.btn_add_custlog = (Button) convertView.findViewById(R.id.btn_add_custlog);


			holder.layout_c01=(LinearLayout) convertView.findViewById(R.id.layout_c01);
			holder.layout_c02=(LinearLayout) convertView.findViewById(R.id.layout_c02);


			holder.tv_cstore_name=(TextView)convertView.findViewById(R.id.tv_cstore_name);
			holder.img_user_logo=(ImageView)convertView.findViewById(R.id.img_user_logo);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listeners can capture it. The listeners are set again on every bind,
		// so a recycled row never acts on the model it showed before.
		final CustomModel model = mList.get(position);

		// The placeholder is set explicitly when there is no logo, so a recycled row does not keep
		// the previous customer's image.
		if (!MsLStrUtil.isEmpty(model.getImg_logo())) {
			UILUtils.displayImageLogo(mContext,model.getImg_logo(), holder.img_user_logo,R.drawable.store_dlogo_icon);
		}else{
			holder.img_user_logo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.store_dlogo_icon));
		}
		holder.tv_custom_name.setText(model.getName());

		if (!MsLStrUtil.isEmpty(model.getCreateTime())) {
			// Only the date part is shown, as yyyy-MM-dd. It is cleared when empty so stale text
			// from a recycled row is not shown.
			holder.tv_custom_data.setText(CommonDateUtil.getStringByFormat1(model.getCreateTime(),"yyyy-MM-dd"));
		}else{
			holder.tv_custom_data.setText("");
		}

		// Adding an empty string turns the value into a String, so setText never reads a number as
		// a string resource id.
		holder.tv_visit_count.setText(model.getVcount()+"");
		holder.tv_custStateName.setText(model.getCustStateName());
		holder.tv_createUser.setText(model.getCreateUser());//创建人
		holder.tv_uname.setText(model.getUname());//跟进人
		holder.tv_custom_gradename.setText(model.getGradeName());
		holder.tv_custom_phone.setText(model.getPhone());

		holder.tv_custom_count.setText(model.getCount()+"");

		if(tag==1)//公海客户,则隐藏
		{
			holder.layout_c01.setVisibility(View.GONE);
			holder.layout_c02.setVisibility(View.GONE);
		}

		// The store name line is shown only when it has text and is hidden otherwise.
		if(!MsLStrUtil.isEmpty(model.getStore_name()))
		{
			holder.tv_cstore_name.setText(model.getStore_name());
			holder.tv_cstore_name.setVisibility(View.VISIBLE);
		}else{
			holder.tv_cstore_name.setVisibility(View.GONE);
		}


		holder.img_button_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopWindow(v,model);
			}
		});

		holder.btn_cust_detail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, CustomerDetailActivity.class);
				intent.putExtra("model", model);
				mContext.startActivity(intent);


			}
		});

		holder.btn_tel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; an empty phone
				// shows a toast instead.
				if (!MsLStrUtil.isEmpty(model.getPhone())) {
					Uri uri = Uri.parse("tel:" + model.getPhone());
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}else{
					MsLToastUtil.showToast("没有找到电话号码！");
				}
			}
		});

		holder.btn_add_custlog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddCustomLogActivity.class);
				intent.putExtra("custid",model.getId());
				mContext.startActivity(intent);
			}
		});


		holder.img_user_logo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});


		return convertView;
	}


	/**
	 * Builds a new popup on each tap. The switch positions follow the order of the addAction calls
	 * below, so reordering the items means renumbering the cases.
	 */
	private void initPopWindow(View v, final CustomModel model) {
		TitlePopup titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				switch (position) {
					case 0://客户共享
					{
						Intent intent = new Intent(mContext,ShareCustomerActivity.class);
						intent.putExtra("id", model.getId());
						mContext.startActivity(intent);
						break;
					}
					case 1://转入公海
					{
						// This does not move the customer right away; it asks for confirmation
						// first, and SendCust runs only on confirm.
						SendCustDialog(model.getId());
						break;
					}
					case 2://设置提醒
					{
						Intent intent = new Intent(mContext, AddVisitNoticeActivity.class);
						intent.putExtra("id",model.getId());
						intent.putExtra("name",model.getName());
						mContext.startActivity(intent);
						break;
					}
					case 3://新增拜访
					{
						Intent intent = new Intent(mContext, AddVisitLogActivity.class);
						intent.putExtra("custid",model.getId());
						mContext.startActivity(intent);
						break;
					}
					case 4://充值
					{
						// Recharge depends on a permission check for this page path;
						// RechargeActivity opens only from the request's success callback.
						getuserpagepermissions("UI/SalesManagement/T_customer.aspx",model);
						break;
					}
					default:
						break;
				}
			}
		});
		// Positions 0 to 4 are share, move to pool, reminder, new visit and recharge, matching
		// cases 0 to 4.
		titlePopup.addAction(new ActionItem(mContext, mTitle));
		titlePopup.addAction(new ActionItem(mContext, "转到客户公海"));
		titlePopup.addAction(new ActionItem(mContext, "设置提醒"));
		titlePopup.addAction(new ActionItem(mContext, "新增拜访"));
		titlePopup.addAction(new ActionItem(mContext, "充值"));
		titlePopup.showAbove(v,15);
	}


	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * Shows the confirm dialog. Confirm closes it before calling SendCust, so the loading dialog
	 * shown in SendCust's onStart does not appear on top of it. Cancel only closes it.
	 */
	public void SendCustDialog(final int cid){
		View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_update,null);
		//弹出弹窗
		MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,R.animator.fragment_pop_top_exit);
		TextView textView= (TextView) view.findViewById(R.id.title_update_choices);
		textView.setText("提示");
		final Button cancelButton= (Button) view.findViewById(R.id.left_btn_update);

		TextView tv_dialog_update_content = (TextView) view.findViewById(R.id.tv_dialog_update_content);
		tv_dialog_update_content.setText("确定要转入到客户公海吗？");

		cancelButton.setText("取消");

		final Button confirmButton= (Button) view.findViewById(R.id.right_btn_update);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				MsLDialogUtil.removeDialog(mContext);

				SendCust(cid);

			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//关闭弹窗
				MsLDialogUtil.removeDialog(mContext);

			}
		});

	}


	//充值,获取用户权限
	private void getuserpagepermissions(String pageurl,final CustomModel model){
		// Sends the store, user and role of the current user, the page path and fun "Pay". onStart
		// shows the loading dialog, both onSuccess and onFailure remove it, and onFinish does
		// nothing.
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id",application.mUser.getUser_id());
		params.put("pageurl",pageurl);
		params.put("fun","Pay");
		params.put("roleid",application.mUser.getRoleid());;
		String url= "http://apis.shop.example/api/user/getuserpagemenupermissions";
		httpUtil.get(url,params,new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {

				MsLDialogUtil.remove();

				AbResult abResult = new AbResult(content);
				// A result code above 0 grants access. RechargeActivity gets custid, plus custcode
				// trimmed only when it is non-empty. Otherwise the server's message is shown.
				if (abResult.getResultCode()>0) {
					Intent intent = new Intent(mContext,RechargeActivity.class);
					intent.putExtra("custid",model.getId());
					if(!MsLStrUtil.isEmpty(model.getCustcode()))
						intent.putExtra("custcode",model.getCustcode().trim());

					mContext.startActivity(intent);
				}else{
					MsLToastUtil.showToast(abResult.getResultMessage());
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络连接断开");
			}
		});
	}



	//客户转入公海
	private void SendCust(final int cid)
	{
		// The JSON body is built in getJson from cid and the current user's id, store id and name.
		// String.valueOf turns the numeric ids into strings, and the server receives them in that
		// form.
		AbJsonParams params=new AbJsonParams(){
			@Override
			public String getJson() {
				Map<String, String> sendMap = new HashMap<String, String>();
				sendMap.put("id",String.valueOf(cid));
				sendMap.put("userid",String.valueOf(application.mUser.getUser_id()));
				sendMap.put("store_id",String.valueOf(application.mUser.getStore_id()));
				sendMap.put("name",application.mUser.getUser_name());
				String json_str = AbJsonUtil.toJson(sendMap);
				return json_str;

			}
		};
		String loadUrl= "http://apis.shop.example/api/custom/sendcustomer";
		httpUtil.postJson(loadUrl,params,new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {

				MsLDialogUtil.remove();
				AbResult abResult = new AbResult(content);
				// On a positive code, a success tip is shown and a MessageEvent is posted so any
				// EventBus subscribers can react to the move. Otherwise the server's message is
				// shown as an error tip.
				if (abResult.getResultCode()>0) {
					MsLToastUtil.showTips(mContext, R.drawable.tips_success, abResult.getResultMessage());

					//发送消息
					EventBus.getDefault().post(new MessageEvent("转入客户公海"));
				}else{
					MsLToastUtil.showTips(mContext, R.drawable.tips_error, abResult.getResultMessage());
				}

			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A transport failure removes the loading dialog and shows a fixed connection
				// error instead of a server message.
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络连接断开");
			}
		});
	}
}
