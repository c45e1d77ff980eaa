/*
 * Launch screen. It starts PotachatService and sends users with saved credentials straight to
 * TabsViewPagerFragmentActivity. Other users see a ViewFlipper that cycles a local background
 * image and four remote ad images every four seconds, plus buttons leading to Login and Join. The
 * service is also bound between onResume and onPause. The static instance field points at this
 * activity from onCreate until finish.
 */
package com.raldarel.potachat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class Main extends Activity {
	private ViewFlipper mViewFlipper;
	protected static final int NOT_CONNECTED_TO_SERVICE = 0;
	protected static final int FILL_BOTH_USERNAME_AND_PASSWORD = 1;
	protected static final int MAKE_SURE_USERNAME_AND_PASSWORD_CORRECT = 2;
	protected static final int NOT_CONNECTED_TO_NETWORK = 3;
	public static final String AUTHENTICATION_FAILED = "0";
	public static final String FRIEND_LIST = "FRIEND_LIST";
	public static Main instance = null;
	private LocalStorageHandler localstorage;
	private ImageLoaderNomask loader;
	private TextView tv2;
	Button loginawal, joinawal;
	
	@Override
	public void finish() {
		super.finish();
		instance = null;
	}
	/**
	 * Ad images shown at flipper positions 1 to 4. Their file names, 2 to 5, are the names deleted
	 * from the local ad folder before loading.
	 */
	private List<String> imageURLs = Arrays.asList("http://messenger.example/app/ads/2.png",
			"http://messenger.example/app/ads/3.png",
			"http://messenger.example/app/ads/4.png",
			"http://messenger.example/app/ads/5.png");

	/**
	 * Cursor for getNextImage, ranging from 0 to imageURLs.size().
	 */
	private int index = 0;
	private IAppManager imService;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();

		setContentView(R.layout.main);
		Intent in = new Intent(this, PotachatService.class);
		// startService, unlike the later bindService, keeps the service running after this
		// activity unbinds.
		this.startService(in);

		localstorage = new LocalStorageHandler(this);

		tv2 = (TextView) findViewById(R.id.textView2);
		StringBuilder sb1 = new StringBuilder();
		sb1.append("<a href='http://www.messenger.example/'>for info & instruction, please visit<br>our website <br> www.messenger.example</a>");
		tv2.setText(Html.fromHtml(sb1.toString()));
		tv2.setClickable(true);
		tv2.setMovementMethod(LinkMovementMethod.getInstance());
		tv2.bringToFront();

		File mediaStorageDir = null;

		// The ad folder lives on external storage when it is mounted; otherwise the app cache
		// directory is used. Whichever is chosen is created if missing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdcard = Environment.getExternalStorageDirectory();

			mediaStorageDir = new File(sdcard, "Potachat/.Ads");
		} else {
			mediaStorageDir = getBaseContext().getCacheDir();

		}
		if ((mediaStorageDir != null) && (!mediaStorageDir.exists())) {
			mediaStorageDir.mkdirs();
		}

		loader = new ImageLoaderNomask(this,"Potachat/.Ads");

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(Main.this);
		String Userid = sharedPref.getString("userid", "");
		String psw = sharedPref.getString("psw", "");
		// Both saved values must be non-empty, and Login writes them after a successful sign-in.
		// finish does not return, so the rest of onCreate still runs before the activity goes
		// away.
		if (Userid.length() > 0 && psw.length() > 0) {

			Intent i = new Intent(Main.this, TabsViewPagerFragmentActivity.class);
			startActivity(i);
			finish();
		}

		mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper1);

		loginawal = (Button) this.findViewById(R.id.bloginawal);
		joinawal = (Button) this.findViewById(R.id.joinawal);

		mViewFlipper.setAutoStart(true);
		mViewFlipper.setFlipInterval(4000);

		tv2.setVisibility(View.GONE);

		// Builds size() + 1 = 5 views: position 0 is the local background and positions 1 to 4 are
		// the ads.
		for (int ii = 0; ii < imageURLs.size() + 1; ii++) {

			Context context = getApplicationContext();

			ImageView image = new ImageView(context);
			mViewFlipper.setTag(ii);
			// Only the first view links to the website. The info text is shown for it but hidden
			// again by every ad iteration, so it ends up GONE.
			if (ii == 0) {
				image.setBackgroundResource(R.drawable.backgroud_awal);
				// adds an image to flipper

				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mViewFlipper.addView(image);
				
				image.setOnClickListener(new View.OnClickListener() {
					public void onClick(
							View arg0) {
						
						Intent intent = new Intent();
					    intent.setAction(Intent.ACTION_VIEW);
					    intent.addCategory(Intent.CATEGORY_BROWSABLE);
					    intent.setData(Uri.parse("http://www.messenger.example"));
					    startActivity(intent);

					}
				});
				tv2.setVisibility(View.VISIBLE);
			} else {

				tv2.setVisibility(View.GONE);
				// Worked example: ii = 1 gives index 0 (URL .../2.png) and iii = 2. The file
				// deleted is therefore .../Potachat/.Ads/2.png, the same name as the ad about to
				// load.
				int index = ii - 1;
				int iii = ii + 1;
				String labelbtn = Environment.getExternalStorageDirectory()
						+ "/Potachat/.Ads/" + iii + ".png";

				File ceklabelbtn = new File(labelbtn);
				// menghapus image jika sudah ada
				if ((ceklabelbtn != null) && (ceklabelbtn.exists())) {
					ceklabelbtn.delete();

				}

				loader.DisplayImage(imageURLs.get(index), image);					
				mViewFlipper.addView(image);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);

			}


			mViewFlipper.startFlipping();
		}

		loginawal.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent(Main.this, Login.class);
				startActivity(i);
			}
		});

		joinawal.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent(Main.this, Join.class);
				startActivity(i);
			}
		});

	}
	/**
	 * Returns the URLs in rotation, wrapping to the first after the last. With 4 URLs, the fifth
	 * call sees index 4, resets it to 0 and returns the first URL again.
	 */
	protected String getNextImage() {
		if (index == imageURLs.size())
			index = 0;
		return imageURLs.get(index++);
	}

	protected void onPause() {
		this.unbindService(mConnection);
		super.onPause();
	}

	protected void onResume() {
		bindService(new Intent(Main.this, PotachatService.class), mConnection,
				Context.BIND_AUTO_CREATE);
		super.onResume();
	}

	private ServiceConnection mConnection = new ServiceConnection() {

		// Obtains the in-process service object from the local binder.
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();

			imService.isUserAuthenticated();

		}

		// Runs when the connection to the service is lost; it clears the reference and tells the
		// user.
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(Main.this, R.string.local_service_stopped,
					Toast.LENGTH_SHORT).show();

		}

	};

}
