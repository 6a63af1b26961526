/*
 * Covers the coach's home screen and the screens it links to. On HomeActivity these are the
 * profile, order count, avatar and location, followed by the edit-home links, the public preview
 * with stars and photos, and the paged photo viewer. openHome logs in, builds home from the
 * returned intent, and waits until both the profile and a nonzero order count have loaded. opened
 * clicks a view and returns the short class name of the activity it started.
 */
package com.dradalin.dayichang_coach.activity;

import static com.dradalin.dayichang_coach.Backend.await;
import static com.dradalin.dayichang_coach.activity.AccountsTest.logIn;
import static com.dradalin.dayichang_coach.activity.AccountsTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradalin.dayichang_coach.Backend;
import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.views.HorizontialListView;

import backend.CoachBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public Backend backend = new Backend();

	static HomeActivity openHome() {
		Intent intent = logIn(CoachBackend.SEED_PHONE, CoachBackend.SEED_PASSWORD);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		// Waiting for an order count other than 0 shows the order request has answered, not just
		// the profile request.
		await(() -> text(home, R.id.home_name).length() > 0 && !text(home, R.id.home_ordernum).equals("0"));
		return home;
	}

	static String opened(Activity activity, int clickId) {
		activity.findViewById(clickId).performClick();
		return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void homeShowsTheCoachOrdersAddressAndLinks() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled so the refresh button's location request has a provider for the simulated
		// fix.
		Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		HomeActivity home = openHome();
		login.pause().stop(); // as on a phone: the login screen stops after home has started
		assertEquals("张教练", text(home, R.id.home_name));
		assertEquals("30岁", text(home, R.id.home_years));
		assertEquals("北京市", text(home, R.id.home_address));
		assertEquals("3", text(home, R.id.home_ordernum));
		ImageView avatar = (ImageView) home.findViewById(R.id.home_hroundImage);
		// Loading is asynchronous. Waiting for a bitmap 16 pixels wide keeps a placeholder
		// drawable from satisfying the check.
		await(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 16);

		home.findViewById(R.id.home_refresh).performClick();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.94);
		location.setLongitude(116.48);
		Shadows.shadowOf(manager).simulateLocation(location);
		// Refresh shows the fix as latitude,longitude and stores the longitude string in
		// Constants.baiduLocation.LONTITUDE.
		await(() -> text(home, R.id.home_refreshaddress).equals("39.94,116.48"));
		assertEquals("116.48", Constants.baiduLocation.LONTITUDE);

		// Targets are compared by short class name, which is relative to the app package.
		assertEquals(".activity.CustomerServiceActivity", opened(home, R.id.home_phone));
		assertEquals(".activity.SettingActivity", opened(home, R.id.home_setting));
		assertEquals(".activity.EditHomeActivity", opened(home, R.id.home_layoutmyhome));
		assertEquals(".activity.MyOrderActivity", opened(home, R.id.home_layoutordernum));
		assertEquals(".activity.MyCurriculumActivity", opened(home, R.id.home_mycurriculum));
		assertEquals(".activity.MyIncomeActivity", opened(home, R.id.home_myincome));
		assertEquals(".activity.PreviewHomeActivity", opened(home, R.id.home_hroundImage));
	}

	@Test
	public void editHomeOpensItsRowsAndBackRefreshesHome() {
		HomeActivity home = openHome();
		home.findViewById(R.id.home_layoutmyhome).performClick();
		ShadowActivity.IntentForResult forResult = Shadows.shadowOf(home).getNextStartedActivityForResult();
		// Edit home is opened for result with request code 11, and home answers RESULT_OK by
		// reloading the profile.
		assertEquals(11, forResult.requestCode);
		EditHomeActivity edit = Robolectric.buildActivity(EditHomeActivity.class, forResult.intent).setup().get();
		assertEquals(".activity.EditDataActivity", opened(edit, R.id.edithome_persionfile));
		assertEquals(".activity.ModifyTimeActivity", opened(edit, R.id.edithome_maketime));
		assertEquals(".activity.SysMessageActivity", opened(edit, R.id.edithome_sysmessage));
		assertEquals(".activity.PreviewHomeActivity", opened(edit, R.id.right));

		edit.findViewById(R.id.left).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
		((TextView) home.findViewById(R.id.home_name)).setText("");
		Shadows.shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent());
		await(() -> text(home, R.id.home_name).equals("张教练"));
	}

	@Test
	public void previewShowsTheProfileStarsAndPhotos() {
		logIn(CoachBackend.SEED_PHONE, CoachBackend.SEED_PASSWORD);
		PreviewHomeActivity preview = Robolectric.buildActivity(PreviewHomeActivity.class).setup().get();
		await(() -> text(preview, R.id.previewhome_name).length() > 0);
		assertEquals("羽毛球,网球", text(preview, R.id.previewhome_project));
		assertEquals("朝阳体育馆", text(preview, R.id.previewhome_venue));
		assertEquals("单教200元/小时\t\t\t陪练150元/小时", text(preview, R.id.previewhome_price));
		assertEquals("180CM", text(preview, R.id.previewhome_height));
		assertEquals("坚持就是胜利", text(preview, R.id.previewhome_specific_sign));
		assertEquals("国家二级运动员, 十年执教经验", text(preview, R.id.previewhome_about));
		LinearLayout stars = (LinearLayout) preview.findViewById(R.id.previewhome_ratingbar);
		assertEquals(5, stars.getChildCount());
		int shown = 0;
		// Counts stars created from rating_show; the seeded rating fills three of the five.
		for (int i = 0; i < 5; i++) {
			ImageView star = (ImageView) stars.getChildAt(i);
			shown += Shadows.shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.rating_show ? 1 : 0;
		}
		assertEquals(3, shown);

		HorizontialListView strip = (HorizontialListView) preview.findViewById(R.id.horizontiallistview);
		assertEquals(3, strip.getChildCount());
		// Clicking position 1 passes the URL prefix, the clicked index and all three photo paths
		// to the viewer.
		strip.performItemClick(strip.getChildAt(1), 1, 1);
		Bundle photos = Shadows.shadowOf(preview).getNextStartedActivity().getExtras();
		assertEquals(CoachBackend.URL_PREFIX, photos.getString("URLPREFIX"));
		assertEquals(1, photos.getInt("POSITION"));
		assertEquals(3, photos.getStringArrayList("PICLIST").size());
		// The avatar opens the same viewer with a one-item list.
		preview.findViewById(R.id.previewhome_hroundImage).performClick();
		Bundle avatar = Shadows.shadowOf(preview).getNextStartedActivity().getExtras();
		assertEquals(1, avatar.getStringArrayList("PICLIST").size());
	}

	@Test
	public void photoViewerPagesAndCountsThePhotos() {
		Bundle bundle = new Bundle();
		bundle.putString("URLPREFIX", CoachBackend.URL_PREFIX);
		bundle.putInt("POSITION", 0);
		bundle.putStringArrayList("PICLIST", new ArrayList<String>(Arrays.asList("a.png", "b.png", "c.png")));
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class,
				new Intent().putExtras(bundle)).setup().get();
		// The title shows position plus one over the count, so POSITION 0 of three reads 1/3 and
		// page 2 reads 3/3.
		assertEquals("1/3", text(photo, R.id.right));
		ViewPager pager = (ViewPager) ((LinearLayout) photo.findViewById(R.id.photo_layout)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals("3/3", text(photo, R.id.right));
		// Tapping a page closes the viewer.
		pager.getChildAt(0).performClick();
		assertEquals(true, photo.isFinishing());
	}
}
