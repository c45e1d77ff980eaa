/*
 * Shows one auction listing to a buyer and lets them either bid on it or pay the buy-now price.
 * onCreate fills the screen from a locally stored auction row, found by the server auction id or
 * the local row id passed in the intent extras, or straight from the extras when neither id is
 * given, and then wires the buttons. A bid is sent through the socket operator on a worker thread;
 * on a reply of "1" it is recorded in local storage and shown as the current top price. The
 * activity binds to PotachatService in onResume and unbinds in onPause, refreshing cached friend,
 * group and profile data once connected. It also handles payment-gateway responses and holds a
 * card-token task that assembles a one-item payment from the shipping fields.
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
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.communication.SocketOperator;
import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.interfaces.ISocketOperator;
import com.raldarel.listing.CustomAdapterAuction;
import com.raldarel.loaderimage.ImageLoaderD;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.GroupController;
import com.raldarel.tools.Item;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.ShoppingCartItem;
import com.raldarel.tools.VeritransObject;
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
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives payment results through VeritransObject.ResponseListener. Every IAppManager method here
 * only returns a fixed default (null, false or 0) or does nothing; session data comes from the
 * bound service in imService instead.
 */
public class BuyerDetil extends Activity  implements  VeritransObject.ResponseListener,IAppManager{
	private TextView tvtitle,tvdesc,tvnama,tvnama1,tvharga,labelpb,tvd,tvh,tvm,tvs;
	private Button bbid,bbuy,bbid1,bbuy1;
	private EditText eprice;
	private ImageView bbackpb,noimageauction;
	/**
	 * Built with this activity as its IAppManager, and used by the bid button to post the bid
	 * request.
	 */
	ISocketOperator socketOperator = new SocketOperator(this);
	/**
	 * Listing fields copied from the stored auction row; harga holds the buy-now price used in the
	 * payment check, and harga1 holds the same price for the buy panel's hint.
	 */
	private String username,userpost,idvalid,idauct,waktu,img,owner,first,last,pin,imgprofil,imglatar,title,
			desc,kategori,limitend,limitd,limith,limitm,limits,terjual,
			jam,hari,detik,menit,idauction,negara,harga,harga1;
	/**
	 * Stored auction row looked up in onCreate; it is closed at the end of onCreate once its
	 * columns have been copied into fields.
	 */
	private Cursor masteract;
	private LocalStorageHandler localstorage;
	private String idlocal;
	private Bundle extras;
	private ArrayList<String> countries1;
	private ImageLoaderNomaskF2 imageloadernomask;
	private ImageLoaderD videoloader;
	private LinearLayout laydesc,layprice,laybid,laybuy,laybuton;
	private String ccno,ccbln,ccthn,ccv,ownimg_profil
	,shipFirst, shipLast,shipMail,shipPhone,shipAddress,shipCity,shipPostal;
	private String mail;
	private String payment;
	private Uri fileUri;
	private String mCurrentPhotoPath = "";
	private ProgressDialog loadingDialog;
	private MyInfo[] myinfo; 
	/**
	 * Set when the service binds and cleared to null on disconnect, so it is only usable between
	 * onServiceConnected and onServiceDisconnected.
	 */
	private IAppManager imService;
	/**
	 * Bid id of USERKEY followed by a yyyyMMddHHmmss timestamp, written on the bid worker thread
	 * and read again in the UI-thread callback that stores the bid locally.
	 */
	String currentDateandTime0;
	private String hasilres;
	/**
	 * These own-profile values go into the local bid record; they start empty so a missing profile
	 * still yields empty strings rather than null.
	 */
	private String ownfirst = new String();
	private String ownprofil = new String();
    private String ownusername = new String();
    private String ownpin;
    private String owncountry = new String();
    private FriendInfo[] friends;
    private FriendInfo[] unapprovedfriends;
    private GroupInfo[] groupinfo;
    private UpdateInfo[] updateinfo;

