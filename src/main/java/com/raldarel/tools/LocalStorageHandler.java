/*
 * Keeps the app's local SQLite store. One SQLiteOpenHelper subclass declares thirty-two tables as
 * CREATE and DROP strings, seeds emoticon and wallpaper rows when the file is first built, and
 * offers insert, update, delete and query methods grouped by table. Callers get the shared helper
 * from getInstance. Each write that opens its own connection synchronizes on the static Lock,
 * calls getWritableDatabase, runs one statement and closes the database again. Reads take no lock
 * and return an open Cursor from rawQuery, which the caller iterates and closes. Most tables carry
 * an owner column compared case-insensitively, so several accounts' rows share one file, and text
 * ids are sorted through CAST(... AS INTEGER) to keep numeric order.
 */
package com.raldarel.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the framework runs onCreate the first time the file named by
 * DATABASE_NAME is opened. It runs onUpgrade when DATABASE_VERSION is higher than the version
 * stored in that file. Both hooks receive the database being opened and must work on that object
 * rather than asking the helper for another.
 */
public class LocalStorageHandler extends SQLiteOpenHelper {

	// TABLE NOTIF
	public static final String NOTIF_ID = "idserver";
	/**
	 * Second server-side id of a notif row. getNotifiIdDetil searches on this column, while
	 * getNotifiId, getNotifiStatus and updateNotifi search on idserver.
	 */
	public static final String NOTIF_IDDETIL = "idserverdetil";
	public static final String NOTIF_RECEIVER = "receiver";
	public static final String NOTIF_SENDER = "sender";
	private static final String NOTIF_PROFIL = "profil";
	private static final String NOTIF_FIRST = "first";
	private static final String NOTIF_OWNER = "owner";
	private static final String NOTIF_JENIS = "jenis";
	private static final String NOTIF_TIPE = "tipe";
	/**
	 * Returned together with status by getNotifiStatus; insertNotifi stores it exactly as passed.
	 */
	private static final String NOTIF_ACAK = "acak";
	private static final String NOTIF_PIN = "pin";
	/**
	 * Flag kept as text. getNotifi and getCountNotifi only see rows where it is '1', getNotifiBaca
	 * takes the wanted value as an argument, and updateNotifi and updateNotifiByKet rewrite it.
	 */
	private static final String NOTIF_BACA = "baca";
	/**
	 * insertNotifi always writes '0' here whatever the caller holds, and getNotifiId and
	 * getNotifiIdDetil only return rows still at '0'.
	 */
	private static final String NOTIF_STATUS = "status";
	private static final String NOTIF_MESSAGE = "message";
	private static final String NOTIF_TIME = "waktu";
	private static final String TABLE_NAME_NOTIF = "potachat_notif";
	/**
	 * Like every table in this class it gets an _id INTEGER PRIMARY KEY AUTOINCREMENT, so ids only
	 * increase and a deleted id is not handed out again. SQLite does not enforce VARCHAR lengths,
	 * so longer values are stored whole rather than rejected or cut.
	 */
	private static final String TABLE_NOTIFI_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_NOTIF + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ NOTIF_ID + " VARCHAR(25), " + NOTIF_IDDETIL + " VARCHAR(25), "
			+ NOTIF_RECEIVER + " VARCHAR(25), " + NOTIF_SENDER
			+ " VARCHAR(25), " + NOTIF_MESSAGE + " TEXT," + NOTIF_TIME
			+ " VARCHAR(30)," + NOTIF_TIPE + " VARCHAR(20)," + NOTIF_JENIS
			+ " VARCHAR(20)," + NOTIF_OWNER + " VARCHAR(30)," + NOTIF_PIN
			+ " VARCHAR(30)," + NOTIF_FIRST + " VARCHAR(255)," + NOTIF_PROFIL
			+ " VARCHAR(50)," + NOTIF_STATUS + " VARCHAR(30)," + NOTIF_ACAK
			+ " VARCHAR(30)," + NOTIF_BACA + " VARCHAR(2) )";
	/**
	 * onUpgrade does not run this DROP, so notif rows and the existing column layout survive a
	 * version change. onCreate's IF NOT EXISTS then leaves the table as it was.
	 */
	private static final String TABLE_NOTIF_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_NOTIF;

	// TABLE JOBS
	public static final String TABLE_NAME_JOBS = "potachat_jobs";
	/**
	 * Server job id stored as text. The job queries sort on CAST(idjobs AS INTEGER) so that '100'
	 * ranks above '99', which plain text ordering would reverse.
	 */
	public static final String JOBS_ID = "idjobs";
	public static final String JOBS_TITLE = "title";
	public static final String JOBS_DESC = "desc";
	public static final String JOBS_LOKASI = "lokasi";
	public static final String JOBS_SALARY = "salary";
	public static final String JOBS_IDVALID = "idvalid";
	public static final String JOBS_USERNAME = "username";
	public static final String JOBS_WAKTU = "waktu";
	public static final String JOBS_USERPOST = "userpost";
	public static final String JOBS_FIRST = "first";
	public static final String JOBS_LAST = "last";
	public static final String JOBS_PIN = "pin";
	public static final String JOBS_COUNTRY = "country";
	public static final String JOBS_OWNER = "owner";
	public static final String JOBS_PROFIL = "img_profil";
	public static final String JOBS_LATAR = "img_latar";
	public static final String JOBS_IMG = "img";
	/**
	 * Written on its own by updateJobsAvailable, matched by _id. updateProfilJobs writes it
	 * together with the poster's profile fields, matched by idjobs.
	 */
	public static final String JOBS_AVAILABLE = "available";
	public static final String JOBS_CORPNAME = "corpname";
	public static final String JOBS_CORPDESC = "corpdesc";
	public static final String JOBS_TG1 = "tg1";
	public static final String JOBS_TG2 = "tg2";
	/**
	 * insertJobs fills columns by name through ContentValues, so the column order in this string
	 * need not follow the parameter order. Only the names must agree with the constants above.
	 */
	private static final String TABLE_JOBS_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_JOBS
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ JOBS_ID
			+ " VARCHAR(10),"
			+ JOBS_TITLE
			+ " TEXT,"
			+ JOBS_DESC
			+ " TEXT,"
			+ JOBS_LOKASI
			+ " TEXT,"
			+ JOBS_SALARY
			+ " TEXT,"
			+ JOBS_IDVALID
			+ " VARCHAR(100),"
			+ JOBS_CORPNAME
			+ " TEXT,"
			+ JOBS_CORPDESC + " TEXT," + JOBS_AVAILABLE
			+ " VARCHAR(10)," + JOBS_USERPOST + " VARCHAR(10)," + JOBS_WAKTU
			+ " VARCHAR(255)," + JOBS_USERNAME + " VARCHAR(255)," + JOBS_FIRST
			+ " VARCHAR(255)," + JOBS_LAST + " VARCHAR(255)," + JOBS_PIN
			+ " VARCHAR(20)," + JOBS_PROFIL + " VARCHAR(255)," + JOBS_LATAR
			+ " VARCHAR(255)," + JOBS_COUNTRY + " VARCHAR(255)," + JOBS_OWNER
			+ " VARCHAR(255)," + JOBS_IMG + " VARCHAR(255)," + JOBS_TG1
			+ " VARCHAR(50)," + JOBS_TG2 + " VARCHAR(50))";
	/**
	 * Run by onUpgrade, so on any version change every cached job is discarded and onCreate
	 * recreates the table empty.
	 */
	private static final String TABLE_JOBS_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_JOBS;
	// TABLE AUCTION
	public static final String TABLE_NAME_AUCTION = "potachat_auction";
	public static final String AUCTION_ID = "idauction";
	public static final String AUCTION_TITLE = "title";
	public static final String AUCTION_DESC = "desc";
	public static final String AUCTION_NEGARA = "negara";
	public static final String AUCTION_HARGA = "harga";
	public static final String AUCTION_IMG = "img";
	public static final String AUCTION_KATEGORI = "kategori";
	public static final String AUCTION_LIMIT = "limitend";
	public static final String AUCTION_USERPOST = "userpost";
	public static final String AUCTION_WAKTU = "waktu";
	public static final String AUCTION_IDVALID = "idvalid";
	public static final String AUCTION_LIMITD = "limitd";
	public static final String AUCTION_LIMITH = "limith";
	public static final String AUCTION_LIMITM = "limitm";
	public static final String AUCTION_LIMITS = "limits";
	public static final String AUCTION_USERNAME = "username";
	public static final String AUCTION_OWNER = "owner";
	public static final String AUCTION_FIRST = "first";
	public static final String AUCTION_LAST = "last";
	public static final String AUCTION_PIN = "pin";
	public static final String AUCTION_IMGPROFIL = "img_profil";
	public static final String AUCTION_IMGLATAR = "img_latar";
	/**
	 * getAuction lists a row only when this is exactly '1'. insertAuction sets it first, and
	 * updateProfilAuction can overwrite it later.
	 */
	public static final String AUCTION_TERJUAL = "terjual";
	/**
	 * "VARCHAR (50)" with a space before the bracket is accepted by SQLite's type-name parser and
	 * gives the same text affinity as the other VARCHAR columns.
	 */
	private static final String TABLE_AUCTION_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_AUCTION
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ AUCTION_ID
			+ " VARCHAR(10),"
			+ AUCTION_TITLE
			+ " TEXT,"
			+ AUCTION_DESC
			+ " TEXT,"
			+ AUCTION_NEGARA
			+ " VARCHAR(70),"
			+ AUCTION_HARGA
			+ " VARCHAR (50),"
			+ AUCTION_IMG
			+ " VARCHAR(255),"
			+ AUCTION_KATEGORI
			+ " VARCHAR(255),"
			+ AUCTION_LIMIT + " VARCHAR(50)," + AUCTION_USERPOST
			+ " VARCHAR(255)," + AUCTION_WAKTU + " VARCHAR(50),"
			+ AUCTION_IDVALID + " VARCHAR(50)," + AUCTION_LIMITD
			+ " VARCHAR(30)," + AUCTION_LIMITH + " VARCHAR(10)," + AUCTION_LIMITM
			+ " VARCHAR(10)," + AUCTION_LIMITS + " VARCHAR(10)," + AUCTION_USERNAME
			+ " VARCHAR(255)," + AUCTION_OWNER + " VARCHAR(255)," + AUCTION_FIRST
			+ " VARCHAR(255)," + AUCTION_LAST + " VARCHAR(255)," + AUCTION_PIN
			+ " VARCHAR(50)," + AUCTION_IMGPROFIL + " VARCHAR(255)," + AUCTION_IMGLATAR
			+ " VARCHAR(255),"+ AUCTION_TERJUAL + " VARCHAR(2))";
	/**
	 * onUpgrade does not run this DROP, so auction rows and their columns persist across a version
	 * change.
	 */
	private static final String TABLE_AUCTION_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_AUCTION;
	// TABLE AUCTION DETIL
	public static final String TABLE_NAME_AUCTIONDETIL = "potachat_auctiondetil";
	public static final String AUCTIONDETIL_ID = "idserver";
	public static final String AUCTIONDETIL_IDAUCTION = "idauction";
	public static final String AUCTIONDETIL_HARGA = "harga";
	public static final String AUCTIONDETIL_BIDBELI = "bidbeli";
	public static final String AUCTIONDETIL_APPROVE = "approve";
	public static final String AUCTIONDETIL_WAKTU = "waktu";
	public static final String AUCTIONDETIL_USERPOST = "userpost";
	public static final String AUCTIONDETIL_USERNAME = "username";
	public static final String AUCTIONDETIL_FIRST = "first";
	public static final String AUCTIONDETIL_PROFIL = "profil";
	public static final String AUCTIONDETIL_PIN = "pin";
	public static final String AUCTIONDETIL_COUNTRY = "country";
	public static final String AUCTIONDETIL_OWNER = "owner";
	public static final String AUCTIONDETIL_IDVALID = "idvalid";
	/**
	 * getSentYetAuctionDetil returns the rows whose value here is still '0', oldest _id first.
	 */
	public static final String AUCTIONDETIL_SENT = "sent";
	private static final String TABLE_AUCTIONDETIL_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_AUCTIONDETIL
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ AUCTIONDETIL_ID
			+ " VARCHAR(10),"
			+ AUCTIONDETIL_IDAUCTION
			+ " VARCHAR(10),"
			+ AUCTIONDETIL_HARGA
			+ " VARCHAR(30),"
			+ AUCTIONDETIL_BIDBELI
			+ " VARCHAR(5),"
			+ AUCTIONDETIL_APPROVE
			+ " VARCHAR(5),"
			+ AUCTIONDETIL_WAKTU
			+ " VARCHAR (50),"
			+ AUCTIONDETIL_USERPOST
			+ " VARCHAR(20),"
			+ AUCTIONDETIL_USERNAME
			+ " VARCHAR(255)," + AUCTIONDETIL_FIRST
			+ " VARCHAR(255)," + AUCTIONDETIL_PROFIL + " VARCHAR(255),"
			+ AUCTIONDETIL_PIN + " VARCHAR(255)," + AUCTIONDETIL_COUNTRY
			+ " VARCHAR(255)," + AUCTIONDETIL_OWNER + " VARCHAR(255),"
			+ AUCTIONDETIL_IDVALID + " VARCHAR(100)," + AUCTIONDETIL_SENT
			+ " VARCHAR(1))";
	private static final String TABLE_AUCTIONDETIL_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_AUCTIONDETIL;
	// TABLE BILLING DATE
	private static final String TABLE_NAME_BILLING = "potachat_billing";
	private static final String BILLING_FIRST = "first";
	private static final String BILLING_LAST = "last";
	private static final String BILLING_EMAIL = "email";
	private static final String BILLING_ADDRESS = "address";
	private static final String BILLING_CITY = "city";
	private static final String BILLING_POSTAL = "postal";
	private static final String BILLING_PHONE = "phone";
	private static final String BILLING_NAMECC = "namecc";
	private static final String BILLING_NOCC = "nocc";
	private static final String BILLING_MONTH = "month";
	private static final String BILLING_YEAR = "year";
	private static final String BILLING_CCV = "ccv";
	private static final String BILLING_OWNER = "owner";
	private static final String BILLING_WAKTU = "waktu";
	private static final String TABLE_BILLING_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_BILLING
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ BILLING_FIRST
			+ " VARCHAR(255),"
			+ BILLING_LAST
			+ " VARCHAR(255),"
			+ BILLING_EMAIL
			+ " VARCHAR(255),"
			+ BILLING_ADDRESS
			+ " TEXT,"
			+ BILLING_CITY
			+ " VARCHAR(255),"
			+ BILLING_POSTAL
			+ " VARCHAR(50),"
			+ BILLING_PHONE
			+ " VARCHAR(25),"
			+ BILLING_NAMECC
			+ " VARCHAR(255)," + BILLING_NOCC + " VARCHAR(255)," + BILLING_MONTH + " VARCHAR(5),"
			+ BILLING_YEAR + " VARCHAR(5)," + BILLING_CCV + " VARCHAR(50)," + BILLING_OWNER
			+ " VARCHAR(50)," + BILLING_WAKTU + " VARCHAR(50))";
	/**
	 * onUpgrade does not run this DROP, so billing rows persist across version changes.
	 */
	private static final String TABLE_BILLING_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_BILLING;

	// TABLE CHANNEL RADIO
	private static final String TABLE_NAME_CHANEL = "chanel";
	/**
	 * Key for getIdChanel and updateChanelItem; getChanel and getLastChanel order on it cast to
	 * integer.
	 */
	public static final String CHANEL_IDSERVER = "idserver";
	public static final String CHANEL_NAMA = "nama";
	public static final String CHANEL_IMG1 = "img1";
	public static final String CHANEL_IMG2 = "img2";
	public static final String CHANEL_USERPOST = "userpost";
	public static final String CHANEL_WAKTU = "waktu";
	public static final String CHANEL_URLRADIO = "urlradio";
	public static final String CHANEL_BGIMG2 = "bgimg2";
	public static final String CHANEL_BGIMG3 = "bgimg3";
	public static final String CHANEL_BGIMG4 = "bgimg4";
	public static final String CHANEL_BGIMG5 = "bgimg5";
	public static final String CHANEL_BGIMG6 = "bgimg6";
	private static final String TABLE_CHANEL_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_CHANEL
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ CHANEL_IDSERVER
			+ " VARCHAR(50), "
			+ CHANEL_NAMA
			+ " VARCHAR(200), "
			+ CHANEL_IMG1
			+ " VARCHAR(50), "
			+ CHANEL_IMG2
			+ " VARCHAR(50), "
			+ CHANEL_USERPOST + " VARCHAR(50), " + CHANEL_WAKTU + " VARCHAR(100), "
			+ CHANEL_URLRADIO + " VARCHAR(255), " + CHANEL_BGIMG2 + " VARCHAR(50), "
			+ CHANEL_BGIMG3 + " VARCHAR(50), " + CHANEL_BGIMG4 + " VARCHAR(50), "
			+ CHANEL_BGIMG5 + " VARCHAR(50), " + CHANEL_BGIMG6 + " VARCHAR(50) )";
	/**
	 * Run by onUpgrade, after which onCreate rebuilds the channel table empty.
	 */
	private static final String TABLE_CHANEL_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_CHANEL;

	// TABLE UPDATE RADIO
	private static final String TABLE_NAME_RADIOUPDATE = "radioupdate";
	public static final String RADIOUPDATE_IDSERVER = "idserver";
	public static final String RADIOUPDATE_COMENT = "coment";
	public static final String RADIOUPDATE_WAKTU = "waktu";
	public static final String RADIOUPDATE_FIRST = "firstname";
	public static final String RADIOUPDATE_IMGPROFIL = "img_profil";
	public static final String RADIOUPDATE_IMG = "img";
	public static final String RADIOUPDATE_CHANEL = "chanel";
	private static final String TABLE_RADIOUPDATE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_RADIOUPDATE
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ RADIOUPDATE_IDSERVER
			+ " VARCHAR(50), "
			+ RADIOUPDATE_COMENT
			+ " TEXT, "
			+ RADIOUPDATE_WAKTU
			+ " VARCHAR(50), "
			+ RADIOUPDATE_FIRST
			+ " VARCHAR(50), "
			+ RADIOUPDATE_IMGPROFIL
			+ " TEXT, "
			+ RADIOUPDATE_CHANEL + " VARCHAR(100) )";
	private static final String TABLE_RADIOUPDATE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_RADIOUPDATE;

	// TABLE RADIO COMMENT
	private static final String TABLE_NAME_RADIO_COMMENT = "radiocomment";
	public static final String RADIOCOMMENT_IDCOMMENT = "idcomment";
	public static final String RADIOCOMMENT_IDUPDATE = "idupdate";
	public static final String RADIOCOMMENT_COMMENT = "coment";
	public static final String RADIOCOMMENT_TIPE = "tipe";
	public static final String RADIOCOMMENT_WAKTU = "waktu";
	public static final String RADIOCOMMENT_USERNAME = "username";
	public static final String RADIOCOMMENT_FIRST = "firstname";
	public static final String RADIOCOMMENT_LAST = "lastname";
	public static final String RADIOCOMMENT_PIN = "pin";
	public static final String RADIOCOMMENT_IMGPROFIL = "img_profil";
	public static final String RADIOCOMMENT_IMGLATAR = "img_latar";
	public static final String RADIOCOMMENT_OWNER = "owner";
	/**
	 * getSentYetRadioComment returns rows at '0'. updateSentRadioComment writes a new value for
	 * one row picked by owner and _id.
	 */
	public static final String RADIOCOMMENT_STATUS = "status";
	/**
	 * Lookup key used by getRadioCommentUnik.
	 */
	public static final String RADIOCOMMENT_UNIK = "unik";
	private static final String TABLE_RADIO_COMMENT_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_RADIO_COMMENT
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ RADIOCOMMENT_IDCOMMENT
			+ " VARCHAR(10), "
			+ RADIOCOMMENT_IDUPDATE
			+ " VARCHAR(10), "
			+ RADIOCOMMENT_COMMENT
			+ " TEXT, "
			+ RADIOCOMMENT_TIPE
			+ " TEXT, "
			+ RADIOCOMMENT_WAKTU
			+ " VARCHAR(50), "
			+ RADIOCOMMENT_USERNAME
			+ " VARCHAR(50), "
			+ RADIOCOMMENT_FIRST + " VARCHAR(50), "
			+ RADIOCOMMENT_LAST + " VARCHAR(50), "
			+ RADIOCOMMENT_PIN + " VARCHAR(50), "
			+ RADIOCOMMENT_IMGPROFIL + " TEXT, "
			+ RADIOCOMMENT_IMGLATAR
			+ " TEXT, "
			+ RADIOCOMMENT_OWNER
			+ " VARCHAR(50), "
			+ RADIOCOMMENT_STATUS
			+ " VARCHAR(2), "
			+ RADIOCOMMENT_UNIK + " VARCHAR(50) )";
	private static final String TABLE_RADIOCOMMENT_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_RADIO_COMMENT;

