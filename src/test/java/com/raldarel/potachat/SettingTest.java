/*
 * Drives the Setting list and the screens its rows start: ringtone picker, wallpaper, feedback,
 * change password and sign out. It also covers the profile completion that the tabs screen starts
 * for an incomplete account. Rows are opened by index with performItemClick, and each intent that
 * is started is given to Robolectric to build the next activity. Results are checked in
 * LocalStorageHandler's setting, wallpaper and login tables and through service calls.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.raldarel.AppHost;
import com.raldarel.messeging.Message;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

/** Settings (opened from the menu tab with the user's name) and completing a new account's profile. */
@RunWith(AppHost.Runner.class)
public class SettingTest {

	private final PotachatService service = AppHost.startService();
	private final LocalStorageHandler local = new LocalStorageHandler(RuntimeEnvironment.getApplication());

	@After
	public void stop() {
		service.exit();
	}

	private Setting settings(String user) {
		// Seeds the user's setting row with an empty tone and "1" before the screen is built.
		local.insertSetting(user, "", "1");
		Setting setting = Robolectric.buildActivity(Setting.class, new Intent(RuntimeEnvironment.getApplication(),
				Setting.class).putExtra("username", user).putExtra("ppown", "")).setup().get();
		AppHost.waitFor(() -> true);
		return setting;
	}

	/** Taps the named row of the settings list and answers what it started. */
	private ShadowActivity.IntentForResult open(Setting setting, int row) {
		// Row indexes used in these tests: 0 tone, 1 vibrate, 2 wallpaper, 5 change password, 6
		// feedback, 7 sign out.
		ListView list = (ListView) setting.findViewById(R.id.listView1);
		list.performItemClick(null, row, 0);
		return shadowOf(setting).getNextStartedActivityForResult();
	}

	/** The background of a chat's conversation. */
	private static Drawable chatBackground() {
		// Each call builds a new chat, so the background it returns reflects whatever wallpaper is
		// stored at that moment.
		Message chat = Robolectric.buildActivity(Message.class, new Intent(RuntimeEnvironment.getApplication(),
				Message.class).putExtra("username", "bob").putExtra("firstname", "bob").putExtra("img_profil", "")).setup().get();
		return chat.findViewById(R.id.listView1).getBackground();
	}

	@Test
	public void toneVibrateWallpaperAndFeedbackAreKept() throws Exception {
		String ana = AppHost.signUp(service, "ana");
		AppHost.login(service, ana);
		Setting setting = settings(ana);
		ListView list = (ListView) setting.findViewById(R.id.listView1);

		Intent picker = open(setting, 0).intent;
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		// Answers the picker with RESULT_OK and the chosen ringtone URI, as the system picker
		// would.
		shadowOf(setting).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkBox1)).setChecked(false);
		// After vibrate is unchecked on a freshly rendered row 1, the setting row holds the tone
		// URI in column 1 and "0" in column 2.
		Cursor kept = local.getSetting(ana);
		kept.moveToFirst();
		assertEquals(tone.toString(), kept.getString(1));
		assertEquals("0", kept.getString(2));

		// Before any wallpaper is chosen, the chat list has no background.
		assertNull(chatBackground());
		Wallpapper wallpaper = Robolectric.buildActivity(Wallpapper.class, open(setting, 2).intent).setup().get();
		((ListView) wallpaper.findViewById(R.id.listView1)).performItemClick(null, 2, 0);
		wallpaper.findViewById(R.id.button1).performClick();
		Cursor chosen = local.getWalpapper(ana);
		chosen.moveToFirst();
		assertEquals("bg_4.png", chosen.getString(0));
		assertEquals(setting.getResources().getDrawable(R.drawable.bg_4).getConstantState(),
				chatBackground().getConstantState());

		FeedBack feedback = Robolectric.buildActivity(FeedBack.class, open(setting, 6).intent).setup().get();
		AppHost.waitFor(() -> true);
		((EditText) feedback.findViewById(R.id.esubject)).setText("Hello");
		((EditText) feedback.findViewById(R.id.efeedback)).setText("Nice app");
		feedback.findViewById(R.id.button1).performClick();
		AppHost.waitFor(() -> feedback.isFinishing());
		// After a successful send the feedback screen finishes and shows this toast.
		assertEquals("Thank you for your comment", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordRefusesAWrongOldOneAndUnequalNewOnesThenTheNewOneLogsIn() throws Exception {
		String ana = AppHost.signUp(service, "ana");
		AppHost.login(service, ana);
		ChangePass change = Robolectric.buildActivity(ChangePass.class, open(settings(ana), 5).intent).setup().get();
		AppHost.waitFor(() -> true);
		// The first attempt uses a wrong old password, the second gives new passwords that differ,
		// and the third is valid; the screen must still be open before each attempt.
		String[][] tries = { { "wrong", "newsecret", "newsecret" }, { "secret", "newsecret", "other" },
				{ "secret", "newsecret", "newsecret" } };
		for (String[] t : tries) {
			assertFalse(change.isFinishing());
			((EditText) change.findViewById(R.id.ePass0)).setText(t[0]);
			((EditText) change.findViewById(R.id.ePass1)).setText(t[1]);
			((EditText) change.findViewById(R.id.ePass2)).setText(t[2]);
			// The toast is cleared so that the wait below only passes on the toast this attempt
			// shows.
			ShadowToast.reset();
			change.findViewById(R.id.bSubmitChange).performClick();
			AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
		}
		AppHost.waitFor(() -> change.isFinishing());

		service.exit();
		// authenticateLogin must answer "0" for the old password and something other than "0" for
		// the new one.
		assertEquals("0", service.authenticateLogin(ana, "secret"));
		assertNotEquals("0", service.authenticateLogin(ana, "newsecret"));
	}

	@Test
	public void signOutForgetsTheLoginAndOpensLogin() throws Exception {
		String ana = AppHost.signUp(service, "ana");
		AppHost.login(service, ana);
		Setting setting = settings(ana);
		((ListView) setting.findViewById(R.id.listView1)).performItemClick(null, 7, 0);

		assertEquals(Login.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		// Row 7 must clear every stored login row, leave the service unauthenticated and start
		// Login.
		assertEquals(0, local.getLogin().getCount());
		assertFalse(service.isUserAuthenticated());
	}

	@Test
	public void aNewAccountCompletesItsProfileOnceAfterTheFirstLogin() throws Exception {
		String ana = AppHost.signUp(service, "ana");
		AppHost.login(service, ana);
		// Setting the stored login's flag to "0" makes the tabs screen start ViewProfil1 when it
		// opens.
		local.updateLogin1("0");
		TabsViewPagerFragmentActivity tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		Intent complete = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ViewProfil1.class.getName(), complete.getComponent().getClassName());

		ViewProfil1 profile = Robolectric.buildActivity(ViewProfil1.class, complete).setup().get();
		AppHost.waitFor(() -> true);
		((EditText) profile.findViewById(R.id.eMonthJoin)).setText("1990-05-01");
		((EditText) profile.findViewById(R.id.eGenderJoin)).setText("F");
		((EditText) profile.findViewById(R.id.ePhoneJoin)).setText("0812345");
		profile.findViewById(R.id.bSubmitprofil).performClick();
		AppHost.waitFor(() -> profile.isFinishing());

		Cursor login = local.getLogin();
		login.moveToFirst();
		// The profile submit sets column 3 of the login row to "1", and the service's cekKomplet
		// also answers "1".
		assertEquals("1", login.getString(3));
		assertEquals("1", service.cekKomplet());
	}
}
