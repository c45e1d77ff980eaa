/*
 * Shows three background images as a list with one radio button per row and keeps a single
 * selected row. Tapping a row stores its position in the activity's selectedIndex through the
 * inner adapter and redraws, so only that row is checked. The activity binds to PotachatService
 * while in the foreground and takes the username from it. The menu handler sorts list positions
 * into approved and discarded comma lists. It sends them through the service on a worker thread
 * and posts the result back to the main thread through handler.
 */
package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

public class Wallpapper_Old extends Activity{
	private TextView labelpb;
	private ImageView bbackpb;
	private WallpapperAdapter adapter;
	String approvedFriendNames =new String();
	String discardedFriendNames =new String();
	private static final int APPROVE_SELECTED_FRIENDS_ID=0;
	private IAppManager imService;
	private String ownusername;
	private String[] app;
	private String[] disc;
	private LocalStorageHandler localstorage;
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted to it run
	 * there.
	 */
	private Handler handler = new Handler();
	private Button bignore;
	private Button baccept;
	private ListView lv;
	/**
	 * Three drawable ids; the list has exactly one row per entry.
	 */
	private int[] images88 = {R.drawable.bg_1utama,R.drawable.bg_2utama,R.drawable.bg_3utama};
	private String[] friendUsernames;
	private int selectedIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpapper);
		
		
		// untuk actionbar
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.header_wallpapper, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		
		
		lv = (ListView) findViewById(R.id.listView1);
		baccept = (Button) findViewById(R.id.button1);
		labelpb = (TextView)mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		localstorage = new LocalStorageHandler(this);
		
		adapter = new WallpapperAdapter(this);
		adapter.setWallpapper(images88);
		lv.setAdapter(adapter);
		
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> arg0,
					View arg1, int position, long arg3) {
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
			}
			
		});


		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
		notificationManager.cancel(R.string.new_friend_request_exist);
		
		bbackpb.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}});
		
		baccept.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
			}});
	}
	/**
	 * The adapter reads drawable ids from the array handed to setWallpapper, which must be set
	 * before the list asks for getCount. The selection lives in the outer activity's selectedIndex
	 * rather than in the adapter.
	 */
	private class WallpapperAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private int[] images88 = null;
		public WallpapperAdapter(Context context){
			mInflater = LayoutInflater.from(context);
		}
		/**
		 * This writes the outer activity's field, which getView compares against each position.
		 */
		public void setSelectedIndex(int ind){
			selectedIndex = ind;
		}
		public void setWallpapper(int[] user){
			images88 = user;
		}
		
		
		public int getCount() {
			return images88.length;
		}

		public Object getItem(int pos) {
			return images88[pos];
		}

		/**
		 * Every row reports id 0, so item ids cannot tell rows apart.
		 */
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Inflates a row and caches its image and radio button in a tag only when no recycled view
		 * is given. Recycled rows reuse the cached children.
		 */
		public View getView(int pos, View convertView, ViewGroup parent){
			ViewHolder holder;
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_wallpapper, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView)convertView.findViewById(R.id.icon);
				holder.cbInvite = (RadioButton)convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Both branches set the state because a recycled row may still show the checked state
			// of another position.
			if(selectedIndex == pos){holder.cbInvite.setChecked(true);}else{ holder.cbInvite.setChecked(false);}
			
			holder.imageView.setImageResource(images88[pos]);
			return convertView;
		}
		class ViewHolder{
			ImageView imageView;
			RadioButton cbInvite;
		}
	}
	/**
	 * imService and ownusername are only set between connection and disconnection. Code that uses
	 * them must run while the service is bound.
	 */
	private ServiceConnection mConnection = new ServiceConnection(){
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder)service).getService();
			ownusername = imService.getUsername();
		}
		public void onServiceDisconnected(ComponentName arg0) {
			imService = null;
			Toast.makeText(Wallpapper_Old.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Unbinding here pairs with the bind in onResume, so each foreground period holds exactly one
	 * binding.
	 */
	protected void onPause() {
		unbindService(mConnection);
		super.onPause();
	}
	protected void onResume() {
		super.onResume();
		bindService(new Intent(this, PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		switch(item.getItemId()){
			case APPROVE_SELECTED_FRIENDS_ID:
				// Each position i goes to the approved list if checked and to the discarded list
				// otherwise, each name followed by a comma. With names a and b and only row 0
				// checked, this yields "a," and "b,".
				final int reqlength = adapter.getCount();
				for(int i=0;i<reqlength;i++){
					if(lv.isItemChecked(i)){
						approvedFriendNames = approvedFriendNames.concat(friendUsernames[i]).concat(",");
					}else{
						discardedFriendNames = discardedFriendNames.concat(friendUsernames[i]).concat(",");
					}
				}
				// String.split drops trailing empty strings, so "a," becomes ["a"] without an
				// empty last entry.
				app = approvedFriendNames.split(",");
				disc = discardedFriendNames.split(",");
				// The server call runs off the main thread; handler brings the toast and finish
				// back to the main thread once its answer is in.
				Thread threadwait = new Thread() {
					public void run() {
						boolean sent = true;
						// The server is only called when at least one list has names. Otherwise
						// sent stays true and the screen toasts and finishes.
						if(approvedFriendNames.length()>0||discardedFriendNames.length()>0){
							String result = imService.sendFriendsReqsResponse(approvedFriendNames, discardedFriendNames);
							// A null result or "0" counts as failure, and then no notification ids
							// are deleted.
							sent = result!=null&&!"0".equals(result);
							if(sent){
								for(int i=0;i<app.length;i++){
									localstorage.DeleteNotificationId(ownusername,app[i]);
								}
								for(int i=0;i<disc.length;i++){
									localstorage.DeleteNotificationId(ownusername,disc[i]);
								}
							}
						}
						// Copied into a final local so the posted runnable can capture it.
						final boolean requestSent = sent;
						handler.post(new Runnable() {
							public void run() {
								if(requestSent){
									Toast.makeText(Wallpapper_Old.this, R.string.request_sent, Toast.LENGTH_SHORT).show();
									finish();
								}else{
									// Clearing both lists on failure stops a later attempt from
									// appending to names already collected.
									approvedFriendNames = new String();
									discardedFriendNames = new String();
									Toast.makeText(Wallpapper_Old.this, "Friend requests could not be sent", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				};
				threadwait.start();
				return true;
			default: return super.onMenuItemSelected(featureId, item);
		}
	}
}
