/*
 * Renders each post as a list_item_raldarel row with its profile picture, an optional post image,
 * name, status text and time. It also adds a nested list of that post's stored comments. `add`
 * sets up two image loaders with separate cache folders and the LocalStorageHandler used by
 * `getView`, its click listener and `updateViewC`. `getView` counts the stored comments for the
 * item's username and key, sizes the nested list from that count and fills it through
 * `updateViewC`. A tap on the comment label reloads the post by the logged-in user and key, then
 * opens RaldarelComment with the post's columns as extras. The row views and the nested adapter
 * are fields that each `getView` call replaces.
 */
package com.raldarel.listing;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.messeging.GifAnimationDrawable;
import com.raldarel.messeging.OneComment;
import com.raldarel.messeging.RaldarelCommentAdapter;
import com.raldarel.potachat.RaldarelComment;
import com.raldarel.potachat.R;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for posts. It keeps its own list in `items` next to the one held by
 * ArrayAdapter; `getCount` and `getItem` read only `items`, and only `add` writes to it.
 */
public class RaldarelAdapter extends ArrayAdapter<OneComment> {
	private List<OneComment> items = new ArrayList<OneComment>();
	private ImageView people, iv_imgpb;
	private TextView tvnama, tvstatus, textTime, countryName,tvcoment;
	private ListView lvC;
	private String  urlemo, strurl;
	private LocalStorageHandler localstorage;
	private RaldarelCommentAdapter adapterC;
	private Koneksi url;
	private ImageLoader imageLoader;
	private ImageLoaderNomask imageloadernomask;

	public RaldarelAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public void add(OneComment object) {
		items.add(object);
		imageLoader = new ImageLoader(this.getContext(),
				 "Potachat/.Pp");
		 // Post images are cached under a different folder than profile pictures.
		 imageloadernomask = new ImageLoaderNomask(
				this.getContext(),  "Potachat/.Raldarel");
		localstorage = new LocalStorageHandler(this.getContext());
		super.add(object);
	}

