/*
 * Robolectric tests drive the order screens against the fake server that the Backend rule starts
 * for each test. The first test opens the order list from the home screen and settles unfinished
 * orders through each row's dialog. It then checks that the section counts, the row statuses and
 * the home order count follow. The second test opens one order's detail and checks its fields and
 * the dial intent. Each change rebuilds the list, so callers must fetch a fresh adapter with
 * awaitSections before calling row on it.
 */
package com.dradalin.dayichang_coach.activity;

import static com.dradalin.dayichang_coach.Backend.await;
import static com.dradalin.dayichang_coach.Backend.awaitToast;
import static com.dradalin.dayichang_coach.Backend.latestToast;
import static com.dradalin.dayichang_coach.activity.AccountsTest.logIn;
import static com.dradalin.dayichang_coach.activity.AccountsTest.string;
import static com.dradalin.dayichang_coach.activity.AccountsTest.text;
import static com.dradalin.dayichang_coach.activity.CoursesTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradalin.dayichang_coach.Backend;
import com.dradalin.dayichang_coach.R;

import backend.CoachBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	@Rule
	public Backend backend = new Backend();

	/**
	 * Waits until the list has an adapter whose first item, the unfinished header with its count,
	 * equals the given text. Because that count changes after each confirm or cancel, this also
	 * waits for the reload. Adapters fetched earlier are stale.
	 */
	public static ListAdapter awaitSections(MyOrderActivity orders, String unfinished) {
		ListView list = (ListView) orders.findViewById(R.id.listview4);
		await(() -> list.getAdapter() != null && list.getAdapter().getItem(0).equals(unfinished));
		return list.getAdapter();
	}

	/**
	 * Builds every row anew with getView and no recycled view, then checks for a nickname field
	 * from either of the two row layouts. Header rows have neither field and are skipped. The
	 * first matching row wins, and if nothing matches the test fails.
	 */
	public static View row(ListAdapter adapter, String nickname) {
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, null);
			View name = view.findViewById(R.id.item3_nickname) != null ? view.findViewById(R.id.item3_nickname)
					: view.findViewById(R.id.item4_nickname);
			if (name != null && rowText(view, name.getId()).equals(nickname)) {
				return view;
			}
		}
		throw new AssertionError("no row for " + nickname);
	}

	/** Presses the row's confirm button and answers the order dialog: item -1 chooses nothing. */
	public static void handle(View row, int item) {
		row.findViewById(R.id.item4_confirm).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// A negative item clicks no choice, so the positive button is pressed with nothing
		// selected.
		if (item >= 0) {
			Shadows.shadowOf(dialog).clickOnItem(item);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click, such as the toast and the request, before the caller
		// asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void myOrdersConfirmOrCancelAndHomeCountFollows() {
		HomeActivity home = HomeTest.openHome();
		// The seeded backend gives this coach three unfinished orders.
		assertEquals("3", text(home, R.id.home_ordernum));
		home.findViewById(R.id.home_layoutordernum).performClick();
		ShadowActivity.IntentForResult open = Shadows.shadowOf(home).getNextStartedActivityForResult();
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, open.intent).setup().get();
		ListAdapter adapter = awaitSections(orders, "未完成订单   (3)");
		// The header at 0 plus three unfinished rows puts the finished header at position 4.
		assertEquals("已完成订单  (3)", adapter.getItem(4));

		// Confirming with no status chosen only shows the selection toast and leaves the order
		// unchanged.
		handle(row(adapter, "李会员"), -1);
		assertEquals(string(orders, R.string.t_select_orderstatus), latestToast());
		// Choice 0 confirms the order, so the unfinished count drops from 3 to 2 and the row
		// reappears with a finished status.
		handle(row(adapter, "李会员"), 0);
		awaitToast(string(orders, R.string.t_confirmorder_success));
		adapter = awaitSections(orders, "未完成订单   (2)");
		assertEquals("已完成待评论", rowText(row(adapter, "李会员"), R.id.item3_finish));
		// Choice 1 cancels the order.
		handle(row(adapter, "王会员"), 1);
		awaitToast(string(orders, R.string.t_cancelorder_success));
		adapter = awaitSections(orders, "未完成订单   (1)");
		assertEquals("已取消", rowText(row(adapter, "王会员"), R.id.item3_finish));

		orders.findViewById(R.id.left).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(orders).getResultCode());
		// The home screen only refreshes its count when the result arrives, so the test delivers
		// that result by hand.
		Shadows.shadowOf(home).receiveResult(open.intent, Activity.RESULT_OK, new Intent());
		await(() -> text(home, R.id.home_ordernum).equals("1"));
	}

	@Test
	public void orderDetailShowsTheOrderAndDialsTheMember() {
		logIn(CoachBackend.SEED_PHONE, CoachBackend.SEED_PASSWORD);
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListAdapter adapter = awaitSections(orders, "未完成订单   (3)");
		row(adapter, "赵会员").performClick();
		// Clicking a row starts the detail screen with an intent that identifies the order; the
		// test then builds that screen from it.
		Intent detailIntent = Shadows.shadowOf(orders).getNextStartedActivity();
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
		await(() -> text(detail, R.id.orderdetail_orderid).length() > 0);
		assertTrue(text(detail, R.id.orderdetail_orderid).startsWith("DD"));
		assertEquals("羽毛球私教课", text(detail, R.id.orderdetail_name));
		assertEquals("赵会员", text(detail, R.id.orderdetail_nickname));
		assertEquals("150元", text(detail, R.id.orderdetail_money));
		assertEquals("09:00-11:00", text(detail, R.id.orderdetail_curriculumtime));
		assertEquals("朝阳体育馆", text(detail, R.id.orderdetail_curriculumaddress));
		assertEquals("请带好球拍", text(detail, R.id.orderdetail_remark));
		assertEquals(text(detail, R.id.orderdetail_createtime), text(detail, R.id.orderdetail_overtime));
		String phone = text(detail, R.id.orderdetail_phone);
		assertEquals(11, phone.length());
		// Tapping the phone field starts an ACTION_DIAL intent with a tel: URI built from the
		// shown number.
		detail.findViewById(R.id.orderdetail_phone).performClick();
		Intent dial = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + phone, dial.getDataString());
	}
}
