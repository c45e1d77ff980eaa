/*
 * Keeps one shared static array of MyInfo records and finds entries by username; setMyInfo must
 * run first, since every lookup returns null while the array is null.
 */
package com.raldarel.tools;

import com.raldarel.types.FriendInfo;
import com.raldarel.types.MyInfo;

public class MyInfoController {
	private static MyInfo[] myinfos = null;
	private static String activeFriend;
	private static FriendInfo[] unapprovedFriendsInfo = null;

	public static void setMyInfo(MyInfo[] myinfo) {
		myinfos = myinfo;
	}

	/**
	 * Scans in array order and returns the first record whose username equals the argument, or
	 * null; a null element or null username inside the array would throw.
	 */
	public static MyInfo checkInfo(String username) {
		MyInfo info = null;
		if (myinfos != null) {
			for (int i = 0; i < myinfos.length; i++) {
				if (myinfos[i].username.equals(username)) {
					info = myinfos[i];
					break;
				}
			}
		}
		return info;
	}

	public static MyInfo getInfo(String username) {
		MyInfo info = null;
		if (myinfos != null) {
			for (int i = 0; i < myinfos.length; i++) {
				if (myinfos[i].username.equals(username)) {
					info = myinfos[i];
					break;
				}
			}
		}
		return info;
	}

	public static MyInfo[] getInfo() {
		return myinfos;
	}
}
