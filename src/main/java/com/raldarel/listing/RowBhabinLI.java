package com.raldarel.listing;

/**
 * One LI (information) report of the getBhabinLI list, as BhabinViewSI reads it from the JSON.
 * Fields stay null until set; every value is kept as the server's text.
 */
public class RowBhabinLI extends RowBhabin {

	private String nama, job, alamat, cara, subcara, bidang, info, nilai;

	public String getNama() {
		return nama;
	}

	public void setNama(String nama) {
		this.nama = nama;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getAlamat() {
		return alamat;
	}

	public void setAlamat(String alamat) {
		this.alamat = alamat;
	}

	public String getCara() {
		return cara;
	}

	public void setCara(String cara) {
		this.cara = cara;
	}

	public String getSubcara() {
		return subcara;
	}

	public void setSubcara(String subcara) {
		this.subcara = subcara;
	}

	public String getBidang() {
		return bidang;
	}

	public void setBidang(String bidang) {
		this.bidang = bidang;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getNilai() {
		return nilai;
	}

	public void setNilai(String nilai) {
		this.nilai = nilai;
	}
}
