/*
 * Stand-in for AndBase's AbDialogUtil: a loading dialog (drawable and message) shown over a
 * FragmentActivity, and its removal.
 */
package com.ab.util;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.fragment.AbSampleDialogFragment;

public class AbDialogUtil {

	private static final String TAG = "AbDialogUtil";

	public static AbSampleDialogFragment showLoadDialog(Context context, int indeterminateDrawable, String message) {
		if (!(context instanceof FragmentActivity)) {
			return null;
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(40, 30, 40, 30);
		if (indeterminateDrawable != 0) {
			ImageView image = new ImageView(context);
			image.setImageResource(indeterminateDrawable);
			layout.addView(image);
		}
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		AbSampleDialogFragment dialog = AbSampleDialogFragment.newInstance(DialogFragment.STYLE_NO_TITLE, 0);
		dialog.setContentView(layout);
		((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
				.add(dialog, TAG).commitAllowingStateLoss();
		return dialog;
	}

	/** Dismisses every dialog that showLoadDialog put over the activity. */
	public static void removeDialog(Context context) {
		if (!(context instanceof FragmentActivity)) {
			return;
		}
		FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
		try {
			// a dialog whose showing is still pending is found only once it is added
			fm.executePendingTransactions();
		} catch (IllegalStateException e) {
			// called while the manager is busy: dialogs already added are still found
		}
		for (Fragment f : fm.getFragments()) {
			if (f instanceof DialogFragment && TAG.equals(f.getTag())) {
				((DialogFragment) f).dismissAllowingStateLoss();
			}
		}
	}
}
