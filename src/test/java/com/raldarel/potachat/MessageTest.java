/*
 * Drives the one-to-one chat screen and the forward picker under Robolectric, using one service
 * per test and switching which user is logged in so that a single service plays both sides of a
 * conversation. Each step builds Message with the intent extras it reads and acts on its views.
 * The sender then calls refreshList before the test logs in as the recipient, who reopens the chat
 * or reads the local message store directly.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import com.raldarel.AppHost;
import com.raldarel.messeging.Message;
import com.raldarel.messeging.OneComment;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

/** The one-to-one chat (Message) and forwarding a message (TemanPilih). */
@RunWith(AppHost.Runner.class)
public class MessageTest {

	/**
	 * JUnit builds a new instance for every test method, so each test gets its own service, and
	 * stop() exits it afterwards.
	 */
	private final PotachatService service = AppHost.startService();
	private final LocalStorageHandler local = new LocalStorageHandler(RuntimeEnvironment.getApplication());

	@After
	public void stop() {
		service.exit();
	}

	/**
	 * Opens the chat with the friend's name as both username and first name and with empty image
	 * extras, then passes waitFor a condition that already holds.
	 */
	private Message chatWith(String friend) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), Message.class).putExtra("username", friend)
				.putExtra("firstname", friend).putExtra("img_profil", "").putExtra("uriimage", "");
		Message chat = Robolectric.buildActivity(Message.class, open).setup().get();
		AppHost.waitFor(() -> true);
		return chat;
	}

	/**
	 * The newest bubble is the adapter's last item; on an empty list this would ask for item -1.
	 */
	private OneComment lastBubble(Message chat) {
		ListView list = (ListView) chat.findViewById(R.id.listView1);
		return (OneComment) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
	}

	@Test
	public void textEmoticonAndPhotoGoBothWaysWithTheReadMark() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		AppHost.login(service, ab[0]);
		Message chat = chatWith(ab[1]);
		AppHost.sendTextEmoticonAndPhoto(chat, "hi bob", "photo.png");
		// The sender's refresh comes before the chat is reopened; the last bubble is then expected
		// to carry status "1".
		service.refreshList(ab[0]);
		assertEquals("1", lastBubble(chatWith(ab[1])).status);

		AppHost.login(service, ab[1]);
		Message reply = chatWith(ab[0]);
		// The other user's bubbles have left set, and they appear in send order: the text, the
		// emoticon (tipepesan "emo"), then the photo last.
		OneComment first = (OneComment) ((ListView) reply.findViewById(R.id.listView1)).getAdapter().getItem(0);
		assertTrue(first.left);
		assertEquals("hi bob", first.comment);
		assertEquals("emo", ((OneComment) ((ListView) reply.findViewById(R.id.listView1)).getAdapter().getItem(1)).tipepesan);
		assertEquals("photo.png", lastBubble(reply).comment);
		((EditText) reply.findViewById(R.id.etextchat)).setText("hi ana");
		reply.findViewById(R.id.bschat1).performClick();
		service.refreshList(ab[1]);

		AppHost.login(service, ab[0]);
		Message back = chatWith(ab[1]);
		assertEquals("hi ana", lastBubble(back).comment);
		// After the recipient has opened the chat and replied, the sender's own first bubble (left
		// false) has moved from status "1" to "2".
		OneComment mine = (OneComment) ((ListView) back.findViewById(R.id.listView1)).getAdapter().getItem(0);
		assertFalse(mine.left);
		assertEquals("2", mine.status);
	}

	@Test
	public void aLongPressForwardsTheTextToEachChosenFriend() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		String cat = AppHost.signUp(service, "cat");
		AppHost.befriend(service, ab[0], cat);
		AppHost.login(service, ab[0]);
		Message chat = chatWith(ab[1]);
		((EditText) chat.findViewById(R.id.etextchat)).setText("see you at six");
		chat.findViewById(R.id.bschat1).performClick();
		ListView list = (ListView) chat.findViewById(R.id.listView1);
		// Calls the long-click listener directly for item 0, the sent text, with a null view; the
		// chat is expected to start TemanPilih.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);

		// The picker is built from the exact intent the chat started, so it receives that intent's
		// extras.
		TemanPilih choose = Robolectric.buildActivity(TemanPilih.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		final ListView friends = (ListView) choose.findViewById(android.R.id.list);
		// Both friends of the sender, ab[1] and cat, must be listed before any box is ticked.
		AppHost.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
		// findViewById returns the first view with this id, and the loop below expects both
		// friends to receive the text.
		choose.findViewById(R.id.checkBox01).performClick();
		choose.findViewById(R.id.button1).performClick();
		service.refreshList(ab[0]);

		for (String friend : new String[] { ab[1], cat }) {
			AppHost.login(service, friend);
			// Column 3 of a conversation row is the text and column 5 its time as yyyy-MM-dd
			// HH:mm:ss, parsed in the default time zone.
			Cursor got = local.get(ab[0], friend, friend);
			got.moveToLast();
			assertEquals("see you at six", got.getString(3));
			long stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(got.getString(5)).getTime();
			// The stored time must lie within 120000 ms of now, so a row stored at 12:00:00 passes
			// until 12:02:00.
			assertTrue(Math.abs(new Date().getTime() - stored) < 120000);
		}
	}
}