	// TABLE RALDAREL COMMENT
	private static final String TABLE_NAME_RALDAREL_COMMENT = "potachat_potaboxcomment";
	public static final String POTABOXCOMMENT_IDCOMMENT = "idcomment";
	public static final String POTABOXCOMMENT_IDPB = "idpb";
	public static final String POTABOXCOMMENT_COMMENT = "coment";
	public static final String POTABOXCOMMENT_TIPE = "tipe";
	public static final String POTABOXCOMMENT_WAKTU = "waktu";
	public static final String POTABOXCOMMENT_USERNAME = "username";
	public static final String POTABOXCOMMENT_FIRST = "firstname";
	public static final String POTABOXCOMMENT_LAST = "lastname";
	public static final String POTABOXCOMMENT_PIN = "pin";
	public static final String POTABOXCOMMENT_IMGPROFIL = "img_profil";
	public static final String POTABOXCOMMENT_IMGLATAR = "img_latar";
	public static final String POTABOXCOMMENT_OWNER = "owner";
	/**
	 * getSentYetRaldarelComment returns rows at '0'. updateSentRaldarelComment changes the value
	 * for a single _id.
	 */
	public static final String POTABOXCOMMENT_STATUS = "status";
	public static final String POTABOXCOMMENT_COUNTRY = "country";
	public static final String POTABOXCOMMENT_BACA = "baca";
	public static final String POTABOXCOMMENT_UNIK = "unik";
	private static final String TABLE_RALDAREL_COMMENT_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_RALDAREL_COMMENT
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ POTABOXCOMMENT_IDCOMMENT
			+ " VARCHAR(10), "
			+ POTABOXCOMMENT_IDPB
			+ " VARCHAR(10), "
			+ POTABOXCOMMENT_COMMENT
			+ " TEXT, "
			+ POTABOXCOMMENT_TIPE
			+ " TEXT, "
			+ POTABOXCOMMENT_WAKTU
			+ " VARCHAR(50), "
			+ POTABOXCOMMENT_USERNAME
			+ " VARCHAR(50), "
			+ POTABOXCOMMENT_FIRST
			+ " VARCHAR(50), "
			+ POTABOXCOMMENT_LAST
			+ " VARCHAR(50), "
			+ POTABOXCOMMENT_PIN + " VARCHAR(50), " + POTABOXCOMMENT_IMGPROFIL
			+ " TEXT, " + POTABOXCOMMENT_IMGLATAR + " TEXT, " + POTABOXCOMMENT_OWNER
			+ " VARCHAR(50), " + POTABOXCOMMENT_STATUS + " VARCHAR(2), "
			+ POTABOXCOMMENT_UNIK + " VARCHAR(50), " + POTABOXCOMMENT_COUNTRY
			+ " VARCHAR(50)," + POTABOXCOMMENT_BACA + " VARCHAR(10) )";
	private static final String TABLE_RALDAREL_COMMENT_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_RALDAREL_COMMENT;
	// TABLE RALDAREL
	private static final String TABLE_NAME_RALDAREL = "potachat_raldarel";
	public static final String RALDAREL_ID = "idpb";
	public static final String RALDAREL_COMENT = "coment";
	public static final String RALDAREL_IMG = "img";
	public static final String RALDAREL_KATEGORI = "kategori";
	public static final String RALDAREL_USERPOST = "userpost";
	public static final String RALDAREL_WAKTU = "waktu";
	public static final String RALDAREL_USERNAME = "username";
	public static final String RALDAREL_FIRST = "firstname";
	public static final String RALDAREL_LAST = "lastname";
	public static final String RALDAREL_PIN = "pin";
	public static final String RALDAREL_IMGPROFIL = "img_profil";
	public static final String RALDAREL_IMGLATAR = "img_latar";
	public static final String RALDAREL_OWNER = "owner";
	public static final String RALDAREL_COUNTRY = "country";
	private static final String TABLE_RALDAREL_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_RALDAREL
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ RALDAREL_ID
			+ " VARCHAR(50), "
			+ RALDAREL_COMENT
			+ " TEXT, "
			+ RALDAREL_IMG
			+ " TEXT, "
			+ RALDAREL_KATEGORI
			+ " VARCHAR(50), "
			+ RALDAREL_USERPOST + " VARCHAR(50), " + RALDAREL_WAKTU + " VARCHAR(50), "
			+ RALDAREL_USERNAME + " VARCHAR(50), " + RALDAREL_FIRST + " VARCHAR(50), "
			+ RALDAREL_LAST + " VARCHAR(50), " + RALDAREL_PIN + " VARCHAR(50), "
			+ RALDAREL_IMGPROFIL + " TEXT, " + RALDAREL_IMGLATAR + " TEXT, "
			+ RALDAREL_OWNER + " VARCHAR(50), " + RALDAREL_COUNTRY + " VARCHAR(50))";
	private static final String TABLE_RALDAREL_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_RALDAREL;
	// TABLE UPDATE FRIEND STATUS
	private static final String TABLE_NAME_UPDATEFRIENDSTATUS = "potachat_updatefriendstatus";
	private static final String UPDATEFRIENDSTATUS_STATUSID = "statusid";
	private static final String UPDATEFRIENDSTATUS_USERNAME = "username";
	private static final String UPDATEFRIENDSTATUS_FIRST = "first";
	private static final String UPDATEFRIENDSTATUS_LAST = "last";
	private static final String UPDATEFRIENDSTATUS_BIRTHDAY = "birthday";
	private static final String UPDATEFRIENDSTATUS_PIN = "pin";
	private static final String UPDATEFRIENDSTATUS_IMGPROFIL = "imgprofil";
	private static final String UPDATEFRIENDSTATUS_IMGLATAR = "imglatar";
	private static final String UPDATEFRIENDSTATUS_KETERANGAN = "keterangan";
	private static final String UPDATEFRIENDSTATUS_TIPE = "tipe";
	private static final String UPDATEFRIENDSTATUS_WAKTU = "waktu";
	private static final String UPDATEFRIENDSTATUS_OWNER = "owner";
	/**
	 * getReadUpdateFriendStatus treats '0' as unseen. updateReadUpdateFriendStatus sets one value
	 * for all of an owner's rows at once.
	 */
	private static final String UPDATEFRIENDSTATUS_READ = "read";
	@SuppressWarnings("unused")
	private static final String UPDATEFRIENDSTATUS_FRIENDID = "friendid";
	/**
	 * statusid is text, which is why its readers wrap it in CAST(... AS INTEGER) before ordering.
	 */
	private static final String TABLE_UPDATEFRIENDSTATUS_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_UPDATEFRIENDSTATUS
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ UPDATEFRIENDSTATUS_STATUSID
			+ " VARCHAR(20), "
			+ UPDATEFRIENDSTATUS_USERNAME
			+ " VARCHAR(50),"
			+ UPDATEFRIENDSTATUS_FIRST + " VARCHAR(50)," + UPDATEFRIENDSTATUS_LAST
			+ " VARCHAR(50)," + UPDATEFRIENDSTATUS_BIRTHDAY + " VARCHAR(50),"
			+ UPDATEFRIENDSTATUS_PIN + " VARCHAR(20)," + UPDATEFRIENDSTATUS_IMGPROFIL
			+ " TEXT," + UPDATEFRIENDSTATUS_IMGLATAR + " TEXT,"
			+ UPDATEFRIENDSTATUS_KETERANGAN + " TEXT," + UPDATEFRIENDSTATUS_TIPE
			+ " VARCHAR(50)," + UPDATEFRIENDSTATUS_WAKTU + " VARCHAR(50),"
			+ UPDATEFRIENDSTATUS_OWNER + " VARCHAR(50)," + UPDATEFRIENDSTATUS_READ
			+ " VARCHAR(2))";
	private static final String TABLE_UPDATEFRIENDSTATUS_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_UPDATEFRIENDSTATUS;
	// TABLE ALL USER
	private static final String TABLE_NAME_ALLUSER = "potachat_alluser";
	public static final String ALLUSER_USERNAME = "username";
	public static final String ALLUSER_FIRST = "first";
	public static final String ALLUSER_IMGPROFILE = "imgprofil";
	public static final String ALLUSER_PIN = "pin";
	private static final String TABLE_ALLUSER_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_ALLUSER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ ALLUSER_USERNAME + " TEXT, " + ALLUSER_FIRST + " TEXT,"
			+ ALLUSER_IMGPROFILE + " TEXT," + ALLUSER_PIN + " TEXT)";
	private static final String TABLE_ALLUSER_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_ALLUSER;
	// TABLE CLASS
	private static final String TABLE_NAME_CLASS = "potachat_class";
	public static final String CLASS_NAMA = "nama";
	public static final String CLASS_OWNER = "owner";
	private static final String TABLE_CLASS_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_CLASS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ CLASS_NAMA + " TEXT, " + CLASS_OWNER + " TEXT)";
	private static final String TABLE_CLASS_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_CLASS;
	// TABLE SETTING
	private static final String TABLE_NAME_SETTING = "potachat_setting";
	public static final String SETTING_TONE = "tone";
	public static final String SETTING_VIBRATE = "vibrate";
	public static final String SETTING_OWNER = "owner";
	private static final String TABLE_SETTING_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_SETTING + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ SETTING_TONE + " TEXT, " + SETTING_VIBRATE + " TEXT,"
			+ SETTING_OWNER + " TEXT)";
	private static final String TABLE_SETTING_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_SETTING;
	// TABLE TEMP GRID
	private static final String TABLE_NAME_TEMPGRID = "potachat_tempgrid";
	private static final String TEMPGRID_OWNER = "owner";
	/**
	 * The SQL column is called idserver even though the Java name says friend, so hand-written SQL
	 * must use the string value.
	 */
	private static final String TEMPGRID_FRIEND = "idserver";
	private static final String TABLE_TEMPGRID_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_TEMPGRID
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ TEMPGRID_OWNER + " TEXT," + TEMPGRID_FRIEND + " TEXT)";
	private static final String TABLE_TEMPGRID_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_TEMPGRID;
	// TABLE TYPING
	private static final String TABLE_NAME_TYPING = "potachat_typing";
	public static final String TYPING_OWNER = "username";
	public static final String TYPING_TIPING = "tiping";
	/**
	 * getTypingSent returns rows where this is '0'. updateTypingSent writes it without touching
	 * the typing value.
	 */
	public static final String TYPING_SENT = "sent";
	private static final String TABLE_TYPING_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_TYPING
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ TYPING_OWNER
			+ " VARCHAR(50), "
			+ TYPING_TIPING
			+ " VARCHAR(20)," + TYPING_SENT + " VARCHAR(20))";
	private static final String TABLE_TYPING_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_TYPING;
	// TABLE FRIEND COUNT
	private static final String TABLE_NAME_FRIENDCOUNT = "potachat_friendcount";
	public static final String FRIENDCOUNT_COUNT = "jumlah";
	public static final String FRIENDCOUNT_OWNER = "owner";
	private static final String TABLE_FRIENDCOUNT_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_FRIENDCOUNT
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ FRIENDCOUNT_COUNT + " TEXT, " + FRIENDCOUNT_OWNER
			+ " TEXT)";
	private static final String TABLE_FRIENDCOUNT_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_FRIENDCOUNT;
	// TABLE NOTIFICATION
	private static final String TABLE_NAME_NOTIFICATION = "potachat_notification";
	public static final String NOTIFICATION_RECEIVER = "receiver";
	public static final String NOTIFICATION_SENDER = "sender";
	private static final String NOTIFICATION_TIME = "waktu";
	private static final String NOTIFICATION_TIPE = "tipe";
	private static final String NOTIFICATION_JENIS = "jenis";
	private static final String NOTIFICATION_MESSAGE = "message";
	private static final String NOTIFICATION_OWNER = "owner";
	private static final String NOTIFICATION_PIN = "pin";
	private static final String NOTIFICATION_ACAK = "acak";
	private static final String NOTIFICATION_STATUS = "status";
	private static final String TABLE_NOTIFICATION_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_NOTIFICATION
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ NOTIFICATION_RECEIVER
			+ " VARCHAR(25), "
			+ NOTIFICATION_SENDER
			+ " VARCHAR(25), "
			+ NOTIFICATION_MESSAGE
			+ " TEXT,"
			+ NOTIFICATION_TIME
			+ " VARCHAR(30)," + NOTIFICATION_TIPE + " VARCHAR(20)," + NOTIFICATION_JENIS
			+ " VARCHAR(20)," + NOTIFICATION_OWNER + " VARCHAR(30)," + NOTIFICATION_PIN
			+ " VARCHAR(30)," + NOTIFICATION_STATUS + " VARCHAR(30)," + NOTIFICATION_ACAK
			+ " VARCHAR(30) )";
	private static final String TABLE_NOTIFICATION_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_NOTIFICATION;
	// TABLE WALPAPPER
	private static final String TABLE_NAME_WALPAPPER = "potachat_walpapper";
	public static final String WALPAPPER_USERNAME = "username";
	public static final String WALPAPPER_PATH = "path";
	private static final String TABLE_WALPAPPER_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_WALPAPPER
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ WALPAPPER_USERNAME
			+ " VARCHAR(50), "
			+ WALPAPPER_PATH + " VARCHAR(255))";
	private static final String TABLE_WALPAPPER_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_WALPAPPER;
	// TABLE UPDATE
	private static final String TABLE_NAME_UPDATE = "potachat_update";
	public static final String UPDATE_FRIEND = "friend";
	public static final String UPDATE_KETERANGAN = "ket";
	public static final String UPDATE_PHONE = "phone";
	public static final String UPDATE_NAMA = "nama";
	public static final String UPDATE_TIPE = "tipe";
	public static final String UPDATE_TIME = "time";
	public static final String UPDATE_SENT = "sent";
	private static final String TABLE_UPDATE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_UPDATE
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ UPDATE_FRIEND
			+ " VARCHAR(50), "
			+ UPDATE_KETERANGAN
			+ " VARCHAR(255),"
			+ UPDATE_PHONE
			+ " VARCHAR(255),"
			+ UPDATE_NAMA
			+ " VARCHAR(255)," + UPDATE_TIPE + " VARCHAR(20)," + UPDATE_TIME
			+ " VARCHAR(30)," + UPDATE_SENT + " VARCHAR(1))";
	private static final String TABLE_UPDATE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_UPDATE;
	// TABLE LOGIN
	private static final String TABLE_NAME_LOGIN = "potachat_login";
	public static final String LOGIN_USERNAME = "username";
	public static final String LOGIN_PASSWORD = "password";
	public static final String LOGIN_PROFILOK = "profilok";
	private static final String TABLE_LOGIN_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_LOGIN
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ LOGIN_USERNAME
			+ " VARCHAR(50), "
			+ LOGIN_PASSWORD
			+ " VARCHAR(20),"
			+ LOGIN_PROFILOK + " VARCHAR(20))";
	private static final String TABLE_LOGIN_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_LOGIN;
	// TABLE WALPAPPER LIST
	private static final String TABLE_NAME_WALPAPPERLIST = "potachat_walpapperlist";
	public static final String WALPAPPERLIST_IMG = "img";
	/**
	 * Filled by onCreate with five image names and read whole by getWalpaperList.
	 */
	private static final String TABLE_WALPAPPERLIST_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_WALPAPPERLIST
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ WALPAPPERLIST_IMG + " VARCHAR(255))";
	private static final String TABLE_WALPAPPERLIST_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_WALPAPPERLIST;
	// TABLE DATA
	private static final String TABLE_NAME_DATA = "potachat_data";
	public static final String DATA_USERNAME = "username";
	public static final String DATA_ISI = "data";
	private static final String TABLE_DATA_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_DATA
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ DATA_USERNAME
			+ " VARCHAR(50), "
			+ DATA_ISI
			+ " TEXT)";
	private static final String TABLE_DATA_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_DATA;

	// TABLE MESSAGES
	private static final String TABLE_NAME_MESSAGES = "potachat_messages";
	public static final String MESSAGE_RECEIVER = "receiver";
	public static final String MESSAGE_SENDER = "sender";
	private static final String MESSAGE_MESSAGE = "message";
	private static final String MESSAGE_STATUS = "status";
	private static final String MESSAGE_TIME = "waktu";
	private static final String MESSAGE_TIPE = "tipe";
	/**
	 * Position counter. getLastIndex returns the highest value for a conversation after casting it
	 * to integer.
	 */
	private static final String MESSAGE_LISTINDEX = "listindex";
	/**
	 * Server message id. cekIdserverMessage checks whether the owner already has a row with it,
	 * and getRead returns it for rows whose status is not '2'.
	 */
	private static final String MESSAGE_IDPESANSERVER = "idpesanserver";
	/**
	 * Key that updateStatus and getRead1 use to find a message.
	 */
	private static final String MESSAGE_INISIAL = "inisial";
	/**
	 * getOneCount and getOneCountAll count '0' as unread; updateBaca sets '1' for a whole
	 * conversation.
	 */
	private static final String MESSAGE_BACA = "baca";
	private static final String MESSAGE_OWNER = "owner";
	/**
	 * onUpgrade does not drop this table and onCreate's IF NOT EXISTS skips it. A column added to
	 * this string therefore never reaches a device that already has the table.
	 */
	private static final String TABLE_MESSAGE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_MESSAGES
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ MESSAGE_RECEIVER
			+ " VARCHAR(25), "
			+ MESSAGE_SENDER
			+ " VARCHAR(25), "
			+ MESSAGE_MESSAGE
			+ " TEXT,"
			+ MESSAGE_STATUS
			+ " VARCHAR(1)," + MESSAGE_TIME + " VARCHAR(30)," + MESSAGE_TIPE
			+ " VARCHAR(20)," + MESSAGE_OWNER + " VARCHAR(30)," + MESSAGE_LISTINDEX
			+ " VARCHAR(20)," + MESSAGE_IDPESANSERVER + " VARCHAR(20)," + MESSAGE_INISIAL
			+ " VARCHAR(50)," + MESSAGE_BACA + " VARCHAR(50) )";
	private static final String TABLE_MESSAGE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_MESSAGES;
	// TABLE MESSAGES BACKUP
	private static final String TABLE_NAME_MESSAGESBACKUP = "potachat_messages_backup";
	/**
	 * Same columns as the message table without baca, and _id is INTEGER PRIMARY KEY without
	 * AUTOINCREMENT. insertBackup supplies _id itself, so each copy keeps the id it had in the
	 * message table.
	 */
	private static final String TABLE_MESSAGE_CREATEBACKUP = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_MESSAGESBACKUP
			+ " (_id INTEGER PRIMARY KEY , "
			+ MESSAGE_RECEIVER
			+ " VARCHAR(25), "
			+ MESSAGE_SENDER
			+ " VARCHAR(25), "
			+ MESSAGE_MESSAGE
			+ " TEXT,"
			+ MESSAGE_STATUS
			+ " VARCHAR(1)," + MESSAGE_TIME + " VARCHAR(30)," + MESSAGE_TIPE
			+ " VARCHAR(20)," + MESSAGE_OWNER + " VARCHAR(30)," + MESSAGE_LISTINDEX
			+ " VARCHAR(20)," + MESSAGE_IDPESANSERVER + " VARCHAR(20)," + MESSAGE_INISIAL
			+ " VARCHAR(50) )";
	private static final String TABLE_MESSAGEBACKUP_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_MESSAGESBACKUP;

