/*
 * Collects the remaining sign-up details (a date, a gender and a phone number), submits them
 * through the bound PotachatService, and opens the tabbed main screen on success. The activity
 * binds the service and registers its broadcast receiver in onResume, and releases both in
 * onPause. As a result, imService is non-null only between a service connection and its loss. Own
 * profile fields are read from MyInfoController at creation and refreshed when the service
 * connects. While the screen is visible, a "Take Friend List" broadcast drives updateData, which
 * shows or cancels one shared friend-request notification and keeps per-sender notification rows
 * in local storage in step.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.loaderimage.ImageModeling;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.UpdateController;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.MyInfo;
import com.raldarel.types.UpdateInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewProfil1 extends Activity{
	
	private EditText emonth;
	private EditText egender;
	private EditText ephone;
	private Button bsubmitprofile;
	private Button bsave;

	/**
	 * Set in onCreate and cleared in finish, so it points to the live screen and is null once the
	 * screen has finished.
	 */
	public static ViewProfil1 instance = null;
	
	private AlertDialog.Builder builder;
    private AlertDialog dialog;
    
    /**
     * Server reply that shows the username-conflict toast; "1" means success and any other reply
     * shows a generic failure toast.
     */
    private static final String SERVER_RES_SIGN_UP_USERNAME_CRASHED = "2";
    
    private LocalStorageHandler localstorage;
    
	private ImageView ivcopy;
	private ImageButton bback;
	private ImageButton bsharepin;
	private ImageView bbarcode;
	private TextView tbarcode;
	private TextView tsharepin;
	private ImageView ivcall;
	private ImageView ivsms;
	private TextView tvnama;
	private TextView tvpin;
	public ImageModeling imageModeling;
	public String ownusername;
	public String ownpin;
	public String ownimg_profil;
	public String ownimg_latar;
	public String ownphone;
	public String ownfirst;
	/**
	 * Stays empty unless own info was loaded; updateData leaves out requests whose idprov equals
	 * this value.
	 */
	public String ownid = new String();
	
	private String firstfriend;
	private String plfriend;
	private String ppfriend;
	private String phonefriend;
	private String pinfriend;
	private String teman = new String();
	/**
	 * Usernames of pending requests, split from the comma-joined list built in updateData; null
	 * when none qualify.
	 */
	private String[] teman1;
	
	public MessageReceiver messageReceiver = new MessageReceiver();
	private MyInfo[] myinfo;
	private String from;
	private String extraData;
	private String extraData1;
	private Bitmap d;
	private FriendInfo[] friends;
	private UpdateInfo[] updateinfo;
	private String mCurrentPhotoPath;
	
	private String vstatus;
	private String vphone;
	
	private ImageView pb;
	private ImageView pp;
	
	private ImageLoaderNomask imageLoaderNomask;
	private ImageLoader imageLoader;
	
	@Override 
	public void finish() {
		super.finish();
		instance = null;
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		Bundle bundle = new Bundle();
		bundle.putString("BUGFIX", "BUGFIX");
		super.onCreate(savedInstanceState);
		instance = this;
		
		// The footer is installed as the custom view, but custom display is switched off right
		// after, so this code does not show it.
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater mInflater = LayoutInflater.from(getBaseContext());
			
		View mCustomView = mInflater.inflate(R.layout.footer_viewprofil, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(false);
		
		this.setContentView(R.layout.view_profil1);
		
		localstorage = new LocalStorageHandler(this);
		
		emonth = (EditText) findViewById(R.id.eMonthJoin);
		egender = (EditText) findViewById(R.id.eGenderJoin);
		ephone = (EditText) findViewById(R.id.ePhoneJoin);
		bsubmitprofile = (Button) findViewById(R.id.bSubmitprofil);

		// The result may be null if own info is not loaded yet, and only element 0 is read.
		myinfo = MyInfoController.getInfo();
		if (myinfo != null){
			
			ownusername = myinfo[0].username;
			ownpin = myinfo[0].pin;
			ownimg_profil = myinfo[0].img_profil;
			ownimg_latar = myinfo[0].img_latar;
			ownphone = myinfo[0].hp;
			ownfirst = myinfo[0].first;
			ownid = myinfo[0].iduser;
			
		}
		
		bsubmitprofile.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// All three fields must be non-blank after trimming, so a field holding only
				// spaces fails; the untrimmed text is what gets sent.
				if(emonth.getText().toString().trim().length() > 0
						&& egender.getText().toString().trim().length() > 0
						&& ephone.getText().toString().trim().length() > 0
						) {
					dialog = ProgressDialog.show(ViewProfil1.this, "Finishing Register", "Please Wait...", true);
					dialog.setCancelable(true);

					// The Handler field is initialised when this object is built inside onClick,
					// on the UI thread, so the posted result handling runs on the main thread
					// while the network call runs here.
					Thread thread = new Thread(){
						Handler handler = new Handler();

						public String result = new String();  

						public void run(){
							// Needs the service connection made in onResume to be up, since
							// imService is null until onServiceConnected runs.
							result = imService.updateSignUpUser(emonth.getText().toString(),
									egender.getText().toString(),
									ephone.getText().toString());

							handler.post(new Runnable() {
								@Override
								public void run() {
									if(result.equals("1")) {
										// Marks the local login state as "1" before opening the
										// tabs screen and finishing this one.
										localstorage.updateLogin1("1");
										Intent i = new Intent(ViewProfil1.this, TabsViewPagerFragmentActivity.class);
										
										startActivityForResult(i,10000);
										finish();
									} else if(result.equals(SERVER_RES_SIGN_UP_USERNAME_CRASHED)) {
										Toast.makeText(getApplicationContext(), R.string.signup_username_crashed, Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(ViewProfil1.this, "Failed", Toast.LENGTH_SHORT).show();
									}
								}
							});
							dialog.dismiss();
						}
					};

					thread.start();
				} else {
					Toast.makeText(getApplicationContext(), R.string.signup_fill_all_fields, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// The gender is picked only from a dialog, which opens each time the field gains focus.
		egender.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				 if(hasFocus) {
					 dialogGender();
				 }
			}
		});

		emonth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				 if(hasFocus) {
					 // The picker starts at 1 January 1980, because the month argument is
					 // zero-based and 0 is January.
					 DatePickerDialog datePicker = new DatePickerDialog(ViewProfil1.this, new DatePickerDialog.OnDateSetListener() {
							
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear,
									int dayOfMonth) {
								String bulan ;
								// The picker month is zero-based, so 1 is added, and one-digit
								// month and day values are zero-padded; year 1990, monthOfYear 2
								// and day 7 give "1990-03-07".
								if( String.valueOf(monthOfYear+1).length() == 1) {
									bulan = "0"+String.valueOf(monthOfYear+1); 
								} else {
									bulan = String.valueOf(monthOfYear+1); 
								}
								String hari;
								if(String.valueOf(dayOfMonth).length() == 1) {
									hari = "0"+String.valueOf(dayOfMonth);
								} else {
									hari = String.valueOf(dayOfMonth);
								}
								emonth.setText(String.valueOf( 
										  year)+"-"+bulan+"-"+hari
									    );
							}
						}, 1980, 0, 1);
						datePicker.show();
				 }
			}
		});
		

	}
	
	private void dialogGender() {
		// The chosen label text itself is written into the field and later sent on submit.
		final String[] arbackground = {"Male", "Female"};
		
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(this);
		builderbackground.setTitle("Choose Gender")
		.setItems(arbackground, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				egender.setText(arbackground[which]);
			}
		});
		builderbackground.create();
		builderbackground.show();
	}
	
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected.
	 */
	private IAppManager imService = null;
	@Override
	public void onPause() {
		
	    // Mirrors the register and bind calls in onResume; each pause must follow a resume for
	    // these calls to stay paired.
	    unregisterReceiver(messageReceiver);
	    unbindService(mConnection);
        super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	
	    // BIND_AUTO_CREATE starts the service if it is not already running.
	    bindService(new Intent(this,PotachatService.class), mConnection , Context.BIND_AUTO_CREATE);
	    
	    IntentFilter i = new IntentFilter();
	    i.addAction("Take Friend List");
	    registerReceiver(messageReceiver, i);
	}
	
	/**
	 * Registered only between onResume and onPause, so broadcasts sent while the screen is paused
	 * are not seen here.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Broadcast receiver ", "received a message");
			
			Bundle extra = intent.getExtras();
			// A broadcast with no extras is ignored even if its action matches.
			if (extra !=null){
				if (intent.getAction().equals("Take Friend List")) {
					// Both lists are passed, but updateData reads only the unapproved one.
					updateData(FriendController.getFriendsInfo(), FriendController.getUnapprovedFriendsInfo());
				}
			}
		}
	}
	
	private ServiceConnection mConnection = new ServiceConnection() {
	
		public void onServiceConnected(ComponentName className,IBinder service) {
			imService = ((PotachatService.IMBinder)service).getService();
			
			myinfo = MyInfoController.getInfo();
			friends = FriendController.getFriendsInfo();
			updateinfo = UpdateController.getUpdateInfo();
			// The own username comes from the service, while the other own fields are refreshed
			// from MyInfoController.
			ownusername = imService.getUsername();
			
			if (myinfo != null){
				ownpin = myinfo[0].pin;
				ownimg_profil = myinfo[0].img_profil;
				ownimg_latar = myinfo[0].img_latar;
				ownphone = myinfo[0].hp;
				ownfirst = myinfo[0].first;
				ownid = myinfo[0].iduser;
				
				Koneksi linkurl = new Koneksi("/pp/");
				linkurl.getUrl();
			} 
		}

		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(ViewProfil1.this.getBaseContext(), R.string.local_service_stopped,
					Toast.LENGTH_SHORT).show();
		}
		
	};
    
/**
 * Notifies about pending friend requests and records them in local storage.
 */
