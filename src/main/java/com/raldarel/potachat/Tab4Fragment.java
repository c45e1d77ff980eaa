/*
 * Shows the user's friends as a checkable list so one message can be stored for several chosen
 * friends at once, and raises a system notification for pending friend requests. onResume binds to
 * PotachatService and registers a receiver for the "Take Friend List1" action. Both the service
 * connection and that receiver pass FriendController's cached arrays to updateData, which fills
 * the list adapter and compares pending requests against stored notification records. The chosen
 * usernames live in selectedBox, which the select-all box, every row view and every row checkbox
 * add to and remove from. onPause undoes exactly what onResume sets up, so the two must stay
 * paired.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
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
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.raldarel.tools.GroupController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.UpdateController;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.MyInfo;
import com.raldarel.types.UpdateInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Tab4Fragment extends Fragment{

	private LinearLayout frag4;
	
	private EditText ebroadcast;
	private Button bbroadcast;

	private FriendInfo[] friends;
	private FriendInfo[] unapproveFriends;
	private MyInfo[] myinfo;
	private UpdateInfo[] updateinfo;
	private GroupInfo[] groupinfo;
	
	/**
	 * Usernames currently chosen for the broadcast. Each add is guarded by containsString, so a
	 * name appears at most once. The list outlives row recycling, so getView restores every row's
	 * checkbox from it rather than from the recycled view.
	 */
	private List<String>  selectedBox;
	private CheckBox cbAll;
	private ListView listView;

	private ImageView imagev;
	
    /**
     * Created in onActivityCreated. updateData dereferences it and listView without a null check;
     * this works because bindService and receiver registration only happen in onResume, which runs
     * after onActivityCreated.
     */
    private FriendListAdapter friendAdapter;
	/**
	 * Matches by equality. With "joanna" in the list, a search for "ann" returns false, so "ann"
	 * can still be added by the callers below.
	 */
	boolean containsString( List<String> stringArrayList, String textToFind) {

        for (String s: stringArrayList) {
            if (s.equals(textToFind)) {
                return true;
            }
        }
        return false;
    }
	
	
    /**
     * Null until the service connects, and again after onServiceDisconnected. The broadcast button
     * and the request notification both call getUsername on it.
     */
    private IAppManager imService=null;
    private String friendunames = new String();
    private LocalStorageHandler localstorage;
    public MessageReceiver messageReceiver = new MessageReceiver();
    
	private Bitmap thePic;
	private String picturePath;
	private android.app.AlertDialog.Builder builder;
	private AlertDialog dialog;
	public Uri imageUri;
	private String mCurrentPhotoPath;
	private Bitmap thePic1,mask;
	private String json_string;
	private ImageLoader imageLoader;
	private ImageLoaderNomask imageLoaderNomask;
	private String  idphoto;
	private ImageModeling imgmodel;
	
	public String ownusername,ownpin,ownimg_profil,ownimg_latar,ownfirst;
	public String ownid = new String();
	private String[] teman1;
	private String teman = new String();
	
    /**
     * Binding is asynchronous, so the first data load happens here rather than in onResume. Each
     * connect takes a fresh snapshot of the static controller caches.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            imService = ((PotachatService.IMBinder)service).getService();
            friends = FriendController.getFriendsInfo();
            unapproveFriends = FriendController.getUnapprovedFriendsInfo();
            myinfo = MyInfoController.getInfo();
            groupinfo = GroupController.getGroupInfo();
            updateinfo = UpdateController.getUpdateInfo();
        	// The list and notification step runs only when the friends cache is non-null. The
        	// other arrays are passed on even when they are null.
        	if(friends != null){
        		updateData(friends, unapproveFriends, myinfo, null, groupinfo);
            }

        	ownusername = imService.getUsername();
        	//own profile data
        	if(myinfo!=null)
            {
        	// Only the first MyInfo element is read. A non-null array is assumed to hold at least
        	// one entry.
        	ownpin = myinfo[0].pin;
            ownimg_profil = myinfo[0].img_profil;
            ownimg_latar = myinfo[0].img_latar;
            ownfirst= myinfo[0].first;
            ownid = myinfo[0].iduser;
        	//Load image url foto profil
            Koneksi linkurl = new Koneksi("/pp/");
    		String smallurl = linkurl.getUrl();
            }
        	
        }

        // Android calls this when the service's process is lost, not on unbindService, so the
        // toast does not appear on a normal pause.
        public void onServiceDisconnected(ComponentName className) {
            imService = null;
            Toast.makeText(getActivity(), R.string.local_service_stopped,
                    Toast.LENGTH_SHORT).show();
        }
    };
    
    /**
     * Runs in three steps: refresh the adapter when allowed, reload the own-profile fields, then
     * post or cancel the single friend-request notification.
     */
    @SuppressLint("SimpleDateFormat")
	public void updateData(FriendInfo[] friends, FriendInfo[] unApprovedFriends,
    		MyInfo[] myinfo, UpdateInfo[] updateinfos, GroupInfo[] groupinfo) {
    	
        // The list is attached when it has none yet, and re-attached while the refresh flag is 1
        // (Tab1 clears the shared flag too, often first). The flag is cleared right after, so later
        // broadcasts leave the list as it is until something sets the flag again.
        if(FriendController.getRefreshTeman() == 1 || listView.getAdapter() == null){
        	if(friends != null){
        		this.friendAdapter.setFriendList(friends);
        		listView.setAdapter(friendAdapter);
            	FriendController.SetRefreshTeman(0);
        	}
        }
        
        // Read from MyInfoController directly rather than from the myinfo parameter. ownid must be
        // current before the request loop below filters on it.
        MyInfo[] info = MyInfoController.getInfo();
        if (info != null)
        {
        ownpin = info[0].pin;
        ownimg_profil = info[0].img_profil;
        ownimg_latar = info[0].img_latar;
        ownfirst= info[0].first;        
        ownid = info[0].iduser;
        }
        if (unApprovedFriends != null){
            
            
        	String tmp = new String();
        	

            // The notification id used throughout is the resource id
            // R.string.new_friend_request_exist. That one id means at most one request
            // notification is visible at a time.
            NotificationManager NM = (NotificationManager) getActivity().getSystemService(getActivity().getBaseContext().NOTIFICATION_SERVICE);

            
            
            if(unApprovedFriends.length>0){
            	
            	// Requests whose idprov equals ownid are left out of the name list.
            	for(int j=0;j<unApprovedFriends.length;j++)
            	{
            		if(!unApprovedFriends[j].idprov.equals(ownid))
            		{
            		// Builds a comma-terminated list. For example, requests from alice and bob
            		// give "alice,bob,", and split drops the trailing empty piece, so teman1
            		// becomes ["alice", "bob"].
            		tmp = tmp.concat(unApprovedFriends[j].userName).concat(",");
            		tmp.replace(",", "");	
            		}	
            	}
            	
            	// If every request was filtered out, teman1 is null and nothing is posted or
            	// cancelled. The cancel at the bottom runs only when the array itself is empty.
            	if(tmp.length() > 0){
            		teman1 = tmp.split(",");
            	}else{
            		teman1 = null;
            	}
            	if (teman1!=null)
                {
            		
                    String tone="";
                    String vibrate="";
                    // Column 1 of the settings row holds a tone URI and column 2 holds the vibrate
                    // flag. With no row, tone stays empty, so the default notification sound is
                    // used and there is no vibration.
                    Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
                    if(cset.getCount() > 0){
                    	cset.moveToFirst();
                    	tone = cset.getString(1);
                    	vibrate = cset.getString(2);
                    }
                    cset.close();
                    
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity()).setSmallIcon(R.drawable.notificationup)
                    .setContentTitle(getText(R.string.new_friend_request_exist));
                    
                    if(vibrate.equals("1")){
                    	// Android reads this pattern as a 1000 ms wait, 1000 ms of vibration, then
                    	// a 1000 ms pause.
                    	mBuilder.setVibrate(new long[]{1000, 1000, 1000});
                    }
                    if(!tone.equals("")){
                		mBuilder.setSound(Uri.parse(tone));
                    }else{
                        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    }
                         
                    // The extras carry the own username and the raw comma-terminated name list.
                    // Request code 0 with FLAG_UPDATE_CURRENT makes a later post reuse the same
                    // PendingIntent and replace its extras.
                    Intent intent = new Intent(getActivity(), Notification.class);
                    intent.putExtra("username", imService.getUsername());
                    intent.putExtra("friendList", tmp);

                    PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentText("You have new friend request(s)");
                    mBuilder.setContentIntent(contentIntent);
            		
            		String notiftitle = "You have new friend request from ";
            		String userName = "";
            		String pinnotif= "";
            		String waktunotif ="";
            		String acak ="";
            		// All requests share one notification id; an already-notified request cancels
            		// it only when no request in this pass has posted it.
            		boolean notified = false;
            		for(int r=0;r<teman1.length;r++)
            		{
            		// When no info is found, the four values keep what the previous name set, or
            		// empty strings for the first name.
            		FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
            		if(notifinfo!=null)
            		{userName = notifinfo.userName;
            		 pinnotif = notifinfo.pin;
            		 waktunotif = notifinfo.waktu;
            		 acak = notifinfo.acak;
            		}
            		// Column 1 of a stored record is compared with the request's acak token. A
            		// match means this exact request was already notified. A different token means
            		// a newer request from the same user: the record is updated and the
            		// notification is posted again.
            		Cursor ceknotif = localstorage.getNotificationStatus(PotachatService.USERNAME, teman1[r]);
            		if(ceknotif.getCount()>0)
            		{
            			ceknotif.moveToFirst();
            			if(ceknotif.getString(1).equals(acak))
            			{
            				//already notified for this request
            				if(!notified){
            				// Example: with names a (already notified) then b (new), a cancels the
            				// notification first and b posts it again. With b first, a leaves b's
            				// notification in place.
            				NM.cancel(R.string.new_friend_request_exist);
            				}
            			}
            			else
            			{
            			localstorage.updateNotification(PotachatService.USERNAME,teman1[r], "0",acak);
                		SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                		sdff.format(new Date());
                		NM.notify(R.string.new_friend_request_exist, mBuilder.build());
                		notified = true;
            			}
            		}
            		else
            		{
            		SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            		sdff.format(new Date());
            		NM.notify(R.string.new_friend_request_exist, mBuilder.build());
            		notified = true;
            		// A first-seen request gets a record with type "friend" and status
            		// "UNAPPROVE", so the next pass finds it and compares tokens.
            		localstorage.insertNotification(teman1[r], PotachatService.USERNAME, notiftitle+teman1[r], waktunotif, "friend", "UNAPPROVE", PotachatService.USERNAME, pinnotif, acak);
            		}
            		ceknotif.close();
            		}
             	
             }
         }
            else{
            	// Only an empty request array clears the notification. A null array leaves any
            	// existing one showing.
            	NM.cancel(R.string.new_friend_request_exist);
            }
    	}
    }
	

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle icicle = new Bundle();
        icicle.putString("BUGFIX", "BUGFIX");
        super.onActivityCreated(savedInstanceState);
        
        // Used by updateData. The broadcast button uses its own handler, created below.
        localstorage = new LocalStorageHandler(getActivity());
        // Views are looked up through the activity, not through this fragment's view. That relies
        // on the inflated layout already being in the activity's hierarchy by onActivityCreated.
        frag4 = (LinearLayout) getActivity().findViewById(R.id.frag4);
        listView = (ListView) getActivity().findViewById(R.id.list_f4);
        imageLoader = new ImageLoader(getActivity(),"Potachat/.Pp");
	    imageLoaderNomask = new ImageLoaderNomask(getActivity(),"Potachat/.Pp");
        imgmodel = new ImageModeling();
        selectedBox = new ArrayList<String>();
        friendAdapter = new FriendListAdapter(getActivity());
        thePic=null;
        
        ebroadcast = (EditText) getActivity().findViewById(R.id.etbroadcast_frag4);
        bbroadcast = (Button) getActivity().findViewById(R.id.bbroadcast_frag4);
        cbAll = (CheckBox) getActivity().findViewById(R.id.checkBox01);
        
		imagev = (ImageView) getActivity().findViewById(R.id.imageView1);
        mask = BitmapFactory.decodeResource(getResources(), R.drawable.profil);
        
        final LocalStorageHandler localstoragehandler = new LocalStorageHandler(getActivity());
        
        // Reads each name from the adapter by list position, up to the list's current count.
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					
					// listView.getCount equals the adapter's friends length. It therefore requires
					// setFriendList to have run, which updateData does before attaching the
					// adapter.
					int size = listView.getCount(); 
					for(int i=0;i<size;i++){
						if(containsString(selectedBox,friendAdapter.getItem(i).userName)==false){
							// invalidateViews makes visible rows rebind. getView then re-reads
							// selectedBox and shows each checkbox in step with the list.
							listView.setItemChecked(i,true);
							selectedBox.add(friendAdapter.getItem(i).userName);
							listView.invalidateViews();
						}
					}
				}else{
					int size = listView.getCount(); 
					for(int i=0;i<size;i++){
						// Removal uses exact equality, like the check used when adding.
						selectedBox.remove(friendAdapter.getItem(i).userName);
						listView.setItemChecked(i,false);
						listView.invalidateViews();
					}
				}
			}
		});
        
        bbroadcast.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        String currentDateandTime = sdf.format(new Date());
		        SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
		        String currentDateandTime0 = sdf0.format(new Date());
		        
				// With nothing selected, the click does nothing and the typed text is kept.
				if(selectedBox.size()>0)
				{
					for(int i=0;i<selectedBox.size();i++)
					{
						//store broadcast message in local database
						localstoragehandler.insert(imService.getUsername(), selectedBox.get(i).toString(),
								ebroadcast.getText().toString(), "0", currentDateandTime, 
								"broadcast", imService.getUsername(), "", "", currentDateandTime0, "1");
						
					}
					ebroadcast.setText("");
					Toast.makeText(getActivity(), "Broadcast has been sent", Toast.LENGTH_SHORT).show();
				}
			}
		});
    }
    

    @Override
	public void onPause() {
		// Undoes onResume's registration and binding. Calling unregisterReceiver for a receiver
		// that is not registered throws, so registration must stay in onResume.
		getActivity().unregisterReceiver(messageReceiver);
    	getActivity().unbindService(mConnection);

		super.onPause();
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
	public void onResume() {
        super.onResume();
        getActivity().bindService(new Intent(getActivity().getBaseContext(),
        		PotachatService.class), mConnection ,Context.BIND_AUTO_CREATE);
        IntentFilter filter=new IntentFilter();
        // Must match the action string used by whoever sends the friend-list broadcast.
        filter.addAction("Take Friend List1");
        // Setting the shared flag to 1 lets the next updateData re-attach the adapter with fresh
        // data after a resume.
        FriendController.SetRefreshTeman(1);
		getActivity().registerReceiver(messageReceiver,filter);
	}
    
    public class MessageReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Broadcast receiver ", "received a message");
			Bundle extra = intent.getExtras();
			
			// A broadcast with no extras is ignored, even though no extra is read.
			if(extra != null){
				if(intent.getAction().equals("Take Friend List1")){
		    		updateData(FriendController.getFriendsInfo(), FriendController.getUnapprovedFriendsInfo(),
		            		MyInfoController.getInfo(), null, GroupController.getGroupInfo());
		    	}
				
				
			}
		}
	}
	    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);       
      }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	// When there is no container, the fragment has no view, and the activity-level lookups in
    	// onActivityCreated would then find nothing from this layout.
    	return (container == null)?null:
    		(LinearLayout) inflater.inflate(R.layout.tab_frag4_layout, container, false);
    }
    
   
    /**
     * Rows come from the friends array passed to setFriendList. getCount dereferences that array,
     * so the adapter must not be attached before the array is set.
     */
    private class FriendListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private FriendInfo[] friends = null;
		private Bitmap mOfflineIcon;
		private Bitmap mOnlineIcon;
		
		public FriendListAdapter(Context context){
			mInflater = LayoutInflater.from(context);
		}
		
		public void setFriendList(FriendInfo[] friends){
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
		public long getItemId(int arg0) {
			// Every row reports id 0, so rows are told apart only by position.
			return 0;
		}
		
		/**
		 * Scratch values shared by all getView calls, overwritten on each bind.
		 */
		private String friendUname;
        private boolean check;
        private String[] arrcheck;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// A new row view gets its child lookups cached in a ViewHolder tag. A recycled view
			// reuses them, so every field below must be reset on each bind.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.list_item_broadcast, null);
				holder = new ViewHolder();
				holder.textview1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
				holder.imageView = (ImageView)convertView.findViewById(R.id.icon);
				holder.imageView1 = (ImageView)convertView.findViewById(R.id.icon1);
				holder.textview2 = (TextView) convertView.findViewById(R.id.textView2);
				holder.cbInvite = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);
				
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			final Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.noprofilebunder);
			
			final ViewHolder holder1 = holder;
			final Bitmap defaultId = BitmapFactory.decodeResource(getResources(),R.drawable.profil_off);

			holder.textview1.setText(friends[position].firstname);
			holder.textview1.setTypeface(null,Typeface.BOLD);
			holder.textview1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The username is read from textview2 rather than from position, so the
					// listener acts on whichever friend the recycled view now shows. setChecked
					// also fires the checkbox listener, and the containsString guard keeps the
					// second add from duplicating the name.
					final String friendUname = holder1.textview2.getText().toString();

					if(holder1.cbInvite.isChecked()){
						holder1.cbInvite.setChecked(false);
						selectedBox.remove(friendUname);
					}else{
						holder1.cbInvite.setChecked(true);
						if(containsString(selectedBox,friendUname)==false){
							selectedBox.add(friendUname);
					}
				}
				}
			});
			// textview2 is set before setChecked below. The checkbox listener left over from the
			// view's previous row then reads this row's name and only repeats what selectedBox
			// already says.
			holder.textview2.setText(friends[position].userName);
			friendUname = friends[position].userName;
			selectedBox.toString();
			check=containsString(selectedBox,friendUname);
			// The row's checkbox state comes from selectedBox, not from the recycled view, so
			// scrolling cannot carry one friend's tick onto another.
			holder.cbInvite.setChecked(check);
			
			if(!"".equals(friends[position].pin)){
			holder.txtTitle.setText("\n PIN : " + friends[position].pin);
			}else{
			holder.txtTitle.setText("");	
			}
			
			holder.txtTitle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final String friendUname = holder1.textview2.getText().toString();

					if(holder1.cbInvite.isChecked()){
						holder1.cbInvite.setChecked(false);
						selectedBox.remove(friendUname);
					}else{
						holder1.cbInvite.setChecked(true);
						if(containsString(selectedBox,friendUname)==false){
							selectedBox.add(friendUname);
					}
				}
				}
			});

		
			// imageView shows the loaded picture over
			// the profil background, and imageView1 is the placeholder shown when img_profil is
			// null or empty.
			holder.imageView.setBackgroundResource(R.drawable.profil);
			//friend's profile picture
			if((friends[position].img_profil != null))
			{
				if(!friends[position].img_profil.equals(""))
				{
					holder.imageView1.setVisibility(View.INVISIBLE);
					holder.imageView.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(friends[position].img_profil, holder.imageView, defaultBitmap, null, "");
					holder.imageView.bringToFront();
				}else{
					
					holder.imageView.setVisibility(View.INVISIBLE);
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView1.bringToFront();
				}
			}else{
				if(friends[position].img_profil == null || friends[position].img_profil.equals(""))
					{
						holder.imageView.setVisibility(View.INVISIBLE);
						holder.imageView1.setVisibility(View.VISIBLE);
						holder.imageView1.bringToFront();
					}else{
						
						holder.imageView1.setVisibility(View.INVISIBLE);
						holder.imageView.setVisibility(View.VISIBLE);
						imageLoader.DisplayImage(friends[position].img_profil, holder.imageView, defaultBitmap, null, "");
						holder.imageView.bringToFront();
					}
			}
			
			
			// Tapping either picture toggles the row exactly as tapping the name or PIN does.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final String friendUname = holder1.textview2.getText().toString();

					if(holder1.cbInvite.isChecked()){
						holder1.cbInvite.setChecked(false);
						selectedBox.remove(friendUname);
					}else{
						holder1.cbInvite.setChecked(true);
						if(containsString(selectedBox,friendUname)==false){
							selectedBox.add(friendUname);
					}
				}
				}
			});
			
			holder.imageView1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final String friendUname = holder1.textview2.getText().toString();

					if(holder1.cbInvite.isChecked()){
						holder1.cbInvite.setChecked(false);
						selectedBox.remove(friendUname);
					}else{
						holder1.cbInvite.setChecked(true);
						if(containsString(selectedBox,friendUname)==false){
							selectedBox.add(friendUname);
					}
				}
				}
			});
			
			// Replaced on each bind so it always updates selectedBox for the name this view
			// currently shows. Unchecking removes by equality; checking adds only if the name is
			// absent.
			holder.cbInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					final String friendUname = holder1.textview2.getText().toString();

					if(isChecked){
						if(containsString(selectedBox,friendUname)==false){
							selectedBox.add(friendUname);
						}
					}else{
						selectedBox.remove(friendUname);
					}
				}
			});
			return convertView;
		}	
		
		class ViewHolder{
			TextView textview1;
			TextView textview2;
			TextView textjam;
			TextView txtTitle;
			CheckBox cbInvite;
			ImageView imageView;
			ImageView imageView1;
		}}
}
