/*
 * Plain holder for one contact entry, pairing each key constant with a field. Most keys match
 * their field names, but USER_KEY fills userKey, USERNAME fills userName and "IP" is the only
 * upper-case key, stored in ip. This class uses the keys firstname and lastname, while several
 * other holders use first and last.
 */
package com.raldarel.types;

public class FriendInfo {
    public static final String FRIEND_LIST = "friendList";
    public static final String USER_KEY = "userKey";
    public static final String USERNAME = "username";
    public static final String MESSAGE = "message";
    public static final String TYPING = "typing";
    public static final String STATUS = "status";
    public static final String IP = "IP";
    public static final String PORT = "port";
    public static final String WAKTU = "waktu";
    public static final String PIN = "pin";
    public static final String COUNTRY = "country";
    public static final String LASTNAME = "lastname";
    public static final String FIRSTNAME = "firstname";
    public static final String BIRTHDAY = "birthday";
    public static final String GENDER = "gender";
    public static final String HP = "hp";
    public static final String IMG_PROFIL = "img_profil";
    public static final String IMG_LATAR = "img_latar";
    public static final String ACAK = "acak";
    public static final String IDPROV = "idprov";
    public static final String IMAGE = "image";
    public static final String URL_PROFIL = "url_profil";
    public static final String VOUCHER = "voucher";
    public String userKey;
    public String userName;
    public String message;
    public String typing;
    /**
     * status is the only field that is not a String, so the "status" text has to be converted to
     * STATUS before it is stored here.
     */
    public STATUS status;
    public String ip;
    public String port;
    public String waktu;
    public String pin;
    public String country;
    public String lastname;
    public String firstname;
    public String birthday;
    public String gender;
    public String hp;
    public String img_profil;
    public String img_latar;
    public String acak;
    public String idprov;
    public String image;
    public String url_profil;
    public String voucher;
    /**
     * expire is the one field with no key constant.
     */
    public String expire;
}
