/*
 * Holds one shared array of friend-group entries and answers lookups by scanning it in order.
 * setFriendsInfo replaces the array. checkFriend returns the first entry that matches name, key
 * and group. getFriendInfoOwner and getFriendInfo copy every entry with a given owner or group id
 * into a new array, in array order. Before any array is set, every lookup returns null.
 */
package com.raldarel.tools;

import com.raldarel.types.FriendGroupGoingFoundYouInfo;

import java.util.Vector;

public class FriendGroupGoingFondYouController {
	/**
	 * Stored by reference, so a caller that later changes its array changes what every lookup
	 * sees.
	 */
	private static FriendGroupGoingFoundYouInfo[] friendsInfo = null;

	public static void setFriendsInfo(FriendGroupGoingFoundYouInfo[] friendsInfo) {
		FriendGroupGoingFondYouController.friendsInfo = friendsInfo;
	}
	
	
	/**
	 * Find the entry matching user name, user key and group name
	 * 
	 * @param friendName
	 * @param userKey
	 * @param group
	 * @return FriendGroupGoingFoundYouInfo
	 */
	public static FriendGroupGoingFoundYouInfo checkFriend(String friendName, String userKey, String group) {
		FriendGroupGoingFoundYouInfo friend = null;

		if (friendsInfo != null) {
			
				for (int i = 0; i < friendsInfo.length; i++) {
				
					// All three fields of each scanned entry are dereferenced, so entries and
					// those fields must be non-null; a null argument simply never matches.
					if (friendsInfo[i].userName.equals(friendName) && friendsInfo[i].userKey.equals(userKey) && friendsInfo[i].namagroup.equals(group)){
						friend = friendsInfo[i];
						break;
					}
			
			}
		}

		return friend;
	}
	
	/**
	 * Get all entries of the given owner
	 */
	public static FriendGroupGoingFoundYouInfo[] getFriendInfoOwner(String owner) {

		Vector<FriendGroupGoingFoundYouInfo> mFriendGroupGoingFoundYouInfo = new Vector<FriendGroupGoingFoundYouInfo>();
		
		FriendGroupGoingFoundYouInfo[] entries = null;
		
		if (friendsInfo != null) {
			for (int i = 0; i < friendsInfo.length; i++) {
				if (friendsInfo[i].owner.equals(owner)){
					mFriendGroupGoingFoundYouInfo.add(friendsInfo[i]);
				}
			}
			
			// convert into friendinfo array
			entries = new FriendGroupGoingFoundYouInfo[mFriendGroupGoingFoundYouInfo.size()];
			
			Vector<?> rooms = mFriendGroupGoingFoundYouInfo;
			for (int i = 0, count = rooms.size(); i < count; i++) {
				entries[i] = (FriendGroupGoingFoundYouInfo) rooms.get(i);
			}
		}

		return entries;
	}
	
	
	/**
	 * Get all entries of the given group id
	 */
	public static FriendGroupGoingFoundYouInfo[] getFriendInfo(String idgroup) {

		Vector<FriendGroupGoingFoundYouInfo> mFriendGroupGoingFoundYouInfo = new Vector<FriendGroupGoingFoundYouInfo>();
		FriendGroupGoingFoundYouInfo friend = new FriendGroupGoingFoundYouInfo();
		
		FriendGroupGoingFoundYouInfo[] entries = null;
		
		if (friendsInfo != null) {
			for (int i = 0; i < friendsInfo.length; i++) {
				// Same filter as getFriendInfoOwner but on idgroup; e.g. entries with idgroup "7",
				// "3", "7" and the argument "7" give a two-element array holding the first and
				// third.
				if (friendsInfo[i].idgroup.equals(idgroup)){
					mFriendGroupGoingFoundYouInfo.add(friendsInfo[i]);
				}
			}
			
			// convert into friendinfo array
			entries = new FriendGroupGoingFoundYouInfo[mFriendGroupGoingFoundYouInfo.size()];
			
			Vector<?> rooms = mFriendGroupGoingFoundYouInfo;
			for (int i = 0, count = rooms.size(); i < count; i++) {
				entries[i] = (FriendGroupGoingFoundYouInfo) rooms.get(i);
			}
			
			if( entries != null  )
			{
				friend = new FriendGroupGoingFoundYouInfo();
			}
		}

		return entries;
	}
	

	
	/**
	 * get all entries
	 * 
	 * @return friendInfo
	 */
	public static FriendGroupGoingFoundYouInfo[] getFriendsInfo() {
		return friendsInfo;
	}


	
}
