package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.communication.SocketOperator;
import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.interfaces.ISocketOperator;
import com.raldarel.interfaces.IUpdateData;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.XMLHandlerHotnews;
import com.raldarel.types.AuctionDetilInfo;
import com.raldarel.types.AuctionInfo;
import com.raldarel.types.ChanelInfo;
import com.raldarel.types.FriendGroupFoundYouInfo;
import com.raldarel.types.FriendGroupGoingFoundYouInfo;
import com.raldarel.types.FriendGroupInfo;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.HotNewsInfo;
import com.raldarel.types.IFoundYouInfo;
import com.raldarel.types.JobsInfo;
import com.raldarel.types.MasterFoundYouGoingInfo;
import com.raldarel.types.MasterFoundYouInfo;
import com.raldarel.types.MessageGroupGoingInfo;
import com.raldarel.types.MessageGroupInfo;
import com.raldarel.types.MessageInfo;
import com.raldarel.types.MessageInfo1;
import com.raldarel.types.MyInfo;
import com.raldarel.types.RadioInfo;
import com.raldarel.types.RadioUpdateDetilInfo;
import com.raldarel.types.RadioUpdateInfo;
import com.raldarel.types.RaldarelDetilInfo;
import com.raldarel.types.RaldarelInfo;
import com.raldarel.types.UpdateInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.SAXParserFactory;

/**
 * The hot news: a list of the news users post, newest first, a page of 10 each time the list
 * reaches its end, found by a word in the title or text (getHotNews, parsed by XMLHandlerHotnews
 * and kept in the local hotnews table). A news item opens HotNewsDetil. The user posts one with a
 * title, a text and a photo from the gallery or the camera, or without a photo (HotNewsPost).
 */
public class HotNews extends Activity implements IUpdateData {

	private static final int CAPTURE_PHOTO = 100;
	private static final int CHOOSE_PHOTO = 1001;

