/*
 * Shows a searchable list of job postings that keeps loading as it is scrolled, under a header
 * that rotates six images. Each fetch runs on a worker thread. It posts the keyword, location and
 * salary filters to the server, using the list's current row count as the page, then parses the
 * XML reply with XMLHandlerJobs, which is handed this activity. updateNewsJobs stores received
 * JobsInfo records in local storage. Back on the UI thread, updateView reads that page from
 * storage and appends it to the adapter. Scrolling to the end starts the next fetch, a search
 * replaces the adapter and starts over, and the service bound in onResume is unbound in onPause.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.raldarel.communication.SocketOperator;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.interfaces.ISocketOperator;
import com.raldarel.interfaces.IUpdateData;
import com.raldarel.listing.CustomAdapterJobs;
import com.raldarel.listing.RowJobs;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.messeging.GifAnimationDrawable;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.JobsControler;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.RaldarelControler;
import com.raldarel.tools.XMLHandlerJobs;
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

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;

/**
 * Serves as both the IUpdateData target for parsed job data and an IAppManager. Only
 * updateNewsJobs among the overridden interface members does any work here.
 */
public class Jobs extends Activity  implements IUpdateData, IAppManager{

	/**
	 * loadingDialog is only ever dismissed, in parseNewsJobs after a parse error, and only when it
	 * is not null.
	 */
	private ProgressDialog pDialog, loadingDialog;
	private ListView lv;
	private LocalStorageHandler localstorage;
	private EditText ekeyword, elocation, esalary;
	private Button bsearch, bmorepb;
	private ImageView bbackpb,bgheader;
	private TextView labelpb;
	
	private ArrayList<String> countries1;
    /**
     * Backing rows for the current adapter. A new search replaces this list together with
     * adapterJobs, so results from the previous search are dropped.
     */
    private ArrayList<RowJobs> data;
    private Cursor dbCursor;
    private LinearLayout layloading;
    private ProgressDialog progressDialog;
    private MyInfo[] myinfo;
    
    private AlertDialog alertDialog;
	private AlertDialog.Builder alertDialogBuilder;
	private ImageView  ivloading;
	private ViewFlipper viewflipper;
	/**
	 * A field rather than a local, so the header loop's click listeners copy it to a final local
	 * instead of reading it after the loop has moved on.
	 */
	private int i;
	private ImageLoaderNomaskF2 imageLoaderNomask;
	
	/**
	 * Cleared at the end of updateView once a page has been appended.
	 */
	private boolean loadingMore;
    /**
     * Row count of the list when the latest fetch began. It is sent to the server as the page
     * value and passed to updateView to read the same page back from storage.
     */
    private int lastrow;
	
	
	/**
	 * country is taken from the first MyInfo entry in onCreate and stays empty when no info is
	 * available.
	 */
	private String payment, country = new String(), mail, nocc;
	
	/**
	 * Sends the request strings built in getDataPake and is called from the worker thread, not the
	 * UI thread.
	 */
	ISocketOperator socketOperator=new SocketOperator(Jobs.this);
	/**
	 * The three own* fields start empty and are filled by mConnection once the bound service
	 * reports an authenticated user.
	 */
	public  String ownusername = new String();
	public String ownprofil = new String();
	public String ownfirst = new String();
	
	/**
	 * Holds firstVisibleItem+visibleItemCount from the last time the end of the list was visible.
	 * Zero means the next arrival at the end will start a fetch.
	 */
	private int prelast;
	private int LIST_UP_THRESHOLD_VALUE = 1; // rows scrolled back up before the end-of-list state is reset
	
