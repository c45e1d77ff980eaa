package com.raldarel.potachat;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.raldarel.listing.CustomAdapterRaldarel;
import com.raldarel.listing.RowRaldarel;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.XMLHandler1;
import com.raldarel.types.RadioUpdateDetilInfo;
import com.raldarel.types.RadioUpdateInfo;
import com.raldarel.types.RaldarelDetilInfo;
import com.raldarel.types.RaldarelInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * The category board (extra "menu": "potaworld" for every category, else one category such as
 * "travel"). It lists the category's posts newest first, a page of 10 each time the list reaches
 * its end, each with its comments (CustomAdapterRaldarel, whose rows open RaldarelComment). The
 * posts come from getNewsCountry and are kept in the local raldarel table. The user posts a text,
 * a photo from the gallery or the camera, or a video to the board's category with createStatuspb.
 */
public class Raldarel extends PostListActivity {

	private ArrayList<RowRaldarel> data;
	private CustomAdapterRaldarel adapter;
	private Bitmap defaultProfile;
	private String variable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		variable = getIntent().getExtras().getString("menu");
		// the title is the category's name; the board of every category is "Potanews"
		setUpScreen(R.layout.raldarel, variable.equals("potaworld") ? "Potanews"
				: variable.substring(0, 1).toUpperCase() + variable.substring(1), R.id.listviewpb);
		defaultProfile = BitmapFactory.decodeResource(getResources(), R.drawable.noprofilebunder);

		findViewById(R.id.potamenutakevideo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), CAPTURE_VIDEO);
			}
		});
	}

	@Override
	protected ListAdapter newList() {
		data = new ArrayList<RowRaldarel>();
		adapter = new CustomAdapterRaldarel(this, R.id.listviewpb, data);
		return adapter;
	}

	/** The board is read through the service: no page before it is bound. */
	@Override
	protected void getDataPake() {
		if (imService != null) {
			super.getDataPake();
		}
	}

	@Override
	protected void fetchPage(String q, String page) throws Exception {
		String xml = imService.getNewsCountry(variable, page);
		if (xml != null) {
			SAXParserFactory.newInstance().newSAXParser()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), new XMLHandler1(this));
		}
	}

	/** Adds the stored posts of the board from the given row on. */
	@Override
	protected void updateView(String q, String page) {
		Cursor c = localstorage.getRaldarel(PotachatService.USERNAME, variable, country, page);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			// columns: 1 idpb, 2 coment, 3 img, 4 kategori, 6 waktu, 7 username, 8 first, 11 img_profil
			RowRaldarel row = new RowRaldarel(c.getString(11), defaultProfile, c.getString(2), c.getString(8),
					c.getString(3), c.getString(6), c.getString(4), c.getString(1), PotachatService.USERNAME,
					c.getString(7));
			adapter.add(row);
		}
		c.close();
		adapter.notifyDataSetChanged();
	}

	/** Stores the posts and comments of a page that are not stored yet. */
	@Override
	public void updateNewsCountry(RaldarelInfo[] raldarel, RaldarelDetilInfo[] potaboxdetil,
			RadioUpdateInfo[] radioupdate, RadioUpdateDetilInfo[] radioupdatedetil) {
		for (RaldarelInfo r : raldarel) {
			Cursor c = localstorage.getIdRaldarel(PotachatService.USERNAME, r.id);
			if (c.getCount() == 0) {
				localstorage.insertRaldarel(r.id, r.coment, r.img, r.kategori, r.userid, r.waktu, r.username, r.first,
						r.last, r.pin, r.img_profil, r.img_latar, PotachatService.USERNAME, r.country);
			}
			c.close();
		}
		for (RaldarelDetilInfo d : potaboxdetil) {
			Cursor c = localstorage.getRaldarelCommentUnik(PotachatService.USERNAME, d.unik);
			if (c.getCount() == 0) {
				localstorage.insertRaldarelComment(d.iddetil, d.idpb, d.coment, d.tipe, d.waktu, d.username, d.first,
						d.last, d.pin, d.img_profil, d.img_latar, PotachatService.USERNAME, "1", d.unik, d.country);
			}
			c.close();
		}
	}

	private static boolean isVideo(String path) {
		return path.matches("(?i).*\\.(avi|mpeg|mp4|3gp|rmvb?)$");
	}

	@Override
	protected int postLayout(boolean media) {
		return media ? R.layout.custompotamenugalery : R.layout.custompotamenutext;
	}

	/** A video shows its thumbnail with a play mark. */
	@Override
	protected void preview(View dialog, String path) {
		if (isVideo(path)) {
			((ImageView) dialog.findViewById(R.id.ivgalery)).setImageBitmap(
					ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
			dialog.findViewById(R.id.ivplay).setVisibility(View.VISIBLE);
		} else {
			super.preview(dialog, path);
		}
	}

	/** A text post needs a text; a photo or video may go without one. It goes to the board's category. */
	@Override
	protected Post post(View dialog, String path, final String message) {
		if (path == null && message.equals("")) {
			Toast.makeText(this, R.string.raldarel_write_something, Toast.LENGTH_SHORT).show();
			return null;
		}
		return new Post() {
			@Override
			public String send(String media) throws IOException {
				return imService.createStatuspb(PotachatService.USERNAME, media, message, variable, country);
			}
		};
	}

	@Override
	protected String photoFolder() {
		return "Potachat/.Raldarel";
	}

	/** Binding reads the board again (from its first page), so it shows new posts and comments. */
	@Override
	protected void onBound() {
		resetList();
		getDataPake();
	}
}
