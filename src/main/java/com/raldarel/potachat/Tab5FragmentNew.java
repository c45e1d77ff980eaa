/*
 * Builds a menu tab as a support-library Fragment. It inflates its layout, binds to
 * PotachatService in onResume and unbinds in onPause, and caches the user's own pin, images, name
 * and id from MyInfoController. displayView turns a grid position into an activity launch, a
 * dialog or a shared QR image. updateData turns the unapproved-friend list into one friend-request
 * notification and uses local storage records to avoid announcing the same request twice.
 * localstorage is created in onActivityCreated, and updateData, getView and the notification
 * records all depend on it. mCurrentPhotoPath is written by savebitmap and read right after by the
 * QR share case.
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
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.Fragment;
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

/**
 * Holds the tab's data snapshots (friends, groups, channels, own info), which are refreshed when
 * the service connects, and its one-shot state for the QR share.
 */
public class  Tab5FragmentNew extends Fragment {
	private  ImageAdapter adapter; //Image Adapter untuk GridView

	private ListView listView;
	private GridView gridview;
	private ImageView bpotanews,bpotaradio,binvites,bsetting,bqrcode,badd,bshare;	
	private ImageLoader imageLoader; 

	/**
	 * Own profile fields, copied from the first MyInfo entry whenever MyInfoController returns a
	 * non-null array.
	 */
	public  String ownpin;
	public  String ownimg_profil;
	public  String ownimg_latar;	
	public String ownfirst;

