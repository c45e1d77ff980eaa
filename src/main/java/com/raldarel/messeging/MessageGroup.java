package com.raldarel.messeging;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.potachat.R;
import com.raldarel.potachat.UpdateGroup;
import com.raldarel.potachat.View_Group;

/**
 * The chat of one group, opened from Tab3Fragment. The conversation is read from
 * potachat_groupdetil, the other members' messages on the left with their photos; sending is
 * ChatActivity's. A tap on the header opens the members (View_Group), and for the group's owner
 * also the group's editing (UpdateGroup).
 */
public class MessageGroup extends ChatActivity {

	private String idgroup, namagroup, status, owner, imgUrl;

	/** The header: the group's name and photo; a tap on it opens the group's screens. */
	@Override
	protected void showHeader(Bundle extras, TextView tvnama, ImageView ivprof) {
		idgroup = extras.getString("id");
		namagroup = extras.getString("namagroup");
		status = extras.getString("status");
		owner = extras.getString("username");
		// the group's photo is a file name on the server
		String img = extras.getString("img");
		imgUrl = img == null || img.length() == 0 ? "" : new Koneksi("/group/").getUrl() + img;

		tvnama.setText(namagroup);
		Bitmap bmnoimages = BitmapFactory.decodeResource(getResources(), R.drawable.noprofilebunder);
		new ImageLoader(getApplicationContext(), "Potachat/.Group").DisplayImage(imgUrl, ivprof, bmnoimages, null, "");
		((View) tvnama.getParent()).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ownusername != null && ownusername.equalsIgnoreCase(owner)) {
					chooseGroupScreen();
				} else {
					openGroupScreen(View_Group.class);
				}
			}
		});
	}

	/** The owner chooses between the members and the group's editing. */
	private void chooseGroupScreen() {
		String[] items = new String[] { getString(R.string.group_members), getString(R.string.group_edit) };
		new AlertDialog.Builder(this).setTitle(namagroup).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openGroupScreen(which == 0 ? View_Group.class : UpdateGroup.class);
			}
		}).show();
	}

	/** View_Group and UpdateGroup read the group from these extras; "img" is the photo's url. */
	private void openGroupScreen(Class<?> screen) {
		Intent intent = new Intent(this, screen);
		intent.putExtra("id", idgroup);
		intent.putExtra("namagroup", namagroup);
		intent.putExtra("status", status);
		intent.putExtra("img", imgUrl);
		startActivity(intent);
	}

	/** An own message: status "0" until the service has sent it, read ("baca" "1"). */
	@Override
	protected void store(String message, String tipe, String waktu) {
		localstorage.insertGroupDetil(ownusername, message, "0", waktu, tipe, idgroup, ownusername, "", "1", "", "");
	}

	/**
	 * The group's messages; the service stores the others' messages unread ("baca" "0", counted in
	 * the groups tab) and has already acknowledged them to the server, so they are marked read here.
	 */
	@Override
	protected void fill(DiscussArrayAdapterGroup adapter, String ownProfil) {
		String ppUrl = new Koneksi("/pp/").getUrl();
		// columns: 2 sender, 3 message, 4 tipe, 5 times, 6 status, 10 sender's photo
		Cursor c = localstorage.getGroupDetil(idgroup, ownusername);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			boolean left = !ownusername.equalsIgnoreCase(c.getString(2));
			String tipe = c.getString(4) == null ? "text" : c.getString(4);
			String profil = c.getString(10) == null || c.getString(10).length() == 0 ? null : ppUrl + c.getString(10);
			adapter.add(new OneComment(left, c.getString(3), left ? profil : ownProfil, null, null, tipe,
					left ? "" : c.getString(6), waktu(c.getString(5))));
		}
		c.close();

		localstorage.updateBacaGroup(idgroup, ownusername);
	}

	/** The service sends "List Group" after every poll. */
	@Override
	protected String refreshAction() {
		return "List Group";
	}
}
