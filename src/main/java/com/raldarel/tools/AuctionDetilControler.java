package com.raldarel.tools;

import com.raldarel.types.AuctionDetilInfo;

/**
 * The auction detail list and active detail name are static, so all callers share one copy until
 * it is replaced.
 */
public class AuctionDetilControler {
	private static AuctionDetilInfo[] auctionDetilInfo = null;
	private static String activeAuctionDetil;

	
	public static void setAuctionDetilInfo(AuctionDetilInfo[] auctionDetilInfo) {
		// Stores the given array by reference, so later changes to it are seen here. Null clears
		// the list.
		AuctionDetilControler.auctionDetilInfo = auctionDetilInfo;
	}
	
	
	/**
	 * Get the first auction detail in the list, or null if there is none
	 * 
	 * @return AuctionDetilInfo
	 */
	public static AuctionDetilInfo checkAuctionDetil(String pesan) {
		AuctionDetilInfo auction = null;

		// The result is null when no list is set or the list is empty.
		if (auctionDetilInfo != null) {
			for (int i = 0; i < auctionDetilInfo.length; i++) {
				
					auction = auctionDetilInfo[i];
					break;
				
			}
		}

		return auction;
	}

	/**
	 * Get the first auction detail in the list, or null if there is none
	 * 
	 * @return AuctionDetilInfo
	 */
	public static AuctionDetilInfo getAuctionDetilInfo(String auctionners) {
		AuctionDetilInfo auctionInfo = null;

		// The result is null when no list is set or the list is empty.
		if (AuctionDetilControler.auctionDetilInfo != null) {
			for (int i = 0; i < AuctionDetilControler.auctionDetilInfo.length; i++) {
				
					auctionInfo = AuctionDetilControler.auctionDetilInfo[i];
					break;
				
			}
		}

		return auctionInfo;
	}

	public static void setActiveAuctionDetil(String auction) {
		activeAuctionDetil = auction;
	}
	
	public static String getActiveAuctionDetil() {
		return activeAuctionDetil;
	}
	
	public static AuctionDetilInfo[] getAuctionDetilInfo() {
		return auctionDetilInfo;
	}
}
