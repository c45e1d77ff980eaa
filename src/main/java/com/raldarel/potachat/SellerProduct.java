/*
 * Collects an auction listing: title, description, country, category, price, a
 * day/hour/minute/second duration, and one optional photo or video whose local path is kept in
 * mCurrentPhotoPath. The media buttons start camera or picker activities. onActivityResult copies
 * or saves the result into Potachat/.Auction or Potachat/.takevideo (or the cache dir) and shows a
 * preview. The service is bound in onResume and unbound in onPause, and the connection caches the
 * IAppManager. The submit button checks all nine fields, posts them through that manager on a
 * worker thread, and on success opens BuyerDetil with the posted values.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.GroupController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.MyInfo;
import com.raldarel.types.UpdateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class SellerProduct extends Activity{
private ImageView btakephoto,bchoosephoto,btakevideo,bchoosevideo,noimageauction,bcombocountry,bcombokategori,bbackpb;
private Button bcountry,bkategori,bsubmit;
private TextView labelpb;
private EditText etitle,edesc,eharga,ehari,ejam,emenit,edetik;
/**
 * Snapshot of the form taken when submit is pressed. The worker thread and the UI runnable read
 * these fields rather than the views; hasilres carries the post result from the worker back to the
 * UI thread.
 */
private String title,desc,negara,kategori,harga,hari,jam,menit,detik,hasilres;
/**
 * Rebuilt each time a picker opens; dialog and dialogkategori size their item arrays from it.
 */
private ArrayList<String> choices;
private String ownimg_profil,ownprofil,ownfirst,ownpin;
/**
 * Request codes passed to startActivityForResult and matched in onActivityResult; each media
 * button uses its own code.
 */
private static final int CAPTURE_PHOTO=100;
private static final int CHOOSE_PHOTO=1001;
private static final int CAPTURE_VIDEO=200;
private static final int CHOOSE_VIDEO=2001;
/**
 * The only type for which getOutputMediaFile returns a file instead of null.
 */
public static final int MEDIA_TYPE_VIDEO=2;
private LocalStorageHandler localstorage;
/**
 * Set just before video capture starts, because the camera writes to the EXTRA_OUTPUT location and
 * returns no path; CAPTURE_VIDEO reads it back.
 */
private Uri fileUri;
/**
 * Local path of the chosen media, sent to auctionPost as is. An empty string means no media was
 * attached or the last save failed. It is reset to empty after a successful post.
 */
private String mCurrentPhotoPath = "";
private FriendInfo[] friends, unapprovedfriends;
private MyInfo[] myinfo;
/**
 * Null until the service connects and again after it disconnects; submit checks for null before
 * posting.
 */
private IAppManager imService;
private GroupInfo[] groupinfo;
private UpdateInfo[] updateinfo;
private AlertDialog alertDialog = null;
private String ownusername = new String();
/**
 * Fills the cached account data once the bound service reports an authenticated user; when it does
 * not, the cached fields keep their previous values.
 */
class IMServiceConnection implements ServiceConnection {
	public void onServiceConnected(ComponentName className, IBinder boundService ) {
		imService = ((PotachatService.IMBinder) boundService).getService();
		if(imService.isUserAuthenticated()) {
			friends = FriendController.getFriendsInfo();
			unapprovedfriends = FriendController.getUnapprovedFriendsInfo();
			myinfo = MyInfoController.getInfo();
			groupinfo = GroupController.getGroupInfo();
			// An empty myinfo array makes the index throw, which is caught here and leaves ownpin
			// empty. This callback runs after onCreate, so ownfirst ends up holding the first
			// field, not the country assigned in onCreate.
			try{  
				if(myinfo !=null){
					ownpin = myinfo[0].pin;
					ownfirst = myinfo[0].first;
				}
			}catch (Exception e) {
				ownpin = "";
			}
			ownusername = imService.getUsername();
		}
	}

