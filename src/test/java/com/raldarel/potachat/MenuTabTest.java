package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarel.AppHost;
import com.raldarel.messeging.OneComment;
import com.raldarel.services.PotachatService;

/** The menu tab (Tab5Fragment): its tiles, sharing the PIN, and the activity notifications (NotificationPbAc). */
@RunWith(RobolectricTestRunner.class)
public class MenuTabTest {

	private static final String SERVER = "http://messenger.example/app/index.php";

	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
	}

	/** A request to the stand-in backend as another device sends it; answers the reply. */
	private static String call(String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(SERVER).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private NotificationPbAc notifications(String user) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationPbAc.class).putExtra("username", user);
		return Robolectric.buildActivity(NotificationPbAc.class, intent).setup().get();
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
		String anaKey = PotachatService.USERKEY;
		assertEquals("1", service.auctionPost("old lamp " + mark, "as seen", "ID", "Lainnya", "", "1000000", "2", "0", "0", "0"));
		Matcher auction = Pattern.compile("idauc=\"(\\d+)\"").matcher(call("username=" + ab[0]
				+ "&password=secret&action=getNewsAuction&q=old+lamp+" + mark + "&kategori=&country=&page=0"));
		auction.find();

		// bob bids, traces ana and invites her to dinner
		assertEquals("1", call("username=" + ab[1] + "&password=secret&action=bidbuypost&idauct=" + auction.group(1)
				+ "&harga=1500000&status=0&idvalid=" + mark));
		AppHost.login(service, ab[1]);
		assertEquals("1", service.createIFoundYouTrace(anaKey + ",", "Trace " + mark, "", "0", "", "", "", ""));
		assertEquals("1", service.createIFoundYouTrace(anaKey + ",", "Dinner", "see you there", "1", "Cafe Batavia", "",
				"", "2026-12-24 19:30:00"));

		AppHost.login(service, ab[0]);
		NotificationPbAc screen = notifications(ab[0]);
		assertEquals(Arrays.asList("going:Dinner want to connect with you on the I Found You", "trace:Trace " + mark,
				"auction:bob BID IDR 1.500.000"), rows(screen));

		Intent detail = tap(screen, "auction");
		assertEquals(BuyerDetil.class.getName(), detail.getComponent().getClassName());
		assertEquals(auction.group(1), detail.getStringExtra("idauc"));
		assertEquals(TraceLocation.class.getName(), tap(screen, "trace").getComponent().getClassName());
		tap(screen, "going");
		Dialog invite = ShadowDialog.getLatestDialog();
		assertEquals("bob invites you", ((TextView) invite.findViewById(R.id.tvnotif)).getText().toString());
		assertEquals("Dinner", ((TextView) invite.findViewById(R.id.tvevent)).getText().toString());
		assertEquals("2026-12-24", ((TextView) invite.findViewById(R.id.tvdate)).getText().toString());
		assertEquals("19:30:00", ((TextView) invite.findViewById(R.id.tvtime)).getText().toString());
		assertEquals("Cafe Batavia", ((TextView) invite.findViewById(R.id.tvlocation)).getText().toString());
		assertEquals("see you there", ((TextView) invite.findViewById(R.id.tvmsg)).getText().toString());

		// read, they leave the list
		assertEquals(0, rows(notifications(ab[0])).size());
	}
}
