/*
 * Plain holder for one auction listing. Each constant is a key, and the matching field stores its
 * value as text, with no parsing of price, time or limit values. Two keys are stored under other
 * field names: "idauc" goes into id and "userpost" goes into userid.
 */
package com.raldarel.types;

public class AuctionInfo {
    public static final String ID = "idauc";
    public static final String HARGA = "harga";
    /**
     * limitend and the four limit parts (limitd, limith, limitm, limits) are separate strings.
     * Nothing here combines or checks them against each other.
     */
    public static final String LIMITEND = "limitend";
    public static final String LIMITD = "limitd";
    public static final String LIMITH = "limith";
    public static final String LIMITS = "limits";
    public static final String COUNTRY = "country";
    public static final String USERID = "userpost";
    public static final String WAKTU = "waktu";
    public static final String KATEGORI = "kategori";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String IDVALID = "idvalid";
    public static final String IMG = "img";
    public static final String PIN = "pin";
    public static final String FIRST = "first";
    public static final String LAST = "last";
    public static final String USERNAME = "username";
    public static final String IMG_PROFIL = "img_profil";
    public static final String IMG_LATAR = "img_latar";
    public static final String TERJUAL = "terjual";
    public static final String LIMITM = "limitm";
    public String id;
    public String harga;
    public String limitend;
    public String limitd;
    public String limith;
    public String limits;
    public String limitm;
    public String kategori;
    public String userid;
    public String waktu;
    public String country;
    public String title;
    public String description;
    public String idvalid;
    public String img;
    public String pin;
    public String first;
    public String last;
    public String username;
    public String img_profil;
    public String img_latar;
    public String terjual;
}
