/*
 * Shows a menu of promotion-management entries and opens a separate list screen for whichever
 * entry is tapped. onCreate sets up the title bar and then reveals sections based on the logged-in
 * user held by the application object. Admins get the red-envelope entry, and higher version ids
 * get the promotion block, with the enterprise promotion block nested inside it. Each click
 * handler is wired by name through the injection annotations and only builds and starts an Intent.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennotro.activity.MsLActivity;

public class HdMannage extends MsLActivity {
	private MyApplication application;
	@AbIocView(id = R.id.layout_promotion)
	LinearLayout layout_promotion;
	@AbIocView(id = R.id.layout_qypromotion)
	LinearLayout layout_qypromotion;
	private MsLTitleBar mAbTitleBar;
	/**
	 * The click value names the public handler method further down, so this string and the method
	 * name must match for the tap to reach it.
	 */
	@AbIocView( click="MyYhqClick",id=R.id.ll_hd_yhq)
	LinearLayout ll_hd_yhq;
	@AbIocView( click="MxClick",id=R.id.ll_hd_mx)
	LinearLayout ll_hd_mx;
	@AbIocView( click="PtClick",id=R.id.ll_hd_pt)
	LinearLayout ll_hd_pt;
	@AbIocView( click="HbClick",id=R.id.ll_hd_hb)
	LinearLayout ll_hd_hb;
	@AbIocView( click="CxhDClick",id=R.id.ll_hd_cxhd)
	LinearLayout ll_hd_cxhd;
	@AbIocView( click="QyCxhDClick",id=R.id.ll_hd_qycxhd)
	LinearLayout ll_hd_qycxhd;
	@AbIocView( click="GoodsCXClick",id=R.id.ll_hd_spcx)
	LinearLayout ll_hd_spcx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_hdmg);
		application=(MyApplication) getApplication();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("活动管理");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		// Only an isadmin value of exactly 1 shows the red-envelope entry; any other value leaves
		// it as the layout defines it.
		if(application.mUser.getIsadmin()==1){
			ll_hd_hb.setVisibility(View.VISIBLE);
		}
		if(application.mUser.getVersion_id()>=2) {
			layout_promotion.setVisibility(View.VISIBLE);
			// The store type is checked only inside the version test, so storetype 3 with
			// version_id 1 still shows neither promotion block.
			if(application.mUser.getStoretype()==3){
				layout_qypromotion.setVisibility(View.VISIBLE);
			}
		}
	}
	public void MyYhqClick(View v){
    	 Intent intent=new Intent(this,CouponList.class);
    	 startActivity(intent);
    }
	public void MxClick(View v){
    	Intent intent=new Intent(this,SecKillList.class);
   	 	startActivity(intent);
    }
	public void PtClick(View v){
    	Intent intent=new Intent(this,AssembleList.class);
   	 	startActivity(intent);
    }
	public void HbClick(View v){
    	Intent intent=new Intent(this,RedEnvelopeActivity.class);
   	 	startActivity(intent);
    }
	public void CxhDClick(View v){
    	Intent intent=new Intent(this,PromotionHdList.class);
   	 	startActivity(intent);
    }
	/**
	 * Opens the same list screen as CxhDClick; the isenterprise extra of 1 is the only difference
	 * between the two entries.
	 */
	public void QyCxhDClick(View v){
    	Intent intent=new Intent(this,PromotionHdList.class);
    	intent.putExtra("isenterprise",1);
   	 	startActivity(intent);
    }
	public void GoodsCXClick(View v){
    	Intent intent=new Intent(this,GoodsPromotionMg.class);
   	 	startActivity(intent);
    }
}