public void updateData(FriendInfo[] mFriends, FriendInfo[] mUFriends) {
	// A null list does nothing at all, while an empty list cancels the request notification in the
	// final else branch.
	if (mUFriends != null) {
		Context mContext = getBaseContext();
		
		NotificationManager NM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (mUFriends.length > 0){
			
			String tmp = new String();
			// Builds a comma-terminated list such as "alice,bob,"; split drops the trailing empty
			// piece, giving {"alice","bob"}.
			for (int k = 0; k < mUFriends.length; k++) {
				if (mUFriends[k].idprov.equals(ownid) == false){
				tmp = tmp.concat(mUFriends[k].userName).concat(",");
				tmp.replace(",", "");
				}
			}
			
			if (tmp.length() > 0){
			teman1 = tmp.split(",");
			} else {
				teman1 = null;
			}

			if (teman1!=null){
				
    			// In the setting row, column 1 holds a tone URI and column 2 a vibrate flag; both
    			// stay empty when no row exists.
    			Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
    	    	
    	    	String tone = "";
    	    	String vibrate = "";
    	    	
    	    	if (cset.getCount() > 0){
    	    			cset.moveToFirst();
    	    			
    	    			tone = cset.getString(1);
    	    			vibrate = cset.getString(2);
    	    	}
    	    	
    	    	cset.close();
    	    	
    			NotificationCompat.Builder mBuilder =
    			        new NotificationCompat.Builder(this)
    				.setSmallIcon(R.drawable.notificationup)
    			    .setContentTitle(getText(R.string.new_friend_request_exist));
    			
    			    // The pattern is a 1000 ms delay, 1000 ms of vibration, then a 1000 ms pause.
    			    if (vibrate.equals("1")){
    			    mBuilder.setVibrate(new long[] {1000, 1000, 1000});
    			    }
    			    
    			    // A stored tone URI is used when it is non-empty; otherwise the default
    			    // notification sound is used.
    			    if (!(tone.equals(""))){
    			    mBuilder.setSound(Uri.parse(tone));
    			    } else {
    			    mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    			    }
    			    
    			    Intent i = new Intent(mContext, UnApprovedFriendList.class);
    			    // The whole comma-joined list, trailing comma included, goes to the list
    			    // screen; FLAG_UPDATE_CURRENT replaces the extras of an existing pending
    			    // intent with request code 0.
    			    i.putExtra("friendList", tmp);
    			    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    			    
    			    mBuilder.setContentText("You have new friend request(s)");
    			    mBuilder.setContentIntent(contentIntent);
    			    
    			    // If a name has no unapproved info, the values from the previous name, or the
    			    // empty strings, are kept for it.
    			    String pinnotif = "";
    				String waktunotif = "";
    				String acak = "";
    				boolean notified = false;
    				
    			for (int r = 0; r < teman1.length; r++){
    				
    				FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
    				
    				if (notifinfo !=null){
   					
   					String userName = notifinfo.userName;
   					pinnotif = notifinfo.pin;
   					waktunotif = notifinfo.waktu;
   					acak = notifinfo.acak;
   					
   				}
   				
    				// The notification is cancelled when a sender's stored row matches its acak
    				// and nothing was notified earlier in this pass. With two names where the
    				// first is stored and the second is new, the first cancels and the second
    				// notifies, so the notification stays whenever any name is new.
    				Cursor ceknotif = localstorage.getNotificationStatus(PotachatService.USERNAME,teman1[r]);
    				
    				if (ceknotif.getCount() > 0){
    					ceknotif.moveToFirst();
    					if (ceknotif.getString(1).equals(acak)){
    						if (!notified) {
    							// Every call uses the one id new_friend_request_exist, so a single
    							// notification stands for all requests and each notify or cancel
    							// replaces it.
    							NM.cancel(R.string.new_friend_request_exist);
    						}
    					} else {
    						// Stores the new acak with status "0" so the same request does not
    						// notify again.
    						localstorage.updateNotification(PotachatService.USERNAME, teman1[r], "0", acak);
    						SimpleDateFormat sdff = 
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String date = sdff.format(new Date());	
    						NM.notify(R.string.new_friend_request_exist, mBuilder.build());
    						notified = true;
    					}
    				} else {
    					SimpleDateFormat sdff = 
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String date = sdff.format(new Date());	
						
						NM.notify(R.string.new_friend_request_exist, mBuilder.build());
						notified = true;
						// Records the sender with the message text, request time, type "friend",
						// status "UNAPPROVE", pin and acak, so later passes find a row for this
						// name.
						localstorage.insertNotification( teman1[r],PotachatService.USERNAME,"You have new friend request from "+teman1[r], waktunotif, "friend", "UNAPPROVE", PotachatService.USERNAME,pinnotif, acak);
    				}
    				ceknotif.close();
    				
    			}
			}
		} else {
			// No requests are pending any more, so any request notification still shown is
			// removed.
			NM.cancel(R.string.new_friend_request_exist);
		}
	}
}
}
