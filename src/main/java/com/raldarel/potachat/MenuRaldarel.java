/*
 * Shows a grid of category tiles under a custom action-bar header and turns each tap into a launch
 * of Raldarel. onCreate inflates the header, looks up every tile, then attaches one listener per
 * tile. Each listener writes its category word into one shared Bundle under the key "menu", wraps
 * it in a fresh Intent and starts the activity. The header's back image only finishes this screen,
 * so control returns to whatever launched it.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

/**
 * Category menu. Every tile except the back button opens Raldarel with a "menu" string extra naming
 * the chosen category.
 */
@SuppressLint("NewApi")
public class MenuRaldarel extends Activity {
	private ImageView bback;
	/**
	 * Tiles from the content layout. Each one is wired in onCreate to send its own category word.
	 */
	private ImageView potaworld,pblifestyle,pbmusic,pbsport,pbmovie,pbproperty;
	private ImageView pbstore,pbgame,pbfinance,pbhealth,pbtravel,pbtechnology,pbbisnis;
	/**
	 * Every tile listener reuses this bundle. It only ever holds the "menu" key, so each tap
	 * overwrites the word left by the previous tap rather than adding a second entry.
	 */
	private Bundle bundle;
	/**
	 * Rebuilt on every tap, so the field only keeps the most recently started Intent.
	 */
	private Intent intent;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menupotabox);
		
		// The custom header replaces the usual home icon and title. Setting DISPLAY_SHOW_CUSTOM on
		// its own clears the other display flags; the header view is then installed and shown.
		ActionBar actionBar = getActionBar();
	    actionBar.setDisplayShowHomeEnabled(false);
	    actionBar.setDisplayShowTitleEnabled(false);
	    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    View mCustomView = LayoutInflater.from(this).inflate(R.layout.header_menupotabox,null);
	    actionBar.setCustomView(mCustomView);
	    actionBar.setDisplayShowCustomEnabled(true);
	    
	    // Looked up on the inflated header view, since this image belongs to header_menupotabox
	    // rather than to the content layout.
	    bback = (ImageView) mCustomView.findViewById(R.id.bbackmenupb);
	    
	    potaworld = (ImageView) findViewById(R.id.ivpotaworld);
	    pblifestyle = (ImageView) findViewById(R.id.pblifestyle);
	    pbmusic = (ImageView) findViewById(R.id.pbmusic);
	    pbsport = (ImageView) findViewById(R.id.pbsport);
	    pbmovie = (ImageView) findViewById(R.id.pbmovie);
	    pbproperty = (ImageView) findViewById(R.id.pbproperty);
	    pbstore = (ImageView) findViewById(R.id.pbstore);
	    pbgame = (ImageView) findViewById(R.id.pbgame);
	    pbfinance = (ImageView) findViewById(R.id.pbfinance);
	    pbhealth = (ImageView) findViewById(R.id.pbhealth);
	    pbtravel = (ImageView) findViewById(R.id.pbtravel);
	    pbtechnology = (ImageView) findViewById(R.id.pbtechnology);
	    pbbisnis = (ImageView) findViewById(R.id.pbbisnis);
	    
	    bundle = new Bundle();
	    
	    // Back finishes this activity without sending anything back.
	    bback.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				MenuRaldarel.this.finish();
			}
		});
	    // Every tile listener repeats the same three steps. Only the string stored under "menu"
	    // differs between tiles, so that word is all that tells the started screen which category
	    // was chosen.
	    potaworld.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				bundle.putString("menu","potaworld");
				intent = new Intent(MenuRaldarel.this,Raldarel.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	    pblifestyle.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				bundle.putString("menu","lifestyle");
				intent = new Intent(MenuRaldarel.this,Raldarel.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	    pbmusic.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				bundle.putString("menu","music");
				intent = new Intent(MenuRaldarel.this,Raldarel.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	    pbsport.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				bundle.putString("menu","sport");
				intent = new Intent(MenuRaldarel.this,Raldarel.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	    pbmovie.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				bundle.putString("menu","movie");
				intent = new Intent(MenuRaldarel.this,Raldarel.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	    pbproperty.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				bundle.putString("menu","property");
				intent = new Intent(MenuRaldarel.this,Raldarel.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	    pbstore.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				bundle.putString("menu","store");
				intent = new Intent(MenuRaldarel.this,Raldarel.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	    pbgame.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// This tile sends the plural "games", not the field's suffix. Anything matching
				// category words must use this exact spelling.
				bundle.putString("menu","games");
				intent = new Intent(MenuRaldarel.this,Raldarel.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	    pbfinance.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				bundle.putString("menu","finance");
				intent = new Intent(MenuRaldarel.this,Raldarel.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	    pbhealth.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				bundle.putString("menu","health");
				intent = new Intent(MenuRaldarel.this,Raldarel.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	    pbtravel.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				bundle.putString("menu","travel");
				intent = new Intent(MenuRaldarel.this,Raldarel.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	    pbtechnology.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				bundle.putString("menu","technology");
				intent = new Intent(MenuRaldarel.this,Raldarel.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	    pbbisnis.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The pbbisnis tile sends "business", so here too the sent word differs from the
				// field name.
				bundle.putString("menu","business");
				intent = new Intent(MenuRaldarel.this,Raldarel.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
