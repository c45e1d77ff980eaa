/*
 * Lets the user edit an existing group's name, status, picture and member list. onCreate reads the
 * group's id, name, status and image from the launching intent's extras, pre-selects friends
 * already in the group, and lists every friend in a checkable list whose checked state is kept in
 * selectedBox. A photo taken from the gallery or the camera is masked for preview and written to
 * storage as a JPEG on save, and its path goes to imService on a background thread. imService is
 * bound in onResume and unbound in onPause. updateData posts or cancels a friend-request
 * notification by comparing each pending request with records kept in local storage.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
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
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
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

import org.apache.http.client.ClientProtocolException;

@SuppressLint("ShowToast")
public class UpdateGroup extends Activity {
	/**
	 * Assigned in onServiceConnected after the bind in onResume, and set back to null in
	 * onServiceDisconnected; the save thread and updateData read it.
	 */
	private IAppManager imService = null;
	private AlertDialog dialog;
	private AlertDialog.Builder builder;
	private FriendInfo [] friends;
	private EditText enamagroup, estatusgroup;
	private Button bcreategroup, bcancelcreategroup;
	private ListView listView;
	private FriendListAdapter friendAdapter;
	private CheckBox cbAll;
	/**
	 * Usernames of the friends currently ticked; getView derives each row's checkbox from this
	 * list, and names are added only after a containsString check so each appears once.
	 */
	private  List<String> selectedBox;
	private  String namagroup; 
	/**
	 * Rebuilt on every save as the selected names each followed by a comma, e.g. ["ann","bob"]
	 * gives "ann,bob,".
	 */
	private  String friendunames = new String();
	private Bitmap thePic;
	private LocalStorageHandler localstorage;
	/**
	 * Empty until savebitmap writes a file; while empty, the save uses updateGroupNoImage instead
	 * of updateGroup.
	 */
	private String mCurrentPhotoPath;
	public Uri imageUri;
	private String picturePath;	
	public String ownusername, ownpin, ownimg_profil, ownimg_latar, ownfirst;
	private MyInfo[] myinfo;
	private ImageView imagev;
	private ImageModeling imgmodel;
	/**
	 * mask is the default-avatar drawable decoded in onCreate, and maskingImage1 sizes and shapes
	 * every preview to it; thePic1 is the masked preview, while thePic keeps the unmasked bitmap
	 * that gets saved.
	 */
	private Bitmap mask, thePic1;
	/**
	 * Senders of pending requests, split from the comma-joined names in updateData; null when
	 * there are none.
	 */
	private String[] teman1;
	private ImageLoader imageLoader;
	private ImageLoaderNomask imageLoadernomask;
	private FriendGroupInfo[] friendGroupInfo;
	/**
	 * Filled from the intent extras in onCreate; id names the group in the update call, and group
	 * (the name) is the key for finding current members.
	 */
	private GroupInfo groupinfo=new GroupInfo();
	private String idphoto, json_string;
	
	
	
	/**
	 * A match is only an element equal to str, so "ann" is not found in a list
	 * holding "joanna". Every membership check on selectedBox goes through this.
	 */
	boolean containsString(List<String> listOfStrings, String str) {
		  for (String s : listOfStrings ) {
		    if (s.equals(str))
		      return true;
		  }
		  return false;
		} 
	
	
	public String ownid = new String();
    /**
     * Reads only unApprovedFriends among its arguments, plus the own user's info from
     * MyInfoController. All notifications here share the id R.string.new_friend_request_exist, so
     * one notify covers every sender and one cancel clears it for all.
     */
    public void updateData(FriendInfo [] friends,FriendInfo[] unApprovedFriends, MyInfo[] myinfo,FriendGroupInfo[] friendGroupInfo){
    	MyInfo[] info = MyInfoController.getInfo();
		// Only the first entry is read; it supplies ownid, which filters the requests below.
		if (info!=null){
				ownpin = info[0].pin;
				ownimg_profil = info[0].img_profil;
				ownimg_latar = info[0].img_latar;
				ownfirst = info[0].first;
				ownid = info[0].iduser;
			}
		
		// A null array changes nothing, while an empty array cancels the notification.
		if(unApprovedFriends!=null){
			NotificationManager NM = (NotificationManager) getSystemService(UpdateGroup.NOTIFICATION_SERVICE);
		
			
			
			if(unApprovedFriends.length > 0){
				String tmp = new String();
	        	String tmp1 = new String();         
		        for (int j = 0; j < unApprovedFriends.length; j++){
		        	// Entries whose idprov equals ownid are skipped. For senders "ann" and "bob",
		        	// tmp becomes "ann,bob,", and split(",") drops the trailing empty piece,
		        	// giving ["ann","bob"].
		        	if(!unApprovedFriends[j].idprov.equals(ownid)){	        		
		        		tmp = tmp.concat(unApprovedFriends[j].userName).concat(",");
		        		tmp.replace(",","");
		        	}		        	
		        }
		        
		        
		        
		        // tmp stays empty when every entry was skipped; teman1 is then null, nothing is
		        // posted and nothing is cancelled.
		        if(tmp.length() > 0){		        	
		        	teman1 = tmp.split(",");
		        }else{
		        	teman1 = null;
		        }
		        
		        if(teman1 != null){
		        	
		        	
		        	
		        	// Column 1 of the setting row is the tone URI and column 2 the vibrate flag;
		        	// with no row both stay "", which means no vibration and the default
		        	// notification sound.
		        	Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
			    	
			        String tone="";
			    	String vibrate = "";
			    	if (cset.getCount() > 0) {
			    		cset.moveToFirst();
			    				    		
			    		tone = cset.getString(1);		    		
			    		vibrate = cset.getString(2);
			    		
			    	}
			    	cset.close();
		        	
		        	 NotificationCompat.Builder mBuilder =
		        		     new NotificationCompat.Builder(this)
		        		        .setSmallIcon(R.drawable.notificationup)
		        		        			        		        
		        		        .setContentTitle(this.getText(R.string.new_friend_request_exist));
		        		        if(vibrate.equals("1")){
		        		        	// The pattern is a 1000 ms wait, 1000 ms of vibration, then
		        		        	// 1000 ms of pause.
		        		        	mBuilder.setVibrate(new long[] {1000, 1000, 1000});
		        		        }	        		        	
		        		        if(!tone.equals("")){
		    	    				mBuilder.setSound(Uri.parse(tone));
		    	    			}else{
		    	    				mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		    	    			}
		        		        
		        	
		        	 // The tapped notification opens this activity with the full comma-joined
		        	 // sender list, trailing comma included.
		        	 Intent i = new Intent(this, Notification.class);
	        		    
	        		    // Falls back to PotachatService.USERNAME while the service is not bound.
	        		    i.putExtra("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
	        		    i.putExtra("friendList", tmp);	
	        		    
	        		    // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and
	        		    // replaces its extras with the latest sender list.
	        		    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	        		   
	        		    mBuilder.setContentText("You have new friend request(s)");
	        	        mBuilder.setContentIntent(contentIntent);
	        	    	    
	        	    	String pinnotif = "";
	        	    	String waktunotif = "";
	        	    	String acak = "";
	        	    	// Set once this pass has posted the notification, so a later sender
	        	    	// already announced does not cancel what an earlier new sender just
	        	    	// showed.
	        	    	boolean notified = false;
	        	    	// pinnotif, waktunotif and acak are declared outside the loop, so when
	        	    	// getUnFriendInfo returns null the previous sender's values are used.
	        	    	for(int r = 0;r < teman1.length; r++){
	        	    		FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
		        	    	
	        	    		if(notifinfo!=null){
		        	    		String userName = notifinfo.userName;
		        					pinnotif = notifinfo.pin;
		        					waktunotif = notifinfo.waktu;
		        					acak = notifinfo.acak;
		        				}
	        	    		// One stored row per pair of own user and sender; column 1 holds the
	        	    		// acak recorded when that request was last announced.
	        	    		Cursor ceknotif = localstorage.getNotificationStatus(PotachatService.USERNAME, teman1[r]);
	        	    		
	        	    		if(ceknotif.getCount() > 0){
	        	    			ceknotif.moveToFirst();
	        	    			
	        	    			// A stored acak equal to the current one means this request was
	        	    			// already announced, so the notification is cancelled rather than
	        	    			// shown again, unless this pass has already shown it.
	        	    			if(ceknotif.getString(1).equals(acak)){//udah pernah
	        	    				if(!notified) NM.cancel(R.string.new_friend_request_exist);
	        	    			}else{	    				
	        			        	// Storing the new acak first means the next pass matches it
	        			        	// and treats the request as announced. Example: stored "x1"
	        			        	// and current "x2" gives an update to "x2" and a notify; a
	        			        	// later call with "x2" matches and only cancels.
	        			        	localstorage.updateNotification(PotachatService.USERNAME,teman1[r], "0", acak);
	        						
	        						
		        					Date cd = new Date();
		        					
		        				    SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        				    String formattedTime = sdff.format(cd);	
	        						
	        				    
	        						//////start notif
			        				NM.notify(R.string.new_friend_request_exist, mBuilder.build());
			        				notified = true;
			        				//////end notif
	        				    
	        			        
	        					}
	        	    			
	        	    		}else{//notif baru
	        	    			Date cd = new Date();
	        					
	        				    SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        				    String formattedTime = sdff.format(cd);	
	        						
	        				    
	        						//////start notif
			        				NM.notify(R.string.new_friend_request_exist, mBuilder.build());
			        				notified = true;
			        				//////end notif
			        				localstorage.insertNotification(teman1[r],PotachatService.USERNAME, "You have new friend request from "+teman1[r],waktunotif,"friend","UNAPPROVE",PotachatService.USERNAME,pinnotif,acak);
	        	    		}
	        	    		ceknotif.close();
	        	    		
	        	    	
	        	    	
	        	    	}
		        	
		        }
			
			}else{	
				// No pending requests at all, so any shown friend-request notification is removed.
				NM.cancel(R.string.new_friend_request_exist);
			}
		}
		
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.update_group);
		friendGroupInfo = FriendGroupController.getFriendsInfo();
		// Requires the launching intent to carry extras; id, namagroup, status and img fill
		// groupinfo.
		Bundle extras = getIntent().getExtras();			
		groupinfo.id =  extras.getString("id");
		groupinfo.group =  extras.getString("namagroup");
		groupinfo.status =  extras.getString("status");
		groupinfo.img =  extras.getString("img");
		
		localstorage = new LocalStorageHandler(UpdateGroup.this);
		imgmodel = new ImageModeling();
		selectedBox = new ArrayList<String>();
		listView = (ListView) findViewById(android.R.id.list);
		friendAdapter = new FriendListAdapter(this);
		thePic = null;
		mCurrentPhotoPath = "";
		enamagroup = (EditText) findViewById(R.id.editText1);
		estatusgroup = (EditText) findViewById(R.id.EditText01);
		bcreategroup = (Button) findViewById(R.id.button1);
		bcancelcreategroup = (Button) findViewById(R.id.Button01);
		cbAll = (CheckBox) findViewById(R.id.checkBox01);
		imagev = (ImageView) findViewById(R.id.imageView1Update);
		mask=BitmapFactory.decodeResource(getResources(), R.drawable.noprofilebunder);
		enamagroup .setText(groupinfo.group);
		estatusgroup.setText(groupinfo.status);
		// This first loader, caching under "Potachat/.Group", is used only to show the current
		// group picture; the field is then replaced by the "Potachat/.Pp" loader that the adapter
		// uses for friend avatars.
		imageLoader= new ImageLoader(UpdateGroup.this,"Potachat/.Group");		
		Bitmap d = BitmapFactory.decodeResource(this.getResources(),R.drawable.noprofilebunder);
		imageLoader.DisplayImage(groupinfo.img,imagev,d,null,"");
		imageLoader = new ImageLoader(UpdateGroup.this,"Potachat/.Pp");
		imageLoadernomask= new ImageLoaderNomask(UpdateGroup.this,"Potachat/.Pp");
		friendGroupInfo = FriendGroupController.getFriendsInfo();
		friends = FriendController.getFriendsInfo();
		// A friend counts as a member when getFriendInfo finds them under this group's name. If
		// friends is null, no adapter is set and the list stays empty.
		if (friends != null) {			
			for (int i = 0; i < friends.length; i++) {				
				String userName = friends[i].userName;
				selectedBox.toString();
				FriendGroupInfo fgfind = FriendGroupController.getFriendInfo(friends[i].userName,groupinfo.group);
				
				if (fgfind != null) {
					if(!containsString(selectedBox, fgfind.userName)){
						selectedBox.add(fgfind.userName);	
					}				
				}
			}
		
			friendAdapter.setFriendList(friends);
			listView.setAdapter(friendAdapter);
		}
		
		// listView.getCount() equals friends.length because the adapter holds that array. Ticking
		// adds every name still missing; unticking removes each listed friend's name, which
		// empties the list because names are kept unique.
		cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {					
					int size = listView.getCount();
					for (int i = 0; i < size; i++) {
						String pos = friends[i].userName;
						if(!containsString(selectedBox, pos)){
							listView.setItemChecked(i, true);
							selectedBox.add(friends[i].userName);
							listView.invalidateViews();
						}							
					}
				} else {
					int size = listView.getCount();
					
					for (int i = 0; i < size; i++) {
						
						selectedBox.remove(friends[i].userName);
						listView.setItemChecked(i, false);
						listView.invalidateViews();
					}
				}
			}
		});
		
		//on klik
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Both branches toggle the clicked name in selectedBox the same way; the ListView
			// check flag only decides which state it is flipped to. invalidateViews rebinds the
			// rows so each checkbox redraws from selectedBox.
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				
				//untuk mendapatkan uname dari item
				FriendInfo friends1 = friendAdapter.getItem(position);
				
				if (friends1 != null) {
					String friendUname1 = friends1.userName;
					
					if (listView.isItemChecked(position)) {
						
						if (containsString(selectedBox, friendUname1)) {
							selectedBox.remove(friendUname1);
						} else {
							selectedBox.add(friendUname1);
						}
						
						listView.setItemChecked(position, false);
						listView.invalidateViews();
					} else {
						
						if (containsString(selectedBox, friendUname1)) {
							selectedBox.remove(friendUname1);
						} else {
							selectedBox.add(friendUname1);
						}
						
						listView.setItemChecked(position, true);
						listView.invalidateViews();
					}
				}
			}
		});					
		
		
		imagev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tampilPilihan();
			}
        });
		
		bcreategroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String namagroup = enamagroup.getText().toString();
				final String statusgroup = estatusgroup.getText().toString();
				
				// Writing the file here, on the UI thread before the worker starts, sets
				// mCurrentPhotoPath so the thread sees the new picture's path.
				if(thePic != null){
					savebitmap(thePic);
				}
				friendunames = "";
				
				for (int i = 0; i < selectedBox.size(); i++) {
					friendunames = friendunames.concat(selectedBox.get(i)).concat(",");
				}
				
				final ProgressDialog dialog = ProgressDialog.show(UpdateGroup.this, "Process", "Saving...", true);					
				dialog.setCancelable(true);
				
				// The service call runs off the UI thread; a failure Toast has to go through
				// runOnUiThread.
				final Thread thread = new Thread() {
					@Override
					public void run() {				
						if (selectedBox.size() > 0) {
							try {
								
								// A non-empty path means a new picture was saved this time, so
								// updateGroup sends it; otherwise the name, status and members are
								// updated without an image.
								if(!mCurrentPhotoPath.equals("")){									
									imService.updateGroup(friendunames ,groupinfo.id, namagroup, statusgroup,mCurrentPhotoPath);
								}else
								{
									imService.updateGroupNoImage(friendunames, groupinfo.id, namagroup, statusgroup,mCurrentPhotoPath);
								}								
								
							} catch (ClientProtocolException e) {
								// After a ClientProtocolException, execution continues to the
								// clearing and finish below, the same as after success.
								dialog.dismiss();
								e.printStackTrace();
							} catch (IOException e) {
								dialog.dismiss();	
								e.printStackTrace();
								// the server was not reached: the screen stays with its selection
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(UpdateGroup.this, "Failed", Toast.LENGTH_SHORT).show();
									}
								});
								return;
							}
						}				
						
						
						// The selection is cleared whether the request ran or was skipped, and the
						// screen closes, as CreateGroup's does.
						selectedBox.clear();
						
						dialog.dismiss();
						finish();
					}
				};
				thread.start();
				
			}
		});
		
		bcancelcreategroup.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	 /**
	  * Binds each friend row; the checkbox is recomputed from selectedBox on every bind, so a
	  * recycled view does not keep another row's tick. setFriendList must run before getCount is
	  * used.
	  */
	 private class FriendListAdapter extends BaseAdapter {
	    	
		    private FriendInfo[] friends = null;
	    	 private String [] arrcheck;
		     private LayoutInflater mInflater;
		     private Bitmap mOfflineIcon ;
		     private Bitmap mOnlineIcon;
		     private boolean check;
		     private String friendUname;
		  
			    public FriendListAdapter(Context context) {
				mInflater = LayoutInflater.from(context);
							}
			
		    public void setFriendList(FriendInfo[] friends) {
		     
		      this.friends = friends;
		    }

		    public int getCount() {
		       return friends.length;
		    }

		    public FriendInfo getItem(int position) {
		      return friends[position];
		    }

		    /**
		     * Every row reports id 0; positions, not ids, identify rows here.
		     */
		    public long getItemId(int position) {
		      return 0;
		    }

		    public View getView(int position, View convertView, ViewGroup parent) {
		      ViewHolder holder;

				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.list_item_creategroup,null);
					holder = new ViewHolder();
					holder.textview1 = (TextView) convertView.findViewById(R.id.textView1);
					holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
					
					holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
					holder.imageView1 = (ImageView) convertView.findViewById(R.id.icon1);
					holder.textview2 = (TextView) convertView.findViewById(R.id.textView2);
					
					
					holder.cbInvite= (CheckBox)convertView.findViewById(R.id.checkBox1);
					convertView.setTag(holder);
					
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
								
		  		

				// d is the placeholder bitmap shown while an avatar loads.
				Bitmap d = BitmapFactory.decodeResource(UpdateGroup.this.getResources(),R.drawable.noprofilebunder);
				Bitmap du = BitmapFactory.decodeResource(UpdateGroup.this.getResources(),R.drawable.profil_off);
				holder.textview1.setText(friends[position].firstname);		
				holder.textview1.setTypeface(null, Typeface.BOLD);
				holder.textview2.setText(friends[position].userName);		
				friendUname = friends[position].userName;
				check = containsString(selectedBox, friendUname);
				holder.cbInvite.setChecked(check);
			
				
				
				
			
				// When the PIN is non-empty it is shown on its own line below the title; otherwise
				// the title is cleared so a recycled row shows no old PIN.
				if(!"".equals(friends[position].pin)){
						holder.txtTitle.setText("\n PIN : " + friends[position].pin);
				}else{
						holder.txtTitle.setText("");
				}
				
				holder.imageView.setBackgroundResource(R.drawable.noprofilebunder);
				
				
				// A non-empty img_profil loads into imageView through the avatar loader and hides
				// imageView1; null or empty shows imageView1 instead. Both branches set both
				// views' visibility so recycled rows are reset.
				if(friends[position].img_profil != null){
					if(!friends[position].img_profil.equals("")){
		    		holder.imageView1.setVisibility(View.INVISIBLE);
		    		holder.imageView.setVisibility(View.VISIBLE);    		
		    		imageLoader.DisplayImage(friends[position].img_profil,holder.imageView,d,null,"");
					holder.imageView.bringToFront();
						
					}else
					{
					//noprofil offline
					holder.imageView.setVisibility(View.INVISIBLE);
		    		holder.imageView1.setVisibility(View.VISIBLE);    		
					holder.imageView1.bringToFront();		
						
					}					
				}else{
					if(friends[position].img_profil == null || friends[position].img_profil.equals("")){
						//noprofil offline
						holder.imageView.setVisibility(View.INVISIBLE);
			    		holder.imageView1.setVisibility(View.VISIBLE);    		
						holder.imageView1.bringToFront();							
					}else{
						holder.imageView1.setVisibility(View.INVISIBLE);
			    		holder.imageView.setVisibility(View.VISIBLE);    		
			    		imageLoader.DisplayImage(friends[position].img_profil,holder.imageView,d,null,"");
						holder.imageView.bringToFront();
					}					
				}
		      return convertView;
		    }
		    
		    

		    /**
		     * Caches the child views found on inflation so getView does not search them again when
		     * a row is reused.
		     */
		    class ViewHolder {
		    	 TextView txtTitle,textview1,textview2,textjam;
		    	 ImageView imageView,imageView1;
		    	 CheckBox cbInvite;
		      }
	  }
	 

	/**
	 * Offers gallery or camera; item 0 starts ACTION_PICK for images with request code 10, the
	 * other starts the camera with 11, and onActivityResult handles both codes.
	 */
	private void tampilPilihan() {
        final CharSequence[] aItems = new CharSequence[] {
            "Upload Photo", "Take a Photo" };
        
 		builder = new AlertDialog.Builder(this);
        builder.setTitle("Choice").setItems(aItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int item) {
                        // dialog is assigned at the end of this method, before show, so it is set
                        // by the time an item is clicked.
                        dialog.dismiss();
                        
                        if(item == 0){
                        	 Intent i = new Intent();
							
	                            i.setAction(Intent.ACTION_PICK);
	                            Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath());
	                            i.setDataAndType(uri, "image/*");
	                            startActivityForResult(i, 10);                         
                        }
                        else{
                        	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);	 		
                        	startActivityForResult(intent, 11);	 
                        }
                        
                    }
                });
		             
 		dialog = builder.create();
 		dialog.show();
    }
	
	
	 /**
	  * Once bound, takes the service from the binder and refreshes the friend, own-info and
	  * group-membership data, plus the own username and profile fields.
	  */
	 private ServiceConnection mConnection = new ServiceConnection() {
	        public void onServiceConnected(ComponentName className, IBinder service) {             
	        	
	            imService = ((PotachatService.IMBinder)service).getService();
	            
	            friends = FriendController.getFriendsInfo();
	            
	    		myinfo= MyInfoController.getInfo();
	    		friendGroupInfo = FriendGroupController.getFriendsInfo();
	    		ownusername = imService.getUsername();
	            
	    		// As in updateData, only the first entry is read.
	    		if (myinfo!=null){
					ownpin = myinfo[0].pin;
					ownimg_profil = myinfo[0].img_profil;
					ownimg_latar = myinfo[0].img_latar;
					ownfirst = myinfo[0].first;
					ownid = myinfo[0].iduser;
					Koneksi linkurl = new Koneksi("/pp/");
					String myUrl=linkurl.getUrl();			
				}
	        }

	        @Override
			public void onServiceDisconnected(ComponentName className) {
	            imService = null;  
	            Toast.makeText(UpdateGroup.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
	        }
	    };
	    
	    /**
	     * Registered in onResume for the two list actions and unregistered in onPause.
	     */
	    public class MessageReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				Log.i("Broadcast receiver ", "received a message");
				String action = intent.getAction();
				
				
	        	if (action.equals("Take Friend List")) {
	        	}	        	
	        	if (action.equals("Take FriendGroup List")) {
	    			
	        	}
	        	
	        	if (FriendController.getRefreshTeman() == 1) {
	        		FriendInfo [] friends = FriendController.getFriendsInfo();
	        	}
	        
				
			}
		}
	    
	    @Override
		public void onPause() {
	    	// Unregister and unbind pair with the register and bind in onResume, so every pause
	    	// and resume cycle rebinds the service.
	    	this.unregisterReceiver(this.messageReceiver);
	        unbindService(mConnection);  
	    	 
	    	
	        super.onPause();
	        
	    }
	    
	    @Override
		public void onResume() {
	    	super.onResume();
	    		        
	    	this.bindService(new Intent(UpdateGroup.this, 
                    PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);	    	
	    	
	    	// Sets the flag that MessageReceiver reads through getRefreshTeman.
	    	FriendController.SetRefreshTeman(1);
	    
	    	 IntentFilter i = new IntentFilter();
	         i.addAction("Take Friend List");
	         i.addAction("Take FriendGroup List");
	         registerReceiver(messageReceiver, i);	
	         
	         
	         
	    }
	    
	    
	    public MessageReceiver messageReceiver = new MessageReceiver();
	    /**
	     * Parameters are height then width. Example: a 200x100 source into 90x90 gives xScale 0.45
	     * and yScale 0.9, so scale is 0.9 and the scaled size 180x90; left is -45 and top 0, which
	     * crops 45 px from each side.
	     */
	    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
	        int sourceWidth = source.getWidth();
	        int sourceHeight = source.getHeight();

	        // Compute the scaling factors to fit the new height and width, respectively.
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

	        // The target rectangle for the new, scaled version of the source bitmap will now
	        // be
	        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

	        // Finally, we create a new bitmap of the specified size and draw our new,
	        // scaled bitmap onto it.
	        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
	        Canvas canvas = new Canvas(dest);
	        canvas.drawBitmap(source, null, targetRect, null);

	        return dest;
	    }
	    
	  /**
	   * Crops the source to 90x90, then DST_IN keeps the photo only where the mask drawable has
	   * alpha; the result takes the mask's size, so any area outside the 90x90 crop stays
	   * transparent.
	   */
	  private Bitmap maskingImage(Bitmap s, int drawable){
		  Bitmap original;
		  original = scaleCenterCrop(s, 90, 90);		  
		    
		  Bitmap mask = BitmapFactory.decodeResource(this.getResources(), drawable);
		    Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		    Canvas mCanvas = new Canvas(result);
		    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		    mCanvas.drawBitmap(original, 0, 0, null);
		    mCanvas.drawBitmap(mask, 0, 0, paint);
		    paint.setXfermode(null);

		    return result;
	  }
	  
	  /**
	   * Same masking as maskingImage, but the crop is sized to the mask bitmap itself, so the
	   * photo covers the whole mask area.
	   */
	  private Bitmap maskingImage1(Bitmap s, Bitmap maskImage){
		  Bitmap original;
		  original = scaleCenterCrop(s, maskImage.getHeight(), maskImage.getWidth());			    
		    Bitmap result = Bitmap.createBitmap(maskImage.getWidth(), maskImage.getHeight(), Bitmap.Config.ARGB_8888);
		    Canvas mCanvas = new Canvas(result);
		    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		    mCanvas.drawBitmap(original, 0, 0, null);
		    mCanvas.drawBitmap(maskImage, 0, 0, paint);
		    paint.setXfermode(null);

		    return result;
	  }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10 && resultCode == RESULT_OK && null != data) {
        	data.getData();	
        	// Resolves the content URI to a file path through the MediaStore DATA column so the
        	// file can be decoded with downsampling.
        	picturePath = getFilePathFromContentUri(data.getData(), getContentResolver());
        	if (picturePath == null) return;
        	
        	 File f = new File(picturePath);
        	 Bitmap bm1 = decodeFile(f);
        	 if (bm1 == null) return;
        	 thePic = null;
        	 thePic = bm1;
        	 thePic1 = maskingImage1(thePic,mask);
        	 imagev.setImageBitmap(thePic1);
            
        } else if (requestCode == 11 && resultCode == RESULT_OK) {            
        	thePic = null;
        	thePic = (Bitmap) data.getExtras().get("data");
        	
        	thePic1 = maskingImage1(thePic,mask);
        	imagev.setImageBitmap(thePic1);
        	
        }   
    }
    
    /**
     * Two passes over the file: the first reads only the bounds, the second decodes with the
     * chosen sample size. Example: 1600x1200 halves to 800x600, 400x300 and 200x150, giving scale
     * 8; one more halving would give 100x75, below 100, so the loop stops. A missing file returns
     * null without a log.
     */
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
     * Returns null when the resolver gives no cursor; otherwise reads the DATA column of the first
     * row.
     */
    private String getFilePathFromContentUri(Uri selectedVideoUri,
            ContentResolver contentResolver) {
        String filePath;
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
 
        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn,
                null, null, null);
        if (cursor == null) return null;
        cursor.moveToFirst();
 
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { Environment.getExternalStorageDirectory().getAbsolutePath() };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    /**
     * Uses "Potachat/.Group" on external storage when it is mounted, else the app cache directory.
     * The name is the time to the second, so two saves within one second use the same file.
     */
    @SuppressLint("SimpleDateFormat")
	private File savebitmap(Bitmap bmp) {
		File myDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {				
			myDir = new File(Environment.getExternalStorageDirectory(),"Potachat/.Group");
		} else {
			myDir = getBaseContext().getCacheDir();
		}
		if (!myDir.exists()) {
			myDir.mkdirs();
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss"); 
		String currentDateandTime = sdf.format(new Date()); 
		
		File file = new File (myDir, currentDateandTime+".jpg");
		// The path is recorded before the write, so it stays set even when compression fails and
		// the method returns null.
		mCurrentPhotoPath =  myDir+"/"+currentDateandTime+".jpg";				
		Log.d("pathfile","Bug file Created"+file.getAbsolutePath());			    	 		                 

		try {       		
		   OutputStream outStream = new FileOutputStream(file);
		   // Quality 100 keeps full JPEG quality.
		   bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
	       outStream.flush();
	       outStream.close();	       
		  
			
		} catch (Exception e) {
		    e.printStackTrace();
		    file = null;
		} 
		return file;
	}
}
