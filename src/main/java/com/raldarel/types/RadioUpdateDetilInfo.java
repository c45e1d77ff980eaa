/*
 * A plain data holder with fourteen public String fields, each paired with a key constant. The
 * class has no methods, so every field starts null until a caller assigns it, and no code here
 * reads the constants.
 */
package com.raldarel.types;

public class RadioUpdateDetilInfo {
    public static final String IDPB = "idpb";
    public static final String IDDETIL = "iddetil";
    public static final String PIN = "pin";
    public static final String USERNAME = "username";
    /**
     * USERID holds the text "userpost", not "userid", so the userid field pairs with a key whose
     * text differs from its own name.
     */
    public static final String USERID = "userpost";
    public static final String COMENT = "coment";
    public static final String TIPE = "tipe";
    public static final String WAKTU = "waktu";
    public static final String UNIK = "unik";
    public static final String FIRST = "first";
    public static final String LAST = "last";
    public static final String KATEGORI = "kategori";
    public static final String IMG_PROFIL = "img_profil";
    public static final String IMG_LATAR = "img_latar";
    
    
    public String idpb;
    public String iddetil;
    public String pin;
    public String username;
    public String userid;
    public String coment;
    public String tipe;
    public String waktu;
    public String unik;
    public String first;
    public String last;
    public String kategori;
    public String img_profil;
    public String img_latar;
}
