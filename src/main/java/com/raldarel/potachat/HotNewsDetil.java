/*
 * Shows one news item passed in through intent extras: title, author line, HTML body, a
 * reformatted timestamp and a logo image built from the server's news path. A header carousel
 * loads six images into a ViewFlipper that changes slide every four seconds. Tapping the logo or a
 * slide opens the matching file on external storage in an image viewer. While in the foreground
 * the activity binds to PotachatService, and when the service reports an authenticated user, the
 * connection callback fills the own* fields from the service and MyInfoController.
 */
package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.loaderimage.ImageLoaderD;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.MyInfo;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HotNewsDetil extends Activity {
	
	/**
	 * Filled from the launching intent's extras in onCreate; a key missing from the extras leaves
	 * its field null.
	 */
	private String idserver;
	private String kategori;
	private String username;
	private String userpost;
	
	private ImageView ivlogo;
	private TextView tvdeschot;
	private String img;
	private String judul;
	private String desc;
	private String nama;
	private String waktu;
	private String profil;		
	
	private TextView tvtitlehot;
	private TextView tvnama;
	private TextView tvwaktu;
	private ImageLoaderD imageLoaderD;
	private ImageLoaderNomaskF2 imageLoaderNomask;
	private int i;
	private ViewFlipper viewflipper;
	private Bundle extras;

	private ArrayList<String> countries1;
	private ImageView bbackpb;
	private ImageView bcombolocation;
	private ImageButton bseller;
	private ImageButton bbuyer;
	private Button beditjob;
	private ImageView bgheader;
	private Button bexist;
	private TextView labelpb;
	/**
	 * Start as empty strings, so they are non-null until the service connection fills them.
	 */
	private String ownprofil = new String();
	
	private String ownusername = new String();
	private String ownfirst = new String();
	
	private MyInfo[] myinfo;
	
	private IAppManager imService;
	
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();
			
			// The own* fields are filled only for an authenticated session, and the profile image
			// and first name are read from myinfo[0] only when the array is not null.
			if(imService.isUserAuthenticated()){
				myinfo = MyInfoController.getInfo();
				ownusername = imService.getUsername();
				
				if (myinfo!=null)
				{					
					ownprofil = myinfo[0].img_profil;			
								
					ownfirst = myinfo[0].first;
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			
			imService = null;

			Toast.makeText(HotNewsDetil.this, R.string.local_service_stopped,
					Toast.LENGTH_SHORT).show();
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotnewsdetil);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_CUSTOM);
		
		
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		
		labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		
		bgheader= (ImageView) findViewById(R.id.bgheader);
		viewflipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		viewflipper.setAutoStart(true);
		viewflipper.setFlipInterval(4000);
		
		
		tvtitlehot = (TextView)findViewById(R.id.tvtitlehotdetil);
		tvnama = (TextView)findViewById(R.id.tvnamadetil);
		tvdeschot = (TextView)findViewById(R.id.tvdeschot);
		tvwaktu = (TextView)findViewById(R.id.tvwaktu);
		ivlogo = (ImageView)findViewById(R.id.ivlogo);
		
		// getExtras returns null when the intent carries no extras, in which case every item field
		// keeps its null default.
		extras = getIntent().getExtras();
		if (extras != null) {
			idserver = extras.getString("idserver");
			profil = extras.getString("profil");
			judul = extras.getString("judul");
			desc = extras.getString("desc");
			nama = extras.getString("nama");
			img = extras.getString("img");
			waktu = extras.getString("waktu");
			kategori = extras.getString("kategori");
			username = extras.getString("username");
			userpost = extras.getString("userpost");
		}
		tvtitlehot.setText(judul);
		tvnama.setText("By "+nama);
		// Html.fromHtml turns the description's markup into styled text instead of showing raw
		// tags.
		tvdeschot.setText(Html.fromHtml(desc));
		
		// The incoming time is expected as year-month-day hour:minute:second, e.g. "2000-01-02
		// 03:04:05", which is parsed into a Date and printed again in the device's default
		// date-time style; if parsing fails, the stack trace is printed and tvwaktu keeps its
		// layout text.
		SimpleDateFormat formatmysql = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date strwaktu = formatmysql.parse(waktu);
			String waktuformat = "";
			final DateFormat[] formats = {
					DateFormat.getDateTimeInstance()};
			// formats has one element, so the loop runs once and waktuformat ends as that single
			// formatted string.
			for (DateFormat format : formats) {
				 waktuformat = format.format(strwaktu);
			}
			tvwaktu.setText(waktuformat);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		imageLoaderNomask = new ImageLoaderNomaskF2(
				this, "Potachat/.headerhotnews");

		File mediaStorageDir = null;
		// The header folder is created only when external storage is mounted; otherwise
		// mediaStorageDir stays null and the mkdirs step is skipped.
		boolean SDCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (SDCardExist) {
			mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
					"Potachat/.Headerpb");

		}

		if (mediaStorageDir != null && !mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}
		

		// the loop counter is the field i, so each click listener reads its own copy, index
		for (i = 0; i < 6; i++) {
			ImageView image = new ImageView(getApplicationContext());
			// The tag is set on the flipper, not on the slide, so after the loop the flipper's tag
			// holds the last index, 5.
			viewflipper.setTag(i);
			
			// Removes the earlier saved file for slide i before the loader is asked for this
			// slide's image.
			File f = new File(Environment.getExternalStorageDirectory()
					+ "/Potachat/.headerhotnews/hotnewsdetil"+i+".png");
			if (f != null && f.exists()) {
				f.delete();
			}

			// The click listener below opens the local file whose name uses the same index, e.g.
			// slide 2 opens hotnewsdetil2.png under .headerhotnews.
			imageLoaderNomask
					.DisplayImage("http://news.example/app/headerhotnews/hotnewsdetil"+i+".png",
							image);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewflipper.addView(image);
			
			final int index = i;
			image.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW); 
					
					File file = new File(Environment.getExternalStorageDirectory()
							+ "/Potachat/.headerhotnews/hotnewsdetil"+index+".png");
					
					intent.setDataAndType(Uri.fromFile(file),"image/*");
					startActivity(intent);
				}
			});

		}
		// Flipping starts only after all six slides are added; with the 4000 ms interval set
		// above, each slide shows for four seconds.
		viewflipper.startFlipping();
		imageLoaderD = new ImageLoaderD(this,"Potachat/.Hotnews");


		File mediaStorageDir1 = null;
		boolean SDCardExist1 = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (SDCardExist1) {
			mediaStorageDir1 = new File(Environment.getExternalStorageDirectory(),
					"Potachat/.Hotnews");

		}

		if (mediaStorageDir1 != null && !mediaStorageDir1.exists()) {
			mediaStorageDir1.mkdirs();
		}
		// The bundled corplogo bitmap goes to the loader together with the remote address, which
		// joins Koneksi's base URL for the "/hotnews/" path with the img file name.
		Bitmap d = BitmapFactory.decodeResource(getResources(),R.drawable.corplogo);
		Koneksi urlserver = new Koneksi("/hotnews/");
		String serverurl = urlserver.getUrl();
		imageLoaderD.DisplayImage(serverurl+img, 
				ivlogo, d, null,"download");
		labelpb.setText("Hot News");
		bbackpb.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
		ivlogo.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// Looks for the file in the same .Hotnews folder the logo loader was created with,
				// under the img name from the extras.
				String path = Environment.getExternalStorageDirectory()+"/Potachat/.Hotnews/"+img;
				
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW); 
				
				File file = new File(path);
				
				intent.setDataAndType(Uri.fromFile(file),"image/*");
				startActivity(intent);

			}
		});
	}
	/**
	 * Builds a titled pick list from the strings in countries; its click handler is empty, so
	 * picking an entry only dismisses the dialog.
	 */
	private void dialog(ArrayList<String> countries) {
		String[] arbackground = new String[countries1.size()];
		for (int i = 0; i < countries.size(); i++) {

			countries.get(i).toString();
			arbackground[i] = countries.get(i).toString();

		}

		AlertDialog.Builder builderbackground = new AlertDialog.Builder(this);
		builderbackground.setTitle("Choose Country").setItems(arbackground,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builderbackground.create();
		builderbackground.show();
	}
	@Override
	public void onPause() {
		// Releases the connection bound in onResume so the activity does not stay bound while in
		// the background.
		unbindService(mConnection);

		super.onPause();
	}

	@Override
	public void onResume() {
		// Binding again on every resume re-runs onServiceConnected, which refreshes the own*
		// fields after a pause.
		bindService(new Intent(this, PotachatService.class), mConnection,
				BIND_AUTO_CREATE);
		super.onResume();
	}
	
	
}
