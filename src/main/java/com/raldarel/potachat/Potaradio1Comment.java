/*
 * Shows the comment thread of one radio update inside a channel screen and lets the user post
 * text, emoticon, "say it" and voice comments to it. onCreate reads the intent extras, loads the
 * channel row and the update row from LocalStorageHandler, builds the rotating header images and
 * the emoticon popup, then fills the list through updateView. Each posted comment is first added
 * to the list adapter through appendToMessageHistory1 and then handed to
 * localstorage.insertRadioComment with the same content, type and display time. onResume binds
 * PotachatService and registers MessageReceiver, and onPause undoes both; a
 * "Take_Raldarel_Comment" broadcast carrying a "radiocomment" extra rebuilds the list from
 * storage. The popup height follows the measured soft-keyboard height, and the shared flag sayit
 * decides whether a picked emoticon is posted at once or opens the say-it dialog.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.messeging.EmoticonsGridAdapter;
import com.raldarel.messeging.EmoticonsPagerAdapter;
import com.raldarel.messeging.OneComment;
import com.raldarel.messeging.RadioCommentAdapter;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.RadioUpdateDetilControler;
import com.raldarel.types.ChanelInfo;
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
import java.util.StringTokenizer;

/**
 * Implements EmoticonsGridAdapter.KeyClickListener so the emoticon pager can report a picked
 * emoticon through keyClickedIndex; enablePopUpView hands this activity to the pager adapter as
 * that listener.
 */
@SuppressWarnings("deprecation")
public class Potaradio1Comment extends FragmentActivity implements EmoticonsGridAdapter.KeyClickListener {
	/**
	 * Stays null until onServiceConnected runs after the bind in onResume, and goes back to null
	 * on disconnect; every send path calls imService.getUsername(), so posting needs a live
	 * connection.
	 */
	private IAppManager imService=null;
	/**
	 * Set from the service only when it reports an authenticated user; otherwise it keeps its
	 * empty initial value.
	 */
	public String ownusername = new String();
	private String country = new String();
	/**
	 * Filled in onCreate from the channel row for the "idchanel" extra; its img2 and bgimg2 to
	 * bgimg6 supply the header file names when no genre was passed.
	 */
	private final ChanelInfo chanel = new ChanelInfo();
	/**
	 * Created once in onCreate; updateView closes it after each rebuild, and later queries still
	 * go through this same object.
	 */
	private LocalStorageHandler localstorage;
	/**
	 * Taken from MyInfoController.getInfo(); every send path reads its profile fields from element
	 * 0 only.
	 */
	private MyInfo[] myinfo;
	
	private ImageLoader imageloader;
	private ImageLoaderNomaskF2 imageLoaderNomask;
	private ImageLoaderNomask imageloadernomask1;
	private ImageView ivprofilpb,ivpb1,ivuploadpb;
	private TextView tvpb1,tvpb2,tvnamapb;
	private EditText estatuspb;
	private TextView labelpb;
	private ImageView bbackpb;
	private LinearLayout headerpb,uploadmenutop;
	private Cursor dbCursor;
	/**
	 * Of these, idpb comes from the "id1" extra and keys both the update row and its comments,
	 * idpb0 comes from the "id" extra, and genre comes from the "genre" extra and is null when
	 * that extra is absent.
	 */
	private String img,imglatar,idpb,idpb0,nama,urlprof,waktu,pin,last,genre;
	private String mCurrentPhotoPath;
	
	/**
	 * Holds the six header images added by getImageHeader and rotates through them.
	 */
	private ViewFlipper viewflipper;
	/**
	 * Loop index shared by the header loops; because it is a field, it is left at 6 after a header
	 * build.
	 */
	private int i;
	
	private static final int CAPTURE_PHOTO = 100;
	/**
	 * Request code sent with the image-viewer intent opened for a photo comment.
	 */
	private static final int CHOOSE_PHOTO = 1001;
	
	private ImageButton btakephoto, bchoosephoto;
	private Button bcancel;
	private ImageView bgheader,bemoticon,ivsayit,ivsaygarbage,ivsayvoice,bfree,bcommercial,bpremium,bsayit;
	/**
	 * Asset folder prefix with a trailing slash for the current emoticon tab, such as "potandut/"
	 * for the free set; the tab path lists and the dialog preview build asset paths by appending a
	 * file name to it.
	 */
	private String statusemo;
	private Bitmap[] emoticons;
	private ImageView sendMessageButton;
	private EditText messageText;
	private LinearLayout parentLayout,emoticonsCover;
	private View popUpView;
	private PopupWindow popupWindow;
	public ViewPager pager;
	/**
	 * Popup height in pixels; only changeKeyboardHeight writes it, and only with values above 100.
	 */
	private int keyboardHeight;
	private boolean isKeyBoardVisible;
	private String variable;
	private AlertDialog.Builder alertDialogBuilder;
	private EditText content;
	private String coment;
	private TextView addstatus;
	private ImageButton bsaytakeaudio;
	private Button bsend;
	
	/**
	 * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
	 * screen is in the foreground.
	 */
	private MessageReceiver messageReceiver = new MessageReceiver();
	
	/**
	 * b is decoded once in onCreate from R.drawable.noprofilebunder and passed as the picture of
	 * every comment this screen builds.
	 */
	private Bitmap b,hasil,backg;
	/**
	 * Replaced by a new instance on each updateView; appendToMessageHistory1 adds to whichever
	 * instance is current.
	 */
	private RadioCommentAdapter adapter;
	private ListView lv;
	
	/**
	 * Rebuilds the comment list for the update idpb from local storage under
	 * PotachatService.USERNAME. Both onCreate and each "Take_Raldarel_Comment" broadcast call this.
	 */
	public void updateView(){
    	// A fresh adapter is put on the list before any rows are read, so entries from a previous
    	// rebuild are not carried over.
    	adapter = new RadioCommentAdapter(this,R.id.listView1);
        adapter.clear();
        adapter.notifyDataSetChanged();
        lv.setAdapter(adapter);
        lv.invalidateViews();
    	// The query is keyed by the service's static USERNAME together with this screen's idpb.
    	dbCursor=localstorage.getRadioCommentId(PotachatService.USERNAME,idpb);
    	// rowsRead caps the loop at getCount() rows, as a second stop besides isAfterLast.
    	if(dbCursor.getCount()>0){int rowsRead = 0;
			dbCursor.moveToFirst(); 
			while (dbCursor.isAfterLast() == false && rowsRead < dbCursor.getCount()) { rowsRead++; 				
				// Column mapping into OneComment: 3 content, 10 picture URL, 4 type, 5 display
				// time, 13 status, 7 name, 6 user name. This is the argument order
				// appendToMessageHistory1 uses, so rows read back line up with locally appended
				// ones.
				adapter.add(new OneComment(b,dbCursor.getString(3),dbCursor.getString(10),dbCursor.getString(4),dbCursor.getString(5),dbCursor.getString(13),dbCursor.getString(7),dbCursor.getString(6)));
				dbCursor.moveToNext(); } }
		// Both the cursor and the storage handler are closed here, although the same handler
		// object serves later queries and inserts.
		dbCursor.close();
		localstorage.close();
		adapter.clear();
		lv.setAdapter(null);
		lv.invalidateViews();
        adapter.notifyDataSetChanged();
        lv.setAdapter(adapter);
        lv.invalidateViews();
		
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_comment);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // Only the custom header view is shown in the action bar; the home icon and the title stay
        // hidden.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.header_raldarel, null);
        myinfo = MyInfoController.getInfo();
        
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
        