	/**
	 * Builds the custom action bar, the header flipper and the list, wires the listeners, and
	 * starts the first fetch with an empty list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobs);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);

		labelpb = (TextView)mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		bgheader = (ImageView) findViewById (R.id.bgheader);
		ekeyword = (EditText)findViewById(R.id.ekeywordfilter);
		elocation = (EditText)findViewById(R.id.elocationfilter);
		esalary = (EditText)findViewById(R.id.esalaryfilter);
		layloading = (LinearLayout)findViewById(R.id.layloading);
		ivloading = (ImageView) findViewById(R.id.ivloading);
		bmorepb = (Button) findViewById(R.id.bmorepb);
		bsearch = (Button) findViewById(R.id.bsearch);
		lv = (ListView) findViewById(R.id.listviewpb);
		viewflipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		viewflipper.setAutoStart(true); 
		viewflipper.setFlipInterval(4000); 	
		
		// Default when MyInfoController has no entry, so country is never left null.
		country="";
		myinfo = MyInfoController.getInfo();
		if(myinfo!=null&&myinfo.length>0)
		{
			country=myinfo[0].country;
		}
	    
	    imageLoaderNomask = new ImageLoaderNomaskF2(this,"Potachat/.headerjobs");	
	    
	    File direktori = null;
		// Directory creation only happens while external storage is mounted; otherwise direktori
		// stays null and no folder is made.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			direktori = new File(Environment.getExternalStorageDirectory(),
					"Potachat/.Headerpb");
		}
		if ((direktori != null) && (!direktori.exists())) {
			direktori.mkdirs();
		}

        // Adds six header images. For each one, any file previously saved at the expected local
        // path is deleted before the loader is asked to display the remote image. Tapping an image
        // opens that local file in an image viewer through ACTION_VIEW.
        for( i = 0; i < 6; i++){
            ImageView image = new ImageView(this.getApplicationContext());
            viewflipper.setTag(i);
            File f = new File(Environment.getExternalStorageDirectory()
    				+ "/Potachat/.headerjobs/bgjobs"+i+".png");
    		if ((f != null) && (f.exists())) {
    			f.delete();
    		}
            imageLoaderNomask.DisplayImage("http://media.example/app/headerjobs/bgjobs"+i+".png", image);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewflipper.addView(image);
            // The listener runs long after the loop, when the field i has already reached 6, so
            // the current value is frozen here for the file path.
            final int index = i;
            
            image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
     	            intent.setAction(Intent.ACTION_VIEW);
     	           	File file = new File(Environment.getExternalStorageDirectory()
        				+ "/Potachat/.headerjobs/bgjobs" + index + ".png");
	                intent.setDataAndType(Uri.fromFile(file), "image/*");
	                startActivity(intent);
				}
			});
        }
        // setAutoStart is also set above. With a 4000 ms interval, each header image stays on
        // screen for about four seconds.
        viewflipper.startFlipping();
		//endheader
		
		direktori = null;
		// Same mounted-storage guard as the header folder, this time for the jobs folder.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			direktori = new File(Environment.getExternalStorageDirectory(),
					"Potachat/.Job");
		}
		if ((direktori != null) && (!direktori.exists())) {
			direktori.mkdirs();
		}
		
		labelpb.setText("Job Seekers");
		localstorage = new LocalStorageHandler(Jobs.this);

		data = new ArrayList<RowJobs>();
		adapterJobs = new CustomAdapterJobs(this, R.id.listviewpb, data);
		lv.setAdapter(adapterJobs);

		lastrow = 0;
		loadingMore = false;
		bmorepb.setVisibility(View.GONE);
		layloading.setVisibility(View.GONE);
		
		
		// A search resets prelast and swaps in a new empty list and adapter, then fetches. Because
		// lv.getCount() is then 0, the request asks for page 0 with the current filter texts.
		bsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				resetLastIndex();

				data = new ArrayList<RowJobs>();
				adapterJobs = new CustomAdapterJobs(Jobs.this, R.id.listviewpb, data);
				lv.setAdapter(adapterJobs);
				
				getDataPake();
				
				
			}
		});

		lv.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				
			}
			
			// Fires on every scroll step. A fetch is started only on the first step at which the
			// last row becomes visible for a given list length. Example: with 20 rows, first 12
			// and 8 visible give 20 == 20; prelast is 0, so a fetch starts and prelast becomes 20.
			// Further steps at the end give 20 == prelast and start nothing. Once the fetch has
			// appended 10 rows, reaching the end gives 30, which differs from prelast, so the next
			// page is requested.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			      if ( firstVisibleItem+visibleItemCount == totalItemCount) {

			    	 if(prelast != firstVisibleItem+visibleItemCount) //to avoid multiple calls for last item
			         {
			    		 getDataPake();
			         }
			         prelast = firstVisibleItem + visibleItemCount;
			      }else{
			    	  // Scrolling back up by more than the threshold re-arms loading. Example:
			    	  // prelast 20, first 10 and 8 visible give 18 < 19, so prelast is reset to 0
			    	  // and the loading views are hidden.
			    	  if(firstVisibleItem + visibleItemCount < (prelast - LIST_UP_THRESHOLD_VALUE)){
			    		  resetLastIndex();
			    		  layloading.setVisibility(View.GONE);
			    		  bmorepb.setVisibility(View.GONE); // sdh tdk terlihat (misalnya trs di scroll ke atas)
			    	  }
			      }
			      
			}
		});
		
		
		bbackpb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Opens the detail screen for the tapped row, passing its stored fields plus the logged-in
		// user. It is started for a result, so an OK reply closes this screen as well (see
		// onActivityResult).
		lv.setOnItemClickListener(new OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				RowJobs entry = adapterJobs.getItem(position);
						
                 Intent intents = new Intent(Jobs.this, JobsDetil.class);
                 
				 Bundle bundle = new Bundle();
					bundle.putString("idlokal", entry.getIdLocal()); 
					bundle.putString("username", PotachatService.USERNAME); //user login
					bundle.putString("userpost", entry.getUserPost()); //user yg post job
					bundle.putString("idvalid", entry.getIdValid());
					bundle.putString("title", entry.getTitle());
					bundle.putString("desc", entry.getDesc());
					bundle.putString("corpname", entry.getCorpName()); 
					bundle.putString("corpdesc", entry.getCorpDesc());
					bundle.putString("salary", entry.getSalary());
					bundle.putString("img", entry.getImg());
					bundle.putString("waktu1", entry.getWaktu1());
					bundle.putString("waktu2", entry.getWaktu2());
					bundle.putString("lokasi", entry.getNegara());
					
					intents.putExtras(bundle);
					// packageAsReply is the request code that onActivityResult matches.
					startActivityForResult(intents, packageAsReply);
				
			}
		});
		
		// Fresh list and adapter right before the first fetch. getDataPake reads lv.getCount(), so
		// this first request asks for page 0.
		data = new ArrayList<RowJobs>();
		adapterJobs = new CustomAdapterJobs(Jobs.this, R.id.listviewpb, data);
		lv.setAdapter(adapterJobs);
        getDataPake();
	}
	



	private void dialog(ArrayList<String> country) {
		String[] arbackground = new String[countries1.size()];

		for (int i = 0; i < country.size(); i++) {
			country.get(i).toString();
			arbackground[i] = country.get(i).toString();

		}

		AlertDialog.Builder builderbackground = new AlertDialog.Builder(Jobs.this);
		builderbackground.setTitle("Choose Country").setItems(arbackground,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builderbackground.create();
		builderbackground.show();
	}

	private void dialogkategori(ArrayList<String> country) {
		String[] arbackground = new String[countries1.size()];
		for (int i = 0; i < country.size(); i++) {
			country.get(i).toString();
			arbackground[i] = country.get(i).toString();

		}

		AlertDialog.Builder builderbackground = new AlertDialog.Builder(Jobs.this);
		builderbackground.setTitle("Choose Categories").setItems(arbackground,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builderbackground.create();
		builderbackground.show();
	}
	
	private void dialogProgres(String nama) {
		LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.view_custom_progress_dialog, null);
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        ivloading = (ImageView) promptsView.findViewById(R.id.animation);
        loadGifIntoImageView(ivloading, "", getBaseContext());
        // the loading dialog can be cancelled by the user
        alertDialogBuilder.setCancelable(true);
        
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
	}
	
	
	/**
	 * Decodes the spinner GIF from the app assets into the given view and makes it visible so it
	 * starts animating. A missing asset or read error is only printed, and the view keeps whatever
	 * drawable it had.
	 */
	protected void loadGifIntoImageView(ImageView ivImage, String rawId, Context c) {

        try {

                /* Load the animated spinner GIF from the assets */
                GifAnimationDrawable anim = null;
                anim = new GifAnimationDrawable(c.getAssets().open("premium_gif/spin.gif"));
                ivImage.setImageDrawable(anim);
                ((GifAnimationDrawable)ivImage.getDrawable()).setVisible(true, true);
        } catch (Resources.NotFoundException e) {
                e.printStackTrace();

        } catch (IOException e) {
                /* Looks like the GIF asset wasn't found */
                e.printStackTrace();
        }
}
	
	
	/**
	 * Shows the loading row, then requests the next page on a new thread. The reply is parsed
	 * there, and an update posted to the UI thread appends rows from local storage.
	 */
	private void getDataPake(){
		layloading.setVisibility(View.VISIBLE);
		loadGifIntoImageView(ivloading, "", getBaseContext());
		
		// Snapshots the row count and the current adapter into finals before the thread starts,
		// because a search can replace adapterJobs while the request is in flight.
		lastrow = lv.getCount();
		final int lastrow = this.lastrow;
		final CustomAdapterJobs adapter = adapterJobs;
		
		new Thread(new Runnable() {
		// Created while the Runnable is being constructed, which happens on the UI thread inside
		// getDataPake, so everything posted to it runs on the UI thread.
		Handler handler = new Handler();
		@Override
		public void run() {
		try {
		    // Every value is URL-encoded as UTF-8 and joined as a form string ending in "&". The
		    // page is the row count, for example "&page=20" when 20 rows are already listed.
		    String params = "username=" + URLEncoder.encode(PotachatService.USERNAME, "UTF-8") + "&password="
	                +URLEncoder.encode(PotachatService.PASSWORD, "UTF-8")+"&q="+URLEncoder.encode(ekeyword.getText().toString(), "UTF-8")
							+"&lokasi="+URLEncoder.encode(elocation.getText().toString(), "UTF-8")+"&salary="+URLEncoder.encode(esalary.getText().toString(), "UTF-8")
									+ "&page=" + URLEncoder.encode(String.valueOf(lastrow), "UTF-8")
											+ "&action=" + URLEncoder.encode("getNewsJobs", "UTF-8")+ "&";
		    // A null reply is turned into an empty string below, so parseNewsJobs always receives
		    // a non-null string.
		    String hasil = socketOperator.sendHttpRequest(params);

		     String hasil1 = ""; 
			  if(hasil != null)
			  {
			    	hasil1 = hasil;
			  }
			  
			    if(hasil1 != null)
			    {
			    	try
					{
			    	 // Parsing happens on the worker thread, so storage writes made during the
			    	 // parse finish before the UI update below is posted.
			    	 parseNewsJobs(hasil1);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
			    	
			    }
		        
		} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
		  
		  Toast.makeText(Jobs.this, "connection maybe down", Toast.LENGTH_SHORT).show();
		  layloading.setVisibility(View.GONE);

		}
		 // Post A result
		   handler.post(new Runnable() { 
		   // Reached after the normal path and after the UnsupportedEncodingException catch, so
		   // the loading row is hidden in both cases.
		   public void run() {
			 // Rows are appended only if no search swapped the adapter meanwhile. Example: a
			 // scroll fetch for page 20 returns after the user searched; adapter is then the old
			 // instance, so its rows are not mixed into the new results.
			 if (adapter == adapterJobs) updateView(country, String.valueOf(lastrow));
		     layloading.setVisibility(View.GONE);

		   }
		   }); 
		   }
		   }).start(); 
	}
	/**
	 * Reads one page of stored jobs that match the current filter fields, maps each cursor row
	 * into a RowJobs, and appends it to the adapter. It then closes the cursor, refreshes the list
	 * and clears loadingMore. It must run on the UI thread because it touches the adapter.
	 */
	private void updateView(String negara, String page)
	{
		// The query uses the location, salary and keyword texts as they are at update time, and
		// the page string computed when the fetch started.
		dbCursor = localstorage.getJobs(PotachatService.USERNAME, elocation.getText().toString(), page, esalary.getText().toString(), ekeyword.getText().toString());

		final int row = dbCursor.getCount();

		if (row > 0) {
			//populate data to listView
			int rowsRead = 0;
			dbCursor.moveToFirst();
           
			  // Reads at most getCount() rows, moving the cursor forward once per row until it
			  // passes the last one.
			  while (!(dbCursor.isAfterLast()) && (rowsRead < row))  {

				++rowsRead;
			
				RowJobs rowjobs = new RowJobs();
				rowjobs.setIdLocal(dbCursor.getString(0));
				rowjobs.setIdJobs(dbCursor.getString(1));
				rowjobs.setTitle(dbCursor.getString(2));
				rowjobs.setDesc(dbCursor.getString(3));
				 rowjobs.setNegara(dbCursor.getString(4));
				 rowjobs.setSalary(dbCursor.getString(5));
				 rowjobs.setIdValid(dbCursor.getString(6));
				 rowjobs.setCorpName(dbCursor.getString(7));
				 rowjobs.setCorpDesc(dbCursor.getString(8));
				 rowjobs.setAvailable(dbCursor.getString(9));
				 rowjobs.setUserPost(dbCursor.getString(10));
				 rowjobs.setWaktu(dbCursor.getString(11));
				 rowjobs.setUserName(dbCursor.getString(12));
				 rowjobs.setNama(dbCursor.getString(13));
				 rowjobs.setLast(dbCursor.getString(14));
				 rowjobs.setPin(dbCursor.getString(15));
				 rowjobs.setProfil(dbCursor.getString(16));
				 rowjobs.setLatar(dbCursor.getString(17));
				 rowjobs.setCountry(dbCursor.getString(18));
				 // Column 19 is not read; columns 20 to 22 hold the job image and the two time
				 // values that are passed to the detail screen.
				 rowjobs.setImg(dbCursor.getString(20));
				 rowjobs.setWaktu1(dbCursor.getString(21));
				 rowjobs.setWaktu2(dbCursor.getString(22));
				
				data.add(rowjobs);
				adapterJobs.add(rowjobs);
				dbCursor.moveToNext();

			}
		}

		// Closed on both the empty and the non-empty path, so each call releases its cursor.
		dbCursor.close();
		adapterJobs.notifyDataSetChanged();
		loadingMore = false;
	}
	
