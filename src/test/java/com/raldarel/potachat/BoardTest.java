/*
 * Exercises the category boards and post comments as two friends, switching which one the shared
 * service is logged in as. Screens are reached through the main screen's menu tiles, posts come
 * from the board's menu dialog or straight from the service, and each check reads the board's
 * adapter rows or the comment thread's list. The first test checks where text and photo posts show
 * up across boards, the second sends text, emoticon and photo comments and follows them to the
 * poster's board and activity notification, and the third sends a comment outside the app while
 * the board is open and checks it still leaves an unread notification after a refresh.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.raldarel.AppHost.call;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarel.AppHost;
import com.raldarel.listing.RowRaldarel;
import com.raldarel.messeging.OneComment;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;

/** The category boards (Raldarel) and the comments on a post (RaldarelComment). */
@RunWith(AppHost.Runner.class)
public class BoardTest {

	/**
	 * Started once per test instance and exited in stop; the tests log it in as one friend and
	 * then the other.
	 */
	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
	}

	/** Taps the menu tab's tile on the main screen and opens the screen it starts. */
	private static <T extends Activity> T tile(int position, Class<T> screen) {
		// The tab screen builds its tile grid only after setup, so the test waits until the grid
		// is found.
		TabsViewPagerFragmentActivity tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		AppHost.waitFor(() -> tabs.findViewById(R.id.mygridview) != null);
		GridView grid = (GridView) tabs.findViewById(R.id.mygridview);
		// The real tile view is passed so the grid's listener gets the view it would get from a
		// user's tap.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		// The activity the tile asked to start is built with that very intent, so it receives the
		// tile's extras.
		return Robolectric.buildActivity(screen, shadowOf(tabs).getNextStartedActivity()).setup().get();
	}

	/** Opens the board of a category from its tile of the menu tab. */
	private static Raldarel board(String menu) {
		// A board's tile position is the menu name's index in this list; the empty names are tiles
		// that are not boards here, and an unknown name gives -1.
		return tile(Arrays.asList("potaworld", "", "", "", "", "", "", "", "travel", "lifestyle", "games", "sport")
				.indexOf(menu), Raldarel.class);
	}

	private static List<String> posts(Raldarel board) {
		ListView list = (ListView) board.findViewById(R.id.listviewpb);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getComentPb returns the text of a post, which is what the tests match on.
			texts.add(((RowRaldarel) list.getAdapter().getItem(i)).getComentPb());
		}
		return texts;
	}

	private static RowRaldarel row(Raldarel board, int position) {
		return (RowRaldarel) ((ListView) board.findViewById(R.id.listviewpb)).getAdapter().getItem(position);
	}

	/** The comments a post's row shows under it: type and text of each. */
	private static List<String> commentsUnder(Raldarel board, int position) {
		ListView list = (ListView) board.findViewById(R.id.listviewpb);
		// A fresh row view is made for the position so its nested comment list shows the comments
		// the row holds now.
		ListView under = (ListView) list.getAdapter().getView(position, null, list).findViewById(R.id.listViewC);
		List<String> comments = new ArrayList<String>();
		// A row without comments may have no adapter on its nested list, which gives an empty list
		// here rather than an error.
		for (int i = 0; under.getAdapter() != null && i < under.getAdapter().getCount(); i++) {
			OneComment c = (OneComment) under.getAdapter().getItem(i);
			// Each comment is written as its type, a colon and its content, the form the tests
			// compare against.
			comments.add(c.tipepesan + ":" + c.comment);
		}
		return comments;
	}

	/** Taps Comment on a post of the board and opens the screen it starts. */
	private static RaldarelComment comments(Raldarel board, int position) {
		ListView list = (ListView) board.findViewById(R.id.listviewpb);
		// The Comment button lives inside the row, so the row view is built to reach and tap it.
		list.getAdapter().getView(position, null, list).findViewById(R.id.bcomment).performClick();
		RaldarelComment thread = Robolectric.buildActivity(RaldarelComment.class,
				shadowOf(board).getNextStartedActivity()).setup().get();
		AppHost.waitFor(() -> true);
		return thread;
	}

	private static List<String> thread(RaldarelComment thread) {
		ListView list = (ListView) thread.findViewById(R.id.listView1);
		List<String> comments = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			OneComment c = (OneComment) list.getAdapter().getItem(i);
			comments.add(c.tipepesan + ":" + c.comment);
		}
		return comments;
	}

	/** Posts from the board's menu: a text (no camera picture) or a camera picture with a caption. */
	private void post(Raldarel board, Bitmap picture, String text) {
		final ListView list = (ListView) board.findViewById(R.id.listviewpb);
		// The count before posting lets the wait below tell when the new post has appeared.
		final int before = list.getAdapter().getCount();
		// The board's menu button opens a choice between a text post and a photo taken with the
		// camera.
		board.findViewById(R.id.potamenu1).performClick();
		if (picture == null) {
			board.findViewById(R.id.potamenutext).performClick();
		} else {
			board.findViewById(R.id.potamenutakephoto).performClick();
			Intent camera = shadowOf(board).getNextStartedActivityForResult().intent;
			// The camera result carries the bitmap under the data extra, as a real camera app
			// would return it.
			shadowOf(board).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		}
		// Either path ends in the same caption dialog, taken as the latest dialog shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etgalery)).setText(text);
		dialog.findViewById(R.id.bsendgalery).performClick();
		// Waits for both the new row and the dialog to close, so the next post starts from a
		// settled board.
		AppHost.waitFor(() -> list.getAdapter().getCount() > before && !dialog.isShowing());
	}

	@Test
	public void aTextAndAPhotoPostedToTravelShowInTravelAndPotaworldNotInSport() throws Exception {
		// Two users set up as friends; the first posts and the second reads.
		String[] ab = AppHost.twoFriends(service);
		AppHost.login(service, ab[0]);
		String mark = String.valueOf(System.nanoTime());
		Raldarel travel = board("travel");
		post(travel, null, "Bali beaches " + mark);
		post(travel, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "Sunset " + mark);
		// A sport post made straight through the service, with no screen involved.
		service.createStatuspb(ab[0], "", "Derby tonight " + mark, "sport", "ID");

		// Switching login makes the boards read as the second friend, who must see the first
		// friend's posts.
		AppHost.login(service, ab[1]);
		Raldarel seen = board("travel");
		AppHost.waitFor(() -> posts(seen).size() >= 2);
		// Posts are listed newest first, so the photo posted second is at the top.
		assertEquals("Sunset " + mark, posts(seen).get(0));
		assertEquals("Bali beaches " + mark, posts(seen).get(1));
		RowRaldarel photo = (RowRaldarel) ((ListView) seen.findViewById(R.id.listviewpb)).getAdapter().getItem(0);
		// A photo post stores the picture's file name, with a jpg ending.
		assertTrue(photo.getImg().endsWith(".jpg"));
		assertEquals(ab[0], photo.getUserPost());
		Raldarel world = board("potaworld");
		AppHost.waitFor(() -> posts(world).size() >= 3);
		// The potaworld board shows posts of every category, the sport one included, newest first.
		assertEquals(Arrays.asList("Derby tonight " + mark, "Sunset " + mark, "Bali beaches " + mark),
				posts(world).subList(0, 3));
		Raldarel sport = board("sport");
		AppHost.waitFor(() -> posts(sport).contains("Derby tonight " + mark));
		// A category board shows only its own category's posts.
		assertFalse(posts(sport).contains("Sunset " + mark));
		assertFalse(posts(sport).contains("Bali beaches " + mark));
	}

	@Test
	public void bobsTextEmoticonAndPhotoCommentsReachAnaUnderHerPost() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		String mark = String.valueOf(System.nanoTime());
		AppHost.login(service, ab[0]);
		// The first friend posts the text the second friend will comment on.
		post(board("travel"), null, "Lake Toba " + mark);

		AppHost.login(service, ab[1]);
		Raldarel travel = board("travel");
		AppHost.waitFor(() -> posts(travel).contains("Lake Toba " + mark));
		RaldarelComment thread = comments(travel, posts(travel).indexOf("Lake Toba " + mark));
		// The comment screen receives the post owner's pin, the first friend's.
		assertEquals(FriendController.getFriendInfo(ab[0]).pin, thread.getIntent().getStringExtra("pin"));
		((EditText) thread.findViewById(R.id.etextchat)).setText("Wonderful!");
		// The text comment is sent first, then the emoticon, then the photo, which is the order
		// the thread lists them.
		thread.findViewById(R.id.bschat1).performClick();
		// a user's comments are told apart by the second they are written in
		Thread.sleep(1100);
		thread.findViewById(R.id.emoticon).performClick();
		// The emoticon pager is passed as a supplier, so AppHost.tapFirstEmoticon reads it after
		// the emoticon panel has opened.
		AppHost.tapFirstEmoticon(() -> thread.pager);
		SatelliteMenu menu = (SatelliteMenu) thread.findViewById(R.id.menu);
		// The satellite menu must be opened before its items can be tapped; item 1 starts the
		// camera.
		menu.findViewById(R.id.sat_main).performClick();
		menu.getChildAt(1).performClick();
		Intent camera = shadowOf(thread).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(thread).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		List<String> written = thread(thread);
		assertEquals(3, written.size());
		// The emoticon's content and the photo's path are not known ahead of time, so they are
		// read back from the thread by stripping the type prefix.
		String emoticon = written.get(1).substring("emocomment:".length());
		String photo = written.get(2).substring("photoupcomment:".length());
		// Refreshing as the commenter pushes the comments to the server before the first friend
		// logs back in.
		service.refreshList(ab[1]);

		AppHost.login(service, ab[0]);
		Raldarel mine = board("travel");
		AppHost.waitFor(() -> posts(mine).contains("Lake Toba " + mark));
		List<String> received = Arrays.asList("textcomment:Wonderful!", "emocomment:" + emoticon,
				"photoupcomment:" + new File(photo).getName());
		assertEquals(received, commentsUnder(mine, posts(mine).indexOf("Lake Toba " + mark)));

		// the activity notification opens the post with its comments
		NotificationPbAc activity = tile(7, NotificationPbAc.class);
		ListView rows = (ListView) activity.findViewById(R.id.listViewnotifpbac);
		// The three comments give a single notification row, not one per comment.
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("bob comment your post", ((TextView) row.findViewById(R.id.titlenotif)).getText().toString());
		rows.performItemClick(row, 0, 0);
		RaldarelComment post = Robolectric.buildActivity(RaldarelComment.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("Lake Toba " + mark, ((TextView) post.findViewById(R.id.tv1_pb)).getText().toString());
		assertEquals(received, thread(post));
	}

	@Test
	public void aCommentTheBoardReadBeforeThePollStillBringsItsNotification() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		String mark = String.valueOf(System.nanoTime());
		AppHost.login(service, ab[0]);
		Raldarel travel = board("travel");
		post(travel, null, "Komodo " + mark);
		// getKunci is the post's key, the id the comment below is sent against.
		String idpb = row(travel, posts(travel).indexOf("Komodo " + mark)).getKunci();
		// bob's device sends his comment while ana's board is open
		assertEquals("1", call("username=" + ab[1] + "&password=secret&action=sendComment&jenis=raldarel&idstatus="
				+ idpb + "&comment=Dragons!&tipe=textcomment&unik=" + mark));
		Raldarel again = board("travel");
		// Reopening the board reads the comment with the post, before any notification poll has
		// run.
		AppHost.waitFor(() -> posts(again).contains("Komodo " + mark)
				&& commentsUnder(again, posts(again).indexOf("Komodo " + mark)).size() == 1);

		// The refresh is the poll; it must still store a notification though the board had already
		// shown the comment.
		service.refreshList(ab[0]);
		// getNotifiBaca with "1" gives the stored notification rows for this user that the test
		// expects to find exactly one of.
		Cursor notif = new LocalStorageHandler(RuntimeEnvironment.getApplication()).getNotifiBaca(ab[0], "1");
		assertEquals(1, notif.getCount());
		notif.moveToFirst();
		// Column 8 holds the jenis sent with the comment and column 1 the key of the post it is
		// on.
		assertEquals("raldarel", notif.getString(8));
		assertEquals(idpb, notif.getString(1));
		notif.close();
	}


}
