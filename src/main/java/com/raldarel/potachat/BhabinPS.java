/*
 * Runs a report-entry screen: it collects details of the reporter and the reported person, a
 * problem type and an outcome from two spinners, and a date and time from picker dialogs. It also
 * takes photos and a video, then sends everything as one multipart HTTP POST. Picked or captured
 * photos arrive in onActivityResult and are re-encoded as JPEG into an app folder by savebitmap.
 * Their paths go into the static four-slot BhabinSI.pathphoto list at the grid position last
 * tapped, and updateViewPhoto reads that list to rebuild the grid. BhabinSI.mCurrentPhotoPath is
 * shared scratch state that each media step overwrites before a slot copies it. doFileUpload
 * checks the fields in a fixed order and uploads on a background thread.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.netcompss.ffmpeg4android.GeneralUtils;
import com.raldarel.listing.CustomPhoto;
import com.raldarel.listing.RowPhoto;
import com.raldarel.loaderimage.FileCache;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.Compress;
import com.raldarel.tools.LocalStorageHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Activity whose state lives partly in its own fields and partly in static fields of BhabinSI and
 * PotachatService, which it both reads and writes.
 */
public class BhabinPS extends Activity{
	
	private ImageView bbackpb;
	private TextView labelpb;	
	private Spinner spinjenis;
	private Spinner spinhasil;
	private Button btgl;
	private Button bwaktu;
	/**
	 * Input fields whose text doFileUpload copies into the matching String fields below at submit
	 * time; the success handler clears them.
	 */
	private EditText enamapelapor,ejobpelapor,ealamatpelapor,enamaterlapor,ejobterlapor,ealamatterlapor,
	elokasi,euraiankejadian,euraianhasil,eket;
	private Button bsubmit;
	
	private GridView gvphoto;
	
	private ImageView ivvideo;
	
	private List<RowPhoto> listphoto;
	private CustomPhoto photoAdapter;
	
	private LocalStorageHandler localstorage;
	private ProgressDialog progressDialog;
	private HttpEntity resEntity;
	private String kategori;	
	
	/**
	 * Snapshot of the form taken at submit; jenis and hasil are instead set by the spinner
	 * listeners, with an empty string meaning the prompt row is selected.
	 */
	private String jenis,namapelapor,jobpelapor,alamatpelapor,namaterlapor,jobterlapor,alamatterlapor,
	tgl,time,lokasi,ket,uraiankejadian,uraianhasil,hasil;	
	
	private String namafile,tipefile;
	
	/**
	 * Request codes passed to startActivityForResult and routed by the switch in onActivityResult.
	 */
	private static final int CHOOSE_PHOTO = 100;
	private static final int CAPTURE_PHOTO = 101;
	private static final int CHOOSE_VIDEO = 200;
	private static final int CAPTURE_VIDEO = 201;
	/**
	 * The only type getOutputMediaFile accepts; any other value makes it return null.
	 */
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * Target file for a video recording, set in dialogAddVideo before the camera starts and read
	 * back in the CAPTURE_VIDEO branch, because the recorder writes to this URI.
	 */
	private Uri fileUri;
	
	/**
	 * Grid position last tapped; onActivityResult stores the new photo path into this index of
	 * BhabinSI.pathphoto.
	 */
	private int posisigv;
	
	/**
	 * Date and time captured once in onCreate and used as the pickers' starting values; a choice
	 * made in a picker does not update them.
	 */
	private int year1;
	private int month1;
	private int day1;
	private int minute1;
	private int hour1;
	private int second1;
	
	/**
	 * Static cache rooted at the same subfolder that savebitmap and saveVideo write into; it is
	 * replaced each time onCreate runs.
	 */
	public static FileCache fileCache;
	
