/*
 * Renders each OneComment as a list_item_radio row showing the poster's profile picture, name,
 * status text and time. When the local store holds radio comments for that update under
 * PotachatService.USERNAME, the row also gets a nested comment list. `add` creates the image
 * loaders and the LocalStorageHandler that `getView` and the click listeners use. `getView` counts
 * the stored comments to size the nested list, then calls `updateViewlist` to fill it. Tapping the
 * status text, the comment button, the comment label or a nested comment reads the update row by
 * its key through `getIdRadioUpdate` and opens Potaradio1Comment. The row views and the nested
 * adapter live in fields that each `getView` call overwrites, so `updateViewlist` always works on
 * the row built last.
 */
package com.raldarel.listing;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.messeging.GifAnimationDrawable;
import com.raldarel.messeging.OneComment;
import com.raldarel.messeging.RadioCommentAdapter;
import com.raldarel.potachat.Potaradio1Comment;
import com.raldarel.potachat.R;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for radio updates. Like RaldarelAdapter, it counts and indexes only its own
 * `items` list, which only `add` fills.
 */
public class RadioUpdateAdapter extends ArrayAdapter<OneComment> {
	private List<OneComment> items = new ArrayList<OneComment>();
	private ImageView people,  iv_imgpb;
	private TextView tvnama, tvstatus, textTime, countryName, tvcoment;
	private Button bcomment;
	private ListView lv;
	private String idupdate, urlemo, strurl;
	private LocalStorageHandler localstorage;
	private Cursor dbCursor;
	private RadioCommentAdapter adap;
	private Koneksi url;
	private ImageLoader imageLoader;
	private ImageLoaderNomask imageloadernomask;

	public RadioUpdateAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public void add(OneComment object) {
		items.add(object);
		// The loaders and the storage handler are rebuilt on every add, not once in the
		// constructor. `getCount` stays zero until `add` has run, so `getView` never reaches these
		// fields unset.
		imageLoader = new ImageLoader(this.getContext(),
				 "Potachat/.Pp");
		 imageloadernomask = new ImageLoaderNomask(this.getContext(),
				 "Potachat/.Pp");
		localstorage = new LocalStorageHandler(this.getContext());
		idupdate = "";
		super.add(object);
	}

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
		// Every call inflates a fresh row and does not reuse `convertView`, so the view fields
		// below always point into the row being built now.
		final LayoutInflater vi = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final OneComment coment = getItem(position);

		// Decoded on every call and passed to the image loader together with the item's url.
		final Bitmap bp = BitmapFactory.decodeResource(this.getContext()
				.getResources(), R.drawable.noprofilebunder);
		View row = vi.inflate(R.layout.list_item_radio, parent, false);

