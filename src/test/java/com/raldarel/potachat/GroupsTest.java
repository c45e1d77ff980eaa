/*
 * Covers group creation, chat, membership viewing, editing and leaving by driving the app's
 * screens against a service started for each test, with external storage mounted before each.
 * Screens are built through start, which records their controllers. groupsTab pauses every
 * recorded screen, signs another user in and opens a fresh main screen, so one device can act for
 * each member in turn. Photo choices are answered with faked camera or gallery results, and
 * uploaded group images are compared byte for byte with what the server returns.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarel.AppHost;
import com.raldarel.messeging.MessageGroup;
import com.raldarel.messeging.OneComment;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.GroupController;
import com.raldarel.types.FriendGroupInfo;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;

/** Groups: the groups tab (Tab3Fragment), CreateGroup, the group chat, View_Group and UpdateGroup. */
@RunWith(AppHost.Runner.class)
public class GroupsTest {

	private final PotachatService service = AppHost.startService();
	/** The screens open on the device; they are paused when another user signs in. */
	private final List<ActivityController<?>> open = new ArrayList<ActivityController<?>>();

	/** A device with its storage card in: the group screens keep photos there. */
	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() {
		service.exit();
	}

	/** The first user's group "Trip" of all three, made on the other side through the service. */
	private String[] groupOfThree() throws Exception {
		String[] abc = AppHost.threeUsers(service);
		AppHost.login(service, abc[0]);
		// The member list is sent as user names each followed by a comma, the last one included.
		service.createGroup(abc[1] + "," + abc[2] + ",", "Trip", "to the sea", AppHost.picture("trip.png"));
		return abc;
	}

