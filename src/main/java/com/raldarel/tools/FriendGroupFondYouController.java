package com.raldarel.tools;

import com.raldarel.types.FriendGroupFoundYouInfo;

/**
 * Static list of the members of the user's traces, with their positions, shared by all callers
 * until replaced.
 */
public class FriendGroupFondYouController {
	private static FriendGroupFoundYouInfo[] friendsInfo = null;

	public static void setFriendsInfo(FriendGroupFoundYouInfo[] friendsInfo) {
		FriendGroupFondYouController.friendsInfo = friendsInfo;
	}

	/**
	 * Find the member of the given user key in the given trace, or null
	 */
	public static FriendGroupFoundYouInfo getFriendInfo(String userKey, String group) {
		if (friendsInfo != null) {
			for (int i = 0; i < friendsInfo.length; i++) {
				if (friendsInfo[i].userKey.equals(userKey) && friendsInfo[i].namagroup.equals(group)) {
					return friendsInfo[i];
				}
			}
		}
		return null;
	}

	public static FriendGroupFoundYouInfo[] getFriendsInfo() {
		return friendsInfo;
	}
}
