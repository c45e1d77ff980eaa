package com.raldarel.tools;

import com.raldarel.types.IFoundYouInfo;

public class IFoundYouController {

	/**
	 * The entry list and active group name are static and shared by every caller until replaced.
	 */
	private static IFoundYouInfo[] ifoundyouinfo = null;
	private static String activeGroup;

	/**
	 * Set list of entries
	 * 
	 * @param groupinfo
	 */
	public static void setIFoundYouInfo(IFoundYouInfo[] groupinfo) {
		// Stores the given array by reference, so later changes to it are visible here. Null
		// clears the list.
		IFoundYouController.ifoundyouinfo = groupinfo;
	}

	/**
	 * Get the first entry in the list, or null if there is none
	 * 
	 * @return IFoundYouInfo
	 */
	public static IFoundYouInfo checkIFoundYouInfo(String groupName) {
		IFoundYouInfo group = null;

		// The result is null when no list is set or the list is empty.
		if (ifoundyouinfo != null) {
			for (int i = 0; i < ifoundyouinfo.length; i++) {
				
					group = ifoundyouinfo[i];
					break;
				
			}
		}

		return group;
	}

	/**
	 * Get the first entry in the list, or null if there is none
	 * 
	 * @return IFoundYouInfo
	 */
	public static IFoundYouInfo getIFoundYouInfo(String groupName) {
		IFoundYouInfo group = null;

		if (ifoundyouinfo != null) {
			for (int i = 0; i < ifoundyouinfo.length; i++) {
				
					group = ifoundyouinfo[i];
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
	 * Get all entries
	 * 
	 * @return ifoundyouinfo
	 */
	public static IFoundYouInfo[] getIFoundYouInfo() {
		// Returns the stored array itself, not a copy.
		return ifoundyouinfo;
	}

}
