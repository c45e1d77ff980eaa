/*
 * Holds the same keys and fields as MasterFoundYouInfo plus lokasi. lat and lng remain strings,
 * and GROUP reads "namagroup" into group. The profile image key is "imgprofil", not "img_profil".
 */
package com.raldarel.types;

public class MasterFoundYouGoingInfo {
    public static final String ID = "id";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String PIN = "pin";
    public static final String OWNER = "owner";
    public static final String IDVALID = "idvalid";
    public static final String STATUS = "status";
    public static final String FIRST = "first";
    public static final String USERNAME = "username";
    public static final String GROUP = "namagroup";
    public static final String TIMES = "times";
    public static final String TIPE = "tipe";
    public static final String LOKASI = "lokasi";
    public static final String IMGPROFIL = "imgprofil";
    public String id;
    public String lat;
    public String lng;
    public String pin;
    public String owner;
    public String idvalid;
    public String status;
    public String first;
    public String username;
    public String group;
    public String times;
    public String tipe;
    public String lokasi;
    public String imgprofil;
}
