/*
 * Shows the detail of one Bhabin news entry from the Regiat section, entirely from the launching
 * Intent's extras. onCreate reads the category, id, three photo names, one video name and four
 * text fields, with an empty string for each missing extra. It then sets a custom action bar title
 * and the text views. The names go into pathphoto in a fixed order, and updateViewPhoto builds a
 * three-cell grid from its first three entries through CustomPhoto1, using the shared file cache
 * and the base url from Koneksi. A non-empty video name shows the video panel, loads a preview and
 * opens the locally cached file in an external video viewer.
 */
package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarel.config.Koneksi;
import com.raldarel.listing.CustomPhoto1;
import com.raldarel.listing.RowPhoto;
import com.raldarel.loaderimage.FileCache;
import com.raldarel.loaderimage.ImageLoaderDNoMask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BhabinRegDet extends Activity {

	/**
	 * Filled once in onCreate with photo1, photo2, photo3, video1 in that order; updateViewPhoto
	 * reads only indices 0 to 2.
	 */
	private ArrayList<String> pathphoto;
	private List<RowPhoto> listphoto;
	private GridView gvphoto;
	private CustomPhoto1 photoAdapter;
	/**
	 * Static, so every instance of this activity shares one cache object; each onCreate replaces
	 * it with one for the Regiat folder, and the video click handler resolves the local file
	 * through it.
	 */
	private static FileCache fileCache;
	private Koneksi koneksi;
	private ImageView bbackpb, ivvideo, ivplay;
	private RelativeLayout rlvideo;
	private ImageLoaderDNoMask imageloader;
	private String photo1, photo2, photo3, video1, url, id, kategori;
	private TextView labelpb, tvwaktu, tvuraian, tvlokasi, tvket;
	private String lokasi, waktu, uraian, ket;
	public BhabinRegDet() {
		pathphoto = new ArrayList<String>();
	}

	/**
	 * Rebuilds the grid from scratch with exactly three rows whose ids are "0", "1", "2" and whose
	 * paths are pathphoto entries 0 to 2. For example, names "a.jpg", "" and "c.jpg" give three
	 * cells, the middle one with an empty path.
	 */
	private void updateViewPhoto() {
		listphoto = new ArrayList<RowPhoto>();
		photoAdapter = new CustomPhoto1(BhabinRegDet.this, R.id.gvphoto,
				listphoto, fileCache, url);
		photoAdapter.notifyDataSetChanged();

		for (int i = 0; i < 3; i++) {

			RowPhoto row = new RowPhoto();
			row.setId(String.valueOf(i));
			if (pathphoto != null)
				row.setPath(pathphoto.get(i));
			else
				row.setPath("");

			listphoto.add(row);
		}

		// Always true after the loop's three rows; the adapter attached to gvphoto is the one
		// built over the filled list.
		if (listphoto.size() > 0) {
			photoAdapter = new CustomPhoto1(BhabinRegDet.this, R.id.gvphoto,
					listphoto, fileCache, url);
			gvphoto.setAdapter(photoAdapter);
			photoAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bhabin_regdet);
		fileCache = new FileCache(this, "Potachat/.Bhabin/.Regiat");
		koneksi = new Koneksi("/bhabin/Regiat/");
		imageloader = new ImageLoaderDNoMask(BhabinRegDet.this,
				"Potachat/.Bhabin/.Regiat");

		// Base address that is prefixed to the video name when its preview is loaded.
		url = koneksi.getUrl();

		
		
		// When extras are present, every field read below falls back to an empty string, so the
		// later setText and equals calls get no null from a missing key.
		Bundle sesi = getIntent().getExtras();
		if (sesi != null) {
			if (sesi.getString("kategori") != null)
				kategori = sesi.getString("kategori");
			else
				kategori = "";
			if (sesi.getString("id") != null)
				id = sesi.getString("id");
			else
				id = "";

			if (sesi.getString("photo1") != null)
				photo1 = sesi.getString("photo1");
			else
				photo1 = "";

			if (sesi.getString("photo2") != null)
				photo2 = sesi.getString("photo2");
			else
				photo2 = "";

			if (sesi.getString("photo3") != null)
				photo3 = sesi.getString("photo3");
			else
				photo3 = "";

			if (sesi.getString("video1") != null)
				video1 = sesi.getString("video1");
			else
				video1 = "";

			
			if (sesi.getString("waktu") != null)
				waktu = sesi.getString("waktu");
			else
				waktu = "";
			if (sesi.getString("uraian") != null)
				uraian = sesi.getString("uraian");
			else
				uraian = "";
			if (sesi.getString("lokasi") != null)
				lokasi = sesi.getString("lokasi");
			else
				lokasi = "";
			if (sesi.getString("waktu") != null)
				waktu = sesi.getString("waktu");
			else
				waktu = "";
			if (sesi.getString("lokasi") != null)
				lokasi = sesi.getString("lokasi");
			else
				lokasi = "";
			if (sesi.getString("ket") != null)
				ket = sesi.getString("ket");
			else
				ket = "";
		}
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflator = LayoutInflater.from(this);
		View mCustomView = inflator.inflate(R.layout.header_raldarel, null);

		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);

		labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		// Fixed first line with the category on a second line; an empty category leaves that line
		// blank.
		labelpb.setText("Bhabin News\n"+kategori);
		
		gvphoto = (GridView) findViewById(R.id.gvphoto);
		ivvideo = (ImageView) findViewById(R.id.ImageView01);
		ivplay = (ImageView) findViewById(R.id.imageView1);
		rlvideo = (RelativeLayout) findViewById(R.id.rlvideo);

		tvwaktu = (TextView) findViewById(R.id.tvwaktu);
		tvuraian = (TextView) findViewById(R.id.tvuraian);
		tvlokasi = (TextView) findViewById(R.id.tvlokasi);
		tvket = (TextView) findViewById(R.id.tvket);
		
		tvwaktu.setText(waktu);
		tvuraian.setText(uraian);
		tvlokasi.setText(lokasi);
		tvket.setText(ket);
		
		// The order matters: indices 0 to 2 feed the photo grid and index 3 holds the video name.
		pathphoto.add(photo1);
		pathphoto.add(photo2);
		pathphoto.add(photo3);
		pathphoto.add(video1);
		
		// An empty video name hides the whole video panel and attaches no click handlers.
		if (!video1.equals("")) {
			rlvideo.setVisibility(View.VISIBLE);
			imageloader.DisplayImage(url + video1, ivvideo, "downloadvideo");
			ivvideo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent secondscreen = new Intent();
					secondscreen.setAction(android.content.Intent.ACTION_VIEW);
					// The tap plays the cached local copy rather than the url; if no file exists
					// at the cache path, the tap does nothing.
					File file = new File(fileCache.path(video1));
					secondscreen.setDataAndType(Uri.fromFile(file), "video/*");
					if (file.exists())
						startActivity(secondscreen);

				}
			});
			ivplay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Reuses the preview's click handler so both views start the same player.
					ivvideo.performClick();

				}
			});

		} else
			rlvideo.setVisibility(View.GONE);

		listphoto = new ArrayList<RowPhoto>();
		photoAdapter = new CustomPhoto1(BhabinRegDet.this, R.id.gvphoto,
				listphoto, fileCache, url);
		// Must run after pathphoto is filled; it replaces the list and adapter created just above
		// with its own.
		updateViewPhoto();

		bbackpb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		// Grid taps are accepted but trigger no action.
		gvphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			}
		});
		

	}

	
	

	@Override
	public void onResume() {
		super.onResume();
	
		
	}
	
	
	
}
