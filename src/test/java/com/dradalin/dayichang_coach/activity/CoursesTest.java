/*
 * Covers course management for the logged-in seeded coach. One test adds a course through
 * AddCurriculumActivity, working through its field checks, photo picking and upload. The other
 * lists and cancels courses in MyCurriculumActivity. Both reuse AccountsTest's helpers, the
 * Backend rule's server and a TemporaryFolder. awaitRows waits for an exact row count and pickHour
 * steps the hour dialog, so both tests depend on the server starting with one seeded course and on
 * the order of their requests.
 */
package com.dradalin.dayichang_coach.activity;

import static com.dradalin.dayichang_coach.Backend.await;
import static com.dradalin.dayichang_coach.Backend.awaitToast;
import static com.dradalin.dayichang_coach.Backend.latestToast;
import static com.dradalin.dayichang_coach.activity.AccountsTest.logIn;
import static com.dradalin.dayichang_coach.activity.AccountsTest.string;
import static com.dradalin.dayichang_coach.activity.AccountsTest.text;
import static com.dradalin.dayichang_coach.activity.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradalin.dayichang_coach.Backend;
import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.views.HorizontialListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import backend.CoachBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {
	@Rule
	public Backend backend = new Backend();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void logInSeededCoach() {
		logIn(CoachBackend.SEED_PHONE, CoachBackend.SEED_PASSWORD);
	}

	static ListView awaitRows(MyCurriculumActivity courses, int rows) {
		ListView list = (ListView) courses.findViewById(R.id.listview3);
		// Only an exact count ends the wait, so rows added by other requests would keep it
		// waiting.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/** Picks an hour in the hour dialog with its + and - buttons. */
	static void pickHour(Activity activity, int clickId, int hour) {
		activity.findViewById(clickId).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		TextView value = (TextView) dialog.findViewById(R.id.value);
		// Each pass rereads the dialog value and clicks add when it is below the target and
		// subtract when above. For example, if each click moves one hour, 8 reaching 11 takes
		// three add clicks.
		while (Integer.parseInt(value.getText().toString()) != hour) {
			dialog.findViewById(Integer.parseInt(value.getText().toString()) < hour ? R.id.add : R.id.subtract)
					.performClick();
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the looper lets the positive button's handler write the hour into the activity
		// before the caller goes on.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void addCourseChecksItsFieldsAndTheListShowsIt() throws Exception {
		MyCurriculumActivity courses = Robolectric.buildActivity(MyCurriculumActivity.class).setup().get();
		// The seeded coach starts with a single course.
		awaitRows(courses, 1);
		courses.findViewById(R.id.right).performClick();
		ShadowActivity.IntentForResult open = Shadows.shadowOf(courses).getNextStartedActivityForResult();
		AddCurriculumActivity add = Robolectric.buildActivity(AddCurriculumActivity.class, open.intent).setup().get();
		type(add, R.id.addcurriculum_name, "羽毛球提高班");
		type(add, R.id.addcurriculum_price, "220");
		// A start of 11 with an end of 9 is inverted on purpose, so the time checks can be reached
		// after the photo check.
		pickHour(add, R.id.addcurriculum_starttime, 11);
		pickHour(add, R.id.addcurriculum_endtime, 9);
		add.findViewById(R.id.addcurriculum_level).performClick();
		// Picks the second entry of the level dialog, whose label the field then shows.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("中级", text(add, R.id.addcurriculum_level));
		type(add, R.id.addcurriculum_address, "朝阳体育馆");
		type(add, R.id.addcurriculum_period, "每周六");
		type(add, R.id.addcurriculum_remark1, "有基础者");
		// Checks run in a fixed order: photo first, then start after end (t_timeerrer), then equal
		// hours (t_timeerrer2), then an empty period (t_coursenull). Each later step fixes only
		// the field that blocked the one before.
		add.findViewById(R.id.right).performClick();
		assertEquals(string(add, R.string.t_photonull2), latestToast());

		File photo = folder.newFile("course.png");
		// CoachBackend.png writes a real image so the picked path points to a readable file.
		Files.write(photo.toPath(), CoachBackend.png(0xFF8C00));
		HorizontialListView strip = (HorizontialListView) add.findViewById(R.id.horizontiallistview);
		// The strip's first cell opens the photo picker for result, and the chosen paths come back
		// in the photoFileList extra.
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(add).getNextStartedActivityForResult();
		Shadows.shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("photoFileList", new ArrayList<String>(Arrays.asList(photo.getPath()))));
		// Two children means the picked photo now sits beside the first cell.
		await(() -> strip.getChildCount() == 2);
		add.findViewById(R.id.right).performClick();
		assertEquals(string(add, R.string.t_timeerrer), latestToast());
		// Start 9 with end 9 passes the order check but trips the equal-hours check.
		pickHour(add, R.id.addcurriculum_starttime, 9);
		add.findViewById(R.id.right).performClick();
		assertEquals(string(add, R.string.t_timeerrer2), latestToast());
		pickHour(add, R.id.addcurriculum_endtime, 11);
		type(add, R.id.addcurriculum_period, "");
		add.findViewById(R.id.right).performClick();
		assertEquals(string(add, R.string.t_coursenull), latestToast());
		type(add, R.id.addcurriculum_period, "每周六");
		add.findViewById(R.id.right).performClick();
		awaitToast(string(add, R.string.t_coursesave_success));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());

		// RESULT_OK makes the list reload. Row 1 is the new course, with hours shown as 9:00-11:00
		// and the price with its per-hour suffix.
		Shadows.shadowOf(courses).receiveResult(open.intent, Activity.RESULT_OK, new Intent());
		ListView list = awaitRows(courses, 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("羽毛球提高班", rowText(row, R.id.item1_title));
		assertEquals("220元 /小时", rowText(row, R.id.item1_money));
		assertEquals("9:00-11:00", rowText(row, R.id.item1_time));
		assertEquals("中级", rowText(row, R.id.item1_level));
		// One photo was attached, so the row's strip has one entry.
		assertEquals(1, ((HorizontialListView) row.findViewById(R.id.horizontiallistview)).getAdapter().getCount());

		// The session is gone: each upload is refused, the next photo is still sent and the dialog closes.
		Constants.httpCookie.cookieStore = null;
		AddCurriculumActivity retry = Robolectric.buildActivity(AddCurriculumActivity.class).setup().get();
		HorizontialListView retryStrip = (HorizontialListView) retry.findViewById(R.id.horizontiallistview);
		retryStrip.performItemClick(retryStrip.getChildAt(0), 0, 0);
		pick = Shadows.shadowOf(retry).getNextStartedActivityForResult();
		Shadows.shadowOf(retry).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photoFileList",
				new ArrayList<String>(Arrays.asList(photo.getPath(), photo.getPath()))));
		// The dialog is already showing when the result arrives, and it must close after both
		// refused uploads, not stop at the first.
		assertTrue(retry.dialog.isShowing());
		await(() -> !retry.dialog.isShowing());
	}

	public static String rowText(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void myCoursesShowPhotosAndCancel() {
		// A second course is saved directly with name and level query parameters, so the list has
		// two rows without using the add form.
		RequestParams second = new RequestParams();
		second.addQueryStringParameter("name", "网球入门班");
		second.addQueryStringParameter("level", "1");
		AtomicReference<String> saved = new AtomicReference<String>();
		new XHttpHelper(false, "http://203.0.113.10/trainer/trainerCourse/saveCourse.json", second,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						saved.set(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
		await(() -> saved.get() != null);
		MyCurriculumActivity courses = Robolectric.buildActivity(MyCurriculumActivity.class).setup().get();
		ListView list = awaitRows(courses, 2);
		// getChildAt(0) reads the laid-out first row, the seeded course; its level label is
		// rendered with a trailing space.
		View row = list.getChildAt(0);
		assertEquals("羽毛球基础班", rowText(row, R.id.item1_title));
		assertEquals("18:00-20:00", rowText(row, R.id.item1_time));
		assertEquals("初级 ", rowText(row, R.id.item1_level));
		assertEquals("朝阳体育馆", rowText(row, R.id.item1_address));
		assertEquals("每周二、四", rowText(row, R.id.item1_period));
		assertEquals("自带球拍", rowText(row, R.id.item1_remark1));
		HorizontialListView photos = (HorizontialListView) row.findViewById(R.id.horizontiallistview);
		// Tapping the seeded course's photo opens PhotoActivity with that course's single picture.
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		Intent viewer = Shadows.shadowOf(courses).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getStringArrayListExtra("PICLIST").size());

		assertEquals("取消课程", rowText(row, R.id.item1_cancelcurriculum));
		row.findViewById(R.id.item1_cancelcurriculum).performClick();
		// Both cancels go out before either reply arrives.
		list.getAdapter().getView(1, null, list).findViewById(R.id.item1_cancelcurriculum).performClick(); // before the first answer
		// Cancelled courses leave this activity's adapter. A new MyCurriculumActivity still lists
		// both, each marked cancelled, which shows the second click was not lost.
		await(() -> list.getAdapter().getCount() == 0);
		assertEquals(string(courses, R.string.t_cancelcourse_success), latestToast());
		MyCurriculumActivity again = Robolectric.buildActivity(MyCurriculumActivity.class).setup().get();
		ListView listAgain = awaitRows(again, 2);
		assertEquals("课程已取消", rowText(listAgain.getChildAt(0), R.id.item1_cancelcurriculum));
		assertEquals("课程已取消", rowText(listAgain.getAdapter().getView(1, null, listAgain), R.id.item1_cancelcurriculum));
	}
}
