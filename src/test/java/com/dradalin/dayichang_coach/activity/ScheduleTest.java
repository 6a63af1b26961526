/*
 * Tests the weekly schedule screen against the Backend rule's fake server. It checks the grid
 * layout and the slots the server seeds. It also checks that the title row follows the content's
 * horizontal scroll. Then it toggles two slots, saves, and reopens the screen to see that the
 * server kept the change.
 */
package com.dradalin.dayichang_coach.activity;

import static com.dradalin.dayichang_coach.Backend.await;
import static com.dradalin.dayichang_coach.Backend.awaitToast;
import static com.dradalin.dayichang_coach.Backend.latestToast;
import static com.dradalin.dayichang_coach.activity.AccountsTest.logIn;
import static com.dradalin.dayichang_coach.activity.AccountsTest.string;
import static com.dradalin.dayichang_coach.activity.CoursesTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.dradalin.dayichang_coach.Backend;
import com.dradalin.dayichang_coach.R;

import backend.CoachBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	@Rule
	public Backend backend = new Backend();

	static GridView openSchedule(ModifyTimeActivity schedule) {
		GridView slots = (GridView) schedule.findViewById(R.id.modifytime_gv);
		// The slot grid gets its adapter only after the schedule arrives from the server.
		await(() -> slots.getAdapter() != null);
		return slots;
	}

	static CheckBox slot(GridView slots, int position) {
		// Builds a fresh view for the position each time, so the checked state is read from the
		// adapter's data and not from a recycled view.
		return (CheckBox) slots.getAdapter().getView(position, null, slots).findViewById(R.id.item8_select);
	}

	@Test
	public void scheduleShowsTheServersSlotsAndSavesTwoChanges() {
		logIn(CoachBackend.SEED_PHONE, CoachBackend.SEED_PASSWORD);
		ModifyTimeActivity schedule = Robolectric.buildActivity(ModifyTimeActivity.class).setup().get();
		GridView slots = openSchedule(schedule);
		ListView hours = (ListView) schedule.findViewById(R.id.modifytime_menulist);
		// There are 14 hour rows and 7 day columns, so the grid holds 14 * 7 = 98 slots.
		assertEquals(14, hours.getAdapter().getCount());
		assertEquals("08:00", rowText(hours.getAdapter().getView(0, null, hours), R.id.item7_time));
		GridView days = (GridView) schedule.findViewById(R.id.modifytime_menugv);
		assertEquals(7, days.getAdapter().getCount());
		assertEquals(14 * 7, slots.getAdapter().getCount());
		assertFalse(slot(slots, 0).isChecked());
		assertTrue(slot(slots, 7).isChecked());
		// Scrolling the content scroller moves the title scroller by the same amount.
		schedule.findViewById(R.id.content_horsv).scrollTo(50, 0);
		assertEquals(50, schedule.findViewById(R.id.title_horsv).getScrollX());

		schedule.findViewById(R.id.right).performClick();
		// Saving before any slot has changed only shows the no-time toast.
		assertEquals(string(schedule, R.string.t_timenull), latestToast());
		slot(slots, 0).performClick();
		slot(slots, 7).performClick();
		assertTrue(slot(slots, 0).isChecked());
		schedule.findViewById(R.id.right).performClick();
		awaitToast(string(schedule, R.string.t_scheduled_success));
		// A successful save finishes the screen.
		assertTrue(schedule.isFinishing());

		GridView again = openSchedule(Robolectric.buildActivity(ModifyTimeActivity.class).setup().get());
		assertTrue(slot(again, 0).isChecked());
		assertFalse(slot(again, 7).isChecked());
		// After reload, slot 0 is now on and slot 7 is off, while slot 8 keeps its seeded state.
		assertTrue(slot(again, 8).isChecked());
	}
}