        labelpb=(TextView) mCustomView.findViewById(R.id.tvlabelpb);
        bbackpb=(ImageView) mCustomView.findViewById(R.id.bbackpb);
        headerpb=(LinearLayout) findViewById(R.id.header);
        bgheader=(ImageView) findViewById(R.id.bgheader);
        tvpb1=(TextView) findViewById(R.id.tv1_pb);
    	tvpb2=(TextView) findViewById(R.id.tv2_pb);
    	tvnamapb=(TextView) findViewById(R.id.tvnama_pb);
    	ivpb1=(ImageView) findViewById(R.id.iv_imgpb);
    	ivprofilpb=(ImageView) findViewById(R.id.imageprofil_pb);
    	sendMessageButton = (ImageButton) findViewById(R.id.bschat1);
        bemoticon=(ImageButton) findViewById(R.id.emoticon);
        messageText = (EditText) findViewById(R.id.etextchat);
        bmore=(SatelliteMenu) findViewById(R.id.menu);
        parentLayout=(LinearLayout) findViewById(R.id.listparent);
        emoticonsCover=(LinearLayout) findViewById(R.id.footer_for_emoticons);
        popUpView=getLayoutInflater().inflate(R.layout.emoticons_popup, null);
        bfree=(ImageButton) popUpView.findViewById(R.id.bfree);
        bcommercial=(ImageButton) popUpView.findViewById(R.id.bcommercial);
        bpremium=(ImageButton) popUpView.findViewById(R.id.bpremium);
        bsayit=(ImageButton) popUpView.findViewById(R.id.bsayit);
        lv = (ListView) findViewById(R.id.listView1);        
        // This first adapter is dropped when updateView installs its own a few steps below.
        adapter=new RadioCommentAdapter(this,R.id.listView1);
        Bundle extras=getIntent().getExtras();
        localstorage=new LocalStorageHandler(this);
        // Each loader gets its own folder name under external storage; .Pp here is the folder the
        // profile picture file is deleted from further down.
        imageloader = new ImageLoader(this,"Potachat/.Pp");
        imageloadernomask1 = new ImageLoaderNomask(this,"Potachat/.Radio");
        
