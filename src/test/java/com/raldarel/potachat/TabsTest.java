/*
 * Checks the tabs screen's broadcast flow. The sender ticks checkBox01, types a text, presses
 * broadcast and calls refreshList. The test then logs in as the recipient and reads their local
 * store, where column 3 of a row is the text and column 6 its type.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarel.AppHost;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

/** The main screen's broadcast tab (Tab4); its updates tab (Tab2) is tested with the profile (ViewProfilTest). */
@RunWith(AppHost.Runner.class)
public class TabsTest {

	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
	}

	@Test
	public void aBroadcastReachesTheChosenFriend() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		AppHost.login(service, ab[0]);
		TabsViewPagerFragmentActivity tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		final ListView friends = (ListView) tabs.findViewById(R.id.list_f4);
		// The broadcast tab's friend list must show the sender's one friend before the box is
		// ticked.
		AppHost.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);

		tabs.findViewById(R.id.checkBox01).performClick();
		((EditText) tabs.findViewById(R.id.etbroadcast_frag4)).setText("meeting at noon");
		tabs.findViewById(R.id.bbroadcast_frag4).performClick();
		service.refreshList(ab[0]);
		AppHost.login(service, ab[1]);

		Cursor got = new LocalStorageHandler(RuntimeEnvironment.getApplication()).get(ab[0], ab[1], ab[1]);
		got.moveToFirst();
		assertEquals("meeting at noon", got.getString(3));
		assertEquals("broadcast", got.getString(6));
	}

	@Test
	public void aBroadcastToAllReachesAFriendWhoseNameIsPartOfAChosenFriendsName() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		// The third user's name is ab[1] with "jo" in front, so ab[1]'s name is contained in it.
		String joBob = AppHost.signUp(service, "jo" + ab[1]);
		AppHost.befriend(service, ab[0], joBob);
		AppHost.login(service, ab[0]);
		TabsViewPagerFragmentActivity tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		final ListView friends = (ListView) tabs.findViewById(R.id.list_f4);
		AppHost.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);

		// Renders each of the two rows and clicks textView1 on the row whose textView2 shows
		// joBob, choosing that friend before checkBox01 is ticked.
		for (int i = 0; i < 2; i++) {
			View row = friends.getAdapter().getView(i, null, friends);
			if (joBob.equals(((TextView) row.findViewById(R.id.textView2)).getText().toString())) {
				row.findViewById(R.id.textView1).performClick();
			}
		}
		tabs.findViewById(R.id.checkBox01).performClick();
		((EditText) tabs.findViewById(R.id.etbroadcast_frag4)).setText("meeting at noon");
		tabs.findViewById(R.id.bbroadcast_frag4).performClick();
		service.refreshList(ab[0]);
		AppHost.login(service, ab[1]);

		Cursor got = new LocalStorageHandler(RuntimeEnvironment.getApplication()).get(ab[0], ab[1], ab[1]);
		// ab[1] must have exactly one stored row from the sender, even though its name is part of
		// joBob's.
		assertEquals(1, got.getCount());
	}
}
