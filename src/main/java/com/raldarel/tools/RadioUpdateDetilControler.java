/*
 * Same pattern for RadioUpdateDetilInfo: a static array and a static string, both replaced by
 * setters and read back by getters, shared by every caller.
 */
package com.raldarel.tools;

import com.raldarel.types.RadioUpdateDetilInfo;

public class RadioUpdateDetilControler {

	private static RadioUpdateDetilInfo[] radiodetil = null;
	private static String activeRadioDetil;
	
	public static void setRadioUpdateDetilInfo(RadioUpdateDetilInfo[] radiodetil) {
		RadioUpdateDetilControler.radiodetil = radiodetil;
	}

	/**
	 * Returns element 0 without looking at the argument, and null when the array is null or empty;
	 * getRadioUpdateDetilInfo(String) gives the same result.
	 */
	public static RadioUpdateDetilInfo checkRadioUpdateDetil(String ambil) {
		RadioUpdateDetilInfo info = null;
		if (radiodetil != null) {
			for (int i = 0; i < radiodetil.length; i++) {
				info = radiodetil[i];
				return info;
			}
		}
		return info;
	}

	public static RadioUpdateDetilInfo getRadioUpdateDetilInfo(String iddetil) {
		RadioUpdateDetilInfo info = null;
		if (radiodetil != null) {
			for (int i = 0; i < radiodetil.length; i++) {
				info = radiodetil[i];
				return info;
			}
		}
		return info;
	}
	
	public static void setActiveRadioDetil(String value) {
		activeRadioDetil = value;
	}

	/**
	 * Returns the value last stored by setActiveRadioDetil, or null if it was never set.
	 */
	public static String getActiveRaldarelDetil() {
		return activeRadioDetil;
	}
	
	public static RadioUpdateDetilInfo[] getUpdateDetilInfo() {
		return radiodetil;
	}
}
