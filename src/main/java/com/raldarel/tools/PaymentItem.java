/*
 * Holds an int and a String set only by the two-argument constructor; the no-argument constructor
 * leaves them 0 and null.
 */
package com.raldarel.tools;

public class PaymentItem {
	private int resGambar;
	private String nama;
	
	public PaymentItem() {
		
	}
	
	public PaymentItem(int gambar, String nama) {
		this.resGambar=gambar;
		this.nama=nama;
	}
	
	public int getGambar() {
		return this.resGambar;
	}
	
	public String getNama() {
		return this.nama;
	}
}
