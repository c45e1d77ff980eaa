/*
 * Collects a report with up to four photo slots, an optional video, a date, a time and three text
 * fields, and posts it as a multipart request. Photo and video picks or captures go out through
 * startActivityForResult and come back in onActivityResult, which writes each photo as a JPEG into
 * a Potachat/.Bhabin/.DDS folder and records its path in the grid slot last tapped. State is
 * shared through static fields of BhabinSI: pathphoto holds the slot paths, and mCurrentPhotoPath
 * carries the latest saved file path from the save helpers back to onActivityResult. doFileUpload
 * checks the form, sends the request on a worker thread and, when the server replies "1", clears
 * the form and the slots on the UI thread.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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

public class BhabinDDS extends Activity{
	/**
	 * Request codes that onActivityResult switches on; the photo codes are in the 100s and the
	 * video codes in the 200s.
	 */
	private static final int CHOOSE_PHOTO = 100;
	private static final int CAPTURE_PHOTO = 101;
	private static final int CHOOSE_VIDEO = 200;
	private static final int CAPTURE_VIDEO = 201;
	
	private GridView gvphoto;
	private ImageView bbackpb, ivvideo;
	private EditText eket, elokasi, euraian;
	private Button btgl, bwaktu, bsubmit;;
	/**
	 * posisigv is the grid cell last tapped, and so the pathphoto index that the next photo result
	 * fills; the fields ending in 1 hold the clock as read once in onCreate and seed both pickers.
	 */
	private int posisigv, year1, month1 , day1, hour1, minute1, second1;
	private TextView labelpb;
	private List<RowPhoto> listphoto;
	private CustomPhoto photoAdapter;
	private Uri fileUri;
	/**
	 * Set in onCreate over the same relative folder that the save helpers write to.
	 */
	public static FileCache fileCache;
	public static final int MEDIA_TYPE_VIDEO = 2;
	private String kategori, tgl, time, uraian, lokasi, ket, namafile, tipefile;
	/**
	 * Kept as a field so the UI-thread callback in doFileUpload can test the response entity that
	 * the worker thread received.
	 */
	private HttpEntity resEntity;
	private ProgressDialog progressDialog;
	private LocalStorageHandler localstorage;
	
	/**
	 * Rebuilds the grid adapter from the first three pathphoto slots, so the grid shows three
	 * cells while four slots exist and the upload sends four. A slot holding "" gives a cell with
	 * an empty path, and a null pathphoto list gives three empty cells.
	 */
	private void updateViewPhoto()
	{
		listphoto = new ArrayList<RowPhoto>();
		photoAdapter = new CustomPhoto(BhabinDDS.this, R.id.gvphoto, 
				listphoto);
		photoAdapter.notifyDataSetChanged();
		for(int i = 0; i<3;i++)
		{
			RowPhoto row = new RowPhoto();
			row.setId(String.valueOf(i));
			if(BhabinSI.pathphoto!=null)
				row.setPath(BhabinSI.pathphoto.get(i));
			else
				row.setPath("");
			listphoto.add(row);
		}
		// listphoto always has three rows at this point, so the adapter is always attached.
		if(listphoto.size()>0){
			photoAdapter = new CustomPhoto(BhabinDDS.this, R.id.gvphoto, 
					listphoto);
			gvphoto.setAdapter(photoAdapter);
			photoAdapter.notifyDataSetChanged();
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.bhabin_reg);
		 // kategori falls back to "" when the extra is missing; it is used only in the action bar
		 // label.
		 Bundle sesi = getIntent().getExtras();
			if (sesi != null)
			{
				if(sesi.getString("kategori")!=null)
					kategori = sesi.getString("kategori");
				else
					kategori="";
			}
		 fileCache = new FileCache(this, "Potachat/.Bhabin/.DDS");
		 // Replaces the shared slot list each time the screen is created, so paths left in
		 // BhabinSI.pathphoto by an earlier screen are dropped here.
		 BhabinSI.pathphoto = new ArrayList<String>();
		 BhabinSI.pathphoto.clear();
		 
		 // just action bar update-----------------------------------------------------------
				ActionBar actionBar = getActionBar();
				actionBar.setDisplayShowHomeEnabled(false);
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				LayoutInflater mInflater = LayoutInflater.from(this);
				BhabinSI.mCurrentPhotoPath="";
				View mCustomView = mInflater.inflate(R.layout.header_raldarel, null);
				actionBar.setCustomView(mCustomView);
				actionBar.setDisplayShowCustomEnabled(true);
				labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
				bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
				labelpb.setText("Bhabin News\n"+kategori);
				
		// ------------------------------------------------------------------		 
		 
				gvphoto = (GridView) findViewById(R.id.gvphoto);
				btgl = (Button) findViewById(R.id.btangalsi);
				bwaktu = (Button) findViewById(R.id.bwaktusi);
				euraian = (EditText) findViewById(R.id.euraiansingkat);
				eket = (EditText) findViewById(R.id.eketlain);
				elokasi = (EditText) findViewById(R.id.elokasiregiat);
				ivvideo = (ImageView)  findViewById(R.id.ivvideo);
				bsubmit = (Button) findViewById(R.id.bsubmit);
				// Four empty slots must exist before updateViewPhoto runs and before
				// onActivityResult calls set(posisigv, ...), since set on a shorter list throws
				// IndexOutOfBoundsException.
				for(int i=0;i<4;i++)
				{
					BhabinSI.pathphoto.add("");
				}
				listphoto = new ArrayList<RowPhoto>();
				photoAdapter = new CustomPhoto(BhabinDDS.this, R.id.gvphoto, 
						listphoto);
				
				File cacheDir;
				// Creates the save folder up front, on external storage when it is mounted and in
				// the app cache otherwise, matching the choice that savebitmap and saveVideo make.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					cacheDir = new File(Environment.getExternalStorageDirectory(),"Potachat/.Bhabin/.DDS");
				else
					cacheDir = getCacheDir();
				if (cacheDir!= null && !cacheDir.exists()) 
					cacheDir.mkdirs();
				updateViewPhoto();
				// The current date and time are read once here, so the pickers always open at this
				// moment rather than at the value last chosen.
				Calendar date = Calendar.getInstance();
				
				year1 = date.get(Calendar.YEAR);
				month1 = date.get(Calendar.MONTH);
				day1 = date.get(Calendar.DAY_OF_MONTH);
				hour1 = date.get(Calendar.HOUR_OF_DAY);
				minute1 = date.get(Calendar.MINUTE);
				second1 = date.get(Calendar.SECOND);

				
				
				bbackpb.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						BhabinDDS.this.finish();
					}
				});
				
				// Submission runs the checks in doFileUpload first; nothing is sent while a
				// required field is empty.
				bsubmit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						doFileUpload();
					}
				});
				ivvideo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialogAddVideo();
					}
				});
				
				btgl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						DatePickerDialog datePicker = new DatePickerDialog(BhabinDDS.this,
								new DatePickerDialog.OnDateSetListener() {
									@Override
									public void onDateSet(
											DatePicker view, int year,
											int monthOfYear, int dayOfMonth) {
										String bulan, hari;
										// monthOfYear is zero-based, so one is added before
										// zero-padding: picking the fifth of March gives
										// monthOfYear 2, bulan "03" and hari "05", and the button
										// reads year-03-05.
										if(String.valueOf(monthOfYear+1).length() == 1)
											bulan = "0"+String.valueOf(monthOfYear+1);
										else
											bulan = String.valueOf(monthOfYear+1);
										if(String.valueOf(dayOfMonth).length() == 1)
											hari = "0"+String.valueOf(dayOfMonth);
										else
											hari = String.valueOf(dayOfMonth);
										// The button text is the stored value: doFileUpload reads
										// it back as tgl, and an empty text means no date was
										// chosen.
										btgl.setText(
												new StringBuilder().append(
														year)
														.append("-").append(
																bulan)
														.append("-").append(
																hari));
									}
								}, year1, month1, day1);
						datePicker.show();
					}
				});
				bwaktu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The true flag selects 24-hour mode, so hourOfDay runs from 0 to 23 and
						// is padded like the date: 9:07 becomes "09:07".
						TimePickerDialog datePicker = new TimePickerDialog(BhabinDDS.this,
								new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								String jam, menit;
								if(String.valueOf(hourOfDay).length() == 1)
									jam = "0"+String.valueOf(hourOfDay);
								else
									jam = String.valueOf(hourOfDay);
								if(String.valueOf(minute).length() == 1)
									menit = "0"+String.valueOf(minute);
								else
									menit = String.valueOf(minute);
								bwaktu.setText(
										new StringBuilder().append(
												jam)
												.append(":").append(
														menit));
							}
						}, hour1, minute1,true);
						datePicker.show();
					}
				});
				
				
				// Remembers which cell was tapped so the photo result lands in that slot; position
				// maps straight to a pathphoto index, 0 to 2 for the three cells shown.
				gvphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int position, long arg3) {
						posisigv = position;
						dialogAddPhoto();
					}
					
				});
	}
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    }
    
    /**
     * Each result writes or clears BhabinSI.mCurrentPhotoPath, and the photo branches then copy it
     * into slot posisigv. Cancelled results do no work, except in the default branch.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	Bitmap thePic = null;
    	switch (requestCode)
    	{
    	
    		case CAPTURE_PHOTO :
    			if(resultCode==Activity.RESULT_OK && data!=null)
    			{
    				// No output file was given to the camera, so only the small bitmap in the
    				// "data" extra comes back, and that bitmap is what gets saved.
    				thePic = (Bitmap) data.getExtras().get("data");
    				try
    				{
    					savebitmap(thePic);
    				}
    				catch(Exception e)
    				{
    					
    				}
    				// Runs even when saving failed: savebitmap then leaves mCurrentPhotoPath as
    				// "", which empties the slot.
    				BhabinSI.pathphoto.set(posisigv, BhabinSI.mCurrentPhotoPath);
    				updateViewPhoto();
    				
    			}
		    	break;
    		case CAPTURE_VIDEO:
    			if(resultCode==Activity.RESULT_OK)
    			{
    				try
					{
    					// fileUri was set in dialogAddVideo before the camera started; here it is
    					// resolved to a file path and handed to the transcoder.
    					BhabinSI.mCurrentPhotoPath = getRealPathFromURI1(fileUri);
						saveVideo(BhabinSI.mCurrentPhotoPath);
					}
					catch(Exception e)
					{
						Log.e("Debug", "error: " + e.getMessage(), e);
						Toast.makeText(BhabinDDS.this, "Video could not be processed", Toast.LENGTH_LONG).show();
						
					}
    			}
    			break;
    		case CHOOSE_PHOTO :
    			if(resultCode==Activity.RESULT_OK && data!=null)
    			{
    				Uri selectedImage = data.getData();
    				// A null path means the picker's URI gave no readable DATA column; the slot is
    				// then left unchanged.
    				BhabinSI.mCurrentPhotoPath = getFilePathFromContentUri(selectedImage,getContentResolver());
    				if(BhabinSI.mCurrentPhotoPath == null)
    				{
    					BhabinSI.mCurrentPhotoPath = "";
    					break;
    				}
    				File checkimage = new File(BhabinSI.mCurrentPhotoPath);
    				// --------------------------compress image
    				Bitmap bm1 = BitmapFactory.decodeFile(BhabinSI.mCurrentPhotoPath);
    				// The picked file is decoded and rewritten as a new JPEG in the save folder,
    				// so the slot stores the copy's path, not the original's. If decoding returns
    				// null, compress throws inside savebitmap, the path becomes "" and the slot is
    				// cleared.
    				savebitmap(bm1);
    						
    				BhabinSI.pathphoto.set(posisigv, BhabinSI.mCurrentPhotoPath);
    				updateViewPhoto();
    			}
		    	break;
    		case CHOOSE_VIDEO :
    			if(resultCode==RESULT_OK && data!=null)
    			{
    				// The chosen video is transcoded into the save folder; a null path leaves
    				// mCurrentPhotoPath empty.
    				BhabinSI.mCurrentPhotoPath = getRealPathFromURI1(data.getData());
					if(BhabinSI.mCurrentPhotoPath != null) saveVideo(BhabinSI.mCurrentPhotoPath);
					else BhabinSI.mCurrentPhotoPath = "";
    			}
		    	break;
    		// Unknown request codes reset the pending path.
    		default: 
    			BhabinSI.mCurrentPhotoPath = "";
    			break;
    			
    	}
    }
    
    /**
     * Writes bmp as a quality-100 JPEG named USERNAME plus a 14-digit yyyyMMddHHmmss stamp, so two
     * saves in the same second for the same user share one file name. Returns the file and sets
     * mCurrentPhotoPath to its path, or on any failure, including a null bitmap, returns null and
     * sets the path to "".
     */
    private File savebitmap(Bitmap bmp) {
    	SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDateandTime1 = sdff.format(new Date());
    	File cacheDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(),"Potachat/.Bhabin/.DDS");
		else
			cacheDir = this.getBaseContext().getCacheDir();
		if (cacheDir!= null && !cacheDir.exists()) 
			cacheDir.mkdirs();
		
		File file = new File(cacheDir, PotachatService.USERNAME+currentDateandTime1+".jpg");
		BhabinSI.mCurrentPhotoPath = cacheDir+"/"+PotachatService.USERNAME+currentDateandTime1+".jpg";
		OutputStream outStream = null;
		 try 
		 {
		   outStream = new FileOutputStream(file);
		   bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		   outStream.flush();
		   outStream.close();
		   } 
		   catch (Exception e)
		   {
			   e.printStackTrace();
			   file=null;
			   BhabinSI.mCurrentPhotoPath = "";
		   }
		   finally
		   {
			   // The try block may already have closed the stream; a second close does nothing,
			   // and any error from it is ignored.
			   if(outStream != null)
				   try { outStream.close(); } catch (IOException e) { }
		   }
		   return file;
		}
    
    private void dialogAddPhoto()
	{
		final String arbackground[] =
			{ 
				"Choose Photo",
				"Take a Photo"
			};
		
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(
				BhabinDDS.this);
		builderbackground.setTitle("Choose Action")
				.setCancelable(true)
				.setItems(arbackground,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Item 0 opens an image picker; item 1 opens the camera without
								// EXTRA_OUTPUT, which is why CAPTURE_PHOTO reads a bitmap from the
								// result extras.
								if(which==0)
								{
									Intent i = new Intent();
					   		    	i.setAction(Intent.ACTION_PICK);
					   		    	Uri uri = Uri.parse((Environment.getExternalStorageDirectory().getPath()));
					   		        i.setDataAndType(uri,"image/*");
					   		    	startActivityForResult(i, CHOOSE_PHOTO);
								}
								else
								{
					        		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					                startActivityForResult(intent, CAPTURE_PHOTO);
								}
							}
						});
		builderbackground.create();
		builderbackground.show();
	}
    
    private void dialogAddVideo()
	{
		final String arbackground[] =
			{ 
				"Choose Video",
				"Take a Video"
			};
		
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(
				BhabinDDS.this);
		builderbackground.setTitle("Choose Action")
				.setCancelable(true)
				.setItems(arbackground,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if(which==0)
								{
									// Picks from the external video collection;
									// getRealPathFromURI1 resolves the URI that comes back.
									Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
					   		    	startActivityForResult(i, CHOOSE_VIDEO);
								}
								else
								{
					        		Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
					        		try
					        		{
					        			// fileUri is kept in a field because the CAPTURE_VIDEO
					        			// branch reads the path from it, not from the result
					        			// intent. Recording is capped at 15 seconds, and quality 0
					        			// asks for low quality. Any exception here shows the
					        			// storage toast instead of starting the camera.
					        			fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);
					        			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					        			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
					        			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
					        			startActivityForResult(intent, CAPTURE_VIDEO);
					        		}
					        		catch(Exception e)
					        		{
					        			Toast.makeText(BhabinDDS.this, "Storage capacity of the system has been fully", Toast.LENGTH_LONG).show();
					        		}
								}
							}
						});
		builderbackground.create();
		builderbackground.show();
	}
    
    /**
     * Resolves a URI to a file path. With no cursor it falls back to the URI's own path, as for
     * the file URIs made by getOutputMediaFileUri; otherwise it reads the DATA column of the first
     * row. The Images column constant is the same "_data" name that MediaStore uses for other
     * media, so it also serves for videos.
     */
    private String getRealPathFromURI1(Uri contentURI) {
		  Cursor cursor = getContentResolver().query(contentURI, null, null, null, null); 
		  String result;
		  if (cursor == null) { 
		    result = contentURI.getPath();
		  } else { 
		    try {
		    cursor.moveToFirst(); 
		    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA); 
		    result = cursor.getString(idx);
		    } finally {
		    cursor.close();
		    }
		  }
		  return result;
		}
    
    /**
     * Wraps the file from getOutputMediaFile as a file URI for EXTRA_OUTPUT.
     */
    private static Uri getOutputMediaFileUri(int type){
	      return Uri.fromFile(getOutputMediaFile(type));
	}
    
    
   /**
    * Builds a new path of the form Potachat/.takevideo/VID_ plus a yyyyMMddHHmmss stamp plus .mp4
    * on external storage, creating the folder if needed; it returns null for any type other than
    * MEDIA_TYPE_VIDEO.
    */
   private static File getOutputMediaFile(int type){
	    
	    File mediaStorageDir = null;
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    	mediaStorageDir = new File(Environment.getExternalStorageDirectory(),"Potachat/.takevideo");
	    if (!mediaStorageDir.exists()){
	        mediaStorageDir.mkdirs();
	    }
	    // Create a media file name
	    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
	    File mediaFile = null;
	    if (type == MEDIA_TYPE_VIDEO) 
	    {
	        mediaFile = new File(mediaStorageDir.getPath() + File.separator +"VID_"+ timeStamp + ".mp4");
	    }
	    return mediaFile;
   }
   
   /**
    * Copies src to dst in 1024-byte chunks until read returns -1; dst is created or overwritten.
    */
   public void copy(File src, File dst) throws IOException {
	    InputStream in = new FileInputStream(src);
	    OutputStream out = new FileOutputStream(dst);
	    byte[] buf = new byte[1024];
	    int len;
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    in.close();
	    out.close();
	}
   

   @SuppressLint("SimpleDateFormat")
   public void saveVideo(String source)
	{
		// dirsource is source without its last path segment, so /a/b/clip.mp4 gives /a/b; the demo
		// video helper uses it as its target folder.
		String dirsource = source.substring(0,source.lastIndexOf("/"));
		File cacheDir;
		try 
		{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				cacheDir = new File(Environment.getExternalStorageDirectory(),"Potachat/.Bhabin/.DDS");
			else
				cacheDir = getBaseContext().getCacheDir();
			if (!cacheDir.exists()) 
				cacheDir.mkdirs();
			
			Date date = new Date() ;
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = dateFormat.format(date.getTime()).toString();
			// The output name follows the photo naming but ends in .mp4; the path is set before
			// transcoding starts and is reset to "" if any step below throws.
			BhabinSI.mCurrentPhotoPath = cacheDir+"/"+PotachatService.USERNAME+time+".mp4";
			String vkLogPath = getFilesDir()+"/vk.log";
			// The license and demo assets are copied before the license check and the transcoding
			// call, and the license copy and check take the same folder.
			GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(this, cacheDir+"/");
			GeneralUtils.copyDemoVideoFromAssetsToSDIfNeeded(this, dirsource);
			GeneralUtils.isLicenseValid(getApplicationContext(),cacheDir+"/");
			// Transcodes source into mCurrentPhotoPath and writes the log to vk.log in the app
			// files folder; ivvideo is passed along to the transcoder.
			Compress.runTranscoding(this,
					source,
					BhabinSI.mCurrentPhotoPath,
					vkLogPath, ivvideo);
		}
		catch(Exception e)
		{
			Log.e("Debug", "error: " + e.getMessage(), e);
			BhabinSI.mCurrentPhotoPath = "";
			Toast.makeText(BhabinDDS.this, "Video could not be processed", Toast.LENGTH_LONG).show();
			
		}
	}
   
    
    
    /**
     * Stricter than getRealPathFromURI1: it returns null, not a fallback path, when the query
     * gives no cursor, no rows or no DATA column.
     */
    private String getFilePathFromContentUri(Uri selectedVideoUri,
	        ContentResolver contentResolver) {
	    String filePath;
	    String[] filePathColumn = {MediaStore.MediaColumns.DATA};
	 
	    Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
	    if (cursor == null)
	    	return null;
	    try {
	    if (!cursor.moveToFirst()) return null;
	 
	    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	    filePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
	    } finally {
	    cursor.close();
	    }
	    return filePath;
	}
    
    /**
     * Refreshes the stored login, reads the form, checks it, then uploads on a background thread.
     * The checks stop at the first empty field in the order date, time, uraian, lokasi; ket may be
     * empty.
     */
    private void doFileUpload(){
    	
    	localstorage = new LocalStorageHandler(this);
		Cursor rowlogin = localstorage.getLogin();
		// The login from local storage overwrites the static credentials only when a row exists;
		// columns 1 and 2 supply the username and password.
		if(rowlogin.getCount()>0)
		{
			rowlogin.moveToFirst();
			PotachatService.USERNAME = rowlogin.getString(1);
			PotachatService.PASSWORD = rowlogin.getString(2);
		}
		rowlogin.close();
		localstorage.close();
		
    	uraian = euraian.getText().toString();
    	lokasi = elokasi.getText().toString();
    	ket = eket.getText().toString();
    	tgl = btgl.getText().toString();
    	time = bwaktu.getText().toString();
    
    if(tgl.equals("")){
		Toast.makeText(getApplicationContext(), "Tanggal masih kosong", Toast.LENGTH_LONG).show();
    }else  if(time.equals("")){
		Toast.makeText(getApplicationContext(), "Waktu masih kosong", Toast.LENGTH_LONG).show();
    }
    else if(uraian.equals("")){
		Toast.makeText(getApplicationContext(), "Uraian Singkat masih kosong", Toast.LENGTH_LONG).show();
    }
    else if(lokasi.equals("")){
		Toast.makeText(getApplicationContext(), "Lokasi masih kosong", Toast.LENGTH_LONG).show();
    }
    else {
    	// File objects are built for all four slots, including empty ones; only the filled slots
    	// are attached below.
    	final File file1 = new File(BhabinSI.pathphoto.get(0));
    	final File file2 = new File(BhabinSI.pathphoto.get(1));
    	final File file3 = new File(BhabinSI.pathphoto.get(2));
    	final File file4 = new File(BhabinSI.pathphoto.get(3));
    	
    		// The user can cancel the dialog, but that does not stop the upload thread.
    		progressDialog = ProgressDialog.show(BhabinDDS.this, "Process", "Saving...", true);
    		progressDialog.setCancelable(true);
    		 
    		   Thread thread = new Thread(){
    		   // Field initializers of the anonymous Thread run when it is built on the UI thread,
    		   // so this Handler is bound to the main looper and the callbacks posted to it may
    		   // touch the views.
    		   private Handler handler = new Handler();
    		   public void run()
    		   {
    			   final String response_str;
    			   HttpClient client = new DefaultHttpClient();
    			   try {	 
    			   String urlString = "https://app-server.example/app/index.php";
    		       HttpPost post = new HttpPost(urlString);
    		       FileBody bin1 = new FileBody(file1);
    		       FileBody bin2 = new FileBody(file2);
    		       FileBody bin3 = new FileBody(file3);
    		       FileBody bin4 = new FileBody(file4);
    		       
    		    MultipartEntity reqEntity = new MultipartEntity();
    		    reqEntity.addPart("username", new StringBody(PotachatService.USERNAME, Charset.forName("UTF-8")));
    		    reqEntity.addPart("password", new StringBody(PotachatService.PASSWORD, Charset.forName("UTF-8")));
    		    reqEntity.addPart("action", new StringBody("bhabin_postDDS"));
    		    if(!BhabinSI.pathphoto.get(0).equals(""))
    		      reqEntity.addPart("uploadedfile1", bin1);
    		    if(!BhabinSI.pathphoto.get(1).equals(""))
    		      reqEntity.addPart("uploadedfile2", bin2);
    		    if(!BhabinSI.pathphoto.get(2).equals(""))
      		      reqEntity.addPart("uploadedfile3", bin3);
    		    if(!BhabinSI.pathphoto.get(3).equals(""))
      		      reqEntity.addPart("uploadedfile4", bin4);
    		    
    		 // The four path strings are sent for every slot, with "" for empty ones, next to the
    		 // file parts that are sent only for filled slots.
    		 reqEntity.addPart("img1", new StringBody(BhabinSI.pathphoto.get(0), Charset.forName("UTF-8")));
    		 reqEntity.addPart("img2", new StringBody(BhabinSI.pathphoto.get(1), Charset.forName("UTF-8")));
    		 reqEntity.addPart("img3", new StringBody(BhabinSI.pathphoto.get(2), Charset.forName("UTF-8")));
    		 reqEntity.addPart("img4", new StringBody(BhabinSI.pathphoto.get(3), Charset.forName("UTF-8")));
    		    reqEntity.addPart("uraian", new StringBody(uraian, Charset.forName("UTF-8")));
    		    reqEntity.addPart("lokasi", new StringBody(lokasi, Charset.forName("UTF-8")));
    		    reqEntity.addPart("ket", new StringBody(ket, Charset.forName("UTF-8")));
    		    reqEntity.addPart("tgl", new StringBody(tgl, Charset.forName("UTF-8")));
    		    reqEntity.addPart("time", new StringBody(time, Charset.forName("UTF-8")));
    	        post.setEntity(reqEntity);
    	        
    		    // A blocking call, allowed here because this body runs off the UI thread.
    		    HttpResponse response = client.execute(post);
    		    resEntity = response.getEntity();
    		    response_str = EntityUtils.toString(resEntity);
    		    handler.post(new Runnable() 
    		    {
    				   public void run() 
    				   {
    					   if (resEntity != null)
    					   {
    						   // Only the exact body "1" counts as success; anything else,
    						   // including "1" with trailing whitespace, shows the failure toast.
    						   if(response_str.equals("1"))
    						   {
    							   Toast.makeText(getApplicationContext(), "Upload Complete", Toast.LENGTH_LONG).show();
    							   euraian.setText("");
    							   elokasi.setText("");
    							   eket.setText("");
    							   btgl.setText("");
    							   bwaktu.setText("");
    							   // All four slots are cleared in place, which keeps the list
    							   // size at four so later set calls still work.
    							   BhabinSI.pathphoto.set(0, "");
    							   BhabinSI.pathphoto.set(1, "");
    							   BhabinSI.pathphoto.set(2, "");
    							   BhabinSI.pathphoto.set(3, "");
    							   updateViewPhoto();
    							   // Puts the default video placeholder back on the video image.
    							   ivvideo.setImageDrawable(getResources().getDrawable(R.drawable.uploadvideo));
    						   }
    						   else
    							   Toast.makeText(getApplicationContext(), "Upload Failed", Toast.LENGTH_LONG).show();
    						   
    					   }
    					   else
    						   Toast.makeText(getApplicationContext(), "Upload Failed", Toast.LENGTH_LONG).show();
    					   progressDialog.dismiss();
    				   }
    			});
    			}catch(Exception ex){
    				// Any failure while building or sending the request lands here, and the toast
    				// is posted to the UI thread.
    				Log.e("Debug", "error: " + ex.getMessage(), ex);
    				handler.post(new Runnable() {
    					public void run() {
    						Toast.makeText(getApplicationContext(), "Upload Failed", Toast.LENGTH_LONG).show();
    					}
    				});
    				progressDialog.dismiss();
    		   }finally{
    				// Releases the client's connections whether the request succeeded or not.
    				client.getConnectionManager().shutdown();
    		   }
    	  }
    	};thread.start(); 
    }
    }
}
