/*
 * Shows the signed-in user's profile header and friend list, refreshes them from shared controller
 * snapshots, and routes taps to a chat screen or to a pending shared-image send. onActivityCreated
 * creates the storage handler, image loaders and views, wires the search box and list listeners,
 * reads any share intent, and ends with load(). onResume binds to PotachatService and registers
 * MessageReceiver, and onPause undoes both. The list is rebuilt only while FriendController's
 * refresh flag is 1 and the search box is empty, and each rebuild sets the flag back to 0.
 * updateData posts one friend-request notification, deduplicated by a per-requester token kept in
 * local storage.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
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
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.listing.RowComplete;
import com.raldarel.listing.RowItemFrag1;
import com.raldarel.listing.ViewAdapter1;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.messeging.Message;
import com.raldarel.messeging.OneComment;
import com.raldarel.messeging.ValueAdapter;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener, but its own onClick is empty; every clickable view below gets
 * its own listener instead.
 */
public class Tab1Fragment extends Fragment implements View.OnClickListener {

	public static final String[] titles = new String[] { "Nabila", "Angelina"};
	public static final String[] descriptions = new String[] {
			"It is an aggregate accessory fruit",
			"It is the largest herbaceous flowering plant"};
	public static final int[] images = new int[] {	R.drawable.images};
	/**
	 * Suggestion adapter for the search box; getJson.onPostExecute replaces it only when the
	 * server returns at least one row.
	 */
	public ArrayAdapter<RowComplete> aAdapter;
	List<RowItemFrag1> rowItems;
	/**
	 * Search box; whether its text is empty decides if broadcasts and the service connection may
	 * replace the list adapter.
	 */
	private AutoCompleteTextView act;
	private List<RowComplete> apps;
	private static final String SERVER_RES_SIGN_UP_USERNAME_CRASHED = "2";
	public Uri imageUri;
	public ArrayList<String> suggest;
	private ArrayList<String> allteman;
	public String data;
	private static final int ADD_NEW_FRIEND_ID = 1;
	private static final int EXIT_APP_ID = 2;
	/**
	 * Controller snapshots copied in load(); onServiceConnected and updateData also read
	 * own-profile data through myinfo.
	 */
	private FriendInfo[] unapprovedfriends;
	private UpdateInfo[] updateinfo;
	private GroupInfo[] groupinfo;
	private MyInfo[] myinfo;
	private LinearLayout linnofriends;
	private Button baddfriendsf1;
	private LocalStorageHandler localstoragehandler;
	ListView listView;
	private Button bcancelunf, bdelunf;
	private CheckBox cbunf;
	private TextView ketblock;
	private AlertDialog alertDialog;
	private AlertDialog.Builder alertDialogBuilder;
	/**
	 * Shared cursor reused by FriendListAdapter.getView for each row's last-message query and
	 * closed again before that row finishes binding.
	 */
	private Cursor dbcursor;

	/**
	 * Placeholder avatar decoded once in onActivityCreated and passed to the image loaders and to
	 * rows whose friend has no image.
	 */
	private Bitmap d;
	
	/**
	 * Reacts to the two actions registered in onResume by refreshing notifications and rebuilding
	 * the friend list adapter.
	 */
	public class MessageReceiver extends BroadcastReceiver{
		
    	/**
    	 * Two refresh blocks can run for one broadcast, but each clears the refresh flag after it
    	 * rebuilds, so only the first successful one takes effect; the second also broadcasts the
    	 * active-chat signal.
    	 */
    	@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Broadcast receiver ","received a message");
			
			Bundle extra = intent.getExtras();
			
