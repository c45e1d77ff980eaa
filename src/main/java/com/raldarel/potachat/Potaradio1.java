/*
 * Shows one radio channel: a rotating header of six images, a play/stop button that streams the
 * channel's URL, and a comment list that grows as the user scrolls down. Pages of comments are
 * requested over HTTP in getDataPake and parsed by XMLHandler1, which receives this activity as
 * its IUpdateData. updateNewsCountry writes the parsed rows into LocalStorageHandler, and
 * updateView then reads one page back into the RadioUpdateAdapter. Each comment the user sends
 * (text, emoticon, photo, "say it" text or voice) is first added to the adapter and then inserted
 * locally with status "0". onResume binds PotachatService and registers a receiver, and onPause
 * undoes both, so those calls must stay paired.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.raldarel.communication.SocketOperator;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.interfaces.ISocketOperator;
import com.raldarel.interfaces.IUpdateData;
import com.raldarel.listing.RadioUpdateAdapter;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.messeging.EmoticonsGridAdapter;
import com.raldarel.messeging.EmoticonsPagerAdapter;
import com.raldarel.messeging.GifAnimationDrawable;
import com.raldarel.messeging.OneComment;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.RadioController;
import com.raldarel.tools.RadioUpdateController;
import com.raldarel.tools.RadioUpdateDetilControler;
import com.raldarel.tools.XMLHandler1;
import com.raldarel.types.AuctionDetilInfo;
import com.raldarel.types.AuctionInfo;
import com.raldarel.types.ChanelInfo;
import com.raldarel.types.FriendGroupFoundYouInfo;
import com.raldarel.types.FriendGroupGoingFoundYouInfo;
import com.raldarel.types.FriendGroupInfo;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.HotNewsInfo;
import com.raldarel.types.IFoundYouInfo;
import com.raldarel.types.JobsInfo;
import com.raldarel.types.MasterFoundYouGoingInfo;
import com.raldarel.types.MasterFoundYouInfo;
import com.raldarel.types.MessageGroupGoingInfo;
import com.raldarel.types.MessageGroupInfo;
import com.raldarel.types.MessageInfo;
import com.raldarel.types.MessageInfo1;
import com.raldarel.types.MyInfo;
import com.raldarel.types.RaldarelDetilInfo;
import com.raldarel.types.RaldarelInfo;
import com.raldarel.types.RadioInfo;
import com.raldarel.types.RadioUpdateDetilInfo;
import com.raldarel.types.RadioUpdateInfo;
import com.raldarel.types.UpdateInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;

public class Potaradio1 extends FragmentActivity implements IAppManager, IUpdateData, EmoticonsGridAdapter.KeyClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
	/**
	 * Sends the form-encoded comment-page request in getDataPake; it is built with this activity
	 * as its context.
	 */
	ISocketOperator socketOperator = new SocketOperator(Potaradio1.this);
	/**
	 * Set only in onServiceConnected and cleared on disconnect; every send path calls
	 * imService.getUsername(), so comments can only be stored while the service is bound.
	 */
	private IAppManager imService = null;
	public String ownusername = new String();
	/**
	 * The channel on screen. onCreate fills it from the intent extras, and the genre dialog later
	 * changes urlradio to switch streams.
	 */
	private final ChanelInfo chanel = new ChanelInfo();
	private static final int CAPTURE_PHOTO = 100;
	private static final int CHOOSE_PHOTO = 1001;
	private ImageLoader imageloader;
	private ImageLoaderNomask  imageLoaderNomask;
	private ImageLoaderNomaskF2  imageloadernomask;
	private EditText messageText;
	private ImageView ivprofilpb,ivpb1,bbackpb,bplay,sendMessageButton,bemoticon,ivuploadpb;
	private Bitmap backg,b,hasil;
	private Button bcancel,bsend;
	private LinearLayout  headerpb,parentLayout,emoticonsCover;
	private ProgressDialog pDialog,loadingDialog;
	private MyInfo[] myinfo;
	private ViewFlipper viewflipper;
	private String idpb0,imglatar,urlprof,mCurrentPhotoPath;
	/**
	 * Static, so it is shared by every instance of this screen; each send path passes it as the
	 * post id to insertRadioComment and then clears it to an empty string.
	 */
	public static String idpb;
	private String img;
	private final float SCROLL_THRESHOLD = 10;
	private float mDownX,mDownY;
	private String outputFile = null;
	private RelativeLayout menusayvoice;
	private TextView addstatus,labelpb,tvpb1,tvpb2,tvnamapb;
	private EditText estatuspb;
	private Boolean sayit;
	private EditText content;
	private MediaRecorder myAudioRecorder;
	public static LinearLayout form;
	private RelativeLayout uploadmenutop;
	private PopupWindow popupWindow;
	/**
	 * i is a field rather than a local, and getImageHeader uses it as its loop counter; firstsong
	 * and songcount are reset from the radio list in onCreate and updateData.
	 */
	private int firstsong,songcount,i,keyboardHeight;
	private MediaPlayer mp,mediaPlayer;
	private String pin,nama;
	private Bitmap[] emoticons;
    private String statusemo,coment;
    private RadioInfo[] radioinfo;
    private AlertDialog.Builder alertDialogBuilder;
    private Cursor dbCursor;
    private ListView lv;
	private RadioUpdateAdapter adapter;
    private boolean loadingMore;
    private boolean isKeyBoardVisible;
	/**
	 * prelast holds the lastInScreen value at which the scroll listener last asked for a page;
	 * LIST_UP_THRESHOLD_VALUE is how far back up the user must scroll before that value is
	 * cleared.
	 */
	private int lastrow,prelast,LIST_UP_THRESHOLD_VALUE=1;
	private Dialog alertDialog;
	private LinearLayout layloading;
	private ImageView ivloading,bfree,bcommercial,bpremium,bsayit,ivsaygarbage,ivsayit,bgheader,bvolume,ivsayvoice;
    private boolean hasNewUpdates,isOnClick;
    private SeekBar  seekBarProgress;
    private ImageButton bsaytakeaudio;
	private String[] teman1;
	public ViewPager pager;
	private String genre,waktu,last,variable;
    private LocalStorageHandler localstorage;
    private View popUpView;
    private int mediaFileLengthInMilliseconds;
    /**
     * Created when the activity is constructed on the UI thread, so the delayed progress updates
     * posted through it run on that thread.
     */
    private final Handler handler = new Handler();

	@SuppressLint("SimpleDateFormat")
	public void updateData(RadioInfo[] radioinfo, FriendInfo[] unApprovedFriends, MyInfo[] myinfo) {
		if (radioinfo != null) {
			RadioController.setRadioInfo(radioinfo);
			firstsong = 0;
			songcount = radioinfo.length;
			
		}
		if (unApprovedFriends != null) {
			NotificationManager NM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			
			if (unApprovedFriends.length > 0) {
				String tmp = new String();
				String from = new String();
				// Joins the names into one comma-terminated string, for example "ann" and "bob"
				// give "ann,bob,"; split(",") drops the trailing empty piece, so teman1 becomes
				// ["ann", "bob"].
				for (int j = 0; j < unApprovedFriends.length; j++) {
					tmp = tmp.concat(unApprovedFriends[j].userName).concat(",");
					tmp.replace(",", "");
				}

				teman1 = tmp.split(",");
				
				// Column 1 of the settings row is read as the notification tone URI and column 2
				// as the vibrate flag; with no row, both stay empty, so there is no vibration and
				// the default notification sound is used.
				Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
				String tone = "";
				String vibrate = "";
				if(cset.getCount()>0)
				{
					cset.moveToFirst();
					tone = cset.getString(1);
					vibrate = cset.getString(2);
					
				}
				
				
				cset.close();
				NotificationCompat.Builder mBuilder =
				        new NotificationCompat.Builder(this)
				        .setSmallIcon(R.drawable.notificationup)
				        .setContentTitle(getText(R.string.new_friend_request_exist));
				if(vibrate.equals("1")){
					mBuilder.setVibrate(new long[]{1000, 1000, 1000});
				}
				if (!tone.equals("")){
					
					mBuilder.setSound(Uri.parse(tone));
				}
				else
				{
					mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				}
				
				// Tapping the notification opens UnApprovedFriendList and passes it the joined
				// name string, trailing comma included.
				Intent i=new Intent(Potaradio1.this,UnApprovedFriendList.class);
				
				i.putExtra("friendList", tmp);
		        PendingIntent contentIntent =
		        PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		        mBuilder.setContentText("You have new friend request(s)");
		        mBuilder.setContentIntent(contentIntent);
		        
		        String userName = "";
		        // These locals live outside the loop, so when FriendController has no entry for a
		        // name, the previous name's pin, time and acak values are carried into that
		        // iteration.
		        FriendInfo notifinfo;
				String pinnotif="";
				String waktunotif="";
				String acak="";

				    for (int r = 0; r < teman1.length; r++) {
						
				    	notifinfo = FriendController.getUnFriendInfo(teman1[r]);
						if (notifinfo == null) {
						} else {
							userName = notifinfo.userName;
							pinnotif = notifinfo.pin;
							waktunotif = notifinfo.waktu;
							acak = notifinfo.acak;
							
							
						}
							
						// Column 1 of the stored notification status is compared with acak. A
						// match means this request was already announced, so the notification is
						// cancelled. Otherwise the stored value is updated and the notification is
						// shown again.
						Cursor ceknotif = localstorage.getNotificationStatus( PotachatService.USERNAME,teman1[r]);
						if(ceknotif.getCount()>0)
						{
							ceknotif.moveToFirst();
							
							if(ceknotif.getString(1).equals(acak))
								{
								NM.cancel(R.string.new_friend_request_exist);
								}
							
							else
							{
								localstorage.updateNotification(PotachatService.USERNAME,teman1[r],"0",acak);
								SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String currentDateandTime1 = sdff.format(new Date());
								// Every notify and cancel in this loop uses the same id,
								// R.string.new_friend_request_exist, so a later name's outcome
								// replaces an earlier one's; with two names, the last name decides
								// whether the notification stays.
								NM.notify(R.string.new_friend_request_exist, mBuilder.build());
							
							
							}
							
						}
						else
						{
							SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String currentDateandTime1 = sdff.format(new Date());
							NM.notify(R.string.new_friend_request_exist, mBuilder.build());
							// A name with no stored status is notified and recorded, so the next
							// update with the same acak finds a match and cancels instead of
							// notifying again.
							localstorage.insertNotification(teman1[r],PotachatService.USERNAME,"You have new friend request from "+teman1[r],waktunotif,"friend","UNAPPROVE",PotachatService.USERNAME,pinnotif,acak);
							
						}
						ceknotif.close();
				    }
				
			} else {
				// An empty but non-null list means no pending requests, so any earlier
				// friend-request notification is removed.
				NM.cancel(R.string.new_friend_request_exist);
			}
		}
		
		
	}

	/**
	 * Clearing prelast lets the next arrival at the bottom of the list trigger another page load,
	 * even at the same position as before.
	 */
	public void resetLastIndex() {
		prelast = 0;
	}

	/**
	 * rawId is not used: the view always gets the animated asset premium_gif/spin.gif. If the
	 * asset can't be opened, the error is printed and the view keeps its old image.
	 */
	protected void loadGifIntoImageView(ImageView ivImage, String rawId, Context context) {
		try {
			GifAnimationDrawable anim = new GifAnimationDrawable(context.getAssets().open("premium_gif/spin.gif"));
			ivImage.setImageDrawable(anim);
			((GifAnimationDrawable) ivImage.getDrawable()).setVisible(true, true);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// loads the next page of radio comments in the background, then shows it
	private void getDataPake() {
		layloading.setVisibility(View.VISIBLE);
		loadGifIntoImageView(ivloading, "", getBaseContext());
		// The current row count is the paging offset sent to the server; for example, with 20 rows
		// shown, page is 20 and updateView later reads the rows stored under "20".
		lastrow = lv.getCount();
		final int page = lastrow;
		new Thread(new Runnable() {
			// A field of the anonymous Runnable, so it is created when the Runnable is built on
			// the calling UI thread; that is why the post below runs on the UI thread.
			Handler handler = new Handler();

			@Override
			public void run() {
				try {
					// Credentials, channel id, offset and the "getRadio" action are URL-encoded as
					// UTF-8 into one form body; the trailing "&" is part of the string that is
					// sent.
					String params = "username=" + URLEncoder.encode(PotachatService.USERNAME, "UTF-8")
							+ "&password=" + URLEncoder.encode(PotachatService.PASSWORD, "UTF-8")
							+ "&id=" + URLEncoder.encode(chanel.id, "UTF-8")
							+ "&page=" + URLEncoder.encode(String.valueOf(page), "UTF-8")
							+ "&action=" + URLEncoder.encode("getRadio", "UTF-8") + "&";
					String responseString = socketOperator.sendHttpRequest(params);
					String hasil1;
					// A null response becomes an empty string, so the parser gets a string either
					// way; an empty body fails to parse and that failure is swallowed below.
					if (responseString != null) {
						hasil1 = responseString;
					} else {
						hasil1 = "";
					}
					if (hasil1 != null) {
						try {
							parseNewsCountry(hasil1);
						} catch (Exception e) {
							// parse errors are ignored
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					layloading.setVisibility(View.GONE);
				}
				// Runs whether or not the request or parse worked, so updateView always shows
				// whatever is already stored locally for this page and hides the spinner.
				handler.post(new Runnable() {
					@Override
					public void run() {
						updateView(String.valueOf(page));
						layloading.setVisibility(View.GONE);
					}
				});
			}
		}).start();
	}

	/**
	 * Parses the server response with a SAX parser and XMLHandler1, which is given this activity.
	 * External entity loading is switched off first, and a reader that rejects those features only
	 * logs the error before parsing goes on. On parser, SAX or I/O errors, it prints the trace and
	 * dismisses loadingDialog.
	 */
	private void parseNewsCountry(String xml) {
		try {
			SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
			try {
				// keep the parser from loading external entities
				sp.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
				sp.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}
			// The text is turned into bytes as ISO-8859-1 before parsing. Because this activity
			// implements IUpdateData, the handler can pass what it parses on to updateNewsCountry.
			sp.parse(new ByteArrayInputStream(xml.getBytes("ISO-8859-1")), new XMLHandler1(this));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			loadingDialog.dismiss();
		} catch (SAXException e) {
			e.printStackTrace();
			loadingDialog.dismiss();
		} catch (IOException e) {
			e.printStackTrace();
			loadingDialog.dismiss();
		}
	}

	/**
	 * Reads the stored comments for this channel and page and adds each one to the adapter, using
	 * the channel's first image, the default avatar b and the current genre. Cursor columns 1 to 4
	 * are mapped to the OneComment arguments in the order shown. The method opens its own
	 * LocalStorageHandler, replacing the field, and closes it before notifying the list.
	 */
	public void updateView(String page) {
		localstorage = new LocalStorageHandler(this);
		dbCursor = localstorage.getRadioUpdate(chanel.id, page);
		if (dbCursor.getCount() > 0) {
			int rowsRead = 0;
			dbCursor.moveToFirst();
			// Stops at the end of the cursor or after getCount() rows, whichever comes first.
			while (!dbCursor.isAfterLast() && rowsRead < dbCursor.getCount()) {
				rowsRead++;
				adapter.add(new OneComment(chanel.img1, b, dbCursor.getString(2), dbCursor.getString(4), genre,
						dbCursor.getString(3), "", dbCursor.getString(1), ""));
				dbCursor.moveToNext();
			}
		}
		dbCursor.close();
		localstorage.close();
		adapter.notifyDataSetChanged();
	}

    /**
     * The last gap measured between the root view height and the bottom of the visible frame;
     * checkKeyboardHeight compares each new gap with it to detect the keyboard closing.
     */
    int previousHeightDiffrence = 0;
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.potaradio);
		
		// Replaces the action bar's home icon and title with the custom header_raldarel view,
		// which holds the channel label and the back button.
		final ActionBar actionBar = getActionBar();

		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = LayoutInflater.from(Potaradio1.this);
		View mCustomView;
		
		mCustomView = inflater.inflate(R.layout.header_raldarel, null);
		
		
		// The header image cache folder is created only when external storage is mounted; without
		// it, mediaStorageDir stays null and no folder is made.
		File mediaStorageDir = null;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			mediaStorageDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					"Potachat/.Headerpotaradio");

		}
		if (mediaStorageDir != null && !mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}
		imageloadernomask = new ImageLoaderNomaskF2(Potaradio1.this,
				"Potachat/.Headerpotaradio");
		
		myinfo = MyInfoController.getInfo();
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		headerpb = (LinearLayout) findViewById(R.id.header);
		bgheader = (ImageView)findViewById(R.id.bgheader);
		// getExtras() must return a bundle here; the channel id, menu name and image URLs all come
		// from it.
		Bundle extras = getIntent().getExtras();
		chanel.id = extras.getString("id");
		genre = extras.getString("genre");
		chanel.nama = extras.getString("menu");
		chanel.img1 = extras.getString("img1");
		chanel.img2 = extras.getString("img2");
		chanel.bgimg2 = extras.getString("bgimg2");
		chanel.bgimg3 = extras.getString("bgimg3");
		chanel.bgimg4 = extras.getString("bgimg4");
		chanel.bgimg5 = extras.getString("bgimg5");
		chanel.bgimg6 = extras.getString("bgimg6");
		
		// With a genre, the stream URL is fixed by the genre name. A genre not in this list leaves
		// urlradio unchanged. Without a genre, the URL comes from the "urlradio" extra.
		if(genre!=null){
		if(genre.equals("ROCK"))
		{
			chanel.urlradio = "http://203.0.113.50:2001";
		}
			else if(genre.equals("JAZZ"))
			{
				chanel.urlradio = "http://203.0.113.50:2002";
			}
			 else if(genre.equals("BLUES"))
			{
				chanel.urlradio = "http://203.0.113.50:2003";
			} else if(genre.equals("CLASSICAL"))
			{
				chanel.urlradio = "http://203.0.113.50:2004";
			}
			 else if(genre.equals("COUNTRY"))
			{
				chanel.urlradio = "http://203.0.113.50:2005";
			} else if(genre.equals("RAP"))
			{
				chanel.urlradio = "http://203.0.113.50:2006";
			}
			 else if(genre.equals("POP"))
			{
				chanel.urlradio = "http://203.0.113.50:2007";
			} else if(genre.equals("R & B"))
			{
				chanel.urlradio = "http://203.0.113.50:2008";
			}
			 else if(genre.equals("REGGAE"))
			{
				chanel.urlradio = "http://203.0.113.50:2009";
			} 
			else if(genre.equals("MANDARIN"))
			{
				chanel.urlradio = "http://203.0.113.50:2010";
			} else if(genre.equals("DANGDUT"))
			{
				chanel.urlradio = "http://203.0.113.50:2011";
			}
			 else if(genre.equals("KERONCONG"))
			{
				chanel.urlradio = "http://203.0.113.50:2012";
			} else if(genre.equals("INDIE"))
			{
				chanel.urlradio = "http://203.0.113.50:2013";
			}
		}
		else {
	    chanel.urlradio = extras.getString("urlradio");
		}
		 
	    // The title opens the genre picker only in genre mode; for a channel opened by URL,
	    // tapping it does nothing.
	    labelpb.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    	if(genre!=null){
	    	  dialogGender();
	    	}
	    	}
	    	
	    });
	    
	    form = (LinearLayout) findViewById(R.id.form);

		sendMessageButton = (ImageButton) findViewById(R.id.bschat1);
		bemoticon =(ImageButton) findViewById(R.id.emoticon);
		messageText = (EditText) findViewById(R.id.etextchat);

	    // The static form starts hidden; every send path hides it again after storing a comment.
	    form.setVisibility(View.GONE);
	    parentLayout = (LinearLayout) findViewById(R.id.listparent);
		emoticonsCover = (LinearLayout) findViewById(R.id.footer_for_emoticons);
		popUpView = getLayoutInflater().inflate(R.layout.emoticons_popup, null);
		bfree = (ImageButton) popUpView.findViewById(R.id.bfree);
		bcommercial = (ImageButton) popUpView.findViewById(R.id.bcommercial);
		bpremium = (ImageButton) popUpView.findViewById(R.id.bpremium);
		bsayit = (ImageButton) popUpView.findViewById(R.id.bsayit);
		uploadmenutop =(RelativeLayout) findViewById(R.id.uploadmenutop);
    	layloading =(LinearLayout) findViewById(R.id.layloading);
    	ivloading =(ImageView) findViewById(R.id.ivloading);
    	bplay = (ImageView) findViewById (R.id.imageView1);
        // This first player has the buffering and completion listeners. initializeMediaPlayer
        // later swaps in a new player without them.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
   
		radioinfo = RadioController.getRadioInfo();
		
		// The song counters are set only when the stored radio list has entries.
		if(radioinfo.length>0) {
			firstsong = 0;
			nextsong = 0;
			songcount = radioinfo.length;
		}
	    
		lv = (ListView) findViewById(R.id.listView1);
		adapter = new RadioUpdateAdapter(this, R.id.listView1);
		localstorage = new LocalStorageHandler(this);
        imageloader = new ImageLoader(Potaradio1.this,"Potachat/.Pp");
		imageLoaderNomask = new ImageLoaderNomask(Potaradio1.this,"Potachat/.Radio"); 
		variable = extras.getString("menu");
		 // The header flipper advances on its own every 4000 ms once images are added in
		 // getImageHeader.
		 viewflipper=(ViewFlipper)findViewById(R.id.viewFlipper1);
		 viewflipper.setAutoStart(true);
		 viewflipper.setFlipInterval(4000);
	    getImageHeader(variable);
	    // Default profile bitmap, used as the avatar for every comment added to the list from this
	    // screen.
	    b = BitmapFactory.decodeResource(getResources(),
				R.drawable.profil);
			
			lastrow = 0;
	        loadingMore = false;
	        layloading.setVisibility(View.GONE);
	        adapter.clear();
	        lv.setAdapter(adapter);
	        
	    // Loads a page when the last visible row is the last row, at most once per distinct
	    // lastInScreen value. For example, with 20 rows and rows 15 to 19 visible, lastInScreen is
	    // 20, which differs from prelast 0, so a load starts and prelast becomes 20. After the
	    // list grows to 40, scrolling up until lastInScreen is 18, which is below 20 - 1, clears
	    // prelast.
	    lv.setOnScrollListener(new AbsListView.OnScrollListener() {
		
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if((lastInScreen==totalItemCount) ){
					if (prelast != lastInScreen) { // to avoid multiple calls for last item
						  getDataPake();
					      } 
					prelast = lastInScreen;
				}
				else if (lastInScreen < (prelast-LIST_UP_THRESHOLD_VALUE)) {
					    resetLastIndex();
					} 
				
			}
			
		});	 
	        
	        
	        // Loads the first page explicitly. When the adapter is empty, onScroll sees
	        // lastInScreen 0, which equals prelast 0, so it does not trigger a load by itself.
	        getDataPake(); 
	        // Starts the popup at the dimension resource height; changeKeyboardHeight ignores
	        // values of 100 px or less.
	        float popUpheight = getResources().getDimension(R.dimen.keyboard_height);
			changeKeyboardHeight((int) popUpheight);
			// This listener is replaced by the identical one set further down, because a view
			// holds only one click listener.
			bemoticon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!popupWindow.isShowing()) {

						popupWindow.setHeight(keyboardHeight);

						popupWindow
								.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
						bfree.performClick();

					} else {

						popupWindow.dismiss();

					}
				}
			});
			
			// Not focusable, so the text field and keyboard stay usable while the popup is open;
			// dismissing it also hides emoticonsCover.
			popupWindow = new PopupWindow(popUpView,
					ViewGroup.LayoutParams.FILL_PARENT, keyboardHeight, false);
			popupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {

							emoticonsCover.setVisibility(LinearLayout.GONE);

						}
					});
			// Each call adds another global layout listener to parentLayout; the tab buttons call
			// it again on every click.
			checkKeyboardHeight(parentLayout);

			enableFooterView();
			pager = (ViewPager) popUpView.findViewById(R.id.emoticons_pager);

			// Keeps three emoticon pages on each side of the current one alive while swiping.
			pager.setOffscreenPageLimit(3);
			bemoticon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (!popupWindow.isShowing()) {

						popupWindow.setHeight(keyboardHeight);

						popupWindow
								.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
						bfree.performClick();

					} else {

						popupWindow.dismiss();

					}
				}
			});
			
			// Sends a non-empty text comment: it is shown in the list first and then stored with a
			// display timestamp (yyyy-MM-dd HH:mm:ss) and a compact one (yyyyMMddHHmmss), which is
			// passed as the last argument.
			sendMessageButton.setOnClickListener(new View.OnClickListener(){
				  String message;
				    
			        @Override
			        @SuppressLint("SimpleDateFormat")
					public void onClick(View v) {
			        		        	 
			            message = messageText.getText().toString();
			            
			            Log.i("pesarn", message);
			            
			            if (message.length() > 0) {
			            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						    String currentDateandTime = sdf.format(new Date());
			                appendToMessageHistory1(b, message,myinfo[0].img_profil,"textcomment",currentDateandTime,"0",myinfo[0].first,myinfo[0].username);
								
							SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
							String currentDateandTime0 = sdf0.format(new Date());
							
							localstorage.insertRadioComment("",idpb, message,"textcomment",currentDateandTime,imService.getUsername(),myinfo[0].first,myinfo[0].last,myinfo[0].pin,myinfo[0].img_profil,myinfo[0].img_latar,imService.getUsername(),"0",currentDateandTime0);
							
							messageText.setText("");
							// Scrolls to the new last row, then hides the form and clears the
							// shared post id so the next comment starts without one.
							lv.setSelection(lv.getCount()-1);
				            form.setVisibility(View.GONE);
				            idpb = "";
							}
			        }
			});
			// The free tab highlights its own icon, sets the asset folder to "potandut/", turns
			// say-it mode off and rebuilds the pager. Each "free" emoticon row becomes the path
			// folder + column 1 + ".png".
			bfree.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					bfree.setImageResource(R.drawable.free1);
					  bcommercial.setImageResource(R.drawable.commercial);
						bpremium.setImageResource(R.drawable.premium);
						bsayit.setImageResource( R.drawable.sayit);
						statusemo = "potandut/";
						sayitKondisiFalse();
					readEmoticons(statusemo);

					ArrayList<String> paths = new ArrayList<String>();

					Cursor dbCursoremo = localstorage.getEmoticon("free");
					
					if(dbCursoremo.getCount()>0){
						int rowsRead=0; 
				           dbCursoremo.moveToFirst();
				           
				           while ( rowsRead <dbCursoremo.getCount() ) {
				        	   
				        	   rowsRead++;
				        	   
							paths.add(statusemo + dbCursoremo.getString(1)+".png");
				           	          dbCursoremo.moveToNext();
				           }   
				          
					
					}
					
					dbCursoremo.close();
					enablePopUpView(paths);
					checkKeyboardHeight(parentLayout);

					enableFooterView();
					
				}
			});
			// Same steps as the free tab, using the "png_commercial/" folder and the "commercial"
			// emoticon rows.
			bcommercial.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					bfree.setImageResource(R.drawable.free);
					  bcommercial.setImageResource(R.drawable.commercial1);
						bpremium.setImageResource(R.drawable.premium);
					
						bsayit.setImageResource( R.drawable.sayit);
					statusemo = "png_commercial/"; 
					sayitKondisiFalse();
					readEmoticons(statusemo);

					ArrayList<String> paths = new ArrayList<String>();

					Cursor dbCursoremo = localstorage.getEmoticon("commercial");
					
					if(dbCursoremo.getCount()>0){
						int rowsRead=0; 
				           dbCursoremo.moveToFirst();
				           
				           while ( rowsRead <dbCursoremo.getCount() ) {
				        	   
				        	   rowsRead++;
				        	   
							paths.add(statusemo + dbCursoremo.getString(1)+".png");
				           	          dbCursoremo.moveToNext();
				           }   
				          
					
					}
					
					dbCursoremo.close();

					
					enablePopUpView(paths);
					checkKeyboardHeight(parentLayout);

					enableFooterView();
					
				}
			});
			// Same steps as the free tab, using the "premium_png/" folder and the "premium"
			// emoticon rows.
			bpremium.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					bfree.setImageResource(R.drawable.free);
					  bcommercial.setImageResource(R.drawable.commercial);
						bpremium.setImageResource(R.drawable.premium1);
						bsayit.setImageResource( R.drawable.sayit);
					statusemo = "premium_png/";
					sayitKondisiFalse();
					readEmoticons(statusemo);

					ArrayList<String> paths = new ArrayList<String>();

					Cursor dbCursoremo = localstorage.getEmoticon("premium");
					
					if(dbCursoremo.getCount()>0){
						int rowsRead=0; 
				           dbCursoremo.moveToFirst();
				           
				           while ( rowsRead <dbCursoremo.getCount() ) {
				        	   
				        	   rowsRead++;
				        	   
							paths.add(statusemo + dbCursoremo.getString(1)+".png");
				           	          dbCursoremo.moveToNext();
				           }   
				          
					
					}
					
					dbCursoremo.close();

					
					enablePopUpView(paths);
					checkKeyboardHeight(parentLayout);

					enableFooterView();
					
				}
			});
			// Runs the free tab first, which clears sayit, and only then sets sayit to true; in
			// the reverse order the flag would be cleared again.
			bsayit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bfree.performClick();
					bfree.setImageResource(R.drawable.free);
					  bcommercial.setImageResource(R.drawable.commercial);
						bpremium.setImageResource(R.drawable.premium);
						bsayit.setImageResource( R.drawable.sayit1);
						sayit = true;
				}
			});
			// Closes the screen and stops the stream; onBackPressed routes the system back key
			// through this same handler.
			bbackpb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
					stopPlaying();
				}
			});
			// The button is disabled for the toggle, and both branches enable it again. If audio
			// is playing, the player is reset. Otherwise a fresh player is built for the current
			// stream URL and prepared asynchronously.
			bplay.setOnClickListener(new View.OnClickListener() {
			    	public void onClick(View v) {
			    		bplay.setEnabled(false);
			    		if(mediaPlayer.isPlaying())
			    		{
			    			stopPlaying();
			    		}
			    		else
			    		{
			    			 initializeMediaPlayer();
			    			startPlaying();
			    		}
			    	}
			    });
	}
	
	
	 /**
	  * Releases the current player and creates a new one pointing at chanel.urlradio, so a changed
	  * genre URL takes effect on the next play. Data-source errors are only printed.
	  */
	 private void initializeMediaPlayer(){
		 if (mediaPlayer != null) mediaPlayer.release();
		 mediaPlayer =  new MediaPlayer();  
		 try
		 {
		  mediaPlayer.setDataSource(chanel.urlradio); 		
		 } catch (IllegalArgumentException e) {
	 	      e.printStackTrace();
	 	 } catch (IllegalStateException e) {
	 	      e.printStackTrace();
	 	 } catch (IOException e) {
	 	      e.printStackTrace();
	 	 }
		 }
     /**
      * prepareAsync returns at once, and playback begins in onPrepared when the stream is ready;
      * until then the button already shows the stop icon.
      */
     private void startPlaying(){
    	 bplay.setImageResource(R.drawable.stop);
    	 bplay.setEnabled(true);
		 mediaPlayer.prepareAsync();
		 mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer.start();
			}
		});
	 }
     /**
      * reset() puts the player back in its idle state with no data source, so the next play tap
      * must go through initializeMediaPlayer again.
      */
     private void stopPlaying(){
    	 bplay.setEnabled(true);
    	 bplay.setImageResource(R.drawable.play1);  
		 mediaPlayer.reset();
	 }
	 /**
	  * Holds a dim-screen wake lock while it opens a connection to a fixed URL and builds a player
	  * from the URL that the connection reports, then starts or stops that player and releases the
	  * lock. A failed connection is printed, and the method goes on with the previous player.
	  */
	 private void playsong() {
	        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE); 
    	       PowerManager.WakeLock wl = null;
	 	wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
	 	wl.acquire();
	 	
	 	try{
	 				String myurl = "http://app.example:8000";
	 				
	 				URL url = new URL(myurl);
	 				URLConnection con = url.openConnection();
	 				con.connect();
	 				con.getContent();
	 				
	 				mediaPlayer =	 MediaPlayer.create(this, Uri.parse(con.getURL().toString()));
	 				
	 	}catch (Exception e) { 
	 	       e.printStackTrace();
	 	}
	 	// The duration is stored as the denominator for primarySeekBarProgressUpdater.
	 	mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
	 	if (!mediaPlayer.isPlaying()){
	 	
	 		bplay.setImageResource(R.drawable.stop);
	 		bplay.setEnabled(true);
	 	
	            mediaPlayer.start();
	 	}else { 
	 		
	 		bplay.setEnabled(true);
	 		bplay.setImageResource(R.drawable.play1);
	        mediaPlayer.stop();
	     }
	 	wl.release();
	 }
	 	/**
	 	 * Sets the bar to the played share of the track as a percentage; for example, 30000 ms of
	 	 * 120000 ms gives 25. While the player is still playing, it posts itself again after 1000
	 	 * ms.
	 	 */
	 	private void primarySeekBarProgressUpdater() {
	 		seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // percentage of "was playing"/"song length"
	 		if (mediaPlayer.isPlaying()) {
	 		Runnable notification = new Runnable() {
	 		    public void run() {
	 			primarySeekBarProgressUpdater();
	 		    }
	 		};
	        handler.postDelayed(notification,1000);
	        }
	        }
	    /**
	     * Turns say-it mode off, so the next emoticon tap is sent at once instead of opening the
	     * say-it dialog.
	     */
	    public void sayitKondisiFalse()
	    {
	    	sayit = false;
	    }
	    @Override
	    @SuppressLint("SimpleDateFormat")
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	 switch (requestCode) {
	    	    case CAPTURE_PHOTO:
	    	        if (resultCode == RESULT_OK) {
	    	            // The camera result carries a thumbnail bitmap in the "data" extra, and
	    	            // that bitmap is what gets saved.
	    	            Bitmap thePic = (Bitmap)data.getExtras().get("data");
	    	            File file = savebitmap(thePic);
	    	    			
	    	    		uploadmenutop.setVisibility(View.GONE);
						SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
						String currentDateandTime0 = sdf0.format(new Date());
	    	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String currentDateandTime = sdf.format(new Date());
						appendToMessageHistory1(b, mCurrentPhotoPath,myinfo[0].img_profil,"photoupcomment",currentDateandTime,"0",myinfo[0].first,myinfo[0].username);
	    	            localstorage.insertRadioComment("",idpb, mCurrentPhotoPath,"photoupcomment",currentDateandTime,imService.getUsername(),myinfo[0].first,myinfo[0].last,myinfo[0].pin,myinfo[0].img_profil,myinfo[0].img_latar,imService.getUsername(),"0",currentDateandTime0);
	    	            
	    	        }
	    	        break;
	    	    case CHOOSE_PHOTO:
	    	        if (resultCode == RESULT_OK) {
	    	            // The chosen image's content URI is resolved to a file path and decoded.
	    	            // savebitmap then overwrites mCurrentPhotoPath with the path of the new
	    	            // copy, so the comment refers to the copy, not the original.
	    	            String fullPath = getFilePathFromContentUri(data.getData(), getContentResolver());
	    	            mCurrentPhotoPath = fullPath;
	    	            Bitmap bm1= BitmapFactory.decodeFile(mCurrentPhotoPath);
	    	            File file = savebitmap(bm1);
	    	            uploadmenutop.setVisibility(View.GONE);
	    	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String currentDateandTime = sdf.format(new Date());
						SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
						String currentDateandTime0 = sdf0.format(new Date());
	    	            appendToMessageHistory1(b, mCurrentPhotoPath,myinfo[0].img_profil,"photoupcomment",currentDateandTime,"0",myinfo[0].first,myinfo[0].username);
	    	            localstorage.insertRadioComment("",idpb, mCurrentPhotoPath,"photoupcomment",currentDateandTime,imService.getUsername(),myinfo[0].first,myinfo[0].last,myinfo[0].pin,myinfo[0].img_profil,myinfo[0].img_latar,imService.getUsername(),"0",currentDateandTime0);
	    	           
	    	        }
	    	        break;
	    	}
	    }
	    
	    /**
	     * Set to 0 in onCreate together with firstsong when the radio list is not empty.
	     */
	    private int nextsong;
	    
		 /**
		  * Fills the flipper with six header images and sets the label. Without a genre, the file
		  * names are taken after the last "/" of img2 and bgimg2 to bgimg6; for example,
		  * ".../h/abc.png" gives "abc.png". With a genre, the names are prefix0.png to
		  * prefix5.png. Any cached copy is deleted first, so DisplayImage fetches the file again.
		  */
		 private void getImageHeader(String menu){
			 
			 if(genre==null) {
				 String path ="";
				   String url = "http://app.example/app/headerpotaradio/";
			 for(i=0;i<6;i++){
				   ImageView image = new ImageView(getApplicationContext());
					 
					 if(i==0)
					 {
						 // Each image field must hold a string here; a value without "/" gives
						 // lastIndexOf -1, and the whole string is used as the file name.
						 int index = chanel.img2.lastIndexOf("/");
							path = chanel.img2.substring(index+1);
					 }
					 else if(i==1){
					      int index = chanel.bgimg2.lastIndexOf("/");
						  path = chanel.bgimg2.substring(index+1);
					      }
					 else if(i==2)
					 {
					      int index = chanel.bgimg3.lastIndexOf("/");
						 path = chanel.bgimg3.substring(index+1);
					 }
					 else if(i==3)
					 {
					      int index = chanel.bgimg4.lastIndexOf("/");
						  path = chanel.bgimg4.substring(index+1);
					 }
					 else if(i==4)
					 {
					      int index = chanel.bgimg5.lastIndexOf("/");
						  path = chanel.bgimg5.substring(index+1);
					 }
					 else if(i==5)
					 {
					      int index = chanel.bgimg6.lastIndexOf("/");
						  path = chanel.bgimg6.substring(index+1);
					 }
					
					// The tag is overwritten on each pass, so after the loop it holds 5.
					viewflipper.setTag(i);
					File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
				 	if (f != null) {
				 		if (f.exists()) {
				 			f.delete();

						}
				 	
				 	}
					
						// Loads the server image into the view; the loader's own folder is the one
						// the click handler below opens locally.
						imageloadernomask.DisplayImage(url+path, image);
					
			 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			 viewflipper.addView(image);
			 final String path1 = path;
			 image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v){
					
					Intent intent = new Intent();
		    		intent.setAction(android.content.Intent.ACTION_VIEW);
		    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path1);
		    		intent.setDataAndType(Uri.fromFile(file), "image/*");
		    		startActivity(intent);
					
				}
				});
			 
			 }
			 
			viewflipper.startFlipping();
			
			// The label shows the menu name, with the genre on a second line when one is set.
			labelpb.setText(menu);
			if(genre!=null){
			labelpb.setText(menu + " \n" + genre);
			}
			else
			{
				labelpb.setText(menu);
			}
			labelpb.setTypeface(null, Typeface.BOLD);
			 }
			 else if(genre.equals("ROCK")){
				 // The ROCK branch uses the same steps with rock0.png to rock5.png. A genre with
				 // no branch, such as one added elsewhere, leaves the flipper empty and the label
				 // unchanged.
				 String path ="";
					  String url = "http://app.example/app/headerpotaradio/";
				 for(i=0;i<6;i++){
					   ImageView image = new ImageView(getApplicationContext());
						
					   path = "rock"+i+".png";
						
					viewflipper.setTag(i);
					File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
				 	if (f != null) {
				 		if (f.exists()) {
				 			f.delete();

						}
				 	
				 	}
						imageloadernomask.DisplayImage(url+path, image);
					
			 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			 viewflipper.addView(image);
			 final String path1 = path;
			 image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v){
					
					Intent intent = new Intent();
		    		intent.setAction(android.content.Intent.ACTION_VIEW);
		    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path1);
		    		intent.setDataAndType(Uri.fromFile(file), "image/*");
		    		startActivity(intent);
					
				}
				});
				}
				viewflipper.startFlipping();
				
				labelpb.setText(menu);
				if(genre!=null){
				labelpb.setText(menu + " \n" + genre);
				}
				else
				{
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}
			 else if(genre.equals("JAZZ")){
				 // The JAZZ branch uses the same steps with jazz0.png to jazz5.png.
				 String path ="";
				  String url = "http://app.example/app/headerpotaradio/";
				 for(i=0;i<6;i++){
							
							 ImageView image = new ImageView(getApplicationContext());
							 path = "jazz"+i+".png";
								 
								viewflipper.setTag(i);
								File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
							 	if (f != null) {
							 		if (f.exists()) {
							 			f.delete();

									}
							 	
							 	}
									imageloadernomask.DisplayImage(url+path, image);
								
							 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
							 viewflipper.addView(image);
							 final String path1 = path;
							 image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v){
									
									Intent intent = new Intent();
						    		intent.setAction(android.content.Intent.ACTION_VIEW);
						    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path1);
						    		intent.setDataAndType(Uri.fromFile(file), "image/*");
						    		startActivity(intent);
									
								}
								});
							}
								viewflipper.startFlipping();
								
								labelpb.setText(menu);
								if(genre!=null){
								labelpb.setText(menu + " \n" + genre);
								}
								else
								{
									labelpb.setText(menu);
								}
								labelpb.setTypeface(null, Typeface.BOLD);
								
							}
			 else if(genre.equals("BLUES")){
				 // The BLUES branch uses the same steps with blues0.png to blues5.png.
				 String path ="";
				  String url = "http://app.example/app/headerpotaradio/";
				 for(i=0;i<6;i++){
							
							 ImageView image = new ImageView(getApplicationContext());
							 path = "blues"+i+".png";
									 
								viewflipper.setTag(i);
								File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
							 	if (f != null) {
							 		if (f.exists()) {
							 			f.delete();

									}
							 	
							 	}
									imageloadernomask.DisplayImage(url+path, image);
								
							 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
							 viewflipper.addView(image);
							 final String path1 = path;
							 image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v){
									
									Intent intent = new Intent();
						    		intent.setAction(android.content.Intent.ACTION_VIEW);
						    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path1);
						    		intent.setDataAndType(Uri.fromFile(file), "image/*");
						    		startActivity(intent);
									
								}
								});
							}
								viewflipper.startFlipping();
								
								labelpb.setText(menu);
								if(genre!=null){
								labelpb.setText(menu + " \n" + genre);
								}
								else
								{
									labelpb.setText(menu);
								}
								labelpb.setTypeface(null, Typeface.BOLD);
									
								}
			 else if(genre.equals("CLASSICAL")){
				 // The CLASSICAL branch uses the same steps with classical0.png to classical5.png.
				 String path ="";
				   String url = "http://app.example/app/headerpotaradio/";
				 for(i=0;i<6;i++){
							
							 ImageView image = new ImageView(getApplicationContext());
							 path = "classical"+i+".png";
									 
								viewflipper.setTag(i);
								File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
							 	if (f != null) {
							 		if (f.exists()) {
							 			f.delete();

									}
							 	
							 	}
									imageloadernomask.DisplayImage(url+path, image);
								
							 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
							 viewflipper.addView(image);
							 final String path1 = path;
							 image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v){
									
									Intent intent = new Intent();
						    		intent.setAction(android.content.Intent.ACTION_VIEW);
						    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path1);
						    		intent.setDataAndType(Uri.fromFile(file), "image/*");
						    		startActivity(intent);
									
								}
								});
							}
								viewflipper.startFlipping();
								
								labelpb.setText(menu);
								if(genre!=null){
								labelpb.setText(menu + " \n" + genre);
								}
								else
								{
									labelpb.setText(menu);
								}
								labelpb.setTypeface(null, Typeface.BOLD);
									
								}
			 else if(genre.equals("COUNTRY")){
				 // The COUNTRY branch uses the same steps with country0.png to country5.png.
				 String path ="";
				  String url = "http://app.example/app/headerpotaradio/";
				 for(i=0;i<6;i++){
							
							 ImageView image = new ImageView(getApplicationContext());
							 path = "country"+i+".png";
									 
								viewflipper.setTag(i);
								File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
							 	if (f != null) {
							 		if (f.exists()) {
							 			f.delete();

									}
							 	
							 	}
									imageloadernomask.DisplayImage(url+path, image);
								
							 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
							 viewflipper.addView(image);
							 final String path1 = path;
							 image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v){
									
									Intent intent = new Intent();
						    		intent.setAction(android.content.Intent.ACTION_VIEW);
						    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path1);
						    		intent.setDataAndType(Uri.fromFile(file), "image/*");
						    		startActivity(intent);
									
								}
								});
							}
								viewflipper.startFlipping();
								
								labelpb.setText(menu);
								if(genre!=null){
								labelpb.setText(menu + " \n" + genre);
								}
								else
								{
									labelpb.setText(menu);
								}
								labelpb.setTypeface(null, Typeface.BOLD);
									
								}
			 else if(genre.equals("RAP")){
				 // The RAP branch uses the same steps with rap0.png to rap5.png.
				 String path ="";
				   String url = "http://app.example/app/headerpotaradio/";
				 for(i=0;i<6;i++){
							
							 ImageView image = new ImageView(getApplicationContext());
							 path = "rap"+i+".png";
									 
								viewflipper.setTag(i);
								File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
							 	if (f != null) {
							 		if (f.exists()) {
							 			f.delete();

									}
							 	
							 	}
									imageloadernomask.DisplayImage(url+path, image);
								
							 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
							 viewflipper.addView(image);
							 final String path1 = path;
							 image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v){
									
									Intent intent = new Intent();
						    		intent.setAction(android.content.Intent.ACTION_VIEW);
						    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path1);
						    		intent.setDataAndType(Uri.fromFile(file), "image/*");
						    		startActivity(intent);
									
								}
								});
							}
								viewflipper.startFlipping();
								
								labelpb.setText(menu);
								if(genre!=null){
								labelpb.setText(menu + " \n" + genre);
								}
								else
								{
									labelpb.setText(menu);
								}
								labelpb.setTypeface(null, Typeface.BOLD);
									
								}
			 else if(genre.equals("POP")){
				 // The POP branch uses the same steps with pop0.png to pop5.png.
				 String path ="";
				  String url = "http://app.example/app/headerpotaradio/";
				 for(i=0;i<6;i++){
							
							 ImageView image = new ImageView(getApplicationContext());
							 path = "pop"+i+".png";
									 
								viewflipper.setTag(i);
								File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
							 	if (f != null) {
							 		if (f.exists()) {
							 			f.delete();

									}
							 	
							 	}
									imageloadernomask.DisplayImage(url+path, image);
								
							 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
							 viewflipper.addView(image);
							 final String path1 = path;
							 image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v){
									
									Intent intent = new Intent();
						    		intent.setAction(android.content.Intent.ACTION_VIEW);
						    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path1);
						    		intent.setDataAndType(Uri.fromFile(file), "image/*");
						    		startActivity(intent);
									
								}
								});
							}
								viewflipper.startFlipping();
								
								labelpb.setText(menu);
								if(genre!=null){
								labelpb.setText(menu + " \n" + genre);
								}
								else
								{
									labelpb.setText(menu);
								}
								labelpb.setTypeface(null, Typeface.BOLD);
									
								}
			 else if(genre.equals("R & B")){
				 // The genre "R & B" uses the shorter file prefix "rb", giving rb0.png to rb5.png.
				 String path ="";
				   String url = "http://app.example/app/headerpotaradio/";
				 for(i=0;i<6;i++){
							
							 ImageView image = new ImageView(getApplicationContext());
							 path = "rb"+i+".png";
									 
								viewflipper.setTag(i);
								File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
							 	if (f != null) {
							 		if (f.exists()) {
							 			f.delete();

									}
							 	
							 	}
									imageloadernomask.DisplayImage(url+path, image);
								
							 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
							 viewflipper.addView(image);
							 final String path1 = path;
							 image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v){
									
									Intent intent = new Intent();
						    		intent.setAction(android.content.Intent.ACTION_VIEW);
						    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path1);
						    		intent.setDataAndType(Uri.fromFile(file), "image/*");
						    		startActivity(intent);
									
								}
								});
							}
								viewflipper.startFlipping();
								
								labelpb.setText(menu);
								if(genre!=null){
								labelpb.setText(menu + " \n" + genre);
								}
								else
								{
									labelpb.setText(menu);
								}
								labelpb.setTypeface(null, Typeface.BOLD);
									
								}
 else if(genre.equals("REGGAE")){
	 // The REGGAE branch uses the same steps with reggae0.png to reggae5.png.
	 String path ="";
	  String url = "http://app.example/app/headerpotaradio/";
	 for(i=0;i<6;i++){
				
				 ImageView image = new ImageView(getApplicationContext());
				 path = "reggae"+i+".png";
						 
					viewflipper.setTag(i);
					File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
				 	if (f != null) {
				 		if (f.exists()) {
				 			f.delete();

						}
				 	
				 	}
						imageloadernomask.DisplayImage(url+path, image);
					
				 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				 viewflipper.addView(image);
				 final String path1 = path;
				 image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v){
						
						Intent intent = new Intent();
			    		intent.setAction(android.content.Intent.ACTION_VIEW);
			    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path1);
			    		intent.setDataAndType(Uri.fromFile(file), "image/*");
			    		startActivity(intent);
						
					}
					});
				}
					viewflipper.startFlipping();
					
					labelpb.setText(menu);
					if(genre!=null){
					labelpb.setText(menu + " \n" + genre);
					}
					else
					{
						labelpb.setText(menu);
					}
					labelpb.setTypeface(null, Typeface.BOLD);
						
					}
 else if(genre.equals("MANDARIN")){
	 // The MANDARIN branch uses the same steps with mandarin0.png to mandarin5.png.
	 String path ="";
	  String url = "http://app.example/app/headerpotaradio/";
	 for(i=0;i<6;i++){
				
				 ImageView image = new ImageView(getApplicationContext());
				 path = "mandarin"+i+".png";
						 
					viewflipper.setTag(i);
					File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
				 	if (f != null) {
				 		if (f.exists()) {
				 			f.delete();

						}
				 	
				 	}
						imageloadernomask.DisplayImage(url+path, image);
					
				 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				 viewflipper.addView(image);
				 final String path1 = path;
				 image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v){
						
						Intent intent = new Intent();
			    		intent.setAction(android.content.Intent.ACTION_VIEW);
			    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path1);
			    		intent.setDataAndType(Uri.fromFile(file), "image/*");
			    		startActivity(intent);
						
					}
					});
				}
					viewflipper.startFlipping();
					
					labelpb.setText(menu);
					if(genre!=null){
					labelpb.setText(menu + " \n" + genre);
					}
					else
					{
						labelpb.setText(menu);
					}
					labelpb.setTypeface(null, Typeface.BOLD);
						
					}
 else if(genre.equals("DANGDUT")){
	 // The DANGDUT branch uses the same steps with dangdut0.png to dangdut5.png.
	 String path ="";
	   String url = "http://app.example/app/headerpotaradio/";
	 for(i=0;i<6;i++){
				
				 ImageView image = new ImageView(getApplicationContext());
				 path = "dangdut"+i+".png";
						 
					viewflipper.setTag(i);
					File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
				 	if (f != null) {
				 		if (f.exists()) {
				 			f.delete();

						}
				 	
				 	}
						imageloadernomask.DisplayImage(url+path, image);
					
				 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				 viewflipper.addView(image);
				 final String path1 = path;
				 image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v){
						
						Intent intent = new Intent();
			    		intent.setAction(android.content.Intent.ACTION_VIEW);
			    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path1);
			    		intent.setDataAndType(Uri.fromFile(file), "image/*");
			    		startActivity(intent);
						
					}
					});
				}
					viewflipper.startFlipping();
					
					labelpb.setText(menu);
					if(genre!=null){
					labelpb.setText(menu + " \n" + genre);
					}
					else
					{
						labelpb.setText(menu);
					}
					labelpb.setTypeface(null, Typeface.BOLD);
						
					}
 else if(genre.equals("KERONCONG")){
	 // The KERONCONG branch uses the same steps with keroncong0.png to keroncong5.png.
	 String path ="";
	  String url = "http://app.example/app/headerpotaradio/";
	 for(i=0;i<6;i++){
				
				 ImageView image = new ImageView(getApplicationContext());
				 path = "keroncong"+i+".png";
						 
					viewflipper.setTag(i);
					File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
				 	if (f != null) {
				 		if (f.exists()) {
				 			f.delete();

						}
				 	
				 	}
						imageloadernomask.DisplayImage(url+path, image);
					
				 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				 viewflipper.addView(image);
				 final String path1 = path;
				 image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v){
						
						Intent intent = new Intent();
			    		intent.setAction(android.content.Intent.ACTION_VIEW);
			    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path1);
			    		intent.setDataAndType(Uri.fromFile(file), "image/*");
			    		startActivity(intent);
						
					}
					});
				}
					viewflipper.startFlipping();
					
					labelpb.setText(menu);
					if(genre!=null){
					labelpb.setText(menu + " \n" + genre);
					}
					else
					{
						labelpb.setText(menu);
					}
					labelpb.setTypeface(null, Typeface.BOLD);
						
					}
 else if(genre.equals("INDIE")){
	 // The INDIE branch uses the same steps with indie0.png to indie5.png.
	 String path ="";
	  String url = "http://app.example/app/headerpotaradio/";
	 for(i=0;i<6;i++){
				
				 ImageView image = new ImageView(getApplicationContext());
				 path = "indie"+i+".png";
						 
					viewflipper.setTag(i);
					File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
				 	if (f != null) {
				 		if (f.exists()) {
				 			f.delete();

						}
				 	
				 	}
						imageloadernomask.DisplayImage(url+path, image);
					
				 image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				 viewflipper.addView(image);
				 final String path1 = path;
				 image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v){
						
						Intent intent = new Intent();
			    		intent.setAction(android.content.Intent.ACTION_VIEW);
			    		File file = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" +path1);
			    		intent.setDataAndType(Uri.fromFile(file), "image/*");
			    		startActivity(intent);
						
					}
					});
				}
					viewflipper.startFlipping();
					
					labelpb.setText(menu);
					if(genre!=null){
					labelpb.setText(menu + " \n" + genre);
					}
					else
					{
						labelpb.setText(menu);
					}
					labelpb.setTypeface(null, Typeface.BOLD);
						
					}
        
		 }
	    @SuppressLint("SimpleDateFormat")
		private File savebitmap(Bitmap bmp) {
            
	    	SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
	   	 	String currentDateandTime1 = sdff.format(new Date());
	   	 	File cacheDir;
	   	 	if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"Potachat/.Raldarel");
            else
            	cacheDir = getBaseContext().getCacheDir();
            if(!cacheDir.exists())
            	cacheDir.mkdirs();
            // Two saves within the same second get the same name, so the second overwrites the
            // first.
            File file = new File(cacheDir, currentDateandTime1+".jpg");
            // Set before writing, so mCurrentPhotoPath points at this name even when the write
            // fails and the method returns null.
            mCurrentPhotoPath = cacheDir+"/"+currentDateandTime1+".jpg";
            Log.d("pathfile","Bug file Created"+ file.getAbsolutePath());
	        OutputStream outStream = null;
	
	        try {
	            
	            outStream = new FileOutputStream(file);
	            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
	            outStream.flush();
	            outStream.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	            file = null;
	        }
	       
	        return file;
	    }
	    /**
	     * Offers seven genres. A pick sets genre before getImageHeader runs, so the cleared
	     * flipper is refilled with the new genre's images. The stream URL is then switched, and
	     * playback is stopped so the next play tap starts the new stream.
	     */
	    private void dialogGender(){

	    	final String[] arbackground ={"JAZZ","ROCK","COUNTRY","CLASSICAL","POP","RAP","R & B"};
			AlertDialog.Builder builderbackground = new AlertDialog.Builder(this);
			builderbackground.setTitle("Genre Choice").setItems(arbackground, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					genre = arbackground[which];
					viewflipper.removeAllViews();
					getImageHeader(variable);
					if(Potaradio1.this.genre!=null){
					if(genre.equals("ROCK"))
					{
						chanel.urlradio = "http://203.0.113.50:2001";
					}
						else if(genre.equals("JAZZ"))
						{
							chanel.urlradio = "http://203.0.113.50:2002";
						}
						 else if(genre.equals("BLUES"))
						{
							chanel.urlradio = "http://203.0.113.50:2003";
						} else if(genre.equals("CLASSICAL"))
						{
							chanel.urlradio = "http://203.0.113.50:2004";
						}
						 else if(genre.equals("COUNTRY"))
						{
							chanel.urlradio = "http://203.0.113.50:2005";
						} else if(genre.equals("RAP"))
						{
							chanel.urlradio = "http://203.0.113.50:2006";
						}
						 else if(genre.equals("POP"))
						{
							chanel.urlradio = "http://203.0.113.50:2007";
						} else if(genre.equals("R & B"))
						{
							chanel.urlradio = "http://203.0.113.50:2008";
						}
						 else if(genre.equals("REGGAE"))
						{
							chanel.urlradio = "http://203.0.113.50:2009";
						} 
						else if(genre.equals("MANDARIN"))
						{
							chanel.urlradio = "http://203.0.113.50:2010";
						} else if(genre.equals("DANGDUT"))
						{
							chanel.urlradio = "http://203.0.113.50:2011";
						}
						 else if(genre.equals("KERONCONG"))
						{
							chanel.urlradio = "http://203.0.113.50:2012";
						} else if(genre.equals("INDIE"))
						{
							chanel.urlradio = "http://203.0.113.50:2013";
						}
					stopPlaying();
					}
					

				}

			});

			// The created dialog is not kept; show() builds and displays a dialog of its own.
			builderbackground.create();
			builderbackground.show();
		
	    }
	    
	    /**
	     * Looks up the DATA column for the URI and returns the first row's value. The query must
	     * return at least one row, because the cursor is read right after moveToFirst.
	     */
	    private String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {
	        String filePath;
	        String[] filePathColumn = {MediaStore.Images.Media.DATA};
	        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
	        cursor.moveToFirst();
	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        filePath = cursor.getString(columnIndex);
	        cursor.close();
	        return filePath;
	    }
	    
	    /**
	     * Only gaps above 100 px count as a keyboard height. The value is stored for the popup and
	     * applied to emoticonsCover, so the emoticon area matches the keyboard it stands in for.
	     */
	    private void changeKeyboardHeight(int height) {

			if (height > 100) {

				keyboardHeight = height;

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, keyboardHeight);

				emoticonsCover.setLayoutParams(params);

			}

		}

		/**
		 * Measures the keyboard on every layout pass: gap = root view height - visible frame
		 * bottom. For example, 1920 - 1200 = 720, which is over 100, so the keyboard counts as
		 * visible and 720 becomes the popup height. When the keyboard closes, the gap drops from
		 * 720 to 0, a change of more than 50, so the popup is dismissed.
		 */
		private void checkKeyboardHeight(final View parentLayout) {

			parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {

							Rect r = new Rect();

							parentLayout.getWindowVisibleDisplayFrame(r);

							int screenHeight = parentLayout.getRootView()
									.getHeight();

							int heightDifference = screenHeight - (r.bottom);
							
							int currentHeightDiffrence = previousHeightDiffrence - heightDifference;

							// the keyboard was hidden
							if (currentHeightDiffrence > 50)

							{

								popupWindow.dismiss();

							}

							previousHeightDiffrence = heightDifference;

							if (heightDifference > 100)

							{

								isKeyBoardVisible = true;

								changeKeyboardHeight(heightDifference);
								
								// While the keyboard is visible, the list is kept scrolled to its
								// last row.
								lv.setSelection(lv.getCount()-1);

							} else {

								isKeyBoardVisible = false;

							}

						}

					});

		}
		
		
		
		/**
		 * Decodes emoticon bitmaps from the asset folder lokasi into the emoticons array. The
		 * array size and the file names always come from the "free" emoticon rows, whichever tab
		 * called it.
		 */
		private void readEmoticons( String lokasi){
			Cursor dbCursoremo = localstorage.getEmoticon("free");
			
			if(dbCursoremo.getCount()>0){
				emoticons = new Bitmap[dbCursoremo.getCount()];
				int count = dbCursoremo.getCount();
				int rowsRead=0; 
				 dbCursoremo.moveToFirst();
				 while ( rowsRead <dbCursoremo.getCount()-1 ) {
					 rowsRead++;
					 
					 emoticons[rowsRead] = getImage(lokasi+dbCursoremo.getString(1) + ".png");
					 dbCursoremo.moveToNext();
				 } 
			}
			
			dbCursoremo.close();
		}
		/**
		 * Opens the asset at path and decodes it; it returns the bitmap, or null when the asset
		 * can't be opened or decoded. The stream is closed whenever it was opened.
		 */
		private Bitmap getImage(String path) {

			AssetManager mngr = getAssets();
			InputStream in = null;

			try {
				in = mngr.open(path);

			} catch (Exception e) {
				e.printStackTrace();
			}
			Bitmap temp = BitmapFactory.decodeStream(in, null, null);
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return temp;
		}
		/**
		 * Each tab switch builds a new pager adapter over the given paths and passes this activity
		 * as the key listener, so taps arrive in keyClickedIndex.
		 */
		private void enablePopUpView(ArrayList<String> paths1) {

			EmoticonsPagerAdapter adapteremo = new EmoticonsPagerAdapter(this,paths1, this, "sayitphoto");

			pager.setAdapter(adapteremo);

		}

		/**
		 * Tapping the chat text field closes the emoticon popup, so the keyboard does not open
		 * underneath it. Each call sets the listener again.
		 */
		private void enableFooterView() {

			content = (EditText) findViewById(R.id.etextchat);

			content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (popupWindow.isShowing()) {

						popupWindow.dismiss();

					}

				}

			});

		}

		/**
		 * Once bound, the service instance is kept for sending, and ownusername is taken from it
		 * only when the user is authenticated.
		 */
		private ServiceConnection mConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName className,IBinder service) {
				imService = ((PotachatService.IMBinder) service).getService();
				if (imService.isUserAuthenticated()) {
					ownusername = imService.getUsername();
				}
			      
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				// called when the connection with the service has been
				// unexpectedly disconnected
				imService = null;
				Toast.makeText(Potaradio1.this, R.string.local_service_stopped,
						Toast.LENGTH_SHORT).show();
			}
		};
		/**
		 * Registered for the "Take_Radio" action in onResume and unregistered in onPause; its
		 * onReceive does nothing.
		 */
		private MessageReceiver messageReceiver = new MessageReceiver();
		public class MessageReceiver extends BroadcastReceiver{
			Handler handler = new Handler();
			
			@Override
			public void onReceive(final Context context, Intent intent) {			
				
			}
		}
		
		@Override
		public void onPause() {
			
			unregisterReceiver(messageReceiver);
			unbindService(mConnection);
			cleanupDrawables(lv);
			RadioUpdateController.setActiveRadio(null);
			super.onPause();
		}

		@Override
		public void onResume() {

			super.onResume();
			bindService(new Intent(Potaradio1.this, PotachatService.class), mConnection,
					Context.BIND_AUTO_CREATE);
			 IntentFilter i = new IntentFilter();
			   	i.addAction("Take_Radio");
			registerReceiver(messageReceiver, i);
			// Binding is asynchronous, so this uses the ownusername from an earlier connection; on
			// the first resume it still holds its initial value.
			RadioUpdateController.setActiveRadio(ownusername);
		}

		@Override
		protected void onDestroy() {
			// Releases the player's native resources when the screen is destroyed and drops the
			// reference.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			super.onDestroy();
		}
		/**
		 * Passes the view's background drawable to cleanupDrawable, which detaches it and recycles
		 * the bitmap behind it.
		 */
		protected static void cleanupDrawables(View view) {
		    cleanupDrawable(view.getBackground());
		    if (view instanceof ImageView) {
		        if (view instanceof TextView) {

		            TextView tv = (TextView)view;
		            Drawable[] compounds = tv.getCompoundDrawables();
		            for (int i = 0; i < compounds.length; i++) {
		                cleanupDrawable(compounds[i]);
		            }
		        } 
		        else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {

		            ViewGroup vg = (ViewGroup)view;
		            for (int i = 0; i < vg.getChildCount(); i++) {
		                cleanupDrawables(vg.getChildAt(i));
		            }
		            vg.removeAllViews();
		        }
		    }
		}
		/**
		 * Accepts null. It detaches the drawable's callback, recycles the bitmap of a
		 * BitmapDrawable, and repeats this for each layer of a LayerDrawable. A recycled bitmap
		 * cannot be drawn again.
		 */
		protected static void cleanupDrawable(Drawable d) {
		    if (d != null) { 

		        d.setCallback(null);

		        if ( d instanceof BitmapDrawable) {
		            ((BitmapDrawable)d).getBitmap().recycle();
		        }
		        else if ( d instanceof LayerDrawable) {
		            LayerDrawable layers = (LayerDrawable)d;
		            for ( int i = 0 ; i < layers.getNumberOfLayers(); i++) {
		                cleanupDrawable(layers.getDrawable(i));
		            }
		        }
		    }
		}
		  /**
		   * Prepares and starts the recorder that the voice touch handler has just configured;
		   * failures are printed, and the recording does not start.
		   */
		  public void start(View view){
		        try {
		            myAudioRecorder.prepare();
		            myAudioRecorder.start();
		        } catch (IllegalStateException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        
		}
		 
		/**
		 * Stops and releases the recorder and shows a toast. If stopping throws, for example when
		 * no audio was captured, the finally block still releases the recorder and sets it to
		 * null.
		 */
		public void stop(View view){
		        try {
		            myAudioRecorder.stop();
		            myAudioRecorder.release();
		            myAudioRecorder  = null;
		        	Toast.makeText(getApplicationContext(), "Audio recorded successfully",
		                Toast.LENGTH_LONG).show();
		        }catch (IllegalStateException e) {
		            // it is called before start()
		            e.printStackTrace();
		        }catch (RuntimeException e) {
		            // no valid audio/video data has been received
		            e.printStackTrace();
		        } finally {
		            if (myAudioRecorder != null) {
		                myAudioRecorder.release();
		                myAudioRecorder = null;
		            }
		        }
		}
		 
		/**
		 * Builds a new player for the file at path and prepares it synchronously, so the calling
		 * thread waits until the file is ready before playback starts.
		 */
		public void play(View view,String path) {
		        try {
		        	  mp = new MediaPlayer();
		            mp.setDataSource(path);
		            mp.prepare();
		            mp.start();
		            
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public void keyClickedIndex(final String index) {
			// Maps an HTML image source name to the asset under the current tab's folder, sized to
			// the drawable's own width and height.
			final Html.ImageGetter imageGetter = new Html.ImageGetter() {
				public Drawable getDrawable(String source) {

					Drawable d = new BitmapDrawable(getResources(),
							getImage(statusemo + source));

					d.setBounds(0, 0, d.getIntrinsicWidth(),
							d.getIntrinsicHeight());

					return d;
				}
			};
			
			if(sayit)
			{
				LayoutInflater li = LayoutInflater.from(Potaradio1.this);
				View promptsView = li.inflate(R.layout.sayit_custom, null);

			    alertDialogBuilder = new AlertDialog.Builder(Potaradio1.this);
				   alertDialogBuilder.setView(promptsView);
				   final EditText userInputSay = (EditText) promptsView.findViewById(R.id.etsayit); 
				   bsaytakeaudio = (ImageButton) promptsView.findViewById(R.id.bsaytakeaudio);
				   menusayvoice = (RelativeLayout) promptsView.findViewById(R.id.menusayvoice);
				   ivsayvoice =(ImageView) promptsView.findViewById(R.id.ivsaymicrophone);
				   ivsayit=(ImageView) promptsView.findViewById(R.id.ivsayit);
				   ivsaygarbage = (ImageView) promptsView.findViewById(R.id.ivsaygarbage);
				   ivsaygarbage.setVisibility(View.GONE);
				   
				   // Shows the tapped emoticon as a preview at the top of the say-it dialog.
				   Bitmap bmemo = getImage(index);
				   
				   ivsayit.setImageBitmap(bmemo);
				   
				   // Sends only non-empty text, as the emoticon path and the text joined by
				   // "<*^#>"; for example, "potandut/x.png" and "hi" give "potandut/x.png<*^#>hi".
				   // The button closes the dialog either way, so empty text is simply dropped.
				   alertDialogBuilder.setCancelable(false).setPositiveButton("Send", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
					    	if(!userInputSay.getText().toString().equals("")){
					    	
						        	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						        	    String currentDateandTime = sdf.format(new Date());
						        	    SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
						        	    String currentDateandTime0 = sdf0.format(new Date());
						        	    appendToMessageHistory1(b, index+"<*^#>"+userInputSay.getText().toString(),myinfo[0].img_profil,"sayitcomment",currentDateandTime,"0",myinfo[0].first,myinfo[0].username);
										
											localstorage.insertRadioComment("",idpb, index+"<*^#>"+userInputSay.getText().toString(),"sayitcomment",currentDateandTime,imService.getUsername(),myinfo[0].first,myinfo[0].last,myinfo[0].pin,myinfo[0].img_profil,myinfo[0].img_latar,imService.getUsername(),"0",currentDateandTime0);
											
											form.setVisibility(View.GONE);
								            idpb = "";

							    			}
					    	}
					   	}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
					    
					    	dialog.dismiss();

					    	}});

						alertDialog = alertDialogBuilder.create();

						alertDialog.show();
						
				   // Tapping the text box hides the voice panel; the microphone button shows or
				   // hides it.
				   userInputSay.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								menusayvoice.setVisibility(View.GONE);
							}
						});
				   bsaytakeaudio.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(menusayvoice.isShown())
									menusayvoice.setVisibility(View.GONE);
								else
									menusayvoice.setVisibility(View.VISIBLE);
							}
						});
				   // Press-and-hold recording. A press starts a new .3gpp file named by the
				   // current second in the takeaudio folder and shows the discard icon. Releasing
				   // sends the clip. Dragging onto the discard icon throws the clip away.
				   ivsayvoice.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent ev) {
							final int action = ev.getAction();
							Bitmap bmvoice;
				            // Masking removes the pointer index bits, so multi-touch action codes
				            // still match the plain DOWN, UP, CANCEL and MOVE cases.
				            switch (action & MotionEvent.ACTION_MASK) {
				            case MotionEvent.ACTION_DOWN:{
				            
				            			ivsaygarbage.setVisibility(View.VISIBLE);
				            			
										mDownX = ev.getX();
										mDownY = ev.getY();
										isOnClick = true;
										
										Date date = new Date();
								        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(date.getTime());

			                            outputFile = Environment.getExternalStorageDirectory()+"/Potachat/.takeaudio/"+timeStamp+".3gpp";

										myAudioRecorder = new MediaRecorder();
										myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
										myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
										myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
										myAudioRecorder.setOutputFile(outputFile);
			            	
											bmvoice = BitmapFactory.decodeResource(getResources(),
													R.drawable.microphone);
											
											ivsayvoice.setImageBitmap(bmvoice);
										
										start(v);
				            	
				            	break;
				            }
				            case MotionEvent.ACTION_UP:
				            case MotionEvent.ACTION_CANCEL:
				            	// isOnClick is still true only if the finger never reached the
				            	// discard icon. In that case recording stops and the clip is sent
				            	// as "audioupsayitcomment", with the emoticon path and the file
				            	// path joined by "<*^#>".
				            	if (isOnClick) {
				            			
												bmvoice = BitmapFactory.decodeResource(getResources(),
														R.drawable.microphone0);
												ivsayvoice.setImageBitmap(bmvoice);
											
											stop(v);
											
											ivsaygarbage.setVisibility(View.GONE);
											
											SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							        	    String currentDateandTime = sdf.format(new Date());
							        	    SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
							        	    String currentDateandTime0 = sdf0.format(new Date());
							        	    appendToMessageHistory1(b, index+"<*^#>"+outputFile,myinfo[0].img_profil,"audioupsayitcomment",currentDateandTime,"0",myinfo[0].first,myinfo[0].username);
		      				          
													localstorage.insertRadioComment("",idpb, index+"<*^#>"+outputFile,"audioupsayitcomment",currentDateandTime,imService.getUsername(),myinfo[0].first,myinfo[0].last,myinfo[0].pin,myinfo[0].img_profil,myinfo[0].img_latar,imService.getUsername(),"0",currentDateandTime0);
													
													form.setVisibility(View.GONE);
											            idpb = "";
											
											menusayvoice.setVisibility(View.GONE);
											alertDialog.dismiss();
				            	}
				            	
				            	break;
				            case MotionEvent.ACTION_MOVE:{
				            	// dragging onto the garbage icon discards the recording
				            	if (isOnClick && ev.getX() <= ivsaygarbage.getLeft()) {

										isOnClick = false;
										if (myAudioRecorder != null) {
											try {
												myAudioRecorder.stop();
											} catch (RuntimeException e) {
												e.printStackTrace();
											}
											myAudioRecorder.release();
											myAudioRecorder = null;
										}
										menusayvoice.setVisibility(View.GONE);

								} break;
				            }
				            }
							// Returning true consumes the gesture, so this view keeps getting the
							// MOVE and UP events after DOWN.
							return true;
						}
				   });
						
			}
			
			else
			{
				 // Outside say-it mode, the emoticon path itself is the comment content, stored
				 // with the usual two timestamps.
				 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				    String currentDateandTime = sdf.format(new Date());
					appendToMessageHistory1(b, index,myinfo[0].img_profil,"emocomment",currentDateandTime,"0",myinfo[0].first,myinfo[0].username);
			          
					SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
					String currentDateandTime0 = sdf0.format(new Date());
					
					localstorage.insertRadioComment("",idpb, index,"emocomment",currentDateandTime,imService.getUsername(),myinfo[0].first,myinfo[0].last,myinfo[0].pin,myinfo[0].img_profil,myinfo[0].img_latar,imService.getUsername(),"0",currentDateandTime0);
				
					// The popup is open at this point, so the simulated click closes it. The
					// keyboard is then toggled, and focus moves to the list.
					bemoticon.performClick();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					lv.requestFocus();
			}
		
			
		}

		/**
		 * Adds one comment row to the list adapter without touching local storage; callers store
		 * the comment themselves.
		 */
		public void appendToMessageHistory1(Bitmap bm, String comment, String url, String tipe,
				String waktu,String status,String nama,String uname) {
		
			adapter.add(new OneComment(bm, comment,url,tipe,waktu,status,nama,uname));
		}

		/**
		 * IUpdateData callback that this screen leaves empty.
		 */
		@Override
		public void updateData1(MessageInfo1[] messages, FriendInfo[] friends,
				FriendInfo[] unApprovedFriends, String userKey) {
			
		}


		/**
		 * Completion and buffering callbacks receive no work here.
		 */
		@Override
		public void onCompletion(MediaPlayer mp) {
			
		}


		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
		}


		@Override
		public void messageReceived(String username, String message,
				String status, String time, String tipe, String idpesan,
				String timeread) {
			
		}

		@Override
		public void messageGroupReceived(String username, String message,
				String status, String time, String tipe, String idpesan,
				String idgroup, String groupname, String profil, String first) {
			
		}

		/**
		 * From here to exit(), the IAppManager methods do nothing and return 0, null or false; the
		 * real network and account calls go through imService instead.
		 */
		@Override
		public int getJumlah() {
			return 0;
		}

		@Override
		public void setJumlah(int countpesan) {
			
		}

		@Override
		public int getJumlahGroup() {
			return 0;
		}

		@Override
		public void setJumlahGroup(int countpesan) {
			
		}

		@Override
		public int getJumlahGroupFoundYou() {
			return 0;
		}

		@Override
		public void setJumlahGroupFoundYou(int countpesan) {
			
		}

		/**
		 * Returns null; the send paths get the user name from imService, not from this method.
		 */
		@Override
		public String getUsername() {
			return null;
		}

		@Override
		public String getId() {
			return null;
		}

		@Override
		public String getPass() {
			return null;
		}

		@Override
		public String getPin() {
			return null;
		}

		@Override
		public String getNewPIN() {
			return null;
		}

		@Override
		public String getImageProfil() {
			return null;
		}

		@Override
		public String updateLocation(String idsumber, double lat, double lng)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String getNewsCountry(String country, String page)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String feedback(String subject, String comment)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String unfriend(String friend, String blck)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String unblock(String friend) throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String leaveGroup(String group)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String setTyping(String type) throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String getLogin(String usernameText, String passwordText)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String updateStatus(String status, String tipe, String time)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String sendMessage(String username, String tousername,
				String message, String tipe, String idpesanlokal)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String sendMessageGroup(String username, String tousername,
				String message, String tipe, String idpesanlokal)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String sendMessageGroupGoing(String username, String tousername,
				String message, String tipe, String idpesanlokal)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String sendComment(String username, String idstatus,
				String comment, String tipe, String unik)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String createStatuspb(String username, String img,
				String message, String kategori, String negara)
				throws IOException {
			return null;
		}

		@Override
		public void uploadImagepb(String img, String kategori)
				throws ClientProtocolException, IOException {
			
		}

		@Override
		public String postingJob(String title, String desc, String country,
				String salary, String idvalid, String corpname,
				String corpdesc, String tg1, String tg2, String img)
				throws IOException {
			return null;
		}

		@Override
		public String updateExistJob(String idvalid, String available)
				throws IOException {
			return null;
		}

		@Override
		public String HotNewsPost(String username, String img, String message,
				String kategori, String negara, String judul)
				throws IOException {
			return null;
		}

		@Override
		public String auctionPost(String title, String desc, String negara,
				String kategori, String img, String price, String d, String h,
				String m, String s) throws IOException {
			return null;
		}

		@Override
		public String updateReadMessage(String id)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String updateReadMessageGroup(String id)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String updateReadMessageGroupGoing(String id)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String authenticateUser(String usernameText, String passwordText)
				throws UnsupportedEncodingException {
			return null;
		}
		@Override
		public String authenticateLogin(String usernameText, String passwordText)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String getAuthenticateUserParamsPin()
				throws UnsupportedEncodingException {
			return null;
		}


		@Override
		public String authenticateUser1(String usernameText, String passwordText)
				throws UnsupportedEncodingException {
			return null;
		}


		@Override
		public boolean isNetworkConnected() {
			return false;
		}

		@Override
		public boolean isUserAuthenticated() {
			return false;
		}

		@Override
		public String getLastRawFriendList() {
			return null;
		}

		@Override
		public void exit() {
			
		}

		/**
		 * Routes the system back key through the on-screen back button, so the stream stops just
		 * as it does after a tap.
		 */
		@Override
		public void onBackPressed() {
			bbackpb.performClick();
		}

		/**
		 * These IAppManager methods up to forgotPass and createIFoundYouTrace do nothing and
		 * return null.
		 */
		@Override
		public String signUpUser(String usernameText, String passwordText,
				String email, String firstname, String lastname,
				String tgllhahir, String gender, String country, String phone,
				String voucherkode) {
			return null;
		}

		@Override
		public String updateSignUpUser(String tgllhahir, String gender,
				String phone) {
			return null;
		}

		@Override
		public String cekKomplet() {
			return null;
		}

		@Override
		public String addNewFriendRequest(String friendUsername) {
			return null;
		}

		@Override
		public String addNewFriendRequest1(String friendUsername) {
			return null;
		}

		@Override
		public String sendFriendsReqsResponse(String approvedFriendNames,
				String discardedFriendNames) {
			return null;
		}

		@Override
		public void refreshList(String username) {
			
		}

		/**
		 * This broad update callback is not used by this screen.
		 */
		@Override
		public void updateData(MessageInfo[] messages, FriendInfo[] friends,
				FriendInfo[] unApprovedFriends, FriendInfo[] blockedFriends,
				MyInfo[] myinfo, UpdateInfo[] updateInfo, GroupInfo[] groupinfo,
				MessageGroupInfo[] messagegroupinfo,
				RaldarelInfo[] potaboxinfo, RaldarelDetilInfo[] raldarelDetilInfo,
				RadioInfo[] radioinfo, RadioUpdateInfo[] radioupdateinfo,
				RadioUpdateDetilInfo[] radiodetil, FriendGroupInfo[] friendGroupInfo,
				ChanelInfo[] chanelInfo, AuctionDetilInfo[] auctiondetilinfo,
				IFoundYouInfo[] iFoundYouInfo, MasterFoundYouInfo[] mFoundYouInfo,
				FriendGroupFoundYouInfo[] friendGroupFoundYouInfo, FriendGroupGoingFoundYouInfo[] friendgroupgoingfound,MasterFoundYouGoingInfo[] mfoundyougoinginfo,MessageGroupGoingInfo[] mgroupGoinginfo,String userKey) {
			
		}

		@Override
		public void refreshListGroup(String username) {
			
		}

		@Override
		public void createGroup(String json, String namgroup,
				String statusgroup, String img) throws ClientProtocolException,
				IOException {
			
		}

		@Override
		public void updateGroup(String json, String id, String namgroup,
				String statusgroup, String img) throws ClientProtocolException,
				IOException {
			
		}

		@Override
		public String createGroupNoImage(String json, String namgroup,
				String statusgroup, String img) throws ClientProtocolException,
				IOException {
			return null;
		}

		@Override
		public String updateGroupNoImage(String json, String id,
				String namgroup, String statusgroup, String img)
				throws ClientProtocolException, IOException {
			return null;
		}

		@Override
		public String changePass(String password)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String forgotPass(String mail)
				throws UnsupportedEncodingException {
			return null;
		}

		@Override
		public String createIFoundYouTrace(String json, String namgroup,
				String statusgroup, String tipe, String lokasi, String lat,
				String lng, String waktu) throws ClientProtocolException,
				IOException {
			return null;
		}

		/**
		 * Stores the parsed updates in the controllers and merges them into local storage; both
		 * arrays must be non-null. hasNewUpdates is set to true whenever an update row is
		 * inserted.
		 */
		@Override
		public void updateNewsCountry(RaldarelInfo[] potaboxinfo,
				RaldarelDetilInfo[] raldarelDetilInfo,
				RadioUpdateInfo[] radioUpdateInfo,
				RadioUpdateDetilInfo[] radioUpdateDetilInfo) {
			RadioUpdateController.setRadioUpdateInfo(radioUpdateInfo);
			RadioUpdateDetilControler.setRadioUpdateDetilInfo(radioUpdateDetilInfo);
			localstorage = new LocalStorageHandler(Potaradio1.this);
			if(radioUpdateInfo.length>0){
				Cursor pbinfo = localstorage.getLastRadioUpdate();
				if(pbinfo.getCount()>0){
					pbinfo.moveToFirst();
					// Column 1 of the last stored update is compared with the id of the first
					// incoming update. If they differ, incoming ids that are already stored are
					// skipped and the rest are inserted.
					if(!pbinfo.getString(1).equals(radioUpdateInfo[0].id))
					{
						hasNewUpdates = false;
						for(int i = 0;i<radioUpdateInfo.length;i++){
							Cursor idradio = localstorage.getIdRadioUpdate(radioUpdateInfo[i].id);
							if(idradio.getCount()>0){
								
								idradio.moveToFirst();
								
							}
							else
							{
								
								localstorage.insertRadioUpdate(radioUpdateInfo[i].id,radioUpdateInfo[i].coment,radioUpdateInfo[i].waktu,radioUpdateInfo[i].first,radioUpdateInfo[i].img_profil,radioUpdateInfo[i].chanel);
								hasNewUpdates = true;
								
							}
							idradio.close();
						}
					}else{
						// The first incoming id is already the last stored one. Known updates get
						// their name and profile image refreshed, and unknown ones are inserted.
						hasNewUpdates = false;
						
						for(int i = 0;i<radioUpdateInfo.length;i++){
							
							Cursor idradio = localstorage.getIdRadioUpdate(radioUpdateInfo[i].id);
							if(idradio.getCount()>0){
								
								idradio.moveToFirst();
								localstorage.updateRadioUpdate(radioUpdateInfo[i].id, radioUpdateInfo[i].first,radioUpdateInfo[i].img_profil);
								
							}
							else
							{
								localstorage.insertRadioUpdate(radioUpdateInfo[i].id,radioUpdateInfo[i].coment,radioUpdateInfo[i].waktu,radioUpdateInfo[i].first,radioUpdateInfo[i].img_profil,radioUpdateInfo[i].chanel);
								hasNewUpdates = true;
								
							}
							idradio.close();
							
						}
						
					}
				}else{
					
					// With nothing stored yet, every incoming update is inserted.
					for(int i = 0;i<radioUpdateInfo.length;i++){
						localstorage.insertRadioUpdate(radioUpdateInfo[i].id,radioUpdateInfo[i].coment,radioUpdateInfo[i].waktu,radioUpdateInfo[i].first,radioUpdateInfo[i].img_profil,radioUpdateInfo[i].chanel);
						hasNewUpdates = true;
					}
					
				}
				pbinfo.close();
			}
				if(radioUpdateDetilInfo.length>0)
				{
					
					// Any stored comment for this user switches on the early-stop merge below.
					// With none stored, the whole array is inserted. Received comments are stored
					// with status "1", while comments sent from this screen use "0".
					Cursor pbdetilinfo = localstorage.getLastRadioComment(PotachatService.USERNAME);
					if(pbdetilinfo.getCount()>0){
						pbdetilinfo.moveToFirst();
						int i;
						Boolean bdetil = false;
							 i = 0;
						// stop at the first comment that is already stored
						loop1:while(i<radioUpdateDetilInfo.length){
							
							// Checks each comment's unik key in array order. For example, with
							// [u5, u4, u3] where u4 is already stored, u5 is inserted and the loop
							// stops at u4, so u3 is never checked.
							Cursor idradioDetil = localstorage.getRadioCommentUnik(PotachatService.USERNAME,radioUpdateDetilInfo[i].unik);
							if(idradioDetil.getCount()>0){
								
								idradioDetil.moveToFirst();
									idradioDetil.close();
									break loop1;
								
							}
							else
							{
								localstorage.insertRadioComment(radioUpdateDetilInfo[i].iddetil,radioUpdateDetilInfo[i].idpb, radioUpdateDetilInfo[i].coment,radioUpdateDetilInfo[i].tipe,radioUpdateDetilInfo[i].waktu,radioUpdateDetilInfo[i].username,radioUpdateDetilInfo[i].first,radioUpdateDetilInfo[i].last,radioUpdateDetilInfo[i].pin,radioUpdateDetilInfo[i].img_profil,radioUpdateDetilInfo[i].img_latar,PotachatService.USERNAME,"1",radioUpdateDetilInfo[i].unik);
									bdetil = true;
								
							}
							idradioDetil.close();
							i++;
						}
					}else
					{
						
						for(int i = 0;i<radioUpdateDetilInfo.length;i++){
							localstorage.insertRadioComment(radioUpdateDetilInfo[i].iddetil,radioUpdateDetilInfo[i].idpb, radioUpdateDetilInfo[i].coment,radioUpdateDetilInfo[i].tipe,radioUpdateDetilInfo[i].waktu,radioUpdateDetilInfo[i].username,radioUpdateDetilInfo[i].first,radioUpdateDetilInfo[i].last,radioUpdateDetilInfo[i].pin,radioUpdateDetilInfo[i].img_profil,radioUpdateDetilInfo[i].img_latar,PotachatService.USERNAME,"1",radioUpdateDetilInfo[i].unik);
							
						}
					}
					pbdetilinfo.close();
					
				}
			
			// Closes the handler this method opened, which replaced the localstorage field.
			localstorage.close();
			
		}


		/**
		 * Auction, job and hot-news updates are not handled by this screen.
		 */
		@Override
		public void updateNewsAuction(AuctionInfo[] auctioninfo,
				AuctionDetilInfo[] auctiondetilinfo) {
			
		}


		@Override
		public void updateNewsJobs(JobsInfo[] jobsinfo) {
			
		}


		@Override
		public void updateHotNews(HotNewsInfo[] hotnewsinfo) {
			
		}

}
