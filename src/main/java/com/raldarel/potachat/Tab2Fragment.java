/*
 * Fragment listing friend status updates read from local storage, and posting a single
 * friend-request notification. onActivityCreated loads the update info and fills the list, and a
 * "Take_FriendUpdateStatus" broadcast refills it while the service is bound. When the service
 * connects and the user is authenticated, it reads friend, unapproved, own and group info from the
 * controllers. If both friends and update info are non-empty, updateData then compares pending
 * requests with the local notification table, so the same request is not announced twice. onResume
 * binds and registers the receiver, and onPause undoes both and clears drawables.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.listing.RowItemFrag1;
import com.raldarel.listing.ViewAdapter2;
import com.raldarel.loaderimage.MemoryCache;
import com.raldarel.messeging.OneComment;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.GroupController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.UpdateController;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.MyInfo;
import com.raldarel.types.UpdateInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Tab2Fragment extends Fragment {

	private LocalStorageHandler localstoragef2;
	private ListView listview_f2;

	public String ownusername;
	private ViewAdapter2 adapter;
	public List<RowItemFrag1> rowItems;
	private UpdateInfo[] updateinfo;
	/**
	 * Default profile bitmap, decoded once in onActivityCreated and passed to every list row.
	 */
	private Bitmap d;
	private MemoryCache mc;
	private GroupInfo[] groupinfo;
	private FriendInfo[] friends;
	private MyInfo[] myinfo;
	public static String times;
	public String ownid = new String();
	/**
	 * Null until onServiceConnected runs; the broadcast receiver refreshes the list only while it
	 * is set.
	 */
	private IAppManager imService = null;
	private FriendInfo[] unapprovedfriends;
	private String teman = new String();
	private String[] teman1;

	public Tab2Fragment() {
	}

	private MessageReceiver messageReceiver = new MessageReceiver();

	public class MessageReceiver extends BroadcastReceiver {
		Handler handler = new Handler();

		@Override
		public void onReceive(final Context context, Intent intent) {

			// The broadcast must carry extras; with none, getExtras returns null and this line
			// throws.
			final String friendupdatestatus = intent.getExtras().getString(
					"friendupdatestatus");

			// The list is rebuilt only while the service is bound and the broadcast includes a
			// "friendupdatestatus" value.
			if (imService != null) {
				if (friendupdatestatus != null) {
					updateView();
				}
			}
		}
	}

	/** Defines callbacks for service binding, passed to bindService() */
	private ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			// Bound to PotachatService, cast the IBinder and get the
			// service instance
			PotachatService.IMBinder binder = (PotachatService.IMBinder) service;
			imService = binder.getService();

			// Controller data is read only for an authenticated user; otherwise ownid and
			// ownusername keep their earlier values.
			if (imService.isUserAuthenticated()) {

				// get friends info from service
				friends = FriendController.getFriendsInfo();

				unapprovedfriends = FriendController.getUnapprovedFriendsInfo();

				myinfo = MyInfoController.getInfo();

				groupinfo = GroupController.getGroupInfo();

				// updateData runs only when both friends and updateinfo are non-empty. updateinfo
				// is read once in onActivityCreated, so an empty result there prevents
				// notifications for the rest of this fragment instance.
				if (friends != null && friends.length > 0) {
					if (updateinfo != null && updateinfo.length > 0) {
						// updating
						updateData(friends, unapprovedfriends, updateinfo,
								groupinfo, myinfo);
					}
				}

				int updateLen = 0;
				if (updateinfo != null) {
					updateLen = updateinfo.length;
				}

				if (myinfo != null) {
					// Takes the user's id from the first MyInfo element; updateData reads it again
					// itself.
					ownid = myinfo[0].iduser;
				}
				ownusername = imService.getUsername();

			}
		}

		public void onServiceDisconnected(ComponentName arg0) {
			imService = null;
			Toast.makeText(getActivity().getBaseContext(),
					R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Reads the current user's update rows and keeps only those whose column 2 names a friend
	 * known to FriendController. Each kept row is turned into a OneComment from columns 7, 8, 9,
	 * 11, 10 and 3, in that order, together with the default bitmap d.
	 */
	public void updateView() {
		adapter = new ViewAdapter2(getActivity(), R.layout.tab_frag2_layout);
		adapter.clear();
		adapter.notifyDataSetChanged();
		listview_f2.setAdapter(adapter);
		listview_f2.invalidateViews();

		Koneksi linkurl = new Koneksi("/pp/");
		linkurl.getUrl();
		int trynum = 0;

		Cursor dbCursor = localstoragef2
				.getUpdateFriendStatus(PotachatService.USERNAME);

		if (dbCursor.getCount() > 0) {
			dbCursor.moveToFirst();
			while (!dbCursor.isAfterLast()) {
				// trynum caps the loop at the cursor's row count, as a second stop besides
				// isAfterLast.
				if (trynum >= dbCursor.getCount())
					break;
				trynum++;

				FriendInfo fr = FriendController.getFriendInfo(dbCursor
						.getString(2));
				if (fr != null) {

					adapter.add(new OneComment(dbCursor.getString(7),
							dbCursor.getString(8),
							d, dbCursor.getString(9),
							dbCursor.getString(11), dbCursor.getString(10),
							dbCursor.getString(3)));
				}

				dbCursor.moveToNext();
			}

		}

		// The cursor is closed as soon as reading ends, before the list is re-bound.
		dbCursor.close();
		adapter.clear();
		listview_f2.setAdapter(null);
		listview_f2.invalidateViews();

		adapter.notifyDataSetChanged();
		listview_f2.setAdapter(adapter);
		listview_f2.invalidateViews();

	}

	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	public void updateData(FriendInfo[] friends,
			FriendInfo[] unApprovedFrindsn, UpdateInfo[] updateinfos,
			GroupInfo[] groupinfo2, MyInfo[] myinfo2) {
		if (updateinfos != null) {
			if (updateinfos.length > 0) {
				String time = updateinfos[0].time;
			}
		}

		MyInfo[] info = MyInfoController.getInfo();
		if (info != null) {
			ownid = info[0].iduser;
		}

		if (unApprovedFrindsn != null) {

			NotificationManager NM = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);

			if (unApprovedFrindsn.length > 0) {
				String tmp = new String();
				String tmp1 = new String();
				// Collects requester names into a comma-terminated string, skipping entries whose
				// idprov equals ownid. For example, "ana" and "budi" give "ana,budi,", and
				// split(",") then yields ["ana","budi"] because trailing empty strings are
				// dropped.
				for (int j = 0; j < unApprovedFrindsn.length; j++) {
					if (!unApprovedFrindsn[j].idprov.equals(ownid)) {
						tmp1 = tmp1.concat(unApprovedFrindsn[j].userName)
								.concat(",");
						tmp.replace(",", "");
					}
				}

				if (tmp1.length() > 0) {
					teman1 = tmp1.split(",");
				} else {
					// When every entry was skipped, teman1 is null and the block below is
					// bypassed, so no notification is posted or cancelled.
					teman1 = null;
				}

				if (teman1 != null) {

					// pengecekan setting tone etc
					Cursor cset = localstoragef2
							.getSetting(PotachatService.USERNAME);
					String tone = "", vibrate = "";
					if (cset.getCount() > 0) {
						cset.moveToFirst();
						tone = cset.getString(1);
						vibrate = cset.getString(2);
					}
					// Close the cursor before we quit
					cset.close();

					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
							getActivity())
							.setSmallIcon(R.drawable.notificationup)
							.setContentTitle(
									getText(R.string.new_friend_request_exist));
					// Only the exact value "1" enables vibration; the pattern waits 1 s, vibrates
					// 1 s and then pauses 1 s.
					if (vibrate.equals("1")) {
						mBuilder.setVibrate(new long[] { 1000, 1000, 1000 });
					}
					// An empty stored tone falls back to the system default notification sound.
					if (!tone.equals("")) {
						mBuilder.setSound(Uri.parse(tone));
					} else {
						mBuilder.setSound(RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					}

					Intent i = new Intent(getActivity().getBaseContext(),
							com.raldarel.potachat.Notification.class);
					i.putExtra("username", imService.getUsername());
					i.putExtra("friendList", tmp1);
					// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and
					// replaces its extras, so tapping always opens Notification with the latest
					// friendList.
					PendingIntent contentIntent = PendingIntent.getActivity(
							getActivity().getBaseContext(), 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentText("You have new friend request(s)");
					mBuilder.setContentIntent(contentIntent);

					String pinnotif = "";
					String waktunotif = "";
					String acak = "";
					boolean notified = false;
					// All names share the notification id new_friend_request_exist, so at most one
					// notification is shown. A name whose stored column 1 equals its acak counts
					// as already announced, and it cancels the notification only if no earlier
					// name in this loop posted one. For example, a new "ana" followed by a known
					// "budi" leaves ana's notification up.
					for (int r = 0; r < teman1.length; r++) {

						FriendInfo notifinfo = FriendController
								.getUnFriendInfo(teman1[r]);
						// If the lookup returns null, pinnotif, waktunotif and acak keep the
						// previous name's values, or "" for the first name.
						if (notifinfo != null) {
							String userName = notifinfo.userName;
							pinnotif = notifinfo.pin;
							waktunotif = notifinfo.waktu;
							acak = notifinfo.acak;
						}

						Cursor ceknotif = localstoragef2
								.getNotificationStatus(
										PotachatService.USERNAME, teman1[r]);
						if (ceknotif.getCount() > 0) {
							ceknotif.moveToFirst();
							if (ceknotif.getString(1).equals(acak)) {
								if (!notified) {
									NM.cancel(R.string.new_friend_request_exist);
								}
							} else {
								// A changed acak marks a new request from the same name, so its
								// stored acak is replaced before notifying.
								localstoragef2.updateNotification(
										PotachatService.USERNAME, teman1[r],
										"0", acak);
								SimpleDateFormat sdff = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								String waktu = sdff.format(new Date());
								NM.notify(R.string.new_friend_request_exist,
										mBuilder.build());
								notified = true;
							}
						} else {
							SimpleDateFormat sdff = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String waktu = sdff.format(new Date());
							NM.notify(R.string.new_friend_request_exist,
									mBuilder.build());
							notified = true;
							// The first request from a name gets a new row storing its acak; later
							// passes compare against that row.
							localstoragef2.insertNotification(teman1[r],
									PotachatService.USERNAME,
									"You have new friend request from "
											+ teman1[r], waktunotif, "friend",
									"UNAPPROVE", PotachatService.USERNAME,
									pinnotif, acak);
						}
						ceknotif.close();
					}

				}

			} else {
				// An empty unapproved array cancels any notification still showing; a null array
				// leaves it untouched.
				NM.cancel(R.string.new_friend_request_exist);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		localstoragef2 = new LocalStorageHandler(getActivity());

		d = BitmapFactory.decodeResource(getResources(), R.drawable.profil);

		updateinfo = UpdateController.getUpdateInfo();

		// The list view is looked up in the activity's hierarchy, which already contains this
		// fragment's layout from onCreateView by the time onActivityCreated runs.
		listview_f2 = (ListView) getActivity().findViewById(R.id.listView1_f2);
		updateView();
	}

	/**
	 * Recursively detaches background callbacks, then removes every child view from each
	 * ViewGroup.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	public void onPause() {
		// Both undo the registration and the binding made in onResume; calling either without the
		// matching onResume step throws IllegalArgumentException.
		getActivity().unregisterReceiver(messageReceiver);
		getActivity().unbindService(mConnection);

		// Releases the list view's drawables on every pause; updateView rebuilds the list with a
		// fresh adapter when called again.
		cleanupDrawables(listview_f2);

		super.onPause();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// bind to service
		getActivity().bindService(
				new Intent(getActivity().getBaseContext(),
						PotachatService.class), mConnection,
				Context.BIND_AUTO_CREATE);
		IntentFilter i = new IntentFilter();
		i.addAction("Take_FriendUpdateStatus");
		// registering our receiver
		getActivity().registerReceiver(messageReceiver, i);
	}

	/**
	 * Always releases the view's own background through cleanupDrawable; the nested branches add
	 * cleanup only for matching view types.
	 */
	protected static void cleanupDrawables(View view) {
		cleanupDrawable(view.getBackground());
		if (view instanceof ImageView) {

			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				Drawable[] compounds = tv.getCompoundDrawables();

				for (int i = 0; i < compounds.length; i++)
					cleanupDrawable(compounds[i]);

			} else if (view instanceof ViewGroup
					&& !(view instanceof AdapterView)) {
				// adapter views keep their children
				ViewGroup vg = (ViewGroup) view;

				for (int i = 0; i < vg.getChildCount(); i++)
					cleanupDrawables(vg.getChildAt(i));

				vg.removeAllViews();
			}
		}
	}

	/**
	 * Detaches the callback, recycles BitmapDrawable bitmaps and recurses into each layer of a
	 * LayerDrawable. A recycled bitmap can no longer be drawn, so the drawable must not be shown
	 * again.
	 */
	protected static void cleanupDrawable(Drawable d) {
		if (d != null) {
			d.setCallback(null);

			if (d instanceof BitmapDrawable)
				((BitmapDrawable) d).getBitmap().recycle();
			else if (d instanceof LayerDrawable) {
				LayerDrawable layers = (LayerDrawable) d;

				for (int i = 0; i < layers.getNumberOfLayers(); i++) {
					cleanupDrawable(layers.getDrawable(i));
				}
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no container there is no view, so the fragment shows no UI.
		if (container == null) {
			return null;
		}

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(
				R.layout.tab_frag2_layout, container, false);
	}

}
