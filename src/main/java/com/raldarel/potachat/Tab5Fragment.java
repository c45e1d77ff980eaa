/*
 * Shows the signed-in user's shortcut menu as an icon grid and routes taps to other screens,
 * dialogs or a QR-code share. The grid is chosen from the profile's desa value: an empty value
 * gives the 18-icon ImageAdapter handled by displayView, and any other value gives the 6-icon
 * ImageAdapter1 handled by displayView1. onResume binds PotachatService, which fills the cached
 * profile, friend and channel arrays in mConnection, and registers MessageReceiver; onPause undoes
 * both. Each broadcast runs updateData, which refreshes the profile fields and posts or cancels
 * one shared friend-request notification by comparing pending requests with records in
 * LocalStorageHandler.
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

public class Tab5Fragment extends Fragment {
	
	/**
	 * Set only in onServiceConnected and cleared on disconnect, so it is null until binding
	 * completes; most menu actions fall back to PotachatService.USERNAME when it is null.
	 */
	private IAppManager imService = null;
	/**
	 * Created in onActivityCreated; updateData and both adapters' getView query it, so they depend
	 * on that call having run first.
	 */
	private LocalStorageHandler localstorage;
	private UpdateInfo[] updateinfo;
	private MyInfo[] myinfo;

	public Uri imageUri;
	/**
	 * The own* fields are copied from the first MyInfo entry in onServiceConnected, updateData,
	 * onActivityCreated and the QR menu cases, so they hold whatever the last of those calls read.
	 */
	public String ownid;
	public String ownusername;
	public String ownpin;
	public String ownimg_profil;
	public String ownimg_latar;
	/**
	 * Starts empty, which selects the full grid; onActivityCreated overwrites it with the
	 * profile's desa value when MyInfoController returns an array.
	 */
	public String owndesa= new String();
	public String ownfirst;
    /**
     * These arrays are filled from the static controllers when the service connects.
     */
    private FriendInfo[] friends;
    private FriendInfo[] unapproveFriends;
    private ImageAdapter adapter;
    private ImageAdapter1 adapter1;
    private GroupInfo[] groupinfo;
    /**
     * Usernames of pending friend requests whose idprov differs from ownid, split from a
     * comma-joined list; null when no such request exists.
     */
    private String[] teman1;
	/**
	 * Set by savebitmap to the path of the image it just wrote, or to null when the write failed;
	 * the share code reads it right after calling savebitmap.
	 */
	private String mCurrentPhotoPath;
	private String teman =new String();
	/**
	 * Registered in onResume and unregistered in onPause, so broadcasts reach updateData only
	 * while the fragment is resumed.
	 */
	public MessageReceiver messageReceiver = new MessageReceiver();
	/**
	 * Assigned only in onServiceConnected, so the channel and genre dialogs need the service to
	 * have connected before they open.
	 */
	private ChanelInfo[] chanelInfo;
	/**
	 * Carry the choices from one report dialog to the next, where they are passed on as the
	 * kategori and actionbabin extras.
	 */
	private String kategoriselect;
	private String actionbabin;
    private List<String> selectedBox;
    private ImageLoader imageLoader;
    private ListView listView;
	private GridView gridview;
	
	/**
	 * Icons of the full grid; an icon's index is also its case in displayView, so the order here
	 * must match that switch. ImageAdapter adds an unread badge at index 7 and may swap the icon
	 * at index 5.
	 */
	private static int[] mThumbIds = { R.drawable.potanews, R.drawable.potaradio, R.drawable.invite,R.drawable.setting,
		 R.drawable.barcode,R.drawable.invites,R.drawable.sharepin,R.drawable.signout,R.drawable.travel,
		 R.drawable.lifestyle,R.drawable.games,R.drawable.sport,R.drawable.movie, R.drawable.property, 
		 R.drawable.store, R.drawable.business,R.drawable.jobseekers,R.drawable.hotnews };
	
	/**
	 * Icons of the reduced grid, indexed like the cases of displayView1; ImageAdapter1 may swap
	 * the icon at index 3.
	 */
	private static int[] mThumbIds1 = { R.drawable.invite,R.drawable.setting,
		 R.drawable.barcode,R.drawable.invites,
		 R.drawable.sharepin, R.drawable.bhabinnews };
	
    /* Service Connection */
	private ServiceConnection mConnection = new ServiceConnection() {
		
        // Runs asynchronously after bindService in onResume. It caches every controller array and,
        // when MyInfo is present, takes the profile fields from entry 0, so a non-null array is
        // assumed to have at least one entry.
        public void onServiceConnected(ComponentName className, IBinder service) {
            imService = ((PotachatService.IMBinder)service).getService();
        	friends = FriendController.getFriendsInfo();
			unapproveFriends = FriendController.getUnapprovedFriendsInfo();
			myinfo = MyInfoController.getInfo();
			groupinfo = GroupController.getGroupInfo();
			chanelInfo = ChanelController.getChanelInfo();
			
			ownusername = imService.getUsername();
			if (myinfo!=null){
			ownpin=myinfo[0].pin;
			ownimg_profil=myinfo[0].img_profil;
			ownimg_latar=myinfo[0].img_latar;
			ownfirst=myinfo[0].first;
			ownid=myinfo[0].iduser;
			Koneksi linkurl = new Koneksi("/pp/");
		    linkurl.getUrl();
			}
        }
        // Clearing imService makes later menu taps use the fallback username instead of the
        // service.
        public void onServiceDisconnected(ComponentName className) {
            imService = null;
            Toast.makeText(getActivity(), R.string.local_service_stopped,
            		Toast.LENGTH_SHORT).show();
        }
    };
	

	/**
	 * Refreshes the own-profile fields straight from MyInfoController, then acts on
	 * unApprovedFriends. A null array changes no notification. An empty array cancels the
	 * friend-request notification, and a non-empty one may post or cancel it after checking the
	 * stored notification records.
	 */
	@SuppressLint("SimpleDateFormat")
	public void updateData(FriendInfo[] friends, FriendInfo[] unApprovedFriends,MyInfo[] myinfo, UpdateInfo[] updateinfos, GroupInfo[] groupinfo,ChanelInfo[] chanelInfo) {
		
		MyInfo[] info  = MyInfoController.getInfo();
		if (info!=null){
			ownpin=info[0].pin;
			ownimg_profil=info[0].img_profil;
			ownimg_latar=info[0].img_latar;
			ownfirst=info[0].first;
			ownid=info[0].iduser;
		}
	
		if(unApprovedFriends!=null){
		
		FragmentActivity activity = getActivity();
		NotificationManager NM = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (unApprovedFriends.length > 0) {
        	String tmp= new String();
        	// Requests whose idprov equals ownid are skipped; each other name is appended with a
        	// trailing comma. For example, pending users ann and bob give "ann,bob,", which split
        	// turns into ["ann","bob"] because String.split drops the trailing empty string.
        	for(int j = 0; j < unApprovedFriends.length; j ++) {
    			
    				if (unApprovedFriends[j].idprov.equals(ownid))
    				{   
    					
    				}
    				else{
    		        	tmp=tmp.concat(unApprovedFriends[j].userName).concat(",");
    		        	tmp.replace(",", "");
    				}
        	}

        	// If every pending request was skipped, tmp stays empty and teman1 becomes null, so
        	// the block below neither posts nor cancels anything.
        	if(tmp.length()>0){
			 teman1= tmp.split(",");
        	}else{
        		teman1=null;
        	
        	}
			if(teman1!=null){
            // The settings row for the user supplies a ringtone URI in column 1 and a vibrate flag
            // in column 2; when no row exists both stay empty, which means no vibration and the
            // default notification sound.
            Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
			String tone="";
			String vibrate="";
			if(cset.getCount()>0){
				cset.moveToFirst();
		    	tone=cset.getString(1);
		    	vibrate=cset.getString(2);
			}cset.close();

			NotificationCompat.Builder mBuilder =
				    new NotificationCompat.Builder(getActivity())
				    .setSmallIcon(R.drawable.notificationup)
				    .setContentTitle(getText(R.string.new_friend_request_exist));
					// Only the exact value "1" turns on vibration, using a pattern of 1000 ms
					// wait, 1000 ms vibrate and 1000 ms wait.
					if(vibrate.equals("1")){
				    mBuilder.setVibrate(new long[] {1000, 1000, 1000});
					}
					// A stored tone string is parsed as a URI; an empty one falls back to the
					// system default notification sound.
					if(!tone.equals("")){
				    mBuilder.setSound(Uri.parse(tone));
					}else{
						mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));	
					}




				// Tapping the notification opens the Notification screen with the username and the
				// comma-joined list. Request code 0 with FLAG_UPDATE_CURRENT makes each new build
				// update the extras of the same pending intent instead of adding a new one.
				Intent i = new Intent(getActivity(), Notification.class);
            	i.putExtra("username",imService != null ? imService.getUsername() : PotachatService.USERNAME);
            	i.putExtra("friendList",tmp);
            	PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, i,  PendingIntent.FLAG_UPDATE_CURRENT);
				
    			mBuilder.setContentText("You have new friend request(s)");
				mBuilder.setContentIntent(contentIntent);
        	
    			String pinnotif = "";
    			String waktunotif = "";
    			String acak="";
    			boolean posted = false;
    			
    			  // All users share the notification id R.string.new_friend_request_exist, so each
    			  // notify replaces the previous one. A later user in the loop can re-post after
    			  // an earlier one cancelled, but cannot cancel after an earlier one posted.
    			  for(int r = 0; r < teman1.length; r ++) {
    				  // When no unapproved-friend record is found, pinnotif, waktunotif and acak
    				  // keep the values of the previous iteration, or stay empty for the first
    				  // user.
    				  FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
  					if (notifinfo != null) {
  						
  							String userName = notifinfo.userName;
  							pinnotif = notifinfo.pin;
  							waktunotif = notifinfo.waktu;
  							acak= notifinfo.acak;
  							
  					}

					// Column 1 of the stored status row holds the acak token last notified for
					// this user. The same token means the request was already announced, so the
					// notification is only cancelled; a new token is saved and the notification is
					// posted again.
					Cursor ceknotif=localstorage.getNotificationStatus(PotachatService.USERNAME,teman1[r]);
                       if(ceknotif.getCount()>0){
  						ceknotif.moveToFirst();
    					if(ceknotif.getString(1).equals(acak)){
    	                	if(!posted) NM.cancel(R.string.new_friend_request_exist);
							
    	                	
    					}else{
    						localstorage.updateNotification(PotachatService.USERNAME,teman1[r],"0",acak);
	    		            SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	                String  currentDateandTime1 = sdff.format(new Date());
	    	                NM.notify(R.string.new_friend_request_exist,mBuilder.build());
	    	                posted = true;
	    	                
    					}
                         
                        }else{
	    		            SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                           String  currentDateandTime1 = sdff.format(new Date());
                           NM.notify(R.string.new_friend_request_exist,mBuilder.build());
                           posted = true;
                           localstorage.insertNotification(teman1[r],PotachatService.USERNAME,"You have new friend request from "+teman1[r],waktunotif,"friend","UNAPPROVE",PotachatService.USERNAME,pinnotif,acak);
                        }
  						ceknotif.close();
  						
          				}
			}
        }
        else {
            // A non-null but empty pending list removes any friend-request notification still
            // showing.
            NM.cancel(R.string.new_friend_request_exist);
        }
	}
 	}
	 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Bundle bundle2 = new Bundle();
		bundle2.putString("BUGFIX", "BUGFIX");
		
		// The grid is looked up on the activity after super.onActivityCreated, when the fragment's
		// inflated layout is attached.
		super.onActivityCreated(savedInstanceState);
	
		gridview = (GridView) getActivity().findViewById(R.id.mygridview);
		double d = getResources().getDisplayMetrics().density;
		
		myinfo = MyInfoController.getInfo();
		if (myinfo!=null){
		ownpin=myinfo[0].pin;
		ownimg_profil=myinfo[0].img_profil;
		ownimg_latar=myinfo[0].img_latar;
		ownfirst=myinfo[0].first;
		ownid=myinfo[0].iduser;
		owndesa=myinfo[0].desa;
		}
		// The storage handler must exist before setAdapter, because the adapters' getView queries
		// it for badge counts and the invite icon.
		localstorage=new LocalStorageHandler(getActivity());
	     // The desa value picks both the adapter and the click handler, so the position-to-action
	     // mapping always matches the icon array shown.
	     if(owndesa.equals("")){
			adapter = new ImageAdapter(getActivity());
	    	gridview.setAdapter(adapter);
	    	
	    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					displayView(position);
				}
	    	});

	     }else{
	 			adapter1 = new ImageAdapter1(getActivity());
	 	    	gridview.setAdapter(adapter1);
	 	    	
	 	    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 				@Override
	 				public void onItemClick(AdapterView<?> parent, View v,
	 						int position, long id) {
	 					displayView1(position);
	 				}
	 	    	});
	     
		}
	}
	
	/**
	 * Option 0 launches the barcode scanner app in QR mode with request code 512, whose result
	 * onActivityResult sends as a friend request; option 1 opens the AddFriend screen.
	 */
	private void dialogInvite() {
		final String[]  arbackground={"Invite by Qr Code Scan","Invite by Username or PIN"};
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(getActivity());
		builderbackground.setTitle("Invite Choice")
				.setItems(arbackground, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					if(which==0){                 	   
	            	   Intent intent = new Intent("com.google.zxing.client.android.SCAN");
	            	   intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
	            	   startActivityForResult(intent, 512);
					}else
					if(which==1){
							Intent i = new Intent(getActivity(), AddFriend.class);
							startActivity(i);
					}
					}
				});
		builderbackground.create();
		builderbackground.show();
		
	}
	
	/**
	 * Reached when the first channel is picked in dialogChanel; whatever genre is chosen, it opens
	 * Potaradio1 with channel 0's fields plus the genre label as the genre extra.
	 */
	private void dialogGender() {
		final String[] arbackground={"JAZZ","ROCK","COUNTRY","CLASSICAL","POP","RAP","R & B"};

		AlertDialog.Builder builderbackground = new AlertDialog.Builder(getActivity());
		builderbackground.setTitle("Genre Choice")
				.setItems(arbackground, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Bundle bundle = new Bundle();
						bundle.putString("menu", chanelInfo[0].nama);
						bundle.putString("id", chanelInfo[0].id);
						bundle.putString("img1", chanelInfo[0].img1);
						bundle.putString("img2", chanelInfo[0].img2);
						bundle.putString("bgimg2", chanelInfo[0].bgimg2);
						bundle.putString("bgimg3", chanelInfo[0].bgimg3);
						bundle.putString("bgimg4", chanelInfo[0].bgimg4);
						bundle.putString("bgimg5", chanelInfo[0].bgimg5);
						bundle.putString("bgimg6", chanelInfo[0].bgimg6);
						bundle.putString("urlradio", chanelInfo[0].urlradio);
						bundle.putString("genre", arbackground[which]);
					    Intent intent = new Intent(getActivity(), Potaradio1.class);
					    intent.putExtras(bundle);
					    startActivity(intent);			    	
					}
				});
		builderbackground.create();
		builderbackground.show();
		
	}
	
	/**
	 * Saves the chosen label in actionbabin before the category dialog opens, so the category
	 * handlers can pass it along; option 0 leads to report entry and option 1 to report viewing.
	 */
	private void dialogActionBhabin() {
		final String[] arbackground = { "Report News", "View Report" };
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(
				getActivity());
		builderbackground.setTitle("Select Action").setItems(arbackground,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						actionbabin = arbackground[which];
						if (which == 0) {
							dialogKategoriBabin();
						} else {
							dialogKategoriBabinView();
						}

					}

				});
		builderbackground.create();
		builderbackground.show();
	}
	
	/**
	 * Maps category index 0 to 3 onto BhabinSI, BhabinReg, BhabinPS and BhabinDDS, each receiving
	 * the category label and the action chosen in dialogActionBhabin.
	 */
	private void dialogKategoriBabin() {

		final String[] arbackground = { "Laporan Informasi (LI)",
				"Regiat dan Hasil Giat", "Problem Solving", "Door to Door (DDS)" };
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(
				getActivity());
		builderbackground.setTitle("Select Category").setItems(arbackground,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bundle bundle = new Bundle();
						kategoriselect = arbackground[which];
						if (which == 0) {
							bundle.putString("kategori", kategoriselect);
							bundle.putString("actionbabin", actionbabin);
							Intent intent = new Intent(getActivity(),
									BhabinSI.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (which == 1) {
							bundle.putString("kategori", kategoriselect);
							bundle.putString("actionbabin", actionbabin);
							Intent intent = new Intent(getActivity(),
									BhabinReg.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (which == 2) {
							bundle.putString("kategori", kategoriselect);
							bundle.putString("actionbabin", actionbabin);
							Intent intent = new Intent(getActivity(),
									BhabinPS.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (which == 3) {
							bundle.putString("kategori", kategoriselect);
							bundle.putString("actionbabin", actionbabin);
							Intent intent = new Intent(getActivity(),
									BhabinDDS.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}

					}
				});
		builderbackground.create();
		builderbackground.show();
	}

	/**
	 * Same category list and extras as dialogKategoriBabin, but each index opens the matching view
	 * screen instead of the entry screen.
	 */
	private void dialogKategoriBabinView() {

		final String[] arbackground = { "Laporan Informasi (LI)",
				"Regiat dan Hasil Giat", "Problem Solving", "Door to Door (DDS)" };
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(
				getActivity());
		builderbackground.setTitle("Select Category").setItems(arbackground,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bundle bundle = new Bundle();
						kategoriselect = arbackground[which];
						if (which == 0) {
							bundle.putString("kategori", kategoriselect);
							bundle.putString("actionbabin", actionbabin);
							Intent intent = new Intent(getActivity(),
									BhabinViewSI.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (which == 1) {
							bundle.putString("kategori", kategoriselect);
							bundle.putString("actionbabin", actionbabin);
							Intent intent = new Intent(getActivity(),
									BhabinViewReg.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (which == 2) {
							bundle.putString("kategori", kategoriselect);
							bundle.putString("actionbabin", actionbabin);
							Intent intent = new Intent(getActivity(),
									BhabinViewPS.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (which == 3) {
							bundle.putString("kategori", kategoriselect);
							bundle.putString("actionbabin", actionbabin);
							Intent intent = new Intent(getActivity(),
									BhabinViewDDS.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}

					}
				});
		builderbackground.create();
		builderbackground.show();
	}

	/**
	 * Opens BhabinSI with the chosen sub-category as kategorisi, together with the category and
	 * action already stored in the fields.
	 */
	private void dialogKategoriLI() {

		final String[] arbackground = { "Sosial Budaya",
				"Keamanan", "Politik", "Ekonomi" };
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(
				getActivity());
		builderbackground.setTitle("Select Sub Category").setItems(
				arbackground, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bundle bundle = new Bundle();
						bundle.putString("kategori", kategoriselect);
						bundle.putString("kategorisi", arbackground[which]);
						bundle.putString("actionbabin", actionbabin);
						Intent intent = new Intent(getActivity(),
								BhabinSI.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		builderbackground.create();
		builderbackground.show();
	}
	
	/**
	 * Lists the cached channel names in array order; an empty array gives an empty list. Index 0
	 * goes through the genre picker, and any other index opens Potaradio1 with that channel's
	 * name, id, images and stream URL.
	 */
	private void dialogChanel() {
		final String[] arbackground=new String[chanelInfo.length];
		if(chanelInfo.length>0){
		for(int i = 0; i < chanelInfo.length; i ++) {
			arbackground[i]=chanelInfo[i].nama.toString();
		}}
			AlertDialog.Builder builderbackground = new AlertDialog.Builder(getActivity());
			builderbackground.setTitle("Chanel Choice")
					.setItems(arbackground, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
		
							if(which==0){
								dialogGender();
							}else{
								Bundle bundle = new Bundle();
								bundle.putString("menu", chanelInfo[which].nama);
								bundle.putString("id", chanelInfo[which].id);
								bundle.putString("img1", chanelInfo[which].img1);
								bundle.putString("img2", chanelInfo[which].img2);
								bundle.putString("urlradio", chanelInfo[which].urlradio);
								bundle.putString("bgimg2", chanelInfo[which].bgimg2);
								bundle.putString("bgimg3", chanelInfo[which].bgimg3);
								bundle.putString("bgimg4", chanelInfo[which].bgimg4);
								bundle.putString("bgimg5", chanelInfo[which].bgimg5);
								bundle.putString("bgimg6", chanelInfo[which].bgimg6);
							    Intent intent = new Intent(getActivity(), Potaradio1.class);
							    intent.putExtras(bundle);
							    startActivity(intent);
								
							}
						}
					});
			builderbackground.create();
			builderbackground.show();
		
	}

	
	/**
	 * position is the index in mThumbIds, so every case here must keep the same order as that
	 * array.
	 */
	private void displayView(int position) {

		switch (position) {

		// Cases 0 and 8 to 15 all open Raldarel and differ only in the menu extra that tells it
		// which section to show.
		case 0: {
  	          Bundle bundle = new Bundle();
	 		  bundle.putString("menu", "potaworld");
	 		  Intent intent = new Intent(getActivity(), Raldarel.class);
	 		  intent.putExtras(bundle);
	 		  startActivity(intent);
            break;
		}
    
		case 1:
               dialogChanel();
               break;
     
		case 2:
	           Intent intent = new Intent(getActivity(), SearchFriend.class);
	           startActivity(intent);
            break;
	        
		// Opens Setting with request code 999; when it returns RESULT_OK, onActivityResult
		// finishes the host activity.
		case 3:
			Intent in=new Intent(getActivity(), Setting.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
			bundle1.putString("ppown", ownimg_profil);
			in.putExtras(bundle1);
			startActivityForResult(in,999);
	        break;
	    
		// Reloads the PIN before showing it, because the cached ownpin may be older than the
		// controller data.
		case 4: 
			myinfo = MyInfoController.getInfo();
       		if (myinfo!=null){
       		ownpin=myinfo[0].pin;}
            Intent in1=new Intent(getActivity(), ViewQrcode.class);
			Bundle extras=new Bundle();
			extras.putString("pin", ownpin);
			extras.putString("pinfriend", "");
			in1.putExtras(extras);
			startActivity(in1);
            break;    
		
		case 5:
			Intent in2 = new Intent(getActivity(), Notification.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
			in2.putExtras(bundle2);
			startActivity(in2);
			break;
	    
		// Encodes the current PIN as a 500 by 500 QR bitmap, writes captions onto it, saves it as
		// a JPEG and offers it through a share chooser.
		case 6: 
			int qrCodeDimention = 500;
			myinfo = MyInfoController.getInfo();
       		if (myinfo!=null){
       		ownpin=myinfo[0].pin;}
            
			//Here text contains the string to store in QR Code
			//for sharing the text
            QRCodeEncoder encoder=new QRCodeEncoder(ownpin,null,"TEXT_TYPE",BarcodeFormat.QR_CODE.toString(),qrCodeDimention);
			try {
				Bitmap bitmap =encoder.encodeAsBitmap();
				// The canvas wraps the encoded bitmap itself, so the captions drawn below end up
				// in the saved image.
				Canvas canvas = new Canvas(bitmap);

				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				paint.setStrokeWidth(24);
				paint.setTextSize(24);

				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
				canvas.drawBitmap(bitmap, 0, 0, paint);
				
				// The PIN caption is drawn with its baseline at y=460 and the second caption at
				// x=10, y=20, which keeps both inside the 500 pixel image.
				canvas.drawText("PIN : "+ownpin, 160, 460, paint);
				canvas.drawText("chatapp.example", 10, 20, paint);

				// savebitmap sets mCurrentPhotoPath, or clears it when writing fails, and that
				// skips the share below.
				savebitmap(bitmap, ".temp_shared", "jpg");

				if (mCurrentPhotoPath != null && mCurrentPhotoPath != "") {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					Uri phototUri = Uri.parse(mCurrentPhotoPath);
					File file = new File(mCurrentPhotoPath);
					file.exists();
					shareIntent.setData(phototUri);
					shareIntent.setType("image/jpeg");
					// The image is attached as a file URI in EXTRA_STREAM; the chooser uses
					// request code 5, which onActivityResult does not handle.
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					startActivityForResult(
							Intent.createChooser(shareIntent, "Share Via"), 5);

				}
			} catch (WriterException e) {
				e.printStackTrace();
			}
            break;
		
		// Case 7 opens NotificationPbAc, the screen whose icon shows the unread count badge in
		// ImageAdapter.
		case 7: 
			Intent intents = new Intent(getActivity(), NotificationPbAc.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
			intents.putExtras(bundle3);
			startActivity(intents);
			break;
            
		case 8: 
			Bundle bundle4 = new Bundle();
			bundle4.putString("menu", "travel");
			Intent in4 = new Intent(getActivity(), Raldarel.class);
			in4.putExtras(bundle4);
			startActivity(in4);
            break;
            
		case 9:
			Bundle bundle5 = new Bundle();
			bundle5.putString("menu", "lifestyle");
			Intent in5 = new Intent(getActivity(), Raldarel.class);
			in5.putExtras(bundle5);
			startActivity(in5);
            break;
                
		case 10:
			Bundle bundle6 = new Bundle();
			bundle6.putString("menu", "games");
			Intent in6 = new Intent(getActivity(), Raldarel.class);
			in6.putExtras(bundle6);
			startActivity(in6);
            break;
					
		case 11:
			Bundle bundle7 = new Bundle();
			bundle7.putString("menu", "sport");
			Intent intent1 = new Intent(getActivity(), Raldarel.class);
			intent1.putExtras(bundle7);
			startActivity(intent1);
            break;
              
		case 12:
			Bundle bundle8 = new Bundle();
			bundle8.putString("menu", "movie");
			Intent intent2 = new Intent(getActivity(), Raldarel.class);
			intent2.putExtras(bundle8);
			startActivity(intent2);
            break;
             
		case 13:
			Bundle bundle9 = new Bundle();
			bundle9.putString("menu", "property");
			Intent intent3 = new Intent(getActivity(), Raldarel.class);
			intent3.putExtras(bundle9);
			startActivity(intent3);
            break;
                  
		case 14:
			Bundle bundle10 = new Bundle();
			bundle10.putString("menu", "store");
			Intent intent4 = new Intent(getActivity(), Raldarel.class);
			intent4.putExtras(bundle10);
			startActivity(intent4);
            break;
            
		case 15:
			Bundle bundle11 = new Bundle();
			bundle11.putString("menu", "business");
			Intent intent5 = new Intent(getActivity(), Raldarel.class);
			intent5.putExtras(bundle11);
			startActivity(intent5);
            break;
             
		// Cases 16 and 17 open their screens with no extras; any position outside 0 to 17 does
		// nothing.
		case 16: 
			Intent m = new Intent(getActivity(), MenuJobSeekers.class);
			startActivity(m);
            break;
                
		case 17: 
			Intent h = new Intent(getActivity(), HotNews.class);
			startActivity(h);
            break;
            
          default:
		break;
		}
	}
	
		/**
		 * position is the index in mThumbIds1; the friend-search and notification screens get the
		 * desa extra "ada", the settings, QR and share cases work as in displayView, and case 5
		 * starts the report dialog chain.
		 */
		private void displayView1(int position) {

			switch (position) {

			case 0: {
				Bundle bundle2 = new Bundle();
				Intent intent = new Intent(getActivity(), SearchFriend.class);
				bundle2.putString("desa", "ada");
				intent.putExtras(bundle2);
				startActivity(intent);
		        break;
			}
			
			case 1:
				Intent in=new Intent(getActivity(), Setting.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
				bundle1.putString("ppown", ownimg_profil);
				in.putExtras(bundle1);
				startActivityForResult(in,999);
		        break;
		    
			case 2: 
				myinfo = MyInfoController.getInfo();
	       		if (myinfo!=null){
	       		ownpin=myinfo[0].pin;}
	            Intent in1=new Intent(getActivity(), ViewQrcode.class);
				Bundle extras=new Bundle();
				extras.putString("pin", ownpin);
				extras.putString("pinfriend", "");
				in1.putExtras(extras);
				startActivity(in1);
	            break;    
			
			case 3:
				Intent in2 = new Intent(getActivity(), Notification.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
				bundle2.putString("desa", "ada");
				in2.putExtras(bundle2);
				startActivity(in2);
				break;
		    
			// Same QR share flow as case 6 of displayView: encode the PIN, add captions, save a
			// JPEG, then share it if the save succeeded.
			case 4: 
				int qrCodeDimention = 500;
				myinfo = MyInfoController.getInfo();
	       		if (myinfo!=null){
	       		ownpin=myinfo[0].pin;}
	            
				//Here text contains the string to store in QR Code
				//for sharing the text
	            QRCodeEncoder encoder=new QRCodeEncoder(ownpin,null,"TEXT_TYPE",BarcodeFormat.QR_CODE.toString(),qrCodeDimention);
				try {
					Bitmap bitmap =encoder.encodeAsBitmap();
					Canvas canvas = new Canvas(bitmap);

					Paint paint = new Paint();
					paint.setColor(Color.BLACK);
					paint.setStrokeWidth(24);
					paint.setTextSize(24);

					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
					canvas.drawBitmap(bitmap, 0, 0, paint);
					
					canvas.drawText("PIN : "+ownpin, 160, 460, paint);
					canvas.drawText("chatapp.example", 10, 20, paint);

					savebitmap(bitmap, ".temp_shared", "jpg");

					if (mCurrentPhotoPath != null && mCurrentPhotoPath != "") {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						Uri phototUri = Uri.parse(mCurrentPhotoPath);
						File file = new File(mCurrentPhotoPath);
						file.exists();
							
						shareIntent.setData(phototUri);
						shareIntent.setType("image/jpeg");
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						startActivityForResult(
								Intent.createChooser(shareIntent, "Share Via"), 5);

					}
				} catch (WriterException e) {
					e.printStackTrace();
				}
	            break;
		
			case 5:
				dialogActionBhabin();
				break;
              default:
			break;
			}
		}
	
	/**
	 * Write File
	 * @param data
	 */
	private void writeToFile(String data) {
		// MODE_PRIVATE replaces any earlier config.txt in the app's private files; a write failure
		// is only logged.
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					getActivity().openFileOutput("config.txt", Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}

	/*
	 * 1. Unbind service
	 * 2. Unregister broadcast receiver
	 */
	@Override
	public void onPause() {
		// Pairs with onResume, which registers the receiver and binds again each time. The grid is
		// an AdapterView, so cleanupDrawables only recycles its background and leaves its child
		// cells alone.
		getActivity().unregisterReceiver(messageReceiver);
		getActivity().unbindService(mConnection);
		cleanupDrawables(gridview);
		super.onPause();
	}
	
    @Override
    public void onAttach(Activity activity) {
    	
    	super.onAttach(activity);
    }


	/*
	 * 1. bind to chat service
	 * 2. register broadcast receiver
	 * 3. update data in view
	 */
	@Override
    public void onResume() {
		// BIND_AUTO_CREATE starts PotachatService if it is not running; onServiceConnected arrives
		// later, so imService can still be null right after this call.
		super.onResume();

		/* Bind to the service */
		getActivity().bindService(new Intent(getActivity().getBaseContext(), PotachatService.class),
                mConnection, Context.BIND_AUTO_CREATE);
		
		// Both actions lead to the same updateData call in MessageReceiver.
		IntentFilter i = new IntentFilter();
        i.addAction("Take Friend List");
        i.addAction("Take_Chanel");
        
        getActivity().registerReceiver(messageReceiver, i);
        // A new adapter on every resume redraws all cells, which refreshes the unread badge and
        // the invite icon from local storage.
        if(owndesa.equals("")){
        adapter = new ImageAdapter(getActivity());
    	gridview.setAdapter(adapter);
    	
        }else{
        adapter1 = new ImageAdapter1(getActivity());
    	gridview.setAdapter(adapter1);
    	
        }
	}
	
	/**
	 * @param bmp
	 * @param folder
	 *            : folder destination
	 * @param tipefile
	 *            : type file can png or jpg
	 * @return File to shared
	 */
	@SuppressLint("SimpleDateFormat")
	private File savebitmap(Bitmap bmp, String folder, String tipefile) {

        // Returns the written file, or null if writing failed; it also sets mCurrentPhotoPath to
        // the same path or to null.
        File cacheDir;

        // With external storage mounted, the image goes to Potachat/<folder> under the external
        // root; otherwise it goes to the app cache directory and folder is not used.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir=new File(Environment.getExternalStorageDirectory(),"Potachat/"+folder);
        else
            cacheDir=getActivity().getBaseContext().getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		// The name is ownpin, then a 14-digit yyyyMMddHHmmss timestamp, then the extension, so two
		// saves in the same second overwrite each other.
		SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDateandTime1 = sdff.format(new Date());
        
        File file = new File(cacheDir, ownpin+currentDateandTime1+"."+tipefile);
        mCurrentPhotoPath=cacheDir+"/"+ownpin+currentDateandTime1+"."+tipefile;
		OutputStream outStream = null;
		try {
            outStream = new FileOutputStream(file);
            // Only "jpg" gives JPEG; any other type is written as PNG, both at quality 100.
            if(tipefile.equals("jpg"))
            	bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            else
            	bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
            e.printStackTrace();
            file = null;
            mCurrentPhotoPath = null;
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

		}
		return file;
	}

	/**
	 * Add new friend
	 * 
	 * @param pin
	 */
	private void addNewFriend(final String pin) {
		// A non-empty PIN is sent by imService.addNewFriendRequest1 on a new thread, and
		// request_sent is shown at once without waiting for the outcome; an empty PIN only shows a
		// prompt.
		if (pin.length() > 0) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					imService.addNewFriendRequest1(pin);
				}
			};
			thread.start();

			Toast.makeText(getActivity(), R.string.request_sent,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), R.string.type_friend_username,
					Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      
       // Request 512 is the QR scan from dialogInvite: the SCAN_RESULT text is used as the friend
       // PIN and also shown in a toast.
       if (requestCode == 512) {
          if (resultCode == Activity.RESULT_OK) {
              String contents = data.getStringExtra("SCAN_RESULT");
		      addNewFriend(contents);
              Toast.makeText(getActivity(), contents, Toast.LENGTH_LONG).show();
              
          } 
      }
       else if(requestCode == 999){
      	 if (resultCode == Activity.RESULT_OK) {
      		 getActivity().finish();
      	} 
       }
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    // With no container the fragment has no view to create, so it returns null.
    if (container == null) {
    //currently in a layout without a container, so no reason to create our view.
    return null;
    }
    return inflater.inflate(R.layout.others_grid, container, false);
    }
    
	/**
	 * Releases the view's background, then an ImageView stops there, a TextView also releases its
	 * compound drawables, and any other non-adapter ViewGroup recurses into its children and then
	 * removes them all.
	 */
	protected static void cleanupDrawables(View view) {
		cleanupDrawable(view.getBackground());
	        
	        if (!(view instanceof ImageView)) {

	            if (view instanceof TextView) {
	                TextView tv = (TextView) view;
	                Drawable[] compounds = tv.getCompoundDrawables();
	                for (int i = 0; i < compounds.length; i++) {
	                    cleanupDrawable(compounds[i]);
	                }
	                return;
	            }

	            if ((view instanceof ViewGroup) && !(view instanceof AdapterView<?>)) {
	                ViewGroup vg = (ViewGroup) view;
	                for (int i = 0; i < vg.getChildCount(); i++) {
	                    cleanupDrawables(vg.getChildAt(i));
	                }
	                vg.removeAllViews();
	                return;
	            }
	        }
	    }
	 
	/**
	 * Detaches the drawable from its view. A BitmapDrawable has its bitmap recycled, so it cannot
	 * be drawn again, and a LayerDrawable has each layer cleaned recursively.
	 */
	protected static void cleanupDrawable(Drawable d) {
	        if (d != null) {
	            d.setCallback(null);
	            if (d instanceof BitmapDrawable) {
	                ((BitmapDrawable)d).getBitmap().recycle();
	            }
	            else if (d instanceof LayerDrawable) {
	                final LayerDrawable layers = (LayerDrawable) d;
	                for (int i = 0; i < layers.getNumberOfLayers(); i++) {
	                    cleanupDrawable(layers.getDrawable(i));
	                }
	            }
	        }
	    }
	
	public class ImageAdapter extends BaseAdapter {
	    private Context mContext;
	    private LayoutInflater mInflater;
		
	    public ImageAdapter(Context c) {
	        mContext = c;
	        mInflater = LayoutInflater.from(mContext);
	    }

	    /**
	     * Returns 18, the size of mThumbIds, whatever the desa value is.
	     */
	    public int getCount() {
	    	
	    	String owndesa1=owndesa;
	    	if(owndesa1.equals("")){
	        return mThumbIds.length;
	    	}else{
	    		return mThumbIds.length;
	    	}
	    }
	
	    public Object getItem(int position){
	        return mThumbIds[position];
	    }

	    /**
	     * Every item reports id 0; clicks are handled by position, not by id.
	     */
	    public long getItemId(int position) {
	        return 0;
	    }
	
	    /**
	     * Each cell is a square 25% of the screen width on a side; for example, a 1080 pixel wide
	     * screen gives 270 by 270 pixel cells with 2 pixels of padding.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View v;
	        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        if(convertView==null){  
	        	v = new View(mContext);  	
	        }
	        v = mInflater.inflate(R.layout.customgridmenu, null);
	        ImageView imageView = (ImageView) v.findViewById(R.id.ivgridmenu);
	        TextView tvbunder = (TextView) v.findViewById(R.id.tvbunder);
	        DisplayMetrics metrics = new DisplayMetrics();
	        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        final int widthPixels = metrics.widthPixels;
		    final int heightPixels = metrics.heightPixels;
		    gridview = (GridView) getActivity().findViewById(R.id.mygridview);
	        v.setLayoutParams(new AbsListView.LayoutParams((widthPixels*25)/100,(widthPixels*25)/100));
	        v.setPadding(2, 2, 2, 2);  
	       
        // Position 7 shows a badge with the number of notification rows returned for read status
        // "1", and hides the badge when there are none.
        if(position==7){
			Cursor cekNotif = localstorage.getNotifiBaca(PotachatService.USERNAME,"1");
		    if(cekNotif.getCount()>0){
		    	tvbunder.setVisibility(View.VISIBLE);
		    	tvbunder.setText(String.valueOf(cekNotif.getCount()));
	    			}else{
	    			  tvbunder.setVisibility(View.GONE);
	    			  }
	   		   cekNotif.close();}else{
	   		     
	   		      // Position 5 shows the invites1 icon when any stored notification exists for the
	   		      // user, and its normal icon otherwise.
	   		      if(position==5){
	   			      tvbunder.setVisibility(View.GONE);
		              Cursor binvites=localstorage.getNotification(PotachatService.USERNAME);
		              if(binvites.getCount()>0)
		             {imageView.setImageResource(R.drawable.invites1);}else{
			              imageView.setImageResource(mThumbIds[position]);}
		              binvites.close(); 
	   		       }else{
	   		    	   tvbunder.setVisibility(View.GONE);
	   	               imageView.setImageResource(mThumbIds[position]);}
	   		     }
	   		return v;
	   	    
	   }
	}
	
    /**
     * Builds the reduced six-cell grid with the same cell size and layout as ImageAdapter; it has
     * no count badge, and position 3 swaps to the invites1 icon when stored notifications exist.
     */
    public class ImageAdapter1 extends BaseAdapter {
	    private Context mContext;
	    private LayoutInflater mInflater;

	    public ImageAdapter1(Context c) {
	        mContext = c;
	        mInflater = LayoutInflater.from(mContext);
	    }

	    public int getCount() {
	    	
	        return mThumbIds1.length;
	    	
	    }
	
	    public Object getItem(int position){
	        return mThumbIds1[position];
	    }

	    public long getItemId(int position) {
	        return 0;
	    }
	
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View v;
	        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        if(convertView==null){  
	        	v = new View(mContext);  	
	        }
	        v = mInflater.inflate(R.layout.customgridmenu, null);
	        ImageView imageView = (ImageView) v.findViewById(R.id.ivgridmenu);
	        TextView tvbunder = (TextView) v.findViewById(R.id.tvbunder);
	        DisplayMetrics metrics = new DisplayMetrics();
	        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        final int widthPixels = metrics.widthPixels;
		    final int heightPixels = metrics.heightPixels;
		    gridview = (GridView) getActivity().findViewById(R.id.mygridview);
	        v.setLayoutParams(new AbsListView.LayoutParams((widthPixels*25)/100,(widthPixels*25)/100));
	        v.setPadding(2, 2, 2, 2);
	       
		 if(position==3){
		     tvbunder.setVisibility(View.GONE);
	         Cursor binvites=localstorage.getNotification(PotachatService.USERNAME);
	            if(binvites.getCount()>0)
	            {imageView.setImageResource(R.drawable.invites1);}else{
	            imageView.setImageResource(mThumbIds1[position]);}
	         binvites.close(); 
		   }else{
	    	   tvbunder.setVisibility(View.GONE);
               imageView.setImageResource(mThumbIds1[position]);}
		   
	        return v;
	    }
	}
    
    /**
     * Broadcast receiver for receiving status updates from the IM Service
     */
    public class MessageReceiver extends BroadcastReceiver {
    	
        /**
         * Broadcasts without extras are ignored. Both known actions trigger the same updateData
         * refresh, and any other action does nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("Broadcast receiver ", "received a message");
            Bundle extra = intent.getExtras();
            if (extra != null) {
            	String action = intent.getAction();
            	if(action.equals("Take Friend List")){
            		updateData(FriendController.getFriendsInfo(), FriendController.getUnapprovedFriendsInfo(), MyInfoController.getInfo(), UpdateController.getUpdateInfo(), GroupController.getGroupInfo(),ChanelController.getChanelInfo());
                 }else  if(action.equals("Take_Chanel")){
                	 updateData(FriendController.getFriendsInfo(), FriendController.getUnapprovedFriendsInfo(), MyInfoController.getInfo(), UpdateController.getUpdateInfo(), GroupController.getGroupInfo(),ChanelController.getChanelInfo());
                  }            
            }
        }
    }
  
}
