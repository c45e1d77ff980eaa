/*
 * Drives the police report screens end to end under Robolectric against the HTTP backend that
 * AppHost.call reaches. The first two tests fill each report form with typed fields, spinner
 * choices, date and time dialogs and photos from a fake camera result or the Gallery provider,
 * submit it, then read the newest report back through a list action and fetch its uploaded photos.
 * The third test seeds twelve reports of each kind as a second user with multipart posts, then
 * pages, filters and opens a detail on each of the four list screens. Every test shares one
 * started service, which stop exits, and relies on the storage card being mounted by mount before
 * it runs.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.raldarel.AppHost.call;
import static com.raldarel.AppHost.type;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldarel.AppHost;
import com.raldarel.listing.RowBhabinLI;
import com.raldarel.listing.RowBhabinPS;
import com.raldarel.listing.RowBhabinReg;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.Compress;

/** The police reports (Bhabin): the four report forms, a video for a report, the four lists and details. */
@RunWith(AppHost.Runner.class)
public class BhabinTest {

	/**
	 * Endpoint that seed posts its multipart reports to, so seeded reports go in as a form's would
	 * rather than through AppHost.call.
	 */
	private static final String SERVER = "https://messenger.example/app/index.php";

	/**
	 * Started once per test instance, since JUnit builds a new instance for each test, and exited
	 * in stop so no test leaves the service running.
	 */
	private final PotachatService service = AppHost.startService();

	/** A device with its storage card in. */
	@Before
	public void mount() {
		// Forms and detail screens write photos, cached files and the video log under external
		// storage, so every test needs the card reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() {
		// Pairs with the service started in the field initialiser.
		service.exit();
	}

	/** The device's gallery: the file path of each picked image. */
	public static class Gallery extends ContentProvider {
		/**
		 * Filled by addPhoto before each gallery result and read by query; a Uri never put here
		 * yields a row holding null.
		 */
		static final Map<Uri, String> PATHS = new HashMap<Uri, String>();

