/*
 * Builds a rounded dark list of tappable text rows inside a PopupWindow, one row per ActionItem in
 * the order addAction is called. Tapping a row closes the popup and reports that item and its
 * index to the listener. The show methods measure the list and place the popup's right edge at the
 * anchor's right edge, either below the anchor or directly above it.
 */
package com.fennovo.dsdx.dialog.TitleMenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏（或列表项）下拉菜单：一列 ActionItem，点击后关闭并回调 OnItemOnClickListener，
 * position 为 addAction 的顺序
 */
public class TitlePopup extends PopupWindow {

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	private final Context mContext;
	private final LinearLayout mList;
	private final List<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;

	public TitlePopup(Context context, int width, int height) {
		super(context);
		mContext = context;
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setTouchable(true);
		// The popup is focusable and touchable outside, so a tap outside it closes it; the
		// transparent background keeps only the rounded list visible.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mList = new LinearLayout(context);
		mList.setOrientation(LinearLayout.VERTICAL);
		int pad = dp(4);
		mList.setPadding(0, pad, 0, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xEE333333);
		bg.setCornerRadius(dp(4));
		mList.setBackgroundDrawable(bg);
		setContentView(mList);
	}

	/**
	 * Converts dp to pixels for the current screen and truncates the result; at density 1.5, dp(4)
	 * gives 6.
	 */
	private int dp(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				mContext.getResources().getDisplayMetrics());
	}

	public void addAction(ActionItem action) {
		if (action == null) {
			return;
		}
		// The index is captured before the add, so it equals the item's slot in mActionItems and
		// is the position the listener receives.
		final int position = mActionItems.size();
		mActionItems.add(action);
		TextView item = new TextView(mContext);
		item.setText(action.mTitle);
		item.setTextColor(Color.WHITE);
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setMinHeight(dp(40));
		item.setPadding(dp(16), 0, dp(20), 0);
		if (action.mDrawable != null) {
			action.mDrawable.setBounds(0, 0, dp(18), dp(18));
			item.setCompoundDrawables(action.mDrawable, null, null, null);
			item.setCompoundDrawablePadding(dp(10));
		}
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the callback runs, so a listener that opens another
				// dialog or screen does not find this menu still showing.
				dismiss();
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(mActionItems.get(position), position);
				}
			}
		});
		mList.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	/**
	 * 显示在 view 下方，右边与 view 对齐
	 */
	public void show(View view) {
		show(view, 0);
	}

	/**
	 * 显示在 view 下方，右边与 view 对齐后再向左移 offsetDp
	 */
	public void show(View view, int offsetDp) {
		// Measuring with UNSPECIFIED gives the list's natural size, which is used whenever the
		// width set in the constructor is not positive, such as WRAP_CONTENT.
		mList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int popupWidth = getWidth() > 0 ? getWidth() : mList.getMeasuredWidth();
		// The x offset is relative to the anchor's left edge. Example: anchor 300 px wide, popup
		// 200 px, offset 0 gives x = 100, so both right edges line up.
		showAsDropDown(view, view.getWidth() - popupWidth - dp(offsetDp), 0);
	}

	/**
	 * 显示在 view 上方（列表底部的行向上弹出），右边与 view 对齐后再向左移 offsetDp
	 */
	public void showAbove(View view, int offsetDp) {
		mList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int popupWidth = getWidth() > 0 ? getWidth() : mList.getMeasuredWidth();
		int popupHeight = getHeight() > 0 ? getHeight() : mList.getMeasuredHeight();
		// A drop-down starts at the anchor's bottom edge, so moving it up by the anchor height
		// plus the popup height puts it just above the anchor. Example: anchor 100 px, popup 150
		// px gives y = -250.
		showAsDropDown(view, view.getWidth() - popupWidth - dp(offsetDp),
				-(view.getHeight() + popupHeight));
	}
}
