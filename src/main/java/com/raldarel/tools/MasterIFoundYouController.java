package com.raldarel.tools;

import com.raldarel.types.MasterFoundYouInfo;

public class MasterIFoundYouController {
	
	/**
	 * Static and shared by every caller until setIFoundYouInfo replaces it.
	 */
	private static MasterFoundYouInfo[] ifoundyouinfo = null;
	private static String activeGroup;
	
	/**
	 * Set list of entries
	 * @param groupinfo 
	 */
	public static void setIFoundYouInfo(MasterFoundYouInfo[] groupinfo)
	{
		// Keeps the caller's array by reference. Null clears the list.
		ifoundyouinfo = groupinfo;
	}
	 /** 
	 * Get the first entry in the list, or null if there is none
	 * @return MasterFoundYouInfo
	 */
	public static MasterFoundYouInfo checkIFoundYouInfo(String groupName)
	{
		MasterFoundYouInfo group = null;
		
		// The result is null when no list is set or the list is empty.
		if( ifoundyouinfo != null )
		{
			for( int i = 0; i < ifoundyouinfo.length; i++ )
			{
				group = ifoundyouinfo[i];
				break;
			}
		}
		 
		return group;
	}
	/** 
	 * Get the entry of the given type
	 * @param groupName
	 * @return MasterFoundYouInfo
	 */
	public static MasterFoundYouInfo getIFoundYouInfo(String groupName)
	{
		MasterFoundYouInfo group = null;
		
		if( ifoundyouinfo != null )
		{
			for( int i = 0; i < ifoundyouinfo.length; i++ )
			{
				// Matches on the tipe field. With duplicate types only the first entry is
				// returned. An entry with a null tipe throws.
				if( ifoundyouinfo[i].tipe.equals(groupName)    )
				{
					group = ifoundyouinfo[i];
					break;
				}
			}
		}
		 
		return group;
	}
	 
	/** 
	 * Set the active group that to which the guest has joined
	 * @param groupName
	 */
	public static void setActiveGroup(String groupName)
	{
		activeGroup = groupName;
	}
	/** 
	 * Get group name of the group that the owner joined
	 * @return groupName
	 */
	public static String getActiveGroup()
	{
		return activeGroup;
	}
	 
	/** 
	 * Get all entries
	 * @return ifoundyouinfo
	 */
	public static MasterFoundYouInfo[] getIFoundYouInfo()
	{
		return ifoundyouinfo;
	}

}