	/**
	 * Other ArrayAdapter changes such as remove or clear leave `items`, and so this count,
	 * unchanged.
	 */
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public OneComment getItem(int index) {
		return this.items.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater vi = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final OneComment coment = getItem(position);

		// A new row is inflated on every call, so the view fields always refer to the row being
		// returned.
		View row = vi.inflate(R.layout.list_item_raldarel, parent, false);
		people = (ImageView) row.findViewById(R.id.imageprofil_pb);
		lvC = (ListView) row.findViewById(R.id.listViewC);
		tvnama = (TextView) row.findViewById(R.id.tvnama_pb);
		tvstatus = (TextView) row.findViewById(R.id.tv1_pb);
		textTime = (TextView) row.findViewById(R.id.tv2_pb);
		iv_imgpb = (ImageView) row.findViewById(R.id.iv_imgpb);
		iv_imgpb.setVisibility(View.VISIBLE);
		tvcoment= (TextView) row.findViewById(R.id. tvcoment);
		
		// Profile pictures come from "/pp/"; post images come from "/raldarel/<kategori>/". For
		// example, kategori "x" gives "/raldarel/x/".
		Koneksi linkurl = new Koneksi("/pp/");
		String serverurl = linkurl.getUrl();
		Koneksi linkurl1 = new Koneksi("/raldarel/"+coment. kategori+"/");
		String serverurl1 = linkurl1.getUrl();

		// An empty url skips loading, leaving the layout's default picture. The item's own bitmap
		// is handed to the loader along with the full server address.
		if (!coment.url.isEmpty()) {
			{
				imageLoader.DisplayImage(serverurl + coment.url, people,
						coment.bm,null,"");
			}
		}
		// An empty image name hides the image view, so rows without a picture take no space for
		// it.
		if (!coment.img.equals("")) {
			iv_imgpb.setVisibility(View.VISIBLE);
			imageloadernomask.DisplayImage(
					serverurl1 + coment.img,
					iv_imgpb);
		} else {
			iv_imgpb.setVisibility(View.GONE);
		}
		people.bringToFront();
		tvnama.setText(coment.nama);
		tvnama.setTypeface(null, Typeface.BOLD);
		tvstatus.setText(coment.comentpb);
		lvC.setVisibility(View.VISIBLE);
		textTime.setText(coment.time);
		tvcoment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike the nested-list query below, this lookup uses the logged-in user rather
				// than the item's username. If no row is found, nothing opens, and the cursor is
				// still closed.
				Cursor dbCursor2 = localstorage.getIdRaldarel(
						PotachatService. USERNAME, coment.kunci);
				
				if(dbCursor2.getCount()>0){
					dbCursor2.moveToFirst();
				Intent next_one_item = new Intent(getContext(),
						RaldarelComment.class);
				Bundle bundle = new Bundle();
				// Cursor columns are read by index, so they must follow the column order returned
				// by `getIdRaldarel`.
				bundle.putString("menu", dbCursor2.getString(4));
				bundle.putString("id", dbCursor2.getString(0));
				bundle.putString("url", dbCursor2.getString(11));
				bundle.putString("imglatar", dbCursor2.getString(12));
				bundle.putString("coment", dbCursor2.getString(2));
				bundle.putString("first", dbCursor2.getString(8));
				bundle.putString("last", dbCursor2.getString(9));
				bundle.putString("pin", dbCursor2.getString(10));
				bundle.putString("img", dbCursor2.getString(3));
				bundle.putString("waktu", dbCursor2.getString(6));
				next_one_item.putExtras(bundle);
				getContext().startActivity(next_one_item);
				}
				dbCursor2.close();
			}

		});
		// The nested comments are keyed by the post author's username and the post key.
		Cursor dbCursor1 = localstorage.getRaldarelCommentId(coment.username,
				coment.kunci);
		if (dbCursor1.getCount() > 0) {
			// The height uses the same pixel steps as the radio list: 3 or more comments give 300,
			// 2 give 200 and 1 gives 100.
			if(dbCursor1.getCount()>=3){
				lvC.getLayoutParams().height = 300;
			}else if(dbCursor1.getCount()>=2){
				lvC.getLayoutParams().height = 200;
			}else{
				lvC.getLayoutParams().height = 100;
			}
			updateViewC(coment.bm, coment.kunci, coment.username);
			
		} else {
			lvC.setVisibility(View.GONE);
		}
		// This count cursor is closed here; `updateViewC` opens and closes its own.
		dbCursor1.close();

		return row;

	}

	// convert from byte array to bitmap
	public Bitmap decodeToBitmap(byte[] decodedByte) {
		return BitmapFactory.decodeByteArray(decodedByte, 0,
				decodedByte.length);
	}

	/**
	 * Reads a bitmap from the app's assets. If the open fails, the stream stays null,
	 * `decodeStream` returns null, and the method returns null without throwing.
	 */
	private Bitmap getImage(String path) {

		AssetManager mngr = this.getContext().getAssets();
		InputStream in = null;
		try {
			in = mngr.open(path);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		final Bitmap temp = BitmapFactory.decodeStream(in, null, null);
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return temp;

	}

	/**
	 * Shows the asset `rawId` as an animated GIF restarted from its first frame. Open failures are
	 * only logged.
	 */
	protected void loadGifIntoImageView(ImageView ivImage, String rawId,
			Context context) {
		try {
			final GifAnimationDrawable anim = new GifAnimationDrawable(context
					.getAssets().open(rawId));
			ivImage.setImageDrawable(anim);
			((GifAnimationDrawable) ivImage.getDrawable()).setVisible(true,
					true);
		} catch (final Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes the file at full size. A missing file gives a null bitmap, which clears the image
	 * view.
	 */
	private void setPic(ImageView imageView, String mCurrentPhotoPath) {

		final File imgFile = new File(mCurrentPhotoPath);

		final Bitmap bitmap = BitmapFactory.decodeFile(imgFile
				.getAbsolutePath());
		imageView.setImageBitmap(bitmap);

	}

	/**
	 * Builds a new RaldarelCommentAdapter and reads each comment row for the given username and
	 * post key. Columns 3, 10, 4, 5, 13, 7 and 6 map into OneComment objects that carry the given
	 * profile bitmap. It then closes the cursor and the storage handler before attaching the
	 * adapter to the nested list again and calling `setSelection` with the count minus one.
	 */
	private void updateViewC(Bitmap profile, String idpb, String uname) {
		adapterC = new RaldarelCommentAdapter(this.getContext(),
				R.id.listViewC);
		adapterC.clear();
		adapterC.notifyDataSetChanged();
		lvC.setAdapter(adapterC);
		lvC.invalidateViews();
		Cursor dbCursor1 = localstorage.getRaldarelCommentId(uname, idpb);
		if (dbCursor1.getCount() > 0) {
			int rowsRead = 0;
			dbCursor1.moveToFirst();
			// The loop stops at the cursor's end or after `getCount` rows, whichever is reached
			// first.
			while (dbCursor1.isAfterLast() == false
					&& rowsRead < dbCursor1.getCount()) {
				rowsRead++;
				adapterC.add(new OneComment(profile, dbCursor1.getString(3),
						dbCursor1.getString(10), dbCursor1.getString(4),
						dbCursor1.getString(5), dbCursor1.getString(13),
						dbCursor1.getString(7), dbCursor1.getString(6)));
				dbCursor1.moveToNext();
			}

		}
		dbCursor1.close();
		localstorage.close();
		adapterC.clear();
		lvC.setAdapter(null);
		lvC.invalidateViews();
		adapterC.notifyDataSetChanged();
		lvC.setAdapter(adapterC);
		lvC.invalidateViews();
		lvC.setSelection(lvC.getCount() - 1);
	}

}
