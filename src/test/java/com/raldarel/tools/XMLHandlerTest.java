/*
 * Feeds a poll document through a SAX parser into XMLHandler and captures the arguments of its
 * updateData call with a dynamic proxy of IUpdateData. The checks show how friends are split by
 * status: online and offline friends go into the second argument, with online first, unapproved
 * ones into the third and blocked ones into the fourth. The own profile is the fifth argument and
 * the user key is at index 22.
 */
package com.raldarel.tools;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

import com.raldarel.interfaces.IUpdateData;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.MyInfo;
import com.raldarel.types.STATUS;

public class XMLHandlerTest {

	@Test
	public void pollDocumentReachesUpdateDataSortedByFriendStatus() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><user userKey=\"7\"/>"
				+ "<myprofil iduser=\"7\" username=\"ana\" first=\"Ana\" img_profil=\"a.jpg\" desa=\"\"/>"
				+ "<friend username=\"cat\" status=\"offline\" img_profil=\"\"/>"
				+ "<friend username=\"bob\" status=\"online\" img_profil=\"b.jpg\"/>"
				+ "<friend username=\"dan\" status=\"unApproved\" img_profil=\"\"/>"
				+ "<friend username=\"eve\" status=\"blocked\" img_profil=\"\"/></data>";
		// A one-slot array lets the lambda store the arguments; if updateData is never called,
		// got[0] stays null and the read below throws.
		final Object[][] got = new Object[1][];
		IUpdateData updater = (IUpdateData) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IUpdateData.class }, (proxy, method, args) -> {
					if (method.getName().equals("updateData")) {
						got[0] = args;
					}
					return null;
				});

		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new XMLHandler(updater));

		// In the input, cat comes before bob; bob is first here because online friends come ahead
		// of offline ones.
		FriendInfo[] friends = (FriendInfo[]) got[0][1];
		assertEquals(2, friends.length);
		assertEquals("bob", friends[0].userName);
		assertEquals(STATUS.ONLINE, friends[0].status);
		// The handler turns the bare image name into a full address by putting the server's
		// profile-picture path in front of it.
		assertEquals("http://messenger.example/app//pp/b.jpg", friends[0].img_profil);
		assertEquals("cat", friends[1].userName);
		assertEquals(STATUS.OFFLINE, friends[1].status);
		assertEquals("dan", ((FriendInfo[]) got[0][2])[0].userName);
		assertEquals("eve", ((FriendInfo[]) got[0][3])[0].userName);
		assertEquals("ana", ((MyInfo[]) got[0][4])[0].username);
		assertEquals("7", got[0][22]);
	}
}
