package com.raldarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.raldarel.potachat.R;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

/** What a device does for the app under Robolectric: runs the service that screens bind, and lets time pass. */
public final class AppHost {

	private AppHost() {
	}

	/**
	 * Robolectric's runner, with the app's Apache HttpClient taken whole from the class path: the
	 * Android framework jar holds an older org.apache.http.conn.ssl.SSLSocketFactory that this client
	 * can't use for https.
	 */
	public static final class Runner extends RobolectricTestRunner {
		public Runner(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

	/** Creates the service (as a process start does) and hands its binder to every bindService. */
	public static PotachatService startService() {
		Application app = RuntimeEnvironment.getApplication();
		PotachatService service = Robolectric.buildService(PotachatService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PotachatService.class),
				service.onBind(null));
		return service;
	}

	/**
	 * Runs the main looper until the condition holds, for at most 30 seconds. A condition that throws
	 * (a screen still loading) counts as not met yet.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		RuntimeException last = null;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
				last = e;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (last != null) {
			throw last;
		}
		fail("condition not met in time");
	}

	/** Signs two new users up and makes them friends; answers their user names. */
	public static String[] twoFriends(PotachatService service) throws Exception {
		String a = signUp(service, "ana");
		String b = signUp(service, "bob");
		befriend(service, a, b);
		return new String[] { a, b };
	}

	/** In a chat screen, sends a text, the first free emoticon and a picked photo of that name. */
	public static void sendTextEmoticonAndPhoto(Activity chat, String text, String photo) throws Exception {
		((EditText) chat.findViewById(R.id.etextchat)).setText(text);
		chat.findViewById(R.id.bschat1).performClick();
		chat.findViewById(R.id.emoticon).performClick();
		chat.findViewById(R.id.bfree).performClick();
		ViewPager pager = (ViewPager) chat.findViewById(R.id.emoticons_pager);
		tapFirstEmoticon(() -> pager);
		chat.findViewById(R.id.bchoosephoto).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(picture(photo)))));
	}

	/** Once the emoticon popup's pager shows, lays its page out and taps its first emoticon. */
	public static void tapFirstEmoticon(Supplier<ViewPager> shown) {
		waitFor(() -> shown.get() != null && shown.get().getWindowToken() != null);
		ViewPager pager = shown.get();
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 480);
		GridView grid = (GridView) pager.findViewById(R.id.emoticons_grid);
		grid.getAdapter().getView(0, null, grid).performClick();
	}

	/** Starts the screen (with the intent, when there is one) and lets it load. */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = (intent == null ? Robolectric.buildActivity(screen) : Robolectric.buildActivity(screen, intent)).setup().get();
		waitFor(() -> true);
		return activity;
	}

	/** What the screen started last. */
	public static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** What a browser gets at the address. */
	public static String get(String address) throws Exception {
		try (InputStream in = new URL(address).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A request to the stand-in backend as another device sends it; answers the reply. */
	public static String call(String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("https://messenger.example/app/index.php").openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Writes a small PNG picture into external storage and answers its path. */
	public static String picture(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	/** Signs up ana, bob and cat, with bob and cat both ana's friends. */
	public static String[] threeUsers(PotachatService service) throws Exception {
		String[] ab = twoFriends(service);
		String cat = signUp(service, "cat");
		befriend(service, ab[0], cat);
		return new String[] { ab[0], ab[1], cat };
	}

	/** Makes two users friends through the stand-in backend: a asks, b approves. */
	public static void befriend(PotachatService service, String a, String b) throws Exception {
		service.authenticateLogin(a, "secret");
		assertEquals("1", service.addNewFriendRequest(b));
		service.exit();
		service.authenticateLogin(b, "secret");
		assertEquals("1", service.sendFriendsReqsResponse(a + ",", ""));
		service.exit();
	}

	/** Signs the user in as Login does, with a completed profile, so the main screen can open. */
	public static void login(PotachatService service, String username) throws Exception {
		service.exit();
		assertNotEquals("0", service.authenticateLogin(username, "secret"));
		LocalStorageHandler local = new LocalStorageHandler(RuntimeEnvironment.getApplication());
		Cursor row = local.getLogin();
		if (row.getCount() > 0) {
			local.updateLogin(username, "secret");
		} else {
			local.insertLogin(username, "secret", "1");
		}
		row.close();
	}

	/** Signs a new user up with the stand-in backend and answers the user name. */
	public static String signUp(PotachatService service, String prefix) {
		String name = prefix + System.nanoTime();
		assertEquals("1", service.signUpUser(name, "secret", name + "@mail.example", prefix, "Last", "", "", "ID", "", ""));
		return name;
	}
}