	// ---GroupDetil
	private static final String TABLE_NAME_GROUPDETIL = "potachat_groupdetil";
	private static final String TABLE_NAME_GROUPDETILGOING = "potachat_groupdetilgoing";
	private static final String TABLE_NAME_GROUPDETILGOINGBACKUP = "potachat_groupdetilgoingbackup";
	public static final String GROUPDETIL_IDGROUP = "idgroup";
	public static final String GROUPDETIL_FRIEND = "friend";
	public static final String GROUPDETIL_PESAN = "pesan";
	public static final String GROUPDETIL_TIPE = "tipe";
	/**
	 * The column is named times. getGroupDetil, getSentYetGroup and getSentYetGroupDetilGoing
	 * order by it as text, so the stored values must use a format whose text order matches time
	 * order.
	 */
	public static final String GROUPDETIL_TIME = "times";
	public static final String GROUPDETIL_STATUS = "status";
	public static final String GROUPDETIL_OWNER = "owner";
	public static final String GROUPDETIL_IDSERVER = "idserver";
	public static final String GROUPDETIL_BACA = "baca";
	public static final String GROUPDETIL_PROFIL = "profil";
	public static final String GROUPDETIL_FIRST = "first";
	/**
	 * This CREATE string repeats the other three group tables column for column, so a column
	 * change has to be made in all four strings.
	 */
	private static final String TABLE_GROUPDETIL_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_GROUPDETIL
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ GROUPDETIL_IDGROUP + " VARCHAR(50), "
			+ GROUPDETIL_FRIEND + " VARCHAR(50),"
			+ GROUPDETIL_PESAN + " TEXT,"
			+ GROUPDETIL_TIPE + " VARCHAR(20)," + GROUPDETIL_TIME
			+ " VARCHAR(20)," + GROUPDETIL_STATUS + " VARCHAR(1)," + GROUPDETIL_OWNER
			+ " VARCHAR(30)," + GROUPDETIL_IDSERVER + " VARCHAR(30)," + GROUPDETIL_BACA
			+ " VARCHAR(30)," + GROUPDETIL_PROFIL + " VARCHAR(50)," + GROUPDETIL_FIRST
			+ " VARCHAR(50))";
	private static final String TABLE_GROUPDETIL_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_GROUPDETIL;
	private static final String TABLE_GROUPDETILGOING_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_GROUPDETILGOING
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ GROUPDETIL_IDGROUP + " VARCHAR(50), "
			+ GROUPDETIL_FRIEND + " VARCHAR(50),"
			+ GROUPDETIL_PESAN + " TEXT,"
			+ GROUPDETIL_TIPE + " VARCHAR(20)," + GROUPDETIL_TIME
			+ " VARCHAR(20)," + GROUPDETIL_STATUS + " VARCHAR(1)," + GROUPDETIL_OWNER
			+ " VARCHAR(30)," + GROUPDETIL_IDSERVER + " VARCHAR(30)," + GROUPDETIL_BACA
			+ " VARCHAR(30)," + GROUPDETIL_PROFIL + " VARCHAR(50)," + GROUPDETIL_FIRST
			+ " VARCHAR(50))";
	private static final String TABLE_GROUPDETILGOING_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_GROUPDETILGOING;
	private static final String TABLE_GROUPDETILGOINGBACKUP_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_GROUPDETILGOINGBACKUP
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ GROUPDETIL_IDGROUP + " VARCHAR(50), "
			+ GROUPDETIL_FRIEND + " VARCHAR(50),"
			+ GROUPDETIL_PESAN + " TEXT,"
			+ GROUPDETIL_TIPE + " VARCHAR(20)," + GROUPDETIL_TIME
			+ " VARCHAR(20)," + GROUPDETIL_STATUS + " VARCHAR(1)," + GROUPDETIL_OWNER
			+ " VARCHAR(30)," + GROUPDETIL_IDSERVER + " VARCHAR(30)," + GROUPDETIL_BACA
			+ " VARCHAR(30)," + GROUPDETIL_PROFIL + " VARCHAR(50)," + GROUPDETIL_FIRST
			+ " VARCHAR(50))";
	private static final String TABLE_GROUPDETILGOINGBACKUP_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_GROUPDETILGOINGBACKUP;

	/**
	 * Backup copy of the plain group table, filled by insertGroupDetilBackup with _id values
	 * chosen by the caller.
	 */
	private static final String TABLE_NAME_GROUPDETILBACKUP = "potachat_groupdetilbackup";
	private static final String TABLE_GROUPDETILBACKUP_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_GROUPDETILBACKUP
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ GROUPDETIL_IDGROUP + " VARCHAR(50), "
			+ GROUPDETIL_FRIEND + " VARCHAR(50),"
			+ GROUPDETIL_PESAN + " TEXT,"
			+ GROUPDETIL_TIPE + " VARCHAR(20)," + GROUPDETIL_TIME
			+ " VARCHAR(20)," + GROUPDETIL_STATUS + " VARCHAR(1)," + GROUPDETIL_OWNER
			+ " VARCHAR(30)," + GROUPDETIL_IDSERVER + " VARCHAR(30)," + GROUPDETIL_BACA
			+ " VARCHAR(30)," + GROUPDETIL_PROFIL + " VARCHAR(50)," + GROUPDETIL_FIRST
			+ " VARCHAR(50))";
	private static final String TABLE_GROUPDETILBACKUP_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_GROUPDETILBACKUP;

	/**
	 * Seeded in onCreate. getEmoticon requires status '1', and tipe splits the set into free,
	 * commercial and premium.
	 */
	private static final String TABLE_NAME_EMOTICON = "potachat_emoticon";
	public static final String EMOTICON_NAME = "name";
	public static final String EMOTICON_TIPE = "tipe";
	public static final String EMOTICON_STATUS = "status";
	private static final String TABLE_EMOTICON_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_EMOTICON
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ EMOTICON_NAME
			+ " VARCHAR(50), "
			+ EMOTICON_TIPE
			+ " VARCHAR(20),"
			+ EMOTICON_STATUS + " VARCHAR(20))";
	private static final String TABLE_EMOTICON_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_EMOTICON;

	// TABLE HOT NEWS
	private static final String TABLE_NAME_HOTNEWS = "potachat_hotnews";
	public static final String HOTNEWS_ID = "idpb";
	public static final String HOTNEWS_COMENT = "coment";
	public static final String HOTNEWS_IMG = "img";
	public static final String HOTNEWS_KATEGORI = "kategori";
	public static final String HOTNEWS_USERPOST = "userpost";
	public static final String HOTNEWS_WAKTU = "waktu";
	public static final String HOTNEWS_USERNAME = "username";
	public static final String HOTNEWS_FIRST = "firstname";
	public static final String HOTNEWS_LAST = "lastname";
	public static final String HOTNEWS_PIN = "pin";
	public static final String HOTNEWS_IMGPROFIL = "img_profil";
	public static final String HOTNEWS_IMGLATAR = "img_latar";
	public static final String HOTNEWS_OWNER = "owner";
	public static final String HOTNEWS_COUNTRY = "country";
	public static final String HOTNEWS_JUDUL = "judul";
	private static final String TABLE_HOTNEWS_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_HOTNEWS
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ HOTNEWS_ID
			+ " VARCHAR(50), "
			+ HOTNEWS_COMENT
			+ " TEXT, "
			+ HOTNEWS_IMG
			+ " TEXT, "
			+ HOTNEWS_KATEGORI
			+ " VARCHAR(50), "
			+ HOTNEWS_USERPOST + " VARCHAR(50), " + HOTNEWS_WAKTU + " VARCHAR(50), "
			+ HOTNEWS_USERNAME + " VARCHAR(50), " + HOTNEWS_FIRST + " VARCHAR(50), "
			+ HOTNEWS_LAST + " VARCHAR(50), " + HOTNEWS_PIN + " VARCHAR(50), "
			+ HOTNEWS_IMGPROFIL + " TEXT, " + HOTNEWS_IMGLATAR + " TEXT, "
			+ HOTNEWS_OWNER + " VARCHAR(50), " + HOTNEWS_COUNTRY + " VARCHAR(50),"
			+ HOTNEWS_JUDUL + " VARCHAR(255) )";
	private static final String TABLE_HOTNEWS_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_HOTNEWS;
	// TABLE FRIENDS
	private static final String TABLE_NAME_FRIENDS = "potachat_friends";
	private static final String FRIENDS_OWNER = "owner";
	private static final String FRIENDS_USERNAME = "username";
	private static final String FRIENDS_IDSERVER = "idserver";
	private static final String FRIENDS_USERKEY = "userkey";
	private static final String FRIENDS_IP = "ip";
	private static final String FRIENDS_PORT = "port";
	private static final String FRIENDS_STATUS = "status";
	private static final String FRIENDS_FIRST = "first_name";
	private static final String FRIENDS_LAST = "last_name";
	private static final String FRIENDS_PIN = "pin";
	private static final String FRIENDS_COUNTRY = "country";
	private static final String FRIENDS_GENDER = "gender";
	private static final String FRIENDS_BIRTHDAY = "birthday";
	private static final String FRIENDS_HP = "hp";
	private static final String FRIENDS_VOUCHER = "voucher";
	private static final String FRIENDS_WAKTU = "waktu";
	private static final String FRIENDS_TYPING = "typing";
	private static final String FRIENDS_ACAK = "acak";
	private static final String FRIENDS_IDPROV = "idprov";
	private static final String FRIENDS_IMGPROFIL = "img_profil";
	private static final String FRIENDS_IMGLATAR = "img_latar";
	/**
	 * insertFriends fills every column here except _id, each by name.
	 */
	private static final String TABLE_FRIENDS_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_FRIENDS
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ FRIENDS_OWNER
			+ " TEXT,"
			+ FRIENDS_IDSERVER
			+ " INTEGER, "
			+ FRIENDS_USERNAME
			+ " TEXT,"
			+ FRIENDS_USERKEY
			+ " TEXT,"
			+ FRIENDS_IP
			+ " TEXT,"
			+ FRIENDS_PORT
			+ " TEXT," + FRIENDS_STATUS + " TEXT," + FRIENDS_FIRST + " TEXT,"
			+ FRIENDS_LAST + " TEXT," + FRIENDS_PIN + " TEXT,"
			+ FRIENDS_BIRTHDAY + " TEXT," + FRIENDS_GENDER + " TEXT,"
			+ FRIENDS_COUNTRY + " TEXT," + FRIENDS_HP + " TEXT,"
			+ FRIENDS_VOUCHER + " TEXT," + FRIENDS_TYPING + " TEXT,"
			+ FRIENDS_WAKTU + " TEXT," + FRIENDS_ACAK + " TEXT," + FRIENDS_IDPROV
			+ " TEXT," + FRIENDS_IMGPROFIL + " TEXT," + FRIENDS_IMGLATAR + " TEXT)";
	private static final String TABLE_FRIENDS_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME_FRIENDS;

	private static final String _ID = "_id";

	private static final String DATABASE_NAME = "potachat.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new versions on the
	 * next open. Lowering it makes the open fail, because the default onDowngrade throws.
	 */
	private static final int DATABASE_VERSION = 140;

	private static final String TAG = LocalStorageHandler.class.getSimpleName();

	/**
	 * Monitor shared by every write that opens its own connection; reads do not synchronize on it.
	 * The value is an interned string literal, so any code anywhere that synchronizes on the same
	 * literal contends for this lock.
	 */
	public static String Lock = "dblock";

	/**
	 * A null CursorFactory gives the default cursor type. The file is not opened here but on the
	 * first getReadableDatabase or getWritableDatabase call.
	 */
	public LocalStorageHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Set once by getInstance and never reset, so it lives for the rest of the process.
	 */
	private static LocalStorageHandler instance;

	/**
	 * Synchronized on the class, so two threads calling at once still end up with one helper. The
	 * Context passed by the first caller is the one kept; later arguments are ignored.
	 */
	public static synchronized LocalStorageHandler getInstance(Context context) {
		if (instance == null) {
			instance = new LocalStorageHandler(context);
		}
		return instance;
	}