	private <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup runs the activity through creation and resume, and the controller is kept so
		// groupsTab can pause it later.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		open.add(controller);
		AppHost.waitFor(() -> true);
		return controller.get();
	}

	/** Signs the user in on the device and opens the main screen; waits for the groups tab's rows. */
	private TabsViewPagerFragmentActivity groupsTab(String user, final int groups) throws Exception {
		for (ActivityController<?> controller : open) {
			controller.pause();
		}
		// Cleared after pausing, so each screen is paused once and only screens opened for the new
		// user are tracked.
		open.clear();
		AppHost.login(service, user);
		TabsViewPagerFragmentActivity tabs = start(TabsViewPagerFragmentActivity.class, null);
		final ListView list = (ListView) tabs.findViewById(R.id.listView5);
		// The groups list fills after loading, so the wait covers both a missing adapter and a
		// wrong count.
		AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == groups);
		return tabs;
	}

	private View groupRow(TabsViewPagerFragmentActivity tabs) {
		ListView list = (ListView) tabs.findViewById(R.id.listView5);
		// Builds a fresh view for the first row, so it shows the adapter's data at this moment
		// rather than whatever is on screen.
		return list.getAdapter().getView(0, null, list);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps a group in the groups tab: the group chat opens. */
	private MessageGroup openChat(TabsViewPagerFragmentActivity tabs, int position) {
		ListView list = (ListView) tabs.findViewById(R.id.listView5);
		list.performItemClick(null, position, 0);
		// The tap only records the started intent, and building MessageGroup from it opens the
		// chat that intent describes.
		return start(MessageGroup.class, shadowOf(tabs).getNextStartedActivity());
	}

	private MessageGroup openChat(TabsViewPagerFragmentActivity tabs) {
		return openChat(tabs, 0);
	}

	/** The position of the named group in the groups tab. */
	private int position(TabsViewPagerFragmentActivity tabs, String group) {
		ListView list = (ListView) tabs.findViewById(R.id.listView5);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((GroupInfo) list.getAdapter().getItem(i)).group.equals(group)) {
				return i;
			}
		}
		// Failing with the group's name gives a clear test failure instead of a wrong position.
		throw new AssertionError("no group " + group);
	}

	private OneComment bubble(MessageGroup chat, int position) {
		return (OneComment) ((ListView) chat.findViewById(R.id.listView1)).getAdapter().getItem(position);
	}

	/** Chooses "Take a Photo" on the screen's photo and answers the camera with a picture. */
	private void takePhoto(Activity screen, int imageView) {
		screen.findViewById(imageView).performClick();
		// Item 1 of the photo menu is the camera choice, and its result is faked with a 16 by 16
		// bitmap in the data extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
	}

	/** Chooses "Upload Photo" on the screen's photo and answers the gallery with the file at path. */
	private void pickPhoto(Activity screen, int imageView, String path) {
		// A test gallery provider is registered under the media authority and told which file path
		// the picked content URI maps to, then item 0 picks it.
		Robolectric.setupContentProvider(BhabinTest.Gallery.class, "media");
		Uri picked = Uri.parse("content://media/external/images/media/1");
		BhabinTest.Gallery.PATHS.put(picked, path);
		screen.findViewById(imageView).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
	}

	private static byte[] served(String path) throws Exception {
		// Fetches what the server serves at the given path so its bytes can be compared with the
		// local copy.
		InputStream in = new URL("http://messenger.example/app/" + path).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}

	@Test
	public void aGroupCreatedWithNameStatusPhotoAndTwoFriendsIsInEachMembersTab() throws Exception {
		String[] abc = AppHost.threeUsers(service);
		TabsViewPagerFragmentActivity tabs = groupsTab(abc[0], 0);
		// With no groups yet, the empty-state section linearno shows.
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.linearno).getVisibility());
		tabs.findViewById(R.id.Button01).performClick();
		Intent started = shadowOf(tabs).getNextStartedActivityForResult().intent;
		// the friends come with a poll after the screen has connected, and select-all takes them
		open.get(0).pause();
		// Clearing the cached friends makes the create screen's list fill only from the poll that
		// refreshList triggers.
		FriendController.setFriendsInfo(null);
		final CreateGroup create = start(CreateGroup.class, started);
		service.refreshList(abc[0]);
		final ListView friends = (ListView) create.findViewById(android.R.id.list);
		AppHost.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
		((EditText) create.findViewById(R.id.editText1)).setText("Trip");
		((EditText) create.findViewById(R.id.EditText01)).setText("to the sea");
		// a picked file that can't be opened leaves the screen as it was
		pickPhoto(create, R.id.imageView1, new File(Environment.getExternalStorageDirectory(), "gone.png").getPath());
		// The camera photo taken after the failed pick becomes the group's photo.
		takePhoto(create, R.id.imageView1);
		create.findViewById(R.id.checkBox01).performClick();
		create.findViewById(R.id.button1).performClick();
		AppHost.waitFor(() -> create.isFinishing());
		// The main screen resumes and refreshes so the new group appears in its tab and the
		// linearyes section replaces the empty state.
		open.get(0).resume();
		service.refreshList(abc[0]);
		final ListView list = (ListView) tabs.findViewById(R.id.listView5);
		AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.linearyes).getVisibility());

		// the photo went up as the group's, and each member's tab shows it
		String img = GroupController.getGroupInfo()[0].img;
		File saved = new File(Environment.getExternalStorageDirectory(), "Potachat/.Group/" + img);
		assertArrayEquals(Files.readAllBytes(saved.toPath()), served("group/" + img));
		// Each of the three members, the creator included, signs in in turn and sees one group
		// with its name, status and visible photo.
		for (String member : abc) {
			View row = groupRow(groupsTab(member, 1));
			assertEquals("Trip", text(row, R.id.textView1));
			assertEquals("to the sea", text(row, R.id.comment));
			assertEquals(img, GroupController.getGroupInfo()[0].img);
			assertEquals(View.VISIBLE, row.findViewById(R.id.ImageView1).getVisibility());
		}
	}

	@Test
	public void aMessageAnEmoticonAndAPhotoReachTheOtherTwoWithUnreadCounts() throws Exception {
		String[] abc = groupOfThree();
		MessageGroup chat = openChat(groupsTab(abc[0], 1));
		assertEquals("Trip", ((TextView) chat.findViewById(R.id.tvnama)).getText().toString());
		AppHost.sendTextEmoticonAndPhoto(chat, "hello all", "snap.png");
		// The photo bubble's status is "0" right after sending and becomes "1" once a refresh has
		// run and the chat is opened again.
		assertEquals("0", bubble(chat, 2).status);
		service.refreshList(abc[0]);
		assertEquals("1", bubble(openChat(groupsTab(abc[0], 1)), 2).status);

		for (String member : new String[] { abc[1], abc[2] }) {
			TabsViewPagerFragmentActivity tabs = groupsTab(member, 1);
			View row = groupRow(tabs);
			assertEquals(View.VISIBLE, row.findViewById(R.id.textView2f3).getVisibility());
			// All three messages are unread for each other member, and the count label shows them
			// with a space on either side.
			assertEquals(" 3 ", text(row, R.id.textView2f3));
			MessageGroup got = openChat(tabs);
			// A bubble from another member is marked left.
			assertTrue(bubble(got, 0).left);
			assertEquals("hello all", bubble(got, 0).comment);
			assertEquals("emo", bubble(got, 1).tipepesan);
			assertEquals("photoup", bubble(got, 2).tipepesan);
			assertEquals("snap.png", bubble(got, 2).comment);
			// Once the chat has been opened, a freshly built row shows textView3f3.
			assertEquals(View.VISIBLE, groupRow(tabs).findViewById(R.id.textView3f3).getVisibility());
		}
	}

	@Test
	public void membersSeeTheMembersAndTheOwnersChangesOfNamePhotoAndMembers() throws Exception {
		String[] abc = groupOfThree();
		// a member's tap on the chat's header opens the members
		MessageGroup chat = openChat(groupsTab(abc[1], 1));
		((View) chat.findViewById(R.id.tvnama).getParent()).performClick();
		View_Group members = start(View_Group.class, shadowOf(chat).getNextStartedActivity());
		assertEquals("Trip", ((EditText) members.findViewById(R.id.editText1)).getText().toString());
		ListView list = (ListView) members.findViewById(android.R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// each poll redraws the list: every member stays shown
		for (int pass = 0; pass < 2; pass++) {
			service.refreshList(abc[1]);
			AppHost.waitFor(() -> true);
			for (int i = 0; i < 3; i++) {
				View member = list.getAdapter().getView(i, null, list);
				assertEquals(View.VISIBLE, member.findViewById(R.id.textView1).getVisibility());
			}
		}

		// the owner's tap offers the group's editing
		chat = openChat(groupsTab(abc[0], 1));
		((View) chat.findViewById(R.id.tvnama).getParent()).performClick();
		// Item 1 of the owner's header menu opens UpdateGroup with the group's current status
		// filled in.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		UpdateGroup update = start(UpdateGroup.class, shadowOf(chat).getNextStartedActivity());
		assertEquals("to the sea", ((EditText) update.findViewById(R.id.EditText01)).getText().toString());
		((EditText) update.findViewById(R.id.editText1)).setText("Trip 2");
		takePhoto(update, R.id.imageView1Update);
		ListView friends = (ListView) update.findViewById(android.R.id.list);
		// Only the third user's row is tapped, and the checks below show that this removes them
		// from the group.
		for (int i = 0; i < 2; i++) {
			if (((FriendInfo) friends.getAdapter().getItem(i)).userName.equals(abc[2])) {
				friends.performItemClick(null, i, 0);
			}
		}
		update.findViewById(R.id.button1).performClick();
		final Dialog saving = ShadowDialog.getLatestDialog();
		// Saving ends when its dialog has closed and the update screen is finishing.
		AppHost.waitFor(() -> !saving.isShowing() && update.isFinishing());

		View row = groupRow(groupsTab(abc[1], 1));
		assertEquals("Trip 2", text(row, R.id.textView1));
		String img = GroupController.getGroupInfo()[0].img;
		File saved = new File(Environment.getExternalStorageDirectory(), "Potachat/.Group/" + img);
		assertArrayEquals(Files.readAllBytes(saved.toPath()), served("group/" + img));
		// The removed member's tab lists no groups, so the empty section shows and the group
		// section is gone.
		TabsViewPagerFragmentActivity removed = groupsTab(abc[2], 0);
		assertEquals(View.VISIBLE, removed.findViewById(R.id.linearno).getVisibility());
		assertEquals(View.GONE, removed.findViewById(R.id.linearyes).getVisibility());
	}

	@Test
	public void aMemberWhoLeavesFromTheLongPressMenuLeavesTheTabAndTheOthersMemberList() throws Exception {
		String[] abc = groupOfThree();
		// A second group, without image, for the other two, so the leaving user has two groups and
		// the tab must drop only one.
		service.createGroupNoImage(abc[1] + "," + abc[2] + ",", "Home", "", "");
		TabsViewPagerFragmentActivity tabs = groupsTab(abc[2], 2);
		ListView list = (ListView) tabs.findViewById(R.id.listView5);
		// The row is found by name because the test does not rely on the order of the two groups.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position(tabs, "Trip"), 0);
		// Item 0 of the long-press menu leaves the group, and the wait ends when the leaving
		// dialog closes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		final Dialog leaving = ShadowDialog.getLatestDialog();
		AppHost.waitFor(() -> !leaving.isShowing());
		assertEquals(1, list.getAdapter().getCount());
		// The one group left opens with its name passed in the namagroup extra.
		assertEquals("Home", openChat(tabs, 0).getIntent().getStringExtra("namagroup"));

		// the others see the members of each group apart
		tabs = groupsTab(abc[1], 2);
		MessageGroup chat = openChat(tabs, position(tabs, "Trip"));
		((View) chat.findViewById(R.id.tvnama).getParent()).performClick();
		View_Group members = start(View_Group.class, shadowOf(chat).getNextStartedActivity());
		ListView shown = (ListView) members.findViewById(android.R.id.list);
		// The group the third user left now lists two members, and none of them is the user who
		// left.
		assertEquals(2, shown.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			assertFalse(((FriendGroupInfo) shown.getAdapter().getItem(i)).userName.equals(abc[2]));
		}
	}
}