  private AlertDialog alertDialog = null;
  SimpleDateFormat sdf0;
  private ServiceConnection mConnection  = new ServiceConnection() {
	    @Override
	    public void onServiceConnected(ComponentName className, IBinder iservice) {
	    	// The binder is PotachatService's local IMBinder, so the service instance can be used
	    	// directly in-process.
	    	imService  = ((PotachatService.IMBinder)iservice).getService();	    	
	    	
	    	// Cached friend, group and profile data are reloaded only for a logged-in user;
	    	// otherwise the earlier values stay.
	    	if(BuyerDetil.this.imService.isUserAuthenticated()){
	    		friends = FriendController.getFriendsInfo();
		    	 unapprovedfriends = FriendController.getUnapprovedFriendsInfo();
		    	 myinfo = MyInfoController.getInfo();
		    	 groupinfo = GroupController.getGroupInfo();
		    	 
		    	 // An empty info array makes myinfo[0] throw; the catch turns that case into an
		    	 // empty pin.
		    	 try{
		    	 if(myinfo != null){
		    		 ownpin = myinfo[0].pin;
		    	 } 
		    	 } catch (Exception e) {
		    		 ownpin = "";
		    	 }
		    	 
		    	ownusername  = BuyerDetil.this.imService.getUsername();
	    	}
	    }

	    @Override
	    public void onServiceDisconnected(ComponentName className) {
	    	
	    	BuyerDetil.this.imService = null;
	        Toast.makeText(BuyerDetil.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
	    }
	};

	    	@Override
	public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.auction_buyer_detil);

	            // Replaces the standard action bar with the custom header layout, which holds the
	            // screen label and the back icon.
	            ActionBar actionBar = getActionBar();
	            actionBar.setDisplayShowHomeEnabled(false);
	            actionBar.setDisplayShowTitleEnabled(false);
	            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	            
	            LayoutInflater mInflater = LayoutInflater.from(this);
	            View mCustomView = mInflater.inflate(R.layout.header_raldarel, null);
	            actionBar.setCustomView(mCustomView);
	            actionBar.setDisplayShowCustomEnabled(true);
	            
	            labelpb  = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
	            bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
	            
				// Both loaders cache under the same Potachat/.Auction folder that onCreate creates
				// further down.
				imageloadernomask = new ImageLoaderNomaskF2(this, "Potachat/.Auction");
				videoloader = new ImageLoaderD(this, "Potachat/.Auction");
				noimageauction = (ImageView) findViewById(R.id.noimageauction);
				tvtitle = (TextView) findViewById(R.id.tvtitle);
				tvd = (TextView) findViewById(R.id.tvd);
				tvh = (TextView) findViewById(R.id.tvh);
				tvm = (TextView) findViewById(R.id.tvm);
				tvs = (TextView) findViewById(R.id.tvs);
				tvdesc = (TextView) findViewById(R.id.tvdesc);
				tvharga = (TextView) findViewById(R.id.tvharga);
				tvnama = (TextView) findViewById(R.id.tvnama);
				tvnama1 = (TextView) findViewById(R.id.tvnama1);
				
				eprice = (EditText) findViewById(R.id.epricedetil);
				
				laydesc = (LinearLayout) findViewById(R.id.laydesc);
				layprice = (LinearLayout) findViewById(R.id.layprice);
				laybuton = (LinearLayout) findViewById(R.id.laybuton);
				laybid = (LinearLayout) findViewById(R.id.laybid1);
				laybuy = (LinearLayout) findViewById(R.id.laybuy1);
				bbid = (Button) findViewById(R.id.bbid);
				bbuy = (Button) findViewById(R.id.bbuy);
				bbid1 = (Button) findViewById(R.id.bbid1);
				bbuy1 = (Button) findViewById(R.id.bbuy1);
				myinfo = MyInfoController.getInfo();
		         // Falls back to empty strings for all four profile values when the info array has
		         // no first element, so a later bid record never gets partial data.
		         try{
		        	 if(myinfo != null){
		        		 ownfirst = myinfo[0].first;
		        		 ownprofil = myinfo[0].img_profil;
		        		 ownpin = myinfo[0].pin;
		        		 owncountry = myinfo[0].country;
		        	 }
		         } catch (Exception e) {
		        	 ownfirst  = "";
		        	 ownprofil = "";
		        	 ownpin = "";
		        	 owncountry = "";
		         }
				
				localstorage = new LocalStorageHandler(this);
				// Base URL for auction media; the stored file name is appended to it when loading
				// the preview.
				Koneksi linkurl1 = new Koneksi("/auction/");
				String serverurl1 = linkurl1.getUrl();
				
				// Defaults to the user's own country; a stored listing overwrites it with the
				// listing's country.
				negara = "";
				myinfo = MyInfoController.getInfo();
				   if( myinfo != null  && (myinfo.length > 0) ){
					
					   negara = myinfo[0].country;
						
					}
				
