/*
 * Holds the same keys and fields as FriendGroupFoundYouInfo plus idgroup and owner. USERNAME fills
 * userName and "first" fills firstname, while lat and lng remain unparsed strings.
 */
package com.raldarel.types;

public class FriendGroupGoingFoundYouInfo {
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
   public static final String IDGROUP = "idgroup";
   public static final String OWNER = "owner";
   public String userKey;
   public String userName;
   public String firstname;
   public String namagroup;
   public String tipe;
   public String lng;
   public String lat;
   public String pin;
   public String img_profil;
   public String idgroup;
   public String owner;
}
