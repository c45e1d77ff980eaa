package com.raldarel.listing;

/**
 * One Problem Solving report of the getBhabinPS list, as BhabinViewPS reads it from the JSON.
 * Fields stay null until set; every value is kept as the server's text.
 */
public class RowBhabinPS {

	private String id, jenis, lokasi, namaPelapor, jobPelapor, alamatPelapor, namaTerlapor, jobTerlapor, alamatTerlapor, hasil, uraianKejadian, uraianHasil, keterangan, photo1, photo2, photo3, video1, waktu, userid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJenis() {
		return jenis;
	}

	public void setJenis(String jenis) {
		this.jenis = jenis;
	}

	public String getLokasi() {
		return lokasi;
	}

	public void setLokasi(String lokasi) {
		this.lokasi = lokasi;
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

	public void setKeterangan(String keterangan) {
		this.keterangan = keterangan;
	}

	public String getPhoto1() {
		return photo1;
	}

	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}

	public String getPhoto2() {
		return photo2;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public String getPhoto3() {
		return photo3;
	}

	public void setPhoto3(String photo3) {
		this.photo3 = photo3;
	}

	public String getVideo1() {
		return video1;
	}

	public void setVideo1(String video1) {
		this.video1 = video1;
	}

	public String getWaktu() {
		return waktu;
	}

	public void setWaktu(String waktu) {
		this.waktu = waktu;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
