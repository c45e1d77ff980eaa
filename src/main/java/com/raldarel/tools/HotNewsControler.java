package com.raldarel.tools;

import com.raldarel.types.HotNewsInfo;

/**
 * The hot news list and active entry name are static, so all callers share one copy until the next
 * set call.
 */
public class HotNewsControler {
	private static HotNewsInfo[] hotnewsInfo = null;
	private static String activeHotnews;

	
	public static void setHotNewsInfo(HotNewsInfo[] hotnewsInfo) {
		// Keeps the caller's array by reference. Null clears the list.
		HotNewsControler.hotnewsInfo = hotnewsInfo;
	}
	
	
	/**
	 * Get the first hot news entry in the list, or null if there is none
	 * 
	 * @return HotNewsInfo
	 */
	public static HotNewsInfo checkHotNews(String pesan) {
		HotNewsInfo auction = null;

		// The result is null both for an unset list and for an empty one.
		if (hotnewsInfo != null) {
			for (int i = 0; i < hotnewsInfo.length; i++) {
				
					auction = hotnewsInfo[i];
					break;
				
			}
		}

		return auction;
	}

	/**
	 * Get the first hot news entry in the list, or null if there is none
	 * 
	 * @return HotNewsInfo
	 */
	public static HotNewsInfo getHotNewsInfo(String auctionners) {
		HotNewsInfo auctionInfo = null;

		if (HotNewsControler.hotnewsInfo != null) {
			for (int i = 0; i < HotNewsControler.hotnewsInfo.length; i++) {
				
					auctionInfo = HotNewsControler.hotnewsInfo[i];
					break;
				
			}
		}

		return auctionInfo;
	}

	public static void setActiveHotnews(String auction) {
		activeHotnews = auction;
	}
	
	public static String getActiveHotnews() {
		return activeHotnews;
	}
	
	public static HotNewsInfo[] getHotNewsInfo() {
		return hotnewsInfo;
	}
}
