/*
 * Stand-in for AndBase's AbSampleDialogFragment: a dialog that shows the view given to
 * setContentView, with the given DialogFragment style and theme, placed at the given gravity.
 */
package com.ab.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class AbSampleDialogFragment extends DialogFragment {

	private View contentView;
	private int gravity = Gravity.CENTER;

	public static AbSampleDialogFragment newInstance(int style, int theme) {
		return newInstance(style, theme, Gravity.CENTER);
	}

	public static AbSampleDialogFragment newInstance(int style, int theme, int gravity) {
		AbSampleDialogFragment f = new AbSampleDialogFragment();
		f.setStyle(style, theme);
		f.gravity = gravity;
		return f;
	}

	public void setContentView(View view) {
		this.contentView = view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (contentView != null && contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		return contentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog() == null ? null : getDialog().getWindow();
		if (window != null) {
			window.setGravity(gravity);
		}
	}
}
