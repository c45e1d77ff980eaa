/*
 * A plain data holder with public, mutable fields, used as the item type by every adapter in this
 * package. Each constructor fills only its own subset of fields and leaves the rest at null, 0 or
 * false. An adapter must therefore read only the fields set by the constructor its caller used.
 * For example, NotificationPbAcAdapter reads the fields ending in 2, and AutoCompleteAdapter reads
 * jenis, sender and pesan.
 */
package com.raldarel.messeging;

import android.graphics.Bitmap;

public class OneComment {
	public boolean left;
    public String comment;
    public String url;
    public Bitmap bm;
    public String photo;
    public String tipepesan;
    public String status;
    /**
     * A boxed Double that stays null unless the first constructor sets it, so unboxing it on other
     * items throws.
     */
    public Double size;
    /**
     * Several constructors share this field, whether their parameter is named time or waktu, so
     * readers should not assume a single format.
     */
    public String time;
    public String voucher1;
    public String pesan;
    public String tipe;
    public String sender;
    public String receiver;
    public String jenis;
    public String group;
    public String img;
    public String tipe2;
    public String pin2;
    public String sender2;
    public String baca2;
    public String first;
    public String namasetting;
    public String tone;
    public String vibrate;
    public String usern;
    public String nama;
    public String first2;
    public String pin;
    public String owner1;
    public String idserver1;
    public String idserverdetil2;
    public String username1;
    public String userkey1;
    public String ip1;
    public String port1;
    public String status1;
    public String status2;
    public String first1;
    public String acak1;
    public String last1;
    public String pin1;
    public String hp1;
    public String typing1;
    public String waktu1;
	public String acak2;
	public String profil2;
    public String birthday1;
    public String gender1;
    public String country1;
    public String owner2;
    public String jenis2;
    public String idprov1;
    public String imgprofil1;
    public String imglatar1;
	public String urllatar;
	public String keterangan;
	public String comentpb;
	public String kategori;
	public String kunci;
	public String waktu2;
	public String message2;
	/**
	 * Zero unless the (int, String) constructor sets it. BackgroundAdapter passes this value to
	 * setImageResource as a drawable id.
	 */
	public int background;
	public String username;
    public String receiver2;
    public String idlocal2;
    public String idserver2;

    /**
     * Fills the text-message fields: left, comment, url, bm, size, tipepesan, status and time.
     */
    public OneComment(boolean left, String comment, String url, Bitmap bm, Double size, String tipepesan, String status, String time) {
        super();
        this.left = left;
        this.comment = comment;
        this.url = url;
        this.bm = bm;
        this.size = size;
        this.tipepesan = tipepesan;
        this.status = status;
        this.time = time;
    }    
    
    /**
     * Like the text variant, but stores photo instead of comment and size. size stays null.
     */
    public OneComment(boolean left, String url, Bitmap bm, String photo, String tipepesan, String status, String time) {
        super();
        this.left = left;
        this.url = url;
        this.bm = bm;
        this.photo = photo;
        this.tipepesan = tipepesan;
        this.status = status;
        this.time = time;
    }    
    
    /**
     * Each parameter goes to the field with the same name plus the suffix 1; for example, voucher
     * goes to voucher1. This is the only constructor that sets the suffix-1 fields.
     */
    public OneComment(String owner, String idserver, String username, String userkey, String ip, String port, String status, String first, String last,
    		String pin, String birthday, String gender, String country, String hp, String voucher, String typing,String waktu, String acak, String idprov, String imgprofil, String imglatar) {
        super();
        this.owner1 = owner;
        this.idserver1 = idserver;
        this.username1 = username;
        this.userkey1 = userkey;
        this.ip1 = ip;
        this.port1 = port;
        this.status1 = status;
        this.first1 = first;
        this.last1 = last;
        this.pin1 = pin;
        this.birthday1 = birthday;
        this.gender1 = gender;
        this.country1 = country;
        this.hp1 = hp;
        this.voucher1 = voucher;
        this.typing1 = typing;
        this.waktu1 = waktu;
        this.acak1 = acak;
        this.idprov1 = idprov;
        this.imgprofil1 = imgprofil;
        this.imglatar1 = imglatar;
    }    
    
