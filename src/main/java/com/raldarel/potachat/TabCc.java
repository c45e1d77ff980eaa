/*
 * A fragment for paying by "cc": its five form fields, enamacc through evirificc, must all be
 * filled before a billing dialog opens, and a valid billing entry is stored with those fields
 * before BuyerProduct is started. The fragment binds to PotachatService in onResume and unbinds in
 * onPause. The connection callback caches the service handle and the user's own profile values.
 * updateData receives friend lists and turns pending friend requests into one status-bar
 * notification, using stored notification rows to decide whether each request is new. Static
 * helpers detach and recycle drawables across a view tree.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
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

public class TabCc extends Fragment {

	private EditText enamacc,enocc,eblncc,ethncc,evirificc;
	private Button bsubmittabcc,bsubmitdialog,bcanceldialog;
	private MyInfo[] myinfo;
	/**
	 * Own profile values, copied from the first MyInfo entry by both updateData and
	 * onServiceConnected.
	 */
	public String ownusername,ownpin,ownimg_profil,ownimg_latar,ownfirst;
	/**
	 * Starts non-null so the idprov.equals(ownid) test in updateData works before any profile has
	 * been loaded.
	 */
	public String ownid = new String();
	public Uri imageUri;
	private String mCurrentPhotoPath;
	private LocalStorageHandler localstorage;
	private String shipFirst,shipLast,shipMail,shipAddress,shipCity,shipPostal,shipPhone;
	private EditText efirst,elast,ealamat,ecity,epost,ephone,email;
	/**
	 * Stays null until onServiceConnected runs and is reset on disconnect; updateData dereferences
	 * it whenever it builds a notification.
	 */
	private IAppManager imService = null;
    /**
     * Kept in a field so the dialog's own buttons can dismiss it; it is assigned before show(), so
     * it is set before any click can happen.
     */
    private AlertDialog alertDialog = null;
    /**
     * User names of pending requests that updateData will notify about, or null when none qualify.
     */
    private String [] teman1;
	/**
	 * Refreshes the own-profile fields, then handles unApprovedFriends. A null array leaves any
	 * notification as it is, and an empty array cancels it. It needs localstorage, so it must not
	 * run before onActivityCreated.
	 */
	@SuppressLint("SimpleDateFormat") public void updateData(FriendInfo[] friends,FriendInfo[] unApprovedFriends, MyInfo[] myinfo, UpdateInfo[] updateinfos, GroupInfo[] groupinfo, ChanelInfo[] chanelInfo) {
		MyInfo[] info = MyInfoController.getInfo();
		if (info != null){
			ownpin = info[0].pin;
			ownimg_profil = info[0].img_profil;
			ownimg_latar = info[0].img_latar;
			ownfirst = info[0].first;
			ownid = info[0].iduser;
		}
		
		if (unApprovedFriends != null){
			NotificationCompat.Builder mBuilder;
			NotificationManager NM = (NotificationManager) getActivity().getSystemService(getActivity().getBaseContext().NOTIFICATION_SERVICE);
			if (unApprovedFriends.length > 0){
				String tmp = new String();
				String notifText = new String();
				// Builds a comma-terminated list of requesters and skips entries whose idprov
				// equals ownid. For example, "ana" and "budi" give "ana,budi,", and split then
				// yields two names because a trailing empty string is dropped.
				for(int j = 0;j < unApprovedFriends.length;j++){
					if (!unApprovedFriends[j].idprov.equals(ownid)){
						tmp = tmp.concat(unApprovedFriends[j].userName).concat(",");
						tmp.replace(",", "");
					}
				}
				// If every entry was skipped, teman1 is null and no notification is built.
				if (tmp.length() > 0){
					teman1 = tmp.split(",");
				}else{
					teman1 = null;
				}
				if (teman1 != null){
					// Column 1 of the settings row is read as a sound URI and column 2 as a
					// vibrate flag; with no row, both stay empty, which means no vibration and the
					// default notification sound.
					Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
					String tone = "",vibrate="";
					if (cset.getCount() > 0) {
						cset.moveToFirst();
						tone = cset.getString(1);
						vibrate = cset.getString(2);
					}
					cset.close();
					// One builder serves every request, and all notify calls share the same id, so
					// each post replaces the previous one rather than stacking.
					mBuilder = new NotificationCompat.Builder(getActivity()).setSmallIcon(R.drawable.notificationup).setContentTitle(getText(R.string.new_friend_request_exist));
					if (vibrate.equals("1")){
						mBuilder.setVibrate(new long[]{1000, 1000, 1000});
					}
					if (!tone.equals("")){
						mBuilder.setSound(Uri.parse(tone));
					}else{
						mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					}
					// Notification here resolves to a class in this package, since
					// android.app.Notification is not imported; it receives the username and the
					// raw comma list tmp.
					Intent i = new Intent(getActivity(), Notification.class);
					i.putExtra("username", imService.getUsername());
					i.putExtra("friendList", tmp);             
					// FLAG_UPDATE_CURRENT makes the extras from this call replace those of an
					// earlier pending intent with the same request code.
					PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);             
					mBuilder.setContentText("You have new friend request(s)");
					mBuilder.setContentIntent(contentIntent);
					String pinnotif="",waktunotif="",acak="";
					// Once something is posted in this pass, later already-seen requests no longer
					// cancel it.
					boolean notified = false;
					for (int r=0; r < teman1.length; r++) {
						FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
	        			// When the lookup returns null, pinnotif, waktunotif and acak keep the
	        			// values from the previous name, or stay empty for the first one.
	        			if (notifinfo != null){
		        			String userName = notifinfo.userName;
		        			pinnotif = notifinfo.pin;
		        			waktunotif = notifinfo.waktu;
		        			acak = notifinfo.acak;
		        		}
						// notify only when the stored request marker differs from the current one
						Cursor ceknotif = localstorage.getNotificationStatus(PotachatService.USERNAME, teman1[r]);
						// A stored row whose acak matches means this request was already shown, so
						// the notification is only cancelled. A different marker, such as stored
						// "a1" against current "a2", rewrites the row and posts again.
						if (ceknotif.getCount() > 0){
							ceknotif.moveToFirst();
							if (ceknotif.getString(1).equals(acak)){
								if (!notified) NM.cancel(R.string.new_friend_request_exist);
	            			}else{
	            				localstorage.updateNotification(PotachatService.USERNAME, teman1[r], "0", acak);
	            				SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            				sdff.format(new Date());
	            				NM.notify(R.string.new_friend_request_exist, mBuilder.build());
	            				notified = true;
	            			}
						}else{
							SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							sdff.format(new Date());
	            			NM.notify(R.string.new_friend_request_exist, mBuilder.build());
	            			notified = true;
							localstorage.insertNotification(teman1[r], PotachatService.USERNAME, "You have new friend request from "+teman1[r], waktunotif, "friend", "UNAPPROVE", PotachatService.USERNAME,  pinnotif, acak);
						}
						ceknotif.close();
	    			}
				}
			}else{
				NM.cancel(R.string.new_friend_request_exist);
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Bundle args = new Bundle();
		args.putString("BUGFIX","BUGFIX");
		super.onActivityCreated(savedInstanceState);
		
		// Created here because updateData and the billing submit both depend on it.
		localstorage = new LocalStorageHandler(getActivity());
		
		// Views are looked up on the activity, which holds the tab_cc layout once onCreateView has
		// inflated it.
		enamacc = (EditText)getActivity().findViewById(R.id.enamacc);
		enocc = (EditText)getActivity().findViewById(R.id.enocc);
		eblncc = (EditText)getActivity().findViewById(R.id.eblncc);
		ethncc = (EditText)getActivity().findViewById(R.id.ethncc);
		evirificc = (EditText)getActivity().findViewById(R.id.everificc);
		
		bsubmittabcc = (Button) getActivity().findViewById(R.id.bsubmittabcc);
		
		bsubmittabcc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// All five fields must be non-blank after trimming; otherwise only a toast is
				// shown.
				if (enamacc.getText().toString().trim().length() > 0 &&
					enocc.getText().toString().trim().length() > 0 && 
					eblncc.getText().toString().trim().length() > 0 &&
					ethncc.getText().toString().trim().length() > 0 &&
					evirificc.getText().toString().trim().length() > 0){
					
					dialogBilling();
				}else{
					Toast.makeText(getActivity(), R.string.signup_fill_all_fields, Toast.LENGTH_LONG).show();
				}
				
			}
		});
	}
	
    /**
     * Inflates billinginfocc into a dialog. Submit validates the seven billing fields, stores them
     * with the card form fields, clears the form and opens BuyerProduct; Cancel only dismisses.
     */
    private void dialogBilling(){
    	LayoutInflater li = LayoutInflater.from(getActivity());

        View promptsView = li.inflate(R.layout.billinginfocc, null);
        
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity()).setTitle("Billing");
        
        
        // use the billing layout as the dialog content
        alertDialogBuilder.setView(promptsView);
        
        // Re-bound on every dialog, so these fields always point at the latest dialog's views.
        efirst = (EditText) promptsView.findViewById(R.id.bil_First);
        elast = (EditText) promptsView.findViewById(R.id.bil_Last);
        ealamat = (EditText) promptsView.findViewById(R.id.bil_Address);
        ecity = (EditText) promptsView.findViewById(R.id.bil_City);
        epost = (EditText) promptsView.findViewById(R.id.bil_Post);
        ephone = (EditText) promptsView.findViewById(R.id.bil_Phone);
        email = (EditText) promptsView.findViewById(R.id.bil_Mail);
       
        bsubmitdialog = (Button) promptsView.findViewById(R.id.bsubmitdialog);
        bcanceldialog = (Button) promptsView.findViewById(R.id.bcanceldialog);
        
        bsubmitdialog.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View arg0) {

				shipFirst = efirst.getText().toString();
				shipLast = elast.getText().toString();
				shipAddress = ealamat.getText().toString();
				shipCity = ecity.getText().toString();
				shipPostal = epost.getText().toString();
				shipPhone = ephone.getText().toString();
				shipMail = email.getText().toString();
				// Each value must be non-blank when trimmed, but the untrimmed text is what gets
				// stored.
				if (shipFirst.trim().length() > 0 &&
					shipLast.trim().length() > 0 &&
				    shipAddress.trim().length() > 0 &&
					shipCity.trim().length() > 0 && 	 
					shipPostal.trim().length() > 0 &&
					shipPhone.trim().length() > 0 &&
					shipMail.trim().length() > 0){
				
					Date date= new Date();
					String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(date.getTime()));
					// Argument order is the seven billing values, the five card form fields, the
					// username and the timestamp.
					localstorage.insertBilling(shipFirst,
							shipLast,
							shipMail,
							shipAddress,
							shipCity,
							shipPostal,
							shipPhone,
							enamacc.getText().toString(),
							enocc.getText().toString(),
							eblncc.getText().toString(),
							ethncc.getText().toString(),
							evirificc.getText().toString(),
				    		PotachatService.USERNAME,
				    		timeStamp); 
					
					Intent intents = new Intent(getActivity(), BuyerProduct.class);
					Bundle bundle = new Bundle();
					bundle.putString("payment", "cc");
					// The card number is read into the bundle before the form is cleared below;
					// reversing these steps would send an empty value.
					bundle.putString("nocc", enocc.getText().toString());
					intents.putExtras(bundle);
					alertDialog.dismiss();
					enamacc.setText("");
					enocc.setText("");
					eblncc.setText("");
					ethncc.setText("");
					evirificc.setText("");
					startActivity(intents);
					
				}else{
					Toast.makeText(getActivity(), R.string.signup_fill_all_fields, Toast.LENGTH_LONG).show();
				}
			}
		});
        bcanceldialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
        // Cancelable, so back or an outside touch closes the dialog without saving anything.
        alertDialogBuilder.setCancelable(true);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
	
	/**
	 * Overwrites config.txt in app-private storage; a write failure is only logged.
	 */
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
		// Pairs with the bindService call in onResume, so each resume creates a fresh binding.
		getActivity().unbindService(mConnection);
		super.onPause();
	}
	
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
  	}

	/**
	 * Caches the service and own profile once binding completes.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast assumes the binder comes from PotachatService.
            imService = ((PotachatService.IMBinder)service).getService();
            myinfo = MyInfoController.getInfo();
            ownusername = imService.getUsername();
            // ownusername comes from the service on every connect, while the profile fields are
            // copied only when MyInfoController has data.
            if (myinfo != null){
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
        	Toast.makeText(getActivity(), R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
        }
    };
    
	@Override
	public void onResume() {
		super.onResume();
		// BIND_AUTO_CREATE starts the service if it is not already running.
		getActivity().bindService(new Intent(getActivity().getBaseContext(),PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Writes the bitmap to Potachat/<folder> on external storage when it is mounted, or to the app
	 * cache dir otherwise. The file is named ownpin + yyyyMMddHHmmss + "." + tipefile, so two
	 * saves in the same second overwrite each other. A "jpg" type saves as JPEG and anything else
	 * as PNG, both at quality 100. Returns null if writing fails, and mCurrentPhotoPath keeps the
	 * attempted path.
	 */
	@SuppressLint("SimpleDateFormat") private File savebitmap(Bitmap bmp, String folder, String tipefile) {
    	File file = null;
    	File cacheDir;
    	if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) 
        	cacheDir = new File(android.os.Environment.getExternalStorageDirectory(),"Potachat/" + folder);
        else
            cacheDir = getActivity().getBaseContext().getCacheDir();
        if(!cacheDir.exists())
        	cacheDir.mkdirs();
        SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDateandTime1 = sdff.format(new Date());
        file = new File(cacheDir, ownpin + currentDateandTime1 + "." + tipefile);
        mCurrentPhotoPath = cacheDir + "/" + ownpin + currentDateandTime1 + "." + tipefile;
        try {
            OutputStream outStream = new FileOutputStream(file);
            if(tipefile.equals("jpg")){
            	bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            }else{
            	bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            }
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }
	
    /**
     * Sends the request on a new thread so the service call stays off the UI thread; the toast
     * appears at once, without waiting for the result.
     */
    private void addNewFriend(final String pin){
        if (pin.length() > 0) {
        	Thread thread = new Thread() {
            	public void run() {
            		imService.addNewFriendRequest1(pin);      	
            	}
        	};
        	thread.start();
        	Toast.makeText(getActivity(), R.string.request_sent, Toast.LENGTH_SHORT).show();                
        }else{
        	Toast.makeText(getActivity(), R.string.type_friend_username, Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent container, no view is created.
		if (container == null) {
		    return null;
		}
		return inflater.inflate(R.layout.tab_cc, container, false);
	}
	
	/**
	 * Walks the tree depth-first. Backgrounds are always cleaned, ImageView content is left alone,
	 * and TextView compound drawables are cleaned. Ordinary ViewGroups are emptied after their
	 * children are processed, while AdapterView children are not visited.
	 */
	protected static void cleanupDrawables(View view) {
		cleanupDrawable(view.getBackground());
		if (!(view instanceof ImageView)) {
			if (view instanceof TextView) {
				TextView tv = (TextView)view;
				for (Drawable drawable : tv.getCompoundDrawables()) {
					cleanupDrawable(drawable);
				}
			}
			else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
				ViewGroup vg = (ViewGroup)view;
				for (int i = 0; i < vg.getChildCount(); i++) {
					cleanupDrawables(vg.getChildAt(i));
				}
				vg.removeAllViews();
			}
		}
	}
	
	/**
	 * Clearing the callback detaches the drawable from its view. BitmapDrawable bitmaps are
	 * recycled, so they must not be drawn again, and LayerDrawable layers are handled recursively.
	 */
	protected static void cleanupDrawable(Drawable d) {
		if (d != null) {
			d.setCallback(null);
			if (d instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable)d;
				bd.getBitmap().recycle();
			} else if (d instanceof LayerDrawable) {
				LayerDrawable layers = (LayerDrawable)d;
				for (int i = 0; i < layers.getNumberOfLayers(); i++) {
					cleanupDrawable(layers.getDrawable(i));
				}
			}
		}
	}
}
