/*
 * Drives the hot-news flow end to end, against a PotachatService built for each test instance and
 * stopped after each test. One user posts a text item through the service. The other user opens
 * the news list from tile 17 of the menu tab, posts a photo item from a camera result, finds it by
 * search and opens its detail screen. Loads finish asynchronously, so most checks poll the titles
 * helper through AppHost.waitFor. A nanoTime mark makes this run's titles unique, so the contains
 * and equality checks match only items from this run.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarel.AppHost;
import com.raldarel.services.PotachatService;
import com.raldarel.types.HotNewsInfo;

/** The hot news (HotNews) and one news item (HotNewsDetil). */
@RunWith(AppHost.Runner.class)
public class HotNewsTest {

	/**
	 * JUnit builds one test instance per test method, so each test gets its own service, which
	 * stop shuts down.
	 */
	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
	}

	/**
	 * Reads the judul field of the adapter's data items in adapter order, not the row views, so
	 * index 0 is the first row shown.
	 */
	private static List<String> titles(HotNews news) {
		ListView list = (ListView) news.findViewById(R.id.listviewhot);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((HotNewsInfo) list.getAdapter().getItem(i)).judul);
		}
		return titles;
	}

	@Test
	public void aNewsPostedWithAPhotoIsListedFoundAndOpened() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		String mark = String.valueOf(System.nanoTime());
		AppHost.login(service, ab[1]);
		// The second user posts with an empty image argument, so this item has no photo; its title
		// carries the run's mark.
		service.HotNewsPost(ab[1], "", "Rice is cheaper this week.", "hotnews", "ID", "Market prices " + mark);

		AppHost.login(service, ab[0]);
		TabsViewPagerFragmentActivity tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		AppHost.waitFor(() -> tabs.findViewById(R.id.mygridview) != null);
		GridView tiles = (GridView) tabs.findViewById(R.id.mygridview);
		// Tile 17 of the menu grid opens HotNews. The tile's view is built and passed so the click
		// listener gets a real view.
		tiles.performItemClick(tiles.getAdapter().getView(17, null, tiles), 17, 0);
		HotNews news = Robolectric.buildActivity(HotNews.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
		AppHost.waitFor(() -> titles(news).contains("Market prices " + mark));
		// Opening the menu and tapping take-photo starts the camera for a result. The test answers
		// it with an 8x8 red bitmap in the "data" extra.
		news.findViewById(R.id.potamenu1).performClick();
		news.findViewById(R.id.potamenutakephoto).performClick();
		Intent camera = shadowOf(news).getNextStartedActivityForResult().intent;
		Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		shadowOf(news).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", red));
		// That result opens the post dialog. The description holds HTML bold tags so the detail
		// screen can be checked for rendering.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ejudulgalery)).setText("Flood in the north " + mark);
		((EditText) dialog.findViewById(R.id.etgalery)).setText("Some roads are <b>closed</b>.");
		dialog.findViewById(R.id.bsendgalery).performClick();
		// Waits for both conditions: the dialog closed, and the list reloaded with the new title.
		AppHost.waitFor(() -> !dialog.isShowing() && titles(news).contains("Flood in the north " + mark));
		// Newest first: the photo item comes before the earlier text item.
		assertEquals(Arrays.asList("Flood in the north " + mark, "Market prices " + mark), titles(news).subList(0, 2));

		((EditText) news.findViewById(R.id.esearchhot)).setText("FLOOD in the north " + mark);
		// The query differs from the title only in case, so a single hit shows the search ignores
		// case; the mark rules out items from other runs.
		news.findViewById(R.id.bsearchhot).performClick();
		AppHost.waitFor(() -> titles(news).size() == 1);
		assertEquals("Flood in the north " + mark, titles(news).get(0));

		ListView list = (ListView) news.findViewById(R.id.listviewhot);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		HotNewsDetil detail = Robolectric.buildActivity(HotNewsDetil.class, shadowOf(news).getNextStartedActivity())
				.setup().get();
		assertEquals("Flood in the north " + mark, ((TextView) detail.findViewById(R.id.tvtitlehotdetil)).getText().toString());
		assertEquals("By ana", ((TextView) detail.findViewById(R.id.tvnamadetil)).getText().toString());
		// The bold tags do not appear in the shown text, so the description is rendered as HTML
		// rather than shown raw.
		assertEquals("Some roads are closed.", ((TextView) detail.findViewById(R.id.tvdeschot)).getText().toString());
		// the photo, in place of the placeholder logo
		ImageView photo = (ImageView) detail.findViewById(R.id.ivlogo);
		// Samples the centre pixel of the photo, which is pure red, and uses thresholds rather
		// than exact values: green below 60 and red above 200.
		AppHost.waitFor(() -> Color.green(((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(4, 4)) < 60);
		assertTrue(Color.red(((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(4, 4)) > 200);
	}
}