				extras = getIntent().getExtras();
				if(extras != null){
					payment = extras.getString("payment");
					// The username extra is read only when a payment extra is present; every other
					// extra is read either way.
					if(payment != null){
					if(extras.getString("username") != null){
						username = extras.getString("username");
					} else 
						username = "";
					}
					
					if(extras.getString("userpost") != null){
						userpost = extras.getString("userpost");
					} else 
						userpost = "";
					
					if(extras.getString("idvalid") != null){
						idvalid = extras.getString("idvalid");
					} else 
						idvalid = "";
					
					if(extras.getString("idauc") != null){
						idauct = extras.getString("idauc");
					} else 
						idauct = "";
					
					if(extras.getString("img") != null){
						img = extras.getString("img");
					} else 
						img = "";
													
					if(extras.getString("idlocal") != null){
						idlocal = extras.getString("idlocal");
					} else 
						idlocal = "";
										
									
					// The server auction id takes priority over the local row id; idlocal must be
					// numeric, or parseInt throws.
					if(!idauct.equals("")){
						 masteract = localstorage.getIdAuction(PotachatService.USERNAME,idauct);
					} else if(!idlocal.equals("")){
						 masteract = localstorage.getAuctionId(PotachatService.USERNAME,Integer.parseInt(idlocal));
					} else {
						 // SellerProduct opens this right after a post, before the item is stored here: its extras show it
						 harga = harga1 = extras.getString("harga");
						 tvtitle.setText(extras.getString("title"));
						 tvnama.setText("By "+ extras.getString("nama"));
						 tvnama1.setText("By "+ extras.getString("nama"));
						 tvd.setText(extras.getString("limitd"));
						 tvh.setText(extras.getString("limith"));
						 tvm.setText(extras.getString("limitm"));
						 tvs.setText(extras.getString("limits"));
						 tvdesc.setText(extras.getString("desc"));
						 tvharga.setText("IDR "+ getRupiahFormat(harga));
						 if(!img.equals("")){ noimageauction.setImageBitmap(BitmapFactory.decodeFile(img)); }
					}
					
					// Column positions 1 to 23 must match the row layout returned by
					// LocalStorageHandler's auction queries; a change there shifts every field
					// below.
					if(masteract != null && masteract.getCount() > 0 ){
						
						masteract.moveToFirst();
						  idauction = masteract.getString(1);
						  title = masteract.getString(2);
						  desc = masteract.getString(3);
						  negara = masteract.getString(4);
						  harga = masteract.getString(5);
						  harga1 = masteract.getString(5);
						  img = masteract.getString(6);
						  kategori = masteract.getString(7);
						  limitend = masteract.getString(8);
						  userpost = masteract.getString(9);
						  waktu = masteract.getString(10);
						  idvalid = masteract.getString(11);
						  
						  limitd = masteract.getString(12);
						  limith = masteract.getString(13);
						  limitm = masteract.getString(14);
						  limits = masteract.getString(15);
						  
						   username = masteract.getString(16);
						   owner = masteract.getString(17);
						   first = masteract.getString(18);
						   last = masteract.getString(19);
						   pin = masteract.getString(20);
						   imgprofil = masteract.getString(21);
						   imglatar = masteract.getString(22);
						   terjual = masteract.getString(23);
						   
						   
						   // video files get a video preview, everything else is shown as an image
						   if ( img.indexOf(".avi") > -1) {
								videoloader.DisplayImage(serverurl1 + img, noimageauction, null, null, "downloadvideo");		 
							} else if ( img.indexOf(".mpeg") > -1) {
								videoloader.DisplayImage(serverurl1 + img, noimageauction, null, null, "downloadvideo");
							} else if ( img.indexOf(".mp4") > -1) {
								videoloader.DisplayImage(serverurl1 + img, noimageauction, null, null, "downloadvideo");
							} else if ( img.indexOf(".3gp") > -1) {
								videoloader.DisplayImage(serverurl1 + img, noimageauction, null, null, "downloadvideo");
							} else if ( img.indexOf(".rmv") > -1) {
								videoloader.DisplayImage(serverurl1 + img, noimageauction, null, null, "downloadvideo");
							} else {
								imageloadernomask.DisplayImage(serverurl1 + img, noimageauction);
							}
						   
						  tvtitle.setText(title);
						  
						  tvnama.setText("By "+ first);
						  
						  // The days figure is recomputed from the end time on every open, while
						  // hours, minutes and seconds show the values stored with the listing.
						  long hari = CustomAdapterAuction.datedif(limitend);
						  tvd.setText(String.valueOf(hari));  
						  tvh.setText(limith);
						  tvm.setText(limitm);
						  tvs.setText(limits);
						  tvdesc.setText(Html.fromHtml(desc));
						  // Bids stored for this auction; the last row counts as the current top
						  // bid, with column 3 as its price and column 9 as the bidder's first
						  // name. With no bids, the buy-now price and the seller's name are shown.
						  Cursor ceklastbid = localstorage.getAuctionDetiltId(PotachatService.USERNAME,idauction);
						  if(ceklastbid.getCount() > 0){
							  ceklastbid.moveToLast();
							  tvharga.setText("IDR "+ getRupiahFormat(ceklastbid.getString(3)));
							  tvnama1.setText("By "+ ceklastbid.getString(9));
						  } else {
						  tvharga.setText("IDR "+  getRupiahFormat(harga));
						  tvnama1.setText("By "+ first);
						  }
						  ceklastbid.close();
						  
					}
							 
				}
				
