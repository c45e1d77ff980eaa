/*
 * Activity that lists Bhabin DDS entries fetched from the server and pages through them as the
 * user scrolls. onCreate wires the widgets and sends the first unfiltered request for offset 0.
 * The search button, the scroll listener and onCreate each send a getBhabinDDS request through
 * Posting, with this activity as the listener. onFetchComplete appends the parsed rows to
 * listdata, the list handed to the adapter. A visible loading layout is treated as a request still
 * pending, and the abaikan counter drops replies that a newer search has made stale.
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
import com.raldarel.listing.AdapterBhabinDDS;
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

public class BhabinViewDDS extends Activity implements FetchDataListener {

	private TextView labelpb, tvloading;
	private Spinner spinbidang;
	private EditText ekey;
	private Button btgl, bcari;
	private ImageView bbackpb, ivloading;
	private ListView lv;
	private List<RowBhabinReg> listdata;
	private AdapterBhabinDDS adapterviewps;
	private LinearLayout lnloading;

	private String bidang, kategori;
	private JSONArray jArray;
	/**
	 * Offset sent as the page parameter, taken from the list's row count, so 20 rows shown means
	 * the next request asks from offset 20.
	 */
	private int lastrow;
	/**
	 * List end position already handled by onScroll, so staying at the same bottom does not send
	 * the same page twice.
	 */
	private int prelast;
	private int LIST_UP_THRESHOLD_VALUE = 1;
	private int day1, year1, month1;
	/**
	 * flagcari switches paging from the unfiltered query to the saved search terms; firstload is
	 * true from onCreate until the first onScroll at the list end.
	 */
	private boolean flagcari,firstload=false;
	private String carikunci="";
	private String caritgl="";
	/**
	 * Number of upcoming replies to discard; onFetchComplete and onFetchFailure each consume one.
	 */
	private int abaikan=0;
	private LocalStorageHandler localstorage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhabin_viewreg);
		
		// Mendapatkan session
		Bundle sesi = this.getIntent().getExtras();
		// With no extras, kategori stays null and the header text below shows the word null, since
		// string concatenation prints a null reference that way.
		if (sesi != null) {
			if (sesi.getString("kategori") != null) {
				this.kategori = sesi.getString("kategori");
			} else {
				this.kategori = "";
			}
		}
		
		// Custom Action Bar
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false); 
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); 
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true); 
		
		// Inisialisasi	

		this.labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		this.bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		this.labelpb.setText("Bhabin News\n" + this.kategori);
		
		this.ekey = (EditText) this.findViewById(R.id.ekunci);
		this.btgl = (Button) this.findViewById(R.id.btangalsi);
		this.bcari = (Button) this.findViewById(R.id.bsearch);
		this.lv = (ListView) this.findViewById(R.id.listviewpb);
		
		this.lnloading = (LinearLayout) this.findViewById(R.id.layloading);
		this.ivloading = (ImageView) this.findViewById(R.id.ivloading);
		
		// Inisial date background
		Calendar now = Calendar.getInstance();
		this.year1 = now.get(Calendar.YEAR);
		this.month1 = now.get(Calendar.MONTH);
		this.day1 = now.get(Calendar.DAY_OF_MONTH);
		
		// Inisial adapterlist
		this.listdata = new ArrayList<RowBhabinReg>();
		this.adapterviewps = new AdapterBhabinDDS(this, R.id.listviewpb, this.listdata);
		this.lv.setAdapter(adapterviewps);
		
		this.bbackpb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		this.bcari.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Mendapatkan session
				localstorage = new LocalStorageHandler(BhabinViewDDS.this);

		    	Cursor rowlogin = localstorage.getLogin();
		    	if (rowlogin.getCount() > 0) {
		    		rowlogin.moveToFirst();
		    		PotachatService.USERNAME = rowlogin.getString(1);
		    		PotachatService.PASSWORD = rowlogin.getString(2);
		    	}

		    	rowlogin.close();
		    	
		    	localstorage.close();
				
				// The search terms are saved here so later scroll pages keep using them even if
				// the user edits the fields afterwards.
				flagcari=true;
				carikunci=ekey.getText().toString();
				caritgl=btgl.getText().toString();
				// A fresh list and adapter drop the earlier rows, so the search results start from
				// an empty list at offset 0.
				listdata = new ArrayList<RowBhabinReg>();
				adapterviewps = new AdapterBhabinDDS(BhabinViewDDS.this, R.id.listviewpb, listdata);
				lv.setAdapter(adapterviewps);
				// A reply still pending was requested for the old list; counting it here makes the
				// response handlers discard it instead of appending it to the new results.
				if(lnloading.getVisibility()==View.VISIBLE){
					abaikan++;
				}
				
				try {
					new Posting(BhabinViewDDS.this, "", "", "username="+URLEncoder.encode(PotachatService.USERNAME, "UTF-8")+"&password="+URLEncoder.encode(PotachatService.PASSWORD, "UTF-8")+"&action=getBhabinDDS&kunci="+URLEncoder.encode(ekey.getText().toString(), "UTF-8")+"&tgl="+URLEncoder.encode(btgl.getText().toString(), "UTF-8")+"&page="+String.valueOf(0), BhabinViewDDS.this, lnloading, ivloading).execute("");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		
		this.btgl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Month and day are zero-padded, and the month is shifted from the picker's
				// zero-based index, so index 2 with day 7 gives the parts 03 and 07 in a
				// year-month-day text.
				DatePickerDialog datePicker = new DatePickerDialog(BhabinViewDDS.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {

						String bulan="";
						if(("" + String.valueOf(monthOfYear + 1)).length()==1) {
							bulan="0"+String.valueOf(monthOfYear + 1);
						} else {
							bulan=""+String.valueOf(monthOfYear + 1);
						}

						String hari="";
						if(("" + String.valueOf(dayOfMonth)).length()==1) {
							hari="0" + String.valueOf(dayOfMonth);
						} else {
							hari=String.valueOf(dayOfMonth);
						}

						btgl.setText(new StringBuilder().append(String.valueOf(year)).append("-").append(bulan).append("-").append(hari).toString());

					}}, year1, month1, day1);

				datePicker.show();

			}
		});
		
		this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The row's fields are copied into extras for the detail screen together with the
				// current kategori.
				RowBhabinReg row = adapterviewps.getItem(position);
				Intent inten = new Intent(BhabinViewDDS.this, BhabinDDSDet.class);
				Bundle bundle = new Bundle();
				bundle.putString("kategori",kategori);
				bundle.putString("photo1",row.getPhoto1());
				bundle.putString("photo2",row.getPhoto2());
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
		
		this.lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The bottom is reached when first visible plus visible count equals the total;
				// for example 12 plus 8 against 20 rows.
				int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem == totalItemCount) {
					if (prelast != lastItem) {
						lastrow = lv.getCount();
						if(flagcari) {
							// Skipped while loading is visible, so only one page request is in
							// flight at a time.
							if(lnloading.getVisibility() != View.VISIBLE) {
								localstorage = new LocalStorageHandler(BhabinViewDDS.this);

								Cursor rowlogin = localstorage.getLogin();
								if (rowlogin.getCount() > 0) {
									rowlogin.moveToFirst();
									PotachatService.USERNAME = rowlogin.getString(1);
									PotachatService.PASSWORD = rowlogin.getString(2);
								}

								rowlogin.close();

								localstorage.close();
								try {
									new Posting(BhabinViewDDS.this, "", "", "username="+URLEncoder.encode(PotachatService.USERNAME, "UTF-8")+"&password="+URLEncoder.encode(PotachatService.PASSWORD, "UTF-8")+"&action=getBhabinDDS&kunci="+URLEncoder.encode(carikunci, "UTF-8")+"&tgl="+URLEncoder.encode(caritgl, "UTF-8")+"&page="+String.valueOf(lastrow), BhabinViewDDS.this, lnloading, ivloading).execute("");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						} else {
							// Skips the first bottom event after onCreate, because onCreate has
							// already sent the request for offset 0.
							if(!firstload) {
								if(lnloading.getVisibility() != View.VISIBLE) {
									localstorage = new LocalStorageHandler(BhabinViewDDS.this);

									Cursor rowlogin = localstorage.getLogin();
									if (rowlogin.getCount() > 0) {
										rowlogin.moveToFirst();
										PotachatService.USERNAME = rowlogin.getString(1);
										PotachatService.PASSWORD = rowlogin.getString(2);
									}

									rowlogin.close();

									localstorage.close();
									try {
										new Posting(BhabinViewDDS.this, "", "", "username="+URLEncoder.encode(PotachatService.USERNAME, "UTF-8")+"&password="+URLEncoder.encode(PotachatService.PASSWORD, "UTF-8")+"&action=getBhabinDDS&kunci="+URLEncoder.encode("", "UTF-8")+"&tgl="+URLEncoder.encode("", "UTF-8")+"&page="+String.valueOf(lastrow), BhabinViewDDS.this, lnloading, ivloading).execute("");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}

					// Recorded even when no request was sent, so this bottom position will not
					// trigger again until resetLastIndex clears it.
					prelast = lastItem;
					firstload=false;
				}
				else if(lastItem < prelast - LIST_UP_THRESHOLD_VALUE) {
					// Scrolling up by more than the threshold re-arms paging: with prelast 20,
					// lastItem 18 is below 19, so prelast becomes 0 and the next arrival at the
					// bottom fetches again.
					resetLastIndex();
				}
			}
		});  
		
		// Initialization list up
		this.bidang = "";
		this.lastrow = 0;
		
		firstload=true;
		// Request data
		
		localstorage = new LocalStorageHandler(this);

    	Cursor rowlogin = localstorage.getLogin();
    	if (rowlogin.getCount() > 0) {
    		rowlogin.moveToFirst();
    		PotachatService.USERNAME = rowlogin.getString(1);
    		PotachatService.PASSWORD = rowlogin.getString(2);
    	}

    	rowlogin.close();
    	
    	localstorage.close();
		
		try {
			new Posting(this, "", "", "username="+URLEncoder.encode(PotachatService.USERNAME, "UTF-8")+"&password="+URLEncoder.encode(PotachatService.PASSWORD, "UTF-8")+"&action=getBhabinDDS&kunci="+URLEncoder.encode("", "UTF-8")+"&tgl="+URLEncoder.encode("", "UTF-8")+"&page="+String.valueOf(this.lastrow), this, lnloading, ivloading).execute("");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();  // Always call the superclass method

	}
	
	/**
	 * Clearing prelast lets onScroll treat the next arrival at the list end as new.
	 */
	public void resetLastIndex() {
		prelast = 0;
	}

	@Override
	public void onFetchComplete(String data) {
		// A discarded reply returns before hiding the loading layout, so the layout stays visible
		// until the reply for the newer request arrives.
		if(abaikan>0){
			abaikan--;
			return;
		}
		if(data!=null){
			
			try {
				JSONObject jsonObj = new JSONObject(data);
				
				if (jsonObj != null) {
					
					this.jArray = new JSONArray();
					// Each element must carry every key read below; a missing key makes getString
					// throw, and rows added before that element stay in listdata.
					this.jArray = jsonObj.getJSONArray("data");
					
					// List data
					for(int i = 0; i < this.jArray.length(); i++) {
						
						JSONObject json = this.jArray.getJSONObject(i);
						RowBhabinReg rowcomplet = new RowBhabinReg();
						
						// Get Data
						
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
						// add data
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
						// Rows are appended rather than replacing earlier ones, which is how
						// scroll pages extend the list.
						listdata.add(rowcomplet);
					}
					
					// The adapter is told about the change only when the list holds rows, so an
					// empty first page leaves the view as it is.
					if(this.listdata.size()>0) {
						adapterviewps.notifyDataSetChanged();
					}
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				this.lnloading.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
				this.lnloading.setVisibility(View.GONE);
			}
		}
		
		// Reached after a successful parse and after either catch, so every reply that is not
		// discarded hides the loading layout.
		this.lnloading.setVisibility(View.GONE);
	}

	@Override
	public void onFetchFailure(String msg) {
		// Failures use the same discard counter, so a failed stale request still uses up its slot.
		if(abaikan>0){
			abaikan--;
			return;
		}
		this.lnloading.setVisibility(View.GONE);
	}

}
