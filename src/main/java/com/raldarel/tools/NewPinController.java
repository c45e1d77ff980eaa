/*
 * Stores a static NewPinInfo array set by setNewPinInfo and hands back either the whole array or
 * its first entry.
 */
package com.raldarel.tools;

import com.raldarel.types.NewPinInfo;

public class NewPinController {

	private static NewPinInfo[] newpininfos = null;
	
	public static void setNewPinInfo(NewPinInfo[] newpininfo) {
		newpininfos = newpininfo;
	}

	/**
	 * The username is not compared: the loop returns element 0 on its first pass, so the result is
	 * null only when the array is null or empty.
	 */
	public static NewPinInfo checkNewPinInfo(String username) {
		NewPinInfo info = null;
		if (newpininfos != null) {
			for (int i = 0; i < newpininfos.length; i++) {
				info = newpininfos[i];
				return info;
			}
		}
		return info;
	}

	public static NewPinInfo getNewPinInfo(String username) {
		NewPinInfo info = null;
		if (newpininfos != null) {
			for (int i = 0; i < newpininfos.length; i++) {
				info = newpininfos[i];
				return info;
			}
		}
		return info;
	}

	public static NewPinInfo[] getNewPinInfo() {
		return newpininfos;
	}
}
