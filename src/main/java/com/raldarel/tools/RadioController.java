/*
 * Keeps one static RadioInfo array and returns it whole or its first element.
 */
package com.raldarel.tools;

import com.raldarel.types.RadioInfo;

public class RadioController {
	private static RadioInfo[] radioinfo = null;

	public static void setRadioInfo(RadioInfo[] radioinfo) {
		RadioController.radioinfo = radioinfo;
	}

	/**
	 * The username is not consulted; element 0 is returned on the first loop pass, and null only
	 * for a null or empty array. getRadioInfo(String) works the same way.
	 */
	public static RadioInfo checkRadioInfo(String username) {
		RadioInfo info = null;
		if (radioinfo != null) {
			for (int i = 0; i < radioinfo.length; i++) {
				info = radioinfo[i];
				return info;
			}
		}
		return info;
	}

	public static RadioInfo getRadioInfo(String username) {
		RadioInfo info = null;
		if (radioinfo != null) {
			for (int i = 0; i < radioinfo.length; i++) {
				info = radioinfo[i];
				return info;
			}
		}
		return info;
	}

	public static RadioInfo[] getRadioInfo() {
		return radioinfo;
	}
}
