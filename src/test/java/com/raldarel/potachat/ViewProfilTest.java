/*
 * Drives the own-profile flow end to end against a service started for each test. User A opens
 * ViewProfil from the tabs screen's photo, submits a status and picks a new photo, and the tabs
 * screen must show the status once ViewProfil's result is handed back. After a refresh, the stored
 * info must name the photo from that result. User B then logs in, and their updates list must hold
 * both changes, newest first.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarel.AppHost;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.MyInfoController;

/** The own profile (ViewProfil), opened from the friends tab's photo. */
@RunWith(AppHost.Runner.class)
public class ViewProfilTest {

	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		// JUnit makes a new test instance, and so a new service, for each test, so each one is
		// stopped here.
		service.exit();
	}

	@Test
	public void aNewStatusAndPhotoShowInTheOwnHeaderAndInTheFriendsUpdates() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		AppHost.login(service, ab[0]);
		TabsViewPagerFragmentActivity tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		AppHost.waitFor(() -> true);
		tabs.findViewById(R.id.imageView2_f1).performClick();
		// The photo click must have started ViewProfil for a result; this intent builds the
		// profile screen and later routes its result back to the tabs screen.
		ShadowActivity.IntentForResult open = shadowOf(tabs).getNextStartedActivityForResult();

		ViewProfil profile = Robolectric.buildActivity(ViewProfil.class, open.intent).setup().get();
		((EditText) profile.findViewById(R.id.editText3prof)).setText("at the beach");
		profile.findViewById(R.id.bSubmitprofil).performClick();
		profile.findViewById(R.id.ImageView02).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		// Answers the image picker as a gallery would, with a file Uri of a test picture.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(AppHost.picture("me.png")))));
		profile.finish();
		// Robolectric does not pass a finished activity's result back by itself, so the code and
		// intent are delivered to the tabs screen here.
		shadowOf(tabs).receiveResult(open.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
		assertEquals("at the beach", ((TextView) tabs.findViewById(R.id.tv3_frag1)).getText().toString());

		service.refreshList(ab[0]);
		String photo = MyInfoController.getInfo()[0].img_profil;
		// The result's "pp" extra names the photo without its extension; the stored profile image
		// is that name plus ".jpg".
		assertEquals(shadowOf(profile).getResultIntent().getStringExtra("pp") + ".jpg", photo);

		AppHost.login(service, ab[1]);
		TabsViewPagerFragmentActivity friendTabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		final ListView updates = (ListView) friendTabs.findViewById(R.id.listView1_f2);
		// Two entries are expected, the photo change and the status, so the list is read only once
		// both are present.
		AppHost.waitFor(() -> updates.getAdapter() != null && updates.getAdapter().getCount() == 2);
		// Position 0 holds the photo change, which was made after the status, so the list is
		// ordered newest first.
		View newest = updates.getAdapter().getView(0, null, updates);
		assertEquals("Change Photo Profile", ((TextView) newest.findViewById(R.id.tvket_frag2)).getText().toString());
		View status = updates.getAdapter().getView(1, null, updates);
		assertEquals("at the beach", ((TextView) status.findViewById(R.id.tvstatus_frag2)).getText().toString());
	}
}
