/*
 * Shows the user's friends as a checklist and sends the chosen ones to the bound PotachatService
 * as a new trace request, opening TraceLocation when the service answers "1". The chosen friends
 * live in selectedBox, a list of userKeys that onCreate fills from the current group, that the row
 * clicks and the select-all box change, and that FriendListAdapter reads to tick each row. The
 * service is bound in onResume and unbound in onPause, and imService stays null until
 * onServiceConnected runs. The three-argument updateData rebuilds the list when FriendController's
 * refresh flag is 1 and raises a friend-request notification, using local storage to skip requests
 * already shown. A photo chooser, downscaled decoding and a JPEG save helper share the thePic and
 * mCurrentPhotoPath fields.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.interfaces.IUpdateData;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.loaderimage.ImageModeling;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.FriendGroupFondYouController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MasterIFoundYouController;
import com.raldarel.tools.MyInfoController;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * Implements IUpdateData; only the three-argument updateData has a body, and every other callback
 * of the interface is empty here.
 */
@SuppressLint("ShowToast")
public class TemanPilihFoundYouTrace extends Activity implements IUpdateData {

	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; the next button ignores
	 * clicks while null, and updateData falls back to PotachatService.USERNAME.
	 */
	protected IAppManager imService = null;

	private ListView listView;
	
	public Uri imageUri;
	
	private String picturePath, tipe, pesan, friendunames = "";
	private ImageView imagev, bbackpb, bgheader;
	private EditText enamagroup, estatusgroup;
	private Button bnextfound;
	private TextView labelpb;
	private CheckBox cbAll;
	/**
	 * Snapshot taken in onCreate; only the group of element 0 is read, to preselect friends who
	 * already belong to it.
	 */
	private MasterFoundYouInfo[] ifoundyou;
	private FriendGroupFoundYouInfo[] friendgroup;

	private Bitmap thePic;
	private String json_string;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;

	private String mCurrentPhotoPath;
	private ProgressDialog loadingDialog;
	
	public String ownid = new String();
	/**
	 * UserKeys of the chosen friends; every add path checks containsString first, so each key
	 * appears at most once and a single remove takes it out.
	 */
	protected List<String> selectedBox;
	
	public String ownusername;
	public String ownpin;
	public String ownimg_profil;
	private String idphoto;
	public String ownimg_latar;
	public String ownfirst;
	private String[] teman1;
	private MyInfo[] myinfo;
	
	private FriendInfo[] friends;
	private ImageLoader imageLoader;
	private ImageLoaderNomaskF2 imageloadernomask;
	private ImageModeling imgmodel;
	private FriendListAdapter friendAdapter;
	
	private Bitmap thePic1;
	private Bitmap mask;

	/**
	 * Backs both the tone and vibrate settings lookup and the per-requester notification status
	 * rows used in updateData.
	 */
	private LocalStorageHandler localstorage;

	/**
	 * Registered for the "Take Friend List" action in onResume and unregistered in onPause, so it
	 * only hears broadcasts while the screen is in front.
	 */
	public MessageReceiver messageReceiver = new MessageReceiver();
	