		people = (ImageView) row.findViewById(R.id.imageprofil_pb);
		lv = (ListView) row.findViewById(R.id.listViewC);
		tvnama = (TextView) row.findViewById(R.id.tvnama_pb);
		tvstatus = (TextView) row.findViewById(R.id.tv1_pb);
		textTime = (TextView) row.findViewById(R.id.tv2_pb);
		iv_imgpb = (ImageView) row.findViewById(R.id.iv_imgpb);
		tvcoment = (TextView) row.findViewById(R.id.tvcoment);
		bcomment = (Button) row.findViewById(R.id.bcomment);
		// The item's key is the lookup key for both the stored comment count here and the nested
		// list contents in `updateViewlist`.
		idupdate = coment.kunci;
		dbCursor = localstorage.getRadioCommentId(PotachatService. USERNAME,
				idupdate);
		if (dbCursor.getCount() > 0) {
			
			// The clicked position is not used, so a tap on any nested comment opens the same
			// update screen as the other three listeners below.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Extras are read by column index (0, 1 and 6), so they depend on the column
					// order that `getIdRadioUpdate` returns.
					Cursor dbCursor2 = localstorage
							.getIdRadioUpdate(coment.kunci);
					if (dbCursor2.getCount() > 0) {
						dbCursor2.moveToFirst();
						final Intent next_one_item = new Intent(RadioUpdateAdapter.this
								.getContext(), Potaradio1Comment.class);
						final Bundle bundle = new Bundle();
						bundle.putString("id", dbCursor2.getString(0));
						bundle.putString("id1", dbCursor2.getString(1));
						bundle.putString("idchanel", dbCursor2.getString(6));
						bundle.putString("genre", coment.img);
						next_one_item.putExtras(bundle);
						RadioUpdateAdapter.this.getContext().startActivity(
								next_one_item);
					}
					dbCursor2.close();
				}

			});
			lv.setVisibility(View.VISIBLE);
			// The height is set in pixels in steps: 3 or more comments give 300, exactly 2 give
			// 200, and 1 gives 100. For example, 5 stored comments still give 300, so the rest
			// scroll inside the nested list.
			if(dbCursor.getCount()>=3){
				lv.getLayoutParams().height = 300;
			}else if(dbCursor.getCount()>=2){
				lv.getLayoutParams().height = 200;
			}else{
				lv.getLayoutParams().height = 100;
			}
			// This cursor is closed before `updateViewlist` runs, because that method makes its
			// own query and assigns the `dbCursor` field again.
			dbCursor.close();
			updateViewlist(coment.bm,idupdate);
		} else {
			lv.setVisibility(View.GONE);
			dbCursor.close();
		}
		

		String urls;
		Koneksi linkurl = new Koneksi("/pp/");
		final String serverurl = linkurl.getUrl();
		urls = coment.url;

		// The avatar is fixed at 85 by 85 pixels, whatever the size of the loaded image.
		people.getLayoutParams().height = 85;
		people.getLayoutParams().width = 85;
		
		imageLoader.DisplayImage(coment.url, people,
				bp,null,"");

		final String nama = coment.nama;

		people.bringToFront();
		tvnama.setText(coment.nama);
		tvnama.setTypeface(null, Typeface.BOLD);
		tvstatus.setText(coment.comentpb);
		textTime.setText(coment.time);
		
		// The status text, the comment button and the comment label each repeat the same lookup
		// and Intent. Only a key that `getIdRadioUpdate` finds starts the activity, and the cursor
		// is closed either way.
		tvstatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Cursor dbCursor2 = localstorage.getIdRadioUpdate(coment.kunci);
				if (dbCursor2.getCount() > 0) {
					dbCursor2.moveToFirst();
					final Intent next_one_item = new Intent(RadioUpdateAdapter.this
							.getContext(), Potaradio1Comment.class);
					final Bundle bundle = new Bundle();
					bundle.putString("id", dbCursor2.getString(0));
					bundle.putString("id1", dbCursor2.getString(1));
					bundle.putString("idchanel", dbCursor2.getString(6));
					bundle.putString("genre", coment.img);
					next_one_item.putExtras(bundle);
					RadioUpdateAdapter.this.getContext().startActivity(
							next_one_item);
				}
				dbCursor2.close();

			}

		});

		bcomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Cursor dbCursor2 = localstorage.getIdRadioUpdate(coment.kunci);
				if (dbCursor2.getCount() > 0) {
					dbCursor2.moveToFirst();
					final Intent next_one_item = new Intent(RadioUpdateAdapter.this
							.getContext(), Potaradio1Comment.class);
					final Bundle bundle = new Bundle();
					bundle.putString("id", dbCursor2.getString(0));
					bundle.putString("id1", dbCursor2.getString(1));
					bundle.putString("idchanel", dbCursor2.getString(6));
					bundle.putString("genre", coment.img);
					next_one_item.putExtras(bundle);
					RadioUpdateAdapter.this.getContext().startActivity(
							next_one_item);
				}
				dbCursor2.close();

			}

		});
		tvcoment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Cursor dbCursor2 = localstorage.getIdRadioUpdate(coment.kunci);
				if (dbCursor2.getCount() > 0) {
					dbCursor2.moveToFirst();
					final Intent next_one_item = new Intent(RadioUpdateAdapter.this
							.getContext(), Potaradio1Comment.class);
					final Bundle bundle = new Bundle();
					bundle.putString("id", dbCursor2.getString(0));
					bundle.putString("id1", dbCursor2.getString(1));
					bundle.putString("idchanel", dbCursor2.getString(6));
					bundle.putString("genre", coment.img);
					next_one_item.putExtras(bundle);
					RadioUpdateAdapter.this.getContext().startActivity(
							next_one_item);
				}
				dbCursor2.close();

			}

		});

		return row;

	}

	// convert from byte array to bitmap
	public Bitmap decodeToBitmap(byte[] decodedByte) {
		return BitmapFactory.decodeByteArray(decodedByte, 0,
				decodedByte.length);
	}

	/**
	 * Attaches a new, empty RadioCommentAdapter first. It then reads each stored comment row for
	 * the current user and key, mapping columns 3, 10, 4, 5, 13, 7 and 6 into a OneComment that
	 * carries the given profile bitmap. Finally it closes the cursor and the storage handler,
	 * attaches the adapter again and scrolls to the end.
	 */
	private void updateViewlist(Bitmap profile,String kunci) {
		adap = new RadioCommentAdapter(this.getContext(),
				R.id.listViewC);
		adap.clear();
		adap.notifyDataSetChanged();
		lv.setAdapter(adap);
		lv.invalidateViews();
		dbCursor = localstorage.getRadioCommentId(
				PotachatService.USERNAME, kunci);
		if (dbCursor.getCount() > 0) {
			int rowsRead = 0;
			dbCursor.moveToFirst();
			// The loop stops either at the end of the cursor or after `getCount` rows, whichever
			// comes first. A 3-row cursor therefore yields exactly 3 comments.
			while (dbCursor.isAfterLast() == false
					&& rowsRead < dbCursor.getCount()) {
				rowsRead++;
				adap.add(new OneComment(profile, dbCursor.getString(3), dbCursor
						.getString(10), dbCursor.getString(4), dbCursor
						.getString(5), dbCursor.getString(13), dbCursor.getString(
						7),dbCursor.getString(6)));
				dbCursor.moveToNext();
			}

		}
		dbCursor.close();
		localstorage.close();
		lv.setAdapter(adap);
		lv.invalidateViews();
		// With n comments this selects index n-1, so the newest row read is in view.
		lv.setSelection(lv.getCount() - 1);
	}

	/**
	 * Opens the asset named by `rawId` and shows it as a GifAnimationDrawable. `setVisible(true,
	 * true)` starts the animation from its first frame. A missing asset is only logged, and the
	 * image view keeps what it had.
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
	 * Decodes the file at full size. BitmapFactory returns null for a missing or unreadable file,
	 * and passing null to `setImageBitmap` clears the view.
	 */
	private void setPic(ImageView imageView, String mCurrentPhotoPath) {

		final File imgFile = new File(mCurrentPhotoPath);

		final Bitmap bitmap = BitmapFactory.decodeFile(imgFile
				.getAbsolutePath());
		imageView.setImageBitmap(bitmap);

	}
}
