/*
 * A mutable record of six public String fields, each named by a key constant whose text equals the
 * field name; nothing checks or fills the values, so they start null.
 */
package com.raldarel.types;

public class RadioUpdateInfo {
    public static final String ID = "id";
    public static final String FIRST = "first";
    public static final String CHANEL = "chanel";
    public static final String COMENT = "coment";
    public static final String IMG_PROFIL = "img_profil";
    public static final String WAKTU = "waktu";
    
    public String id;
    public String first;
    public String chanel;
    public String coment;
    public String img_profil;
    public String waktu;    
}
