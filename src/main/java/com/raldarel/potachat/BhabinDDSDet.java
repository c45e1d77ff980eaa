/*
 * Shows one record handed over in the launching Intent's extras: a title in a custom action bar
 * header, four text fields, a grid of three photos and an optional video thumbnail that opens the
 * cached video in an external player. onCreate reads the extras, fills the views and stores
 * photo1, photo2, photo3 and video1 in pathphoto in that order, then calls updateViewPhoto, which
 * turns the first three entries into grid rows. The static fileCache is replaced on every onCreate
 * and is shared by the photo adapter and the video click handler, so updateViewPhoto must run only
 * after gvphoto and pathphoto are set.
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

public class BhabinDDSDet extends Activity{
	private Koneksi koneksi;
	private String url,id,kategori,photo1,photo2,photo3,video1,uraian,waktu,lokasi,ket;
	private TextView labelpb,tvwaktu,tvuraian,tvlokasi,tvket;
	private RelativeLayout rlvideo;
	private List<RowPhoto> listphoto;
	private CustomPhoto1 photoAdapter;
	private GridView gvphoto;
	private ImageView bbackpb,ivvideo,ivplay;
	private ImageLoaderDNoMask imageloader;
	private ArrayList<String> pathphoto = new ArrayList<String>();
	private static FileCache fileCache;

	/**
	 * Builds three RowPhoto rows with ids "0", "1" and "2" and paths from pathphoto indices 0 to
	 * 2; the loop bound leaves out index 3, the video. pathphoto must already hold at least three
	 * entries, or get throws IndexOutOfBoundsException; onCreate adds four before calling.
	 */
	private void updateViewPhoto() {
		listphoto = new ArrayList<RowPhoto>();
		photoAdapter = new CustomPhoto1(BhabinDDSDet.this, R.id.gvphoto, listphoto, fileCache, url);
		photoAdapter.notifyDataSetChanged();
		for (int i = 0; i < 3; i++) {
			RowPhoto row = new RowPhoto();
			row.setId(String.valueOf(i));
			if (pathphoto!=null) {
				row.setPath(pathphoto.get(i));
			}else {
				row.setPath("");
			}
			listphoto.add(row);
		}
		// The loop always adds three rows, so a fresh adapter over listphoto, the cache and the
		// base url is attached to the grid here.
		if (listphoto.size() > 0) {
			photoAdapter = new CustomPhoto1(BhabinDDSDet.this, R.id.gvphoto,
					listphoto, fileCache, url);
			gvphoto.setAdapter(photoAdapter);
			photoAdapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhabin_regdet);
		// FileCache and ImageLoaderDNoMask get the same folder string, and Koneksi gets the server
		// path that supplies the base url.
		fileCache = new FileCache(this, "Potachat/.Bhabin/.DDS");
		koneksi = new Koneksi("/bhabin/DDS/");
		imageloader = new ImageLoaderDNoMask(this,"Potachat/.Bhabin/.DDS");
		url =  koneksi.getUrl();
		// Runs only when the Intent has extras; each missing key becomes an empty string, so
		// setText and the equals check below get "" rather than null.
		Bundle sesi = getIntent().getExtras();
		if(sesi!=null) {
			if(sesi.getString("kategori")!=null) {
				kategori = sesi.getString("kategori");
			} else { kategori = ""; }
			if(sesi.getString("id")!=null) {
				id = sesi.getString("id");
			} else { id = ""; }
			if(sesi.getString("photo1")!=null) {
				photo1 = sesi.getString("photo1");
			} else { photo1 = ""; }
			if(sesi.getString("photo2")!=null) {
				photo2 = sesi.getString("photo2");
			} else { photo2 = ""; }
			if(sesi.getString("photo3")!=null) {
				photo3 = sesi.getString("photo3");
			} else { photo3 = ""; }
			if(sesi.getString("video1")!=null) {
				video1 = sesi.getString("video1");
			} else { video1 = ""; }
			if(sesi.getString("waktu")!=null) {
				waktu = sesi.getString("waktu");
			} else { waktu = ""; }
			if(sesi.getString("uraian")!=null) {
				uraian = sesi.getString("uraian");
			} else { uraian = ""; }
			if(sesi.getString("lokasi")!=null) {
				lokasi = sesi.getString("lokasi");
			} else { lokasi = ""; }
			if(sesi.getString("waktu")!=null) {
				waktu = sesi.getString("waktu");
			} else { waktu = ""; }
			if(sesi.getString("lokasi")!=null) {
				lokasi = sesi.getString("lokasi");
			} else { lokasi = ""; }
			if(sesi.getString("ket")!=null) {
				ket = sesi.getString("ket");
			} else { ket = ""; }
		}


		// Replaces the standard title with the header_raldarel layout; the label and back button
		// are looked up in that inflated view, not in the activity layout.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View mCustomView = LayoutInflater.from(BhabinDDSDet.this).inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		// The label has two lines: for kategori "X" it reads "Bhabin News" then "X".
		labelpb.setText("Bhabin News\n"+kategori);
		
		gvphoto = (GridView) findViewById(R.id.gvphoto);
		ivvideo = (ImageView) findViewById(R.id.ImageView01);
		ivplay = (ImageView) findViewById(R.id.imageView1);

		rlvideo = (RelativeLayout) findViewById(R.id.rlvideo);

		tvwaktu = (TextView)findViewById(R.id.tvwaktu);
		tvuraian = (TextView)findViewById(R.id.tvuraian);
		tvlokasi = (TextView)findViewById(R.id.tvlokasi);
		tvket = (TextView)findViewById(R.id.tvket);
		tvwaktu.setText(waktu);
		tvuraian.setText(uraian);
		tvlokasi.setText(lokasi);
		tvket.setText(ket);

		// Order matters: updateViewPhoto reads indices 0 to 2 as the photos, and video1 sits at
		// index 3 where the grid never reaches it.
		pathphoto.add(photo1);
		pathphoto.add(photo2);
		pathphoto.add(photo3);
		pathphoto.add(video1);

		// An empty video1 hides the whole video section; otherwise the thumbnail is requested from
		// url + video1 with the "downloadvideo" tag.
		if (!video1.equals("")) {
			rlvideo.setVisibility(View.VISIBLE);
			imageloader.DisplayImage(String.valueOf(url+video1), ivvideo, "downloadvideo");
			ivvideo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					// Resolves where video1 sits in the local cache, and starts a viewer only if
					// that file already exists, so a tap before it is cached does nothing.
					File file = new File(fileCache.path(video1));
					intent.setDataAndType(Uri.fromFile(file), "video/*");
					if (file.exists()) {
						BhabinDDSDet.this.startActivity(intent);
					}
				}
			});

			// The play overlay forwards to the thumbnail's handler, so both run the same existence
			// check.
			ivplay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ivvideo.performClick();
				}
			});
		}else {
			rlvideo.setVisibility(View.GONE);
		}


		listphoto = new ArrayList<RowPhoto>();
		photoAdapter = new CustomPhoto1(BhabinDDSDet.this, R.id.gvphoto, listphoto, fileCache, url);

		// fill the photo grid
		updateViewPhoto();

		// The header's back image closes this screen.
		bbackpb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		gvphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
