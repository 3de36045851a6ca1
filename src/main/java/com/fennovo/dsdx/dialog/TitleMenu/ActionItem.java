/*
 * One entry for the title-bar popup menu: display text plus an optional icon, loaded from
 * resources when the item is built.
 */
package com.fennovo.dsdx.dialog.TitleMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 标题栏弹窗的一项：文字和可选的图标
 */
public class ActionItem {

	/** 图标，没有时为 null */
	public Drawable mDrawable;
	public CharSequence mTitle;

	public ActionItem(Context context, CharSequence title, int drawableId) {
		this.mTitle = title;
		// A drawable id of 0 means no icon, and TitlePopup then lays the row out as text only.
		this.mDrawable = drawableId != 0 ? context.getResources().getDrawable(drawableId) : null;
	}

	public ActionItem(Context context, int titleId, int drawableId) {
		this(context, context.getResources().getText(titleId), drawableId);
	}

	public ActionItem(Context context, CharSequence title) {
		this(context, title, 0);
	}

	public ActionItem(Context context, int titleId) {
		this(context, titleId, 0);
	}
}
