/*
 * Shows the signed-in user's name, PIN, background, photo and latest own status, and lets the user
 * pick a new photo or background from the gallery or save a new status text. A picked image is
 * decoded, written again as a JPEG under Potachat/.Pp on external storage, shown at once and
 * stored through storeUpdate, like a saved status. The shared result intent gathers the picture
 * names across picks, and setResult is renewed after each stored change, so the caller gets all of
 * them.
 */
package com.raldarel.potachat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.MyInfo;

/**
 * The user's own profile: photo, background and status. A change is stored as an own update with
 * sent "0", which the service uploads and sends; the result gives the new photo ("pp", its name
 * without ".jpg") and background ("pb") to the caller.
 */
public class ViewProfil extends Activity {

	/**
	 * Request codes for pick; onActivityResult treats every code other than PICK_PHOTO as a
	 * background pick.
	 */
	private static final int PICK_PHOTO = 1;
	private static final int PICK_BACKGROUND = 2;

	private LocalStorageHandler localstorage;
	private ImageView photo, background;
	private EditText status;
	private TextView name, pin;
	/**
	 * The user's first name, written into each stored update; stays empty when MyInfoController
	 * has no info yet.
	 */
	private String first = "";
	/**
	 * One intent for the whole visit: a photo pick and a background pick each add their own extra
	 * to it.
	 */
	private Intent result = new Intent();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewprofil);
		localstorage = new LocalStorageHandler(this);

		photo = (ImageView) findViewById(R.id.ImageView02);
		background = (ImageView) findViewById(R.id.ImageView03);
		status = (EditText) findViewById(R.id.editText3prof);
		name = (TextView) findViewById(R.id.textView4);
		pin = (TextView) findViewById(R.id.textView5);
		Button save = (Button) findViewById(R.id.bSubmitprofil);

		String serverurl = new Koneksi("/pp/").getUrl();
		MyInfo[] my = MyInfoController.getInfo();
		if (my != null) {
			first = my[0].first;
			name.setText(first);
			pin.setText("PIN : " + my[0].pin);
			if (my[0].img_latar != null && !my[0].img_latar.equals("")) {
				new ImageLoaderNomaskF2(this, "Potachat/.Pp").DisplayImage(serverurl + my[0].img_latar, background);
			}
		}
		// The current photo name comes from the starting intent, not from MyInfo; without it the
		// view keeps its layout image.
		String ppown = getIntent().getStringExtra("ppown");
		if (ppown != null && !ppown.equals("")) {
			new ImageLoader(this, "Potachat/.Pp").DisplayImage(serverurl + ppown, photo,
					BitmapFactory.decodeResource(getResources(), R.drawable.noprofilebunder), null, "");
		}
		Cursor own = localstorage.getUpdateStatus(PotachatService.USERNAME);
		if (own.moveToFirst()) {
			// Column 2 of the first row is the last own status text; with no row the field stays
			// empty.
			status.setText(own.getString(2));
		}
		own.close();

		photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pick(PICK_PHOTO);
			}
		});
		background.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pick(PICK_BACKGROUND);
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (status.length() > 0) {
					storeUpdate(status.getText().toString(), "status");
					Toast.makeText(ViewProfil.this, R.string.status_saved, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void pick(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	private void storeUpdate(String keterangan, String tipe) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// The trailing "0" leaves the row unsent until the service's poll picks it up.
		localstorage.insertUpdate(PotachatService.USERNAME, keterangan, "", first, tipe, now, "0");
		setResult(RESULT_OK, result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without a content URI, changes nothing.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(getPath(data.getData()));
		// decodeFile gives null for a path it can't read or decode, so nothing is written or
		// stored then.
		if (bitmap == null) {
			return;
		}
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		File dir = new File(Environment.getExternalStorageDirectory(), "Potachat/.Pp");
		dir.mkdirs();
		File file = new File(dir, fileName + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 90 of 100; the decoded bitmap, not the source file, is written, so any
			// format the decoder reads ends up as JPEG.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, R.string.photo_not_saved, Toast.LENGTH_SHORT).show();
			return;
		}
		if (requestCode == PICK_PHOTO) {
			photo.setImageBitmap(bitmap);
			result.putExtra("pp", fileName);
			// A full path to an existing file is what the service's uploadIfFile treats as a local
			// file to upload first.
			storeUpdate(file.getAbsolutePath(), "Change Photo Profil");
		} else {
			background.setImageBitmap(bitmap);
			result.putExtra("pb", file.getName());
			storeUpdate(file.getAbsolutePath(), "Change Background Profil");
		}
	}

	/**
	 * Resolves a gallery URI to a file path through its MediaStore DATA column, falling back to
	 * the URI's own path when the query gives no cursor or no row.
	 */
	private String getPath(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		String path = cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
		cursor.close();
		return path;
	}
}
