/*
 * Checks that a saved login survives an application restart and that clearing the login keeps the
 * account name but not the user. Also checks that the price field refuses a third decimal, a digit
 * after a leading zero, and values over a cap.
 */
package com.fennovo.dsdx.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.activity.AddProjectActivity;
import com.fennovo.dsdx.testing.AppTest;

import org.junit.Test;

/** The rules of the core classes that the jobs rest on: the saved login and money input. */
public class CoreRulesTest extends AppTest {

	@Test
	public void theSavedLoginComesBackAtStartAndSignOutForgetsAllButTheAccount() {
		signIn();
		// Calling onCreate again rereads the saved login, as a fresh start would.
		application.onCreate();
		assertEquals(1, application.mUser.getUser_id());
		assertTrue(application.isLogin);
		assertEquals("13800000001", application.user_name);

		application.clearLoginParams();
		application.onCreate();
		assertEquals(0, application.mUser.getUser_id());
		assertFalse(application.isLogin);
		assertEquals("13800000001", application.user_name);
	}

	@Test
	public void moneyInputKeepsTwoDecimalsNoLeadingZeroAndTheMaximum() {
		signIn();
		AddProjectActivity add = open(AddProjectActivity.class);
		EditText price = add.findViewById(R.id.edit_price);
		price.setText("12.345");
		assertEquals("", price.getText().toString());
		price.setText("12.34");
		assertEquals("12.34", price.getText().toString());
		price.setText("");
		// After a leading 0 the digit 5 is refused, but a dot is accepted.
		price.append("0");
		price.append("5");
		assertEquals("0", price.getText().toString());
		price.append(".");
		price.append("5");
		assertEquals("0.5", price.getText().toString());
		// 1000001 is dropped and 1000000 kept, so 1000000 is the top whole value accepted.
		price.setText("1000001");
		assertEquals("", price.getText().toString());
		price.setText("1000000");
		assertEquals("1000000", price.getText().toString());
	}
}
