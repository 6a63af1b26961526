/*
 * Checks the launch screen under Robolectric. Building MainActivity must switch the push agent on.
 * Once the main looper has run past the delay, the activity must start LoginActivity and finish
 * itself.
 */
package com.dradalin.dayichang_coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradalin.dayichang_coach.activity.LoginActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchFadesInEnablesPushAndOpensLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(PushAgent.getInstance(main).isEnabled());
		// Idling 1100 ms runs the step that setup posted with a delay, so that step must fall
		// within this window or getNextStartedActivity returns null.
		ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
