/*
 * Shares a static RadioUpdateInfo array and one stored string across all callers; the setters
 * replace them and the getters return the same references, with no copying.
 */
package com.raldarel.tools;

import com.raldarel.types.RadioUpdateInfo;

public class RadioUpdateController {
	
	private static RadioUpdateInfo[] radioupdateinfo = null;
	private static String activeRadio;

	public static void setRadioUpdateInfo(RadioUpdateInfo[] radioupdateinfo) {
		RadioUpdateController.radioupdateinfo = radioupdateinfo;
	}
	
	/**
	 * The contact argument is not used: returns element 0 of the array, or null if the array is
	 * null or empty; getRadioUpdateInfo(String) behaves identically.
	 */
	public static RadioUpdateInfo checkRadioUpdateInfo(String contact) {
		RadioUpdateInfo info = null;
		if (radioupdateinfo != null) {
			for (int i = 0; i < radioupdateinfo.length; i++) {
				info = radioupdateinfo[i];
				return info;
			}
		}
		return info;
	}
	
	/**
	 * Keeps a single value; each call overwrites the previous one.
	 */
	public static void setActiveRadio(String value) {
		activeRadio = value;
	}

	public static String getActiveRadio() {
		return activeRadio;
	}

	public static RadioUpdateInfo getRadioUpdateInfo(String radioupdate) {
		RadioUpdateInfo info = null;
		if (radioupdateinfo != null) {
			for (int i = 0; i < radioupdateinfo.length; i++) {
				info = radioupdateinfo[i];
				return info;
			}
		}
		return info;
	}

	public static RadioUpdateInfo[] getRadioUpdateInfo() {
		return radioupdateinfo;
	}
}
