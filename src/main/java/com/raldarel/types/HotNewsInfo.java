/*
 * Plain holder for one hot-news item. XMLHandlerHotnews reads exactly these fourteen attribute
 * names as literals and stores them in the fields below. userpost lands in userid, and an
 * attribute missing from the element leaves its field null.
 */
package com.raldarel.types;

public class HotNewsInfo {
    /**
     * The "idpb" key is shared with RaldarelInfo.ID and RaldarelDetilInfo.IDPB.
     */
    public static final String ID = "idpb";
    public static final String JUDUL = "judul";
    public static final String COUNTRY = "country";
    public static final String COMENT = "coment";
    public static final String IMG = "img";
    public static final String KATEGORI = "kategori";
    public static final String USERID = "userpost";
    public static final String WAKTU = "waktu";
    public static final String USERNAME = "username";
    public static final String FIRST = "first";
    public static final String LAST = "last";
    public static final String PIN = "pin";
    public static final String IMG_PROFIL = "img_profil";
    public static final String IMG_LATAR = "img_latar";
    public String id;
    public String judul;
    public String coment;
    public String img;
    public String kategori;
    public String userid;
    public String waktu;
    public String username;
    public String first;
    public String last;
    public String pin;
    public String img_profil;
    public String img_latar;
    public String country;
}
