/*
 * Shows a grid of menu icons whose positions, in mThumbIds order, map to the screens and dialogs
 * opened by displayView. onResume binds PotachatService and registers MessageReceiver, and onPause
 * undoes both and releases the grid's drawables, so the two must stay paired. Once the service is
 * bound, onServiceConnected caches the friend, group, channel and own-profile data that the menu
 * items and dialogs read. Each broadcast from the service runs updateData, which posts or cancels
 * one friend-request notification by comparing the unapproved friends with records kept in
 * LocalStorageHandler. The grid cells read the same storage for a badge count and an icon swap, so
 * localstorage must exist, as set in onActivityCreated, before the grid draws.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.qrcode.QRCodeEncoder;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.ChanelController;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.GroupController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.UpdateController;
import com.raldarel.types.ChanelInfo;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.MyInfo;
import com.raldarel.types.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Tab5Fragment_old extends Fragment {
	private IAppManager imService = null;
	
	/**
	 * The order of these icons is the position contract for displayView: index 1 opens the channel
	 * dialog, 6 shares the PIN QR code, and so on, and getCount reports 18 cells from this length.
	 */
	private static final int[] mThumbIds = {R.drawable.potanews, 
    	R.drawable.potaradio, R.drawable.invite, 
    	R.drawable.setting, R.drawable.barcode, R.drawable.invites,
    	R.drawable.sharepin, R.drawable.signout,R.drawable.travel,
    	R.drawable.lifestyle, R.drawable.games, R.drawable.sport, R.drawable.movie,
    	R.drawable.property, R.drawable.store, R.drawable.business, R.drawable.jobseekers,
    	R.drawable.hotnews};
	
	private GridView gridview;
	private ImageAdapter adapter;
	/**
	 * Own-profile values copied from the first MyInfo record; they are refreshed on service
	 * connect, in updateData and before the QR menu items use ownpin.
	 */
	public String ownpin, ownimg_profil, ownimg_latar, ownfirst, ownusername;
	public String ownid = new String();
	private String teman = new String();
	/**
	 * Usernames of pending requesters from the last updateData pass, or null when none remain
	 * after own requests are filtered out.
	 */
	private String[] teman1;
	private List<String> selectedBox;
	/**
	 * Registered in onResume and unregistered in onPause; unregistering a receiver that was never
	 * registered throws, so both calls must stay in these paired callbacks.
	 */
	public MessageReceiver messageReceiver = new MessageReceiver();
	private ImageLoader imageLoader;
	private MyInfo[] myinfo;
	private FriendInfo[] friends;
	private GroupInfo[] groupinfo;
	private UpdateInfo[] updateinfo;
	private ChanelInfo[] chanelInfo;
	private FriendInfo[] unapproveFriends;
	private LocalStorageHandler localstorage;
	private ListView listView;
	/**
	 * Set by savebitmap to the path of the file it wrote, or to null if writing failed; case 6 of
	 * displayView shares only when it is non-null.
	 */
	private String mCurrentPhotoPath;
	public Uri imageUri;
	
	/**
	 * Fields are filled only once binding completes, which happens asynchronously after
	 * bindService. Until then imService is null, and menu items 3, 5 and 7 use PotachatService.USERNAME.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds only for a binder from the same process, as returned by
            // PotachatService's local IMBinder.
            imService = ((PotachatService.IMBinder)service).getService();
            
            friends = FriendController.getFriendsInfo();
            unapproveFriends = FriendController.getUnapprovedFriendsInfo();
            myinfo = MyInfoController.getInfo();
            groupinfo = GroupController.getGroupInfo();
            chanelInfo = ChanelController.getChanelInfo();
            ownusername = imService.getUsername();
            
            // Only the first MyInfo entry is read, so a non-null array is expected to hold at
            // least one record.
            if(myinfo != null){
    			ownpin = myinfo[0].pin;  
    			ownimg_profil = myinfo[0].img_profil;
    			ownimg_latar = myinfo[0].img_latar;
    			ownfirst = myinfo[0].first;
    			ownid = myinfo[0].iduser;
    			
    			Koneksi linkurl = new Koneksi("/pp/");
    	        linkurl.getUrl();		
    		}
        }

        public void onServiceDisconnected(ComponentName className) {
            imService = null;
            Toast.makeText(getActivity(), R.string.local_service_stopped,
                    Toast.LENGTH_SHORT).show();
        }
    };

    @SuppressLint("SimpleDateFormat") 
	public void updateData(FriendInfo[] friends, FriendInfo[] unApprovedFriends, MyInfo[] myinfo, UpdateInfo[] updateinfos, GroupInfo[] groupinfo, ChanelInfo[] chanelInfo) {
    	// The passed-in myinfo is not used; own fields are reloaded from MyInfoController so ownid
    	// is current before it filters requests below.
    	MyInfo[] info = MyInfoController.getInfo();
		if(info != null){
			ownpin = info[0].pin;  
			ownimg_profil = info[0].img_profil;
			ownimg_latar = info[0].img_latar;
			ownfirst = info[0].first;
			ownid = info[0].iduser;				
		}
		// A null array leaves the notification untouched, while an empty one cancels it in the
		// else branch below.
		if (unApprovedFriends != null){
			FragmentActivity activity = getActivity();
			Context context = activity.getBaseContext();
			
			NotificationManager NM = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);

			if (unApprovedFriends.length > 0) {			
				String tmp = new String();
				Cursor ceknotif;
				new String();
				// Collects requesters into a comma-terminated string, skipping entries whose
				// idprov is our own id, so requests we sent never notify us.
				for (int j=0; j<unApprovedFriends.length; j++) {
					if (!unApprovedFriends[j].idprov.equals(ownid)){
						tmp = tmp.concat(unApprovedFriends[j].userName).concat(",");
						tmp.replace(",", "");
					}
				}				
				if (tmp.length()>0){
					// A trailing comma yields no empty element: "ana,budi," splits into ["ana",
					// "budi"].
					teman1 = tmp.split(",");
				} else {
					teman1 = null;
				}
							
				if (teman1 != null) {
					// Column 1 is the tone URI and column 2 the vibrate flag; with no settings row
					// both stay empty, giving the default sound and no vibration.
					Cursor cset = localstorage.getSetting(PotachatService.USERNAME); 
					String tone="", vibrate="";
					if(cset.getCount() > 0){
					cset.moveToFirst();
					tone = cset.getString(1);
					vibrate = cset.getString(2);
					}
					cset.close();
					
					// Build the friend request notification.
					NotificationCompat.Builder  mBuilder =
							new NotificationCompat.Builder(getActivity())
							.setSmallIcon(R.drawable.notificationup)
							.setContentTitle(getText(R.string.new_friend_request_exist));
					if(vibrate.equals("1")){
					// Pattern is a 1 s delay, 1 s vibration, then 1 s pause.
					mBuilder.setVibrate(new long[] { 1000, 1000, 1000 });
					}
					if (!tone.equals("")) {
						mBuilder.setSound(Uri.parse(tone));
					} else {
						mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					}
					
					// Tapping the notification opens the Notification screen with the owner's
					// username and the comma-joined requester list.
					Intent i = new Intent(getActivity(), Notification.class);
					i.putExtra("username",imService != null ? imService.getUsername() : PotachatService.USERNAME);
					i.putExtra("friendList", tmp);
					PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
					
					mBuilder.setContentText("You have new friend request(s)"); 
					mBuilder.setContentIntent(contentIntent);
					String pinnotif="";
					String  waktunotif="";
					String acak="";
					// All requesters share one notification id, so posted stops a later,
					// already-seen requester from cancelling what an earlier new requester just
					// posted in this pass. With new B then seen A, B posts and A's cancel is
					// skipped; with A first, A cancels and B reposts.
					boolean posted = false;
					for (int r=0; r<teman1.length;r++){
						// When no FriendInfo is found, pin, time and acak keep their values from
						// the previous iteration.
						FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
						
						if (notifinfo!=null){
							String userName = notifinfo.userName;
							pinnotif = notifinfo.pin;
							waktunotif = notifinfo.waktu;
							acak = notifinfo.acak;
						}
						
						ceknotif = localstorage.getNotificationStatus(PotachatService.USERNAME,teman1[r]);
						if(ceknotif.getCount()>0){	
							ceknotif.moveToFirst();
							
							// A stored acak equal to the current one means this request was
							// already notified, so nothing new is posted; a different value means
							// a fresh request from the same user.
							if(ceknotif.getString(1).equals(acak)){
								if (!posted) NM.cancel(R.string.new_friend_request_exist);
							}else{
								// Stores the new acak so the next broadcast treats this request as
								// seen.
								localstorage.updateNotification(PotachatService.USERNAME, teman1[r], "0", acak);
								final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								final String currentDateTime = sdf.format(new Date());
								// trigger a notification
								NM.notify(R.string.new_friend_request_exist, mBuilder.build());
								posted = true;
							}
						}else{
							final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							final String currentDateTime = sdf.format(new Date());
							//trigger a notification
							NM.notify(R.string.new_friend_request_exist, mBuilder.build());
							posted = true;
							// First sighting of this requester: the record inserted here is what
							// later passes compare acak against.
							localstorage.insertNotification(teman1[r], PotachatService.USERNAME, "You have new friend request from "+teman1[r], waktunotif, "friend","UNAPPROVE",PotachatService.USERNAME, pinnotif, acak);							
						}
						
						// Each per-requester cursor is closed inside the loop so repeated
						// broadcasts do not leak cursors.
						ceknotif.close();
					}
				}
			} else {
					// dismiss notification
					NM.cancel(R.string.new_friend_request_exist);
			}
		}
	    
    }
	 
	 @Override
		public void onActivityCreated(Bundle savedInstanceState) {
		 Bundle bugfix = new Bundle();
		 bugfix.putString("BUGFIX", "BUGFIX");
			super.onActivityCreated(savedInstanceState);
			// The grid is looked up through the activity, so the fragment view from onCreateView
			// must already be attached.
			gridview = (GridView) getActivity().findViewById(R.id.mygridview);
			
			//GRID MENU GAMBAR
			DisplayMetrics dm = getResources().getDisplayMetrics();
	        double density = dm.density;
	        // Created before the adapter because ImageAdapter.getView queries it for cells 5 and
	        // 7, and updateData needs it for notification records.
	        localstorage = new LocalStorageHandler(getActivity());
	        
	       // GRID ADAPTER METHOD MENU 
	     	adapter = new ImageAdapter(getActivity());
	     	gridview.setAdapter(adapter);
	        
	        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v,
						int position, long arg3) {
					// Grid position equals the index into mThumbIds, which displayView switches
					// on.
					displayView(position);		
				}
			});
		}
	 
	 private void dialogInvite(){
			final String[] arbackground={"Invite by Qr Code Scan","Invite by Username or PIN"};
		final String logos = "Invite Choice";
			
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(getActivity());
		// Item 0 starts an external QR scanner with request code 512; onActivityResult turns its
		// SCAN_RESULT into a friend request.
		builderbackground.setTitle(logos).setItems(arbackground, new DialogInterface.OnClickListener(){
	    public void onClick(DialogInterface dialog, int which) {
	    	if (which==0) {	    		
	    		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
				startActivityForResult(intent, 512);
	    	} else if (which==1) {
	    		Intent i = new Intent(getActivity(), AddFriend.class);
				startActivity(i);
	    	}
	   }
	});
		builderbackground.create();
		builderbackground.show(); 
	}
	 
	 /**
	  * Picking a genre always opens Potaradio1 for the first channel, chanelInfo[0], with the
	  * chosen genre added; dialogChanel routes only that channel here.
	  */
	 private void dialogGender(){
		   final String[] arbackground={"JAZZ", "ROCK",
					"COUNTRY", "CLASSICAL", "POP", "RAP", "R & B"};
		final String logos = "Genre Choice";
		
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(getActivity());
	 builderbackground.setTitle(logos).setItems(arbackground, new DialogInterface.OnClickListener(){
	    public void onClick(DialogInterface dialog, int which) { 
	    	Bundle bundle = new Bundle();
			bundle.putString("menu", chanelInfo[0].nama);
			bundle.putString("id", chanelInfo[0].id);
			bundle.putString("img1", chanelInfo[0].img1);
			bundle.putString("img2", chanelInfo[0].img2);
			bundle.putString("urlradio", chanelInfo[0].urlradio);
			bundle.putString("genre", arbackground[which]);
			Intent intent = new Intent(getActivity(),	Potaradio1.class);
			intent.putExtras(bundle);
			startActivity(intent);
	   }
	});
	 builderbackground.create();
	 builderbackground.show(); 
	 }
	 
	 private void dialogChanel(){
		   // chanelInfo is filled in onServiceConnected, so this dialog relies on the service
		   // having bound first; names are listed in channel order so which equals the channel
		   // index.
		   String[] arbackground= new String[chanelInfo.length];	
		   if(chanelInfo.length > 0){
			   for (int i = 0; i < chanelInfo.length; i++) {
	   			arbackground[i] = chanelInfo[i].nama.toString();
			   }
		   }
			
			final String logos = "Chanel Choice";
			
			AlertDialog.Builder builderbackground = new AlertDialog.Builder(getActivity());
		 builderbackground.setTitle(logos).setItems(arbackground, new DialogInterface.OnClickListener(){
		    public void onClick(DialogInterface dialog, int which) { 
		    	// The first channel needs a genre, so it goes through dialogGender; every other
		    	// channel opens Potaradio1 directly with its own details.
		    	if(which==0){
		    		dialogGender();
		    	}else{
		    	Bundle bundle = new Bundle();
				bundle.putString("menu", chanelInfo[which].nama);
				bundle.putString("id", chanelInfo[which].id);
				bundle.putString("img1", chanelInfo[which].img1);
				bundle.putString("img2", chanelInfo[which].img2);
				bundle.putString("urlradio", chanelInfo[which].urlradio);
				Intent intent = new Intent(getActivity(),	Potaradio1.class);
				intent.putExtras(bundle);
				startActivity(intent);
		    }
		    }
		});
		 builderbackground.create();
		 builderbackground.show(); 
		 }
	
	 /**
	 * Opens the screen or dialog for the selected grid menu item
	 * */
	private void displayView(int position) {
		Intent i;
		switch (position) {
		// Cases 0 and 8 to 15 all open Raldarel; only the "menu" key differs, and it selects the
		// section.
		case 0:
			Bundle bundle0 = new Bundle();
			bundle0.putString("menu", "potaworld");
			Intent in0 = new Intent(getActivity(), Raldarel.class);
			in0.putExtras(bundle0);
			startActivity(in0);
			break;
		case 1:
			dialogChanel();
			break;
		case 2:
			i = new Intent(getActivity(), SearchFriend.class);
			startActivity(i);
			break;
		case 3:
			// Request code 999: a RESULT_OK from Setting makes onActivityResult finish the host
			// activity.
			Intent in = new Intent(getActivity(), Setting.class);
			Bundle bundle = new Bundle();
			bundle.putString("username",imService != null ? imService.getUsername() : PotachatService.USERNAME);  
			bundle.putString("ppown",ownimg_profil);
			in.putExtras(bundle);
			startActivityForResult(in,999);
			break; 
		case 4:
			// ownpin is reloaded here because the service may not have connected yet, leaving the
			// field unset.
			myinfo = MyInfoController.getInfo();
			if(myinfo != null){
				ownpin = myinfo[0].pin;  
			}
			
			Intent in1 = new Intent(getActivity(), ViewQrcode.class);
			Bundle b = new Bundle();
    		b.putString("pin", ownpin);
    		// An empty pinfriend tells ViewQrcode to show our own code.
    		b.putString("pinfriend","");
    		in1.putExtras(b);
    		startActivity(in1);
		break;
		case 5:
			Intent in2 = new Intent(getActivity(), Notification.class);
			Bundle notif = new Bundle();
			notif.putString("username",imService != null ? imService.getUsername() : PotachatService.USERNAME);
			in2.putExtras(notif);
			startActivity(in2);
			break;
			
		case 6:
			// The 500-pixel square sets the text positions below: the PIN label at x 160, y 460
			// sits near the bottom edge.
			int qrCodeDimention = 500;
			
			myinfo = MyInfoController.getInfo();
			if(myinfo != null){
				ownpin = myinfo[0].pin;  
			}
			QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(ownpin, null,
					"TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), qrCodeDimention);
			Bitmap bitmap;
			try {
				bitmap = qrCodeEncoder.encodeAsBitmap();
				Canvas canvas1 = new Canvas(bitmap);
				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				paint.setStrokeWidth(24);
				paint.setTextSize(24);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
				// Drawing the bitmap onto its own canvas with SRC_OVER leaves it unchanged; the
				// text calls are what alter the image.
				canvas1.drawBitmap(bitmap, 0, 0, paint);
				canvas1.drawText("PIN : "+ownpin, 160, 460, paint);
				canvas1.drawText("messenger.example", 10, 20, paint);
				
				
				// Saves as JPEG under the ".temp_shared" folder and records the path in
				// mCurrentPhotoPath, which the check below relies on.
				File fileosm = savebitmap(bitmap,".temp_shared","jpg");
				
				if(mCurrentPhotoPath != null && mCurrentPhotoPath != ""){
					Intent share = new Intent(Intent.ACTION_SEND);  
				  Uri phototUri = Uri.parse(mCurrentPhotoPath);
									  
				  File fileIn = new File(mCurrentPhotoPath);
				  boolean exists = (fileIn).exists();
			     share.setData(phototUri);
			    
				  share.setType("image/jpeg");  
				  // The receiving app reads the image from the file URI in EXTRA_STREAM.
				  share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileIn));  
				  
				  startActivityForResult(Intent.createChooser(share, "Share Via"), 5);
				}
			} catch (WriterException e) {
				e.printStackTrace();
			}
			
		break;
		case 7:
			Intent intents = new Intent(getActivity(), NotificationPbAc.class);
			Bundle notifs = new Bundle();
			notifs.putString("username",imService != null ? imService.getUsername() : PotachatService.USERNAME);
			intents.putExtras(notifs);
			startActivity(intents);
			break;
		// Cases 8 to 15 differ only in the menu key passed to Raldarel, matching the travel
		// through business icons.
		case 8:
			Bundle bundle5 = new Bundle();
			bundle5.putString("menu", "travel");
			Intent in5 = new Intent(getActivity(), Raldarel.class);
			in5.putExtras(bundle5);
			startActivity(in5);
			break;
		case 9:
			Bundle bundle6 = new Bundle();
			bundle6.putString("menu", "lifestyle");
			Intent in6 = new Intent(getActivity(), Raldarel.class);
			in6.putExtras(bundle6);
			startActivity(in6);
			break;
		case 10:
			Bundle bundle7 = new Bundle();
			bundle7.putString("menu", "games");
			Intent in7 = new Intent(getActivity(), Raldarel.class);
			in7.putExtras(bundle7);
			startActivity(in7);
			break;
		case 11:
			Bundle bundle8 = new Bundle();
			bundle8.putString("menu", "sport");
			Intent in8 = new Intent(getActivity(), Raldarel.class);
			in8.putExtras(bundle8);
			startActivity(in8);
			break;
		case 12:
			Bundle bundle9 = new Bundle();
			bundle9.putString("menu", "movie");
			Intent in9 = new Intent(getActivity(), Raldarel.class);
			in9.putExtras(bundle9);
			startActivity(in9);
			break;
		case 13:
			Bundle bundle10 = new Bundle();
			bundle10.putString("menu", "property");
			Intent in10 = new Intent(getActivity(), Raldarel.class);
			in10.putExtras(bundle10);
			startActivity(in10);
			break;
		case 14:
			Bundle bundle11 = new Bundle();
			bundle11.putString("menu", "store");
			Intent in11 = new Intent(getActivity(), Raldarel.class);
			in11.putExtras(bundle11);
			startActivity(in11);
			break;
		case 15:
			Bundle bundle12 = new Bundle();
			bundle12.putString("menu", "business");
			Intent in12 = new Intent(getActivity(), Raldarel.class);
			in12.putExtras(bundle12);
			startActivity(in12);
			break;
		case 16:
			Intent jobseekers = new Intent(getActivity(), MenuJobSeekers.class);
			startActivity(jobseekers);
			break;
			
		case 17:
			Intent hotnews = new Intent(getActivity(), HotNews.class);
			startActivity(hotnews);
			break;	
		case 18:
			Intent ifoundyou1 = new Intent(getActivity(), MenuIFoundYou.class);
			startActivity(ifoundyou1);
			break;	
			
		default:
			break;
		}
	}
	
	//WRITE TO FILE
	private void writeToFile(String data) {
	    try {
	        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getActivity().openFileOutput("config.txt", Context.MODE_PRIVATE));
	        outputStreamWriter.write(data);
	        outputStreamWriter.close();
	    }
	    catch (IOException e) {
	        Log.e("Exception", "File write failed: " + e.toString());
	    } 
	}
		
	@Override
	public void onPause() { 
		// Runs before unbinding and cleanup so no broadcast reaches updateData while the
		// connection is torn down.
		getActivity().unregisterReceiver(messageReceiver);   
		getActivity().unbindService(mConnection);
		// Releases the grid's background drawable; onResume builds a fresh adapter to redraw the
		// cells.
		cleanupDrawables(gridview);
		super.onPause();
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Binding completes asynchronously, so onServiceConnected, not this call, fills imService
		// and the cached lists.
		getActivity().bindService(new Intent(getActivity().getBaseContext(), PotachatService.class), mConnection,
                Context.BIND_AUTO_CREATE);
		IntentFilter i = new IntentFilter();
		i.addAction("Take Friend List");
		i.addAction("Take_Chanel");
		getActivity().registerReceiver(messageReceiver, i);
		
		// A new adapter on every resume rebuilds all cells, refreshing the badge count and invites
		// icon read from local storage.
		adapter = new ImageAdapter(getActivity());
     	gridview.setAdapter(adapter);
	}
	
	//Image Adapter in Grid Menu
	public class ImageAdapter extends BaseAdapter {
    	private Context mContext;
    	private LayoutInflater mInflater;

		public ImageAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}
		public int getCount() {
			// 18 cells, one per icon.
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return mThumbIds[position]; 
		}

		public long getItemId(int position) {
			return 0;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			
			View vi = convertView;
			if (convertView == null)
			    vi = new View(mContext);
			// Every call inflates a fresh cell layout, so convertView is not reused.
			vi = mInflater.inflate(R.layout.customgridmenu, null);
			
			ImageView imageView = (ImageView)vi.findViewById(R.id.ivgridmenu);  
			TextView tvnotif = (TextView) vi.findViewById(R.id.tvbunder);
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			// SESUAI DPI YANG ADA
			int width1 = displaymetrics.widthPixels;
			int heightPixels = displaymetrics.heightPixels;
		       
	        gridview = (GridView) getActivity().findViewById(R.id.mygridview);
	        // Cells are square at a quarter of the screen width: on a 1080-pixel-wide display each
	        // is 270 by 270 pixels.
	        vi.setLayoutParams(new GridView.LayoutParams(width1*25/100, width1*25/100));
	        vi.setPadding(2,2,2,2);
	        
	        // Cell 7 shows a badge with the number of notification records matching flag "1",
	        // hidden when there are none.
	        if(position == 7){
		        Cursor cekNotif = localstorage.getNotifiBaca(PotachatService.USERNAME,"1");	           
                if(cekNotif.getCount() > 0){ 
                	tvnotif.setVisibility(View.VISIBLE);
                	tvnotif.setText(String.valueOf(cekNotif.getCount()));
                }else{
                	tvnotif.setVisibility(View.GONE);
                }
                cekNotif.close();
	        }else if(position == 5){
	        	tvnotif.setVisibility(View.GONE);
	        	
	        	Cursor binvites = localstorage.getNotification(PotachatService.USERNAME);	           
                if(binvites.getCount() > 0){ 
                	imageView.setImageResource(R.drawable.invites1);
                }else{
                	imageView.setImageResource(mThumbIds[position]);
                }
                binvites.close();
	        	
	        }else{
	        	tvnotif.setVisibility(View.GONE);
	        	imageView.setImageResource(mThumbIds[position]);
	        }
	        
	     	
			return vi;
		}
                
    }
	
	@SuppressLint("SimpleDateFormat")
	private File savebitmap(Bitmap bmp, String folder, String tipefile) {
    	File file = null;   
    	File cacheDir = null;
    	
        // Uses Potachat/<folder> on external storage when it is mounted, otherwise the app's cache
        // directory.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"Potachat/"+folder);
        }else{
        	cacheDir=getActivity().getBaseContext().getCacheDir();
        }
        if(!cacheDir.exists())   
        cacheDir.mkdirs(); 
        
        final SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
		final String currentDateandTime1 = sdff.format(new Date());
		
		
		// The name is ownpin followed by a 14-digit yyyyMMddHHmmss timestamp and the extension, so
		// saves in different seconds do not overwrite one another.
		file = new File(cacheDir, ownpin+currentDateandTime1+"."+tipefile);
		mCurrentPhotoPath = cacheDir+"/"+ownpin+currentDateandTime1+"."+tipefile; 
		OutputStream outStream = null;
		try {
		        outStream = new FileOutputStream(file);
		        // Only "jpg" gives JPEG; any other type is saved as PNG, both at quality 100.
		        if(tipefile.equals("jpg"))
			        bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		        else
			        bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		        
		        outStream.flush();
		        outStream.close();
		} catch (Exception e) {
		        e.printStackTrace();
		        // On failure both the returned file and mCurrentPhotoPath are null, which makes
		        // the share step in displayView skip.
		        file = null;
		        mCurrentPhotoPath = null;
		} finally {
		        if (outStream != null) {
		                try {
		                        outStream.close();
		                } catch (IOException e) {
		                        e.printStackTrace();
		                }
		        }
		}
		return file;
        
    }
    
    private void addNewFriend(String pin) {
    	// An empty PIN gives a prompt instead of a request.
    	if( pin.length()>0 ){
			final String pinTarget = pin;
			// The request runs off the main thread and needs imService to be bound; the toast
			// appears at once, before the request finishes.
			Thread thread = new Thread() {
				public void run() {
					imService.addNewFriendRequest1(pinTarget);
				}
			};

			thread.start();
			Toast.makeText(getActivity(), R.string.request_sent,
					Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(getActivity(), R.string.type_friend_username, Toast.LENGTH_LONG).show();	
		}
		
	}
    
    @Override
   	public void onActivityResult(int requestCode, int resultCode, Intent data) {
           super.onActivityResult(requestCode, resultCode, data);
           // 512 comes from the scanner in dialogInvite and 999 from the Setting screen in
           // displayView.
           if (requestCode == 512) {
               if (resultCode == Activity.RESULT_OK) {
            	   String contents = data.getStringExtra("SCAN_RESULT");
                   // Handle successful scan   
                  addNewFriend(contents);
                  Toast.makeText(getActivity(), contents, Toast.LENGTH_LONG).show();
               }
           }else if (requestCode == 999) {
               if (resultCode == Activity.RESULT_OK) {
                  
                  getActivity().finish();
               }
           }
           
       }
       
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
       	// With no container nothing is inflated, and onActivityCreated would then find no grid.
       	if (container == null) {
	    		return null;
	    	} else {
	    		return (GridView)inflater.inflate(R.layout.others_grid, container, false);
	    	}
	    }
    
    /**
	 * Refreshes the friend request notification when the service broadcasts updated lists.
	 * */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Broadcast receiver ", "received a message");
			
			Bundle extra = intent.getExtras();
			// Intents without extras are ignored even when their action matches.
			if(extra != null){
				String action = intent.getAction();
				// Both actions trigger the same full refresh, reading fresh arrays from every
				// controller.
				if(action.equals("Take Friend List")){
					updateData( FriendController.getFriendsInfo(), 
							FriendController.getUnapprovedFriendsInfo(), 
							MyInfoController.getInfo(), 
							UpdateController.getUpdateInfo(),
							GroupController.getGroupInfo(),
							ChanelController.getChanelInfo() );
				}else if(action.equals("Take_Chanel")){
					updateData( FriendController.getFriendsInfo(), 
							FriendController.getUnapprovedFriendsInfo(), 
							MyInfoController.getInfo(), 
							UpdateController.getUpdateInfo(),
							GroupController.getGroupInfo(),
							ChanelController.getChanelInfo() );
				}
			}
		}
	}

	protected static void cleanupDrawables(View view) {
		// Drops the background's callback and recycles its bitmap; recycled bitmaps cannot be
		// drawn again.
		cleanupDrawable(view.getBackground());
	
		// A GridView is not an ImageView, so for the grid passed from onPause only the background
		// step applies.
		if (view instanceof ImageView) {			
			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				Drawable[] compounds = tv.getCompoundDrawables();
				for (int i = 0; i < compounds.length; i++) {
					cleanupDrawable(compounds[i]);
				}
			} else if  (view instanceof ViewGroup && !(view instanceof AdapterView)){
				ViewGroup vg = (ViewGroup) view;
				for (int i = 0; i <  vg.getChildCount(); i++) {
					cleanupDrawables(vg.getChildAt(i));
				}
				vg.removeAllViews(); 
			}			
		}
	}
	
	protected static void cleanupDrawable(Drawable d) {
		if (d != null) { 
			// Clearing the callback detaches the drawable from its view before any bitmap is
			// recycled.
			d.setCallback(null);
	 		
			if (d instanceof BitmapDrawable) {				
				((BitmapDrawable)d).getBitmap().recycle();			
			} else if(d instanceof LayerDrawable) {
				// Layer lists are walked recursively so bitmaps inside each layer are recycled
				// too.
				LayerDrawable layers = (LayerDrawable)d;
				for (int i=0; i<layers.getNumberOfLayers(); i++) {
					cleanupDrawable(layers.getDrawable(i));
				}
			}
		}
	}
	
}
