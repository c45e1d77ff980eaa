/*
 * Tests the friends tab of the main screen against a service started for each test, with a local
 * storage handler to seed and read on-device records. friendList waits until the tab's list
 * adapter holds the expected count. The tests then check the header, search filtering, sharing an
 * image from another app to a friend, and the long-press unfriend and block dialog.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarel.AppHost;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;

/** The friends tab (Tab1Fragment) on the main screen. */
@RunWith(AppHost.Runner.class)
public class FriendsTabTest {

	private final PotachatService service = AppHost.startService();
	private final LocalStorageHandler local = new LocalStorageHandler(RuntimeEnvironment.getApplication());

	@After
	public void stop() {
		service.exit();
	}

	private ListView friendList(TabsViewPagerFragmentActivity tabs, int count) {
		final ListView list = (ListView) tabs.findViewById(android.R.id.list);
		// The adapter appears only after loading, so the wait continues both while it is null and
		// while its count differs.
		AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void theHeaderShowsTheOwnNameAndStatusAndTheSearchBoxFiltersTheFriends() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		String cat = AppHost.signUp(service, "cat");
		AppHost.befriend(service, ab[0], cat);
		AppHost.login(service, ab[0]);
		// A stored status update for the signed-in user is what the header's status line shows.
		local.insertUpdate(ab[0], "feeling fine", "", "ana", "status", "2026-12-17 10:00:00", "0");

		TabsViewPagerFragmentActivity tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		ListView list = friendList(tabs, 2);
		assertEquals("ana", ((TextView) tabs.findViewById(R.id.tv2_frag1)).getText().toString());
		assertEquals("feeling fine", ((TextView) tabs.findViewById(R.id.tv3_frag1)).getText().toString());

		((EditText) tabs.findViewById(R.id.searchView1)).setText("ca");
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(((com.raldarel.types.FriendInfo) list.getAdapter().getItem(0)).firstname.equals("cat"));
	}

	@Test
	public void anImageSharedFromAnotherAppGoesToTheChosenFriend() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		AppHost.login(service, ab[0]);
		String shared = AppHost.picture("shared.png");
		// An ACTION_SEND intent with an image stream makes the tab's item tap send that file to
		// the tapped friend and finish the screen.
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shared)));

		TabsViewPagerFragmentActivity tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class, send).setup().get();
		ListView list = friendList(tabs, 1);
		list.performItemClick(null, 0, 0);
		assertTrue(tabs.isFinishing());
		service.refreshList(ab[0]);
		AppHost.login(service, ab[1]);

		// Read from the recipient's stored conversation: column 6 holds the message type and
		// column 3 the file name.
		Cursor got = local.get(ab[0], ab[1], ab[1]);
		got.moveToFirst();
		assertEquals("photoup", got.getString(6));
		assertEquals("shared.png", got.getString(3));
	}

	@Test
	public void unfriendAndUnfriendAndBlockFromALongPress() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		String cat = AppHost.signUp(service, "cat");
		AppHost.befriend(service, ab[0], cat);
		AppHost.login(service, ab[0]);
		TabsViewPagerFragmentActivity tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		ListView list = friendList(tabs, 2);

		// Two passes over the two friends, ticking the checkbox only for the third user, so that
		// friend is blocked and the other only unfriended.
		for (int i = 0; i < 2; i++) {
			boolean block = ((com.raldarel.types.FriendInfo) list.getAdapter().getItem(i)).userName.equals(cat);
			list.getOnItemLongClickListener().onItemLongClick(list, null, i, 0);
			final Dialog dialog = ShadowDialog.getLatestDialog();
			((CheckBox) dialog.findViewById(R.id.cbunf)).setChecked(block);
			dialog.findViewById(R.id.bdelunf).performClick();
			AppHost.waitFor(() -> !dialog.isShowing());
			// Refreshing after each dialog pulls the change into FriendController before the next
			// pass and the final checks.
			service.refreshList(ab[0]);
		}

		// No friends remain, only the ticked one is blocked, and the unticked one is neither
		// friend nor blocked.
		assertEquals(0, FriendController.getFriendsInfo().length);
		assertEquals(1, FriendController.getBlockedFriendsInfo().length);
		assertEquals(cat, FriendController.getBlockedFriendsInfo()[0].userName);
		assertNull(FriendController.getFriendInfo(ab[1]));
	}
}
