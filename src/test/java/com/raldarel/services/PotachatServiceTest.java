package com.raldarel.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.database.Cursor;

import com.raldarel.AppHost;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.FriendInfo;

@RunWith(RobolectricTestRunner.class)
public class PotachatServiceTest {

	private final PotachatService service = Robolectric.buildService(PotachatService.class).create().get();

	@After
	public void signOut() {
		service.exit();
	}

	@Test
	public void loginFillsTheControllersAndBroadcastsTheFriendList() throws Exception {
		String ana = AppHost.signUp(service, "ana");
		assertEquals("0", service.authenticateLogin(ana, "wrong"));

		service.authenticateLogin(ana, "secret");

		assertTrue(service.isUserAuthenticated());
		assertEquals(ana, PotachatService.USERNAME);
		assertEquals(ana, MyInfoController.getInfo()[0].username);
		assertEquals(MyInfoController.getInfo()[0].iduser, PotachatService.USERKEY);
		boolean sent = false;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			sent |= i.getAction().equals("Take Friend List") && i.getExtras() != null;
		}
		assertTrue(sent);
	}

	@Test
	public void aFriendRequestByPinIsUnapprovedForTheOtherUser() throws Exception {
		String bob = AppHost.signUp(service, "bob");
		String ana = AppHost.signUp(service, "ana");
		service.authenticateLogin(bob, "secret");
		String bobPin = MyInfoController.getInfo()[0].pin;
		service.exit();

		service.authenticateLogin(ana, "secret");
		assertEquals("1", service.addNewFriendRequest1(bobPin));
		service.exit();

		service.authenticateLogin(bob, "secret");
		FriendInfo request = FriendController.getUnFriendInfo(ana);
		assertNotNull(request);
		assertTrue(FriendController.getFriendsInfo().length == 0);
	}

	@Test
	public void aStoredMessageReachesTheFriendAndIsMarkedSent() throws Exception {
		String bob = AppHost.signUp(service, "bob");
		String ana = AppHost.signUp(service, "ana");
		service.authenticateLogin(ana, "secret");
		service.addNewFriendRequest(bob);
		service.exit();
		service.authenticateLogin(bob, "secret");
		assertEquals("1", service.sendFriendsReqsResponse(ana + ",", ""));
		service.exit();

		LocalStorageHandler local = new LocalStorageHandler(RuntimeEnvironment.getApplication());
		service.authenticateLogin(ana, "secret");
		local.insert(ana, bob, "hello bob", "0", "2026-12-17 10:00:00", "text", ana, "", "", "20261217100000", "1");
		service.refreshList(ana);
		Cursor mine = local.getRead1("20261217100000", ana);
		mine.moveToFirst();
		assertEquals("1", mine.getString(0));
		service.exit();

		service.authenticateLogin(bob, "secret");
		Cursor received = local.get(ana, bob, bob);
		assertEquals(1, received.getCount());
		received.moveToFirst();
		assertEquals("hello bob", received.getString(3));
		service.exit();

		service.authenticateLogin(ana, "secret");
		mine = local.getRead1("20261217100000", ana);
		mine.moveToFirst();
		assertEquals("2", mine.getString(0));
	}
}
