/*
 * Shows a buyer a searchable list of auction items, page by page, and opens an item's detail
 * screen when it is tapped. Each fetch (getDataPake) runs on a worker thread and sends
 * socketOperator the keyword, the category button's text, the chosen country and the number of
 * rows already listed, which serves as the offset. The XML reply goes to a SAX handler that is
 * given this activity. updateNewsAuction merges the received auction and bid records into the
 * local store. updateView, posted back to the UI thread, then reads the matching page from that
 * store into the list adapter. A scroll listener shows the More button when the list bottom is
 * reached, and the service binding made in onResume is released in onPause.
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
import android.content.res.Resources;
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

import com.raldarel.communication.SocketOperator;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.interfaces.ISocketOperator;
import com.raldarel.interfaces.IUpdateData;
import com.raldarel.listing.CustomAdapterAuction;
import com.raldarel.listing.RowAuction;
import com.raldarel.messeging.GifAnimationDrawable;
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
import java.util.Collections;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;

/**
 * Acts as the IUpdateData target handed to the auction XML handler. Its other methods, apart from
 * updateNewsAuction and resetLastIndex, return false, null or zero or have empty bodies; login
 * state comes from the bound service through imService instead.
 */
public class BuyerProduct extends Activity implements IUpdateData, IAppManager{

