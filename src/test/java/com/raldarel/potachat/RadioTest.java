/*
 * Exercises the radio screens under Robolectric. A channel is opened from ChanelController's table
 * and its stream is played through a shadowed MediaPlayer. The genre picker swaps the header
 * images, the update feed loads in pages, and users comment on an update. One user writes through
 * commentOn and calls refreshList; the test then logs in as another user, who reads either the
 * comment thread or the nested comment list rendered inside a feed row.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
@RunWith(AppHost.Runner.class)
public class RadioTest {

	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
	}

	/** Opens a channel as Tab5's radio tile does: channel 0 with the genre chosen, the others as they are. */
	private Potaradio1 open(int which, String genre) {
		// which indexes ChanelController's channel array directly, and each field is copied under
		// the key Potaradio1 reads.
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
		// With null, no genre key is written at all, not even an empty value.
		if (genre != null) {
			bundle.putString("genre", genre);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Potaradio1.class).putExtras(bundle);
		return Robolectric.buildActivity(Potaradio1.class, intent).setup().get();
	}

	private static OneComment update(ListView feed, int position) {
		return (OneComment) feed.getAdapter().getItem(position);
	}

	private static ListView feed(Potaradio1 radio) {
		return (ListView) radio.findViewById(R.id.listView1);
	}

	/** The flipper shows the stand-in's header pictures <genre>0..5.png, in order. */
	private static void assertHeaders(ViewFlipper headers, String genre) {
		// The file name is the genre plus the index, so "jazz" with i 2 reads jazz2.png; only
		// pixel (0, 0) of each picture is compared.
		assertEquals(6, headers.getChildCount());
		for (int i = 0; i < 6; i++) {
			Bitmap shown = ((BitmapDrawable) ((ImageView) headers.getChildAt(i)).getDrawable()).getBitmap();
			Bitmap served = BitmapFactory.decodeFile("stubs/files/app/headerpotaradio/" + genre + i + ".png");
			assertEquals(served.getPixel(0, 0), shown.getPixel(0, 0));
		}
	}

	/**
	 * A flipper counts as loaded only if it has children and each of them has a drawable, so an
	 * empty flipper never passes the wait.
	 */
	private static boolean loaded(ViewFlipper headers) {
		for (int i = 0; i < headers.getChildCount(); i++) {
			if (((ImageView) headers.getChildAt(i)).getDrawable() == null) {
				return false;
			}
		}
		return headers.getChildCount() > 0;
	}

	/** Taps Comment on an update of the feed and opens the screen it starts. */
	private Potaradio1Comment comments(Potaradio1 radio, int position) {
		// Waits until the feed has a row at position, renders that row with getView and clicks its
		// comment button, then builds Potaradio1Comment from the intent radio started.
		final ListView feed = feed(radio);
		AppHost.waitFor(() -> feed.getAdapter().getCount() > position);
		feed.getAdapter().getView(position, null, feed).findViewById(R.id.bcomment).performClick();
		Potaradio1Comment thread = Robolectric.buildActivity(Potaradio1Comment.class,
				shadowOf(radio).getNextStartedActivity()).setup().get();
		AppHost.waitFor(() -> true);
		return thread;
	}

	/**
	 * A fromEnd of 0 is the newest comment; with four comments, 3 is the oldest.
	 */
	private static OneComment comment(Potaradio1Comment thread, int fromEnd) {
		ListView list = (ListView) thread.findViewById(R.id.listView1);
		return (OneComment) list.getAdapter().getItem(list.getAdapter().getCount() - 1 - fromEnd);
	}

	private static List<String> commentsUnder(Potaradio1 radio, int position) {
		ListView feed = feed(radio);
		// The feed row is rendered anew and its nested listViewC is read; a nested list without an
		// adapter yields an empty list.
		ListView under = (ListView) feed.getAdapter().getView(position, null, feed).findViewById(R.id.listViewC);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; under.getAdapter() != null && i < under.getAdapter().getCount(); i++) {
			texts.add(((OneComment) under.getAdapter().getItem(i)).comment);
		}
		return texts;
	}

	/** Signs the user in, writes a text comment on an update of the third channel and sends it; answers the screen. */
	private Potaradio1Comment commentOn(String user, int position, String text) throws Exception {
		AppHost.login(service, user);
		// Channel index 2 is opened fresh for each comment, and the writer's refreshList runs
		// before any other user reads.
		Potaradio1Comment thread = comments(open(2, null), position);
		((EditText) thread.findViewById(R.id.etextchat)).setText(text);
		thread.findViewById(R.id.bschat1).performClick();
		service.refreshList(user);
		return thread;
	}

	@Test
	public void aChannelPlaysAndStopsAndTheGenreChannelSwitchesItsHeaders() throws Exception {
		AppHost.login(service, AppHost.signUp(service, "dj"));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Records every MediaPlayer created, so the one that Play made can be taken as the last in
		// the list.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				// a call in a wrong state fails, as it throws on a device
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
				players.add(player);
			}
		});
		String stream = ChanelController.getChanelInfo()[1].urlradio;
		// Registers channel 1's stream with a duration of 60000 ms and a preparation delay of 0,
		// so the shadow can prepare this source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));

		Potaradio1 radio = open(1, null);
		final ViewFlipper channelHeaders = (ViewFlipper) radio.findViewById(R.id.viewFlipper1);
		AppHost.waitFor(() -> loaded(channelHeaders));
		assertHeaders(channelHeaders, "jakartafm");
		ImageView play = (ImageView) radio.findViewById(R.id.imageView1);
		// The first click starts the stream and shows the stop icon; the second stops it at once
		// and shows play1 again.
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
		// The label in the action bar's custom view reads the channel name, a space, a newline,
		// then the genre in capitals, while the header files use lower case.
		assertEquals(ChanelController.getChanelInfo()[0].nama + " \nJAZZ", label.getText().toString());
		AppHost.waitFor(() -> loaded(headers));
		assertHeaders(headers, "jazz");
		label.performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the genre dialog must give ROCK, and the headers must then switch from the
		// jazz pictures to the rock ones.
		shadowOf(choice).clickOnItem(1);
		assertEquals(ChanelController.getChanelInfo()[0].nama + " \nROCK", label.getText().toString());
		AppHost.waitFor(() -> loaded(headers));
		assertHeaders(headers, "rock");
		genres.onBackPressed();
		assertTrue(genres.isFinishing());
	}

	@Test
	public void theFeedShowsTenUpdatesAndTheNextOnesAtItsEnd() throws Exception {
		AppHost.login(service, AppHost.signUp(service, "fan"));
		Potaradio1 radio = open(1, null);
		final ListView feed = feed(radio);
		// The first page holds ten updates; selecting the last one, index 9, must load more, which
		// brings the count to 12.
		AppHost.waitFor(() -> feed.getAdapter().getCount() == 10);
		assertEquals("Number one this week: your votes decided.", update(feed, 0).comentpb);
		assertEquals("Request line is open: tell us your song.", update(feed, 9).comentpb);
		feed.setSelection(9);
		AppHost.waitFor(() -> feed.getAdapter().getCount() == 12);
		assertEquals("Good morning Jakarta! The breakfast show starts now.", update(feed, 11).comentpb);
	}

	@Test
	public void textEmoticonAndVoiceCommentsReachTheOtherUserUnderTheUpdate() throws Exception {
		String ana = AppHost.signUp(service, "ana");
		String bob = AppHost.signUp(service, "bob");
		// bob comments first and keeps his thread open, so later comments from the other user can
		// arrive in it.
		final Potaradio1Comment bobs = commentOn(bob, 0, "Will the mayor come?");

		AppHost.login(service, ana);
		Potaradio1 radio = open(2, null);
		// Channel 2's feed has two updates, and bob's comment shows in the nested list of update
		// 0.
		AppHost.waitFor(() -> feed(radio).getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("Will the mayor come?"), commentsUnder(radio, 0));
		Potaradio1Comment thread = comments(radio, 0);
		assertEquals("Will the mayor come?", comment(thread, 0).comment);
		// comments are told apart by the second they are written in
		Thread.sleep(1100);
		((EditText) thread.findViewById(R.id.etextchat)).setText("Yes, at ten.");
		thread.findViewById(R.id.bschat1).performClick();
		Thread.sleep(1100);
		// The emoticon button opens the picker in pager, and tapping its first emoticon sends an
		// emocomment.
		thread.findViewById(R.id.emoticon).performClick();
		AppHost.tapFirstEmoticon(() -> thread.pager);
		Thread.sleep(1100);
		thread.findViewById(R.id.emoticon).performClick();
		// bsayit selects say-it mode before an emoticon is picked; the dialog that follows then
		// records audio.
		thread.pager.getRootView().findViewById(R.id.bsayit).performClick();
		AppHost.tapFirstEmoticon(() -> thread.pager);
		AlertDialog sayit = ShadowAlertDialog.getLatestAlertDialog();
		sayit.findViewById(R.id.bsaytakeaudio).performClick();
		View microphone = sayit.findViewById(R.id.ivsaymicrophone);
		// A down event at time 0 and an up event at 100 ms hold the microphone for a tenth of a
		// second.
		microphone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		microphone.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
		// The newest comment's text is split on the escaped literal <*^#>, and part 1 is the
		// recording's local path.
		String recording = comment(thread, 0).comment.split("<\\*\\^#>")[1];
		// what the device's recorder wrote
		FileOutputStream out = new FileOutputStream(recording);
		// Three bytes make the file exist, and not be empty, before refreshList runs.
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		service.refreshList(ana);

		// the poll brings them to bob's open thread, as he has commented on the update
		AppHost.login(service, bob);
		// bob's open thread is polled until it holds four comments: his own, then the text, the
		// emoticon and the voice comment.
		AppHost.waitFor(() -> ((ListView) bobs.findViewById(R.id.listView1)).getAdapter().getCount() == 4);
		assertEquals("Will the mayor come?", comment(bobs, 3).comment);
		assertEquals("Yes, at ten.", comment(bobs, 2).comment);
		assertEquals("emocomment", comment(bobs, 1).tipepesan);
		assertEquals("audioupsayitcomment", comment(bobs, 0).tipepesan);
		// The voice comment carries the emoticon comment's text, the separator, and the
		// recording's file name without its directory.
		assertEquals(comment(bobs, 1).comment + "<*^#>" + new File(recording).getName(), comment(bobs, 0).comment);
	}

	@Test
	public void aChannelOpenedAgainShowsTheCommentsMadeSinceUnderTheUpdate() throws Exception {
		String ana = AppHost.signUp(service, "ana");
		String bob = AppHost.signUp(service, "bob");
		// ana comments on update 1, then bob opens the channel and sees that one comment under it.
		commentOn(ana, 1, "Which parks?");
		AppHost.login(service, bob);
		Potaradio1 radio = open(2, null);
		AppHost.waitFor(() -> feed(radio).getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("Which parks?"), commentsUnder(radio, 1));
		Thread.sleep(1100);
		commentOn(ana, 1, "The one by the river.");

		AppHost.login(service, bob);
		// The channel is reopened after ana's second comment, and both comments must show under
		// the update in the order they were written.
		Potaradio1 again = open(2, null);
		AppHost.waitFor(() -> feed(again).getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("Which parks?", "The one by the river."), commentsUnder(again, 1));
	}
}
