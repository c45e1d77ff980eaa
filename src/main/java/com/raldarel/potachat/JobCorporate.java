/*
 * Shows a form for posting a new job offer, or editing one, with a corporation name, description,
 * dates and a logo image. onCreate fills the form from intent extras when they exist and wires the
 * listeners: two date fields whose pickers write yyyy-MM-dd text, and a logo tap that starts a
 * gallery pick or a camera capture. onActivityResult copies the chosen image into local storage
 * and records that copy's path in mCurrentPhotoPath. Submit checks the required fields and calls
 * postingJob on imService from a worker thread, then posts the outcome back to the UI thread.
 * imService exists only between onServiceConnected and onPause, because the service is bound in
 * onResume and unbound in onPause.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.MyInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class JobCorporate extends Activity {
	private LocalStorageHandler localstorage; 

	/**
	 * Form values. The submit handler reloads them from the EditTexts, and the worker thread reads
	 * them from there. hasilres is written by the worker and read by the runnable it posts to the
	 * UI thread.
	 */
	private String title,desc,country,salary,namecorp,descorp, hasilres, idlokal, userpost,tg1,tg2,waktu1,waktu2;
	private EditText etitle, edesc, ecountry, esalary, enamecorp, edescorp, estartdate, eenddate;
	private Button bsubmitjob;
	private ImageButton bseller, bbuyer;
	/**
	 * Non-null when the activity was opened with extras, which the code treats as editing. The
	 * form is prefilled and idvalid is reused as the post id instead of a new timestamp.
	 */
	private Bundle extras;
	private ArrayList<String> countries1;
	private Uri uri ;
	private String picturePath,img;
	private String lokasi;
	private Uri uriphoto;
	private ImageView bcombolocation,ivcorplogo,bbackpb;
	private TextView labelpb;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private CheckBox cbapprove;
	private MyInfo[] myinfo;
	/**
	 * ownusername starts empty. It is replaced from the extras, and again from the service once
	 * the user is authenticated.
	 */
	private String idvalid,ownusername = new String();
	private String ownprofil = new String();
	private String ownfirst = new String();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coorporate);
		// Replaces the standard action bar title with a custom header view. labelpb and bbackpb
		// must be looked up in that inflated header, not in the activity layout.
		ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.header_raldarel, null);
        ab.setCustomView(v); 
        ab.setDisplayShowCustomEnabled(true);
        labelpb = (TextView) v.findViewById(R.id.tvlabelpb);
        bbackpb = (ImageView) v.findViewById(R.id.bbackpb);
		
		localstorage = new LocalStorageHandler(this); 
		
		etitle = (EditText) findViewById(R.id.ejobtitle);
		edesc = (EditText) findViewById(R.id.edesjob);
		ecountry = (EditText) findViewById(R.id.blocation);
		bsubmitjob = (Button) findViewById(R.id.bsubmitcorp);
		bcombolocation = (ImageView) findViewById(R.id.bcombolocation);
		ivcorplogo = (ImageView) findViewById(R.id.ivcorplogo);
		esalary = (EditText) findViewById(R.id.esalary);
		enamecorp = (EditText) findViewById(R.id.ecorpname);
		edescorp = (EditText) findViewById(R.id.ecorpdesc);
		estartdate = (EditText) findViewById(R.id.eStartDate);
		eenddate = (EditText) findViewById(R.id.eEndDate);
		cbapprove = (CheckBox) findViewById(R.id.cbapprove);
		
		// The job folder exists only while external storage is mounted. The logo of an edited post
		// is decoded from this folder using the img file name taken from the extras.
		File path0 = null;
		String state0 = Environment.getExternalStorageState();
		if (state0.equals(Environment.MEDIA_MOUNTED)) {
			path0 = new File(Environment.getExternalStorageDirectory(),"Potachat/.Job");
		}
		if (path0 != null && ! path0.exists())   path0.mkdirs();
		
		extras = getIntent().getExtras();
		if(extras != null){
			ownusername = extras.getString("username");
			idlokal = extras.getString("idlokal");
			userpost = extras.getString("userpost");
			title = extras.getString("title");
			desc = extras.getString("desc");
			// The stored description carries HTML line breaks, and these become real newlines for
			// the multi-line EditText.
			desc = desc.replace("<br />", "\n");
			namecorp = extras.getString("corpname");
			descorp = extras.getString("corpdesc");
			salary = extras.getString("salary");
			idvalid = extras.getString("idvalid");
			lokasi = extras.getString("lokasi");
			img = extras.getString("img");
			waktu1 = extras.getString("waktu1");
			waktu2 = extras.getString("waktu2");
			
			etitle.setText(title);
			edesc.setText(desc);
			ecountry.setText(lokasi);
			esalary.setText(salary);
			enamecorp.setText(namecorp);
			edescorp.setText(descorp);
			// BitmapFactory.decodeFile returns null when the file is missing or not an image, and
			// in that case the logo view is left empty.
			ivcorplogo.setImageBitmap(BitmapFactory.decodeFile(path0+"/"+img));
			estartdate.setText(waktu1);
			eenddate.setText(waktu2);
		}
		
		labelpb.setText("Corporation");
		
		bbackpb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// An editor action (the keyboard's done or next key) opens a date picker that starts at
		// today's date. The chosen date replaces the field text.
		estartdate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				Calendar cal = Calendar.getInstance();
		        DatePickerDialog datePicker = new DatePickerDialog(JobCorporate.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
				        String bulan1 = new String();
				        String hari1 = new String();
						// monthOfYear is zero-based, so 1 is added first. Single digits get a
						// leading zero: picking the 5th of March gives month 2 → "03" and day 5 →
						// "05", so the text reads "<year>-03-05".
						if(String.valueOf(monthOfYear + 1).length() == 1){
							bulan1 = "0" + String.valueOf(monthOfYear + 1);
						} else {
							bulan1 = ""+ String.valueOf(monthOfYear + 1);
						}
						if(String.valueOf(dayOfMonth).length() == 1){
							hari1 = "0" + String.valueOf(dayOfMonth);
						} else {
							hari1 = "" + String.valueOf(dayOfMonth);
						}
						estartdate.setText(""+ String.valueOf(year) + "-" + bulan1 + "-" +hari1);
						
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				datePicker.show();
				return true;
			}
		});
		
		// Gaining focus opens the same picker, so tapping into the field shows the dialog. Losing
		// focus (arg1 false) does nothing.
		estartdate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(arg1){
					Calendar cal = Calendar.getInstance();
			        DatePickerDialog datePicker = new DatePickerDialog(JobCorporate.this, new DatePickerDialog.OnDateSetListener() {
						
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
					        String bulan1 = new String();
					        String hari1 = new String();
							if(String.valueOf(monthOfYear + 1).length() == 1){
								bulan1 = "0" + String.valueOf(monthOfYear + 1);
							} else {
								bulan1 = ""+ String.valueOf(monthOfYear + 1);
							}
							if(String.valueOf(dayOfMonth).length() == 1){
								hari1 = "0" + String.valueOf(dayOfMonth);
							} else {
								hari1 = "" + String.valueOf(dayOfMonth);
							}
							estartdate.setText(""+ String.valueOf(year) + "-" + bulan1 + "-" +hari1);
							
						}
					}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
					datePicker.show();
				}
			}
		});
		
		// End-date counterpart of the start-date listeners, with the same zero-padding. bulan2 and
		// hari2 are fields of each listener instance and are overwritten on every pick.
		eenddate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				Calendar cal = Calendar.getInstance();
		        DatePickerDialog datePicker = new DatePickerDialog(JobCorporate.this, new DatePickerDialog.OnDateSetListener() {
					private String bulan2;
					private String hari2;

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						if(String.valueOf(monthOfYear + 1).length() == 1){
							bulan2 = "0" + String.valueOf(monthOfYear + 1);
						} else {
							bulan2 = ""+ String.valueOf(monthOfYear + 1);
						}
						if(String.valueOf(dayOfMonth).length() == 1){
							hari2 = "0" + String.valueOf(dayOfMonth);
						} else {
							hari2 = "" + String.valueOf(dayOfMonth);
						}
						eenddate.setText(""+ String.valueOf(year) + "-" + bulan2 + "-" +hari2);
						
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				datePicker.show();
				return true;
			}
		});
		
		eenddate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(arg1){
					Calendar cal = Calendar.getInstance();
			        DatePickerDialog datePicker = new DatePickerDialog(JobCorporate.this, new DatePickerDialog.OnDateSetListener() {
						private String bulan2;
						private String hari2;

						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							if(String.valueOf(monthOfYear + 1).length() == 1){
								bulan2 = "0" + String.valueOf(monthOfYear + 1);
							} else {
								bulan2 = ""+ String.valueOf(monthOfYear + 1);
							}
							if(String.valueOf(dayOfMonth).length() == 1){
								hari2 = "0" + String.valueOf(dayOfMonth);
							} else {
								hari2 = "" + String.valueOf(dayOfMonth);
							}
							eenddate.setText(""+ String.valueOf(year) + "-" + bulan2 + "-" +hari2);
							
						}
					}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
					datePicker.show();
				}
			}
		});
		
		// Tapping the logo opens the photo-source chooser. The image comes back through
		// onActivityResult.
		ivcorplogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg1) {
				tampilPilihan();
			}
		});
		
		bsubmitjob.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Field text is read again at submit time, so any edits made after the form was
				// prefilled are what gets posted.
				title = etitle.getText().toString();
        		desc = edesc.getText().toString();
        		country = ecountry.getText().toString();
        		salary = esalary.getText().toString();
        		namecorp = enamecorp.getText().toString();
        		descorp = edescorp.getText().toString();
        		tg1 = estartdate.getText().toString();
        		tg2 = eenddate.getText().toString();
        		
        		// A second-resolution timestamp such as 20xx0102030405 becomes the id of a new
        		// post. Two new posts submitted in the same second would share an id.
        		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        		String currentDateandTime = sdf.format(new Date());
        		
        		// Booleans are combined with the non-short-circuit &, so every check runs. All six
        		// text fields must contain non-whitespace text. The two dates and the logo are not
        		// checked.
        		Boolean b1 = title.trim().length() > 0;
        		Boolean b2 = desc.trim().length() > 0;
        		Boolean b3 = b1 & b2;

        		
				if(b3 & country.trim().length() > 0 & salary.trim().length() > 0 & namecorp.trim().length() > 0 & descorp.trim().length() > 0){
					// The service reference is copied into a final local, so the worker keeps
					// using it even if onServiceDisconnected nulls the field mid-post.
					final IAppManager service = imService;
					if (service == null) {
						Toast.makeText(JobCorporate.this, "Post Failed", Toast.LENGTH_SHORT).show();
						return;
					}

					// The progress dialog is cancelable by the user. Each outcome path dismisses
					// it from the UI thread.
					final ProgressDialog dialog = ProgressDialog.show(JobCorporate.this,"Process" , "Saving...", true);
					dialog.setCancelable(true);
					Thread t = new Thread() {
				        // This field initializer runs when the Thread subclass is constructed
				        // inside onClick, which is on the UI thread. The Handler therefore binds
				        // to the main looper, and its posted runnables can touch views.
				        Handler handler = new Handler();
				        public void run() {
				        	
				        	hasilres = "";
				            try {
				            	// an edited post keeps its id, a new one is keyed by the current timestamp
				            	if(extras != null){
				            		hasilres = service.postingJob(title,desc,country,salary,idvalid,namecorp,descorp,tg1,tg2,mCurrentPhotoPath);
				            	} else {
				            		hasilres = service.postingJob(title,desc,country,salary,currentDateandTime,namecorp,descorp,tg1,tg2,mCurrentPhotoPath);
				            	}
					            handler.post(new Runnable() {
					                public void run() {
					                	// The server reply counts as success only if it is exactly
					                	// "OK" or "1". Success opens the Jobs screen and closes
					                	// this one; any other reply keeps the form open with a
					                	// toast.
					                	if(hasilres.equals("OK") || hasilres.equals("1")){
					        	        	dialog.dismiss();
					        	        	Intent intents = new Intent(getBaseContext(), Jobs.class);
					        	        	startActivity(intents);
					        	        	finish();
					        	        } else {
					        	        	dialog.dismiss();
					        	        	Toast.makeText(JobCorporate.this, "Post Failed",  Toast.LENGTH_SHORT).show();
					        	        }
					                }
					            });
				            } catch (IOException e) {
				            	// An IOException from postingJob is reported on the UI thread with
				            	// the same toast as a rejected post.
				            	e.printStackTrace();
				            	handler.post(new Runnable() {
				            		public void run() {
				            			dialog.dismiss();
				            			Toast.makeText(JobCorporate.this, "Post Failed",  Toast.LENGTH_SHORT).show();
				            		}
				            	});
				            }
				        }
				    };
					t.start();
					
        	    } else {
        	    	// A blank required field gives the same "Post Failed" toast as a server
        	    	// failure, with no hint of which field is missing.
        	    	Toast.makeText(JobCorporate.this, "Post Failed",  Toast.LENGTH_SHORT).show();
        	    }
			}
		});
	}
	 /**
	  * Request codes match tampilPilihan: 1001 is a gallery pick and 1002 is a camera capture. A
	  * cancelled or empty result leaves the logo and mCurrentPhotoPath unchanged.
	  */
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
	        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	        Bitmap bm1;
	        switch(requestCode) { 
	        case 1001:
	            if(resultCode == RESULT_OK && imageReturnedIntent != null) {
	                Uri selectedImage = imageReturnedIntent.getData();
	                
	                // Resolves the picked content URI to a filesystem path through the MediaStore
	                // DATA column.
	                mCurrentPhotoPath = getFilePathFromContentUri(selectedImage, getContentResolver());
	            	
	                new File(mCurrentPhotoPath);
	                bm1 = BitmapFactory.decodeFile(mCurrentPhotoPath);
	    			// savebitmap1 overwrites mCurrentPhotoPath with the path of the copy under
	    			// Potachat/.Raldarel, so the upload uses the copy while the preview is decoded
	    			// from the picked file.
	    			if(savebitmap1(imageReturnedIntent.getData()) == null){
	    				mCurrentPhotoPath = getFilePathFromContentUri(selectedImage, getContentResolver());
	    			}
	    			
	    			Koneksi linkurl = new Koneksi("/pp/");
					linkurl.getUrl();
	    			
	                // The preview shows the picked file itself, even when the path to upload
	                // points at the copy.
	                ivcorplogo.setImageBitmap(bm1);
	                
	            }

	            break;
	        case 1002:
	            if(resultCode == RESULT_OK && imageReturnedIntent != null) {
	            	Bundle extras = imageReturnedIntent.getExtras(); 
	            	// When ACTION_IMAGE_CAPTURE is started without an output URI, the camera
	            	// returns only a small thumbnail bitmap under the "data" extra. This local
	            	// extras shadows the field of the same name.
	            	Bitmap imageBitmap = (Bitmap) extras.get("data");
	        		try{
	        			// Exceptions thrown while resolving the URI, and a failed copy, send the
	        			// capture to the thumbnail fallback.
	        			if(savebitmap1(imageReturnedIntent.getData()) == null){
	        				// Writes the thumbnail as a JPEG, and savebitmap points
	        				// mCurrentPhotoPath at that file.
	        				savebitmap(imageBitmap);
	        			}
	        		}catch(Exception e){
	        			savebitmap(imageBitmap);
	        		}
	        		
	        		Koneksi linkurl = new Koneksi("/pp/");
					linkurl.getUrl();
	    			
	                ivcorplogo.setImageBitmap(imageBitmap);
	            }
	            break;
	        }
	    }

	    /**
	     * Reads the DATA column of the first row. It assumes the resolver returns a non-null
	     * cursor with at least one row.
	     */
	    private String getFilePathFromContentUri(Uri selectedVideoUri,
	                                            ContentResolver contentResolver) {
	        String filePath;
	        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

	        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
	        cursor.moveToFirst();

	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        filePath = cursor.getString(columnIndex);
	        cursor.close();
	        return filePath;
	    }
	/**
	 * Shows a two-item chooser. Index 0 starts a gallery pick (1001) and index 1 starts a camera
	 * capture (1002), and both results arrive in onActivityResult.
	 */
	private void tampilPilihan(){
		
		CharSequence[] itambackground = {"Upload Photo","Take a Photo"};
		
        builder = new AlertDialog.Builder(this);
        
        builder.setTitle("Choice")
        .setItems(itambackground, new DialogInterface.OnClickListener() {
            
        	@Override
            public void onClick(DialogInterface dialog, int item) {
            	            	
            	dialog.dismiss();
            	if(item == 0){
					Intent i = new Intent();
					i.setAction(Intent.ACTION_PICK);
					Uri oriuri = Uri.parse(Environment.getExternalStorageDirectory().getPath());
					i.setDataAndType(oriuri, "image/*");
					startActivityForResult(i, 1001);
            	} else if (item == 1){
                	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    startActivityForResult(intent,1002);
            	}
            }
        });
        
    	// The created dialog is kept in the field, which is separate from the ProgressDialog local
    	// used during submit.
    	dialog = builder.create();
        dialog.show();
	}
	 /**
	  * Copies the country list into a String array for setItems. Choosing an entry writes that
	  * text into the location field.
	  */
	 private void dialog(ArrayList<String> countries){
	        
	        String[] arbackground = new String[countries1.size()];
	        
			for(int i = 0;i<countries.size();i++){
		        countries.get(i).toString();
		        arbackground[i] = countries.get(i).toString();
		    } 
			AlertDialog.Builder builderbackground = new AlertDialog.Builder(this);
		    builderbackground.setTitle("Choose Country")
	   		.setItems(arbackground, new DialogInterface.OnClickListener() {
	   			public void onClick(DialogInterface dialog, int which) {
	   				ecountry.setText(arbackground[which]);
	   			}
	   		});
	   		builderbackground.create();
	   		builderbackground.show();
	   	}
	 
	 /**
	  * Saves a bitmap as a quality-100 JPEG named after the current second. It goes under
	  * Potachat/.Raldarel when external storage is mounted, and into the app cache directory
	  * otherwise.
	  */
	 @SuppressLint("SimpleDateFormat")
		private File savebitmap(Bitmap bmp) {
			OutputStream outStream = null;

		    SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
	    	String currentDateandTime1 = sdff.format(new Date());
	    	
	    	File file = null;
	    	
					File path16 = null;
					String state16 = Environment.getExternalStorageState();
					if (state16.equals(Environment.MEDIA_MOUNTED)) {
						path16 = new File(Environment.getExternalStorageDirectory(),
						"Potachat/.Raldarel");
					} else {
						path16 = getBaseContext().getCacheDir();
					}
			
					if (path16 != null && ! path16.exists())    {

						path16.mkdirs();
					}
					
			    	// Two saves within the same second produce the same name, and the later one
			    	// overwrites the earlier file.
			    	file = new File(path16, ""+currentDateandTime1+".jpg");
					
					// mCurrentPhotoPath is set before the write, so after a failed write it still
					// names the file that was attempted, while the method returns null.
					mCurrentPhotoPath = path16+"/"+currentDateandTime1+".jpg";
				
	            Log.d("pathfile", "Bug file Created" + file.getAbsolutePath());
				try {

					outStream = new FileOutputStream(file);

					bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

					outStream.flush();

					outStream.close();

				} catch (Exception e) {

					e.printStackTrace();

					return null;
 
				}

			return file;

}
	 /**
	  * Copies the source file behind the URI into a new timestamped file and points
	  * mCurrentPhotoPath at it; a failed copy is logged, clears mCurrentPhotoPath and returns null.
	  */
	 private File savebitmap1(Uri uri) {
		    SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
	    	String currentDateandTime1 = sdff.format(new Date());
	    	
	    	File file = null;
	    	
					File path16 = null;
					String state16 = Environment.getExternalStorageState();
					if (state16.equals(Environment.MEDIA_MOUNTED)) {
						path16 = new File(Environment.getExternalStorageDirectory(),
						"Potachat/.Raldarel");
					} else {
						path16 = getBaseContext().getCacheDir();
					}
			
					if (path16 != null && ! path16.exists())    {

						path16.mkdirs();
					}
					
			    	file = new File(path16, ""+currentDateandTime1+".jpg");
				
					// Same target folder and timestamp naming as savebitmap. The target path is
					// recorded before the copy, and is cleared only if the copy throws
					// IOException.
					mCurrentPhotoPath = path16+"/"+currentDateandTime1+".jpg";
					
					// Resolves the source path through the resolver. A URI with no resolver cursor
					// falls back to its own path.
					String mCurrentPhotoPath0 = getRealPathFromURI1(uri);
					File from = new File(mCurrentPhotoPath0);
						
					try {
						copy(from,file);
					} catch (IOException e) {
							e.printStackTrace();
							mCurrentPhotoPath = "";
							return null;
						}

			return file;

}
	

		/**
		 * Streams src into dst in 1 KB chunks, replacing any existing dst. The nested finally
		 * blocks close the output and then the input, even when a read or write throws.
		 */
		public void copy(File src, File dst) throws IOException {
		    InputStream in = new FileInputStream(src);
		    try {
		        OutputStream out = new FileOutputStream(dst);
		        try {
		            // Transfer bytes from in to out
		            byte[] buf = new byte[1024];
		            int len;
		            // read returns -1 at end of stream, and a positive count otherwise for a
		            // non-empty buffer, so the > 0 test ends the loop at EOF.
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
  * Queries every column and returns the DATA value of the first row. When the resolver gives no
  * cursor, as can happen for a file URI, the URI's own path is returned instead.
  */
 private String getRealPathFromURI1(Uri contentURI) {
	    Cursor cursor = getContentResolver().query(contentURI, null, null, null, null); 
	    if (cursor == null) {
	        return contentURI.getPath();
	    } else { 
	        cursor.moveToFirst(); 
	        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA); 
	        String result = cursor.getString(idx);
	        cursor.close();
	        return result; 
	    }
	}
 /**
  * Null until onServiceConnected runs and again after a disconnect. The submit handler checks it
  * before starting the worker.
  */
 private IAppManager imService;
	 /**
	  * The binder is cast to PotachatService.IMBinder, so the service must be in this process. For
	  * an authenticated user, the stored info and username are loaded, and the first MyInfo entry
	  * supplies the profile image and first name.
	  */
	 private ServiceConnection mConnection = new ServiceConnection() {
	        public void onServiceConnected(ComponentName className, IBinder service) {
	        	imService = ((PotachatService.IMBinder)service).getService();
	            if(imService.isUserAuthenticated()){
	            	myinfo = MyInfoController.getInfo();
	            	ownusername = imService.getUsername();
	            	
	            if(null != myinfo){
	            	ownprofil = myinfo[0].img_profil;
	            	ownfirst =  myinfo[0].first;		
	        		}
	            }
	        }
	        public void onServiceDisconnected(ComponentName className) {
	        	imService = null;
	            Toast.makeText(JobCorporate.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
	        }
	    };
	/**
	 * Unbinding here, paired with binding in onResume, ties the service connection to the
	 * foreground period of the activity.
	 */
	@Override
	public void onPause(){
		unbindService(mConnection);
		super.onPause();
	}
	@Override
	public void onResume(){
		// bindService connects asynchronously, so imService stays null until the callback arrives.
		// A submit in that window shows "Post Failed".
		bindService(new Intent(this, PotachatService.class), mConnection,
        Context.BIND_AUTO_CREATE);
		super.onResume();
	}
	private String mcurrentpath = "";
	/**
	 * Stays empty until a logo is chosen. It is passed to postingJob unchanged, so a post without
	 * a newly chosen logo sends an empty path.
	 */
	private String mCurrentPhotoPath = "";
}
