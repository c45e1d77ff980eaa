/*
 * Holds a static UpdateInfo array and three independent static strings, each with its own setter
 * and getter; all start as null and persist until overwritten.
 */
package com.raldarel.tools;

import com.raldarel.types.UpdateInfo;

public class UpdateController {
	private static UpdateInfo[] updateinfo = null;
	private static String chat;
	private static String aktif;
	private static String group;

	public static void setUpdateInfo(UpdateInfo[] updateinfo) {
		UpdateController.updateinfo = updateinfo;
	}

	/**
	 * Ignores id and returns the array's first element, or null when the array is null or empty;
	 * getUpdateInfo(String) returns the same element.
	 */
	public static UpdateInfo checkUpdateInfo(String id) {
		UpdateInfo info = null;
		if (updateinfo != null) {
			for (int i = 0; i < updateinfo.length; i++) {
				info = updateinfo[i];
				return info;
			}
		}
		return info;
	}
	
	public static UpdateInfo getUpdateInfo(String iddetil) {
		UpdateInfo info = null;
		if (updateinfo != null) {
			for (int i = 0; i < updateinfo.length; i++) {
				info = updateinfo[i];
				return info;
			}
		}
		return info;
	}
	
	public static UpdateInfo[] getUpdateInfo() {
		return updateinfo;
	}
	
	public static void setUpdateInfoAktif(String value) {
		aktif = value;
	}

	public static String getUpdateInfoAktif() {
		return aktif;
	}
	
	/**
	 * Stored apart from aktif and group, so setting one of the three leaves the others unchanged.
	 */
	public static void setChatAktif(String value) {
		chat = value;
	}

	public static String getChatAktif() {
		return chat;
	}
	
	public static void setGroupAktif(String value) {
		group = value;
	}

	public static String getGroupAktif() {
		return group;
	}
}
