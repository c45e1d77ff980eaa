package com.raldarel.tools;

/**
 * One item of a payment's cart: new Item(id, category, name, price).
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