	public String ownusername;
	/**
	 * Starts as an empty string until a MyInfo record is copied in, and updateData compares each
	 * request's idprov against it.
	 */
	public String ownid= new String();
	private FriendInfo[] unapproveFriends;
	/**
	 * Usernames split out of the comma-joined list that updateData builds, or null when that list
	 * is empty.
	 */
	private String[] teman1;
	private FriendInfo[] friends;
	private MyInfo[] myinfo;
	private UpdateInfo[] updateinfo;
	private ChanelInfo[] chanelInfo;
	private GroupInfo[] groupinfo;
	private String teman = new String();
	private IAppManager imService = null;
	private LocalStorageHandler localstorage;
	private List<String> selectedBox;
	/**
	 * Registered in onResume and unregistered in onPause, so the two calls stay paired across each
	 * resume and pause.
	 */
	public MessageReceiver messageReceiver = new MessageReceiver();
	public Uri imageUri;	
	/**
	 * Absolute path of the last image savebitmap wrote, or null after a failed write.
	 */
	private String mCurrentPhotoPath;

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {



		}
	}

	/**
	 * When the binding completes, stores the service and takes fresh snapshots from each
	 * controller, so every field read after this reflects the state at connect time.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {

			imService = ((PotachatService.IMBinder) service).getService();
			friends = FriendController.getFriendsInfo();
			unapproveFriends = FriendController.getUnapprovedFriendsInfo();
			myinfo = MyInfoController.getInfo();
			groupinfo = GroupController.getGroupInfo();
			chanelInfo = ChanelController.getChanelInfo();
			ownusername = imService.getUsername();

			// A non-null array is assumed to hold at least one entry, since index 0 is read
			// without a length check.
			if(myinfo!=null){
				ownpin = myinfo[0].pin;
				ownimg_profil = myinfo[0].img_profil;
				ownimg_latar = myinfo[0].img_latar;
				ownfirst = myinfo[0].first;
				ownid = myinfo[0].iduser;
				Koneksi linkurl = new Koneksi("/pp/");
				linkurl.getUrl();

			}

		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Until the next connection, code paths that need the username (menu items 3, 5 and
			// 7, and updateData when a notification is built) fall back to PotachatService.USERNAME.
			imService = null;

			Toast.makeText(getActivity(), R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Eighteen icons, one per grid cell, indexed by position: for example position 8 shows the
	 * travel icon, and displayView case 8 opens the "travel" menu. The adapter's count is this
	 * array's length.
	 */
	private  final static int [] mThumbIds = 
	{
			R.drawable.potanews,R.drawable.potaradio,R.drawable.invite,R.drawable.setting,
			R.drawable.barcode,R.drawable.invites,R.drawable.sharepin,R.drawable.signout,
			R.drawable.travel,R.drawable.lifestyle,R.drawable.games,R.drawable.sport,
			R.drawable.movie,R.drawable.property,R.drawable.store,R.drawable.business,R.drawable.jobseekers,R.drawable.hotnews
	
	};




	/**
	 * Re-reads own info from MyInfoController and then works only from unApprovedFriends. A null
	 * list changes nothing, an empty list cancels the notification, and a non-empty list may post
	 * or cancel it.
	 */
	@SuppressLint("SimpleDateFormat")
	public void updateData(FriendInfo[] friends,FriendInfo[] unApprovedFriends,MyInfo[] myinfo,UpdateInfo[] updateinfos,GroupInfo[] groupinfo,ChanelInfo[] chanelInfo)
	{

		MyInfo[] info = MyInfoController.getInfo();
		if(info!=null){
			ownpin = info[0].pin;
			ownimg_profil = info[0].img_profil;
			ownimg_latar = info[0].img_latar;
			ownfirst = info[0].first;
			ownid = info[0].iduser;
		


		}
	
		// Null means no data, so the existing notification is left as it is; only an empty array
		// reaches the cancel in the else branch.
		if (unApprovedFriends!=null)
		{
			Context context = getActivity();
			context =getActivity().getBaseContext();



			NotificationManager NM;
			NM = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

			if (unApprovedFriends.length>0) {
				String tmp = new String();
				new String();
				// Joins the usernames of entries whose idprov differs from ownid, each followed by
				// a comma: "ana" and "budi" give "ana,budi,".
				for (int j = 0;j<unApprovedFriends.length;j++)
				{
					if (! (unApprovedFriends[j].idprov.equals(ownid))) {


						tmp = tmp.concat(unApprovedFriends[j].userName).concat(",");
						tmp.replace(",", "");

					}

				}
				// split drops the trailing empty string, so "ana,budi," yields ["ana","budi"]. If
				// every entry matched ownid, tmp stays empty, teman1 becomes null and no
				// notification is touched.
				if( tmp.length()>0)
				{
					teman1 =  tmp.split(",");
				}
				else
					teman1 =  null;
				if (teman1 != null) {

					// Settings row for the user: column 1 is a tone URI and column 2 the vibrate
					// flag. Without a row both stay empty, which means no vibration and the
					// default notification sound.
					Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
					String tone="";
					String vibrate="";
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
					if(vibrate.equals("1")){
						// The first value is the delay, so this waits one second, vibrates one
						// second, then pauses one second.
						mBuilder.setVibrate(new long[] {1000, 1000, 1000});	
					}

					if (!tone.equals("")){
						mBuilder.setSound(Uri.parse(tone));
					}
					else{
						mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));	
					}
					// Notification resolves to a class in this package, because
					// android.app.Notification is not imported.
					Intent i = new Intent(getActivity(), Notification.class);
					i.putExtra("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);

					// Carries the raw joined string, trailing comma included.
					i.putExtra("friendList", tmp);	


					// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
					// replaces its extras on each refresh.
					PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

					mBuilder.setContentText("You have new friend request(s)");

					mBuilder.setContentIntent(contentIntent);	
					String pinnotif="";
					String waktunotif="";
					String acak="";
					// Becomes true once this refresh posts. It keeps a later, already-announced
					// sender from cancelling the notification just raised.
					boolean notified = false;
					for (int r = 0; r < teman1.length; r++) {                

						// When the lookup returns null, pin, time and acak keep the values from
						// the previous sender, or stay empty for the first one.
						FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
						if(notifinfo!=null){
							String userName = notifinfo.userName;

							pinnotif = notifinfo.pin;				
							waktunotif = notifinfo.waktu;
							acak = notifinfo.acak;
						}
						// Every notify and cancel below uses the same id, so at most one
						// friend-request notification exists, and each notify replaces it.
						Cursor ceknotif = localstorage.getNotificationStatus(PotachatService.USERNAME,teman1[r]);
						if(ceknotif.getCount()>0){
							ceknotif.moveToFirst();
							// Column 1 holds the acak value last notified for this sender. An
							// equal value means this request was already announced, so the
							// notification is withdrawn unless this refresh already raised it.
							if(ceknotif.getString(1).equals(acak)){

								if(!notified){
									NM.cancel(R.string.new_friend_request_exist);
								}
							}
							else{
								// A changed acak means a new request from a known sender: the
								// stored acak is updated and the notification is re-posted.
								localstorage.updateNotification(PotachatService.USERNAME,teman1[r],"0",acak);
								notified = true;
								SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String currentDateandTime1 = sdff.format(new Date());
								NM.notify(R.string.new_friend_request_exist, mBuilder.build());	

							}


						}
						else{
							// A sender with no stored record is announced and then recorded, so
							// the next refresh with the same acak will not announce it again.
							SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String currentDateandTime1 = sdff.format(new Date());
							NM.notify(R.string.new_friend_request_exist, mBuilder.build());


							localstorage.insertNotification(teman1[r], PotachatService.USERNAME, "You have new friend request from "+teman1[r], waktunotif, "friend", "UNAPPROVE", PotachatService.USERNAME, pinnotif,acak);
							notified = true;


						}
						ceknotif.close();
					}



				}
			}
			else{
				// An empty list means no pending requests, so any earlier notification is removed.
				NM.cancel(R.string.new_friend_request_exist);
			}
		}     



	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Bundle BUGFIX = new Bundle();
		BUGFIX.putString("BUGFIX", "BUGFIX");
		super.onActivityCreated(savedInstanceState);
		// updateData and the adapter dereference localstorage, so they depend on this having run
		// first.
		localstorage = new LocalStorageHandler(getActivity());
	}

	/**
	 * Offers two ways to invite. A scan starts the zxing scanner intent with request 0x200, which
	 * onActivityResult passes to addNewFriend. The other option opens AddFriend.
	 */
	private void dialogInvite()
	{

		final String[] arbackground = {"Invite by Qr Code Scan","Invite by Username or PIN"};
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(getActivity());
		builderbackground.setTitle("Invite Choice")
		.setItems(arbackground, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which==0){

					Intent intent = new Intent("com.google.zxing.client.android.SCAN");
					intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
					startActivityForResult(intent, 0x200);
				}
				else if (which==1){

					Intent i = new Intent(getActivity(),AddFriend.class);

					startActivity(i);							

				}

			}
		});
		builderbackground.create();
		builderbackground.show();

	}

	/**
	 * Every genre opens Potaradio1 with the fields of chanelInfo[0] plus the chosen genre name, so
	 * chanelInfo must be non-empty.
	 */
	private void dialogGender()
	{

		final String[] arbackground = {"JAZZ","ROCK","COUNTRY","CLASSICAL","POP","RAP","R & B"};
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(getActivity());
		builderbackground.setTitle("Genre Choice")
		.setItems(arbackground, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {


				Bundle bundle = new Bundle();

				bundle.putString("menu", chanelInfo[0].nama);
				bundle.putString("id", chanelInfo[0].id);
				bundle.putString("img1", chanelInfo[0].img1);
				bundle.putString("img2", chanelInfo[0].img2);
				bundle.putString("urlradio", chanelInfo[0].urlradio);
				bundle.putString("genre", arbackground[which]);


				Intent intent = new Intent(getActivity(),Potaradio1.class);
				intent.putExtras(bundle);

				startActivity(intent);				

			}
		});
		builderbackground.create();
		builderbackground.show();

	}

	/**
	 * Lists channel names by index. Index 0 goes on to the genre dialog and any other index opens
	 * Potaradio1 with that channel. chanelInfo comes from the service connection and must be
	 * non-null here.
	 */
	private void dialogChanel()
	{
		final String[] arbackground = new String[chanelInfo.length];

		if (chanelInfo.length>0) {
			for (int i=0;i<chanelInfo.length;i++)
			{
				arbackground[i] = chanelInfo[i].nama.toString();
			}
		}
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(getActivity());
		builderbackground.setTitle("Chanel Choice")
		.setItems(arbackground, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which==0){
					dialogGender();
				}


				else{
					Bundle bundle = new Bundle();

					bundle.putString("menu", chanelInfo[which].nama);
					bundle.putString("id", chanelInfo[which].id);
					bundle.putString("img1", chanelInfo[which].img1);
					bundle.putString("img2", chanelInfo[which].img2);
					bundle.putString("urlradio", chanelInfo[which].urlradio);

					Intent intent = new Intent(getActivity(),Potaradio1.class);
					intent.putExtras(bundle);

					startActivity(intent);		
				}


			}
		});
		builderbackground.create();
		builderbackground.show();

	}

	/**
	 * Maps a position to an action. Cases 0 and 8 to 15 open Raldarel with a "menu" key, and the
	 * rest open specific screens or dialogs.
	 */
	private void displayView(int position) {
		switch (position) {
		case 0:
			
			Bundle bundle = new Bundle();

			bundle.putString("menu", "potaworld");


			Intent intent = new Intent(getActivity(),Raldarel.class);
			intent.putExtras(bundle);

			startActivity(intent);
			break;

		case 1:
			dialogChanel();
			break;

		case 2:

			Intent i = new Intent(getActivity(),SearchFriend.class);

			startActivity(i);	
			break;
		
		case 3:
			// Request 0x3E7 lets onActivityResult finish the host activity when Setting returns
			// RESULT_OK.
			Intent in = new Intent(getActivity(), Setting.class);
			Bundle b = new Bundle();
			b.putString("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
			b.putString("ppown", ownimg_profil);
			in.putExtras(b);
			startActivityForResult(in, 0x3E7);
			break;
		case 4:

			// Refreshes ownpin before showing its QR code, and keeps the cached pin if
			// MyInfoController returns null.
			myinfo = MyInfoController.getInfo();
			if (myinfo!=null){

				ownpin = myinfo[0].pin;

			}

			Intent in1 = new Intent(getActivity(), ViewQrcode.class);



			Bundle extras = new Bundle();
			extras.putString("pin", ownpin);
			extras.putString("pinfriend", "");		

			in1.putExtras(extras);
			startActivity(in1);

			break;
		case 5:

			Intent in2 = new Intent(getActivity(), Notification.class);
			Bundle bnotif = new Bundle();
			bnotif.putString("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
			in2.putExtras(bnotif);
			startActivity(in2);
			break;
		case 6:
			myinfo = MyInfoController.getInfo();
			if (myinfo!=null){

				ownpin = myinfo[0].pin;

			}
			// Encodes ownpin as a 500-pixel QR bitmap, stamps text on it, saves it as a JPEG under
			// ".temp_shared" and offers it through a share chooser. new Canvas(bitmap) requires
			// encodeAsBitmap to return a mutable bitmap.
			int qrCodeDimention = 500;  
	    	QRCodeEncoder encoder = new QRCodeEncoder(ownpin, null, "TEXT_TYPE",  
	        BarcodeFormat.QR_CODE.toString(), qrCodeDimention);
	    	try {
	    		Bitmap bitmap = encoder.encodeAsBitmap();
				
				//create a canvas to write the text to the image
				Canvas canvas = new Canvas(bitmap);			
				Paint paint = new Paint();
				//set the text color
				paint.setColor(Color.BLACK);
				//set the text size
				paint.setStrokeWidth(24);
				paint.setTextSize(24);
			
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
				//draw the text
				canvas.drawBitmap(bitmap, 00, 0, paint);
				// Text is drawn from x 160 with its baseline at y 460, near the bottom of the
				// 500-pixel image.
				canvas.drawText("PIN : "+ownpin, 160, 460, paint);
				canvas.drawText("chat.example", 10, 20, paint);
				savebitmap(bitmap, ".temp_shared", "jpg");			
				// Sharing is only attempted when savebitmap produced a path, which is null after a
				// failed write.
				if (mCurrentPhotoPath!=null && mCurrentPhotoPath!=""){
					Intent intent1 = new Intent(Intent.ACTION_SEND);				
				
					Uri phototUri = Uri.parse(mCurrentPhotoPath);	
					
					File file =  new File(mCurrentPhotoPath);
					intent1.setData(phototUri);
					intent1.setType("image/jpeg");
					intent1.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					// onActivityResult does not handle request code 5, so the chooser's result is
					// not acted on.
					startActivityForResult(Intent.createChooser(intent1, "Share Via"),5);
				}
	    		
			} catch (WriterException e) {
				e.printStackTrace();
			}
	    	
			break;
		case 7:		
			
			// Username falls back to PotachatService.USERNAME while the service is unbound, as in
			// cases 3 and 5.
			Intent intents = new Intent(getActivity(), NotificationPbAc.class);
			Bundle bpbac = new Bundle();
			bpbac.putString("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
			intents.putExtras(bpbac);
			startActivity(intents);
				
			break;
		case 8:		
			Bundle bundle1 = new Bundle();

			bundle1.putString("menu", "travel");


			Intent in4 = new Intent(getActivity(),Raldarel.class);
			in4.putExtras(bundle1);

			startActivity(in4);
			break;
		case 9:		
			Bundle bundle2 = new Bundle();

			bundle2.putString("menu", "lifestyle");


			Intent in5 = new Intent(getActivity(),Raldarel.class);
			in5.putExtras(bundle2);

			startActivity(in5);
			break;
		case 10:
			Bundle bundle3 = new Bundle();

			bundle3.putString("menu", "games");


			Intent in6 = new Intent(getActivity(),Raldarel.class);
			in6.putExtras(bundle3);

			startActivity(in6);
			break;
		case 11:
			Bundle bundle4 = new Bundle();

			bundle4.putString("menu", "sport");


			Intent intent4 = new Intent(getActivity(),Raldarel.class);
			intent4.putExtras(bundle4);

			startActivity(intent4);
			break;
		case 12:
			Bundle bundle5 = new Bundle();

			bundle5.putString("menu", "movie");


			Intent intent5 = new Intent(getActivity(),Raldarel.class);
			intent5.putExtras(bundle5);

			startActivity(intent5);
			break;
		case 13:
			Bundle bundle6 = new Bundle();

			bundle6.putString("menu", "property");


			Intent intent6 = new Intent(getActivity(),Raldarel.class);
			intent6.putExtras(bundle6);

			startActivity(intent6);
			break;
		case 14:
			Bundle bundle7 = new Bundle();

			bundle7.putString("menu", "store");


			Intent intent7 = new Intent(getActivity(),Raldarel.class);
			intent7.putExtras(bundle7);

			startActivity(intent7);
			break;
		case 15:
			Bundle bundle8 = new Bundle();

			bundle8.putString("menu", "business");


			Intent intent8 = new Intent(getActivity(),Raldarel.class);
			intent8.putExtras(bundle8);

			startActivity(intent8);
			break;
		case 16:
			Intent intent16 = new Intent(getActivity(),MenuJobSeekers.class);

			startActivity(intent16);
			break;
		case 17:
			Intent intent17 = new Intent(getActivity(),HotNews.class);

			startActivity(intent17);
			break;
		case 18:
			Intent intent18 = new Intent(getActivity(),MenuIFoundYou.class);

			startActivity(intent18);
			break;
		
			

		default:
			break;
		}
		
	}


	/**
	 * Replaces the app-private config.txt with data in full, and only logs an I/O failure.
	 */
	private  void writeToFile(String data) {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getActivity().openFileOutput("config.txt", Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		}
		catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		} 
	}
	
	/**
	 * pin must be non-null. An empty pin only shows a prompt. Otherwise the request runs on a new
	 * thread through imService, which must be bound then, and "request sent" is shown at once,
	 * before the request finishes.
	 */
	private void addNewFriend(final String pin) {

		
			
		if (pin.length()>0)
		{
			Thread thread = new Thread(){

				@Override
				public void run() {

					imService.addNewFriendRequest1(pin);


				}
			};

			thread.start();
			Toast.makeText(getActivity(), R.string.request_sent, Toast.LENGTH_SHORT).show();
			
		}
		else
			Toast.makeText(getActivity(), R.string.type_friend_username, Toast.LENGTH_LONG).show();

	}

	
	


	@Override
	public void onPause() {

		// Pairs with the register and bind in onResume; calling either without the matching
		// onResume throws IllegalArgumentException.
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

		getActivity().registerReceiver(messageReceiver, new IntentFilter());
		// BIND_AUTO_CREATE creates the service if needed, and onServiceConnected then arrives
		// asynchronously, so the snapshot fields are not ready right after this call.
		getActivity().bindService(new Intent(getActivity().getBaseContext(), PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);


	}





	/**
	 * Writes bmp under Potachat/<folder> on mounted external storage, otherwise in the cache
	 * directory. The name is ownpin plus 14 timestamp digits plus the extension, so two saves in
	 * the same second overwrite each other.
	 */
	@SuppressLint("SimpleDateFormat")
	private File savebitmap(Bitmap bmp,String folder,String tipefile)
	
	{
		File storageDir = null;
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			
			storageDir  =  new File (Environment.getExternalStorageDirectory(),"Potachat/"+folder);
		}
		else
		{
			storageDir = getActivity().getBaseContext().getCacheDir();
		}
		

		if (! storageDir.exists()){
			storageDir.mkdirs();
		}
		SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDateandTime1 = sdff.format(new Date());
		File file = new File(storageDir, ownpin+currentDateandTime1+"."+tipefile);
		// Records the same path as file, which the share case reads right after the call.
		mCurrentPhotoPath = storageDir+"/"+ownpin+currentDateandTime1+"."+tipefile; 
		OutputStream outStream = null;

		try {

			outStream = new FileOutputStream(file);
			// "jpg" gives JPEG at quality 100, and any other type gives PNG, which ignores the
			// quality value.
			if (tipefile.equals("jpg")){
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

			}
			else
				bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			
			outStream.flush();
			outStream.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			// A failed write returns null and clears mCurrentPhotoPath.
			mCurrentPhotoPath = null;
			file = null;
			if (outStream != null) try { outStream.close(); } catch (IOException ioe) { ioe.printStackTrace(); }
		}

		return file;
	}






	/**
	 * 0x200 is the invite scan: its text becomes a friend request and is also shown in a toast.
	 * 0x3E7 is Setting, which finishes the host activity on RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 0x200) {
			if (resultCode == Activity.RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				addNewFriend(contents);
				Toast.makeText(getActivity(), contents, Toast.LENGTH_LONG).show();

			}
		}
		else if(requestCode==0x3E7){
			if (resultCode == Activity.RESULT_OK) {				
				getActivity().finish();
			}
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

		if (container == null) {
			// Without a container the view would never be displayed.
			return null;
		}
		
		return inflater.inflate(R.layout.otherbaru,container,false);
	}

	/**
	 * Recursively detaches and recycles drawables. Every view's background is cleaned, ImageViews
	 * get only that, TextViews also get their compound drawables, and plain ViewGroups are emptied
	 * after their children are cleaned. AdapterViews are skipped because removeAllViews is
	 * unsupported on them and throws.
	 */
	protected static void cleanupDrawables(View view) {
	    cleanupDrawable(view.getBackground());
	 
	    if (!(view instanceof ImageView)) {
	        if (view instanceof TextView) {
	            TextView tv = (TextView) view;
	            // Clean up all compound drawables
	            Drawable[] compounds = tv.getCompoundDrawables();
	            for (int i = 0; i < compounds.length; i++) {
	                cleanupDrawable(compounds[i]);
	            }
	            return;
	        }
	 
	        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
	            // Iterate through all child views
	            ViewGroup vg = (ViewGroup) view;
	            for (int i = 0; i < vg.getChildCount(); i++) {
	 
	                cleanupDrawables(vg.getChildAt(i));
	            }
	            // Remove all child views
	            vg.removeAllViews();
	            return;
	        }
	    }
	}
	 
	/**
	 * Clearing the callback drops the drawable's reference to its view. A recycled bitmap can no
	 * longer be drawn, so any other view sharing it breaks. LayerDrawables are walked layer by
	 * layer.
	 */
	protected static void cleanupDrawable(Drawable d) {
	    if (d != null) {
	         
	        // Remove all callbacks
	        d.setCallback(null);
	         
	        if (d instanceof BitmapDrawable) {
	            // recycle bitmap to release from memory
	            ( (BitmapDrawable) d).getBitmap().recycle();
	 
	        } else if (d instanceof LayerDrawable) {
	            LayerDrawable layers = (LayerDrawable) d;
	             
	            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
	                cleanupDrawable(layers.getDrawable(i));
	            }
	        }
	    }
	}

	/**
	 * Supplies one cell per mThumbIds entry. getItem returns the drawable id and getItemId is
	 * always 0.
	 */
	public class ImageAdapter extends BaseAdapter 
	{
		
		private Context mContext;
		private LayoutInflater mInflater;

		
		public int getCount() 
		{
			return mThumbIds.length;
		}

		public Object getItem(int position) 
		{
			return mThumbIds[position];
		}

		public long getItemId(int position) 
		{
			return 0;
		}

		public ImageAdapter(Context c) 
		{
			mContext = c;
			mInflater = LayoutInflater.from(mContext);

		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{

			// This local inflater shadows the field, and convertView is never reused, so every
			// call inflates a fresh cell.
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

			View vi=null;
			if (convertView == null) 
			{
				vi =  new View(mContext);
			}

			// Each cell is inflated anew
			vi = mInflater.inflate(R.layout.customgridmenu,null);
			ImageView imageView = (ImageView)vi.findViewById(R.id.ivgridmenu);
			TextView textView=(TextView)vi.findViewById(R.id.tvbunder);

			//ambil lebar layar
			DisplayMetrics metrics = new DisplayMetrics();

			//buat nampilin metrics.widtPixels dan metrics.heightPixels
			//unutk ukur layar hp
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			gridview = (GridView) getActivity().findViewById(
					R.id.mygridview);
			// Each cell is a square a quarter of the screen width: 1080 px gives 25*1080/100 =
			// 270. Multiplying first keeps integer division from losing precision.
			vi.setLayoutParams(new GridView.LayoutParams(25*width/100,25*width/100));

			vi.setPadding(2, 2, 2, 2);






			// The badge shows how many notifications getNotifiBaca returns for the "1" flag, and
			// hides when there are none.
			if (position == 7)
			{
				Cursor cekNotif = localstorage.getNotifiBaca(PotachatService.USERNAME,"1");
				if(cekNotif.getCount()>0){
					textView.setVisibility(View.VISIBLE);
					textView.setText(String.valueOf(cekNotif.getCount()));
				}
				else
					textView.setVisibility(View.GONE);
				cekNotif.close();
			
			}
			else if(position==5){
				textView.setVisibility(View.GONE);

				// Any stored notification row swaps the icon to invites1, and with none the plain
				// icon is used.
				Cursor binvites = localstorage.getNotification(PotachatService.USERNAME);

				if(binvites.getCount()>0){

					imageView.setImageResource(R.drawable.invites1);
				}
				else{

					imageView.setImageResource(mThumbIds[position]);

				}

				binvites.close();

			}
			else{
				textView.setVisibility(View.GONE);

				imageView.setImageResource(mThumbIds[position]);
			}
			return vi;
		}
	}

	
	
}
