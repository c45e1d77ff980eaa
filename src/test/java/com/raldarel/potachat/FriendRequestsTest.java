/*
 * Exercises friend requests through the app's screens and a service started for each test, with a
 * QR image path set as a system property that teardown clears. SearchFriend is searched in three
 * modes, and a result tap stores a pending request. Invites open Notification, whose row tap
 * starts UnApprovedFriendList for approving or discarding. BlockedList lists and unblocks a
 * friend, and a code drawn by ViewQrcode is saved as PNG and scanned by Scan. Users sign in one
 * after another through AppHost.login, and FriendController's lists are read after refreshList to
 * check the outcome from either side.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.raldarel.AppHost;
import com.raldarel.listing.RowComplete;
import com.raldarel.messeging.OneComment;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;

/** Friend requests: search (SearchFriend), the invites (Notification, UnApprovedFriendList), blocking and QR codes. */
@RunWith(AppHost.Runner.class)
public class FriendRequestsTest {

	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
		// System properties live for the whole JVM, so clearing this one keeps the path set by the
		// QR test from carrying into later tests.
		System.clearProperty(QRCodeReaderView.IMAGE_PROPERTY);
	}

	/** Searches in the given mode (0 user name, 1 name, 2 PIN) and answers the result grid. */
	private GridView search(SearchFriend screen, int mode, String text) {
		((GridView) screen.findViewById(R.id.gridView1)).performItemClick(null, mode, 0);
		((EditText) screen.findViewById(R.id.searchView1)).setText(text);
		screen.findViewById(R.id.imageButton1).performClick();
		// The latest dialog after the tap is taken as the searching dialog, and its closing marks
		// gridView2 as holding the final results.
		final Dialog searching = ShadowDialog.getLatestDialog();
		AppHost.waitFor(() -> !searching.isShowing());
		return (GridView) screen.findViewById(R.id.gridView2);
	}

	@Test
	public void searchByUsernameNameAndPinThenRequestAndNobodyFound() throws Exception {
		final String bob = AppHost.signUp(service, "bob");
		AppHost.login(service, bob);
		// Read before the next login, so this is the first signed-up user's PIN, used later by the
		// PIN search mode.
		String bobPin = MyInfoController.getInfo()[0].pin;
		final String ana = AppHost.signUp(service, "ana");
		AppHost.login(service, ana);
		SearchFriend screen = Robolectric.buildActivity(SearchFriend.class).setup().get();
		AppHost.waitFor(() -> true);

		// Each pair is a mode index and its text: user name, full name, then the PIN read above.
		// The expected user is checked as the last result, so earlier matches may come before it.
		for (String[] modeAndText : new String[][] { { "0", bob }, { "1", "bob last" }, { "2", bobPin } }) {
			GridView results = search(screen, Integer.parseInt(modeAndText[0]), modeAndText[1]);
			assertTrue(results.getAdapter().getCount() >= 1);
			assertEquals(bob, ((RowComplete) results.getAdapter().getItem(results.getAdapter().getCount() - 1)).getUserName());
		}
		GridView results = search(screen, 0, bob);
		// Tapping the first result sends the request, and the wait polls local storage until one
		// temp-grid row records it for the requester and target.
		results.performItemClick(null, 0, 0);
		final LocalStorageHandler local = new LocalStorageHandler(RuntimeEnvironment.getApplication());
		AppHost.waitFor(() -> local.getTempGrid(ana, bob).getCount() == 1);
		// a cell that showed "Requested" offers the add again when it shows another user
		AppHost.signUp(service, "bob");
		GridView named = search(screen, 1, "bob last");
		int asked = 0;
		// The loop assumes the requested user is among the rows and stops on the first match.
		while (!((RowComplete) named.getAdapter().getItem(asked)).getUserName().equals(bob)) {
			asked++;
		}
		View cell = named.getAdapter().getView(asked, null, named);
		assertEquals("Requested", ((Button) cell.findViewById(R.id.button1)).getText().toString());
		// Passing the same cell back as convertView for another row checks that the adapter resets
		// the button label instead of keeping "Requested".
		cell = named.getAdapter().getView(asked == 0 ? 1 : 0, cell, named);
		assertEquals(screen.getString(R.string.add), ((Button) cell.findViewById(R.id.button1)).getText().toString());

		// The nanoTime suffix makes the name match no account, so the no-result view must become
		// visible.
		search(screen, 0, "nobody" + System.nanoTime());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tvnoresult).getVisibility());

		// Signed in as the target, the request must appear as an unapproved entry for the
		// requester.
		AppHost.login(service, bob);
		assertNotNull(FriendController.getUnFriendInfo(ana));
	}

	/** Opens the invites (Notification) as the request notification does, and answers its request rows. */
	private Notification invites(String owner) {
		Notification screen = Robolectric.buildActivity(Notification.class,
				new Intent(RuntimeEnvironment.getApplication(), Notification.class).putExtra("username", owner)).setup().get();
		AppHost.waitFor(() -> true);
		return screen;
	}

	@Test
	public void anApprovedRequestMakesFriendsAndADiscardedOneGoesAway() throws Exception {
		String ana = AppHost.signUp(service, "ana");
		String cat = AppHost.signUp(service, "cat");
		String bob = AppHost.signUp(service, "bob");
		// Two users each send one request to the third, so the invites list starts with two rows.
		for (String asker : new String[] { ana, cat }) {
			AppHost.login(service, asker);
			service.addNewFriendRequest(bob);
		}
		AppHost.login(service, bob);
		// Kept as a controller so the loop can pause and resume the main screen after each answer.
		ActivityController<TabsViewPagerFragmentActivity> tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup();
		AppHost.waitFor(() -> true);

		String approved = null;
		// In the first pass the top row is selected before button2 is pressed. The second pass
		// presses button2 with nothing selected, and the assertions below treat that as discarding
		// the other request.
		for (int i = 0; i < 2; i++) {
			Notification screen = invites(bob);
			ListView rows = (ListView) screen.findViewById(R.id.listView1);
			// The top invite's sender is recorded before the tap, because on the first pass it
			// becomes the approved friend.
			String asker = ((OneComment) rows.getAdapter().getItem(0)).sender;
			rows.performItemClick(null, 0, 0);
			// The invites screen's tap only records the started intent, which is replayed here to
			// build UnApprovedFriendList.
			UnApprovedFriendList requests = Robolectric.buildActivity(UnApprovedFriendList.class,
					shadowOf(screen).getNextStartedActivity()).setup().get();
			AppHost.waitFor(() -> true);
			ListView pending = (ListView) requests.findViewById(R.id.listView1);
			if (approved == null) {
				approved = asker;
				pending.performItemClick(pending.getAdapter().getView(0, null, pending), 0, 0);
			}
			requests.findViewById(R.id.button2).performClick();
			AppHost.waitFor(() -> requests.isFinishing());
			// back on the main screen, its tabs store no row of an answered request again
			tabs.pause().resume();
			AppHost.waitFor(() -> true);
		}

		// After both passes exactly one friend remains, the approved one, and no request is
		// pending. The friendship then shows from the approved user's side too.
		assertEquals(1, FriendController.getFriendsInfo().length);
		assertEquals(approved, FriendController.getFriendsInfo()[0].userName);
		assertEquals(0, FriendController.getUnapprovedFriendsInfo().length);
		assertEquals(View.VISIBLE, invites(bob).findViewById(R.id.lininvites).getVisibility());
		AppHost.login(service, approved);
		assertEquals(bob, FriendController.getFriendsInfo()[0].userName);
	}

	@Test
	public void aBlockedFriendIsListedAndCanBeUnblocked() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		AppHost.login(service, ab[0]);
		// The pair's first user removes the second with flag "1", which the blocked list below
		// treats as a block.
		service.unfriend(ab[1], "1");
		// Refreshed so the blocked entry is in place before the BlockedList screen is built.
		service.refreshList(ab[0]);

		BlockedList blocked = Robolectric.buildActivity(BlockedList.class,
				new Intent(RuntimeEnvironment.getApplication(), BlockedList.class).putExtra("username", ab[0])).setup().get();
		ListView rows = (ListView) blocked.findViewById(R.id.listView1);
		assertEquals(1, rows.getAdapter().getCount());
		// a tap opens what is pending from the blocked friend, not another user's request
		new LocalStorageHandler(blocked).insertNotification("carl", ab[0], "You have new friend request from carl", "",
				"friend", "UNAPPROVE", ab[0], "", "1");
		rows.performItemClick(null, 0, 0);
		// No started activity means the tap found nothing pending from the blocked friend, even
		// though another user's request is stored.
		assertNull(shadowOf(blocked).getNextStartedActivity());
		// The long press opens a menu whose first item unblocks the friend.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		// the request goes out off the main thread, so "Please wait.." shows while it runs
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The screen finishes once the unblock completes, and after a refresh no blocked friend is
		// left.
		AppHost.waitFor(() -> blocked.isFinishing());
		service.refreshList(ab[0]);
		assertEquals(0, FriendController.getBlockedFriendsInfo().length);
	}

	@Test
	public void scanningAFriendsQrCodeSendsThemARequest() throws Exception {
		String bob = AppHost.signUp(service, "bob");
		AppHost.login(service, bob);
		ViewQrcode mine = Robolectric.buildActivity(ViewQrcode.class, new Intent(RuntimeEnvironment.getApplication(),
				ViewQrcode.class).putExtra("pin", MyInfoController.getInfo()[0].pin)).setup().get();
		// The signed-in user's code bitmap from ViewQrcode is written to external storage as a PNG
		// for the scanner to read.
		Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		File image = new File(Environment.getExternalStorageDirectory(), "code.png");
		FileOutputStream out = new FileOutputStream(image);
		code.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		String ana = AppHost.signUp(service, "ana");
		AppHost.login(service, ana);
		// The scanner is pointed at the saved image through this property before Scan is built.
		System.setProperty(QRCodeReaderView.IMAGE_PROPERTY, image.getAbsolutePath());
		Scan scan = Robolectric.buildActivity(Scan.class).setup().get();
		AppHost.waitFor(() -> true);
		// Advancing the main looper by the reader's frame delay lets its first frame be handled.
		ShadowLooper.idleMainLooper(QRCodeReaderView.FRAME_DELAY_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
		AppHost.waitFor(() -> scan.isFinishing());
		// The request goes out asynchronously, so each check refreshes first and the wait ends
		// when the scanning user has one unapproved entry.
		AppHost.waitFor(() -> {
			service.refreshList(ana);
			return FriendController.getUnapprovedFriendsInfo().length == 1;
		});
		// From the code owner's side the scanner shows as a pending request, not yet as a friend.
		AppHost.login(service, bob);
		assertNotNull(FriendController.getUnFriendInfo(ana));
		assertNull(FriendController.getFriendInfo(ana));
	}
}
