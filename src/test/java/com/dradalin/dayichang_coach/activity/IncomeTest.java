/*
 * Checks the income screen and the payout-account flow for the seeded coach, who is logged in
 * before each test. openIncome waits until the history total is filled in. The first test then
 * reads the current-month total and both lists, and confirms an order through OrdersTest's helpers
 * to show that both totals change. The second test goes from income to the add-account form and on
 * to the account list.
 */
package com.dradalin.dayichang_coach.activity;

import static com.dradalin.dayichang_coach.Backend.await;
import static com.dradalin.dayichang_coach.Backend.awaitStarted;
import static com.dradalin.dayichang_coach.Backend.awaitToast;
import static com.dradalin.dayichang_coach.Backend.latestToast;
import static com.dradalin.dayichang_coach.activity.AccountsTest.logIn;
import static com.dradalin.dayichang_coach.activity.AccountsTest.string;
import static com.dradalin.dayichang_coach.activity.AccountsTest.text;
import static com.dradalin.dayichang_coach.activity.AccountsTest.type;
import static com.dradalin.dayichang_coach.activity.CoursesTest.rowText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dradalin.dayichang_coach.Backend;
import com.dradalin.dayichang_coach.R;

import backend.CoachBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class IncomeTest {
	@Rule
	public Backend backend = new Backend();

	@Before
	public void logInSeededCoach() {
		logIn(CoachBackend.SEED_PHONE, CoachBackend.SEED_PASSWORD);
	}

	static MyIncomeActivity openIncome() {
		MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
		await(() -> text(income, R.id.myincome_historymonths).length() > 0);
		return income;
	}

	@Test
	public void incomeShowsTheNewestDayAndHistoryAndFollowsConfirmedOrders() {
		// The current-month label starts with the device's two-digit month, so the expected text
		// is built from today's date; in March it begins with 03.
		String month = new SimpleDateFormat("MM").format(new Date());
		MyIncomeActivity income = openIncome();
		assertEquals(month + "月份(260元)", text(income, R.id.myincome_currentmonths));
		assertEquals("历史收入(180元)", text(income, R.id.myincome_historymonths));
		ListView newest = (ListView) income.findViewById(R.id.mylistview1);
		View row = newest.getAdapter().getView(0, null, newest);
		assertEquals("孙会员", rowText(row, R.id.item14_nickname));
		assertEquals("260元", rowText(row, R.id.item14_money));
		ListView history = (ListView) income.findViewById(R.id.mylistview2);
		assertEquals("周会员", rowText(history.getAdapter().getView(0, null, history), R.id.item2_nickname));
		// The current-month header toggles the newest list: the first click hides it and the
		// second shows it again.
		income.findViewById(R.id.myincome_currentmonths).performClick();
		assertEquals(View.GONE, newest.getVisibility());
		income.findViewById(R.id.myincome_currentmonths).performClick();
		assertEquals(View.VISIBLE, newest.getVisibility());

		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// Confirms one member's row in the unfinished-orders section, passing 0 to
		// OrdersTest.handle. The reopened screen must then show 300 for the month and 440 for
		// history.
		OrdersTest.handle(OrdersTest.row(OrdersTest.awaitSections(orders, "未完成订单   (3)"), "李会员"), 0);
		awaitToast(string(orders, R.string.t_confirmorder_success));
		MyIncomeActivity after = openIncome();
		assertEquals(month + "月份(300元)", text(after, R.id.myincome_currentmonths));
		assertEquals("历史收入(440元)", text(after, R.id.myincome_historymonths));
	}

	@Test
	public void addAnAlipayAccountAndListIt() {
		MyIncomeActivity income = openIncome();
		income.findViewById(R.id.right).performClick();
		Intent addIntent = awaitStarted(income);
		AddReceivablesAccountsActivity add = Robolectric.buildActivity(AddReceivablesAccountsActivity.class,
				addIntent).setup().get();
		type(add, R.id.addreceivables_realname, "张三");
		// A real name with no account is refused before any request.
		add.findViewById(R.id.right).performClick();
		assertEquals(string(add, R.string.t_accountnull), latestToast());
		type(add, R.id.addreceivables_alipayaccount, "zhangsan@example.com");
		add.findViewById(R.id.right).performClick();
		// Saving with both fields filled starts ReceivablesAccountsActivity, whose first row must
		// be the new account.
		Intent listIntent = awaitStarted(add);
		ReceivablesAccountsActivity accounts = Robolectric.buildActivity(ReceivablesAccountsActivity.class,
				listIntent).setup().get();
		ListView list = (ListView) accounts.findViewById(R.id.listview2);
		await(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三", rowText(row, R.id.item5_name));
		assertEquals("zhangsan@example.com", rowText(row, R.id.item5_account));
	}
}
