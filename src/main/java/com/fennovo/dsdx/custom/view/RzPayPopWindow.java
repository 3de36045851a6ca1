/*
 * Builds a bottom pop-up in code with a price line, two pay buttons and a cancel button. initData
 * sets the price text, and showAsDropDown opens the window at the bottom of the parent's window. A
 * pay button closes the window and then passes its pay type, 1 or 2, to the listener set through
 * setISelectPayTypeListener.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovo.dsdx.R;

/**
 * 认证支付方式选择: shows the amount to pay and lets the user choose WeChat pay (1) or Alipay (2);
 * the choice goes to the ISelectPayTypeListener and the window closes.
 */
public class RzPayPopWindow implements PopupWindow.OnDismissListener {

	private PopupWindow popupWindow;
	private Context context;
	private TextView tv_pay_price;
	private ISelectPayTypeListener listener;

	public RzPayPopWindow(Context context) {
		this.context = context;
		InitUI();
	}

	private void InitUI() {
		// 12 dp converted to pixels for the panel padding.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(Color.WHITE);
		view.setPadding(pad, pad, pad, pad);

		tv_pay_price = new TextView(context);
		tv_pay_price.setGravity(Gravity.CENTER);
		tv_pay_price.setTextColor(Color.BLACK);
		view.addView(tv_pay_price);

		view.addView(payButton("微信支付", 1));
		view.addView(payButton("支付宝支付", 2));

		Button btn_cancel = new Button(context);
		btn_cancel.setText("取消");
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		view.addView(btn_cancel);

		// Full width, and as tall as its content.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		// Transparent, so only the white panel shows.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);
	}

	private Button payButton(String text, final int paytype) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The window closes before the callback runs, so the listener sees it already
				// dismissed; with no listener set, the tap only closes the window.
				popupWindow.dismiss();
				if (listener != null) {
					listener.SelectPayTypeCallBack(paytype);
				}
			}
		});
		return button;
	}

	/**
	 * @param type  认证类型 (2 经销商加盟, 3 小程序后台, 4 单店版, 5 多店版, 10 工厂资源包)
	 * @param price 应付金额
	 */
	public void initData(int type, String price) {
		// The price is shown exactly as given, with no formatting, between the label and the
		// currency unit.
		tv_pay_price.setText("应付金额：" + price + "元");
	}

	public void showAsDropDown(View parent) {
		// The window is placed at the bottom of the parent's window, not below the parent. Focus
		// and outside touch are set after showing, so update() is needed to apply them.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public interface ISelectPayTypeListener {
		void SelectPayTypeCallBack(int paytype);
	}

	public void setISelectPayTypeListener(ISelectPayTypeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDismiss() {
	}
}
