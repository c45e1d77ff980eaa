package com.raldarel.listing;

/**
 * Plain holder for one user found by the search: name, profile image file, user name and PIN.
 */
public class RowComplete {

	private String nama;
	private String profil;
	private String userName;
	private String pin;

	public void setNama(String nama) {
		this.nama = nama;
	}

	public String getNama() {
		return this.nama;
	}

	public void setProfil(String profil) {
		this.profil = profil;
	}

	public String getProfil() {
		return this.profil;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getPin() {
		return this.pin;
	}
}
