/*
 * Activity screen for finding and adding contacts. A top grid of mode icons sets what the search
 * field matches (username, name or PIN) or opens the QR scanner. A button posts the query to the
 * server in a background task, and the JSON result fills a second grid where tapping an entry
 * sends an add-friend request. A non-empty "desa" extra reduces the modes to PIN and scan. The
 * shared field posi holds the chosen mode and is rewritten by the icon adapters as they draw,
 * while inisial carries the mode name into the request. onResume binds the chat service that
 * supplies the search credentials, onPause unbinds it, and updateData turns pending requests into
 * one status-bar notification recorded in local storage.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.listing.CustomGridAdapter;
import com.raldarel.listing.RowComplete;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.ChanelController;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.GroupController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.ChanelInfo;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.MyInfo;
import com.raldarel.types.UpdateInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriend extends Activity {

	/**
	 * Snapshots of the controllers' friend and pending-request lists, taken each time the service
	 * connects.
	 */
	private FriendInfo[] friends;
	private FriendInfo[] unapproveFriends;
	private UpdateInfo[] updateinfo;
	private MyInfo[] myinfo;
	/**
	 * Raw response text of the latest search, written by the background task; it becomes "[0]"
	 * when the server sends nothing usable.
	 */
	public String data;
	private ProgressDialog dialog;
	public String ownid;
	private GroupInfo[] groupinfo;
	public String ownusername;
	public String ownpin;
	public String ownimg_latar;
	public String ownimg_profil;
	public String ownfirst;
	public CustomGridAdapter aAdapter;
	private ChanelInfo[] chanelInfo;
	private TextView labelpb;
	public android.net.Uri imageUri;
	/**
	 * Empty by default, which selects the four-mode icon grid; onCreate replaces it with the
	 * "desa" extra when extras are present.
	 */
	public String owndesa = new String();
	public ArrayList<String> suggest;
	/**
	 * List the "update grid" broadcast hands to the result grid; the search task fills a local
	 * list of the same name instead.
	 */
	private List<RowComplete> apps;
	/**
	 * Last non-empty search result, kept so addNewFriend can rebuild the result grid after a
	 * request.
	 */
	private List<RowComplete> apps1;
	private GridView gridview;
	private EditText txtsearch;
	private ImageButton bsearch;

	private GridView gridview2;
	private ImageLoader imageLoader;
	private ImageAdapter adapter;
	private ImageAdapter1 adapter1;
	private ImageView bbackpb;
	private TextView tvnoresult;
	private LocalStorageHandler localstorage;
	private LinearLayout lineargrid;
	// references to our images
	private static final int[] mThumbIds = { R.drawable.byusername,
			R.drawable.byname, R.drawable.bypin, R.drawable.byscan, };
	/**
	 * Icon order matches displayView1: PIN at 0, scan at 1; mThumbIds above matches displayView
	 * cases 0 to 3.
	 */
	private static final int[] mThumbIds1 = { R.drawable.bypin,
			R.drawable.byscan, };
	/**
	 * Null until the service connects and again after it disconnects; updateData then falls back
	 * to the static username.
	 */
	private IAppManager imService = null;

	/**
	 * Refreshes the own-profile fields, then announces pending friend requests. A null request
	 * array leaves notifications alone, an empty one cancels the notification, and otherwise every
	 * requester shares one notification id, so at most one notice shows for all of them.
	 */
	@SuppressLint("SimpleDateFormat")
	public void updateData(FriendInfo[] FriendInfo,
			FriendInfo[] UnapproveFriendInfo, MyInfo[] myinfo,
			UpdateInfo[] updateinfo1, GroupInfo[] groupinfo,
			ChanelInfo[] chanelInfo) {

		// Only the first profile entry is read, and only when the controller has one.
		MyInfo[] info = MyInfoController.getInfo();
		if (info != null) {
			ownpin = info[0].pin;
			ownimg_profil = info[0].img_profil;
			ownimg_latar = info[0].img_latar;
			ownfirst = info[0].first;
			ownid = info[0].iduser;
		}

		if (UnapproveFriendInfo != null) {
			getBaseContext();
			// unuk notification
			NotificationManager NM;
			NM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (UnapproveFriendInfo.length > 0) {
				String tmp = new String();
				String imgurlimg = new String();
				imgurlimg = "";
				// Joins usernames with a trailing comma: requesters ann and bob give "ann,bob,".
				for (int j = 0; j < UnapproveFriendInfo.length; j++) {
					tmp = tmp.concat(UnapproveFriendInfo[j].userName).concat(
							",");
					tmp.replace(",", "");
				}

				// split drops trailing empty strings, so "ann,bob," yields exactly two names.
				if (tmp.length() > 0)
					teman1 = tmp.split(",");
				else
					teman1 = null;
				if (teman1 != null) {

					// Column 1 of the setting row holds a tone URI string and column 2 the vibrate
					// flag "1"; with no row both stay empty, giving the default notification sound
					// and no vibration.
					Cursor cset = localstorage
							.getSetting(PotachatService.USERNAME);
					String tone = "";
					String vibrate = "";

					if (cset.getCount() > 0) {
						cset.moveToFirst();
						tone = cset.getString(1);
						vibrate = cset.getString(2);
					}
					cset.close();

					NotificationCompat.Builder mBuilderv = new NotificationCompat.Builder(
							this)
							.setSmallIcon(R.drawable.notificationup)
							.setContentTitle(
									getText(R.string.new_friend_request_exist));
					if (vibrate.equals("1")) {
						// Vibration pattern alternates off and on: wait 1 s, vibrate 1 s, pause 1
						// s.
						mBuilderv.setVibrate(new long[] { 1000, 1000, 1000 });
					}

					if (!tone.equals("")) {
						mBuilderv.setSound(Uri.parse(tone));
					} else {
						mBuilderv.setSound(RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					}

					// Creates an explicit intent for an Activity in your
					// application
					Intent i = new Intent(this, Notification.class);
					// Tapping the notification opens the Notification screen with the username and
					// the raw comma-joined list, trailing comma included.
					i.putExtra("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
					i.putExtra("friendList", tmp);
					// Request code 0 with FLAG_UPDATE_CURRENT makes each call overwrite the extras
					// of the existing pending intent.
					PendingIntent contentIntent = PendingIntent.getActivity(
							this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilderv.setContentText("You have new friend request(s)");

					mBuilderv.setContentIntent(contentIntent);

					String pinnotif = "";
					String waktunotif = "";
					String acak = "";
					// Tracks whether this pass already posted, so a later requester whose token is
					// unchanged does not cancel the notice just shown.
					boolean notified = false;
					for (int r = 0; r < teman1.length; r++) {

						FriendInfo ui = FriendController
								.getUnFriendInfo(teman1[r]);
						// When the lookup returns null, pin, time and token keep the previous
						// requester's values, or empty strings for the first one.
						if (ui != null) {
							String userName = ui.userName;
							pinnotif = ui.pin;
							waktunotif = ui.waktu;
							acak = ui.acak;
						}
						Cursor ceknotif = localstorage.getNotificationStatus(
								PotachatService.USERNAME, teman1[r]);
						// An existing row means this requester was handled before; column 1 holds
						// the token recorded then.
						if (ceknotif.getCount() > 0) {
							ceknotif.moveToFirst();
							// A matching token means this exact request was already announced, so
							// nothing new is posted.
							if (ceknotif.getString(1).equals(acak)) {
								if (!notified) NM.cancel(R.string.new_friend_request_exist);
							} else {
								// A changed token is a new request from a known user: store the
								// new token with status "0", then post.
								localstorage.updateNotification(
										PotachatService.USERNAME, teman1[r],
										"0", acak);
								SimpleDateFormat sdff = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								String formatednotif = sdff.format(new Date());
								NM.notify(R.string.new_friend_request_exist,
										mBuilderv.build());
								notified = true;
							}
						} else {
							SimpleDateFormat sdff = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String formatednotif = sdff.format(new Date());
							NM.notify(R.string.new_friend_request_exist,
									mBuilderv.build());
							notified = true;
							localstorage
									.insertNotification(teman1[r],
											PotachatService.USERNAME,
											"You have new friend request from "
													+ teman1[r], waktunotif,
											"friend", "UNAPPROVE",
											PotachatService.USERNAME, pinnotif,
											acak);
						}
						ceknotif.close();

					}
				}

			} else {
				// No pending requests remain, so any earlier notice is removed.
				NM.cancel(R.string.new_friend_request_exist);
			}

		}

	}

	private String teman = new String();
	private int posi = 0;
	private String inisial = "username";
	private String[] teman1;

	/**
	 * Builds the screen: a custom action-bar header whose back arrow finishes the activity, the
	 * search widgets, and one of the two icon grids, each starting on its first mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		@SuppressWarnings("unused")
		Bundle datasave = new Bundle();
		datasave.putString("BUGFIX", "BUGFIX");
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.addfriend);

		ActionBar actionBar = getActionBar();
		
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		LayoutInflater inflator = LayoutInflater.from(this);
		View mCustomView = inflator.inflate(R.layout.header_raldarel,
				null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);

		labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		labelpb.setText("Add Friends");
		// Removes a leftover temporary file from external storage, deleting only when it exists.
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/Potachat/.pptemp");
		if (f != null) {
			if (f.exists())
				f.delete();
		}

		myinfo = MyInfoController.getInfo();

		gridview = (GridView) findViewById(R.id.gridView1);
		gridview2 = (GridView) findViewById(R.id.gridView2);
		txtsearch = (EditText) findViewById(R.id.searchView1);
		bsearch = (ImageButton) findViewById(R.id.imageButton1);
		tvnoresult = (TextView) findViewById(R.id.tvnoresult);

		tvnoresult.setVisibility(View.GONE);
		bbackpb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		bsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty field sends nothing; otherwise the text becomes the task's only
				// argument.
				if (txtsearch.length() > 0) {
					new getJson().execute(txtsearch.getText().toString());
				}

			}
		});

		double density = getResources().getDisplayMetrics().density;

		localstorage = new LocalStorageHandler(this);
		// Without extras owndesa stays empty and the four-mode grid is used.
		Bundle extras1 = getIntent().getExtras();
		if (extras1 != null) {
			owndesa = extras1.getString("desa");

		}

		// A non-empty desa value limits the search modes to PIN and scan.
		if (!owndesa.equals("")) {

			adapter1 = new ImageAdapter1(this);
			gridview.setAdapter(adapter1);
			this.displayView1(0);

			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					SearchFriend.this.displayView1(position);

				}
			});
		} else {

			adapter = new ImageAdapter(this);
			gridview.setAdapter(adapter);
			this.displayView(0);

			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					SearchFriend.this.displayView(position);

				}
			});
		}

	}

	/**
	 * Sends an add-friend request from a background thread using default-charset URL encoding,
	 * ignores the response body, and shows a toast after the request returns.
	 */
	@SuppressWarnings("deprecation")
	private void addNewFriend1(final String uname) {
		Thread thread = new Thread() {
			@Override
			public void run() {

				// Form body: own username and password, action addNewFriend and the target
				// username, ending with "&".
				String params = "username=" + URLEncoder.encode(PotachatService.USERNAME)
						+ "&password=" + URLEncoder.encode(PotachatService.PASSWORD)
						+ "&action=addNewFriend" + "&friendUserName=" + URLEncoder.encode(uname)
						+ "&";

				HttpClient client = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"https://chatapp.example/app/index.php");

				try {
					StringEntity entity = new StringEntity(params);
					entity.setContentType("application/x-www-form-urlencoded");
					httppost.setEntity(entity);
					HttpResponse response = client.execute(httppost);
					response.getEntity();

					Toast.makeText(SearchFriend.this, R.string.request_sent,
							Toast.LENGTH_SHORT).show();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		};
		thread.start();

	}

	/**
	 * Method to convert inputstream into string.
	 * 
	 * @param is
	 *            input stream representing json string
	 * @return the stream content, each line followed by a newline
	 * @throws IOException
	 */
	public String streamToString(InputStream is) throws IOException {
		// InputStreamReader uses the platform default charset, and every line gets "\n" appended,
		// so an empty JSON array arrives as "[]\n"; getJson relies on that exact text.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				// The finally block closes the stream whether reading finished or failed.
				is.close();
			} catch (IOException e) {
				throw e;
			}
		}
		return sb.toString();
	}

	/**
	 * Each case stores the chosen index in posi and installs a fresh adapter, so the grid redraws
	 * with that icon highlighted. It also sets the hint and inisial, the field name the search
	 * request sends. Unknown positions only reset posi and leave the hint and inisial unchanged.
	 */
	private void displayView(int position) {
		switch (position) {

		case 0:
			posi = 0;

			adapter = new ImageAdapter(this);
			gridview.setAdapter(adapter);

			txtsearch.setEnabled(true);
			txtsearch.setHint("Search by Username");
			inisial = "username";

			break;
		case 1:
			posi = 1;
			adapter = new ImageAdapter(this);
			gridview.setAdapter(adapter);

			txtsearch.setEnabled(true);
			txtsearch.setHint("Search by Name");
			inisial = "name";
			posi = 1;

			break;

		case 2:
			posi = 2;
			adapter = new ImageAdapter(this);
			gridview.setAdapter(adapter);

			txtsearch.setEnabled(true);
			txtsearch.setHint("Search by PIN");
			inisial = "pin";

			break;
		case 3:
			posi = 3;
			adapter = new ImageAdapter(this);
			gridview.setAdapter(adapter);

			// Scan mode disables typing and opens the scanner screen instead.
			txtsearch.setHint("Scan Qr Code");
			txtsearch.setEnabled(false);
			Intent intent = new Intent(this, Scan.class);
			startActivity(intent);

			break;

		default:
			posi = 0;
			break;
		}

	}

	/**
	 * Reduced mode set for the desa case: 0 selects PIN search and 1 opens the scanner, with the
	 * same posi and adapter handling as displayView.
	 */
	private void displayView1(int position) {
		switch (position) {

		case 0:
			posi = 0;

			adapter1 = new ImageAdapter1(this);
			gridview.setAdapter(adapter1);

			txtsearch.setEnabled(true);
			txtsearch.setHint("Search by PIN");
			inisial = "pin";

			break;

		case 1:
			posi = 1;
			adapter1 = new ImageAdapter1(this);
			gridview.setAdapter(adapter1);

			txtsearch.setHint("Scan Qr Code");
			txtsearch.setEnabled(false);
			Intent intent = new Intent(this, Scan.class);
			startActivity(intent);

			break;

		default:
			posi = 0;
			break;
		}

	}

	/**
	 * Posts the add-friend request with UTF-8 encoding on a background thread. After it returns,
	 * the first request to a given user is recorded in the temp-grid table and the result grid is
	 * rebuilt from apps1.
	 */
	@SuppressWarnings("deprecation")
	private void addNewFriend(final String uname) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String params = "";
				try {
					params = "username="
							+ URLEncoder.encode(PotachatService.USERNAME,
									"UTF-8")
							+ "&password="
							+ URLEncoder.encode(PotachatService.PASSWORD,
									"UTF-8") + "&action=addNewFriend"
							+ "&friendUserName="
							+ URLEncoder.encode(uname, "UTF-8") + "&";
				} catch (UnsupportedEncodingException e1) {
					// If encoding fails, params stays empty and an empty body is still posted.
					e1.printStackTrace();
				}

				HttpClient client = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"https://chatapp.example/app/index.php");

				try {
					StringEntity entity = new StringEntity(params);
					entity.setContentType("application/x-www-form-urlencoded");
					httppost.setEntity(entity);
					HttpResponse response = client.execute(httppost);
					response.getEntity();
					
					Cursor gridtemp = localstorage.getTempGrid(
							PotachatService.USERNAME, uname);
					// No stored row means no earlier request to this user, so record it and
					// refresh the grid once; repeat requests skip the refresh.
					if (gridtemp.getCount() <= 0) {
						localstorage.insertTempGrid(uname,
								PotachatService.USERNAME);

						// post runs the runnable on the UI thread; the adapter and grid must not
						// be changed from this worker thread.
						gridview2.post(new Runnable() {
							public void run() {
								
								aAdapter = new CustomGridAdapter(getBaseContext(),
										R.id.gridView2, apps1);
								
								aAdapter.notifyDataSetChanged();
								gridview2.setAdapter(aAdapter);
								aAdapter.notifyDataSetChanged();
								gridview2.invalidateViews();

							}
						});

					}

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		};
		thread.start();
		// The toast appears as soon as the thread starts, before the server has answered or even
		// been reached.
		Toast.makeText(SearchFriend.this, R.string.request_sent,
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with request code 512 and RESULT_OK is handled; the SCAN_RESULT text is
		// used directly as the username to add, then shown in a long toast.
		if (requestCode == 512) {
			if (resultCode == Activity.RESULT_OK) {

				String contents = data.getStringExtra("SCAN_RESULT");

				this.addNewFriend(contents);

				Toast.makeText(this, contents, Toast.LENGTH_LONG).show();
			}

		}
	}

	protected static void cleanupDrawables(View view) {
		// The view's background is always passed to cleanupDrawable.
		cleanupDrawable(view.getBackground());
		if (view instanceof ImageView) {
			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				Drawable[] compounds = tv.getCompoundDrawables();
				for (int i = 0; i < compounds.length; i++) {
					cleanupDrawable(compounds[i]);
				}
			} else if (view instanceof ViewGroup) {
				if (view instanceof AdapterView)
					return;
				ViewGroup vg = (ViewGroup) view;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					cleanupDrawables(child);
				}
				vg.removeAllViews();
			}
		}
	}

	/**
	 * Null is ignored. Clearing the callback drops the drawable's link back to its view. A
	 * BitmapDrawable's bitmap is recycled, which makes it unusable for anything else sharing it,
	 * and a LayerDrawable is cleaned layer by layer, recursively. Other drawable types only lose
	 * their callback.
	 */
	protected static void cleanupDrawable(Drawable d) {
		if (d != null) {
			d.setCallback(null);
			if (d instanceof BitmapDrawable) {
				Bitmap b = ((BitmapDrawable) d).getBitmap();
				b.recycle();
			} else if (d instanceof LayerDrawable) {
				LayerDrawable layers = (LayerDrawable) d;
				for (int i = 0; i < layers.getNumberOfLayers(); i++) {
					cleanupDrawable(layers.getDrawable(i));
				}
			}
		}
	}

	/**
	 * Feeds the four mode icons to the top grid and highlights the one selected in posi.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return mThumbIds[position];
		}

		/**
		 * Every item id is 0; the grid gets no distinct ids from this adapter.
		 */
		public long getItemId(int position) {
			return 0;
		}

		// create a new ImageView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				// if it's not recycled, initialize some attributes
				imageView = new ImageView(mContext);

				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				int width = metrics.widthPixels;
				int height = metrics.heightPixels;

				// Square cells of 24% of the screen width in integer pixels: a 1080-pixel-wide
				// screen gives 1080*24/100 = 259.
				imageView.setLayoutParams(new GridView.LayoutParams(
						(width * 24) / 100, (width * 24) / 100));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				float density = getResources().getDisplayMetrics().density;

			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setPadding(2, 2, 2, 2);

			// highlight the selected entry once, then mark it as shown with 5
			if (posi == 0 && position == posi) {
				// Index 0 is not switched to 5, so while username mode is active its highlighted
				// icon is drawn on every redraw.
				imageView.setImageResource(R.drawable.byusername1);
				posi = 0;

			} else if (posi == 1 && position == posi) {

				imageView.setImageResource(R.drawable.byname1);
				// After one highlighted draw, posi 5 matches no cell, so later redraws show plain
				// icons until a mode change sets posi again and installs a new adapter.
				posi = 5;

			} else if (posi == 2 && position == posi) {
				imageView.setImageResource(R.drawable.bypin1);
				posi = 5;
			} else if (posi == 3 && position == posi) {
				imageView.setImageResource(R.drawable.byscan1);
				posi = 5;
			} else {
				imageView.setImageResource(mThumbIds[position]);
			}

			return imageView;
		}
	}

	/**
	 * Same drawing rules as ImageAdapter over two cells, PIN and scan, with PIN staying
	 * highlighted like username does there.
	 */
	public class ImageAdapter1 extends BaseAdapter {
		private Context mContext;

		public ImageAdapter1(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mThumbIds1.length;
		}

		public Object getItem(int position) {
			return mThumbIds1[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		// create a new ImageView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				// if it's not recycled, initialize some attributes
				imageView = new ImageView(mContext);

				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				int width = metrics.widthPixels;
				int height = metrics.heightPixels;

				imageView.setLayoutParams(new GridView.LayoutParams(
						(width * 24) / 100, (width * 24) / 100));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				float density = getResources().getDisplayMetrics().density;

			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setPadding(2, 2, 2, 2);

			// highlight the selected entry once, then mark it as shown with 5
			if (posi == 0 && position == posi) {
				imageView.setImageResource(R.drawable.bypin1);
				posi = 0;

			} else if (posi == 1 && position == posi) {

				imageView.setImageResource(R.drawable.byscan1);
				posi = 5;

			} else {
				imageView.setImageResource(mThumbIds1[position]);
			}

			return imageView;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Unbinds the connection bound in onResume; the two calls must stay paired on every pause
		// and resume.
		unbindService(mConnection);

	}

	/**
	 * On connection, stores the service and takes fresh snapshots of friends, pending requests,
	 * profile, groups and channels; the own-profile fields come from the first profile entry.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {

			imService = ((PotachatService.IMBinder) service).getService();
			friends = FriendController.getFriendsInfo();
			unapproveFriends = FriendController.getUnapprovedFriendsInfo();
			myinfo = MyInfoController.getInfo();
			groupinfo = GroupController.getGroupInfo();
			chanelInfo = ChanelController.getChanelInfo();

			// The search task reads the username and password from this service, so a search
			// before connection cannot build its request.
			ownusername = imService.getUsername();

			if (myinfo != null) {
				ownpin = myinfo[0].pin;
				ownimg_profil = myinfo[0].img_profil;
				ownimg_latar = myinfo[0].img_latar;
				ownfirst = myinfo[0].first;

				Koneksi linkurl = new Koneksi("/pp/");
				String serveruploadpicpath;
				serveruploadpicpath = linkurl.getUrl();
			}

		}

		public void onServiceDisconnected(ComponentName arg0) {
			// Clearing the reference makes updateData use the static username instead.
			imService = null;
			Toast.makeText(SearchFriend.this, R.string.local_service_stopped,
					Toast.LENGTH_SHORT).show();
		}

	};

	@Override
	public void onResume() {
		super.onResume();

		Intent mIntent = new Intent(this, PotachatService.class);
		// BIND_AUTO_CREATE starts the service if it is not already running.
		bindService(mIntent, mConnection, BIND_AUTO_CREATE);

		IntentFilter mainFilter = new IntentFilter();
		// Names the "update grid" action that MessageReceiver reacts to.
		mainFilter.addAction("update grid");

	}

	public MessageReceiver messageReceiver = new MessageReceiver();

	/**
	 * On an "update grid" broadcast, rebuilds the result grid with a new CustomGridAdapter over
	 * the apps field.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			Log.i("Broadcast receiver ", "received a message");

			Bundle data = arg1.getExtras();
			String dataString = "";
			if (data != null) {
				dataString = arg1.getAction();
			}

			if (arg1.getAction().equals("update grid")) {

				aAdapter = new CustomGridAdapter(getBaseContext(),
						R.id.gridView2, apps);
				gridview2.setAdapter(aAdapter);
				aAdapter.notifyDataSetChanged();

			}

		}

	}

	/**
	 * Runs one search. onPreExecute shows a cancelable modal progress dialog, doInBackground posts
	 * the autocomplete1 request and returns the body text, and onPostExecute turns the JSON array
	 * into result rows.
	 */
	class getJson extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			dialog = ProgressDialog.show(SearchFriend.this, "",
					"Please Wait...", true);
			dialog.setCancelable(true);
		}

		protected String doInBackground(String... key) {

			// key[0] is the search text from the field.
			String newText = key[0];
			try {

				HttpClient client = new DefaultHttpClient();

				HttpPost httppost = new HttpPost(
						"https://chatapp.example/app/index.php");
				// Form body: credentials from the bound service, action autocomplete1, the mode
				// name in inisial and the search text as s.
				StringEntity params = new StringEntity(
								"username="
								+ URLEncoder.encode(imService.getUsername())
								+ "&password="
								+ URLEncoder.encode(imService.getPass())
								+ "&action=autocomplete1&inisial=" + inisial
								+ "&s=" + URLEncoder.encode(newText)

				);
				params.setContentType("application/x-www-form-urlencoded");
				httppost.setEntity(params);

				HttpResponse response;
				response = client.execute(httppost);

				HttpEntity entity = response.getEntity();

				if (entity != null) {

					InputStream is = entity.getContent();
					data = streamToString(is);

				} else {
					// A response with no entity ends the task here with "[0]".
					data = "[0]";
					return data;
				}

			} catch (Exception e) {

				// data is not reset on failure, so the text returned is the one from the previous
				// search, or "[0]" when there was none.
				Log.w("Error", e.getMessage());
				dialog.dismiss();
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(SearchFriend.this,
								"Maybe internet down", 0).show();
					}
				});

			}

			String m = data;

			// streamToString appends "\n" to each line, so an empty array arrives as "[]\n"; it
			// and a null result both become "[0]".
			if ("[]\n".equals(data)) {
				data = "[0]";
			}
			if (data == null)
				data = "[0]";

			return data;
		}

		protected void onPostExecute(String jsonText) {

			JSONArray jArray;
			try {
				// This local list is the one shown, not the apps field.
				List<RowComplete> apps = new ArrayList<RowComplete>();
				String SuggestKey;
				String imagekey;
				String uname;
				String pin;
				apps.clear();
				// "[0]" parses as an array whose only element is the number 0, so getJSONObject(0)
				// throws and the catch shows the no-result text. Each real element must be an
				// object with nama, img_profil, username and pin.
				jArray = new JSONArray(jsonText);

				gridview2.setVisibility(View.VISIBLE);
				tvnoresult.setVisibility(View.GONE);

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json = jArray.getJSONObject(i);

					RowComplete rowcomplet = new RowComplete();
					SuggestKey = json.getString("nama").toString();
					imagekey = json.getString("img_profil").toString();
					uname = json.getString("username").toString();
					pin = json.getString("pin").toString();
					rowcomplet.setNama(SuggestKey);
					rowcomplet.setProfil(imagekey);
					rowcomplet.setUserName(uname);
					rowcomplet.setPin(pin);

					apps.add(rowcomplet);
				}

				if (apps.size() > 0) {
					// apps1 keeps these rows so addNewFriend can rebuild the grid with them later.
					apps1 = apps;
					aAdapter = new CustomGridAdapter(getBaseContext(),
							R.id.gridView2, apps);
					gridview2.setAdapter(aAdapter);
					aAdapter.notifyDataSetChanged();

					gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							RowComplete rowcomplet = aAdapter
									.getItem(position);

							if (rowcomplet != null) {

								String nama = rowcomplet.getUserName();

								// Tapping a row sends a friend request to that row's username.
								addNewFriend(rowcomplet.getUserName());

							}

						}
					});

				} else {

					// Detaching the adapter leaves the result grid empty.
					gridview2.setAdapter(null);
					aAdapter.notifyDataSetChanged();

				}

			} catch (JSONException e) {
				e.printStackTrace();
				dialog.dismiss();
				// Parse failures, including the "[0]" marker, hide the grid and show the no-result
				// text.
				gridview2.setVisibility(View.GONE);

				tvnoresult.setVisibility(View.VISIBLE);
			}
			// Closes the progress dialog on the success path as well.
			dialog.dismiss();

		};

	}

}
