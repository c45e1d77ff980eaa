/*
 * Keeps one static array of MessageInfo records shared by all callers; setMessagesInfo replaces it
 * and both lookups read it.
 */
package com.raldarel.tools;

import com.raldarel.types.MessageInfo;

public class MessageController
{
	private static MessageInfo[] messagesInfo = null; 
	
	public static void setMessagesInfo(MessageInfo[] messageinfo)
	{
		messagesInfo = messageinfo;
	}

	/**
	 * Get the first message in the list, or null if there is none
	 * @return MessageInfo
	 */
	public static MessageInfo checkMessage(String roomName)
	{
		MessageInfo room = null;
		
		if( messagesInfo != null )
		{
			for( int i = 0; i < messagesInfo.length; i++ )
			{
				room = messagesInfo[i];
				break;
			}
		}

		return room;
	}
	
	/**
	 * Returns the same element as checkMessage, the first one, or null for a null or empty array;
	 * roomName is not consulted.
	 */
	public static MessageInfo getMessageInfo(String roomName) {
		MessageInfo group = null;

		if (messagesInfo != null) {
			for (int i = 0; i < messagesInfo.length; i++) {
				group = messagesInfo[i];
				break;
			}
		}

		return group;
	}
	
	public static MessageInfo[] getMessagesInfo()
	{
		return messagesInfo;
	}

}