	/**
	 * Matches only when an entry equals textToFind.
	 */
	boolean containsString(List<String> stringArrayList, String textToFind) {
        // Linear scan with equals, called before each add to selectedBox and for each row bind, so
        // the cost grows with the number of selected friends.
        for (String s : stringArrayList) {
            if (s.equals(textToFind)) {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * Runs three steps in order: rebind the list when the refresh flag allows, copy the user's own
	 * profile from myinfo[0], then build and show or cancel the friend-request notification for
	 * unApprovedFriends.
	 */
	public void updateData(FriendInfo[] friends, FriendInfo[] unApprovedFriends, MyInfo[] myinfo) {
				
				// onResume sets the flag to 1, so only the first non-null friend push after each
				// resume replaces the adapter's array; later pushes skip the rebind.
				if(FriendController.getRefreshTeman() == 1) {			
					//daftar teman
					if (friends != null) {
					listView = (ListView) this.findViewById(android.R.id.list);
					friendAdapter.setFriendList(friends);
					listView.setAdapter(friendAdapter);
					FriendController.SetRefreshTeman(0);
					}
					
				}
				
				if(myinfo != null) {
					// A non-null myinfo is assumed to hold at least one element; ownid must be set
					// here before the requester filter below compares against it.
					ownpin = myinfo[0].pin;
					ownimg_profil = myinfo[0].img_profil;
					ownimg_latar = myinfo[0].img_latar;
					ownfirst = myinfo[0].first;
					ownid = myinfo[0].iduser;
				}
				
				//unfriendlist == notify
				if (unApprovedFriends != null) {
					NotificationManager NM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					
					if (unApprovedFriends.length > 0) {
					
					// tmp gathers the userNames of requests whose idprov differs from ownid, each
					// followed by a comma; with two such requests, ana and budi, tmp becomes
					// "ana,budi,".
					String tmp = new String();
					String tmp1 = new String();
					for (int j = 0; j < unApprovedFriends.length; j++) {
						if(!unApprovedFriends[j].idprov.equals(ownid)) {
						tmp = tmp.concat(unApprovedFriends[j].userName).concat(",");
						tmp.replace(",", "");
						}
					}
					
					
					// String.split drops the trailing empty piece, so "ana,budi," gives the two
					// names; an empty tmp means no requests from others and leaves teman1 null, so
					// nothing is shown.
					if(tmp.length() > 0) {
					teman1 = tmp.split(",");
					}
					else {
						
						teman1 = null;
					}
					
					if(teman1!=null) {

					// Column 1 of the settings row holds a tone URI string and column 2 a vibrate
					// flag; with no row both stay empty, giving no vibration and the default
					// sound.
					Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
						String tone = "", vibrate = "";
						if(cset.getCount() > 0){
							
							 cset.moveToFirst();
							 
							 tone = cset.getString(1);
							 vibrate = cset.getString(2);
							
							  
						}cset.close();	
					
					// One builder is made per pass and reused for every requester below, so each
					// notify call posts the same content under the same id.
					NotificationCompat.Builder mBuilder =
							new NotificationCompat.Builder(this)
							        .setSmallIcon(R.drawable.notificationup)
							        .setContentTitle(getText(R.string.new_friend_request_exist));
							        if(vibrate.equals("1")) {
							        mBuilder.setVibrate(new long[] {1000, 1000, 1000});
							        }
							        // An empty tone falls back to the system default notification
							        // sound; any other value is parsed as a URI as stored.
							        if(!tone.equals("")) {
							        mBuilder.setSound(Uri.parse(tone));
							        }else {
							        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
							        }	
					            	        
					// Tapping opens the Notification activity with the current username and the
					// whole comma-terminated requester list from tmp.
					Intent i = new Intent(this, Notification.class);
					i.putExtra("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
					i.putExtra("friendList", tmp);
					
					// Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent whose
					// extras are replaced by the newest list on each pass.
					PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentText("You have new friend request(s)");
					mBuilder.setContentIntent(contentIntent);
					
					String pinnotif = "", waktunotif = "", acak = "";
					// Records whether this pass already posted the notification, so a requester
					// seen earlier in the same loop cannot cancel it.
					boolean shown = false;
					
					for(int r=0; r<teman1.length;r++){
					
					// When the lookup returns null, pin, time and acak keep the previous
					// iteration's values, or the empty strings on the first.
					FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
					if (notifinfo != null) {
							String userName = notifinfo.userName;					
							pinnotif = notifinfo.pin;
							waktunotif = notifinfo.waktu;
							acak = notifinfo.acak;
							
					}
					
					// Column 1 of the stored row holds the last acak value notified for this
					// requester. The same value means this request was already shown, so the
					// shared notification is cancelled unless another request raised it in this
					// pass. A new value is stored as unread ("0") and
					// the notification is raised again.
					Cursor ceknotif = localstorage.getNotificationStatus(PotachatService.USERNAME, teman1[r]);
					if(ceknotif.getCount() > 0) {
						ceknotif.moveToFirst();
						if(ceknotif.getString(1).equals(acak)) {
							if(!shown) {
							// Order matters only for the final state: with requesters [A seen, B
							// new] A cancels and B then posts; with [B new, A seen] B posts and A
							// skips the cancel; both end with the notification shown.
							NM.cancel(R.string.new_friend_request_exist);
							}
						}else {
							localstorage.updateNotification(PotachatService.USERNAME, teman1[r], "0", acak);
							SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    	java.util.Date date1 = new Date();
							String ketik = sdff.format(date1);
							NM.notify(R.string.new_friend_request_exist, mBuilder.build());
							shown = true;
						}
					}else {
						SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				    	java.util.Date date1 = new Date();
						String ketik = sdff.format(date1);
						NM.notify(R.string.new_friend_request_exist, mBuilder.build()); 
						shown = true;
						// First sighting of this requester: stores the request with type "friend",
						// status "UNAPPROVE" and its acak so the next pass can recognise it as
						// already shown.
						localstorage.insertNotification(teman1[r], PotachatService.USERNAME, 
								"You have new friend request from " + teman1[r],
			    				waktunotif, "friend", "UNAPPROVE", PotachatService.USERNAME, pinnotif, acak);	
					}
					
					
					// Closed on every iteration because a new status cursor is opened for each
					// requester.
					ceknotif.close();
					
					}
					
				    }
					
					
					}else {
					// An empty request array clears the notification; a null array leaves whatever
					// is showing untouched.
					NM.cancel(R.string.new_friend_request_exist);
				}				

		}
	}

	/** The screen's layout: the going-location invite (TemanPilihFoundYouGoing) has its own. */
	protected int contentLayout() {
		return R.layout.ifoundyou_temanpilih;
	}

	/**
	 * Must run on the UI thread after loadingDialog was shown; the worker thread reaches it only
	 * through its Handler.
	 */
	private void showTraceFailed() {
		loadingDialog.dismiss();
		Toast.makeText(TemanPilihFoundYouTrace.this, "Failed to create trace, please try again", Toast.LENGTH_SHORT).show();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentLayout());

		// Replaces the title with the header_raldarel custom view, whose label and back arrow are
		// wired below.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);

		labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		bgheader = (ImageView) findViewById(R.id.bgheader);
		listView = (ListView) this.findViewById(android.R.id.list);
		
		localstorage = new LocalStorageHandler(this);
		
		imageLoader = new ImageLoader(TemanPilihFoundYouTrace.this, "Potachat/.Pp");
		imageloadernomask = new ImageLoaderNomaskF2(this, "Potachat/.Headerpb");
		imgmodel = new ImageModeling();
		
		selectedBox = new ArrayList<String>();
		
		// Group data and friends are read once from the controllers here; mConnection later
		// refreshes friends but not these.
		ifoundyou = MasterIFoundYouController.getIFoundYouInfo();
		friendgroup = FriendGroupFondYouController.getFriendsInfo();
		
				
		friends = FriendController.getFriendsInfo();
		
		friendAdapter = new FriendListAdapter(this);
		// For each friend, a membership record in group ifoundyou[0].group puts the userKey into
		// selectedBox, so the rows start ticked.
		if (friends != null) {
			// preselect friends already in the current group
			for(int i=0; i<friends.length; i++){
					if(ifoundyou!=null) {
					if(ifoundyou.length>0) {

					String group = ifoundyou[0].group;
					String userKey = friends[i].userKey;
					
					FriendGroupFoundYouInfo fgfind = FriendGroupFondYouController.getFriendInfo(friends[i].userKey, ifoundyou[0].group);
					if(fgfind!=null) {
						if(!containsString(selectedBox, fgfind.userKey)) {
						selectedBox.add(fgfind.userKey);
						}
												
						}
					}
					
					}		
			}
			// The adapter is attached only when friends is non-null, since its getCount reads the
			// array length.
			friendAdapter.setFriendList(friends);
			listView.setAdapter(friendAdapter);
		}
		

		thePic = null;
		mCurrentPhotoPath = "";
		
		bnextfound = (Button)findViewById(R.id.bnextfound);
		cbAll = (CheckBox)findViewById(R.id.checkBox01);
		
		mask = BitmapFactory.decodeResource(getResources(), R.drawable.profil);
		
		imageloadernomask = new ImageLoaderNomaskF2(this, "Potachat/.Headerpb");
		
		// The header cache folder is created only when external storage is mounted, under the same
		// relative path given to the no-mask loader.
		File mediaStorageDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		mediaStorageDir = new File(
				Environment.getExternalStorageDirectory(),
				"Potachat/.Headerpb");
		
		// Create the storage directory if it does not exist
		if (mediaStorageDir != null)
			if (!mediaStorageDir.exists()) {
				mediaStorageDir.mkdirs();
			}
		
		// Fills bgheader through the no-mask loader and sets the fixed header label.
		imageloadernomask.DisplayImage("http://app-host.example/app/headerifoundyou/ifoundyoutrace.png", bgheader);
		labelpb.setText("Trace Location");
		
		bbackpb.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
		finish();
				
			}
			
		});

		// Indexes the activity's friends array by list position, relying on the adapter holding
		// the same array in the same order; checking adds missing keys, unchecking removes every
		// row's key.
		cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			 
	         @Override
	         public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
	         	
	         	if(isChecked) {
	         		int size = listView.getCount();
	                 
	                 for ( int i = 0; i < size; i++ ){
	                 if(!containsString(selectedBox, friends[i].userKey)){
	                 listView.setItemChecked(i,true);
	                 selectedBox.add(friends[i].userKey);
	                 listView.invalidateViews();
	                 }
	                 }
	         				         		
	         	}else{
	         		int size = listView.getCount();
	         		
	                 for ( int i = 0; i < size; i++ ){
	                	 
	                 selectedBox.remove(friends[i].userKey);
	                 listView.setItemChecked(i,false);
	                 listView.invalidateViews();
	                 
	                 }
	         		
	         	}
	             
	         }
		});
	
		// Each tap toggles the friend's key in selectedBox and flips the list's own checked state;
		// invalidateViews then rebinds rows so each checkbox reflects selectedBox.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				
					// This local shadows the activity's friends field and holds only the tapped
					// row's item.
					FriendInfo friends = friendAdapter.getItem(position);
					if(friends != null){
					String friendUname = friends.userKey;

					
					if(listView.isItemChecked(position)){
						
						if(containsString(selectedBox, friendUname)) {
						selectedBox.remove(friendUname);	
							
						}else {
						selectedBox.add(friendUname);	
							
						}
						
						listView.setItemChecked(position,false);
						listView.invalidateViews();
					}else{
						
						if(containsString(selectedBox, friendUname)) {
							selectedBox.remove(friendUname);	
								
						}else {
							selectedBox.add(friendUname);	
								
						}
						
						listView.setItemChecked(position,true);
						listView.invalidateViews();
					}
				}
			}

		});
				
		bnextfound.setOnClickListener(new View.OnClickListener(){

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				// Clicks before the service is bound are dropped without feedback.
				if (imService == null) return;
				// Two stamps are taken: the readable one is sent as the last argument, and the
				// 14-digit yyyyMMddHHmmss one forms the trace name "Trace " plus stamp.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    	java.util.Date date = new java.util.Date(); 		    	
		    	final String currentDateandTime = sdf.format(date);
		    	
		    	SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
		    	java.util.Date date0 = new java.util.Date(); 		    	
		    	final String currentDateandTime0 = sdf0.format(date0);
				
		    	if(selectedBox.size()>0) {
		    		// Rebuilt on every click as a comma-terminated list; keys k1 and k2 give
		    		// "k1,k2,".
		    		friendunames = "";
		    		for(int i=0; i<selectedBox.size(); i++)
					{
						friendunames = friendunames.concat(selectedBox.get(i)).concat(",");
					}
		    		
		    	// Made cancelable right after showing, so the back key can close the dialog while
		    	// the request keeps running and its result is still handled.
		    	loadingDialog =	ProgressDialog.show(TemanPilihFoundYouTrace.this, "", "Loading...", true, false);
				loadingDialog.setCancelable(true);
				
				// The service call runs off the UI thread; the Handler is created on the UI thread
				// when this Runnable is built, so posted results run there.
				new Thread(new Runnable()
				{
					// created on the UI thread so results are posted back to it
					Handler handler = new Handler();

					public void run()
					{						
						try 
						{
							// Sends the selected keys, the generated name, empty strings for the
							// optional fields, "0" for the fourth argument and the readable
							// timestamp.
							final String responseString = imService.createIFoundYouTrace(
									friendunames, "Trace " + currentDateandTime0, "", "0", "", "", "", currentDateandTime);
							
							handler.post(new Runnable() {
								
								public void run() {
									// Only the exact string "1" counts as success; putting the
									// literal first also turns a null response into the failure
									// branch.
									if("1".equals(responseString)){
											Intent intens = new Intent(TemanPilihFoundYouTrace.this, TraceLocation.class);	
											
											startActivity(intens);

											loadingDialog.dismiss();
									// The selection is emptied after a successful start, so rows
									// show unticked the next time they are bound.
									selectedBox.clear();
									}else {
										showTraceFailed();
									}
									
								}
								});
							
						} 
						catch (ClientProtocolException e) 
						{
							handler.post(new Runnable() {
								public void run() {
									showTraceFailed();
								}
							});
						} 
						catch (IOException e) 
						{
							handler.post(new Runnable() {
								public void run() {
									showTraceFailed();
								}
							});
						}
					}
				}).start();
		    	}else{		    	
		    		// No request is sent and no dialog is opened when nothing is selected.
		    		Toast.makeText(TemanPilihFoundYouTrace.this, "Please chooice your friend", Toast.LENGTH_SHORT).show();
		    	}    	    	
	    				
			}			
		});

	}

	/**
	 * Offers gallery (request 10) or camera (request 11); dialog is assigned before show so the
	 * item handler can dismiss it, and onActivityResult handles both codes.
	 */
	private void tampilPilihan() {

		final CharSequence[] items = {"Upload Photo", "Take a Photo"};

		builder = new AlertDialog.Builder(this);
		builder.setTitle("Choice")
		.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int item) {

				dialog.dismiss();
				if (item == 0) {

					Intent i = new Intent();
					i.setAction(Intent.ACTION_PICK);
					Uri data = Uri.parse(Environment.getExternalStorageDirectory().getPath());
					i.setDataAndType(data, "image/*");
					startActivityForResult(i, 10);


				} else {

					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent,11);

				}

			}

		});
		dialog = builder.create();
		dialog.show();

	}
	/**
	 * On connect it stores the service, refreshes the friends and myinfo snapshots and copies the
	 * user's own profile fields, as updateData does.
	 */
	private ServiceConnection mConnection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName className,	IBinder service)
		{
			// This is called when the connection with the service has been
			// established, giving us the service object we can use to
			// interact with the service.  Because we have bound to a explicit
			// service that we know is running in our own process, we can
			// cast its IBinder to a concrete class and directly access it.
			imService = ((PotachatService.IMBinder)service).getService();
			 friends = FriendController.getFriendsInfo();
			 myinfo =MyInfoController.getInfo();
			ownusername = imService.getUsername(); 						
			if(myinfo!=null) {
				ownpin = myinfo[0].pin;
				ownimg_profil = myinfo[0].img_profil;
				ownimg_latar = myinfo[0].img_latar;
				ownfirst = myinfo[0].first;
				ownid = myinfo[0].iduser;
				
				Koneksi linkurl = new Koneksi("/pp/");
				linkurl.getUrl();
					
			}
			
		}

		public void onServiceDisconnected(ComponentName className)
		{
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			imService = null;
			Toast.makeText(TemanPilihFoundYouTrace.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};
	@Override
	public void onPause() {
		// Paired with the registration and binding in onResume, so each pause undoes exactly what
		// the last resume set up.
		this.unregisterReceiver(messageReceiver);
		this.unbindService(mConnection);
		super.onPause();
	}

	@Override
	public void onResume() {		
		super.onResume();
		// Binding is asynchronous; imService stays null until onServiceConnected runs.
		this.bindService(new Intent(TemanPilihFoundYouTrace.this,
				PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
		// Lets the next non-null friend push in updateData rebind the list once.
		FriendController.SetRefreshTeman(1);
		
			IntentFilter i = new IntentFilter();
			i.addAction("Take Friend List");
			registerReceiver(messageReceiver, i);
	}

/**
 * Left empty: this screen ignores message, news, auction, jobs and full-data pushes.
 */
@Override
public void updateData1(MessageInfo1[] messages, FriendInfo[] friends,
		FriendInfo[] unApprovedFriends, String userKey) {
	
}

	@Override
	public void updateNewsCountry(RaldarelInfo[] potaboxinfo, RaldarelDetilInfo[] raldarelDetilInfo,
			RadioUpdateInfo[] radioUpdateInfo, RadioUpdateDetilInfo[] radioUpdateDetilInfo) {
		
	}

	@Override
	public void updateNewsAuction(AuctionInfo[] auctioninfo, AuctionDetilInfo[] auctiondetilinfo) {
		
	}

	@Override
	public void updateNewsJobs(JobsInfo[] jobsinfo) {
		
	}

	@Override
	public void updateHotNews(HotNewsInfo[] hotnewsinfo) {
		
	}

	@Override
	public void updateData(MessageInfo[] messages, FriendInfo[] friends, FriendInfo[] unApprovedFriends, FriendInfo[] blockedFriends,
			MyInfo[] myinfo, UpdateInfo[] updateInfo, GroupInfo[] groupinfo, MessageGroupInfo[] messagegroupinfo, RaldarelInfo[] potaboxinfo,RaldarelDetilInfo[] raldarelDetilInfo, RadioInfo[] radioinfo, RadioUpdateInfo[] radioupdateinfo, RadioUpdateDetilInfo[] radiodetil,FriendGroupInfo[] friendGroupInfo,ChanelInfo[] chanelInfo, AuctionDetilInfo[] auctiondetilinfo, IFoundYouInfo[] ifoundyouinfo, MasterFoundYouInfo[] masterfoundyou,FriendGroupFoundYouInfo[]friendgroupfoundyou,FriendGroupGoingFoundYouInfo[]friendgroupgoingfoundyou,MasterFoundYouGoingInfo[]masterfoundyougoinginfo, MessageGroupGoingInfo[] messageGroupGoing, String userKey) {
		
	}
	
	/**
	 * Code 10 resolves the picked image's file path through MediaStore and decodes a downscaled
	 * copy; code 11 takes the small bitmap the camera returns in the "data" extra.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		//RESULT LOAD IMAGE
		if (requestCode == 10 && resultCode == RESULT_OK && data != null) {

			Uri selectedImage = data.getData();

			picturePath =  getFilePathFromContentUri(selectedImage, this.getContentResolver());
			File f = new File(picturePath);

			thePic = null;
			thePic = decodeFile(f);
			
			imagev.setImageBitmap(thePic);

		}
		//RESULT PICTURE FROM CAMERA
		else if (requestCode == 11 && resultCode == RESULT_OK) {

			thePic = null;
			thePic = (Bitmap) data.getExtras().get("data");
			imagev.setImageBitmap(thePic);

		}
	}
	/**
	 * Two passes: the first reads only the size, the second decodes with a power-of-two sample
	 * size that keeps both sides at least 100; returns null when the file is missing or reading
	 * fails.
	 */
	private Bitmap decodeFile(File f){
		try {
			//decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream1=new FileInputStream(f);
			BitmapFactory.decodeStream(stream1,null,o);
			stream1.close();

			//find scale
			final int REQUIRE_SIZE=100;
			int width_tmp=o.outWidth, height_tmp=o.outHeight;
			int scale=1;
			// Halves while both halved sides stay at or above 100; for 1600x1200 the scale goes 2,
			// 4, 8, then 100x75 stops it, so the bitmap decodes near 200x150.
			while(true){
				if(width_tmp/2<REQUIRE_SIZE || height_tmp/2<REQUIRE_SIZE)	break;
				width_tmp/=2;
				height_tmp/=2;
				scale*=2;
			}

			//decode resized
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize=scale;
			FileInputStream stream2=new FileInputStream(f);
			Bitmap bitmap1=BitmapFactory.decodeStream(stream2, null, o2);			
			stream2.close();
			return bitmap1;

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Reads the DATA column of the first result row, which is the file path the gallery stored for
	 * that content URI.
	 */
	private String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver)
	{
		String[] filePathColumn = {MediaStore.MediaColumns.DATA};

		Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String filePath = cursor.getString(columnIndex);
		cursor.close();
		return filePath;
	}

	/**
	 * Uses managedQuery, so the activity owns the cursor's lifecycle and this method does not
	 * close it.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = {Environment.getExternalStorageDirectory().getAbsolutePath()}; 
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst(); 
		return cursor.getString(column_index);
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 under Potachat/.Group, or the app cache directory
	 * when external storage is not mounted, records the path in mCurrentPhotoPath and returns null
	 * on a write error.
	 */
	@SuppressLint("SimpleDateFormat") private File savebitmap(Bitmap bmp) { 
		File mediaStorageDir = null;
		String filename = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
			mediaStorageDir = new File(
					Environment.getExternalStorageDirectory(),
					"Potachat/.Group");
		} else {
			mediaStorageDir = getBaseContext().getCacheDir();
		}
		if (!mediaStorageDir.exists()) { 
			mediaStorageDir.mkdirs();
		} 

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		java.util.Date date = new java.util.Date(); 		    	
		String currentDateandTime = sdf.format(date);
		// Names have one-second resolution, so two saves within the same second write to the same
		// file.
		filename = currentDateandTime + ".jpg";
		
		File file = new File(mediaStorageDir, filename);
		mCurrentPhotoPath  = mediaStorageDir+ "/" + filename;
		Log.d("pathfile", "Bug file Created" + file.getAbsolutePath());
		try { 
			OutputStream outStream = new FileOutputStream(file); 
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream); 
			outStream.flush(); 
			outStream.close(); 

		} catch (Exception e) { 
			e.printStackTrace(); 
			file =  null; 
		} 
		return file; 
	}


	/**
	 * Logs each broadcast it receives for the action registered in onResume.
	 */
	public class MessageReceiver extends BroadcastReceiver 
	{	
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// intent can contain anydata
			Log.i("Broadcast receiver ", "received a message");

			Bundle extra = intent.getExtras();
			
			if(extra!=null) {
			intent.getAction().equals("Take Friend List");
			}
		}
	}
	
	/**
	 * Binds one row per friend from the array given to setFriendList; the row checkbox is derived
	 * from selectedBox on every bind, not stored per row.
	 */
	private class FriendListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private FriendInfo[] friends = null;
		private Bitmap mOnlineIcon;
		private Bitmap mOfflineIcon;
		private String[] arrcheck;
		private String friendUname;
		private boolean check;

		public FriendListAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);

		}

		public void setFriendList(FriendInfo[] friends) {
			this.friends = friends;
		}

		@Override
		public int getCount() {
			return friends.length;
		}

		@Override
		public FriendInfo getItem(int position) {
			return friends[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click handler works by position only.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls to findViewById() on each row.
			ViewHolder holder;
			
			// When convertView is not null, we can reuse it directly, there is
			// no need to re-inflate it. We only inflate a new View when the view
			// supplied by ListView is null.

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_creategroup, null);

				// Creates a ViewHolder and store references to the children
				// views we want to bind data to.


				holder = new ViewHolder();

				holder.textview1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
				holder.imageView = (ImageView) convertView.findViewById(R.id.icon);	
				holder.imageView1 = (ImageView) convertView.findViewById(R.id.icon1);
				holder.textview2 = (TextView) convertView.findViewById(R.id.textView2);
				holder.cbInvite = (CheckBox) convertView.findViewById(R.id.checkBox1);

				convertView.setTag(holder);

			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.

			Bitmap d = BitmapFactory.decodeResource(getResources(), R.drawable.noprofilebunder);
			Bitmap e = BitmapFactory.decodeResource(getResources(), R.drawable.profil_off);

			holder.textview1.setText(friends[position].firstname);
			holder.textview1.setTypeface(null,Typeface.BOLD);
			holder.textview2.setText(friends[position].userName);

			friendUname = friends[position].userKey;

			
				// Set on every bind, including recycled rows, so a reused view never keeps another
				// friend's tick.
				check = containsString(selectedBox, friendUname);
				holder.cbInvite.setChecked(check);

			
			// A non-empty pin is shown on a new line; otherwise the title is cleared so a recycled
			// row does not show the old pin.
			if (!"".equals(friends[position].pin))	{
				holder.txtTitle.setText("\nPIN : " + friends[position].pin);			
			}
			else {
				holder.txtTitle.setText("");
			}

			holder.imageView.setBackgroundResource(R.drawable.noprofilebunder);

			// A non-empty profile URL is loaded into imageView with d as placeholder; a null or
			// empty URL hides it and brings the fallback imageView1 to the front.
			if (friends[position].img_profil != null) {

				if (!friends[position].img_profil.equals("")) {
					holder.imageView1.setVisibility(View.INVISIBLE);
					holder.imageView.setVisibility(View.VISIBLE);	

					imageLoader.DisplayImage(friends[position].img_profil, holder.imageView, d, null, "");
					holder.imageView.bringToFront();
				} else {
					holder.imageView.setVisibility(View.INVISIBLE);
					holder.imageView1.setVisibility(View.VISIBLE);							
					holder.imageView1.bringToFront();
				}

			} else {
				holder.imageView.setVisibility(View.INVISIBLE);
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView1.bringToFront();
			}

			return convertView;
		}

		class ViewHolder {
			TextView textview1;
			TextView textview2;
			TextView txtTitle;
			TextView textjam;
			ImageView imageView;
			ImageView imageView1;
			CheckBox cbInvite;
		}

	}
}
