package com.fennovo.dsdx.j16;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.fennovo.dsdx.testing.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Base of the CRM tests: what toasts and tips said, and the dialog on top. */
public abstract class CrmTest extends AppTest {

	/** Whether a toast or a tip (a toast with its own view) showed the message. */
	protected static boolean toasted(String message) {
		if (ShadowToast.showedToast(message)) {
			return true;
		}
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (t.getView() != null && texts(t.getView()).contains(message)) {
				return true;
			}
		}
		return false;
	}

	/** The last dialog that is showing, or null. */
	protected static Dialog topDialog() {
		Dialog top = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				top = d;
			}
		}
		return top;
	}

	/** The view with the id in the dialog on top. */
	protected static <T extends View> T inDialog(int id) {
		return topDialog().findViewById(id);
	}
}
