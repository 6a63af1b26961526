/*
 * Runs under Robolectric and checks three things. The login screen's free-register and
 * forgot-password links start the right activities. The customer-service phone entry opens the
 * dialer with a fixed number. The about-us and contract pages show their titles in the view with
 * id center.
 */
package com.dradalin.dayichang_coach.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest {

	/**
	 * Robolectric's getNextStartedActivity takes the intent off the queue of started activities,
	 * so each call returns the next launch. If nothing was started, it returns null and this
	 * throws NullPointerException rather than failing an assertion.
	 */
	private static String nextActivity(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void loginLinksAndStaticPagesOpen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_freeregister).performClick();
		assertEquals(RegisterActivity.class.getName(), nextActivity(login));
		login.findViewById(R.id.login_forgetpassword).performClick();
		// Passes only because the register intent was already taken off the queue at the previous
		// assertion.
		assertEquals(ForgetPasswordActivity.class.getName(), nextActivity(login));

		CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
		service.findViewById(R.id.phone).performClick();
		// A dial intent carries an action and data but no component, so it is read directly here
		// instead of through nextActivity.
		Intent dial = Shadows.shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.center)).getText().toString());
		PactActivity pact = Robolectric.buildActivity(PactActivity.class).setup().get();
		assertEquals("私人教练合同", ((TextView) pact.findViewById(R.id.center)).getText().toString());
	}
}
