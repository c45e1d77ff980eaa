/*
 * Shows a buyer's list of auction items. The data comes from a web endpoint and is cached in local
 * storage. Each fetch runs on a background thread: it posts the user's credentials, country and a
 * page offset, then SAX-parses the XML reply with an XMLHandlerAuction that is given this activity
 * as its IUpdateData callback. updateNewsAuction writes new or changed auctions into local
 * storage. Afterwards updateView, posted back to the UI thread, reads the matching stored rows and
 * appends them to the list, so stored rows are still shown when the network call fails. A "more"
 * button appears when the list is scrolled to its end and asks for the next page; tapping a row
 * opens BuyerDetil with that row's fields and the payment details.
 */
package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.interfaces.IUpdateData;
import com.raldarel.listing.CustomAdapterAuction;
import com.raldarel.listing.RowAuction;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.AuctionControler;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.RaldarelControler;
import com.raldarel.tools.XMLHandlerAuction;
import com.raldarel.types.AuctionDetilInfo;
import com.raldarel.types.AuctionInfo;
import com.raldarel.types.ChanelInfo;
import com.raldarel.types.FriendGroupFoundYouInfo;
import com.raldarel.types.FriendGroupGoingFoundYouInfo;
import com.raldarel.types.FriendGroupInfo;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.HotNewsInfo;
import com.raldarel.types.IFoundYouInfo;
import com.raldarel.types.JobsInfo;
import com.raldarel.types.MasterFoundYouGoingInfo;
import com.raldarel.types.MasterFoundYouInfo;
import com.raldarel.types.MessageGroupGoingInfo;
import com.raldarel.types.MessageGroupInfo;
import com.raldarel.types.MessageInfo;
import com.raldarel.types.MessageInfo1;
import com.raldarel.types.MyInfo;
import com.raldarel.types.RaldarelDetilInfo;
import com.raldarel.types.RaldarelInfo;
import com.raldarel.types.RadioInfo;
import com.raldarel.types.RadioUpdateDetilInfo;
import com.raldarel.types.RadioUpdateInfo;
import com.raldarel.types.UpdateInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xml.sax.SAXException;

public class CopyOfBuyerProduct extends Activity implements IUpdateData {
	
	/**
	 * Set when the bound service connects and cleared on disconnection, so it is null before the
	 * first bind completes.
	 */
	private IAppManager imService = null;
	/**
	 * Filled with the user's own name, profile image and first name only when the service reports
	 * an authenticated user.
	 */
	public String ownusername = new String();
	public String ownprofil = new String();
	public String ownfirst = new String();
	private MyInfo[] myinfo;
	private ListView lv;
	private EditText ekeyword;
	private Button bcountry, bkategori, bmorepb, bsearch;
	private String payment, nocc, mail;
	private CustomAdapterAuction adapterAuction;
	private LocalStorageHandler localstorage;
	private ArrayList<RowAuction> data;
	private ProgressDialog pDialog, loadingDialog;
	private Cursor dbCursor;  
	private String country = new String();
	/**
	 * Number of items the last visible position must fall below prelast before the more button
	 * hides again.
	 */
	private int LIST_UP_THRESHOLD_VALUE = 1; 
	private TextView labelpb;
	private ImageView bbackpb;
	
	private boolean loadingMore; 
	/**
	 * List size at the moment a fetch starts; it is sent as the page parameter and reused as the
	 * page for the local query, so both refer to the same offset.
	 */
	private int lastrow;
	/**
	 * Last bottom position seen when the list was scrolled to its end; it keeps the more button
	 * from being shown again for the same bottom.
	 */
	private int prelast;

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			// The binder must be PotachatService's IMBinder; any other binder would fail this
			// cast.
			imService = ((PotachatService.IMBinder) service).getService();