	/**
	 * Setting prelast to 0 lets the next time the list end becomes visible start a fetch, whatever
	 * the row count.
	 */
	public void resetLastIndex() {
        prelast = 0;
    }
	
	/**
	 * Feeds the reply to a SAX parser with an XMLHandlerJobs bound to this activity. Parser setup,
	 * SAX and IO errors are printed and close loadingDialog if one exists. No exception leaves
	 * this method, so the caller always goes on to post the UI update.
	 */
	private void parseNewsJobs(String xml) {

		try {
		SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
		// The string is turned into bytes as ISO-8859-1 before parsing.
		sp.parse(new ByteArrayInputStream(xml.getBytes("ISO-8859-1")),
		new XMLHandlerJobs(Jobs.this));
		} catch (ParserConfigurationException e) {
		e.printStackTrace();
		if (loadingDialog != null) loadingDialog.dismiss();
		} catch (SAXException e) {
		e.printStackTrace();
		if (loadingDialog != null) loadingDialog.dismiss();
		} catch (IOException e) {
		e.printStackTrace();
		if (loadingDialog != null) loadingDialog.dismiss();
		}
		}
	
	/**
	 * Walks a view tree and releases drawables: the view's background, an ImageView's image, a
	 * TextView's four compound drawables, or each child of a plain ViewGroup before removing all
	 * children. AdapterView instances are not descended into. For the ListView passed in here,
	 * only its background is released.
	 */
	protected static void cleanupDrawables(View view) {
		cleanupDrawable(view.getBackground());

		if (view instanceof ImageView) {
			cleanupDrawable(((ImageView) view).getDrawable());
		} else if (view instanceof TextView) {
				TextView tv = (TextView) view;
				Drawable[] compounds = tv.getCompoundDrawables();

				for (int i = 0; i < compounds.length; ++i) {
					cleanupDrawable(compounds[i]);
				}
			} else if (view instanceof ViewGroup
					&& !(view instanceof AdapterView)) {
				// Children are cleaned before removeAllViews, because the children can no longer
				// be reached once they are detached.
				ViewGroup vg = (ViewGroup) view;

				for (int i = 0; i < vg.getChildCount(); ++i) {
					cleanupDrawables(vg.getChildAt(i));
				}

				vg.removeAllViews();
			}
	}

