package com.raldarel.tools;

/**
 * Stand-in for the Veritrans payment library's cart line (a billing service, not rebuilt here).
 * Written from the app's calls only (TabIB, BuyerDetil): new ShoppingCartItem(item, quantity).
 */
public class ShoppingCartItem {

	final Item item;
	final int quantity;

	public ShoppingCartItem(Item item, int quantity) {
		this.item = item;
		this.quantity = quantity;
	}
}
