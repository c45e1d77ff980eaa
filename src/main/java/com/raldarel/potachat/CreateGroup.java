/*
 * Lets the user pick friends from a list, optionally attach a group picture from the gallery or
 * camera, and create a group through the bound PotachatService. onResume binds the service and
 * registers a broadcast receiver, and onPause undoes both. The connection callback and the
 * receiver both feed updateData, which fills the friend list and posts or cancels the
 * friend-request notification. The usernames in selectedBox are the shared selection state: the
 * click listeners change it, the adapter reads it to draw each checkbox, and the create button
 * sends it. When the create button runs, savebitmap sets mCurrentPhotoPath, and a worker thread
 * reads it to choose which service call creates the group.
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
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.MyInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

@SuppressLint("ShowToast")
public class CreateGroup extends Activity {
    /**
     * Usernames of pending requests whose idprov differs from ownid, split from a comma-joined
     * string in updateData; null when no such request is left.
     */
    private String[] teman1;
    /**
     * Set when the service connects and cleared on disconnect; the create button calls it from a
     * worker thread.
     */
    private IAppManager imService = null;
    private String json_string;
    private String idphoto;
    
    private ImageLoader imageLoader;
    public String ownimg_profil;
    public String ownimg_latar;
    public String ownfirst;
    /**
     * Starts as an empty string, so the idprov comparison in updateData has a non-null argument
     * before the profile has loaded.
     */
    public String ownid = new String();
    public String ownusername;
    public String ownpin;
    
	/**
	 * Rebuilt on each create click as a comma-terminated list, e.g. "ana,budi,".
	 */
	private String friendunames = new String();
	private AlertDialog.Builder builder;
	/**
	 * Usernames currently chosen. The adapter sets each row's checkbox from this list, so it, not
	 * the ListView check state, decides what is shown and sent.
	 */
	private List<String> selectedBox;
	/**
	 * Unmasked picture that gets saved to disk on create; thePic1 below is the masked copy shown
	 * as the preview.
	 */
	private Bitmap thePic;
	private Bitmap thePic1;
	/**
	 * Decoded once in onCreate; its width and height set the size of the preview built by
	 * maskingImage1.
	 */
	private Bitmap mask;
	private ImageView imagev;
    /**
     * Empty until savebitmap writes a file; the create thread calls createGroup when it is
     * non-empty and createGroupNoImage otherwise.
     */
    private String mCurrentPhotoPath;
    private ImageLoaderNomask imageloadernomask;
    private ImageModeling imgmodel;
    private String picturePath;
	public Uri imageUri; 
	
    public MessageReceiver messageReceiver = new MessageReceiver();
	private EditText enamagroup;
	private EditText estatusgroup;
	
    boolean containsString(List<String> stringArrayList, String textToFind)
    {
      for(String stringToCompare: stringArrayList){
        // Matches on equality, not substring. "ana" does not count as present when "diana" is selected, so
        // selection checks through this method treat only exact names as already chosen.
        if (stringToCompare.equals(textToFind)) return true;
      }
      return false;
    }
	/**
	 * Has three independent parts. It refreshes the list only when the FriendController refresh
	 * flag is 1, copies the first MyInfo entry into the own* fields, and turns unapproved requests
	 * into one notification.
	 */
	public void updateData(FriendInfo[] friends,FriendInfo[] unApprovedFriends,MyInfo[] myinfo){
		
		 // onResume sets the flag to 1 and this block resets it to 0, so the adapter is rebuilt
		 // once per resume rather than on every broadcast.
		 if(FriendController.getRefreshTeman()==1){
				if(friends!=null){
					listView = (ListView) findViewById(android.R.id.list);
					this.friends = friends;
					friendAdapter.setFriendList(friends);
					listView.setAdapter(friendAdapter);
					   FriendController.SetRefreshTeman(0);
				 }
			}
		 if(myinfo!=null){
			 // Only element 0 is read; an empty array would throw here.
			 ownpin = myinfo[0].pin;
			 ownimg_profil = myinfo[0].img_profil;
			 ownimg_latar = myinfo[0].img_latar;
			 ownfirst = myinfo[0].first;
			 ownid = myinfo[0].iduser;
			 }	
			
		 if(unApprovedFriends!= null){
				 NotificationManager NM = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
				 
				 // A non-null but empty array cancels the notification in the else branch; a null
				 // array leaves it as it is.
				 if(unApprovedFriends.length> 0){

					 String tmp= new String();
					 String namestemp = new String();
					  for(int j=0;j< unApprovedFriends.length;j++){
						   // Example: requests from ana and budi, where budi's idprov equals
						   // ownid, give tmp "ana,".
						   if(!unApprovedFriends[j].idprov.equals(ownid)){
							   tmp=tmp.concat(unApprovedFriends[j].userName).concat(",");
							   tmp.replace(",","");
							   }
					  }
					  	// Splitting "ana," gives ["ana"] because String.split drops trailing empty
					  	// strings.
					  	if(tmp.length()>0){
					  		teman1 = tmp.split(",");
					  		}else{
								teman1= null;  
							}
					  if(teman1!=null){
						    	// Column 1 of the settings row holds the tone URI string and
						    	// column 2 holds the vibrate flag, where "1" turns vibration on.
						    	Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
								String tone = "";
								String vibrate = "";
								if(cset.getCount()>0){
									cset.moveToFirst();
									tone=cset.getString(1);
									vibrate=cset.getString(2);
								}
								cset.close();
								
							 	NotificationCompat.Builder mBuilder =
							        new NotificationCompat.Builder(this)
							        .setSmallIcon(R.drawable.notificationup)
							        .setContentTitle(getText(R.string.new_friend_request_exist));
							 	if(vibrate.equals("1")){
							 	 // Android reads the pattern as delay, on, off: wait 1 s, vibrate
							 	 // 1 s, pause 1 s.
							 	 mBuilder.setVibrate(new long[] { 1000, 1000, 1000 });
								 }
							 	// An empty tone setting falls back to the system default
							 	// notification sound.
							 	if(!tone.equals("")){
							 		mBuilder.setSound(Uri.parse(tone));
								}else{
							 		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
							 	}
							 	// Tapping the notification opens the Notification activity with
							 	// the username and the raw comma-joined list in tmp.
							 	Intent i = new Intent(this,Notification.class);
								i.putExtra("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
								i.putExtra("friendList", tmp);
							// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of an
							// existing pending intent, so the list it carries is the latest one.
							PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
							    i,
							    PendingIntent.FLAG_UPDATE_CURRENT);
							mBuilder.setContentText("You have new friend request(s)");
							mBuilder.setContentIntent(contentIntent);
							
							  String pinnotif = "";
							  String waktunotif = "";
							  String acak = "";
							  // Once a notification is posted in this loop, later already-seen
							  // requests no longer cancel it.
							  boolean notified = false;
							 
					  for(int r=0;r<teman1.length;r++){
							  
							  // pin, time and acak from this lookup are what get stored or
							  // compared for this requester below.
							  FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
						  	  if(notifinfo!=null){
						  		  String userName=notifinfo.userName;
						      	  pinnotif = notifinfo.pin;
						      	  waktunotif=notifinfo.waktu;
						      	  acak= notifinfo.acak;
					      }
							  
							  // Looks up the stored notification row for this requester and user.
							  Cursor ceknotif = localstorage.getNotificationStatus(PotachatService.USERNAME,teman1[r]);
								  if(ceknotif.getCount()>0){
									   ceknotif.moveToFirst();
									    // Column 1 holds the acak stored when this request was
									    // last seen. A match means the request was already
									    // notified, so it is cancelled unless this pass posted it. A
									    // different acak updates the row and notifies again.
									    if(ceknotif.getString(1).equals(acak)){
									    if(!notified) NM.cancel(R.string.new_friend_request_exist);
									   }else{
										  	localstorage.updateNotification(PotachatService.USERNAME,teman1[r],"0",acak);
										
										  	 SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									        	sdff.format(new Date());
											 // Every request uses the same notification id, so one
											 // notification stands for all of them and each notify
											 // replaces the previous one.
											 NM.notify(R.string.new_friend_request_exist, mBuilder.build());	
											 notified = true;
											}
									   }else{
										   SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									        	sdff.format(new Date());
											 NM.notify(R.string.new_friend_request_exist, mBuilder.build());	
											 notified = true;
											 localstorage.insertNotification(teman1[r], PotachatService.USERNAME,"You have new friend request from "+ teman1[r],waktunotif,"friend","UNAPPROVE",PotachatService.USERNAME,pinnotif,acak);
										 }
									   
									    ceknotif.close();
									   }
					  }
			 }else{
				 
				 // No pending requests left, so any earlier friend-request notification is
				 // removed.
				 NM.cancel(R.string.new_friend_request_exist);	
			 }
		 }
	}
	private Button bcancelcreategroup;

	private Button bcreategroup;

	private ListView listView;

	private FriendListAdapter friendAdapter;

	private FriendInfo[] friends;

	private MyInfo[] myinfo;
	
	private LocalStorageHandler localstorage;
	
    private CheckBox cbAll;

	private AlertDialog dialog;
    /**
     * On connect it loads the cached friends and profile from the controllers. It calls updateData
     * only when the friend array is non-null, and it copies the profile again so the own* fields
     * get set even without friends.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            imService = ((PotachatService.IMBinder)service).getService();
            friends = FriendController.getFriendsInfo();
            myinfo = MyInfoController.getInfo();
            
            if(friends!=null){
            	 updateData(FriendController.getFriendsInfo(),FriendController.getUnapprovedFriendsInfo(),MyInfoController.getInfo());
            }
            // Runs after updateData, so the username comes from the service once the list work is
            // done.
            ownusername =  imService.getUsername();
            
			 if(myinfo!=null){
				 
				 ownpin = myinfo[0].pin;
				 ownimg_profil = myinfo[0].img_profil;
				 ownimg_latar = myinfo[0].img_latar;
				 ownfirst = myinfo[0].first;
				 ownid = myinfo[0].iduser;
				 Koneksi linkurl =  new Koneksi("/pp/");
				 String strlinkurl;
				 strlinkurl =linkurl.getUrl();
			 }    
        }
        public void onServiceDisconnected(ComponentName className) {
            imService = null;
            Toast.makeText(CreateGroup.this, R.string.local_service_stopped,Toast.LENGTH_SHORT).show();
        }
    };
    
    /**
     * Builds the views and listeners; the list gets its adapter only later, in updateData, after
     * setFriendList has been called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, or Android throws.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);  
        getActionBar().hide();
        setContentView(R.layout.create_group);
	      localstorage = new LocalStorageHandler(this);
	      imageLoader=new ImageLoader(this,"Potachat/.Pp");
	      imageloadernomask=new ImageLoaderNomask(this,"Potachat/.Pp");
		  imgmodel = new ImageModeling();
			selectedBox = new ArrayList<String>();	    
	      listView = (ListView)findViewById(android.R.id.list); 
			friendAdapter = new FriendListAdapter(CreateGroup.this); 
			thePic=null;
			mCurrentPhotoPath="";
			enamagroup =(EditText) findViewById(R.id.editText1);
			estatusgroup =(EditText) findViewById(R.id.EditText01);
			bcreategroup = (Button) findViewById(R.id.button1);
			bcancelcreategroup =(Button) findViewById(R.id.Button01);
			cbAll = (CheckBox)findViewById(R.id.checkBox01);
			imagev=(ImageView) findViewById(R.id.imageView1);  
			mask = BitmapFactory.decodeResource(getResources(), R.drawable.noprofilebunder);
			
			// Checking adds every listed friend not yet selected, and unchecking removes them all.
			// Example: selectedBox ["ana"] with friends ana and budi becomes ["ana","budi"], since
			// the containsString check stops a duplicate ana.
			cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					int size;
					if (isChecked){
						size =listView.getCount();
						for (int i = 0 ; i < size ; i++){	
							// Indexes the friends field by list position: it holds the array the
							// adapter shows, set with it in updateData.
							if(!containsString(selectedBox, friends[i].userName)){
							listView.setItemChecked(i, true);
							selectedBox.add(friends[i].userName);
							listView.invalidateViews();
							}
						}	
					}else{
						size =listView.getCount();
						for (int i = 0 ; i < size ; i++){
							// List.remove(Object) drops the first equal entry and does nothing
							// when the name is absent.
							selectedBox.remove(friends[i].userName);
							listView.setItemChecked(i, false);
							listView.invalidateViews();	
						}
					}
				}
			  });
			
	    	// Both branches toggle the name in selectedBox the same way and differ only in which
	    	// way they flip the ListView check state. invalidateViews then redraws the rows, so
	    	// each checkbox shows selectedBox through getView.
	    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int position,
						long arg3) {
			       	 FriendInfo  friends1 =friendAdapter.getItem(position);
			     	 if(friends1!=null){
					    	    String friendUname1=friends1.userName;
							   if(listView.isItemChecked(position)){
								   if(containsString(selectedBox, friendUname1)){
							    		   selectedBox.remove(friendUname1);
							    	 }else{
							    	   	selectedBox.add(friendUname1);
							     	  }
							       	listView.setItemChecked(position, false);
							       	listView.invalidateViews();	
								}else{
									  if(containsString(selectedBox, friendUname1)){
									    		   selectedBox.remove(friendUname1);
										 }else{
										    	   	selectedBox.add(friendUname1);
										 }
									listView.setItemChecked(position, true);
									listView.invalidateViews();
								}
			       }
				}
	        	
	        	
 			});
	    	
	    	// Tapping the picture opens the gallery-or-camera chooser.
	    	imagev.setOnClickListener(new View.OnClickListener() {    
	            public void onClick(View arg0) {
	        
	            	tampilPilihan();
	                
	            }
	            });
	    	
	    	// Reads the inputs on the UI thread, saves the picture, joins the names, then runs the
	    	// service call on a worker thread behind a progress dialog.
	    	bcreategroup.setOnClickListener(new View.OnClickListener() {    
	            public void onClick(View v) {
	            	final String namagroup =  enamagroup.getText().toString();
	            	final String statusgroup =  estatusgroup.getText().toString();

	            	// Writing the picture sets mCurrentPhotoPath, which the worker below uses to
	            	// choose between the two service calls.
	            	if(thePic!=null){
	            		File file = savebitmap(thePic);
	            	}
	            	 
	            	friendunames="";
	            	for(int i =0 ;i<selectedBox.size();i++){
	            	   friendunames= friendunames.concat(selectedBox.get(i)).concat(",");
	            	}
	            
	                final ProgressDialog dialog = ProgressDialog.show(CreateGroup.this, "Process", "Saving...", true);
					dialog.setCancelable(true);
					
					// The service call does network work, so it runs off the UI thread; Toasts
					// from it go through runOnUiThread.
					Thread thread = new Thread(){
			    	       public void run(){
			    	    	   // With no friend selected nothing is sent, but the code still falls
			    	    	   // through to clear the selection and close the screen.
			    	    	   if(selectedBox.size()>0)
			    	    	   {	
			    	    		   try {
			    	    			
					    	    		   if(!mCurrentPhotoPath.equals("")){	    	    				   
				    	    					   imService.createGroup(friendunames,namagroup,statusgroup,mCurrentPhotoPath);
							    	    	
					    	    		   }else{
			    	    				   		imService.createGroupNoImage(friendunames,namagroup,statusgroup,mCurrentPhotoPath);
			    	    			   } 
								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
								
									e.printStackTrace();
									// the server was not reached: the screen stays with its selection
									dialog.dismiss();
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(CreateGroup.this, "Failed", Toast.LENGTH_SHORT).show();
										}
									});
									return;
								}
			    	    		   
			    	    	   }
			    	    	   selectedBox.clear();
			    	    	   dialog.dismiss(); 
			    	    	   finish();
			    	    	   
			    	       }  
			    	    };  
			    	    thread.start();
	            }
	            });
	    	bcancelcreategroup.setOnClickListener(new View.OnClickListener() {    
	            public void onClick(View v) {
	            	finish();
	            }
	            });
	    	
	    	
    }
	/**
	 * Stores the dialog in a field so the item handler can dismiss it. Request code 10 goes to the
	 * gallery and 11 to the camera, and onActivityResult handles both.
	 */
	private void tampilPilihan() {
		final CharSequence[] items = {"Upload Photo", "Take a Photo"};

		builder = new AlertDialog.Builder(this);
		builder.setTitle("Choice")
		.setItems(items, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialogInterface, int item) {
				dialog.dismiss();
				// Request code 10: pick from gallery, 11: take with camera
				if(item==0){
					 Intent i = new Intent();
		            	i.setAction(Intent.ACTION_PICK);
		            	Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath());
		            	i.setDataAndType(uri, "image/*");
		            	startActivityForResult(i, 10);
	
				}else{
					 // With no output extra, ACTION_IMAGE_CAPTURE returns a small bitmap in the
					 // "data" extra, which onActivityResult reads.
					 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);       
			         startActivityForResult(intent, 11);

				}
		
				
			}
			
		});
		dialog =builder.create();
		dialog.show();
		
		
	}
	

	   @Override
		public void onPause() {
			// Pairs with the register and bind in onResume; the receiver is unregistered first, so
			// no broadcast calls updateData after the service is released.
			this.unregisterReceiver(messageReceiver);
			unbindService(mConnection);
	    	
	        super.onPause();
	        

		} 
		@Override
		public void onResume() {
			super.onResume();   
		    bindService(new Intent(CreateGroup.this,   PotachatService.class), mConnection , Context.BIND_AUTO_CREATE);
			// Asks the next updateData to rebuild the list with fresh friends.
			FriendController.SetRefreshTeman(1);
			IntentFilter i = new IntentFilter();
			// The action string must equal the one the broadcasting side uses, and MessageReceiver
			// checks it again.
			i.addAction("Take Friend List");
			this.registerReceiver(messageReceiver,i);
			
		}
    /**
     * Keeps its own copy of the friend array reference; each row's checkbox is drawn from the
     * activity's selectedBox, not from the ListView.
     */
    private class FriendListAdapter extends BaseAdapter {
        private FriendInfo[] friends = null;
        private LayoutInflater mInflater;
        private Bitmap mOfflineIcon;
        private Bitmap mOnlineIcon;
        private boolean check ;
        private String friendUname;
        private String[] arrcheck;
    	
        public FriendListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            
        }
        public void setFriendList(FriendInfo[] friends) {
            this.friends = friends;
        }
        /**
         * setFriendList has to run first, since the array starts null; updateData does this before
         * attaching the adapter.
         */
        public int getCount() {
            return friends.length;
        }
        public FriendInfo getItem(int position) {
            return friends[position];
        }
        /**
         * Every row reports id 0, so the list cannot tell rows apart by id.
         */
        public long getItemId(int position) {
            return 0;
        }
        class ViewHolder {
        	ImageView imageView;
            TextView textview1;
            TextView textview2;
            TextView txtTitle;
            TextView textjam;
            CheckBox cbInvite;
            ImageView imageView1;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their cached ViewHolder, so every field below must be reset for
            // the current position.
            if (convertView == null) {
                
                convertView = mInflater.inflate(R.layout.list_item_creategroup, null);
                
                // Creates a ViewHolder and stores references to the child views
                holder = new ViewHolder();
                holder.textview1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
                holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
                holder.imageView1 = (ImageView) convertView.findViewById(R.id.icon1);
  
                holder.textview2= (TextView) convertView.findViewById(R.id.textView2);
                holder.cbInvite=(CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
                
            } else {
            	holder = (ViewHolder) convertView.getTag();
            }
      
            // Placeholder bitmap passed to the image loader for display while the photo loads.
            Bitmap d = BitmapFactory.decodeResource(CreateGroup.this.getResources(), R.drawable.noprofilebunder);
              
        	Bitmap t = BitmapFactory.decodeResource( CreateGroup.this.getResources(), R.drawable.profil_off);
            	
             holder.textview1.setText(friends[position].firstname);
             holder.textview1.setTypeface(null, Typeface.BOLD);
             holder.textview2.setText(friends[position].userName);
            friendUname=friends[position].userName;	
           
        	String tmp=selectedBox.toString();
            // Reset on every bind, so a recycled row never keeps the checkbox state of another
            // friend.
            check = containsString(selectedBox, friendUname);
            holder.cbInvite.setChecked(check);
            
            // An empty pin clears the title, so a recycled row does not keep the previous friend's
            // PIN.
            if(!"".equals(friends[position].pin)){
            holder.txtTitle.setText("\n"+ " PIN :" +" "+ friends[position].pin);
            }else{
            	   holder.txtTitle.setText("");
            }
            holder.imageView.setBackgroundResource(R.drawable.profil);
            // imageView shows the loaded photo; imageView1 is shown instead when img_profil is
            // null or empty.
            if(friends[position].img_profil!=null){
                if(!friends[position].img_profil.equals("")){
                	holder.imageView1.setVisibility(View.INVISIBLE);
                	holder.imageView.setVisibility(View.VISIBLE);
                	imageLoader.DisplayImage(friends[position].img_profil, holder.imageView, d,null,""); 
                	
                	 holder.imageView.bringToFront();
                 	}else{
                		holder.imageView.setVisibility(View.INVISIBLE);
                		holder.imageView1.setVisibility(View.VISIBLE);
                          holder.imageView1.bringToFront();	
                	}     
                }else{
                		holder.imageView.setVisibility(View.INVISIBLE);
                		holder.imageView1.setVisibility(View.VISIBLE);
                       holder.imageView1.bringToFront();	
                }            
                
               return convertView;
            
        }
    }
	
    /**
     * Crops the picture to 90x90, then keeps only the parts that lie under the opaque pixels of
     * the given mask drawable.
     */
    private Bitmap maskingImage(Bitmap s, int drawable) {
    	

		// Scale and center crop the image to fit the mask.
		Bitmap original = scaleCenterCrop(s, 90, 90);

		// Load the mask resource to a bitmap
		Bitmap mask = BitmapFactory.decodeResource(getResources(), drawable);

		// Create a new bitmap with same the size
		// and most appropriate pixel format
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN multiplies what is already drawn by the mask's alpha, so the photo survives only
		// where the mask is opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// The photo has to be drawn first as the destination, and the mask second as the source.
		mCanvas.drawBitmap(original, 0, 0, null);
		mCanvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(null);
		return result;
	}
    
    
    /**
     * Same masking as maskingImage, but with an already decoded mask; the crop is sized to the
     * mask, passing height before width to match scaleCenterCrop.
     */
    private Bitmap maskingImage1(Bitmap s,Bitmap maskImage) {
    	
		// Scale and center crop the image to fit the mask.
		Bitmap original = scaleCenterCrop(s,maskImage.getHeight(), maskImage.getWidth() );

		// Create a new bitmap with same the size
		// and most appropriate pixel format
		Bitmap result = Bitmap.createBitmap(maskImage.getWidth(), maskImage.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		mCanvas.drawBitmap(original, 0, 0, null);
		mCanvas.drawBitmap(maskImage, 0, 0, paint);
		paint.setXfermode(null);
		return result;
	}
    
    
	   /**
	    * Reads only the bounds first, then decodes with a power-of-two inSampleSize. Example:
	    * 1600x1200 halves to 800x600, 400x300 and 200x150 with scale 8, then stops because 75 <
	    * 100, so the image decodes at about 200x150.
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
	            Bitmap bitmap =BitmapFactory.decodeStream(stream2, null, o2);
	            stream2.close();
	            return bitmap;
	        } catch (FileNotFoundException e) {
	        } catch (IOException e) {
				e.printStackTrace();
			}
	        return null;
	    }
	   /**
	    * Refreshes the screen only for intents that carry extras and the "Take Friend List"
	    * action.
	    */
	   public class MessageReceiver extends BroadcastReceiver {

	            @Override
	            public void onReceive(Context context, Intent intent) {
	                Log.i("Broadcast receiver ", "received a message");
	                Bundle extra = intent.getExtras();
	                if(extra!=null)
	                {
	                	if(intent.getAction().equals("Take Friend List"))
	                        updateData(FriendController.getFriendsInfo(),FriendController.getUnapprovedFriendsInfo(),MyInfoController.getInfo());
	                }
	               
	            }  
	        }

	 /**
	  * For code 10, the gallery URI is turned into a file path, decoded downsampled and masked for
	  * the preview. For code 11, the camera thumbnail is masked directly.
	  */
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);

	      if (requestCode == 10 && resultCode == RESULT_OK  && null != data) {
	          Uri selectedImage = data.getData();
	             picturePath =getFilePathFromContentUri(selectedImage, getContentResolver());
	           // Returns early when the path or the decode fails, so the earlier picture and
	           // preview are kept.
	           if (picturePath == null) return;
	           File f = new File(picturePath);
	           Bitmap picked = decodeFile(f);
	           if (picked == null) return;
	           thePic=null;
	           thePic= picked;
	           thePic1 = maskingImage1(thePic, mask);
	           imagev.setImageBitmap(thePic1);
	           
	      }else if(requestCode == 11 && resultCode == RESULT_OK){
	    	  
	    	  	   thePic = null;
	               // Reads the camera's thumbnail from the "data" extra.
	               thePic = (Bitmap) data.getExtras().get("data");
	            
		           thePic1 = maskingImage1(thePic, mask);

		           imagev.setImageBitmap(thePic1);    
	        }
	 }
	 
		/**
		 * Takes height before width. maskingImage1 passes the mask's height as newHeight, so the
		 * output matches the mask's size.
		 */
		public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		    // Example: a 200x100 source into 90x90 gives xScale 0.45 and yScale 0.9, so scale 0.9
		    // makes it 180x90 at left -45 and top 0, and only the middle 90 columns remain.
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
	     * Asks the content resolver for the DATA column of the picked item and returns its file
	     * path, or null when the query gives no cursor.
	     */
	    private String getFilePathFromContentUri(Uri selectedVideoUri,
	            ContentResolver contentResolver) {
	        String filePath;
	        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

	        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
	        if (cursor == null) return null;
	        cursor.moveToFirst();

	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        filePath = cursor.getString(columnIndex);
	        cursor.close();
	        return filePath;
	    }
	    public String getRealPathFromURI(Uri contentUri) {
	   
	        String[] proj = new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()};
	        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		     cursor.moveToFirst();
		     return cursor.getString(column_index);

	    }
	    @SuppressLint("SimpleDateFormat")
		private File savebitmap(Bitmap bmp) {
	        File cacheDir;
	        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
	            cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"Potachat/.Group");
	        else
	            cacheDir=getBaseContext().getCacheDir();
	        if(!cacheDir.exists())
	            cacheDir.mkdirs();
	        
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	       String currentDateandTime = sdf.format(new Date());
	        File file = new File(cacheDir,currentDateandTime+".jpg");
	        // The path is recorded before writing, for the create thread to send.
	        mCurrentPhotoPath = cacheDir +"/"+currentDateandTime+".jpg";
	        Log.d("pathfile","Bug file Created"+file.getAbsolutePath());
	        try {
	            FileOutputStream out = new FileOutputStream(file);
	            // JPEG at quality 100 keeps as much detail as the format allows.
	            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
	            out.flush();
	            out.close();

	        } catch (Exception e) {
	            e.printStackTrace();
	            file = null;
	        }
	        return file;
	    }
}
