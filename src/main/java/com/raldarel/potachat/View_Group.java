/*
 * Shows one chat group's name, status and picture, taken from the launching intent, and lists the
 * group's members, picked from the membership list that FriendGroupController holds for all
 * groups. onResume binds to PotachatService and registers a receiver for "Take FriendGroup List"
 * broadcasts, and onPause undoes both. Each refresh goes through updateData, which fills the list
 * adapter and, when it is given pending friend requests, posts or cancels one shared notification,
 * using local storage to remember which requests were already announced. A picture picked from the
 * gallery (request 10) or taken by the camera (request 11) is downsampled, masked and shown in the
 * group image view.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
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
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.loaderimage.ImageModeling;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.FriendGroupController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.FriendGroupInfo;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.MyInfo;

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

@SuppressLint("ShowToast")
public class View_Group extends Activity {


	/**
	 * Null until onServiceConnected runs and again after a disconnect; updateData falls back to
	 * PotachatService.USERNAME for the notification extra while it is null.
	 */
	private IAppManager imService = null;
	private ImageLoader imageLoader;
	/**
	 * Filled from intent extras in onCreate; its group name is the key ofThisGroup filters members
	 * by.
	 */
	final private GroupInfo 	groupinfo	= new GroupInfo();
	/**
	 * Each row the adapter draws in full appends its user name here, so redraws add the same name
	 * again.
	 */
	private List<String> selectedBox;
	private ListView listView;
	private FriendInfo[] friends;
	private MyInfo[] myinfo;
	private ImageLoaderNomask imageLoadernomask;

	public String ownpin,ownusername,ownimg_profil,ownimg_latar,ownfirst;
	public String ownid = new String();

	private String friendunames = new String();
	private FriendListAdapter 						friendAdapter;
	public MessageReceiver messageReceiver = new MessageReceiver();
	private Button bcreategroup,bcancelcreategroup;
	private EditText  enamagroup,estatusgroup;
	private String teman1[],namagroup,picturePath,json_string,idphoto;
	private ImageModeling imgmodel;
	private LocalStorageHandler 					localstorage;
    private Bitmap mask;
    private AlertDialog dialog;
    private Bitmap thePic,thePic1;
    private ImageView imagev;
    private FriendGroupInfo[] friendGroupInfo;
    public Uri imageUri;
    private AlertDialog.Builder builder;
    private String mCurrentPhotoPath;
    private CheckBox cbAll;
    
	private ServiceConnection mConnection = new ServiceConnection() {
		// Called when the connection with the service is established
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast holds because the bound PotachatService hands back its IMBinder.
			imService = ((PotachatService.IMBinder) service).getService();
			myinfo =  MyInfoController.getInfo();
			friendGroupInfo = FriendGroupController.getFriendsInfo();
			friends = FriendController.getFriendsInfo();
			// On connect, the list refresh and the friend-request notification run only when the
			// friend snapshot exists, and they use fresh controller arrays rather than the fields
			// just set.
			if(friends != null){
				updateData(friends,
				FriendController.getUnapprovedFriendsInfo(),
				MyInfoController.getInfo(), FriendGroupController.getFriendsInfo());
			}
			ownusername = imService.getUsername();
			// Entry 0 is read as the signed-in user's own record; updateData copies the same five
			// fields.
			if(myinfo!= null){
				ownpin = myinfo[0].pin;
				ownimg_profil = myinfo[0].img_profil;
				ownimg_latar = myinfo[0].img_latar;
				ownfirst = myinfo[0].first;
				ownid = myinfo[0].iduser;
				Koneksi linkurl = new Koneksi("/pp/");
				String url = linkurl.getUrl();  
			}
		}

		// Called when the connection with the service disconnects unexpectedly
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(View_Group.this,
					R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Matches by substring, not equality: a list holding "alice2" gives true for "alice".
	 */
	boolean containsString(List<String> list, String str) {
        for (String s : list) {
            if (s.contains(str)) {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * Three independent sections, each skipped when its argument is null. MessageReceiver and
	 * onResume pass null for unapproved friends, so only the service-connect call can post or
	 * cancel the friend-request notification.
	 */
	public void updateData(FriendInfo[] friends, FriendInfo[] unApprovedFriends,
			MyInfo[] myinfo, FriendGroupInfo[] friendGroupInfo) {
		if(friendGroupInfo!= null){
			// listView must be set before any row is drawn, because getView calls
			// listView.setDividerHeight.
			listView = (ListView)findViewById(android.R.id.list);
			// friendAdapter is created in onCreate, which runs before the onResume call that first
			// reaches here.
			friendAdapter.setFriendList(ofThisGroup(friendGroupInfo));
			listView.setAdapter(friendAdapter);
		}
		if(myinfo!= null){
			ownpin = myinfo[0].pin;
			ownimg_profil = myinfo[0].img_profil;
			ownimg_latar = myinfo[0].img_latar;
			ownfirst = myinfo[0].first;
			ownid = myinfo[0].iduser;
		}
		if (unApprovedFriends != null) {
			//Untuk Notif Friend
			NotificationManager NM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// An empty request list cancels any shown friend-request notification (the else branch
			// below).
			if(unApprovedFriends.length > 0) {
				 String tmp = new String();
				 new String();
				for (int j = 0; j < unApprovedFriends.length; j++) {
					// Entries whose idprov equals ownid are left out. tmp ends comma-terminated,
					// e.g. "ann,bob,", and split drops the trailing empty piece, giving
					// ["ann","bob"].
					if(!unApprovedFriends[j].idprov.equals(ownid)){
						tmp = tmp.concat(unApprovedFriends[j].userName).concat(",");
				    	tmp.replace(",", "");
					}
				}
				String vibrate = "";
				// If every entry was left out, teman1 is null and nothing is posted or cancelled
				// in this pass.
				if(tmp.length() > 0){
					teman1 = tmp.split(",");
				}else{
					teman1 = null;
				}
				if(teman1!=null){
					// Column 1 of the settings row is the ringtone URI and column 2 the vibrate
					// flag; with no row, both stay empty, so there is no vibration and the default
					// notification sound is used.
					Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
					String tone = "";
					if(cset.getCount() > 0){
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
						// Android reads this array as delay then alternating on/off times: wait 1
						// s, vibrate 1 s, pause 1 s.
						mBuilder.setVibrate(new long[] {1000, 1000, 1000});
					}
					if(!tone.equals("")){
						mBuilder.setSound(Uri.parse(tone));
					}else{
						mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					}
					// Tapping the notification opens Notification with the user name and the
					// comma-terminated name list.
					Intent i = new Intent(this, Notification.class);
					i.putExtra("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
					i.putExtra("friendList", tmp);
					// With request code 0 and FLAG_UPDATE_CURRENT, a later pass updates the extras
					// of the same pending intent instead of adding a new one.
					PendingIntent contentIntent =
	                PendingIntent.getActivity(this, 0, i,
	                      PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentText("You have new friend request(s)");
					mBuilder.setContentIntent(contentIntent);
					String pinnotif = "";
					String waktunotif = "";
					String acak = "";
					boolean notified = false;
					for (int r = 0; r < teman1.length; r++) {
						FriendInfo notifinfo;
						// When the lookup gives null, pinnotif, waktunotif and acak keep the
						// values from the previous name, or stay empty for the first.
						notifinfo = FriendController.getUnFriendInfo(teman1[r]);
						if (notifinfo != null) {
							String userName = notifinfo.userName;
							pinnotif =notifinfo.pin;
							waktunotif = notifinfo.waktu;
							acak = notifinfo.acak;
					    }	
						// Every request shares one notification id, so each notify replaces the
						// previous one. A cancel removes it only when no request in this pass has
						// posted it.
						Cursor ceknotif = localstorage.getNotificationStatus(PotachatService.USERNAME ,teman1[r]);
							if(ceknotif.getCount() > 0){
								ceknotif.moveToFirst();
								// Column 1 of the stored row holds the acak value last announced;
								// a match means this request was already notified, while a new
								// value updates the row and notifies again.
								if(ceknotif.getString(1).equals(acak)){
									if(!notified) NM.cancel(R.string.new_friend_request_exist);
								}else{
									localstorage.updateNotification(PotachatService.USERNAME ,teman1[r],"0",acak);
									SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									String currentTimeStamp = sdff.format(new Date());
									NM.notify(R.string.new_friend_request_exist, mBuilder.build());
									notified = true;
								}
						}else{
							SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String currentTimeStamp = sdff.format(new Date());
							NM.notify(R.string.new_friend_request_exist, mBuilder.build());
							notified = true;
							// Recording the first sighting makes later passes find the row and
							// compare acak instead of notifying again.
							localstorage.insertNotification(teman1[r], PotachatService.USERNAME,"You have new friend request from "+teman1[r], waktunotif, "friend", "UNAPPROVE" ,PotachatService.USERNAME,pinnotif,acak);
						}
							ceknotif.close();

					}
				}
			}else{
				NM.cancel(R.string.new_friend_request_exist);
			}
		}

	}

	/** The members of this group: the service keeps the members of all the user's groups, by group name. */
	private FriendGroupInfo[] ofThisGroup(FriendGroupInfo[] all) {
		List<FriendGroupInfo> members = new ArrayList<FriendGroupInfo>();
		for (FriendGroupInfo member : all) {
			if (groupinfo.group.equals(member.namagroup)) {
				members.add(member);
			}
		}
		return members.toArray(new FriendGroupInfo[members.size()]);
	}

	// Refreshes the group member list when the service broadcasts it
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Broadcast receiver ", "received a message");
			// Only this action is registered in onResume; the refresh passes fresh controller data
			// rather than the fields set on connect.
			if (intent.getAction().equals("Take FriendGroup List")) {
				updateData(null, null, MyInfoController.getInfo(),
						FriendGroupController.getFriendsInfo());
			}
		}
	}
	
	/**
	 * One row per membership entry; a user listed more than once is drawn fully only at the first
	 * position.
	 */
	private class FriendListAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		private Bitmap mOfflineIcon;
		private Bitmap mOnlineIcon;
		private FriendGroupInfo[] friendsgroup = null;
		private boolean check;
		private String friendUname;
		private String[] arrcheck;
		public FriendListAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
		}
		public void setFriendList(FriendGroupInfo[] friendsgroup) {
			this.friendsgroup = friendsgroup;

		}
		@Override
		public int getCount() {
			// setFriendList must run before the adapter is attached, or friendsgroup is still null
			// here; updateData keeps that order.
			return friendsgroup.length;
		}

		@Override
		public FriendGroupInfo getItem(int position) {
			return friendsgroup[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows have no distinct ids.
			return 0;
		}
		
		class ViewHolder {
			TextView textview1;
			CheckBox cbInvite;
			TextView txtTitle;
			TextView textjam;
			TextView textview2;
			ImageView imageView,imageView1;

		}

		/** True when an earlier row holds the same user name as this one. */
		private boolean shownAbove(int position) {
			// Scans every earlier row, so drawing n rows costs about n²/2 comparisons; for rows
			// [ann, bob, ann], position 2 matches at j = 0.
			for (int j = 0; j < position; j++) {
				if (friendsgroup[j].userName.equals(friendsgroup[position].userName)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates once and caches the child views in the tag; a recycled view keeps the
			// previous row's visibility, so both branches below set every view again.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_creategroup, null);
				holder = new ViewHolder();
				holder.textview1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
				holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
				holder.imageView1 = (ImageView) convertView.findViewById(R.id.icon1);
				holder.textview2 = (TextView) convertView.findViewById(R.id.textView2);
				holder.cbInvite = (CheckBox) convertView.findViewById(R.id.checkBox1);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			// The invite checkbox from the layout is hidden for every row on this screen.
			holder.cbInvite.setVisibility(View.GONE);

			// Placeholder bitmap handed to the image loader, decoded again on each call.
			Bitmap d = BitmapFactory.decodeResource(getResources(), R.drawable.noprofilebunder);
			 
			final String acd = friendsgroup[position].userName;
			// A row whose user name an earlier row already has is collapsed and shows no
			// content, however often the rows are drawn. Position 0 is always drawn in full.
			if(position > 0 && shownAbove(position)){
				String firstname = friendsgroup[position-1].firstname;
				holder.textview1.setVisibility(View.GONE);
				holder.textview2.setVisibility(View.GONE);
				holder.txtTitle.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.GONE);
				holder.imageView1.setVisibility(View.INVISIBLE);
				// Divider height applies to the whole list, so once any collapsed row is drawn
				// every divider becomes zero height.
				listView.setDividerHeight(0);
			}else{
				selectedBox.add(acd);
				holder.textview1.setVisibility(View.VISIBLE);
				holder.textview2.setVisibility(View.VISIBLE);
				holder.txtTitle.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.VISIBLE);

				holder.textview1.setText(friendsgroup[position].firstname);
				holder.textview1.setTypeface(null, Typeface.BOLD);
				holder.textview2.setText(friendsgroup[position].userName);
				friendUname = friendsgroup[position].userName;
				
				// "".equals does not throw on a null pin; a pin of "7A1" shows as "\n PIN : 7A1".
				if (!"".equals(friendsgroup[position].pin)) {
					holder.txtTitle.setText("\n PIN : " + friendsgroup[position].pin);
				} else {
					holder.txtTitle.setText("");
				}

				// A non-empty picture name loads into imageView on top; an empty or null one shows
				// imageView1 instead.
				if (friendsgroup[position].img_profil != null) {
					if (!friendsgroup[position].img_profil
							.equals("")) {
						holder.imageView1.setVisibility(View.INVISIBLE);
						holder.imageView.setVisibility(View.VISIBLE);
						imageLoader.DisplayImage(friendsgroup[position].img_profil,
								holder.imageView,d,null, "");
						holder.imageView.bringToFront();
					} else {
						holder.imageView.setVisibility(View.INVISIBLE);
						holder.imageView1.setVisibility(View.VISIBLE);
						holder.imageView1.bringToFront();
					}
				} else {
					// No profile picture: show the placeholder
					holder.imageView.setVisibility(View.INVISIBLE);
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView1.bringToFront();
				}

			}
                      
			return convertView;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getActionBar().hide();
		setContentView(R.layout.view_group);
		// Snapshot taken here so onResume can fill the list before the service connects.
		friendGroupInfo = FriendGroupController.getFriendsInfo();
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, since getExtras is read without a null check.
		groupinfo.id = extras.getString("id");
		groupinfo.group = extras.getString("namagroup");
		groupinfo.status = extras.getString("status");
		groupinfo.img = extras.getString("img");
		
		localstorage 										= new LocalStorageHandler(this);
		imgmodel = new ImageModeling();
		selectedBox	= new ArrayList<String>();
		friendAdapter = new FriendListAdapter(this);
		thePic = null;
		mCurrentPhotoPath = "";
		enamagroup = (EditText) findViewById(R.id.editText1);
		estatusgroup = (EditText) findViewById(R.id.EditText01);
		imagev = (ImageView) findViewById(R.id.imageView1);
		mask = BitmapFactory.decodeResource(getResources(), R.drawable.noprofilebunder);
        enamagroup.setText(groupinfo.group); 
        estatusgroup.setText(groupinfo.status); 
        // The .Group loaders draw the group picture first; they are then replaced by .Pp loaders,
        // which the adapter uses for member profile pictures.
        imageLoader = new ImageLoader(this, "Potachat/.Group");   
		imageLoadernomask = new ImageLoaderNomask(this, "Potachat/.Group");   
		imageLoader.DisplayImage(groupinfo.img,
				imagev,mask,null, "");
		 imageLoader = new ImageLoader(this, "Potachat/.Pp");   
		imageLoadernomask = new ImageLoaderNomask(this, "Potachat/.Pp");   
	}

	/**
	 * Undoes exactly what onResume set up; Android throws if a receiver is unregistered without
	 * having been registered.
	 */
	@Override
	public void onPause() {
		// Disconnect the broadcast receiver
		unregisterReceiver(messageReceiver);
		// Unbind from the service
		unbindService(mConnection);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		bindService(new Intent(this, PotachatService.class), mConnection,
				Context.BIND_AUTO_CREATE);
		FriendController.SetRefreshTeman(1);
		IntentFilter i = new IntentFilter();
		i.addAction("Take FriendGroup List");
		registerReceiver(messageReceiver, i);
		// friends and myinfo stay null until the first connect, so the first resume fills only the
		// member list, from the onCreate snapshot.
		updateData(friends, null, myinfo,friendGroupInfo);
	}
	
	  @Override
	    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) 
	    { 
	        
	        super.onActivityResult(requestCode, resultCode, data);

	        // Request 10 gets a content URI that is resolved to a file path through MediaStore;
	        // request 11 gets a camera bitmap in the "data" extra.
	        if (requestCode == 10 && resultCode == RESULT_OK && data != null) { 

	        	final Uri selectedImage = data.getData();
	        	picturePath = getFilePathFromContentUri(selectedImage,getContentResolver());
				File f = new File(picturePath);
				thePic = null;
				thePic = decodeFile(f);
			    // Masked with the same bitmap used for the group picture in onCreate.
			    thePic1 = imgmodel.maskingImage (this, thePic, mask);
			    imagev.setImageBitmap(thePic1);
			   
	            
	        }else if(requestCode == 11 && resultCode == RESULT_OK) {
				thePic = null;
	        	thePic = (Bitmap) data.getExtras().get("data");
			    thePic1 = imgmodel.maskingImage (this, thePic, mask);
			    imagev.setImageBitmap(thePic1);
			    
	        }
	    }
	  /**
	   * Reads only the bounds first, then halves the size while both halves stay at least 100. For
	   * 1000×800: 500×400 gives 2, 250×200 gives 4, 125×100 gives 8, then 62 < 100 stops, so it
	   * decodes at about 125×100. Returns null when the file is missing or reading fails.
	   */
	  private Bitmap decodeFile(File f){
			
			try {
			    //Decode image size
			    BitmapFactory.Options o = new BitmapFactory.Options();
			    o.inJustDecodeBounds = true;
			    FileInputStream stream1 = new FileInputStream(f);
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
			   
			    //Decode with inSampleSize
			    BitmapFactory.Options o2 = new BitmapFactory.Options();
			    o2.inSampleSize=scale;
			    FileInputStream stream2 = new FileInputStream(f);
			    Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
			    stream2.close();
			    return bitmap;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
			
		}

	/**
	 * Reads the DATA column from the first row of the query, so the URI must come from a provider
	 * that has that column.
	 */
	private String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver)
	{
	    String filePath;
	    String[] filePathColumn = {MediaStore.MediaColumns.DATA};

	    Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
	    cursor.moveToFirst();

	    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	    filePath = cursor.getString(columnIndex);
	    cursor.close();
	    return filePath;
	}
	
	/**
	 * Get real file path from URI
	 */
	public String getRealPathFromURI(Uri contentUri) {
	    // managedQuery ties the cursor to the activity's lifecycle; getColumnIndexOrThrow throws
	    // IllegalArgumentException when the DATA column is absent.
	    final String[] proj = { Environment.getExternalStorageDirectory().getAbsolutePath() };
	    final Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}
	
	@SuppressLint("SimpleDateFormat")
	private File savebitmap(Bitmap bmp) {
		File outStream = null;
		File dir = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			 dir= new File(Environment.getExternalStorageDirectory(),"Potachat/Group");
		 }
		 else{
			 dir= getBaseContext().getCacheDir();
		 }
		

		if(!dir.exists()){

			dir.mkdirs();
		}
		String fileNama = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDateandTime = sdf.format(new Date());
		fileNama = currentDateandTime;
		 outStream = new File(dir, fileNama + ".jpg");
		 mCurrentPhotoPath =   dir + "/"+ fileNama + ".jpg";
		Log.d("pathfile","Bug file Created" + outStream.getAbsolutePath() + "");
		try {
			OutputStream fos = new FileOutputStream(outStream);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			outStream = null;
		}
		return outStream;
	}
}
