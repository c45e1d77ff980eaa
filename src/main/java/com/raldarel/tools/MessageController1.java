/*
 * Keeps one static array of MessageInfo1 records shared by all callers; setMessagesInfo replaces
 * it and both lookups read it.
 */
package com.raldarel.tools;

import com.raldarel.types.MessageInfo1;

public class MessageController1
{
	private static MessageInfo1[] messagesInfo = null; 
	
	public static void setMessagesInfo(MessageInfo1[] messageinfo)
	{
		messagesInfo = messageinfo;
	}

	/**
	 * Get the first message in the list, or null if there is none
	 * @return MessageInfo1
	 */
	public static MessageInfo1 checkMessage(String roomName)
	{
		MessageInfo1 room = null;
		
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
	public static MessageInfo1 getMessageInfo(String roomName) {
		MessageInfo1 group = null;

		if (messagesInfo != null) {
			for (int i = 0; i < messagesInfo.length; i++) {
					group = messagesInfo[i];
					break;
			}
		}

		return group;
	}
	
	public static MessageInfo1[] getMessagesInfo()
	{
		return messagesInfo;
	}

}
