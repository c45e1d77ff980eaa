/*
 * Plain holder for one member entry of a friend group with a position. USERNAME fills userName and
 * FIRSTNAME ("first") fills firstname. The coordinates lat and lng are kept as strings.
 */
package com.raldarel.types;

public class FriendGroupFoundYouInfo {
   /**
    * No field pairs with this key.
    */
   public static final String FRIEND_GROUP_LIST = "friendGroupList";
   public static final String USERKEY = "userKey";
   public static final String USERNAME = "username";
   public static final String FIRSTNAME = "first";
   public static final String NAMAGROUP = "namagroup";
   public static final String LONGITUDE = "lng";
   public static final String LATITUDE = "lat";
   public static final String PIN = "pin";
   public static final String IMG_PROFIL = "img_profil";
   public static final String TIPE = "tipe";
   public String userKey;
   public String userName;
   public String firstname;
   public String namagroup;
   public String tipe;
   public String lng;
   public String lat;
   public String pin;
   public String img_profil;
}
