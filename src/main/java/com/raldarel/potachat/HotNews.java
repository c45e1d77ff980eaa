package com.raldarel.potachat;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.communication.SocketOperator;
import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.ISocketOperator;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.XMLHandlerHotnews;
import com.raldarel.types.HotNewsInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;

import javax.xml.parsers.SAXParserFactory;

/**
 * The hot news: a list of the news users post, newest first, a page of 10 each time the list
 * reaches its end, found by a word in the title or text (getHotNews, parsed by XMLHandlerHotnews
 * and kept in the local hotnews table). A news item opens HotNewsDetil. The user posts one with a
 * title, a text and a photo from the gallery or the camera, or without a photo (HotNewsPost).
 */
public class HotNews extends PostListActivity {

	// only its requests are used, which need no app manager
	private ISocketOperator socketOperator = new SocketOperator(null);
	private EditText esearch;
	private HotNewsAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpScreen(R.layout.hotnews, "Hot News", R.id.listviewhot);

		esearch = (EditText) findViewById(R.id.esearchhot);
		findViewById(R.id.bsearchhot).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetList();
				getDataPake();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HotNewsInfo news = adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("idserver", news.id);
				bundle.putString("profil", news.img_profil);
				bundle.putString("judul", news.judul);
				bundle.putString("desc", news.coment);
				bundle.putString("nama", news.first);
				bundle.putString("img", news.img);
				bundle.putString("waktu", news.waktu);
				bundle.putString("kategori", news.kategori);
				bundle.putString("username", PotachatService.USERNAME);
				bundle.putString("userpost", news.username);
				startActivity(new Intent(HotNews.this, HotNewsDetil.class).putExtras(bundle));
			}
		});

		getDataPake();
	}

	@Override
	protected ListAdapter newList() {
		adapter = new HotNewsAdapter();
		return adapter;
	}

	@Override
	protected String searched() {
		return esearch.getText().toString().trim();
	}

	@Override
	protected void fetchPage(String q, String page) throws Exception {
		String params = "username=" + URLEncoder.encode(PotachatService.USERNAME, "UTF-8") + "&password="
				+ URLEncoder.encode(PotachatService.PASSWORD, "UTF-8") + "&q=" + URLEncoder.encode(q, "UTF-8")
				+ "&page=" + page + "&action=getHotNews&";
		String xml = socketOperator.sendHttpRequest(params);
		if (xml != null) {
			// the reply was read as ISO-8859-1: its bytes are the server's
			SAXParserFactory.newInstance().newSAXParser()
					.parse(new ByteArrayInputStream(xml.getBytes("ISO-8859-1")), new XMLHandlerHotnews(this));
		}
	}

	/** Adds the stored news holding the searched word, from the given row on. */
	@Override
	protected void updateView(String q, String page) {
		Cursor c = localstorage.getHotNews(PotachatService.USERNAME, q, page);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			HotNewsInfo news = new HotNewsInfo();
			news.id = c.getString(1);
			news.coment = c.getString(2);
			news.img = c.getString(3);
			news.kategori = c.getString(4);
			news.waktu = c.getString(6);
			news.username = c.getString(7);
			news.first = c.getString(8);
			news.img_profil = c.getString(11);
			news.judul = c.getString(15);
			adapter.add(news);
		}
		c.close();
	}

	/** Stores the news of a page that are not stored yet. */
	@Override
	public void updateHotNews(HotNewsInfo[] hotnews) {
		for (HotNewsInfo n : hotnews) {
			Cursor c = localstorage.getIdHotNews(PotachatService.USERNAME, n.id);
			if (c.getCount() == 0) {
				localstorage.insertHotNews(n.id, n.coment, n.img, n.kategori, n.userid, n.waktu, n.username, n.first,
						n.last, n.pin, n.img_profil, n.img_latar, PotachatService.USERNAME, n.country, n.judul);
			}
			c.close();
		}
	}

	@Override
	protected int postLayout(boolean media) {
		return media ? R.layout.customhotmenugalery : R.layout.customhotmenutext;
	}

	/** A news item needs a title and a text; the photo is optional. */
	@Override
	protected Post post(View dialog, String path, final String message) {
		final String title = ((EditText) dialog.findViewById(R.id.ejudulgalery)).getText().toString().trim();
		if (title.equals("") || message.equals("")) {
			Toast.makeText(this, R.string.raldarel_write_title_and_text, Toast.LENGTH_SHORT).show();
			return null;
		}
		return new Post() {
			@Override
			public String send(String media) throws IOException {
				return imService.HotNewsPost(PotachatService.USERNAME, media, message, "hotnews", country, title);
			}
		};
	}

	/** The search is cleared, so the list shows the new post. */
	@Override
	protected void showPosted() {
		esearch.setText("");
		super.showPosted();
	}

	@Override
	protected String photoFolder() {
		return "Potachat/.Hotnews";
	}

	/** The rows of the list: title, time and the news' photo. */
	private class HotNewsAdapter extends ArrayAdapter<HotNewsInfo> {
		private ImageLoaderNomask imageLoader = new ImageLoaderNomask(HotNews.this, "Potachat/.Hotnews");

		HotNewsAdapter() {
			super(HotNews.this, R.layout.list_item_hotnews);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotNewsInfo news = getItem(position);
			View row = LayoutInflater.from(getContext()).inflate(R.layout.list_item_hotnews, parent, false);
			((TextView) row.findViewById(R.id.tvjudulhot)).setText(news.judul);
			((TextView) row.findViewById(R.id.tvwaktuhot)).setText(news.waktu);
			ImageView ivhot = (ImageView) row.findViewById(R.id.ivhot);
			if (news.img == null || news.img.equals("")) {
				ivhot.setVisibility(View.GONE);
			} else {
				imageLoader.DisplayImage(new Koneksi("/hotnews/").getUrl() + news.img, ivhot);
			}
			return row;
		}
	}
}