	private IAppManager imService;
	// only its requests are used, which need no app manager
	private ISocketOperator socketOperator = new SocketOperator(null);
	private LocalStorageHandler localstorage;
	private ListView lv;
	private EditText esearch;
	private LinearLayout potamenu;
	private HotNewsAdapter adapter;
	private AlertDialog postDialog;
	private String country = "";
	private boolean loadingMore;
	private int prelast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotnews);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		((TextView) mCustomView.findViewById(R.id.tvlabelpb)).setText("Hot News");
		mCustomView.findViewById(R.id.bbackpb).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		MyInfo[] myinfo = MyInfoController.getInfo();
		if (myinfo != null && myinfo.length > 0) {
			country = myinfo[0].country;
		}
		localstorage = new LocalStorageHandler(this);

		esearch = (EditText) findViewById(R.id.esearchhot);
		lv = (ListView) findViewById(R.id.listviewhot);
		potamenu = (LinearLayout) findViewById(R.id.potamenu);
		findViewById(R.id.bsearchhot).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetList();
				getDataPake();
			}
		});
		findViewById(R.id.potamenu1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				potamenu.setVisibility(potamenu.isShown() ? View.GONE : View.VISIBLE);
			}
		});
		findViewById(R.id.potamenutext).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogPost(null);
			}
		});
		findViewById(R.id.potamenugalery).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK);
				i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(i, CHOOSE_PHOTO);
			}
		});
		findViewById(R.id.potamenutakephoto).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_PHOTO);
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
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// the next page once the last row shows, once per length of the list
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
						&& prelast != totalItemCount) {
					prelast = totalItemCount;
					getDataPake();
				}
			}
		});

		resetList();
		getDataPake();
	}

	/** An empty list; the first page follows. */
	private void resetList() {
		adapter = new HotNewsAdapter();
		lv.setAdapter(adapter);
		prelast = 0;
		loadingMore = false;
	}

	/** Fetches the page after the rows shown, for the searched word, in the background, then shows it. */
	private void getDataPake() {
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		// a list emptied meanwhile (a search, a new post) takes no rows of this page
		final HotNewsAdapter shown = adapter;
		final String page = String.valueOf(adapter.getCount());
		final String q = esearch.getText().toString().trim();
		new Thread(new Runnable() {
			// created on the UI thread so the result is posted back to it
			Handler handler = new Handler();

			@Override
			public void run() {
				try {
					String params = "username=" + URLEncoder.encode(PotachatService.USERNAME, "UTF-8") + "&password="
							+ URLEncoder.encode(PotachatService.PASSWORD, "UTF-8") + "&q=" + URLEncoder.encode(q, "UTF-8")
							+ "&page=" + page + "&action=getHotNews&";
					String xml = socketOperator.sendHttpRequest(params);
					if (xml != null) {
						// the reply was read as ISO-8859-1: its bytes are the server's
						SAXParserFactory.newInstance().newSAXParser()
								.parse(new ByteArrayInputStream(xml.getBytes("ISO-8859-1")), new XMLHandlerHotnews(HotNews.this));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (shown == adapter) {
							updateView(q, page);
							loadingMore = false;
						}
					}
				});
			}
		}).start();
	}

	/** Adds the stored news holding the searched word, from the given row on. */
	private void updateView(String q, String page) {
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

	/**
	 * The post dialog: a title and a text, with the photo at path when there is one. Sending posts
	 * the news; the list then shows it.
	 */
	private void dialogPost(final String path) {
		View view = LayoutInflater.from(this).inflate(
				path == null ? R.layout.customhotmenutext : R.layout.customhotmenugalery, null);
		final EditText judul = (EditText) view.findViewById(R.id.ejudulgalery);
		final EditText text = (EditText) view.findViewById(R.id.etgalery);
		if (path != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			((ImageView) view.findViewById(R.id.ivgalery)).setImageBitmap(BitmapFactory.decodeFile(path, options));
		}
		postDialog = new AlertDialog.Builder(this).setView(view).create();
		view.findViewById(R.id.bcancelgelery).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postDialog.dismiss();
			}
		});
		view.findViewById(R.id.bsendgalery).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String title = judul.getText().toString().trim();
				final String message = text.getText().toString().trim();
				if (title.equals("") || message.equals("")) {
					Toast.makeText(HotNews.this, R.string.raldarel_write_title_and_text, Toast.LENGTH_SHORT).show();
					return;
				}
				new Thread(new Runnable() {
					Handler handler = new Handler();

					@Override
					public void run() {
						String result = null;
						try {
							result = imService.HotNewsPost(PotachatService.USERNAME, path == null ? "" : path, message,
									"hotnews", country, title);
						} catch (IOException e) {
						}
						final boolean posted = "1".equals(result);
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (posted) {
									postDialog.dismiss();
									potamenu.setVisibility(View.GONE);
									Toast.makeText(HotNews.this, R.string.raldarel_posted, Toast.LENGTH_SHORT).show();
									esearch.setText("");
									resetList();
									getDataPake();
								} else {
									Toast.makeText(HotNews.this, R.string.raldarel_post_failed, Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}).start();
			}
		});
		postDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == CAPTURE_PHOTO) {
			// without EXTRA_OUTPUT the camera hands back its picture in "data"; it is kept as a JPEG
			File folder = new File(Environment.getExternalStorageDirectory(), "Potachat/.Hotnews");
			folder.mkdirs();
			File file = new File(folder, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				dialogPost(file.getAbsolutePath());
			} catch (IOException e) {
				Toast.makeText(this, R.string.photo_not_saved, Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == CHOOSE_PHOTO) {
			Uri uri = data.getData();
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			cursor.moveToFirst();
			String path = cursor.getString(0);
			cursor.close();
			dialogPost(path);
		}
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

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(HotNews.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		bindService(new Intent(this, PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onPause() {
		unbindService(mConnection);
		super.onPause();
	}

	public void updateData(MessageInfo[] messages, FriendInfo[] friends, FriendInfo[] friendsReqs,
			FriendInfo[] friendsSuggestions, MyInfo[] my, UpdateInfo[] updateStatus, GroupInfo[] group,
			MessageGroupInfo[] messagegroup, RaldarelInfo[] raldarel, RaldarelDetilInfo[] potaboxdetil,
			RadioInfo[] radio, RadioUpdateInfo[] radioupdate, RadioUpdateDetilInfo[] radioupdatedetil,
			FriendGroupInfo[] friendgroup, ChanelInfo[] chanel, AuctionDetilInfo[] auctiondetil,
			IFoundYouInfo[] ifoundyou, MasterFoundYouInfo[] masterfoundyou,
			FriendGroupFoundYouInfo[] friendgroupfoundyou, FriendGroupGoingFoundYouInfo[] friendgroupgoingfoundyou,
			MasterFoundYouGoingInfo[] masterfoundyougoing, MessageGroupGoingInfo[] messagegroupgoing,
			String ownPublicKey) {
	}

	public void updateData1(MessageInfo1[] messages, FriendInfo[] friends, FriendInfo[] friendsReqs,
			String ownPublicKey) {
	}

	public void updateNewsCountry(RaldarelInfo[] raldarel, RaldarelDetilInfo[] potaboxdetil,
			RadioUpdateInfo[] radioupdate, RadioUpdateDetilInfo[] radioupdatedetil) {
	}

	public void updateNewsJobs(JobsInfo[] jobs) {
	}

	public void updateNewsAuction(AuctionInfo[] auction, AuctionDetilInfo[] auctiondetil) {
	}
}
