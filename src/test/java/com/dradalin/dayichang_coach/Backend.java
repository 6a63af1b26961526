/*
 * A JUnit rule that starts a CoachBackend on a free port before each test, points the JVM's HTTP
 * proxy properties at it and stops it afterwards. Its static helpers drive Robolectric's main
 * looper while polling for a condition, a started activity or a toast text, and fail the test
 * after ten seconds.
 */
package com.dradalin.dayichang_coach;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import backend.CoachBackend;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Test helper: a fresh backend stand-in on a free port for each test, with the JVM proxy
 * setting pointing the app at it; and waiting for the app's answers on the main looper.
 */
public class Backend extends ExternalResource {
	public CoachBackend server;

	@Override
	protected void before() throws Throwable {
		// Port 0 lets the system pick a free port, which getPort then reports.
		server = new CoachBackend(0);
		// Set after the server starts so the port is known. after does not clear these properties,
		// so they remain set in the JVM.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs queued callbacks, so a condition that queued work satisfies passes
			// on the first check.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// Short sleeps give background threads time to deliver answers between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits until the activity starts another one, and returns its intent. */
	public static Intent awaitStarted(Activity activity) {
		AtomicReference<Intent> next = new AtomicReference<Intent>();
		await(() -> {
			// getNextStartedActivity consumes the intent, so the reference keeps it to return.
			next.set(Shadows.shadowOf(activity).getNextStartedActivity());
			return next.get() != null;
		});
		return next.get();
	}

	/** The text of the latest toast, whether plain or drawn from toast_layout. */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		// Toasts built from toast_layout hold their text in toast_name; plain toasts fall back to
		// the text Robolectric recorded.
		if (view != null && view.findViewById(R.id.toast_name) != null) {
			return ((TextView) view.findViewById(R.id.toast_name)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	public static void awaitToast(String text) {
		// Calling equals on the expected text means a missing toast (null) just fails the check,
		// and polling continues.
		await(() -> text.equals(latestToast()));
	}
}
