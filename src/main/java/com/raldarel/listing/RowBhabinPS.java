/*
 * Extends the shared report row with the eleven text fields only a problem-solving report carries,
 * each behind a plain getter and setter pair. No setter checks or converts its value, so the order
 * of setter calls does not matter and a later call simply overwrites an earlier one.
 */
package com.raldarel.listing;

/**
 * One Problem Solving report of the getBhabinPS list, as BhabinViewPS reads it from the JSON.
 * Fields stay null until set; every value is kept as the server's text.
 */
public class RowBhabinPS extends RowBhabin {

	/**
	 * The Pelapor and Terlapor fields form two matching name, job and address groups, each read
	 * and written the same way.
	 */
	private String jenis, namaPelapor, jobPelapor, alamatPelapor, namaTerlapor, jobTerlapor, alamatTerlapor, hasil, uraianKejadian, uraianHasil, keterangan;

	public String getJenis() {
		return jenis;
	}

	public void setJenis(String jenis) {
		this.jenis = jenis;
	}

	public String getNamaPelapor() {
		return namaPelapor;
	}

	public void setNamaPelapor(String namaPelapor) {
		this.namaPelapor = namaPelapor;
	}

	public String getJobPelapor() {
		return jobPelapor;
	}

	public void setJobPelapor(String jobPelapor) {
		this.jobPelapor = jobPelapor;
	}

	public String getAlamatPelapor() {
		return alamatPelapor;
	}

	public void setAlamatPelapor(String alamatPelapor) {
		this.alamatPelapor = alamatPelapor;
	}

	public String getNamaTerlapor() {
		return namaTerlapor;
	}

	public void setNamaTerlapor(String namaTerlapor) {
		this.namaTerlapor = namaTerlapor;
	}

	public String getJobTerlapor() {
		return jobTerlapor;
	}

	public void setJobTerlapor(String jobTerlapor) {
		this.jobTerlapor = jobTerlapor;
	}

	public String getAlamatTerlapor() {
		return alamatTerlapor;
	}

	public void setAlamatTerlapor(String alamatTerlapor) {
		this.alamatTerlapor = alamatTerlapor;
	}

	public String getHasil() {
		return hasil;
	}

	public void setHasil(String hasil) {
		this.hasil = hasil;
	}

	public String getUraianKejadian() {
		return uraianKejadian;
	}

	public void setUraianKejadian(String uraianKejadian) {
		this.uraianKejadian = uraianKejadian;
	}

	public String getUraianHasil() {
		return uraianHasil;
	}

	public void setUraianHasil(String uraianHasil) {
		this.uraianHasil = uraianHasil;
	}

	public String getKeterangan() {
		return keterangan;
	}

	/**
	 * This keterangan is this class's own field; RowBhabinReg keeps a separate one of the same
	 * name, since RowBhabin declares neither.
	 */
	public void setKeterangan(String keterangan) {
		this.keterangan = keterangan;
	}
}
