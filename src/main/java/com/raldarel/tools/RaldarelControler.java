/*
 * Holds a static RaldarelInfo array and one static string shared by all callers; setRaldarelInfo
 * and setActiveRaldarel replace them outright, and the getters hand back the same references.
 */
package com.raldarel.tools;

import com.raldarel.types.RaldarelInfo;

public class RaldarelControler {
	private static RaldarelInfo[] raldarelInfo = null;
	private static String activeRaldarel;

	public static void setRaldarelInfo(RaldarelInfo[] raldarelInfo) {
		RaldarelControler.raldarelInfo = raldarelInfo;
	}

	/**
	 * The argument plays no part: the first loop pass returns element 0, so a null or zero-length
	 * array yields null.
	 */
	public static RaldarelInfo checkRaldarel(String ambil) {
		RaldarelInfo info = null;
		if (raldarelInfo != null) {
			for (int i = 0; i < raldarelInfo.length; i++) {
				info = raldarelInfo[i];
				return info;
			}
		}
		return info;
	}

	/**
	 * Gives the same result as checkRaldarel for the same array.
	 */
	public static RaldarelInfo getRaldarelInfo(String id) {
		RaldarelInfo info = null;
		if (raldarelInfo != null) {
			for (int i = 0; i < raldarelInfo.length; i++) {
				info = raldarelInfo[i];
				return info;
			}
		}
		return info;
	}

	public static void setActiveRaldarel(String value) {
		activeRaldarel = value;
	}

	/**
	 * Null until setActiveRaldarel is first called.
	 */
	public static String getActiveRaldarel() {
		return activeRaldarel;
	}

	public static RaldarelInfo[] getRaldarelInfo() {
		return raldarelInfo;
	}
}
