/*
 * Lets the user pick friends from a list and, on the button, stores the message passed in the
 * launching intent as one outgoing text row per picked username in local storage, then closes.
 * Binding to PotachatService in onResume supplies the friend and own-profile data, and updateData
 * refreshes the list and posts or cancels a friend-request notification, both on connection and on
 * "Take Friend List" broadcasts. Selection lives in selectedBox, a list of usernames shared by the
 * select-all checkbox, row clicks and the adapter, which redraws each row's checkbox from it.
 * Helpers also pick or capture a photo, decode it at reduced size and save a bitmap as a
 * timestamped JPEG.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.loaderimage.ImageModeling;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.MyInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ShowToast")
public class TemanPilih extends Activity {

	/**
	 * Null until the service connects and again after it disconnects; callers then fall back to
	 * PotachatService.USERNAME.
	 */
	private IAppManager imService = null;
	public String ownid = new String();
	/**
	 * Set on service connection; the select-all listener indexes it by list position, so it must
	 * be at least as long as the adapter's list.
	 */
	private FriendInfo[] friends;
	private MyInfo[] myinfo;
	private String json_string;
	private ListView listView;
	/**
	 * Copied from the first MyInfo entry by both updateData and the service connection callback.
	 */
	public String ownusername, ownpin, ownimg_profil, ownimg_latar, ownfirst;
	private String[] teman1;
	private LocalStorageHandler localstorage;
	private String friendunames = new String();
	public MessageReceiver messageReceiver = new MessageReceiver();
	private FriendListAdapter friendAdapter;
	private CheckBox cbAll;
	/**
	 * The only record of which friends are chosen; row checkboxes are redrawn from it, so list
	 * check state alone is not enough.
	 */
	private List<String> selectedBox;
	private Bitmap thePic, thePic1;
	private ImageLoader imageLoader;
	private ImageLoaderNomask imageloadernomask;
	private ImageModeling imgmodel;
	/**
	 * pesan and tipe come from the launching intent's extras; pesan is the body stored for each
	 * recipient.
	 */
	private String pesan, tipe, idphoto;
	private EditText enamagroup, estatusgroup;
	private Button bcreategroup, bcancelcreategroup;
	private Bitmap mask;
	private ImageView imagev;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	public Uri imageUri;
	private String picturePath;
	/**
	 * Matches by exact value, the same way unselecting removes.
	 */
	boolean containsString(List<String> stringArrayList, String textToFind) {
		// A linear scan is enough: every add in this class is guarded by this check, so each
		// username appears at most once.
		for (String s : stringArrayList) {
			if (s.equals(textToFind)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does three independent jobs in order: rebinds the list when the refresh flag is 1, copies
	 * the own profile, then handles the friend-request notification; a null argument skips only
	 * its own job.
	 */
	public void updateData(final FriendInfo[] friends,
			final FriendInfo[] unApprovedFriends, final MyInfo[] myinfo) {
		// The flag is set to 1 in onResume and cleared below, so the list is rebound at most once
		// per resume even though broadcasts keep calling this method.
		if (FriendController.getRefreshTeman() == 1) {
			if (friends != null) {

				listView = (ListView) findViewById(android.R.id.list);
				// The adapter's array must be set before it is attached, since getCount reads its
				// length.
				friendAdapter.setFriendList(friends);

				listView.setAdapter(friendAdapter);
				FriendController.SetRefreshTeman(0);

			}
		}

		// Assumes a non-null array has at least one element. This block must run before the
		// notification loop, which filters requests against ownid.
		if (myinfo != null) {
			this.ownpin = myinfo[0].pin;
			this.ownimg_profil = myinfo[0].img_profil;
			this.ownimg_latar = myinfo[0].img_latar;
			this.ownfirst = myinfo[0].first;
			this.ownid = myinfo[0].iduser;
		}

		if (unApprovedFriends != null) {

			// A null array leaves any existing notification untouched, while an empty one cancels
			// it below.
			NotificationManager NM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (unApprovedFriends.length > 0) {

				String tmp = new String();
				String no_tmp = new String();
				for (int j = 0; j < unApprovedFriends.length; j++) {
					// Requests whose idprov equals the own id are left out of the joined list.
					if (!unApprovedFriends[j].idprov.equals(ownid)) {
						tmp = tmp.concat(unApprovedFriends[j].userName).concat(
								",");
						tmp.replace(",", "");
					}
				}

				// String.split drops trailing empty strings, so "alice,bob," gives two names; when
				// every request was filtered out teman1 stays null and nothing is posted or
				// cancelled.
				if (tmp.length() > 0) {
					teman1 = tmp.split(",");
				} else {
					teman1 = null;
				}

				if (teman1 != null) {
					// / notif suara
					Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
					String tone = "";
					String vibrate = "";
					if (cset.getCount() > 0) {
						cset.moveToFirst();
						tone = cset.getString(1);
						vibrate = cset.getString(2);
					}
					cset.close();

					// / end
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
							this)
							.setSmallIcon(R.drawable.notificationup)
							.setContentTitle(
									getText(R.string.new_friend_request_exist));

					// / notif suara
					if (vibrate.equals("1")) {
						// Pattern values alternate delay and on time: wait 1 s, vibrate 1 s, pause
						// 1 s.
						mBuilder.setVibrate(new long[] { 1000, 1000, 1000 });
					}
					if (!tone.equals("")) {
						mBuilder.setSound(Uri.parse(tone));
					} else {
						mBuilder.setSound(RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					}
					// / end

					// Creates an explicit intent for an Activity in your app

					Intent i = new Intent(this, Notification.class);
					// friendList gets the raw joined string, trailing comma included.
					i.putExtra("username", imService != null ? imService.getUsername() : PotachatService.USERNAME);
					i.putExtra("friendList", tmp);

					// With request code 0 and FLAG_UPDATE_CURRENT, each update rewrites the extras
					// of the one pending intent.
					PendingIntent contentIntent = PendingIntent.getActivity(
							this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

					mBuilder.setContentText("You have new friend request(s)");
					mBuilder.setContentIntent(contentIntent);

					String pinnotif = "";
					String waktunotif = "";
					String acak = "";
					// All requesters share one notification id. Example: teman1 is [a, b], a has
					// no stored row and b's row already holds its acak; a posts and sets this, so
					// b skips the cancel and a's notification stays shown.
					boolean posted = false;
					for (int r = 0; r < teman1.length; r++) {
						FriendInfo notifinfo = FriendController
								.getUnFriendInfo(teman1[r]);

						// If no info is found, pin, time and acak keep the previous requester's
						// values, or stay empty for the first.
						if (notifinfo != null) {
							String userName = notifinfo.userName;
							pinnotif = notifinfo.pin;
							waktunotif = notifinfo.waktu;
							acak = notifinfo.acak;
						}

						// Looks up the stored notification row keyed by own username and requester
						// name.
						Cursor ceknotif = localstorage.getNotificationStatus(
								PotachatService.USERNAME, teman1[r]);

						if (ceknotif.getCount() > 0) {
							ceknotif.moveToFirst();

							// A stored row whose second column equals acak means this request was
							// already announced, so the shared notification is cancelled instead
							// of re-sent, unless one was posted earlier in this update.
							if (ceknotif.getString(1).equals(acak)) {
								if (!posted)
									NM.cancel(R.string.new_friend_request_exist);
							} else {

								// A changed acak counts as a new request: the row is updated with
								// status "0" and the shared notification is posted again.
								localstorage.updateNotification(PotachatService.USERNAME,
										teman1[r], "0", acak);
								SimpleDateFormat sdff = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								String noww = sdff.format(new Date());
								NM.notify(R.string.new_friend_request_exist,
										mBuilder.build());
								posted = true;

							}
						} else {
							SimpleDateFormat sdff = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String noww = sdff.format(new Date());
							NM.notify(R.string.new_friend_request_exist,
									mBuilder.build());
							posted = true;
							// First sight of this requester: after posting, a notification record
							// of type "friend" with status "UNAPPROVE" is stored so later passes
							// can recognise it by acak.
							localstorage.insertNotification(
									teman1[r],
									PotachatService.USERNAME,
									"You have new friend request from "
											+ teman1[r], waktunotif, "friend",
									"UNAPPROVE", PotachatService.USERNAME, pinnotif, acak);

						}
						// Closed on every pass so one cursor per requester is not left open.
						ceknotif.close();

					}
				}
			} else {
				// An empty request array clears the shared notification.
				NM.cancel(R.string.new_friend_request_exist);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature has to come before setContentView, otherwise the framework throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.teman_pilih);

		localstorage = new LocalStorageHandler(this);
		imageLoader = new ImageLoader(this, "Potachat/.Pp");
		imageloadernomask = new ImageLoaderNomask(this, "Potachat/.Pp");
		imgmodel = new ImageModeling();

		selectedBox = new ArrayList<String>();
		listView = (ListView) findViewById(android.R.id.list);
		friendAdapter = new FriendListAdapter(this);
		thePic = null;
		mCurrentPhotoPath = "";
		// The launching intent must carry extras; pesan and tipe are read from them unchecked.
		Bundle extras = getIntent().getExtras();
		pesan = extras.getString("pesan");
		tipe = extras.getString("tipe");
		bcreategroup = (Button) findViewById(R.id.button1);
		cbAll = (CheckBox) findViewById(R.id.checkBox01);
		mask = BitmapFactory
				.decodeResource(this.getResources(), R.drawable.profil);
		// Checking adds every row's username not yet chosen and ticks that row; unchecking removes
		// each row's username, where List.remove just returns false for one that was not chosen.
		cbAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					int size = listView.getCount();
					for (int i = 0; i < size; i++) {
						if (containsString(selectedBox, friends[i].userName) != true) {
							listView.setItemChecked(i, true);
							selectedBox.add(friends[i].userName);
							listView.invalidateViews();
						}
					}
				} else {
					int size = listView.getCount();
					for (int i = 0; i < size; i++) {
						selectedBox.remove(friends[i].userName);
						listView.setItemChecked(i, false);
						listView.invalidateViews();
					}
				}
			}
		});
		// Each tap toggles the username in selectedBox and flips the row's checked state. Example:
		// tapping unchosen "bob" adds him and checks the row, and a second tap removes him and
		// unchecks it; invalidateViews makes getView redraw the checkbox from selectedBox.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				FriendInfo friends = friendAdapter.getItem(position);

				if (friends != null) {
					String friendUname = friends.userName;

					if (listView.isItemChecked(position) == true) {
						if (containsString(selectedBox, friendUname)) {
							selectedBox.remove(friendUname);
						} else {
							selectedBox.add(friendUname);
						}
						listView.setItemChecked(position, false);
						listView.invalidateViews();
					} else {
						if (containsString(selectedBox, friendUname)) {
							selectedBox.remove(friendUname);
						} else {
							selectedBox.add(friendUname);
						}

						listView.setItemChecked(position, true);
						listView.invalidateViews();
					}
				}

			}

		});

		// Both timestamps are taken once, so every row written in one click shares them; the
		// compact one is the 14-digit yyyyMMddHHmmss form.
		bcreategroup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String currentDateandTime = sdf.format(new Date());
				SimpleDateFormat sdf0 = new SimpleDateFormat("yyyyMMddHHmmss");
				String currentDateandTime0 = sdf0.format(new Date());
				if (selectedBox.size() > 0) {
					for (int i = 0; i < selectedBox.size(); i++) {
						// One local row per chosen username: own username as owner and sender, the
						// message, "0", the timestamp, type "text" and a trailing "1".
						localstorage.insert(imService != null ? imService.getUsername() : PotachatService.USERNAME,
								selectedBox.get(i).toString(), pesan, "0",
								currentDateandTime, "text",
								imService != null ? imService.getUsername() : PotachatService.USERNAME, "", "",
								currentDateandTime0, 1+"");
					}
					Toast.makeText(TemanPilih.this, "Message has been sent",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(TemanPilih.this, "Please chooice your friend",Toast.LENGTH_SHORT).show();
				}
				// Runs on both branches, so an empty selection shows its toast and still closes
				// the screen.
				finish();

			}
		});
	}

	/**
	 * Offers two choices; item 0 starts an image pick with request code 10 and item 1 the camera
	 * with 11, the codes onActivityResult branches on.
	 */
	private void tampilPilihan() {
		final CharSequence[] items = { "Upload Photo", "Take a Photo" };

		builder = new AlertDialog.Builder(this);

		builder.setTitle("Choice").setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int item) {
						// The dialog field is assigned before show, so it is set by the time a
						// click arrives.
						dialog.dismiss();
						if (item == 0) {

							Intent i = new Intent();
							i.setAction(Intent.ACTION_PICK);
							Uri uri = Uri.parse(Environment
									.getExternalStorageDirectory().getPath());

							i.setDataAndType(uri, "image/*");
							startActivityForResult(i, 10);
						} else {

							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(intent, 11);

						}
					}
				});
		dialog = builder.create();
		dialog.show();
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		// Loads friends and own info from the controllers and runs updateData only when a friend
		// list exists.
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();

			friends = FriendController.getFriendsInfo();

			myinfo = MyInfoController.getInfo();

			if (friends != null) {
				updateData(FriendController.getFriendsInfo(),
						FriendController.getUnapprovedFriendsInfo(),
						MyInfoController.getInfo());
			}

			// The binder cast assumes the service returns a PotachatService.IMBinder.
			ownusername = imService.getUsername();

			// myinfo
			if (myinfo != null) {
				ownpin = myinfo[0].pin;
				ownimg_profil = myinfo[0].img_profil;
				ownimg_latar = myinfo[0].img_latar;
				ownfirst = myinfo[0].first;
				ownid = myinfo[0].iduser;

				Koneksi linkurl = new Koneksi("/pp/");

				String url1 = linkurl.getUrl();

			}

		}

		// Clearing imService makes later code fall back to PotachatService.USERNAME.
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(TemanPilih.this, R.string.local_service_stopped,
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Releases the receiver and binding that onResume sets up, so each resume binds and registers
	 * afresh.
	 */
	@Override
	public void onPause() {
		unregisterReceiver(messageReceiver);
		unbindService(mConnection);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		bindService(new Intent(this, PotachatService.class), mConnection,
				Context.BIND_AUTO_CREATE);
		// Lets the next updateData rebind the list once, after returning to this screen.
		FriendController.SetRefreshTeman(1);
		IntentFilter i = new IntentFilter();
		i.addAction("Take Friend List");
		registerReceiver(messageReceiver, i);
	}

	/**
	 * Draws one row per friend from an array reference it is handed; it is never notified of
	 * changes, so callers re-set it on the ListView instead.
	 */
	private class FriendListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private FriendInfo[] friends = null;
		private Bitmap mOnlineIcon, mOfflineIcon;
		private String friendUname;
		private String[] arrcheck;
		private boolean check;

		public void setFriendList(FriendInfo[] friends) {
			this.friends = friends;
		}

		public FriendListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Requires setFriendList to have run first, since the array starts null.
		 */
		@Override
		public int getCount() {
			return friends.length;
		}

		@Override
		public FriendInfo getItem(int position) {
			return friends[position];
		}

		/**
		 * Every row reports id 0; positions, not ids, identify rows here.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses recycled rows through a ViewHolder stored in the view's tag, so lookups happen
		 * only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_creategroup,
						null);
				holder = new ViewHolder();
				holder.textview1 = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.title);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.icon);
				holder.imageView1 = (ImageView) convertView
						.findViewById(R.id.icon1);
				holder.textview2 = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.cbInvite = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Decoded on each call and passed to the image loader as the placeholder.
			Bitmap d = BitmapFactory.decodeResource(getResources(),
					R.drawable.noprofilebunder);

			Bitmap dc = BitmapFactory.decodeResource(getResources(),
					R.drawable.profil_off);

			holder.textview1.setText(friends[position].firstname);
			holder.textview1.setTypeface(null, Typeface.BOLD);
			holder.textview2.setText(friends[position].userName);

			friendUname = friends[position].userName;
			selectedBox.toString();

			// Taken from selectedBox rather than the recycled view, so a reused row never shows
			// another friend's tick.
			check = containsString(selectedBox, friendUname);

			holder.cbInvite.setChecked(check);

			// A non-empty pin is shown on a new line after "PIN : ", and an empty one clears the
			// text.
			if (!"".equals(friends[position].pin)) {

				holder.txtTitle.setText("\n" + "PIN : "
						+ friends[position].pin);

			} else {
				holder.txtTitle.setText("");

			}

			holder.imageView.setBackgroundResource(R.drawable.noprofilebunder);
			// A non-empty profile URL hands loading to ImageLoader with imageView on top;
			// otherwise imageView1 is shown above it.
			if (friends[position].img_profil != null) {
				if (friends[position].img_profil.equals("") == false) {
					holder.imageView1.setVisibility(View.INVISIBLE);
					holder.imageView.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(friends[position].img_profil,
							holder.imageView, d, null, "");
					holder.imageView.bringToFront();
				} else {
					holder.imageView.setVisibility(View.INVISIBLE);
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView1.bringToFront();
				}
			} else {
				// no profile image: show the placeholder
				holder.imageView.setVisibility(View.INVISIBLE);
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView1.bringToFront();
			}

			return convertView;
		}

		class ViewHolder {
			CheckBox cbInvite;
			TextView txtTitle;
			TextView textview1;
			TextView textview2;
			TextView textjam;
			ImageView imageView;
			ImageView imageView1;
		}
	}

	/**
	 * Acts only when the intent has extras and the action matches the one registered in onResume.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Broadcast receiver ", "received a message");
			Bundle extra = intent.getExtras();
			if (extra != null) {
				if (intent.getAction().equals("Take Friend List")) {
					updateData(FriendController.getFriendsInfo(),
							FriendController.getUnapprovedFriendsInfo(),
							MyInfoController.getInfo());
				}
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && resultCode == RESULT_OK && data != null) {

			Uri selectedImage = data.getData();

			picturePath = getFilePathFromContentUri(selectedImage,
					getContentResolver());
			File f = new File(picturePath);
			thePic = null;
			thePic = decodeFile(f);
			imagev.setImageBitmap(thePic);

		} else if (requestCode == 11&& resultCode == RESULT_OK) {
			thePic = null;
			thePic = (Bitmap) data.getExtras().get("data");
			imagev.setImageBitmap(thePic);

		}

	}

	/**
	 * Two passes: one reads only the bounds, the second decodes with a power-of-two sample size.
	 * Returns null on any read failure, silently when the file is missing.
	 */
	private Bitmap decodeFile(File f) {
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream1;
			stream1 = new FileInputStream(f);

			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();

			// Find the correct scale value. It should be the power of 2.
			int IMAGE_MAX_SIZE = 100;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Halves while both halves stay at least 100. Example: 1600x1200 goes to 800x600,
			// 400x300 and 200x150, then stops because 150/2 is 75, giving scale 8 and a bitmap of
			// about 200x150.
			while (true) {
				if (width_tmp / 2 < IMAGE_MAX_SIZE
						|| height_tmp / 2 < IMAGE_MAX_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream stream2 = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the MediaStore DATA column from the first row of the query for the given URI.
	 */
	private String getFilePathFromContentUri(Uri selectedVideoUri,
			ContentResolver contentResolver) {
		String filePath;
		String[] filePathColumn = { MediaStore.MediaColumns.DATA };

		Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn,
				null, null, null);
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		filePath = cursor.getString(columnIndex);
		cursor.close();
		return filePath;
	}

	public String getRealPathFromURI(Uri contentUri) {
		String[] data = new String[] { MediaStore.Images.Media.DATA };
		// managedQuery hands the cursor's lifecycle to the activity, so it is not closed here.
		Cursor cursor = managedQuery(contentUri, data, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Holds the path of the last file savebitmap named, set before the write so it is kept even
	 * when writing fails; reset to "" in onCreate.
	 */
	private String mCurrentPhotoPath;

	@SuppressLint("SimpleDateFormat")
	private File savebitmap(Bitmap bmp) {
		String extStorageDirectory;
		File cacheDirz;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			extStorageDirectory = "Potachat/.Group";
			cacheDirz = new File(Environment.getExternalStorageDirectory(),
					extStorageDirectory);
		} else
			cacheDirz = getBaseContext().getCacheDir();
		if (!cacheDirz.exists())
			cacheDirz.mkdirs();
		OutputStream outStream = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDateandTime = sdf.format(new Date());
		File file = new File(cacheDirz, currentDateandTime + ".jpg");
		mCurrentPhotoPath = cacheDirz + "/" + currentDateandTime + ".jpg";
		Log.d("pathfile", "Bug file Created" + file.getAbsolutePath());
		try {
			outStream = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

}
