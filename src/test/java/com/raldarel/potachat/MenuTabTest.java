/*
 * Tests the main screen's menu tab: where each tile leads for an ordinary user and for a user with
 * a desa, the PIN shared as a QR code, and the activity notifications. tile clicks a grid cell and
 * returns the recorded start, or null when a dialog asks first; pick then answers that dialog by
 * item label. Activity is seeded through the service and AppHost.call, and read back through the
 * badge on tile 7, the rows of NotificationPbAc and the screens those rows open. Marks from
 * nanoTime keep auction and trace titles unique to the run.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.raldarel.AppHost.call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raldarel.AppHost;
import com.raldarel.messeging.OneComment;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.ChanelController;
import com.raldarel.tools.MyInfoController;

/** The menu tab (Tab5Fragment): its tiles, sharing the PIN, and the activity notifications (NotificationPbAc). */
@RunWith(AppHost.Runner.class)
public class MenuTabTest {

	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
	}

	/** The main screen, once its menu tab has its grid and its service. */
	private static TabsViewPagerFragmentActivity mainScreen() {
		TabsViewPagerFragmentActivity tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		// Waits for the grid because the tab's fragment adds it after setup returns.
		AppHost.waitFor(() -> tabs.findViewById(R.id.mygridview) != null);
		return tabs;
	}

	private static GridView grid(Activity tabs) {
		return (GridView) tabs.findViewById(R.id.mygridview);
	}

	/** Taps a tile of the menu tab; answers what it starts, or null when it asks first. */
	private static Intent tile(Activity tabs, int position) {
		GridView grid = grid(tabs);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		return shadowOf(tabs).getNextStartedActivity();
	}

	private static void pick(String item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Finds the item by its label. A missing label gives index -1.
		shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(item));
	}

	/** The activity notifications as the menu tab's tile 7 opens them. */
	private static NotificationPbAc notifications(TabsViewPagerFragmentActivity tabs) {
		return Robolectric.buildActivity(NotificationPbAc.class, tile(tabs, 7)).setup().get();
	}

	/** The menu tab's tile 7 shows the count of unread activity notifications. */
	private static String badge(Activity tabs) {
		GridView grid = grid(tabs);
		TextView count = (TextView) grid.getAdapter().getView(7, null, grid).findViewById(R.id.tvbunder);
		// A hidden badge counts as "", which is how no unread notifications show.
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
	}

	@Test
	public void eachOfTheEighteenTilesOpensItsScreen() throws Exception {
		AppHost.login(service, AppHost.signUp(service, "ana"));
		TabsViewPagerFragmentActivity tabs = mainScreen();
		assertEquals(18, grid(tabs).getAdapter().getCount());
		// boards and screens are indexed by tile position. boards has 16 entries, so the last two
		// tiles have no "menu" extra to check. Tile 6 is skipped here because it shares the PIN
		// and is tested separately.
		String[] boards = { "potaworld", null, null, null, null, null, null, null, "travel", "lifestyle", "games", "sport",
				"movie", "property", "store", "business" };
		Class<?>[] screens = { Raldarel.class, Potaradio1.class, SearchFriend.class, Setting.class, ViewQrcode.class,
				Notification.class, null, NotificationPbAc.class, Raldarel.class, Raldarel.class, Raldarel.class,
				Raldarel.class, Raldarel.class, Raldarel.class, Raldarel.class, Raldarel.class, MenuJobSeekers.class,
				HotNews.class };
		for (int i = 0; i < screens.length; i++) {
			if (i == 6) {
				continue;
			}
			Intent started = tile(tabs, i);
			if (i == 1) {
				// the radio asks for a channel first
				pick(ChanelController.getChanelInfo()[1].nama);
				started = shadowOf(tabs).getNextStartedActivity();
			}
			assertEquals("tile " + i, screens[i].getName(), started.getComponent().getClassName());
			if (i < boards.length && boards[i] != null) {
				assertEquals(boards[i], started.getStringExtra("menu"));
			}
		}
	}

	@Test
	public void aUserWithADesaGetsTheSixTileBhabinMenu() throws Exception {
		String name = "bhabin" + System.nanoTime();
		// the app's sign-up sends no desa
		assertEquals("1", call("username=" + name + "&password=secret&email=" + name + "%40mail.example"
				+ "&firstname=Bhabin&desa=Sukamaju&action=signUpUser"));
		AppHost.login(service, name);
		TabsViewPagerFragmentActivity tabs = mainScreen();
		// A user with a desa gets six tiles. Tile 0 opens the friend search with the extra "desa"
		// set to "ada".
		assertEquals(6, grid(tabs).getAdapter().getCount());
		Intent search = tile(tabs, 0);
		assertEquals(SearchFriend.class.getName(), search.getComponent().getClassName());
		assertEquals("ada", search.getStringExtra("desa"));
		assertEquals(Setting.class.getName(), tile(tabs, 1).getComponent().getClassName());
		assertEquals(ViewQrcode.class.getName(), tile(tabs, 2).getComponent().getClassName());
		assertEquals(Notification.class.getName(), tile(tabs, 3).getComponent().getClassName());
		assertEquals(Intent.ACTION_CHOOSER, tile(tabs, 4).getAction());
		// Tile 5 opens a two-level choice: an action first, then a category.
		tile(tabs, 5);
		pick("Report News");
		pick("Problem Solving");
		Intent report = shadowOf(tabs).getNextStartedActivity();
		assertEquals(BhabinPS.class.getName(), report.getComponent().getClassName());
		assertEquals("Problem Solving", report.getStringExtra("kategori"));
		tile(tabs, 5);
		pick("View Report");
		pick("Door to Door (DDS)");
		assertEquals(BhabinViewDDS.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePinIsSharedAsAQrCodeImageThroughTheChooser() throws Exception {
		AppHost.login(service, AppHost.signUp(service, "ana"));
		String pin = MyInfoController.getInfo()[0].pin;
		Intent chooser = tile(mainScreen(), 6);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		// Decodes the shared file, reads its ARGB pixels and binarizes them for ZXing. The QR
		// code's text must equal the user's PIN.
		Bitmap image = BitmapFactory.decodeFile(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		BinaryBitmap code = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
		assertEquals(pin, new QRCodeReader().decode(code).getText());
	}

	/** The title shown on each row of the list, and the row's kind. */
	private static List<String> rows(NotificationPbAc screen) {
		ListView list = (ListView) screen.findViewById(R.id.listViewnotifpbac);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((OneComment) list.getAdapter().getItem(i)).jenis2 + ":"
					+ ((TextView) row.findViewById(R.id.titlenotif)).getText());
		}
		return rows;
	}

	/** Taps the row of that kind and answers what it starts. */
	private static Intent tap(NotificationPbAc screen, String jenis) {
		ListView list = (ListView) screen.findViewById(R.id.listViewnotifpbac);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((OneComment) list.getAdapter().getItem(i)).jenis2.equals(jenis)) {
				// Taps the first row of that kind only.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return shadowOf(screen).getNextStartedActivity();
			}
		}
		throw new AssertionError("no " + jenis + " row");
	}

	@Test
	public void aBidATraceAndAGoingInviteAreListedAndEachOpensItsScreen() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		String mark = String.valueOf(System.nanoTime());
		AppHost.login(service, ab[0]);
		// Saves the first user's key while that user is logged in, for the later trace and invite
		// calls.
		String anaKey = PotachatService.USERKEY;
		assertEquals("1", service.auctionPost("old lamp " + mark, "as seen", "ID", "Lainnya", "", "1000000", "2", "0", "0", "0"));
		// Finds the new auction's id in the search reply. find() must run before group(1) can be
		// read.
		Matcher auction = Pattern.compile("idauc=\"(\\d+)\"").matcher(call("username=" + ab[0]
				+ "&password=secret&action=getNewsAuction&q=old+lamp+" + mark + "&kategori=&country=&page=0"));
		auction.find();

		// bob bids, traces ana and invites her to dinner
		assertEquals("1", call("username=" + ab[1] + "&password=secret&action=bidbuypost&idauct=" + auction.group(1)
				+ "&harga=1500000&status=0&idvalid=" + mark));
		AppHost.login(service, ab[1]);
		// Kind "0" is a plain trace; kind "1" is a going invite with a place and a date-time.
		assertEquals("1", service.createIFoundYouTrace(anaKey + ",", "Trace " + mark, "", "0", "", "", "", ""));
		assertEquals("1", service.createIFoundYouTrace(anaKey + ",", "Dinner", "see you there", "1", "Cafe Batavia", "",
				"", "2026-12-24 19:30:00"));

		AppHost.login(service, ab[0]);
		TabsViewPagerFragmentActivity tabs = mainScreen();
		// Three unread notifications (bid, trace and invite) give a badge of "3".
		assertEquals("3", badge(tabs));
		NotificationPbAc screen = notifications(tabs);
		// Listed newest first. The bid row's title shows the bidder's name and the amount as "IDR
		// 1.500.000".
		assertEquals(Arrays.asList("going:Dinner want to connect with you on the I Found You", "trace:Trace " + mark,
				"auction:bob BID IDR 1.500.000"), rows(screen));

		Intent detail = tap(screen, "auction");
		assertEquals(BuyerDetil.class.getName(), detail.getComponent().getClassName());
		assertEquals(auction.group(1), detail.getStringExtra("idauc"));
		// ana never browsed the buyers' list: the auction is still shown with its last bid
		BuyerDetil shown = Robolectric.buildActivity(BuyerDetil.class, detail).setup().get();
		assertEquals("old lamp " + mark, ((TextView) shown.findViewById(R.id.tvtitle)).getText().toString());
		assertEquals("IDR 1.500.000", ((TextView) shown.findViewById(R.id.tvharga)).getText().toString());
		assertEquals("By bob", ((TextView) shown.findViewById(R.id.tvnama1)).getText().toString());
		assertEquals(TraceLocation.class.getName(), tap(screen, "trace").getComponent().getClassName());
		// The going row opens a dialog in place of a screen; the stored date-time is split into a
		// date field and a time field.
		tap(screen, "going");
		Dialog invite = ShadowDialog.getLatestDialog();
		assertEquals("bob invites you", ((TextView) invite.findViewById(R.id.tvnotif)).getText().toString());
		assertEquals("Dinner", ((TextView) invite.findViewById(R.id.tvevent)).getText().toString());
		assertEquals("2026-12-24", ((TextView) invite.findViewById(R.id.tvdate)).getText().toString());
		assertEquals("19:30:00", ((TextView) invite.findViewById(R.id.tvtime)).getText().toString());
		assertEquals("Cafe Batavia", ((TextView) invite.findViewById(R.id.tvlocation)).getText().toString());
		assertEquals("see you there", ((TextView) invite.findViewById(R.id.tvmsg)).getText().toString());

		// read, they leave the list and the tile's count
		assertEquals(0, rows(notifications(tabs)).size());
		// A fresh main screen is built so the badge is read again from storage.
		assertEquals("", badge(mainScreen()));
	}
}
