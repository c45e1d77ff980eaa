/*
 * Bundles user profile values, message values and a network address as public String fields, most
 * paired with a key constant. Nothing converts or checks them, so every field, port included, is
 * plain text that starts null.
 */
package com.raldarel.types;

public class UserAll_old {
    /**
     * USER_KEY's text is camel-case "userKey", unlike the snake_case keys below, and matches the
     * userKey field.
     */
    public static final String USER_KEY = "userKey";

    public static final String USERNAME = "username";
    public static final String FIRSTNAME = "firstname";
    public static final String LASTNAME = "lastname";
    public static final String HP = "hp";
    public static final String PIN = "pin";
    public static final String BIRTHDAY = "birthday";
    public static final String COUNTRY = "country";
    public static final String IMG_PROFIL = "img_profil";
    public static final String IMG_LATAR = "img_latar";
    public static final String GENDER = "gender";    
    public static final String URL_PROFIL = "url_profil";
    
    
    public static final String IMAGE = "image";
    public static final String MESSAGE = "message";
    public static final String TYPING = "typing";    
    public static final String VOUCHER = "voucher";
    /**
     * USER_LIST has no matching field in this class.
     */
    public static final String USER_LIST = "userList";

    /**
     * IP's key is upper-case "IP" while its field is lower-case ip, so case-sensitive matching
     * needs this exact text.
     */
    public static final String IP = "IP";
    public static final String PORT = "port";

    /**
     * expire is the only field with no key constant.
     */
    public String expire;
    public String userKey;
    
    public String userName;
    public String firstname;
    public String lastname;
    public String hp;
    public String pin;
    public String birthday;
    public String country;
    public String img_profil;
    public String img_latar;    
    public String gender;
    public String url_profil;
    
    public String image;    
    public String message;
    public String typing;
    public String voucher;

    public String ip;
    public String port;
    
}
