package com.raldarel.listing;

import android.graphics.Bitmap;

/**
 * One post of a category board as CustomAdapterRaldarel shows it. kunci is the post's server id
 * (idpb), userName the owner of the local rows (the signed-in user) and userPost the poster's user
 * name.
 */
public class RowRaldarel {

	private String profil;
	private Bitmap bm;
	private String comentpb;
	private String nama;
	private String img;
	private String waktu;
	private String kategori;
	private String kunci;
	private String userName;
	private String userPost;

	public RowRaldarel(String profil, Bitmap bm, String comentpb, String nama, String img, String waktu,
			String kategori, String kunci, String userName, String userPost) {
		this.profil = profil;
		this.bm = bm;
		this.comentpb = comentpb;
		this.nama = nama;
		this.img = img;
		this.waktu = waktu;
		this.kategori = kategori;
		this.kunci = kunci;
		this.userName = userName;
		this.userPost = userPost;
	}

	public String getProfil() {
		return profil;
	}

	public Bitmap getBm() {
		return bm;
	}

	public String getComentPb() {
		return comentpb;
	}

	public String getNama() {
		return nama;
	}

	public String getImg() {
		return img;
	}

	public String getWaktu() {
		return waktu;
	}

	public String getKategori() {
		return kategori;
	}

	public String getKunci() {
		return kunci;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPost() {
		return userPost;
	}
}
