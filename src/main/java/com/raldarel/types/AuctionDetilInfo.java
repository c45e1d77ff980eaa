/*
 * Plain holder for one auction detail entry. Each constant names a key, and the field with the
 * same lower-case spelling holds that value as a String. Nothing is converted or checked, so harga
 * and waktu stay text, and any field left unset is null.
 */
package com.raldarel.types;

public class AuctionDetilInfo {
   public static final String IDDETIL = "iddetil";
   public static final String IDAUCTION = "idauction";
   public static final String HARGA = "harga";
   public static final String WAKTU = "waktu";
   public static final String USERPOST = "userpost";
   public static final String IDVALID = "idvalid";
   public static final String PIN = "pin";
   public static final String FIRST = "first";
   public static final String LAST = "last";
   public static final String USERNAME = "username";
   public static final String IMG_PROFIL = "img_profil";
   public static final String IMG_LATAR = "img_latar";
   public static final String COUNTRY = "country";
   public static final String STATUS = "status";
   public static final String APPROVE = "approve";
   public String iddetil;
   public String idauction;
   public String harga;
   public String waktu;
   /**
    * Unlike AuctionInfo, which stores "userpost" in a field named userid, this class keeps the
    * key's own name for the field.
    */
   public String userpost;
   public String idvalid;
   public String pin;
   public String first;
   public String last;
   public String username;
   public String img_profil;
   public String img_latar;
   public String country;
   public String status;
   public String approve;
}