	/**
	 * Rebuilds the photo grid from scratch with a fresh list and adapter, so after any slot change
	 * the grid shows the current paths rather than stale rows.
	 */
	private void updateViewPhoto(){
		
		listphoto = new ArrayList<RowPhoto>();
		photoAdapter = new CustomPhoto(BhabinPS.this, R.id.gvphoto, listphoto);
		photoAdapter.notifyDataSetChanged();
		
		// Creates three rows with ids "0" to "2", each taking the path in the same slot of
		// pathphoto, or "" when that list is null.
		for (int i = 0; i < 3; i++) {
			
			RowPhoto row = new RowPhoto();
			row.setId(String.valueOf(i)); 
			
			if(BhabinSI.pathphoto!=null){
				row.setPath(BhabinSI.pathphoto.get(i));
			}else{
				row.setPath("");
			}
			
			listphoto.add(row);
			
		}
		if(listphoto.size()>0){
			photoAdapter = new CustomPhoto(BhabinPS.this, R.id.gvphoto, listphoto);		
			gvphoto.setAdapter(photoAdapter);			
			photoAdapter.notifyDataSetChanged();
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhabin_ps);		
		
		// kategori is read from the launching intent's extras, with an empty string when the key
		// is absent, and shown under the fixed header title.
		Bundle sesi = getIntent().getExtras();
		if(sesi != null)	{
			if(sesi.getString("kategori")!=null){
			  kategori = sesi.getString("kategori");  
			}else{
				kategori = "";	
			}			
		}
		
		fileCache = new FileCache(BhabinPS.this,"Potachat/.Bhabin/.PS");
				
		// A new list replaces any slots left over from earlier use of the screen; the four empty
		// entries added below must exist before any index is set.
		BhabinSI.pathphoto = new ArrayList<String>();
		BhabinSI.pathphoto.clear();	
		
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater mInflater = LayoutInflater.from(this);
        BhabinSI.mCurrentPhotoPath = "";
        
        View mCustomView = mInflater.inflate(R.layout.header_raldarel, null);        
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
       
        labelpb  = (TextView)mCustomView.findViewById(R.id.tvlabelpb);        
        bbackpb = (ImageView)mCustomView.findViewById(R.id.bbackpb);
        
        labelpb.setText("Bhabin News\n"+kategori);   
        
        gvphoto = (GridView)findViewById(R.id.gvphoto);
        spinjenis = (Spinner)findViewById(R.id.spinjenis);
        spinhasil = (Spinner)findViewById(R.id.spinhasil);
        btgl = (Button)findViewById(R.id.btangalsi);
        bwaktu = (Button)findViewById(R.id.bwaktusi);
        enamapelapor = (EditText)findViewById(R.id.enamapelapor);
    	ejobpelapor = (EditText)findViewById(R.id.ejobpelapor);
    	ealamatpelapor = (EditText)findViewById(R.id.ealamatpelapor);
    	enamaterlapor = (EditText)findViewById(R.id.enamaterlapor);
    	ejobterlapor = (EditText)findViewById(R.id.ejobterlapor);
    	ealamatterlapor = (EditText)findViewById(R.id.ealamatterlapor);
    	elokasi = (EditText)findViewById(R.id.elokasiregiat);
    	euraiankejadian = (EditText)findViewById(R.id.euraiankejadian);
    	euraianhasil = (EditText)findViewById(R.id.euraianhasil);
    	eket = (EditText)findViewById(R.id.eket);	
    	ivvideo = (ImageView)findViewById(R.id.ivvideo);
    	bsubmit = (Button)findViewById(R.id.bsubmit);
    	
    	// Four slots, indexes 0 to 3, which the upload reads and the success handler clears one by
    	// one.
    	for (int i = 0; i < 4; i++) {
			BhabinSI.pathphoto.add("");
		}
    	
    	listphoto = new ArrayList<RowPhoto>();
		photoAdapter = new CustomPhoto(BhabinPS.this, R.id.gvphoto, listphoto);
			
		// Makes sure the output folder exists up front: a subfolder of external storage when it is
		// mounted, otherwise the app cache directory. savebitmap and saveVideo use the same
		// choice.
		File cacheDir = null;
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		  cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"Potachat/.Bhabin/.PS");
		else
		 cacheDir=getCacheDir();
    	
    	if(cacheDir != null){
    		if(!cacheDir.exists())
        	cacheDir.mkdirs();
    	}
    	
    	updateViewPhoto();
    	