	/**
	 * Created along with the activity and given the activity itself; getDataPake sends every
	 * request through it from a worker thread.
	 */
	ISocketOperator socketOperator = new SocketOperator(this);
	/**
	 * Set when the PotachatService binding connects and cleared on disconnect, so it is null until
	 * the bind made in onResume completes.
	 */
	private IAppManager imService = null;
    /**
     * ownusername, ownprofil and ownfirst are filled by mConnection only when the service reports
     * an authenticated user; otherwise they stay empty strings.
     */
    public String ownusername = new String();
	public String ownprofil = new String();
	public String ownfirst = new String();
	private ListView lv;
	private ImageView bbackpb,ivloading;
	private TextView labelpb;
	/**
	 * Country filter, used both in each request and in the local store query. It starts as the
	 * first MyInfo entry's country, or empty when there is none, and the country dialog replaces
	 * it.
	 */
	private String country = new String();
	/**
	 * nocc, payment and mail come from the starting Intent and are copied into every BuyerDetil
	 * launch; any extra the Intent lacks is null.
	 */
	private String nocc, payment, mail;
	private LocalStorageHandler localstorage;
	/**
	 * Held only while updateView copies rows out; it is closed at the end of each call.
	 */
	private Cursor dbCursor;
	private ArrayList<RowAuction> data;
	private CustomAdapterAuction adapterAuction;
	private ProgressDialog pDialog;
	private AlertDialog.Builder alertDialogBuilder;
	private AlertDialog alertDialog;
	private ArrayList<String> countries1;
	private Button bcountry, bkategori, bmorepb;
	private EditText ekeyword;
	/**
	 * lastrow is the offset of the latest request, taken from the list's row count. prelast is the
	 * list position where the bottom was last reached, which lets the scroll listener show the
	 * More button once per new bottom.
	 */
	private int lastrow, prelast;
	private Button bsearch;
	private ProgressDialog loadingDialog, progressDialog;
	private boolean loadingMore;
	/**
	 * Snapshot from MyInfoController, read in onCreate and again whenever the service connects.
	 */
	private MyInfo[] myinfo;
	/**
	 * How many rows the visible end may move back above prelast before the scroll listener treats
	 * the user as scrolling up.
	 */
	private int LIST_UP_THRESHOLD_VALUE = 1; 

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_buyer);
		
		// The default action bar is replaced by the header_raldarel layout, so the label and the
		// back button are looked up in that custom view, not in the activity layout.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		
		
		labelpb = (TextView)mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		ekeyword = (EditText) findViewById(R.id.ekeyword);
		bcountry = (Button) findViewById(R.id.bcountry);
		bkategori = (Button) findViewById(R.id.bkategori);
		bmorepb = (Button) findViewById(R.id.bmorepb);
		bsearch = (Button) findViewById(R.id.bsearch);
		lv = (ListView) findViewById(R.id.listviewpb);
		country = "";
		// the payment method chosen in the payment tabs, handed on to each item's detail
		payment = getIntent().getStringExtra("payment");
		nocc = getIntent().getStringExtra("nocc");
		mail = getIntent().getStringExtra("email");
		
		// Only the first MyInfo entry is read. A null or empty array leaves country empty, and
		// requests then send an empty country filter.
		myinfo = MyInfoController.getInfo();
		if( myinfo!=null ){
    		if( myinfo.length>0 ){
    			country = myinfo[0].country ;
    		}
		}
		
		File mediaStorageDir = null;
		// The Potachat/.Auction folder is created only when external storage is mounted; otherwise
		// mediaStorageDir stays null and nothing is created.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory(),"Potachat/.Auction");
        }
		if(mediaStorageDir != null) {
           if(!mediaStorageDir.exists())
              mediaStorageDir.mkdirs();
        }
		
		labelpb.setText("Buyer");
		localstorage = new LocalStorageHandler(this);
		
		// An empty adapter is attached before any listener below can fire.
		data = new ArrayList<RowAuction>();
		adapterAuction =  new CustomAdapterAuction(this,R.id.listviewpb, data);
		lv.setAdapter(adapterAuction);
		lastrow = 0;
		loadingMore = false;
		

		bkategori.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// Sets the process-wide default locale, so locale-dependent formatting anywhere in
				// the app changes after the first tap.
				java.util.Locale.setDefault(Locale.US);
                // Category labels are sent verbatim as the kategori parameter. The loop below
                // drops blank and duplicate entries, and the list is then sorted alphabetically.
                String locales[] = { "Mobil", "Aksesori & suku cadang mobil", "Sepeda motor", "Aksesori & suku cadang motor"
                		, "Apartemen", "Rumah", "Properti komersial", "Tanah" , "Indekos" , "Telepon genggam & Aksesori", "Kamera / Aksesori"
                		, "Komputer / Tablet & Aksesori", "Video games & Gadget", "Furniture & Peralatan Rumah", "TV & Peralatan Elektronik", "Fashion / Aksesori"
                		, "Perlengkapan bayi & anak", "Olahraga", "Sepeda & Aksesori", "Musik / Film / Buku", "Hobi & Barang koleksi", "Hewan Peliharaan"
                		, "Perlatan Kantor", "Jasa", "Travel & Akomodasi", "Lainnya"};
                countries1 = new ArrayList<String>();
                // check if negara exists
                for (int _i = 0; _i < locales.length; _i++) {
                	String country0 = String.valueOf(locales[_i]);
                    if (country0.trim().length() >0 && !countries1.contains(country0))
                    	countries1.add(country0);
                }
                // String natural order compares character codes, so the labels sort
                // case-sensitively.
                Collections.sort(countries1);
                // Choosing a category only relabels the button; that label is what the next fetch
                // and the local query read.
                dialogkategori(countries1);
            }
		});
		bcountry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				java.util.Locale.setDefault(Locale.US);
                // Country names for the picker; the chosen name becomes the country filter for
                // later fetches and local queries.
                String locales[] = { "Afghanistan", "Aland Islands", "Albania", "Algeria", "Andorra",
                        "Angola", "Antigua and Barbuda", "Argentina", "Armenia", "Australia",
                        "Austria", "Azerbaijan", "Bahamas", "Bahrain", "Bangladesh", "Barbados",
                        "Belarus", "Belgium", "Belize", "Benin", "Bhutan", "Bolivia", "Bosnia and Herzegovina", "Botswana",
                        "Brazil", "Brunei", "Bulgaria", "Burkina Faso", "Burundi", "Cambodia", "Cameroon", "Canada", "Cape Verde",
                        "Cayman Islands", "Central African Republic", "Chad", "Chile", "China", "Colombia", "Comoros",
                        "Congo[DRC]", "Congo[Republic]", "Costa Rica", "Cote d'Ivoire", "Croatia",
                        "Cuba", "Curacao", "Cyprus", "Czech Republic", "Denmark", "Djibouti", "Dominica",
                        "Dominican Republic","Ecuador", "Egypt", "El Salvador", "Equatorial Guinea", "Eritrea",
                        "Estonia", "Ethiopia", "Europe", "Faroe Islands", "Fiji", "Findland",
                        "France", "French Guiana", "French Polynesia", "Gabon", "Gambia", "Georgia",
                        "Germany", "Ghana", "Greece","Greendland", "Grenada", "Guadeloupe", "Guam",
                        "Guatemala", "Guernsey", "Guinea", "Guinea-Bissau", "Guyana", "Haiti", "Honduras",
                        "Hong Kong", "Hungary","Iceland", "India", "Indonesia", "Iran",
                        "Iraq", "Ireland", "Isle of Man", "Israel", "Italy", "Jamaica", "Japan",
                        "Jersey", "Jordan","Kazakhstan", "Kenya", "Kiribati", "Kuwait",
                        "Kyrgyzstan", "Laos", "Latin America", "Latvia", "Lebanon", "Lesotho", "Liberia",
                        "Libya", "Liechtenstein","Lithuania", "Luxembourg", "Macau", "Macedonia[FYROM]",
                        "Madagascar", "Malawi", "Malaysia", "Mali", "Malta", "Marshall Islands", "Martinique",
                        "Mauritania", "Mauritius","Mayotte", "Mexico", "Micronesia", "Maldova", "Monaco", "Mongolia",
                        "Montenegro", "Moroco", "Mozambique", "Myanmar[Burma]", "Nambia",
                        "Nepal", "Netherlands", "New Caledonia", "New Zealand", "Nicaragua", "Niger",
                        "Nigeria", "North Korea", "Northern Mariana Islands","Norway",
                        "Oman", "Pakistan", "Palau", "Palestine", "Panama", "Papua New Guinea", "Paraguay", "Peru", "Philippines",
                        "Poland", "Potugal", "Puerto Rico","Qatar","Romania","Russia","Rwanda","Reunion","Saint Barthelemy","Saint Kitts and Nevis",
                        "Saint Lucia", "Saint Martin", "Saint Vincent and the Grenadines", "Samoa",
                        "San Marino", "Saudi Arabia", "Senegal", "Serbia", "Seychelles", "Sierra Leone",
                        "Singapore", "Saint Maarten", "Slovakia", "Slovenia", "Solomon Islands", "Somalia",
                        "South Africa", "South Korea", "South Sudan", "Spain", "Sri Lanka", "Sudan",
                        "Suriname", "Swaziland", "Sweden", "Switzerland", "Syria", "Sao Tome and Principe",
                        "Taiwan", "Tanzania", "Thailand", "Timor-Leste", "Togo", "Tonga", "Trinidad and Tobago",
                        "Tunisia", "Turkey", "Turks and Caicos Islands", "U.S. Outlaying Islands",
                        "U.S. Virgin Islands", "Uganda", "Ukraine", "United Arab Emirates",
                        "United Kingdom", "United States", "Uruguay", "Uzbekistan", "Vanuatu", "Venezuela",
                        "Vietnam", "Western Sahara", "World", "Yemen", "Zambia", "Zimbabwe"};

                countries1 = new ArrayList<String>();
                // check if negara exists
                for (int _i = 0; _i < locales.length; _i++) {
                	String country0 = String.valueOf(locales[_i]);
                    if (country0.trim().length() >0 && !countries1.contains(country0))
                    	countries1.add(country0);
                }
                Collections.sort(countries1);
                dialog(countries1);
            }
		});
		
		// Loads the next page. getDataPake takes the list's current count as the offset, so rows
		// already shown are not requested again.
		bmorepb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {		
				getDataPake();
			}
		});	
		// Stays hidden until the scroll listener sees the bottom of the list.
		bmorepb.setVisibility(View.GONE);
		
		bsearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {	
				// A search starts from an empty list and a fresh adapter, so the offset sent is 0.
				// A fetch still running against the old adapter is then skipped by the adapter
				// check in getDataPake's UI callback.
				data = new ArrayList<RowAuction>();
				adapterAuction =  new CustomAdapterAuction(BuyerProduct.this,R.id.listviewpb, data);
				lv.setAdapter(adapterAuction);
				getDataPake();
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
	
	        public void onScrollStateChanged(AbsListView view, int scrollState) { }
	        // Example with 20 rows: first visible 12 and 8 visible gives position 20, which equals
	        // the total, so the button shows and prelast becomes 20. Scrolling up to first visible
	        // 10 gives 18, which is below 20 - 1, so prelast resets and the button hides.
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
	            //check if we reached the bottom of the list
	            int position = (firstVisibleItem + visibleItemCount);
                if(position == totalItemCount) {
                    //check if we already retrieved these items
                    if (prelast != position) {
                    	bmorepb.setVisibility(View.VISIBLE);
                    }
                    prelast = position;
                }else if( position < prelast - LIST_UP_THRESHOLD_VALUE ){
        			resetLastIndex();
                	bmorepb.setVisibility(View.GONE);                	
        		}
	        }
	    });
		
		bbackpb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		 @Override
        	 public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        		// The tapped row's ids and poster go to BuyerDetil together with this screen's
        		// payment extras; request code 2014 is matched in onActivityResult.
        		RowAuction auction = adapterAuction.getItem(position);
				Intent i = null;
				i = new Intent(BuyerProduct.this, BuyerDetil.class);
				Bundle b = new Bundle();
 				b.putString("userpost", auction.getUserPost());
 				b.putString("username", auction.getUserName());
 				b.putString("idauc", auction.getIdAuct());
 				b.putString("idvalid", auction.getIdValid());
		        b.putString("idlocal", auction.getIdLocal());
		        b.putString("payment", payment);
		        b.putString("nocc", nocc);
		        b.putString("email", mail);
		        i.putExtras(b); 
				startActivityForResult(i,2014);
        	 }
    	});

		
		// The first fetch runs against this adapter. getDataPake captures it, so results that
		// arrive after a later search don't land in a replaced list.
		data = new ArrayList<RowAuction>();
		adapterAuction =  new CustomAdapterAuction(this,R.id.listviewpb, data);
		lv.setAdapter(adapterAuction);

		// Initial load, sent with offset 0 because the list is empty.
		getDataPake();
		
	}

	/**
	 * Copies the sorted names into an array for the dialog items; the array is sized from
	 * countries1, which is the list each caller passes. Choosing an item sets both the button
	 * label and the country field, so the next fetch and local query filter by that country.
	 */
	private void dialog(ArrayList<String> countries) {
		final String[] arbackground = new String[countries1.size()];
		   for (int i=0; i<countries.size(); i++) {
			   countries.get(i).toString();
		       arbackground[i] = countries.get(i).toString();
		   }
		AlertDialog.Builder builderbackground= new AlertDialog.Builder(this);
		builderbackground.setTitle("Choose Country").setItems(arbackground, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	bcountry.setText(arbackground[which]);
		    	country = arbackground[which];
        }
		});  		   
		builderbackground.create();
		builderbackground.show();
	}
	/**
	 * Same list-to-array copy as dialog. A choice only relabels the category button, and that
	 * label is what getDataPake and updateView send as the category.
	 */
	private void dialogkategori(ArrayList<String> countries) {
		 final String[] arbackground = new String[countries1.size()];
		   for (int i=0; i<countries.size(); i++) {
			   countries.get(i).toString();
		       arbackground[i] = countries.get(i).toString();
		   }

		AlertDialog.Builder builderbackground= new AlertDialog.Builder(this);
		builderbackground.setTitle("Choose Categories").setItems(arbackground, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	bkategori.setText(arbackground[which]);
        }
		});  		   
		builderbackground.create();
		builderbackground.show();
	}
	private void dialogProgres(String nama){
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.view_custom_progress_dialog, null);
		
		alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		
		
		//gif animation purpose
		ivloading = ((ImageView) promptsView.findViewById(R.id.animation));
		loadGifIntoImageView(ivloading, "", this.getBaseContext());
		alertDialogBuilder.setCancelable(true);
		alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	
	}
	/**
	 * Loads the spinner from the asset premium_gif/spin.gif whatever rawId holds. setVisible with
	 * restart true starts the animation. A failed asset read is printed and leaves the image view
	 * as it was.
	 */
	protected void loadGifIntoImageView(ImageView ivImage, String rawId, Context context) {
		try {
			GifAnimationDrawable anim = new GifAnimationDrawable(context.getAssets().open("premium_gif/spin.gif"));

			ivImage.setImageDrawable(anim);

			((GifAnimationDrawable) ivImage.getDrawable()).setVisible(true, true);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows a loading dialog, then requests one page on a new thread. The offset is the list's
	 * current row count: a list of 10 rows requests page=10, and updateView later reads the local
	 * store from index 10. The reply is parsed on the worker thread, while the list update and the
	 * dialog dismissal are posted back to the UI thread.
	 */
	private void getDataPake(){
 		// Created non-cancelable and then made cancelable, so Back can dismiss it while the
 		// request runs.
 		this.loadingDialog = ProgressDialog.show(this,
    		        "", "Loading...", true, false);
		loadingDialog.setCancelable(true);
		this.lastrow = lv.getCount();
		// Copied into finals so the thread keeps a fixed offset; another tap before this fetch
		// finishes takes its own count.
		final int lastrow = this.lastrow;
		final CustomAdapterAuction adapter = adapterAuction;
	    Thread thread = new Thread(new Runnable() {
	        // Built when the Runnable is constructed, on the calling UI thread, so anything posted
	        // through it runs on that thread's looper.
	        Handler handler = new Handler();
	        public void run() {
		    	try {
		    		// Form-encoded body with each value URL-encoded as UTF-8. The credentials come
		    		// from PotachatService's static fields, and the action value names the auction
		    		// listing request.
		    		String params = "username=" + URLEncoder.encode(PotachatService.USERNAME, "UTF-8")
			        + "&password=" + URLEncoder.encode(PotachatService.PASSWORD, "UTF-8")
			        + "&q=" + URLEncoder.encode(ekeyword.getText().toString(), "UTF-8")
			        + "&kategori=" + URLEncoder.encode(bkategori.getText().toString(), "UTF-8")
			        + "&country=" + URLEncoder.encode(country, "UTF-8")
			        + "&page=" + URLEncoder.encode(String.valueOf(lastrow), "UTF-8")
				    + "&action=" + URLEncoder.encode("getNewsAuction", "UTF-8")
				    + "&";
			        String response = socketOperator.sendHttpRequest(params);		    	

			        // An empty reply makes the SAX parser throw, and parseNewsCountry catches
			        // that, so nothing is merged into the store.
			        if( response==null ) response="";
			    	if( response !=null ) { 
			    		
    			        //parse XML untuk ambil data pada country
						try {
							parseNewsCountry(response);
						} catch (Exception e) {
							e.printStackTrace();
			    		}
			    	}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Toast.makeText(BuyerProduct.this, "connection maybe down", Toast.LENGTH_SHORT).show();
	        		loadingDialog.dismiss();
				}
	        	// Reached after a failed parse too, so updateView still shows whatever the local
	        	// store already holds for this offset.
	        	handler.post(new Runnable() {
 		      		public void run() {
 		      			// Skipped when a search has installed a new adapter since this fetch
 		      			// began. country is read here, at the time of posting, not when the
 		      			// request was sent.
 		      			if (adapter == adapterAuction) updateView(country, String.valueOf(lastrow))	;
 		      		    loadingDialog.dismiss();
        			}
 		      	});
	        }
	    });
	    thread.start();
	}
	
	/**
	 * Fixed false; mConnection asks the bound service for the login state instead.
	 */
	@Override
	public boolean isNetworkConnected() {
		return false;
	}
	@Override
	public boolean isUserAuthenticated() {
		return false;
	}
	/**
	 * Forgetting the last bottom position lets the More button show the next time the bottom is
	 * reached; this is called from onResume and when the user scrolls back up.
	 */
	public void resetLastIndex() {
		prelast = 0;
	}
	@Override
	public String getLastRawFriendList() {
		return null;
	}
	@Override
	public void exit() {
	}
	@Override
	public void refreshList(String username) {
	}
	@Override
	public String authenticateUser(String usernameText, String passwordText) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String authenticateLogin(String usernameText, String passwordText) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String getAuthenticateUserParamsPin() throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String authenticateUser1(String usernameText, String passwordText) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String signUpUser(String usernameText, String passwordText, String email, String firstname, String lastname, String tgllhahir, String gender, String country, String phone, String voucherkode){
		return null;
	}
	@Override
	public String updateSignUpUser(String tgllhahir, String gender, String phone){
		return null;
	}
	@Override
	public String cekKomplet(){
		return null;
	}
	@Override
	public void updateData1(MessageInfo1[] messages, FriendInfo[] friends, FriendInfo[] unApprovedFriends, String userKey) {
	}
	@Override
	public String sendMessage(String username, String tousername, String message, String tipe,
			String idpesanlokal) throws UnsupportedEncodingException {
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
	public String sendFriendsReqsResponse(String approvedFriendNames, String discardedFriendNames) {
		return null;
	}
	@Override
	public void createGroup(String json, String namgroup, String statusgroup, String img) throws ClientProtocolException, IOException {
	}
	@Override
	public void updateGroup(String json, String id, String namgroup, String statusgroup, String img) throws ClientProtocolException, IOException {
	}
	@Override
	public String createGroupNoImage(String json, String namgroup, String statusgroup, String img) throws ClientProtocolException, IOException {
		return null;
	}
	@Override
	public String updateGroupNoImage(String json, String id, String namgroup, String statusgroup, String img) throws ClientProtocolException, IOException {
		return null;
	}
	@Override
	public String updateLocation(String idsumber, double lat, double lng) throws UnsupportedEncodingException{
		return null;
	}
	@Override
	public String updateReadMessage(String id) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String updateReadMessageGroup(String id) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String changePass(String password) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String auctionPost(String title, String desc, String negara,String kategori, String img, String price, String d, String h, String m, String s) throws IOException{
		return null;
	}
	@Override
	public void updateData(MessageInfo[] messages, FriendInfo[] friends,
			FriendInfo[] unApprovedFriends, FriendInfo[] blockedFriends,
			MyInfo[] myinfo, 
			UpdateInfo[] updateInfo, GroupInfo[] groupinfo,
			MessageGroupInfo[] messagegroupinfo,
			RaldarelInfo[] potaboxinfo,RaldarelDetilInfo[] raldarelDetilInfo,RadioInfo[] radioinfo,RadioUpdateInfo[] radioupdateinfo, RadioUpdateDetilInfo[] radiodetil,
			FriendGroupInfo[] friendGroupInfo,ChanelInfo[] chanelInfo, AuctionDetilInfo[] auctiondetilinfo,
			IFoundYouInfo[] ifoundyouinfo, MasterFoundYouInfo[] masterfoundyou,
			FriendGroupFoundYouInfo[] friendgroupfoundyou,
			FriendGroupGoingFoundYouInfo[] friendgroupgoingfoundyou,
			MasterFoundYouGoingInfo[] masterfoundyougoinginfo, MessageGroupGoingInfo[] messageGroupGoing,
			String userKey) {
	}
	@Override
	public void uploadImagepb(String img, String kategori) throws ClientProtocolException, IOException {
	}
	@Override
	public void updateNewsCountry(RaldarelInfo[] potaboxinfo,
			RaldarelDetilInfo[] raldarelDetilInfo,RadioUpdateInfo[] radioUpdateInfo,RadioUpdateDetilInfo[] radioUpdateDetilInfo) {	

	}
	@Override
	public void updateNewsJobs(JobsInfo[] jobsinfo) {
		
	}
	@Override
	public String updateExistJob(String idvalid, String available)
			throws IOException {
		return null;
	}
	@Override
	public String postingJob(String title, String desc, String country,
			String salary, String idvalid, String corpname, String corpdesc,
			String tg1, String tg2, String img) throws IOException {
		return null;
	}
	@Override
	public String feedback(String subject, String comment) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String unfriend(String friend, String blck) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String unblock(String friend) throws UnsupportedEncodingException {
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
	public String forgotPass(String mail) throws UnsupportedEncodingException {
		return null;
	}
	/**
	 * Merges server auction records, then bid detail records, into the local store for the current
	 * user. Auctions are matched by id: a known id is updated only when its stored first name,
	 * profile image or terjual value differs, and an unknown id is inserted. When the store holds
	 * no auctions for the user yet, every record is inserted without a per-id lookup. Both arrays
	 * must be non-null, and an empty one skips its section.
	 */
	@Override
	public void updateNewsAuction(AuctionInfo[] auctioninfo, AuctionDetilInfo[] auctiondetilinfo) {
		// The whole received array is handed to AuctionControler before any local merge.
		AuctionControler.setAuctionInfo(auctioninfo);

		if(auctioninfo.length>0){
	    	Cursor pbinfo = localstorage.getLastAuction(PotachatService.USERNAME, "");
	    	if (pbinfo.getCount()>0){
	    		pbinfo.moveToFirst();
	    		Boolean rep = false;
	    		int rowsRead=0;

	    		for (int i=0; i<auctioninfo.length; i++) {
	    		
	    			String description = auctioninfo[i].description;
	    			
	    	        Cursor idauction = localstorage.getIdAuction(PotachatService.USERNAME, auctioninfo[i].id);
	    	        if( idauction.getCount()>0 ){
	    	        	idauction.moveToFirst();
	    	        	// Columns 18, 21 and 23 hold the stored first name, profile image and
	    	        	// terjual value. updateView reads 18 and 21 as a row's name and profile,
	    	        	// so a change to either shows after the next refresh.
	    	        	if( !idauction.getString(18).equals(auctioninfo[i].first) || !idauction.getString(21).equals(auctioninfo[i].img_profil) || !idauction.getString(23).equals(auctioninfo[i].terjual) )
	    	        	{
	    	        		// Only profile fields and terjual are rewritten; a known auction keeps
	    	        		// its first-stored title, price and limits.
	    	        		localstorage.updateProfilAuction(auctioninfo[i].id, auctioninfo[i].img_profil,auctioninfo[i].img_latar,auctioninfo[i].first,auctioninfo[i].last,auctioninfo[i].pin, auctioninfo[i].terjual);
	    	        	}
	    	        }else{	    	        
	    	            rowsRead = rowsRead + 1;	    	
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
			    				auctioninfo[i].terjual
			    				);
			    		rep = true;
	    	        }
	    	        // Each lookup cursor is closed inside the loop, so at most one is open at a
	    	        // time.
	    	        idauction.close();		    	        	
	    		}
	    	}else {
    			// With an empty local table nothing is looked up, so every record is inserted,
    			// including any id that repeats within this array.
    			for (int i=0; i<auctioninfo.length; i++) {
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
			    				auctioninfo[i].terjual
			    				);  		
    	        }
	    	}
	    	pbinfo.close();

		}
		// Bid details follow the same pattern keyed by idvalid: known ones are left untouched, and
		// unknown ones are inserted with a final argument of "1".
		if(auctiondetilinfo.length>0)
		{
	    	Cursor pbdetilinfo = localstorage.getLastAuctionDetil(PotachatService.USERNAME);
	    	if (pbdetilinfo.getCount()>0){
	    		pbdetilinfo.moveToFirst();
	    		Boolean detilrep = false;
	    		int detailRowsRead = 0;
	    		for (int i=0; i<auctiondetilinfo.length; i++) {

			        Cursor idpotaboxDetil = localstorage.getAuctionDetilUnik(PotachatService.USERNAME, auctiondetilinfo[i].idvalid);
			        if( idpotaboxDetil.getCount()>0 ){
			        	idpotaboxDetil.moveToFirst();
			        } else {
			        	detailRowsRead = detailRowsRead + 1;			        	
			        	localstorage.insertAuctionDetil(auctiondetilinfo[i].iddetil, 
			        			auctiondetilinfo[i].idauction, 
			        			auctiondetilinfo[i].harga, 
			        			auctiondetilinfo[i].status, 
			        			auctiondetilinfo[i].approve,  
			        			auctiondetilinfo[i].waktu, 
			        			auctiondetilinfo[i].userpost, 
			        			auctiondetilinfo[i].username, 
			        			auctiondetilinfo[i].first,
			        			auctiondetilinfo[i].img_profil,
			        			auctiondetilinfo[i].pin,
			        			auctiondetilinfo[i].country,
			        			PotachatService.USERNAME, 
			        			auctiondetilinfo[i].idvalid,
			        			"1");
			        	Cursor localpb = localstorage.getAuctionDetiltId(PotachatService.USERNAME, auctiondetilinfo[i].idauction);
			        	if (localpb.getCount()>0){
				    		localpb.moveToFirst();
				    		String voted ;
				    		
				    		if(localpb.getString(4).equals("0"))
				    		{
				    			voted = "BID";
				    		} else {			    		
				    			voted = "BUY";
				    		}
				    		String votedvalue = localpb.getString(4);
			        		String message = auctiondetilinfo[i].first + " " + voted + " " + votedvalue;
					   	}
				        localpb.close();
				        detilrep = true;
			        }
			        idpotaboxDetil.close();
	    		}
	    	}else{
    			// No stored details for the user yet, so every detail record is inserted directly.
    			for (int i=0; i<auctiondetilinfo.length; i++) {		    			
            		localstorage.insertAuctionDetil(auctiondetilinfo[i].iddetil, 
	        			auctiondetilinfo[i].idauction, 
	        			auctiondetilinfo[i].harga, 
	        			auctiondetilinfo[i].status, 
	        			auctiondetilinfo[i].approve,  
	        			auctiondetilinfo[i].waktu, 
	        			auctiondetilinfo[i].userpost, 
	        			auctiondetilinfo[i].username, 
	        			auctiondetilinfo[i].first,
	        			auctiondetilinfo[i].img_profil,
	        			auctiondetilinfo[i].pin,
	        			auctiondetilinfo[i].country,
	        			PotachatService.USERNAME, 
	        			auctiondetilinfo[i].idvalid,
	        			"1");
    			}
	        }
	    	pbdetilinfo.close();

		}
	}
		/**
		 * Reads one page of auctions from the local store, filtered by owner, country, offset,
		 * category label and keyword, and appends each as a RowAuction to the adapter. Examples of
		 * the column positions read: 0 is the local row id, 1 the auction id, 11 idvalid, 18 the
		 * first name and 21 the profile image. An empty result adds nothing but still closes the
		 * cursor and notifies the adapter.
		 */
		private void updateView(String country, String lastindex){
			
    		dbCursor = localstorage.getAuction(PotachatService.USERNAME, country, lastindex, bkategori.getText().toString(), ekeyword.getText().toString());
			int row = dbCursor.getCount();
			if(row > 0) {
				int rowsRead=0;
				dbCursor.moveToFirst();

				while (dbCursor.isAfterLast() == false && rowsRead < row) {
					rowsRead=rowsRead+1;
				RowAuction rowauction = new RowAuction();
				rowauction.setIdLocal(dbCursor.getString(0));
				rowauction.setIdAuct(dbCursor.getString(1));
				rowauction.setIdValid(dbCursor.getString(11));
				rowauction.setProfil(dbCursor.getString(21));
				rowauction.setTitle(dbCursor.getString(2));
				rowauction.setDesc(dbCursor.getString(3));
				rowauction.setHarga(dbCursor.getString(5));
				rowauction.setNama(dbCursor.getString(18));
				rowauction.setImg(dbCursor.getString(6));
				rowauction.setLimitEnd(dbCursor.getString(8));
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
		dbCursor.close();
		// One notification after all rows are added, rather than one per row.
		adapterAuction.notifyDataSetChanged();
		loadingMore = false;
	}
	/**
	 * Decodes the reply with ISO-8859-1 and parses it with a new SAX parser on each call;
	 * XMLHandlerAuction is given this activity. Parser setup, XML and read errors are printed and
	 * dismiss the loading dialog, and getDataPake's UI callback still runs afterwards.
	 */
	private void parseNewsCountry(String response) {
		 try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
					sp.parse(new ByteArrayInputStream(response.getBytes("ISO-8859-1")), new XMLHandlerAuction(this));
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
	 * Releases the view's background drawable. The ListView passed in here is not an ImageView, so
	 * only its background is released.
	 */
	protected static void cleanupDrawables(final View view) {
	    cleanupDrawable(view.getBackground());
	    if (view instanceof ImageView) {
	        if (view instanceof TextView) {
	            final TextView tv = (TextView) view;
	            final Drawable[] compounds = tv.getCompoundDrawables();
	            for (int i = 0; i < compounds.length; i++)
	                cleanupDrawable(compounds[i]);
	        } else if (view instanceof ViewGroup && !(view instanceof AdapterView<?>)) {
	            final ViewGroup vg = (ViewGroup) view;
	            for (int i = 0; i < vg.getChildCount(); i++)
	                cleanupDrawables(vg.getChildAt(i));

	            vg.removeAllViews();
	        }
	    }
	}
	/**
	 * Detaches the drawable's callback, recycles a BitmapDrawable's bitmap and recurses into each
	 * layer of a LayerDrawable; null is ignored. A recycled bitmap's pixel memory is freed and the
	 * bitmap can't be drawn afterwards.
	 */
	protected static void cleanupDrawable(final Drawable d) {
	    if (d != null) {
	        d.setCallback(null);
	        if (d instanceof BitmapDrawable) {
	            ((BitmapDrawable) d).getBitmap().recycle();
	        } else if (d instanceof LayerDrawable) {
	            final LayerDrawable layers = (LayerDrawable) d;
	            for (int i = 0; i < layers.getNumberOfLayers(); i++)
	                cleanupDrawable(layers.getDrawable(i));
	        }
	    }
	}

	@Override
	public void onDestroy() {
		// Drawables are released before the superclass teardown runs.
		cleanupDrawables(lv);	
		super.onDestroy();
	}
	@Override
	public void onPause() {
		// Unbinds the connection made in onResume, so there is one bind and one unbind per resume
		// and pause. The active Raldarel in RaldarelControler is also cleared while this screen is
		// paused.
		unbindService(mConnection);
		cleanupDrawables(lv);
		RaldarelControler.setActiveRaldarel(null);
		super.onPause();
	}
	@Override
	public void onResume() {
		bindService(new Intent(BuyerProduct.this,
	            PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
		// Resetting prelast on each resume lets the More button appear again at the list bottom.
		resetLastIndex();
		super.onResume();
	}
	/**
	 * On connect, stores the service. If the service reports an authenticated user, it refreshes
	 * MyInfo and takes the username, profile image and first name. The first entry is read
	 * whenever MyInfo is non-null, so such an array must hold at least one entry. On disconnect,
	 * imService is cleared and a toast reports that the service stopped.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            imService = ((PotachatService.IMBinder)service).getService();
            if( imService.isUserAuthenticated()) {
		    	myinfo = MyInfoController.getInfo();
                ownusername = imService.getUsername();
    			if(myinfo!=null){
            		ownprofil = myinfo[0].img_profil;
    				ownfirst = myinfo[0].first;
                }
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            imService = null;
            Toast.makeText(BuyerProduct.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
        }
    };
	/**
	 * A RESULT_OK from BuyerDetil (request code 2014) closes this list as well; any other result
	 * leaves it open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 2014:
				if (resultCode == Activity.RESULT_OK) {
					finish();
				}
			break;
		}
	}
	
	/**
	 * Empty body: this screen does nothing with received chat or group messages.
	 */
	@Override
	public void messageReceived(String username, String message, String status,
			String time, String tipe , String idpesan, String timeread) {
		
	}
	@Override
	public void messageGroupReceived(String username, String message, String status, String time, String tipe
			,String idpesan,String idgroup,String groupname,String profil,String first) {
		
	}
	@Override
	public String sendComment(String username, String idstatus, String comment, String tipe, String unik)throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public void updateHotNews(HotNewsInfo[] hotnewsinfo) {
		
	}
	@Override
	public String createStatuspb(String username, String img, String message, String kategori, String negara)
			throws IOException {
		return null;
	}
	@Override
	public String HotNewsPost(String username,String img, String message,String kategori,String negara,String judul)throws IOException {
		return null;
	}
    /**
     * Fixed null; this screen fetches its listing through getDataPake, not through this method.
     */
    @Override
    public String getNewsCountry(String country, String page)
            throws UnsupportedEncodingException {
        return null;
    }
	@Override
	public String createIFoundYouTrace(String json, String namgroup,
			String statusgroup, String tipe, String lokasi, String lat,
			String lng, String waktu) throws ClientProtocolException, IOException {
		return null;
	}
	/**
	 * No message counters are kept here: the getters return 0 and the setters discard their value.
	 */
	@Override
	public int getJumlah() {
		return 0;
	}
	@Override
	public void setJumlah(int countpesan) {
		
	}
	@Override
	public String updateStatus(String status, String tipe, String time) throws UnsupportedEncodingException {

		return null;
	}
	@Override
	public String sendMessageGroup(String username, String tousername, String message, String tipe, String idpesanlokal)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public int getJumlahGroup() {
		return 0;
	}
	@Override
	public void setJumlahGroup(int countpesan) {
		
	}
	/**
	 * Fixed null; the signed-in name comes from the bound service in mConnection.
	 */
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
	public String getNewPIN() {
		return null;
	}
	@Override
	public String getImageProfil() {
		return null;
	}
	@Override
	public String getLogin(String usernameText, String passwordText)
			throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public void refreshListGroup(String username) {
		
	}
	@Override
	public String updateReadMessageGroupGoing(String id) throws UnsupportedEncodingException {
		return null;
	}
	@Override
	public String sendMessageGroupGoing(String username, String tousername, String message, String tipe, String idpesanlokal) throws UnsupportedEncodingException {
		return null;
	}
	/**
	 * Same fixed zero and discarded setter as the other counters.
	 */
	@Override
	public int getJumlahGroupFoundYou() {
		return 0;
	}
	@Override
	public void setJumlahGroupFoundYou(int countpesan) {

	}
}
