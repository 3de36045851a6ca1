/*
 * Displays fixed HTML instructions for binding a payout account, and on the button tap opens a
 * WeChat share of the binding link.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennotro.activity.MsLActivity;

public class ReceivingAccountBindDescription extends MsLActivity {
	/** 应用程序 */
	private MyApplication application;
	/** Http */
	private AbHttpUtil httpUtil = null;
	/** 全局控件 */
	private MsLTitleBar mAbTitleBar = null;
	/** 页面元素 */
	@AbIocView(id = R.id.tv_description)
	TextView tv_description;

	/**
	 * The click attribute names BindClick as a string, so that method's name must stay in step
	 * with it.
	 */
	@AbIocView(id = R.id.btn_bindaccount, click = "BindClick")
	Button btn_bindaccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//加载布局
		setAbContentView(R.layout.activity_receivingaccountbind_description);

		// application is taken from the base class field abApplication rather than from
		// getApplication().
		application = (MyApplication) abApplication;
		// 标题
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("收款账户绑定说明");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		InitView();
	}

	private void InitView() {
		// Html.fromHtml turns the paragraph and span markup into styled text for the TextView. The
		// steps are plain text inside p tags.
		tv_description
				.setText(Html
						.fromHtml(""
								+ "<p>① 点击\"收款账号绑定\"跳转微信分享界面</p>\n"
								+ "<p>② 选择\"<span style=\"color: #FF7B4B;\">文件传输助手</span>\"发送链接</p>\n"
								+ "<p>③ 在<span style=\"color: #FF7B4B;\">微信APP</span>内打开链接</p>\n"
								+ "<p>&#9315; 填入当前提交提现申请的<span style=\"color: #FF7B4B;\">示例商铺账号</span>与密码绑定</p>"
								+ ""));

	}
	/**
	 * 通过微信分享绑定链接
	 * @param v
	 */
	public void BindClick(View v) {
		// ShareUtils receives, in this order, the platform name "Wechat", a boolean flag, a title,
		// a description, an image location and the target link.
		ShareUtils.showNewsShare(ReceivingAccountBindDescription.this,
				"Wechat", true, "提现收款账号绑定","点击链接，填写申请提现的示例商铺账号和密码，即可完成绑定！", "http://img.shop.example/weixin/shareredpacket.png",
				"https://view.shop.example/bindAgain.aspx?");

	}
}
