/*
 * Shows one post with its comment thread and lets the user add comments of several kinds. onCreate
 * reads the post's details from the launching intent and finds the matching stored row to get the
 * key idpb. It then draws a header (the post's own image or video, or else a flipping strip of
 * category pictures), fills the list through updateView, and wires every button. Each new comment
 * goes two ways: appendToMessageHistory1 puts it on screen and insertRaldarelComment stores it
 * under idpb, and a broadcast caught by MessageReceiver reloads the whole list. The service is
 * bound in onResume and unbound in onPause, and the send handlers read imService, so it must be
 * connected before a comment is sent.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderD;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.messeging.EmoticonsGridAdapter;
import com.raldarel.messeging.EmoticonsPagerAdapter;
import com.raldarel.messeging.Message;
import com.raldarel.messeging.OneComment;
import com.raldarel.messeging.RaldarelCommentAdapter;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.RaldarelDetilControler;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.MyInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class RaldarelComment extends FragmentActivity implements EmoticonsGridAdapter.KeyClickListener {
	/**
	 * Views of the caption dialog. dialogSayitPhoto and keyClickedIndex both reassign these
	 * fields, so they refer to whichever dialog was inflated last.
	 */
	private ImageButton bsaytakeaudio;
	
	private RelativeLayout menusayvoice;
	private ImageView ivsaygarbage;
	private ImageView ivsayvoice;
	/**
	 * Touch-down position, recorded by the microphone listeners when a press starts.
	 */
	private float mDownX;
	private float mDownY;
	private final float SCROLL_THRESHOLD = 10;
	/**
	 * Set to true when the microphone is pressed. It becomes false when the finger slides to or
	 * past the garbage icon's left edge, or after a kept recording is handled on release. Lifting
	 * the finger keeps the recording only while this is still true.
	 */
	private boolean isOnClick;
	/**
	 * A new recorder is created on each microphone press. stop releases it and sets this back to
	 * null.
	 */
	private MediaRecorder myAudioRecorder;
    /**
     * Path of the latest recording: the .takeaudio folder plus a 14-digit timestamp and ".3gpp".
     * It becomes the second half of an audio comment's body.
     */
    private String outputFile = null;
    /**
     * Single player for voice comments. play releases the previous one before creating another,
     * and onDestroy releases the last one.
     */
    private MediaPlayer mp;
    
    private ImageView ivsayit;

	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them, so the four
	 * values must stay distinct.
	 */
	private static final int CAPTURE_PHOTO = 100;
	private static final int CHOOSE_PHOTO = 1001;
	private static final int CAPTURE_PHOTO_SAYIT = 999;
	private static final int CHOOSE_PHOTO_SAYIT = 9991;

	/**
	 * Placeholder avatar, decoded once in onCreate. It is passed to every OneComment and used as
	 * the fallback image for the poster's profile picture.
	 */
	private Bitmap defaultProfile;
	private Bitmap backg;
	private SatelliteMenu bmore;
	private RelativeLayout parentLayout;
	
	private Button bsend;
	private EditText content;
	private LinearLayout emoticonsCover;

	// LAYOUT
	private ImageButton btakephoto;
	private ImageButton bchoosephoto;

	private ScrollView scrollview;
	private LinearLayout uploadmenutop;
	/**
	 * Decides what an emoticon tap does in keyClickedIndex: true opens the caption dialog, false
	 * posts the emoticon at once. It is a boxed Boolean and stays null until a tab handler sets
	 * it.
	 */
	private Boolean sayit;
	/**
	 * Whichever caption dialog was built last. Its send and cancel handlers dismiss it through
	 * this field.
	 */
	private Dialog alertDialog;

	private RelativeLayout headerpb;
	public String ownusername = new String();
	private ImageView bbackpb;
	private TextView labelpb;
	private TextView addstatus;
	private EditText estatuspb;

	private RelativeLayout rldetil;
	private TextView tvpb1;
	private TextView tvpb2;

	private ImageView ivpb1;
	private ImageView ivplay1;
	private ImageView ivprofilpb;
	/**
	 * Used for the post-row lookup in onCreate and for the comment query in updateView, which
	 * closes it after reading.
	 */
	private Cursor dbCursor;
	private LocalStorageHandler localstorage;
	private String imglatar;
	private ImageView ivuploadpb;
	private ImageView bemoticon;
	private ImageView bfree;
	private ImageView bcommercial;
	private ImageView bpremium;
	private ImageView bsayit;
	private ImageView bsayitphoto;

	private ImageView sendMessageButton;
	private EditText messageText;
	private ImageLoader imageloader;
	private ImageLoaderNomask imageloadernomask1;
	private Button bcancel;
	private MyInfo[] myinfo;
	private String variable;
	private String nama;
	private String last;
	private String pin;
	private String urlprof;
	private String country = new String();
	private String coment;
	private String img;
	private String waktu;
	private String idpb;
	/**
	 * idpb0 is the numeric id from the intent and is used only to find the post row. idpb is read
	 * from that row and keys every comment query and insert.
	 */
	private String idpb0;
	/**
	 * Read from the post row. The header's tap and long-press handlers compare it with the own
	 * username and look it up among friends.
	 */
	private String postpotabox;
	private ImageLoaderNomaskF2 imageLoaderNomask;
	private ImageView bgheader;
	private ViewFlipper viewflipper;
	/**
	 * Loop counter of getImageHeader, kept as a field. It is 6 after every loop, which is why each
	 * click listener captures its own final copy of the index.
	 */
	private int headerImageIndex;

	/**
	 * Filled by readEmoticons. Its length equals the row count of the free emoticon query.
	 */
	private Bitmap[] emoticons;
	/**
	 * Asset folder prefix of the active emoticon tab, such as "potandut/". The tab handlers build
	 * asset paths from it, and keyClickedIndex's image getter prepends it to a source name.
	 */
	private String statusemo;
	private Bitmap hasil;
	public ViewPager pager;
	private PopupWindow popupWindow;
	/**
	 * Height of the emoticon popup in pixels. changeKeyboardHeight updates it only for values
	 * above 100.
	 */
	private int keyboardHeight;
	private View popUpView;
	private Button takephotosay;
	private Button choosephotosay;

	private boolean isKeyBoardVisible;
	private RaldarelCommentAdapter adapter;
	/**
	 * Obscured screen height seen on the previous layout pass. A drop of more than 50 pixels from
	 * it is taken as the keyboard closing.
	 */
	int previousHeightDiffrence = 0;
	private ListView lv;
	private Button bsendsayitphoto;
	private Button bcancelsayitphoto;
	private AlertDialog.Builder alertDialogBuilder;

	/**
	 * Reloads the comment list for this post from local storage. Each call makes a new adapter and
	 * storage handle, and every row that getRaldarelCommentId returns for idpb becomes one
	 * OneComment. MessageReceiver calls this for each comment broadcast, so the whole list is
	 * rebuilt rather than appended to.
	 */
	public void updateView(String negara) {
		localstorage = new LocalStorageHandler(RaldarelComment.this);
		adapter = new RaldarelCommentAdapter(RaldarelComment.this,
				R.id.listView1);
		adapter.clear();
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
		lv.invalidateViews();
		dbCursor = localstorage.getRaldarelCommentId(PotachatService.USERNAME,
				idpb);

		// With no stored comments the list only gets a grey background. Otherwise the loop stops
		// at whichever comes first: the end of the cursor or getCount reads.
		if (dbCursor.getCount() > 0) {
			int rowsRead = 0;
			dbCursor.moveToFirst();
			while (!dbCursor.isAfterLast()
					&& rowsRead < dbCursor.getCount()) {
				rowsRead++;
				
				// The positional arguments line up with appendToMessageHistory1's order (avatar,
				// comment body, picture url, type, time, status, name, username). onItemClick
				// relies on the same columns, reading the body from column 3 and the type from
				// column 4.
				adapter.add(new OneComment(defaultProfile, dbCursor
						.getString(3),dbCursor.getString(10),dbCursor
						.getString(4),dbCursor.getString(5),dbCursor
						.getString(13),dbCursor.getString(7),dbCursor
						.getString(6)));
				
				dbCursor.moveToNext();
			}
		} else {
			lv.setBackgroundColor(Color.parseColor("#c5c4c4"));
		}
		// The cursor and the storage handle are closed before the list is rebound, so nothing
		// below reads the database.
		dbCursor.close();

		localstorage.close();
		adapter.clear();
		// Detaching and re-attaching the adapter makes the ListView drop its recycled row views
		// and query the adapter again.
		lv.setAdapter(null);
		lv.invalidateViews();
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);

	}

	private String mCurrentPhotoPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.raldarel_comment);

		// The action bar hides its icon and title and shows only the inflated header_raldarel
		// view, which holds the title label and the back arrow.
		ActionBar actionBar = getActionBar();

		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.header_raldarel, null);
		myinfo = MyInfoController.getInfo();
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);

		labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		headerpb = (RelativeLayout) findViewById(R.id.header);
		bgheader = (ImageView) findViewById(R.id.bgheader);
		viewflipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		
		// The flipper advances every 4000 ms by itself. It only has children once getImageHeader
		// has added pictures.
		viewflipper.setAutoStart(true);
		viewflipper.setFlipInterval(4000);
		uploadmenutop = (LinearLayout) findViewById(R.id.uploadmenutop);
		btakephoto = (ImageButton) findViewById(R.id.btakephoto);
		bchoosephoto = (ImageButton) findViewById(R.id.bchoosephoto);
		scrollview = (ScrollView) findViewById(R.id.scrollView1);
		tvpb1 = (TextView) findViewById(R.id.tv1_pb);
		tvpb2 = (TextView) findViewById(R.id.tv2_pb);
		tvnamapb = (TextView) findViewById(R.id.tvnama_pb);

		ivpb1 = (ImageView) findViewById(R.id.iv_imgpb);
		ivprofilpb = (ImageView) findViewById(R.id.imageprofil_pb);
		ivplay1 = (ImageView) findViewById(R.id.ivplay1);
		sendMessageButton = (ImageButton) findViewById(R.id.bschat1);
		bemoticon = (ImageButton) findViewById(R.id.emoticon);
		messageText = (EditText) findViewById(R.id.etextchat);
		bmore = (SatelliteMenu) findViewById(R.id.menu);
		// The plus button opens two satellite items over 90 degrees. Item 0 forwards to
		// bchoosephoto (gallery) and item 1 to btakephoto (camera) through performClick, so each
		// path shares one handler with its button.
		bmore.setMainImage(getResources().getDrawable(R.drawable.plus));
		List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>();
		items.add(new SatelliteMenuItem(0, R.drawable.potamenugalery));
		items.add(new SatelliteMenuItem(1, R.drawable.potamenutakephoto));
		bmore.addItems(items);
		bmore.setTotalSpacingDegree(90);
		bmore.setOnItemClickedListener(new SatelliteMenu.SateliteClickedListener() {

			@Override
			public void eventOccured(int id) {
				if (id == 0) {

					bchoosephoto.performClick();
				} else if (id == 1) {

					btakephoto.performClick();
				}

			}
		});
		parentLayout = (RelativeLayout) findViewById(R.id.listparent);

		emoticonsCover = (LinearLayout) findViewById(R.id.footer_for_emoticons);

		// The emoticon popup layout is inflated once. Its five tab buttons and its pager are found
		// inside it, not in the activity layout.
		popUpView = getLayoutInflater().inflate(R.layout.emoticons_popup, null);

		bfree = (ImageButton) popUpView.findViewById(R.id.bfree);
		bcommercial = (ImageButton) popUpView.findViewById(R.id.bcommercial);
		bpremium = (ImageButton) popUpView.findViewById(R.id.bpremium);
		bsayit = (ImageButton) popUpView.findViewById(R.id.bsayit);
		bsayitphoto = (ImageButton) popUpView.findViewById(R.id.bsayitphoto);

		lv = (ListView) findViewById(R.id.listView1);
		rldetil = (RelativeLayout) findViewById(R.id.rldetil);
		{
			// COUNTRY
			country = "";
			// country falls back to "" when MyInfoController returns no entries, and it is then
			// passed to updateView.
			myinfo = MyInfoController.getInfo();
			if (myinfo != null && myinfo.length > 0) {
				country = myinfo[0].country;
			}
			adapter = new RaldarelCommentAdapter(RaldarelComment.this,
					R.id.listView1);

			Bundle extras = getIntent().getExtras();
			localstorage = new LocalStorageHandler(this);
			// The loaders cache in different folders: profile pictures under .Pp and post media
			// under .Raldarel. The .Headerpb folder is created up front, but only when external
			// storage is mounted.
			imageloader = new ImageLoader(this, "Potachat/.Pp");
			imageLoaderNomask = new ImageLoaderNomaskF2(this, "Potachat/.Raldarel");
			File mediaStorageDir = null;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				mediaStorageDir = new File(
						Environment.getExternalStorageDirectory(), "Potachat/.Headerpb");
			}
			
			if (mediaStorageDir != null) {
				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdirs();
				}
			}
			
			// Every field below is a string extra of the launching intent. A missing key yields
			// null.
			variable = extras.getString("menu");
			idpb0 = extras.getString("id");
			nama = extras.getString("first");
			last = extras.getString("last");
			pin = extras.getString("pin");
			urlprof = extras.getString("url");
			imglatar = extras.getString("imglatar");
			coment = extras.getString("coment");
			img = extras.getString("img");
			waktu = extras.getString("waktu");

			defaultProfile = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.noprofilebunder);

			// Integer.parseInt needs the "id" extra to be a decimal integer, otherwise onCreate
			// throws NumberFormatException. The header text, media and tap handlers are set only
			// when a matching row exists.
			dbCursor = localstorage.getRaldarelId(PotachatService.USERNAME,
					Integer.parseInt(idpb0));

			if (dbCursor.getCount() > 0) {
				dbCursor.moveToFirst();
				
				// postpotabox is taken from column 7 and later used as a username. idpb is taken
				// from column 1 and keys every comment query and insert.
				postpotabox = dbCursor.getString(7);
				idpb = dbCursor.getString(1);

				tvnamapb.setText(nama);
				tvnamapb.setTypeface(null, Typeface.BOLD);

				tvpb1.setText(coment);
				
				tvpb2.setText(waktu);

				ivprofilpb = (ImageView) findViewById(R.id.imageprofil_pb);
				// serverurl is the prefix for profile pictures. serverurl1 adds the post row's
				// column 4 as a folder segment and is the prefix for the post media.
				Koneksi linkurl = new Koneksi("/pp/");
				String serverurl = linkurl.getUrl();

				Koneksi linkurl1 = new Koneksi("/raldarel/"
						+ dbCursor.getString(4) + "/");
				String serverurl1 = linkurl1.getUrl();
				imageloadernomask1 = new ImageLoaderNomask(this, "Potachat/.Pp");
				imageloader
						.DisplayImage(serverurl + urlprof,
								ivprofilpb, defaultProfile, null, "");
				// Layout params are in pixels, so the avatar is 85 by 85 pixels whatever the
				// screen density.
				ivprofilpb.getLayoutParams().height = 85;
				ivprofilpb.getLayoutParams().width = 85;

				// A non-empty img means the post has its own media, which is shown in bgheader
				// instead of the flipper. Video is detected by a case-sensitive substring search
				// for five extensions. For example, "clip.mp4" goes to ImageLoaderD with the play
				// overlay visible, and "pic.jpg" goes to the still-image loader with the overlay
				// hidden.
				if (!img.equals("")) {

					ivpb1.setVisibility(View.GONE);
					bgheader.setVisibility(View.VISIBLE);
					viewflipper.setVisibility(View.GONE);
					if (img.indexOf(".avi") < 0 && img.indexOf(".mpeg") < 0
							&& img.indexOf(".mp4") < 0
							&& img.indexOf(".3gp") < 0
							&& img.indexOf(".rmv") < 0) {
						imageLoaderNomask.DisplayImage(serverurl1 + img.trim(),
								bgheader);
						ivplay1.setVisibility(View.INVISIBLE);
					} else {
						ImageLoaderD videoloader = new ImageLoaderD(this, "Potachat/.Raldarel");
						videoloader.DisplayImage(serverurl1 + img.trim(),
								bgheader, null, null, "downloadvideo");
						ivplay1.setVisibility(View.VISIBLE);
					}
					// Only the title label is set here. The category pictures are not loaded,
					// because the flipper is hidden.
					getImageHeaderno(variable);
					bgheader.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (img.indexOf(".avi") < 0
									&& img.indexOf(".mpeg") < 0
									&& img.indexOf(".mp4") < 0
									&& img.indexOf(".3gp") < 0
									&& img.indexOf(".rmv") < 0) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								File file = new File(Environment
										.getExternalStorageDirectory()
										+ "/Potachat/.Raldarel/" + img.trim());
								intent.setDataAndType(Uri.fromFile(file),
										"image/*");
								startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								File file = new File(Environment
										.getExternalStorageDirectory()
										+ "/Potachat/.raldarel/" + img.trim());
								intent.setDataAndType(Uri.fromFile(file),
										"video/*");
								startActivity(intent);
							}
						}
					});
					ivpb1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							File file = new File(Environment
									.getExternalStorageDirectory()
									+ "/Potachat/.Raldarel/" + img);
							intent.setDataAndType(Uri.fromFile(file), "image/*");
							startActivity(intent);

						}
					});

				} else {
					// Without post media, the flipper is shown and filled with the six category
					// pictures for variable. imageLoaderNomask is replaced first, so those
					// downloads cache under .Headerpb.
					bgheader.setVisibility(View.GONE);
					viewflipper.setVisibility(View.VISIBLE);
					ivpb1.setVisibility(View.GONE);
					imageLoaderNomask = new ImageLoaderNomaskF2(this, "Potachat/.Headerpb");
					getImageHeader(variable);
					getImageHeaderno(variable);
				}

				// A long press on the post text opens a chat with the poster when they are a
				// friend, after updateBaca marks their messages read. For a stranger it offers the
				// add-friend dialog. For the user's own post it returns false, so the long press
				// is not consumed.
				tvpb1.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						boolean result = true;
						FriendInfo friendbr = FriendController
								.getFriendInfo(postpotabox);
						if (friendbr == null) {
							if (postpotabox
									.equals(PotachatService.USERNAME)) {
								result = false;

							} else {
								dialogAdd(postpotabox);
							}
						} else {
							Intent newIntent = new Intent(RaldarelComment.this,
									Message.class);
							localstorage.updateBaca(friendbr.userName,
									PotachatService.USERNAME,
									PotachatService.USERNAME);
							Bundle bundle = new Bundle();
							bundle.putString("username", friendbr.userName);
							bundle.putString("firstname", friendbr.firstname);
							bundle.putString("port", friendbr.port);
							bundle.putString("IP", friendbr.ip);
							bundle.putString("img_profil", friendbr.img_profil);
							bundle.putString("img_latar", friendbr.img_latar);
							bundle.putString("pin", friendbr.pin);
							bundle.putString("hp", friendbr.hp);
							bundle.putString("uriimage", "");
							newIntent.putExtras(bundle);
							startActivity(newIntent);
						}

						return result;
					}
				});
				// Same branching as the handler above. It returns true whenever it opened a dialog
				// or a chat, and false only for the user's own post.
				tvpb2.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						boolean result = false;
						FriendInfo friendbr = FriendController
								.getFriendInfo(postpotabox);
						if (friendbr == null) {
							if (postpotabox
									.equals(PotachatService.USERNAME)) {
								result = false;

							} else {
								dialogAdd(postpotabox);
								result = true;
							}
						} else {
							result = true;
							Intent newIntent = new Intent(RaldarelComment.this,
									Message.class);
							localstorage.updateBaca(friendbr.userName,
									PotachatService.USERNAME,
									PotachatService.USERNAME);
							Bundle bundle = new Bundle();
							bundle.putString("username", friendbr.userName);
							bundle.putString("firstname", friendbr.firstname);
							bundle.putString("port", friendbr.port);
							bundle.putString("IP", friendbr.ip);
							bundle.putString("img_profil", friendbr.img_profil);
							bundle.putString("img_latar", friendbr.img_latar);
							bundle.putString("pin", friendbr.pin);
							bundle.putString("hp", friendbr.hp);
							bundle.putString("uriimage", "");
							newIntent.putExtras(bundle);
							startActivity(newIntent);
						}

						return result;
					}
				});

				// A plain tap on the avatar does the same friend lookup. Tapping your own avatar
				// does nothing.
				ivprofilpb.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String id = postpotabox;
						FriendInfo friendbr = FriendController
								.getFriendInfo(postpotabox);

						if (friendbr == null) {
							if (postpotabox
									.equals(PotachatService.USERNAME)) {

							} else {
								dialogAdd(postpotabox);
							}
						} else {

							Intent newIntent = new Intent(
									RaldarelComment.this, Message.class);

							localstorage.updateBaca(friendbr.userName,
									PotachatService.USERNAME,
									PotachatService.USERNAME);
							Bundle bundle = new Bundle();
							bundle.putString("username", friendbr.userName);
							bundle.putString("firstname", friendbr.firstname);
							bundle.putString("port", friendbr.port);
							bundle.putString("IP", friendbr.ip);
							bundle.putString("img_profil", friendbr.img_profil);
							bundle.putString("img_latar", friendbr.img_latar);
							bundle.putString("pin", friendbr.pin);
							bundle.putString("hp", friendbr.hp);
							bundle.putString("uriimage", "");
							newIntent.putExtras(bundle);

							startActivity(newIntent);
						}

					}
				});

				dbCursor.close();
			}

			updateView(country);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					// Runs the comment query again and reads the row at the tapped position, so it
					// relies on the query returning rows in the same order that updateView used.
					// Audio comments play their recording and photo comments open in an image
					// viewer. Other types do nothing.
					Cursor dbCursor = null;

					dbCursor = localstorage.getRaldarelCommentId(
							PotachatService.USERNAME, idpb);
					if (dbCursor.getCount() > 0) {
						dbCursor.moveToPosition(position);
						if (dbCursor.getString(4).equals(
								"audioupsayitcomment")) {
							String p = dbCursor.getString(3);
							// StringTokenizer treats each of the five characters as a separator on
							// its own, and the loop keeps the last token. For example,
							// "x.png<*^#>/p/rec.3gpp" splits into "x.png" and "/p/rec.3gpp", so
							// the recording path is played.
							StringTokenizer st = new StringTokenizer(p, "<*^#>");
							String p1 = "";
							while (st.hasMoreTokens()) {
								p1 = st.nextToken();
							}

							play(arg1,p1);
						} else if (dbCursor.getString(4).equals(
								"photoupcomment")) {
							String p = dbCursor.getString(3);

							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							// The viewer path is the .download folder plus the stored body, used
							// as it is.
							File file = new File(Environment
									.getExternalStorageDirectory()
									+ "/Potachat/.download/"
									+ dbCursor.getString(3));
							intent.setDataAndType(Uri.fromFile(file), "image/*");
							startActivity(intent);
						}
						dbCursor.close();
					}
				}
			});
	        // Gives the list the total height of its rows. It runs after updateView, so the rows
	        // it measures are the loaded ones.
	        setListViewHeightBasedOnChildren(lv);

			lv.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent arg1) {
					// Stops the parent views from intercepting this gesture, so the list keeps its
					// own scrolling. Returning false lets the list handle the event normally.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});

			// A long press on a comment row offers a chat or the add-friend dialog for the
			// comment's author, using the same rules as the header text.
			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> a, View v,
							int position, long id) {


						boolean result = false;

						
						OneComment friend = adapter.getItem(position);

						FriendInfo friendbr = FriendController
								.getFriendInfo(friend.username);
						if (friendbr == null) {
							if (friend.username
									.equals(PotachatService.USERNAME)) {
								result = false;

							} else {
								dialogAdd(friend.username);
								result = true;
							}
						} else {
							result = true;
							Intent newIntent = new Intent(RaldarelComment.this,
									Message.class);
							localstorage.updateBaca(friendbr.userName,
									PotachatService.USERNAME,
									PotachatService.USERNAME);
							Bundle bundle = new Bundle();
							bundle.putString("username", friendbr.userName);
							bundle.putString("firstname", friendbr.firstname);
							bundle.putString("port", friendbr.port);
							bundle.putString("IP", friendbr.ip);
							bundle.putString("img_profil", friendbr.img_profil);
							bundle.putString("img_latar", friendbr.img_latar);
							bundle.putString("pin", friendbr.pin);
							bundle.putString("hp", friendbr.hp);
							bundle.putString("uriimage", "");
							newIntent.putExtras(bundle);
							startActivity(newIntent);
						}

						return result;
					}
				});
			// The keyboard_height dimension seeds the popup height until the layout listener
			// measures the real keyboard. changeKeyboardHeight ignores values of 100 or less.
			float popUpheight = getResources().getDimension(
					R.dimen.keyboard_height);
			changeKeyboardHeight((int) popUpheight);

			bemoticon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!popupWindow.isShowing())
					{
						popupWindow.setHeight(keyboardHeight);
						popupWindow.showAtLocation(parentLayout,
								Gravity.BOTTOM, 0, 0);
						
						bfree.performClick();

					} else {
						popupWindow.dismiss();
					}
				}
			});
			messageText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {
					try {
						// Any typed text swaps the plus menu and the upload bar for the send
						// button. Clearing the text brings back the plus menu but leaves the
						// upload bar hidden.
						if (messageText.length() > 0) {
							sendMessageButton.setVisibility(View.VISIBLE);
							bmore.setVisibility(View.GONE);
							uploadmenutop.setVisibility(View.GONE);
						} else {
							sendMessageButton.setVisibility(View.GONE);
							bmore.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}
				}
			});
			// The popup is full width and keyboardHeight tall. It is not focusable, so tapping it
			// does not take input focus from the text field.
			popupWindow = new PopupWindow(popUpView,
					LayoutParams.MATCH_PARENT,
					keyboardHeight, false);

			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// emoticonsCover is hidden whenever the popup closes, whichever path closed
					// it.
					emoticonsCover.setVisibility(View.GONE);

				}
			});

			// Registers the layout listener that tracks the keyboard's height and closes the popup
			// when the keyboard goes away.
			checkKeyboardHeight(parentLayout);
			enableFooterView();

			pager = (ViewPager) popUpView.findViewById(R.id.emoticons_pager);
			// Keeps up to three pages on each side of the current one alive.
			pager.setOffscreenPageLimit(3);

			// Replaces the listener set above. It shows the popup at the last measured keyboard
			// height, anchored to the bottom of parentLayout, and clicks bfree so the free set
			// loads each time the popup opens.
			bemoticon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!popupWindow.isShowing()) {

						popupWindow.setHeight(keyboardHeight);
						popupWindow.showAtLocation(parentLayout,
								Gravity.BOTTOM, 0, 0);

						bfree.performClick();
					} else {
						popupWindow.dismiss();
					}
				}
			});

			sendMessageButton.setVisibility(View.GONE);

			sendMessageButton.setOnClickListener(new OnClickListener() {
				String message;

				@SuppressLint("SimpleDateFormat")
				@Override
				public void onClick(View arg0) {
					// Sends a text comment: it is shown first, then stored. Empty text sends
					// nothing.
					message = messageText.getText().toString();
					Log.i("pesarn", message);
					if (message.length() > 0) {

						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String currentDateandTime = sdf.format(new Date());

						appendToMessageHistory1(defaultProfile,
								message, myinfo[0].img_profil, "textcomment",
								currentDateandTime, "0", myinfo[0].first,myinfo[0].username);

						SimpleDateFormat sdf0 = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						// Second timestamp: USERKEY followed by 14 digits. It is passed as the
						// fourteenth argument of insertRaldarelComment, and the readable time goes
						// as the fifth.
						String currentDateandTime0 = ""
								+ PotachatService.USERKEY
								+ sdf0.format(new Date());

						localstorage.insertRaldarelComment("", idpb,
								message, "textcomment", currentDateandTime,
								imService.getUsername(), myinfo[0].first,
								myinfo[0].last, myinfo[0].pin,
								myinfo[0].img_profil, myinfo[0].img_latar,
								imService.getUsername(), "0",
								currentDateandTime0, myinfo[0].country);
						messageText.setText("");
						// Scrolls to the new last row.
						lv.setSelection(lv.getCount() - 1);

					}

				}
			});
			// Each tab shows its own icon in the highlighted ("1") drawable and resets the others,
			// switches statusemo, clears sayit, and rebuilds the pager from the emoticon table.
			// For example, a free row named "smile" becomes the asset path "potandut/smile.png".
			bfree.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					bfree.setImageResource(R.drawable.free1);
					bcommercial.setImageResource(R.drawable.commercial);
					bpremium.setImageResource(R.drawable.premium);
					bsayit.setImageResource(R.drawable.sayit);
					bsayitphoto.setImageResource(R.drawable.sayitphoto);
					statusemo = "potandut/";
					sayitKondisiFalse();
					readEmoticons(statusemo);
					ArrayList<String> paths = new ArrayList<String>();
					Cursor dbCursor = null;

					dbCursor = localstorage.getEmoticon("free");
					if (dbCursor.getCount() > 0) {
						int rowsRead = 0;

						dbCursor.moveToFirst();
						while (rowsRead < dbCursor
								.getCount()) {
							rowsRead++;
							paths.add(statusemo
									+ dbCursor.getString(1)
									+ ".png");
							dbCursor.moveToNext();
						}
					}
					dbCursor.close();

					enablePopUpView(paths, "free");
					checkKeyboardHeight(parentLayout);
					enableFooterView();

				}
			});

			// Same steps as the free tab, but it reads the commercial rows and builds paths under
			// commercial_png.
			bcommercial.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					bfree.setImageResource(R.drawable.free);
					bcommercial.setImageResource(R.drawable.commercial1);
					bpremium.setImageResource(R.drawable.premium);
					bsayit.setImageResource(R.drawable.sayit);
					bsayitphoto.setImageResource(R.drawable.sayitphoto);
					statusemo = "commercial_png/";
					sayitKondisiFalse();
					readEmoticons(statusemo);
					ArrayList<String> paths = new ArrayList<String>();
					Cursor dbCursor = null;
					dbCursor = localstorage.getEmoticon("commercial");
					if (dbCursor.getCount() > 0) {
						int rowsRead = 0;

						dbCursor.moveToFirst();
						while (rowsRead < dbCursor
								.getCount()) {
							rowsRead++;
							paths.add(statusemo
									+ dbCursor.getString(1)
									+ ".png");
							dbCursor.moveToNext();
						}
					}
					dbCursor.close();

					enablePopUpView(paths, "commercial");
					checkKeyboardHeight(parentLayout);
					enableFooterView();

				}
			});
			// Same steps as the free tab, but it reads the premium rows and builds paths under
			// premium_png.
			bpremium.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					bfree.setImageResource(R.drawable.free);
					bcommercial.setImageResource(R.drawable.commercial);
					bpremium.setImageResource(R.drawable.premium1);
					bsayit.setImageResource(R.drawable.sayit);
					bsayitphoto.setImageResource(R.drawable.sayitphoto);
					statusemo = "premium_png/";
					sayitKondisiFalse();
					readEmoticons(statusemo);
					ArrayList<String> paths = new ArrayList<String>();
					Cursor dbCursor = null;
					dbCursor = localstorage.getEmoticon("premium");
					if (dbCursor.getCount() > 0) {
						int rowsRead = 0;

						dbCursor.moveToFirst();
						while (rowsRead < dbCursor
								.getCount()) {
							rowsRead++;
							paths.add(statusemo
									+ dbCursor.getString(1)
									+ ".png");
							dbCursor.moveToNext();
						}
					}
					dbCursor.close();

					enablePopUpView(paths, "premium");
					checkKeyboardHeight(parentLayout);
					enableFooterView();

				}
			});

			bsayit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The order matters: bfree's handler sets sayit to false, so sayit must be set
					// to true after that call. The result is the free set on screen, with emoticon
					// taps opening the caption dialog.
					bfree.performClick();
					bfree.setImageResource(R.drawable.free);
					bcommercial.setImageResource(R.drawable.commercial);
					bpremium.setImageResource(R.drawable.premium);
					bsayit.setImageResource(R.drawable.sayit1);
					bsayitphoto.setImageResource(R.drawable.sayitphoto);

					sayit = true;

				}
			});

			bbackpb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Reports RESULT_OK to the calling activity before closing.
					setResult(RESULT_OK);
					finish();

				}
			});
			
			bsayitphoto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					

					// Builds a pager holding only the first free emoticon, with "sayitphoto" as
					// the mode string, and sets sayit. It then finds the camera and gallery
					// buttons inside the pager and routes them to the caption-photo request codes.
					bsayitphoto.setImageResource(R.drawable.sayitphoto1);
					bpremium.setImageResource(R.drawable.premium);
					bfree.setImageResource(R.drawable.free);
					bcommercial.setImageResource(R.drawable.commercial);
					bsayit.setImageResource(R.drawable.sayit);
					statusemo = "potandut/";
					readEmoticons(statusemo);
					ArrayList<String> paths = new ArrayList<String>();
					Cursor dbCursoremo = null;

					dbCursoremo = localstorage.getEmoticon("free");
					if (dbCursoremo.getCount() > 0) {
						dbCursoremo.moveToFirst();

						paths.add(statusemo +  dbCursoremo.getString(1) + ".png");

					}
					dbCursoremo.close();

					enablePopUpView(paths,"sayitphoto");
					enableFooterView();
					sayit = true;
					takephotosay = (Button) pager
							.findViewById(R.id.btakephotosayit);

					choosephotosay = (Button) pager
							.findViewById(R.id.bchoosephotosayit);

					
					takephotosay.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// Without EXTRA_OUTPUT the camera returns only a small bitmap in the
							// result's "data" extra. onActivityResult uses that bitmap when no
							// content Uri can be copied.
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(intent,
									CAPTURE_PHOTO_SAYIT);
						}
					});
					choosephotosay.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							Intent i = new Intent();
							i.setAction(Intent.ACTION_PICK);
							// Asks for an image chooser started at the external storage path. The
							// picked item comes back as a content Uri in the result.
							Uri uri = Uri.parse(Environment
									.getExternalStorageDirectory().getPath());
							i.setDataAndType(uri, "image/*");
							startActivityForResult(i, CHOOSE_PHOTO_SAYIT);
						}
					});
					
				}
			});
			
			btakephoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, CAPTURE_PHOTO);


				}
			});
			
			bchoosephoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i = new Intent();
					i.setAction(Intent.ACTION_PICK);
					Uri uri = Uri.parse(Environment
							.getExternalStorageDirectory().getPath());
					i.setDataAndType(uri, "image/*");
					startActivityForResult(i, CHOOSE_PHOTO);
					
				}
			});

		}
		
	}
	
	/**
	 * Called by each emoticon tab, so that emoticon taps post directly again.
	 */
	public void sayitKondisiFalse() {
		sayit = false;
	}

	/**
	 * Offers a one-item "Add Friend" list for a user who is not yet a friend. Choosing it shows a
	 * progress dialog and sends the request on a background thread. A reply of "1" counts as
	 * success; any other reply shows "Failed".
	 */
	private void dialogAdd(final String friend) {

		final String[] arbackground = { "Add Friend" };

		final AlertDialog.Builder builderbackground = new AlertDialog.Builder(
				this);

		builderbackground.setItems(arbackground,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, int which) {

						final ProgressDialog pd = ProgressDialog.show(
								RaldarelComment.this, "Loading",
								"Please wait..");
						pd.setCancelable(true);

						Thread thread = new Thread() {
							@Override
							public void run() {
								if (imService.addNewFriendRequest(friend)
										.equals("1")) {

									Cursor gridtemp = localstorage
											.getTempGrid(PotachatService.USERNAME,
													friend);
									// The insert is skipped when a temp grid row already exists
									// for this pair, so repeated requests leave a single row.
									if (gridtemp.getCount() <= 0) {
										localstorage.insertTempGrid(friend,
												PotachatService.USERNAME);
									}
									gridtemp.close();
									pd.dismiss();
								} else {
									pd.dismiss();
									// toasts must be shown on the UI thread
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(RaldarelComment.this,
													"Failed", Toast.LENGTH_SHORT)
													.show();
										}
									});
								}
								dialog.dismiss();
							}
						};
						thread.start();
					}
				});
		// To display the AlertDialog
		builderbackground.create();
		builderbackground.show();

	}
	

	
	/**
	 * Fills the flipper with six downloaded pictures for one of 13 category keys. The branches
	 * differ only in the file prefix; for example, "store" loads bgautomotive0.png through
	 * bgautomotive5.png. An unknown key adds nothing and does not start flipping.
	 */
	private void getImageHeader(String menu) {

		String url = "http://media-host.example/app/headerpotabox/";

		
		if (menu.equals("potaworld")) {


			for (headerImageIndex = 0; headerImageIndex < 6; headerImageIndex++) {
			    ImageView image = new ImageView(getApplicationContext());
			    // imageIndex freezes the loop value for the click listener. headerImageIndex
			    // itself is a field, and it is 6 by the time any click can happen.
			    final int imageIndex = headerImageIndex;
			    viewflipper.setTag(headerImageIndex);
				File f = new File(Environment
						.getExternalStorageDirectory()
						+ "/Potachat/.Headerpb/" + "potanews2" + headerImageIndex
						+ ".png");
				// Deletes any earlier cached copy first, so the loader downloads the picture again
				// instead of reusing the old file.
				if (f != null && f.exists()) {

					f.delete();
				}
				
				imageLoaderNomask.DisplayImage(url + "potanews2" + headerImageIndex + ".png",image);
				image.setScaleType(ScaleType.CENTER_CROP);
				viewflipper.addView(image);
				
			    // A tap opens this picture's cached file in an external image viewer.
			    image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.Headerpb/"
								+ "potanews2" + imageIndex + ".png");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						startActivity(intent);
					}
				});
			}
			viewflipper.startFlipping();
		} else if (menu.equals("lifestyle")) {


			for (headerImageIndex = 0; headerImageIndex < 6; headerImageIndex++) {
			    ImageView image = new ImageView(getApplicationContext());
			    final int imageIndex = headerImageIndex;
			    viewflipper.setTag(headerImageIndex);
				File f = new File(Environment
						.getExternalStorageDirectory()
						+ "/Potachat/.Headerpb/" + "bglifestyle" + headerImageIndex
						+ ".png");
				if (f != null && f.exists()) {

					f.delete();
				}
				imageLoaderNomask.DisplayImage(url + "bglifestyle" + headerImageIndex + ".png",image);
				image.setScaleType(ScaleType.CENTER_CROP);
				viewflipper.addView(image);
			    image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.Headerpb/"
								+ "bglifestyle" + imageIndex + ".png");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						startActivity(intent);
					}
				});
			}
			viewflipper.startFlipping();
		} else if (menu.equals("music")) {
			
			for (headerImageIndex = 0; headerImageIndex < 6; headerImageIndex++) {
			    ImageView image = new ImageView(getApplicationContext());
			    final int imageIndex = headerImageIndex;
			    viewflipper.setTag(headerImageIndex);
				File f = new File(Environment
						.getExternalStorageDirectory()
						+ "/Potachat/.Headerpb/" + "bgmusic" + headerImageIndex
						+ ".png");
				if (f != null && f.exists()) {

					f.delete();
				}
				imageLoaderNomask.DisplayImage(url + "bgmusic" + headerImageIndex + ".png",image);
				image.setScaleType(ScaleType.CENTER_CROP);
				viewflipper.addView(image);
				
			    image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.Headerpb/"
								+ "bgmusic" + imageIndex + ".png");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						startActivity(intent);
					}
				});
			}
			viewflipper.startFlipping();
		} else if (menu.equals("sport")) {


			for (headerImageIndex = 0; headerImageIndex < 6; headerImageIndex++) {
			    ImageView image = new ImageView(getApplicationContext());
			    final int imageIndex = headerImageIndex;
			    viewflipper.setTag(headerImageIndex);
				File f = new File(Environment
						.getExternalStorageDirectory()
						+ "/Potachat/.Headerpb/" + "bgsport" + headerImageIndex
						+ ".png");
				if (f != null && f.exists()) {

					f.delete();
				}
				imageLoaderNomask.DisplayImage(url + "bgsport" + headerImageIndex + ".png",image);
				image.setScaleType(ScaleType.CENTER_CROP);
				viewflipper.addView(image);
				
			    image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.Headerpb/"
								+ "bgsport" + imageIndex + ".png");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						startActivity(intent);
					}
				});
			}
			viewflipper.startFlipping();
		} else if (menu.equals("movie")) {


			for (headerImageIndex = 0; headerImageIndex < 6; headerImageIndex++) {
			    ImageView image = new ImageView(getApplicationContext());
			    final int imageIndex = headerImageIndex;
			    viewflipper.setTag(headerImageIndex);
				File f = new File(Environment
						.getExternalStorageDirectory()
						+ "/Potachat/.Headerpb/" + "bgmovie" + headerImageIndex
						+ ".png");
				if (f != null && f.exists()) {

					f.delete();
				}
				imageLoaderNomask.DisplayImage(url + "bgmovie" + headerImageIndex + ".png",image);			
				image.setScaleType(ScaleType.CENTER_CROP);
				viewflipper.addView(image);

			    image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.Headerpb/"
								+ "bgmovie" + imageIndex + ".png");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						startActivity(intent);
					}
				});
			}
			viewflipper.startFlipping();

		} else if (menu.equals("property")) {


			for (headerImageIndex = 0; headerImageIndex < 6; headerImageIndex++) {
			    ImageView image = new ImageView(getApplicationContext());
			    final int imageIndex = headerImageIndex;
			    viewflipper.setTag(headerImageIndex);
				File f = new File(Environment
						.getExternalStorageDirectory()
						+ "/Potachat/.Headerpb/" + "bgproperty" + headerImageIndex
						+ ".png");
				if (f != null && f.exists()) {

					f.delete();
				}
				imageLoaderNomask.DisplayImage(url + "bgproperty" + headerImageIndex + ".png",image);
				image.setScaleType(ScaleType.CENTER_CROP);
				viewflipper.addView(image);
				
			    image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.Headerpb/"
								+ "bgproperty" + imageIndex + ".png");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						startActivity(intent);
					}
				});
			}
			viewflipper.startFlipping();

		} else if (menu.equals("store")) {


			for (headerImageIndex = 0; headerImageIndex < 6; headerImageIndex++) {
			    ImageView image = new ImageView(getApplicationContext());
			    final int imageIndex = headerImageIndex;
			    viewflipper.setTag(headerImageIndex);
				File f = new File(Environment
						.getExternalStorageDirectory()
						+ "/Potachat/.Headerpb/" + "bgautomotive" + headerImageIndex
						+ ".png");
				if (f != null && f.exists()) {

					f.delete();
				}
				imageLoaderNomask.DisplayImage(url + "bgautomotive" + headerImageIndex + ".png",image);
				image.setScaleType(ScaleType.CENTER_CROP);
			    viewflipper.addView(image);
			    
			    image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.Headerpb/"
								+ "bgautomotive" + imageIndex + ".png");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						startActivity(intent);
					}
				});
			}
			viewflipper.startFlipping();

		} else if (menu.equals("games")) {
			
			
			for (headerImageIndex = 0; headerImageIndex < 6; headerImageIndex++) {
			    ImageView image = new ImageView(getApplicationContext());
			    final int imageIndex = headerImageIndex;
			    viewflipper.setTag(headerImageIndex);
				File f = new File(Environment
						.getExternalStorageDirectory()
						+ "/Potachat/.Headerpb/" + "bggames" + headerImageIndex
						+ ".png");
				if (f != null && f.exists()) {

					f.delete();
				}
				imageLoaderNomask.DisplayImage(url + "bggames" + headerImageIndex + ".png",image);
				image.setScaleType(ScaleType.CENTER_CROP);
			    viewflipper.addView(image);
			  
			    image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.Headerpb/"
								+ "bggames" + imageIndex + ".png");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						startActivity(intent);
					}
				});
			}
			viewflipper.startFlipping();
		} else if (menu.equals("finance")) {


			for (headerImageIndex = 0; headerImageIndex < 6; headerImageIndex++) {
			    ImageView image = new ImageView(getApplicationContext());
			    final int imageIndex = headerImageIndex;
			    viewflipper.setTag(headerImageIndex);
				File f = new File(Environment
						.getExternalStorageDirectory()
						+ "/Potachat/.Headerpb/" + "bgfinance" + headerImageIndex
						+ ".png");
				if (f != null && f.exists()) {

					f.delete();
				}
				imageLoaderNomask.DisplayImage(url + "bgfinance" + headerImageIndex + ".png",image);
				image.setScaleType(ScaleType.CENTER_CROP);
				viewflipper.addView(image);
							    
			    image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.Headerpb/"
								+ "bgfinance" + imageIndex + ".png");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						startActivity(intent);
					}
				});
			}
			viewflipper.startFlipping();
		} else if (menu.equals("health")) {


			for (headerImageIndex = 0; headerImageIndex < 6; headerImageIndex++) {
			    ImageView image = new ImageView(getApplicationContext());
			    final int imageIndex = headerImageIndex;
			    viewflipper.setTag(headerImageIndex);
				File f = new File(Environment
						.getExternalStorageDirectory()
						+ "/Potachat/.Headerpb/" + "bghealth" + headerImageIndex
						+ ".png");
				if (f != null && f.exists()) {

					f.delete();
				}
				imageLoaderNomask.DisplayImage(url + "bghealth" + headerImageIndex + ".png",image);
				image.setScaleType(ScaleType.CENTER_CROP);
				viewflipper.addView(image);
				

			    image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.Headerpb/"
								+ "bghealth" + imageIndex + ".png");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						startActivity(intent);
					}
				});
			}
			viewflipper.startFlipping();
		} else if (menu.equals("travel")) {


			for (headerImageIndex = 0; headerImageIndex < 6; headerImageIndex++) {
			    ImageView image = new ImageView(getApplicationContext());
			    final int imageIndex = headerImageIndex;
			    viewflipper.setTag(headerImageIndex);
				File f = new File(Environment
						.getExternalStorageDirectory()
						+ "/Potachat/.Headerpb/" + "bgtravel" + headerImageIndex
						+ ".png");
				if (f != null && f.exists()) {

					f.delete();
				}
				imageLoaderNomask.DisplayImage(url + "bgtravel" + headerImageIndex + ".png",image);
				image.setScaleType(ScaleType.CENTER_CROP);
				viewflipper.addView(image);
				

			    image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.Headerpb/"
								+ "bgtravel" + imageIndex + ".png");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						startActivity(intent);
					}
				});
			}
			viewflipper.startFlipping();
		} else if (menu.equals("technology")) {


			for (headerImageIndex = 0; headerImageIndex < 6; headerImageIndex++) {
			    ImageView image = new ImageView(getApplicationContext());
			    final int imageIndex = headerImageIndex;
			    viewflipper.setTag(headerImageIndex);
				File f = new File(Environment
						.getExternalStorageDirectory()
						+ "/Potachat/.Headerpb/" + "bgtechnology" + headerImageIndex
						+ ".png");
				if (f != null && f.exists()) {

					f.delete();
				}
				imageLoaderNomask.DisplayImage(url + "bgtechnology" + headerImageIndex + ".png",image);
				image.setScaleType(ScaleType.CENTER_CROP);
				viewflipper.addView(image);
				
							    
				image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.Headerpb/"
								+ "bgtechnology" + imageIndex + ".png");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						startActivity(intent);
					}
				});
			}
			viewflipper.startFlipping();
		} else if (menu.equals("business")) {


			for (headerImageIndex = 0; headerImageIndex < 6; headerImageIndex++) {
			    ImageView image = new ImageView(getApplicationContext());
			    final int imageIndex = headerImageIndex;
			    viewflipper.setTag(headerImageIndex);
				File f = new File(Environment
						.getExternalStorageDirectory()
						+ "/Potachat/.Headerpb/" + "bgbisnis" + headerImageIndex
						+ ".png");
				if (f != null && f.exists()) {

					f.delete();
				}
				imageLoaderNomask.DisplayImage(url + "bgbisnis" + headerImageIndex + ".png",image);
				image.setScaleType(ScaleType.CENTER_CROP);
				viewflipper.addView(image);
				

			    image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.Headerpb/"
								+ "bgbisnis" + imageIndex + ".png");
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						startActivity(intent);
					}
				});
			}
			viewflipper.startFlipping();
		}

	}

	/**
	 * Sets only the header title, for the same 13 category keys that getImageHeader uses. An
	 * unknown key leaves the label as it was.
	 */
	private void getImageHeaderno(String menu) {

		if (menu.equals("potaworld")) {

			labelpb.setText("Potanews");
		} else if (menu.equals("lifestyle")) {

			labelpb.setText("Lifestyle");
		} else if (menu.equals("music")) {


			labelpb.setText("Music");
		} else if (menu.equals("sport")) {

			labelpb.setText("Sport");
		} else if (menu.equals("movie")) {


			labelpb.setText("Movie");
		} else if (menu.equals("property")) {


			labelpb.setText("Property");
		} else if (menu.equals("store")) {


			labelpb.setText("Store");
		} else if (menu.equals("games")) {

			labelpb.setText("Games");
		} else if (menu.equals("finance")) {

			labelpb.setText("Finance");
		} else if (menu.equals("health")) {

			labelpb.setText("Health");

		} else if (menu.equals("travel")) {


			labelpb.setText("Travel");
		} else if (menu.equals("technology")) {

			labelpb.setText("Technology");
		} else if (menu.equals("business")) {

			labelpb.setText("Business");

		}

	}

	/**
	 * Writes bmp as a JPEG at quality 100. It goes to Potachat/.Raldarel, or to the app cache when
	 * external storage is not mounted. The name is a 14-digit timestamp at one-second resolution,
	 * so two saves in the same second write the same file. mCurrentPhotoPath is set before
	 * writing, so it names the file even when the write fails and null is returned.
	 */
	@SuppressLint("SimpleDateFormat")
	private File savebitmap(Bitmap bmp) {

		SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");

		String currentDateandTime1 = sdff.format(new Date());

		OutputStream outStream = null;
		File cacheDir;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
		cacheDir = new File(
				android.os.Environment.getExternalStorageDirectory(),
				"Potachat/.Raldarel");
		else
			cacheDir = getBaseContext().getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		File file = new File(
				cacheDir,
				"" + currentDateandTime1
						+ ".jpg");
		
		mCurrentPhotoPath = cacheDir + "/" + currentDateandTime1 + ".jpg";
		Log.d("pathfile",
				"Bug file Created" + file.getAbsolutePath());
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
	 * Sizes the list so it shows every row without scrolling: it measures each row view
	 * unconstrained and adds the dividers between rows. For example, three rows of 40 pixels with
	 * a 2-pixel divider give 120 + 2 × 2 = 124. It returns early when no adapter is set.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) { 
        ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i<len; i++) {
            // Each row is built fresh without a recycled view, so this runs getView once per row.
            // That grows with the list's length.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

       ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

	/**
	 * Same as savebitmap but at JPEG quality 60; it is used for gallery picks. It also replaces
	 * mCurrentPhotoPath with the path of the new copy.
	 */
	@SuppressLint("SimpleDateFormat")
	private File savebitmapchoose(Bitmap bmp) {

		SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");

		String currentDateandTime1 = sdff.format(new Date());

		OutputStream outStream = null;
		File cacheDir;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
		cacheDir = new File(
				android.os.Environment.getExternalStorageDirectory(),
				"Potachat/.Raldarel");
		else
			cacheDir = getBaseContext().getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		File file = new File(
				cacheDir,
				"" + currentDateandTime1
						+ ".jpg");
		
		mCurrentPhotoPath = cacheDir + "/" + currentDateandTime1 + ".jpg";
		Log.d("pathfile",
				"Bug file Created" + file.getAbsolutePath());
		try {
			outStream = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 60, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}
	/**
	 * Turns a content Uri into a file path by querying its DATA column and reading the first row.
	 * The cursor is closed before returning.
	 */
	private String getFilePathFromContentUri(Uri selectedVideoUri,
			ContentResolver contentResolver) {
		String filePath;
		String[] filePathColumn = { MediaStore.MediaColumns.DATA };

		Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn,
				null, null, null);
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		filePath = cursor.getString(columnIndex);
		cursor.close();
		return filePath;
	}

	// method to dynamically change keyboard height
	private void changeKeyboardHeight(int height) {

		// Values of 100 pixels or less are ignored, so the last accepted height is kept. An
		// accepted value also resizes emoticonsCover to the same height.
		if (height > 100) {
			keyboardHeight = height;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, keyboardHeight);
			emoticonsCover.setLayoutParams(params);
		}
	}

	private void checkKeyboardHeight(final View parentLayout) {

		parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						// heightDifference is the part of the root view below the visible frame.
						// For example, a 1920-pixel root with a visible bottom of 1100 gives 820,
						// which is above 100, so the keyboard counts as visible and 820 becomes
						// the popup height.
						Rect r = new Rect();
						parentLayout.getWindowVisibleDisplayFrame(r);

						int screenHeight = parentLayout.getRootView()
								.getHeight();
						int heightDifference = screenHeight - r.bottom;

						// A shrink of more than 50 pixels since the last pass (say from 820 to 0)
						// means the keyboard closed, and the popup closes with it.
						if (previousHeightDiffrence - heightDifference > 50) {
							popupWindow.dismiss();
						}

						previousHeightDiffrence = heightDifference;

						if (heightDifference > 100) {

							isKeyBoardVisible = true;
							changeKeyboardHeight(heightDifference);
							// Keeps the newest comment in view while the keyboard is up.
							lv.setSelection(lv.getCount() - 1);

						} else {

							isKeyBoardVisible = false;

						}

					}
				});

	}
	/**
	 * Decodes emoticon bitmaps from the assets under lokasi into emoticons, taking the names from
	 * the free rows of the emoticon table.
	 */
	private void readEmoticons(String lokasi) {
		Cursor dbCursoremo = null;

		dbCursoremo = localstorage.getEmoticon("free");
		if (dbCursoremo.getCount() > 0) {

			emoticons = new Bitmap[dbCursoremo.getCount()];

			int rowsRead = 0;
			int f = dbCursoremo.getCount();
			dbCursoremo.moveToFirst();
			while (rowsRead < dbCursoremo.getCount() - 1) {
				rowsRead++;

				emoticons[rowsRead] = getImage(lokasi
						+ dbCursoremo.getString(1) + ".png");

				dbCursoremo.moveToNext();

			}
		}

		dbCursoremo.close();
	}
	/**
	 * Reads and decodes one asset. If it cannot be opened the stream stays null and BitmapFactory
	 * returns null, so callers can receive null.
	 */
	private Bitmap getImage(String path) {

		AssetManager mngr = this.getAssets();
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
	 * Replaces the pager's adapter, so the pager rebuilds its pages for the new path list. inisial
	 * is the tab name given by the caller.
	 */
	private void enablePopUpView(ArrayList<String> paths1, String inisial) {
		EmoticonsPagerAdapter adapteremo = new EmoticonsPagerAdapter(
				RaldarelComment.this, paths1, RaldarelComment.this,
				inisial);
		pager.setAdapter(adapteremo);

	}

	// dismisses the emoticon popup when the text box is tapped
	private void enableFooterView() {

		// setOnClickListener replaces any earlier listener, so the repeated calls from the tab
		// handlers still leave only one.
		content = (EditText) findViewById(R.id.etextchat);
		content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {

					popupWindow.dismiss();
				}

			}
		});

	}

	/**
	 * Decodes a file at reduced size: it reads the bounds first, then halves while both sides stay
	 * at least 100. For example, 800×600 halves to 400×300 (scale 2), then to 200×150 (scale 4),
	 * and stops because 75 < 100, so it decodes at about 200×150. A missing file returns null.
	 */
	private Bitmap decodeFile(File f) {

		Bitmap b = null;
		int IMAGE_MAX_SIZE = 100;

		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			// Halve while both sides stay at least IMAGE_MAX_SIZE
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			int scale = 1;
			while (width_tmp / 2 >= IMAGE_MAX_SIZE
					&& height_tmp / 2 >= IMAGE_MAX_SIZE) {
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	/**
	 * Registered in onResume for the "Take_Raldarel_Comment" action and unregistered in onPause,
	 * so the list refreshes only while this screen is in front. A broadcast with a non-null
	 * "potaboxcomment" extra reloads the whole list through updateView.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		Handler handler = new Handler();

		@Override
		public void onReceive(final Context context, Intent intent) {

			String raldarel = intent.getExtras().getString(
					"potaboxcomment");
			if (raldarel != null) {

				updateView(country);
			}
		}

	}

	private MessageReceiver messageReceiver = new MessageReceiver();

	@Override
	public void onPause() {
		// Releases what onResume set up: the receiver, the service binding and the active-detail
		// marker. Each call must stay paired with onResume's calls.
		unregisterReceiver(messageReceiver);
		unbindService(mConnection);
		RaldarelDetilControler.setActiveRaldarelDetil(null);

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Frees the voice player, if one was created, when the activity goes away.
		if (mp != null) {
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {

			// imService can be used only from this point. ownusername is filled only when the
			// service reports an authenticated user.
			imService = ((PotachatService.IMBinder) service).getService();

			if (imService.isUserAuthenticated())
				ownusername = imService.getUsername();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			imService = null;
			Toast.makeText(RaldarelComment.this,
					R.string.local_service_stopped, Toast.LENGTH_SHORT)
					.show();
		}
	};

	private IAppManager imService = null;

	@Override
	public void onResume() {
		super.onResume();

		// BIND_AUTO_CREATE starts the service if needed. The connection callback comes later on
		// the main thread, not during this call.
		bindService(new Intent(RaldarelComment.this, PotachatService.class),
				mConnection, Context.BIND_AUTO_CREATE);
		RaldarelDetilControler.setActiveRaldarelDetil(ownusername);

		IntentFilter i = new IntentFilter();

		i.addAction("Take_Raldarel_Comment");
		registerReceiver(messageReceiver, i);

	}

	/**
	 * Expects a recorder already configured with source, format, encoder and output file. prepare
	 * and start failures are only printed.
	 */
	public void start(View view) {
		try {
			myAudioRecorder.prepare();
			myAudioRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


	}

	public void stop(View view) {
		try {
			// MediaRecorder.stop throws a RuntimeException when no audio was captured, for example
			// after a very short press. That case lands in the second catch, and the finally block
			// then releases the recorder.
			myAudioRecorder.stop();
			myAudioRecorder.release();
			myAudioRecorder = null;
			Toast.makeText(getApplicationContext(),
					"Audio recorded successfully", Toast.LENGTH_LONG).show();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (myAudioRecorder != null) {
				myAudioRecorder.release();
				myAudioRecorder = null;
			}
		}


	}

	/**
	 * Releases the previous player before creating a new one, so only one voice comment plays at a
	 * time. Any failure, such as a missing file, is printed and nothing plays.
	 */
	public void play(View view, String path) {
		try {
			if (mp != null) {
				mp.release();
			}
			mp = new MediaPlayer();
			mp.setDataSource(path);
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_OK to the calling activity, the same way the header's back arrow does.
		setResult(RESULT_OK);
		finish();
	}
	private TextView tvnamapb;
	/**
	 * Shows the caption dialog for the photo at path. The preview is the photo turned upright by
	 * its EXIF orientation and then cropped and masked to the avatar shape. The photo's file name
	 * becomes the prefix of the comment body.
	 */
	private void dialogSayitPhoto(String path) {
		
		LayoutInflater li = LayoutInflater.from(this);

		final  View promptsView = li.inflate(R.layout.sayitphoto_custom, null);
		alertDialogBuilder = new AlertDialog.Builder(
				this);

		// set promptsView.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final EditText userInputSay = (EditText) promptsView
				.findViewById(R.id.etsayit);
		
		bsaytakeaudio =  (ImageButton) promptsView.findViewById(R.id.bsaytakeaudio);
		
		 menusayvoice = (RelativeLayout) promptsView.findViewById(R.id.menusayvoice);
		 ivsayvoice = (ImageView) promptsView.findViewById(R.id.ivsaymicrophone);
		 ivsayit = (ImageView) promptsView.findViewById(R.id.ivsayit);
		 ivsaygarbage = (ImageView) promptsView.findViewById(R.id.ivsaygarbage);
		 
		 bsendsayitphoto  = (Button) promptsView.findViewById(R.id.bsendsayitphoto);

		 bcancelsayitphoto  = (Button) promptsView.findViewById(R.id.bcancelsayitphoto);

		 ivsaygarbage.setVisibility(View.GONE);
		File file0;
		String namafile="";
		Bitmap rmask;
		
		
		Matrix mat = new Matrix();
		ExifInterface exif;
		try {
			exif = new ExifInterface(path);
             
	         String orientstring = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
	         
	         
	         // A missing orientation tag counts as normal. Only the three rotation values map to
	         // an angle; mirrored and other orientations stay at 0 degrees.
	         int orientation = orientstring != null ? Integer.parseInt(orientstring) : ExifInterface.ORIENTATION_NORMAL;
	         
	         int rotateangle = 0; 
	         if(orientation == ExifInterface.ORIENTATION_ROTATE_90) rotateangle = 90;
	         if(orientation == ExifInterface.ORIENTATION_ROTATE_180) rotateangle = 180;
	         if(orientation == ExifInterface.ORIENTATION_ROTATE_270) rotateangle = 270;
	         
	         file0 = new File(path);
	         
	         FileInputStream fisPic = new FileInputStream(file0);
	         Bitmap bmpPic = BitmapFactory.decodeStream(
				     fisPic,
				     null, 
				     null);
		         
	         
	         
	         fisPic.close();
	         // Rotating about the centre and letting createBitmap fit the bounds gives an upright
	         // bitmap. At 90 or 270 degrees the width and height swap.
	         mat.setRotate(rotateangle, bmpPic.getWidth()/2f, bmpPic.getHeight()/2f);
	         
	         Bitmap bmpPic1 = Bitmap.createBitmap(
				     bmpPic,
				     0, 
				     0,
				     bmpPic.getWidth(),
				     bmpPic.getHeight(), 
				     mat,
				     true);
	         
	         rmask = BitmapFactory
	     			.decodeResource(getResources(), R.drawable.noprofilebunder);

	         String mCurrentPhotoPath0 = path;
				// Keeps only the last path segment, so "/a/b/pic.jpg" gives "pic.jpg". If reading
				// the file fails, namafile stays "".
				int index = mCurrentPhotoPath0.lastIndexOf("/");
				namafile =mCurrentPhotoPath0.substring(index + 1);

				ivsayit.setImageBitmap(maskingImage1(bmpPic1, rmask));
	         
		} catch (IOException e) {
			e.printStackTrace();
			}
		 final String namafile1 = namafile;
		 
		bsaytakeaudio.setOnClickListener(new OnClickListener() {
		
				@Override
				public void onClick(View v) {
				}
			});
		
	bcancelsayitphoto.setOnClickListener(new OnClickListener() {
			
		@Override
		public void onClick(View v) {
			alertDialog.dismiss();
		}
	});
		
		bsendsayitphoto.setOnClickListener(new OnClickListener() {
		
				@Override
				public void onClick(View v) {
					// An empty caption sends nothing and leaves the dialog open. Otherwise the
					// body is the file name, "<*^#>" and the caption, stored as a
					// "sayitphotocomment".
					if(!userInputSay.getText().toString().equals("")){
					int p = lv.getCount();
					   
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String currentDateandTime = sdf.format(new Date());

					SimpleDateFormat sdf0 = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					String currentDateandTime0 = "" + sdf0.format(new Date());

					appendToMessageHistory1(defaultProfile,   namafile1
									+ "<*^#>" + userInputSay.getText().toString(),
							myinfo[0].img_profil,
							"sayitphotocomment", currentDateandTime, "0",
							myinfo[0].first, myinfo[0].username);

					localstorage.insertRaldarelComment("", idpb, namafile1
							+ "<*^#>" + userInputSay.getText().toString(),
							"sayitphotocomment", currentDateandTime, imService
									.getUsername(), myinfo[0].first,
							myinfo[0].last, myinfo[0].pin, myinfo[0].img_profil,
							myinfo[0].img_latar, imService.getUsername(), "0",
							currentDateandTime0, myinfo[0].country);
					
					alertDialog.dismiss();

					}
		}
	});
		
		alertDialogBuilder
				.setTitle("Say it with Photo")
				.setCancelable(true);

		alertDialog = alertDialogBuilder.create();

		alertDialog.show();
		
		userInputSay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menusayvoice.setVisibility(View.GONE);
			}
		});

		
		// Press-and-hold recording. A press starts a new .3gpp recording, and sliding to or past
		// the garbage icon's left edge ends the hold without keeping it. Lifting while still held
		// stops the recorder, hides the voice menu and closes the dialog.
		ivsayvoice.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int action = ev.getAction();
				final float evX = ev.getX();
				final float evY = ev.getY();
				Bitmap bmvoice;
				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					ivsaygarbage.setVisibility(View.VISIBLE);

					mDownX = evX;
					mDownY = evY;
					isOnClick = true;

					Date date = new Date();
					String timeStamp = (new SimpleDateFormat("yyyyMMddHHmmss"))
							.format(date.getTime());
					outputFile = Environment.getExternalStorageDirectory()
							+ "/Potachat/.takeaudio/" + timeStamp + ".3gpp";
					// The recorder must be configured in this order: source, output format,
					// encoder, then output file. prepare inside start fails if the order is
					// changed.
					myAudioRecorder = new MediaRecorder();
					myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					myAudioRecorder
							.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					myAudioRecorder
							.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					myAudioRecorder.setOutputFile(outputFile);
					bmvoice = BitmapFactory.decodeResource(getResources(),
							R.drawable.microphone);

					ivsayvoice.setImageBitmap(bmvoice);

					start(v);
					break;

				case MotionEvent.ACTION_MOVE:

					if (isOnClick) {
						if (evX <= ivsaygarbage.getLeft()) {
							isOnClick = false;
							menusayvoice.setVisibility(View.GONE);
							
						}
					}

					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (!(isOnClick)) {

					} else {
						bmvoice = BitmapFactory.decodeResource(getResources(),
								R.drawable.microphone0);

						ivsayvoice.setImageBitmap(bmvoice);

						String rf = outputFile;
						stop(v);

						ivsaygarbage.setVisibility(View.GONE);

						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String currentDateandTime = sdf.format(new Date());

						SimpleDateFormat sdf0 = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						String currentDateandTime0 = "" + sdf0.format(new Date());

						isOnClick = false;
						
						
						menusayvoice.setVisibility(View.GONE);
						alertDialog.dismiss();
					}
					break;
				}

				return true;
			}
		});
	}
	
	/**
	 * Scales the source to cover the target while keeping its aspect ratio, centres it, and crops
	 * the overflow. For example, 200×100 into 50×50 uses scale max(0.25, 0.5) = 0.5, giving 100×50
	 * drawn at left −25, so 25 pixels are cut from each side.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Compute the scaling factors to fit the new height and width,
		// respectively.
		// To cover the final image, the final scaling will be the bigger
		// of these two.
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		float scale = Math.max(xScale, yScale);

		// Now get the size of the source bitmap when scaled
		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;

		// Let's find out the upper left coordinates if the scaled bitmap
		// should be centered in the new size give by the parameters
		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;

		// The target rectangle for the new, scaled version of the source
		// bitmap
		RectF targetRect = new RectF(left, top, left + scaledWidth, top
				+ scaledHeight);

		// Finally, we create a new bitmap of the specified size and draw our
		// new,
		// scaled bitmap onto it.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
				source.getConfig());
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, targetRect, null);

		return dest;
	}
	/**
	 * Crops the photo to the mask's size and keeps it only where the mask is opaque. The result
	 * needs ARGB_8888 so that the cut-away area can be transparent.
	 */
	private Bitmap maskingImage1(Bitmap s, Bitmap maskImage) {
		

		s = scaleCenterCrop(s, maskImage.getHeight(), maskImage.getWidth());

		Bitmap result = Bitmap.createBitmap(maskImage.getWidth(),

		maskImage.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas mCanvas = new Canvas(result);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// With DST_IN, drawing the mask keeps the photo pixels and multiplies their alpha by the
		// mask's alpha, so fully transparent mask areas clear the photo.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		mCanvas.drawBitmap(s, 0, 0, null);

		mCanvas.drawBitmap(maskImage, 0, 0, paint);

		paint.setXfermode(null);

		return result;

	}

	/**
	 * Called by the emoticon pager when an emoticon is tapped; index is the emoticon's asset path.
	 * sayit decides whether a caption dialog opens or the emoticon is posted as an "emocomment"
	 * straight away.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public void keyClickedIndex(final String index) {
		// Get smiley
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable d = new BitmapDrawable(getResources(), getImage(statusemo
						+ source));
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		};

		if (sayit) {
			
			LayoutInflater li = LayoutInflater.from(this);
			
			View promptsView = li.inflate(R.layout.sayit_custom, null);
			alertDialogBuilder = new AlertDialog.Builder(
					this);
			
			// set promptsView.xml to alertdialog builder
			alertDialogBuilder.setView(promptsView);
			
			final EditText userInputSay = (EditText) promptsView
					.findViewById(R.id.etsayit);
			
			 bsaytakeaudio =  (ImageButton) promptsView.findViewById(R.id.bsaytakeaudio);
			
			 menusayvoice = (RelativeLayout) promptsView.findViewById(R.id.menusayvoice);
			 ivsayvoice = (ImageView) promptsView.findViewById(R.id.ivsaymicrophone);
			 ivsayit = (ImageView) promptsView.findViewById(R.id.ivsayit);
			 ivsaygarbage = (ImageView) promptsView.findViewById(R.id.ivsaygarbage);
			 
	         ivsaygarbage.setVisibility(View.GONE);

			Bitmap bmemo = getImage(index);

			ivsayit.setImageBitmap(bmemo);

			// Only the two buttons close this dialog. The Send button always closes it, but a
			// comment is stored only when the caption is not empty.
			alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("Send",
							new DialogInterface.OnClickListener() {
								@SuppressLint("SimpleDateFormat")
								public void onClick(DialogInterface dialog,
										int id) {
									
									if(!userInputSay.getText().toString().equals("")){

									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									String currentDateandTime = sdf
											.format(new Date());

									SimpleDateFormat sdf0 = new SimpleDateFormat(
											"yyyyMMddHHmmss");
									String currentDateandTime0 = ""
											+ sdf0.format(new Date());
									// The body is the emoticon path, "<*^#>" and the caption,
									// stored as a "sayitcomment".
									appendToMessageHistory1(defaultProfile,   index
											+ "<*^#>"+userInputSay.getText().toString(),
											myinfo[0].img_profil, "sayitcomment",
											currentDateandTime, "0",
											myinfo[0].first,
											myinfo[0].username);
									
									localstorage.insertRaldarelComment(
											"",
											idpb,
											index + "<*^#>"+userInputSay.getText().toString(),
											"sayitcomment", currentDateandTime,
											imService.getUsername(),
											myinfo[0].first, myinfo[0].last,
											myinfo[0].pin,
											myinfo[0].img_profil,
											myinfo[0].img_latar,
											imService.getUsername(),
											"0", currentDateandTime0,
											myinfo[0].country);

							}
						}
							
									
								})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});

			alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
			
			userInputSay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					menusayvoice.setVisibility(View.GONE);
				}
			});
			bsaytakeaudio.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
						// The microphone button toggles the voice menu, and tapping the caption
						// field hides it again.
						if (menusayvoice.isShown()) {
							menusayvoice.setVisibility(View.GONE);
						} else {
							menusayvoice.setVisibility(View.VISIBLE);
						}
				}
			});

			// Same press-and-hold recording as in dialogSayitPhoto. Here a kept recording is
			// stored as an audio comment before the dialog closes.
			ivsayvoice.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					final int action = ev.getAction();
					final float evX = ev.getX();
					final float evY = ev.getY();
					Bitmap bmvoice;
					switch (action & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						ivsaygarbage.setVisibility(View.VISIBLE);

						mDownX = evX;
						mDownY = evY;
						isOnClick = true;

						Date date = new Date();
						String timeStamp = (new SimpleDateFormat(
								"yyyyMMddHHmmss")).format(date.getTime());
						outputFile = Environment.getExternalStorageDirectory()
								+ "/Potachat/.takeaudio/" + timeStamp + ".3gpp";
						myAudioRecorder = new MediaRecorder();
						myAudioRecorder
								.setAudioSource(MediaRecorder.AudioSource.MIC);
						myAudioRecorder
								.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
						myAudioRecorder
								.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
						myAudioRecorder.setOutputFile(outputFile);
						bmvoice = BitmapFactory.decodeResource(getResources(),
							R.drawable.microphone);

						ivsayvoice.setImageBitmap(bmvoice);
						start(v);
						break;

					case MotionEvent.ACTION_MOVE:

						if (isOnClick) {
							if (evX <= ivsaygarbage.getLeft()) {
								isOnClick = false;
								// Sliding onto the garbage icon drops the recorder without
								// stopping it, so the recording is not stored.
								if (myAudioRecorder != null) {
									myAudioRecorder.release();
									myAudioRecorder = null;
								}
								menusayvoice.setVisibility(View.GONE);
							}
						}

						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (!(isOnClick)) {

						} else {
							bmvoice = BitmapFactory.decodeResource(
									getResources(), R.drawable.microphone0);

							ivsayvoice.setImageBitmap(bmvoice);

							stop(v);

							ivsaygarbage.setVisibility(View.GONE);

							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String currentDateandTime = sdf.format(new Date());

							SimpleDateFormat sdf0 = new SimpleDateFormat(
									"yyyyMMddHHmmss");
							String currentDateandTime0 = ""
									+ PotachatService.USERKEY
									+ sdf0.format(new Date());

							// The body is the emoticon path, "<*^#>" and the recording path.
							// onItemClick later splits this body and plays the last part.
							appendToMessageHistory1(defaultProfile,   index
									+ "<*^#>" + outputFile,
									myinfo[0].img_profil,
									"audioupsayitcomment", currentDateandTime,
									"0", myinfo[0].first,
									myinfo[0].username);
							localstorage
									.insertRaldarelComment("", idpb, index
											+ "<*^#>" + outputFile,
											"audioupsayitcomment",
											currentDateandTime,
											imService.getUsername(),
											myinfo[0].first, myinfo[0].last,
											myinfo[0].pin,
											myinfo[0].img_profil,
											myinfo[0].img_latar,
											imService.getUsername(), "0",
											currentDateandTime0,
											myinfo[0].country);

							menusayvoice.setVisibility(View.GONE);
							alertDialog.dismiss();
						}
						break;
					}

					return true;
				}
			});
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String currentDateandTime = sdf.format(new Date());

			appendToMessageHistory1(defaultProfile,  index,
					myinfo[0].img_profil, "emocomment", currentDateandTime,
					"0", myinfo[0].first, myinfo[0].username);

			SimpleDateFormat sdf0 = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String currentDateandTime0 = "" + PotachatService.USERKEY
					+ sdf0.format(new Date());

			localstorage.insertRaldarelComment("", idpb,  index,
					"emocomment", currentDateandTime, imService.getUsername(),
					myinfo[0].first, myinfo[0].last, myinfo[0].pin,
					myinfo[0].img_profil, myinfo[0].img_latar,
					imService.getUsername(), "0", currentDateandTime0,
					myinfo[0].country);
			
			// The popup is showing when an emoticon is tapped, so performClick closes it. The
			// keyboard is then toggled and focus moves to the list.
			bemoticon.performClick();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			lv.requestFocus();

		}
	}

	
		/**
		 * Appends to the on-screen adapter only. Callers store the same comment with
		 * insertRaldarelComment.
		 */
		public void appendToMessageHistory1(Bitmap bm, String comment, String url, String tipe, String waktu, String status, String nama, String uname) {
			adapter.add(new OneComment(bm,comment, url, tipe, waktu,status,nama,uname));
		}

	/**
	 * Handles the four photo requests. The plain codes store a "photoupcomment" whose body is
	 * mCurrentPhotoPath. The caption codes open dialogSayitPhoto with that path instead. A
	 * cancelled pick or capture does nothing.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAPTURE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {

				// The camera's small "data" bitmap is saved at full JPEG quality, and savebitmap
				// sets mCurrentPhotoPath to the saved file's path.
				Bundle extras = data.getExtras();
				Bitmap thePic = (Bitmap) extras.get("data");
				savebitmap(thePic);
				uploadmenutop.setVisibility(View.GONE);

				SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
				String currentDateandTime0 = ""
						+ sdf0.format(new Date());
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String currentDateandTime = sdf.format(new Date());
				appendToMessageHistory1(defaultProfile,  mCurrentPhotoPath,
						myinfo[0].img_profil, "photoupcomment",
						currentDateandTime, "0", myinfo[0].first,
						myinfo[0].username);

				localstorage.insertRaldarelComment("", idpb,
						mCurrentPhotoPath, "photoupcomment",
						currentDateandTime, imService.getUsername(),
						myinfo[0].first, myinfo[0].last, myinfo[0].pin,
						myinfo[0].img_profil, myinfo[0].img_latar,
						imService.getUsername(), "0", currentDateandTime0,
						myinfo[0].country);

			}
			break;
			
		case CAPTURE_PHOTO_SAYIT:
			if (resultCode == Activity.RESULT_OK && data != null) {
				Bundle extras = data.getExtras();
				Bitmap thePic = (Bitmap) extras.get("data");

				// The original bytes are copied first. If the result has no usable Uri the lookup
				// throws, and the thumbnail bitmap is saved instead.
				try {
					savebitmap2(data.getData());
				} catch (Exception e) {
					savebitmap(thePic);
				}

				dialogSayitPhoto(mCurrentPhotoPath);
			}
			break;
		case CHOOSE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				// data.getData() is the picked image's content Uri. It is resolved to a file path
				// so the image can be decoded at full size.
				Uri selectedImage = data.getData();

				mCurrentPhotoPath = getFilePathFromContentUri(selectedImage,
						this.getContentResolver());

				Bitmap bm2 = BitmapFactory.decodeFile(mCurrentPhotoPath);
				// savebitmapchoose replaces mCurrentPhotoPath with the path of its recompressed
				// copy. The comment stored below therefore names the copy under Potachat/.Raldarel,
				// not the gallery original.
				savebitmapchoose(bm2);
				uploadmenutop.setVisibility(View.GONE);

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String currentDateandTime = sdf.format(new Date());

				SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
				String currentDateandTime0 = ""
						+ sdf0.format(new Date());
				appendToMessageHistory1(defaultProfile,   mCurrentPhotoPath,
						myinfo[0].img_profil, "photoupcomment",
						currentDateandTime, "0", myinfo[0].first,
						myinfo[0].username);

				localstorage.insertRaldarelComment("", idpb,
						mCurrentPhotoPath, "photoupcomment",
						currentDateandTime, imService.getUsername(),
						myinfo[0].first, myinfo[0].last, myinfo[0].pin,
						myinfo[0].img_profil, myinfo[0].img_latar,
						imService.getUsername(), "0", currentDateandTime0,
						myinfo[0].country);
				
			}
			break;
			

		// Makes the same recompressed copy as CHOOSE_PHOTO. The dialog then receives the copy's
		// path from mCurrentPhotoPath, not the gallery path.
		case CHOOSE_PHOTO_SAYIT:
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri selectedImage = data.getData();

				mCurrentPhotoPath = getFilePathFromContentUri(selectedImage,
						this.getContentResolver());

				File file = new File(mCurrentPhotoPath);
				Bitmap bm2 = BitmapFactory.decodeFile(mCurrentPhotoPath);
				savebitmapchoose(bm2);
				
				
				dialogSayitPhoto(mCurrentPhotoPath);

			}
			break;	
		}
		
		

	}

	/**
	 * Copies the original bytes behind uri into Potachat/.raldarel without recompressing.
	 * mCurrentPhotoPath is set before the lookup. A failed copy is only logged. A failing content
	 * lookup throws to the caller.
	 */
	@SuppressLint("SimpleDateFormat")
	private File savebitmap2(Uri uri) {

		SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");

		String currentDateandTime1 = sdff.format(new Date());

		File cacheDir;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					"Potachat/.raldarel");
		else
			cacheDir = getBaseContext().getCacheDir();
		if (cacheDir != null) {
			if (!cacheDir.exists())
				cacheDir.mkdirs();
		}
		File file = new File(
				cacheDir,
				"" + currentDateandTime1
						+ ".jpg");
		mCurrentPhotoPath = cacheDir + "/" + currentDateandTime1 + ".jpg";
		
		String mCurrentPhotoPath0 = getFilePathFromContentUri(uri,
				this.getContentResolver());
		File file0 = new File(mCurrentPhotoPath0);
		
		
		try {
			copy(file0, file);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file;
	}
	
	
	/**
	 * Copies src to dst in 1024-byte chunks until read returns -1 at end of file. For example, a
	 * 2500-byte file is written as 1024, 1024 and 452 bytes.
	 */
	public void copy(File src, File dst) throws IOException {
	    InputStream in = new FileInputStream(src);
	    OutputStream out = new FileOutputStream(dst);
	    
	    // Transfer bytes from in to out
	    byte[] buf = new byte[1024];
	    int len;
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    in.close();
	    out.close();
	}
}
