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
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.interfaces.IUpdateData;
import com.raldarel.listing.CustomAdapterRaldarel;
import com.raldarel.listing.RowRaldarel;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.XMLHandler1;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.SAXParserFactory;

/**
 * The category board (extra "menu": "potaworld" for every category, else one category such as
 * "travel"). It lists the category's posts newest first, a page of 10 each time the list reaches
 * its end, each with its comments (CustomAdapterRaldarel, whose rows open RaldarelComment). The
 * posts come from getNewsCountry and are kept in the local raldarel table. The user posts a text,
 * a photo from the gallery or the camera, or a video to the board's category with createStatuspb.
 */
public class Raldarel extends Activity implements IUpdateData {

	private static final int CAPTURE_PHOTO = 100;
	private static final int CHOOSE_PHOTO = 1001;
	private static final int CAPTURE_VIDEO = 200;

	private IAppManager imService;
	private LocalStorageHandler localstorage;
	private ListView lv;
	private LinearLayout potamenu;
	private ArrayList<RowRaldarel> data;
	private CustomAdapterRaldarel adapter;
	private Bitmap defaultProfile;
	private AlertDialog postDialog;
	private String variable;
	private String country = "";
	private boolean loadingMore;
	private int prelast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.raldarel);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);

		variable = getIntent().getExtras().getString("menu");
		// the title is the category's name; the board of every category is "Potanews"
		TextView labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		labelpb.setText(variable.equals("potaworld") ? "Potanews"
				: variable.substring(0, 1).toUpperCase() + variable.substring(1));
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
		defaultProfile = BitmapFactory.decodeResource(getResources(), R.drawable.noprofilebunder);

		lv = (ListView) findViewById(R.id.listviewpb);
		potamenu = (LinearLayout) findViewById(R.id.potamenu);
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
		findViewById(R.id.potamenutakevideo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), CAPTURE_VIDEO);
			}
		});

		resetList();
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
	}

	/** An empty list; the first page follows. */
	private void resetList() {
		data = new ArrayList<RowRaldarel>();
		adapter = new CustomAdapterRaldarel(this, R.id.listviewpb, data);
		lv.setAdapter(adapter);
		prelast = 0;
		loadingMore = false;
	}

	/** Fetches the page after the rows shown in the background, then shows it. */
	private void getDataPake() {
		if (loadingMore || imService == null) {
			return;
		}
		loadingMore = true;
		// a list emptied meanwhile (a search, a new post) takes no rows of this page
		final CustomAdapterRaldarel shown = adapter;
		final String page = String.valueOf(data.size());
		new Thread(new Runnable() {
			// created on the UI thread so the result is posted back to it
			Handler handler = new Handler();

			@Override
			public void run() {
				try {
					String xml = imService.getNewsCountry(variable, page);
					if (xml != null) {
						SAXParserFactory.newInstance().newSAXParser()
								.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), new XMLHandler1(Raldarel.this));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (shown == adapter) {
							updateView(page);
							loadingMore = false;
						}
					}
				});
			}
		}).start();
	}

	/** Adds the stored posts of the board from the given row on. */
	private void updateView(String page) {
		Cursor c = localstorage.getRaldarel(PotachatService.USERNAME, variable, country, page);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			// columns: 1 idpb, 2 coment, 3 img, 4 kategori, 6 waktu, 7 username, 8 first, 11 img_profil
			RowRaldarel row = new RowRaldarel(c.getString(11), defaultProfile, c.getString(2), c.getString(8),
					c.getString(3), c.getString(6), c.getString(4), c.getString(1), PotachatService.USERNAME,
					c.getString(7));
			data.add(row);
			adapter.add(row);
		}
		c.close();
		adapter.notifyDataSetChanged();
	}

	/** Stores the posts and comments of a page that are not stored yet. */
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

	/**
	 * The post dialog: a text (path null), or a photo or video at path with a caption. Sending posts
	 * it to the board's category; the board then shows it.
	 */
	private void dialogPost(final String path) {
		View view = LayoutInflater.from(this).inflate(
				path == null ? R.layout.custompotamenutext : R.layout.custompotamenugalery, null);
		final EditText text = (EditText) view.findViewById(R.id.etgalery);
		if (path != null) {
			ImageView preview = (ImageView) view.findViewById(R.id.ivgalery);
			if (isVideo(path)) {
				preview.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
				view.findViewById(R.id.ivplay).setVisibility(View.VISIBLE);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				preview.setImageBitmap(BitmapFactory.decodeFile(path, options));
			}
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
				final String message = text.getText().toString().trim();
				if (path == null && message.equals("")) {
					Toast.makeText(Raldarel.this, R.string.raldarel_write_something, Toast.LENGTH_SHORT).show();
					return;
				}
				new Thread(new Runnable() {
					Handler handler = new Handler();

					@Override
					public void run() {
						String result = null;
						try {
							result = imService.createStatuspb(PotachatService.USERNAME, path == null ? "" : path,
									message, variable, country);
						} catch (IOException e) {
						}
						final boolean posted = "1".equals(result);
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (posted) {
									postDialog.dismiss();
									potamenu.setVisibility(View.GONE);
									Toast.makeText(Raldarel.this, R.string.raldarel_posted, Toast.LENGTH_SHORT).show();
									resetList();
									getDataPake();
								} else {
									Toast.makeText(Raldarel.this, R.string.raldarel_post_failed, Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}).start();
			}
		});
		postDialog.show();
	}

	/** The file behind a picked or recorded item. */
	private String getFilePathFromContentUri(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == CAPTURE_PHOTO) {
			// without EXTRA_OUTPUT the camera hands back its picture in "data"; it is kept as a JPEG
			File folder = new File(Environment.getExternalStorageDirectory(), "Potachat/.Raldarel");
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
		} else if (requestCode == CHOOSE_PHOTO || requestCode == CAPTURE_VIDEO) {
			dialogPost(getFilePathFromContentUri(data.getData()));
		}
	}

	/** Binding reads the board again (from its first page), so it shows new posts and comments. */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();
			resetList();
			getDataPake();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(Raldarel.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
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

	public void updateHotNews(HotNewsInfo[] hotnews) {
	}

	public void updateNewsJobs(JobsInfo[] jobs) {
	}

	public void updateNewsAuction(AuctionInfo[] auction, AuctionDetilInfo[] auctiondetil) {
	}
}
