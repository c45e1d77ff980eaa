package com.raldarel.tools;

import com.raldarel.types.FriendInfo;

/**
 * Holds the friends, the unapproved friend requests and the blocked friends of the signed-in user
 * in static arrays, filled by the service on each poll and shared by every screen.
 */
public class FriendController {

	private static FriendInfo[] friendsInfo = null;
	private static FriendInfo[] unapprovedFriendsInfo = null;
	private static FriendInfo[] blockedFriendsInfo = null;
	private static int refreshTeman = 0;

	public static void setFriendsInfo(FriendInfo[] friendsInfo) {
		FriendController.friendsInfo = friendsInfo;
	}

	public static void setUnapprovedFriendsInfo(FriendInfo[] unapprovedFriendsInfo) {
		FriendController.unapprovedFriendsInfo = unapprovedFriendsInfo;
	}

	public static void setBlockedFriendsInfo(FriendInfo[] blockedFriendsInfo) {
		FriendController.blockedFriendsInfo = blockedFriendsInfo;
	}

	/**
	 * Get the friend of the given user name, or null
	 */
	public static FriendInfo getFriendInfo(String username) {
		return find(friendsInfo, username);
	}

	/**
	 * Get the unapproved friend request of the given user name, or null
	 */
	public static FriendInfo getUnFriendInfo(String username) {
		return find(unapprovedFriendsInfo, username);
	}

	private static FriendInfo find(FriendInfo[] list, String username) {
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				if (list[i].userName.equals(username)) {
					return list[i];
				}
			}
		}
		return null;
	}

	public static FriendInfo[] getFriendsInfo() {
		return friendsInfo;
	}

	public static FriendInfo[] getUnapprovedFriendsInfo() {
		return unapprovedFriendsInfo;
	}

	public static FriendInfo[] getBlockedFriendsInfo() {
		return blockedFriendsInfo;
	}

	/**
	 * 1 asks the friend lists on screen to be rebuilt; the screen sets it back to 0 when done
	 */
	public static void SetRefreshTeman(int refresh) {
		refreshTeman = refresh;
	}

	public static int getRefreshTeman() {
		return refreshTeman;
	}
}
