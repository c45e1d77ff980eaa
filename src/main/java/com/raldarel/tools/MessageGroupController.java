/*
 * Keeps one static array of MessageGroupInfo records shared by all callers; setMessagesGroupInfo
 * replaces it and the lookups read it.
 */
package com.raldarel.tools;

import com.raldarel.types.MessageGroupInfo;

public class MessageGroupController
{
	private static MessageGroupInfo[] messageGroupInfo = null; 
	
	public static void setMessagesGroupInfo(MessageGroupInfo[] messageinfo)
	{
		messageGroupInfo = messageinfo;
	}

	/**
	 * Get the first group message in the list, or null if there is none
	 * @return MessageGroupInfo
	 */
	public static MessageGroupInfo checkMessageGroup(String roomName)
	{
		MessageGroupInfo room = null;
		
		if( messageGroupInfo != null )
		{
			for( int i = 0; i < messageGroupInfo.length; i++ )
			{
				room = messageGroupInfo[i];
				break;
			}
		}

		return room;
	}
	
	/**
	 * Returns the same element as checkMessageGroup, the first one, or null for a null or empty
	 * array; roomName is not consulted.
	 */
	public static MessageGroupInfo getMessageGroupInfo(String roomName) {
		MessageGroupInfo group = null;

		if (messageGroupInfo != null) {
			for (int i = 0; i < messageGroupInfo.length; i++) {
				group = messageGroupInfo[i];
				break;
			}
		}

		return group;
	}
	
	
	
	/**
	 * Returns the stored array itself, or null before any set.
	 */
	public static MessageGroupInfo[] getMessagesgroupInfo()
	{
		return messageGroupInfo;
	}

}