			if (imService.isUserAuthenticated()) {
				myinfo = MyInfoController.getInfo();
				ownusername = imService.getUsername();
				// A non-null result is read at index 0, so it is expected to hold at least one
				// entry.
				if (myinfo != null){
					ownprofil = myinfo[0].img_profil;
					ownfirst = myinfo[0].first;
				}
			}
		}
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(CopyOfBuyerProduct.this, R.string.local_service_stopped, Toast.LENGTH_SHORT)
					.show();
		}
	};
	
	/**
	 * Runs on the UI thread because it changes the adapter. It queries local storage by owner,
	 * country, page, the category button's text and the typed keyword, and turns each cursor row
	 * into a RowAuction whose fields come from fixed column positions of that query.
	 */
	private void updateView(String negara, String page) {
		
		dbCursor = localstorage.getAuction(PotachatService.USERNAME, negara, page, bkategori.getText().toString(), ekeyword.getText().toString());
		int row = dbCursor.getCount();
		if(row>0) {
			dbCursor.moveToFirst();
			int rowsRead=0;
			// rowsRead caps the loop at the count taken before reading, on top of the after-last
			// check.
			while (dbCursor.isAfterLast() == false && rowsRead<row) {
				rowsRead++;
				
				RowAuction rowauction = new RowAuction();
				rowauction.setIdAuct(dbCursor.getString(1));
				rowauction.setIdValid(dbCursor.getString(11));
			    rowauction.setProfil(dbCursor.getString(21));
			    rowauction.setTitle(dbCursor.getString(2));
				rowauction.setDesc(dbCursor.getString(3));
				rowauction.setHarga(dbCursor.getString(5));
				rowauction.setNama(dbCursor.getString(18));
				rowauction.setImg(dbCursor.getString(6));
				rowauction.setWaktu(dbCursor.getString(10));
				rowauction.setKategori(dbCursor.getString(4));
				rowauction.setUserName(dbCursor.getString(16));
				rowauction.setUserPost(dbCursor.getString(9));
				
				rowauction.setLimitD(dbCursor.getString(12));
				rowauction.setLimitH(dbCursor.getString(13));
				rowauction.setLimitM(dbCursor.getString(14));
				rowauction.setLimits(dbCursor.getString(15));
				data.add(rowauction);
	            adapterAuction.add(rowauction);
				dbCursor.moveToNext();
			}
		}
		// The cursor is closed and the adapter refreshed even when no rows matched, and
		// loadingMore is cleared on every call.
		dbCursor.close();
		adapterAuction.notifyDataSetChanged();
		loadingMore = false;	
		
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_buyer);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflater = LayoutInflater.from(this);
		View mCustomView = inflater.inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
        labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
        bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
        
		ekeyword = (EditText) findViewById(R.id.ekeyword);
		bcountry = (Button) findViewById(R.id.bcountry);
        bkategori = (Button) findViewById(R.id.bkategori);
        bmorepb = (Button) findViewById(R.id.bmorepb);
        bsearch = (Button) findViewById(R.id.bsearch);
        
        lv = (ListView) findViewById(R.id.listviewpb);
     
		country = "";

		// With no stored MyInfo the country stays an empty string and is sent to the server and
		// the local query as such.
		myinfo = MyInfoController.getInfo();
		if(myinfo!=null && myinfo.length>0){
			country = myinfo[0].country;
		}
		
		File mediaStorageDir = null;
		// The folder is only created when external storage is mounted; otherwise nothing is
		// written there.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Potachat/.Auction");
		} 
		
		if (mediaStorageDir != null)  {
			if (!mediaStorageDir.exists()) {
				mediaStorageDir.mkdirs();
			}
		}
		
		labelpb.setText("\n Buyer");
		// The activity has to be started with an extras bundle, because the payment and email
		// values are read from it directly.
		Bundle extras = getIntent().getExtras();
		payment = extras.getString("payment");
		mail = extras.getString("email");
		// The card number is only read for the "cc" payment type; otherwise nocc stays null and is
		// passed on to BuyerDetil as null.
		if(payment != null && payment.equals("cc")){
			nocc = extras.getString("nocc");
		}
		if(mail==null){mail="";}
		
		localstorage = new LocalStorageHandler(this);
		
		data = new ArrayList<RowAuction>();
        adapterAuction = new CustomAdapterAuction(this, R.id.listviewpb, data) ;      
        lv.setAdapter(adapterAuction );
		lastrow = 0;
        loadingMore = false;
        
		bmorepb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getDataPake();
			}
		});
		// Hidden at start; onScroll shows it once the list is scrolled to its last item.
		bmorepb.setVisibility(View.GONE);
		
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {           
		        @Override
		        public void onScrollStateChanged(AbsListView arg0, int arg1) {                
		        }

	// Example: first 15, visible 5, total 20 gives lastInScreen 20, equal to the total. If prelast
	// was 0, the button is shown and prelast becomes 20, and later events at the same bottom do
	// nothing. Scrolling up to lastInScreen 18, which is below 20 minus 1, resets prelast and
	// hides the button; 19 would not.
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		        int lastInScreen = firstVisibleItem + visibleItemCount;
		        if(lastInScreen == totalItemCount ){
		            if(prelast!=lastInScreen){     
		                bmorepb.setVisibility(View.VISIBLE);
		            }
		            prelast = lastInScreen;
		        }else if(lastInScreen < prelast - LIST_UP_THRESHOLD_VALUE){
		        	resetLastIndex();
		        	bmorepb.setVisibility(View.GONE);
		        } 
		}              
		
		});
		
		bbackpb.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				finish();
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				// The clicked position indexes the adapter directly, and the detail screen gets
				// the row's own fields plus this screen's payment, card number and email.
				RowAuction auction = adapterAuction.getItem(arg2);
                Intent intents = new Intent(CopyOfBuyerProduct.this, BuyerDetil.class);
                Bundle bundle = new Bundle();
                bundle.putString("userpost", auction.getUserPost());		
			    bundle.putString("username", auction.getUserName());
			    bundle.putString("idauc", auction.getIdAuct());
				bundle.putString("idvalid", auction.getIdValid());
				bundle.putString("payment", payment);
				bundle.putString("nocc", nocc);
				bundle.putString("email", mail);	
				
				bundle.putString("title", auction.getTitle());
				bundle.putString("img", auction.getImg());
				bundle.putString("nama", auction.getNama());
				
				bundle.putString("limitd", auction.getLimitD());
				bundle.putString("limith", auction.getLimitH());
				bundle.putString("limitm", auction.getLimitM());
				bundle.putString("limits", auction.getLimitS());
				
				bundle.putString("desc", auction.getDesc());
				bundle.putString("harga", auction.getHarga());
				
                intents.putExtras(bundle); 
                startActivity(intents);
                
			}
		});
		data = new ArrayList<RowAuction>();
        adapterAuction = new CustomAdapterAuction(CopyOfBuyerProduct.this, R.id.listviewpb, data) ;      
        lv.setAdapter(adapterAuction);
        // The first page is requested as soon as the screen is built, with an offset of 0 because
        // the list is empty.
        getDataPake();
	}

