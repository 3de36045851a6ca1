/*
 * Confirmation screen shown after an order is submitted. While building its views it labels the
 * call button by the user's distributor flag and m_userid, and it sends the local broadcast
 * "broadcast_filter" with extra "refresh_incart". The title logo and the back key both return to
 * ShopCarActivity. The other buttons open MainActivity or OrderListActivity. The call button
 * places a call only once CALL_PHONE is granted, and onRequestPermissionsResult repeats the click
 * after a grant.
 */
package com.fennovo.dsdx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.ab.http.AbHttpUtil;
import com.fennovo.dsdx.MainActivity;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.OrderListActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennotro.activity.MsLActivity;

public class SubmitOrderOkActivity extends MsLActivity implements OnClickListener{
	private MsLTitleBar mAbTitleBar;
	private MyApplication application;
	private AbHttpUtil httpUtil;
	private Button btn_order_ok_gohome;
	private Button btn_order_ok_tel;
	private Button btn_order_ok_order;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTransparent(true);
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.submit_order_ok);
		application = (MyApplication) abApplication;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("订单提交完成");
		mAbTitleBar.setTitleTextSize(38);// 文字大小
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		// The title logo acts as back, returning to the cart screen rather than the previous one.
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SubmitOrderOkActivity.this,
						ShopCarActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing ShopCarActivity
				// in the task instead of stacking a new copy on top.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
				finish();
			}
		});
		initview();
	}

	/**
	 * 初始化视图
	 */
	private void initview() {
		btn_order_ok_gohome = (Button)findViewById(R.id.btn_order_ok_gohome);
		btn_order_ok_gohome.setOnClickListener(this);
		btn_order_ok_tel = (Button)findViewById(R.id.btn_order_ok_tel);
		btn_order_ok_tel.setOnClickListener(this);
		btn_order_ok_order = (Button)findViewById(R.id.btn_order_ok_order);
		btn_order_ok_order.setOnClickListener(this);
		// Same condition as in onClick: distributor flag not 1 and a non-zero m_userid label and
		// dial the user's d_tel; every other case uses the platform number.
		if(application.mUser.getIs_distributor() != 1 && application.mUser.getM_userid() !=0){
			btn_order_ok_tel.setText("拨打直销专员电话");
		}else {
			btn_order_ok_tel.setText("拨打平台售后电话");
		}
		
		
		// Receivers registered with LocalBroadcastManager for action broadcast_filter get
		// refresh_incart once, when this screen builds its views.
		Intent intent1_refreshinj=new Intent();
	      intent1_refreshinj.setAction("broadcast_filter");
	      intent1_refreshinj.putExtra("broadcast_intent","refresh_incart");
	      LocalBroadcastManager.getInstance(this).sendBroadcast(intent1_refreshinj);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back navigates to the cart and finishes, and the event is still passed on to
		// super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			Intent it = new Intent(this, ShopCarActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_ok_gohome:
			Intent intent=new Intent(this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_order_ok_order:
			Intent it = new Intent(this,OrderListActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			break;
		case R.id.btn_order_ok_tel:
			// ACTION_CALL needs CALL_PHONE, so without it the permission is requested and the
			// click stops here; the call resumes from onRequestPermissionsResult.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSIONS_REQUEST_CODE);
				break;
			}
			Uri uri;
			if (application.mUser.getIs_distributor() != 1 && application.mUser.getM_userid() != 0) {
				uri = Uri.parse("tel:" + application.mUser.getD_tel());
			}else {
				uri =  Uri.parse("tel:4000000000");
			}
			
			 Intent it1 = new Intent();
			 it1.setAction(Intent.ACTION_CALL);
			 it1.setData(uri);
			 startActivity(it1);
			break;

		default:
			break;
		}
	}

	/**
	 * Matches the permission request in onClick with its result callback.
	 */
	private static final int CALL_PERMISSIONS_REQUEST_CODE = 5;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only a granted first result replays the click; a denial or an empty result does nothing.
		if (requestCode == CALL_PERMISSIONS_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			onClick(btn_order_ok_tel);
		}
	}
}
