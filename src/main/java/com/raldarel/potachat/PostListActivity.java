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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.interfaces.IUpdateData;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What the category board (Raldarel) and the hot news (HotNews) share: the header_raldarel header
 * with a title and a back button, a list of posts read a page at a time (the next page once the
 * last row shows), the post menu (a text, a photo from the gallery or the camera; a subclass may
 * add a recorded video), the post dialog with its preview, and the binding of PotachatService. A
 * subclass makes the list's adapter, fetches and shows a page, picks the dialog's layout and makes
 * the post the dialog's fields give.
 */
public abstract class PostListActivity extends Activity implements IUpdateData {

	protected static final int CAPTURE_PHOTO = 100;
	protected static final int CHOOSE_PHOTO = 1001;
	protected static final int CAPTURE_VIDEO = 200;

	protected IAppManager imService;
	protected LocalStorageHandler localstorage;
	protected ListView lv;
	protected LinearLayout potamenu;
	protected String country = "";
	private ListAdapter shownList;
	private AlertDialog postDialog;
	private boolean loadingMore;
	private int prelast;

	/** A post made from the dialog's fields. */
	protected interface Post {
		/** Sends it, with the file at media ("" for none), from a worker thread; answers the service's reply. */
		String send(String media) throws IOException;
	}

	/** A new, empty adapter for the list. */
	protected abstract ListAdapter newList();

	/** Fetches the page from the given row on, for the searched word, into the local store (worker thread). */
	protected abstract void fetchPage(String q, String page) throws Exception;

	/** Adds the stored rows of the page from the given row on, for the searched word, to the list. */
	protected abstract void updateView(String q, String page);

	/** The post dialog's layout: with a picked or captured photo or video, or a text alone. */
	protected abstract int postLayout(boolean media);

	/**
	 * The post the dialog's fields make, with the photo or video at path (null for a text), or null
	 * when they make none, after a toast that tells what is missing.
	 */
	protected abstract Post post(View dialog, String path, String message);

	/** The folder under external storage where a camera picture is kept. */
	protected abstract String photoFolder();

	/**
	 * Shows the layout with the header titled title, reads the user's country, and sets up the list
	 * with the given id (empty) and the post menu.
	 */
	protected void setUpScreen(int layout, String title, int list) {
		setContentView(layout);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		((TextView) mCustomView.findViewById(R.id.tvlabelpb)).setText(title);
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

		lv = (ListView) findViewById(list);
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
	protected void resetList() {
		shownList = newList();
		lv.setAdapter(shownList);
		prelast = 0;
		loadingMore = false;
	}

	/** The word the list is searched for; "" where the screen has no search. */
	protected String searched() {
		return "";
	}

	/** Fetches the page after the rows shown, for the searched word, in the background, then shows it. */
	protected void getDataPake() {
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		// a list emptied meanwhile (a search, a new post) takes no rows of this page
		final ListAdapter shown = shownList;
		final String page = String.valueOf(shownList.getCount());
		final String q = searched();
		new Thread(new Runnable() {
			// created on the UI thread so the result is posted back to it
			Handler handler = new Handler();

			@Override
			public void run() {
				try {
					fetchPage(q, page);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (shown == shownList) {
							updateView(q, page);
							loadingMore = false;
						}
					}
				});
			}
		}).start();
	}

	/** Shows the picked or captured photo at path in the post dialog. */
	protected void preview(View dialog, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		((ImageView) dialog.findViewById(R.id.ivgalery)).setImageBitmap(BitmapFactory.decodeFile(path, options));
	}

	/** The list after a post: from its first page, where the post is. */
	protected void showPosted() {
		resetList();
		getDataPake();
	}

	/** Called once the service is bound. */
	protected void onBound() {
	}

	/**
	 * The post dialog: a text (path null), or the photo or video at path with its text. Sending posts
	 * it; the list then shows it.
	 */
	private void dialogPost(final String path) {
		final View view = LayoutInflater.from(this).inflate(postLayout(path != null), null);
		final EditText text = (EditText) view.findViewById(R.id.etgalery);
		if (path != null) {
			preview(view, path);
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
				final Post post = post(view, path, text.getText().toString().trim());
				if (post == null) {
					return;
				}
				new Thread(new Runnable() {
					Handler handler = new Handler();

					@Override
					public void run() {
						String result = null;
						try {
							result = post.send(path == null ? "" : path);
						} catch (IOException e) {
						}
						final boolean posted = "1".equals(result);
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (posted) {
									postDialog.dismiss();
									potamenu.setVisibility(View.GONE);
									Toast.makeText(PostListActivity.this, R.string.raldarel_posted, Toast.LENGTH_SHORT).show();
									showPosted();
								} else {
									Toast.makeText(PostListActivity.this, R.string.raldarel_post_failed, Toast.LENGTH_SHORT).show();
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
		if (cursor == null) return null;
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
			File folder = new File(Environment.getExternalStorageDirectory(), photoFolder());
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

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();
			onBound();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(PostListActivity.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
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
			FriendInfo[] blockedFriends, MyInfo[] my, UpdateInfo[] updateStatus, GroupInfo[] group,
			MessageGroupInfo[] messagegroup, RaldarelInfo[] raldarel, RaldarelDetilInfo[] potaboxdetil,
			RadioInfo[] radio, RadioUpdateInfo[] radioupdate, RadioUpdateDetilInfo[] radioupdatedetil,
			FriendGroupInfo[] friendgroup, ChanelInfo[] chanel, AuctionDetilInfo[] auctiondetil,
			IFoundYouInfo[] ifoundyou, MasterFoundYouInfo[] masterfoundyou,
			FriendGroupFoundYouInfo[] friendgroupfoundyou, FriendGroupGoingFoundYouInfo[] friendgroupgoingfoundyou,
			MasterFoundYouGoingInfo[] masterfoundyougoing, MessageGroupGoingInfo[] messagegroupgoing,
			String userKey) {
	}

	public void updateData1(MessageInfo1[] messages, FriendInfo[] friends, FriendInfo[] friendsReqs,
			String userKey) {
	}

	public void updateHotNews(HotNewsInfo[] hotnews) {
	}

	public void updateNewsCountry(RaldarelInfo[] raldarel, RaldarelDetilInfo[] potaboxdetil,
			RadioUpdateInfo[] radioupdate, RadioUpdateDetilInfo[] radioupdatedetil) {
	}

	public void updateNewsJobs(JobsInfo[] jobs) {
	}

	public void updateNewsAuction(AuctionInfo[] auction, AuctionDetilInfo[] auctiondetil) {
	}
}
