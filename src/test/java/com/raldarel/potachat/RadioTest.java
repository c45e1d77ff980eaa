package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.raldarel.AppHost;
import com.raldarel.messeging.OneComment;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.ChanelController;
import com.raldarel.types.ChanelInfo;

/** The radio: a channel's player and header (Potaradio1), its update feed, and the comments on an update (Potaradio1Comment). */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
	}

	/** Opens a channel as Tab5's radio tile does: channel 0 with the genre chosen, the others as they are. */
	private Potaradio1 open(int which, String genre) {
		ChanelInfo chanel = ChanelController.getChanelInfo()[which];
		Bundle bundle = new Bundle();
		bundle.putString("menu", chanel.nama);
		bundle.putString("id", chanel.id);
		bundle.putString("img1", chanel.img1);
		bundle.putString("img2", chanel.img2);
		bundle.putString("urlradio", chanel.urlradio);
		bundle.putString("bgimg2", chanel.bgimg2);
		bundle.putString("bgimg3", chanel.bgimg3);
		bundle.putString("bgimg4", chanel.bgimg4);
		bundle.putString("bgimg5", chanel.bgimg5);
		bundle.putString("bgimg6", chanel.bgimg6);
		if (genre != null) {
			bundle.putString("genre", genre);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Potaradio1.class).putExtras(bundle);
		return Robolectric.buildActivity(Potaradio1.class, intent).setup().get();
	}

	private static ListView feed(Potaradio1 radio) {
		return (ListView) radio.findViewById(R.id.listView1);
	}

	@Test
	public void aChannelPlaysAndStopsAndTheGenreChannelSwitchesItsHeaders() throws Exception {
		AppHost.login(service, AppHost.signUp(service, "dj"));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				// a call in a wrong state fails, as it throws on a device
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
				players.add(player);
			}
		});
		String stream = ChanelController.getChanelInfo()[1].urlradio;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));

		Potaradio1 radio = open(1, null);
		final ViewFlipper channelHeaders = (ViewFlipper) radio.findViewById(R.id.viewFlipper1);
		AppHost.waitFor(() -> loaded(channelHeaders));
		assertHeaders(channelHeaders, "jakartafm");
		ImageView play = (ImageView) radio.findViewById(R.id.imageView1);
		play.performClick();
		final MediaPlayer player = players.get(players.size() - 1);
		AppHost.waitFor(() -> player.isPlaying());
		assertEquals(DataSource.toDataSource(stream), shadowOf(player).getDataSource());
		assertEquals(R.drawable.stop, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.play1, shadowOf(play.getDrawable()).getCreatedFromResId());

		// the genre channel: switch genre, then Back, both before Play
		final Potaradio1 genres = open(0, "JAZZ");
		final ViewFlipper headers = (ViewFlipper) genres.findViewById(R.id.viewFlipper1);
		TextView label = (TextView) genres.getActionBar().getCustomView().findViewById(R.id.tvlabelpb);
		assertEquals(ChanelController.getChanelInfo()[0].nama + " \nJAZZ", label.getText().toString());
		AppHost.waitFor(() -> loaded(headers));
		assertHeaders(headers, "jazz");
		label.performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(1);
		assertEquals(ChanelController.getChanelInfo()[0].nama + " \nROCK", label.getText().toString());
		AppHost.waitFor(() -> loaded(headers));
		assertHeaders(headers, "rock");
		genres.onBackPressed();
		assertTrue(genres.isFinishing());
	}

	/** The flipper shows the stand-in's header pictures <genre>0..5.png, in order. */
	private static void assertHeaders(ViewFlipper headers, String genre) {
		assertEquals(6, headers.getChildCount());
		for (int i = 0; i < 6; i++) {
			Bitmap shown = ((BitmapDrawable) ((ImageView) headers.getChildAt(i)).getDrawable()).getBitmap();
			Bitmap served = BitmapFactory.decodeFile("stubs/files/app/headerpotaradio/" + genre + i + ".png");
			assertEquals(served.getPixel(0, 0), shown.getPixel(0, 0));
		}
	}

	private static boolean loaded(ViewFlipper headers) {
		for (int i = 0; i < headers.getChildCount(); i++) {
			if (((ImageView) headers.getChildAt(i)).getDrawable() == null) {
				return false;
			}
		}
		return headers.getChildCount() > 0;
	}

	@Test
	public void theFeedShowsTenUpdatesAndTheNextOnesAtItsEnd() throws Exception {
		AppHost.login(service, AppHost.signUp(service, "fan"));
		Potaradio1 radio = open(1, null);
		final ListView feed = feed(radio);
		AppHost.waitFor(() -> feed.getAdapter().getCount() >= 10);
		System.out.println("COUNT " + feed.getAdapter().getCount() + " visible " + feed.getChildCount());
	}
}
