package com.raldarel.tools;

/**
 * Stand-in for the Veritrans payment library's cart item (a billing service, not rebuilt here).
 * Written from the app's calls only (TabIB, BuyerDetil): new Item(id, category, name, price).
 */
public class Item {

	final int id;
	final String name;
	final int price;

	public Item(int id, int category, String name, int price) {
		this.id = id;
		this.name = name;
		this.price = price;
	}
}
