package com.raldarel.messeging;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.potachat.R;
import com.raldarel.potachat.TemanPilih;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The chat with one friend. The conversation is read from potachat_messages, the friend's
 * messages on the left; sending is ChatActivity's.
 */
public class Message extends ChatActivity {

	private String friend, friendProfil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// a long press forwards the message's text to other friends
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Message.this, TemanPilih.class);
				intent.putExtra("pesan", adapter.getItem(position).comment);
				startActivity(intent);
				return true;
			}
		});
	}

	/** The header: the friend's name and photo. */
	@Override
	protected void showHeader(Bundle extras, TextView tvnama, ImageView ivprof) {
		friend = extras.getString("username");
		friendProfil = extras.getString("img_profil");
		tvnama.setText(extras.getString("firstname"));
		Bitmap bmnoimages = BitmapFactory.decodeResource(getResources(), R.drawable.noprofilebunder);
		new ImageLoader(getApplicationContext(), "Potachat/.Pp").DisplayImage(friendProfil, ivprof, bmnoimages, null, "");
	}

	/** Tab1Fragment refreshes its list when this screen ends with RESULT_OK (request 99). */
	@Override
	public void finish() {
		setResult(RESULT_OK);
		super.finish();
	}

	/**
	 * Stores one outgoing message the way the other screens do: status "0", inisial yyyyMMddHHmmss
	 * (the local id the server reports back), baca "1".
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void store(String message, String tipe, String waktu) {
		String currentDateandTime0 = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		localstorage.insert(ownusername, friend, message, "0", waktu, tipe, ownusername, "0", "",
				currentDateandTime0, "1");
	}

	@Override
	protected void fill(DiscussArrayAdapterGroup adapter, String ownProfil) {
		// columns: 2 sender, 3 message, 4 status, 5 waktu, 6 tipe
		Cursor c = localstorage.get(friend, ownusername, ownusername);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			boolean left = !ownusername.equalsIgnoreCase(c.getString(2));
			String tipe = c.getString(6) == null ? "text" : c.getString(6);
			adapter.add(new OneComment(left, c.getString(3), left ? friendProfil : ownProfil, null, null, tipe,
					left ? "" : c.getString(4), waktu(c.getString(5))));
		}
		c.close();

		localstorage.updateBaca(friend, ownusername, ownusername);
	}

	/** The service sends "Take Friend List" after every poll. */
	@Override
	protected String refreshAction() {
		return "Take Friend List";
	}
}