	public void onServiceDisconnected(ComponentName className) {
		// Only the reference is cleared; a submit already running keeps its own copy of the
		// service.
		imService = null;
		Toast.makeText( SellerProduct.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
	}
};
private ServiceConnection mConnection = new IMServiceConnection();

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.auction_seller);
	
	final ActionBar actionBar = getActionBar();
	actionBar.setDisplayShowHomeEnabled(false);
	actionBar.setDisplayShowTitleEnabled(false);
	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	// The header layout holds the label and the back button, so those two are found through
	// mCustomView and not through the activity's content view.
	View mCustomView=LayoutInflater.from(this).inflate(R.layout.header_raldarel, null);
	actionBar.setCustomView(mCustomView);
	actionBar.setDisplayShowCustomEnabled(true);
	
	labelpb=(TextView)mCustomView.findViewById(R.id.tvlabelpb);
	bbackpb=(ImageView)mCustomView.findViewById(R.id.bbackpb);
	btakephoto=(ImageView)findViewById(R.id.takephotoauct);
	bchoosephoto=(ImageView)findViewById(R.id.choosephotoauct);
	btakevideo=(ImageView)findViewById(R.id.takevideoauct);
	bchoosevideo=(ImageView)findViewById(R.id.choosevideoauct);
	noimageauction=(ImageView)findViewById(R.id.noimageauction);
	bcountry=(Button)findViewById(R.id.bcountryAuct);
	bkategori=(Button)findViewById(R.id.bcatergoryAuct);
	bsubmit=(Button)findViewById(R.id.bsubmitAuct);
	bcombocountry=(ImageView)findViewById(R.id.bcombocountry);
	bcombokategori=(ImageView)findViewById(R.id.bcombokategori);
	etitle=(EditText)findViewById(R.id.etitleauct);
	edesc=(EditText)findViewById(R.id.edescaut);
	eharga=(EditText)findViewById(R.id.epriceAuct);
	ehari=(EditText)findViewById(R.id.edayAuct);
	ejam=(EditText)findViewById(R.id.ehourAuct);
	emenit=(EditText)findViewById(R.id.eminAuct);
	edetik=(EditText)findViewById(R.id.esecAuct);
	
	// Creates the auction folder up front when external storage is mounted. Otherwise nothing is
	// created here, and savebitmap and savebitmap1 fall back to the cache dir.
	File mediaCopyStorageDir = null;
	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		mediaCopyStorageDir = new File(Environment.getExternalStorageDirectory(), "Potachat/.Auction");
		
	if (mediaCopyStorageDir != null && !mediaCopyStorageDir.exists())
		mediaCopyStorageDir.mkdirs();
	
	labelpb.setText("Auction \n Seller");
	
	// Sets ownfirst to the country only until the service connection replaces it.
	myinfo = MyInfoController.getInfo();
	if(myinfo!=null && myinfo.length>0){
		ownfirst=myinfo[0].country;
	}
	
		bbackpb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
	btakephoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				// No EXTRA_OUTPUT is given, so the camera returns only a small bitmap in the
				// "data" extra, which the CAPTURE_PHOTO case reads.
				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAPTURE_PHOTO);
			}
		});//onClick Button
		
		bchoosephoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Picks from image content; the result URI is resolved to a file path in the
				// CHOOSE_PHOTO case.
				Intent i = new Intent();
			    i.setAction(Intent.ACTION_PICK);
			    Uri uri = Uri.parse(Environment
			            .getExternalStorageDirectory().getPath());
			    i.setDataAndType(uri, "image/*");
			    startActivityForResult(i, CHOOSE_PHOTO);
			}
		});
		
		btakevideo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				try
				{
				// Any exception while building the target file or starting capture ends up in the
				// catch below and only shows a toast; capture does not start.
				fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);
				 intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				  // In MediaStore, a quality value of 1 asks for high quality, as opposed to 0 for
				  // low.
				  intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				  startActivityForResult(intent,CAPTURE_VIDEO);
				}
				catch(Exception e)
				{
					Toast.makeText(SellerProduct.this,"Storage capacity of the system has been fully",Toast.LENGTH_LONG).show();
				}
			}//onClick
		});
		
		bchoosevideo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Picks from the external video collection; the CHOOSE_VIDEO case copies the
				// result.
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, CHOOSE_VIDEO);
			}
		});
		
		bcountry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Changes the default locale for the whole process, not just this dialog, on every
				// open.
				Locale.setDefault(Locale.US);
				String arcountry[]={"Afghanistan",
			"Aland Islands",
			"Albania",
			"Algeria",
			"Andorra",
			"Angola",
			"Antigua and Barbuda",
			"Argentina",
			"Armenia",
			"Australia",
			"Austria",
			"Azerbaijan",
			"Bahamas",
			"Bahrain",
			"Bangladesh",
			"Barbados",
			"Belarus",
			"Belgium",
			"Belize",
			"Benin",
			"Bhutan",
			"Bolivia",
			"Bosnia and Herzegovina",
			"Botswana",
			"Brazil",
			"Brunei",
			"Bulgaria",
			"Burkina Faso",
			"Burundi",
			"Cambodia",
			"Cameroon",
			"Canada",
			"Cape Verde",
			"Cayman Islands",
			"Central African Republic",
			"Chad",
			"Chile",
			"China",
			"Colombia",
			"Comoros",
			"Congo[DRC]",
			"Congo[Republic]",
			"Costa Rica",
			"Cote d'Ivoire",
			"Croatia",
			"Cuba",
			"Curacao",
			"Cyprus",
			"Czech Republic",
			"Denmark",
			"Djibouti",
			"Dominica",
			"Dominican Republic",
			"Ecuador",
			"Egypt",
			"El Salvador",
			"Equatorial Guinea",
			"Eritrea",
			"Estonia",
			"Ethiopia",
			"Europe",
			"Faroe Islands",
			"Fiji",
			"Findland",
			"France",
			"French Guiana",
			"French Polynesia",
			"Gabon",
			"Gambia",
			"Georgia",
			"Germany",
			"Ghana",
			"Greece",
			"Greendland",
			"Grenada",
			"Guadeloupe",
			"Guam",
			"Guatemala",
			"Guernsey",
			"Guinea",
			"Guinea-Bissau",
			"Guyana",
			"Haiti",
			"Honduras",
			"Hong Kong",
			"Hungary",
			"Iceland",
			"India",
			"Indonesia",
			"Iran",
			"Iraq",
			"Ireland",
			"Isle of Man",
			"Israel",
			"Italy",
			"Jamaica",
			"Japan",
			"Jersey",
			"Jordan",
			"Kazakhstan",
			"Kenya",
			"Kiribati",
			"Kuwait",
			"Kyrgyzstan",
			"Laos",
			"Latin America",
			"Latvia",
			"Lebanon",
			"Lesotho",
			"Liberia",
			"Libya",
			"Liechtenstein",
			"Lithuania",
			"Luxembourg",
			"Macau",
			"Macedonia[FYROM]",
			"Madagascar",
			"Malawi",
			"Malaysia",
			"Mali",
			"Malta",
			"Marshall Islands",
			"Martinique",
			"Mauritania",
			"Mauritius",
			"Mayotte",
			"Mexico",
			"Micronesia",
			"Maldova",
			"Monaco",
			"Mongolia",
			"Montenegro",
			"Moroco",
			"Mozambique",
			"Myanmar[Burma]",
			"Nambia",
			"Nepal",
			"Netherlands",
			"New Caledonia",
			"New Zealand",
			"Nicaragua",
			"Niger",
			"Nigeria",
			"North Korea",
			"Northern Mariana Islands",
			"Norway",
			"Oman",
			"Pakistan",
			"Palau",
			"Palestine",
			"Panama",
			"Papua New Guinea",
			"Paraguay",
			"Peru",
			"Philippines",
			"Poland",
			"Potugal",
			"Puerto Rico",
			"Qatar",
			"Romania",
			"Russia",
			"Rwanda", 
			"Reunion",
			"Saint Barthelemy",
			"Saint Kitts and Nevis",
			"Saint Lucia",
			"Saint Martin",
			"Saint Vincent and the Grenadines",
			"Samoa",
			"San Marino",
			"Saudi Arabia",
			"Senegal",
			"Serbia",
			"Seychelles",
			"Sierra Leone",
			"Singapore",
			"Saint Maarten",
			"Slovakia",
			"Slovenia",
			"Solomon Islands",
			"Somalia",
			"South Africa",
			"South Korea",
			"South Sudan",
			"Spain",
			"Sri Lanka",
			"Sudan",
			"Suriname",
			"Swaziland",
			"Sweden",
			"Switzerland",
			"Syria",
			"Sao Tome and Principe",
			"Taiwan",
			"Tanzania",
			"Thailand",
			"Timor-Leste",
			"Togo",
			"Tonga",
			"Trinidad and Tobago",
			"Tunisia",
			"Turkey",
			"Turks and Caicos Islands",
			"U.S. Outlaying Islands",
			"U.S. Virgin Islands",
			"Uganda",
			"Ukraine",
			"United Arab Emirates",
			"United Kingdom",
			"United States",
			"Uruguay",
			"Uzbekistan",
			"Vanuatu",
			"Venezuela",
			"Vietnam",
			"Western Sahara",
			"World",
			"Yemen",
			"Zambia",
			"Zimbabwe"};
			
				// Drops blank and duplicate names, then sorts by String natural order. For example
				// "Rwanda", listed before "Reunion" in the array, is shown after it, because 'e'
				// sorts before 'w'.
				choices = new ArrayList<String>();
				for (int i = 0; i < arcountry.length; i++) {
						String country = arcountry[i].toString();
						if (country.trim().length() > 0
								&& !choices.contains(country))
							choices.add(country);
				}
				//*********perintah urut huruf abjad
				Collections.sort(choices);
				dialog(choices);
			}
		});//option country
		
		bcombocountry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   // The arrow icon opens the same dialog as the button.
			   bcountry.performClick();
			}
		});
		
		bkategori.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Locale.setDefault(Locale.US);
				String arkategori[]={"Mobil",
						"Aksesori & suku cadang mobil",
						"Sepeda motor",	
						"Aksesori & suku cadang motor",
						"Apartemen",
						"Rumah",
						"Properti komersial",
						"Tanah",
						"Indekos",
						"Telepon genggam & Aksesori",
						"Kamera / Aksesori",
						"Komputer / Tablet & Aksesori",
						"Video games & Gadget",
						"Furniture & Peralatan Rumah",
						"TV & Peralatan Elektronik",
						"Fashion / Aksesori",
						"Perlengkapan bayi & anak",
						"Olahraga",
						"Sepeda & Aksesori",
						"Musik / Film / Buku",
						"Hobi & Barang koleksi",
						"Hewan Peliharaan",
						"Perlatan Kantor",
						"Jasa",
						"Travel & Akomodasi",
						"Lainnya"};
			
				// Same dedupe and sort as the country list, so "Mobil", first in the array, is
				// shown after "Lainnya".
				choices = new ArrayList<String>();
				for (int i = 0; i < arkategori.length; i++) {
						String kategori = arkategori[i].toString();
						if (kategori.trim().length() > 0
								&& !choices.contains(kategori))
							choices.add(kategori);
				}
				//*********perintah urut huruf abjad
				Collections.sort(choices);
				dialogkategori(choices);
			}//onClick
		});//option Kategori
		
		bcombokategori.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bkategori.performClick();
			}
		});
		
		bsubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The country and category are read from the button text that the picker dialogs
				// set.
				title=etitle.getText().toString();
				desc=edesc.getText().toString();
				negara=bcountry.getText().toString();
				kategori=bkategori.getText().toString();
				harga=eharga.getText().toString();
				hari=ehari.getText().toString();
				jam=ejam.getText().toString();
				menit=emenit.getText().toString();
				detik=edetik.getText().toString();
				
				// All nine trimmed values must be non-empty; the single & still evaluates every
				// test. No media is required, so mCurrentPhotoPath may be empty when posting.
				if((title.trim().length()>0) & (desc.trim().length()>0) & (negara.trim().length()>0) & (kategori.trim().length()>0) & (harga.trim().length()>0) & (hari.trim().length()>0) & (jam.trim().length()>0) & (menit.trim().length()>0) & (detik.trim().length()>0)){
					// Copied into a final local so the worker uses the same service even if
					// imService is set to null during the post.
					final IAppManager service = imService;
					if (service == null) {
						Toast.makeText(SellerProduct.this, "Post Failed", Toast.LENGTH_SHORT).show();
						return;
					}

					final ProgressDialog dialog = ProgressDialog.show(SellerProduct.this, 
							"Process", "Saving...", true);
					// Cancelling only hides the dialog; the worker thread keeps running and its
					// result is still handled.
					dialog.setCancelable(true);
					Thread thread = new Thread(){
						// This field initializer runs while the thread object is built inside
						// onClick on the UI thread, so the handler posts to the main looper.
						Handler handler = new Handler();
						public void run()
						{
							hasilres="";
							try {
								// Only IOException is handled; the result string decides success
								// in the posted runnable.
								hasilres=service.auctionPost(title,desc,negara,kategori,mCurrentPhotoPath,harga,hari,jam,menit,detik);
								
								handler.post(new Runnable () {
									public void run() {
									// "OK" and "1" are the only results treated as success; any
									// other string shows the failure toast.
									if(hasilres.equals("OK") || hasilres.equals("1")){
										dialog.dismiss();
										Intent intents=new Intent(getBaseContext(),BuyerDetil.class);
										Bundle bundle=new Bundle();
										// Both the poster and the viewer are the service's
										// USERNAME, the id, payment and contact fields are empty,
										// and the limit fields carry the raw duration text.
										bundle.putString("userpost", PotachatService.USERNAME);
										bundle.putString("username", PotachatService.USERNAME);
										bundle.putString("idauc", "");
										bundle.putString("idvalid", "");
										bundle.putString("payment", "");
										bundle.putString("nocc", "");
										bundle.putString("email", "");
										bundle.putString("title", title);
										int urutlast=mCurrentPhotoPath.lastIndexOf("/");
										String pathnametemp=mCurrentPhotoPath.substring(urutlast+1);
										bundle.putString("img", mCurrentPhotoPath);
										bundle.putString("nama", ownfirst);
										bundle.putString("limitd", hari);
										bundle.putString("limith", jam);
										bundle.putString("limitm", menit);
										bundle.putString("limits", detik);
										bundle.putString("desc", desc);
										bundle.putString("harga", harga);
										intents.putExtras(bundle);
										startActivity(intents);
										// Cleared so that reopening the form does not carry over
										// the posted media path.
										mCurrentPhotoPath = "";
										finish();
										
									}else{
										dialog.dismiss();
										Toast.makeText(SellerProduct.this, "Post Failed",Toast.LENGTH_SHORT).show();
									}
									
								}
								});
								
							} catch (IOException e) {
								e.printStackTrace();
								dialog.dismiss();
								// the toast must be shown on the UI thread
								handler.post(new Runnable () {
									public void run() {
										Toast.makeText(SellerProduct.this, "Post Failed",Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					};thread.start();
				}
				else
				{
					Toast.makeText(SellerProduct.this, "Post Failed",Toast.LENGTH_SHORT).show();
				}
			}
		});
	
}

@Override
public void onActivityResult(int requestCode,int resultCode, Intent data)
{
    super.onActivityResult(requestCode,resultCode,data);
	switch(requestCode)
	{
	case CAPTURE_PHOTO:
		if(resultCode==RESULT_OK)
		{
			if (data != null) {
				  // The thumbnail bitmap comes from the "data" extra, which is present because no
				  // output file was requested.
				  Bitmap thePic = (Bitmap) data.getExtras().get("data");
				  
				  // This first tries to copy the original image behind the returned URI. If that
				  // throws, for example because there is no URI or no path, or the copy fails, the
				  // small bitmap from the "data" extra is saved as a JPEG instead. A successful
				  // save sets mCurrentPhotoPath.
				  try{
					  File savefile=savebitmap1(data.getData());
					  if (savefile == null)
						  savefile=savebitmap(thePic);
				  }
				  catch(Exception e)
				  {
					  File savefile=savebitmap(thePic);
				  } 
				  // The preview always shows the returned thumbnail, whichever save path
				  // succeeded.
				  noimageauction.setImageBitmap(thePic);
				  
				   
				}
		}
		break;
		
	case CHOOSE_PHOTO:
        if(resultCode==RESULT_OK)
        {
            if (data != null) {
				Uri selectedImage = data.getData();
					
				// A URI without a resolvable DATA path ends the case before mCurrentPhotoPath or
				// the preview changes.
				String pickedPath = getFilePathFromContentUri(selectedImage,
						getContentResolver());
				if (pickedPath == null)
					break;
				// Set first to the picked original. savebitmap1 then replaces it with the copy's
				// path, or leaves the original in place if the copy throws IOException.
				mCurrentPhotoPath = pickedPath;
				File imgFile = new File(mCurrentPhotoPath);
				Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath);
			
				File savefile=savebitmap1(data.getData());
				  noimageauction.setImageBitmap(bitmap);
			  }
        }
        break;
		
	case CAPTURE_VIDEO:
		if(resultCode==RESULT_OK)
		{
		      // For the file: URI saved at click time, this returns the URI's own path when the
		      // resolver gives no cursor.
		      mCurrentPhotoPath=getRealPathFromURI1(fileUri);
		      // FULL_SCREEN_KIND asks for a full-size frame rather than the small micro thumbnail.
		      Bitmap thePic = ThumbnailUtils.createVideoThumbnail(mCurrentPhotoPath,MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
			  noimageauction.setImageBitmap(thePic);
		}
		break;
		
	case CHOOSE_VIDEO:
		if(resultCode==RESULT_OK)
		{
			if (data != null) {
				// saveVideo sets mCurrentPhotoPath to the copy, or to empty on failure; the
				// thumbnail is then built from that path.
				File savefile=saveVideo(data.getData());
				 Bitmap thePic = ThumbnailUtils.createVideoThumbnail(mCurrentPhotoPath,MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
				  noimageauction.setImageBitmap(thePic);
			}
		}
		break;	
	}
	
}

@Override
protected void onPause() {
	// Paired with bindService in onResume, so each visible period has exactly one binding and
	// onServiceConnected runs again after every resume.
	unbindService(mConnection);
	super.onPause();
}

@Override
protected void onResume() {
	super.onResume();
	bindService(new Intent(this,
			PotachatService.class), mConnection,
			Context.BIND_AUTO_CREATE);
}

//============== Dialog Button Country =========================
private void dialog(ArrayList<String> countries) {
	// Copies the sorted list into an array for setItems; the chosen entry becomes the button text
	// that submit reads.
	final String arbackground[] = new String[choices.size()];
	for (int i = 0; i < countries.size(); i++) {
		String country = countries.get(i).toString();
		arbackground[i] = countries.get(i).toString();
	}

	AlertDialog.Builder builderbackground = new AlertDialog.Builder(this);
	builderbackground.setTitle("Choose Country");
	
	
	builderbackground.setItems(arbackground, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the index into the sorted array, so the text matches the row that was
			// tapped.
			bcountry.setText(arbackground[which]);
			
		}
	});
	builderbackground.create();
	builderbackground.show();
}

//============== Dialog Button Kategori =========================
private void dialogkategori(ArrayList<String> countries) {
	// Same array copy as the country dialog; the chosen category becomes bkategori's text.
	final String arbackground[] = new String[choices.size()];
	for (int i = 0; i < countries.size(); i++) {
		String country = countries.get(i).toString();
		arbackground[i] = countries.get(i).toString();
	}

	AlertDialog.Builder builderbackground = new AlertDialog.Builder(this);
	builderbackground.setTitle("Choose Categories");
	
	builderbackground.setItems(arbackground, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
				bkategori.setText(arbackground[which]);
			
		}
	});
	builderbackground.create();
	builderbackground.show();
}