	/**
	 * Runs inside the first getWritableDatabase or getReadableDatabase on an empty file, and again
	 * from onUpgrade after the drops. Everything here must use the given db, because asking the
	 * helper for a database from inside this callback recurses and throws.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creation order does not matter, because no table declares a foreign key to another.
		db.execSQL(TABLE_FRIENDS_CREATE);
		db.execSQL(TABLE_MESSAGE_CREATE);
		db.execSQL(TABLE_GROUPDETILGOING_CREATE);
		db.execSQL(TABLE_GROUPDETIL_CREATE);
		db.execSQL(TABLE_GROUPDETILBACKUP_CREATE);
		db.execSQL(TABLE_GROUPDETILGOINGBACKUP_CREATE);
		db.execSQL(TABLE_MESSAGE_CREATEBACKUP);
		db.execSQL(TABLE_EMOTICON_CREATE);
		db.execSQL(TABLE_UPDATE_CREATE);
		db.execSQL(TABLE_LOGIN_CREATE);
		db.execSQL(TABLE_WALPAPPER_CREATE);
		db.execSQL(TABLE_WALPAPPERLIST_CREATE);
		db.execSQL(TABLE_DATA_CREATE);
		db.execSQL(TABLE_RALDAREL_CREATE);
		db.execSQL(TABLE_RALDAREL_COMMENT_CREATE);
		db.execSQL(TABLE_UPDATEFRIENDSTATUS_CREATE);
		db.execSQL(TABLE_TYPING_CREATE);
		db.execSQL(TABLE_SETTING_CREATE);
		db.execSQL(TABLE_FRIENDCOUNT_CREATE);
		db.execSQL(TABLE_NOTIFICATION_CREATE);
		db.execSQL(TABLE_ALLUSER_CREATE);
		db.execSQL(TABLE_RADIOUPDATE_CREATE);
		db.execSQL(TABLE_RADIO_COMMENT_CREATE);
		db.execSQL(TABLE_CHANEL_CREATE);
		db.execSQL(TABLE_TEMPGRID_CREATE);
		db.execSQL(TABLE_AUCTION_CREATE);
		db.execSQL(TABLE_AUCTIONDETIL_CREATE);
		db.execSQL(TABLE_BILLING_CREATE);
		db.execSQL(TABLE_NOTIFI_CREATE);
		db.execSQL(TABLE_JOBS_CREATE);
		db.execSQL(TABLE_HOTNEWS_CREATE);
		db.execSQL(TABLE_CLASS_CREATE);

		// Seeds 128 free emoticons named "01" to "128". Names below ten carry a leading zero here,
		// unlike the commercial and premium sets, so lookups by name must use that form.
		insertEmoticon(db, "01", "free", "1");
		insertEmoticon(db, "02", "free", "1");
		insertEmoticon(db, "03", "free", "1");
		insertEmoticon(db, "04", "free", "1");
		insertEmoticon(db, "05", "free", "1");
		insertEmoticon(db, "06", "free", "1");
		insertEmoticon(db, "07", "free", "1");
		insertEmoticon(db, "08", "free", "1");
		insertEmoticon(db, "09", "free", "1");
		insertEmoticon(db, "10", "free", "1");
		insertEmoticon(db, "11", "free", "1");
		insertEmoticon(db, "12", "free", "1");
		insertEmoticon(db, "13", "free", "1");
		insertEmoticon(db, "14", "free", "1");
		insertEmoticon(db, "15", "free", "1");
		insertEmoticon(db, "16", "free", "1");
		insertEmoticon(db, "17", "free", "1");
		insertEmoticon(db, "18", "free", "1");
		insertEmoticon(db, "19", "free", "1");
		insertEmoticon(db, "20", "free", "1");
		insertEmoticon(db, "21", "free", "1");
		insertEmoticon(db, "22", "free", "1");
		insertEmoticon(db, "23", "free", "1");
		insertEmoticon(db, "24", "free", "1");
		insertEmoticon(db, "25", "free", "1");
		insertEmoticon(db, "26", "free", "1");
		insertEmoticon(db, "27", "free", "1");
		insertEmoticon(db, "28", "free", "1");
		insertEmoticon(db, "29", "free", "1");
		insertEmoticon(db, "30", "free", "1");
		insertEmoticon(db, "31", "free", "1");
		insertEmoticon(db, "32", "free", "1");
		insertEmoticon(db, "33", "free", "1");
		insertEmoticon(db, "34", "free", "1");
		insertEmoticon(db, "35", "free", "1");
		insertEmoticon(db, "36", "free", "1");
		insertEmoticon(db, "37", "free", "1");
		insertEmoticon(db, "38", "free", "1");
		insertEmoticon(db, "39", "free", "1");
		insertEmoticon(db, "40", "free", "1");
		insertEmoticon(db, "41", "free", "1");
		insertEmoticon(db, "42", "free", "1");
		insertEmoticon(db, "43", "free", "1");
		insertEmoticon(db, "44", "free", "1");
		insertEmoticon(db, "45", "free", "1");
		insertEmoticon(db, "46", "free", "1");
		insertEmoticon(db, "47", "free", "1");
		insertEmoticon(db, "48", "free", "1");
		insertEmoticon(db, "49", "free", "1");
		insertEmoticon(db, "50", "free", "1");
		insertEmoticon(db, "51", "free", "1");
		insertEmoticon(db, "52", "free", "1");
		insertEmoticon(db, "53", "free", "1");
		insertEmoticon(db, "54", "free", "1");
		insertEmoticon(db, "55", "free", "1");
		insertEmoticon(db, "56", "free", "1");
		insertEmoticon(db, "57", "free", "1");
		insertEmoticon(db, "58", "free", "1");
		insertEmoticon(db, "59", "free", "1");
		insertEmoticon(db, "60", "free", "1");
		insertEmoticon(db, "61", "free", "1");
		insertEmoticon(db, "62", "free", "1");
		insertEmoticon(db, "63", "free", "1");
		insertEmoticon(db, "64", "free", "1");
		insertEmoticon(db, "65", "free", "1");
		insertEmoticon(db, "66", "free", "1");
		insertEmoticon(db, "67", "free", "1");
		insertEmoticon(db, "68", "free", "1");
		insertEmoticon(db, "69", "free", "1");
		insertEmoticon(db, "70", "free", "1");
		insertEmoticon(db, "71", "free", "1");
		insertEmoticon(db, "72", "free", "1");
		insertEmoticon(db, "73", "free", "1");
		insertEmoticon(db, "74", "free", "1");
		insertEmoticon(db, "75", "free", "1");
		insertEmoticon(db, "76", "free", "1");
		insertEmoticon(db, "77", "free", "1");
		insertEmoticon(db, "78", "free", "1");
		insertEmoticon(db, "79", "free", "1");
		insertEmoticon(db, "80", "free", "1");
		insertEmoticon(db, "81", "free", "1");
		insertEmoticon(db, "82", "free", "1");
		insertEmoticon(db, "83", "free", "1");
		insertEmoticon(db, "84", "free", "1");
		insertEmoticon(db, "85", "free", "1");
		insertEmoticon(db, "86", "free", "1");
		insertEmoticon(db, "87", "free", "1");
		insertEmoticon(db, "88", "free", "1");
		insertEmoticon(db, "89", "free", "1");
		insertEmoticon(db, "90", "free", "1");
		insertEmoticon(db, "91", "free", "1");
		insertEmoticon(db, "92", "free", "1");
		insertEmoticon(db, "93", "free", "1");
		insertEmoticon(db, "94", "free", "1");
		insertEmoticon(db, "95", "free", "1");
		insertEmoticon(db, "96", "free", "1");
		insertEmoticon(db, "97", "free", "1");
		insertEmoticon(db, "98", "free", "1");
		insertEmoticon(db, "99", "free", "1");
		insertEmoticon(db, "100", "free", "1");
		insertEmoticon(db, "101", "free", "1");
		insertEmoticon(db, "102", "free", "1");
		insertEmoticon(db, "103", "free", "1");
		insertEmoticon(db, "104", "free", "1");
		insertEmoticon(db, "105", "free", "1");
		insertEmoticon(db, "106", "free", "1");
		insertEmoticon(db, "107", "free", "1");
		insertEmoticon(db, "108", "free", "1");
		insertEmoticon(db, "109", "free", "1");
		insertEmoticon(db, "110", "free", "1");
		insertEmoticon(db, "111", "free", "1");
		insertEmoticon(db, "112", "free", "1");
		insertEmoticon(db, "113", "free", "1");
		insertEmoticon(db, "114", "free", "1");
		insertEmoticon(db, "115", "free", "1");
		insertEmoticon(db, "116", "free", "1");
		insertEmoticon(db, "117", "free", "1");
		insertEmoticon(db, "118", "free", "1");
		insertEmoticon(db, "119", "free", "1");
		insertEmoticon(db, "120", "free", "1");
		insertEmoticon(db, "121", "free", "1");
		insertEmoticon(db, "122", "free", "1");
		insertEmoticon(db, "123", "free", "1");
		insertEmoticon(db, "124", "free", "1");
		insertEmoticon(db, "125", "free", "1");
		insertEmoticon(db, "126", "free", "1");
		insertEmoticon(db, "127", "free", "1");
		insertEmoticon(db, "128", "free", "1");

		// Commercial set: six entries, 1, 2, 3, 5, 6 and 7, with no 4 among them.
		insertEmoticon(db, "1", "commercial", "1");
		insertEmoticon(db, "2", "commercial", "1");
		insertEmoticon(db, "3", "commercial", "1");
		insertEmoticon(db, "5", "commercial", "1");
		insertEmoticon(db, "6", "commercial", "1");
		insertEmoticon(db, "7", "commercial", "1");

		// Premium set numbered 1 to 48. getEmoticon sorts by _id, so each set comes back in this
		// insertion order.
		insertEmoticon(db, "1", "premium", "1");
		insertEmoticon(db, "2", "premium", "1");
		insertEmoticon(db, "3", "premium", "1");
		insertEmoticon(db, "4", "premium", "1");
		insertEmoticon(db, "5", "premium", "1");
		insertEmoticon(db, "6", "premium", "1");
		insertEmoticon(db, "7", "premium", "1");
		insertEmoticon(db, "8", "premium", "1");
		insertEmoticon(db, "9", "premium", "1");
		insertEmoticon(db, "10", "premium", "1");
		insertEmoticon(db, "11", "premium", "1");
		insertEmoticon(db, "12", "premium", "1");
		insertEmoticon(db, "13", "premium", "1");
		insertEmoticon(db, "14", "premium", "1");
		insertEmoticon(db, "15", "premium", "1");
		insertEmoticon(db, "16", "premium", "1");
		insertEmoticon(db, "17", "premium", "1");
		insertEmoticon(db, "18", "premium", "1");
		insertEmoticon(db, "19", "premium", "1");
		insertEmoticon(db, "20", "premium", "1");
		insertEmoticon(db, "21", "premium", "1");
		insertEmoticon(db, "22", "premium", "1");
		insertEmoticon(db, "23", "premium", "1");
		insertEmoticon(db, "24", "premium", "1");
		insertEmoticon(db, "25", "premium", "1");
		insertEmoticon(db, "26", "premium", "1");
		insertEmoticon(db, "27", "premium", "1");
		insertEmoticon(db, "28", "premium", "1");
		insertEmoticon(db, "29", "premium", "1");
		insertEmoticon(db, "30", "premium", "1");
		insertEmoticon(db, "31", "premium", "1");
		insertEmoticon(db, "32", "premium", "1");
		insertEmoticon(db, "33", "premium", "1");
		insertEmoticon(db, "34", "premium", "1");
		insertEmoticon(db, "35", "premium", "1");
		insertEmoticon(db, "36", "premium", "1");
		insertEmoticon(db, "37", "premium", "1");
		insertEmoticon(db, "38", "premium", "1");
		insertEmoticon(db, "39", "premium", "1");
		insertEmoticon(db, "40", "premium", "1");
		insertEmoticon(db, "41", "premium", "1");
		insertEmoticon(db, "42", "premium", "1");
		insertEmoticon(db, "43", "premium", "1");
		insertEmoticon(db, "44", "premium", "1");
		insertEmoticon(db, "45", "premium", "1");
		insertEmoticon(db, "46", "premium", "1");
		insertEmoticon(db, "47", "premium", "1");
		insertEmoticon(db, "48", "premium", "1");
		// --wallpapper
		insertWalpaperList(db, "bg_1.png");
		// Five wallpaper names, bg_1.png to bg_5.png, inserted through the db handed to onCreate
		// rather than a newly opened connection.
		insertWalpaperList(db, "bg_2.png");
		insertWalpaperList(db, "bg_3.png");
		insertWalpaperList(db, "bg_4.png");
		insertWalpaperList(db, "bg_5.png");

	}

	/**
	 * The emoticon and wallpaper-list tables are both dropped here, so reseeding in onCreate does
	 * not duplicate their rows. Tables not dropped below keep their rows and their old column
	 * layout.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Logs the old and new version at warning level before any table is dropped.
		Log.w(TAG, "Upgrade der DB von V: " + oldVersion + " zu V:" + newVersion
				+ "; Alle Daten werden gelöscht!");
		// SQLiteOpenHelper runs onUpgrade and the version bump inside one transaction of its own.
		// If any statement here throws, the drops roll back and the stored version stays old.
		db.execSQL(TABLE_FRIENDS_DROP);
		db.execSQL(TABLE_GROUPDETIL_DROP);
		db.execSQL(TABLE_GROUPDETILGOING_DROP);
		db.execSQL(TABLE_GROUPDETILBACKUP_DROP);
		db.execSQL(TABLE_GROUPDETILGOINGBACKUP_DROP);
		db.execSQL(TABLE_EMOTICON_DROP);
		db.execSQL(TABLE_WALPAPPERLIST_DROP);
		db.execSQL(TABLE_TYPING_DROP);
		db.execSQL(TABLE_NOTIFICATION_DROP);
		db.execSQL(TABLE_ALLUSER_DROP);
		db.execSQL(TABLE_RADIOUPDATE_DROP);
		db.execSQL(TABLE_RADIOCOMMENT_DROP);
		db.execSQL(TABLE_JOBS_DROP);
		db.execSQL(TABLE_CHANEL_DROP);
		db.execSQL(TABLE_HOTNEWS_DROP);
		db.execSQL(TABLE_CLASS_DROP);

		// Recreates and reseeds the dropped tables; tables that were not dropped are skipped by IF
		// NOT EXISTS.
		onCreate(db);
	}

	// ---temp grid----
	public void deleteTempGrid(String owner, String friend) {
		// Removes every tempgrid row for the owner and friend pair, comparing both
		// case-insensitively. No match simply deletes nothing, and the database is closed before
		// the lock is released.
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_TEMPGRID + " WHERE "
					+ TEMPGRID_OWNER + "='" + owner + "' COLLATE NOCASE AND "
					+ TEMPGRID_FRIEND + " = '" + friend + "' COLLATE NOCASE";
			db.execSQL(SELECT_QUERY);
			// Closing after each write shuts the helper's cached connection; the next
			// getReadableDatabase or getWritableDatabase reopens it.
			db.close();
		}
	}

	/**
	 * Rows for the owner and friend pair; an empty cursor means the pair is not stored.
	 */
	public Cursor getTempGrid(String owner, String friend) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_TEMPGRID + " WHERE "
				+ TEMPGRID_OWNER + "='" + owner + "' COLLATE NOCASE AND "
				+ TEMPGRID_FRIEND + "='" + friend + "' COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Parameter order is friend then owner, the reverse of getTempGrid and deleteTempGrid. There
	 * is no check for an existing pair, so calling it twice stores two rows, and deleteTempGrid
	 * then removes both.
	 */
	public void insertTempGrid(String friend, String owner) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(TEMPGRID_OWNER, owner);
				values.put(TEMPGRID_FRIEND, friend);
				db.insert(TABLE_NAME_TEMPGRID, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ---friends---
	public void insertFriends(String owner, String idserver, String username,
			String userkey, String ip, String port, String status, String first,
			String last, String pin, String birthday, String gender, String country,
			String hp, String voucher, String typing, String waktu, String acak,
			String idprov, String imgprofil, String imglatar) {
		// Appends a friend row as given, with no check for an existing row with the same owner and
		// username. An SQLiteException from opening the database is caught and dropped, and
		// db.insert reports its own errors only by returning -1, so the caller gets no failure
		// signal.
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(FRIENDS_OWNER, owner);
				values.put(FRIENDS_IDSERVER, idserver);
				values.put(FRIENDS_USERNAME, username);
				values.put(FRIENDS_USERKEY, userkey);
				values.put(FRIENDS_IP, ip);
				values.put(FRIENDS_PORT, port);
				values.put(FRIENDS_STATUS, status);
				values.put(FRIENDS_FIRST, first);
				values.put(FRIENDS_LAST, last);
				values.put(FRIENDS_PIN, pin);
				values.put(FRIENDS_BIRTHDAY, birthday);
				values.put(FRIENDS_GENDER, gender);
				values.put(FRIENDS_COUNTRY, country);
				values.put(FRIENDS_HP, hp);
				values.put(FRIENDS_VOUCHER, voucher);
				values.put(FRIENDS_TYPING, typing);
				values.put(FRIENDS_WAKTU, waktu);
				values.put(FRIENDS_ACAK, acak);
				values.put(FRIENDS_IDPROV, idprov);
				values.put(FRIENDS_IMGPROFIL, imgprofil);
				values.put(FRIENDS_IMGLATAR, imglatar);
				// Every column listed in TABLE_FRIENDS_CREATE except _id is supplied, so nothing
				// falls back to NULL unless a null argument was passed.
				db.insert(TABLE_NAME_FRIENDS, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * All of the owner's friends, sorted by first_name with the column's default binary collation,
	 * so uppercase names sort before lowercase ones.
	 */
	public Cursor getFriends(String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_FRIENDS + " WHERE "
				+ FRIENDS_OWNER + "='" + owner + "' COLLATE NOCASE ORDER BY "
				+ FRIENDS_FIRST;
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Rows for one friend of the owner, with both names compared case-insensitively. More than one
	 * row can come back if insertFriends was called repeatedly for the same username.
	 */
	public Cursor getFriends(String owner, String username) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_FRIENDS + " WHERE "
				+ FRIENDS_OWNER + "='" + owner + "' COLLATE NOCASE AND "
				+ FRIENDS_USERNAME + "='" + username + "' COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, null);
	}

	// ------------------------------------
	// ---AllUser Profile--
	// ------------------------------------

	public Cursor getIdAlluser(String username) {
		// Rows whose username equals the argument, ignoring ASCII letter case.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_ALLUSER + " WHERE "
				+ ALLUSER_USERNAME + "='" + username + "' COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Every user except the given username. With COLLATE NOCASE the != also excludes that name in
	 * other letter case, and rows with a NULL username drop out because a NULL comparison is never
	 * true.
	 */
	public Cursor getAlluser(String username) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_ALLUSER + " WHERE "
				+ ALLUSER_USERNAME + "!='" + username + "' COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Adds a directory row without checking whether the username is already present.
	 */
	public void insertAlluser(String username, String first, String img, String pin) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(ALLUSER_USERNAME, username);
				values.put(ALLUSER_FIRST, first);
				values.put(ALLUSER_IMGPROFILE, img);
				values.put(ALLUSER_PIN, pin);
				db.insert(TABLE_NAME_ALLUSER, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ------------------------------------
	// ---ClassNama Profile--
	// ------------------------------------

	public Cursor getClassNama(String username) {
		// The owner's class rows; updateClassNama later changes all of them together.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_CLASS + " WHERE "
				+ CLASS_OWNER + "='" + username + "' COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Insert and update are separate calls. The caller chooses between them, for example after
	 * seeing whether getClassNama returns a row.
	 */
	public void insertClassNama(String username, String classnama) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(CLASS_OWNER, username);
				values.put(CLASS_NAMA, classnama);
				db.insert(TABLE_NAME_CLASS, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Changes nama on every row whose owner matches case-insensitively. With no matching row
	 * nothing is written and no row is created.
	 */
	public void updateClassNama(String username, String classnama) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(CLASS_NAMA, classnama);
				long rows = db.update(TABLE_NAME_CLASS, values, " " + CLASS_OWNER + "='"
						+ username + "' COLLATE NOCASE", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ------------------------------------
	// ---FriendCount--
	// ------------------------------------

	public Cursor getFriendCount(String username) {
		// The owner's stored count rows; the count is text, so callers convert it themselves.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_FRIENDCOUNT + " WHERE "
				+ FRIENDCOUNT_OWNER + "='" + username + "' COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Appends a count row; updateFriendCount later rewrites every row of that owner.
	 */
	public void insertFriendCount(String username, String friendcount) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(FRIENDCOUNT_OWNER, username);
				values.put(FRIENDCOUNT_COUNT, friendcount);
				db.insert(TABLE_NAME_FRIENDCOUNT, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Overwrites the count for all rows of the owner. If the owner has no row, nothing changes and
	 * no row is added.
	 */
	public void updateFriendCount(String username, String friendcount) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(FRIENDCOUNT_COUNT, friendcount);
				long rows = db.update(TABLE_NAME_FRIENDCOUNT, values, " " + FRIENDCOUNT_OWNER
						+ "='" + username + "' COLLATE NOCASE", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ------------------------------------
	// ---Setting Profile--
	// ------------------------------------

	public Cursor getSetting(String username) {
		// The owner's settings rows; tone and vibrate hold whatever text insertSetting or
		// updateSetting stored.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_SETTING + " WHERE "
				+ SETTING_OWNER + "='" + username + "' COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Adds a settings row; updateSetting later edits all rows of that owner together.
	 */
	public void insertSetting(String username, String tone, String vibrate) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(SETTING_OWNER, username);
				values.put(SETTING_TONE, tone);
				values.put(SETTING_VIBRATE, vibrate);
				db.insert(TABLE_NAME_SETTING, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * field must equal SETTING_TONE or SETTING_VIBRATE. Any other name leaves values empty, and
	 * SQLiteDatabase.update rejects empty values with an IllegalArgumentException that the
	 * SQLiteException catch does not cover. A null field throws NullPointerException.
	 */
	public void updateSetting(String username, String field, String value) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();

				// Only the column named by field is placed in values, so one call changes either
				// tone or vibrate, never both.
				if (field.equals(SETTING_TONE))
					values.put(SETTING_TONE, value);
				else if (field.equals(SETTING_VIBRATE))
					values.put(SETTING_VIBRATE, value);

				// Example: field "vibrate" and value "0" for owner "abc" set vibrate to "0" on
				// each row owned by "ABC" or "abc" and leave tone as it was.
				long rows = db.update(TABLE_NAME_SETTING, values, " " + SETTING_OWNER + "='"
						+ username + "' COLLATE NOCASE", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ------------------------------------
	// ---Typing--
	// ------------------------------------

	public Cursor getTypingSent(String username) {
		// Typing rows for the username whose sent flag is still '0'.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_TYPING + " WHERE "
				+ TYPING_OWNER + "='" + username + "' COLLATE NOCASE AND " + TYPING_SENT
				+ "='0'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * All typing rows for the username, whatever their sent flag.
	 */
	public Cursor getTyping(String username) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_TYPING + " WHERE "
				+ TYPING_OWNER + "='" + username + "' COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Adds a row; updateTyping and updateTypingSent only change rows that already exist for the
	 * username.
	 */
	public void insertTyping(String username, String typing, String sent) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(TYPING_OWNER, username);
				values.put(TYPING_TIPING, typing);
				values.put(TYPING_SENT, sent);
				db.insert(TABLE_NAME_TYPING, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Rewrites username as well as typing. Rows are matched case-insensitively, so this also
	 * replaces the stored letter case with the argument's: a row saved as "ABC" becomes "abc" when
	 * called with "abc".
	 */
	public void updateTyping(String username, String typing) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(TYPING_OWNER, username);
				values.put(TYPING_TIPING, typing);
				long rows = db.update(TABLE_NAME_TYPING, values, " " + TYPING_OWNER + "='"
						+ username + "' COLLATE NOCASE", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Only the sent flag changes, so the typing text set by updateTyping stays as it was.
	 */
	public void updateTypingSent(String username, String sent) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(TYPING_SENT, sent);
				long rows = db.update(TABLE_NAME_TYPING, values, " " + TYPING_OWNER + "='"
						+ username + "' COLLATE NOCASE", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ------------------------------------
	// ---WALPAPPERLIST--
	// ------------------------------------

	public Cursor getWalpaperList() {
		// Every wallpaper-list row. There is no ORDER BY, so the caller gets rows in the order
		// SQLite scans them.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_WALPAPPERLIST;
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Takes the database from the caller because onCreate uses it while the helper is still
	 * opening, and calling getWritableDatabase from there would recurse. It neither locks nor
	 * closes db, since the caller owns that object.
	 */
	public void insertWalpaperList(SQLiteDatabase db, String img) {
		String SELECT_QUERY = "INSERT INTO " + TABLE_NAME_WALPAPPERLIST + "("
				+ WALPAPPERLIST_IMG + ") VALUES('" + img + "');";
		db.execSQL(SELECT_QUERY);
	}

	// ------------------------------------
	// ---UPDATE FRIEND STATUS--
	// ------------------------------------
	public void updateProfilUpdateFriendStatus(String key, String urlprof) {
		// Sets the profile image on every row with this statusid, across all owners, because the
		// WHERE clause has no owner term. The statusid comparison is exact.
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(UPDATEFRIENDSTATUS_IMGPROFIL, urlprof);
				long rows = db.update(TABLE_NAME_UPDATEFRIENDSTATUS, values,
						" " + UPDATEFRIENDSTATUS_STATUSID + "='" + key + "'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Stores one status entry with read kept as passed; getReadUpdateFriendStatus later treats '0'
	 * as unseen.
	 */
	public void insertUpdateFriendStatus(String statusid, String username,
			String first, String last, String pin, String birthday, String imgprofil,
			String imglatar, String keterangan, String tipe, String waktu,
			String owner, String read) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(UPDATEFRIENDSTATUS_STATUSID, statusid);
				values.put(UPDATEFRIENDSTATUS_USERNAME, username);
				values.put(UPDATEFRIENDSTATUS_FIRST, first);
				values.put(UPDATEFRIENDSTATUS_LAST, last);
				values.put(UPDATEFRIENDSTATUS_PIN, pin);
				values.put(UPDATEFRIENDSTATUS_BIRTHDAY, birthday);
				values.put(UPDATEFRIENDSTATUS_IMGPROFIL, imgprofil);
				values.put(UPDATEFRIENDSTATUS_IMGLATAR, imglatar);
				values.put(UPDATEFRIENDSTATUS_KETERANGAN, keterangan);
				values.put(UPDATEFRIENDSTATUS_TIPE, tipe);
				values.put(UPDATEFRIENDSTATUS_WAKTU, waktu);
				values.put(UPDATEFRIENDSTATUS_OWNER, owner);
				values.put(UPDATEFRIENDSTATUS_READ, read);
				db.insert(TABLE_NAME_UPDATEFRIENDSTATUS, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Sets read on every row of the owner in one statement. The owner match here has no COLLATE
	 * NOCASE, so the letter case must equal the stored value.
	 */
	public void updateReadUpdateFriendStatus(String username, String read) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(UPDATEFRIENDSTATUS_READ, read);
				long rows = db.update(TABLE_NAME_UPDATEFRIENDSTATUS, values, " "
						+ UPDATEFRIENDSTATUS_OWNER + "='" + username + "'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * The owner's newest 30 entries by numeric statusid; the cast keeps "100" above "99", where
	 * text order would put "99" first. A statusid that is not numeric casts to 0 and sorts after
	 * positive ids.
	 */
	public Cursor getUpdateFriendStatus(String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_UPDATEFRIENDSTATUS
				+ " WHERE " + UPDATEFRIENDSTATUS_OWNER + "='" + owner + "' COLLATE NOCASE"
				+ " ORDER BY CAST(" + UPDATEFRIENDSTATUS_STATUSID + " AS INTEGER) DESC LIMIT 30";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * The entry with this exact statusid for the owner; an empty cursor means it is not stored
	 * yet.
	 */
	public Cursor getIdUpdateFriendStatus(String owner, String statusid) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_UPDATEFRIENDSTATUS
				+ " WHERE " + UPDATEFRIENDSTATUS_OWNER + "='" + owner + "' COLLATE NOCASE"
				+ " AND " + UPDATEFRIENDSTATUS_STATUSID + "='" + statusid + "'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Entries of the owner whose read is '0', in no set order.
	 */
	public Cursor getReadUpdateFriendStatus(String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_UPDATEFRIENDSTATUS
				+ " WHERE " + UPDATEFRIENDSTATUS_OWNER + "='" + owner + "' COLLATE NOCASE"
				+ " AND " + UPDATEFRIENDSTATUS_READ + "='0'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * The single entry with the highest numeric statusid, or an empty cursor when the owner has
	 * none.
	 */
	public Cursor getLastUpdateFriendStatus(String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_UPDATEFRIENDSTATUS
				+ " WHERE " + UPDATEFRIENDSTATUS_OWNER + "='" + owner + "' COLLATE NOCASE"
				+ " order by CAST(" + UPDATEFRIENDSTATUS_STATUSID + " AS INTEGER) desc limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	// ------------------------------------
	// ---JOBS--//
	// ------------------------------------
	public Cursor getIdJobs(String owner, String idjobs) {
		// Rows for one server job id under this owner; an empty cursor means the owner has no copy
		// of it.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_JOBS + " WHERE "
				+ JOBS_OWNER + "='" + owner + "' COLLATE NOCASE AND " + JOBS_ID + "='"
				+ idjobs + "'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * keyword, lokasi and salary are each skipped when empty, so passing "" for all three lists
	 * every job of the owner. None of the three may be null, because equals is called on them.
	 * page is a row offset placed in LIMIT: "0" gives the first ten rows and "10" the next ten.
	 */
	public Cursor getJobs(String owner, String lokasi, String page, String salary,
			String keyword) {
		SQLiteDatabase db = getReadableDatabase();
		// Filter fragments are appended in a fixed order and args receives values in the same
		// order, because each ? is bound by position: keyword twice, then lokasi, then salary.
		String sqladd = "";
		// Page size. LIMIT page,maxpage is SQLite's offset-then-count form, so the first number
		// skips rows and the second caps the result at ten.
		String maxpage = "10";
		List<String> args = new ArrayList<String>();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String specific_date = df.format(date);

		// search terms are bound as arguments, not concatenated
		if (!keyword.equals("")) {
			// Example: keyword "dev" with lokasi "X" and an empty salary adds " and (title like ?
			// or desc like ?) and lokasi=? COLLATE NOCASE " with args "%dev%", "%dev%", "X".
			// SQLite's LIKE ignores ASCII case by default, so "Dev" also matches.
			sqladd += " and (" + JOBS_TITLE + " like ? or " + JOBS_DESC
					+ " like ?)";
			args.add("%" + keyword + "%");
			args.add("%" + keyword + "%");
		}

		if (!lokasi.equals("")) {
			// Location is an exact whole-value match ignoring case, unlike the substring match
			// used for keyword.
			sqladd += " and " + JOBS_LOKASI + "=? COLLATE NOCASE ";
			args.add(lokasi);
		}
		if (!salary.equals("")) {
			sqladd += " and " + JOBS_SALARY + "=? COLLATE NOCASE ";
			args.add(salary);
		}

		// Result is ordered by numeric idjobs descending, so the highest server ids come first in
		// each page of ten.
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_JOBS + " WHERE " + JOBS_OWNER
				+ "='" + owner + "' COLLATE NOCASE " + sqladd + " order by CAST("
				+ JOBS_ID + " as INTEGER) desc limit " + page + "," + maxpage;
		// toArray yields an empty array when no filter was added, which rawQuery accepts for a
		// statement without placeholders.
		return db.rawQuery(SELECT_QUERY, args.toArray(new String[args.size()]));
	}

	/**
	 * id is the local _id. The quoted literal is compared with an INTEGER PRIMARY KEY, whose
	 * affinity turns '5' into 5, so the match works. At most one row can match, so the ORDER BY
	 * does not change the result.
	 */
	public Cursor getJobsId(String owner, int id) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_JOBS + " WHERE "
				+ JOBS_OWNER + "='" + owner + "' COLLATE NOCASE and _id='"
				+ String.valueOf(id) + "' order by CAST(" + JOBS_ID + " as INTEGER) desc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Row with the highest numeric idjobs for the owner, or an empty cursor.
	 */
	public Cursor getLastJobs(String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_JOBS + " WHERE "
				+ JOBS_OWNER + "='" + owner + "' COLLATE NOCASE order by CAST("
				+ JOBS_ID + " as INTEGER) desc limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Matched by idjobs only, so every owner's copy of that job gets the new images, names, pin
	 * and available value.
	 */
	public void updateProfilJobs(String key, String urlprof, String urllatar,
			String first, String last, String pin, String available) {

		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(JOBS_PROFIL, urlprof);
				values.put(JOBS_LATAR, urllatar);
				values.put(JOBS_FIRST, first);
				values.put(JOBS_LAST, last);
				values.put(JOBS_PIN, pin);
				values.put(JOBS_AVAILABLE, available);
				// The key is compared as text with idjobs, so it must be written the same way the
				// id was stored, leading zeros included.
				long rows = db.update(TABLE_NAME_JOBS, values, " " + JOBS_ID + "='" + key
						+ "'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Matches on the local _id; updateJobs1 writes the same fields but matches on idjobs.
	 */
	public void updateJobs(String key, String img, String lokasi, String salary,
			String title, String desc, String corpname, String corpdesc, String tg1,
			String tg2) {

		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(JOBS_IMG, img);
				values.put(JOBS_LOKASI, lokasi);
				values.put(JOBS_SALARY, salary);
				values.put(JOBS_TITLE, title);
				values.put(JOBS_DESC, desc);
				values.put(JOBS_CORPNAME, corpname);
				values.put(JOBS_CORPDESC, corpdesc);
				values.put(JOBS_TG1, tg1);
				values.put(JOBS_TG2, tg2);
				// key must be the local _id as text; a value that is not a number matches no row.
				long rows = db.update(TABLE_NAME_JOBS, values, " _id='" + key + "'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Same field set as updateJobs, but key is the server idjobs, so the rows of all owners for
	 * that job change.
	 */
	public void updateJobs1(String key, String img, String lokasi, String salary,
			String title, String desc, String corpname, String corpdesc, String tg1,
			String tg2) {

		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(JOBS_IMG, img);
				values.put(JOBS_LOKASI, lokasi);
				values.put(JOBS_SALARY, salary);
				values.put(JOBS_TITLE, title);
				values.put(JOBS_DESC, desc);
				values.put(JOBS_CORPNAME, corpname);
				values.put(JOBS_CORPDESC, corpdesc);
				values.put(JOBS_TG1, tg1);
				values.put(JOBS_TG2, tg2);
				long rows = db.update(TABLE_NAME_JOBS, values, " " + JOBS_ID + "='" + key
						+ "'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * key is the local _id, and only the available column changes.
	 */
	public void updateJobsAvailable( String key,String available) {

		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(JOBS_AVAILABLE, available);
				long rows = db.update(TABLE_NAME_JOBS, values, " _id='" + key + "'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Appends a job row without checking for an existing idjobs. A repeated call stores a second
	 * copy, and getIdJobs then returns two rows.
	 */
	public void insertJobs(String idjobs, String title, String desc, String lokasi,
			String salary, String idvalid, String corpname, String corpdesc,
			String available, String userpost, String waktu, String username,
			String first, String last, String pin, String imgprofil, String imglatar,
			String country, String owner, String img, String tg1, String tg2) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(JOBS_ID, idjobs);
				values.put(JOBS_TITLE, title);
				values.put(JOBS_DESC, desc);
				values.put(JOBS_LOKASI, lokasi);
				values.put(JOBS_SALARY, salary);
				values.put(JOBS_IDVALID, idvalid);
				values.put(JOBS_CORPNAME, corpname);
				values.put(JOBS_CORPDESC, corpdesc);
				values.put(JOBS_AVAILABLE, available);
				values.put(JOBS_USERPOST, userpost);
				values.put(JOBS_WAKTU, waktu);
				values.put(JOBS_USERNAME, username);
				values.put(JOBS_FIRST, first);
				values.put(JOBS_LAST, last);
				values.put(JOBS_PIN, pin);
				values.put(JOBS_PROFIL, imgprofil);
				values.put(JOBS_LATAR, imglatar);
				values.put(JOBS_COUNTRY, country);
				values.put(JOBS_OWNER, owner);
				values.put(JOBS_IMG, img);
				values.put(JOBS_TG1, tg1);
				values.put(JOBS_TG2, tg2);
				db.insert(TABLE_NAME_JOBS, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ------------------------------------
	// ---AUCTION--//
	// ------------------------------------
	public Cursor getIdAuction(String owner, String idauction) {
		// Rows for one auction id under this owner; an empty cursor means no local copy.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_AUCTION + " WHERE "
				+ AUCTION_OWNER + "='" + owner + "' COLLATE NOCASE AND " + AUCTION_ID
				+ "='" + idauction + "'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Lists the owner's auctions that are in the given country or carry the fixed userpost value,
	 * and only those with terjual '1'. keyword matches title or description as a substring,
	 * kategori as a substring of the category. All string arguments must be non-null, and page is
	 * the LIMIT offset.
	 */
	public Cursor getAuction(String owner, String negara, String page, String kategori,
			String keyword) {
		SQLiteDatabase db = getReadableDatabase();
		String sqladd = "";
		String maxpage = "10";
		List<String> args = new ArrayList<String>();
		// search terms are bound as arguments, not concatenated
		if (!keyword.equals("")) {
			sqladd += " and (" + AUCTION_TITLE + " like ? or "
					+ AUCTION_DESC + " like ?)";
			args.add("%" + keyword + "%");
			args.add("%" + keyword + "%");
		}
		if (!kategori.equals("")) {
			// Category uses LIKE with wildcards on both sides, so "car" also matches a stored
			// "cars". Its ? comes after the two keyword ones, matching the order of args.
			sqladd += " and (" + AUCTION_KATEGORI + " like ?)";
			args.add("%" + kategori + "%");
		}
		// The country and fixed-userpost tests are grouped in parentheses so their OR cannot
		// absorb the owner and terjual conditions. Example: page "20" returns rows 21 to 30 of the
		// matching set.
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_AUCTION + " WHERE "
				+ AUCTION_OWNER + "='" + owner + "' COLLATE NOCASE AND (" + AUCTION_NEGARA
				+ "='" + negara + "' COLLATE NOCASE OR " + AUCTION_USERPOST + "='"
				+ "507" + "') AND " + AUCTION_TERJUAL + "='1'"
				+ sqladd + " order by CAST(" + AUCTION_ID + " as INTEGER) desc limit "
				+ page + "," + maxpage;
		// args holds zero to three values, one for each ? added above.
		return db.rawQuery(SELECT_QUERY, args.toArray(new String[args.size()]));
	}

	/**
	 * Lookup by local _id under this owner; at most one row comes back.
	 */
	public Cursor getAuctionId(String owner, int id) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_AUCTION + " WHERE "
				+ AUCTION_OWNER + "='" + owner + "' COLLATE NOCASE and _id='"
				+ String.valueOf(id) + "' order by CAST(" + AUCTION_ID + " as INTEGER) desc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Newest auction by numeric idauction for the owner; no country term is applied here.
	 */
	public Cursor getLastAuction(String owner, String negara) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_AUCTION + " WHERE "
				+ AUCTION_OWNER + "='" + owner + "' COLLATE NOCASE order by CAST("
				+ AUCTION_ID + " as INTEGER) desc limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Matched by idauction alone, so every owner's copy of that auction takes the new profile
	 * fields and terjual value.
	 */
	public void updateProfilAuction(String key, String urlprof, String urllatar,
			String first, String last, String pin, String terjual) {

		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(AUCTION_IMGPROFIL, urlprof);
				values.put(AUCTION_IMGLATAR, urllatar);
				values.put(AUCTION_FIRST, first);
				values.put(AUCTION_LAST, last);
				values.put(AUCTION_PIN, pin);
				values.put(AUCTION_TERJUAL, terjual);
				long rows = db.update(TABLE_NAME_AUCTION, values, " " + AUCTION_ID + "='"
						+ key + "'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Appends one auction row with all twenty-three fields, without a duplicate check on
	 * idauction.
	 */
	public void insertAuction(String idauction, String title, String desc,
			String negara, String harga, String img, String kategori, String limitend,
			String userpost, String waktu, String idvalid, String limitd, String limith,
			String limitm, String limits, String username, String owner, String first,
			String last, String pin, String imgprofil, String imglatar, String terjual) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(AUCTION_ID, idauction);
				values.put(AUCTION_TITLE, title);
				values.put(AUCTION_DESC, desc);
				values.put(AUCTION_NEGARA, negara);
				values.put(AUCTION_HARGA, harga);
				values.put(AUCTION_IMG, img);
				values.put(AUCTION_KATEGORI, kategori);
				values.put(AUCTION_LIMIT, limitend);
				values.put(AUCTION_USERPOST, userpost);
				values.put(AUCTION_WAKTU, waktu);
				values.put(AUCTION_IDVALID, idvalid);
				values.put(AUCTION_LIMITD, limitd);
				values.put(AUCTION_LIMITH, limith);
				values.put(AUCTION_LIMITM, limitm);
				values.put(AUCTION_LIMITS, limits);
				values.put(AUCTION_USERNAME, username);
				values.put(AUCTION_OWNER, owner);
				values.put(AUCTION_FIRST, first);
				values.put(AUCTION_LAST, last);
				values.put(AUCTION_PIN, pin);
				values.put(AUCTION_IMGPROFIL, imgprofil);
				values.put(AUCTION_IMGLATAR, imglatar);
				values.put(AUCTION_TERJUAL, terjual);
				db.insert(TABLE_NAME_AUCTION, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// -------------------------
	// ---AUCTIONDETIL--//
	// -------------------------
	public void insertAuctionDetil(String iddetil, String idauction, String harga,
			String bidbeli, String approve, String waktu, String userpost,
			String username, String first, String imgprofil, String pin,
			String country, String owner, String idvalid, String sent) {
		// Appends a detail row. iddetil goes to the idserver column, and sent is stored as given,
		// so '0' queues the row for getSentYetAuctionDetil.
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(AUCTIONDETIL_ID, iddetil);
				values.put(AUCTIONDETIL_IDAUCTION, idauction);
				values.put(AUCTIONDETIL_HARGA, harga);
				values.put(AUCTIONDETIL_BIDBELI, bidbeli);
				values.put(AUCTIONDETIL_APPROVE, approve);
				values.put(AUCTIONDETIL_WAKTU, waktu);
				values.put(AUCTIONDETIL_USERPOST, userpost);
				values.put(AUCTIONDETIL_USERNAME, username);
				values.put(AUCTIONDETIL_FIRST, first);
				values.put(AUCTIONDETIL_PROFIL, imgprofil);
				values.put(AUCTIONDETIL_PIN, pin);
				values.put(AUCTIONDETIL_COUNTRY, country);
				values.put(AUCTIONDETIL_OWNER, owner);
				values.put(AUCTIONDETIL_IDVALID, idvalid);
				values.put(AUCTIONDETIL_SENT, sent);
				db.insert(TABLE_NAME_AUCTIONDETIL, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Detail rows of one auction for the owner, oldest local row first. _id is already an integer,
	 * so the CAST leaves the order unchanged.
	 */
	public Cursor getAuctionDetiltId(String owner, String id) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_AUCTIONDETIL + " WHERE "
				+ AUCTIONDETIL_OWNER + "='" + owner + "' COLLATE NOCASE and "
				+ AUCTIONDETIL_IDAUCTION + "='" + id + "' order by  CAST(_id as INTEGER) asc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Rows whose server detail id equals id, oldest local row first.
	 */
	public Cursor getAuctionDetiltIdDetil(String owner, String id) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_AUCTIONDETIL + " WHERE "
				+ AUCTIONDETIL_OWNER + "='" + owner + "' COLLATE NOCASE and "
				+ AUCTIONDETIL_ID + "='" + id + "' order by  CAST(_id as INTEGER) asc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Rows whose idvalid equals id, in local _id order.
	 */
	public Cursor getAuctionDetilUnik(String owner, String id) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_AUCTIONDETIL + " WHERE "
				+ AUCTIONDETIL_OWNER + "='" + owner + "' COLLATE NOCASE and "
				+ AUCTIONDETIL_IDVALID + "='" + id + "' order by _id asc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * The detail row with the highest numeric server id for the owner.
	 */
	public Cursor getLastAuctionDetil(String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_AUCTIONDETIL + " WHERE "
				+ AUCTIONDETIL_OWNER + "='" + owner + "' COLLATE NOCASE order by CAST("
				+ AUCTIONDETIL_ID + " as INTEGER) desc limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * The owner's detail rows still flagged '0', in insertion order.
	 */
	public Cursor getSentYetAuctionDetil(String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_AUCTIONDETIL + " WHERE "
				+ AUCTIONDETIL_OWNER + "='" + owner + "' COLLATE NOCASE AND "
				+ AUCTIONDETIL_SENT + "='0' order by _id ";
		return db.rawQuery(SELECT_QUERY, null);
	}

	// ------------------------------------
	// ---BILLING--//
	// ------------------------------------
	public void insertBilling(String first, String last, String email,
			String address, String city, String postal, String phone, String namecc,
			String nocc, String month, String year, String ccv, String owner,
			String waktu) {
		// Appends a billing row with the values exactly as passed; no method in this class updates
		// or deletes billing rows.
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(BILLING_FIRST, first);
				values.put(BILLING_LAST, last);
				values.put(BILLING_EMAIL, email);
				values.put(BILLING_ADDRESS, address);
				values.put(BILLING_CITY, city);
				values.put(BILLING_POSTAL, postal);
				values.put(BILLING_PHONE, phone);
				values.put(BILLING_NAMECC, namecc);
				values.put(BILLING_NOCC, nocc);
				values.put(BILLING_MONTH, month);
				values.put(BILLING_YEAR, year);
				values.put(BILLING_CCV, ccv);
				values.put(BILLING_OWNER, owner);
				values.put(BILLING_WAKTU, waktu);
				db.insert(TABLE_NAME_BILLING, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Newest row for the owner with this nocc value, or an empty cursor.
	 */
	public Cursor getLastBilling(String owner, String nocc) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_BILLING + " WHERE "
				+ BILLING_OWNER + "='" + owner + "' COLLATE NOCASE AND " + BILLING_NOCC
				+ "='" + nocc + "' order by CAST(_id as INTEGER) desc limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}
		/**
		 * Same shape as getLastBilling, but the second argument is compared with the email column.
		 */
		public Cursor getEmailLastBilling(String owner, String nocc) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_BILLING + " WHERE "
				+ BILLING_OWNER + "='" + owner + "' COLLATE NOCASE AND " + BILLING_EMAIL
				+ "='" + nocc + "' order by CAST(_id as INTEGER) desc limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	// ------------------------------------
	// ---HOTNEWS----//
	// ------------------------------------
	public Cursor getIdHotNews(String owner, String idpb) {
		// Rows for one post id under this owner.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_HOTNEWS + " WHERE "
				+ HOTNEWS_OWNER + "='" + owner + "' COLLATE NOCASE AND " + HOTNEWS_ID
				+ "='" + idpb + "'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * An empty q skips the search and leaves args null, which rawQuery accepts. A non-empty q
	 * matches judul or coment as a substring. q must not be null, and page is the LIMIT offset.
	 */
	public Cursor getHotNews(String owner, String q, String page) {
		SQLiteDatabase db = getReadableDatabase();
		String kat = "", maxpage = "10";
		String[] args = null;
		// the search term is bound as an argument, not concatenated
		if (!q.equals("")) {
			// These literal column names must stay equal to the values of HOTNEWS_JUDUL and
			// HOTNEWS_COMENT.
			kat = " AND (judul LIKE ? OR coment LIKE ?)";
			args = new String[] { "%" + q + "%", "%" + q + "%" };
		}
		// Example: q "" and page "0" give the owner's ten rows with the highest numeric idpb.
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_HOTNEWS + " WHERE "
				+ HOTNEWS_OWNER + "='" + owner + "' COLLATE NOCASE " + kat
				+ " order by CAST(" + HOTNEWS_ID + " as INTEGER) desc limit " + page
				+ "," + maxpage;
		return db.rawQuery(SELECT_QUERY, args);
	}

	/**
	 * Owner is compared here without COLLATE NOCASE, so its letter case must equal the stored
	 * owner, unlike the other hot-news reads.
	 */
	public Cursor getHotNewsId(String owner, int id) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_HOTNEWS + " WHERE "
				+ HOTNEWS_OWNER + "='" + owner + "' and _id='" + String.valueOf(id)
				+ "' order by CAST(" + HOTNEWS_ID + " as INTEGER) desc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Highest numeric idpb for the owner; no country term is applied.
	 */
	public Cursor getLastHotNews(String owner, String negara) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_HOTNEWS + " WHERE "
				+ HOTNEWS_OWNER + "='" + owner + "' COLLATE NOCASE order by CAST("
				+ HOTNEWS_ID + " as INTEGER) desc limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Matched by idpb alone, so every owner's copy of that post takes the new image and first
	 * name.
	 */
	public void updateProfilHotNews(String key, String urlprof, String first) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(HOTNEWS_IMGPROFIL, urlprof);
				values.put(HOTNEWS_FIRST, first);
				long rows = db.update(TABLE_NAME_HOTNEWS, values, " " + HOTNEWS_ID + "='"
						+ key + "'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Appends a post; negara goes to the country column.
	 */
	public void insertHotNews(String idpb, String coment, String img, String kategori,
			String userpost, String waktu, String username, String first, String last,
			String pin, String imgprofil, String imglatar, String owner,
			String negara, String judul) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(HOTNEWS_ID, idpb);
				values.put(HOTNEWS_COMENT, coment);
				values.put(HOTNEWS_IMG, img);
				values.put(HOTNEWS_KATEGORI, kategori);
				values.put(HOTNEWS_USERPOST, userpost);
				values.put(HOTNEWS_WAKTU, waktu);
				values.put(HOTNEWS_USERNAME, username);
				values.put(HOTNEWS_FIRST, first);
				values.put(HOTNEWS_LAST, last);
				values.put(HOTNEWS_PIN, pin);
				values.put(HOTNEWS_IMGPROFIL, imgprofil);
				values.put(HOTNEWS_IMGLATAR, imglatar);
				values.put(HOTNEWS_OWNER, owner);
				values.put(HOTNEWS_COUNTRY, negara);
				values.put(HOTNEWS_JUDUL, judul);
				db.insert(TABLE_NAME_HOTNEWS, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ------------------------------------
	// ---RALDAREL----//
	// ------------------------------------
	public Cursor getIdRaldarel(String owner, String idpb) {
		// Rows for one post id under this owner.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RALDAREL + " WHERE "
				+ RALDAREL_OWNER + "='" + owner + "' COLLATE NOCASE AND " + RALDAREL_ID
				+ "='" + idpb + "'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Pages through the owner's posts for one category and country, highest numeric idpb first.
	 * Rows with the fixed userpost value are included whatever their country.
	 */
	public Cursor getRaldarel(String owner, String kategori, String negara, String page) {
		SQLiteDatabase db = getReadableDatabase();
		String kat = "", maxpage = "10";
		// The special kategori value tested here means all categories, so no category term is
		// added. Any other value must match the stored category exactly, letter case included.
		if (kategori.equals("potaworld")) {
			kat = "";
		} else {
			kat = " AND kategori='" + kategori + "'";
		}
		// Parentheses keep the country/userpost OR inside one term. Example: page "10" returns
		// rows 11 to 20 of the matching set.
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RALDAREL + " WHERE "
				+ RALDAREL_OWNER + "='" + owner + "' COLLATE NOCASE " + kat + " AND ("
				+ RALDAREL_COUNTRY + "='" + negara + "' COLLATE NOCASE OR "
				+ RALDAREL_USERPOST + "='" + "507" + "') order by CAST("
				+ RALDAREL_ID + " as INTEGER) desc limit " + page + "," + maxpage;
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Lookup by local _id under this owner; at most one row.
	 */
	public Cursor getRaldarelId(String owner, int id) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RALDAREL + " WHERE "
				+ RALDAREL_OWNER + "='" + owner + "' COLLATE NOCASE and _id='"
				+ String.valueOf(id) + "' order by CAST(" + RALDAREL_ID + " as INTEGER) desc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Highest numeric idpb for the owner; no country term is applied.
	 */
	public Cursor getLastRaldarel(String owner, String negara) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RALDAREL + " WHERE "
				+ RALDAREL_OWNER + "='" + owner + "' COLLATE NOCASE order by CAST("
				+ RALDAREL_ID + " as INTEGER) desc limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Matched by idpb alone, so every owner's copy of that post takes the new image and first
	 * name.
	 */
	public void updateProfilRaldarel(String key, String urlprof, String first) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(RALDAREL_IMGPROFIL, urlprof);
				values.put(RALDAREL_FIRST, first);
				long rows = db.update(TABLE_NAME_RALDAREL, values, " " + RALDAREL_ID + "='"
						+ key + "'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Appends a post; negara goes to the country column, and no check is made for an existing
	 * idpb.
	 */
	public void insertRaldarel(String idpb, String coment, String img, String kategori,
			String userpost, String waktu, String username, String first, String last,
			String pin, String imgprofil, String imglatar, String owner, String negara) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(RALDAREL_ID, idpb);
				values.put(RALDAREL_COMENT, coment);
				values.put(RALDAREL_IMG, img);
				values.put(RALDAREL_KATEGORI, kategori);
				values.put(RALDAREL_USERPOST, userpost);
				values.put(RALDAREL_WAKTU, waktu);
				values.put(RALDAREL_USERNAME, username);
				values.put(RALDAREL_FIRST, first);
				values.put(RALDAREL_LAST, last);
				values.put(RALDAREL_PIN, pin);
				values.put(RALDAREL_IMGPROFIL, imgprofil);
				values.put(RALDAREL_IMGLATAR, imglatar);
				values.put(RALDAREL_OWNER, owner);
				values.put(RALDAREL_COUNTRY, negara);
				db.insert(TABLE_NAME_RALDAREL, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Stores a comment under post idpb. negara goes to country, and status is kept as passed, so
	 * '0' queues it for getSentYetRaldarelComment.
	 */
	public void insertRaldarelComment(String idcomment, String idpb, String comment,
			String tipe, String waktu, String uname, String first, String last,
			String pin, String imgprofil, String imglatar, String owner,
			String status, String unik, String negara) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(POTABOXCOMMENT_IDCOMMENT, idcomment);
				values.put(POTABOXCOMMENT_IDPB, idpb);
				values.put(POTABOXCOMMENT_COMMENT, comment);
				values.put(POTABOXCOMMENT_TIPE, tipe);
				values.put(POTABOXCOMMENT_WAKTU, waktu);
				values.put(POTABOXCOMMENT_USERNAME, uname);
				values.put(POTABOXCOMMENT_FIRST, first);
				values.put(POTABOXCOMMENT_LAST, last);
				values.put(POTABOXCOMMENT_PIN, pin);
				values.put(POTABOXCOMMENT_IMGPROFIL, imgprofil);
				values.put(POTABOXCOMMENT_IMGLATAR, imglatar);
				values.put(POTABOXCOMMENT_OWNER, owner);
				values.put(POTABOXCOMMENT_STATUS, status);
				values.put(POTABOXCOMMENT_UNIK, unik);
				values.put(POTABOXCOMMENT_COUNTRY, negara);
				db.insert(TABLE_NAME_RALDAREL_COMMENT, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Comments whose server comment id equals id, oldest local row first.
	 */
	public Cursor getRaldarelCommentIdDetil(String owner, String id) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RALDAREL_COMMENT + " WHERE "
				+ POTABOXCOMMENT_OWNER + "='" + owner + "' COLLATE NOCASE and "
				+ POTABOXCOMMENT_IDCOMMENT + "='" + id + "' order by  CAST(_id as INTEGER) asc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * All comments of one post for the owner, oldest local row first.
	 */
	public Cursor getRaldarelCommentId(String owner, String id) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RALDAREL_COMMENT + " WHERE "
				+ POTABOXCOMMENT_OWNER + "='" + owner + "' COLLATE NOCASE and "
				+ POTABOXCOMMENT_IDPB + "='" + id + "' order by  CAST(_id as INTEGER) asc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Comments whose unik value equals id, in _id order.
	 */
	public Cursor getRaldarelCommentUnik(String owner, String id) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RALDAREL_COMMENT + " WHERE "
				+ POTABOXCOMMENT_OWNER + "='" + owner + "' COLLATE NOCASE and "
				+ POTABOXCOMMENT_UNIK + "='" + id + "' order by _id asc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * The comment with the highest numeric idcomment for the owner; no country term is applied.
	 */
	public Cursor getLastRaldarelComment(String owner, String negara) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RALDAREL_COMMENT + " WHERE "
				+ POTABOXCOMMENT_OWNER + "='" + owner + "' COLLATE NOCASE order by CAST("
				+ POTABOXCOMMENT_IDCOMMENT + " as INTEGER) desc limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * The owner's comments still at status '0', oldest first.
	 */
	public Cursor getSentYetRaldarelComment(String owner, String negara) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RALDAREL_COMMENT + " WHERE "
				+ POTABOXCOMMENT_OWNER + "='" + owner + "' COLLATE NOCASE AND "
				+ POTABOXCOMMENT_STATUS + "='0' order by _id ";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Sets status on one row chosen by _id. id is placed into the SQL unquoted, so it must be a
	 * plain number. The owner match has no COLLATE NOCASE.
	 */
	public void updateSentRaldarelComment(String username, String status, String id) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(POTABOXCOMMENT_STATUS, status);
				// Example: status "1" with id "42" removes that row from
				// getSentYetRaldarelComment, which only returns rows at '0'.
				long rows = db.update(TABLE_NAME_RALDAREL_COMMENT, values, " "
						+ POTABOXCOMMENT_OWNER + "='" + username + "' AND " + "_id="
						+ id, null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ------------------------------------
	// ---CHANEL----//
	// ------------------------------------
	public Cursor getIdChanel(String idchanel) {
		// Rows with this server channel id; there is no owner filter.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_CHANEL + " WHERE "
				+ CHANEL_IDSERVER + "='" + idchanel + "'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Updates by server channel id; userpost and waktu keep their first inserted values.
	 */
	public void updateChanelItem(String key, String nama, String img1, String img2,
			String urlradio, String bg2, String bg3, String bg4, String bg5, String bg6) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(CHANEL_NAMA, nama);
				values.put(CHANEL_IMG1, img1);
				values.put(CHANEL_IMG2, img2);
				values.put(CHANEL_URLRADIO, urlradio);
				values.put(CHANEL_BGIMG2, bg2);
				values.put(CHANEL_BGIMG3, bg3);
				values.put(CHANEL_BGIMG4, bg4);
				values.put(CHANEL_BGIMG5, bg5);
				values.put(CHANEL_BGIMG6, bg6);
				long rows = db.update(TABLE_NAME_CHANEL, values, " " + CHANEL_IDSERVER
						+ "='" + key + "'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * All channels, highest numeric idserver first.
	 */
	public Cursor getChanel() {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_CHANEL
				+ " order by CAST(" + CHANEL_IDSERVER + " as INTEGER) desc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Lookup by local _id; at most one row comes back.
	 */
	public Cursor getChanelId(int id) {
		SQLiteDatabase db = getWritableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_CHANEL + " WHERE "
				+ "_id='" + String.valueOf(id) + "' order by CAST(" + CHANEL_IDSERVER
				+ " as INTEGER) desc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Channel with the highest numeric server id, or an empty cursor.
	 */
	public Cursor getLastChanel() {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_CHANEL
				+ " order by CAST(" + CHANEL_IDSERVER + " as INTEGER) desc limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Appends a channel without checking for an existing idchanel.
	 */
	public void insertChanel(String idchanel, String nama, String img1, String img2,
			String userpost, String waktu, String urlradio, String bg2, String bg3,
			String bg4, String bg5, String bg6) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(CHANEL_IDSERVER, idchanel);
				values.put(CHANEL_NAMA, nama);
				values.put(CHANEL_IMG1, img1);
				values.put(CHANEL_IMG2, img2);
				values.put(CHANEL_USERPOST, userpost);
				values.put(CHANEL_WAKTU, waktu);
				values.put(CHANEL_URLRADIO, urlradio);
				values.put(CHANEL_BGIMG2, bg2);
				values.put(CHANEL_BGIMG3, bg3);
				values.put(CHANEL_BGIMG4, bg4);
				values.put(CHANEL_BGIMG5, bg5);
				values.put(CHANEL_BGIMG6, bg6);
				db.insert(TABLE_NAME_CHANEL, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}
	// ------------------------------------
	// ---RADIOUPDATE----//
	// ------------------------------------

	public Cursor getIdRadioUpdate(String idpb) {
		// Rows with this server update id, across all channels.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RADIOUPDATE + " WHERE "
				+ RADIOUPDATE_IDSERVER + "='" + idpb + "'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Refreshes poster name and image on every row with this idserver.
	 */
	public void updateRadioUpdate(String idpb, String first, String imgprofil) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(RADIOUPDATE_FIRST, first);
				values.put(RADIOUPDATE_IMGPROFIL, imgprofil);
				long rows = db.update(TABLE_NAME_RADIOUPDATE, values, " "
						+ RADIOUPDATE_IDSERVER + "='" + idpb + "'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Updates of one channel, highest numeric idserver first, ten per page starting at offset
	 * page. The chanel match is exact and case-sensitive.
	 */
	public Cursor getRadioUpdate( String chanel, String page) {
		SQLiteDatabase db = getReadableDatabase();
		String maxpage = "10";
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RADIOUPDATE
				+ " WHERE " + RADIOUPDATE_CHANEL + "='" + chanel + "' " + " order by CAST("
				+ RADIOUPDATE_IDSERVER + " as INTEGER) desc limit " + page + "," + maxpage;
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Lookup by local _id; at most one row.
	 */
	public Cursor getRadioUpdateId(int id) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RADIOUPDATE + " WHERE "
				+ "_id='" + String.valueOf(id) + "' order by CAST(" + RADIOUPDATE_IDSERVER
				+ " as INTEGER) desc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Highest server update id across all channels.
	 */
	public Cursor getLastRadioUpdate() {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RADIOUPDATE
				+ " order by CAST(" + RADIOUPDATE_IDSERVER + " as INTEGER) desc limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Appends an update with the six values the radio update table holds besides _id.
	 */
	public void insertRadioUpdate(String idpb, String coment, String waktu, String first,
			String imgprofil, String chanel) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(RADIOUPDATE_IDSERVER, idpb);
				values.put(RADIOUPDATE_COMENT, coment);
				values.put(RADIOUPDATE_WAKTU, waktu);
				values.put(RADIOUPDATE_FIRST, first);

				values.put(RADIOUPDATE_IMGPROFIL, imgprofil);
				values.put(RADIOUPDATE_CHANEL, chanel);
				db.insert(TABLE_NAME_RADIOUPDATE, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ------------------------------------
	// ---RADIO COMMENT----//
	// ------------------------------------
	public void insertRadioComment(String idcomment, String idpb, String comment,
			String tipe, String waktu, String uname, String first, String last,
			String pin, String imgprofil, String imglatar, String owner,
			String status, String unik) {
		// idpb goes into the idupdate column. status is kept as passed, so '0' rows appear in
		// getSentYetRadioComment.
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(RADIOCOMMENT_IDCOMMENT, idcomment);
				values.put(RADIOCOMMENT_IDUPDATE, idpb);
				values.put(RADIOCOMMENT_COMMENT, comment);
				values.put(RADIOCOMMENT_TIPE, tipe);
				values.put(RADIOCOMMENT_WAKTU, waktu);
				values.put(RADIOCOMMENT_USERNAME, uname);
				values.put(RADIOCOMMENT_FIRST, first);
				values.put(RADIOCOMMENT_LAST, last);
				values.put(RADIOCOMMENT_PIN, pin);
				values.put(RADIOCOMMENT_IMGPROFIL, imgprofil);
				values.put(RADIOCOMMENT_IMGLATAR, imglatar);
				values.put(RADIOCOMMENT_OWNER, owner);
				values.put(RADIOCOMMENT_STATUS, status);
				values.put(RADIOCOMMENT_UNIK, unik);
				db.insert(TABLE_NAME_RADIO_COMMENT, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Comments of one update, matched on idupdate, for the owner, oldest first.
	 */
	public Cursor getRadioCommentId(String owner, String id) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RADIO_COMMENT + " WHERE "
				+ RADIOCOMMENT_OWNER + "='" + owner + "' COLLATE NOCASE and "
				+ RADIOCOMMENT_IDUPDATE + "='" + id + "' order by CAST(_id as INTEGER) asc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Comments whose unik value equals id, in _id order.
	 */
	public Cursor getRadioCommentUnik(String owner, String id) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RADIO_COMMENT + " WHERE "
				+ RADIOCOMMENT_OWNER + "='" + owner + "' COLLATE NOCASE and "
				+ RADIOCOMMENT_UNIK + "='" + id + "' order by _id asc";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * The comment with the highest numeric idcomment for the owner.
	 */
	public Cursor getLastRadioComment(String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RADIO_COMMENT + " WHERE "
				+ RADIOCOMMENT_OWNER + "='" + owner + "' COLLATE NOCASE order by CAST("
				+ RADIOCOMMENT_IDCOMMENT + " as INTEGER) desc limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * The owner's comments still at status '0', oldest first.
	 */
	public Cursor getSentYetRadioComment(String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_RADIO_COMMENT + " WHERE "
				+ RADIOCOMMENT_OWNER + "='" + owner + "' COLLATE NOCASE AND "
				+ RADIOCOMMENT_STATUS + "='0' order by _id ";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Sets status for one row chosen by owner and _id; id is inserted unquoted, so it must be
	 * numeric. Any value other than '0' removes the row from getSentYetRadioComment.
	 */
	public void updateSentRadioComment(String username, String status, String id) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(RADIOCOMMENT_STATUS, status);
				long rows = db.update(TABLE_NAME_RADIO_COMMENT, values, " "
						+ RADIOCOMMENT_OWNER + "='" + username + "' COLLATE NOCASE AND "
						+ "_id=" + id, null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ------------------------------------
	// ---DATA----//
	// ------------------------------------
	public void insertData(String username, String data) {
		// Appends a data row. getData returns every row for the username, so a second insert gives
		// two rows.
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(DATA_USERNAME, username);
				values.put(DATA_ISI, data);
				db.insert(TABLE_NAME_DATA, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Selects only the data column, so callers read it at index 0.
	 */
	public Cursor getData(String username) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT " + DATA_ISI + " FROM " + TABLE_NAME_DATA
				+ " WHERE " + DATA_USERNAME + "='" + username + "' COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Overwrites data on every row of the username; no row is created when none exists.
	 */
	public void updateData(String username, String data) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(DATA_ISI, data);
				long rows = db.update(TABLE_NAME_DATA, values, " " + DATA_USERNAME + "='"
						+ username + "' COLLATE NOCASE", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ------------------------------------
	// ---WALPAPPER----//
	// ------------------------------------
	public Cursor getWalpapper(String username) {
		// Selects only the path column; an empty cursor means no wallpaper is stored for the
		// username.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT " + WALPAPPER_PATH + " FROM " + TABLE_NAME_WALPAPPER
				+ " WHERE " + WALPAPPER_USERNAME + "='" + username + "' COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Appends a wallpaper row; updateWalpapper edits existing rows and never adds one.
	 */
	public void insertWalpapper(String username, String data) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(WALPAPPER_USERNAME, username);
				values.put(WALPAPPER_PATH, data);
				db.insert(TABLE_NAME_WALPAPPER, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Sets path on every row of the username, matched ignoring case.
	 */
	public void updateWalpapper(String username, String data) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(WALPAPPER_PATH, data);
				long rows = db.update(TABLE_NAME_WALPAPPER, values, " " + WALPAPPER_USERNAME
						+ "='" + username + "' COLLATE NOCASE", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ------------------------------------
	// ---UPDATE----//
	// ------------------------------------

	public void insertUpdate(String friend, String ket, String phone, String nama,
			String tipe, String time, String sent) {
		// Appends an update row with sent stored as passed; '0' puts it on the list getUpdate
		// returns.
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(UPDATE_FRIEND, friend);
				values.put(UPDATE_KETERANGAN, ket);
				values.put(UPDATE_PHONE, phone);
				values.put(UPDATE_NAMA, nama);
				values.put(UPDATE_TIPE, tipe);
				values.put(UPDATE_TIME, time);
				values.put(UPDATE_SENT, sent);
				db.insert(TABLE_NAME_UPDATE, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Up to 30 rows with sent '0', newest local id first.
	 */
	public Cursor getUpdate() {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_UPDATE + " WHERE " + UPDATE_SENT
				+ "='0' ORDER BY _id DESC LIMIT 30";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Latest row of tipe 'status' for the friend, or an empty cursor.
	 */
	public Cursor getUpdateStatus(String friend) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_UPDATE + " WHERE "
				+ UPDATE_TIPE + "='status' AND " + UPDATE_FRIEND + "='" + friend
				+ "' COLLATE NOCASE ORDER BY _id DESC LIMIT 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Marks one row as sent by local _id.
	 */
	public void updateStatusSent(int idpesan) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(UPDATE_SENT, "1");
				long rows = db.update(TABLE_NAME_UPDATE, values, "_id=" + idpesan, null);
				db.close();
			}
		} catch (SQLiteException e) {
			// Unlike the other writers, this one logs the SQLiteException before returning.
			Log.e(TAG, "update()", e);
		}
	}

	// ------------------------------------
	// ---LOGIN----//
	// ------------------------------------
	public void insertLogin(String username, String password, String profilok) {
		// Appends a login row; the update methods below then act on every row of the table.
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(LOGIN_USERNAME, username);
				values.put(LOGIN_PASSWORD, password);
				values.put(LOGIN_PROFILOK, profilok);
				db.insert(TABLE_NAME_LOGIN, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Rows with a non-empty username and password. A NULL value also fails the <> test, so a row
	 * stored with a null username or password is excluded.
	 */
	public Cursor getLogin() {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_LOGIN + " WHERE "
				+ LOGIN_USERNAME + "<>'' AND " + LOGIN_PASSWORD + "<>''";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * An empty where clause makes SQLiteDatabase.update add no WHERE at all, so every login row
	 * gets this username and password. With no rows, nothing is stored.
	 */
	public void updateLogin(String username, String password) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(LOGIN_USERNAME, username);
				values.put(LOGIN_PASSWORD, password);
				// The returned count is the number of rows rewritten, which is 0 when insertLogin
				// has not run yet.
				long rows = db.update(TABLE_NAME_LOGIN, values, "", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Same table-wide update, writing profilok only.
	 */
	public void updateLogin1(String profilok) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(LOGIN_PROFILOK, profilok);
				long rows = db.update(TABLE_NAME_LOGIN, values, "", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// ------------------------------------
	// ---EMOTICOM----//
	// ------------------------------------

	public void insertEmoticon(SQLiteDatabase db, String name, String tipe,
			String status) {
		// Builds the INSERT by concatenation and runs it on the caller's db. Within this class
		// only onCreate calls it, with fixed values, and it neither locks nor closes db.
		String SELECT_QUERY = "INSERT INTO " + TABLE_NAME_EMOTICON + "("
				+ EMOTICON_NAME + "," + EMOTICON_TIPE + "," + EMOTICON_STATUS
				+ ") VALUES('" + name + "','" + tipe + "','" + status + "');";
		db.execSQL(SELECT_QUERY);
	}

	// --------------------
	// --- GROUP DETIL---//
	// --------------------
	public void insertGroupDetil(String sender, String message, String status,
			String waktu, String tipe, String idgroup, String owner, String idserver,
			String baca, String profil, String first) {
		// The sender goes to the friend column. Rows land in the plain group table read by
		// getGroupDetil, and baca '0' makes them count as unread.
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(GROUPDETIL_FRIEND, sender);
				values.put(GROUPDETIL_IDGROUP, idgroup);
				values.put(GROUPDETIL_PESAN, message);
				values.put(GROUPDETIL_TIPE, tipe);
				values.put(GROUPDETIL_TIME, waktu);
				values.put(GROUPDETIL_STATUS, status);
				values.put(GROUPDETIL_OWNER, owner);
				values.put(GROUPDETIL_IDSERVER, idserver);
				values.put(GROUPDETIL_BACA, baca);
				values.put(GROUPDETIL_PROFIL, profil);
				values.put(GROUPDETIL_FIRST, first);
				db.insert(TABLE_NAME_GROUPDETIL, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Copies a group row into the backup table with the caller's _id. An _id already present makes
	 * the insert fail, which SQLiteDatabase.insert reports by returning -1 rather than throwing.
	 */
	public void insertGroupDetilBackup(int id, String sender, String message,
			String status, String waktu, String tipe, String idgroup, String owner,
			String idserver, String baca, String profil, String first) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("_id", id);
				values.put(GROUPDETIL_FRIEND, sender);
				values.put(GROUPDETIL_IDGROUP, idgroup);
				values.put(GROUPDETIL_PESAN, message);
				values.put(GROUPDETIL_TIPE, tipe);
				values.put(GROUPDETIL_TIME, waktu);
				values.put(GROUPDETIL_STATUS, status);
				values.put(GROUPDETIL_OWNER, owner);
				values.put(GROUPDETIL_IDSERVER, idserver);
				values.put(GROUPDETIL_BACA, baca);
				values.put(GROUPDETIL_PROFIL, profil);
				values.put(GROUPDETIL_FIRST, first);
				db.insert(TABLE_NAME_GROUPDETILBACKUP, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// --------------------
	// --- NOTIFICATION---//
	// --------------------

	public Cursor getNotificationStatus(String owner, String friend) {
		// status then acak of the newest UNAPPROVE row from the friend for the owner; at most one
		// row.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT " + NOTIFICATION_STATUS + ","
				+ NOTIFICATION_ACAK + " FROM " + TABLE_NAME_NOTIFICATION
				+ " WHERE " + NOTIFICATION_OWNER + "='" + owner
				+ "' COLLATE NOCASE AND " + NOTIFICATION_JENIS
				+ "='UNAPPROVE' AND " + NOTIFICATION_SENDER + "='" + friend
				+ "' COLLATE NOCASE ORDER BY _id DESC limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Newest UNAPPROVE row from the friend that is still at status '0'.
	 */
	public Cursor getNotificationId(String owner, String friend) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_NOTIFICATION
				+ " WHERE " + NOTIFICATION_OWNER + "='" + owner
				+ "' COLLATE NOCASE AND " + NOTIFICATION_JENIS
				+ "='UNAPPROVE' AND " + NOTIFICATION_STATUS + "='0'" + " AND "
				+ NOTIFICATION_SENDER + "='" + friend
				+ "' COLLATE NOCASE ORDER BY _id DESC limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Updates every notification row from that sender for the owner, whatever its jenis.
	 * Afterwards a status other than '0' hides those rows from getNotificationId and
	 * getNotification.
	 */
	public void updateNotification(String owner, String friend, String status,
			String acak) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(NOTIFICATION_STATUS, status);
				values.put(NOTIFICATION_ACAK, acak);

				long rows = db.update(TABLE_NAME_NOTIFICATION, values, " "
						+ NOTIFICATION_OWNER + "='" + owner + "' COLLATE NOCASE AND " +
						NOTIFICATION_SENDER + "='" + friend + "' COLLATE NOCASE", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * status is always written as '0', so each new row first shows up in getNotificationId and
	 * getNotification.
	 */
	public void insertNotification(String sender, String receiver, String message,
			String waktu, String tipe, String jenis, String owner, String pin,
			String acak) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(NOTIFICATION_RECEIVER, receiver);
				values.put(NOTIFICATION_SENDER, sender);
				values.put(NOTIFICATION_MESSAGE, message);
				values.put(NOTIFICATION_TIME, waktu);
				values.put(NOTIFICATION_TIPE, tipe);
				values.put(NOTIFICATION_JENIS, jenis);
				values.put(NOTIFICATION_OWNER, owner);
				values.put(NOTIFICATION_PIN, pin);
				values.put(NOTIFICATION_STATUS, "0");
				values.put(NOTIFICATION_ACAK, acak);
				db.insert(TABLE_NAME_NOTIFICATION, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// --------------------
	// --- NOTIFI --------//
	// --------------------

	public Cursor getNotifiStatus(String owner, String idserver, String jenis) {
		// Two columns, status then acak, of the newest notif row matching owner, jenis and
		// idserver.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT " + NOTIF_STATUS + "," + NOTIF_ACAK
				+ " FROM " + TABLE_NAME_NOTIF + " WHERE " + NOTIF_OWNER + "='"
				+ owner + "' COLLATE NOCASE AND " + NOTIF_JENIS + "='" + jenis
				+ "' AND " + NOTIF_ID + "='" + idserver + "' ORDER BY _id DESC limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Newest notif row still at status '0' for owner, jenis and idserver.
	 */
	public Cursor getNotifiId(String owner, String idserver, String jenis) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_NOTIF + " WHERE "
				+ NOTIF_OWNER + "='" + owner + "' COLLATE NOCASE AND " + NOTIF_JENIS
				+ "='" + jenis + "' AND " + NOTIF_STATUS + "='0'" + " AND "
				+ NOTIF_ID + "='" + idserver + "' ORDER BY _id DESC limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Same as getNotifiId but keyed on idserverdetil instead of idserver.
	 */
	public Cursor getNotifiIdDetil(String owner, String idserver, String jenis) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_NOTIF + " WHERE "
				+ NOTIF_OWNER + "='" + owner + "' COLLATE NOCASE AND " + NOTIF_JENIS
				+ "='" + jenis + "' AND " + NOTIF_STATUS + "='0'" + " AND "
				+ NOTIF_IDDETIL + "='" + idserver + "' ORDER BY _id DESC limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * count(_id) always gives exactly one row, so the ORDER BY and LIMIT change nothing; read the
	 * count with getInt(0).
	 */
	public Cursor getCountNotifi(String owner, String jenis) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT count(_id) FROM " + TABLE_NAME_NOTIF
				+ " WHERE " + NOTIF_OWNER + "='" + owner + "' COLLATE NOCASE AND "
				+ NOTIF_JENIS + "='" + jenis + "' AND " + NOTIF_BACA
				+ "='1' ORDER BY _id DESC limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Collapses the rows to one per idserver, since baca is fixed at '1' by the WHERE. SQLite
	 * takes columns outside GROUP BY from an arbitrary row of each group, and that row's _id
	 * decides the order.
	 */
	public Cursor getNotifi(String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_NOTIF
				+ " WHERE " + NOTIF_OWNER + "='" + owner + "' COLLATE NOCASE AND "
				+ NOTIF_BACA
				+ "='1' GROUP BY "+NOTIF_ID + "," + NOTIF_BACA + " ORDER BY _id DESC";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * All notif rows of the owner with the given baca value, newest first.
	 */
	public Cursor getNotifiBaca(String owner, String baca) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_NOTIF
				+ " WHERE " + NOTIF_OWNER + "='" + owner + "' COLLATE NOCASE AND "
				+ NOTIF_BACA
				+ "='" + baca + "' ORDER BY _id DESC";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Narrow match: owner, idserver and jenis are compared exactly and sender ignoring case; only
	 * baca changes.
	 */
	public void updateNotifi(String owner, String idserver, String baca, String sender, String jenis) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(NOTIF_BACA, baca);

				long rows = db.update(TABLE_NAME_NOTIF, values, " "
						+ NOTIF_OWNER + "='" + owner + "' AND " + NOTIF_ID + "='"
						+ idserver + "' AND " + NOTIF_SENDER + "='" + sender
						+ "' COLLATE NOCASE AND "+NOTIF_JENIS + "='"+jenis+"'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Matches notif rows whose message text equals ket exactly and sets their baca.
	 */
	public void updateNotifiByKet(String owner, String ket, String baca) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(NOTIF_BACA, baca);
				long rows = db.update(TABLE_NAME_NOTIF, values, " " + NOTIF_OWNER
						+ "='" + owner + "' COLLATE NOCASE AND " + NOTIF_MESSAGE
						+ "='" + ket + "'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Appends a notif row; status is fixed at '0' and baca is kept as passed.
	 */
	public void insertNotifi(String idserver, String idserverdetil, String sender,
			String receiver, String message, String waktu, String tipe, String jenis,
			String owner, String pin, String first, String profil, String acak,
			String baca) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(NOTIF_ID, idserver);
				values.put(NOTIF_IDDETIL, idserverdetil);
				values.put(NOTIF_RECEIVER, receiver);
				values.put(NOTIF_SENDER, sender);
				values.put(NOTIF_MESSAGE, message);
				values.put(NOTIF_TIME, waktu);
				values.put(NOTIF_TIPE, tipe);
				values.put(NOTIF_JENIS, jenis);
				values.put(NOTIF_OWNER, owner);
				values.put(NOTIF_PIN, pin);
				values.put(NOTIF_FIRST, first);
				values.put(NOTIF_PROFIL, profil);
				// Forced rather than taken from an argument, so getNotifiId and getNotifiIdDetil
				// can find every newly inserted row.
				values.put(NOTIF_STATUS, "0");
				values.put(NOTIF_ACAK, acak);
				values.put(NOTIF_BACA, baca);

				db.insert(TABLE_NAME_NOTIF, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	// --------------------
	// --- MESSAGE---//
	// --------------------
	public void insert(String sender, String receiver, String message, String status,
			String waktu, String tipe, String owner, String listindex,
			String idpesanserver, String inisial, String baca) {
		// Appends a chat message. The argument order is sender then receiver, while insertBackup
		// takes receiver first.
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(MESSAGE_RECEIVER, receiver);
				values.put(MESSAGE_SENDER, sender);
				values.put(MESSAGE_MESSAGE, message);
				values.put(MESSAGE_STATUS, status);
				values.put(MESSAGE_TIME, waktu);
				values.put(MESSAGE_TIPE, tipe);
				values.put(MESSAGE_OWNER, owner);
				values.put(MESSAGE_LISTINDEX, listindex);
				values.put(MESSAGE_IDPESANSERVER, idpesanserver);
				values.put(MESSAGE_INISIAL, inisial);
				values.put(MESSAGE_BACA, baca);
				db.insert(TABLE_NAME_MESSAGES, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Copies a message into the backup table keeping id as _id. That _id is the primary key
	 * without AUTOINCREMENT, so copying the same id twice fails and insert returns -1.
	 */
	public void insertBackup(int id, String receiver, String sender, String message,
			String status, String waktu, String tipe, String owner, String listindex,
			String idpesanserver, String inisial) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				// Writing _id explicitly is what lets getBackup return copies under the ids they
				// had in the message table.
				values.put("_id", id);
				values.put(MESSAGE_RECEIVER, receiver);
				values.put(MESSAGE_SENDER, sender);
				values.put(MESSAGE_MESSAGE, message);
				values.put(MESSAGE_STATUS, status);
				values.put(MESSAGE_TIME, waktu);
				values.put(MESSAGE_TIPE, tipe);
				values.put(MESSAGE_OWNER, owner);
				values.put(MESSAGE_LISTINDEX, listindex);
				values.put(MESSAGE_IDPESANSERVER, idpesanserver);
				values.put(MESSAGE_INISIAL, inisial);
				db.insert(TABLE_NAME_MESSAGESBACKUP, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Finds messages by inisial and sets only their status. Every row sharing that inisial
	 * changes, across owners.
	 */
	public void updateStatus(String idpesan, String vstatus, String waktu) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(MESSAGE_STATUS, vstatus);
				long rows = db.update(TABLE_NAME_MESSAGES, values, MESSAGE_INISIAL + "='"
						+ idpesan + "'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Group row picked by local _id; status and time are set together.
	 */
	public void updateStatusGroup(int idpesan, String vstatus, String waktu) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(GROUPDETIL_STATUS, vstatus);
				values.put(GROUPDETIL_TIME, waktu);
				long rows = db.update(TABLE_NAME_GROUPDETIL, values, "_id=" + idpesan,
						null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Oldest 200 messages of the conversation by _id, excluding empty text and tipe 'screet'.
	 * sender and receiver may be given either way round, because both directions are matched.
	 */
	public Cursor getOne(String sender, String receiver, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		// Column 5 is the formatted time: strftime('%d %m %H:%M', ...) gives day, month and
		// hour:minute separated by spaces. If waktu is not a form datetime() understands, that
		// column is NULL.
		String SELECT_QUERY = "SELECT _id," + MESSAGE_RECEIVER + "," + MESSAGE_SENDER + ","
				+ MESSAGE_MESSAGE + "," + MESSAGE_STATUS + ",strftime('%d %m %H:%M', datetime("
				+ MESSAGE_TIME + ")),"
				+ MESSAGE_TIPE + "," + MESSAGE_OWNER + "," + MESSAGE_LISTINDEX + ","
				+ MESSAGE_IDPESANSERVER + " FROM " + TABLE_NAME_MESSAGES + " WHERE "
				+ MESSAGE_MESSAGE + "<> '' " + " AND " + MESSAGE_OWNER
				+ "='" + owner + "' COLLATE NOCASE AND " + MESSAGE_TIPE
				+ "<>'screet' AND ((" + MESSAGE_SENDER + " = '" + sender + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + receiver + "' COLLATE NOCASE) OR  " + " ("
				+ MESSAGE_SENDER + " = '" + receiver + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + sender + "' COLLATE NOCASE)) ORDER BY _id ASC limit 200";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Unread count for one conversation, ignoring 'screet' rows; one row with one column.
	 */
	public Cursor getOneCount(String sender, String receiver, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT count(_id) FROM " + TABLE_NAME_MESSAGES + " WHERE " + MESSAGE_MESSAGE + "<> '' "
				+ " AND " + MESSAGE_OWNER
				+ "='" + owner + "' COLLATE NOCASE AND " + MESSAGE_BACA + "='0' AND " + MESSAGE_TIPE
				+ "<>'screet' AND ((" + MESSAGE_SENDER + " = '" + sender + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + receiver + "' COLLATE NOCASE) OR  " + " ("
				+ MESSAGE_SENDER + " = '" + receiver + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + sender + "' COLLATE NOCASE))";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Unread count across all of the owner's conversations. Unlike getOneCount, it does not leave
	 * out 'screet' rows.
	 */
	public Cursor getOneCountAll(String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT count(_id) FROM " + TABLE_NAME_MESSAGES + " WHERE " + MESSAGE_MESSAGE + "<> '' "
				+ " AND " + MESSAGE_OWNER
				+ "='" + owner + "' COLLATE NOCASE AND " + MESSAGE_BACA + "='0'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Marks the conversation's unread messages as read. owner, sender and receiver are compared
	 * with case here, unlike getOneCount, so they must match the stored values exactly.
	 */
	public void updateBaca(String sender, String receiver, String owner) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(MESSAGE_BACA, "1");
				long rows = db.update(TABLE_NAME_MESSAGES, values, MESSAGE_MESSAGE + "<> '' "
						+ " AND " + MESSAGE_OWNER
						+ "='" + owner + "' AND " + MESSAGE_BACA + "='0' AND " + MESSAGE_TIPE
						+ "<>'screet' AND ((" + MESSAGE_SENDER + " = '" + sender + "' AND "
						+ MESSAGE_RECEIVER + " = '" + receiver + "') OR  " + " ("
						+ MESSAGE_SENDER + " = '" + receiver + "' AND "
						+ MESSAGE_RECEIVER + " = '" + sender + "'))", null);

				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Newest single message of the conversation, with the same columns and formatting as getOne.
	 */
	public Cursor getOne1(String sender, String receiver, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT _id," + MESSAGE_RECEIVER + "," + MESSAGE_SENDER + ","
				+ MESSAGE_MESSAGE + "," + MESSAGE_STATUS + ",strftime('%d %m %H:%M', datetime("
				+ MESSAGE_TIME + ")),"
				+ MESSAGE_TIPE + "," + MESSAGE_OWNER + "," + MESSAGE_LISTINDEX + ","
				+ MESSAGE_IDPESANSERVER + " FROM " + TABLE_NAME_MESSAGES + " WHERE "
				+ MESSAGE_MESSAGE + "<> '' " + " AND " + MESSAGE_OWNER
				+ "='" + owner + "' COLLATE NOCASE AND " + MESSAGE_TIPE
				+ "<>'screet' AND ((" + MESSAGE_SENDER + " = '" + sender + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + receiver + "' COLLATE NOCASE) OR  " + " ("
				+ MESSAGE_SENDER + " = '" + receiver + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + sender + "' COLLATE NOCASE)) ORDER BY _id DESC limit 1";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Deletes every message whose waktu text sorts before the cutoff, across all owners and
	 * conversations, and returns how many rows went.
	 */
	public int deleteAfter2days(String sender, String receiver, String owner) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			// A negative amount moves the calendar back two days, and Calendar.add carries
			// correctly across month and year ends.
			int rangeInDays = -2;
			// This zero-padded pattern makes plain text comparison follow time order. Stored waktu
			// values must use the same pattern for the cutoff to mean two days. Both the Calendar
			// and the formatter use the default time zone.
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar range = Calendar.getInstance();
			range.add(Calendar.DATE, rangeInDays);

			// string db of date for database comparison
			String dbDate = dateFormat.format(range.getTime());

			// The cutoff is a quoted text literal, so the test is textual. A NULL waktu never
			// compares as less, so such rows are kept.
			int numDeleted = db.delete(TABLE_NAME_MESSAGES, MESSAGE_TIME + " < '" + dbDate
					+ "'", null);
			db.close();
			// The count is what SQLiteDatabase.delete reports: 0 when nothing was old enough.
			return numDeleted;

		}
	}

	// ---------------------------
	// --- GROUP DETIL---------//
	// ---------------------------
	public Cursor getGroupDetil(String id, String owner) {
		// Group messages for the owner, in text order of the times column.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_GROUPDETIL + " WHERE "
				+ GROUPDETIL_IDGROUP + "= '" + id + "'" + " AND " + GROUPDETIL_OWNER
				+ " = '" + owner + "' COLLATE NOCASE ORDER BY " + GROUPDETIL_TIME
				+ " ASC";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Marks every unread row of the group for the owner as read.
	 */
	public void updateBacaGroup(String id, String owner) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(GROUPDETIL_BACA, "1");
				long rows = db.update(TABLE_NAME_GROUPDETIL, values, GROUPDETIL_IDGROUP
						+ "= '" + id + "'" + " AND " + GROUPDETIL_OWNER + " = '" + owner
						+ "' COLLATE NOCASE AND " + GROUPDETIL_BACA + " = '0'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Unread count in one group for the owner; one row, read at index 0.
	 */
	public Cursor getGroupDetilCount(String id, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT count(_id) FROM " + TABLE_NAME_GROUPDETIL + " WHERE "
				+ GROUPDETIL_IDGROUP + "= '" + id + "'" + " AND " + GROUPDETIL_OWNER
				+ " = '" + owner + "' COLLATE NOCASE AND " + GROUPDETIL_BACA
				+ " = '0'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Unread count over all of the owner's groups.
	 */
	public Cursor getGroupDetilCountAll(String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT count(_id) FROM " + TABLE_NAME_GROUPDETIL + " WHERE "
				+ GROUPDETIL_OWNER
				+ " = '" + owner + "' COLLATE NOCASE AND " + GROUPDETIL_BACA
				+ " = '0'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Lookup by local _id. The quoted id is turned into an integer by the column affinity, so "7"
	 * finds row 7.
	 */
	public Cursor getGroupDetilId(String id, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_GROUPDETIL + " WHERE "
				+ "_id= '" + id + "'" + " AND " + GROUPDETIL_OWNER + " = '" + owner
				+ "' COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Appends to the going table, which is kept separate from the plain group table.
	 */
	public void insertGroupDetilGoing(String sender, String message, String status,
			String waktu, String tipe, String idgroup, String owner, String idserver,
			String baca, String profil, String first) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(GROUPDETIL_FRIEND, sender);
				values.put(GROUPDETIL_IDGROUP, idgroup);
				values.put(GROUPDETIL_PESAN, message);
				values.put(GROUPDETIL_TIPE, tipe);
				values.put(GROUPDETIL_TIME, waktu);
				values.put(GROUPDETIL_STATUS, status);
				values.put(GROUPDETIL_OWNER, owner);
				values.put(GROUPDETIL_IDSERVER, idserver);
				values.put(GROUPDETIL_BACA, baca);
				values.put(GROUPDETIL_PROFIL, profil);
				values.put(GROUPDETIL_FIRST, first);
				db.insert(TABLE_NAME_GROUPDETILGOING, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Going rows of one group for the owner, in local _id order.
	 */
	public Cursor getGroupDetilGoing(String id, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_GROUPDETILGOING + " WHERE "
				+ GROUPDETIL_IDGROUP + "= '" + id + "'" + " AND " + GROUPDETIL_OWNER
				+ " = '" + owner + "' COLLATE NOCASE ORDER BY _id ASC";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Marks the group's unread going rows as read for the owner.
	 */
	public void updateBacaGroupDetilGoing(String id, String owner) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(GROUPDETIL_BACA, "1");
				long rows = db.update(TABLE_NAME_GROUPDETILGOING, values,
						GROUPDETIL_IDGROUP + "= '" + id + "'" + " AND "
								+ GROUPDETIL_OWNER + " = '" + owner
								+ "' COLLATE NOCASE AND " + GROUPDETIL_BACA
								+ " = '0'", null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Going row picked by local _id; status and time are set together.
	 */
	public void updateStatusGroupGoing(int idpesan, String vstatus, String waktu) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(GROUPDETIL_STATUS, vstatus);
				values.put(GROUPDETIL_TIME, waktu);
				long rows = db.update(TABLE_NAME_GROUPDETILGOING, values, "_id=" + idpesan,
						null);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Unread going rows from one member of a group, with member and owner both compared ignoring
	 * case.
	 */
	public Cursor getGroupDetilGoingCount(String id, String owner, String friend) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT count(_id) FROM " + TABLE_NAME_GROUPDETILGOING
				+ " WHERE "
				+ GROUPDETIL_IDGROUP + "= '" + id + "'" + " AND " + GROUPDETIL_OWNER
				+ " = '" + owner + "' COLLATE NOCASE AND " + GROUPDETIL_FRIEND
				+ " = '" + friend + "' COLLATE NOCASE AND " + GROUPDETIL_BACA
				+ " = '0'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Going row by local _id for the owner.
	 */
	public Cursor getGroupDetilGoingId(String id, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_GROUPDETILGOING + " WHERE "
				+ "_id= '" + id + "'" + " AND " + GROUPDETIL_OWNER + " = '" + owner
				+ "' COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, null);
	}

	// --------------------
	// --- GROUP DETIL GOING---//
	// --------------------
	public void deleteMessageGroupGoing(String group, String owner) {
		// Removes every going row of the group for the owner.
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_GROUPDETILGOING
					+ " WHERE " + GROUPDETIL_IDGROUP + "='" + group + "'" + " AND "
					+ GROUPDETIL_OWNER + " = '" + owner + "' COLLATE NOCASE";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	/**
	 * Removes going rows whose tipe is exactly one of the three secret values; other tipes stay.
	 */
	public void deleteSecretMessageGroupGoing(String group, String owner) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_GROUPDETILGOING
					+ " WHERE " + GROUPDETIL_IDGROUP + "='" + group + "' AND "
					+ GROUPDETIL_OWNER + " = '" + owner + "' COLLATE NOCASE AND "
					+ " (" + GROUPDETIL_TIPE + " = 'screet' OR "
					+ GROUPDETIL_TIPE + "='photoupscreet' OR "
					+ GROUPDETIL_TIPE + "='audioupscreet')";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	/**
	 * Removes going rows whose tipe contains 'screet' anywhere and whose friend equals the owner:
	 * the owner's own secret rows in every group.
	 */
	public void deleteScreetOwnGroupGoing(String owner) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_GROUPDETILGOING
					+ " WHERE " + GROUPDETIL_OWNER + "='" + owner
					+ "' COLLATE NOCASE AND " + GROUPDETIL_TIPE + " like'%screet%'" + " AND "
					+ GROUPDETIL_FRIEND + "='" + owner + "' COLLATE NOCASE";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	/**
	 * Going rows with status '0' and non-empty text, with the argument matched against the owner
	 * column, newest times first.
	 */
	public Cursor getSentYetGroupDetilGoing(String sender) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_GROUPDETILGOING + " WHERE "
				+ GROUPDETIL_PESAN + "<> ''" + " AND " + GROUPDETIL_STATUS + "='0' "
				+ " AND "
				+ GROUPDETIL_OWNER + " = '" + sender + "' COLLATE NOCASE ORDER BY "
				+ GROUPDETIL_TIME + " DESC";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Copies a going row into its backup table under the caller's _id. A duplicate _id makes
	 * insert return -1 without throwing.
	 */
	public void insertGroupDetilGoingBackup(int id, String sender, String message,
			String status, String waktu, String tipe, String idgroup, String owner,
			String idserver, String baca, String profil, String first) {
		try {
			synchronized (Lock) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("_id", id);
				values.put(GROUPDETIL_FRIEND, sender);
				values.put(GROUPDETIL_IDGROUP, idgroup);
				values.put(GROUPDETIL_PESAN, message);
				values.put(GROUPDETIL_TIPE, tipe);
				values.put(GROUPDETIL_TIME, waktu);
				values.put(GROUPDETIL_STATUS, status);
				values.put(GROUPDETIL_OWNER, owner);
				values.put(GROUPDETIL_IDSERVER, idserver);
				values.put(GROUPDETIL_BACA, baca);
				values.put(GROUPDETIL_PROFIL, profil);
				values.put(GROUPDETIL_FIRST, first);

				db.insert(TABLE_NAME_GROUPDETILGOINGBACKUP, null, values);
				db.close();
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Backup going rows of one group for the owner, in _id order.
	 */
	public Cursor getGroupDetilGoingBackup(String id, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_GROUPDETILGOINGBACKUP
				+ " WHERE "
				+ GROUPDETIL_IDGROUP + "= '" + id + "'" + " AND " + GROUPDETIL_OWNER
				+ " = '" + owner + "' COLLATE NOCASE ORDER BY " + "_id ASC";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Removes every backup going row of the group for the owner.
	 */
	public void deleteMessageGroupDetilGoingBackup(String group, String owner) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_GROUPDETILGOINGBACKUP
					+ " WHERE " + GROUPDETIL_IDGROUP + "='" + group + "'" + " AND "
					+ GROUPDETIL_OWNER + " = '" + owner + "' COLLATE NOCASE";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	// -----------------
	// --- GROUP DETIL BACKUP
	// --------------------
	public Cursor getGroupDetilBackup(String id, String owner) {
		// Backup group rows of one group for the owner, in _id order.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_GROUPDETILBACKUP + " WHERE "
				+ GROUPDETIL_IDGROUP + "= '" + id + "'" + " AND " + GROUPDETIL_OWNER
				+ " = '" + owner + "' COLLATE NOCASE ORDER BY " + "_id ASC";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Oldest 50 'screet' messages of the conversation. tipe is matched exactly, so photoupscreet
	 * and audioupscreet rows are not returned.
	 */
	public Cursor getScreet(String sender, String receiver, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_MESSAGES + " WHERE " + MESSAGE_MESSAGE + "<> '' "
				+ " AND " + MESSAGE_OWNER
				+ "='" + owner + "' COLLATE NOCASE AND (" + MESSAGE_TIPE + "='screet') AND ((" + MESSAGE_SENDER
				+ " = '" + sender + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + receiver + "' COLLATE NOCASE) OR  " + " ("
				+ MESSAGE_SENDER + " = '" + receiver + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + sender + "' COLLATE NOCASE)) ORDER BY " + "_id ASC limit 50";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Newest 50 UNAPPROVE notifications of the owner still at status '0'.
	 */
	public Cursor getNotification(String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_NOTIFICATION + " WHERE "
				+ NOTIFICATION_OWNER
				+ "='" + owner + "' COLLATE NOCASE AND (" + NOTIFICATION_JENIS + "='UNAPPROVE') AND "
				+ NOTIFICATION_STATUS
				+ "='0' ORDER BY " + "_id DESC limit 50";
		return db.rawQuery(SELECT_QUERY, null);
	}

	// ------------------------------
	// --- UPDATE FRIEND ---//
	// ------------------------------
	public void deleteUpdates(String owner, String friend) {
		// Removes all status entries from one friend for the owner, both compared ignoring case.
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_UPDATEFRIENDSTATUS
					+ " WHERE " + UPDATEFRIENDSTATUS_OWNER + "='" + owner
					+ "' COLLATE NOCASE AND " + UPDATEFRIENDSTATUS_USERNAME + "='"
					+ friend + "' COLLATE NOCASE";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	/**
	 * Deletes every UNAPPROVE notification from the friend for the owner, whatever its status.
	 */
	public void DeleteNotificationId(String owner, String friend) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_NOTIFICATION + " WHERE "
					+ NOTIFICATION_OWNER + "='" + owner + "' COLLATE NOCASE AND "
					+ NOTIFICATION_JENIS + "='UNAPPROVE' AND " + NOTIFICATION_SENDER + "='" + friend + "' COLLATE NOCASE";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	// ---------------------------
	// --- MESSAGE ---------//
	// ---------------------------
	public Cursor cekIdserverMessage(String owner, String idserver) {
		// Messages of the owner carrying this server id; a non-empty cursor means the message is
		// already stored.
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_MESSAGES + " WHERE "
				+ MESSAGE_IDPESANSERVER + "='" + idserver + "' AND " + MESSAGE_OWNER
				+ "='" + owner + "' COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Placeholders are bound by position: idserver first, owner second.
	 */
	public Cursor cekIdserverGroupDetil(String owner, String idserver) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_GROUPDETIL + " WHERE "
				+ GROUPDETIL_IDSERVER + "=? AND " + GROUPDETIL_OWNER + "=? COLLATE NOCASE";
		return db.rawQuery(SELECT_QUERY, new String[] { idserver, owner });
	}

	/**
	 * Returns the conversation's messages whose _id is no lower than the conversation's highest
	 * _id minus 199. Example: if the newest matching row has _id 1000, rows 801 to 1000 qualify,
	 * but only those of this conversation, so fewer than 200 return when other chats used ids in
	 * that range. With no matching row, MAX is NULL and nothing returns.
	 */
	public Cursor get(String sender, String receiver, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		// No ORDER BY is given, so callers get rows in whatever order SQLite scans them.
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_MESSAGES + " WHERE "
				+ MESSAGE_MESSAGE + "<> '' " + " AND " + MESSAGE_OWNER
				+ "='" + owner + "' COLLATE NOCASE AND ((" + MESSAGE_SENDER + " = '"
				+ sender + "' COLLATE NOCASE AND " + MESSAGE_RECEIVER + " = '" + receiver
				+ "' COLLATE NOCASE) OR  (" + MESSAGE_SENDER + " = '" + receiver
				+ "' COLLATE NOCASE AND " + MESSAGE_RECEIVER + " = '" + sender
				+ "' COLLATE NOCASE)) AND _id>=(SELECT " + "MAX(_id) FROM " + TABLE_NAME_MESSAGES
				+ " WHERE " + MESSAGE_MESSAGE + "<> '' " + " AND "
				+ MESSAGE_OWNER + "='" + owner + "' COLLATE NOCASE AND (("
				+ MESSAGE_SENDER + " = '" + sender + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + receiver + "' COLLATE NOCASE) OR  ("
				+ MESSAGE_SENDER + " = '" + receiver + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + sender + "' COLLATE NOCASE)))-199";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Backup conversation in _id order, excluding 'screet' rows and empty text.
	 */
	public Cursor getBackup(String sender, String receiver, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_MESSAGESBACKUP + " WHERE "
				+ MESSAGE_MESSAGE + "<> '' " + " AND " + MESSAGE_OWNER
				+ "='" + owner + "' COLLATE NOCASE AND " + MESSAGE_TIPE
				+ "<>'screet' AND ((" + MESSAGE_SENDER + " = '" + sender + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + receiver + "' COLLATE NOCASE) OR  " + " ("
				+ MESSAGE_SENDER + " = '" + receiver + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + sender + "' COLLATE NOCASE)) ORDER BY "
				+ "_id ASC";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Removes group rows whose tipe is exactly one of the three secret values.
	 */
	public void deleteSecretMessageGroup(String group, String owner) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_GROUPDETIL + " WHERE "
					+ GROUPDETIL_IDGROUP + "='" + group + "' AND "
					+ GROUPDETIL_OWNER + " = '" + owner + "' COLLATE NOCASE AND "
					+ " (" + GROUPDETIL_TIPE + " = 'screet' OR "
					+ GROUPDETIL_TIPE + "='photoupscreet' OR "
					+ GROUPDETIL_TIPE + "='audioupscreet')";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	/**
	 * Removes both directions of the conversation, but only rows whose tipe is one of the three
	 * secret values.
	 */
	public void deleteScreet(String sender, String receiver, String owner) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_MESSAGES + " WHERE "
					+ MESSAGE_OWNER + "='" + owner + "' COLLATE NOCASE AND "
					+ " (" + MESSAGE_TIPE + " = 'screet' OR "
					+ MESSAGE_TIPE + "='photoupscreet' OR "
					+ MESSAGE_TIPE + "='audioupscreet') AND ((" + MESSAGE_SENDER + " = '"
					+ sender + "' COLLATE NOCASE AND "
					+ MESSAGE_RECEIVER + " = '" + receiver + "' COLLATE NOCASE) OR  ("
					+ MESSAGE_SENDER + " = '" + receiver + "' COLLATE NOCASE AND "
					+ MESSAGE_RECEIVER + " = '" + sender + "' COLLATE NOCASE))";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	/**
	 * Removes rows of the plain group table whose tipe contains 'screet' and whose friend is the
	 * owner, in every group.
	 */
	public void deleteScreetOwnGroup(String owner) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_GROUPDETIL
					+ " WHERE " + GROUPDETIL_OWNER + "='" + owner
					+ "' COLLATE NOCASE AND " + GROUPDETIL_TIPE + " like'%screet%'" + " AND "
					+ GROUPDETIL_FRIEND + "='" + owner + "' COLLATE NOCASE";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	/**
	 * One direction only: messages from sender to receiver whose tipe contains 'screet', which
	 * covers photoupscreet and audioupscreet as well.
	 */
	public void deleteScreetOwn(String sender, String receiver, String owner) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_MESSAGES + " WHERE "
					+ MESSAGE_OWNER + "='" + owner + "' COLLATE NOCASE AND "
					+ MESSAGE_TIPE + " like'%screet%' AND (" + MESSAGE_SENDER
					+ " = '" + sender + "' COLLATE NOCASE AND "
					+ MESSAGE_RECEIVER + "='" + receiver + "' COLLATE NOCASE)";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	/**
	 * Deletes one message by local _id with no owner check; the quoted id is converted by integer
	 * affinity.
	 */
	public void deleteMessageId(String id) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_MESSAGES + " WHERE "
					+ "_id=" + "'" + id + "'";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	/**
	 * Deletes the whole conversation in both directions, every tipe included.
	 */
	public void deleteMessage(String sender, String receiver, String owner) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_MESSAGES + " WHERE "
					+ MESSAGE_OWNER + "='" + owner + "' COLLATE NOCASE AND (("
					+ MESSAGE_SENDER + " = '" + sender + "' COLLATE NOCASE AND "
					+ MESSAGE_RECEIVER + "='" + receiver + "' COLLATE NOCASE) OR  ("
					+ MESSAGE_SENDER + " = '" + receiver + "' COLLATE NOCASE AND "
					+ MESSAGE_RECEIVER + "='" + sender + "' COLLATE NOCASE)) ";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	/**
	 * Deletes every plain group row of the group for the owner.
	 */
	public void deleteMessageGroup(String group, String owner) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_GROUPDETIL + " WHERE "
					+ GROUPDETIL_IDGROUP + "='" + group + "'" + " AND "
					+ GROUPDETIL_OWNER + " = '" + owner + "' COLLATE NOCASE";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	/**
	 * Deletes every backup group row of the group for the owner.
	 */
	public void deleteMessageGroupBackup(String group, String owner) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_GROUPDETILBACKUP
					+ " WHERE " + GROUPDETIL_IDGROUP + "='" + group
					+ "'" + " AND "
					+ GROUPDETIL_OWNER + " = '" + owner + "' COLLATE NOCASE";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	/**
	 * Deletes the backup conversation in both directions. Owner is compared with case here, unlike
	 * sender and receiver.
	 */
	public void deleteBackup(String sender, String receiver, String owner) {
		synchronized (Lock) {
			SQLiteDatabase db = getWritableDatabase();
			String SELECT_QUERY = "DELETE FROM " + TABLE_NAME_MESSAGESBACKUP
					+ " WHERE " + MESSAGE_MESSAGE + "<> '' " + " AND " + MESSAGE_OWNER
					+ "='" + owner + "' AND ((" + MESSAGE_SENDER + " = '" + sender + "'"
					+ " COLLATE NOCASE AND " + MESSAGE_RECEIVER + " = '" + receiver
					+ "' COLLATE NOCASE) OR  (" + MESSAGE_SENDER + " = '" + receiver + "'"
					+ " COLLATE NOCASE AND " + MESSAGE_RECEIVER + " = '" + sender
					+ "' COLLATE NOCASE)) ";
			db.execSQL(SELECT_QUERY);
			db.close();
		}
	}

	/**
	 * Server ids of the owner's messages, across all conversations, that are not 'screet', have a
	 * server id and whose status is not '2'; newest waktu text first.
	 */
	public Cursor getRead(String sender, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT " + MESSAGE_IDPESANSERVER
				+ " FROM " + TABLE_NAME_MESSAGES + " WHERE " + MESSAGE_MESSAGE
				+ "<> '' " + " AND " + MESSAGE_OWNER + "='" + owner + "'"
				+ " COLLATE NOCASE AND " + MESSAGE_TIPE
				+ "<>'screet' AND " + MESSAGE_IDPESANSERVER
				+ "<>'' AND " +
				MESSAGE_STATUS + "<> '2'" +
				" ORDER BY " + MESSAGE_TIME + " DESC";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Same selection as getRead, but only rows whose status is exactly '5'.
	 */
	public Cursor getRead5(String sender, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT " + MESSAGE_IDPESANSERVER
				+ " FROM " + TABLE_NAME_MESSAGES + " WHERE " + MESSAGE_MESSAGE
				+ "<> '' " + " AND " + MESSAGE_OWNER + "='" + owner + "'"
				+ " COLLATE NOCASE AND " + MESSAGE_TIPE
				+ "<>'screet' AND " + MESSAGE_IDPESANSERVER
				+ "<>'' AND " +
				MESSAGE_STATUS + "= '5'" +
				" ORDER BY " + MESSAGE_TIME + " DESC";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Status, sender, receiver, time and inisial of the message with this inisial sent by
	 * username, excluding 'screet' rows.
	 */
	public Cursor getRead1(String id, String username) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT " + MESSAGE_STATUS + "," + MESSAGE_SENDER
				+ "," + MESSAGE_RECEIVER + "," + MESSAGE_TIME
				+ "," + MESSAGE_INISIAL
				+ " FROM " + TABLE_NAME_MESSAGES + " WHERE " + MESSAGE_INISIAL
				+ "='" + id + "' AND " + MESSAGE_SENDER
				+ "='" + username + "'" + " COLLATE NOCASE" +
				" AND " + MESSAGE_TIPE + "<>" + "'screet'";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Highest listindex of the conversation after an integer cast, returned as one row. Owner is
	 * compared with case here.
	 */
	public Cursor getLastIndex(String sender, String receiver, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT " + MESSAGE_LISTINDEX + " FROM "
				+ TABLE_NAME_MESSAGES + " WHERE " + MESSAGE_MESSAGE
				+ "<> '' AND " + MESSAGE_OWNER + "='" + owner
				+ "' AND " + MESSAGE_TIPE + "<>'screet' AND (("
				+ MESSAGE_SENDER + " = '" + sender + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + receiver + "' COLLATE NOCASE) OR  ("
				+ MESSAGE_SENDER + " = '" + receiver + "' COLLATE NOCASE AND "
				+ MESSAGE_RECEIVER + " = '" + sender + "' COLLATE NOCASE)) ORDER BY CAST("
				+ MESSAGE_LISTINDEX + " AS INTEGER) desc limit 0,1";

		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Emoticons of one tipe with status '1', in seeding order because the rows are sorted by _id.
	 */
	public Cursor getEmoticon(String tipe) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_EMOTICON + " WHERE "
				+ EMOTICON_TIPE + "='" + tipe + "' AND " + EMOTICON_STATUS + "='1'  ORDER BY "
				+ "_id ASC";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Messages from sender, for the owner, still at status '0' with non-empty text, newest waktu
	 * text first.
	 */
	public Cursor getSentYet(String sender, String owner) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_MESSAGES + " WHERE " + MESSAGE_MESSAGE + "<> '' AND "
				+ MESSAGE_STATUS + "='0' AND "
				+ MESSAGE_SENDER + " = '" + sender + "' COLLATE NOCASE AND "
				+ MESSAGE_OWNER + "='" + owner + "' COLLATE NOCASE ORDER BY " + MESSAGE_TIME
				+ " DESC";
		return db.rawQuery(SELECT_QUERY, null);
	}

	/**
	 * Plain group rows still at status '0' with non-empty text; the argument is compared with the
	 * owner column, and rows come newest times first.
	 */
	public Cursor getSentYetGroup(String sender) {
		SQLiteDatabase db = getReadableDatabase();
		String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME_GROUPDETIL + " WHERE "
				+ GROUPDETIL_PESAN + "<> ''" + " AND " + GROUPDETIL_STATUS + "='0' "
				+ " AND "
				+ GROUPDETIL_OWNER + " = '" + sender + "' COLLATE NOCASE ORDER BY "
				+ GROUPDETIL_TIME + " DESC";
		return db.rawQuery(SELECT_QUERY, null);
	}
}
