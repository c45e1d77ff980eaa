/*
 * Tests I Found You, opened from the main screen's drawer: tracing chosen friends on a map, and
 * sending going-location invites. chooseFriends finds the drawer entry by its label, taps a menu
 * button and waits for a friend list of two rows. started turns each recorded launch intent into a
 * built activity and checks its class. deviceAt sets the shadow LocationManager's last GPS fix. A
 * user's position reaches the service when refreshList runs while that user is logged in.
 * latestToast clears the recorded toasts, runs an action and waits for the toast it produces.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.raldarel.AppHost;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;

/** "I Found You", from the main screen's drawer: tracing friends on the map, and going-location invites. */
@RunWith(AppHost.Runner.class)
public class IFoundYouTest {

	/**
	 * One service per test instance, exited after each test.
	 */
	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
	}

	/** Puts the device at the given place, or nowhere (null). */
	private void deviceAt(LatLng place) {
		// A null place leaves the fix null, so the device reports no position at all.
		Location here = null;
		if (place != null) {
			here = new Location(LocationManager.GPS_PROVIDER);
			here.setLatitude(place.latitude);
			here.setLongitude(place.longitude);
		}
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** The screen an activity started last, built as the system would. */
	private <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails on a class mismatch before building anything, so a wrong screen shows up as a
		// clear assertion.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens MenuIFoundYou from the main screen's drawer, then the friend choice behind the given button. */
	private <T extends Activity> T chooseFriends(int button, Class<T> screen) {
		TabsViewPagerFragmentActivity tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		ListView drawer = (ListView) tabs.findViewById(R.id.list_slidermenu);
		// Looks up the entry's position by its label in the drawer's string array, so the index
		// follows the array's order. indexOf gives -1 when the label is absent.
		int entry = java.util.Arrays.asList(tabs.getResources().getStringArray(R.array.nav_drawer_items))
				.indexOf(tabs.getString(R.string.ifoundyou_menu));
		drawer.performItemClick(drawer.getAdapter().getView(entry, null, drawer), entry, entry);
		MenuIFoundYou menu = started(tabs, MenuIFoundYou.class);
		menu.findViewById(button).performClick();
		T choose = started(menu, screen);
		final ListView friends = (ListView) choose.findViewById(android.R.id.list);
		// Waits until the adapter is set and holds exactly two rows.
		AppHost.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
		return choose;
	}

	private String latestToast(Runnable action) {
		// Clears earlier toasts so that a toast left from a previous step is not read as this
		// action's toast.
		ShadowToast.reset();
		action.run();
		AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aTraceShowsEachChosenFriendOnTheMapWithNameAndPin() throws Exception {
		final String[] abc = AppHost.threeUsers(service);
		// The first user has no fix, so the service has no position for the viewer.
		deviceAt(null);
		AppHost.login(service, abc[0]);
		final TemanPilihFoundYouTrace choose = chooseFriends(R.id.btrace, TemanPilihFoundYouTrace.class);
		// Next with no friend checked only shows a toast.
		assertEquals("Please chooice your friend", latestToast(() -> choose.findViewById(R.id.bnextfound).performClick()));
		choose.findViewById(R.id.checkBox01).performClick();
		choose.findViewById(R.id.bnextfound).performClick();
		// peekNextStartedActivity leaves the intent in place, so started(choose, ...) below still
		// finds it after the users are switched.
		AppHost.waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);

		// bob and cat, each on their own device, are where the service last saw them while the trace runs
		List<String> pins = new ArrayList<String>();
		LatLng[] places = { new LatLng(-6.2, 106.8), new LatLng(-6.9, 107.6) };
		// Friend i logs in, moves the device to places[i - 1] and refreshes, so the service
		// records one position per friend. Each friend's PIN is kept to compare with the marker
		// snippets.
		for (int i = 1; i <= 2; i++) {
			AppHost.login(service, abc[i]);
			deviceAt(places[i - 1]);
			service.refreshList(abc[i]);
			pins.add(MyInfoController.getInfo()[0].pin);
		}
		// Clears the fix again before returning to the first user, so the viewer still sends no
		// position.
		deviceAt(null);
		AppHost.login(service, abc[0]);

		TraceLocation trace = started(choose, TraceLocation.class);
		final GoogleMap map = ((SupportMapFragment) trace.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// The first user's refresh fetches the friends' positions, which become the two markers.
		service.refreshList(abc[0]);
		AppHost.waitFor(() -> map.getMarkers().size() == 2);

		assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
		List<String> names = new ArrayList<String>();
		List<String> snippets = new ArrayList<String>();
		// Markers come in friend order, so names.size() - 1 indexes places: 0 for the first
		// marker, 1 for the second. Positions must match within 1e-9 degrees.
		for (Marker m : map.getMarkers()) {
			names.add(m.getTitle());
			snippets.add(m.getSnippet());
			assertNotNull(m.getIcon().getBitmap());
			LatLng place = places[names.size() - 1];
			assertEquals(place.latitude, m.getPosition().latitude, 1e-9);
			assertEquals(place.longitude, m.getPosition().longitude, 1e-9);
		}
		assertEquals(Arrays.asList("bob", "cat"), names);
		assertEquals(pins, snippets);
		// The camera ends on the last friend's place, at zoom 10.
		assertEquals(places[1].latitude, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(places[1].longitude, map.getCameraPosition().target.longitude, 1e-9);
		assertEquals(10f, map.getCameraPosition().zoom, 0f);
	}

	@Test
	public void aGoingInviteReachesEachFriendWithItsTitleTimeAndPlace() throws Exception {
		String[] abc = AppHost.threeUsers(service);
		AppHost.login(service, abc[0]);
		final TemanPilihFoundYouGoing choose = chooseFriends(R.id.bgoinglocation, TemanPilihFoundYouGoing.class);
		choose.findViewById(R.id.checkBox01).performClick();
		choose.findViewById(R.id.bnextfound).performClick();
		// Choosing friends and tapping Next opens the event dialog.
		final Dialog event = ShadowDialog.getLatestDialog();
		// Sending with the fields empty is refused with a toast.
		assertEquals("Please fill in the title, date, time and place",
				latestToast(() -> event.findViewById(R.id.bInviteGoing).performClick()));
		((EditText) event.findViewById(R.id.eTitleGoing)).setText("Dinner");
		((EditText) event.findViewById(R.id.eDateGoing)).setText("2026-12-24");
		((EditText) event.findViewById(R.id.eJamGoing)).setText("19:30");
		((EditText) event.findViewById(R.id.eLocationGoing)).setText("Cafe Batavia");
		((EditText) event.findViewById(R.id.eMsgGoing)).setText("see you there");
		assertEquals("Invitation sent", latestToast(() -> event.findViewById(R.id.bInviteGoing).performClick()));

		// each invitee gets it once, though the poll carries it each time
		LocalStorageHandler local = new LocalStorageHandler(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 2; i++) {
			AppHost.login(service, abc[i]);
			service.refreshList(abc[i]);
			// Reads the invitee's stored notifications with the "1" argument. Columns used here: 4
			// sender, 5 title, 6 date and time, 7 place, 8 kind. The message column is not
			// checked.
			Cursor notif = local.getNotifiBaca(abc[i], "1");
			assertEquals(1, notif.getCount());
			notif.moveToFirst();
			assertEquals("going", notif.getString(8));
			assertEquals(abc[0], notif.getString(4));
			assertEquals("Dinner", notif.getString(5));
			// The date and time fields are joined with a space, and ":00" seconds are added to the
			// time.
			assertEquals("2026-12-24 19:30:00", notif.getString(6));
			assertEquals("Cafe Batavia", notif.getString(7));
			notif.close();
		}
	}
}
