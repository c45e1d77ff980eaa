/*
 * Shows a QR code for a PIN passed in the launching intent and lets the user copy that PIN to the
 * clipboard or share the rendered image as a JPEG. While the screen is visible, it also raises or
 * clears a friend-request notification. onResume binds to PotachatService and registers
 * MessageReceiver, and onPause undoes both, so the two must stay paired. The service connection
 * and the receiver both feed updateData, which refreshes the own pin, image and id fields and
 * compares pending requests against notification rows kept in LocalStorageHandler. onCreate builds
 * the bitmap once from the "pin" and "pinfriend" extras.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.loaderimage.ImageModeling;
import com.raldarel.qrcode.QRCodeEncoder;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.MyInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewQrcode extends Activity {
	private TextView tbarcode,tsharepin,tpin;
	private ImageButton bback,bbarcode,bsharepin;
	private ImageView imgQrcode;
	private String mypin, pinfriend, mCurrentPhotoPath;
	private MyInfo[] myinfo;
	private FriendInfo[] friends;
	private String ownpin,ownid=new String(),ownimg_profil, ownusername;
	private IAppManager imService = null;
	private LocalStorageHandler localstorage;
	private String teman1[];
	private String extraData;
	public ImageModeling imageModeling;
	
	private String teman= new String();
	/**
	 * Held in a field so the same receiver object registered in onResume is the one unregistered
	 * in onPause.
	 */
	public MessageReceiver messageReceiver = new MessageReceiver();	
	/**
	 * Callback for the bind made in onResume. On connect it reads the cached own info and friend
	 * list from the controllers and passes them to updateData with no unapproved list, so no
	 * notification work happens on this path.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();
						
			myinfo=MyInfoController.getInfo();
			friends=FriendController.getFriendsInfo();
			
			if (friends!=null)
				updateData(friends, null, myinfo);
			ownusername=imService.getUsername();
			// Only the first MyInfo entry is read, so a non-null array is expected to hold at
			// least one element.
			if(myinfo!=null) {
				ownpin=myinfo[0].pin;		
				
				ownimg_profil=myinfo[0].img_profil;
				Koneksi linkurl=new Koneksi("/pp/");
				String url=linkurl.getUrl();
							
				Log.d("ownimg_profil",ownimg_profil);
			}
        }

        // With imService cleared, updateData's notification intent falls back to
        // PotachatService.USERNAME for the username extra.
        public void onServiceDisconnected(ComponentName className) {
        	imService = null;
        	Toast.makeText(getBaseContext(), R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
        }
    };
    
    @SuppressLint("SimpleDateFormat")
	public void updateData(FriendInfo[] friends,FriendInfo[] unApprovedFriends,MyInfo[] myinfo) {	
		if (myinfo!=null) {
			ownpin=myinfo[0].pin;
			ownimg_profil=myinfo[0].img_profil;
			ownid=myinfo[0].iduser;
		}
			
		
		// A null list means no request data, and nothing is touched; an empty array means no
		// pending requests and cancels the notification.
		if (unApprovedFriends != null) { 
            NotificationManager NM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE); 
            
            if(unApprovedFriends.length > 0)
            {		
            	String tmp= new String();
            	String name= new String();
            	int j = 0;
            	// Joins the requester names with commas, skipping requests whose idprov equals the
            	// own id. Example: requests from ana and budi give "ana,budi,", which String.split
            	// turns into ["ana","budi"] because trailing empty strings are dropped.
            	while (j < unApprovedFriends.length) {	
            		if (!unApprovedFriends[j].idprov.equals(ownid)) {
	            			tmp = tmp.concat(unApprovedFriends[j].userName).concat(",");
	            			tmp.replace(",", "");
            		}
            		j++;
            	}
            	
            	// If every request was skipped, tmp is empty and teman1 becomes null, so nothing
            	// is posted or cancelled.
            	if(tmp.length() > 0) {
            		teman1 = tmp.split(",");
            	}
            	else {
            		teman1 = null;
            	}
            	
                if(teman1!=null)  {	

					// Reads the settings row for the logged-in user, where column 1 is a tone URI
					// and column 2 a vibrate flag. Without a row, both stay empty, giving no
					// vibration and the default notification sound.
					Cursor cset=localstorage.getSetting(PotachatService.USERNAME);
					String tone="";
					String vibrate="";
					if(cset.getCount()>0) {
						cset.moveToFirst();
						tone=cset.getString(1);
						vibrate=cset.getString(2);
					}
					cset.close();


					NotificationCompat.Builder mBuilder =
							new NotificationCompat.Builder(this)
							.setSmallIcon(R.drawable.notificationup)
							.setContentTitle(getText(R.string.new_friend_request_exist));
					// The pattern waits 1000 ms, vibrates 1000 ms, then pauses 1000 ms.
					if (vibrate.equals("1"))
						mBuilder.setVibrate (new long[]{1000, 1000, 1000});
					if (!tone.equals(""))
						mBuilder.setSound(Uri.parse(tone));
					else
						mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

					// Tapping the notification opens Notification with the username and the
					// comma-joined requester list. FLAG_UPDATE_CURRENT makes an existing
					// PendingIntent carry these newest extras.
					Intent i =new Intent(this, Notification.class);
					i.putExtra("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
					i.putExtra("friendList", tmp);
					PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

					mBuilder.setContentText("You have new friend request(s)");

					mBuilder.setContentIntent(contentIntent);

					String pinnotif = "";
					String waktunotif = "";
					String acak = "";
					// All requests share the id R.string.new_friend_request_exist. The notified
					// flag keeps a later, already-seen request from cancelling a notification an
					// earlier request posted in this same pass.
					boolean notified = false;
					for(int r = 0; r < teman1.length; r++) {		


						// When the lookup returns null, pinnotif, waktunotif and acak keep the
						// previous request's values, or empty strings for the first one.
						FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
						if (notifinfo != null)
						{
							String userName = notifinfo.userName;
							pinnotif = notifinfo.pin;
							waktunotif = notifinfo.waktu;
							acak = notifinfo.acak;
						}
						// Column 1 of the stored row holds the acak value last notified. Example:
						// stored "x1" with incoming "x1" means already seen, so the notification
						// is cancelled unless already posted. Incoming "x2" rewrites the row to
						// "x2" and posts. With no row at all, the code posts and inserts a new
						// row.
						Cursor ceknotif = localstorage.getNotificationStatus(PotachatService.USERNAME, teman1[r]);
						if(ceknotif.getCount() > 0)
						{
							ceknotif.moveToFirst();
							String ack = ceknotif.getString(1);
							if (ack.equals(acak)) {
								if (!notified)
									NM.cancel(R.string.new_friend_request_exist);
							}
							else {
								localstorage.updateNotification(PotachatService.USERNAME, teman1[r], "0", acak);
								SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String currentDateandTime1 = sdff.format(new Date());
								NM.notify(R.string.new_friend_request_exist, mBuilder.build());
								notified = true;
							}
						}
						else {		
							SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String currentDateandTime1 = sdff.format(new Date());
							NM.notify(R.string.new_friend_request_exist, mBuilder.build());
							notified = true;
							localstorage.insertNotification(teman1[r], PotachatService.USERNAME, "You have new friend request from " + teman1[r], waktunotif, "friend", "UNAPPROVE", PotachatService.USERNAME, pinnotif, acak);
						}
						ceknotif.close();
					}
				}
            }
            else {	
            	// The unapproved list is non-null but empty, so no request is pending.
            	NM.cancel(R.string.new_friend_request_exist);	
            }
		}
	}
	
    @SuppressLint({ "NewApi", "InlinedApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle staticBundle = new Bundle();
		staticBundle.putString("BUGFIX", "BUGFIX");
		super.onCreate(savedInstanceState);		
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		// setDisplayOptions replaces every display flag, leaving only the custom view enabled.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		localstorage = new LocalStorageHandler(this);
		
		LayoutInflater mInflater = LayoutInflater.from(getBaseContext());
		View mCustomView = mInflater.inflate(R.layout.footer_viewbarcode,null);
		
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		
		setContentView(R.layout.view_barcode);
		
		bback=(ImageButton)mCustomView.findViewById(R.id.imageButton112);
		bsharepin=(ImageButton)mCustomView.findViewById(R.id.imageButton212);
		tbarcode=(TextView)mCustomView.findViewById(R.id.textView212);
		tsharepin=(TextView)mCustomView.findViewById(R.id.TextView0112);
		tpin=(TextView)findViewById(R.id.textView1);
		imgQrcode=(ImageView)findViewById(R.id.imageView1);
		
		// The extras are expected to be present; the "pin" value is used whenever "pinfriend" is
		// missing or empty.
		Bundle extras=getIntent().getExtras();     
		mypin=extras.getString("pin");
		pinfriend=extras.getString("pinfriend");
			
		//------------------------------------------
		//HANDLING QR CODE
		//------------------------------------------
		String qrData;
		// A non-empty friend PIN takes precedence. Example: pinfriend "" or null gives qrData =
		// mypin.
		if(pinfriend == null || pinfriend.equals("")) qrData=mypin;
		else qrData=pinfriend;
		
		// The bitmap is 500 pixels square, and the text coordinates below fit that size: the PIN
		// label sits near the bottom at (160, 460) and the site text at the top-left at (10, 20).
		int qrCodeDimention = 500;

        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(qrData, null, "TEXT_TYPE",  
        BarcodeFormat.QR_CODE.toString(), qrCodeDimention);

        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            
            //title in bitmap
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(24);
            paint.setTextSize(24);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.drawText("PIN : "+qrData, 160, 460, paint);
            canvas.drawText("potachat.com", 10, 20, paint);

            imgQrcode.setImageBitmap(bitmap);
            
            tpin.setText("PIN : "+qrData);
        } catch (WriterException e) {
            e.printStackTrace();
            tpin.setText("");
        }
				
		//----------------------------------------------------------------
		//HANDLING EVENT
		//----------------------------------------------------------------
		
		bsharepin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawing cache captures the ImageView as displayed, so the shared JPEG
				// matches the on-screen rendering.
				imgQrcode.buildDrawingCache();
				
				savebitmap(imgQrcode.getDrawingCache());
				// savebitmap resets mCurrentPhotoPath to null when writing fails, which stops the
				// share here.
				if (mCurrentPhotoPath!=null && mCurrentPhotoPath!="") {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					Uri phototUri=Uri.fromFile(new File(mCurrentPhotoPath));
					File file = new File(phototUri.getPath());
				    file.exists();
			        	    
				    shareIntent.setData(phototUri);
	                shareIntent.setType("image/jpeg");
	                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, phototUri);
	                // Request code 1 is matched in onActivityResult to report a successful share.
	                startActivityForResult(Intent.createChooser(shareIntent, "Share Via"),1);
				}
			}
		});

		// copy the shown PIN to the clipboard
		final String s=qrData;
		tbarcode.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// API 11 and later use the content ClipboardManager with a ClipData whose label
				// and text are both the PIN; older versions use the text ClipboardManager.
				if(Build.VERSION.SDK_INT >= 11){
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);  
					android.content.ClipData clip = android.content.ClipData  
	                        .newPlainText(s, s);  
					clipboard.setPrimaryClip(clip); 
				}else{
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
					        getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(s);
				}
				Toast.makeText(ViewQrcode.this,"save to clipboard",Toast.LENGTH_SHORT).show();
			}
		});
	
		bback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ViewQrcode.this.finish();
			}
		});
	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG into a folder on external storage when it is
	 * mounted, otherwise into the app's cache directory. The file name is the own PIN followed by
	 * a yyyyMMddHHmmss timestamp. Returns null on failure and also sets mCurrentPhotoPath, which
	 * the share listener reads.
	 */
	private File savebitmap(Bitmap bmp) {
		File cacheDir;
		if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            cacheDir= new File(android.os.Environment.getExternalStorageDirectory(),"Potachat/.Temp_shared");
		}
        else {
           cacheDir=getBaseContext().getCacheDir();
        }
        
        if(!cacheDir.exists()) cacheDir.mkdirs();
 
        SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDateandTime1 = sdff.format(new Date());
        
		OutputStream outStream=null;
		File file=new File(cacheDir, mypin+currentDateandTime1 + ".jpg");
		mCurrentPhotoPath=cacheDir+"/"+mypin+currentDateandTime1 + ".jpg";
		try {
		    outStream = new FileOutputStream(file);
		    bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		    outStream.flush();
		    outStream.close();          
		} catch (Exception e) {
		    e.printStackTrace();
		    file=null;
		    mCurrentPhotoPath=null;
	    } finally {
		    if (outStream != null) {
		        try { outStream.close(); } catch (Exception e) { e.printStackTrace(); }
		    }
	    }
		return file;
	}


	@Override
    public void onPause() {
		// Undoes both registrations made in onResume. Unregistering a receiver that was never
		// registered throws, so the two methods must stay in step.
		unregisterReceiver(messageReceiver);
		unbindService(mConnection);
		super.onPause();
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Binding on every resume reruns onServiceConnected, which refreshes the own info and
		// friend data each time the screen returns.
		bindService(new Intent(this, PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
		IntentFilter i = new IntentFilter();
		// Only broadcasts with the "Take Friend List" action reach MessageReceiver.
		i.addAction("Take Friend List");
		registerReceiver(messageReceiver, i);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	        if (requestCode == 1) {
	            if(resultCode == RESULT_OK){      
	                Toast.makeText(getBaseContext(),"Successfully shared",Toast.LENGTH_LONG).show();
	             }
	        }
	}//onActivityResult

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu resource is inflated, so the default options menu is used.
		getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onBackPressed() {
		// Routes the system back key through bback's listener, which finishes the activity.
		bback.performClick();
	}
	
	public class MessageReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Broadcast receiver ", "received a message");
			Bundle extra = intent.getExtras();
			// Both non-null extras and the matching action are required. The receiver then pulls
			// all three lists from the controllers, so the notification reflects their current
			// cached state.
			if (extra != null && intent.getAction().equals("Take Friend List"))
			{
				updateData(FriendController.getFriendsInfo(), FriendController.getUnapprovedFriendsInfo(), MyInfoController.getInfo());
			}
		}
	}
    
}
