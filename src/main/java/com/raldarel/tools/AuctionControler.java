package com.raldarel.tools;

import com.raldarel.types.AuctionInfo;

/**
 * The auction list and active auction name live in static fields, so every caller shares one copy
 * until the next set call.
 */
public class AuctionControler {
	private static AuctionInfo[] auctionInfo = null;
	private static String activeAuction;

	
	/**
	 * Keeps the caller's array itself, not a copy. Passing null clears the list.
	 */
	public static void setAuctionInfo(AuctionInfo[] auctionInfo) {
		AuctionControler.auctionInfo = auctionInfo;
	}
	
	
	/**
	 * Get the first auction in the list, or null if there is none
	 * 
	 * @return AuctionInfo
	 */
	public static AuctionInfo checkAuction(String pesan) {
		AuctionInfo auction = null;

		// The result is null both when no list is set and when the list is empty.
		if (auctionInfo != null) {
			for (int i = 0; i < auctionInfo.length; i++) {
				
					auction = auctionInfo[i];
					break;
				
			}
		}

		return auction;
	}

	/**
	 * Get the first auction in the list, or null if there is none
	 * 
	 * @return AuctionInfo
	 */
	public static AuctionInfo getAuctionInfo(String auctionners) {
		AuctionInfo auctionInfo = null;

		if (AuctionControler.auctionInfo != null) {
			for (int i = 0; i < AuctionControler.auctionInfo.length; i++) {
				
					auctionInfo = AuctionControler.auctionInfo[i];
					break;
				
			}
		}

		return auctionInfo;
	}

	public static void setActiveAuction(String auction) {
		activeAuction = auction;
	}
	
	public static String getActiveAuction() {
		return activeAuction;
	}
	
	public static AuctionInfo[] getAuctionInfo() {
		return auctionInfo;
	}
}
