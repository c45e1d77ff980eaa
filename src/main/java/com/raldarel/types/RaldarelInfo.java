/*
 * Plain holder for one post. Its thirteen keys are exactly HotNewsInfo's keys except judul. "idpb"
 * fills id and "userpost" fills userid, and every value is kept as an unparsed String.
 */
package com.raldarel.types;

public class RaldarelInfo {
   public static final String ID = "idpb";
   public static final String IMG = "img";
   public static final String COMENT = "coment";
   public static final String USERID = "userpost";
   public static final String WAKTU = "waktu";
   public static final String KATEGORI = "kategori";
   public static final String FIRST = "first";
   public static final String LAST = "last";
   public static final String PIN = "pin";
   public static final String USERNAME = "username";
   public static final String IMG_PROFIL = "img_profil";
   public static final String COUNTRY = "country";
   public static final String IMG_LATAR = "img_latar";
   public String id;
   public String coment;
   public String userid;
   public String waktu;
   public String username;
   public String kategori;
   public String first;
   public String last;
   public String pin;
   public String img;
   public String img_profil;
   public String img_latar;
   public String country;
}
