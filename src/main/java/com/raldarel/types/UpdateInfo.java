/*
 * Holds eleven public String fields with one key constant each; there is no logic, so fields stay
 * null until assigned.
 */
package com.raldarel.types;

public class UpdateInfo {
    public static final String ID = "id";
    public static final String TIME = "time";
    /**
     * USERID maps to the key "username" while its field is named userid, so here the key text and
     * the field name differ.
     */
    public static final String USERID = "username";
    public static final String TIPE = "tipe";
    public static final String KETERANGAN = "keterangan";
    public static final String BIRTHDAY = "birthday";
    public static final String FIRST = "first";
    public static final String LAST = "last";
    public static final String PIN = "pin";
    public static final String IMG_PROFIL = "img_profil";
    public static final String IMG_LATAR = "img_latar";
    
    public String id;
    public String time;
    public String userid;
    public String tipe;
    public String keterangan;
    public String birthday;
    public String first;
    public String last;
    public String pin;
    public String img_profil;
    public String img_latar;
}
