/*
 * Holds the same keys and fields as FriendGroupFoundYouInfo without lat, lng or tipe. Here too
 * "first" fills firstname, and FRIEND_GROUP_LIST has no field of its own.
 */
package com.raldarel.types;

public class FriendGroupInfo {
   public static final String FRIEND_GROUP_LIST = "friendGroupList";
   public static final String USERKEY = "userKey";
   public static final String USERNAME = "username";
   public static final String FIRSTNAME = "first";
   public static final String NAMAGROUP = "namagroup";
   public static final String PIN = "pin";
   public static final String IMG_PROFIL = "img_profil";
   public String userKey;
   public String userName;
   public String firstname;
   public String namagroup;
   public String pin;
   public String img_profil;
}
