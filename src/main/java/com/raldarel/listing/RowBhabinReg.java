package com.raldarel.listing;

/**
 * One Regiat or Door to Door report of the getBhabinReg / getBhabinDDS lists, as BhabinViewReg and
 * BhabinViewDDS read it from the JSON. Fields stay null until set.
 */
public class RowBhabinReg extends RowBhabin {

	private String uraian, keterangan;

	public String getUraian() {
		return uraian;
	}

	public void setUraian(String uraian) {
		this.uraian = uraian;
	}

	public String getKeterangan() {
		return keterangan;
	}

	public void setKeterangan(String keterangan) {
		this.keterangan = keterangan;
	}
}
