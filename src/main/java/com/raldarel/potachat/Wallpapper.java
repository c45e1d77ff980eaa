/*
 * Lets the user pick one of four background images and saves the choice for the username passed in
 * the launching intent. onCreate builds the list through updateView and reads any saved filename
 * from LocalStorageHandler to preselect the matching row. Taps only move the adapter's selection.
 * The accept button turns that selection back into a filename and stores it, updating the user's
 * row if one exists and inserting one otherwise, then closes the screen. The back image closes it
 * without saving.
 */
package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.messeging.BackgroundAdapter;
import com.raldarel.messeging.OneComment;
import com.raldarel.tools.LocalStorageHandler;

public class Wallpapper extends Activity{
	private TextView labelpb;
	private ImageView bbackpb;
	private BackgroundAdapter adapter;
	String approvedFriendNames =new String();
	String discardedFriendNames =new String();
	private static final int APPROVE_SELECTED_FRIENDS_ID=0;
	private IAppManager imService;
	private String ownusername;
	private String[] app;
	private String[] disc;
	private LocalStorageHandler localstorage;
	private Button bignore;
	private Button baccept;
	private ListView lv;
	/**
	 * The order of these drawables fixes each picture's list position, and both filename mappings
	 * in onCreate depend on that order.
	 */
	private static int[] images88 = {R.drawable.bg_2,R.drawable.bg_3,R.drawable.bg_4,R.drawable.bg_5};
	
	private String[] friendUsernames;
	private int selectedIndex = -1;
	/**
	 * Must run before the saved choice is read, because onCreate then calls setSelectedIndex on
	 * the adapter created here.
	 */
	public void updateView()
	{
		adapter = new BackgroundAdapter(this,R.layout.wallpapper);
		adapter.clear();
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
		lv.invalidateViews();
		for(int i=0;i<images88.length;i++)
		{
			adapter.add(new OneComment(images88[i], ownusername));
		}
		adapter.clear();
		lv.setAdapter(null);
		lv.invalidateViews();
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
		lv.invalidateViews();
		
	}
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
		// The launching intent must carry extras with a username; the same name keys both the read
		// and the write of the saved wallpaper.
		ownusername = getIntent().getExtras().getString("username");
		lv = (ListView) findViewById(R.id.listView1);
		baccept = (Button) findViewById(R.id.button1);
		labelpb = (TextView)mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		localstorage = new LocalStorageHandler(this);
		
		updateView();
		
		Cursor wallpapper = localstorage.getWalpapper(ownusername);
		
		// An empty cursor means nothing was saved yet, so no row is preselected.
		if(wallpapper.getCount() > 0)
		{
			wallpapper.moveToFirst();
			// Maps the saved filename to its list position: bg_2.png gives 0 and bg_5.png gives 3.
			// An unknown name leaves the selection as the adapter set it.
			if(wallpapper.getString(0).equals("bg_2.png"))
		    {adapter.setSelectedIndex(0);adapter.notifyDataSetChanged();}
			else if(wallpapper.getString(0).equals
					("bg_3.png"))
				{adapter.setSelectedIndex(1);adapter.notifyDataSetChanged();}
			else if(wallpapper.getString(0).equals
					("bg_4.png"))
				{adapter.setSelectedIndex(2);adapter.notifyDataSetChanged();}
			else if(wallpapper.getString(0).equals("bg_5.png"))
				{adapter.setSelectedIndex(3);adapter.notifyDataSetChanged();}
		}
		wallpapper.close();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int position, long arg3) {
				// Only marks the row; nothing is saved until the accept button is pressed.
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
			}
			
		});

		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
		// Dismisses the notification posted under this id when the screen opens.
		notificationManager.cancel(R.string.new_friend_request_exist);
		
		bbackpb.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}});
		
		baccept.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				
				// This query only decides between update and insert.
				Cursor cekwal = localstorage.getWalpapper(ownusername);
				
				int bg = adapter.getSelectedIndex();
				String filename = "";
				// Inverse of the mapping in onCreate: index 2 gives "bg_4.png". Any other index
				// leaves filename as initialised.
				if(bg==0) filename = "bg_2.png"; else
				if(bg==1) filename = "bg_3.png"; else
				if(bg==2) filename = "bg_4.png"; else
				if(bg==3) filename = "bg_5.png";
					if(cekwal.getCount() > 0)
					localstorage.updateWalpapper(ownusername,filename);
					else
					localstorage.insertWalpapper(ownusername, filename);
					// The cursor is closed after the write so it is released whichever branch ran.
					cekwal.close();
				
				
				// Leaving right after the write returns the user to the previous screen with the
				// new choice stored.
				finish();}});
	}
	
	/**
	 * Both lifecycle hooks only defer to the platform.
	 */
	protected void onPause() {
		super.onPause();
	}
	protected void onResume() {
		super.onResume();
		
	}
}
