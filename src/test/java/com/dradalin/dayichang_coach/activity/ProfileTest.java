/*
 * Tests the profile screens against the Backend rule's fake server. They cover the sports picker's
 * three-tick limit and its result extras, and the city list's layout and prefix search. They also
 * cover the profile editor's full save and reload, and the order in which both profile forms
 * report missing fields. Answers from the sports and city screens are delivered by hand with
 * receiveResult. Stopping the server shows how each screen behaves when its data never loads.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradalin.dayichang_coach.Backend;
import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.GoodSportsAdapter;

import backend.CoachBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Rule
	public Backend backend = new Backend();

	/**
	 * Waits only for an adapter to be set; the caller casts or inspects it.
	 */
	static ListAdapter awaitList(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		await(() -> list.getAdapter() != null);
		return list.getAdapter();
	}

	@Test
	public void sportsTicksAtMostThreeAndReturnsNamesAndIds() {
		// Ids 1 and 2 are ticked in advance and show up as positions 0 and 1 in the check list.
		Intent intent = new Intent().putExtra("GOODSPORTSID", "1,2");
		GoodSportsActivity sports = Robolectric.buildActivity(GoodSportsActivity.class, intent).setup().get();
		GoodSportsAdapter adapter = (GoodSportsAdapter) awaitList(sports, R.id.listview2);
		assertEquals(46, adapter.getCount());
		assertEquals(Arrays.asList("0", "1"), adapter.getCheckList());
		ListView list = (ListView) sports.findViewById(R.id.listview2);
		// Position 3 becomes the third tick. Position 4 would be a fourth, so it is refused with a
		// toast.
		list.performItemClick(null, 3, 3);
		list.performItemClick(null, 4, 4);
		assertEquals(string(sports, R.string.t_3goodsports), latestToast());
		sports.findViewById(R.id.right).performClick();
		Intent result = Shadows.shadowOf(sports).getResultIntent();
		// Names are joined by spaces and ids by commas, in tick order.
		assertEquals("羽毛球 网球 篮球", result.getStringExtra("favorites"));
		assertEquals("1,2,4", result.getStringExtra("ids"));

		// No list came back: confirming closes the screen and leaves the earlier choice alone.
		backend.server.stop();
		GoodSportsActivity offline = Robolectric.buildActivity(GoodSportsActivity.class, intent).setup().get();
		awaitToast(string(offline, R.string.net_error));
		offline.findViewById(R.id.right).performClick();
		assertTrue(offline.isFinishing());
		// With no list loaded, confirming finishes the screen with RESULT_CANCELED, so no result
		// replaces the earlier choice.
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(offline).getResultCode());
	}

	@Test
	public void cityListsHotCitiesThenLettersAndSearchesByPrefix() {
		SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		ListAdapter adapter = awaitList(city, R.id.listview2);
		assertEquals("北京市", adapter.getItem(0));
		// Positions 0 to 5 hold the hot cities. Letter headers follow from position 6, and they
		// are disabled so only cities can be clicked.
		assertEquals("成都市", adapter.getItem(5));
		assertEquals("A", adapter.getItem(6));
		assertFalse(adapter.isEnabled(6));
		assertEquals("B", adapter.getItem(7));
		assertEquals("北京市", adapter.getItem(8));
		assertTrue(adapter.isEnabled(8));

		type(city, R.id.et_search_city, "南");
		ListView list = (ListView) city.findViewById(R.id.listview2);
		// Typing a prefix swaps in a filtered adapter of three matching cities.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("南京市", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		Intent result = Shadows.shadowOf(city).getResultIntent();
		assertEquals("南京市", result.getStringExtra("CITYNAME"));
		assertEquals("32010000", result.getStringExtra("CITYID"));
	}

	@Test
	public void editProfileSavesEveryFieldAndLoadsItBack() {
		logIn(CoachBackend.SEED_PHONE, CoachBackend.SEED_PASSWORD);
		EditDataActivity edit = Robolectric.buildActivity(EditDataActivity.class).setup().get();
		// The name is filled only once the profile has loaded, so waiting on it makes sure every
		// field is loaded.
		await(() -> text(edit, R.id.editdate_name).length() > 0);
		assertEquals("羽毛球,网球", text(edit, R.id.editdate_goodsports));
		assertEquals("北京市", text(edit, R.id.editdate_address));
		assertEquals("坚持就是胜利", text(edit, R.id.editdate_signature));
		assertEquals("国家二级运动员, 十年执教经验", text(edit, R.id.editdate_about));

		type(edit, R.id.editdate_name, "李教练");
		edit.findViewById(R.id.editdate_girl).performClick();
		edit.findViewById(R.id.editdate_datebirth).performClick();
		AlertDialog dateDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dateDialog.findViewById(R.id.datepicker)).updateDate(1990, 4, 20);
		dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("1990-05-20", text(edit, R.id.editdate_datebirth));
		edit.findViewById(R.id.editdate_goodsports).performClick();
		Shadows.shadowOf(edit).receiveResult(Shadows.shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("favorites", "游泳").putExtra("ids", "6"));
		edit.findViewById(R.id.editdate_address).performClick();
		Shadows.shadowOf(edit).receiveResult(Shadows.shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("CITYNAME", "杭州市").putExtra("CITYID", "33010000"));
		type(edit, R.id.editdate_venue, "西湖游泳馆");
		type(edit, R.id.editdate_singleteaching, "300");
		type(edit, R.id.editdate_ladderplayer, "250");
		type(edit, R.id.editdate_oftenappear, "西湖");
		type(edit, R.id.editdate_occupation, "游泳教练");
		type(edit, R.id.editdate_height, "170");
		type(edit, R.id.editdate_weight, "60");
		type(edit, R.id.editdate_signature, "水中自由");
		type(edit, R.id.editdate_about, "五年教龄");
		edit.findViewById(R.id.right).performClick();
		awaitToast(string(edit, R.string.t_save_success));

		EditDataActivity again = Robolectric.buildActivity(EditDataActivity.class).setup().get();
		await(() -> text(again, R.id.editdate_name).length() > 0);
		assertEquals("李教练", text(again, R.id.editdate_name));
		assertEquals("1990-05-20", text(again, R.id.editdate_datebirth));
		assertEquals("游泳", text(again, R.id.editdate_goodsports));
		assertEquals("杭州市", text(again, R.id.editdate_address));
		assertEquals("西湖游泳馆", text(again, R.id.editdate_venue));
		assertEquals("300", text(again, R.id.editdate_singleteaching));
		assertEquals("250", text(again, R.id.editdate_ladderplayer));
		assertEquals("西湖", text(again, R.id.editdate_oftenappear));
		assertEquals("游泳教练", text(again, R.id.editdate_occupation));
		assertEquals("170", text(again, R.id.editdate_height));
		assertEquals("60", text(again, R.id.editdate_weight));
		assertEquals("水中自由", text(again, R.id.editdate_signature));
		assertEquals("五年教龄", text(again, R.id.editdate_about));
		// After reload the female option is drawn in white, which shows the saved gender came
		// back.
		assertEquals(again.getResources().getColor(R.color.white),
				((TextView) again.findViewById(R.id.editdate_girl)).getCurrentTextColor());

		((TextView) again.findViewById(R.id.editdate_datebirth)).setText("");
		// An empty birth date stops the save with a toast before any request is sent.
		again.findViewById(R.id.right).performClick();
		assertEquals(string(again, R.string.t_birthdaynull), latestToast());

		// The profile could not be loaded: saving asks for what is missing.
		backend.server.stop();
		// The sports list never loaded here, so once name and birth date are filled, specialty is
		// the first field the save reports.
		EditDataActivity offline = Robolectric.buildActivity(EditDataActivity.class).setup().get();
		awaitToast(string(offline, R.string.net_error));
		type(offline, R.id.editdate_name, "李教练");
		((TextView) offline.findViewById(R.id.editdate_datebirth)).setText("1990-05-20");
		offline.findViewById(R.id.right).performClick();
		assertEquals(string(offline, R.string.t_specialtynull), latestToast());
	}

	@Test
	public void completeProfileFormChecksWhatIsMissing() {
		// Each save reports only the first missing field, in order: birthday, specialty, venue,
		// about, then photo.
		PerfectInformationActivity form = Robolectric.buildActivity(PerfectInformationActivity.class,
				new Intent().putExtra("ID", "7")).setup().get();
		form.findViewById(R.id.right).performClick();
		assertEquals(string(form, R.string.t_birthdaynull), latestToast());
		((TextView) form.findViewById(R.id.pi_datebirth)).setText("1990-05-20");
		form.findViewById(R.id.right).performClick();
		assertEquals(string(form, R.string.t_specialtynull), latestToast());
		form.findViewById(R.id.pi_goodsports).performClick();
		Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("favorites", "游泳").putExtra("ids", "6"));
		form.findViewById(R.id.right).performClick();
		assertEquals(string(form, R.string.t_venuenull), latestToast());
		type(form, R.id.pi_instadiums, "西湖游泳馆");
		form.findViewById(R.id.right).performClick();
		assertEquals(string(form, R.string.t_aboutnull), latestToast());
		type(form, R.id.pi_profilestate, "五年教龄");
		form.findViewById(R.id.right).performClick();
		assertEquals(string(form, R.string.t_photonull), latestToast());
	}
}