/**
 * Writes the bitmap as a quality-100 JPEG named with a 14-digit yyyyMMddHHmmss timestamp, in the
 * auction folder or the cache dir. Two saves within the same second target the same file name.
 */
@SuppressLint("SimpleDateFormat") private File savebitmap(Bitmap bmp) {
	SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
	String currentDateAndTime =sdff.format(new Date());
	
	File mediaCopyStorageDir = null;
	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		mediaCopyStorageDir = new File(Environment.getExternalStorageDirectory(), "Potachat/.Auction");
	else
		mediaCopyStorageDir = this.getBaseContext().getCacheDir();
	
	if (mediaCopyStorageDir != null && !mediaCopyStorageDir.exists())
		mediaCopyStorageDir.mkdirs();
		File file=null;
		file = new File(mediaCopyStorageDir,currentDateAndTime+".jpg");
		// The path is recorded only after the write succeeds. A failed write clears it and this
		// method returns null.
		
		 Log.d("pathfile","Bug file Created"+file.getAbsolutePath());
		 try {
			    OutputStream outStream = new FileOutputStream(file);
			    		
			    // The stream is flushed and closed before the path is recorded, so the recorded
			    // path only points at a finished write.
			    bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			    outStream.flush();
			    outStream.close();
			    mCurrentPhotoPath = mediaCopyStorageDir +"/"+currentDateAndTime+".jpg";
			    } catch (Exception e) {
			        e.printStackTrace();
			        file=null;
			        mCurrentPhotoPath = "";
			    }
		
		return file;
		
}

