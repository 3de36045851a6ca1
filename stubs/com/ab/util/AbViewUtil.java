/*
 * Stand-in for AndBase's AbViewUtil: sizes given in px of the design screen
 * (AbAppConfig.UI_WIDTH x UI_HEIGHT) scaled to this screen, and measuring a view before layout.
 */
package com.ab.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.global.AbAppConfig;

public class AbViewUtil {

	private static float scale(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels / (float) AbAppConfig.UI_WIDTH,
				dm.heightPixels / (float) AbAppConfig.UI_HEIGHT);
	}

	/** A design text size in px, as px on this screen. */
	public static float scaleTextValue(Context context, float value) {
		return value * scale(context);
	}

	/** Sets a design text size (px) on the view, scaled to this screen. */
	public static void setTextSize(TextView textView, float size) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextValue(textView.getContext(), size));
	}

	/** Measures the view as its layout params ask, so that getMeasuredWidth/Height hold. */
	public static void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int heightSpec = p.height > 0 ? View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
	}

	/** Scales the px sizes of a design layout (sizes, margins, paddings, text) to this screen. */
	public static void scaleContentView(ViewGroup contentView) {
		scaleView(contentView, scale(contentView.getContext()));
	}

	private static void scaleView(View view, float s) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p != null) {
			if (p.width > 0) {
				p.width = Math.round(p.width * s);
			}
			if (p.height > 0) {
				p.height = Math.round(p.height * s);
			}
			if (p instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) p;
				m.setMargins(Math.round(m.leftMargin * s), Math.round(m.topMargin * s),
						Math.round(m.rightMargin * s), Math.round(m.bottomMargin * s));
			}
			view.setLayoutParams(p);
		}
		view.setPadding(Math.round(view.getPaddingLeft() * s), Math.round(view.getPaddingTop() * s),
				Math.round(view.getPaddingRight() * s), Math.round(view.getPaddingBottom() * s));
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * s);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleView(group.getChildAt(i), s);
			}
		}
	}
}