	/**
	 * Detaches the drawable's callback so it no longer refers to its view. A BitmapDrawable's
	 * bitmap is recycled, and each layer of a LayerDrawable is handled recursively. A null
	 * drawable is ignored.
	 */
	protected static void cleanupDrawable(Drawable d) {
		if (d != null) {
			d.setCallback(null);

			if (d instanceof BitmapDrawable) {
				((BitmapDrawable) d).getBitmap().recycle();
			} else if (d instanceof LayerDrawable) {
				LayerDrawable layers = (LayerDrawable) d;

				for (int i = 0; i < layers.getNumberOfLayers(); ++i) {
					cleanupDrawable(layers.getDrawable(i));
				}
			}
		}
	}
	@Override
	public void onDestroy() {

		// Runs cleanupDrawables on lv, as onPause also does, before the superclass teardown.
		cleanupDrawables(lv);
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		// Pairs with the bindService call in onResume; the two must stay matched across pause and
		// resume.
		unbindService(mConnection);
		cleanupDrawables(lv);
		// Clears the active Raldarel while this screen is not in the foreground.
		RaldarelControler.setActiveRaldarel(null);

		super.onPause();
	}
	
	private IAppManager imService = null;
	/**
	 * On connect, keeps the service's IAppManager and, for an authenticated user, copies the
	 * username plus the profile image and first name from the first MyInfo entry. On disconnect,
	 * drops the reference and shows a toast.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();
			if (imService.isUserAuthenticated()) {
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
			Toast.makeText(Jobs.this, R.string.local_service_stopped,
					Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	public void onResume() {
		// Binds with BIND_AUTO_CREATE each time the screen resumes, and resets prelast so reaching
		// the list end can start a fetch again.
		bindService(new Intent(this, PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
		resetLastIndex();
		super.onResume();
	}
	
	/**
	 * Request code shared by startActivityForResult in the item click listener and the switch in
	 * onActivityResult.
	 */
	private final int packageAsReply = 409;

