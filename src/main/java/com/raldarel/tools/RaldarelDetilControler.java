/*
 * Keeps a static RaldarelDetilInfo array and a static string that any caller can replace or read;
 * the array is stored by reference, so callers share the one passed to setRaldarelDetilInfo.
 */
package com.raldarel.tools;

import com.raldarel.types.RaldarelDetilInfo;

public class RaldarelDetilControler {
	private static RaldarelDetilInfo[] raldarelDetilInfo = null;
	private static String activeRaldarelDetil;

	public static void setRaldarelDetilInfo(RaldarelDetilInfo[] raldarelDetilInfo) {
		RaldarelDetilControler.raldarelDetilInfo = raldarelDetilInfo;
	}

	/**
	 * Returns element 0 regardless of the argument; with a two-element array the second element is
	 * never returned, and a null or empty array gives null.
	 */
	public static RaldarelDetilInfo checkRaldarelDetil(String ambil) {
		RaldarelDetilInfo info = null;
		if (raldarelDetilInfo != null) {
			for (int i = 0; i < raldarelDetilInfo.length; i++) {
				info = raldarelDetilInfo[i];
				return info;
			}
		}
		return info;
	}

	/**
	 * Gives the same result as checkRaldarelDetil for the same array.
	 */
	public static RaldarelDetilInfo getRaldarelDetilInfo(String iddetil) {
		RaldarelDetilInfo info = null;
		if (raldarelDetilInfo != null) {
			for (int i = 0; i < raldarelDetilInfo.length; i++) {
				info = raldarelDetilInfo[i];
				return info;
			}
		}
		return info;
	}

	/**
	 * Overwrites the single stored value; getActiveRaldarelDetil returns it, and null before the
	 * first call.
	 */
	public static void setActiveRaldarelDetil(String value) {
		activeRaldarelDetil = value;
	}

	public static String getActiveRaldarelDetil() {
		return activeRaldarelDetil;
	}

	public static RaldarelDetilInfo[] getRaldarelDetilInfo() {
		return raldarelDetilInfo;
	}
}
