/*
 * Shows a store's summary figures and sends taps on its sections to detail screens. onCreateView
 * inflates the layout once and keeps it in `layout`, and initView binds the views and makes this
 * fragment their click listener. On every onResume, GetStoreData asks the server for the current
 * user's store data. It fills the views from the first returned item and relabels several rows
 * when the user's store type is 2. It also saves three counts, which onClick later passes on when
 * it opens the flow-data screen.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.activity.news.FlowDataActivity;
import com.fennovo.dsdx.activity.news.UserShareDataList;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.StoreDataModel;
import com.fennovo.dsdx.model.news.StoreDataResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.List;

public class Fragment_data_store extends Fragment implements OnClickListener {

	private Activity mActivity = null;
	private View layout = null;
	private AbHttpUtil httpUtil = null;
	/**
	 * Static, so every instance shares it; onCreateView assigns it again before any request reads
	 * mUser from it.
	 */
	private static MyApplication application;
	private ImageView img_store_logo=null;
	private TextView txt_storedata_name=null,tv_storedata_ucount=null,tv_storedata_ycount=null,tv_storedata_sharecount=null,
			tv_storedata_goodscount=null,tv_gcount_title=null,tv_storedata_agentcount=null,tv_storedata_fcount=null,tv_storedata_menbercount=null,
			tv_storedata_etitle=null,tv_storedata_revtitle=null,tv_storedata_revcount=null,tv_storedata_destitle=null,tv_storedata_des1title=null;
	private TextView tv_xcx_more=null,tv_flowdata_more=null,tv_store_destitle=null,tv_store_gtitle=null;
	private TextView tv_storedata_descount1=null;
	private LinearLayout  layout_des1=null,layout_goodsmg=null,layout_flow=null,layout_menber=null,layout_dl_goods=null,layout_menber2=null,layout_menber3=null;
	/**
	 * Counts from the last successful load; they stay 0 until one succeeds and are sent to
	 * FlowDataActivity as extras.
	 */
	private int ucount=0,ycount=0,sharecount=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		this.mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();
		// A cached view is returned as is, so initView and the listener setup run only on the
		// first inflation, while mActivity and application are still refreshed above.
		if (layout != null) {
			return layout;
		}
		layout = inflater.inflate(R.layout.fragment_data_store, container, false);
		httpUtil = AbHttpUtil.getInstance(mActivity);
		initView(layout);
		return layout;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Loading here rather than in onCreateView refreshes the figures each time the fragment
		// comes back to the foreground, for example after returning from a detail screen.
		GetStoreData();
	}
	
	/**
	 * Views that get this fragment as listener are dispatched by id in onClick; every id looked up
	 * here must exist in the layout, because the clickable ones are used right away.
	 */
	private void initView(View layout2) {
		img_store_logo=(ImageView) layout2.findViewById(R.id.img_storedata_logo);
		txt_storedata_name=(TextView) layout2.findViewById(R.id.txt_storedata_name);
		tv_storedata_ucount=(TextView) layout2.findViewById(R.id.tv_storedata_ucount);
		tv_storedata_ycount=(TextView) layout2.findViewById(R.id.tv_storedata_ycount);
		tv_storedata_sharecount=(TextView) layout2.findViewById(R.id.tv_storedata_sharecount);
		tv_storedata_goodscount=(TextView) layout2.findViewById(R.id.tv_storedata_goodscount);
		tv_gcount_title=(TextView) layout2.findViewById(R.id.tv_gcount_title);
		tv_storedata_agentcount=(TextView) layout2.findViewById(R.id.tv_storedata_agentcount);
		tv_storedata_fcount=(TextView) layout2.findViewById(R.id.tv_storedata_fcount);
		tv_storedata_menbercount=(TextView) layout2.findViewById(R.id.tv_storedata_menbercount);
		tv_storedata_etitle=(TextView) layout2.findViewById(R.id.tv_storedata_etitle);
		tv_storedata_revtitle=(TextView) layout2.findViewById(R.id.tv_storedata_revtitle);
		tv_storedata_revcount=(TextView) layout2.findViewById(R.id.tv_storedata_revcount);
		tv_storedata_destitle=(TextView) layout2.findViewById(R.id.tv_storedata_destitle);
		tv_storedata_des1title=(TextView) layout2.findViewById(R.id.tv_storedata_des1title);
		tv_storedata_descount1=(TextView) layout2.findViewById(R.id.tv_storedata_descount1);
		tv_store_destitle=(TextView) layout2.findViewById(R.id.tv_store_destitle);
		tv_store_gtitle=(TextView) layout2.findViewById(R.id.tv_store_gtitle);
		
		tv_xcx_more=(TextView) layout2.findViewById(R.id.tv_xcx_more);
		tv_xcx_more.setOnClickListener(this);
		tv_flowdata_more=(TextView) layout2.findViewById(R.id.tv_flowdata_more);
		tv_flowdata_more.setOnClickListener(this);
		layout_des1=(LinearLayout) layout2.findViewById(R.id.layout_des1);
		layout_des1.setOnClickListener(this);
		layout_goodsmg=(LinearLayout) layout2.findViewById(R.id.layout_goodsmg);
		layout_goodsmg.setOnClickListener(this);
		layout_flow=(LinearLayout) layout2.findViewById(R.id.layout_flow);
		layout_flow.setOnClickListener(this);
		layout_menber=(LinearLayout) layout2.findViewById(R.id.layout_menber);
		layout_menber.setOnClickListener(this);
		layout_dl_goods=(LinearLayout) layout2.findViewById(R.id.layout_dl_goods);
		layout_dl_goods.setOnClickListener(this);
		layout_menber2=(LinearLayout) layout2.findViewById(R.id.layout_menber2);
		layout_menber2.setOnClickListener(this);
		layout_menber3=(LinearLayout) layout2.findViewById(R.id.layout_menber3);
		layout_menber3.setOnClickListener(this);
	}
	
	//获取店铺资料
		private void GetStoreData(){
			
			AbRequestParams params = new AbRequestParams();
			// Both ids come from application.mUser, so a logged-in user must be set before the
			// fragment resumes.
			params.put("store_id", application.mUser.getStore_id());
			params.put("user_id", application.mUser.getUser_id());
			httpUtil.get("http://api.shop.example/api/store/getstoredata", params,new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {

				}

				@Override
				public void onSuccess(int statusCode, String content) {
					AbResult result = new AbResult(content);
					// Only a positive result code is treated as success; any other code, like a
					// failed request, leaves every view with its previous values.
					if (result.getResultCode() > 0) {
						// The same content string is parsed a second time into the typed result,
						// and only the first item is shown.
						List<StoreDataModel> mlist= AbJsonUtil.fromJson(content, StoreDataResult.class).getItems();
						// A null or empty item list also leaves the screen unchanged.
						if (mlist != null&&mlist.size()>0) {
							//设置页面信息
							UILUtils.displayImageLogo(mActivity,mlist.get(0).getStore_logo(), img_store_logo, R.drawable.ic_account_avatar_default);
							txt_storedata_name.setText(mlist.get(0).getStore_name());//门店名称
							tv_storedata_ucount.setText(mlist.get(0).getUcount()+"");
							tv_storedata_ycount.setText(mlist.get(0).getYcount()+"");
							tv_storedata_sharecount.setText(mlist.get(0).getSharecount()+"");
							// Kept in fields as well as shown, so the flow-data click can forward
							// the latest values.
							ucount=mlist.get(0).getUcount();
							ycount=mlist.get(0).getYcount();
							sharecount=mlist.get(0).getSharecount();
							tv_storedata_goodscount.setText(mlist.get(0).getGoodscount()+"");							
							// Store type 2 reuses the same rows with other meanings: fcount shows
							// the employee count, menbercount shows descount, descount1 shows
							// descount1, and agentcount shows a sum. INVISIBLE hides the two
							// member rows but keeps their space in the layout.
							if(application.mUser.getStoretype()==2){//分销商
								layout_menber2.setVisibility(View.INVISIBLE);
								layout_menber3.setVisibility(View.INVISIBLE);
								tv_store_gtitle.setText("产品与人员");
								tv_store_destitle.setText("经销商");								
								tv_storedata_etitle.setText("员工/渠道");							
								tv_storedata_fcount.setText(mlist.get(0).getEmployeecount()+"");								
								tv_storedata_fcount.setTextColor(ContextCompat.getColor(mActivity, R.color.mgtext_green));
								tv_storedata_revtitle.setText("待审核经销商");
								tv_storedata_revcount.setText(mlist.get(0).getReviewcount()+"");								
								//o2o经销商
								tv_storedata_destitle.setText("平台经销商");
								tv_storedata_menbercount.setText(mlist.get(0).getDescount()+"");	
								tv_storedata_menbercount.setTextColor(ContextCompat.getColor(mActivity, R.color.mgtext_green));
								//d2b经销商
								tv_storedata_des1title.setText("自有经销商");
								tv_storedata_descount1.setText(mlist.get(0).getDescount1()+"");
								
								tv_gcount_title.setText("展厅产品");								
								//分销商代理产品数
								int agentgoodscount=mlist.get(0).getAgentcount()+mlist.get(0).getGoodscount();
								tv_storedata_agentcount.setText(agentgoodscount+"");
								tv_storedata_agentcount.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
								
							}else{//o2o,d2b
								tv_storedata_fcount.setText(mlist.get(0).getFcount()+"");								
								tv_storedata_descount1.setText(mlist.get(0).getEmployeecount()+"");								
								tv_storedata_agentcount.setText(mlist.get(0).getAgentcount()+"");								
								tv_storedata_menbercount.setText(mlist.get(0).getMenbercount()+"");
							}					
						}
					}
					
				}
				
				@Override
				public void onFinish() {
				}
			});
			
		}
		//暂未开通小程序功能的提示框
		public void ShowXcxNotice(){
			
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.dialog_notice, null);
			MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter,R.animator.fragment_top_exit,R.animator.fragment_pop_top_enter,R.animator.fragment_pop_top_exit);
			
			TextView tv=(TextView) view.findViewById(R.id.title_update_choices);
			TextView tv_content=(TextView) view.findViewById(R.id.tv_dialog_notice_content);
			TextView tv_content2=(TextView) view.findViewById(R.id.tv_dialog_notice_content2);
			tv_content.setText("您还没有对接小程序功能，开通小程序后可查看相应的数据");
			tv_content2.setText("注：详情可咨询400-000-0000");
			
			Button btnCancle = (Button) view.findViewById(R.id.left_btn_notice);
			Button btnOK = (Button) view.findViewById(R.id.right_btn_notice);			
			
			btnCancle.setOnClickListener( new OnClickListener() {
				public void onClick(View v) {
					MsLDialogUtil.removeDialog(mActivity);
				}
			});
			
			btnOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is removed before the certification screen starts, so it is not
					// left open behind the new activity.
					MsLDialogUtil.removeDialog(mActivity);
					Intent intent=new Intent(mActivity,CertificationDetail.class);
					// type 3 tells CertificationDetail which case to open; the value is only
					// passed through here.
					intent.putExtra("type", 3);
					mActivity.startActivity(intent);
				}
			});	
				
		}
		
		@Override
		public void onClick(View v) {
			// Each handled id opens a screen or a dialog; any other id falls through to default
			// and does nothing.
			switch (v.getId()) {
			case R.id.tv_xcx_more:
				ShowXcxNotice();
				break;
			case R.id.tv_flowdata_more:
			// Both the "more" text and the whole flow row share this branch by falling through
			// from the case above.
			case R.id.layout_flow:
				Intent intent2=new Intent(mActivity,FlowDataActivity.class);
				// These are whatever the last successful GetStoreData stored, or 0 if none has
				// finished yet.
				intent2.putExtra("ucount",ucount);
				intent2.putExtra("ycount", ycount);
				intent2.putExtra("sharecount", sharecount);				
				mActivity.startActivity(intent2);
				break;
			case R.id.layout_des1:
				// The same row opens different screens by store type: type 2 gets a web page, and
				// any other type gets the share-data list.
				if(application.mUser.getStoretype()==2){//分销商，授权管理
					// Query values come from the current user; v is the current time in
					// milliseconds, so the URL differs on each tap.
					String authurl=application.weburl2+"nc_authorization.aspx?tostore="+application.mUser.getStore_id()+"&tel="+application.mUser.getUser_acct()+"&user_id="+application.mUser.getUser_id()+"&v="+System.currentTimeMillis()+"&source=app";
					Intent intent_auth=new Intent(mActivity,MsLWebViewActivity.class);
					intent_auth.putExtra("title", "经销商授权管理");
					intent_auth.putExtra("url", authurl);
					mActivity.startActivity(intent_auth);
				}else{
					Intent intent=new Intent(mActivity,UserShareDataList.class);
					mActivity.startActivity(intent);
				}
				
				break;

			// Only store type 2 reacts to this row; for other types the tap is ignored.
			case R.id.layout_menber://会员，分销功能
				if(application.mUser.getStoretype()==2){//分销商
					Intent user_intent=new Intent(mActivity,UserShareDataList.class);
					mActivity.startActivity(user_intent);
				}
				break;
			
			default:
				break;
			}
		}
}
