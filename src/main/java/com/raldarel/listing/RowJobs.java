/*
 * A plain mutable holder for one job listing and its poster, with every value kept as a String and
 * no validation. Each field has its own setter and getter, several with names that differ from the
 * field they touch. A field stays null until its setter runs, and no setter changes any other
 * field.
 */
package com.raldarel.listing;

public class RowJobs {
	
	/**
	 * Written by setIdJobs and read by getIdJobs; no accessor carries the field's own name.
	 */
	private String id;
	private String idlocal;
	private String title;
	private String description;
	private String country;
	/**
	 * Independent of country: setNegara and setCountry each write only their own field, so setting
	 * one leaves the other null.
	 */
	private String negara;
	private String salary;
	private String idvalid;
	private String corpname;
	private String corpdesc;
	private String available;
	/**
	 * Reached only through setUserPost and getUserPost.
	 */
	private String userid;
	private String username;
	/**
	 * Stored by setNama and read by getNama. It is also the only value toString returns.
	 */
	private String first;
	private String last;	
	private String pin;
	private String img_profil;
	private String img_latar;
	/**
	 * waktu1, waktu2 and waktu are three separate fields. setWaktu writes waktu, not waktu1, even
	 * though its parameter is called wakt1.
	 */
	private String waktu1;
	private String waktu2;
	private String img;
	private String waktu;
	
	
	public void setIdLocal(String local){
		this.idlocal=local;
	}
	
	public String getIdLocal(){
		return this.idlocal;
	}
	
	public void setIdJobs(String idj){
		this.id=idj;
	}
	
	public String getIdJobs(){
		return this.id;
	}
	
	public void setTitle(String title){
		this.title=title;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public void setDesc(String desc){
		this.description=desc;
	}
	
	public String getDesc(){
		return this.description;
	}
	
	public void setNegara(String negr){
		this.negara=negr;
	}
	
	public String getNegara(){
		return this.negara;
	}
	
	
	public void setSalary(String salary){
		this.salary=salary;
	}
	
	public String getSalary(){
		return this.salary;
	}
	
	public void setIdValid(String idvalid){
		this.idvalid=idvalid;
	}
	
	public String getIdValid(){
		return this.idvalid;
	}
	
	public void setCorpName(String corpn){
		this.corpname=corpn;
	}
	
	public String getCorpName(){
		return this.corpname;
	}

	public void setCorpDesc(String corpnd){
		this.corpdesc=corpnd;
	}
	
	public String getCorpDesc(){
		return this.corpdesc;
	}

	public void setAvailable(String available){
		this.available=available;
	}
	
	public String getAvailable(){
		return this.available;
	}
	
	public String getUserPost(){
		return this.userid;
	}
	
	public void setUserPost(String upost){
		this.userid=upost;
	}
	
	public String getUserName(){
		return this.username;
	}
	
	public void setUserName(String username){
		this.username=username;
	}
	
	public String getNama(){
		return this.first;
	}
	
	public void setNama(String nama){
		this.first=nama;
	}
	
	public String getLast(){
		return this.last;
	}
	
	public void setLast(String last){
		this.last=last;
	}
	
	public String getPin(){
		return this.pin;
	}
	
	public void setPin(String pin){
		this.pin=pin;
	}
	
	public String getProfil(){
		return this.img_profil;
	}
	
	public void setProfil(String profil){
		this.img_profil=profil;;
	}
	
	public String getLatar(){
		return this.img_latar;
	}

	public void setLatar(String img_latar){
		this.img_latar=img_latar;
	}
	
	public String getWaktu1(){
		return this.waktu1;
	}
	
	public void setWaktu1(String wakt1){
		this.waktu1=wakt1;
	}
	

	public String getWaktu(){
		return this.waktu;
	}
	
	public void setWaktu(String wakt1){
		this.waktu=wakt1;
	}
	
	
	public String getWaktu2(){
		return this.waktu2;
	}
	
	public void setWaktu2(String wakt2){
		this.waktu2=wakt2;
	}
	


	public String getImg(){
		return this.img;
	}
	
	public void setImg(String img){
		this.img=img;
	}
	
	public void setCountry(String coun){
		this.country=coun;
	}
	
	public String getCountry(){
		return this.country;
	}
	
	/**
	 * Returns whatever setNama last stored, or null if it was never called. No other field affects
	 * the text.
	 */
	@Override
	public String toString() {
		return this.first;
	}
}
