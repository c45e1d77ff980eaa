/*
 * Shows a scrolling list of records fetched page by page from the server through Posting, with a
 * keyword and date search. Each request first reads the stored login into the static
 * PotachatService credentials, then posts a getBhabinReg action. Replies come back through
 * onFetchComplete or onFetchFailure, which append parsed rows to listdata and hide the loading
 * layout. onCreate asks for the first page, the search button restarts the list at offset zero,
 * and the scroll listener asks for more using the current row count. The abaikan counter lets a
 * new search discard the reply of a request that is still in flight.
 */
package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldarel.communication.Posting;
import com.raldarel.interfaces.FetchDataListener;
import com.raldarel.listing.AdapterBhabinRegiat;
import com.raldarel.listing.RowBhabinReg;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BhabinViewReg extends Activity  implements FetchDataListener{
	 private TextView labelpb;
	 private ListView lv;
	 private ImageView bbackpb;
	 private LinearLayout lnloading;
	 private ImageView ivloading;
	 private EditText ekey;
	 private Button btgl;
	 private Button bcari;
	 private int year1;
	 private int month1;
	 private int day1;
	 private Spinner spinbidang;
	 private JSONArray jArray;
	 private List<RowBhabinReg> listdata;
	 private AdapterBhabinRegiat adapterviewps;
	 private LocalStorageHandler localstorage;
	 /**
	  * Row count at the moment a request is sent, passed as the page value. After 10 rows are
	  * shown, the next request asks for page=10.
	  */
	 private int lastrow;
		
	 /**
	  * How many items the last visible position must fall below prelast before the end-of-list
	  * guard is reset. With 1 and prelast 10, scrolling back until lastItem is 8 resets it.
	  */
	 private int LIST_UP_THRESHOLD_VALUE = 1;
	 	
	 /**
	  * Last visible position (one past the last visible index) seen when the end of the list was
	  * reached. A new end-of-list load fires only when this differs, so repeated onScroll calls at
	  * the same end send one request.
	  */
	 private int prelast;
	 
	 private String kategori;
	 
	 /**
	  * Set by the first search. From then on, scroll paging repeats carikunci and caritgl instead
	  * of empty filters.
	  */
	 private boolean flagcari=false;
	 /**
	  * Number of upcoming fetch callbacks to drop. It is raised when a search starts while the
	  * loading layout is visible, so the older reply does not land in the new list.
	  */
	 private int abaikan = 0;
	 /**
	  * Keyword and date of the last search, saved so later pages keep the same filters even if the
	  * fields are edited afterwards.
	  */
	 private String carikunci = "";
	 private String caritgl = "";
	 private String bidang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.bhabin_viewreg);
	     // kategori comes from the launching intent, is shown in the header and is forwarded to
	     // the detail screen. A missing key gives an empty string.
	     Bundle sesi = this.getIntent().getExtras();
	     if (sesi != null) {
				
				
			if(sesi.getString("kategori")!=null)
			 {
				kategori = sesi.getString("kategori");
				
			 }
			 else
			 {
				 kategori = ""; 
			 }
				
	     }
	     // Raising the shared firstload flag keeps the unfiltered paging branch in onScroll from
	     // firing until one end-of-list event has cleared it.
	     BhabinViewSI.firstload = true;
	     ActionBar actionbar = BhabinViewReg.this.getActionBar();
	     actionbar.setDisplayShowHomeEnabled(false);
	     actionbar.setDisplayShowTitleEnabled(false);
	     actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

	     LayoutInflater mInflater = LayoutInflater.from(this);
	     View mCustomView = mInflater.inflate(R.layout.header_raldarel, null);
	     actionbar.setCustomView(mCustomView);
	     actionbar.setDisplayShowCustomEnabled(true);
	     labelpb =(TextView)mCustomView.findViewById(R.id.tvlabelpb);
	     bbackpb = (ImageView)mCustomView.findViewById(R.id.bbackpb);
	     labelpb.setText("Bhabin News\n"+kategori);
	     ekey=(EditText)findViewById(R.id.ekunci);
	     btgl=(Button)findViewById(R.id.btangalsi);
	     bcari=(Button)findViewById(R.id.bsearch);
	 	lv = (ListView) findViewById(R.id.listviewpb);
	 	lnloading=(LinearLayout)findViewById(R.id.layloading);
	 	ivloading=(ImageView)findViewById(R.id.ivloading);
	 	
		// Today's date, used only as the starting date of the picker. It is not updated after a
		// pick.
		final Calendar c = Calendar.getInstance();
		year1 = c.get(Calendar.YEAR);
		month1 = c.get(Calendar.MONTH);
		day1 = c.get(Calendar.DAY_OF_MONTH);
		
		// The adapter wraps listdata itself, so rows appended in onFetchComplete appear after
		// notifyDataSetChanged.
		listdata = new ArrayList<RowBhabinReg>();
		adapterviewps = new AdapterBhabinRegiat(this, R.id.listviewpb, listdata);
		lv.setAdapter(adapterviewps);
		
		bbackpb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				
				 
			}
			
		});
	    bcari.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reloads the stored login (columns 1 and 2) into the static credentials before
				// the request. If no row exists, the previous static values are sent.
				localstorage = new LocalStorageHandler(BhabinViewReg.this);
				Cursor rowlogin = localstorage.getLogin();
				if(rowlogin.getCount() > 0)
				{
					rowlogin.moveToFirst();
					PotachatService.USERNAME=rowlogin.getString(1);
					PotachatService.PASSWORD=rowlogin.getString(2);
		   			
								
				}
								
				rowlogin.close();
				localstorage.close();
								
				
				// a new search starts over with an empty list
				if(lnloading.getVisibility() == View.VISIBLE)
				{
					// A visible loading layout is taken as a request in flight, and its reply is
					// counted for discarding.
					abaikan++;
				}
				flagcari = true;
				// Filters are copied from the fields here so that later scroll pages keep them.
				carikunci = ekey.getText().toString();
				caritgl = btgl.getText().toString();
				// A fresh list and adapter replace the old ones. Because the fields are
				// reassigned, onFetchComplete and the item click use the new list.
				listdata = new ArrayList<RowBhabinReg>();
				adapterviewps = new AdapterBhabinRegiat (BhabinViewReg.this, R.id.listviewpb, listdata);
				lv.setAdapter(adapterviewps);
				
				try {
					// The first search page is always requested with offset 0.
					new Posting(BhabinViewReg.this, "", "", "username=" + URLEncoder.encode((PotachatService.USERNAME), "UTF-8")
							+  "&password="+ URLEncoder.encode((PotachatService.PASSWORD), "UTF-8")
							+  "&action=getBhabinReg&kunci="+ URLEncoder.encode(ekey.getText().toString(), "UTF-8")
							+  "&tgl="+ URLEncoder.encode(btgl.getText().toString(), "UTF-8")
							+"&page="+String.valueOf(0),BhabinViewReg.this,lnloading,ivloading).execute("");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			}
	    	
	    });
		
	    btgl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
		    	 DatePickerDialog datePicker = new DatePickerDialog(BhabinViewReg.this,  
		                 new DatePickerDialog.OnDateSetListener() {
		             @Override
		                     public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		             	String bulan;
		             	String hari;
		            	 // monthOfYear is zero based, so one is added, and month and day are
		            	 // padded to two digits. For example, month index 2 and day 5 give the
		            	 // year followed by "-03-05", the yyyy-MM-dd form.
		            	 if(String.valueOf(monthOfYear + 1).length()==1)
		        		 {
		        			 bulan="0"+String.valueOf(monthOfYear + 1);
		        		 }
		        		 else
		        		 {
		        			 bulan=String.valueOf(monthOfYear + 1); 
		        		 }
		        		 if(String.valueOf(dayOfMonth).length()==1)
		        		 {
		        			 hari="0"+String.valueOf(dayOfMonth);
		        		 }
		        		 else
		        		 {
		        			 hari= String.valueOf(dayOfMonth);
		        		
		        		 }
		                 btgl.setText(new StringBuilder().append(String.valueOf(year)).append("-").append(bulan).append("-").append(hari));                    	
		                    
		                      
		                  }
		             }, year1, month1, day1);  
		                   
		              datePicker.show();       
			
			}
	    	
	    });
	    
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Passes every field of the tapped row, plus kategori, to the detail screen as
				// string extras.
				RowBhabinReg row = adapterviewps.getItem(position);
				Intent inten= new Intent(BhabinViewReg.this, BhabinRegDet.class);
				Bundle bundle =new Bundle();
				bundle.putString("kategori",kategori);
				bundle.putString("photo1",row.getPhoto1());
				bundle.putString("photo2", row.getPhoto2());
				bundle.putString("photo3",row.getPhoto3());
				bundle.putString("video1",row.getVideo1());
				bundle.putString("waktu",row.getWaktu());
				bundle.putString("uraian",row.getUraian());
				bundle.putString("lokasi",row.getLokasi());
				bundle.putString("ket",row.getKeterangan());
				bundle.putString("id",row.getId());
				inten.putExtras(bundle);
				startActivity(inten);	
			}
			   	
	    });
	    
	    // loads the next page when the end of the list is reached
	    lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
		        // lastItem is one past the last visible index, so it equals totalItemCount when
		        // the bottom row is on screen, e.g. 3 + 7 == 10 rows.
		        int lastItem = firstVisibleItem + visibleItemCount;
		 
		        if(lastItem == totalItemCount)
		        {
		            // With 10 rows and prelast already 10, nothing is sent. After more rows
		            // arrive, lastItem 20 differs and the next page is requested.
		            if(prelast != lastItem)
		            { 
		            	// The current row count becomes the offset for the next page.
		            	lastrow = lv.getCount();
		            	if (flagcari)
		            	{
		            		// No new request is sent while the loading layout is visible, so only
		            		// one page load runs at a time.
		            		if(lnloading.getVisibility() != View.VISIBLE)
		            		{
								localstorage = new LocalStorageHandler(BhabinViewReg.this);
								Cursor rowlogin = localstorage.getLogin();
								if(rowlogin.getCount() > 0)
								{
									rowlogin.moveToFirst();
									PotachatService.USERNAME=rowlogin.getString(1);
									PotachatService.PASSWORD=rowlogin.getString(2);
						   			
												
								}
												
								rowlogin.close();
								localstorage.close();
					            	try {
					            		
										new Posting(BhabinViewReg.this, "", "", "username=" + URLEncoder.encode((PotachatService.USERNAME), "UTF-8")
												+  "&password="+ URLEncoder.encode((PotachatService.PASSWORD), "UTF-8")
												+  "&action=getBhabinReg&kunci="+ URLEncoder.encode(carikunci, "UTF-8")
												+  "&tgl="+ URLEncoder.encode(caritgl, "UTF-8")
												+"&page="+String.valueOf(lastrow),BhabinViewReg.this,lnloading,ivloading).execute("");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								
		            		
		            		}
		            		
		            		
		            	
		            	 }
		            else {
		            	// Without a search, paging sends empty filters, but only once firstload
		            	// has been cleared.
		            	if(!BhabinViewSI.firstload)
		            	{
		            		
		            		if(lnloading.getVisibility() != View.VISIBLE)
		            		{
		            			
								localstorage = new LocalStorageHandler(BhabinViewReg.this);
								Cursor rowlogin = localstorage.getLogin();
								if(rowlogin.getCount() > 0)
								{
									rowlogin.moveToFirst();
									PotachatService.USERNAME=rowlogin.getString(1);
									PotachatService.PASSWORD=rowlogin.getString(2);
						   			
												
								}
												
								rowlogin.close();
								localstorage.close();
					            	try {
					            		
										new Posting(BhabinViewReg.this, "", "", "username=" + URLEncoder.encode((PotachatService.USERNAME), "UTF-8")
												+  "&password="+ URLEncoder.encode((PotachatService.PASSWORD), "UTF-8")
												+"&action=getBhabinReg&kunci="+ URLEncoder.encode("", "UTF-8")
												+  "&tgl="+ URLEncoder.encode("", "UTF-8")											
												+"&page="+String.valueOf(lastrow),BhabinViewReg.this,lnloading,ivloading).execute("");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
		            		}
		            	
		            	}
		            
		            
		            }
		            }
		                
		              // Recorded whether or not a request was sent. firstload is then cleared so
		              // the unfiltered branch can run from the next end-of-list event.
		              prelast = lastItem;
		              
		              BhabinViewSI.firstload =false;
		        }

			else if(lastItem < prelast-LIST_UP_THRESHOLD_VALUE) {
		                // After the user scrolls back more than LIST_UP_THRESHOLD_VALUE rows above
		                // the last handled end, prelast is cleared. Reaching the end again then
		                // sends a request, even at the same row count.
		                resetLastIndex();
		             }
			
			}


			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				
			}
		});
	    
	    // Initial load: credentials are read as in the handlers. lastrow is 0 because the list is
	    // still empty, so the first page uses offset 0 with empty jenis and tgl values.
	    localstorage = new LocalStorageHandler(BhabinViewReg.this);

		Cursor rowlogin = localstorage.getLogin();
		if(rowlogin.getCount() > 0)
		{
			rowlogin.moveToFirst();
			PotachatService.USERNAME=rowlogin.getString(1);
			PotachatService.PASSWORD=rowlogin.getString(2);
   			
						
		}
						
		rowlogin.close();
		localstorage.close();
	    
		bidang="";
		lastrow = lv.getCount();
		try {
			new Posting(BhabinViewReg.this, "", "", "username=" + URLEncoder.encode((PotachatService.USERNAME), "UTF-8")
					+  "&password="+ URLEncoder.encode((PotachatService.PASSWORD), "UTF-8")
					+  "&action=getBhabinReg&jenis="+ URLEncoder.encode("", "UTF-8")
					+  "&tgl="+ URLEncoder.encode("", "UTF-8")
					+"&page="+String.valueOf(lastrow),BhabinViewReg.this,lnloading,ivloading).execute("");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	     
	     
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
	  /**
	   * Clearing prelast lets the next end-of-list event request again.
	   */
	  public void resetLastIndex() {
		   prelast = 0;
		   
		}
	  
	
	/**
	 * Parses the reply as a JSON object whose "data" array holds one object per row. Each object
	 * needs all ten string keys read below, and getString throws JSONException if one is absent,
	 * which ends the loop.
	 */
	public void onFetchComplete(String data) {
		// Drops a stale reply counted by the search handler and leaves the loading layout
		// untouched.
		if (abaikan > 0)
		{
			abaikan--;
			return;
		}
		if (data != null)
		{	
			try {
					JSONObject jsonObj = new JSONObject(data);
					if (jsonObj!=null)
					{
						
						jArray = new JSONArray();
					    jArray = jsonObj.getJSONArray("data");
					    
						for (int i = 0; i < jArray.length(); i++) {
							
			 				JSONObject json = jArray.getJSONObject(i);
			 				 RowBhabinReg  rowcomplet = new RowBhabinReg();
			 				 
			 				String id = json.getString("id").toString();
			 				String lokasi = json.getString("lokasi").toString();
			 				String uraian = json.getString("uraian").toString();
			 				String keterangan = json.getString("keterangan").toString();
			 				String photo1 = json.getString("photo1").toString();
			 				String photo2 = json.getString("photo2").toString();
			 				String photo3 = json.getString("photo3").toString();
			 				String video1 = json.getString("video1").toString();
			 				String waktu = json.getString("waktu").toString();
			 				String userid = json.getString("userid").toString();
			 				
			 				rowcomplet.setId(id);	
			 				rowcomplet.setLokasi(lokasi);
			 				rowcomplet.setUraian(uraian);
			 				rowcomplet.setKeterangan(keterangan);
			 				rowcomplet.setPhoto1(photo1);
			 				rowcomplet.setPhoto2(photo2);
			 				rowcomplet.setPhoto3(photo3);
			 				rowcomplet.setVideo1(video1);
			 				rowcomplet.setWaktu(waktu);
			 				rowcomplet.setUserid(userid);
			 				
						    // Rows are appended, so each page extends the list rather than
						    // replacing it.
						    listdata.add(rowcomplet);
						}
						// The adapter is notified only when the list holds rows.
						if(listdata.size()>0)
		            	{
							adapterviewps.notifyDataSetChanged();
		            	
		            	}
						
			 				
					}
				} catch (JSONException e) {
					e.printStackTrace();
					lnloading.setVisibility(View.GONE);
				} 
				catch (Exception e) {
					e.printStackTrace();
					lnloading.setVisibility(View.GONE);
				}
		}
		// The loading layout is hidden after every handled reply, including null data and parse
		// errors. This re-enables scroll paging.
		lnloading.setVisibility(View.GONE);
	}
	
	
	/**
	 * A failure counted by abaikan is swallowed like a stale success. Otherwise only the loading
	 * layout is hidden and the list is kept.
	 */
	public void onFetchFailure(String msg) {
		if (abaikan > 0)
		{
			abaikan--;
			return;
		}
		    lnloading.setVisibility(View.GONE);
		}


}
