/*
 * Plain holder for one group entry. GROUP reads "namagroup" into group and USERID reads "username"
 * into username. Every value stays a String.
 */
package com.raldarel.types;

public class GroupInfo {
   public static final String GROUP = "namagroup";
   public static final String ID = "id";
   public static final String STATUS = "status";
   public static final String USERID = "username";
   public static final String TIMES = "times";
   public static final String IMG = "img";
   public String group;
   public String id;
   public String status;
   public String username;
   public String times;
   public String img;
}
