/*
 * Shows a map screen that plots each friend's last known position as a marker, drawn from a custom
 * layout with the friend's masked profile photo and first name. onCreate builds a custom
 * action-bar header, reads the friend list from FriendGroupFondYouController and places the
 * camera. onResume binds to PotachatService and registers for "TraceLocation" broadcasts, and
 * onPause undoes both. Each broadcast re-reads the friend list and redraws every marker. Markers
 * are drawn only while the service is bound; latLng and zoomok are shared between the first draw
 * and later redraws to centre the camera just once.
 */
package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendGroupFondYouController;
import com.raldarel.types.FriendGroupFoundYouInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class TraceLocation extends FragmentActivity{

	/**
	 * Set when the service connects and cleared when it disconnects; GetCurrentLocation draws
	 * nothing while this is null.
	 */
	private IAppManager imService = null;

	GoogleMap googleMap;
	MarkerOptions markerOptions;
	/**
	 * Position of the most recently plotted friend, used to centre the camera.
	 */
	LatLng latLng;

	private FriendGroupFoundYouInfo[] friendgroup;

	private Marker startPerc = null;
	/**
	 * Markers currently on the map; the list is emptied together with the map before each redraw.
	 */
	private List<Marker> markers = new ArrayList<Marker>();

	ImageView bfind;

	private LatLngBounds bounds;
	/**
	 * Becomes true once the camera has been centred on a friend and zoomed to 10, so later redraws
	 * leave the camera where the user moved it.
	 */
	private boolean zoomok = false;

	private ImageLoader imageloader;
	private TextView labelpb;
	private ImageLoaderNomaskF2 imageloadernomask;
	private ImageView bbackpb,bgheader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ifoundyou_tracelocation);

		ActionBar mActionBar = getActionBar();

		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.header_raldarel, null);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

		labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		bgheader = (ImageView) findViewById(R.id.bgheader);

		imageloadernomask = new ImageLoaderNomaskF2(this,"Potachat/.Headerpb");
		imageloader = new ImageLoader(this, "Potachat/.Pp");

		File mediaStorageDir = null;

		// The header cache directory is created only when external storage is mounted; otherwise
		// mediaStorageDir stays null and creation is skipped.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Potachat/.Headerpb");		
		}

		if (mediaStorageDir != null) {
			if (!mediaStorageDir.exists()) {
				mediaStorageDir.mkdirs();
			}
		}

		imageloadernomask.DisplayImage("http://app-host.example/app/headerifoundyou/ifoundyoutrace.png", bgheader);

		labelpb.setText("Trace Location");
		bbackpb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// May be null, in which case nothing is plotted here.
		friendgroup = FriendGroupFondYouController.getFriendsInfo();

		googleMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
		
		if (friendgroup != null) {
			GetCurrentLocation(friendgroup);
		}

		// latLng is non-null only if a friend was plotted; otherwise the camera moves to a fixed
		// fallback position without zooming.
		if (latLng != null) {
			googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
			googleMap.animateCamera(CameraUpdateFactory.zoomTo(10));
			zoomok = true;
		}else {

			// default camera position when no friend location is known
			googleMap.moveCamera(CameraUpdateFactory
					.newLatLng(new LatLng(6.175, 106.8283)));
		}

	}


	/**
	 * Redraws every friend with non-empty coordinates. A non-numeric lat or lng makes
	 * Double.parseDouble throw, ending the loop part way through.
	 */
	private void GetCurrentLocation(FriendGroupFoundYouInfo[] friendgroup){

		if (imService != null) {

			if (friendgroup !=null && friendgroup.length > 0) {

				if (markers != null) {
					markers.clear();
					googleMap.clear();
				}

				for (int x = 0; x < friendgroup.length; x++) {
					if (!friendgroup[x].lat.equals("") && !friendgroup[x].lng.equals("")) {

						// The bundled frame image serves as the mask shape and as the icon when a
						// friend has no photo.
						Bitmap noprofilebunder = BitmapFactory.decodeResource(getResources(), R.drawable.noprofilebunder);
						Bitmap mask = null;

						if (!friendgroup[x].img_profil.equals("")) {

							// The photo is read from the local cache by the part after the last
							// slash; for example, ".../u/abc.jpg" becomes Potachat/.Pp/abc.jpg on
							// external storage. With no slash, lastIndexOf gives -1 and the whole
							// string is used.
							int index = friendgroup[x].img_profil.lastIndexOf("/");
							String namafile = friendgroup[x].img_profil.substring(index+1);

							String path = Environment.getExternalStorageDirectory() +"/Potachat/.Pp/"+ namafile;

							Bitmap Imgfoto = BitmapFactory.decodeFile(path);

							mask = imageloader.maskingImage(Imgfoto,noprofilebunder);
						}else {
							mask = noprofilebunder;
						}


						View marker = LayoutInflater.from(this).inflate(R.layout.custom_marker_layout, null);

						TextView numTxt = (TextView) marker.findViewById(R.id.num_txt);
						TextView enotif = (TextView) marker.findViewById(R.id.textView1);
						ImageView people = (ImageView) marker.findViewById(R.id.imgprofil);

						// Only the photo and the first-name label are shown on the marker.
						enotif.setVisibility(View.GONE);
						people.setImageBitmap(mask);
						numTxt.setText(friendgroup[x].firstname);

						// The inflated layout is never attached to a window, so it is rendered to
						// a bitmap to serve as the marker icon.
						Bitmap finalgmaps = createDrawableFromView(this, marker);

						// Overwritten for each plotted friend, so the camera ends up on the last
						// plotted friend in the array.
						latLng = new LatLng(Double.parseDouble(friendgroup[x].lat), Double.parseDouble(friendgroup[x].lng));
						
						Marker m = googleMap.addMarker(new MarkerOptions()
						.position(new LatLng(Double.parseDouble(friendgroup[x].lat), Double.parseDouble(friendgroup[x].lng)))
						.title(friendgroup[x].firstname)
						.snippet(friendgroup[x].pin)
						.icon(BitmapDescriptorFactory.fromBitmap(finalgmaps)));
						markers.add(m);
					}
				}


				if (latLng != null && zoomok == false) {
					googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
					googleMap.animateCamera(CameraUpdateFactory.zoomTo(10));
					zoomok = true;
				}
			}


		}

	}

	/**
	 * Renders the view at exactly width by height pixels; both must be positive or
	 * Bitmap.createBitmap throws.
	 */
	public static Bitmap getBitmapFromView(View view, int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		view.draw(canvas);
		return b;
	}

	/**
	 * context must be an Activity because of the cast below. The screen sizes are passed directly
	 * as measure specs; as small positive ints they carry the UNSPECIFIED mode, so the view takes
	 * its natural wrap-content size, and the bitmap is sized from the measured width and height.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
		.getMetrics(displayMetrics);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}

	
	/**
	 * Mirrors onResume. Each pause must follow a resume that registered the receiver, or
	 * unregisterReceiver throws IllegalArgumentException.
	 */
	@Override
	public void onPause(){

		unregisterReceiver(messageReceiver);
		unbindService(mConnection);
		super.onPause();
	}


	@Override

	public void onResume(){
		super.onResume();

		Intent intent = new Intent(this, PotachatService.class);
		// Binding is asynchronous; imService is not available until onServiceConnected runs.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

		IntentFilter i = new IntentFilter();
		// Must match the action checked in onReceive.
		i.addAction("TraceLocation");
		registerReceiver(messageReceiver, i);


	}

	private ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			// The binder is cast to the service's own IMBinder, which works only when the service
			// runs in this process.
			imService = ((PotachatService.IMBinder) service).getService();

		}

		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(TraceLocation.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};

	public MessageReceiver messageReceiver = new MessageReceiver();



	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Broadcast receiver ","received a message");
			String action = intent.getAction();
			// Reloads the friend list on each broadcast. Exceptions from plotting, such as
			// unparsable coordinates, are logged instead of escaping onReceive.
			if(action.equals("TraceLocation")) {

				friendgroup = FriendGroupFondYouController.getFriendsInfo();

				try {

					GetCurrentLocation(friendgroup);

				} catch (Exception e) {
					Log.e("TraceLocation", "failed to plot friend locations", e);
				}

			}

		}
	}

}
