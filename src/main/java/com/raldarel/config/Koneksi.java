/*
 * Joins a fixed base address with the constructor's suffix; getUrl returns the joined string.
 */
package com.raldarel.config;

public class Koneksi {

	String urlpp = "http://messenger.example/app/";

	public Koneksi(String urlml) {
		this.urlpp = urlpp + urlml;

	}

	public String getUrl() {
		return urlpp;
	}
}
