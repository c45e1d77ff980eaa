package com.raldarel.tools;

import com.raldarel.types.GroupInfo;

/**
 * This class contains list of all groups and informations about group where the
 * user joined.
 */
public class GroupController {

	/**
	 * The group list and active group name are static, shared by every caller until replaced.
	 */
	private static GroupInfo[] groupinfo = null;
	private static String activeGroup;

	/**
	 * Set list of groups
	 * 
	 * @param groupinfo
	 */
	public static void setGroupInfo(GroupInfo[] groupinfo) {
		// Stores the given array itself, not a copy. Null clears the list.
		GroupController.groupinfo = groupinfo;
	}

	/**
	 * Get the first group in the list, or null if there is none
	 * 
	 * @return GroupInfo
	 */
	public static GroupInfo checkGroupInfo(String groupName) {
		GroupInfo group = null;

		// The result is null when no list is set or the list is empty.
		if (groupinfo != null) {
			for (int i = 0; i < groupinfo.length; i++) {
				
					group = groupinfo[i];
					break;
				
			}
		}

		return group;
	}

	/**
	 * Get the first group in the list, or null if there is none
	 * 
	 * @return GroupInfo
	 */
	public static GroupInfo getGroupInfo(String groupName) {
		GroupInfo group = null;

		if (groupinfo != null) {
			for (int i = 0; i < groupinfo.length; i++) {
				
					group = groupinfo[i];
					break;
				
			}
		}

		return group;
	}

	/**
	 * Set the active group that to which the guest has joined
	 * 
	 * @param groupName
	 */
	public static void setActiveGroup(String groupName) {
		activeGroup = groupName;
	}

	/**
	 * Get group name of the group that the owner joined
	 * 
	 * @return groupName
	 */
	public static String getActiveGroup() {
		return activeGroup;
	}

	/**
	 * Get all groups that are joined
	 * 
	 * @return groupinfo
	 */
	public static GroupInfo[] getGroupInfo() {
		// Returns the stored array itself, so changes made through it reach every caller.
		return groupinfo;
	}

}
