package com.raldarel.tools;

import com.raldarel.types.FriendGroupInfo;

/**
 * Static list of the members of the user's groups, shared by all callers until replaced.
 */
public class FriendGroupController {
	private static FriendGroupInfo[] friendsInfo = null;

	public static void setFriendsInfo(FriendGroupInfo[] friendsInfo) {
		FriendGroupController.friendsInfo = friendsInfo;
	}

	/**
	 * Find the member of the given user name in the given group, or null
	 */
	public static FriendGroupInfo getFriendInfo(String userName, String group) {
		if (friendsInfo != null) {
			for (int i = 0; i < friendsInfo.length; i++) {
				if (friendsInfo[i].userName.equals(userName) && friendsInfo[i].namagroup.equals(group)) {
					return friendsInfo[i];
				}
			}
		}
		return null;
	}

	public static FriendGroupInfo[] getFriendsInfo() {
		return friendsInfo;
	}
}
