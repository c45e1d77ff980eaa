package com.raldarel.tools;

/**
 * One line of a payment's cart: new ShoppingCartItem(item, quantity).
 */
public class ShoppingCartItem {

	final Item item;
	final int quantity;

	public ShoppingCartItem(Item item, int quantity) {
		this.item = item;
		this.quantity = quantity;
	}
}
