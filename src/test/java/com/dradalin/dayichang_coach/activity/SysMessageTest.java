/*
 * Checks that pushed system messages are stored, listed and deleted. Each push is delivered
 * through PushAgent.deliver, then handled by running the started MyPushIntentService by hand. The
 * message list is reached the way a user would reach it, by clicking the system-message entry on
 * EditHomeActivity. The test checks ordering and row contents, deletes a row through a
 * confirmation dialog, and confirms that the adapter, the database and a freshly opened list all
 * agree. The static helpers are package-visible so other tests can reuse them.
 */
package com.dradalin.dayichang_coach.activity;

import static com.dradalin.dayichang_coach.activity.CoursesTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dradalin.dayichang_coach.MainActivity;
import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.bean.SysMessageBean;
import com.dradalin.dayichang_coach.utils.MyPushIntentService;
import com.lidroid.xutils.DbUtils;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SysMessageTest {

	/**
	 * Title and text are spliced into the JSON without escaping, so callers must avoid quotes and
	 * backslashes. Robolectric only records startService, so the recorded intent is handed to a
	 * built MyPushIntentService and handled here.
	 */
	static void push(String title, String text) {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(PushAgent.getInstance(app).deliver(
				"{\"title\":\"" + title + "\",\"text\":\"" + text + "\",\"url\":\"\"}"));
		Intent intent = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(MyPushIntentService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildIntentService(MyPushIntentService.class, intent).create().handleIntent();
	}

	/**
	 * Each call builds a new SysMessageActivity from the intent the click started, so its list
	 * reflects what is stored at that moment, not an earlier adapter.
	 */
	static ListView openMessages() {
		EditHomeActivity editHome = Robolectric.buildActivity(EditHomeActivity.class).setup().get();
		editHome.findViewById(R.id.edithome_sysmessage).performClick();
		Intent open = Shadows.shadowOf(editHome).getNextStartedActivity();
		SysMessageActivity messages = Robolectric.buildActivity(SysMessageActivity.class, open).setup().get();
		return (ListView) messages.findViewById(R.id.listview1);
	}

	@Test
	public void pushedMessagesAreKeptListedAndDeleted() throws Exception {
		// MainActivity is set up first so its start-up code has run before either push is
		// delivered.
		Robolectric.buildActivity(MainActivity.class).setup();
		push("课程提醒", "明天9点有课");
		push("订单通知", "您有新的订单");

		ListView list = openMessages();
		assertEquals(2, list.getAdapter().getCount());
		// Index 0 holds the order notice, which was pushed second, so the list shows the newest
		// message first.
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("订单通知", rowText(newest, R.id.item13_title));
		assertEquals("您有新的订单", rowText(newest, R.id.item13_contents));
		// Only the length of the date is checked, since the time is taken at delivery. Sixteen
		// characters fits a form such as yyyy-MM-dd HH:mm.
		assertEquals(16, rowText(newest, R.id.item13_date).length());

		newest.findViewById(R.id.item13_delete).performClick();
		// Deleting asks for confirmation, so the row count only drops after the latest dialog is
		// confirmed through PhotosTest's helper.
		PhotosTest.confirmLatestDialog();
		assertEquals(1, list.getAdapter().getCount());
		// The count is checked in the database too, not just the adapter, and then a fresh list is
		// opened to show the deletion persisted and the older reminder remains.
		assertEquals(1, DbUtils.create(RuntimeEnvironment.getApplication()).findAll(SysMessageBean.class).size());
		ListView again = openMessages();
		assertEquals(1, again.getAdapter().getCount());
		assertEquals("课程提醒", rowText(again.getAdapter().getView(0, null, again), R.id.item13_title));
	}
}