/**
 * Copies the file behind the URI into the auction folder under a timestamped .jpg name and sets
 * mCurrentPhotoPath once the copy succeeds. Only IOException is caught, and then null is returned.
 * A null path throws from new File, which the
 * CAPTURE_PHOTO case relies on to fall back to savebitmap.
 */
private File savebitmap1(Uri uri) {
	SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
	String currentDateAndTime =sdff.format(new Date());
	
	File mediaCopyStorageDir = null;
	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		mediaCopyStorageDir = new File(Environment.getExternalStorageDirectory(), "Potachat/.Auction");
	else
		mediaCopyStorageDir = this.getBaseContext().getCacheDir();
	
	if (mediaCopyStorageDir != null && !mediaCopyStorageDir.exists())
		mediaCopyStorageDir.mkdirs();
		File file=null;
		file = new File(mediaCopyStorageDir,currentDateAndTime+".jpg");
		
		 try {
			    // A null path here makes new File throw, which is not an IOException and so
			    // reaches the caller, as the method comment describes.
			    String path=getRealPathFromURI1(uri);
			    
				 File sourceLocation= new File (path);
			    
				copy(sourceLocation, file);
				// Built the same way as file, directory plus "/" plus the timestamp name, so it
				// names the copy just written.
				mCurrentPhotoPath = mediaCopyStorageDir +"/"+currentDateAndTime+".jpg";
			    } catch (IOException e) {
			        e.printStackTrace();
			        file=null;
			    }
		
		return file;
		
}


