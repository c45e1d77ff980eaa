/*
 * Shows a paged list of Bhabin reports for the category given in the launching intent, fetched
 * from the server through Posting with this activity as the FetchDataListener. Each request first
 * re-reads the stored login into the static PotachatService credentials, then sends a field
 * filter, a date filter and a page value equal to the rows already listed. onCreate starts an
 * unfiltered first request, the search button restarts the list with the chosen filters, and the
 * scroll listener asks for more rows when the bottom is reached. onFetchComplete appends the
 * parsed rows and hides the loading panel, while abaikan counts replies that a newer search has
 * made stale.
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
import com.raldarel.listing.AdapterBhabinLI;
import com.raldarel.listing.RowBhabinLI;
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

public class BhabinViewSI extends Activity implements FetchDataListener{

	private LocalStorageHandler localstorage;
	private ImageView bbackpb;
	private TextView labelpb;
	private Button btgl,bcari;
	private JSONArray jArray;
	private List<RowBhabinLI> listdata; 
	private AdapterBhabinLI adapterviewli;
	private ListView lv;
	private String bidang,kategori;
	private LinearLayout lnloading;
    private TextView tvloading;
    private ImageView ivloading;
    /**
     * Row count of the list when a request is built; it is sent as the page value, so after 20
     * rows the next request asks for page 20.
     */
    private int lastrow;
    /**
     * Last-visible position at which a bottom load was last considered; a load is attempted only
     * when the bottom is reached at a different position, and resetLastIndex clears it.
     */
    private int prelast; 
    /**
     * Set by the first search; after that, bottom-of-list loads reuse caribidang and caritgl
     * instead of the unfiltered query.
     */
    private boolean flagcari=false;
    /**
     * Number of pending replies to drop: a search started while the loading panel is visible adds
     * one, and each fetch callback consumes one before doing anything else.
     */
    private int abaikan=0;
    /**
     * Filters copied when search is pressed, so later pages keep that search's criteria even if
     * the spinner or date button changes afterwards.
     */
    private String caribidang="";
    private String caritgl="";
    /**
     * How many items the last visible position must fall below prelast before the bottom trigger
     * is re-armed.
     */
    private int LIST_UP_THRESHOLD_VALUE=1;
    /**
     * Public and static, so other code can set it; while true, the first bottom hit in unfiltered
     * mode skips loading, and every bottom hit clears it.
     */
    public static boolean firstload=false;
    /**
     * Today's date, used only as the date picker's starting selection; the month is zero-based as
     * Calendar returns it.
     */
    private int year1,month1,day1;
    private Spinner spinbidang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhabin_viewli);
		Bundle sesi = getIntent().getExtras();
		// With no extras at all, kategori stays null, so the header shows the text null and the
		// detail screen receives null.
		if (sesi!=null) {
			if (sesi.getString("kategori")!=null) {
				kategori=sesi.getString("kategori");
			}
			else {
				kategori="";
			}
		}
		//set action bar
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflator = LayoutInflater.from(this);
		final View mCustomView = inflator.inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		labelpb=(TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb=(ImageView) mCustomView.findViewById(R.id.bbackpb);
		labelpb.setText("Bhabin News\n"+kategori);
		//set object element
		spinbidang=(Spinner) findViewById(R.id.spinbidang);
		btgl=(Button) findViewById(R.id.btangalsi);
		bcari=(Button) findViewById(R.id.bsearch);
		lv=(ListView) findViewById(R.id.listviewpb);
		//loading
		lnloading=(LinearLayout) findViewById(R.id.layloading);
		ivloading=(ImageView) findViewById(R.id.ivloading);
		//time
		final Calendar d = Calendar.getInstance();
        year1 = d.get(Calendar.YEAR);
        month1 = d.get(Calendar.MONTH);
        day1 = d.get(Calendar.DAY_OF_MONTH);
        //spinning
        List<String> listspin=new ArrayList<String>();
        // Position 0 is a prompt rather than a field; onItemSelected maps it to an empty filter.
        listspin.add("Bidang");
        listspin.add("Politik");
        listspin.add("Ekonomi");
        listspin.add("Sosial Budaya");
        listspin.add("Keamanan");
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listspin);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinbidang.setAdapter(dataAdapter);	
		//set object
		listdata=new ArrayList<RowBhabinLI>();
		// The adapter is built over listdata, and onFetchComplete appends to whichever list is
		// current, so a search replaces both together.
		adapterviewli=new AdapterBhabinLI(BhabinViewSI.this, R.id.listviewpb, listdata);
		lv.setAdapter(adapterviewli);
		//action button back
		bbackpb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			 finish();			
			}
		});
		//button search
		bcari.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//get login
				localstorage = new LocalStorageHandler(BhabinViewSI.this);
			    Cursor rowlogin=localstorage.getLogin();
			    if(rowlogin.getCount()>0){
			    	//get data login
					rowlogin.moveToFirst();
					PotachatService.USERNAME=rowlogin.getString(1); PotachatService.PASSWORD=rowlogin.getString(2);
			    }
		       rowlogin.close();localstorage.close();
				// A request is already in flight, so its reply is marked to be ignored rather than
				// appended to the fresh list.
				if (lnloading.getVisibility()==View.VISIBLE) {
					abaikan++;
				}
				flagcari=true;
				caribidang=bidang;
				caritgl=btgl.getText().toString();
			    //set object
				listdata=new ArrayList<RowBhabinLI>();
				adapterviewli=new AdapterBhabinLI(BhabinViewSI.this, R.id.listviewpb, listdata);
				lv.setAdapter(adapterviewli);
				try {
					new Posting(BhabinViewSI.this, "", "", "username="+URLEncoder.encode(PotachatService.USERNAME,"UTF-8")+"&password="+URLEncoder.encode(PotachatService.PASSWORD,"UTF-8")+"&action=getBhabinLI&bidang="+URLEncoder.encode(bidang,"UTF-8")+"&tgl="+URLEncoder.encode(btgl.getText().toString(),"UTF-8")+"&page="+String.valueOf(0), BhabinViewSI.this,lnloading,ivloading).execute("");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		//setOnclickDatepicker
		btgl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DatePickerDialog datePicker = new DatePickerDialog(BhabinViewSI.this, 
                        new DatePickerDialog.OnDateSetListener() {
				             public void onDateSet(DatePicker view, int year, int monthOfYear,
				                                   int dayOfMonth) {
				            	 // The month arrives zero-based, so one is added, and month and
				            	 // day are padded to two digits; monthOfYear 2 and dayOfMonth 5
				            	 // give -03-05.
				            	 String bulan=(String.valueOf(monthOfYear+1).length()==1)?"0"+String.valueOf(monthOfYear+1):String.valueOf(monthOfYear+1);
				            	 String hari=(String.valueOf(dayOfMonth).length()==1)?"0"+String.valueOf(dayOfMonth):String.valueOf(dayOfMonth);
				                  btgl.setText(String.valueOf(year) + "-"+ bulan + "-"+hari);
				             }
				         }, year1, month1, day1);
				         
				         datePicker.show();

			}
		});
		//set action spinner pilih bidang
		spinbidang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int pos,long arg3) {
				// Position 0 is the prompt entry and clears the filter; any other position uses
				// its label, such as Ekonomi.
				if (pos>0) {
					bidang=parent.getItemAtPosition(pos).toString();
				}
				else {
					bidang="";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
				
			}
		});
				
		//get login
		localstorage = new LocalStorageHandler(BhabinViewSI.this);
	    Cursor rowlogin=localstorage.getLogin();
	    if(rowlogin.getCount()>0){
	    	//get data login
			rowlogin.moveToFirst();
			PotachatService.USERNAME=rowlogin.getString(1); PotachatService.PASSWORD=rowlogin.getString(2);
	    }
       rowlogin.close();localstorage.close();
		//set default
		bidang="";
		// The list is still empty here, so this is 0 and the first request asks for page 0.
		lastrow=lv.getCount();
		try {
			new Posting(BhabinViewSI.this, "", "", "username="+URLEncoder.encode(PotachatService.USERNAME,"UTF-8")+"&password="+URLEncoder.encode(PotachatService.PASSWORD,"UTF-8")+"&action=getBhabinLI&bidang="+URLEncoder.encode(bidang,"UTF-8")+"&tgl="+URLEncoder.encode("","UTF-8")+"&page="+String.valueOf(lastrow), this,lnloading,ivloading).execute("");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
		// open bhabin detail
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				            
				// The row is read from the adapter currently attached, which matters after a
				// search has swapped adapters.
				RowBhabinLI row =adapterviewli.getItem(position);
				Intent inten = new Intent(BhabinViewSI.this,BhabinSIDet.class);
		        Bundle bundle = new Bundle();
		        bundle.putString("kategori", kategori);
		        bundle.putString("photo1", row.getPhoto1());
		        bundle.putString("photo2", row.getPhoto2());
		        bundle.putString("photo3", row.getPhoto3());
		        bundle.putString("video1", row.getVideo1());
		        bundle.putString("nama", row.getNama());
		        bundle.putString("job", row.getJob());
		        bundle.putString("alamat", row.getAlamat());
		        bundle.putString("waktu", row.getWaktu());
		        bundle.putString("lokasi", row.getLokasi());
		        // Method and sub-method are joined into one string for the detail screen; cara A
		        // and subcara B become A - B.
		        bundle.putString("cara", row.getCara()+ " - "+row.getSubcara());
		        bundle.putString("bidang", row.getBidang());
		        bundle.putString("uraian", row.getInfo());
		        bundle.putString("nilai", row.getNilai());
		        bundle.putString("id", row.getId());
		        inten.putExtras(bundle);
		        startActivity(inten);
		}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// One past the index of the last visible row; it equals totalItemCount only when
				// the bottom of the list is on screen.
				int currentlastitem = firstVisibleItem + visibleItemCount;

				if (currentlastitem == totalItemCount) {
					
						//load data
						if (prelast != currentlastitem) {
							lastrow=lv.getCount();
							if (flagcari) {
								//get login
								localstorage = new LocalStorageHandler(BhabinViewSI.this);
							    Cursor rowlogin=localstorage.getLogin();
							    if(rowlogin.getCount()>0){
							    	//get data login
									rowlogin.moveToFirst();
									PotachatService.USERNAME=rowlogin.getString(1); PotachatService.PASSWORD=rowlogin.getString(2);
							    }
						       rowlogin.close();localstorage.close();
						       // No request is sent while another is loading, which the visible
						       // loading panel signals.
						       if (lnloading.getVisibility()!=View.VISIBLE) {
								try {
									new Posting(BhabinViewSI.this, "", "", "username="+URLEncoder.encode(PotachatService.USERNAME,"UTF-8")+"&password="+URLEncoder.encode(PotachatService.PASSWORD,"UTF-8")+"&action=getBhabinLI&bidang="+URLEncoder.encode(caribidang,"UTF-8")+"&tgl="+URLEncoder.encode(caritgl,"UTF-8")+"&page="+String.valueOf(lastrow), BhabinViewSI.this,lnloading,ivloading).execute("");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
						       }
							}
							else {
							//default
							if (!firstload && lnloading.getVisibility()!=View.VISIBLE) {
								//get login
								localstorage = new LocalStorageHandler(BhabinViewSI.this);
							    Cursor rowlogin=localstorage.getLogin();
							    if(rowlogin.getCount()>0){
							    	//get data login
									rowlogin.moveToFirst();
									PotachatService.USERNAME=rowlogin.getString(1); PotachatService.PASSWORD=rowlogin.getString(2);
							    }
						       rowlogin.close();localstorage.close();
							try {
								new Posting(BhabinViewSI.this, "", "", "username="+URLEncoder.encode(PotachatService.USERNAME,"UTF-8")+"&password="+URLEncoder.encode(PotachatService.PASSWORD,"UTF-8")+"&action=getBhabinLI&bidang="+URLEncoder.encode("","UTF-8")+"&tgl="+URLEncoder.encode("","UTF-8")+"&page="+String.valueOf(lastrow), BhabinViewSI.this,lnloading,ivloading).execute("");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							}
						}
						}
						
						// This is recorded even when no request was sent, so a skipped load is not
						// retried until the trigger is re-armed.
						prelast = currentlastitem;
						firstload=false;
						}
						else if (currentlastitem < (prelast - LIST_UP_THRESHOLD_VALUE))
                    	{
                    		resetLastIndex();
                    	}
				}

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				
			}
        });
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	
	/**
	 * Clears prelast, so the next time the bottom is reached a load is attempted again, with page
	 * set to the current row count.
	 */
	public void resetLastIndex(){
		prelast = 0;
	}
	
	@Override
	public void onFetchComplete(String data) {
		// Drops a reply that belongs to a request superseded by a search; the loading panel is
		// left for the newer request to hide.
		if (abaikan>0) {
			abaikan--;
			return;
		}
		if (data!=null) {
			try {
                JSONObject jsonObj = new JSONObject(data);
                if (jsonObj!=null) {
                	jArray=new JSONArray();
                    // The reply must be an object with a data array; a missing key throws and is
                    // caught below.
                    jArray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        // Every listed key is required; the first object missing one ends the loop
                        // through the JSONException handler, and rows already appended stay in the
                        // list.
                        JSONObject json = jArray.getJSONObject(i);
                        RowBhabinLI rowcomplet=new RowBhabinLI();
                        String id=json.getString("id").toString();
                        String nama=json.getString("nama_sumber").toString();
                        String job=json.getString("pekerjaan_sumber").toString();
                        String alamat=json.getString("alamat_sumber").toString();
                        String lokasi=json.getString("lokasi").toString();
                        String cara=json.getString("cara").toString();
                        String subcara=json.getString("subcara").toString();
                        String bidang=json.getString("bidang").toString();
                        String info=json.getString("info").toString();
                        String nilai=json.getString("nilai").toString();
                        String photo1=json.getString("photo1").toString();
                        String photo2=json.getString("photo2").toString();
                        String photo3=json.getString("photo3").toString();
                        String video1=json.getString("video1").toString();
                        String waktu=json.getString("waktu").toString();
                        String userid=json.getString("userid").toString();
                        //set data
                        rowcomplet.setId(id);rowcomplet.setNama(nama);rowcomplet.setJob(job);rowcomplet.setAlamat(alamat);rowcomplet.setLokasi(lokasi);rowcomplet.setCara(cara);rowcomplet.setSubcara(subcara);rowcomplet.setBidang(bidang);rowcomplet.setInfo(info);rowcomplet.setNilai(nilai);rowcomplet.setPhoto1(photo1);
                        rowcomplet.setPhoto2(photo2);rowcomplet.setPhoto3(photo3);rowcomplet.setVideo1(video1);rowcomplet.setWaktu(waktu);rowcomplet.setUserid(userid);
                        listdata.add(rowcomplet);
                    }
                    // The adapter is notified only when the list holds rows, so an empty first
                    // reply leaves the view unchanged.
                    if(listdata.size()>0){
                    	adapterviewli.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                lnloading.setVisibility(View.GONE);
			} catch(Exception e){
				e.printStackTrace();
				lnloading.setVisibility(View.GONE);
			}
		}
		// This also runs for null data and after either handler, so every reply that is not
		// ignored hides the loading panel.
		lnloading.setVisibility(View.GONE);
	}

	@Override
	public void onFetchFailure(String msg) {
		// Failures are counted against abaikan just like successes, since a stale request can end
		// either way.
		if (abaikan>0) {
			abaikan--;
			return;
		}
		lnloading.setVisibility(View.GONE);
	}
	
}
