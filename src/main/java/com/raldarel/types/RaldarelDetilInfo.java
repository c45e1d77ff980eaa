/*
 * Plain holder for one detail entry under a post. It carries the same author and profile keys as
 * RaldarelInfo, plus unik and tipe. Every other key is spelled like its field, and any value left
 * unset stays null.
 */
package com.raldarel.types;

/**
 * IDDETIL keys this entry. IDPB uses the same "idpb" key as RaldarelInfo.ID, and USERID reads
 * "userpost" into userid.
 */
public class RaldarelDetilInfo {
    public static final String IDDETIL = "iddetil";
    public static final String IDPB = "idpb";
    public static final String UNIK = "unik";
    public static final String USERID = "userpost";
    public static final String WAKTU = "waktu";
    public static final String TIPE = "tipe";
    public static final String COMENT = "coment";
    public static final String USERNAME = "username";
    public static final String KATEGORI = "kategori";
    public static final String FIRST = "first";
    public static final String LAST = "last";
    public static final String PIN = "pin";
    public static final String IMG_PROFIL = "img_profil";
    public static final String IMG_LATAR = "img_latar";
    public static final String COUNTRY = "country";
    public String iddetil;
    public String idpb;
    public String unik;
    public String userid;
    public String waktu;
    public String tipe;
    public String coment;
    public String username;
    public String kategori;
    public String first;
    public String last;
    public String pin;
    public String img_profil;
    public String img_latar;
    public String country;
}