/**
 * A null cursor returns the URI's own path, which covers file: URIs. Otherwise it returns the DATA
 * column of the first row; this needs at least one row.
 */
private String getRealPathFromURI1(Uri contentURI) {
	Cursor cursor = getContentResolver().query(contentURI, null, null, null, null); 
		if (cursor == null)
			return contentURI.getPath();
		else {
			cursor.moveToFirst();
		    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		    String strpath=cursor.getString(idx);
		    cursor.close();
		    return strpath;   
		}
		
}

 /**
  * Wraps the file from getOutputMediaFile in a file: URI; it is only called with MEDIA_TYPE_VIDEO,
  * the one type that yields a file.
  */
 private static Uri getOutputMediaFileUri(int type){
     return Uri.fromFile(getOutputMediaFile(type));
}

 /** Create a File for saving a video */
 private static File getOutputMediaFile(int type){
     // Creates only the directory; the video file itself is written later by the camera, under
     // VID_ plus a 14-digit timestamp plus .mp4.
     File mediaStorageDir = null;
     if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
     mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Potachat/.takevideo");

     // Create the storage directory if it does not exist
     if (! mediaStorageDir.exists()){
          mediaStorageDir.mkdirs();
     }

     // Create a media file name
     Date date = new Date() ;
     String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(date.getTime());
     File mediaFile;
     if (type == MEDIA_TYPE_VIDEO) {
         mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_"+ timeStamp + ".mp4");
     } else {
         return null;
     }

     return mediaFile;
 }

 /**
  * Streams src into dst through a 1 KB buffer, replacing any existing dst. The nested finally
  * blocks close the output before the input, even when a read or write throws.
  */
 public void copy(File src, File dst) throws IOException {
	    InputStream in = new FileInputStream(src);
	    try {
	        OutputStream out = new FileOutputStream(dst);
	        try {
	            // Transfer bytes from in to out
	            byte[] buf = new byte[1024];
	            int len;
	            // read returns -1 at end of stream; the > 0 test also ends the loop then, since a
	            // 1 KB buffer never reads 0 bytes.
	            while ((len = in.read(buf)) > 0) {
	                out.write(buf, 0, len);
	            }
	        } finally {
	            out.close();
	        }
	    } finally {
	        in.close();
	    }
	}
	
	/**
	 * Copies a picked video into Potachat/.takevideo, or into the cache dir when external storage
	 * is not mounted. The name is the URI's last segment plus the MIME extension, so a URI ending
	 * in 42 with type video/mp4 becomes "42.mp4". Every exception is swallowed, returns null and
	 * clears mCurrentPhotoPath, which otherwise changes only after the copy returns.
	 */
	public File saveVideo(Uri uri) {
		File file = null;
		try {
			
			File mediaCopyStorageDir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				mediaCopyStorageDir = new File(Environment.getExternalStorageDirectory(), "Potachat/.takevideo");
			else
				mediaCopyStorageDir = this.getBaseContext().getCacheDir();
			
			if (!mediaCopyStorageDir.exists())
				mediaCopyStorageDir.mkdirs();
			
			String pathnameFile = uri.getLastPathSegment();
			
			ContentResolver cR = this.getBaseContext().getContentResolver();
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			// The extension comes from the resolver's MIME type for the URI, not from the file
			// name.
			String typefile=mime.getExtensionFromMimeType(cR.getType(uri));

			file = new File(mediaCopyStorageDir + "/" + pathnameFile+"."+typefile);
			
			// Resolved through the DATA column; a null path makes new File throw, which the catch
			// below turns into a null result.
			String path=getFilePathFromContentUri(uri,getContentResolver());		
			 File sourceLocation= new File (path);	
			 copy(sourceLocation, file);
			
			// Recorded only after copy returns, so a failed copy leaves the path empty through the
			// catch.
			mCurrentPhotoPath=mediaCopyStorageDir+"/"+pathnameFile+"."+typefile;
		} catch (Exception e) {
			file = null;
			mCurrentPhotoPath = "";
		}
		return file;

	}
	 
	 /**
	  * Returns the DATA column of the first row, or null when there is no cursor or no DATA
	  * column. Otherwise this needs at least one row.
	  */
	 private String getFilePathFromContentUri(Uri selectedVideoUri,
				ContentResolver contentResolver) {
			String filePath;
			// The video DATA constant names the same data column used for images, which is why
			// CHOOSE_PHOTO can reuse this method.
			String[] filePathColumn = { MediaStore.Video.Media.DATA };

			Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn,
					null, null, null);
			if (cursor == null)
				return null;

			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			filePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			cursor.close();
			return filePath;
		}



}
