package com.raldarel.tools;

import com.raldarel.types.ChanelInfo;

public class ChanelController {
	/**
	 * Static and shared by all callers until replaced by setChanelInfo.
	 */
	private static ChanelInfo[] chanelinfo = null;

	/**
	 * Set list of channels
	 * 
	 * @param chanelinfo
	 */
	public static void setChanelInfo(ChanelInfo[] chanelinfo) {
		// Keeps the array by reference, not a copy. Null clears the list.
		ChanelController.chanelinfo = chanelinfo;
	}

	/**
	 * Get the first channel in the list, or null if there is none
	 * 
	 * @return ChanelInfo
	 */
	public static ChanelInfo checkChanelInfo(String chanelinfo) {
		ChanelInfo chanel = null;

		// The result is null for an unset or empty list.
		if (ChanelController.chanelinfo != null) {
			for (int i = 0; i < ChanelController.chanelinfo.length; i++) {
				
					chanel = ChanelController.chanelinfo[i];
					break;
				
			}
		}

		return chanel;
	}

	/**
	 * Get the first channel in the list, or null if there is none
	 * 
	 * @return ChanelInfo
	 */
	public static ChanelInfo getChanelInfo(String chanelInfo) {
		ChanelInfo chanel = null;

		if (chanelinfo != null) {
			for (int i = 0; i < chanelinfo.length; i++) {
				
					chanel = chanelinfo[i];
					break;
				
			}
		}

		return chanel;
	}


	/**
	 * Get all channels
	 * 
	 * @return chanelinfo
	 */
	public static ChanelInfo[] getChanelInfo() {
		// Hands out the stored array itself, so changes made through it reach every caller.
		return chanelinfo;
	}
}
