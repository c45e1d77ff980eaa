/*
 * Shows one case report handed over in the launching Intent's extras: a title in a custom action
 * bar header, thirteen text fields (jenis, waktu, lokasi, uraiankejadian, the pelapor and terlapor
 * details, hasil, uraianhasil, ket), a grid of three photos and an optional video thumbnail that
 * opens the cached video in an external player. onCreate reads each extra with an empty-string
 * fallback, writes the values into the bhabin_psdet views and stores photo1, photo2, photo3 and
 * video1 in pathphoto in that order. It then calls updateViewPhoto, which turns the first three
 * entries into grid rows. The static fileCache is replaced on every onCreate and is shared by the
 * photo adapter and the video click handler, so updateViewPhoto must run only after gvphoto and
 * pathphoto are set.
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

public class BhabinPSDet extends Activity{
	private Koneksi koneksi;
	
	private String id, url,kategori,photo1,photo2,photo3,video1,jenis,lokasi,waktu,uraiankejadian,namapelapor,jobpelapor,alamatpelapor,namaterlapor,jobterlapor,alamatterlapor,hasil,uraianhasil,ket;
	private TextView labelpb,tvjenis,tvwaktu,tvlokasi,tvuraiankejadian,tvnamapelapor,tvjobpelapor,tvalamatpelapor,tvnamaterlapor,tvjobterlapor,tvalamatterlapor,tvhasil,tvuraianhasil,tvket;
	
	private RelativeLayout rlvideo;
	private List<RowPhoto> listphoto;
	private CustomPhoto1 photoAdapter;
	private GridView gvphoto;
	private ImageView bbackpb,ivvideo,ivplay;
	private ImageLoaderDNoMask imageloader;
	private ArrayList<String> pathphoto = new ArrayList<String>();
	private static FileCache fileCache;

	/**
	 * Creates rows with ids "0", "1" and "2" whose paths come from pathphoto indices 0 to 2; index
	 * 3, the video, is outside the loop. pathphoto must hold at least three entries, or get throws
	 * IndexOutOfBoundsException; onCreate adds four first.
	 */
	private void updateViewPhoto() {
		listphoto = new ArrayList<RowPhoto>();
		photoAdapter = new CustomPhoto1(BhabinPSDet.this, R.id.gvphoto, listphoto, fileCache, url);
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
		// Three rows are always added above, so this branch attaches a new adapter over listphoto,
		// fileCache and url to the grid.
		if (listphoto.size() > 0) {
			photoAdapter = new CustomPhoto1(BhabinPSDet.this, R.id.gvphoto,
					listphoto, fileCache, url);
			gvphoto.setAdapter(photoAdapter);
			photoAdapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhabin_psdet);
		// The "PS" folder is used for both FileCache and ImageLoaderDNoMask, and Koneksi gets the
		// matching server path; the base url comes from Koneksi.
		fileCache = new FileCache(this, "Potachat/.Bhabin/.PS");
		koneksi = new Koneksi("/bhabin/PS/");
		imageloader = new ImageLoaderDNoMask(this,"Potachat/.Bhabin/.PS");
		url =  koneksi.getUrl();
		// Runs only when the Intent has extras; every absent key is stored as "", so the setText
		// calls and the video1 check below get an empty string rather than null.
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
			if(sesi.getString("jenis")!=null) {
				jenis = sesi.getString("jenis");
			} else { jenis = ""; }
			if(sesi.getString("waktu")!=null) {
				waktu = sesi.getString("waktu");
			} else { waktu = ""; }
			if(sesi.getString("lokasi")!=null) {
				lokasi = sesi.getString("lokasi");
			} else { lokasi = ""; }
			if(sesi.getString("uraiankejadian")!=null) {
				uraiankejadian = sesi.getString("uraiankejadian");
			} else { uraiankejadian = ""; }
			if(sesi.getString("namapelapor")!=null) {
				namapelapor = sesi.getString("namapelapor");
			} else { namapelapor = ""; }
			if(sesi.getString("jobpelapor")!=null) {
				jobpelapor = sesi.getString("jobpelapor");
			} else { jobpelapor = ""; }
			if(sesi.getString("alamatpelapor")!=null) {
				alamatpelapor = sesi.getString("alamatpelapor");
			} else { alamatpelapor = ""; }
			if(sesi.getString("namaterlapor")!=null) {
				namaterlapor = sesi.getString("namaterlapor");
			} else { namaterlapor = ""; }
			if(sesi.getString("jobterlapor")!=null) {
				jobterlapor = sesi.getString("jobterlapor");
			} else { jobterlapor = ""; }
			if(sesi.getString("alamatterlapor")!=null) {
				alamatterlapor = sesi.getString("alamatterlapor");
			} else { alamatterlapor = ""; }
			if(sesi.getString("hasil")!=null) {
				hasil = sesi.getString("hasil");
			} else { hasil = ""; }
			if(sesi.getString("uraianhasil")!=null) {
				uraianhasil = sesi.getString("uraianhasil");
			} else { uraianhasil = ""; }
			if(sesi.getString("ket")!=null) {
				ket = sesi.getString("ket");
			} else { ket = ""; }
		}


		// Hides the default home icon and title and shows header_raldarel instead; labelpb and
		// bbackpb are looked up in that header, not in the content layout.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View mCustomView = LayoutInflater.from(BhabinPSDet.this).inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		// Produces a two-line title: for kategori "X" it reads "Bhabin News" then "X".
		labelpb.setText("Bhabin News\n"+kategori);
		
		gvphoto = (GridView) findViewById(R.id.gvphoto);
		// The thumbnail id here is ivvideo, so each layout's ids must match the lookups in its own
		// activity.
		ivvideo = (ImageView) findViewById(R.id.ivvideo);
		ivplay = (ImageView) findViewById(R.id.imageView1);

		rlvideo = (RelativeLayout) findViewById(R.id.rlvideo);

		tvjenis = (TextView)findViewById(R.id.tvjenis);
		tvwaktu = (TextView)findViewById(R.id.tvwaktu);
		tvlokasi = (TextView)findViewById(R.id.tvlokasi);
		// The uraiankejadian value goes into the view with id tvuraiansingkat; the field and the
		// id have different names, so renaming either needs both checked.
		tvuraiankejadian = (TextView)findViewById(R.id.tvuraiansingkat);
		tvnamapelapor = (TextView)findViewById(R.id.tvnamapelapor);
		tvjobpelapor = (TextView)findViewById(R.id.tvjobpelapor);
		tvalamatpelapor = (TextView)findViewById(R.id.tvalamatpelapor);
		tvnamaterlapor = (TextView)findViewById(R.id.tvnamaterlapor);
		tvjobterlapor = (TextView)findViewById(R.id.tvjobterlapor);
		tvalamatterlapor = (TextView)findViewById(R.id.tvalamatterlapor);
		tvhasil = (TextView)findViewById(R.id.tvhasil);
		tvuraianhasil = (TextView)findViewById(R.id.tvuraianhasil);
		tvket = (TextView)findViewById(R.id.tvket);
		
		// Each value is shown as received, and a missing extra shows as an empty field.
		tvjenis.setText(jenis);
		tvwaktu.setText(waktu);
		tvlokasi.setText(lokasi);
		tvuraiankejadian.setText(uraiankejadian);
		tvnamapelapor.setText(namapelapor);
		tvjobpelapor.setText(jobpelapor);
		tvalamatpelapor.setText(alamatpelapor);
		tvnamaterlapor.setText(namaterlapor);
		tvjobterlapor.setText(jobterlapor);
		tvalamatterlapor.setText(alamatterlapor);
		tvhasil.setText(hasil);
		tvuraianhasil.setText(uraianhasil);
		tvket.setText(ket);
		
		// Index order is relied on: 0 to 2 are the photos read by updateViewPhoto, and video1 at
		// index 3 stays out of the grid.
		pathphoto.add(photo1);
		pathphoto.add(photo2);
		pathphoto.add(photo3);
		pathphoto.add(video1);
		
		// When video1 is empty the video block is removed from the layout with GONE; otherwise its
		// thumbnail is requested from url + video1 with the "downloadvideo" tag.
		if (!video1.equals("")) {
			rlvideo.setVisibility(View.VISIBLE);
			imageloader.DisplayImage(String.valueOf(url+video1), ivvideo, "downloadvideo");
			ivvideo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					// The viewer is launched only if video1's file already exists in the local
					// cache; until then a tap does nothing.
					File file = new File(fileCache.path(video1));
					intent.setDataAndType(Uri.fromFile(file), "video/*");
					if (file.exists()) {
						BhabinPSDet.this.startActivity(intent);
					}
				}
			});


			// Tapping the play overlay reuses the thumbnail's handler, so both share the same file
			// check.
			ivplay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ivvideo.performClick();

				}
			});
		}else {
			rlvideo.setVisibility(View.GONE);
		}

		// A first list and adapter are set up here; updateViewPhoto then builds its own list and
		// adapter and attaches those to the grid.
		listphoto = new ArrayList<RowPhoto>();
		photoAdapter = new CustomPhoto1(BhabinPSDet.this, R.id.gvphoto, listphoto, fileCache, url);
		// fill the photo grid
		updateViewPhoto();

		// The header's back image simply closes this screen.
		bbackpb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { finish(); }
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
