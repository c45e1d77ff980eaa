package com.raldarel.listing;

import android.graphics.Bitmap;

/**
 * One comment on a post as CustomAdapterRaldarelComment shows it: its type (textcomment,
 * emocomment, sayitcomment, photoupcomment, ...), its text or file, and who wrote it when.
 */
public class RowRaldarelComment {

	private Bitmap bm;
	private String comentpb;
	private String profil;
	private String tipe;
	private String waktu;
	private String nama;

	public RowRaldarelComment(Bitmap bm, String comentpb, String profil, String tipe, String waktu, String nama) {
		this.bm = bm;
		this.comentpb = comentpb;
		this.profil = profil;
		this.tipe = tipe;
		this.waktu = waktu;
		this.nama = nama;
	}

	public Bitmap getBm() {
		return bm;
	}

	public String getComentPb() {
		return comentpb;
	}

	public String getProfil() {
		return profil;
	}

	public String getTipe() {
		return tipe;
	}

	public String getWaktu() {
		return waktu;
	}

	public String getNama() {
		return nama;
	}
}
