/*
 * Stand-in for AndBase's AbAlertDialogFragment: an alert dialog with an icon, a title, and a
 * message or a view; with a listener it has confirm and cancel buttons that call it.
 */
package com.ab.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

public class AbAlertDialogFragment extends DialogFragment {

	public interface AbDialogOnClickListener {
		void onPositiveClick();

		void onNegativeClick();
	}

	private int icon;
	private String title;
	private String message;
	private View contentView;
	private AbDialogOnClickListener listener;

	/** icon 0 shows none; a view, where given, stands in the message's place. */
	public static AbAlertDialogFragment newInstance(int icon, String title, String message,
			View view, AbDialogOnClickListener listener) {
		AbAlertDialogFragment f = new AbAlertDialogFragment();
		f.icon = icon;
		f.title = title;
		f.message = message;
		f.contentView = view;
		f.listener = listener;
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (icon != 0) {
			builder.setIcon(icon);
		}
		if (title != null) {
			builder.setTitle(title);
		}
		if (contentView != null) {
			if (contentView.getParent() instanceof ViewGroup) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			builder.setView(contentView);
		} else if (message != null) {
			builder.setMessage(message);
		}
		if (listener != null) {
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onPositiveClick();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onNegativeClick();
				}
			});
		}
		return builder.create();
	}
}