			   	 // The folder is created only when external storage is mounted; otherwise nothing
			   	 // is created here.
			   	 File mediaStorageDir = null;
			          if (Environment.getExternalStorageState().equals(
			                  Environment.MEDIA_MOUNTED)) {       
			          mediaStorageDir = new File(Environment
			                  .getExternalStorageDirectory(), "Potachat/.Auction");
			          }
			          
			          if (mediaStorageDir != null) {
			              if (! mediaStorageDir.exists()){
			                  mediaStorageDir.mkdirs();
			              }
			          }
			          
			          labelpb.setText("Buyer");
			          bbackpb.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Returns RESULT_OK on leaving, the same as the back key in
								// onBackPressed.
								BuyerDetil.this.setResult(Activity.RESULT_OK);
								finish();
												
							}
						});
			          
			          bbid.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Switches from the description view to the price entry with the
								// bid confirm panel.
								laydesc.setVisibility(View.GONE);
								laybuton.setVisibility(View.GONE);
								laybuy.setVisibility(View.GONE);
								layprice.setVisibility(View.VISIBLE);
								laybid.setVisibility(View.VISIBLE);
								eprice.setHint("");
								
							}
						});
			        
			          bbuy.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								laydesc.setVisibility(View.GONE);
								laybuton.setVisibility(View.GONE);
								laybid.setVisibility(View.GONE);
								laybuy.setVisibility(View.VISIBLE);
								layprice.setVisibility(View.VISIBLE);
								// Shows the buy-now price as a dotted hint, e.g. "150000" becomes
								// "150.000".
								eprice.setHint(getRupiahFormat(harga1));
								
							}
						});
			          
			          bbid1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The dialog stays up until the bid reply is handled on the UI
								// thread.
								loadingDialog = ProgressDialog.show(BuyerDetil.this, "", 
			                     "Loading...", true, false);
			             loadingDialog.setCancelable(true);
					    // create thread
					    new Thread(new Runnable() {
					        // Created while onClick runs on the UI thread, so the posted reply
					        // handler runs on the main thread and may touch views.
					        Handler handler = new Handler();
					      @Override
					      public void run() {
								try {
									sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
									currentDateandTime0 = PotachatService.USERKEY+sdf0.format(new Date());
									
									// Form body for the bid: login credentials, the auction id
									// from the intent, the typed price, status "0", the new bid id
									// and the bidbuypost action.
									String postReceiverUrl = "username=" + URLEncoder.encode(PotachatService.USERNAME, "UTF-8") +
											"&" + "password=" + URLEncoder.encode(PotachatService.PASSWORD, "UTF-8") +
											"&" + "idauct=" + URLEncoder.encode(idauct, "UTF-8")+
											"&" + "harga=" + URLEncoder.encode(eprice.getText().toString(), "UTF-8") +
											"&" + "status=" + URLEncoder.encode("0", "UTF-8") +
											"&" + "idvalid=" + URLEncoder.encode(currentDateandTime0, "UTF-8")+
											"&" + "action=" +  URLEncoder.encode("bidbuypost", "UTF-8") +
											"&";

		    				  	String hasil = socketOperator.sendHttpRequest(postReceiverUrl);
									
		    				    // A null reply becomes "", which falls through to the failure
		    				    // branch.
		    				    final String s = hasil != null ? hasil : "";
				                handler.post(new Runnable() {
						            @Override
						            public void run() {	
						            	// Only the exact reply "1" counts as an accepted bid; the
						            	// bid is then stored locally with the current time and
						            	// shown as the new top price under the user's own name.
						            	if(s.equals("1")){
									
						            Date today2 = new Date();
								    SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								    String currentDateandTime1 = formatter2.format(today2);
									localstorage.insertAuctionDetil("",idauction,
											eprice.getText().toString(),"0","0",currentDateandTime1,PotachatService.USERKEY,PotachatService.USERNAME,ownfirst
											,ownprofil,ownpin,owncountry,PotachatService.USERNAME,currentDateandTime0,"1");
									tvharga.setText("IDR "+ getRupiahFormat(eprice.getText().toString()));
									tvnama1.setText("By "+ ownfirst);
												
									Toast.makeText(BuyerDetil.this, "You has been BID", 
												 Toast.LENGTH_SHORT).show();
									loadingDialog.dismiss();				

								} else {
									    	    	  Toast.makeText(BuyerDetil.this, "BID Failed", 
														 Toast.LENGTH_SHORT).show();
									    	    	  
									    	    	  loadingDialog.dismiss();
				                  }	
									}});
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
									Toast.makeText(BuyerDetil.this, "connection maybe down", 
											 Toast.LENGTH_SHORT).show();
									 loadingDialog.dismiss();
								}
					      }
					    }).start();	
							}
						});
			          
			          bbuy1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Empty input is replaced by "0" so the numeric comparison below
								// has something to parse.
								if (eprice.getText().toString().trim().length() > 0 ){
									
									} else {
										 eprice.setText("0");
									}
								
								// only the exact buy-now price opens the payment page
								if(Double.parseDouble(eprice.getText().toString()) == Double.parseDouble(harga)){
									
									 // The transaction id joins the auction id, the user key and
									 // idvalid, for example idauct "12", key "k" and idvalid "99"
									 // give "12_kv99"; the title is URI-encoded because it may
									 // contain spaces.
									 String url = "http://www.shop.example/payment/transaksi/web_vt/checkout-process.php?trans="+idauct+"_"
										 		+PotachatService.USERKEY+"v"+idvalid+"&id="+idvalid+"&price="+eprice.getText().toString()+"&product="+Uri.encode(title);
								     Intent i = new Intent(Intent.ACTION_VIEW);
								     i.setData(Uri.parse(url));
								     startActivity(i);
								     // The screen closes as soon as the browser is launched,
								     // returning RESULT_OK.
								     BuyerDetil.this.setResult(Activity.RESULT_OK);
								     finish();
								}
								
								}
							});
			
				// Safe to close here because every needed column has already been copied into
				// fields; it stays null when only extras were used.
				if (masteract != null) {
					masteract.close();
				}
					
}

	@Override
    protected void onPause() {
  
		// Pairs with the bind in onResume, so each visible period holds exactly one binding.
		unbindService(mConnection);
        super.onPause();

    }
	
	@Override
    protected void onResume() {
		
	    super.onResume();
	    // Re-binding on every resume makes onServiceConnected refresh the cached friend, group and
	    // profile data each time the screen returns.
	    bindService(new Intent(this, PotachatService.class), mConnection , Context.BIND_AUTO_CREATE);
		
	}
	
	@SuppressLint("SimpleDateFormat")
	private File savebitmap(Bitmap bmp) {
		SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDateandTime1 = sdff.format(new Date());
		
	  	File filesImage;
	  	 File mediaStorageDir = null;
	        // Find the dir to save cached images
	        if (Environment.getExternalStorageState().equals(
	                Environment.MEDIA_MOUNTED)) {       
	        mediaStorageDir = new File(Environment
	                .getExternalStorageDirectory(), "Potachat/.Raldarel");
	        } else {
	        	 mediaStorageDir = this.getBaseContext().getCacheDir();
	        }
	        
	        if (mediaStorageDir != null) {
	            if (! mediaStorageDir.exists()){
	                mediaStorageDir.mkdirs();
	            }
	        }
	        
	        filesImage = new File(mediaStorageDir, currentDateandTime1+ ".jpg");
	        mCurrentPhotoPath = mediaStorageDir + "/" + currentDateandTime1+ ".jpg";
	        
		  Log.d("pathfile", "Bug file Created"+filesImage.getAbsolutePath());
		  OutputStream outStream = null;
		  
		  try {
			  outStream = new FileOutputStream(filesImage);
			  
			  bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			  outStream.flush();
			  outStream.close();
		  } catch (Exception e) {
			  e.printStackTrace();
			  filesImage = null;
			  
		  }		
		return filesImage;
		
		}
	
	/**
	 * Copies the file behind a content URI into a timestamp-named JPEG in Potachat/.Auction, or
	 * the cache dir. A failed copy is only logged, and the target File is returned anyway.
	 */
	private File savebitmap1(Uri path) {
		SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDateandTime1 = sdff.format(new Date());
		
	  	File filesImage;
	  	 File mediaStorageDir = null;
	        // Find the dir to save cached images
	        if (Environment.getExternalStorageState().equals(
	                Environment.MEDIA_MOUNTED)) {       
	        mediaStorageDir = new File(Environment
	                .getExternalStorageDirectory(), "Potachat/.Auction");
	        } else {
	        	 mediaStorageDir = this.getBaseContext().getCacheDir();
	        }
	        
	        if (mediaStorageDir != null) {
	            if (! mediaStorageDir.exists()){
	                mediaStorageDir.mkdirs();
	            }
	        }
	        
	        filesImage = new File(mediaStorageDir, currentDateandTime1+ ".jpg");
	        mCurrentPhotoPath = mediaStorageDir + "/" + currentDateandTime1+ ".jpg";
	        
		  String namafile = getRealPathFromURI1( path);
		  File filemain = new File(namafile);
		  try {
				copy(filemain, filesImage );
		  } catch (IOException e) {
			  e.printStackTrace();
		  }
		return filesImage;
		
		}	

	private String getRealPathFromURI1(Uri contentURI) {
	    // When the provider returns a row, its DATA column holds the file-system path.
	    Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
	    String result;
	    if (cursor == null) {   // no content row: fall back to the URI path
	        result = contentURI.getPath();
	    } else { 
	        cursor.moveToFirst(); 
	        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA); 
	        result = cursor.getString(idx); 
	        cursor.close();
	    }
	    return result;
	}

	/**
	 * Streams src into dst in 1 KB chunks; the loop ends when read returns -1 at end of file. An
	 * exception during the loop skips both close calls.
	 */
	public void copy(File src, File dst) throws IOException {
	    InputStream in = new FileInputStream(src);
	    OutputStream out = new FileOutputStream(dst);

	    // Transfer bytes from in to out
	    byte[] buf = new byte[1024];
	    int len;
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    in.close();
	    out.close();
	}
	
	private String getFilePathFromContentUri(Uri selectedVideoUri,
			ContentResolver contentResolver) {
		String filePath;
		String[] filePathColumn = { MediaStore.MediaColumns.DATA };

		Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn,
				null, null, null);
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		filePath = cursor.getString(columnIndex);
		cursor.close();
		return filePath;
	}
	
    /*
     * format to rupiah: groups of three digits separated by dots
     */

    public static String getRupiahFormat(String number){
    	
		String myStringPrt1="",myStringPrt2="";
    	String displayedString="";
    	int lengt1;
    	String combinedString="";
    	
    	if (number.length() == 0){
    		displayedString = "0";	
    	} else if (number.length() > 3){
    		
        	lengt1 = number.length();
    		
    		for(int i = lengt1;i>0;i=i-3){
    			if (i > 3){
    				myStringPrt1   = number.substring(0, i-3);
    				myStringPrt2   = number.substring(i-3);
    				combinedString  = myStringPrt1 + ".";
    				combinedString = combinedString + myStringPrt2;           
    				number=combinedString;
    				displayedString =  ""+combinedString;
    			}
    			
    		}
    		
    	} else {
    		displayedString = ""+number;
    	}
    
        return displayedString;
    }

	@Override
	public void onResponseRecieved(String response) {
        if(response != null) {
   		
        try {
			JSONObject jsonResponse = new JSONObject(response);
			String status_code = jsonResponse.getString("status_code");
			if(status_code.equals("200") || status_code.equals("201")){
				if (jsonResponse.has("redirect_url")) {
					
					Intent i = new Intent(BuyerDetil.this, FragmentVTWeb.class);
					i.putExtra("url", jsonResponse.getString("redirect_url"));
					if ( jsonResponse.has("payment_type")) {
					i.putExtra("dari", jsonResponse.getString("payment_type"));
					} else {
						 i.putExtra("dari", "vtweb");
					}
					startActivity(i);
					finish();
					
				} else {
					Toast.makeText(this, "Transaksi sukses", Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(this, "Please check again your payment details.",
						   Toast.LENGTH_SHORT).show();
			}

						
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	    } else {
	    	Toast.makeText(this, "Connection maybe down",
					   Toast.LENGTH_SHORT).show();
	    }
		
	}

    /**
     * Gets a card token from the payment gateway, then starts a payment for the listing; it reads
     * the card and shipping fields of the activity, which must be set before execute.
     */
    class CheckEmail extends AsyncTask<String , Void ,Void> {
    	private String Content;
    	Context context;
    	
    	
    	public CheckEmail(Context context){
    		this.context = context;
    	}
    	@Override
    	protected Void doInBackground(String... urls) {
    		  
    		// GET request with the card number, expiry month and year, CVV and client key as query
    		// parameters.
    		StringBuilder builder = new StringBuilder();
    		builder.append("https://api.sandbox.veritrans.co.id/v2/token?");
    		builder.append("card_number=").append(ccno).append("&");
    		builder.append("card_exp_month=").append(ccbln).append("&");
    		builder.append("card_exp_year=").append(ccthn).append("&");
    		builder.append("card_cvv=").append(ccv).append("&");
    		
    		builder.append("client_key=").append("YOUR_VERITRANS_CLIENT_KEY");
    		HttpGet get = new HttpGet(builder.toString());
    		HttpClient httpClient = new DefaultHttpClient();
		   try {
	            HttpResponse response = httpClient.execute(get);
	            
	            String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");

	            StringWriter writer = new StringWriter();
	            String bodyContent = responseString;

	            // The raw reply body is kept; on any exception Content stays unchanged.
	            Content = bodyContent;
	            
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
    		 
    		return null;
    	}
    	
    	@Override
    	protected void onPostExecute(Void feed) {
    		Bundle hasil = new Bundle();
    		try {
    			// When the reply parses and has status 200, Content becomes the token_id.
    			// Otherwise it keeps the raw body, and a missing field throws JSONException before
    			// the status check.
    			JSONObject json = new JSONObject(Content);
    			
    			String code = json.getString("status_code");
    			String message = json.getString("status_message");
    			String m = json.getString("token_id");
    			
    			if(code.equals("200")){
    				Content = m;
    			}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		
    		Date date = new Date();
    		// The current time to the second serves as the order id passed to VeritransObject.
    		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
    		            .format(date.getTime());
    		
    		VeritransObject ver = new VeritransObject(BuyerDetil.this, timeStamp, "VlQtY2xpZW50LTJYZ29xd2tFUFB5TmVJZ2M=", 
    				"VlQtc2VydmVyLTkwLXZudFlGbnlnei10RXJ3VDlUUlJjdzo=");
	        ver.setOneClick(Content);
	                 
            ver.setBillingInfo(shipFirst, shipLast, shipAddress, shipCity, shipPostal, shipPhone, negara);
            ver.setShippingInfo(shipFirst, shipLast, shipAddress, shipCity, shipPostal, shipPhone, negara);

            ArrayList<ShoppingCartItem> itemsa = new ArrayList<ShoppingCartItem>();
        	
        	 // Priced from the harga intent extra, parsed as an int, so that extra must hold whole
        	 // digits.
        	 Item abc = new Item(1, 2, tvtitle.getText().toString(), Integer.parseInt(extras.getString("harga"))); 
        	
            ShoppingCartItem cde = new ShoppingCartItem(abc,1);
       		  itemsa.add(cde);
	    	ver.setCustomerDetails(shipFirst, shipLast, shipMail, shipPhone);
	    	// Results come back through onResponseRecieved, since this activity was passed in as
	    	// the listener.
	    	ver.pay(itemsa,"5000");
	          	        	
    	}
    }

	@Override
	public String getUsername() {
		return null;
	}
	@Override
	public String getId() {
		return null;
	}
	@Override
	public String getPass() {
		return null;
	}
	@Override
	public String getPin() {
		return null;
	}
	@Override
	public String authenticateUser(String usernameText, String passwordText)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String authenticateUser1(String usernameText, String passwordText)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String authenticateLogin(String usernameText, String passwordText)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String getAuthenticateUserParamsPin()
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String getNewPIN() {
		return null;
	}
	@Override
	public void messageReceived(String username, String message, String status,
			String time, String tipe, String idpesan, String timeread) {
		
	}
	@Override
	public void messageGroupReceived(String username, String message,
			String status, String time, String tipe, String idpesan,
			String idgroup, String groupname, String profil, String first) {
		
	}
	@Override
	public boolean isNetworkConnected() {
		return false;
	}
	@Override
	public String getLastRawFriendList() {
		return null;
	}
	@Override
	public String signUpUser(String usernameText, String passwordText,
			String email, String firstname, String lastname,
			String tgllhahir, String gender, String country,
			String phone, String voucherkode) {
		return null;
	}
	@Override
	public String getImageProfil() {
		return null;
	}
	@Override
	public String updateSignUpUser(String tgllhahir, String gender, String phone) {
		return null;
	}
	@Override
	public String cekKomplet() {
		return null;
	}
	@Override
	public String addNewFriendRequest(String friendUsername) {
		return null;
	}
	@Override
	public String addNewFriendRequest1(String friendUsername) {
		return null;
	}
	@Override
	public String sendFriendsReqsResponse(String approvedFriendNames,
			String discardedFriendNames) {
		return null;
	}
	@Override
	public String leaveGroup(String group) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String setTyping(String type) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String getLogin(String usernameText, String passwordText)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String updateStatus(String status, String tipe, String time)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String sendMessage(String username, String tousername,
			String message, String tipe, String idpesanlokal)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String sendMessageGroup(String username, String tousername,
			String message, String tipe, String idpesanlokal)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String sendComment(String username, String idstatus,
			String comment, String tipe, String unik)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String feedback(String subject, String comment)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String unfriend(String friend, String blck)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String unblock(String friend) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String changePass(String password) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String forgotPass(String mail) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public void refreshList(String username) {
		
	}
	@Override
	public void refreshListGroup(String username) {
		
	}
	@Override
	public void exit() {
		
	}
	@Override
	public String updateReadMessage(String id)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String updateReadMessageGroup(String id)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String createStatuspb(String username, String img, String message, String kategori, String negara)
			throws IOException {
		return null;
	}
	@Override
	public void uploadImagepb(String img, String kategori)
			throws ClientProtocolException, IOException {
		
	}
	@Override
	public String auctionPost(String title, String desc, String negara,
			String kategori, String img, String price,
			String d, String h, String m, String s)
			throws IOException {
		return null;
	}
	@Override
	public String updateLocation(String idsumber, double lat,
			double lng) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public void updateGroup(String json, String id, String namgroup,
			String statusgroup, String img) throws ClientProtocolException,
			IOException {
		
	}
	@Override
	public int getJumlah() {
		return 0;
	}
	@Override
	public void setJumlah(int countpesan) {
		
	}
	@Override
	public int getJumlahGroup() {
		return 0;
	}
	@Override
	public void setJumlahGroup(int countpesan) {
		
	}
	@Override
	public boolean isUserAuthenticated() {
		return false;
	}
	@Override
	public void createGroup(String json, String namgroup,
			String statusgroup, String img) throws ClientProtocolException,
			IOException {
		
	}
	@Override
	public String getNewsCountry(String country, String page) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String sendMessageGroupGoing(String username, String tousername, String message, String tipe, String idpesanlokal) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String updateReadMessageGroupGoing(String id) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String createIFoundYouTrace(String json, String namgroup, String statusgroup, String tipe, String lokasi, String lat, String lng, String waktu)
			throws ClientProtocolException, IOException {
		return null;
	}
	@Override
	public int getJumlahGroupFoundYou() {
		return 0;
	}
	@Override
	public void setJumlahGroupFoundYou(int countpesan) {
		
	}
	@Override
	public void onBackPressed() {
		BuyerDetil.this.setResult(Activity.RESULT_OK);
		finish();
	}
	@Override
	public String HotNewsPost(String username, String img, String message, String kategori, String negara, String judul)
			throws IOException {
		return null;
	}
	@Override
	public String postingJob(String title, String desc, String country, String salary, String idvalid, String corpname, String corpdesc, String tg1, String tg2,
			String img) throws IOException {
		return null;
	}
	@Override
	public String updateExistJob(String idvalid, String available)
			throws IOException {
		return null;
	}
	@Override
	public String createGroupNoImage(String json, String namgroup,
			String statusgroup, String img) throws ClientProtocolException,
			IOException {
		return null;
	}
	@Override
	public String updateGroupNoImage(String json, String id, String namgroup,
			String statusgroup, String img) throws ClientProtocolException,
			IOException {
		return null;
	}
}
