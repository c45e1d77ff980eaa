package com.raldarel.tools;

import com.raldarel.types.MasterFoundYouGoingInfo;

public class MasterIFoundYouGoingController {
	
	/**
	 * Static and shared by every caller until setIFoundYouInfo replaces it.
	 */
	private static MasterFoundYouGoingInfo[] ifoundyouinfo = null;
	private static String activeGroup;
	
	/**
	 * Set list of entries
	 * @param groupinfo 
	 */
	public static void setIFoundYouInfo(MasterFoundYouGoingInfo[] groupinfo)
	{
		// Stores the array by reference. Null clears the list.
		ifoundyouinfo = groupinfo;
	}
	 /** 
	 * Get the first entry in the list, or null if there is none
	 * @return MasterFoundYouGoingInfo
	 */
	public static MasterFoundYouGoingInfo checkIFoundYouInfo(String groupName)
	{
		MasterFoundYouGoingInfo group = null;
		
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
	 * Get the entry with the given id
	 * @param pesan
	 * @return MasterFoundYouGoingInfo
	 */
	public static MasterFoundYouGoingInfo getIFoundYouInfo(String pesan)
	{
		MasterFoundYouGoingInfo group = null;
		
		if( ifoundyouinfo != null )
		{
			for( int i = 0; i < ifoundyouinfo.length; i++ )
			{
				// Matches on the id field, and the first match wins. An entry with a null id
				// throws.
				if( ifoundyouinfo[i].id.equals(pesan)    )
				{
					group = ifoundyouinfo[i];
					break;
				}
			}
		}
		 
		return group;
	}
		/**
		 * Returns the first entry whose owner equals the argument, or null. Later entries with the
		 * same owner are never returned.
		 */
		public static MasterFoundYouGoingInfo getIFoundYouInfoOwner(String owner)
		{
			MasterFoundYouGoingInfo group = null;
		
		if( ifoundyouinfo != null )
		{
			for( int i = 0; i < ifoundyouinfo.length; i++ )
			{
				if( ifoundyouinfo[i].owner.equals(owner)    )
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
	public static MasterFoundYouGoingInfo[] getIFoundYouInfo()
	{
		return ifoundyouinfo;
	}

}
