/*
 * Tests how photos are picked, uploaded, deleted and saved across the photo selector, the profile
 * editor and the post-registration form. MediaProvider answers the media-store image query with
 * the paths in its static PATHS list. Each test clears that list, fills it and registers the
 * provider again before opening the selector. picture writes real PNG files under the temporary
 * folder. Results from camera, gallery, crop and selector screens are fed back by hand with
 * receiveResult, in the order each activity started them. trainerInfo reads the saved profile back
 * from the server to check what was stored.
 */
package com.dradalin.dayichang_coach.activity;

import static com.dradalin.dayichang_coach.Backend.await;
import static com.dradalin.dayichang_coach.Backend.awaitStarted;
import static com.dradalin.dayichang_coach.Backend.awaitToast;
import static com.dradalin.dayichang_coach.activity.AccountsTest.logIn;
import static com.dradalin.dayichang_coach.activity.AccountsTest.string;
import static com.dradalin.dayichang_coach.activity.AccountsTest.text;
import static com.dradalin.dayichang_coach.activity.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradalin.dayichang_coach.Backend;
import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.bean.TrainerInfoBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.Utils;
import com.dradalin.dayichang_coach.views.HorizontialListView;
import com.lidroid.xutils.exception.HttpException;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
	@Rule
	public Backend backend = new Backend();
	/**
	 * Holds the pictures written by picture; it is removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The phone's pictures, as the media store lists them. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static, so it survives between tests until cleared; its order is the order of rows the
		 * selector sees.
		 */
		static final List<String> PATHS = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : PATHS) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void storageMounted() {
		// The activities check the external storage state before touching pictures, so it is set
		// to mounted before every test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Creates the directory and writes PNG bytes so the file decodes as a real image. The
	 * directory name is what the selector lists as the picture's folder.
	 */
	File picture(String dir, String name, int color) throws Exception {
		File file = new File(folder.getRoot(), dir + "/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), CoachBackend.png(color));
		return file;
	}

	public static void confirmLatestDialog() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		// Runs the work the positive button posted, so its effect is visible to the next
		// assertion.
		ShadowLooper.idleMainLooper();
	}

	/** Picks an item of the latest list dialog and answers the activity it opens with a result. */
	static void pickAndAnswer(Activity activity, int item, Intent result) {
		// Clicking the item starts an activity for result; that request is answered with RESULT_OK
		// and the given intent.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		Shadows.shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
	}

	static int resourceOf(ImageView view) {
		// Gives the resource id the drawable was built from, which tells the idcard_pros
		// placeholder apart from a loaded picture.
		return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void selectPhotoListsPicturesByFolderAndReturnsTheTicked() throws Exception {
		// Cleared first because the list is static and may still hold another test's paths.
		MediaProvider.PATHS.clear();
		for (String path : new String[] { "Camera/a.png", "Camera/b.png", "Download/c.png" }) {
			MediaProvider.PATHS.add(picture(path.split("/")[0], path.split("/")[1], 0x1E78E6).getPath());
		}
		// Registering under the MediaStore authority routes the selector's content resolver
		// queries to MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class,
				new Intent().putExtra("size", 7)).setup().get();
		GridView grid = (GridView) select.findViewById(R.id.grid_photo);
		// The grid shows one camera cell at position 0 followed by the three pictures.
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 1; i <= 3; i++) {
			grid.getChildAt(i).findViewById(R.id.photo).performClick();
		}
		// The extra gives 7, so after two ticks the third tick is refused and the camera cell
		// starts nothing.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertNull(Shadows.shadowOf(select).getNextStartedActivityForResult()); // 2 + 7: no room for a photo
		select.findViewById(R.id.select_dir).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView dirs = (ListView) popup.getContentView().findViewById(R.id.dir_list);
		// Two folders are listed, Camera and Download. Choosing the second leaves the camera cell
		// plus one picture.
		assertEquals(2, dirs.getAdapter().getCount());
		dirs.performItemClick(null, 1, 1);
		assertEquals("Download", text(select, R.id.select_dir));
		assertEquals(2, grid.getAdapter().getCount());

		select.findViewById(R.id.right).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(select).getResultCode());
		// Ticks made before the folder switch are kept, and the result carries only the two
		// accepted paths.
		assertEquals(MediaProvider.PATHS.subList(0, 2),
				Shadows.shadowOf(select).getResultIntent().getSerializableExtra("photoFileList"));
	}

	/**
	 * Posts straight to the profile query with the app's current session and waits for the body.
	 * It parses the first bean from that body. onFailure stores nothing, so a failed request
	 * leaves the await without a value.
	 */
	static TrainerInfoBean trainerInfo() {
		AtomicReference<String> result = new AtomicReference<String>();
		new XHttpHelper(false, "http://203.0.113.10/trainer/trainerHome/queryTrainerInfo.json",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						result.set(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
		await(() -> result.get() != null);
		return new TrainerInfoBean().constructTrainerInfoBean(result.get()).get(0);
	}

	@Test
	public void editProfilePhotosAreUploadedDeletedAndSaved() throws Exception {
		logIn(CoachBackend.SEED_PHONE, CoachBackend.SEED_PASSWORD);
		EditDataActivity edit = Robolectric.buildActivity(EditDataActivity.class).setup().get();
		HorizontialListView strip = (HorizontialListView) edit.findViewById(R.id.horizontiallistview);
		// The strip shows an add cell followed by the three seeded album photos.
		await(() -> strip.getChildCount() == 4);

		edit.findViewById(R.id.editdate_pic).performClick();
		// Item 1 of the avatar dialog is the gallery, and the picked image then goes through a
		// crop request.
		pickAndAnswer(edit, 1, new Intent().setData(Uri.fromFile(picture("g", "avatar.png", 0xF05A96))));
		pickAndAnswerCrop(edit);
		awaitToast(string(edit, R.string.t_picsuccess));

		ImageView front = (ImageView) edit.findViewById(R.id.editdate_img1);
		front.performClick();
		// Tapping a filled id-card image asks to delete it, and confirming puts the placeholder
		// back.
		confirmLatestDialog();
		assertEquals(R.drawable.idcard_pros, resourceOf(front));
		front.performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = Shadows.shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent carries no data back, and the picture is read from
		// Constants.returnPhotoUrl.PhotoPath. The file is therefore written there before the
		// result is delivered.
		Files.write(new File(Constants.returnPhotoUrl.PhotoPath).toPath(), CoachBackend.png(0xB4C8E6));
		Shadows.shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		await(() -> resourceOf(front) != R.drawable.idcard_pros);
		// The dialog is shown by hand so the test can check that a failed upload callback
		// dismisses it.
		edit.dialog.show();
		edit.callBack4.onFailure(new HttpException(500, "Internal Server Error", null), "Internal Server Error");
		assertFalse(edit.dialog.isShowing());
		front.performClick();
		confirmLatestDialog();
		assertEquals(R.drawable.idcard_pros, resourceOf(front));
		front.performClick();
		pickAndAnswer(edit, 1, new Intent().setData(Uri.fromFile(picture("g", "front.png", 0xB4C8E6))));
		await(() -> resourceOf(front) != R.drawable.idcard_pros);

		strip.performItemClick(strip.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(edit).getNextStartedActivityForResult();
		// The add cell passes the number of photos already in the album, three here, as size.
		assertEquals(3, pick.intent.getIntExtra("size", -1));
		MediaProvider.PATHS.clear();
		MediaProvider.PATHS.add(picture("a", "1.png", 0x3CAA3C).getPath());
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, pick.intent).setup().get();
		GridView grid = (GridView) select.findViewById(R.id.grid_photo);
		grid.getChildAt(1).findViewById(R.id.photo).performClick();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult shot = Shadows.shadowOf(select).getNextStartedActivityForResult();
		// A cancelled camera result leaves the selector open so the user can try again.
		Shadows.shadowOf(select).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
		assertFalse(select.isFinishing());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shot = Shadows.shadowOf(select).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Files.write(new File(Constants.returnPhotoUrl.PhotoPath).toPath(), CoachBackend.png(0x1E78E6));
		Shadows.shadowOf(select).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
		// The selector does not pass its result on by itself, so its result code and intent are
		// forwarded to the editor by hand.
		Shadows.shadowOf(edit).receiveResult(pick.intent, Shadows.shadowOf(select).getResultCode(),
				Shadows.shadowOf(select).getResultIntent());
		// After the ticked picture and the camera shot are added, the strip holds the add cell
		// plus five photos. Tapping a photo and confirming then removes one.
		await(() -> strip.getChildCount() == 6);
		strip.performItemClick(strip.getChildAt(1), 1, 1);
		confirmLatestDialog();
		assertEquals(5, strip.getChildCount());

		edit.findViewById(R.id.editdate_pic).performClick();
		// The avatar dialog is dismissed without a choice, which leaves the uploaded avatar as it
		// is.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		edit.findViewById(R.id.right).performClick();
		awaitToast(string(edit, R.string.t_save_success));
		TrainerInfoBean info = trainerInfo();
		// Four album photos and two id-card entries were stored. The avatar URL no longer matches
		// the seeded one.
		assertEquals(4, Utils.getImageUrl(info.getAttachmentPath()).size());
		List<String> idCards = Utils.getImageUrl(info.getIdCardAttachments());
		assertEquals(2, idCards.size());
		assertTrue(idCards.get(0).endsWith(":1"));
		assertTrue(idCards.get(1).endsWith(":0"));
		assertNotEquals("photo/2.png", info.getPhotoUrl());

		// The session is gone: each album upload is refused, the next is still sent and the dialog closes.
		EditDataActivity retry = Robolectric.buildActivity(EditDataActivity.class).setup().get();
		HorizontialListView retryStrip = (HorizontialListView) retry.findViewById(R.id.horizontiallistview);
		await(() -> retryStrip.getChildCount() == 5);
		// Dropping the cookie store after the screen has loaded means only the uploads that follow
		// lack a session.
		Constants.httpCookie.cookieStore = null;
		retryStrip.performItemClick(retryStrip.getChildAt(0), 0, 0);
		pick = Shadows.shadowOf(retry).getNextStartedActivityForResult();
		String path = MediaProvider.PATHS.get(0);
		Shadows.shadowOf(retry).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("photoFileList", new ArrayList<String>(Arrays.asList(path, path))));
		assertTrue(retry.dialog.isShowing());
		await(() -> !retry.dialog.isShowing());
	}

	/**
	 * Expects a crop action and answers it with a 40 by 40 bitmap under the data extra.
	 */
	static void pickAndAnswerCrop(Activity activity) {
		ShadowActivity.IntentForResult crop = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Shadows.shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void completeProfileAfterRegisteringThenLogIn() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_tel, "13900000002");
		register.findViewById(R.id.register_getcode).performClick();
		awaitToast(string(register, R.string.t_verifycode_success));
		// The code typed in is read back from the fake server, so the registration step passes
		// without a real SMS.
		type(register, R.id.register_messagecode, backend.server.lastCode("13900000002", "0"));
		type(register, R.id.register_password, "abcdef");
		register.findViewById(R.id.register_deal).performClick();
		register.findViewById(R.id.right).performClick();
		// Blocks until registration starts its next screen, and that intent opens the profile
		// form.
		Intent next = awaitStarted(register);

		PerfectInformationActivity form = Robolectric.buildActivity(PerfectInformationActivity.class, next)
				.setup().get();
		type(form, R.id.pi_name, "王教练");
		form.findViewById(R.id.pi_girl).performClick();
		((TextView) form.findViewById(R.id.pi_datebirth)).setText("1995-03-01");
		form.findViewById(R.id.pi_goodsports).performClick();
		Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("favorites", "瑜伽").putExtra("ids", "11"));
		form.findViewById(R.id.pi_position).performClick();
		Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("CITYNAME", "上海市").putExtra("CITYID", "31010000"));
		type(form, R.id.pi_instadiums, "静安瑜伽馆");
		type(form, R.id.pi_profilestate, "专注瑜伽");
		ImageView front = (ImageView) form.findViewById(R.id.pi_img1);
		front.performClick();
		pickAndAnswer(form, 1, new Intent().setData(Uri.fromFile(picture("i", "front.png", 0xB4C8E6))));
		await(() -> resourceOf(front) != R.drawable.idcard_pros);
		form.dialog.show();
		form.callBack4.onFailure(new HttpException(500, "Internal Server Error", null), "Internal Server Error");
		assertFalse(form.dialog.isShowing());
		HorizontialListView strip = (HorizontialListView) form.findViewById(R.id.horizontiallistview);
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(form).getNextStartedActivityForResult();
		String certificate = picture("c", "certificate.png", 0xFF8C00).getPath();
		ArrayList<String> certificates = new ArrayList<String>(Arrays.asList(certificate, certificate));
		Shadows.shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("photoFileList", certificates));
		// Two copies of the same certificate give the add cell plus two photos; one of them is
		// then deleted.
		await(() -> strip.getChildCount() == 3);
		strip.performItemClick(strip.getChildAt(1), 1, 1);
		confirmLatestDialog();
		assertEquals(2, strip.getChildCount());

		// The session is gone: each upload is refused with its message, and the dialog closes.
		Constants.httpCookie.cookieStore = null;
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		pick = Shadows.shadowOf(form).getNextStartedActivityForResult();
		Shadows.shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("photoFileList", certificates));
		awaitToast("未知异常,您未登录或您无权访问该页面!");
		await(() -> !form.dialog.isShowing());
		// The refused uploads added nothing to the strip.
		assertEquals(2, strip.getChildCount());
		form.findViewById(R.id.pi_pic).performClick();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Clears the earlier starts so that awaitStarted sees the login screen that saving opens.
		Shadows.shadowOf(form).clearNextStartedActivities();
		form.findViewById(R.id.right).performClick();
		awaitToast(string(form, R.string.t_register_success));
		assertEquals(LoginActivity.class.getName(), awaitStarted(form).getComponent().getClassName());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn("13900000002", "abcdef"))
				.setup().get();
		await(() -> text(home, R.id.home_name).length() > 0);
		assertEquals("王教练", text(home, R.id.home_name));
		assertEquals("31岁", text(home, R.id.home_years));
		assertEquals("上海市", text(home, R.id.home_address));
		TrainerInfoBean info = trainerInfo();
		// One certificate photo and one id-card entry were stored for the new coach.
		assertEquals(1, Utils.getImageUrl(info.getAttachmentPath()).size());
		assertTrue(info.getIdCardAttachments().endsWith(":0,"));
	}
}
