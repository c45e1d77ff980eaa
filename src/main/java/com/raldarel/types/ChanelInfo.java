/*
 * Plain holder for one channel entry, pairing each key constant with a same-named String field. It
 * covers a name, the poster and time, two images, five background images numbered bgimg2 through
 * bgimg6, and a radio URL kept as unvalidated text.
 */
package com.raldarel.types;

public class ChanelInfo {
    public static final String ID = "id";
    public static final String NAMA = "nama";
    public static final String USERPOST = "userpost";
    public static final String WAKTU = "waktu";
    public static final String IMG1 = "img1";
    public static final String IMG2 = "img2";
    public static final String BGIMG2 = "bgimg2";
    public static final String BGIMG3 = "bgimg3";
    public static final String BGIMG4 = "bgimg4";
    public static final String BGIMG5 = "bgimg5";
    public static final String BGIMG6 = "bgimg6";
    public static final String URLRADIO = "urlradio";

    public String id;
    public String nama;
    public String userpost;
    public String waktu;
    public String img1;
    public String img2;
    public String bgimg2;
    public String bgimg3;
    public String bgimg4;
    public String bgimg5;
    public String bgimg6;
    public String urlradio;
}
