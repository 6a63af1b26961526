/*
 * Drives the account screens against the Backend rule's server: login, registration with an SMS
 * code, password reset, re-login from saved credentials, sign-out from settings, and file
 * download. The static helpers type, text, string and logIn are reused by the other activity
 * tests. Because of that, logIn leaves a session cookie in the shared Constants.httpCookie that
 * later requests depend on. Each test starts with no cookie store and waits for asynchronous
 * answers through Backend.await instead of fixed sleeps.
 */
package com.dradalin.dayichang_coach.activity;

import static com.dradalin.dayichang_coach.Backend.await;
import static com.dradalin.dayichang_coach.Backend.awaitStarted;
import static com.dradalin.dayichang_coach.Backend.awaitToast;
import static com.dradalin.dayichang_coach.Backend.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dradalin.dayichang_coach.Backend;
import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoginUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import backend.CoachBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	@Rule
	public Backend backend = new Backend();

	@Before
	public void noSession() {
		// Clearing the shared cookie store makes every test start logged out. Without it, a
		// session left by an earlier test would make the first signOutCode call succeed at once.
		Constants.httpCookie.cookieStore = null;
	}

	/**
	 * Replaces the text of the EditText with this id; any other view type fails with a
	 * ClassCastException.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Reads the shown text of any TextView, including its Button and EditText subclasses.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String string(Activity activity, int id) {
		return activity.getString(id);
	}

	/** Logs in with the seeded coach through LoginActivity; returns the intent that opens home. */
	public static Intent logIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_tel, phone);
		type(login, R.id.login_password, password);
		ShadowActivity shadow = Shadows.shadowOf(login);
		// Earlier started intents and toasts are cleared so the wait below reacts only to this
		// click.
		shadow.clearNextStartedActivities();
		ShadowToast.reset();
		login.findViewById(R.id.login).performClick();
		AtomicReference<Intent> next = new AtomicReference<Intent>();
		// Waits until an activity is started or a toast appears. When only a toast appears, null
		// is returned, which the failed-login assertions rely on.
		await(() -> {
			next.set(shadow.getNextStartedActivity());
			return next.get() != null || latestToast() != null;
		});
		return next.get();
	}

	@Test
	public void logInSavesTheLoginAndChecksTheFields() {
		Intent home = logIn(CoachBackend.SEED_PHONE, CoachBackend.SEED_PASSWORD);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// A fresh LoginActivity prefilling both fields shows that a successful login also saved
		// the phone and password.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(CoachBackend.SEED_PHONE, text(again, R.id.login_tel));
		assertEquals(CoachBackend.SEED_PASSWORD, text(again, R.id.login_password));

		// An empty password is refused before any request, so the toast can be read straight after
		// the click without waiting.
		type(again, R.id.login_password, "");
		again.findViewById(R.id.login).performClick();
		assertEquals(string(again, R.string.t_loginnull), latestToast());
		// A seven-digit phone number also fails a check made before any request.
		type(again, R.id.login_tel, "1380000");
		type(again, R.id.login_password, "123456");
		again.findViewById(R.id.login).performClick();
		assertEquals(string(again, R.string.t_login_failure), latestToast());
		// A valid phone with a wrong password reaches the server, whose message becomes the toast
		// while no activity starts.
		assertNull(logIn(CoachBackend.SEED_PHONE, "654321"));
		assertEquals("用户名或密码错误", latestToast());
	}

	@Test
	public void registerWithTheSmsCodeOpensTheProfileForm() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_tel, "13900000001");
		// Requesting a code shows the toast, starts the countdown label, and makes the server
		// record the code under this phone and "0".
		register.findViewById(R.id.register_getcode).performClick();
		awaitToast(string(register, R.string.t_verifycode_success));
		assertTrue(text(register, R.id.register_getcode).endsWith("秒后重新发送"));
		String code = backend.server.lastCode("13900000001", "0");
		// The first outbox message must end with that code, tying the SMS that was sent to the
		// code the server checks.
		assertTrue(backend.server.outbox().get(0).endsWith(code));

		type(register, R.id.register_password, "abcdef");
		type(register, R.id.register_messagecode, code);
		// Agreement is not yet ticked, and that check runs before any request.
		register.findViewById(R.id.right).performClick();
		assertEquals(string(register, R.string.t_noagree), latestToast());

		// Clicking register_deal ticks agreement. The ternary below picks a code that cannot equal
		// the real one, so the server answers with its error toast.
		register.findViewById(R.id.register_deal).performClick();
		type(register, R.id.register_messagecode, "000000".equals(code) ? "111111" : "000000");
		register.findViewById(R.id.right).performClick();
		awaitToast("验证码错误");

		type(register, R.id.register_messagecode, code);
		register.findViewById(R.id.right).performClick();
		Intent next = awaitStarted(register);
		assertEquals(PerfectInformationActivity.class.getName(), next.getComponent().getClassName());
		// The new account's ID arrives as a string extra and must parse to an integer greater than
		// 1.
		assertTrue(Integer.parseInt(next.getStringExtra("ID")) > 1);
	}

	@Test
	public void resetPasswordClearsTheSavedLogin() {
		// Logging in first saves credentials, so the test can show that a successful reset erases
		// them.
		logIn(CoachBackend.SEED_PHONE, CoachBackend.SEED_PASSWORD);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forgetpassword).performClick();
		// Forgot-password is opened for result. The same intent is handed back to receiveResult
		// below so LoginActivity sees the matching request.
		ShadowActivity.IntentForResult forResult = Shadows.shadowOf(login).getNextStartedActivityForResult();
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, forResult.intent)
				.setup().get();
		type(forget, R.id.forgetpw_tel, CoachBackend.SEED_PHONE);
		forget.findViewById(R.id.forgetpw_getcode).performClick();
		awaitToast(string(forget, R.string.t_verifycode_success));
		// The reset code is recorded under the phone and "1".
		type(forget, R.id.forgetpw_messagecode, backend.server.lastCode(CoachBackend.SEED_PHONE, "1"));
		type(forget, R.id.forgetpw_password, "newpass1");
		// A mismatched confirmation is refused before any request.
		type(forget, R.id.forgetpw_confirmpw, "newpass2");
		forget.findViewById(R.id.right).performClick();
		assertEquals(string(forget, R.string.t_passworderror), latestToast());
		type(forget, R.id.forgetpw_confirmpw, "newpass1");
		forget.findViewById(R.id.right).performClick();
		await(forget::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(forget).getResultCode());

		// After RESULT_OK the login screen clears its phone field, and a new LoginActivity also
		// starts empty, so the stored login itself was removed.
		Shadows.shadowOf(login).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent());
		assertEquals("", text(login, R.id.login_tel));
		assertEquals("", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.login_tel));
		// The old password is now refused and only the new one opens home.
		assertNull(logIn(CoachBackend.SEED_PHONE, CoachBackend.SEED_PASSWORD));
		assertEquals(HomeActivity.class.getName(),
				logIn(CoachBackend.SEED_PHONE, "newpass1").getComponent().getClassName());
	}

	/** Calls trainerSignOut, which needs a session, and returns the answer's code. */
	static String signOutCode() {
		// Every outcome sets code: the JSON code on success, the exception text on a parse error,
		// or "failure" plus the exception code. That way the wait below ends once any answer
		// arrives.
		AtomicReference<String> code = new AtomicReference<String>();
		new XHttpHelper(false, "http://203.0.113.10/trainer/trainerHome/trainerSignOut.json",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							code.set(JsonUtils.fromJson(responseInfo.result).optString("code"));
						} catch (org.json.JSONException e) {
							code.set(e.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						code.set("failure " + error.getExceptionCode());
					}
				});
		await(() -> code.get() != null);
		return code.get();
	}

	@Test
	public void reLoginWithTheSavedLoginRestoresTheSession() {
		// With no cookie, the server answers STATUS_FLAG_999999. After ReLogin fills the cookie
		// store, the same call returns STATUS_FLAG_000000.
		assertEquals(Constants.returnStatus.STATUS_FLAG_999999, signOutCode());
		// ReLogin takes its credentials from these static fields, so they must be set before it
		// runs.
		Constants.Login.USERNAME = CoachBackend.SEED_PHONE;
		Constants.Login.PASSWORD = CoachBackend.SEED_PASSWORD;
		LoginActivity context = Robolectric.buildActivity(LoginActivity.class).setup().get();
		new LoginUtils().ReLogin(context);
		await(() -> Constants.httpCookie.cookieStore != null);
		assertEquals(Constants.returnStatus.STATUS_FLAG_000000, signOutCode());
	}

	@Test
	public void settingsSignOutReturnsHomeToLogin() {
		Intent homeIntent = logIn(CoachBackend.SEED_PHONE, CoachBackend.SEED_PASSWORD);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
		home.findViewById(R.id.home_setting).performClick();
		ShadowActivity.IntentForResult forResult = Shadows.shadowOf(home).getNextStartedActivityForResult();
		// Home opens settings with request code 12. The receiveResult call below must pass this
		// same intent for home to react.
		assertEquals(12, forResult.requestCode);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, forResult.intent).setup().get();

		setting.findViewById(R.id.setting_myservice).performClick();
		assertEquals(CustomerServiceActivity.class.getName(),
				Shadows.shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		setting.findViewById(R.id.setting_about).performClick();
		assertEquals(AboutUsActivity.class.getName(),
				Shadows.shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		setting.findViewById(R.id.setting_update).performClick();
		// Only the end of the toast is checked against t_update; its prefix may vary.
		assertTrue(latestToast().endsWith(string(setting, R.string.t_update)));

		// Signing out finishes settings with RESULT_OK. Home then finishes on that result and
		// starts LoginActivity.
		setting.findViewById(R.id.exitlogin).performClick();
		await(setting::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(setting).getResultCode());
		Shadows.shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent());
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void downloadWritesTheServedFile() throws Exception {
		File target = File.createTempFile("download", ".png");
		AtomicReference<File> done = new AtomicReference<File>();
		// photo/2.png: the seeded coach's avatar, the stand-in's first photo
		new XHttpHelper(CoachBackend.URL_PREFIX + "photo/2.png", target.getPath(), new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The file delivered by the callback is stored; the test then reads target
				// directly.
				done.set(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
		await(() -> done.get() != null);
		byte[] bytes = Files.readAllBytes(target.toPath());
		// A PNG file's second byte is 'P', and more than 50 bytes rules out an empty or cut-off
		// file, so the served image was written in full.
		assertEquals('P', bytes[1]);
		assertTrue(bytes.length > 50);
	}
}
