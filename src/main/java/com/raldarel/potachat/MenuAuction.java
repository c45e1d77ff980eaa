/*
 * Auction menu screen. It replaces the action bar with the shared header_raldarel layout titled
 * "Auction", whose back image finishes the activity, and opens BuyerProduct or SellerProduct from
 * its two image buttons. It also creates the Potachat/.Headerpb folder on external storage when
 * storage is mounted; otherwise no folder is made.
 */
package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public class MenuAuction extends Activity {
	
	private ImageButton bbuyer, bseller;
	
	private ImageView bbackpb;
	private TextView labelpb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_auction);	
		
		android.app.ActionBar actionBar = getActionBar();
		
		actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false); 
        // setDisplayOptions replaces every display flag with DISPLAY_SHOW_CUSTOM, so home and
        // title stay off and only the custom header view shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        LayoutInflater inflator = LayoutInflater.from(this);

        View mCustomView = inflator.inflate(R.layout.header_raldarel, null);
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
        
        // The title and back controls are looked up in the inflated header view, not in the
        // content layout.
        labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
        bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);

		bbuyer= (ImageButton) findViewById(R.id.bbuyer);
		bseller= (ImageButton) findViewById(R.id.bseller);
		
		File mediaStorageDir = null;
		
		if ( Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdcard = Environment.getExternalStorageDirectory();
			mediaStorageDir = new File(sdcard, "Potachat/.Headerpb");
		}

		if ((mediaStorageDir != null) && (!mediaStorageDir.exists())) {
			mediaStorageDir.mkdirs();
		}
		
		labelpb.setText("Auction");
		
		bbackpb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
	
		bbuyer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent (MenuAuction.this, BuyerProduct.class);
				startActivity(intent);
				
			}
		});
		
		bseller.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (MenuAuction.this, SellerProduct.class);
				startActivity(intent);
				
			}
		});
	
	}
	
}
