package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarel.AppHost;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

/** The main screen's tabs: friends' updates (Tab2) and broadcast (Tab4). */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
	}

	@Test
	public void theUpdatesTabListsAFriendsStatus() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		AppHost.login(service, ab[1]);
		service.updateStatus("on holiday", "status", "2026-12-17 10:00:00");
		AppHost.login(service, ab[0]);

		TabsViewPagerFragmentActivity tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		assertEquals(5, ((ViewPager) tabs.findViewById(R.id.tabviewpager)).getAdapter().getCount());
		final ListView updates = (ListView) tabs.findViewById(R.id.listView1_f2);
		AppHost.waitFor(() -> updates.getAdapter() != null && updates.getAdapter().getCount() == 1);
		View row = updates.getAdapter().getView(0, null, updates);
		assertEquals("on holiday", ((TextView) row.findViewById(R.id.tvstatus_frag2)).getText().toString());
	}

	@Test
	public void aBroadcastReachesTheChosenFriend() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		AppHost.login(service, ab[0]);
		TabsViewPagerFragmentActivity tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		final ListView friends = (ListView) tabs.findViewById(R.id.list_f4);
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
}