/**
 * Shows a loading dialog, records the current list size as the offset and fetches on a new thread.
 * Example: after a first page of 10 rows, the next call sends page=10. The Handler is created in
 * the Runnable's field initializer, which runs on the calling UI thread, so every handler.post
 * runs there.
 */
private void getDataPake(){		

		loadingDialog = ProgressDialog.show(this, "", "Loading...", true, false);
    	loadingDialog.setCancelable(true);
		lastrow = lv.getCount();
		Thread t = new Thread(new Runnable() {
			Handler handler=new Handler();
			public void run() {		
	        	try {      	        		
        			String hasil = new String();
					HttpResponse response;
					// The form body is built by hand, with each value URL-encoded as UTF-8 and
					// joined with "&".
					String firstparam = "username=" + URLEncoder.encode(PotachatService.USERNAME, "UTF-8") + "&";
					firstparam += "password=" + URLEncoder.encode(PotachatService.PASSWORD, "UTF-8") + "&";				
					
					firstparam += "country=" + URLEncoder.encode(country, "UTF-8") + "&";
					firstparam += "page=" + URLEncoder.encode(String.valueOf(lastrow), "UTF-8") + "&";
					firstparam += "action=" + URLEncoder.encode("getNewsAuction", "UTF-8") + "&";
					HttpClient client = new DefaultHttpClient();
					HttpPost httppost = new HttpPost("https://auction.example/app/index.php");
					StringEntity entity = new StringEntity(firstparam);
					entity.setContentType("application/x-www-form-urlencoded");
					httppost.setEntity(entity);
					response = client.execute(httppost);
					String hasil1 = EntityUtils.toString(response.getEntity(), "UTF-8");
			
					// A null body is replaced by an empty string before parsing.
					if(hasil1 != null){
						hasil = hasil1;
					} else {
						hasil = "";
					}
					
					if (hasil != null) {
						// Parse errors are swallowed here, so the stored rows are still shown
						// below.
						try {
							parseNewsCountry(hasil);
						}catch(Exception e) {
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					loadingDialog.dismiss();
					
				} catch (ClientProtocolException e) {
					// On a network or protocol failure the rows already in local storage for this
					// offset are shown and the dialog closed, and the thread returns before the
					// success post.
					handler.post(new Runnable() {
						public void run() {
							updateView(country, String.valueOf(lastrow));
							loadingDialog.dismiss();
						}
					});
					return;
				} catch (IOException e) {
					handler.post(new Runnable() {
						public void run() {
							updateView(country, String.valueOf(lastrow));
							loadingDialog.dismiss();
						}
					});
					return;
				} catch (Exception e) {
					handler.post(new Runnable() {
						public void run() {
							updateView(country, String.valueOf(lastrow));
							loadingDialog.dismiss();
						}
					});
					return;
				}
	        	// The success path posts only after parsing has finished, so the local query sees
	        	// any rows stored by updateNewsAuction.
	        	handler.post(new Runnable() {
					public void run() {
						updateView(country, String.valueOf(lastrow));
						loadingDialog.dismiss();
					}
				});
	        }
	      });
	      t.start();
	}
	
	/**
	 * With prelast at 0, the next time the list reaches its end the more button is shown again;
	 * called on resume and when the user scrolls back up.
	 */
	public void resetLastIndex()
    {
        prelast = 0;
    }
	
	/**
	 * Parses the UTF-8 bytes of the reply with a new SAX parser, and the handler is given this
	 * activity. Parser setup, SAX and I/O errors are printed and the loading dialog is dismissed.
	 */
	private void parseNewsCountry(String xml) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp;
		try {
			sp = spf.newSAXParser();
			sp.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), new XMLHandlerAuction(CopyOfBuyerProduct.this));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			loadingDialog.dismiss();
		} catch (SAXException e) {
			e.printStackTrace();
			loadingDialog.dismiss();
		} catch (IOException e) {
			e.printStackTrace();
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Walks a view tree and releases drawables: the background of every view, an ImageView's
	 * image, and a TextView's compound drawables. ViewGroups are recursed into and then emptied.
	 * AdapterViews are skipped because they do not support removeAllViews, so for the ListView
	 * passed in below only its background is released and its rows are left alone.
	 */
	protected static void cleanupDrawables(View view) {
	    cleanupDrawable(view.getBackground());
	    if (view instanceof ImageView) {
	        cleanupDrawable(((ImageView) view).getDrawable());
	    } else {
	        if (view instanceof TextView) {
	            TextView tv = (TextView) view;
	            Drawable[] compounds = tv.getCompoundDrawables();
	            for (int i = 0; i < compounds.length; i++) {
	                cleanupDrawable(compounds[i]);
	            }
	        } else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
	            ViewGroup vg = (ViewGroup) view;
	            for (int i = 0; i < vg.getChildCount(); i++) {
	                cleanupDrawables(vg.getChildAt(i));
	            }
	            vg.removeAllViews();
	        }
	    }
	}

	/**
	 * Clears the drawable's callback so it no longer refers back to its view. A BitmapDrawable's
	 * bitmap is recycled and cannot be drawn afterwards, and each layer of a LayerDrawable is
	 * handled the same way recursively; null is ignored.
	 */
	protected static void cleanupDrawable(Drawable d) {
	    if (d != null) {
	        d.setCallback(null);
	        if (d instanceof BitmapDrawable) {
	            ((BitmapDrawable) d).getBitmap().recycle();
	        } else if (d instanceof LayerDrawable) {
	            LayerDrawable layers = (LayerDrawable) d;
	            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
	                cleanupDrawable(layers.getDrawable(i));
	            }
	        }
	    }
	}
	
	@Override
	public void onDestroy() {
		cleanupDrawables(lv);
		super.onDestroy();
	}
	
	public void onPause() {
		// Pairs with the bindService in onResume, so the service is bound only while this screen
		// is in the foreground.
		unbindService(mConnection);
		cleanupDrawables(lv);
		RaldarelControler.setActiveRaldarel(null);
		super.onPause();
	}
	
	public void onResume() {
		// BIND_AUTO_CREATE starts the service if it is not running, and the connection callbacks
		// then fill imService and the user's own fields.
		bindService(new Intent(CopyOfBuyerProduct.this, PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
		resetLastIndex();
		super.onResume();
	}
	
	/**
	 * Left empty because this screen only reacts to auction updates.
	 */
	public void updateData(MessageInfo[] messages, FriendInfo[] friends, FriendInfo[] unApprovedFriends, FriendInfo[] blockedFriends, MyInfo[] myinfo, UpdateInfo[] updateInfo, GroupInfo[] groupinfo, MessageGroupInfo[] messagegroupinfo, RaldarelInfo[] potaboxinfo, RaldarelDetilInfo[] raldarelDetilInfo, RadioInfo[] radioinfo, RadioUpdateInfo[] radioupdateinfo, RadioUpdateDetilInfo[] radiodetil, FriendGroupInfo[] friendGroupInfo, ChanelInfo[] chanelInfo, AuctionDetilInfo[] auctiondetilinfo, IFoundYouInfo[] ifoundyouinfo, MasterFoundYouInfo[] masterfoundyou, FriendGroupFoundYouInfo[] friendgroupfoundyou, FriendGroupGoingFoundYouInfo[] friendgroupgoingfoundyou, MasterFoundYouGoingInfo[] masterfoundyougoinginfo, MessageGroupGoingInfo[] messageGroupGoing, String userKey) {
		
	}
	
	public void updateNewsCountry(RaldarelInfo[] potaboxinfo, RaldarelDetilInfo[] raldarelDetilInfo, RadioUpdateInfo[] radioUpdateInfo, RadioUpdateDetilInfo[] radioUpdateDetilInfo) {
		
	}
	
	public void updateNewsJobs(JobsInfo[] jobsinfo) {
		
	}
	
	/**
	 * Called with the parsed auctions. They are stored in AuctionControler, and a non-empty array
	 * is then merged into local storage for the current user. If the store already has rows, each
	 * auction is looked up by id. A known id has its profile fields updated when column 10 of the
	 * stored row differs from the new profile image; an unknown id is inserted. If the store is
	 * empty, every auction is inserted. All inserted rows are saved with the flag "1". An empty
	 * array only updates AuctionControler.
	 */
	public void updateNewsAuction(AuctionInfo[] auctioninfo, AuctionDetilInfo[] auctiondetilinfo) {
		AuctionControler.setAuctionInfo(auctioninfo);
		
		if (auctioninfo.length > 0) {
			boolean InsertAuction;
			
			Cursor pbinfo = localstorage.getLastAuction(PotachatService.USERNAME, "");			
			if (pbinfo.getCount() > 0) {
				pbinfo.moveToFirst();
				InsertAuction = false;
				
				for (int i=0 ; i<auctioninfo.length; i++){
					// One cursor per auction id, closed at the end of each pass so none stay open
					// across the loop.
					Cursor idauction = localstorage.getIdAuction(PotachatService.USERNAME, auctioninfo[i].id);
					if (idauction.getCount() > 0) {
						idauction.moveToFirst();
						String xid = idauction.getString(10);			
						if (xid.equals(auctioninfo[i].img_profil)) {	
						} else { 
							localstorage.updateProfilAuction(auctioninfo[i].id,
									auctioninfo[i].img_profil, auctioninfo[i].img_latar,
											auctioninfo[i].first, auctioninfo[i].last, auctioninfo[i].pin, auctioninfo[i].terjual);	
						}	
					} else {
						
						localstorage.insertAuction(auctioninfo[i].id,
														auctioninfo[i].title,
														auctioninfo[i].description,
														auctioninfo[i].country,
														auctioninfo[i].harga,
														auctioninfo[i].img,
														auctioninfo[i].kategori,
														auctioninfo[i].limitend,
														auctioninfo[i].userid,
														auctioninfo[i].waktu,
														auctioninfo[i].idvalid,
														auctioninfo[i].limitd,
														auctioninfo[i].limith,
														auctioninfo[i].limitm,
														auctioninfo[i].limits,
														auctioninfo[i].username,
														PotachatService.USERNAME,
														auctioninfo[i].first,
														auctioninfo[i].last,
														auctioninfo[i].pin,
														auctioninfo[i].img_profil,
														auctioninfo[i].img_latar,
														"1");
						
						InsertAuction = true;
					}
					idauction.close();
				}
				
			} else {
				InsertAuction = true;
				// isi tabel
				for (int i=0 ; i<auctioninfo.length; i++){
					localstorage.insertAuction(auctioninfo[i].id,
							auctioninfo[i].title,
							auctioninfo[i].description,
							auctioninfo[i].country,
							auctioninfo[i].harga,
							auctioninfo[i].img,
							auctioninfo[i].kategori,
							auctioninfo[i].limitend,
							auctioninfo[i].userid,
							auctioninfo[i].waktu,
							auctioninfo[i].idvalid,
							auctioninfo[i].limitd,
							auctioninfo[i].limith,
							auctioninfo[i].limitm,
							auctioninfo[i].limits,
							auctioninfo[i].username,
							PotachatService.USERNAME,
							auctioninfo[i].first,
							auctioninfo[i].last,
							auctioninfo[i].pin,
							auctioninfo[i].img_profil,
							auctioninfo[i].img_latar,
							"1");					
				}
			}
			pbinfo.close();
		}
	}
	
	public void updateHotNews(HotNewsInfo[] hotnewsinfo) {
		
	}
	
	public void updateData1(MessageInfo1[] messages, FriendInfo[] friends, FriendInfo[] unApprovedFriends, String userKey) {
		
	}
}
