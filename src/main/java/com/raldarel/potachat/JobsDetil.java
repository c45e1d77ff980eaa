/*
 * Shows one job posting from the launching Intent's extras: a rotating header of six downloaded
 * images, the company logo, a formatted salary and a date range. The availability button starts
 * from a flag held in local storage. For the poster whose key matches the service's user key, the
 * button toggles that flag through the bound service on a worker thread, then updates the button
 * and local storage on the main thread. The service is bound in onResume and unbound in onPause,
 * so imService is null until the connection arrives. The edit button passes the same extras to
 * JobCorporate and closes this screen.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import com.raldarel.listing.CustomAdapterJobs;
import com.raldarel.loaderimage.ImageLoaderD;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.MyInfo;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JobsDetil extends Activity {

	/**
	 * Set by mConnection when the service connects and cleared on disconnect; the availability
	 * toggle reports "Post Failed" while it is null.
	 */
	private IAppManager imService;	
	private String ownprofil = new String();
	private String ownusername = new String();
	private String ownfirst = new String();
	private ImageLoaderNomaskF2 imageLoaderNomask;
	private ViewFlipper viewflipper;
	/**
	 * Loop counter for the header images; each click listener copies it into a final local because
	 * the field keeps changing after the listener is created.
	 */
	private int i;
	private TextView labelpb;
	private ImageView bgheader,bbackpb,bcombolocation;
	private TextView tvlokasi;
	private ArrayList<String> countries1;
	private MyInfo[] myinfo;
	private Bundle extras;
	/**
	 * Filled from the extras in onCreate; salary is later replaced with display text, while
	 * salary1 keeps the raw value so the edit screen receives it unformatted.
	 */
	private String idlokal,userpost,idvalid,lokasi,title,desc,corpname,
	corpdesc,salary,img,waktu1,waktu2,salary1,available;
	private ImageView ivlogo;
	private Button bexist,beditjob;
	private TextView corpname1,jobsname,descjob,tvwaktu,tvsalary;
	/**
	 * Written by the worker thread and read inside the Runnable it posts back to the main thread.
	 */
	private String hasilres;
	private LocalStorageHandler localstorage;
	private ImageButton bseller,bbuyer;
	private ImageLoaderD imageLoaderD;
	private String country;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobsdetil);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		LayoutInflater mInflater = LayoutInflater.from(this);
		
		View mCustomView = mInflater.inflate(R.layout.header_raldarel, null);

		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);	

		labelpb=(TextView)mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb=(ImageView)mCustomView.findViewById(R.id.bbackpb);
		bgheader = (ImageView)findViewById(R.id.bgheader);
		bexist=(Button)findViewById(R.id.bexist);
		beditjob=(Button)findViewById(R.id.beditjob);
		corpname1=(TextView)findViewById(R.id.tvcorpname);
		jobsname = (TextView)findViewById(R.id.tvtitlejob);
		descjob = (TextView)findViewById(R.id.tvdescjob);
		tvwaktu = (TextView)findViewById(R.id.tvwaktu);
		tvsalary = (TextView)findViewById(R.id.tvsalary);
		ivlogo = (ImageView)findViewById(R.id.ivlogo);
		tvlokasi = (TextView)findViewById(R.id.tvlokasidetil);

		localstorage=new LocalStorageHandler(this);

		viewflipper = (ViewFlipper)this.findViewById(R.id.viewFlipper1);
		viewflipper.setAutoStart(true);
		viewflipper.setFlipInterval(4000);


		// The extras must carry idlokal as a decimal integer string and a non-null userpost,
		// because both are used unconditionally below.
		extras = getIntent().getExtras();
		if(extras !=null) {
			ownusername = extras.getString("username");
			idlokal= extras.getString("idlokal");
			userpost=extras.getString("userpost");
			title=extras.getString("title");
			desc=extras.getString("desc");
			corpname=extras.getString("corpname");
			corpdesc=extras.getString("corpdesc");
			salary=extras.getString("salary");
			salary1=extras.getString("salary");
			idvalid=extras.getString("idvalid");
			lokasi=extras.getString("lokasi");
			img=extras.getString("img");
			waktu1=extras.getString("waktu1");
			waktu2=extras.getString("waktu2");


		}

		// the button shows the job's availability as last stored
		Cursor job = localstorage.getJobsId(PotachatService.USERNAME, Integer.parseInt(idlokal));
		// Column 9 holds the availability flag; "0" is shown as EXIST, the same value the toggle
		// stores. With no matching row, moveToFirst is false and the button keeps its layout text.
		if (job.moveToFirst() && job.getString(9).equals("0")) {
			bexist.setText("EXIST");
			bexist.setBackgroundResource(R.drawable.exist);
		}
		job.close();

		corpname1.setText(corpname);
		tvlokasi.setText(lokasi);
		jobsname.setText(title);
		descjob.setText(Html.fromHtml(desc));


		// A purely numeric salary such as "5000000" becomes "IDR " plus the Rupiah-formatted
		// number; any other text is shown as given after "Salary ".
		if (CustomAdapterJobs.isNumeric(salary)){
			salary="IDR "+BuyerDetil.getRupiahFormat(salary);
		}
		else
		{
			salary=salary;
		}

		tvsalary.setText("Salary "+salary);

		// Both dates must be in yyyy-MM-dd form and are redisplayed in the default locale's date
		// style; if either fails to parse, the date label is left unchanged.
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd"); 
		Date dateObj1;
		Date dateObj2;
		try {
			dateObj1 = curFormater.parse(waktu1);
			dateObj2 = curFormater.parse(waktu2);

			String date1="";
			String date2="";
			// The one-element array makes the loop run exactly once.
			DateFormat[] formats=new DateFormat[1];
			formats[0]= DateFormat.getDateInstance(); 
			for(DateFormat df:formats) {
				date1=df.format(dateObj1);
				date2=df.format(dateObj2);
			}

			tvwaktu.setText("From "+date1+" to "+date2);

		} catch (ParseException e1) {
			e1.printStackTrace();
		}



		imageLoaderNomask = new ImageLoaderNomaskF2(this, "Potachat/.headerjobs");
		File servicePath = null ;
		// The directory is created only when external storage is mounted; otherwise servicePath
		// stays null and nothing is made.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			servicePath = new File(Environment.getExternalStorageDirectory(),
					"Potachat/.Headerpb");
		}

		if (servicePath != null) {
			if (!servicePath.exists()) {

				servicePath.mkdirs();
			}
		}


		// Six iterations, one per header image; any copy of that image already saved at the same
		// path is deleted before DisplayImage is asked to load it.
		for(i=0;i<6;i++) {

			final ImageView image=new ImageView(this.getApplicationContext());
			viewflipper.setTag(i);


			File mydirf2 = new File(Environment.getExternalStorageDirectory()+"/Potachat/.headerjobs/bgjobs"+i+".png");
			if(mydirf2 != null && mydirf2.exists() ) {
				mydirf2.delete();

			}
			imageLoaderNomask.DisplayImage("http://jobboard.example/app/headerjobs/bgjobs"+i+".png", image);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewflipper.addView(image);

			// each header image opens its own file
			final int index = i;
			image.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					// The viewer gets a file Uri with the generic image MIME type, so any
					// installed app that handles images can open it.
					File file = new File(Environment.getExternalStorageDirectory()+"/Potachat/.headerjobs/bgjobs"+index+".png");
					intent.setDataAndType(Uri.fromFile(file),"image/*");
					startActivity(intent);
			        
				}
			});

		}

		// Flipping starts only after all six views are added and advances every 4000 ms, as set
		// above.
		viewflipper.startFlipping();


		//untuk gambar default image
		imageLoaderD=new ImageLoaderD(this,"Potachat/.job");
		File servicePath2 = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			servicePath2 = new File(Environment.getExternalStorageDirectory(),
					"Potachat/.Job");
		}

		if (servicePath2 != null) {
			if (!servicePath2.exists()) {

				servicePath2.mkdirs();
			}
		}

		// The decoded corplogo bitmap is handed to the loader along with the logo URL, which is
		// the "/job/" server URL plus the img name.
		Bitmap defaultLogo = BitmapFactory.decodeResource(getResources(), R.drawable.corplogo);
		Koneksi koneksi=new Koneksi("/job/");
		String serverurl1=koneksi.getUrl();
	
		imageLoaderD.DisplayImage(serverurl1+img,ivlogo, defaultLogo, null,"download");



		//kalau button back di klik
		labelpb.setText("Job Seekers");


		// Back arrow in the custom action bar closes the screen.
		bbackpb.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// INVISIBLE rather than GONE keeps the edit button's space in the layout for non-owners.
		if (userpost.equals(PotachatService.USERKEY)){
			beditjob.setVisibility(View.VISIBLE);
		}
		else{
			beditjob.setVisibility(View.INVISIBLE);
		}
		
		beditjob.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {

				Intent intents;
				// Forwards the current job fields, using salary1 so the raw salary is edited, then
				// sets RESULT_OK and finishes so this screen does not stay under the editor.
				intents=new Intent(JobsDetil.this,JobCorporate.class);
				Bundle bundle = new Bundle();
				bundle.putString("idlokal", idlokal);
				bundle.putString("username", PotachatService.USERNAME);
				bundle.putString("userpost", userpost);
				bundle.putString("idvalid", idvalid);
				bundle.putString("title", title);
				bundle.putString("desc", desc);
				bundle.putString("corpname", corpname);
				bundle.putString("corpdesc", corpdesc);
				bundle.putString("salary", salary1);
				bundle.putString("img", img);
				bundle.putString("waktu1", waktu1);
				bundle.putString("waktu2", waktu2);
				bundle.putString("lokasi", lokasi);

				intents.putExtras(bundle);
				
				startActivity(intents);
				
				setResult(RESULT_OK); 
				finish();
			}
		});

	
		
		bexist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Only the poster can toggle; for anyone else the tap does nothing.
				if (userpost.equals(PotachatService.USERKEY)){

					// Text "AVAILABLE" sets available to "1"; any other text sets "0".
					if(bexist.getText().toString().equals("AVAILABLE")){
						available="1";
					}
					else{
						available="0";
					}



					// A local copy keeps the worker thread on the service reference captured at
					// tap time even if imService is cleared later.
					final IAppManager service = imService;
					if (service == null) {
						Toast.makeText(JobsDetil.this, "Post Failed", Toast.LENGTH_SHORT).show();
						return;
					}

					//progres dialog untuk loading
					final ProgressDialog dialog = ProgressDialog.show(JobsDetil.this,
							"Process", "Saving...", true);
					// Cancelling only hides the dialog; the request keeps running and its result
					// still updates the screen.
					dialog.setCancelable(true);

					Thread thread=new Thread(){
						// The Handler is created while the Thread object is built on the main
						// thread, so everything posted to it runs on the main thread.
						Handler handler = new Handler();

						public void run() {

							hasilres="";
							try
							{
								String available1;
								// The flag sent is the inverse of available: a button showing
								// AVAILABLE sends "0", matching the EXIST state it switches to.
								if(available.equals("1")){
									available1="0";
								}
								else{
									available1="1";
								}

								hasilres=service.updateExistJob(idvalid,available1);
								final String in=available1;
								handler.post(new Runnable() {
									public void run() {
										// Only "OK" or "1" count as success; any other reply,
										// including an empty one, shows the failure toast.
										if(hasilres.equals("OK") || hasilres.equals("1")){
											dialog.dismiss();

											if(available.equals("1")){
												bexist.setText("EXIST");
												bexist.setBackgroundResource(R.drawable.exist);
											}
											else{
												bexist.setText("AVAILABLE");
												bexist.setBackgroundResource(R.drawable.available);
											}

											// Stores the same value sent to the server, so the
											// next onCreate shows the same state.
											localstorage.updateJobsAvailable(idlokal,in);

										}

										else{
											dialog.dismiss();
											Toast.makeText(JobsDetil.this, "Post Failed", Toast.LENGTH_SHORT).show();
										}

									}
								});//end of handler

							} catch (IOException e) {
								e.printStackTrace();
								handler.post(new Runnable() {
									public void run() {
										dialog.dismiss();
										Toast.makeText(JobsDetil.this, "Post Failed", Toast.LENGTH_SHORT).show();
									}
								});

							}

						}
					};
					thread.start();
				}
			}
		});



	}


	
	/**
	 * Copies each entry into a String array and shows it as a titled list; choosing an item only
	 * closes the dialog.
	 */
	private void dialog(ArrayList<String> countries) {

		String[] arbackground = new String[countries1.size()];
		for (int i=0; i<countries.size(); i++){
			countries.get(i).toString();

			arbackground[i]=countries.get(i).toString();

		}

		AlertDialog.Builder builderbackground = new AlertDialog.Builder(this);
		builderbackground.setTitle("Choose Country")
		.setItems(arbackground, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builderbackground.create();
		builderbackground.show();
	}

	/**
	 * Runs on the main thread once bindService succeeds.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, 
				IBinder binder) {
			imService = ((PotachatService.IMBinder)binder).getService();


			// Profile fields are read only for an authenticated user, and only from the first
			// MyInfo entry.
			if(imService.isUserAuthenticated()){
				myinfo = MyInfoController.getInfo();
				ownusername=imService.getUsername();

				if(myinfo!=null){
					ownprofil=myinfo[0].img_profil;
					ownfirst=myinfo[0].first;
				}

			}
		}
		public void onServiceDisconnected(ComponentName className) {
			imService = null; 
			Toast.makeText(JobsDetil.this,  R.string.local_service_stopped,
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onPause(){
		// Unbinding here pairs with the bind in onResume, so each resume creates a new connection.
		unbindService(mConnection);
		super.onPause();
	}

	@Override
	public void onResume(){
		// BIND_AUTO_CREATE starts PotachatService if it is not already running.
		Intent intent = new Intent(this, 
				PotachatService.class);
		bindService(intent, mConnection,
				Context.BIND_AUTO_CREATE);

		super.onResume();
	}


}
