/*
 * Declares the manager contract for account, friend, chat, group, posting and counter operations.
 * Nearly every parameter and result is a plain String, so argument order is the only guard against
 * mixed-up values, and the compiler accepts any swapped pair. The checked exceptions differ per
 * method, and callers must catch or declare exactly those listed.
 */
package com.raldarel.interfaces;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;

public interface IAppManager {

	/**
	 * The two variants have identical signatures, so the caller picks one purely by name. Both may
	 * throw UnsupportedEncodingException.
	 */
	public String authenticateUser (String username, String password) throws UnsupportedEncodingException;
	public String authenticateUser1 (String username, String password) throws UnsupportedEncodingException;
	public String changePass (String password1) throws UnsupportedEncodingException;
	public String feedback (String subject, String Feedback) throws UnsupportedEncodingException;
	public String forgotPass (String email) throws UnsupportedEncodingException;
	/**
	 * Ten Strings in a fixed order, from username to kodeRef. Unlike most methods here, it
	 * declares no checked exception.
	 */
	public String signUpUser (String username, String password, String email, String name, String phone, String address, 
								String birthdate, String gender, String image, String kodeRef);
	public String updateSignUpUser (String password, String name, String image);
	public String unfriend (String userfriendid,String jenis) throws UnsupportedEncodingException;
	public String unblock (String userfriendid) throws UnsupportedEncodingException;
	/**
	 * isUserAuthenticated and isNetworkConnected are the only boolean queries. They take no
	 * arguments and throw nothing checked.
	 */
	public boolean isUserAuthenticated ();
	public String getAuthenticateUserParamsPin() throws UnsupportedEncodingException;
	public boolean isNetworkConnected ();
	/**
	 * Seven Strings in the order sender, message, status, time, tipe, idpesan, idpesanlokal.
	 * idpesanlokal is also the last parameter of sendMessage.
	 */
	public void messageReceived (
			String sender, String message, String status, 
			String time, String tipe, String idpesan, String idpesanlokal);
	public void exit ();
	public String getId ();
	public String getUsername();
	public String getPin();
	public String getPass();
	public String sendMessage (String username,String tousername, String message, String tipe, String idpesanlokal) throws UnsupportedEncodingException;
	/**
	 * createStatuspb and updateExistJob declare IOException, which is wider than the
	 * UnsupportedEncodingException of the nearby update methods.
	 */
	public String createStatuspb (String status,String image,String mappath,String date,String StatusCategory) throws IOException;
	public String updateStatus (String idposting,String status,String category) throws UnsupportedEncodingException;
	public String getNewPIN() ;
	public String updateExistJob(String idposting, String category) throws IOException;
	public String authenticateLogin(String username, String password) throws UnsupportedEncodingException;
	/**
	 * ClientProtocolException is an IOException, so a single IOException catch covers this method
	 * and the group methods below it. lat and longi are Strings here, whereas updateLocation takes
	 * doubles.
	 */
	public String createIFoundYouTrace(String judul, String deskripsi, String infoLokasiHilang,String postedby,String waktuHilang,String lat,String longi,String fotoPath) throws ClientProtocolException, IOException;
	public void messageGroupReceived (
			String idgroup, String idsender,String idpesan, String namauser, String paket, String pesan,String type,String status,String isi,String ftype);
	/**
	 * The NoImage variants return a String. createGroup and updateGroup take a fotoPath and return
	 * void, so callers get no result from those two.
	 */
	public String createGroupNoImage(String idgroup, String nama,String kategori,String tipe) throws ClientProtocolException, IOException ;
	public void createGroup(String idgroup, String nama,String deskripsi,String fotoPath) throws ClientProtocolException, IOException ;
	public String updateGroupNoImage(String idProfilGroup,String idgroup, String nama,String kategori,String tipe) throws ClientProtocolException, IOException ;
	public void updateGroup(String idProfilGroup,String idgroup, String nama,String deskripsi,String fotoPath) throws ClientProtocolException, IOException ;
	public String getNewsCountry(String iduser,String countryId) throws UnsupportedEncodingException;
	public String auctionPost(String idData, String judul, String body, String price, String waktu,String waktuakhir,String typeView, String area, String photoPath,String postedby) throws IOException;
	public void uploadImagepb(String fotoPath,String posting) throws ClientProtocolException, IOException;
	public String postingJob(String idData, String judul, String body, String lokasi, String sumberInfo,String typeView, String photoPath,String email,String cv,String postedby) throws IOException;
	public String cekKomplet();
	public String HotNewsPost(String idposting, String judul, String body, String kategori, String photoPath,String upname) throws IOException;
	public String getLogin(String iduser, String pass) throws UnsupportedEncodingException;
	public String getLastRawFriendList();
	public String sendComment(String idpb, String iduser, String nama, String foto,String message) throws UnsupportedEncodingException;
	
	public String sendFriendsReqsResponse(String userFriendId,String isApprove);
	public String updateReadMessage(String idMessage) throws UnsupportedEncodingException;
	public String updateReadMessageGroup(String idMessage) throws UnsupportedEncodingException;
	public String updateReadMessageGroupGoing(String idMessage) throws UnsupportedEncodingException;
	public String addNewFriendRequest(String friendUsernFriendID);
	public String addNewFriendRequest1(String friendUsernFriendID);
	public String updateLocation(String iduser, double lat, double longi) throws UnsupportedEncodingException;
	public String sendMessageGroup(String idgroup, String nama, String pesan, String kategori, String tipe)
			throws UnsupportedEncodingException;
	public String leaveGroup(String nama)  throws UnsupportedEncodingException;
	public String sendMessageGroupGoing(String idgroup, String nama, String pesan, String kategori, String tipe)
			throws UnsupportedEncodingException;
	public void refreshList(String type);
	public void refreshListGroup(String type);

	/**
	 * Three int counters: getJumlah pairs with setJumlah, getJumlahGroup with setJumlahGroup, and
	 * getJumlahGroupFoundYou with setJumlahGroupFoundYou.
	 */
	public int getJumlah();
	public int getJumlahGroup();
	public int getJumlahGroupFoundYou();
	public void setJumlah(int jml);
	public void setJumlahGroup(int jml);
	public void setJumlahGroupFoundYou(int jml);
	public String setTyping(String status) throws UnsupportedEncodingException;
	public String getImageProfil();
}
