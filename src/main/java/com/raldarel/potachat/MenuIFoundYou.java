/*
 * I Found You menu screen with the same custom header and .Headerpb folder setup as the other menu
 * screens. The back image finishes the activity, btrace opens TemanPilihFoundYouTrace and bgoing
 * opens TemanPilihFoundYouGoing. tampilPilihan builds a two-choice dialog, View Event and Create
 * Event, whose handler dismisses it through the dialog field before acting on the choice.
 */
package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.tools.MasterIFoundYouGoingController;
import com.raldarel.types.MasterFoundYouGoingInfo;

import java.io.File;

public class MenuIFoundYou extends Activity {
	
	private ImageButton bgoing;
	private ImageButton btrace;
	
	private ImageView bbackpb;
	private TextView labelpb;
	/**
	 * Kept as fields so the item listener can reach the dialog created from builder and dismiss
	 * it.
	 */
	private AlertDialog.Builder builder;
	/**
	 * Holds the last result fetched from MasterIFoundYouGoingController when View Event is chosen.
	 */
	private MasterFoundYouGoingInfo[] masterfoundyougoing;
	private AlertDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_ifoundyou);	
		
		android.app.ActionBar actionBar = getActionBar();
		
		actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false); 
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        LayoutInflater inflator = LayoutInflater.from(this);

        View mCustomView = inflator.inflate(R.layout.header_raldarel, null);
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
        
        labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
        bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);

        btrace= (ImageButton) findViewById(R.id.btrace);
        bgoing= (ImageButton) findViewById(R.id.bgoinglocation);
		
		File mediaStorageDir = null;
		
		if ( Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdcard = Environment.getExternalStorageDirectory();
			mediaStorageDir = new File(sdcard, "Potachat/.Headerpb");
		}

		if ((mediaStorageDir != null) && (!mediaStorageDir.exists())) {
			mediaStorageDir.mkdirs();
		}
		
		labelpb.setText("I Found You");
		
		bbackpb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
	
		btrace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent (MenuIFoundYou.this, TemanPilihFoundYouTrace.class);
				startActivity(intent);
				
			}
		});
		
		bgoing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (MenuIFoundYou.this, TemanPilihFoundYouGoing.class);
				startActivity(intent);
				
			}
		});
	
	}
	
	/**
	 * dialog is assigned from builder before show is called, so it is already set by the time any
	 * item click uses it.
	 */
	private void tampilPilihan() {
		final CharSequence[] items = { "View Event", 
		"Create Event"};

		builder= new AlertDialog.Builder(this);

		builder.setTitle("Choice").setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int item) {

				MenuIFoundYou.this.dialog.dismiss();

				// Item indexes follow the items array: 0 is View Event and 1 is Create Event.
				if (item == 0) {
					masterfoundyougoing=  MasterIFoundYouGoingController.getIFoundYouInfo();
					
							
					// A null result and an empty array both show the Nothing Event toast. A
					// non-empty array only replaces masterfoundyougoing and shows nothing.
					if ( masterfoundyougoing != null ) {
												
						if ( masterfoundyougoing.length <= 0 )
							Toast.makeText(MenuIFoundYou.this, "Nothing Event", Toast.LENGTH_SHORT).show();
	
							}
												else {
													Toast.makeText(MenuIFoundYou.this, "Nothing Event", Toast.LENGTH_SHORT).show();
	       	
			
								}
								
				}

				else if (item == 1) {

					Intent intent = new Intent (MenuIFoundYou.this, TemanPilihFoundYouGoing.class);
					startActivity(intent);
							
		    	}

							}

							});


		dialog = builder.create();
		dialog.show();
				
	}

	
}
