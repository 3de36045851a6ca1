/*
 * Shows a product introduction menu: onCreate sets up the title bar with a share action, and each
 * of the six rows opens NewsDetail on a fixed article id through ToNewsDatail.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennotro.activity.MsLActivity;

public class MoreSeverActivity extends MsLActivity {

	@AbIocView(click = "ErpClick", id = R.id.ll_moreserver_erp)
	LinearLayout ll_moreserver_erp;
	@AbIocView(click = "MyXcxClick", id = R.id.ll_moreserver_xcx)
	LinearLayout ll_moreserver_xcx;
	@AbIocView(click = "MyWscClick", id = R.id.ll_moreserver_wsc)
	LinearLayout ll_moreserver_wsc;
	@AbIocView(click = "MyD9Click", id = R.id.ll_moreserver_d9)
	LinearLayout ll_moreserver_d9;
	@AbIocView(click = "MyDmpClick", id = R.id.ll_moreserver_dmp)
	LinearLayout ll_moreserver_dmp;
	@AbIocView(click = "MyFxJmClick", id = R.id.ll_moreserver_fxjm)
	LinearLayout ll_moreserver_fxjm;

	private MyApplication application;
	private MsLTitleBar mAbTitleBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_moresever);

		application = (MyApplication) getApplicationContext();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("产品介绍");
		// 右边更多图标设置
		mAbTitleBar.ShowTitleRightMoreLayout(titlePopup, true, false);
		// 标题文字大小
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		// 标题栏左局中，右局中
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.setShareViewOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 分享
				String surl = application.weburl1 + "aboutDsdx.aspx?tostore="+application.mUser.getStore_id();
				String title = "示例商城产品介绍";
				String summary = "摘要：适用于：销售个体，经销商店，贸易公司，中小卖场，品牌企业/工厂，供应链公司......";
				ShareUtils.showShare(MoreSeverActivity.this,null,true,title, summary,application.Cstore_logo,surl);
			}
		});
	}

	/*
	* ERP
	* */
	public void ErpClick(View view) {
		// The click handlers differ only in the article id they pass to ToNewsDatail.
		ToNewsDatail(2788);
	}

	/*
	* 微信小程序*/
	public void MyXcxClick(View view) {
		ToNewsDatail(2793);
	}
/*
	* 微商城
	* */
	public void MyWscClick(View view) {
		ToNewsDatail(2787);
	}

/*
	* 电商大脑D9
	* */
	public void MyD9Click(View view) {
		ToNewsDatail(2789);
	}
	/*
		* 营销大脑DMP
		* */
	public void MyDmpClick(View view) {
		ToNewsDatail(2790);
	}
	/*
		* 分销加盟
		* */
	public void MyFxJmClick(View view) {
		ToNewsDatail(2791);
	}

/*
	* 进入详情页
	* */
	private void ToNewsDatail(int news_id) {
		Intent intent = new Intent(this, NewsDetail.class);
		// The id goes in as the int extra article_id, and a new NewsDetail screen is started on
		// each click.
		intent.putExtra("article_id", news_id);
		startActivity(intent);
	}

}
