/*
 * Shows a paged list of problem-solving reports fetched from the server with action getBhabinPS.
 * The list can be filtered by a type chosen in the spinner and a date picked through the date
 * button. Every request first reads the stored login into the static PotachatService credentials,
 * then starts a Posting with this activity as listener. Results arrive in onFetchComplete, which
 * parses the JSON "data" array into RowBhabinPS rows, appends them to listdata and hides the
 * loading layout. Scrolling to the end asks for the next page, the search button starts a fresh
 * filtered list, and tapping a row opens BhabinPSDet.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldarel.communication.Posting;
import com.raldarel.interfaces.FetchDataListener;
import com.raldarel.listing.AdapterBhabinPS;
import com.raldarel.listing.RowBhabinPS;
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

/**
 * Receives server replies through FetchDataListener; onFetchComplete and onFetchFailure are the
 * only places the loading layout is hidden.
 */
public class BhabinViewPS extends Activity implements FetchDataListener{
	
	/**
	 * Backing list shared with adapterviewps; the search button replaces both together so the
	 * adapter always wraps the current list.
	 */
	private List<RowBhabinPS> listdata;
	private ListView lv;
	private AdapterBhabinPS adapterviewps;
	private ImageView bbackpb;
	private TextView labelpb;
	private LinearLayout lnloading;
	private ImageView ivloading;
	private TextView tvloading;
	
	private String kategori;
	private Button btgl;
	private Button bcari;
	private Spinner spinbidang;
	private String bidang;
	
	/**
	 * Today's date, used only as the initial selection of the date picker.
	 */
	private int year1, month1, day1;
	private LocalStorageHandler localstorage;
	private JSONArray jArray;
	/**
	 * Number of rows already in the list, sent as the page value so the server can continue after
	 * them.
	 */
	private int lastrow;
	
	/**
	 * How many positions the list must move back above prelast before paging is re-armed.
	 */
	private int LIST_UP_THRESHOLD_VALUE=1;
	/**
	 * Once a search has run, later pages use caribidang and caritgl instead of an unfiltered
	 * query.
	 */
	private boolean flagcari=false;
	/**
	 * Count of pending replies to drop: each search started while a request is in flight adds one,
	 * and each callback that drops a reply subtracts one.
	 */
	private int abaikan=0;
	