    	// Entry 0 is a prompt, not a real type; the listener below turns position 0 into an empty
    	// jenis, which validation rejects.
    	List<String> list = new ArrayList<String>();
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
               
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);       
        
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);       
        spinjenis.setAdapter(dataAdapter);
        
        // Same prompt-first layout: position 0 gives an empty hasil.
        List<String> list1 = new ArrayList<String>();
        list1.add("Hasil Penyelesaian");
        list1.add("Diteruskan");        
        list1.add("Selesai");
        
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list1);
        
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       
        spinhasil.setAdapter(dataAdapter1);
       
        final Calendar now1 = Calendar.getInstance();
        year1 = now1.get(Calendar.YEAR);
        month1 = now1.get(Calendar.MONTH);
        day1 = now1.get(Calendar.DAY_OF_MONTH);
        hour1 = now1.get(Calendar.HOUR_OF_DAY);
        minute1 = now1.get(Calendar.MINUTE);
        second1 = now1.get(Calendar.SECOND);
    	
    	bbackpb.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {            	
            	finish();
            }
    	
    	});
    	
    	bsubmit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	doFileUpload();
            }
    	
    	});
    	
    	ivvideo.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	dialogAddVideo();
            }
    	
    	});
    	
      btgl.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// The picker opens at the launch date, and the chosen date is written onto the
            	// button as year-MM-dd; doFileUpload later reads it back from the button text.
            	final DatePickerDialog datePicker = new DatePickerDialog(BhabinPS.this, new DatePickerDialog.OnDateSetListener() {
            		@Override
            		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            			String bulan = "";
            			String hari = "";
            			// monthOfYear is zero-based, so 1 is added before padding. For example,
            			// monthOfYear 2 and dayOfMonth 5 become "03" and "05".
            			if(String.valueOf(monthOfYear+1).length()==1)
        					bulan = "0"+String.valueOf(monthOfYear+1);
            			else
                			bulan = String.valueOf(monthOfYear+1);
            			
            			if(String.valueOf(dayOfMonth).length()==1)
        					hari = "0"+String.valueOf(dayOfMonth);
            			else
                			hari = String.valueOf(dayOfMonth);
            			btgl.setText(new StringBuilder()
        		           .append(year).append("-")            		           
        		           .append(bulan).append("-").append(hari));
            		}
            	}, year1, month1, day1);
            	datePicker.show();
            }
    	
    	});
      
      bwaktu.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View v) {
          	// 24-hour picker whose result goes onto the button as HH:mm. For example, hour 9 and
          	// minute 7 give "09:07".
          	final TimePickerDialog datePicker = new TimePickerDialog(BhabinPS.this, new TimePickerDialog.OnTimeSetListener() {
        		
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay,
						int minute) {					
					String jam = "";
					String menit = "";
					if(String.valueOf(hourOfDay).length()==1)
						jam = "0"+String.valueOf(hourOfDay);
						else
						jam = String.valueOf(hourOfDay);
					
					if(String.valueOf(minute).length()==1)
						menit = "0"+String.valueOf(minute);
						else
							menit = String.valueOf(minute);
					bwaktu.setText(new StringBuilder().append(jam).append(":").append(menit));
				}
			},hour1, minute1, true);
          	datePicker.show();
          }
  	
    });

     spinjenis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		
    	@Override
    	public void onItemSelected(AdapterView<?> parent, View view,
    			int pos, long id) {
    			// Position 0 is the prompt row, stored as "" so the empty-check in doFileUpload
    			// catches it.
    			if(pos>0){
    				jenis = parent.getItemAtPosition(pos).toString();
    			}else{
    				jenis = "";
    			}    		
    		
    	}
		
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	});
     
     spinhasil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
 		
     	@Override
     	public void onItemSelected(AdapterView<?> parent, View view,
     			int pos, long id) {
     			if(pos>0){
     				hasil = parent.getItemAtPosition(pos).toString();
     			}else{
     				hasil = "";
     			}    		
     		
     	}
 		
 		@Override
 		public void onNothingSelected(AdapterView<?> arg0) {
 			
 		}
 	});
     
     // Remembers which grid cell was tapped before the dialog opens, because the chosen photo only
     // returns later through onActivityResult.
     gvphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      		
      		@Override
      		public void onItemClick(AdapterView<?> parent, View view, int position,
      				long id) {      			
      			posisigv = position;
      			dialogAddPhoto();      		
      		}
      	});
     

	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	    super.onActivityResult(requestCode, resultCode, data);

	    switch(requestCode) {
	    case CHOOSE_PHOTO:
	            // Gallery pick: the content URI is resolved to a file path. If it cannot be
	            // resolved, the scratch path is cleared and the branch stops without touching any
	            // slot.
	            if(resultCode == RESULT_OK && data!=null){	               
	            	Uri selectedImage = data.getData();	                
	                BhabinSI.mCurrentPhotoPath = getFilePathFromContentUri(selectedImage, this.getContentResolver());
	                if(BhabinSI.mCurrentPhotoPath == null){
	                    BhabinSI.mCurrentPhotoPath = "";
	                    break;
	                }
	                new File(BhabinSI.mCurrentPhotoPath);
	                 
	                // The file is decoded and re-encoded through savebitmap, which replaces
	                // mCurrentPhotoPath with the path of the new JPEG (or "" on failure). The slot
	                // therefore gets the copy, not the original picture.
	                Bitmap bm1 = BitmapFactory.decodeFile(BhabinSI.mCurrentPhotoPath);
	                savebitmap(bm1);
	                
	                BhabinSI.pathphoto.set(posisigv,BhabinSI.mCurrentPhotoPath); 
	                updateViewPhoto();
	            }
	    break;

	    case CAPTURE_PHOTO:

	            if (resultCode == RESULT_OK && data!=null){      
	            	 // The capture intent is started without an output URI, so the camera returns
	            	 // a bitmap in the "data" extra, which is saved the same way as a picked
	            	 // photo.
	            	 Bitmap thePic = (Bitmap) data.getExtras().get("data");	
	            	 
	            	 try {
	            		 savebitmap(thePic);
	            	    } catch (Exception e) {    
	            	}	            	
	            	BhabinSI.pathphoto.set(posisigv,BhabinSI.mCurrentPhotoPath); 	
	            	updateViewPhoto();
	            	    
	            }
	    break;

	    case CHOOSE_VIDEO:

	            // Gallery video: the path is resolved and transcoded; a null path just clears the
	            // scratch path.
	            if(resultCode == RESULT_OK && data!=null){	               
	            	Uri selectedImage = data.getData();	                
	                BhabinSI.mCurrentPhotoPath = getRealPathFromURI1(selectedImage);
	                if(BhabinSI.mCurrentPhotoPath != null) saveVideo(BhabinSI.mCurrentPhotoPath);
	                else BhabinSI.mCurrentPhotoPath = "";
	            }
	    break;
	    
	    case CAPTURE_VIDEO:

	            // The intent data is not used here; the recording is found through fileUri, which
	            // was set when the camera was started.
	            if (resultCode == RESULT_OK){   
	            	
	            	 try {
	            		 BhabinSI.mCurrentPhotoPath = getRealPathFromURI1(fileUri);
	            		 saveVideo(BhabinSI.mCurrentPhotoPath);
	            	    } catch (Exception e) {    
	            	    	Toast.makeText(BhabinPS.this, "Video could not be saved", Toast.LENGTH_LONG).show();
	            	}
	            	
	            	         
	            }
	    break;

	    default:
	    	// Any other request code clears the scratch path.
	    	BhabinSI.mCurrentPhotoPath = "";

	    }
	}
	
	/**
	 * Writes the bitmap as a full-quality JPEG named from the username plus a yyyyMMddHHmmss
	 * stamp, so two saves within the same second share a name and the later one overwrites the
	 * first. It also sets BhabinSI.mCurrentPhotoPath, which callers here use instead of the
	 * returned File.
	 */
	private File savebitmap(Bitmap bmp) {
		SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDateandTime1 = sdff.format(new Date());
		 File cacheDir = null;
		
		 if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		  cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"Potachat/.Bhabin/.PS");
		 else
		  cacheDir=this.getBaseContext().getCacheDir();
		 
		if(cacheDir != null){
	    		if(!cacheDir.exists())
	    			cacheDir.mkdirs();
	    	}		    	
		
		File file = new File(cacheDir, PotachatService.USERNAME+currentDateandTime1+".jpg");		
		// The shared path is set before writing, and reset to "" in the catch block, so a failed
		// write leaves an empty path for the slot.
		BhabinSI.mCurrentPhotoPath = cacheDir+"/"+PotachatService.USERNAME+currentDateandTime1+".jpg";
	    OutputStream outStream = null;
	    try {
	       outStream = new FileOutputStream(file);
	       bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream); 
	       outStream.flush();
	       outStream.close();	        
	    } catch (Exception e) {
	       e.printStackTrace();
	       BhabinSI.mCurrentPhotoPath = "";
	       if (outStream != null) {
	          try { outStream.close(); } catch (IOException ignored) { }
	       }
	       // Returns null on failure instead of a File for a partly written image.
	       file = null; 
	    }
	    return file;
	}

	/**
	 * Shows a two-item list: index 0 opens the gallery picker, any other choice opens the camera;
	 * both come back through onActivityResult.
	 */
	private void dialogAddPhoto() {
			String[] arbackground = new String[] { "Choose Photo", "Take a Photo" };					
			AlertDialog.Builder builderbackground = new AlertDialog.Builder(BhabinPS.this);
			builderbackground.setTitle("Choose Action");
			builderbackground.setCancelable(true);
			builderbackground.setItems(arbackground,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							 if (which == 0) {						    
							    	Intent i = new Intent();
							        i.setAction(Intent.ACTION_PICK);
							        String pathdir = Environment.getExternalStorageDirectory().getPath();
							        Uri uri = Uri.parse(pathdir);
							        i.setDataAndType(uri, "image/*");
							        startActivityForResult(i, CHOOSE_PHOTO);
							    } else {							        
							        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(intent,CAPTURE_PHOTO);
							            
							    }
											
						}

					});
			builderbackground.create();
			builderbackground.show();
		}
	
	/**
	 * Index 0 picks a video from the media store. The other choice records one at most 15 seconds
	 * long at low quality into a new file under .takevideo. If preparing or launching fails, a
	 * storage toast is shown.
	 */
	private void dialogAddVideo() {
		String[] arbackground = new String[] { "Choose Video", "Take a Video" };					
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(BhabinPS.this);
		builderbackground.setTitle("Choose Action");
		builderbackground.setCancelable(true);
		builderbackground.setItems(arbackground,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
						 if (which == 0) { 
							 Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);                	      	                         
	    	                 startActivityForResult(i, CHOOSE_VIDEO);
	    	                
						    } else {							        
						        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);							        
						        try{								        
						        fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);							        
								intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
								intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15); //Set the maximum duration in seconds.
								intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); //Set the video quality, from low 0 to high 1.
								startActivityForResult(intent,CAPTURE_VIDEO);						
								}
						    	catch (Exception e) {
						    		Toast.makeText(BhabinPS.this, "Storage capacity of the system has been fully", Toast.LENGTH_LONG).show();    
						    	}
								         
						    }
										
					}

				});
		builderbackground.create();
		builderbackground.show();
	}
	
	/**
	 * Resolves a URI to a file path through the data column. When the resolver gives no cursor, as
	 * can happen for a file URI such as the recording target, the URI's own path is returned
	 * instead.
	 */
	private String getRealPathFromURI1(Uri contentURI){	    
	    Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
	    if (cursor == null) {
	        return contentURI.getPath();
	    } else { 
	        try {
	        cursor.moveToFirst(); 
	        // MediaStore's data column has the same name for images and videos, so this lookup
	        // also serves video URIs.
	        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA); 
	        return cursor.getString(idx); 
	        } finally {
	        cursor.close();
	        }
	    }
	}
	
	private static Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }	
	
	/**
	 * Builds a timestamped VID_...mp4 file in Potachat/.takevideo, creating the folder if needed;
	 * only MEDIA_TYPE_VIDEO gets a file.
	 */
	private static File getOutputMediaFile(int type) {
	    File mediaStorageDir = null;
	    if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
	      mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Potachat/.takevideo");	     
	    // Create the storage directory if it does not exist
	    if (! mediaStorageDir.exists()){
	        mediaStorageDir.mkdirs();
	    }
	    // Create a media file name
		Date date = new Date();
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(date.getTime());
	    File mediaFile = null;
	    if (type == MEDIA_TYPE_VIDEO) {
	        mediaFile = new File(mediaStorageDir.getPath() + File.separator +
	        "VID_"+ timeStamp + ".mp4");	        
	    } else {
	        return null;
	    }
	    return mediaFile;
	}
	
	 /**
	  * Copies src to dst in 1 KB chunks until read returns no more bytes, then closes both
	  * streams.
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
	
	@SuppressLint("SimpleDateFormat") 
	  public void saveVideo(String source) {
		 
		  // Parent folder of the source. For example, "/a/b/c.mp4" gives "/a/b", which is the
		  // target passed to the demo-video copy below.
		  String dirsource = source.substring(0, source.lastIndexOf("/"));
		   
		  try {
			  File cacheDir = null;
			  if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			  cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"Potachat/.Bhabin/.PS");
			  else
			  cacheDir=this.getBaseContext().getCacheDir();		     
			  
		      if(!cacheDir.exists())
		        cacheDir.mkdirs();
		        
			  Date date = new Date();
			  String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(date.getTime());    	    
			  BhabinSI.mCurrentPhotoPath = cacheDir+"/"+PotachatService.USERNAME+timeStamp+".mp4";
			  String vkLogPath = this.getFilesDir()+"/vk.log";
		        
		        // License and demo assets are copied into place before the validity check and the
		        // transcode run.
		        GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(this, cacheDir+"/");
		        GeneralUtils.copyDemoVideoFromAssetsToSDIfNeeded(this, dirsource);
		        
		        String workFolder = cacheDir+"/";
		        
		        GeneralUtils.isLicenseValid(getApplicationContext(), workFolder);
		        
		        Compress.runTranscoding(BhabinPS.this, source, BhabinSI.mCurrentPhotoPath, vkLogPath,ivvideo);
		    }
		  catch (Exception e) { 
			  // Any failure during setup or transcoding is reported with a toast instead of being
			  // thrown to the result handler.
			  Toast.makeText(BhabinPS.this, "Video could not be saved", Toast.LENGTH_LONG).show();
		   } 
		 }	
	
	/**
	 * Queries only the data column and returns null in three cases: there is no cursor, the cursor
	 * is empty, or the column is missing.
	 */
	private String getFilePathFromContentUri(Uri selectedVideoUri,
			ContentResolver contentResolver) {
		String filePath;
		String[] filePathColumn = { MediaStore.MediaColumns.DATA };

		Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn,
				null, null, null);
		if (cursor == null) return null;
		int columnIndex = cursor.moveToFirst() ? cursor.getColumnIndex(filePathColumn[0]) : -1;
		filePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
		cursor.close();
		return filePath;
	}
	
	/* upload photo type mobile */
	
	private void doFileUpload(){
		
		// Refreshes the static username and password from the first stored login row (columns 1
		// and 2); with no rows, the values already held by PotachatService are used.
		localstorage = new LocalStorageHandler(this);		
		Cursor rowlogin = localstorage.getLogin();
		if(rowlogin.getCount()>0){
			rowlogin.moveToFirst();			
			PotachatService.USERNAME = rowlogin.getString(1); 
			PotachatService.PASSWORD = rowlogin.getString(2);
		}		
		rowlogin.close();
		localstorage.close();
		
		namapelapor = enamapelapor.getText().toString();
		jobpelapor = ejobpelapor.getText().toString();
		alamatpelapor = ealamatpelapor.getText().toString();
		namaterlapor = enamaterlapor.getText().toString();
		jobterlapor = ejobterlapor.getText().toString();
		alamatterlapor = ealamatterlapor.getText().toString();
		tgl = btgl.getText().toString();
		time = bwaktu.getText().toString();
		lokasi = elokasi.getText().toString();
		uraiankejadian = euraiankejadian.getText().toString();
		uraianhasil = euraianhasil.getText().toString();
		ket = eket.getText().toString();
		
		// Checks fields in a fixed order and stops at the first empty one, showing a toast and,
		// for text fields, moving focus there. The upload starts only when every check passes; ket
		// is the only text field allowed to stay empty.
		if(jenis.equals("")){
			Toast.makeText(getApplicationContext(),"Jenis Problem Solving masih kosong" , Toast.LENGTH_LONG).show();
		}else if(tgl.equals("")){
			Toast.makeText(getApplicationContext(),"Tanggal masih kosong" , Toast.LENGTH_LONG).show();
		}else if(time.equals("")){
			Toast.makeText(getApplicationContext(),"Waktu Singkat masih kosong" , Toast.LENGTH_LONG).show();	
		}else if(lokasi.equals("")){
			Toast.makeText(getApplicationContext(),"Lokasi masih kosong" , Toast.LENGTH_LONG).show();
			elokasi.requestFocus();
		}
		else if(namapelapor.equals("")){
			Toast.makeText(getApplicationContext(),"Nama Pelapor masih kosong" , Toast.LENGTH_LONG).show();
			enamapelapor.requestFocus();
		}
		else if(jobpelapor.equals("")){
			Toast.makeText(getApplicationContext(),"Pekerjaan Pelapor masih kosong" , Toast.LENGTH_LONG).show();
			ejobpelapor.requestFocus();
		}
		else if(alamatpelapor.equals("")){
			Toast.makeText(getApplicationContext(),"Alamat Pelapor masih kosong" , Toast.LENGTH_LONG).show();
			ealamatpelapor.requestFocus();
		}
		else if(namaterlapor.equals("")){
			Toast.makeText(getApplicationContext(),"Nama Terlapor masih kosong" , Toast.LENGTH_LONG).show();
			enamaterlapor.requestFocus();
		}
		else if(jobterlapor.equals("")){
			Toast.makeText(getApplicationContext(),"Pekerjaan Terlapor masih kosong" , Toast.LENGTH_LONG).show();
			ejobterlapor.requestFocus();
		}
		else if(alamatterlapor.equals("")){
			Toast.makeText(getApplicationContext(),"Alamat Terlapor masih kosong" , Toast.LENGTH_LONG).show();
			ealamatterlapor.requestFocus();
		}
		else if(hasil.equals("")){
			Toast.makeText(getApplicationContext(),"Hasil Penyelesaian masih kosong" , Toast.LENGTH_LONG).show();
			spinhasil.requestFocus();
		}else if(uraianhasil.equals("")){
			Toast.makeText(getApplicationContext(),"Uraian Penyelesaian Pelapor masih kosong" , Toast.LENGTH_LONG).show();
			euraianhasil.requestFocus();
		}else if(uraiankejadian.equals("")){
			Toast.makeText(getApplicationContext(),"Uraian Kejadian masih kosong" , Toast.LENGTH_LONG).show();
			euraiankejadian.requestFocus();
		}
		else{
			
			// File objects are made for all four slots, but only those with a non-empty path are
			// attached as uploads below.
			File file1 = new File(BhabinSI.pathphoto.get(0));
			File file2 = new File(BhabinSI.pathphoto.get(1));
			File file3 = new File(BhabinSI.pathphoto.get(2));
			File file4 = new File(BhabinSI.pathphoto.get(3));
	        
	        // The dialog can be cancelled by the user, but cancelling does not stop the upload
	        // thread.
	        progressDialog = ProgressDialog.show(BhabinPS.this, "Process","Saving...", true);			
			progressDialog.setCancelable(true);
			Thread thread = new Thread() {
				// Field initializers run when the thread object is constructed on the UI thread,
				// so this Handler posts back to the main thread for the toasts and view resets.
				Handler handler = new Handler();

				@Override
				public void run() {
					HttpClient client = new DefaultHttpClient();
					try {
						String urlString = "";
						urlString = "https://app-server.example/app/index.php";
						HttpPost post = new HttpPost(urlString);
						FileBody bin1 = new FileBody(file1);
						FileBody bin2 = new FileBody(file2);
						FileBody bin3 = new FileBody(file3);
						FileBody bin4 = new FileBody(file4);

						MultipartEntity reqEntity = new MultipartEntity();
						reqEntity.addPart("username", new StringBody(PotachatService.USERNAME, Charset.forName("UTF-8")));
						reqEntity.addPart("password", new StringBody(PotachatService.PASSWORD, Charset.forName("UTF-8")));
						// The action field selects the server operation for this form.
						reqEntity.addPart("action", new StringBody("bhabin_postPS"));

						if(!BhabinSI.pathphoto.get(0).equals(""))
						   reqEntity.addPart("uploadedfile1", bin1);
						if(!BhabinSI.pathphoto.get(1).equals(""))
						   reqEntity.addPart("uploadedfile2", bin2);
						if(!BhabinSI.pathphoto.get(2).equals(""))
						   reqEntity.addPart("uploadedfile3", bin3);
						if(!BhabinSI.pathphoto.get(3).equals(""))
						   reqEntity.addPart("uploadedfile4", bin4);
							
						// All four paths are also sent as plain text, including empty ones, so the
						// server receives every slot whether or not a file came with it.
						reqEntity.addPart("img1", new StringBody(BhabinSI.pathphoto.get(0), Charset.forName("UTF-8")));
						reqEntity.addPart("img2", new StringBody(BhabinSI.pathphoto.get(1), Charset.forName("UTF-8")));
						reqEntity.addPart("img3", new StringBody(BhabinSI.pathphoto.get(2), Charset.forName("UTF-8")));
						reqEntity.addPart("img4", new StringBody(BhabinSI.pathphoto.get(3), Charset.forName("UTF-8")));
						reqEntity.addPart("jenis", new StringBody(jenis, Charset.forName("UTF-8")));
						reqEntity.addPart("namapelapor", new StringBody(namapelapor, Charset.forName("UTF-8")));
						reqEntity.addPart("jobpelapor", new StringBody(jobpelapor, Charset.forName("UTF-8")));
						reqEntity.addPart("alamatpelapor", new StringBody(alamatpelapor, Charset.forName("UTF-8")));
						reqEntity.addPart("namaterlapor", new StringBody(namaterlapor, Charset.forName("UTF-8")));
						reqEntity.addPart("jobterlapor", new StringBody(jobterlapor, Charset.forName("UTF-8")));
						reqEntity.addPart("alamatterlapor", new StringBody(alamatterlapor, Charset.forName("UTF-8")));
						reqEntity.addPart("tgl", new StringBody(tgl, Charset.forName("UTF-8")));
						reqEntity.addPart("time", new StringBody(time, Charset.forName("UTF-8")));
						reqEntity.addPart("lokasi", new StringBody(lokasi, Charset.forName("UTF-8")));
						reqEntity.addPart("ket", new StringBody(ket, Charset.forName("UTF-8")));	
						reqEntity.addPart("hasil", new StringBody(hasil, Charset.forName("UTF-8")));										
						reqEntity.addPart("uraiankejadian", new StringBody(uraiankejadian, Charset.forName("UTF-8")));
						reqEntity.addPart("uraianhasil", new StringBody(uraianhasil, Charset.forName("UTF-8")));
						
						post.setEntity(reqEntity);
						
						HttpResponse response = client.execute(post);
						// Kept in a field so the UI runnable can check it for null; the body text
						// is read here, on the background thread.
						resEntity = response.getEntity();
						final String response_str = EntityUtils
								.toString(resEntity);
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (resEntity != null) {					
									// Only a body of exactly "1" counts as success. The form, the
									// four photo slots, the grid and the video icon are then reset
									// for the next report.
									if (response_str.equals("1")) {
										Toast.makeText(
												getApplicationContext(),
												"Upload Complete",
												Toast.LENGTH_LONG).show();
										
										enamapelapor.setText("");
										ejobpelapor.setText("");
										ealamatpelapor.setText("");
										enamaterlapor.setText("");
										ejobterlapor.setText("");
										ealamatterlapor.setText("");
										btgl.setText("");
										bwaktu.setText("");
										elokasi.setText(""); 
										eket.setText("");
										euraiankejadian.setText("");
										euraianhasil.setText("");
										
										BhabinSI.pathphoto.set(0,""); 
										BhabinSI.pathphoto.set(1,""); 
										BhabinSI.pathphoto.set(2,""); 
										BhabinSI.pathphoto.set(3,""); 
			                            updateViewPhoto();
			                            ivvideo.setImageDrawable(getResources().getDrawable(R.drawable.uploadvideo));
										
									} else {
										Toast.makeText(
												getApplicationContext(),
												"Upload Failed",
												Toast.LENGTH_LONG).show();
									}
								} else{
									Toast.makeText(
											getApplicationContext(),
											"Upload Failed",
											Toast.LENGTH_LONG).show();
								}
								
								progressDialog.dismiss();
							}
						});

					} catch (Exception ex) {
						// Network or encoding errors end up here, and the failure toast is posted
						// to the UI thread.
						Log.e("Debug", "error: " + ex.getMessage(), ex);
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "Upload Failed", Toast.LENGTH_LONG).show();
							}
						});
						progressDialog.dismiss();
					} finally {
						// Shutting down the connection manager in finally releases the client
						// whether the request succeeded or failed.
						client.getConnectionManager().shutdown();
					}
				}
			};
			thread.start();
			
			
		}
		
	
	}


}
