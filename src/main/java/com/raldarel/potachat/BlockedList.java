/*
 * Lists the users that FriendController reports as blocked and lets the user unblock one through
 * the bound PotachatService. When there are none, a placeholder panel with a button leading to
 * SearchFriend replaces the list. updateView fills a BlockAdapter with one entry per blocked user.
 * A long press opens the unblock dialog, and a tap opens the chat or pending-approval screen
 * recorded in local notification storage for that user. The service reference is obtained by
 * binding in onResume and released by unbinding in onPause.
 */
package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.messeging.BlockAdapter;
import com.raldarel.messeging.Message;
import com.raldarel.messeging.OneComment;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.types.FriendInfo;

import java.io.UnsupportedEncodingException;

public class BlockedList  extends Activity {
	private BlockAdapter adapter;
	private LocalStorageHandler localstorage;
	private ListView lv;
	private LinearLayout lininvites;
	private Button baddfriendsblock;
	private ImageView bbackpb;
	private TextView labelpb;
	private String username;
	private String[] menuSetting;
	/**
	 * Set by mConnection once the bind started in onResume completes, and cleared on disconnect;
	 * dialogBlock calls unblock on it.
	 */
	private IAppManager imService = null;
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className,IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();
		}
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(getBaseContext(), R.string.local_service_stopped,Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Each call builds a fresh adapter, so entries never accumulate across calls; if the blocked
	 * list is null, it returns with the empty adapter attached.
	 */
	public void updateView() {
		adapter=new BlockAdapter(BlockedList.this, R.layout.list_item_notification);
		adapter.clear();
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
		lv.invalidateViews();
		FriendInfo[] unf;
		unf = FriendController.getBlockedFriendsInfo();
		if (unf!=null) {
			for (int i = 0; i < unf.length; i++) {
				// Each entry carries the profile image, full name, pin and username; the username
				// is what the long-press and tap handlers read back.
				adapter.add(new OneComment(unf[i].img_profil, unf[i].firstname+" "+unf[i].lastname,unf[i].pin,unf[i].userName,""));
			}
			
		}
		else {
			return;
		}
		// Detaching and reattaching the adapter forces the list to redraw with the added entries.
		lv.setAdapter(null);
		lv.invalidateViews();
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
		lv.invalidateViews();
		return;
	}
	
	private void dialogBlock(String uname){
		// The dialog has one item, so any choice means unblock.
		String [] arbackground = {"Unblock",};
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(BlockedList.this);
		final String uname2=uname; 
		builderbackground.setItems(arbackground,
		new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog,final int which) {
				final String uname=uname2;
				final ProgressDialog pd=ProgressDialog.show(BlockedList.this, "Loading", "Please wait..");
				pd.setCancelable(true);
				// The unblock call runs off the UI thread; only the failure toast is posted back
				// to it.
				new Thread(new Runnable(){
					public void run(){
						String res="";
						try{
							res=imService.unblock(uname);
						}catch(UnsupportedEncodingException e){
							e.printStackTrace();
						}
						// Only the reply 1 counts as success and closes the progress dialog; any
						// other reply, including the empty string left by an encoding failure,
						// shows Failed.
						if("1".equals(res)){
							pd.dismiss();
						}
						else{
							runOnUiThread(new Runnable(){
								public void run(){
									Toast.makeText(BlockedList.this, "Failed", Toast.LENGTH_SHORT).show();
								}
							});
						}
						// Whatever the outcome, the dialog is dismissed and the activity finishes,
						// so the list is not refreshed here.
						dialog.dismiss();
						finish();
					}
				}).start();
				// This is shown at once on the UI thread, before the background call has replied.
				Toast.makeText(BlockedList.this, "Remove from blocked list", Toast.LENGTH_SHORT).show();
			}
		});
		
		builderbackground.create();
		builderbackground.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noblocked_layout);
		//set action bar
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflator = LayoutInflater.from(this);
		final View mCustomView = inflator.inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		labelpb=(TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb=(ImageView) mCustomView.findViewById(R.id.bbackpb);
		//set action bar title
		labelpb.setText("Blocked List");
		localstorage = new LocalStorageHandler(BlockedList.this);
		lv = (ListView) findViewById(R.id.listView1);
		lininvites=(LinearLayout) findViewById(R.id.lininvites);
		baddfriendsblock=(Button) findViewById(R.id.baddfriendInvites);
		// The launching intent must carry extras with username; that value keys the notification
		// lookups on tap.
		username = getIntent().getExtras().getString("username");
		FriendInfo[] unf = FriendController.getBlockedFriendsInfo();
		// Both a null result and an empty array show the placeholder panel instead of the list.
		if(unf!=null){
			if(unf.length>0){
				lv.setVisibility(View.VISIBLE);
				lininvites.setVisibility(View.GONE);
				updateView();
			}
			else{
				lv.setVisibility(View.GONE);
				lininvites.setVisibility(View.VISIBLE);
			}
		}
		else{
			lv.setVisibility(View.GONE);
			lininvites.setVisibility(View.VISIBLE);
		}
		baddfriendsblock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent ints=new Intent(BlockedList.this,SearchFriend.class);
				startActivity(ints);
			}
		});
		// action button back
		bbackpb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			finish();
			}
		});
		
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				OneComment friend=adapter.getItem(position);
				dialogBlock(friend.username);
				return false;
			}

		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				
				// Looks up the stored notification between this user and the tapped user; nothing
				// happens when there is none. Column 6 holds its type, and column 2 holds the key
				// passed to FriendController.
				Cursor dbCursor = localstorage.getNotificationId(username, adapter.getItem(position).username);
				if (dbCursor.getCount()>0) {
					dbCursor.moveToFirst();
					if(dbCursor.getString(6).equals("pesan")){
						String s = dbCursor.getString(2);
						FriendInfo friendbr =FriendController.getFriendInfo(s);
						Intent newIntent = new Intent(BlockedList.this,Message.class);
						Bundle bundle=new Bundle();
						bundle.putString("username", friendbr.userName);
						bundle.putString("firstname", friendbr.firstname);
						bundle.putString("port", friendbr.port);
						bundle.putString("IP", friendbr.ip);
						bundle.putString("img_profil", friendbr.img_profil);
						bundle.putString("img_latar", friendbr.img_latar);
						bundle.putString("pin", friendbr.pin);
						bundle.putString("hp", friendbr.hp);
						newIntent.putExtras(bundle);
						startActivityForResult(newIntent, 0);
					}else if(dbCursor.getString(6).equals("UNAPPROVE")){
						String s = dbCursor.getString(2);
						FriendInfo friendbr =FriendController.getUnFriendInfo(s);
						Intent newIntent = new Intent(BlockedList.this,UnApprovedFriendList.class);
						newIntent.putExtra("friendList", s);
						newIntent.putExtra("username", username);
						newIntent.putExtra("acak", friendbr.acak);
						startActivityForResult(newIntent, 0);
						finish();
					}
				}
			}
		});
	}
	@Override
	public void onPause(){
		// Unbinding here pairs with the bind in onResume, so the service is held only while this
		// activity is in the foreground.
		unbindService(mConnection);
		super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		bindService(new Intent(getBaseContext(), PotachatService.class),mConnection, Context.BIND_AUTO_CREATE);
	}
}