    /**
     * The profile address is stored in url, the field every other constructor's url or urlprofil
     * also fills.
     */
    public OneComment(String urlprofil, String urllatar, Bitmap bm, String keterangan, String time, String tipe, String nama) {
        super();
        this.url = urlprofil;
        this.urllatar = urllatar;
        this.bm = bm;
        this.keterangan = keterangan;
        this.time = time;
        this.tipe = tipe;
        this.nama = nama;
    }    
    
    public OneComment(String urlprofil, Bitmap bm, String group, String status) {
        super();
        this.url = urlprofil;
        this.group = group;
        this.bm = bm;
        this.status = status;
    }    
    
    /**
     * The id parameter is stored in kunci and waktu in time. username stays null here, unlike the
     * nine-argument form below.
     */
    public OneComment(String urlprofil, Bitmap bm, String comentpb, String nama, String img, String waktu, String kategori, String id) {
        super();
        this.url = urlprofil;
        this.bm = bm;
        this.comentpb = comentpb;
        this.nama = nama;
        this.img = img;
        this.time = waktu;
        this.kategori = kategori;
        this.kunci = id;
    }    
    
    public OneComment(String urlprofil, Bitmap bm, String comentpb, String nama, String img, String waktu, String kategori, String id, String user) {
        super();
        this.url = urlprofil;
        this.bm = bm;
        this.comentpb = comentpb;
        this.nama = nama;
        this.img = img;
        this.time = waktu;
        this.kategori = kategori;
        this.kunci = id;
        this.username = user;
    }    
    
    /**
     * The tipe parameter goes to tipepesan, not to tipe. waktu goes to time.
     */
    public OneComment(Bitmap bm, String comment, String url, String tipe, String waktu, String status, String nama, String username) {
        super();
        this.comment = comment;
        this.url = url;
        this.bm = bm;
        this.tipepesan = tipe;
        this.time = waktu;
        this.status = status;
        this.nama = nama;
        this.username = username;
    }
    
    public OneComment(String usern, String namasetting, String vibrate, String tone) {
        super();
        this.usern = usern;
        this.namasetting = namasetting;
        this.vibrate = vibrate;
        this.tone = tone;
    }    
    
    /**
     * The parameter order is receiver first, then sender. AutoCompleteAdapter reads jenis, sender
     * and pesan from items built here.
     */
    public OneComment(String receiver,String sender,String pesan,String tipe,String jenis, String time) {
        super();
        this.sender = sender;
        this.receiver = receiver;
        this.pesan = pesan;
        this.tipe = tipe;
        this.jenis = jenis;
        this.time = time;
    }
    
    /**
     * Each parameter goes to the field with the same name plus the suffix 2.
     * NotificationPbAcAdapter depends on jenis2, owner2, idserverdetil2, waktu2, profil2 and
     * message2 from here.
     */
    public OneComment(String idlocal,String idserver, String idserverdetil,String receiver,String sender,String message,String waktu,String tipe,String jenis, String owner, String pin, String first, String profil, String status, String acak, String baca) {
        super();
        this.idlocal2 = idlocal;
        this.idserver2 = idserver;
        this.idserverdetil2 = idserverdetil;
        this.receiver2 = receiver;
        this.sender2 = sender;
        this.message2 = message;
        this.waktu2 = waktu;
        this.tipe2 = tipe;
        this.jenis2 = jenis;
        this.owner2 = owner;
        this.pin2 = pin;
        this.first2 = first;
        this.profil2 = profil;
        this.status2 = status;
        this.acak2 = acak;
        this.baca2 = baca;
    }
    
    /**
     * BlockAdapter rows read url, nama and pin set here. uname is stored as username.
     */
    public OneComment(String url, String nama, String pin, String uname, String p) {
        super();
        this.url = url;
        this.nama = nama;
        this.pin = pin;
        this.username = uname;
    }  
    
    public OneComment(Bitmap bm, String first, String url) {
        super();
        this.first = first;
        this.url = url;
        this.bm = bm;
    }
    
    /**
     * The background parameter is a drawable resource id for BackgroundAdapter. username records
     * whose entry it is.
     */
    public OneComment(int background, String username) {
        super();
        this.background = background;
        this.username = username;
    }
}
