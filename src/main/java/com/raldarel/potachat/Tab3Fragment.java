/*
 * Shows the user's chat groups in a list and raises a notification for pending friend requests.
 * onResume binds to PotachatService and registers a receiver for the "List Group" broadcast, and
 * onPause undoes both, so the two must stay paired. Once the service reports an authenticated
 * user, and again on each broadcast or after a successful CreateGroup result, updateData reads
 * fresh arrays from the static controllers, gives the groups to GroupListAdapter and switches
 * between the list layout and the no-group layout. Tapping a group opens MessageGroup, or saves a
 * pending shared image and finishes the activity; a long press offers leaving the group.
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
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.listing.RowItemFrag1;
import com.raldarel.listing.ViewAdapter3;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.messeging.MessageGroup;
import com.raldarel.messeging.OneComment;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.GroupController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.UpdateController;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.MessageGroupInfo;
import com.raldarel.types.MyInfo;
import com.raldarel.types.UpdateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Tab3Fragment extends Fragment {
	
	/**
	 * Set when the service binding completes and cleared on disconnect; while it is null,
	 * updateData puts PotachatService.USERNAME into the notification intent instead of asking the
	 * service.
	 */
	private IAppManager imService = null;
	/**
	 * Id of the signed-in user, taken from the first MyInfo row; updateData uses it to skip friend
	 * requests whose idprov is this user.
	 */
	public String ownid =new String();
	private String  teman=new String();
 	/**
 	 * Names of the friend requests sent by other users, split from the comma list built in
 	 * updateData; null when there are none.
 	 */
 	private String[] teman1;
	/**
	 * Registered in onResume and unregistered in onPause, so it only receives while the fragment
	 * is resumed.
	 */
	public MessageReceiver messageReceiver = new MessageReceiver();
	private UpdateInfo[] updateinfo ;
	private FriendInfo[] unapprovedfriends ;
	private FriendInfo[] friends ;
	private MyInfo[] myinfo;
	private Button  bcreategroup, byescreategroup;
	private ImageLoader imageLoader;
	private ImageLoaderNomask imageloadernomsk;
	private String mCurrentPhotoPath;
	private Uri imageUri;
	private LinearLayout linearno,linearyes;
	private LinearLayout frag3;
	private GroupListAdapter groupadapter;
	private MessageGroupInfo[] messagegroupinfo;
	private ViewAdapter3 adapter;
	private Bitmap defaultProfileBitmap;
	private TextView tvaktivgroup;
	private GroupInfo[] groupinfo;
	private LocalStorageHandler localstoragef3;
	/**
	 * Username from the service, used as the key for per-user read state in local storage and when
	 * refreshing the group list.
	 */
	public String ownusername;
	public List<RowItemFrag1>rowItems;
	ListView listview;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) 
	{        
		// With no parent container the fragment has no view to show, so no layout is inflated.
		if (container == null) 
		{
	          return null;
		}
	    return (LinearLayout)inflater.inflate(R.layout.tab_frag3_layout, container, false);
	}
	
	/**
	 * Binding result handler: for an authenticated user it snapshots every controller array and
	 * fills the list; an unauthenticated user leaves all fields as they were.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
	    public void onServiceConnected(ComponentName className, IBinder service) {
	      
	      imService = ((PotachatService.IMBinder)service).getService();
	      if(imService.isUserAuthenticated()==true)
		  {
	    	  updateinfo =  UpdateController.getUpdateInfo();
				groupinfo =  GroupController.getGroupInfo();
				friends =  FriendController.getFriendsInfo();
				unapprovedfriends =  FriendController.getUnapprovedFriendsInfo();
				myinfo = MyInfoController.getInfo();
				// The list is filled only when groups exist; updateData then reads the controllers
				// again rather than the fields just set.
				if(groupinfo!=null)
				{		
					updateData (FriendController.getFriendsInfo(),FriendController.getUnapprovedFriendsInfo(),MyInfoController.getInfo(),null,GroupController.getGroupInfo());
				}
				if(myinfo!=null)
				{
					// The first MyInfo row is taken as the signed-in user.
					ownid= myinfo[0].iduser;
				}
				ownusername =imService.getUsername();
		  }
	     
	    }
	    
	    // Android calls this when the connection to the service is lost, not after unbindService,
	    // so the toast only marks an unexpected stop.
	    public void onServiceDisconnected(ComponentName className) {
	      imService = null;
	      Toast.makeText(getActivity().getBaseContext(), R.string.local_service_stopped,
	          Toast.LENGTH_SHORT).show();
	    }
	  };
	  /**
	   * Builds a ViewAdapter3 of OneComment rows whose image URL is the Koneksi "/group/" URL
	   * followed by the group's img value. An empty or null array leaves the list with an empty
	   * adapter.
	   */
	  public void updateView(GroupInfo[] groupinfo)
		{
			adapter = new ViewAdapter3(getActivity(),R.layout.listitem_yesgroup);
			adapter.clear();
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
			listview.invalidateViews();
			if(groupinfo!=null && groupinfo.length>0)
			{
				Koneksi linkurl = new Koneksi("/group/");
				String serverurl = linkurl.getUrl();
				for (int i = 0 ; i<groupinfo.length;i++)
				{
					adapter.add(new OneComment(serverurl+groupinfo[i].img,defaultProfileBitmap,groupinfo[i].group,groupinfo[i].status));
				};
			}
			// Detaching and reattaching the filled adapter, plus invalidateViews, makes the list
			// rebuild every row from the new content.
			listview.setAdapter(null);
			listview.invalidateViews();
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
			listview.invalidateViews();
			
		};
		/**
		 * Refreshes the group list, recomputes ownid, and then decides whether the friend-request
		 * notification is raised, kept or cancelled by comparing each request's random code with
		 * the one stored locally.
		 */
		@SuppressLint("SimpleDateFormat")
		public void updateData (FriendInfo[] friends, FriendInfo[] unApprovedFriends ,MyInfo[] myinfo, UpdateInfo[] updateinfos, GroupInfo[] groupinfo )
		{
			
			// The group list is refreshed only when a friend list exists. A null friends array
			// leaves the old groups on screen. The list or the no-group layout follows the groups.
			if (friends != null)
			{
				groupadapter.setGroupList(groupinfo);
				listview.setAdapter(groupadapter);
				this.groupinfo = groupinfo;
				showlayout();
			}
			
			MyInfo[] info = MyInfoController.getInfo();
			if(info != null)
			{
				ownid = info[0].iduser;
			}
			// A null request array leaves the notification as it is; an empty array cancels it in
			// the else branch.
			if(unApprovedFriends!=null){
				NotificationManager NM = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
				
				if (unApprovedFriends.length>0)
				{
				 	String tmp = new String();
				 
				    // collect requests sent by others as a comma-separated list
				    for (int j=0; j<unApprovedFriends.length; j++) {
				    	// Requests created by this user are skipped. Example: requests from "ana",
				    	// "budi" and one with idprov equal to ownid give tmp "ana,budi,", which
				    	// split turns into ["ana","budi"] because String.split drops the trailing
				    	// empty string.
				    	if(!unApprovedFriends[j].idprov.equals(ownid) )
				    	{
				    		tmp = tmp.concat(unApprovedFriends[j].userName).concat(",");
				    		tmp.replace(",", "");
				    	}
				      
				    }
				    
				    // An empty tmp means every pending request was sent by this user, so there is
				    // nothing to announce.
				    if(tmp.length()>0)
					{
						teman1 = tmp.split(",");
					}
					else
					{
						teman1=null;
					}
				   if(teman1!=null)
				   	{
					   // The settings row keeps the tone URI in column 1 and the vibrate flag in
					   // column 2; with no row, tone stays "" (default notification sound) and
					   // there is no vibration.
					   Cursor cset = localstoragef3.getSetting(PotachatService.USERNAME);
				   		String tone ="";
				   		String vibrate ="";
				   		
				   		if (cset.getCount()>0 )
				   		{
				   			cset.moveToFirst();
				   			tone = cset.getString(1);
			   				vibrate= cset.getString(2);
				   		}
			   			cset.close();
			   			NotificationCompat.Builder mBuilder =
				 			    new NotificationCompat.Builder(getActivity())
				 			    .setSmallIcon(R.drawable.notificationup)
				 			    .setContentTitle(getText(R.string.new_friend_request_exist));
				 			    if (vibrate.equals("1"))
				   		{
				   			// Vibrate pattern: wait 1000 ms, vibrate 1000 ms, pause 1000 ms.
				   			mBuilder.setVibrate(new long[] { 1000, 1000, 1000});
				   		}	  
			   			
			   				if (!tone.equals(""))
				   			{
				   				mBuilder.setSound(Uri.parse(tone));
				   			}	
			   				else
				   			{
				   				mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				   			}	
			   				
				 			// The intent carries the whole comma list; FLAG_UPDATE_CURRENT with
				 			// request code 0 replaces the extras of any earlier pending intent, so
				 			// a tap always delivers the latest list.
				 			Intent i = new Intent(getActivity().getBaseContext(), Notification.class);
					        i.putExtra("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
					        i.putExtra("friendList", tmp);
					        PendingIntent contentIntent = PendingIntent.getActivity(getActivity().getBaseContext(), 0, i, 
					                PendingIntent.FLAG_UPDATE_CURRENT);
					        mBuilder.setContentText("You have new friend request(s)");
					        mBuilder.setContentIntent(contentIntent);
					        
					      
				 			String pinnotif ="";
				 			String waktunotif ="";
				 			String acak ="";
				 			boolean notified = false;
						 			// Every requester shares one notification id, so at most one
						 			// notification is shown and a later notify replaces an earlier
						 			// one. The notified flag stops a later, already-announced
						 			// requester from cancelling what this pass just raised: new
						 			// "ana" notifies, then unchanged "budi" does not cancel.
						 			for (int r=0; r<teman1.length; r++) {
						 				FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
						 				// If no info is found, pin, waktu and acak keep the
						 				// previous requester's values, or "" for the first.
						 				if(notifinfo!=null)
						 				{
						 					String userName = notifinfo.userName;
						 					pinnotif = notifinfo.pin;
						 					waktunotif =notifinfo.waktu;
						 			    	acak = notifinfo.acak;	
						 				}
						 		
				 			 // a stored notification with the same random code was already shown
				 			 Cursor ceknotif = localstoragef3.getNotificationStatus(PotachatService.USERNAME, teman1[r]);
				 			 							
				 			 if (ceknotif.getCount() > 0)
				 			 {
				 				 ceknotif.moveToFirst();
				 				// Column 1 of the stored row holds the random code of the request
				 				// already announced. The same code means it was shown before; a
				 				// different code is a new request from the same user, so the code
				 				// is saved and the notification raised.
				 				if(ceknotif.getString(1).equals(acak)) 
				 				 {
				 				if(!notified) NM.cancel(R.string.new_friend_request_exist);
				 				 }
				 				else 
				 				 {
				 					localstoragef3.updateNotification(PotachatService.USERNAME, teman1[r],"0", acak);
				 					SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 					    	String currentDateandTime1 = sdff.format(new Date());
		 					    	NM.notify(R.string.new_friend_request_exist, mBuilder.build());
		 					    	notified = true;
				 				 }
				 			 }
				 			 else
				 			 {
				 				SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 				    	String currentDateandTime1 = sdff.format(new Date());
		 				    	NM.notify(R.string.new_friend_request_exist, mBuilder.build());	
		 				    	notified = true;
				 				// The first sighting is stored with its random code, so the next
				 				// pass finds it and does not announce it again.
				 				localstoragef3.insertNotification(teman1[r], PotachatService.USERNAME, "You have new friend request from "+teman1[r], waktunotif, "friend", "UNAPPROVE",PotachatService.USERNAME, pinnotif, acak);
				 			}
						 	ceknotif.close();				 				 
				    		}
                   }
				   	
				}
				else
				{
					// No pending requests remain, so any shown notification is removed.
					NM.cancel(R.string.new_friend_request_exist);
				}
				
				}
		
	}
	  
	  /**
	   * Fragments need a public no-argument constructor so the framework can recreate them.
	   */
	  public Tab3Fragment()
	  {
	  }
	
	  /**
	   * Looks up views through the activity, so the fragment layout must already be in the
	   * activity's hierarchy. It creates the adapter, image loaders and local storage, shows the
	   * layout matching the controller's current groups, and wires the list and button handlers.
	   */
	  @Override
	  public void onActivityCreated(Bundle savedInstanceState) 
	  {
		  super.onActivityCreated(savedInstanceState);
		  frag3 =  (LinearLayout ) getActivity().findViewById(R.id.frag3);
		  linearno =  (LinearLayout ) getActivity().findViewById(R.id.linearno);
		  linearyes = (LinearLayout ) getActivity().findViewById(R.id.linearyes);
		  tvaktivgroup = (TextView) getActivity().findViewById(R.id.textView1);
		  bcreategroup = (Button) getActivity().findViewById(R.id.Button01);
		  byescreategroup = (Button) getActivity().findViewById(R.id.button1);
		  defaultProfileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profil);
		  groupinfo =  GroupController.getGroupInfo();
		  groupadapter = new GroupListAdapter(getActivity());
		  imageLoader = new ImageLoader(getActivity(),"Potachat/.Group");
		  imageloadernomsk = new ImageLoaderNomask(getActivity(),"Potachat/.Group");
		  listview = (ListView) getActivity().findViewById(R.id.listView5);
		  localstoragef3 = new LocalStorageHandler(getActivity());
		  showlayout();
		  listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) 
	            {
	            	
	            	// Taken from groupadapter, so it reflects the array last passed to updateData.
	            	GroupInfo groupinfo = groupadapter.getItem(position);
	            
	            		// a shared image is pending: save it and close instead of opening the group
	            		if (imageUri!=null)
	            		{
	            			// The URI string is used directly as a file path; the file is decoded
	            			// downscaled, written as a new JPEG by savebitmap, and the original is
	            			// deleted before returning RESULT_OK to the caller.
	            			File f = new File(imageUri.toString());
	            			Bitmap img = decodeFile(f);
	            			File file2 = savebitmap(img);
	            			f.delete();
	            			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	            			String currentDateandTime = sdf.format(new Date());
	            			getActivity().setResult(FragmentActivity.RESULT_OK);
	            			getActivity().finish();
	            		}
	            		else
	            		{
	            			// Local storage for this group and user is updated before MessageGroup
	            			// opens.
	            			localstoragef3.updateBacaGroup(groupinfo.id, ownusername);
		            		Intent newIntent = new Intent(getActivity(),MessageGroup.class);
		            		Bundle bundle = new Bundle();
		            		bundle.putString("id",groupinfo.id );							
		            		bundle.putString("img",groupinfo.img );
		            		bundle.putString("namagroup",groupinfo.group);
		            		bundle.putString("status", groupinfo.status);
		            		bundle.putString("username", groupinfo.username);
		            		// In this branch imageUri is null, so toString throws and "uriimage"
		            		// is always the empty string.
		            		try
		            		{
		            			bundle.putString("uriimage", imageUri.toString());
		            		}
		            		catch (Exception e)
		            		{
		            			bundle.putString("uriimage", "");
		            		}
		            		newIntent.putExtras(bundle);
							startActivity(newIntent);
	            		}
					
	            }
		  });
		  // Returning true consumes the long press, so the normal item click does not fire as
		  // well.
		  listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

              @Override
              public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
              int arg2, long arg3) 
              {
              	GroupInfo groupinfo = groupadapter.getItem(arg2);
            	dialogDelete(groupinfo.id);
              	return true;
              }
          });
		  
		  bcreategroup.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) 
	          {
	        	  Intent icreategroup = new Intent(getActivity().getBaseContext(),CreateGroup.class);
	        	  // Request code 57 is the one onActivityResult checks before reloading the data.
	        	  startActivityForResult(icreategroup,57);
	          }
		  });
		  byescreategroup.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) 
	          {
	        		  // The button in the other layout triggers the same create-group flow.
	        		  bcreategroup.performClick();
	          }
		  });
	  }
	  /**
	   * Two passes: the first reads only the bounds, the second decodes with a power-of-two
	   * inSampleSize that keeps both sides at least 100. Example: 1000x800 halves to 500x400,
	   * 250x200 and 125x100, stops because 62 is below 100, and decodes at scale 8. Returns null
	   * if the file is missing or reading fails.
	   */
	  private Bitmap decodeFile(File f) {
			try {
				// Decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				FileInputStream stream1 = new FileInputStream(f);
				BitmapFactory.decodeStream(stream1, null, o);
				stream1.close();

				// Find the correct scale value. It should be the power of 2.
				final int REQUIRED_SIZE = 100;
				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				int scale = 1;
				while (true) {
					if (width_tmp / 2 < REQUIRED_SIZE
							|| height_tmp / 2 < REQUIRED_SIZE) {
						break;
					}
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}

				// Decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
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
		 * Writes the bitmap as a quality-100 JPEG named by the current second into
		 * "Potachat/.takepicture" on external storage, or the cache dir when it is not mounted,
		 * and records the path in mCurrentPhotoPath. Two saves in the same second reuse the same
		 * name. Any failure, including a null bitmap, returns null.
		 */
		@SuppressLint("SimpleDateFormat")
		private File savebitmap(Bitmap bmp) 
		{
			SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
			String currentDateandTime1 = sdff.format(new Date());
			File f,fd; 
			
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		    	// We can read and write the media
		    	fd = new File(Environment.getExternalStorageDirectory(),"Potachat/.takepicture");
		    } else {
		    	// Load another directory, probably local memory
		    	fd = this.getActivity().getBaseContext().getCacheDir();
		    }
		    if(!fd.exists()){
		    	 fd.mkdirs();
		    }
			String extr = fd.toString();
		    f = new File(fd, currentDateandTime1+".jpg");
		    mCurrentPhotoPath = extr+"/"+currentDateandTime1+".jpg";
		    Log.d("pathfile", "Bug file Created"+f.getAbsolutePath());
			FileOutputStream out = null;
			try 
			{
				out = new FileOutputStream(f);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
		
			} catch (Exception e) 
			{
				e.printStackTrace();
				f=null;
			}
			
			return f;

		}
	  
	  void handleSendText(Intent intent) {
	        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
	    }
	  
	  /**
	   * A non-null URI switches list taps from opening a group to saving the shared image and
	   * finishing.
	   */
	  void handleSendImage(Intent intent) {
	      imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
	      Log.d("URI FROM INTENT",imageUri.toString());
	    }
	  /**
	   * Returns the pending shared image URI, or null when none was received.
	   */
	  public Uri getImageUri1()
	  {
		  return imageUri;
	  }
	  
	  void handleSendMultipleImages(Intent intent) {
	        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	    }
	  
	  /**
	   * Chooses the layout from the groupinfo field: the list when it holds at least one group,
	   * the no-group layout otherwise.
	   */
	  private void showlayout ()
	  {
		  if(groupinfo!=null && groupinfo.length>0)
	        {
	        	
	        	linearyes.setVisibility(View.VISIBLE);
	        	linearno.setVisibility(View.GONE);
	        }
	        else
	        {
	        	linearyes.setVisibility(View.GONE);
	        	linearno.setVisibility(View.VISIBLE);
	        }
	  }
	/**
	 * Mirrors onResume; registering and binding again on each resume relies on both being undone
	 * here.
	 */
	@Override
	public void onPause()
	{
		getActivity().unregisterReceiver(messageReceiver);
		getActivity().unbindService(mConnection);
		super.onPause();
	}
		
	@Override
	public void onAttach (Activity activity)
	{
		super.onAttach(activity);
	}
	@Override 
	public void onResume()
	{
		super.onResume();
		// BIND_AUTO_CREATE starts the service if needed; the result arrives later, asynchronously,
		// in onServiceConnected.
		getActivity().bindService(new Intent(getActivity().getBaseContext(), PotachatService.class),
		        mConnection, Context.BIND_AUTO_CREATE);
		IntentFilter i = new IntentFilter();
		// MessageReceiver compares the intent action against this same string.
		i.addAction("List Group");
		getActivity().registerReceiver(messageReceiver, i);
	}
	
	/**
	 * Serves rows from the array given to setGroupList; getCount reads its length, and every item
	 * id is 0.
	 */
	private class GroupListAdapter extends BaseAdapter
	{

        private LayoutInflater mInflater;
        private GroupInfo[] groupinfo = null;
        
        public GroupListAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }
		
        public void setGroupList(GroupInfo[] groupinfo){
            this.groupinfo = groupinfo;
        }
        
		@Override
		public int getCount() 
		{
			return groupinfo.length;
		}

		@Override
		public GroupInfo getItem(int position) 
		{
			return groupinfo[position];
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
            // A recycled row reuses the holder stored in its tag instead of looking up its child
            // views again.
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.listitem_yesgroup, null);
                holder = new ViewHolder();
                holder.people = (ImageView)convertView.findViewById(R.id.ImageView1);
                holder.people1 = (ImageView)convertView.findViewById(R.id.ImageView2f3);
                holder.textnama =(TextView) convertView.findViewById(R.id.textView1);
    			holder.textstatus =(TextView) convertView.findViewById(R.id.comment);
    			holder.tvcountf3 =(TextView) convertView.findViewById(R.id.textView2f3);
    			holder.tvcountf31 =(TextView) convertView.findViewById(R.id.textView3f3);
                convertView.setTag(holder);
            } else { 
                holder = (ViewHolder) convertView.getTag();
            }
            Bitmap noProfileBitmap = BitmapFactory.decodeResource(getResources(),
    				R.drawable.noprofilebunder);
            Koneksi linkurl = new Koneksi("/group/");	
			String serverurl = linkurl.getUrl()+groupinfo[position].img;
			holder.people.setBackgroundResource(R.drawable.noprofilebunder); 
			
			// A non-empty img shows the downloaded image in people, with the no-profile bitmap as
			// placeholder, and hides people1; an empty img does the reverse. Both views are set
			// each time so a recycled row does not keep the previous group's image state.
			if (groupinfo[position].img != null )
			{
				if(!groupinfo[position].img.equals(""))
				{
					holder.people1.setVisibility(View.INVISIBLE);
					holder.people.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(serverurl, holder.people, noProfileBitmap,null,"");					 
					holder.people.bringToFront();
				}
				else 
				{
					holder.people.setVisibility(View.INVISIBLE);
					holder.people1.setVisibility(View.VISIBLE);
					holder.people1.bringToFront();
				}
			}
			else 
			{
				if(groupinfo[position].img.equals(""))
				{
					holder.people.setVisibility(View.INVISIBLE);
					holder.people1.setVisibility(View.VISIBLE);
					holder.people1.bringToFront();
				}
				else 
				{
					holder.people1.setVisibility(View.INVISIBLE);
					holder.people.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(serverurl, holder.people, noProfileBitmap,null,"");					 
					holder.people.bringToFront();
				}
				
				}
	        	holder.textnama.setText(groupinfo[position].group);
	        	holder.textnama.setTypeface(null, Typeface.BOLD);
	        	holder.textstatus.setText(groupinfo[position].status);
	        	// unread message count of the group decides the bold style and the counter
	        	Cursor dbCursor = localstoragef3.getGroupDetilCount(groupinfo[position].id, ownusername);
	        	
	        	if (dbCursor.getCount()>0)
	        	{
	        		dbCursor.moveToFirst();
	        		// Column 0 holds the count as text. "0", or no row at all, shows the row in
	        		// normal style with tvcountf31; any other value shows it in bold with the
	        		// count padded by spaces, e.g. " 3 ".
	        		if(dbCursor.getString(0).equals("0"))
	        		{
	        			holder.textnama.setTypeface(null, Typeface.NORMAL);
		        		holder.textstatus.setTypeface(null, Typeface.NORMAL);
		        		holder.tvcountf3.setVisibility(View.INVISIBLE);
		        		holder.tvcountf31.setVisibility(View.VISIBLE);
	        		}
	        		else
	        		{
	        			holder.textnama.setTypeface(null, Typeface.BOLD);
		        		holder.textstatus.setTypeface(null, Typeface.BOLD);
		        		holder.tvcountf3.setVisibility(View.VISIBLE);
		        		holder.tvcountf31.setVisibility(View.INVISIBLE);
	        			holder.tvcountf3.setText(" "+dbCursor.getString(0)+" ");
	        		}
	        	}
	        	else
	        	{
	        		holder.textnama.setTypeface(null, Typeface.NORMAL);
	        		holder.textstatus.setTypeface(null, Typeface.NORMAL);
	        		holder.tvcountf3.setVisibility(View.INVISIBLE);
	        		holder.tvcountf31.setVisibility(View.VISIBLE);
	        	}
	        	dbCursor.close();
	        	
            return convertView;
		}
		
		/**
		 * Child views cached in the row's tag for reuse in getView.
		 */
		class ViewHolder{
	            TextView countryName;
	            ImageView people;
	            ImageView people1;
	            ImageView bg;
	            TextView textnama,textstatus;
	            TextView tvcountf3,tvcountf31;
                String strurl;
                Koneksi url;
                ImageLoaderNomask imageloadernomask;
	    }
	}
	private void dialogDelete(final String group)
	{
		// The menu has one item, so any choice in onClick means leaving the group.
		String[] arbackground = new String[] {"Leave Group"}; 
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(getActivity());
		builderbackground.setTitle("Menu").setItems(arbackground, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int which) 
	           {
	        	final   ProgressDialog pd = ProgressDialog.show(getActivity(), "Loading", "Please wait..");
					pd.setCancelable(true);
					// leaveGroup runs on a worker thread so the service call does not block the
					// UI. One poll cycle then brings the groups without this one, and its "List
					// Group" broadcast redraws the list on the main thread. The progress dialog is
					// dismissed when the thread finishes.
					Thread thread = new Thread() { 
						@Override
						public void run()
						{
							 try 
							 {
								// If leaving throws, the dialog is dismissed and the group list is
								// still refreshed.
								imService.leaveGroup(group);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								pd.dismiss();
							}
								imService.refreshListGroup(ownusername);
								pd.dismiss();
						} 
						};
						thread.start();
	           }
	    });
		builderbackground.create();
		builderbackground.show();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // The controllers are reloaded only after a successful group creation.
	    if(requestCode == 57&& resultCode==Activity.RESULT_OK)
	    {
	    	updateinfo =  UpdateController.getUpdateInfo();
			groupinfo =  GroupController.getGroupInfo();
			friends =  FriendController.getFriendsInfo();
			unapprovedfriends =  FriendController.getUnapprovedFriendsInfo();
			myinfo = MyInfoController.getInfo();
			// With no friend list, updateData is skipped entirely, so neither the list nor the
			// notification changes.
			if(friends!=null)
			{
				updateData (friends,unapprovedfriends,myinfo,updateinfo, groupinfo);
			}
			
	    }
	}
	/**
	 * Registered without a handler, so onReceive runs on the main thread and can update the list
	 * directly. It only reacts to "List Group" intents that carry extras; a matching intent
	 * without extras is ignored.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Broadcast receiver ", "received a message");

			Bundle extra = intent.getExtras();
			if (extra != null) {
				String action = intent.getAction();
				if (action.equals("List Group")) {
							updateData (FriendController.getFriendsInfo(),FriendController.getUnapprovedFriendsInfo(),MyInfoController.getInfo(),UpdateController.getUpdateInfo(),GroupController.getGroupInfo());
				}
			}
		}
	}

}
