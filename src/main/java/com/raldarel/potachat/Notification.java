/*
 * Lists the stored notifications for one user and opens the matching screen when a row is tapped.
 * onCreate reads the username and desa extras and counts the user's notification rows through
 * LocalStorageHandler. It then shows either the list filled by updateView or an empty-state panel
 * with a button that leads to SearchFriend. updateView and the item-click handler walk the same
 * query and skip rows whose column 2 is null or empty, which keeps list positions aligned with
 * cursor rows. A tapped "pesan" row opens Message for that friend; a tapped "UNAPPROVE" row opens
 * UnApprovedFriendList and closes this screen.
 */
package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarel.messeging.Message;
import com.raldarel.messeging.NotificationAdapter;
import com.raldarel.messeging.OneComment;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.types.FriendInfo;

public class Notification extends Activity {
	private ListView lv;
	private LocalStorageHandler localstorage;
	
	private String[] menuSetting;
	/**
	 * Both values come from the launching intent's extras and stay null when there are none.
	 * username keys every notification query.
	 */
	private String username;
	private String owndesa;
	
	private ImageView bbackpb;
	private TextView labelpb;
	
	private Button baddfriendsinvites;
	private LinearLayout lininvites;
	/**
	 * Replaced with a new instance on each updateView call.
	 */
	private NotificationAdapter adapter;



    /**
     * Rebuilds the list from scratch. A fresh adapter is attached empty, one OneComment is added
     * for each qualifying cursor row, and the list is reattached so the rows show. The cursor is
     * closed at the end whether or not it had rows.
     */
    public void updateView() {
		adapter = new NotificationAdapter(this, R.layout.list_item_notification);
		
		// refresh adapter
		adapter.clear();							
		adapter.notifyDataSetChanged();				
		lv.setAdapter(adapter);						
		lv.invalidateViews();			
		
		Cursor notif = localstorage.getNotification(username);
		
		if (notif.getCount()>0) {
			notif.moveToFirst();
			for (int i=0;i<notif.getCount();i++) {
				// Rows with no friend key in column 2 are skipped. The click handler counts
				// positions with the same test, so the two must change together. Columns are
				// passed to OneComment in the order 1, 2, 3, 5, 6, 4.
				if (notif.getString(2) != null && !notif.getString(2).equals("")) {
					adapter.add(new OneComment(notif.getString(1),
												notif.getString(2),
												notif.getString(3),
												notif.getString(5),
												notif.getString(6),
												notif.getString(4)));
				}
				notif.moveToNext();
			}
			
			
			// refresh adapter
			lv.setAdapter(null);
			lv.invalidateViews();
			adapter.notifyDataSetChanged();
			lv.setAdapter(adapter);
			lv.invalidateViews();
		}
		notif.close();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invites_layout);
		
		final ActionBar actionBar = getActionBar();
	    actionBar.setDisplayShowHomeEnabled(false);
	    actionBar.setDisplayShowTitleEnabled(false);
	    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    View mCustomView = LayoutInflater.from(this).inflate(R.layout.header_raldarel,null);
	    actionBar.setCustomView(mCustomView);
	    actionBar.setDisplayShowCustomEnabled(true);
	    
	    labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView)mCustomView.findViewById(R.id.bbackpb);
		
		labelpb.setText("INVITES");
		
		localstorage = new LocalStorageHandler(this);
		lv = (ListView)findViewById(R.id.listView1);
		lininvites = (LinearLayout) findViewById(R.id.lininvites);
		baddfriendsinvites = (Button) findViewById(R.id.baddfriendInvites);
		
		Bundle extras = getIntent().getExtras(); 
		if(extras !=null) {
			username = extras.getString("username");
			owndesa = extras.getString("desa");
		}
		
		// Only the count matters here, so this cursor is closed at once; updateView opens its own.
		Cursor notif = localstorage.getNotification(username);
		int notifCount = notif.getCount();
		notif.close();
		if (notifCount>0){
			lv.setVisibility(View.VISIBLE);
			lininvites.setVisibility(View.GONE);
			updateView();
		}
		else{
			lv.setVisibility(View.GONE);
			lininvites.setVisibility(View.VISIBLE);
		}
		
		baddfriendsinvites.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent ints = new Intent(Notification.this, SearchFriend.class);
				// SearchFriend receives the fixed value "ada" under "desa" only when this user has
				// a non-empty desa. Otherwise no extras are sent.
				if (owndesa != null && !owndesa.equals("")){
					Bundle bundle = new Bundle();
					bundle.putString("desa","ada");
					ints.putExtras(bundle);
				}
				startActivity(ints);
			}
		});

        bbackpb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Notification.this.finish();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			@Override
			public void onItemClick (AdapterView<?> parent, View view, int position, long id) 
			{
				// The cursor is queried again on every click and moved to the row shown at the clicked position.
				// Column 6 holds the row type and column 2 the friend key.
				Cursor dbCursor = localstorage.getNotification(username);
				if (dbCursor.getCount()>0){
					dbCursor.moveToFirst();
					// shown counts only rows with a non-empty key, mirroring updateView. For keys
					// "a", "", "b" and position 1, shown becomes 0 at row 0 and 1 at row 2, so the
					// loop stops on row 2.
					int shown = -1;
					while (!dbCursor.isAfterLast()) {
						String key = dbCursor.getString(2);
						if (key != null && !key.equals("") && ++shown == position) break;
						dbCursor.moveToNext();
					}
					if (dbCursor.getString(6).equals("pesan")){
						String s = dbCursor.getString(2);
						// The friend's details come from FriendController's lookup by key and are
						// passed to Message as separate string extras.
						FriendInfo friendbr = FriendController.getFriendInfo(s);
						Intent newIntent = new Intent(Notification.this, Message.class);
						Bundle bundle = new Bundle();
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
					}
					else if (dbCursor.getString(6).equals("UNAPPROVE")){
						String s = dbCursor.getString(2);
						FriendInfo friendbr = FriendController.getUnFriendInfo(s);
						Intent newIntent = new Intent(Notification.this, UnApprovedFriendList.class);
						newIntent.putExtra("friendList",s);
						newIntent.putExtra("username",username);	
						newIntent.putExtra("acak",friendbr.acak);
						startActivityForResult(newIntent, 0);	
						finish();
					}
				}
				// Closed after either branch, and also when the query returned no rows.
				dbCursor.close();
				
			}
        });
	}
}