	/**
	 * End position that last triggered a page load, so repeated onScroll calls at the same end
	 * send only one request.
	 */
	private int prelast;
	/**
	 * Filter values captured when search was pressed, so later pages keep the same filter even if
	 * the spinner or date button changes afterwards.
	 */
	private String caribidang="";
	private String caritgl="";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.bhabin_viewli);
         
         // Without extras kategori stays null, and the header then shows the text "null" through
         // string concatenation.
         Bundle sesi = getIntent().getExtras();
     	//Extract the data…
     	if (sesi != null) {
     		if(sesi.getString("kategori")!=null){
     			kategori=sesi.getString("kategori");
     		}else{
     			kategori="";
     		}
     	}
     	// Static flag shared with BhabinViewSI, reset here so the scroll listener skips the
     	// unfiltered page request until it has seen the list end once.
     	BhabinViewSI.firstload=true;
     	
     	//header custom'
        ActionBar actionBar = getActionBar();
  	    actionBar.setDisplayShowHomeEnabled(false); 
  	    actionBar.setDisplayShowTitleEnabled(false);
  	    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
  	    
  	    //add the custom view to the action bar
  	    View mCustomView = LayoutInflater.from(this).inflate(R.layout.header_raldarel,null);
  	    actionBar.setCustomView(mCustomView);
  	    actionBar.setDisplayShowCustomEnabled(true); 
  	    labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
  	    bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
  	    labelpb.setText("Bhabin News\n"+kategori);
     	
     	spinbidang=(Spinner)findViewById(R.id.spinbidang);
        btgl=(Button)findViewById(R.id.btangalsi);
        bcari=(Button)findViewById(R.id.bsearch);
        lv=(ListView) findViewById(R.id.listviewpb);
        lnloading=(LinearLayout)findViewById(R.id.layloading);
        ivloading=(ImageView)findViewById(R.id.ivloading);
        
        Calendar c1 = Calendar.getInstance();
        year1 = c1.get(Calendar.YEAR);
        month1 = c1.get(Calendar.MONTH);
        day1 = c1.get(Calendar.DAY_OF_MONTH);

        // Spinner Drop down elements
        List<String> list = new ArrayList<String>();
        // Position 0 is a placeholder prompt; onItemSelected maps it to an empty type, meaning no
        // type filter.
        list.add("Jenis Problem Solving");
        list.add("Aniaya Ringan");
        list.add("Cekcok");
        list.add("Laka");
        list.add("Selisih");
        list.add("Buat Tak Senang");
        list.add("Tibum");
        list.add("Curi");
        list.add("Zina/Selingkuh");
        list.add("Ancam");
        list.add("Rusak");
        list.add("Miras");
        list.add("Judi");
        list.add("Penipuan");
        list.add("Lain-lain");
        
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinbidang.setAdapter(dataAdapter);
        
        listdata=new ArrayList<RowBhabinPS>();
        adapterviewps = new AdapterBhabinPS(this, R.id.listviewpb, listdata);
        lv.setAdapter(adapterviewps);
        
        //listener
        bbackpb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        
        bcari.setOnClickListener(new View.OnClickListener() {
			
        	@Override
        	public void onClick(View v) {
        		// The code treats a visible loading layout as a request in flight; that reply
        		// belongs to the old query and must not be appended to the new list.
        		if(lnloading.getVisibility()==View.VISIBLE){
        			abaikan++;
        		}
        		// Credentials are re-read from local storage before each request; if no login row
        		// exists the previous static values are kept.
        		localstorage=new LocalStorageHandler(BhabinViewPS.this);
        		Cursor rowlogin=localstorage.getLogin();
        		if(rowlogin.getCount()>0){
        			rowlogin.moveToFirst();
        			PotachatService.USERNAME=rowlogin.getString(1);
        			PotachatService.PASSWORD=rowlogin.getString(2);
        		}
        		rowlogin.close();
        		localstorage.close();
        		
        		flagcari=true;
        		caribidang=bidang;
        		caritgl=btgl.getText().toString();
        		// A new list and adapter make the search results start empty instead of being
        		// appended to the rows already shown.
        		listdata=new ArrayList<RowBhabinPS>();
        		adapterviewps = new AdapterBhabinPS(BhabinViewPS.this, R.id.listviewpb, listdata);
            	lv.setAdapter(adapterviewps);
            	
            	try {
        			// Search always asks for page 0, since the new list has no rows yet.
        			new Posting(BhabinViewPS.this,"","","username="+URLEncoder.encode(PotachatService.USERNAME, "UTF-8")+"&password="+URLEncoder.encode(PotachatService.PASSWORD, "UTF-8")+"&action=getBhabinPS&jenis="+URLEncoder.encode(bidang, "UTF-8")+"&tgl="+URLEncoder.encode(btgl.getText().toString(), "UTF-8")+"&page="+String.valueOf(0),BhabinViewPS.this,lnloading,ivloading).execute("");
        		} catch (UnsupportedEncodingException e) {
        			e.printStackTrace();
        		}
			}
		});
        
      //mengatur bence aksi untuk date pickup
        btgl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DatePickerDialog datePicker = new DatePickerDialog(BhabinViewPS.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,  int dayOfMonth) {
						String bulan,hari;
						// Pads month and day to two digits; monthOfYear 2 becomes bulan "03" (the
						// picker's month is zero-based) and dayOfMonth 7 becomes hari "07", giving
						// year-03-07.
						if(String.valueOf(monthOfYear+1).length()==1){
							bulan="0"+String.valueOf(monthOfYear+1);
						}else{
							bulan=String.valueOf(monthOfYear+1);
						}
						if(String.valueOf(dayOfMonth).length()==1){
							hari="0"+String.valueOf(dayOfMonth);
						}else{
							hari=String.valueOf(dayOfMonth);
						}
						btgl.setText(new StringBuilder().append(String.valueOf(year)).append("-").append(bulan).append("-").append(hari));
					}
				}, year1, month1, day1);
				datePicker.show();
			}
		});
        
        spinbidang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int pos,	long arg3) {
				// An empty bidang is sent as an empty jenis parameter, which the code uses for
				// "all types".
				if(pos>0){
					bidang=parent.getItemAtPosition(pos).toString();
				}else{
					bidang="";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });
        
      //aksi listview item
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		    	// Copies every field of the tapped row into extras, so the detail screen needs no
		    	// further fetch for them.
		    	RowBhabinPS row=adapterviewps.getItem(position);
		    	Intent inten=new Intent(BhabinViewPS.this,BhabinPSDet.class);
		    	Bundle bundle = new Bundle();
		    	 
				  bundle.putString("kategori", kategori); 
				  bundle.putString("photo1", row.getPhoto1()); 
				  bundle.putString("photo2", row.getPhoto2()); 
				  bundle.putString("photo3", row.getPhoto3());
				  bundle.putString("video1", row.getVideo1());
				  bundle.putString("jenis", row.getJenis()); 
				  bundle.putString("waktu", row.getWaktu());
				  bundle.putString("lokasi", row.getLokasi());
				  bundle.putString("uraiankejadian", row.getUraianKejadian());
				  bundle.putString("namapelapor", row.getNamaPelapor());
				  bundle.putString("jobpelapor", row.getJobPelapor());
				  bundle.putString("alamatpelapor", row.getAlamatPelapor());
				  bundle.putString("namaterlapor", row.getNamaTerlapor());
				  bundle.putString("jobterlapor", row.getJobTerlapor());
				  bundle.putString("alamatterlapor", row.getAlamatTerlapor());
				  bundle.putString("hasil", row.getHasil());
				  bundle.putString("uraianhasil", row.getUraianHasil());
				  bundle.putString("ket", row.getKeterangan());
				  bundle.putString("userid", row.getUserid());
				  bundle.putString("id", row.getId());
				  inten.putExtras(bundle);
		    	 startActivity(inten);
	    	}
	    });
        
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
        	
        	@Override
        	public void onScrollStateChanged(AbsListView arg0, int arg1) {
        	}
        	
        	@Override
        	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                 // Example: firstVisibleItem 5 and visibleItemCount 5 with totalItemCount 10 give
                 // lastInScreen 10, so the end of the list is on screen.
                 int lastInScreen = firstVisibleItem + visibleItemCount;
                 if((lastInScreen==totalItemCount)){
					 // With prelast 0 and lastInScreen 10 this passes, lastrow becomes 10 and
					 // page=10 is requested; later onScroll calls at 10 are skipped.
					 if(prelast!=lastInScreen){// to avoid multiple calls
						 lastrow=lv.getCount();
			        	 // Last item reached, load the next page
			        	 if(flagcari==true){
			        		 // No new page is requested while another is loading, so overlapping
			        		 // replies cannot append the same page twice.
			        		 if(lnloading.getVisibility()!=View.VISIBLE){
			        			 localstorage=new LocalStorageHandler(BhabinViewPS.this);
					        		Cursor rowlogin=localstorage.getLogin();
					        		if(rowlogin.getCount()>0){
					        			rowlogin.moveToFirst();
					        			PotachatService.USERNAME=rowlogin.getString(1);
					        			PotachatService.PASSWORD=rowlogin.getString(2);
					        		}
					        		rowlogin.close();
					        		localstorage.close();
					        		
					    			try {
					    				// Uses the filter captured at search time, not the current
					    				// spinner or date button.
					    				new Posting(BhabinViewPS.this,"","","username="+URLEncoder.encode(PotachatService.USERNAME, "UTF-8")+"&password="+URLEncoder.encode(PotachatService.PASSWORD, "UTF-8")+"&action=getBhabinPS&jenis="+URLEncoder.encode(caribidang, "UTF-8")+"&tgl="+URLEncoder.encode(caritgl, "UTF-8")+"&page="+String.valueOf(lastrow),BhabinViewPS.this,lnloading,ivloading).execute("");
					    			} catch (UnsupportedEncodingException e) {
					    				e.printStackTrace();
					    			}
			        		 }
			        	 }else{
			        		//Update the content
							 if(BhabinViewSI.firstload==false){
								 if(lnloading.getVisibility()!=View.VISIBLE){
				        			 localstorage=new LocalStorageHandler(BhabinViewPS.this);
						        		Cursor rowlogin=localstorage.getLogin();
						        		if(rowlogin.getCount()>0){
						        			rowlogin.moveToFirst();
						        			PotachatService.USERNAME=rowlogin.getString(1);
						        			PotachatService.PASSWORD=rowlogin.getString(2);
						        		}
						        		rowlogin.close();
						        		localstorage.close();
						        		
						    			try {
						    				// Unfiltered paging sends empty type and date, the
						    				// same query onCreate used for the first page.
						    				new Posting(BhabinViewPS.this,"","","username="+URLEncoder.encode(PotachatService.USERNAME, "UTF-8")+"&password="+URLEncoder.encode(PotachatService.PASSWORD, "UTF-8")+"&action=getBhabinPS&jenis="+URLEncoder.encode("", "UTF-8")+"&tgl="+URLEncoder.encode("", "UTF-8")+"&page="+String.valueOf(lastrow),BhabinViewPS.this,lnloading,ivloading).execute("");
						    			} catch (UnsupportedEncodingException e) {
						    				e.printStackTrace();
						    			}
				        		 }
							 }
			        	 }
			        }
					 
					 // These two lines run whenever the end is visible, even when no request was
					 // sent, so the first onScroll at the end (0 of 0 on an empty list) already
					 // clears firstload.
					 prelast = lastInScreen;
					 BhabinViewSI.firstload=false;
				 }else if(lastInScreen < prelast - LIST_UP_THRESHOLD_VALUE){
     	             // Empty list prelast index for upward scrolling
                     resetLastIndex();
                 }
        	}
        });
        
        localstorage=new LocalStorageHandler(BhabinViewPS.this);
		Cursor rowlogin=localstorage.getLogin();
		
		if(rowlogin.getCount()>0){
			rowlogin.moveToFirst();
			PotachatService.USERNAME=rowlogin.getString(1);
			PotachatService.PASSWORD=rowlogin.getString(2);
		}
		rowlogin.close();
		localstorage.close();
		
		bidang="";
		// The list is still empty here, so this first request asks for page 0 with no type or date
		// filter.
		lastrow=lv.getCount();
		try {
			new Posting(BhabinViewPS.this,"","","username="+URLEncoder.encode(PotachatService.USERNAME, "UTF-8")+"&password="+URLEncoder.encode(PotachatService.PASSWORD, "UTF-8")+"&action=getBhabinPS&jenis="+URLEncoder.encode(bidang, "UTF-8")+"&tgl="+URLEncoder.encode("", "UTF-8")+"&page="+String.valueOf(lastrow),BhabinViewPS.this,lnloading,ivloading).execute("");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	/**
	 * Re-arms paging by making any later end position differ from prelast.
	 */
	public void resetLastIndex(){
        prelast = 0;
	}
	
	@Override
	public void onFetchComplete(String data) {
		// Drops a reply owed to a search that replaced the list, whichever request it came from;
		// the loading layout then stays as it is.
		if(abaikan>0){
			abaikan--;
			return;
		}
		 if (data != null) {
			 try {
				JSONObject jsonObj=new JSONObject(data);
				//jika data json ada
				if(jsonObj!=null){
					// The reply must be an object with a "data" array; a missing key throws
					// JSONException and ends parsing.
					jArray=new JSONArray();
					
					jArray=jsonObj.getJSONArray("data");
					
					for (int i = 0; i < jArray.length(); i++) {
						// Every row needs all nineteen keys; a missing one stops the loop, keeping
						// the rows added before it but skipping notifyDataSetChanged.
						JSONObject json = jArray.getJSONObject(i);
						RowBhabinPS rowcomplet=new RowBhabinPS();
						
						String id=json.getString("id").toString();
						String jenis=json.getString("jenis").toString();
						String lokasi=json.getString("lokasi").toString();
						String namapelapor=json.getString("namapelapor").toString();
						String jobpelapor=json.getString("pekerjaanpelapor").toString();
						String alamatpelapor=json.getString("alamatpelapor").toString();
						String namaterlapor=json.getString("namaterlapor").toString();
						String jobterlapor=json.getString("pekerjaanterlapor").toString();
						String alamatterlapor=json.getString("alamatterlapor").toString();
						String hasil=json.getString("hasil").toString();
						String uraiankejadian=json.getString("uraiankejadian").toString();
						String uraianhasil=json.getString("uraianhasil").toString();
						String ket=json.getString("keterangan").toString();
						String photo1=json.getString("photo1").toString();
						String photo2=json.getString("photo2").toString();
						String photo3=json.getString("photo3").toString();
						String video1=json.getString("video1").toString();
						String waktu=json.getString("waktu").toString();
						String userid=json.getString("userid").toString();
						
						rowcomplet.setId(id);
						rowcomplet.setJenis(jenis);
						rowcomplet.setLokasi(lokasi);
						rowcomplet.setNamaPelapor(namapelapor);
						rowcomplet.setJobPelapor(jobpelapor);
						rowcomplet.setAlamatPelapor(alamatpelapor);
						rowcomplet.setNamaTerlapor(namaterlapor);
						rowcomplet.setJobTerlapor(jobterlapor);
						rowcomplet.setAlamatTerlapor(alamatterlapor);
						rowcomplet.setHasil(hasil);
						rowcomplet.setUraianKejadian(uraiankejadian);
						rowcomplet.setUraianHasil(uraianhasil);
						rowcomplet.setKeterangan(ket);
						rowcomplet.setPhoto1(photo1);
						rowcomplet.setPhoto2(photo2);
						rowcomplet.setPhoto3(photo3);
						rowcomplet.setVideo1(video1);
						rowcomplet.setWaktu(waktu);
						rowcomplet.setUserid(userid);
						// Rows are appended, so each page extends the list and lastrow grows by
						// the page size.
						listdata.add(rowcomplet);
					}
					if(listdata.size()>0){
						adapterviewps.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lnloading.setVisibility(View.GONE);
			}catch(Exception ew){
				ew.printStackTrace();
				lnloading.setVisibility(View.GONE);
			}
		 }
		// Reached after success and after any caught exception, so the loading layout is hidden
		// for every reply that was not dropped.
		lnloading.setVisibility(View.GONE);
	}

	@Override
	public void onFetchFailure(String msg) {
		// Uses the same drop counter as onFetchComplete, so a failed stale request also uses up
		// one skip.
		if(abaikan>0){
			abaikan--;
			return;
		}
		lnloading.setVisibility(View.GONE);
	}
}