        File f1 = null;
        // The header and radio folders are only created when external storage is mounted;
        // otherwise f1 and f2 stay null and no folder is made.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
   			 f1 = new File(Environment.getExternalStorageDirectory(), "Potachat/.Headerpb");
   		}
         
        if (f1 != null && !f1.exists()) {
        	f1.mkdirs();
        }
    
        File f2 = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
   			 f2 = new File(Environment.getExternalStorageDirectory(), "Potachat/.Radio");
   		}
         
        if (f2 != null && !f2.exists()) {
        	f2.mkdirs();
        }
    
    	// "id" is kept in idpb0, while "id1" becomes idpb, the key used for the update row and its
    	// comments.
    	idpb0=extras.getString("id");
    	idpb=extras.getString("id1");
    	
		chanel.id=extras.getString("idchanel");
		genre=extras.getString("genre");
		// Only the first matching channel row is used; when there is none, the chanel fields keep
		// their initial values.
		Cursor chn = localstorage.getIdChanel(chanel.id);
		if(chn.getCount()>0){ chn.moveToFirst();
			// Column positions: 2 name, 3 img1, 4 img2, 7 urlradio, and 8 to 12 for bgimg2 to
			// bgimg6.
			chanel.nama=chn.getString(2);chanel.img1=chn.getString(3);chanel.img2=chn.getString(4);chanel.urlradio=chn.getString(7);chanel.bgimg2=chn.getString(8);
			chanel.bgimg3=chn.getString(9);chanel.bgimg4=chn.getString(10);chanel.bgimg5=chn.getString(11);chanel.bgimg6=chn.getString(12);  }
		chn.close();
    
    	imageLoaderNomask=new ImageLoaderNomaskF2(this,"Potachat/.Radio");
        
        viewflipper=(ViewFlipper) findViewById(R.id.viewFlipper1);
        // The flipper starts by itself and changes image every 4000 ms, that is every 4 seconds.
        viewflipper.setAutoStart(true);
        viewflipper.setFlipInterval(4000); // flipping effects
        // chanel.nama becomes the action-bar label.
        getImageHeader(chanel.nama);
        
        // Default picture for the comment rows and for the profile image.
        b=BitmapFactory.decodeResource(getResources(), R.drawable.noprofilebunder);
    
    	// Header texts come from the first row for idpb: column 4 is shown bold as the name, and
    	// columns 2 and 3 fill the two text lines.
    	dbCursor=localstorage.getIdRadioUpdate(idpb);
    	if (dbCursor.getCount()>0){
    		dbCursor.moveToFirst();
    		tvnamapb.setText(dbCursor.getString(4));
    		tvnamapb.setTypeface(null, Typeface.BOLD);
    		
    		tvpb1.setText(dbCursor.getString(2));
    		tvpb2.setText(dbCursor.getString(3));
    		ivprofilpb=(ImageView) findViewById(R.id.imageprofil_pb);
    		Koneksi koneksi=new Koneksi("/pp/");            	
    	    koneksi.getUrl(); 
    	    Koneksi koneksi1=new Koneksi("/raldarel/"+dbCursor.getString(4)+"/");            	
    	    koneksi1.getUrl();
    	    String namafile="";
    	    
    	    // namafile is the part after the last slash of chanel.img1, so "dir/a.png" gives
    	    // "a.png". With no slash, lastIndexOf returns -1 and the whole string is kept; with
    	    // img1 null, namafile stays empty.
    	    if (null != chanel.img1) {
    	    	int index = chanel.img1.lastIndexOf("/");
    	    	namafile =chanel.img1.substring(index + 1);
    	    }
    	    
    	    String filename_profpb = Environment.getExternalStorageDirectory () + "/Potachat/.Pp/" + namafile;
    	    File f = new File(filename_profpb);
    	    
    	    if (null != f && f.exists()) {
    	    	// Removes any local copy with that name under Potachat/.Pp before DisplayImage is
    	    	// asked for chanel.img1.
    	    	f.delete();
    	    }
    	    // The size is set in raw pixels, 85 by 85, with no density scaling.
    	    ivprofilpb.getLayoutParams().height=85;
    	    ivprofilpb.getLayoutParams().width=85;
    	    // Shows channel img1 as the profile picture, with b handed to the loader alongside the
    	    // URL.
    	    imageloader.DisplayImage(chanel.img1, ivprofilpb, b, null, "");
    	}
    	dbCursor.close();
    	   
        // Fills the list after the update header has been set.
        updateView();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("ShowToast")
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Re-queries the same rows as updateView and moves to the tapped position, so this
				// relies on the list showing rows in cursor order.
				Cursor dbCursor=localstorage.getRadioCommentId(PotachatService.USERNAME,idpb);
				if(dbCursor.getCount()>0){
					dbCursor.moveToPosition(position);
			        // Column 4 holds the comment type and column 3 its content.
			        if (dbCursor.getString(4).equals("audioupsayitcomment")){
			        	String p=dbCursor.getString(3);
			        	 // StringTokenizer treats each of the five characters < * ^ # > as a
			        	 // separate delimiter, and the loop keeps only the last token. Content
			        	 // "smile.png<*^#>/storage/a.3gpp" yields "smile.png" and then
			        	 // "/storage/a.3gpp", so p1 ends as the recording path. A path containing
			        	 // any of those characters would be split as well.
			        	 StringTokenizer st = new StringTokenizer(p, "<*^#>");
			        	 String p1="";
			             while (st.hasMoreTokens()) {
			            	 p1=st.nextToken(); }
			             
			             play(arg1,p1);  
						
			        }else if (dbCursor.getString(4).equals("photoupcomment")){
						Intent intent=new Intent();
						intent.setAction(Intent.ACTION_VIEW);
				        File file = new File(dbCursor.getString(3));
				        intent.setDataAndType(Uri.fromFile(file),"image/*");
				        startActivityForResult(intent,CHOOSE_PHOTO);  
					}
				}
				dbCursor.close();
			}
		});
        
        // The dimension resource is the first guess; changeKeyboardHeight ignores it if it is 100
        // pixels or less.
        float popUpheight = getResources().getDimension(R.dimen.keyboard_height);
        changeKeyboardHeight((int)popUpheight);
        
        // popupWindow is only created a few lines below, but this listener runs on a later click,
        // after onCreate has finished.
        bemoticon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!popupWindow.isShowing()){

                   popupWindow.setHeight(keyboardHeight);
                    
                    popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
                    
                    // The simulated click on the free tab loads its emoticons into the pager and
                    // resets sayit each time the popup opens.
                    bfree.performClick();

                }else {
                    popupWindow.dismiss();
                }
            }
        });

        // The last argument makes the popup non-focusable, so the message field keeps the keyboard
        // while emoticons are shown.
        popupWindow=new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight,false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                // Hides the footer area reserved for emoticons whenever the popup closes.
                emoticonsCover.setVisibility(LinearLayout.GONE);
            }
        });
        
        // Must run after popupWindow exists, because the layout listener it installs may dismiss
        // the popup on its first pass.
        checkKeyboardHeight(parentLayout);
        enableFooterView();
        pager=(ViewPager) popUpView.findViewById(R.id.emoticons_pager);
        // Keeps up to three pages on each side of the current page alive.
        pager.setOffscreenPageLimit(3);
        
        
        bemoticon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!popupWindow.isShowing()){

                   popupWindow.setHeight(keyboardHeight);
                    
                    popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
                    
                    bfree.performClick();
                    
                }else {
                    popupWindow.dismiss();
                }
            }
        });
        
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
        	String message;
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View arg0) {
				message = messageText.getText().toString();
				Log.i("pesarn", message);
				// Empty text posts nothing; any other text is posted, including text made only of
				// spaces.
				if (message.length() > 0) {
					String currentDateandTime = "";
					// Two clock formats are used: the dashed one is shown and stored as the
					// display time, and the compact yyyyMMddHHmmss one is passed as the last
					// insert argument.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					currentDateandTime = sdf.format(new Date());
					
					// Appends to the visible list first, then stores. The list entry uses myinfo's
					// username, while the stored row uses imService.getUsername() in both user
					// columns.
					appendToMessageHistory1(b,message,myinfo[0].img_profil,"textcomment",currentDateandTime,"0",myinfo[0].first,myinfo[0].username);
					SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
					String currentDateandTime0 = sdf0.format(new Date());	
					
					localstorage.insertRadioComment("",idpb,message,"textcomment",currentDateandTime,imService.getUsername(),myinfo[0].first,myinfo[0].last,myinfo[0].pin,
							myinfo[0].img_profil,myinfo[0].img_latar,imService.getUsername(),"0",currentDateandTime0);
					
					messageText.setText("");
		        	// Scrolls to the newly added last row.
		        	lv.setSelection(lv.getCount() - 1);
				}
			}
			
		});
        
        // All three tab handlers follow one pattern: highlight their own icon, reset the others,
        // set the asset folder, clear sayit, then rebuild the pager from that category's emoticon
        // rows.
        bfree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bfree.setImageResource(R.drawable.free1);
				bcommercial.setImageResource(R.drawable.commercial);
				bpremium.setImageResource(R.drawable.premium);
				bsayit.setImageResource(R.drawable.sayit);
				
				// Free emoticons live in the "potandut/" asset folder.
				statusemo="potandut/";
				sayitKondisiFalse();
				
				readEmoticons(statusemo);
				ArrayList<String> paths1 = new ArrayList<String>();
			    Cursor dbCursoremo=localstorage.getEmoticon("free");
			    if (dbCursoremo.getCount()>0){int rowsRead = 0;
			    	dbCursoremo.moveToFirst();
			    	while (rowsRead < dbCursoremo.getCount()) { rowsRead++; 
			    		// Column 1 holds the emoticon name; a row with "smile" becomes
			    		// "potandut/smile.png".
			    		paths1.add(statusemo + dbCursoremo.getString(1) +".png");
			    		dbCursoremo.moveToNext(); }
			    }
			    dbCursoremo.close();
			    // The category label is passed into the pager adapter together with the paths.
			    enablePopUpView(paths1,"free");
       		
				// After its first call, checkKeyboardHeight returns at once because of
				// keyboardListenerAdded; enableFooterView sets the message field's click listener
				// again.
				checkKeyboardHeight(parentLayout);
		        enableFooterView();
			}
        });

        bcommercial.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bfree.setImageResource(R.drawable.free);
				bcommercial.setImageResource(R.drawable.commercial1);
				bpremium.setImageResource(R.drawable.premium);
				bsayit.setImageResource(R.drawable.sayit);
				
				// The commercial set uses the "png_commercial/" folder and the "commercial" rows.
				statusemo="png_commercial/";
				sayitKondisiFalse();
				
				readEmoticons(statusemo);
				ArrayList<String> paths1 = new ArrayList<String>();
			    Cursor dbCursoremo=localstorage.getEmoticon("commercial");
			    if (dbCursoremo.getCount()>0){int rowsRead = 0;
			    	dbCursoremo.moveToFirst();
			    	while (rowsRead < dbCursoremo.getCount()) { rowsRead++; 
			    		paths1.add(statusemo + dbCursoremo.getString(1) +".png");
			    		dbCursoremo.moveToNext(); }
			    }
			    dbCursoremo.close();
			    enablePopUpView(paths1,"commercial");
	       		
				checkKeyboardHeight(parentLayout);
		        enableFooterView();
			}
        });
        
        bpremium.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bfree.setImageResource(R.drawable.free);
				bcommercial.setImageResource(R.drawable.commercial);
				bpremium.setImageResource(R.drawable.premium1);
				bsayit.setImageResource(R.drawable.sayit);
				
				// The premium set uses "premium_png/" and the "premium" rows.
				statusemo="premium_png/";
				sayitKondisiFalse();
				
				readEmoticons(statusemo);
				ArrayList<String> paths1 = new ArrayList<String>();
				Cursor dbCursoremo=localstorage.getEmoticon("premium");
			    if (dbCursoremo.getCount()>0){int rowsRead = 0;
			    	dbCursoremo.moveToFirst();
			    	while (rowsRead < dbCursoremo.getCount()) { rowsRead++; 
			    		paths1.add(statusemo + dbCursoremo.getString(1) +".png");
			    		dbCursoremo.moveToNext(); }
			    }
			    dbCursoremo.close();
			    enablePopUpView(paths1,"premium");
		       		
				checkKeyboardHeight(parentLayout);
		        enableFooterView();
			}
        });
        
        bsayit.setOnClickListener(new OnClickListener() {

			@SuppressLint("ShowToast")
			public void onClick(View arg0) {
				// Clicking free first loads the free set and sets sayit to false, so sayit must be
				// set to true after this call, not before it.
				bfree.performClick();
				bfree.setImageResource(R.drawable.free);
				bcommercial.setImageResource(R.drawable.commercial);
				bpremium.setImageResource(R.drawable.premium);
				bsayit.setImageResource(R.drawable.sayit1);
				sayit = true;
			}
		});
        
        bbackpb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The back arrow in the custom header closes this screen.
				finish();
			}
		});

    }
	
	/**
	 * Boolean object that stays null until a tab handler runs; true means a picked emoticon opens
	 * the say-it dialog, and false posts it directly.
	 */
	private Boolean sayit;
	private Dialog alertDialog;
	
	/**
	 * Called by each tab handler, so a plain tab switch leaves say-it mode.
	 */
	public void sayitKondisiFalse(){
		sayit = false;
	}
	
	/**
	 * Base address for the header images; the file name is appended to it.
	 */
	private String url = "http://app-host.example/app/headerpotaradio/";
	/**
	 * Builds six ImageViews for the flipper and sets the action-bar label to menu. Without a
	 * genre, the file names come from the channel images. With a genre, each name is the
	 * lower-case genre plus 0 to 5, such as rock0.png to rock5.png, except R & B, which uses "rb".
	 * A genre outside the listed ones adds no images and leaves the label unset.
	 */
	private void getImageHeader(String menu) {
		if(genre==null){	    
			String path = "";
			for (i = 0; i < 6; i++) {
			    ImageView image = new ImageView(getApplicationContext());
			    if (i == 0){
			    	// Each step takes the part after the last slash: i 0 uses img2, and i 1 to 5
			    	// use bgimg2 to bgimg6, so a value like "x/h2.png" gives "h2.png".
			    	int index = chanel.img2.lastIndexOf("/");
			    	path =chanel.img2.substring(index + 1);
			    }else if (i == 1){
			    	int index = chanel.bgimg2.lastIndexOf("/");
			    	path =chanel.bgimg2.substring(index + 1);
			    }else if (i == 2){
			    	int index = chanel.bgimg3.lastIndexOf("/");
			    	path =chanel.bgimg3.substring(index + 1);
			    }else if (i == 3){
			    	int index = chanel.bgimg4.lastIndexOf("/");
			    	path =chanel.bgimg4.substring(index + 1);
			    }else if (i == 4){
			    	int index = chanel.bgimg5.lastIndexOf("/");
			    	path =chanel.bgimg5.substring(index + 1);
			    }else if (i == 5){
			    	int index = chanel.bgimg6.lastIndexOf("/");
			    	path =chanel.bgimg6.substring(index + 1);
			    }
			    
			    // The flipper's tag ends as the last index set, which is 5.
			    viewflipper.setTag(i);
			    // Any file with the same name in Potachat/.Headerpotaradio is deleted before the
			    // image is requested from url plus that name.
			    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, image);
			    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			    viewflipper.addView(image);
			    
			    // Copied into a final local so each click handler opens its own image's file.
			    final String path1 = path;
			    image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Tapping a header image opens its file from Potachat/.Headerpotaradio in
						// an image viewer.
						Intent intent=new Intent();
						intent.setAction(Intent.ACTION_VIEW);
				        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path1);
				        intent.setDataAndType(Uri.fromFile(file),"image/*");
				        startActivity(intent);
					}
			    });
			}
			
			// Rotation starts once all six images have been added.
			viewflipper.startFlipping();
			labelpb.setText(menu);
			if(genre!=null){
			   	labelpb.setText(menu+" \n" + genre);
			} else {
				labelpb.setText(menu);
			}
			// On this branch the label shows the channel name alone.
			labelpb.setTypeface(null, Typeface.BOLD);
		}else{
			// Genre matching uses equals, so it is exact and case-sensitive.
			if (genre.equals("ROCK")) {
				for (i = 0; i < 6; i++) {
				    ImageView image = new ImageView(getApplicationContext());
				    
				   	// ROCK gives rock0.png to rock5.png.
				   	final String path = "rock"+i+".png";
				   	
				    viewflipper.setTag(i);
				    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
			  		if (null != f && f.exists()) {
			  			f.delete();
			  		}
			  		
				    imageLoaderNomask.DisplayImage(url+path, image);
				    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    viewflipper.addView(image);
				    
				    image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path);
					        intent.setDataAndType(Uri.fromFile(file),"image/*");
					        startActivity(intent);
						}
				    });
				}
				
				viewflipper.startFlipping();
				labelpb.setText(menu);
				if(genre!=null){
				   	// With a genre, the label shows menu, a space, a line break and then the
				   	// genre, for example "Radio A \nROCK".
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
				
			}else if (genre.equals("JAZZ")) {
				for (i = 0; i < 6; i++) {
				    ImageView image = new ImageView(getApplicationContext());
				    final String path = "jazz"+i+".png";
				   	
				    viewflipper.setTag(i);
				    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
			  		if (null != f && f.exists()) {
			  			f.delete();
			  		}
			  		
				    imageLoaderNomask.DisplayImage(url+path, image);
				    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    viewflipper.addView(image);
				    
				    image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path);
					        intent.setDataAndType(Uri.fromFile(file),"image/*");
					        startActivity(intent);
						}
				    });
				}
				
				viewflipper.startFlipping();
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("BLUES")) {
				for (i = 0; i < 6; i++) {
				    ImageView image = new ImageView(getApplicationContext());
				    final String path = "blues"+i+".png";
				   	
				    viewflipper.setTag(i);
				    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
			  		if (null != f && f.exists()) {
			  			f.delete();
			  		}
			  		
				    imageLoaderNomask.DisplayImage(url+path, image);
				    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    viewflipper.addView(image);
				    
				    image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path);
					        intent.setDataAndType(Uri.fromFile(file),"image/*");
					        startActivity(intent);
						}
				    });
				}
				
				viewflipper.startFlipping();
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("CLASSICAL")) {
				for (i = 0; i < 6; i++) {
				    ImageView image = new ImageView(getApplicationContext());
				    final String path = "classical"+i+".png";
				   	
				    viewflipper.setTag(i);
				    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
			  		if (null != f && f.exists()) {
			  			f.delete();
			  		}
			  		
				    imageLoaderNomask.DisplayImage(url+path, image);
				    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    viewflipper.addView(image);
				    
				    image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path);
					        intent.setDataAndType(Uri.fromFile(file),"image/*");
					        startActivity(intent);
						}
				    });
				}
				
				viewflipper.startFlipping();
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("COUNTRY")) {
				for (i = 0; i < 6; i++) {
				    ImageView image = new ImageView(getApplicationContext());
				    final String path = "country"+i+".png";
				   	
				    viewflipper.setTag(i);
				    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
			  		if (null != f && f.exists()) {
			  			f.delete();
			  		}
			  		
				    imageLoaderNomask.DisplayImage(url+path, image);
				    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    viewflipper.addView(image);
				    
				    image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path);
					        intent.setDataAndType(Uri.fromFile(file),"image/*");
					        startActivity(intent);
						}
				    });
				}
				
				viewflipper.startFlipping();
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("RAP")) {
				for (i = 0; i < 6; i++) {
				    ImageView image = new ImageView(getApplicationContext());
				    final String path = "rap"+i+".png";
				   	
				    viewflipper.setTag(i);
				    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
			  		if (null != f && f.exists()) {
			  			f.delete();
			  		}
			  		
				    imageLoaderNomask.DisplayImage(url+path, image);
				    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    viewflipper.addView(image);
				    
				    image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path);
					        intent.setDataAndType(Uri.fromFile(file),"image/*");
					        startActivity(intent);
						}
				    });
				}
				
				viewflipper.startFlipping();
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("POP")) {
				for (i = 0; i < 6; i++) {
				    ImageView image = new ImageView(getApplicationContext());
				    final String path = "pop"+i+".png";
				   	
				    viewflipper.setTag(i);
				    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
			  		if (null != f && f.exists()) {
			  			f.delete();
			  		}
			  		
				    imageLoaderNomask.DisplayImage(url+path, image);
				    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    viewflipper.addView(image);
				    
				    image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path);
					        intent.setDataAndType(Uri.fromFile(file),"image/*");
					        startActivity(intent);
						}
				    });
				}
				
				viewflipper.startFlipping();
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("R & B")) {
				for (i = 0; i < 6; i++) {
				    ImageView image = new ImageView(getApplicationContext());
				    final String path = "rb"+i+".png";
				   	
				    viewflipper.setTag(i);
				    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
			  		if (null != f && f.exists()) {
			  			f.delete();
			  		}
			  		
				    imageLoaderNomask.DisplayImage(url+path, image);
				    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    viewflipper.addView(image);
				    
				    image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path);
					        intent.setDataAndType(Uri.fromFile(file),"image/*");
					        startActivity(intent);
						}
				    });
				}
				
				viewflipper.startFlipping();
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("REGGAE")) {
				for (i = 0; i < 6; i++) {
				    ImageView image = new ImageView(getApplicationContext());
				    final String path = "reggae"+i+".png";
				   	
				    viewflipper.setTag(i);
				    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
			  		if (null != f && f.exists()) {
			  			f.delete();
			  		}
			  		
				    imageLoaderNomask.DisplayImage(url+path, image);
				    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    viewflipper.addView(image);
				    
				    image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path);
					        intent.setDataAndType(Uri.fromFile(file),"image/*");
					        startActivity(intent);
						}
				    });
				}
				
				viewflipper.startFlipping();
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("MANDARIN")) {
				for (i = 0; i < 6; i++) {
				    ImageView image = new ImageView(getApplicationContext());
				    final String path = "mandarin"+i+".png";
				   	
				    viewflipper.setTag(i);
				    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
			  		if (null != f && f.exists()) {
			  			f.delete();
			  		}
			  		
				    imageLoaderNomask.DisplayImage(url+path, image);
				    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    viewflipper.addView(image);
				    
				    image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path);
					        intent.setDataAndType(Uri.fromFile(file),"image/*");
					        startActivity(intent);
						}
				    });
				}
				
				viewflipper.startFlipping();
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("DANGDUT")) {
				for (i = 0; i < 6; i++) {
				    ImageView image = new ImageView(getApplicationContext());
				    final String path = "dangdut"+i+".png";
				   	
				    viewflipper.setTag(i);
				    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
			  		if (null != f && f.exists()) {
			  			f.delete();
			  		}
			  		
				    imageLoaderNomask.DisplayImage(url+path, image);
				    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    viewflipper.addView(image);
				    
				    image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path);
					        intent.setDataAndType(Uri.fromFile(file),"image/*");
					        startActivity(intent);
						}
				    });
				}
				
				viewflipper.startFlipping();
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("KERONCONG")) {
				for (i = 0; i < 6; i++) {
				    ImageView image = new ImageView(getApplicationContext());
				    final String path = "keroncong"+i+".png";
				   	
				    viewflipper.setTag(i);
				    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
			  		if (null != f && f.exists()) {
			  			f.delete();
			  		}
			  		
				    imageLoaderNomask.DisplayImage(url+path, image);
				    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    viewflipper.addView(image);
				    
				    image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path);
					        intent.setDataAndType(Uri.fromFile(file),"image/*");
					        startActivity(intent);
						}
				    });
				}
				
				viewflipper.startFlipping();
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("INDIE")) {
				for (i = 0; i < 6; i++) {
				    ImageView image = new ImageView(getApplicationContext());
				    final String path = "indie"+i+".png";
				   	
				    viewflipper.setTag(i);
				    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
			  		if (null != f && f.exists()) {
			  			f.delete();
			  		}
			  		
				    imageLoaderNomask.DisplayImage(url+path, image);
				    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				    viewflipper.addView(image);
				    
				    image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent();
							intent.setAction(Intent.ACTION_VIEW);
					        File file = new File (Environment.getExternalStorageDirectory () + "/Potachat/.Headerpotaradio/" + path);
					        intent.setDataAndType(Uri.fromFile(file),"image/*");
					        startActivity(intent);
						}
				    });
				}
				
				viewflipper.startFlipping();
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}
		}
	}
	
	private void getImageHeader1(String menu) {
		
		if(genre!=null){
			if (genre.equals("ROCK")) {
			   	final String path = "rock.png";
			  	File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, bgheader);
			    
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
				
			}else if (genre.equals("JAZZ")) {
			    final String path = "jazz.png";
			   	
			    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, bgheader);
			    
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("BLUES")) {
			    final String path = "blues.png";
			   	
			    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, bgheader);
			    
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("CLASSICAL")) {
			    final String path = "classical.png";
			   	
			    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, bgheader);
			    
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("COUNTRY")) {
			    final String path = "country.png";
			   	
			    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, bgheader);
			    
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("RAP")) {
			    final String path = "rap.png";
			   	
			    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, bgheader);
			    
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("POP")) {
			    final String path = "pop.png";
			   	
			    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, bgheader);
			    
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("R & B")) {
			    final String path = "rb.png";
			   	
			    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, bgheader);
			    
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("REGGAE")) {
			    final String path = "reggae.png";
			   	
			    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, bgheader);
			    
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("MANDARIN")) {
			    final String path = "mandarin.png";
			   	
			    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, bgheader);
			    
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("DANGDUT")) {
			    final String path = "dangdut.png";
			   	
			    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, bgheader);
			    
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("KERONCONG")) {
			    final String path = "keroncong.png";
			   	
			    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, bgheader);
			    
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}else if (genre.equals("INDIE")) {
			    final String path = "indie.png";
			   	
			    File f = new File(Environment.getExternalStorageDirectory() + "/Potachat/.Headerpotaradio/" + path);
		  		if (null != f && f.exists()) {
		  			f.delete();
		  		}
		  		
			    imageLoaderNomask.DisplayImage(url+path, bgheader);
			    
				labelpb.setText(menu);
				if(genre!=null){
				   	labelpb.setText(menu+" \n" + genre);
				} else {
					labelpb.setText(menu);
				}
				labelpb.setTypeface(null, Typeface.BOLD);
			}
		}else{
			imageLoaderNomask.DisplayImage(chanel.img2, bgheader);
			labelpb.setText(menu);
		}
	}
	
	@SuppressWarnings("unused")
	@SuppressLint("SimpleDateFormat")
	private File savebitmap(Bitmap bmp) {
        File file = null;
        SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDateandTime1 = sdff.format(new Date());
		File localDirectory = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            localDirectory = new File(Environment.getExternalStorageDirectory(), "Potachat/.Raldarel");
        }
        else{
            localDirectory = getBaseContext().getCacheDir();
        }
        if(!localDirectory.exists()){
            localDirectory.mkdirs();
        }
        file = new File(localDirectory, currentDateandTime1 + ".jpg");
        mCurrentPhotoPath = localDirectory + "/" + currentDateandTime1 + ".jpg";
        
        Log.d("pathfile", "Bug file Created" + file.getAbsolutePath());
        try {
            OutputStream outStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }

        return file;
    }
    
    @SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private String getFilePathFromContentUri(Uri selectedVideoUri, 
    		ContentResolver contentResolver) {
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
     * Accepts only heights above 100 pixels; smaller values leave keyboardHeight and the footer
     * unchanged. The footer gets the new height so the space it reserves matches the popup.
     */
    private void changeKeyboardHeight(int height){
        if(height > 100){
            keyboardHeight = height;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,keyboardHeight);
            emoticonsCover.setLayoutParams(params);
        }
    }
   
    /**
     * Keyboard overlap measured on the previous layout pass; it starts at 0.
     */
    int previousHeightDiffrence = 0;
    /**
     * Prevents a second layout listener from being registered, since checkKeyboardHeight is called
     * from onCreate and from each tab click.
     */
    private boolean keyboardListenerAdded = false;
    private void checkKeyboardHeight( 
            final View parentLayout) {
        if (keyboardListenerAdded) {
            return;
        }
        keyboardListenerAdded = true;

        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // The overlap is the root view height minus the bottom of the visible
                        // window frame. With a root height of 1920 and a visible bottom of 1100,
                        // the difference is 820: that is above 100, so the keyboard counts as
                        // visible, the popup height becomes 820 and the list jumps to its last
                        // row.
                        Rect r = new Rect();
                        parentLayout.getWindowVisibleDisplayFrame(r);
                        
                        int screenHeight = parentLayout.getRootView().getHeight();
                        int heightDifference = screenHeight - (r.bottom);
                        
                        
                        // A drop of more than 50 pixels means the keyboard has closed; going from
                        // 820 to 0 dismisses the emoticon popup.
                        if (previousHeightDiffrence - heightDifference > 50) {
                            popupWindow.dismiss();
                        }
                        
                        previousHeightDiffrence = heightDifference;
                        if (heightDifference > 100) {                          
                            isKeyBoardVisible = true;
                            changeKeyboardHeight(heightDifference);
                            lv.setSelection(lv.getCount()-1);
                        } else {
                            isKeyBoardVisible = false;
                        }
                    }
                });

    }
    
    private void readEmoticons(String lokasi) {
    	Cursor dbCursoremo=localstorage.getEmoticon("free");
	    if (dbCursoremo.getCount()>0){
	    	emoticons=new Bitmap[dbCursoremo.getCount()];
	    	int rowsRead = 0;
	    	dbCursoremo.moveToFirst();
	    	while (rowsRead < dbCursoremo.getCount() - 1) { rowsRead++; 
	    		emoticons[rowsRead] = getImage(lokasi + dbCursoremo.getString(1) +".png");
	    		dbCursoremo.moveToNext(); }
	    	
	    }
	    dbCursoremo.close();
    }
    
    /**
     * Opens the path inside the app's assets, such as "potandut/smile.png", and decodes it; a
     * failure to open is only logged.
     */
    private Bitmap getImage(String path)  
    {  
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
     * Installs a new pager adapter for each tab, with this activity as both context and key-click
     * listener, so picked emoticons come back through keyClickedIndex.
     */
    private void enablePopUpView(ArrayList<String> paths1,String inisial) {    	
    	EmoticonsPagerAdapter adapteremo=new EmoticonsPagerAdapter(Potaradio1Comment.this,paths1,Potaradio1Comment.this,inisial);
        pager.setAdapter(adapteremo);
    }
    
    /**
     * Tapping the message field closes the emoticon popup if it is open, so the keyboard can take
     * its place.
     */
    private void enableFooterView() { 
        content=(EditText) findViewById(R.id.etextchat);
        content.setOnClickListener(new OnClickListener() {
 
            @Override
            public void onClick(View v) {
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
    }
    
    @SuppressWarnings("resource")
	private Bitmap decodeFile(File f){
    	try {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        FileInputStream stream1=new FileInputStream(f);
        BitmapFactory.decodeStream(stream1,null,o);
        stream1.close();
        
        //Find the correct scale value. It should be the power of 2.
        final int REQUIRED_SIZE=100;
        int width_tmp=o.outWidth, height_tmp=o.outHeight;
        int scale=1;
        while(true){
            if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                break;
            width_tmp/=2;
            height_tmp/=2;
            scale*=2;
        }

        //decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize=scale;
        FileInputStream stream2=new FileInputStream(f);
        Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
        stream2.close();
        return bitmap;
        
        
    	} catch (FileNotFoundException e) {}
	        catch(IOException e){
	        	e.printStackTrace();
	        }
		return null;
    }
    
	/**
	 * Receives the service binder once the bind made in onResume completes.
	 */
	private ServiceConnection mConnection=new ServiceConnection(){
		public void onServiceConnected(ComponentName className, IBinder service){
			imService=((PotachatService.IMBinder)service).getService();
			// ownusername is only set when the service reports an authenticated user.
			if(imService.isUserAuthenticated()){
				ownusername=imService.getUsername(); 
			}
		}
		// Clears imService and shows a short toast.
		public void onServiceDisconnected(ComponentName className){
            imService=null;
            Toast.makeText(Potaradio1Comment.this, R.string.local_service_stopped,Toast.LENGTH_SHORT).show();
        }
    };
    
    @Override
    public void onPause(){
    	// Undoes the registration and binding made in onResume; without this, the receiver and the
    	// connection would stay attached to a paused screen.
    	unregisterReceiver(messageReceiver);
    	unbindService(mConnection);
    	// Clears the active radio-detail marker while the screen is not in front.
    	RadioUpdateDetilControler.setActiveRadioDetil(null);
    	super.onPause();
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	// Binding is asynchronous, so imService is only set later, when mConnection's callback
    	// runs.
    	bindService(new Intent(Potaradio1Comment.this, PotachatService.class), mConnection, Context.BIND_AUTO_CREATE); 
		IntentFilter i = new IntentFilter();
		i.addAction("Take_Raldarel_Comment");
		// ownusername here still holds what an earlier connection set; before the first connection
		// it is the empty string.
		RadioUpdateDetilControler.setActiveRadioDetil(ownusername);
		registerReceiver(messageReceiver, i);
		
		
    }
    
    public class MessageReceiver extends BroadcastReceiver {
        Handler handler = new Handler();
        @Override
        public void onReceive(Context context, Intent intent) {
        	String raldarel = intent.getExtras().getString("radiocomment");
    		if (raldarel != null) {
    			updateView();
    		}  
        }
    }
    
    /**
     * Path of the clip being recorded; set on each microphone press and cleared by
     * releaseRecorder.
     */
    private String outputFile = null;
    
    /**
     * Prepares and starts the recorder configured by the touch handler in keyClickedIndex;
     * failures are only logged and leave outputFile set.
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
     * On success, the recorder is released and nulled but outputFile is kept, so the caller stores
     * the audio comment. On failure, releaseRecorder also clears outputFile, and the caller's null
     * check then skips the insert.
     */
    public void stop(View view){
    	try { 
    		myAudioRecorder.stop();
    		myAudioRecorder.release();
    		myAudioRecorder  = null;
    		Toast.makeText(getApplicationContext(), "Audio recorded successfully",Toast.LENGTH_LONG).show();
    	} catch (IllegalStateException e) {
    		e.printStackTrace();
    		releaseRecorder();
    	}catch (RuntimeException e) {
    		e.printStackTrace();
    		releaseRecorder();
    	}
    }

    /**
     * Handles a recorder that is already null, and always clears outputFile.
     */
    private void releaseRecorder() {
    	if (myAudioRecorder != null) {
    		myAudioRecorder.release();
    		myAudioRecorder = null;
    	}
    	outputFile = null;
    }
    
    /**
     * Releases any earlier player before creating a new one, so only one clip plays at a time;
     * prepare runs synchronously before start. Any error, such as a missing file, is only logged.
     */
    public void play(View view,String path){	
		try{
			if (mp != null) {
				mp.release();
			}
			mp = new MediaPlayer();  
			mp.setDataSource(path);
			mp.prepare();
			mp.start();
		}catch(Exception e){ 
			e.printStackTrace(); 
		}
	}
    
    /**
     * Created on each press of the microphone and set to null after a stop or a discard.
     */
    private MediaRecorder myAudioRecorder;
    /**
     * The last player created by play, kept so the next play can release it.
     */
    private MediaPlayer   mp;
    private RelativeLayout menusayvoice;
    private SatelliteMenu bmore;
	
	private float mDownX;
	private float mDownY;
	private final float SCROLL_THRESHOLD = 10;
	private boolean isOnClick;
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void keyClickedIndex(final String index) {Html.ImageGetter imgGetter = new Html.ImageGetter() {
	    public Drawable getDrawable(String source) {
	        Drawable d = new BitmapDrawable(getResources(), getImage(statusemo + source));
	 
	        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	        return d;
	    }
	};
	if(sayit){
		LayoutInflater li = LayoutInflater.from(Potaradio1Comment.this);
		View promptsView = li.inflate(R.layout.sayit_custom, null);

		alertDialogBuilder = new AlertDialog.Builder(Potaradio1Comment.this);

		alertDialogBuilder.setView(promptsView);

		final EditText userInputSay = (EditText) promptsView.findViewById(R.id.etsayit);

		bsaytakeaudio = (ImageButton) promptsView.findViewById(R.id.bsaytakeaudio);
		menusayvoice = (RelativeLayout) promptsView.findViewById(R.id.menusayvoice);

		ivsayvoice = (ImageView) promptsView.findViewById(R.id.ivsaymicrophone);
		ivsayit = (ImageView) promptsView.findViewById(R.id.ivsayit);
		ivsaygarbage = (ImageView) promptsView.findViewById(R.id.ivsaygarbage);
		
		// The trash icon appears only while the microphone is held.
		ivsaygarbage.setVisibility(View.GONE);
		
		// index is an asset path, so getImage can preview the picked emoticon directly.
		Bitmap bmemo = getImage(index);
		ivsayit.setImageBitmap(bmemo);
		
		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Send",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// An empty field sends nothing, although the positive button still closes
						// the dialog.
						if(!userInputSay.getText().toString().equals("")){
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String currentDateandTime = sdf.format(new Date());
							SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
							String currentDateandTime0 = sdf0.format(new Date());
							
							// The content is the emoticon path, then the marker "<*^#>", then the
							// typed text; the item click handler splits on those same characters.
							appendToMessageHistory1(b,index+"<*^#>"+userInputSay.getText().toString(),myinfo[0].img_profil,"sayitcomment",currentDateandTime,"0",myinfo[0].first,myinfo[0].username);
							localstorage.insertRadioComment("",idpb,index+"<*^#>"+userInputSay.getText().toString(),"sayitcomment",currentDateandTime,imService.getUsername(),myinfo[0].first,myinfo[0].last,myinfo[0].pin,
									myinfo[0].img_profil,myinfo[0].img_latar,imService.getUsername(),"0",currentDateandTime0);
							
						}
					}
				  })
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();	
					}
				});
	
		// create alert dialog
		 alertDialog = alertDialogBuilder.create();
		// show it
		 alertDialog.show();
			
			
		 userInputSay.setOnClickListener(new OnClickListener() {
		  
			@Override
			public void onClick(View v) {
				// Tapping the text field hides the voice panel.
				menusayvoice.setVisibility(View.GONE);
			}
		});
			
		bsaytakeaudio.setOnClickListener(new OnClickListener() {
			  
			@Override
			public void onClick(View arg0) {
				// The microphone button toggles the voice panel.
				if (menusayvoice.isShown()){
					menusayvoice.setVisibility(View.GONE);  
				} else {
					menusayvoice.setVisibility(View.VISIBLE);
				}
			}
		});

		ivsayvoice.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int action = ev.getAction();
				// Masking with ACTION_MASK strips the pointer-index bits, so multi-touch variants
				// of each action still match.
				switch (action & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN: {
						Bitmap bmvoice;
						ivsaygarbage.setVisibility(View.VISIBLE);
						
						// mDownX and mDownY record the press point; isOnClick marks a recording in
						// progress until it is released or discarded by dragging.
						mDownX = ev.getX();
						mDownY = ev.getY();
						isOnClick = true; 
						
						Date date = new Date();
						String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(Long.valueOf(date.getTime()));
						// Each press records to a new file under Potachat/.takeaudio, named by the
						// compact timestamp with the .3gpp extension.
						outputFile = Environment.getExternalStorageDirectory () + "/Potachat/.takeaudio/"+timeStamp+".3gpp";
						
						// Source, format and encoder are set before setOutputFile and before the
						// prepare in start, the order MediaRecorder requires.
						myAudioRecorder = new MediaRecorder();
						myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
						myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
						// Creates the .takeaudio folder when it is missing, so the recorder can
						// open the file.
						new File(outputFile).getParentFile().mkdirs();
						myAudioRecorder.setOutputFile(outputFile);
						bmvoice = BitmapFactory.decodeResource(getResources(), R.drawable.microphone);
						ivsayvoice.setImageBitmap(bmvoice);
						start(v);
						
					}
					break;
					// ACTION_CANCEL is handled the same way as a release.
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP: {
						// Skipped when a drag to the trash has already discarded this recording.
						if(isOnClick){
							Bitmap bmvoice;
							String currentDateandTime = "";
							bmvoice = BitmapFactory.decodeResource(getResources(), R.drawable.microphone0);
							ivsayvoice.setImageBitmap(bmvoice);
							stop(v);
							ivsaygarbage.setVisibility(View.GONE);
							
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							currentDateandTime = sdf.format(new Date());
							SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
							String currentDateandTime0 = sdf0.format(new Date());
							
							// outputFile is null only when stop failed or the clip was discarded,
							// and nothing is stored in that case.
							if (outputFile != null) {
							// The stored content is the emoticon path, the marker and the
							// recording path; tapping this row later plays the last token as a
							// file.
							appendToMessageHistory1(b,index+"<*^#>"+outputFile,myinfo[0].img_profil,"audioupsayitcomment",currentDateandTime,"0",myinfo[0].first,myinfo[0].username);
							localstorage.insertRadioComment("",idpb,index+"<*^#>"+outputFile,"audioupsayitcomment",currentDateandTime,imService.getUsername(),myinfo[0].first,myinfo[0].last,myinfo[0].pin,
									myinfo[0].img_profil,myinfo[0].img_latar,imService.getUsername(),"0",currentDateandTime0);
							}
							
							menusayvoice.setVisibility(View.GONE);
							// The dialog closes after each release that was not preceded by a
							// discard, whether or not the clip was stored.
							alertDialog.dismiss();
						}
						
					}
					break;
					case MotionEvent.ACTION_MOVE: {
						// dragging onto the garbage icon cancels the recording
						if(isOnClick){
							float x = ev.getX();
							// Moving left of the trash icon's left edge discards the clip: the
							// recorder is stopped and released, outputFile is cleared, and the
							// later release posts nothing.
							if(x <= ivsaygarbage.getLeft()){
								isOnClick = false;
								try {
									myAudioRecorder.stop();
								} catch (RuntimeException e) {
									e.printStackTrace();
								}
								releaseRecorder();
								menusayvoice.setVisibility(View.GONE);
							}
						}
					}
					break;
				}
				// Consumes every event, so the microphone view receives the full press, move and
				// release sequence.
				return true;
			}
		});
	}else{
		String currentDateandTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		currentDateandTime = sdf.format(new Date());
		// Outside say-it mode, the emoticon path itself is the comment content.
		appendToMessageHistory1(b,index,myinfo[0].img_profil,"emocomment",currentDateandTime,"0",myinfo[0].first,myinfo[0].username);
		SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDateandTime0 = sdf0.format(new Date());
		
		localstorage.insertRadioComment("",idpb,index,"emocomment",currentDateandTime,imService.getUsername(),myinfo[0].first,myinfo[0].last,myinfo[0].pin,
				myinfo[0].img_profil,myinfo[0].img_latar,imService.getUsername(),"0",currentDateandTime0);
		
		// Clicking the emoticon button while the popup is showing dismisses it.
		bemoticon.performClick();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard, then moves focus to the list.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		lv.requestFocus();
	}}
	
	/**
	 * The argument order matches the OneComment constructor and updateView's column mapping; only
	 * the in-memory adapter changes here, and storing is left to the caller.
	 */
	public void appendToMessageHistory1(Bitmap bm,String comment, String url,String tipe,String waktu, String status,String nama,String uname) {
		adapter.add(new OneComment(bm,comment,url,tipe,waktu,status,nama,uname));       
    }
   
}