		@Override
		public boolean onCreate() {
			// Returning true tells the platform the provider is ready for queries.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// One DATA column is all a form reads to turn a picked Uri into a file path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			// Exactly one row per query, whatever the selection, sort order or projection asked
			// for.
			cursor.addRow(new Object[] { PATHS.get(uri) });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every Uri reports a PNG type, matching the gallery files that AppHost.picture writes
			// in addPhoto.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Insert, delete and update are no-ops here, since the tests only ever read picked
			// paths.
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

	/** Signs up a Bhabin officer, a user whose profile has a desa (the app's sign-up sends none), and logs in. */
	private String officer() throws Exception {
		// The nanoTime suffix gives each test a fresh user, so its newest reports are only its
		// own.
		String name = "bhabin" + System.nanoTime();
		// The sign-up action answers "1" on success; the at sign is percent-encoded because the
		// body is form-encoded.
		assertEquals("1", call("username=" + name + "&password=secret&email=" + name + "%40mail.example"
				+ "&firstname=Bhabin&desa=Sukamaju&action=signUpUser"));
		// Logs the service in as the new officer, so the forms submit as this user and the lists
		// read as this user.
		AppHost.login(service, name);
		return name;
	}

	/** The newest reports of a list action, as the stand-in answers them. */
	private static JSONArray reports(String user, String action) throws Exception {
		// An empty tgl and page 0 ask for the first page with no date filter; index 0 of data is
		// taken as the newest report.
		return new JSONObject(call("username=" + user + "&password=secret&action=" + action + "&tgl=&page=0"))
				.getJSONArray("data");
	}

	private static int served(String folder, String name) throws Exception {
		// Response code of the uploaded file in the report kind's folder; 200 shows the photo
		// reached the server under the name the report stores.
		return ((HttpURLConnection) new URL("http://messenger.example/app//bhabin/" + folder + "/" + name)
				.openConnection()).getResponseCode();
	}

	private static <T extends Activity> T open(Class<T> screen, String kategori, String action) {
		// Every screen is opened with the two extras the tests pass: the report kind label and
		// whether it is a form or a list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("kategori", kategori)
				.putExtra("actionbabin", action);
		// setup takes the activity through create, start and resume, so its views and listeners
		// exist when returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A layout pass of the whole screen, then what it posted. */
	private static void layout(Activity screen) {
		// Views are only measured and laid out when asked in Robolectric, and a ListView or
		// GridView makes no child views until then.
		View root = screen.getWindow().getDecorView();
		// A fixed 480 by 800 pixel screen with EXACTLY specs gives every test the same layout.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// Runs the work the layout posted to the main looper, such as adapter updates and spinner
		// callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void select(Activity screen, int id, int position) {
		((Spinner) screen.findViewById(id)).setSelection(position);
		// Lays out again after the selection so the spinner's listener fires and any dialog it
		// opens becomes the latest dialog.
		layout(screen);
	}

	private static void pickDate(Activity screen, int year, int month, int day) {
		// The date button opens a DatePickerDialog; the latest dialog is taken as that one.
		screen.findViewById(R.id.btangalsi).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 5 given here becomes index 4, which is May.
		dialog.updateDate(year, month - 1, day);
		// Pressing OK runs the dialog's set listener, then idling delivers anything it posted back
		// to the form.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickTime(Activity form, int hour, int minute) {
		// Same flow as pickDate, with the time button and a TimePickerDialog; hour and minute go
		// in as given.
		form.findViewById(R.id.bwaktusi).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a photo cell and takes its photo with the camera (slot 0) or picks one from the gallery. */
	private static void addPhoto(Activity form, int slot) throws Exception {
		// a form names the photos it keeps by the second
		Thread.sleep(1100);
		((GridView) form.findViewById(R.id.gvphoto)).performItemClick(null, slot, slot);
		// The photo dialog lists the gallery first and the camera second, so slot 0 clicks item 1
		// and every other slot item 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(slot == 0 ? 1 : 0);
		// The form starts the picker for a result; the test answers it directly rather than
		// running any camera or gallery app.
		Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
		if (slot == 0) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
			// A camera result carries the small bitmap under the data extra, here an 8 by 8 pixel
			// image.
			shadowOf(form).receiveResult(asked, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		} else {
			assertEquals(Intent.ACTION_PICK, asked.getAction());
			// A nanoTime suffix keeps every picked Uri distinct, so an earlier entry in PATHS is
			// never reused.
			Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
			// The Gallery provider will answer this Uri with the path of a picture file
			// AppHost.picture writes for the slot.
			Gallery.PATHS.put(picked, AppHost.picture("gallery" + slot + ".png"));
			// Giving only a data Uri makes the form resolve the path through the Gallery
			// provider's DATA column.
			shadowOf(form).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
		}
	}

	private static String submit(Activity form) {
		// Counting toasts first means waitFor only ends on a toast the submit itself shows, not
		// one left from an earlier step.
		final int shown = ShadowToast.shownToastCount();
		form.findViewById(R.id.bsubmit).performClick();
		AppHost.waitFor(() -> ShadowToast.shownToastCount() > shown);
		// The form's reply to the submit, such as "Upload Complete" or a message naming the empty
		// field.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void eachKindIsReportedWithTwoPhotosAndAFormMissingAFieldIsRefused() throws Exception {
		// The officer stays logged in for the whole test, so all four forms report as this user.
		String me = officer();
		// Registers Gallery under the media authority, which the picked content Uris in addPhoto
		// use.
		Robolectric.setupContentProvider(Gallery.class, "media");
		// The mark makes this run's reports recognisable among older ones; its non-ASCII letter
		// must come back unchanged from the server.
		String mark = System.nanoTime() + " café";

		// The SI screen is the form for the information report, stored by the getBhabinLI list.
		BhabinSI si = open(BhabinSI.class, "Laporan Informasi (LI)", "Report News");
		type(si, R.id.enamasi, "Pak Budi");
		type(si, R.id.ejobsi, "Pedagang");
		type(si, R.id.ealamatsi, "Jl. Mawar 1");
		pickDate(si, 2024, 5, 1);
		pickTime(si, 9, 5);
		type(si, R.id.elokasisi, "Pasar " + mark);
		select(si, R.id.spincara, 1);
		// Choosing a cara opens a second list of sub-ways; item 1 is the one the expected record
		// shows as Digali oleh Pelapor.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		select(si, R.id.spinbidang, 4);
		type(si, R.id.euraiansi, "Harga beras naik");
		select(si, R.id.spinnilai, 2);
		// Slot 0 comes from the camera and slot 1 from the gallery, so both ways of adding a photo
		// are sent.
		addPhoto(si, 0);
		addPhoto(si, 1);
		assertEquals("Upload Complete", submit(si));
		JSONObject li = reports(me, "getBhabinLI").getJSONObject(0);
		assertEquals("Pasar " + mark, li.getString("lokasi"));
		// The fields are joined with a bar so one assertion shows every mismatch; the date and
		// time picked above come back as 2024-05-01 09:05.
		assertEquals("Pak Budi|Pedagang|Jl. Mawar 1|Terbuka|Digali oleh Pelapor|Keamanan|Harga beras naik|B2|2024-05-01 09:05",
				li.getString("nama_sumber") + "|" + li.getString("pekerjaan_sumber") + "|" + li.getString("alamat_sumber")
						+ "|" + li.getString("cara") + "|" + li.getString("subcara") + "|" + li.getString("bidang") + "|"
						+ li.getString("info") + "|" + li.getString("nilai") + "|" + li.getString("waktu"));
		// Photo names begin with the uploader's user name, and the two must differ even though
		// taken a second apart.
		assertTrue(li.getString("photo1").startsWith(me) && li.getString("photo2").startsWith(me));
		assertNotEquals(li.getString("photo1"), li.getString("photo2"));
		// With only two photos and no video, the third photo and the video fields stay empty
		// strings.
		assertEquals("", li.getString("photo3") + li.getString("video1"));
		// The SI folder serves the second photo, the one picked from the gallery.
		assertEquals(200, served("SI", li.getString("photo2")));

		// The problem-solving form carries a reporter and a reported person, each with name, job
		// and address.
		BhabinPS ps = open(BhabinPS.class, "Problem Solving", "Report News");
		select(ps, R.id.spinjenis, 2);
		pickDate(ps, 2024, 5, 2);
		pickTime(ps, 14, 30);
		type(ps, R.id.elokasiregiat, "RT 03 " + mark);
		type(ps, R.id.enamapelapor, "Ani");
		type(ps, R.id.ejobpelapor, "Guru");
		type(ps, R.id.ealamatpelapor, "Jl. Melati 2");
		type(ps, R.id.enamaterlapor, "Dedi");
		type(ps, R.id.ejobterlapor, "Sopir");
		type(ps, R.id.ealamatterlapor, "Jl. Melati 4");
		select(ps, R.id.spinhasil, 2);
		type(ps, R.id.euraianhasil, "Berdamai");
		type(ps, R.id.euraiankejadian, "Cekcok soal parkir");
		// Slots 0 and 2 are filled and slot 1 skipped, so the report should keep an empty photo2
		// and a filled photo3.
		addPhoto(ps, 0);
		addPhoto(ps, 2);
		assertEquals("Upload Complete", submit(ps));
		JSONObject problem = reports(me, "getBhabinPS").getJSONObject(0);
		// The third jenis choice is stored as Cekcok and the third hasil choice as Selesai, as the
		// expected text shows.
		assertEquals("Cekcok|RT 03 " + mark + "|Ani|Guru|Jl. Melati 2|Dedi|Sopir|Jl. Melati 4|Selesai|Cekcok soal parkir|Berdamai|2024-05-02 14:30",
				problem.getString("jenis") + "|" + problem.getString("lokasi") + "|" + problem.getString("namapelapor") + "|"
						+ problem.getString("pekerjaanpelapor") + "|" + problem.getString("alamatpelapor") + "|"
						+ problem.getString("namaterlapor") + "|" + problem.getString("pekerjaanterlapor") + "|"
						+ problem.getString("alamatterlapor") + "|" + problem.getString("hasil") + "|"
						+ problem.getString("uraiankejadian") + "|" + problem.getString("uraianhasil") + "|"
						+ problem.getString("waktu"));
		assertEquals("", problem.getString("photo2"));
		// Slot 2's picture is stored as photo3 and served from the PS folder.
		assertEquals(200, served("PS", problem.getString("photo3")));

		// These three arrays are read by the same index, so the Reg and DDS forms, their list
		// actions, photo folders and kind labels must stay in the same order.
		Class<?>[] forms = { BhabinReg.class, BhabinDDS.class };
		String[] actions = { "getBhabinReg", "getBhabinDDS" };
		String[] folders = { "Regiat", "DDS" };
		String[] kinds = { "Regiat dan Hasil Giat", "Door to Door (DDS)" };
		for (int i = 0; i < 2; i++) {
			// Both forms share the same field ids, so one loop fills each.
			Activity form = open(forms[i].asSubclass(Activity.class), kinds[i], "Report News");
			type(form, R.id.euraiansingkat, "Ronda malam " + mark);
			type(form, R.id.elokasiregiat, "Pos kamling");
			type(form, R.id.eketlain, "Aman");
			// A time is picked but no date, so the first submit must be refused for the missing
			// date.
			pickTime(form, 21, 0);
			// The refusal toast names the empty date field.
			assertEquals("Tanggal masih kosong", submit(form));
			JSONArray before = reports(me, actions[i]);
			// The refused form must not reach the server: either there are no reports yet, or the
			// newest one is not this run's.
			assertTrue(before.length() == 0 || !before.getJSONObject(0).getString("uraian").endsWith(mark));
			// The date is given only after the refusal, so the second submit is complete.
			pickDate(form, 2024, 5, 3);
			addPhoto(form, 0);
			addPhoto(form, 1);
			assertEquals("Upload Complete", submit(form));
			JSONObject report = reports(me, actions[i]).getJSONObject(0);
			// The joined fields show the date and time are combined as 2024-05-03 21:00 in the
			// waktu field.
			assertEquals("Ronda malam " + mark + "|Pos kamling|Aman|2024-05-03 21:00", report.getString("uraian") + "|"
					+ report.getString("lokasi") + "|" + report.getString("keterangan") + "|" + report.getString("waktu"));
			assertEquals(200, served(folders[i], report.getString("photo1")));
			assertEquals(200, served(folders[i], report.getString("photo2")));
		}
	}

	@Test
	public void aVideoIsRefusedByTheCompressorsLicenceAndTheReportGoesWithoutIt() throws Exception {
		String me = officer();
		// The clip lies in external storage, which mount made available; its bytes are plain text,
		// not a real video.
		File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
		Files.write(clip.toPath(), "not transcoded here".getBytes(StandardCharsets.UTF_8));

		BhabinReg form = open(BhabinReg.class, "Regiat dan Hasil Giat", "Report News");
		// Tapping the video tile opens a dialog whose first item picks a video from the device's
		// video store.
		form.findViewById(R.id.ivvideo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		// The picker is aimed at the external video store, which must match what the form asks
		// for.
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// A file Uri answers the picker, so the form gets the clip's path without going through
		// any provider.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
		// Transcoding runs in the background behind a progress dialog; its closing marks the end
		// of the attempt.
		AppHost.waitFor(() -> !Compress.progressBar.isShowing());
		// showedToast finds the failure among all toasts shown, so a later toast does not hide it.
		assertTrue(ShadowToast.showedToast("Transcoding Status: Failed"));
		// The transcoder writes its log under the app's files directory; the last toast points the
		// user there.
		String log = form.getFilesDir() + "/vk.log";
		assertEquals("Check: " + log + " for more information.", ShadowToast.getTextOfLatestToast());
		// The log holds the licence error, which is why the transcode fails for any clip here.
		assertTrue(new String(Files.readAllBytes(new File(log).toPath()), StandardCharsets.UTF_8)
				.contains("license is not valid"));
		// Index 3 of the static pathphoto list read through BhabinSI stays empty, so the failed
		// clip is not attached.
		assertEquals("", BhabinSI.pathphoto.get(3));
		// The tile keeps its upload drawable instead of a preview of the clip.
		assertEquals(R.drawable.uploadvideo,
				shadowOf(((ImageView) form.findViewById(R.id.ivvideo)).getDrawable()).getCreatedFromResId());

		String mark = String.valueOf(System.nanoTime());
		pickDate(form, 2024, 6, 1);
		pickTime(form, 7, 45);
		type(form, R.id.euraiansingkat, "Senam pagi " + mark);
		type(form, R.id.elokasiregiat, "Balai desa");
		// The report still goes through without a video, and here without photos, once date, time,
		// uraian and place are given.
		assertEquals("Upload Complete", submit(form));
		JSONObject report = reports(me, "getBhabinReg").getJSONObject(0);
		assertEquals("Senam pagi " + mark, report.getString("uraian"));
		// The failed clip leaves video1 empty on the stored report.
		assertEquals("", report.getString("video1"));
	}

	/** Posts a report as a form does, from another user's device. */
	private static void seed(String user, String action, String[] fields, File... photos) throws Exception {
		HttpPost post = new HttpPost(SERVER);
		MultipartEntity entity = new MultipartEntity();
		// The multipart fields hold the user's own login, so the seeded report belongs to that
		// user and not to the logged-in officer.
		entity.addPart("username", new StringBody(user));
		entity.addPart("password", new StringBody("secret"));
		entity.addPart("action", new StringBody(action));
		for (int i = 0; i < photos.length; i++) {
			// Files go in as uploadedfile1, uploadedfile2 and so on, numbered from 1 in array
			// order.
			entity.addPart("uploadedfile" + (i + 1), new FileBody(photos[i]));
		}
		// fields is a flat list of name then value pairs, so an odd length throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < fields.length; i += 2) {
			entity.addPart(fields[i], new StringBody(fields[i + 1]));
		}
		post.setEntity(entity);
		// The post action answers "1" for a stored report; any other reply fails the seed before
		// the lists are read.
		assertEquals("1", EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()));
	}

	private static ListView rows(Activity list, int atLeast) {
		final ListView rows = (ListView) list.findViewById(R.id.listviewpb);
		// Waits for enough rows and for the loading layout to be hidden, so a half-loaded page is
		// not counted.
		AppHost.waitFor(() -> rows.getCount() >= atLeast && list.findViewById(R.id.layloading).getVisibility() == View.GONE);
		// A layout pass makes the ListView build its rows for the scrolling and clicks that
		// follow.
		layout(list);
		return rows;
	}

	/** Scrolls to the end, back to the top and to the end again, as a user does for the next page. */
	private static void scrollForMore(Activity list, ListView rows) {
		// The positions are computed once, before any scrolling, so the last entry is the end of
		// the rows already loaded.
		for (int position : new int[] { rows.getCount() - 1, 0, rows.getCount() - 1 }) {
			rows.setSelection(position);
			layout(list);
			// Each move waits out any page load it triggers before the next move.
			AppHost.waitFor(() -> list.findViewById(R.id.layloading).getVisibility() == View.GONE);
		}
	}

	/** Opens the first row's detail and waits for its photos, cached from the server. */
	private static Activity detail(Activity list, ListView rows, Class<? extends Activity> screen, String folder,
			String... photos) {
		// The row view is passed as null; the list's click listener still receives position 0.
		rows.performItemClick(null, 0, 0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		// The row must start the detail screen of the list's own kind.
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(screen, opened).setup().get();
		layout(detail);
		GridView grid = (GridView) detail.findViewById(R.id.gvphoto);
		// A detail grid always has three cells, one per photo field, whether or not each holds a
		// photo.
		assertEquals(3, grid.getAdapter().getCount());
		for (String photo : photos) {
			// Photos are cached under a hidden folder of the storage card named after the report
			// kind, with the name the report stores.
			File cached = new File(Environment.getExternalStorageDirectory(), "Potachat/.Bhabin/." + folder + "/" + photo);
			AppHost.waitFor(() -> cached.exists());
		}
		// A cached file alone is not enough: the first cell's image must have been loaded into its
		// view.
		AppHost.waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.imageView1)).getDrawable() != null);
		return detail;
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theListsShowEachKindFilterByWordAndDatePagePastTenAndOpenADetailWithItsPhotos() throws Exception {
		// The other user posts all seeded reports, so each list shows only the lists' entries, not
		// this test's officer's own.
		String other = AppHost.signUp(service, "polisi");
		// Logging in as the new officer last means the lists are read as this officer.
		officer();
		// The mark keeps at most five digits and ends each seeded text, so seed 1 is recognised as
		// ending in the mark then " 1".
		String mark = String.valueOf(System.nanoTime() % 100000);
		String[] words = { "Politik", "Ekonomi", "Sosial Budaya", "Keamanan" };
		for (int i = 0; i < 12; i++) {
			// Only seed 9 falls on 2031-01-02, so the date filter later drops it.
			String tgl = i == 9 ? "2031-01-02" : "2031-01-01";
			File[] photos = { new File(AppHost.picture("a" + mark + "_" + i + ".png")),
					new File(AppHost.picture("b" + mark + "_" + i + ".png")) };
			seed(other, "bhabin_postSI", new String[] { "nama", "Sumber " + i, "job", "Tani", "alamat", "Dusun " + i, "tgl",
					tgl, "time", "08:00", "lokasi", "Sawah " + mark, "cara", "Terbuka", "subcara", "Digali oleh Pelapor",
					"bidang", words[i % 4], "uraian", "Info " + mark + " " + i, "nilai", "A1" }, photos);
			// Seeds whose index leaves remainder 1 when divided by 4 are Curi, namely 1, 5 and 9;
			// all others are Cekcok.
			seed(other, "bhabin_postPS", new String[] { "jenis", i % 4 == 1 ? "Curi" : "Cekcok", "namapelapor", "Pelapor " + i,
					"jobpelapor", "Guru", "alamatpelapor", "Jl. " + i, "namaterlapor", "Terlapor " + i, "jobterlapor", "Buruh",
					"alamatterlapor", "Jl. " + (i + 1), "tgl", tgl, "time", "10:00", "lokasi", "RW " + mark, "ket", "-",
					"hasil", "Selesai", "uraiankejadian", "Kejadian " + mark + " " + i, "uraianhasil", "Damai" }, photos);
			for (String action : new String[] { "bhabin_postRegiat", "bhabin_postDDS" }) {
				// Regiat and DDS get the same fields, with Sambang on seeds 1, 5 and 9 and Ronda
				// on the rest.
				seed(other, action, new String[] { "uraian", (i % 4 == 1 ? "Sambang " : "Ronda ") + mark + " " + i, "lokasi",
						"Pos " + i, "ket", "Ket " + i, "tgl", tgl, "time", "20:00" }, photos);
			}
		}

		// All four lists are opened at once, and each loads its first page while the others are
		// being opened.
		BhabinViewSI viewSI = open(BhabinViewSI.class, "Laporan Informasi (LI)", "View Report");
		BhabinViewPS viewPS = open(BhabinViewPS.class, "Problem Solving", "View Report");
		BhabinViewReg viewReg = open(BhabinViewReg.class, "Regiat dan Hasil Giat", "View Report");
		BhabinViewDDS viewDDS = open(BhabinViewDDS.class, "Door to Door (DDS)", "View Report");
		// lists, folders, kinds and details are read by the same index k, so their orders must
		// match.
		Activity[] lists = { viewSI, viewPS, viewReg, viewDDS };
		String[] folders = { "SI", "PS", "Regiat", "DDS" };
		String[] kinds = { "Laporan Informasi (LI)", "Problem Solving", "Regiat dan Hasil Giat", "Door to Door (DDS)" };
		Class<?>[] details = { BhabinSIDet.class, BhabinPSDet.class, BhabinRegDet.class, BhabinDDSDet.class };
		for (int k = 0; k < 4; k++) {
			Activity list = lists[k];
			ListView rows = rows(list, 10);
			// The first page holds ten rows, so the twelve seeds need a second page.
			assertEquals(10, rows.getCount());
			scrollForMore(list, rows);
			// At least twelve rows after scrolling shows the next page was appended under the
			// first.
			assertTrue(rows.getCount() >= 12);
			// newest first: the 11th and 12th rows are the first two reports seeded
			Object eleventh = rows.getItemAtPosition(10), twelfth = rows.getItemAtPosition(11);
			// The LI list holds RowBhabinLI, the PS list RowBhabinPS, and both the Reg and the DDS
			// lists hold RowBhabinReg rows.
			String[] seen = k == 0 ? new String[] { ((RowBhabinLI) eleventh).getInfo(), ((RowBhabinLI) twelfth).getInfo() }
					: k == 1 ? new String[] { ((RowBhabinPS) eleventh).getUraianKejadian(), ((RowBhabinPS) twelfth).getUraianKejadian() }
					: new String[] { ((RowBhabinReg) eleventh).getUraian(), ((RowBhabinReg) twelfth).getUraian() };
			// Counting newest first through the twelve seeds, position 10 is seed 1 and position
			// 11 is seed 0, since seed 9's later date keeps it at the top.
			assertTrue(seen[0], seen[0].endsWith(mark + " 1"));
			assertTrue(seen[1], seen[1].endsWith(mark + " 0"));

			// seeds 1, 5 and 9 have the word; seed 9 is of another day
			if (k < 2) {
				// SI and PS filter by a spinner; each position chosen is the one that matches the
				// word of seeds 1, 5 and 9.
				select(list, R.id.spinbidang, k == 0 ? 2 : 7);
			} else {
				// The seeds say Sambang with a capital, so two rows found shows the word search
				// ignores case.
				type(list, R.id.ekunci, "sambang " + mark);
			}
			// Filtering on 2031-01-01 drops seed 9 and leaves seeds 5 and 1.
			pickDate(list, 2031, 1, 1);
			list.findViewById(R.id.bsearch).performClick();
			// After the search the list holds two rows, newest first, so row 0 is seed 5.
			rows = rows(list, 2);
			assertEquals(2, rows.getCount());
			// The detail must have fetched both photos seeded for seed 5.
			Activity detail = detail(list, rows, details[k].asSubclass(Activity.class), folders[k], "a" + mark + "_5.png",
					"b" + mark + "_5.png");
			// The detail's action bar shows a heading line followed by the report kind.
			assertEquals("Bhabin News\n" + kinds[k],
					text(detail.getActionBar().getCustomView(), R.id.tvlabelpb));
			if (k == 0) {
				// The detail joins cara and subcara with " - ", and shows the date and time seeded
				// as one value.
				assertEquals("Sumber 5|Tani|Dusun 5|2031-01-01 08:00|Sawah " + mark + "|Terbuka - Digali oleh Pelapor|Ekonomi|Info "
						+ mark + " 5|A1", text(detail, R.id.tvnama) + "|" + text(detail, R.id.tvjob) + "|"
						+ text(detail, R.id.tvalamat) + "|" + text(detail, R.id.tvwaktu) + "|" + text(detail, R.id.tvlokasi)
						+ "|" + text(detail, R.id.tvcara) + "|" + text(detail, R.id.tvbidang) + "|"
						+ text(detail, R.id.tvuraian) + "|" + text(detail, R.id.tvnilai));
			} else if (k == 1) {
				// The reported person's address shows Jl. 6 because seed 5 was given the street
				// number after its own.
				assertEquals("Curi|Kejadian " + mark + " 5|Pelapor 5|Terlapor 5|Jl. 6|Selesai|Damai", text(detail, R.id.tvjenis)
						+ "|" + text(detail, R.id.tvuraiansingkat) + "|" + text(detail, R.id.tvnamapelapor) + "|"
						+ text(detail, R.id.tvnamaterlapor) + "|" + text(detail, R.id.tvalamatterlapor) + "|"
						+ text(detail, R.id.tvhasil) + "|" + text(detail, R.id.tvuraianhasil));
			} else {
				assertEquals("Sambang " + mark + " 5|Pos 5|Ket 5|2031-01-01 20:00", text(detail, R.id.tvuraian) + "|"
						+ text(detail, R.id.tvlokasi) + "|" + text(detail, R.id.tvket) + "|" + text(detail, R.id.tvwaktu));
			}
			// No seeded report carries a video, so the detail hides its video area.
			assertEquals(View.GONE, detail.findViewById(R.id.rlvideo).getVisibility());
		}
	}
}