			// Without extras the notification update and the first rebuild are skipped, and only
			// the flag-driven block and the "Take Friend List2" branch below can run.
			if (extra != null){
				// Passes the current controller arrays to updateData, which only uses them for
				// own-profile fields and the friend-request notification.
				if(intent.getAction().equals("Take Friend List")){
					updateData(FriendController.getFriendsInfo(),FriendController.getUnapprovedFriendsInfo(),MyInfoController.getInfo(),UpdateController.getUpdateInfo(),GroupController.getGroupInfo());
					if(FriendController.getRefreshTeman()==1){
						try{
							if(FriendController.getFriendsInfo()!=null){
							// Rebuilding while a search term is typed would swap the filtered
							// results for the full list, so the rebuild waits until the box is
							// empty.
							if(act.getText().toString().length()<=0){
							// Binds the fragment's friends field, which updateData does not
							// change; it holds the array last read in load() or
							// onServiceConnected. Any exception skips SetRefreshTeman(0), so the
							// flag stays 1 and a later event tries again.
							friendAdapter = new FriendListAdapter(getActivity());
							friendAdapter.notifyDataSetChanged();
							friendAdapter.setFriendList(friends);
							listView.setAdapter(friendAdapter);
							FriendController.SetRefreshTeman(0);}
							}
						}catch(Exception e){}
					}
				}
			}
			// Runs for every broadcast, with or without extras, so the flag-driven rebuild below
			// also covers intents that skipped the block above.
			String action = intent.getAction();
			// Same rebuild as above, and it also reaches this point when the first block was
			// skipped or failed before clearing the flag.
			if(FriendController.getRefreshTeman()==1){
				try{
				if(FriendController.getFriendsInfo()!=null){
				if(act.getText().toString().length()<=0){
				friendAdapter = new FriendListAdapter(getActivity());
				friendAdapter.notifyDataSetChanged();
				friendAdapter.setFriendList(friends);
				listView.setAdapter(friendAdapter);
				FriendController.SetRefreshTeman(0);
				// After a successful rebuild, tells other receivers through the "Take chat aktif"
				// action with chataktif set to "1".
				Intent intents = new Intent("Take chat aktif");
				intents.putExtra("chataktif", "1");
				getActivity().sendBroadcast(intents);}
				}
				}catch(Exception e){}
			}
			// This action always clears every notification of the app and rebinds the list,
			// ignoring both the refresh flag and the search text.
			if(action.equals("Take Friend List2")){
				NotificationManager mNM = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				if (mNM != null) { mNM.cancelAll(); }
				friendAdapter = new FriendListAdapter(getActivity());
				friendAdapter.notifyDataSetChanged();
				friendAdapter.setFriendList(friends);
				listView.setAdapter(friendAdapter);
			}
		}
    	
    };
    
    /**
     * Registered in onResume and unregistered in onPause, so the two calls have to stay paired.
     */
    public MessageReceiver messageReceiver = new MessageReceiver();

	/**
	 * Set on connection and cleared on disconnection; getJson, dialogDelete1 and updateData all
	 * call through it.
	 */
	private IAppManager imService = null;
	/**
	 * Written by the unfriend worker thread and read by the Runnable it posts back to the UI
	 * thread.
	 */
	private String res = "";
	public String ownid = new String();
	/**
	 * The binder is cast to PotachatService.IMBinder, so this connection only works with that
	 * service's local binder.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();
			// For an unauthenticated user nothing is refreshed; the header keeps whatever load()
			// set.
			if (imService.isUserAuthenticated()) {
				
				friends = FriendController.getFriendsInfo();
				
				myinfo = MyInfoController.getInfo();
				// The first MyInfo entry is taken as the signed-in user's own profile; the same
				// copy is repeated in load() and updateData.
				if(myinfo!=null){
					ownpin = myinfo[0].pin;
					ownimg_profil = myinfo[0].img_profil;
					ownimg_latar = myinfo[0].img_latar;
					ownfirst = myinfo[0].first;
					ownid = myinfo[0].iduser;
				}
				ownusername = imService.getUsername();
				
				if(ownusername!=null){
					// Column 2 of the status row is the status text; more than 15 characters shows
					// the first 15 plus "...", so a 20-character status shows as 15 characters and
					// "...".
					Cursor dbstatus = localstoragehandler.getUpdateStatus(ownusername);
					if(dbstatus.getCount()>0){
						dbstatus.moveToFirst();
						if(dbstatus.getString(2)!=""){
							if(dbstatus.getString(2).length()>15){
								tvstatus.setText(dbstatus.getString(2).substring(0, 15)+"...");
							}else{
								tvstatus.setText(dbstatus.getString(2));
							}
						}else{
							tvstatus.setText("No Status");
						}
					}else{
						tvstatus.setText("No Status");
					}
					
					tvnama.setText(ownfirst);
				}
				// Handles the refresh flag set by onResume when the connection completes before
				// any broadcast arrives.
				if(FriendController.getRefreshTeman()==1){
					try{
						if(FriendController.getFriendsInfo()!=null){
						if(act.getText().toString().length()<=0){
						friendAdapter = new FriendListAdapter(getActivity());
						friendAdapter.notifyDataSetChanged();
						friendAdapter.setFriendList(friends);
						listView.setAdapter(friendAdapter);
						FriendController.SetRefreshTeman(0);}
						}
					}catch(Exception e){}
				}
				// Header images are fetched from serverurl, which onActivityCreated fills, plus
				// the stored file name; empty or null names skip the load.
				if(ownimg_profil!=null && !ownimg_profil.isEmpty()){
					imageloader.DisplayImage(serverurl+ownimg_profil, pp,d,null,"");
				}
				if(ownimg_latar!=null && !ownimg_latar.isEmpty()){
					imageLoaderNomask1.DisplayImage(serverurl+ownimg_latar, pb);
				}
			}
		}

		// Only clears the service reference and shows a toast; list and header stay as they were.
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(getActivity().getBaseContext(),
					R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Own-profile values copied from the first MyInfo entry; pp's click handler sends
	 * ownimg_profil on to the profile screen.
	 */
	public String ownpin, ownfirst,ownimg_profil, ownimg_latar;
	
	private String teman="";
	/**
	 * Usernames of pending requesters that other users sent, split from a comma-joined string in
	 * updateData.
	 */
	private String teman1[];
	private TextView tvnama,tvstatus,tvloading;
	private String u,p;
	public String ownusername;
	private ImageLoaderNomaskF2 imageLoaderNomask1;
	private ImageLoader imageloader;
	private ImageLoaderNomask imageLoaderNomask;
	private ImageLoaderNomask loaderbg;
	private ImageButton logout;
	private ImageView ivwp;
	private String serverurl;
	private FriendListAdapter friendAdapter;
	private ImageView pp,pb;
	private String mCurrentPhotoPath;
	private ViewAdapter1 adapter;
	
	/**
	 * Full friend array used when the search box is empty and as the source for containsString
	 * filtering.
	 */
	private FriendInfo[] friends;
	private FriendInfo[] friendsearch;
	private static boolean mBusy = false;
	private ValueAdapter valueAdapter;
	
	/**
	 * Fills a ViewAdapter1 from the stored friend rows for PotachatService.USERNAME, passing
	 * cursor columns 1 to 21 to each OneComment, then clears the adapter and attaches it to the
	 * list again.
	 */
	private void updateViewf1(){
		adapter=new ViewAdapter1(getActivity(),R.layout.tab_frag1_layout);
		adapter.clear();
		adapter.notifyDataSetChanged();
    	listView.setAdapter(adapter);
    	listView.invalidateViews();
    	new Koneksi("/pp/").getUrl();
    	String to= PotachatService.USERNAME;   

        // The username comes from the service's static field, not from ownusername.
        Cursor dbCursor = localstoragehandler.getFriends(to);
        
		if (dbCursor.getCount()> 0) {
			int rowsRead=0;
			dbCursor.moveToFirst();
			// The loop is bounded both by isAfterLast and by a row counter equal to getCount.
			while (!dbCursor.isAfterLast() && rowsRead<dbCursor.getCount()) {
                rowsRead++;
                
                // Column 0 is skipped; the 21 following columns map in order onto the OneComment
                // constructor.
                adapter.add(new OneComment(dbCursor.getString(1),dbCursor.getString(2),dbCursor.getString(3),dbCursor.getString(4),dbCursor.getString(5),dbCursor.getString(6),dbCursor.getString(7),dbCursor.getString(8),dbCursor.getString(9),dbCursor.getString(10),dbCursor.getString(11),dbCursor.getString(12),dbCursor.getString(13),dbCursor.getString(14),dbCursor.getString(15),dbCursor.getString(16),dbCursor.getString(17),dbCursor.getString(18),dbCursor.getString(19),dbCursor.getString(20),dbCursor.getString(21)));
                dbCursor.moveToNext();
               
            }
        }
		dbcursor.close();
		adapter.clear();
		listView.setAdapter(null);
    	listView.invalidateViews();
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        listView.invalidateViews();
	}
	
    /**
     * Resolves a content URI to a file path through the MediaStore DATA column of the first row.
     */
    private String getRealPathFromURI1(Uri contentURI) {
        String result;
        Cursor cursor = getActivity().getContentResolver().query(contentURI, null, null, null, null);
        // No cursor means the resolver did not answer for this URI, so its own path is returned,
        // for example a plain file URI's path.
        if (cursor == null) { 
			result = contentURI.getPath();
        } else { 
			// Assumes at least one row; the DATA column value of that row becomes the result.
			cursor.moveToFirst(); 
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA); 
			result = cursor.getString(idx);
			cursor.close();
        }
        return result;
    }
    
	/**
	 * Besides refreshing own-profile fields, posts or cancels the single friend-request
	 * notification based on incoming pending requests.
	 */
	@SuppressLint("SimpleDateFormat")
	public void updateData(FriendInfo[] friends,FriendInfo[] unApprovedFriends, MyInfo[] myinfo, UpdateInfo[] updateinfo, GroupInfo[] groupinfo){
		// Own-profile fields come from MyInfoController directly rather than from the myinfo
		// parameter.
		MyInfo[] info = MyInfoController.getInfo();
		
		if(info!=null){
			ownpin = info[0].pin;
			ownimg_profil = info[0].img_profil;
			ownimg_latar = info[0].img_latar;
			ownfirst = info[0].first;
			ownid = info[0].iduser;
		}
		// A null array leaves the notification untouched; an empty array takes the else branch and
		// cancels it.
		if (unApprovedFriends != null) {
			NotificationManager NM = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			// An empty array cancels the notification, while a non-empty one is scanned for
			// requests sent by other users.
			if(unApprovedFriends.length > 0){
				String tmp = new String();
				String tmp1 = new String();
				// collect requests sent by others, comma separated
				for(int j = 0; j< unApprovedFriends.length; j++){					
					// Requests whose idprov equals ownid are the user's own outgoing ones and
					// produce no notification.
					if (!unApprovedFriends[j].idprov.equals(ownid)) {						
						// Builds "a,b," style text; String.split drops the trailing empty entry,
						// so "a,b," becomes two names.
						tmp = tmp.concat(unApprovedFriends[j].userName).concat(",");						
						tmp.replace(",", "");	
					}				
				}
				// When every request came from the user itself tmp stays empty and teman1 becomes
				// null, so nothing is posted.
				if(tmp.length()>0)	{teman1 = tmp.split(",");}
				else{teman1=null;}
				if(teman1!=null){
					
					// Setting row column 1 holds the tone URI and column 2 the vibrate flag; with
					// no row both stay "", which means default sound and no vibration.
					Cursor cset = localstoragehandler.getSetting(PotachatService.USERNAME);
					String tone="",vibrate="";
					if(cset.getCount()>0){
			  		  cset.moveToFirst();
				  		tone = cset.getString(1);
				  		vibrate = cset.getString(2);
			  		}
					cset.close();
					
					NotificationCompat.Builder mBuilder =
					        new NotificationCompat.Builder(getActivity())
					        .setSmallIcon(R.drawable.notificationup)
					        .setContentTitle(getText(R.string.new_friend_request_exist));
					// The pattern waits 1000 ms, vibrates 1000 ms, then pauses 1000 ms.
					if(vibrate.equals("1")){
						mBuilder.setVibrate(new long[] {1000,1000,1000});
					}
					
					// A stored tone string is parsed as a URI; an empty one falls back to the
					// system default notification sound.
					if(!tone.equals(""))
					mBuilder.setSound(Uri.parse(tone));
					else
						mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					

					// Notification here resolves to the activity class in this package, since
					// android.app.Notification is not imported.
					Intent i = new Intent(getActivity().getBaseContext(), Notification.class); // explicitly specified Activity to be called by Manager
					// passing the important values
					i.putExtra("username",imService != null ? imService.getUsername() : PotachatService.USERNAME);
					// The receiving activity gets the whole comma-joined requester list, trailing
					// comma included.
					i.putExtra("friendList",tmp);
	
					// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each
					// call replaces the extras of the previous one.
					PendingIntent contentIntent = PendingIntent.getActivity(getActivity().getBaseContext(), 0, i,PendingIntent.FLAG_UPDATE_CURRENT);
	
					mBuilder.setContentText("You have new friend request(s)");
					mBuilder.setContentIntent(contentIntent);
					String pinnotif = "";
					String waktunotif = "";
					String acak = "";
					boolean notified = false;
					// All requesters share the notification id new_friend_request_exist, so at
					// most one notification is shown however many names are found.
					for(int r=0;r<teman1.length;r++){
						FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
						// When no FriendInfo is found, pinnotif, waktunotif and acak keep the
						// previous requester's values, or "" for the first one.
						if (notifinfo != null) {
	
							String userName = notifinfo.userName;
							pinnotif = notifinfo.pin;
							waktunotif = notifinfo.waktu;
							acak = notifinfo.acak;
						}
						// notify only when the stored request token differs
						Cursor ceknotif = localstoragehandler.getNotificationStatus(PotachatService.USERNAME, teman1[r]);
						if(ceknotif.getCount()>0){
							ceknotif.moveToFirst();
							// An already announced request cancels the notification only if no
							// other requester posted it earlier in this same pass.
							if(ceknotif.getString(1).equals(acak)){
								if(!notified) NM.cancel(R.string.new_friend_request_exist);
						    	}else{
						    		// A changed token is stored first, and then the notification
						    		// is posted again.
						    		localstoragehandler.updateNotification(PotachatService.USERNAME, teman1[r], "0", acak);
						    		SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									String currentDateandTime = sdff.format(new Date());
									NM.notify(R.string.new_friend_request_exist,  mBuilder.build());
									notified = true;
						    }
				    	}else{
				    		
				    		SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String currentDateandTime = sdff.format(new Date());
							// A requester with no stored row gets a notification, then a new
							// record that holds its token for later comparisons.
							NM.notify(R.string.new_friend_request_exist,  mBuilder.build());
							notified = true;

							localstoragehandler.insertNotification(teman1[r], PotachatService.USERNAME, "You have new friend request from "+teman1[r], waktunotif, "friend", "UNAPPROVE", PotachatService.USERNAME, pinnotif,acak);
				    	}
						ceknotif.close();

					}
				}
			
			}else{
			    // With no pending requests at all, any shown friend-request notification is
			    // removed.
			    NM.cancel(R.string.new_friend_request_exist);
			}
			
		}
			
	}
	
	
	/**
	 * Replaces the list adapter with friends whose first name contains textToFind, ignoring case;
	 * empty text matches everyone, so clearing the box restores the full list.
	 */
	void containsString(FriendInfo[] stringArrayList,String textToFind) {
        textToFind=textToFind.toLowerCase();
        Vector<FriendInfo> mFriends = new Vector<FriendInfo>();
        for(int i=0;i<stringArrayList.length;i++){
               // Throws if stringArrayList or any firstname is null, and the exception reaches the
               // TextWatcher that called it.
               if((stringArrayList[i].firstname.toLowerCase()).contains(textToFind)){
               	// Only the fields listed are copied; others, such as idprov, waktu and acak, keep
               	// their FriendInfo defaults in the filtered entries.
               	FriendInfo friend = new FriendInfo();
           		friend.userName = stringArrayList[i].userName;
           		friend.ip = stringArrayList[i].ip;
           		friend.port = stringArrayList[i].port;
           		friend.userKey = stringArrayList[i].userKey;
           		friend.firstname = stringArrayList[i].firstname;
           		friend.lastname = stringArrayList[i].lastname;
           		friend.pin = stringArrayList[i].pin;
           		friend.birthday = stringArrayList[i].birthday;
           		friend.gender = stringArrayList[i].gender;
           		friend.country = stringArrayList[i].country;
           		friend.hp = stringArrayList[i].hp;
           		friend.voucher = stringArrayList[i].voucher;
           		friend.typing = stringArrayList[i].typing;
           		friend.img_profil = stringArrayList[i].img_profil;
           		friend.img_latar = stringArrayList[i].img_latar;
           		mFriends.add(friend);
               }
        }
        FriendInfo[] friends;
        // Copies the Vector into an array because FriendListAdapter takes a FriendInfo array.
        friends = new FriendInfo[mFriends.size()];
		int friendscount = mFriends.size();
		for(int i=0;i<friendscount;i++){
			friends[i] = mFriends.get(i);
		}
		
		// Replacing friendAdapter also changes which array the item click and long-click handlers
		// index by position.
		friendAdapter = new FriendListAdapter(getActivity());
		friendAdapter.setFriendList(friends);
		friendAdapter.notifyDataSetChanged();
		listView.setAdapter(friendAdapter);
	}
	
	//basic method to convert the input stream to a string
	public String streamToString(InputStream is) throws IOException {
	      // Reads with the platform default charset and appends "\n" after each line, so "a\r\nb"
	      // becomes "a\nb\n"; the stream is closed even when a read fails.
	      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	      StringBuilder sb = new StringBuilder();
	      String line;
	      try {
	        while ((line = reader.readLine()) != null) {
	          sb.append(line + "\n");
	        }
	      } catch (IOException ex) {
	    	throw ex;
	      } finally {
	        try {
	          is.close();
	        } catch (IOException ex) {
	          throw ex;
	        }
	      }
	    return sb.toString();
	}
	
	/**
	 * Converts dp to pixels with the screen density and rounds, so 10 dp at density 1.5 gives 15
	 * px and at 2.625 gives 26 px.
	 */
	private int dpToPx(int dp)
	{
	    float density = getActivity().getApplicationContext().getResources().getDisplayMetrics().density;       
	    return Math.round((float)dp * density);
	}
	
	/**
	 * Parameters are height then width; the larger scale factor fills the target, so a 200x100
	 * source into 50x50 uses scale 0.5.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
	    int sourceWidth = source.getWidth();
	    int sourceHeight = source.getHeight();

	    // Compute the scaling factors to fit the new height and width, respectively.
	    // To cover the final image, the final scaling will be the bigger 
	    // of these two.
	    float xScale = (float) newWidth / sourceWidth;
	    // For that example xScale is 0.25 and yScale 0.5, so the image is sized by height and
	    // overflows in width.
	    float yScale = (float) newHeight / sourceHeight;
	    float scale = Math.max(xScale, yScale);

	    // Now get the size of the source bitmap when scaled
	    float scaledWidth = scale * sourceWidth;
	    float scaledHeight = scale * sourceHeight;

	    // Let's find out the upper left coordinates if the scaled bitmap
	    // should be centered in the new size give by the parameters
	    float left = (newWidth - scaledWidth) / 2;
	    // The scaled 100x50 image gets left -25 and top 0, so 25 px are cut from each side and the
	    // result is centred.
	    float top = (newHeight - scaledHeight) / 2;

	    // The target rectangle for the new, scaled version of the source bitmap
	    RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

	    // Finally, we create a new bitmap of the specified size and draw our new,
	    // scaled bitmap onto it.
	    Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
	    // Drawing the source into targetRect clips whatever falls outside the new bitmap's bounds.
	    Canvas canvas = new Canvas(dest);
	    canvas.drawBitmap(source, null, targetRect, null);

	    return dest;
	}
	
	/**
	 * Binds FriendInfo rows to list_item_frag1 and adds a last-message preview and unread count
	 * from local storage.
	 */
	private class FriendListAdapter extends BaseAdapter implements Filterable  {

		private LayoutInflater mInflater;
		/**
		 * Must be set through setFriendList with a non-null array before the list calls getCount.
		 */
		private FriendInfo[] friends = null;
    	/**
    	 * Captured from friends on the first performFiltering call and never refreshed afterwards.
    	 */
    	private FriendInfo[] mOriginalValues;
		private Bitmap mOfflineIcon;
		private Bitmap mOnlineIcon;
		/**
		 * Row views are held in adapter fields and looked up again on every getView, so they
		 * always point at the row being bound.
		 */
		private ImageView imageView,imageView1;
		private TextView textview1 ,txtTitle,txtTitle1,textview2,textjam,tvcount,tvcount1;

		class ViewHolder {
	         TextView textview1;
	         TextView textview2;
	         TextView tvcount;
	         TextView txtTitle;
	         TextView textjam;
	         ImageView imageView;
	    }
		public FriendListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);

		}

		/**
		 * Keeps the given array itself; later changes to it show up after notifyDataSetChanged.
		 */
		public void setFriendList(FriendInfo[] friends) {
			this.friends = friends;
		}

		/**
		 * The row count is the array length, so a null array throws here.
		 */
		public int getCount() {
			return friends.length;
		}

		public FriendInfo getItem(int position) {
			return friends[position];
		}

		/**
		 * Every row has id 0; the click handlers use position instead.
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Each row's binding queries local storage several times and may delete a temp-grid entry,
		 * so binding a row also has storage side effects.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi=convertView;
	        // A recycled view keeps its old text and visibility until the code below overwrites
	        // them.
	        if(convertView==null)
	            vi = mInflater.inflate(R.layout.list_item_frag1, null);
			
			textview1 = (TextView)vi.findViewById(R.id.textView1);
			txtTitle = (TextView)vi.findViewById(R.id.title);
			txtTitle1 = (TextView)vi.findViewById(R.id.textView4f1);
			imageView = (ImageView)vi.findViewById(R.id.icon);
			imageView1 = (ImageView)vi.findViewById(R.id.bgmid_footerprofil);
			
			textview2 = (TextView)vi.findViewById(R.id.textView2);
			textjam = (TextView)vi.findViewById(R.id.eupdate);
			tvcount = (TextView)vi.findViewById(R.id.textView3);
			tvcount1 = (TextView)vi.findViewById(R.id.textView5f1);
			
			// Any exception ends binding early and returns the view half updated, possibly still
			// showing a recycled row's values.
			try{
				// Names longer than 10 characters show their first 10 plus "...".
				if(friends[position].firstname.length()>10){
					textview1.setText(friends[position].firstname.substring(0, 10)+"...");
				}else{
					textview1.setText(friends[position].firstname);
				}
				txtTitle.setText("");
			
				// The last-message cursor is held in the shared dbcursor field and closed after
				// the preview is built.
				dbcursor  = localstoragehandler.getOne1(friends[position].userName,ownusername,ownusername);
				txtTitle.setTag(position);
				imageView.setBackgroundResource(R.drawable.noprofilebunder);
				
				// Across both branches the result is the same: a non-empty image name loads into
				// imageView, while a null or empty one shows the placeholder in imageView1.
				if (friends[position].img_profil != null) {
					if (!friends[position].img_profil.equals("")) {
						imageView1.setVisibility(View.INVISIBLE);
						imageView.setVisibility(View.VISIBLE);
						imageloader.DisplayImage(friends[position].img_profil, imageView,d,null,"");
						imageView.bringToFront();
					} else {
						imageView.setVisibility(View.INVISIBLE);
						imageView1.setVisibility(View.VISIBLE);
						imageView1.setImageBitmap(d);
						imageView1.bringToFront();
					}
				} else {
					if(friends[position].img_profil == null || friends[position].img_profil.equals("")){
						imageView.setVisibility(View.INVISIBLE);
						imageView1.setVisibility(View.VISIBLE);
						imageView1.setImageBitmap(d);
						imageView1.bringToFront();
					}else{
						imageView1.setVisibility(View.INVISIBLE);
						imageView.setVisibility(View.VISIBLE);
						imageloader.DisplayImage(friends[position].img_profil, imageView,d,null,"");
						imageView.bringToFront();
					}
				}

				// preview of the last message with this friend
				if(dbcursor.getCount()>0){
					// The last cursor row is taken as the latest message with this friend.
					dbcursor.moveToLast();
					txtTitle.setText("");
					// When column 1 equals the friend's username, column 4 picks the icon, "2" for
					// read and "1" for sent; any other value hides the preview title.
					if(dbcursor.getString(1).equals(friends[position].userName)){
						if(dbcursor.getString(4).equals("2")){
							txtTitle.setVisibility(View.VISIBLE);
							txtTitle1.setVisibility(View.INVISIBLE);
							txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read, 0, 0, 0);
						}else
						if(dbcursor.getString(4).equals("1")){
							txtTitle.setVisibility(View.VISIBLE);
							txtTitle1.setVisibility(View.INVISIBLE);
							txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
						}else{
							txtTitle.setText("");
							txtTitle.setVisibility(View.INVISIBLE);
							txtTitle1.setVisibility(View.VISIBLE);
						}
					}else{
						txtTitle.setText("");
						txtTitle.setVisibility(View.INVISIBLE);
						txtTitle1.setVisibility(View.VISIBLE);
					}
					// Column 6 is the message type; text and broadcast messages show up to 10
					// characters of column 3, so "Hello there" becomes " Hello ther...", and the
					// other types show a fixed label.
					if(dbcursor.getString(6).equals("text")||dbcursor.getString(6).equals("broadcast")){
						if(dbcursor.getString(3).length() > 10){
							txtTitle.setText(txtTitle.getText()+" "+dbcursor.getString(3).substring(0, 10)+"...");
						}else{
							txtTitle.setText(txtTitle.getText()+" "+dbcursor.getString(3));
						}
					}
					else if(dbcursor.getString(6).equals("photoup")){txtTitle.setText(txtTitle.getText()+" Image File");}
					else if(dbcursor.getString(6).equals("videoup")){txtTitle.setText(txtTitle.getText()+" Video File");}
					else if(dbcursor.getString(6).equals("mapup")){txtTitle.setText(txtTitle.getText()+" Map");}
					else if(dbcursor.getString(6).equals("emo")){txtTitle.setText(txtTitle.getText()+" Emoticon");}
					else if(dbcursor.getString(6).equals("sayit")||dbcursor.getString(6).equals("audioupsayit")){txtTitle.setText(txtTitle.getText()+" Emoticon Say it");}
					else if(dbcursor.getString(6).equals("sayitphoto")||dbcursor.getString(6).equals("audioupsayitphoto")){txtTitle.setText(txtTitle.getText()+" Emoticon Sayit Photo");}
					else if(dbcursor.getString(6).equals("audioup")){txtTitle.setText(txtTitle.getText()+" Audio File");}
					else if(dbcursor.getString(6).equals("screet")){txtTitle.setText(txtTitle.getText()+" Secret message");}
					else if(dbcursor.getString(6).equals("photoupscreet")){txtTitle.setText(txtTitle.getText()+" Secret photo");}
					else if(dbcursor.getString(6).equals("audioupscreet")){txtTitle.setText(txtTitle.getText()+" Secret audio");}
					
					// unread message count
					Cursor dbcursorf1 = localstoragehandler.getOneCount(friends[position].userName, ownusername, ownusername);
					// Column 0 of the count row is the unread count; a row must exist for the
					// preview title to stay visible.
					if(dbcursorf1.getCount()>0){
						dbcursorf1.moveToFirst();
						// "0" gives normal type and hides the badge, while any other count turns
						// bold and shows it padded, for example " 3 ".
						if(dbcursorf1.getString(0).equals("0")){
							textview1.setTypeface(null, Typeface.NORMAL);
							txtTitle.setTypeface(null, Typeface.NORMAL);
							textview2.setVisibility(View.INVISIBLE);
							tvcount1.setVisibility(View.VISIBLE);
						}else{
							textview2.setVisibility(View.VISIBLE);
							tvcount1.setVisibility(View.INVISIBLE);
							textview2.setText(" "+dbcursorf1.getString(0)+" ");
							textview1.setTypeface(null, Typeface.BOLD);
							txtTitle.setTypeface(null, Typeface.BOLD);
						}
						txtTitle.setVisibility(View.VISIBLE);
						txtTitle1.setVisibility(View.INVISIBLE);
					}else{
						textview2.setVisibility(View.INVISIBLE);
						tvcount1.setVisibility(View.VISIBLE);
						txtTitle.setVisibility(View.INVISIBLE);
						txtTitle1.setVisibility(View.VISIBLE);
					}
					dbcursorf1.close();
				}else{
					txtTitle.setText("");
					txtTitle.setVisibility(View.INVISIBLE);
					txtTitle1.setVisibility(View.VISIBLE);
					textview2.setVisibility(View.INVISIBLE);
					tvcount1.setVisibility(View.VISIBLE);
				}
				dbcursor.close();
				// A friend with an empty PIN gets a blank label rather than "PIN : ".
				if(!"".equals(friends[position].pin)){
					textjam.setText("PIN : "+friends[position].pin);
				}else{
					textjam.setText("");
				}
		      
				// Binding a row deletes any stored temp-grid entry for that friend.
				Cursor cektempgrid = localstoragehandler.getTempGrid(PotachatService.USERNAME, friends[position].userName);
				if(cektempgrid.getCount()>0){
					localstoragehandler.deleteTempGrid(PotachatService.USERNAME, friends[position].userName);
				}
				cektempgrid.close();
			}catch(Exception e){
				
			}
			return vi;
		}
		
		/**
		 * With an empty constraint the result is the original array; otherwise it is the whole
		 * original array if at least one first name starts with the lowercased constraint, and
		 * null if none does.
		 */
		public Filter getFilter() {
			Filter filter = new Filter() {
        		@SuppressWarnings("unchecked")
        		@Override
        		protected void publishResults(CharSequence constraint, FilterResults results) {
        			friends = (FriendInfo[]) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
        		}
        		
        		@Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    FriendInfo[] FilteredArrList = null;
                    
                    // The first filtering call saves the current friends array, so later
                    // setFriendList calls do not change the filter source.
                    if (mOriginalValues == null) {
                    	System.out.println("");
                        mOriginalValues = friends; // saves the original data in mOriginalValues
                    }
                    
                    /********
                     * 
                     *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
                     *  else does the Filtering and returns FilteredArrList(Filtered)  
                     *
                     ********/
                    if (constraint == null || constraint.length() == 0) {
                    	// An empty or null constraint restores the saved array unchanged.
                    	results.count = mOriginalValues.length;
                        results.values = mOriginalValues;
                    } else {
                        // Lowercasing here and in the comparison makes the prefix test ignore
                        // case, so "An" matches "anna".
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.length; i++) {
                            String data = mOriginalValues[i].firstname;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                            	// A match returns the entire saved array, not only the matching
                            	// entries; for names "andi" and "budi" and constraint "an" both
                            	// rows come back.
                            	FilteredArrList = mOriginalValues;
                            }
                        }
                        // set the Filtered result to return
                        results.count = FilteredArrList.length;
                        results.values = FilteredArrList;
                    }
                    return results;
                }
        	};
        	return filter;					
		}	
	}
	
	/**
	 * Posts the search text to the server for suggestions and, on the UI thread, shows them in the
	 * search box's dropdown.
	 */
	class getJson extends AsyncTask<String, Void, String> {
        @Override
		protected String doInBackground(String... key) {
			
        	// Only key[0] is used, trimmed before it is URL-encoded.
        	String newText = key[0];
			newText = newText.trim();
			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("https://messenger.example/app/index.php");
				// Sends the username, the password from imService, action autocomplete1 and the
				// search text as a form body; a null imService throws inside the try and is only
				// logged.
				StringEntity params = new StringEntity("username="+URLEncoder.encode(PotachatService.USERNAME, "UTF-8")+"&password="+URLEncoder.encode(imService.getPass(), "UTF-8")+"&action=autocomplete1&s="+URLEncoder.encode(newText, "UTF-8"));
				params.setContentType("application/x-www-form-urlencoded");
				httppost.setEntity(params);
				HttpResponse response = client.execute(httppost);
				HttpEntity entity = response.getEntity();
				// A response without a body returns "" right away, which later fails JSON parsing
				// and leaves the old suggestions.
				if (entity != null) {
					InputStream is = entity.getContent();
					data = streamToString(is);
				}else{
			    	data = "";
			    	return data;
				}
			} catch (Exception e) {
				// After a failure the task returns whatever the data field held before, which may
				// be an earlier response.
				Log.w("Error",
						e.getMessage());
			}
			// Ensures onPostExecute never gets null.
			if (data == null){
				data = "";
				}
			return data;
		}
		@SuppressLint("NewApi")
		@Override
	    protected void onPostExecute(String result) {
            
            try {
                    List<RowComplete> apps = new ArrayList<RowComplete>();
                    apps.clear();
                    // Expects a JSON array of objects that each have nama, img_profil and
                    // username; a missing key or non-array text aborts the whole update.
                    JSONArray jArray = new JSONArray(result);
                    for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json = jArray.getJSONObject(i);
                            RowComplete rowcomplet = new RowComplete();
                            String SuggestKey = json.getString("nama").toString();
                            String imagekey = json.getString("img_profil").toString();
                            String uname = json.getString("username").toString();
                            
                            rowcomplet.setNama(SuggestKey);
                            rowcomplet.setProfil(imagekey);
                            rowcomplet.setUserName(uname);
                            
                            apps.add(rowcomplet);
                    }
                   
			        // An empty array keeps the previous dropdown adapter instead of clearing it.
			        if(!apps.isEmpty()){
			        	if(apps.size()>0){
			        		aAdapter = new ValueAdapter(getActivity(), apps); 
			                act.setAdapter(aAdapter);
			                aAdapter.notifyDataSetChanged();
					        
			        	}
			        }
                    
            } catch (JSONException e) {
                    e.printStackTrace();
            }
            
            
        }
	}
	
	void handleSendText(Intent intent) {
	    intent.getStringExtra(Intent.EXTRA_TEXT);
	}
	
	void handleSendImage(Intent intent) {
	    // A URI stored here makes the next list tap queue this image as a photo message instead of
	    // opening the chat.
	    imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
	    Log.d("URI FROM INTENT",imageUri.toString());
	}
	
	/**
	 * Returns the URI stored by handleSendImage, or null when no image was shared.
	 */
	public Uri getImageUri1(){
		return imageUri;
	}
	
	void handleSendMultipleImages(Intent intent) {
	    intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns no view when the fragment has no container to be placed into.
		if (container == null) {
			return null;
		}
		return inflater.inflate(
				R.layout.tab_frag1_layout, container, false);
	}

	@Override
	public void onPause() {
		// Must match the registration in onResume; unregistering a receiver that is not registered
		// throws.
		getActivity().unregisterReceiver(messageReceiver);
		getActivity().unbindService(mConnection);
		// Recycles bitmaps held by the search box and the list's background before the fragment
		// pauses.
		cleanupDrawables(act);
        cleanupDrawables(listView);
		super.onPause();
	}
	
		/**
		 * Starts the service when needed, takes fresh controller snapshots, and updates the
		 * header's images, username and status.
		 */
		public void load(){
		// Only the first running task is checked; when its base activity is not
		// TabsViewPagerFragmentActivity the service is started, and failures are ignored.
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(Integer.MAX_VALUE);
		// start the service unless the top task is the tabs activity
		Iterator<ActivityManager.RunningTaskInfo> iterator = tasks.iterator();
		if (iterator.hasNext()) {
			ActivityManager.RunningTaskInfo task = iterator.next();
			if (!TabsViewPagerFragmentActivity.class.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName())) {
				try{
					getActivity().startService(new Intent(getActivity(), PotachatService.class));
	    		}catch(Exception e){
	    			
	    		}
			}
		}

		// These snapshots are what later adapter rebuilds use for the friends field.
		friends= FriendController.getFriendsInfo();
		unapprovedfriends = FriendController.getUnapprovedFriendsInfo();
		myinfo = MyInfoController.getInfo();
		groupinfo = GroupController.getGroupInfo();
		myinfo = MyInfoController.getInfo();
		if(myinfo!=null){
			ownpin = myinfo[0].pin;
			ownimg_profil = myinfo[0].img_profil;
			ownimg_latar = myinfo[0].img_latar;
			ownfirst = myinfo[0].first;
			ownid = myinfo[0].iduser;
		}
		if(ownimg_profil!=null && !ownimg_profil.isEmpty()){
			imageloader.DisplayImage(serverurl+ownimg_profil, pp,d,null,"");
		}
		if(ownimg_latar!=null && !ownimg_latar.isEmpty()){
			imageLoaderNomask1.DisplayImage(serverurl+ownimg_latar, pb);
		}
		// Column 1 of the login row is the signed-in username; without a row ownusername keeps its
		// earlier value.
		Cursor rowlogin = localstoragehandler.getLogin();
		if(rowlogin.getCount()>0){
			rowlogin.moveToFirst();
			ownusername = rowlogin.getString(1);

		}
		rowlogin.close();
		// Same status display as onServiceConnected, with the 15-character truncation.
		if(ownusername!=null){
			Cursor dbstatus = localstoragehandler.getUpdateStatus(ownusername);
			if(dbstatus.getCount()>0){
				dbstatus.moveToFirst();
				if(dbstatus.getString(2)!=""){
					if(dbstatus.getString(2).length()>15){
						tvstatus.setText(dbstatus.getString(2).substring(0, 15)+"...");
					}else{
						tvstatus.setText(dbstatus.getString(2));
					}
				}else{
					tvstatus.setText("No Status");
				}
				
			}else{
				tvstatus.setText("No Status");
			}
			
			tvnama.setText(ownfirst);
		}
	}
	
	/**
	 * Binds and registers on every resume; onPause does the reverse.
	 */
	@Override
	public void onResume() {
		// BIND_AUTO_CREATE starts the service if it is not running, and onServiceConnected then
		// refreshes the header and list.
		getActivity().bindService(new Intent(getActivity().getBaseContext(),PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
		
		// Only these two actions reach MessageReceiver.
		IntentFilter i = new IntentFilter();
		i.addAction("Take Friend List");
		i.addAction("Take Friend List2");

		getActivity().getBaseContext().registerReceiver(messageReceiver,i);
		// Requests one list rebuild from whichever comes first, the next broadcast or the service
		// connection.
		FriendController.SetRefreshTeman(1);
		
		super.onResume();
	}

	 /**
	  * Crops the source to the mask's size and keeps it only where the mask is opaque.
	  */
	 private Bitmap maskingImage(Bitmap s,int drawable) {
	        // Load the masks and targets. 
		 Bitmap mask = BitmapFactory.decodeResource(getResources(),drawable);
		 // Centre-crops so the source fully covers the mask before masking.
		 Bitmap original= scaleCenterCrop(s,mask.getHeight(),mask.getWidth());

	        // Create a target bitmap of the same size as the mask. 
	        Bitmap result = Bitmap.createBitmap(
	                mask.getWidth(), 
	                mask.getHeight(), 
	                Bitmap.Config.ARGB_8888);

	        Canvas mCanvas = new Canvas(result);
	        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        // DST_IN keeps the photo already drawn and multiplies its alpha by the mask's alpha,
	        // so transparent mask areas become transparent.
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	        mCanvas.drawBitmap(original, 0, 0, null);
	        mCanvas.drawBitmap(mask, 0, 0, paint);
	        paint.setXfermode(null);

	        return result;
	    }
	
	/**
	 * Does the fragment's main setup; load() at the end needs the loaders, views and serverurl
	 * prepared here.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onActivityCreated(Bundle savedInstanceState) {
		Bundle extras = new Bundle();
		extras.putString("BUGFIX", "BUGFIX");
		
		// Permits all thread-policy operations, so storage and network calls on the main thread
		// are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy); 
		super.onActivityCreated(savedInstanceState);
		localstoragehandler = new LocalStorageHandler(getActivity());
		// Column 3 equal to "0" opens ViewProfil1, and no login row starts Main and finishes the
		// activity; the setup below still runs in both cases.
		Cursor rowlogin = localstoragehandler.getLogin();
		if(rowlogin.getCount()>0){
			rowlogin.moveToFirst();
			if(rowlogin.getString(3).equals("0")){
				ViewProfil1 instance = ViewProfil1.instance;
				startActivity(new Intent(getActivity(), ViewProfil1.class));
			}
		}else{
			Intent i = new Intent(getActivity(),Main.class);
			startActivity(i);
			getActivity().finish();
		}
		rowlogin.close();

		// The wallpaper cache folder is only made when external storage is mounted.
		File mediaStorageDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			mediaStorageDir = new File(Environment.getExternalStorageDirectory(),"Potachat/.Wallpaper");
			
		}

	    if (mediaStorageDir != null && ! mediaStorageDir.exists()){
			mediaStorageDir.mkdirs();
	    }
		
		// Each loader gets a cache subfolder; the profile-image loaders share one folder.
		loaderbg = new ImageLoaderNomask(getActivity(),"Potachat/.Wallpaper");
		imageloader = new ImageLoader(getActivity(),"Potachat/.Pp");
		imageLoaderNomask = new ImageLoaderNomask(getActivity(),"Potachat/.Pp");
		imageLoaderNomask1 = new ImageLoaderNomaskF2(getActivity(),"Potachat/.Pp");
		// Must be decoded before any row or header load uses d as the placeholder.
		d = BitmapFactory.decodeResource(getResources(),R.drawable.noprofilebunder);
		linnofriends = (LinearLayout) getActivity().findViewById(R.id.nofriends);
		baddfriendsf1 = (Button) getActivity().findViewById(R.id.baddfriendf1);
		tvnama = (TextView) getActivity().findViewById(R.id.tv2_frag1);
		tvstatus = (TextView) getActivity().findViewById(R.id.tv3_frag1);
		tvloading = (TextView) getActivity().findViewById(R.id.tvloading);
		ivwp = (ImageView) getActivity().findViewById(R.id.ivwallpaper);
		act = (AutoCompleteTextView) getActivity().findViewById(R.id.searchView1);
		
		FriendInfo[] adateman = FriendController.getFriendsInfo();
		// A one-entry friend array shows the no-friends panel and any other length hides it; a
		// null array leaves it as it is.
		if(adateman!=null){
			if(adateman.length==1){
				linnofriends.setVisibility(View.VISIBLE);
			}else{
				linnofriends.setVisibility(View.GONE);
			}
		}
		
		baddfriendsf1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				Intent ints = new Intent(getActivity(), SearchFriend.class);
				startActivity(ints);

			}
		});
		
		act.addTextChangedListener(new TextWatcher() {  
			
			// Every keystroke rebuilds the list from friends, so the full list comes back when the
			// box is empty.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,	int count) {
				String newText = s.toString();
					containsString(friends,newText);
			}
		  	@Override
		  	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }	  	
		  	@Override
		  	public void afterTextChanged(Editable s) {
			}
		});
		
		// Base URL for own profile and background images, reused later by onServiceConnected and
		// load().
		Koneksi linkurl = new Koneksi("/pp/");
		serverurl = linkurl.getUrl();
		myinfo = MyInfoController.getInfo();
		
		
		if(ownusername!=null){
			Cursor dbstatus = localstoragehandler.getUpdateStatus(ownusername);
			if(dbstatus.getCount()>0){
				dbstatus.moveToFirst();
				if(dbstatus.getString(2).length()>15){
					tvstatus.setText(dbstatus.getString(2).substring(0, 15)+"...");
				}else{
					tvstatus.setText(dbstatus.getString(2));
				}
			}else{
				tvstatus.setText("No Status");
			}
		}

		tvnama.setText(ownfirst);
		// pp and pb must be found before the click listeners below and before load() displays
		// images into them.
		pp = (ImageView) getActivity().findViewById(R.id.imageView2_f1);
		pb = (ImageView) getActivity().findViewById(R.id.ImageView1_f1);
		imageloader.DisplayImage(serverurl+ownimg_profil, pp,d,null,"");
		imageLoaderNomask1.DisplayImage(serverurl+ownimg_latar, pb);
		// Created without a friend array; it is not attached to the list until a rebuild calls
		// setFriendList.
		friendAdapter = new FriendListAdapter(getActivity());
		friendAdapter.notifyDataSetChanged();

	
		// Opens the profile screen with request code 50; onActivityResult then updates the status
		// and header images.
		pp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), com.raldarel.potachat.ViewProfil.class);
				Bundle extras = new Bundle();
				extras.putString("ppown", ownimg_profil);
				intent.putExtras(extras);
				startActivityForResult(intent, 50);
				
				
			}
		});
		pb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pp.performClick();
			}
		});

		// The list is looked up in the activity under android.R.id.list.
		listView = (ListView) getActivity().findViewById(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,	int position, long arg3) {

				// Indexes the adapter currently attached, so after a search the position refers to
				// the filtered array.
				final FriendInfo friend = friendAdapter.getItem(position);
				
					// a shared image is queued as a photo message to the chosen friend
					if(imageUri!=null){
						// The shared URI is resolved to a file path that is stored as the message
						// content.
						mCurrentPhotoPath = getRealPathFromURI1(imageUri);
						
						// Stores both a readable timestamp and a compact 14-digit one with the
						// queued photo row.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String currentDateandTime = sdf.format(new Date());
						SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
						String currentDateandTime0 = sdf0.format(new Date());
						
						// Queues the photo message for this friend under the type "photoup" and
						// then ends the share flow.
						localstoragehandler.insert(ownusername,friend.userName,mCurrentPhotoPath,"0",currentDateandTime,"photoup",ownusername,"0","",currentDateandTime0,"1");
	    			
						// Returns RESULT_OK and finishes, so a share always ends after one
						// recipient is picked.
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
						
					
				}else{
					Intent newIntent = new Intent(getActivity(), Message.class);
					
					// Calls updateBaca for this friend before opening the conversation.
					localstoragehandler.updateBaca(friend.userName, ownusername, ownusername);
					Bundle bundle = new Bundle();
					bundle.putString("username", friend.userName);
					bundle.putString("firstname", friend.firstname);
					bundle.putString("port", friend.port);
					bundle.putString("IP", friend.ip);
					bundle.putString("img_profil", friend.img_profil);
					bundle.putString("img_latar", friend.img_latar);
					bundle.putString("pin", friend.pin);
					bundle.putString("hp", friend.hp);
					// This branch runs only when imageUri is null, so toString throws and
					// "uriimage" is always "".
					try{
					bundle.putString("uriimage", imageUri.toString());
					}catch(Exception e){
						bundle.putString("uriimage", "");
					}
					newIntent.putExtras(bundle);
					// Request code 99 makes onActivityResult rebuild the list when the chat
					// returns RESULT_OK.
					startActivityForResult(newIntent, 99);

				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				FriendInfo friend = friendAdapter.getItem(position);
				// First and last names are joined with no separator to form the dialog title.
				dialogDelete1(friend.userName,friend.firstname+friend.lastname);
				return true;
			}

		});
		
		

        // The activity's launch intent decides whether this fragment is serving a share action.
        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Plain text and image shares are routed by MIME type; other types are ignored.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent); // Handle multiple images being sent
            }
        }
        // Runs after the views, loaders and serverurl above are ready.
        load();
	}
	
	/**
	 * Shows the unfriend dialog; its checkbox decides whether the friend is also blocked.
	 */
	private void dialogDelete1(final String friend, final String nama) {
		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptsView = li.inflate(R.layout.unfriend, null);
		alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setView(promptsView);
		
		ketblock = (TextView) promptsView.findViewById(R.id.tvunf2);
		bcancelunf = (Button) promptsView.findViewById(R.id.bcancelunf);
		bdelunf = (Button) promptsView.findViewById(R.id.bdelunf);
		cbunf = (CheckBox) promptsView.findViewById(R.id.cbunf);
		// The block notice is set even if the checkbox is left unchecked.
		ketblock.setText(nama+" will be added to your blocked list");
			
		alertDialogBuilder.setCancelable(true).setTitle("Delete "+nama);
	
		alertDialog = alertDialogBuilder.create();

		alertDialog.show();
		bcancelunf.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}});
		
		
		
		
		// Delete shows a progress dialog and runs the server call on a worker thread.
		bdelunf.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View arg0) {
				
				final ProgressDialog pd = ProgressDialog.show(getActivity(), "Loading","Please wait..");
				pd.setCancelable(true);
				// The Handler is a field of the Thread subclass, so it is created while onClick
				// runs on the UI thread and posts back there.
				final Thread thread = new Thread() {

					Handler handler = new Handler();

					public void run() {
						res= "";
						try
						{
							// checked box also blocks the friend
							if(cbunf.isChecked()){
								// Passes "1" to block as well and "0" for a plain unfriend.
								res = imService.unfriend(friend,"1");
							}else{
								res = imService.unfriend(friend,"0");
							}
							handler.post(new Runnable() {

								public void run() {

									// Only "1" counts as success and closes the dialog; any other
									// reply shows "Failed".
									if (res.equals("1")) {
										alertDialog.dismiss();
									}else{
										Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
									}

									// Local updates for this friend are deleted whatever the
									// server answered.
									localstoragehandler.deleteUpdates(ownusername, friend);
									pd.dismiss();
								}
							});
						}
						catch (UnsupportedEncodingException e)
						{
							// On an encoding failure only the progress dialog closes, from the
							// worker thread.
							e.printStackTrace();
							pd.dismiss();
						}
					}
				};
				thread.start();
			}
		});

	}

	
	/**
	 * Shows a one-item menu that unfriends on the UI thread, using the checkbox from the last
	 * dialog built by dialogDelete1.
	 */
	private void dialogDelete(final String friend){
		final String arbackground[] = new String[] {"Unfriend"};
		
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(getActivity());
		builderbackground.setTitle("Menu").setItems(arbackground, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				getActivity().runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	try
						{
							// cbunf refers to the checkbox created by the most recent
							// dialogDelete1 call.
							if(cbunf.isChecked()){
								imService.unfriend(friend,"1");
							}else{
								imService.unfriend(friend,"0");
							}
						}
						catch (UnsupportedEncodingException e)
						{
							e.printStackTrace();
						}
		            }
		        });
				
			}
		});
		builderbackground.create();
		builderbackground.show();
	}
	
	private Bitmap decodeFile(File f){
	    try {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // The first pass reads only the image size, without allocating pixels.
	        o.inJustDecodeBounds = true;
	        FileInputStream stream1=new FileInputStream(f);
	        BitmapFactory.decodeStream(stream1,null,o);
	        stream1.close();
	        
	        //Find the correct scale value. It should be the power of 2.
	        final int REQUIRED_SIZE=100;
	        // Halves until a further halving would drop either side below 100; 800x600 gives scale
	        // 4 and about 200x150.
	        int width_tmp=o.outWidth, height_tmp=o.outHeight;
	        int scale=1;
	        while(true){
	            if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE) break;
	            width_tmp/=2;
	            height_tmp/=2;
	            scale*=2;
	        }

	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        // inSampleSize is a power of two, as the loop above produces.
	        o2.inSampleSize=scale;
	        FileInputStream stream2=new FileInputStream(f);
	        Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
	        stream2.close();
	        return bitmap;
	    } catch (FileNotFoundException e) { 
	    } catch (IOException e) {
			e.printStackTrace();
		}
	    
	    // A missing file returns null silently, while other read errors are printed first.
	    return null;
	}
	
	@SuppressLint("SimpleDateFormat")
	private File savebitmap(Bitmap bmp) {
		File file;
		SimpleDateFormat sdff = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		// The file name is a 14-digit timestamp, so two saves within one second share a name and
		// the second overwrites the first.
		String currentDateandTime1 = sdff.format(new Date());
		File cacheDir = null;
		// External storage is used when mounted, otherwise the app cache directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(
					Environment.getExternalStorageDirectory(), "Potachat/.takepicture");
		}else{
		cacheDir = getActivity().getBaseContext().getCacheDir();
		}
		if(!cacheDir.exists()){ cacheDir.mkdirs();}
		// mCurrentPhotoPath is updated before writing, so it is set even if the write fails.
		file = new File(cacheDir, currentDateandTime1+".jpg");
		mCurrentPhotoPath = cacheDir+"/"+currentDateandTime1+".jpg";
		Log.d("pathfile", "Bug file Created"+file.getAbsolutePath());
		OutputStream outStream;
		try {
			outStream = new FileOutputStream(file);   
		    // Quality 100 keeps the most detail that JPEG allows.
		    bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		    outStream.flush();
		    outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}
	
	/**
	 * Handles the profile screen (50) and the chat screen (99).
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// On RESULT_OK the status is reloaded and the header images are replaced by the ones the
		// profile screen sent back.
		case 50:
			if (resultCode == Activity.RESULT_OK) {
				Cursor dbstatus = localstoragehandler.getUpdateStatus(ownusername);
				if(dbstatus.getCount()>0){
					dbstatus.moveToFirst();
					// Unlike the other status displays, this one shows the full text without
					// truncation.
					tvstatus.setText(dbstatus.getString(2));
				}else{
					tvstatus.setText("No Status");
				}
				// "pp" is a base file name that gets ".jpg" appended, while "pb" is used exactly
				// as sent.
				String extraData = data.getStringExtra("pp");
				String extraData1 = data.getStringExtra("pb");
				if(extraData!=null && !extraData.equals("")){
					Koneksi linkurl = new Koneksi("/pp/");
					String serverurl = linkurl.getUrl();
					try{
				
						imageloader.DisplayImage(serverurl+(extraData)+".jpg", pp,d,null,"");
						pp.bringToFront();
					}catch(Exception e){}
				}
				
				if(extraData1!=null && !extraData1.equals("")){
					Koneksi linkurl = new Koneksi("/pp/");
					String serverurl = linkurl.getUrl();
					try{
						imageLoaderNomask1.DisplayImage(serverurl+(extraData1), pb);
					}catch(Exception e){}
				}
			}
			break;
		// Returning from a chat rebuilds the list so unread counts and previews are bound again.
		case 99:
			if (resultCode == Activity.RESULT_OK) {
				friendAdapter = new FriendListAdapter(getActivity());
				friendAdapter.setFriendList(friends);
				listView.setAdapter(friendAdapter);
				friendAdapter.notifyDataSetChanged();
				// Clears the flag so the next broadcast does not rebuild the list again.
				FriendController.SetRefreshTeman(0);
			}
			break;
		}
	}

	/**
	 * Required by the interface; clicks are handled by per-view listeners.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Recursively detaches drawable callbacks and recycles bitmaps; a TextView covers its compound
	 * drawables, while an AdapterView only has its background handled and its children are left
	 * alone.
	 */
	protected static void cleanupDrawables(View view) {
        cleanupDrawable(view.getBackground());

        // An ImageView's content drawable is cleaned in addition to its background.
        if (view instanceof ImageView) {
                cleanupDrawable(((ImageView) view).getDrawable());
        }
        else if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Drawable drawables[] = tv.getCompoundDrawables();

                for (int i = 0; i < drawables.length; i++) {
                        cleanupDrawable(drawables[i]);
                }

        }
        else if ((view instanceof ViewGroup) && !(view instanceof AdapterView)) {
                // Children are cleaned first, then removed, so the group is empty afterwards.
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                        cleanupDrawables(vg.getChildAt(i));
                }
                vg.removeAllViews();
        }
    }

    /**
     * Ignores null; recycles a BitmapDrawable's bitmap and handles LayerDrawable layers one at a
     * time.
     */
    protected static void cleanupDrawable(Drawable d) {
            if (d == null)
                    return;
            d.setCallback(null);
            // Recycling frees the bitmap's pixels, so any view still drawing it can no longer do
            // so.
            if (d instanceof BitmapDrawable) {
                    BitmapDrawable bmpDrawable = (BitmapDrawable) d;
                    Bitmap bmp = bmpDrawable.getBitmap();
                    bmp.recycle();
            } else if (d instanceof LayerDrawable) {
                    // Each layer goes through the same cleanup, so nested layers are handled too.
                    LayerDrawable ld = (LayerDrawable) d;
                    for (int index = 0; index < ld.getNumberOfLayers(); index++) {
                            cleanupDrawable(ld.getDrawable(index));
                    }
            }
    }
	
	/**
	 * Parses and reformats with one pattern, which normalizes the input, so "05 Jan 9:30" becomes
	 * "5 Jan 09:30".
	 */
	@SuppressLint("SimpleDateFormat")
	public String convertDateTime(String tgl) throws ParseException{
			String startTime = tgl;
			// Month names follow the default locale, and the year is not part of the pattern.
			SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM HH:mm");
			Date date1;
			// Text that does not fit "d MMM HH:mm" throws ParseException to the caller.
			date1 = dateFormat.parse(startTime);
			return dateFormat.format(date1);
	}   
}
