/*
 * Collects a field report in a form (text fields, date and time buttons, three category spinners,
 * a photo grid and one video) and posts it as a single multipart HTTP request. onCreate binds the
 * views and listeners. The photo and video dialogs start a gallery or camera intent, and
 * onActivityResult copies or transcodes the returned media into the app's SI folder. For photos,
 * the new path goes into pathphoto at the tapped grid cell. doFileUpload checks the fields in a
 * fixed order, sends the request on a worker thread and posts the outcome back through a Handler,
 * clearing the form after a "1" reply. pathphoto and mCurrentPhotoPath are static and shared by
 * every method that handles media.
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

public class BhabinSI extends Activity {
	private String kategori;
	/**
	 * Path of the media most recently produced by a pick, capture or save; savebitmap and
	 * saveVideo overwrite it, and "" means no usable file.
	 */
	public static String mCurrentPhotoPath;
	/**
	 * Four path slots indexed by photo position, with "" marking an empty slot; doFileUpload reads
	 * all four while updateViewPhoto renders only the first three.
	 */
	public static ArrayList<String> pathphoto=new ArrayList<String>();
	private String tipefile;
	/**
	 * Request codes that let onActivityResult tell which started activity is returning.
	 */
	static private final int CAPTURE_PHOTO=101;
	static private final int CAPTURE_VIDEO=201;
	private final static int CHOOSE_PHOTO = 100;
	private final static int CHOOSE_VIDEO=200;
	/**
	 * The only type for which getOutputMediaFile builds a file; any other value makes it return
	 * null.
	 */
	public final static int MEDIA_TYPE_VIDEO=2;
	private String namafile;
	public static FileCache fileCache;
	/**
	 * Grid cell tapped last; onActivityResult writes the chosen photo's path into pathphoto at
	 * this index, so it must be set before the picker starts.
	 */
	private int posisigv;
	private Spinner spincara,spinbidang,spinnilai;

	/**
	 * cara, bidang and nilai are filled by the spinner listeners, subcara by dialogCara, and the
	 * rest are read from the views when submit is pressed.
	 */
	private String nama, job, alamat, tgl, time, lokasi, cara, bidang, uraian,nilai,subcara,subkategori;

	/**
	 * Snapshot of the clock at creation, used as the starting values of the date and time pickers.
	 */
	private int year1, month1, day1, hour1, minute1, second1;
	private Button btgl, bwaktu, bsubmit;
	private TextView labelpb,tvsubcara;
	private List<RowPhoto> listphoto;
	private CustomPhoto photoAdapter;
	private EditText enama, ejob, ealamat, elokasi, euraian;
	private ImageView bbackpb, ivvideo;
	private ProgressDialog progressDialog;
	/**
	 * Set on the upload thread and then read inside the runnable posted to the UI thread.
	 */
	private HttpEntity resEntity;
	private LocalStorageHandler localstorage;
	private GridView gvphoto;
	/**
	 * Output file for video capture; set before the camera starts and read back in the
	 * CAPTURE_VIDEO branch.
	 */
	private Uri fileUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhabin_info);

		Bundle sesi=getIntent().getExtras();
		// The header shows the category passed by the launching intent; an extras bundle without
		// that key yields an empty string.
		if(sesi!=null){
			if(sesi.getString("kategori")!=null)
				kategori=sesi.getString("kategori");
			else
				kategori="";
		}
		// Same subfolder that savebitmap and saveVideo write into.
		fileCache = new FileCache(this, "Potachat/.Bhabin/.SI");
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		// The inflated custom header replaces the title bar; its back image closes the activity.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		LayoutInflater mInflater = LayoutInflater.from(this);
		// Clearing the shared static path keeps a value left by an earlier instance from being
		// reused.
		mCurrentPhotoPath = "";
		View mCustomView = mInflater.inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);

		labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		
		labelpb.setText("Bhabin News\n"+kategori);
		
		gvphoto = (GridView) findViewById(R.id.gvphoto);
		spincara = (Spinner) findViewById(R.id.spincara);
		spinbidang = (Spinner) findViewById(R.id.spinbidang);
		spinnilai=(Spinner) findViewById(R.id.spinnilai);
		btgl = (Button) findViewById(R.id.btangalsi);
		bwaktu = (Button) findViewById(R.id.bwaktusi);
		enama = (EditText) findViewById(R.id.enamasi);
		ejob = (EditText) findViewById(R.id.ejobsi);
		ealamat = (EditText) findViewById(R.id.ealamatsi);
		elokasi = (EditText) findViewById(R.id.elokasisi);
		euraian = (EditText) findViewById(R.id.euraiansi);
		tvsubcara=(TextView)findViewById(R.id.tvsubcara);
		ivvideo = (ImageView) findViewById(R.id.ivvideo);
		bsubmit = (Button) findViewById(R.id.bsubmit);
		
		// The sub-method label stays hidden until dialogCara assigns it a value.
		tvsubcara.setText("");
		tvsubcara.setVisibility(View.GONE);

		//inisiasi photo adapter
		pathphoto = new ArrayList<String>();
		// Four empty entries make indices 0 to 3 valid both for set() in onActivityResult and for
		// get() in doFileUpload; a shorter list would throw IndexOutOfBoundsException there.
		pathphoto.clear();
		for (int i = 0; i < 4; i++) {
			pathphoto.add("");
		}
		listphoto = new ArrayList<RowPhoto>();
		photoAdapter = new CustomPhoto(this, R.id.gvphoto, listphoto);
		
		//inisiasi external folder
		File cacheDir;
		// Uses the external-storage subfolder when storage is mounted and the app cache otherwise,
		// and creates it up front so later writes find it.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					"Potachat/.Bhabin/.SI");
		else
			cacheDir = this.getCacheDir();
		if (cacheDir != null && !cacheDir.exists())
			cacheDir.mkdirs();
		
		// Fills the grid with blank cells for the empty slots.
		updateViewPhoto();

		// Spinner CARA MEMPEROLEH INFORMASI
		List<String> list = new ArrayList<String>();
		// The first entry of each spinner is a prompt; the listeners treat position 0 as no choice
		// and store "".
		list.add("Cara Mendapat Informasi");
		list.add("Terbuka");
		list.add("Tertutup");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spincara.setAdapter(dataAdapter);

		// Spinner Bidang
		List<String> list1 = new ArrayList<String>();
		list1.add("Bidang");
		list1.add("Politik");
		list1.add("Ekonomi");
		list1.add("Sosial Budaya");
		list1.add("Keamanan");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list1);

		// Drop down layout style - list view with radio button
		dataAdapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinbidang.setAdapter(dataAdapter1);
		
		// Spinner NILAI INFORMASI
		List<String> list2 = new ArrayList<String>();
		list2.add("Nilai Informasi");
		list2.add("A1");
		list2.add("B2");
		list2.add("C3");
		list2.add("D4");
		list2.add("E5");
		list2.add("F6");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list2);

		// Drop down layout style - list view with radio button
		dataAdapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinnilai.setAdapter(dataAdapter2);

		Calendar cal = Calendar.getInstance();
		year1 = cal.get(Calendar.YEAR);
		month1 = cal.get(Calendar.MONTH);
		day1 = cal.get(Calendar.DAY_OF_MONTH);
		hour1 = cal.get(Calendar.HOUR_OF_DAY);
		minute1 = cal.get(Calendar.MINUTE);
		second1 = cal.get(Calendar.SECOND);

		bbackpb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Submitting runs validation first; the request is sent only when every checked field is
		// filled.
		bsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
				// set date picker as current date
				DatePickerDialog datePicker = new DatePickerDialog(
						BhabinSI.this, new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// monthOfYear is zero-based, so 1 is added, and single digits are
								// zero-padded: monthOfYear 2 and day 5 become "-03-05" after the
								// year.
								String bulan, hari;
								if (String.valueOf(monthOfYear + 1).length() == 1)
									bulan = "0" + String.valueOf(monthOfYear + 1);
								else
									bulan = String.valueOf(monthOfYear + 1);

								if (String.valueOf(dayOfMonth).length() == 1)
									hari = "0" + String.valueOf(dayOfMonth);
								else
									hari = String.valueOf(dayOfMonth);
								// The button's own text holds the date; doFileUpload reads it back
								// as tgl.
								btgl.setText(new StringBuilder()
										.append(String.valueOf(year))
										.append("-").append(bulan).append("-")
										.append(hari));
							}
						}, year1, month1, day1);
				datePicker.show();
			}
		});

		bwaktu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerDialog timePicker = new TimePickerDialog(
						BhabinSI.this, new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								// Same padding for the 24-hour picker: 9 and 5 become "09:05", and
								// the button text is later read as time.
								String jam, menit;
								if (String.valueOf(hourOfDay).length() == 1)
									jam = "0" + String.valueOf(hourOfDay);
								else
									jam = String.valueOf(hourOfDay);
								if (String.valueOf(minute).length() == 1)
									menit = "0" + String.valueOf(minute);
								else
									menit = String.valueOf(minute);

								bwaktu.setText(new StringBuilder()
										.append(String.valueOf(jam))
										.append(":").append(menit));
							}
						}, hour1, minute1, true);
				timePicker.show();
			}
		});

		spincara.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a real entry opens dialogCara for the sub-method; returning to the
				// prompt clears cara but leaves subcara and its label as they were.
				if (position > 0) {
					cara = parent.getItemAtPosition(position).toString();
					dialogCara(cara);
				} else
					cara="";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spinbidang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the prompt and stores "", which doFileUpload rejects.
				if (position > 0)
					bidang = parent.getItemAtPosition(position).toString();
				else
					bidang="";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		spinnilai.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position > 0)
					nilai = parent.getItemAtPosition(position).toString();
				else
					nilai="";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		gvphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The cell is stored before the dialog opens so the result lands in the matching
				// pathphoto slot.
				posisigv = position;
				dialogAddPhoto();
			}
		});
	}
	
	/**
	 * Rebuilds the photo grid from pathphoto by creating a fresh list and adapter on each call,
	 * one row per slot with ids "0" to "2", so only slots 0 to 2 can be filled from the grid.
	 */
	private void updateViewPhoto(){
		listphoto = new ArrayList<RowPhoto>();
		photoAdapter = new CustomPhoto(this, R.id.gvphoto, listphoto);
		photoAdapter.notifyDataSetChanged();
		for (int i = 0; i < 3; i++) {
			RowPhoto row = new RowPhoto();
			row.setId(String.valueOf((i)));
			// With a null list every row gets an empty path and shows as blank.
			if (pathphoto != null)
				row.setPath(pathphoto.get(i));
			else
				row.setPath("");
			listphoto.add(row);
		}

		// gvphoto
		if (listphoto.size() > 0) {
			photoAdapter = new CustomPhoto(this, R.id.gvphoto, listphoto);
			gvphoto.setAdapter(photoAdapter);
			photoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Handles the four media requests; only RESULT_OK with usable data changes any state, and
	 * unknown request codes clear mCurrentPhotoPath.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHOOSE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Uri selectedImage = data.getData();
					// Resolves the content Uri to a file path; a null result resets the path and
					// leaves the slot unchanged.
					mCurrentPhotoPath = getFilePathFromContentUri(selectedImage,
							getContentResolver());
					if (mCurrentPhotoPath == null) {
						mCurrentPhotoPath = "";
						break;
					}

					File tempfile = new File(mCurrentPhotoPath);
					// The picked image is decoded and re-saved as a new JPEG, and savebitmap
					// replaces mCurrentPhotoPath with the copy's path, so the slot points at the
					// copy. If decoding yields null, compress throws inside savebitmap's try,
					// which sets the path to "" and the slot becomes empty.
					Bitmap bm1 = BitmapFactory.decodeFile(mCurrentPhotoPath);
					savebitmap(bm1);
					pathphoto.set(posisigv, mCurrentPhotoPath);
					updateViewPhoto();
				}
			}
			break;
		case CAPTURE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// The capture intent carries no output Uri, so the camera returns a small
					// bitmap in the "data" extra; it is saved the same way and any failure is
					// ignored.
					Bitmap thePic = (Bitmap) data.getExtras().get("data");
					try {
						savebitmap(thePic);
					} catch (Exception e) {
					}
					pathphoto.set(posisigv, mCurrentPhotoPath);
					updateViewPhoto();
				}
			}
			break;
		case CHOOSE_VIDEO:
			if(resultCode == Activity.RESULT_OK){
				if (data != null) {
					// A picked video is resolved to a path and transcoded; a null path clears
					// mCurrentPhotoPath and skips transcoding.
					mCurrentPhotoPath = getRealPathFromURI1(data.getData());
					if(mCurrentPhotoPath != null) saveVideo(mCurrentPhotoPath);
					else mCurrentPhotoPath = "";
				}
			}
			break;

		case CAPTURE_VIDEO:
			if(resultCode == Activity.RESULT_OK){
				try{
					// The capture wrote to fileUri chosen before launch; any exception while
					// resolving or transcoding ends in a toast.
					mCurrentPhotoPath = getRealPathFromURI1(fileUri);
					saveVideo(mCurrentPhotoPath);
				} 
				catch(Exception e){
					Toast.makeText(BhabinSI.this, "Video processing failed",
							Toast.LENGTH_LONG).show();
					
				}
			}
			break;
		default:
			mCurrentPhotoPath = "";
			break;
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG named USERNAME plus a yyyyMMddHHmmss stamp, so user
	 * "abc" gets "abc" followed by fourteen digits and ".jpg". Two saves within the same second
	 * reuse the name and overwrite each other. Returns the file and updates mCurrentPhotoPath, or
	 * on failure returns null and sets the path to "".
	 */
	private File savebitmap(Bitmap bmp) {
		SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDateandTime1 = sdff.format(new Date());

		File cacheDir;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					"Potachat/.Bhabin/.SI");
		else
			cacheDir = getBaseContext().getCacheDir();

		if (cacheDir != null && !cacheDir.exists())
			cacheDir.mkdirs();

		File file = new File(cacheDir, PotachatService.USERNAME
				+ currentDateandTime1 + ".jpg");
		// The path string is built separately from the File but names the same location, and it is
		// what the callers store.
		mCurrentPhotoPath = cacheDir + "/" + PotachatService.USERNAME
				+ currentDateandTime1 + ".jpg";

		OutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();

		} catch (Exception e) {
			e.printStackTrace();
			file = null;
			mCurrentPhotoPath = "";
		} finally {
			// The finally block also closes the stream when compress or flush throws before the
			// close in the try.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
		}
		return file;
	}

	// DIALOG CARA
	private void dialogCara(final String judul){
		final String[] options={"Disampaikan oleh Sumber","Digali oleh Pelapor"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(judul)
		.setCancelable(false)
		.setItems(options, new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int which) {
		        	   subcara=options[which];
		        	   tvsubcara.setVisibility(View.VISIBLE);
		        	   tvsubcara.setText(subcara);
		            }
		     });
		builder.create();
		builder.show();
	}
	
	/**
	 * Item 0 opens the gallery with an image filter and item 1 opens the camera; both results
	 * return to onActivityResult under their own request codes.
	 */
	private void dialogAddPhoto() {
		final String[] options = { "Choose Photo", "Take a Photo" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose Action")
				.setCancelable(true)
				.setItems(options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent pickIntent = new Intent();
							pickIntent.setAction(Intent.ACTION_PICK);
							Uri data = Uri.parse(android.os.Environment
									.getExternalStorageDirectory().getPath());
							pickIntent.setDataAndType(data, "image/*");
							startActivityForResult(pickIntent, CHOOSE_PHOTO);
						} else {
							Intent takePictureIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(takePictureIntent,
									CAPTURE_PHOTO);
						}
					}
				});
		builder.create();
		builder.show();
	}

	/**
	 * Item 0 opens the video gallery; item 1 records into a file made by getOutputMediaFileUri,
	 * limited to 15 seconds at quality 0. If building the file Uri throws, the catch shows a
	 * storage toast and the camera is not started.
	 */
	private void dialogAddVideo() {
		final String[] options = { "Choose Video", "Take a Video" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose Action")
				.setCancelable(true)
				.setItems(options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent pickIntent = new Intent(Intent.ACTION_PICK,
									MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(pickIntent, CHOOSE_VIDEO);
						} else {
							Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
							try {
								fileUri = getOutputMediaFileUri(BhabinSI.MEDIA_TYPE_VIDEO);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
								intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
								intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
								startActivityForResult(intent, CAPTURE_VIDEO);
							} catch (Exception e) {
								Toast.makeText(BhabinSI.this, "Storage capacity of the system has been fully",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				});
		builder.create();
		builder.show();
	}
	
	/**
	 * Queries all columns of the Uri; with no cursor it falls back to the Uri's path, otherwise it
	 * reads the "_data" column of the first row, which the images and video tables share.
	 */
	private String getRealPathFromURI1(Uri contentURI) {
		Cursor cursor = this.getContentResolver().query(contentURI, null, null,
				null, null);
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
	
	private static Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * Builds a VID_ plus yyyyMMddHHmmss .mp4 file in the takevideo folder of external storage,
	 * creating the folder first. The directory is assigned only when storage is mounted.
	 */
	private static File getOutputMediaFile(int type) {
		File mediaStorageDir = null;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			mediaStorageDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					"Potachat/.takevideo");
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}

		Date date = new Date();
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(date
				.getTime());

		File mediaFile;
		if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		} else {
			return null;
		}
		return mediaFile;
	}
	
	/**
	 * Streams src into dst in 1024-byte chunks until read returns no more bytes.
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
		String dirsource = source.substring(0, source.lastIndexOf("/"));
		try {
			File cacheDir;
				if (android.os.Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED))
					cacheDir = new File(
							android.os.Environment.getExternalStorageDirectory(),
							"Potachat/.Bhabin/.SI");
				else
					cacheDir = this.getBaseContext().getCacheDir();
				if (!cacheDir.exists())
					cacheDir.mkdirs();

			Date date = new Date();
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(date.getTime());

			mCurrentPhotoPath = cacheDir + "/" + PotachatService.USERNAME
					+ timeStamp + ".mp4";
			
			String vkLogPath = getFilesDir() + "/vk.log";
			GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(BhabinSI.this,
					cacheDir + "/");
			GeneralUtils.copyDemoVideoFromAssetsToSDIfNeeded(BhabinSI.this, dirsource);
			GeneralUtils.isLicenseValid(
					BhabinSI.this.getApplicationContext(), cacheDir + "/");

			Compress.runTranscoding(BhabinSI.this,source,mCurrentPhotoPath,vkLogPath,ivvideo);
		} catch (Exception e) {
			Log.e("Debug", "error: " + e.getMessage(), e);
			Toast.makeText(BhabinSI.this, "Video processing failed",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns null when the query gives no cursor, no first row or no "_data" column;
	 * onActivityResult treats null as a failed pick.
	 */
	private String getFilePathFromContentUri(Uri selectedVideoUri,
			ContentResolver contentResolver) {
		String filePath = null;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn,
				null, null, null);
		if (cursor == null)
			return null;
		if (cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (columnIndex >= 0)
				filePath = cursor.getString(columnIndex);
		}
		cursor.close();
		return filePath;
	}

	// send to upload
	private void doFileUpload() {
		localstorage = new LocalStorageHandler(this);
		Cursor rowlogin = localstorage.getLogin();
		if (rowlogin.getCount() > 0) {
			rowlogin.moveToFirst();
			PotachatService.USERNAME = rowlogin.getString(1);
			PotachatService.PASSWORD = rowlogin.getString(2);
		}
		rowlogin.close();
		localstorage.close();

		nama = enama.getText().toString();
		job = ejob.getText().toString();
		alamat = ealamat.getText().toString();
		tgl = btgl.getText().toString();
		time = bwaktu.getText().toString();
		lokasi = elokasi.getText().toString();
		uraian = euraian.getText().toString();

		// Each check stops at the first empty field, so only one message is shown per press.
		if (nama.equals(""))
		{
			Toast.makeText(getApplicationContext(),"Nama masih kosong",Toast.LENGTH_LONG).show();
			enama.requestFocus();
		}
		else if (job.equals(""))
		{
			Toast.makeText(getApplicationContext(),"Pekerjaan masih kosong",Toast.LENGTH_LONG).show();
			ejob.requestFocus();
		}
		else if (alamat.equals(""))
		{
			Toast.makeText(getApplicationContext(),"Alamat masih kosong",Toast.LENGTH_LONG).show();
			ealamat.requestFocus();
		}
		else if (tgl.equals(""))
		{
			Toast.makeText(getApplicationContext(),"Tanggal masih kosong",Toast.LENGTH_LONG).show();
			btgl.requestFocus();
		}
		else if (time.equals(""))
		{
			Toast.makeText(getApplicationContext(),"Waktu masih kosong",Toast.LENGTH_LONG).show();
			bwaktu.requestFocus();
		}
		else if (bidang.equals(""))
		{
			Toast.makeText(getApplicationContext(),"Bidang masih kosong",Toast.LENGTH_LONG).show();
			spinbidang.requestFocus();
		}
		else if (uraian.equals(""))
		{
			Toast.makeText(getApplicationContext(),"Uraian Singkat masih kosong",Toast.LENGTH_LONG).show();
			euraian.requestFocus();
		}
		else if (lokasi.equals(""))
		{
			Toast.makeText(getApplicationContext(),"Lokasi masih kosong",Toast.LENGTH_LONG).show();
			elokasi.requestFocus();
		}
		else if (cara.equals(""))
		{
			Toast.makeText(getApplicationContext(),"Cara Mendapat Informasi masih kosong",Toast.LENGTH_LONG).show();
			spincara.requestFocus();
		}
		else if (nilai.equals(""))
		{
			Toast.makeText(getApplicationContext(),"Nilai Informasi masih kosong",Toast.LENGTH_LONG).show();
			spinnilai.requestFocus();
		}
		else {
			// Empty slots give File objects for "", but they are attached only when their path is
			// non-empty.
			final File file1 = new File(pathphoto.get(0));
			final File file2 = new File(pathphoto.get(1));
			final File file3 = new File(pathphoto.get(2));
			final File file4 = new File(pathphoto.get(3));
			progressDialog = ProgressDialog.show(BhabinSI.this, "Process",
					"Saving...", true);
			// Starts the progress dialog before the worker thread, and both result paths dismiss
			// it.
			progressDialog.setCancelable(true);
			Thread thread = new Thread() {
				// Created as a field of the thread subclass, so it is built on the calling UI
				// thread and its posted runnables run there.
				Handler handler = new Handler();

				public void run() {
					HttpClient client = new DefaultHttpClient();
					try {
						String urlString = "https://chatapp.example/app/index.php";
						HttpPost post = new HttpPost(urlString);
						FileBody bin1 = new FileBody(file1);
						FileBody bin2 = new FileBody(file2);
						FileBody bin3 = new FileBody(file3);
						FileBody bin4 = new FileBody(file4);
						MultipartEntity reqEntity = new MultipartEntity();
						reqEntity.addPart("username", new StringBody(PotachatService.USERNAME, Charset.forName("UTF-8")));
						reqEntity.addPart("password", new StringBody(PotachatService.PASSWORD, Charset.forName("UTF-8")));
						reqEntity.addPart("action", new StringBody("bhabin_postSI"));
						// Each uploadedfile part is added only for a non-empty slot, so the
						// request holds between zero and four file parts.
						if (!pathphoto.get(0).equals("")) {
							reqEntity.addPart("uploadedfile1", bin1);
						}
						if (!pathphoto.get(1).equals("")) {
							reqEntity.addPart("uploadedfile2", bin2);
						}
						if (!pathphoto.get(2).equals("")) {
							reqEntity.addPart("uploadedfile3", bin3);
						}
						if (!pathphoto.get(3).equals("")) {
							reqEntity.addPart("uploadedfile4", bin4);
						}

						// img1 to img4 always carry the raw slot paths, with "" for empty slots.
						reqEntity.addPart("img1",
								new StringBody((pathphoto.get(0)), Charset.forName("UTF-8")));
						reqEntity.addPart("img2",
								new StringBody((pathphoto.get(1)), Charset.forName("UTF-8")));
						reqEntity.addPart("img3",
								new StringBody((pathphoto.get(2)), Charset.forName("UTF-8")));
						reqEntity.addPart("img4",
								new StringBody((pathphoto.get(3)), Charset.forName("UTF-8")));
						reqEntity.addPart("nama", new StringBody((nama), Charset.forName("UTF-8")));
						reqEntity.addPart("job", new StringBody((job), Charset.forName("UTF-8")));
						reqEntity.addPart("alamat", new StringBody((alamat), Charset.forName("UTF-8")));
						reqEntity.addPart("tgl", new StringBody((tgl), Charset.forName("UTF-8")));
						reqEntity.addPart("time", new StringBody((time), Charset.forName("UTF-8")));
						reqEntity.addPart("lokasi",
								new StringBody((lokasi), Charset.forName("UTF-8")));
						reqEntity.addPart("cara",
								new StringBody((cara), Charset.forName("UTF-8")));
						reqEntity.addPart("subcara", new StringBody((subcara), Charset.forName("UTF-8")));
						reqEntity.addPart("bidang", new StringBody((bidang), Charset.forName("UTF-8")));
						reqEntity.addPart("uraian", new StringBody((uraian), Charset.forName("UTF-8")));
						reqEntity.addPart("nilai",new StringBody((nilai), Charset.forName("UTF-8")));
						post.setEntity(reqEntity);

						// The response body is read completely on the worker thread before the
						// result is posted to the UI.
						HttpResponse response = client.execute(post);
						resEntity = response.getEntity();

						final String response_str = EntityUtils
								.toString(resEntity);

						handler.post(new Runnable() {
							public void run() {
								if (resEntity != null) {
									// Only a body of exactly "1" counts as success; any other
									// text, or a missing entity, gives "Upload Failed".
									if (response_str.equals("1")) {
										Toast.makeText(
												getApplicationContext(),
												"Upload Complete",
												Toast.LENGTH_LONG).show();

										// On success the text fields, date, time, sub-method
										// label, photo slots and video image are reset; the
										// spinners and their stored values are left as they are.
										enama.setText("");
										ejob.setText("");
										ealamat.setText("");
										btgl.setText("");
										bwaktu.setText("");
										elokasi.setText("");
										tvsubcara.setText("");
										tvsubcara.setVisibility(View.GONE);
										euraian.setText("");

										pathphoto.set(0, "");
										pathphoto.set(1, "");
										pathphoto.set(2, "");
										pathphoto.set(3, "");
										updateViewPhoto();
										ivvideo.setImageDrawable(getResources().getDrawable(R.drawable.uploadvideo));
									} 
									else
										Toast.makeText(getApplicationContext(),"Upload Failed",Toast.LENGTH_LONG).show();
								} 
								else
									Toast.makeText(getApplicationContext(),"Upload Failed", Toast.LENGTH_LONG).show();
								progressDialog.dismiss();
							}
						});
					} 
					catch (Exception ex) {
						// Network or encoding errors are logged and reported through a toast
						// posted to the UI thread.
						Log.e("Debug", "error: " + ex.getMessage(), ex);
						progressDialog.dismiss();
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),"Upload Failed",Toast.LENGTH_LONG).show();
							}
						});
					}
					finally {
						// The connection manager is shut down after both success and failure.
						client.getConnectionManager().shutdown();
					}
				}
			};
			thread.start();
		}
	}

}
