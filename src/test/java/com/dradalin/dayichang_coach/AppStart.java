/*
 * Runs the app under Robolectric from its launcher activity, follows the chain of screens it opens
 * and prints each screen's visible texts. After the first screen it runs the main looper for 1.1
 * seconds so that a delayed start can fire. It then builds each started activity in turn from its
 * intent. When the chain stops at the login screen and a phone property is set, it fills in the
 * credentials, clicks login and waits for the next screen through Backend.awaitStarted. The loop
 * ends when a screen starts nothing else.
 */
package com.dradalin.dayichang_coach;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradalin.dayichang_coach.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as the launcher would (the README's start command,
 * not part of the test suite): the manifest's launcher activity, then each screen it opens,
 * printed with the texts it shows. With -Dcoach.phone and -Dcoach.password it logs in on
 * the login screen; with -Dhttp.proxyHost/-Dhttp.proxyPort it talks to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
		print(activity);
		// If the launcher starts nothing within these 1100 ms, next is null and only the first
		// screen is printed.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		while (next != null) {
			// Each screen is built from the intent that started it, so the extras passed along
			// reach it.
			activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
			// Screens may send requests when created; without settling, the printout would show
			// texts from before the answers arrived.
			settle();
			print(activity);
			next = Shadows.shadowOf(activity).getNextStartedActivity();
			// Logs in only on the login screen, only when it started nothing else, and only when a
			// phone number was given.
			if (next == null && activity instanceof LoginActivity && System.getProperty("coach.phone") != null) {
				((EditText) activity.findViewById(R.id.login_tel)).setText(System.getProperty("coach.phone"));
				((EditText) activity.findViewById(R.id.login_password)).setText(System.getProperty("coach.password"));
				activity.findViewById(R.id.login).performClick();
				// Fails the run after ten seconds if login starts no screen.
				next = Backend.awaitStarted(activity);
			}
		}
	}

	/** Gives the screen's requests a second to be answered. */
	private static void settle() {
		// Ten rounds of draining the looper with 100 ms sleeps, about a second, so answers from
		// background threads can post back.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The intent must name a component; its class name decides which activity is built.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		// Starting from the decor view includes every view in the window.
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("[" + activity.getClass().getSimpleName() + "]" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view's whole subtree is skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// Prints the text, or for an empty field its hint in parentheses, such as " |
			// (Phone)".
			if (text.length() > 0) {
				texts.append(" | ").append(text);
			} else if (hint != null) {
				texts.append(" | (").append(hint).append(")");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
