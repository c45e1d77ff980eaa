/*
 * Holds one auction listing: a set of string fields plus an int total count, each read and written
 * through a plain getter and setter. Nothing is checked or converted, so unset strings stay null
 * and the count stays 0.
 */
package com.raldarel.listing;

public class RowAuction {

	/**
	 * Several accessor names differ from the field they touch. `getUserPost` and `setUserPost` use
	 * `userid`, `getNama` and `setNama` use `first`, `getProfil` and `setProfil` use `img_profil`,
	 * `getIdAuct` and `setIdAuct` use `id`, and `getDesc` and `setDesc` use `description`.
	 */
	private String username,userid, first, last, pin, title, img, img_profil,
			description, kategori, waktu,id, country, idlocal,
			harga, idvalid;
	/**
	 * Each limit part is kept as its own string and returned exactly as it was set, with no
	 * parsing.
	 */
	private String limitm,limitd,limitend,limith,limits;
	private int totalcount;

	
	public int getTotalCount() {
		return totalcount;
	}

	public void setTotalCount(int totalcount) {
		this.totalcount = totalcount;
	}
	public String getUserPost() {
		return userid;
	}

	public void setUserPost(String upost) {
		this.userid = upost;
	}
	public String getUserName() {
		return username;
	}

	public void setUserName(String username) {
		this.username = username;
	}
	public String getNama() {
		return first;
	}

	public void setNama(String nama) {
		this.first = nama;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getProfil() {
		return img_profil;
	}

	public void setProfil(String profil) {
		this.img_profil = profil;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
	public String getKategori() {
		return kategori;
	}

	public void setKategori(String kategori) {
		this.kategori = kategori;
	}

	public String getWaktu() {
		return waktu;
	}

	public void setWaktu(String waktu) {
		this.waktu = waktu;
	}

	public String getIdAuct() {
		return id;
	}

	public void setIdAuct(String kunci) {
		this.id = kunci;
	}
	public void setIdValid(String idvalid) {
		this.idvalid = idvalid ;
	}

	public String getIdValid() {
		return idvalid ;
	}
	public void setIdLocal(String idlocal) {
		this.idlocal = idlocal ;
	}

	public String getIdLocal() {
		return idlocal ;
	}
	public String getDesc() {
		return description;
	}

	public void setDesc(String desc) {
		this.description = desc;
	}
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
	
	public String getHarga() {
		return harga;
	}

	public void setHarga(String harga) {
		this.harga = harga;
	}

	public String getLimitEnd() {
		return limitend;
	}

	public void setLimitEnd(String limitend) {
		this.limitend = limitend;
	}

	public String getLimitD() {
		return limitd;
	}

	public void setLimitD(String limitd) {
		this.limitd = limitd;
	}

	public String getLimitH() {
		return limith;
	}

	public void setLimitH(String limith) {
		this.limith = limith;
	}

	public String getLimitM() {
		return limitm;
	}

	public void setLimitM(String limitm) {
		this.limitm = limitm;
	}

	public String getLimitS() {
		return limits;
	}

	/**
	 * The setter is spelled `setLimits`, while its getter is `getLimitS`; both use the `limits`
	 * field.
	 */
	public void setLimits(String limits) {
		this.limits = limits;
	}

	/**
	 * Returns only the first name, which is what ArrayAdapter's default row view shows for this
	 * object. It is null until `setNama` is called.
	 */
	@Override
	public String toString() {
		return first;
	}
}