	@Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
                case packageAsReply:
                        // An OK result from the detail screen finishes this screen too; any other
                        // result leaves it open.
                        if (resultCode == Activity.RESULT_OK) {
                        	finish();
                        }
                        break;

        }
	}




	/**
	 * The adapter currently attached to lv. It is replaced on each search, and getDataPake
	 * compares against it to drop stale results.
	 */
	private CustomAdapterJobs adapterJobs;


	/**
	 * From here to the end, each overridden interface member returns a fixed 0, null or false, or
	 * has an empty body, except updateNewsJobs. The screen's own data path is getDataPake,
	 * updateNewsJobs and updateView.
	 */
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
	public int getJumlahGroupFoundYou() {
		return 0;
	}


	@Override
	public void setJumlahGroup(int countpesan) {
		
	}

	@Override
	public void setJumlahGroupFoundYou(int countpesan) {
		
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
	public String getNewPIN() {
		return null;
	}




	@Override
	public String getImageProfil() {
		return null;
	}




	@Override
	public boolean isNetworkConnected() {
		return false;
	}




	@Override
	public boolean isUserAuthenticated() {
		return false;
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
	public void refreshListGroup(String username) {
		
	}




	@Override
	public String updateSignUpUser(String tgllhahir, String gender,
			String phone) {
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
	public void updateData(MessageInfo[] messages, FriendInfo[] friends,
			FriendInfo[] unApprovedFriends, FriendInfo[] blockedFriends,
			MyInfo[] myinfo, UpdateInfo[] updateInfo, GroupInfo[] groupinfo, MessageGroupInfo[] messagegroupinfo, RaldarelInfo[] potaboxinfo, RaldarelDetilInfo[] raldarelDetilInfo, RadioInfo[] radioinfo, RadioUpdateInfo[] radioupdateinfo, RadioUpdateDetilInfo[] radiodetil, FriendGroupInfo[] friendGroupInfo, ChanelInfo[] chanelInfo, AuctionDetilInfo[] auctiondetilinfo,  IFoundYouInfo[] ifoundyouinfo, MasterFoundYouInfo[] masterfoundyou, FriendGroupFoundYouInfo[] friendgroupfoundyou, FriendGroupGoingFoundYouInfo[] friendgroupgoingfoundyou, MasterFoundYouGoingInfo[] masterfoundyougoinginfo, MessageGroupGoingInfo[] messageGroupGoing, String userKey) {
		
	}




	@Override
	public void updateData1(MessageInfo1[] messages,
			FriendInfo[] friends, FriendInfo[] unApprovedFriends,
			String userKey) {
		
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
	public String updateLocation(String idsumber, double lat,
			double lng) throws UnsupportedEncodingException {
		return null;
	}




	@Override
	public String getNewsCountry(String country, String page)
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
	public String leaveGroup(String group)
			throws UnsupportedEncodingException {
		return null;
	}




	@Override
	public String feedback(String subject, String comment)
			throws UnsupportedEncodingException {
		return null;
	}




	@Override
	public String getLogin(String usernameText, String passwordText)
			throws UnsupportedEncodingException {
		return null;
	}




	@Override
	public String updateExistJob(String idvalid, String available)
			throws IOException {
		return null;
	}

	/**
	 * Records the received jobs in JobsControler, then merges them into local storage for the
	 * logged-in user. When storage already holds jobs, each incoming id is looked up: a stored
	 * copy is refreshed if its name, image or availability changed, and an unknown id is inserted.
	 * When storage holds none, every job is inserted directly.
	 */
	@Override
	public void updateNewsJobs(JobsInfo[] jobsinfo) {
		JobsControler.setJobsInfo(jobsinfo);
		
		// An empty array changes nothing in local storage.
		if(jobsinfo.length > 0)
		{
				Cursor pbinfo = localstorage.getLastJobs(PotachatService.USERNAME);
	
				// Any stored job for this user selects the per-id path; otherwise the per-id
				// lookup is skipped entirely.
				if (pbinfo.getCount() > 0) {
	
					pbinfo.moveToFirst();
	
					Boolean take = false;
	
					for (int i = 0; i < jobsinfo.length; i++) {
						// Columns 13, 20 and 9 compared below are the same ones updateView reads
						// as first name, image and availability.
						Cursor idjobs = localstorage.getIdJobs(PotachatService.USERNAME, jobsinfo[i].id);
						if (idjobs.getCount() > 0) {
							idjobs.moveToFirst();
	
							// refresh the stored job when name, image or availability changed
							if(!(idjobs.getString(13).equals(jobsinfo[i].first)) || !(idjobs.getString(20).equals(jobsinfo[i].img))
							|| !(idjobs.getString(9).equals(jobsinfo[i].available)))
							{
							localstorage.updateProfilJobs(jobsinfo[i].id, jobsinfo[i].img_profil, jobsinfo[i].img_latar, jobsinfo[i].first, jobsinfo[i].last, jobsinfo[i].pin, jobsinfo[i].available);
							
							localstorage.updateJobs1(jobsinfo[i].id, jobsinfo[i].img, jobsinfo[i].negara, jobsinfo[i].salary, jobsinfo[i].title, jobsinfo[i].description, jobsinfo[i].corpname, jobsinfo[i].corpdesc, jobsinfo[i].tg1, jobsinfo[i].tg2);
							}
						}else{
	
							// New job ids are stored with the logged-in user as owner, so getJobs
							// and getLastJobs for that user find them later.
							localstorage.insertJobs(jobsinfo[i].id, jobsinfo[i].title, jobsinfo[i].description, jobsinfo[i].negara, jobsinfo[i].salary, jobsinfo[i].idvalid, jobsinfo[i].corpname, jobsinfo[i].corpdesc, jobsinfo[i].available, jobsinfo[i].userid, jobsinfo[i].waktu, jobsinfo[i].username, jobsinfo[i].first, jobsinfo[i].last, jobsinfo[i].pin, jobsinfo[i].img_profil, jobsinfo[i].img_latar, jobsinfo[i].country, PotachatService.USERNAME, jobsinfo[i].img, jobsinfo[i].tg1, jobsinfo[i].tg2);
	
							take = true;
						}
	
						idjobs.close();
					}
				}else{
					// First load for this user: nothing is stored yet, so every job is inserted
					// without checking for an existing copy.
					for (int i = 0; i < jobsinfo.length; i++) {
	
						localstorage.insertJobs(jobsinfo[i].id, jobsinfo[i].title, jobsinfo[i].description, jobsinfo[i].negara, jobsinfo[i].salary, jobsinfo[i].idvalid, jobsinfo[i].corpname, jobsinfo[i].corpdesc, jobsinfo[i].available, jobsinfo[i].userid, jobsinfo[i].waktu, jobsinfo[i].username, jobsinfo[i].first, jobsinfo[i].last, jobsinfo[i].pin, jobsinfo[i].img_profil, jobsinfo[i].img_latar, jobsinfo[i].country, PotachatService.USERNAME, jobsinfo[i].img, jobsinfo[i].tg1, jobsinfo[i].tg2);
					}
				}
				// Closed after either branch; each per-id cursor is closed inside its loop.
				pbinfo.close();
		}
	}

	@Override
	public String HotNewsPost(String username, String img, String message,
			String kategori, String negara, String judul) throws IOException {
		return null;
	}

	@Override
	public void updateHotNews(HotNewsInfo[] hotnewsinfo) {
		
	}
	
	


	@Override
	public String postingJob(String title, String desc, String country,
			String salary, String idvalid, String corpname,
			String corpdesc, String tg1, String tg2, String img) throws IOException {
		return null;
	}




	@Override
	public void uploadImagepb(String img, String kategori)
			throws ClientProtocolException, IOException {
		
	}




	@Override
	public void messageReceived(String username, String message, String status,
			String time, String tipe, String idpesan,
			String timeread) {
		
	}




	@Override
	public void messageGroupReceived(String username, String message,
			String status, String time, String tipe,
			String idpesan, String idgroup, String groupname, String profil,
			String first) {
		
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
	public String updateReadMessageGroupGoing(String id)
			throws UnsupportedEncodingException {
		return null;
	}



	@Override
	public String authenticateUser(String usernameText, String passwordText)
			throws UnsupportedEncodingException {
		return null;
	}


	@Override
	public String authenticateLogin(String usernameText, String passwordText)
			throws UnsupportedEncodingException {
		return null;
	}




	@Override
	public void createGroup(String json, String namgroup, String statusgroup, String img)
			throws ClientProtocolException, IOException {
		
	}




	@Override
	public void updateGroup(String json, String id, String namgroup, String statusgroup,
			String img) throws ClientProtocolException, IOException {
		
	}




	@Override
	public String createGroupNoImage(String json, String namgroup, String statusgroup,
			String img) throws ClientProtocolException, IOException {
		return null;
	}
	
	@Override
	public String createIFoundYouTrace(String json, String namgroup, String statusgroup,
			String tipe, String lokasi, String lat, String lng, String waktu) throws ClientProtocolException, IOException {
		return null;
	}
	@Override
    public String createStatuspb(String username, String img, String message,
			String kategori, String negara) throws IOException {
		return null;
	}


	@Override
	public String updateGroupNoImage(String json, String id, String namgroup,
			String statusgroup, String img) throws ClientProtocolException, IOException {
		return null;
	}

	

	@Override
	public String getAuthenticateUserParamsPin()
			throws UnsupportedEncodingException {
		return null;
	}




	@Override
	public String authenticateUser1(String usernameText, String passwordText)
			throws UnsupportedEncodingException {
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
	public String cekKomplet() {
		return null;
	}

	@Override
	public String setTyping(String type)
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
	public String sendMessageGroupGoing(String username, String tousername,
			String message, String tipe, String idpesanlokal)
			throws UnsupportedEncodingException {
		return null;
	}
	
	@Override
	public String sendComment(String username, String idstatus, String comment,
			String tipe, String unik)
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
	public String updateStatus(String status, String tipe, String time)
			throws UnsupportedEncodingException {
		return null;
	}

	@Override
	public void updateNewsCountry(RaldarelInfo[] potaboxinfo, RaldarelDetilInfo[] raldarelDetilInfo, RadioUpdateInfo[] radioUpdateInfo, RadioUpdateDetilInfo[] radioUpdateDetilInfo) {
		
	}

	@Override
	public void updateNewsAuction(AuctionInfo[] auctioninfo,
			AuctionDetilInfo[] auctiondetilinfo) {
		
	}


	@Override
	public String auctionPost(String title, String desc, String negara,
			String kategori, String img, String price,
			String d, String h, String m, String s)
			throws IOException {
		return null;
	}
}
