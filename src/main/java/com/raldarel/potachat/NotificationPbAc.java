package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarel.messeging.NotificationPbAcAdapter;
import com.raldarel.messeging.OneComment;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MasterIFoundYouGoingController;
import com.raldarel.types.MasterFoundYouGoingInfo;

/**
 * The activity notifications (extra "username"): the unread potachat_notif rows the service keeps
 * of comments on the user's posts (raldarel), bids on the user's auctions (auction), traces
 * (trace) and going-location invites (going). A row is marked read and opens what it is about:
 * the post and its comments, the auction, the trace's map, or the invite.
 */
public class NotificationPbAc extends Activity {

	private LocalStorageHandler localstorage;
	private ListView lv;
	private NotificationPbAcAdapter adapter;
	private String username;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationpbac);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		((TextView) mCustomView.findViewById(R.id.tvlabelpb)).setText("Notification");
		mCustomView.findViewById(R.id.bbackpb).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		username = getIntent().getExtras().getString("username");
		localstorage = new LocalStorageHandler(this);
		lv = (ListView) findViewById(R.id.listViewnotifpbac);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OneComment notif = adapter.getItem(position);
				localstorage.updateNotifi(username, notif.idserver2, "0", notif.sender2, notif.jenis2);
				adapter.notifyDataSetChanged();
				open(notif);
			}
		});
	}

	/** The user's unread notifications, newest first, one for each post, auction, trace or invite. */
	public void updateView() {
		adapter = new NotificationPbAcAdapter(this, R.layout.list_item_notificationpbac);
		Cursor c = localstorage.getNotifi(username);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			adapter.add(new OneComment(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
					c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15)));
		}
		c.close();
		lv.setAdapter(adapter);
	}

	/** Opens what a notification is about (its idserver: the post, auction, trace or invite). */
	private void open(OneComment notif) {
		if (notif.jenis2.equals("raldarel")) {
			Cursor post = localstorage.getIdRaldarel(username, notif.idserver2);
			if (post.getCount() > 0) {
				post.moveToFirst();
				Bundle bundle = new Bundle();
				bundle.putString("menu", post.getString(4));
				bundle.putString("id", post.getString(0));
				bundle.putString("url", post.getString(11));
				bundle.putString("imglatar", post.getString(12));
				bundle.putString("coment", post.getString(2));
				bundle.putString("first", post.getString(8));
				bundle.putString("last", post.getString(9));
				bundle.putString("pin", post.getString(10));
				bundle.putString("img", post.getString(3));
				bundle.putString("waktu", post.getString(6));
				startActivity(new Intent(this, RaldarelComment.class).putExtras(bundle));
			}
			post.close();
		} else if (notif.jenis2.equals("auction")) {
			Bundle bundle = new Bundle();
			bundle.putString("username", username);
			bundle.putString("idauc", notif.idserver2);
			startActivity(new Intent(this, BuyerDetil.class).putExtras(bundle));
		} else if (notif.jenis2.equals("trace")) {
			startActivity(new Intent(this, TraceLocation.class));
		} else if (notif.jenis2.equals("going")) {
			dialogGoing(notif);
		}
	}

	/**
	 * A going-location invite: who invites, the event's title, day, time and place (the row keeps the
	 * place as its tipe) and the inviter's message.
	 */
	private void dialogGoing(OneComment notif) {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(R.string.ifoundyou_going);
		dialog.setContentView(R.layout.foundyou_going_custom_notification);
		((TextView) dialog.findViewById(R.id.tvnotif)).setText(getString(R.string.raldarel_invites_you, notif.first2));
		((TextView) dialog.findViewById(R.id.tvevent)).setText(notif.message2);
		String[] time = notif.waktu2.split(" ");
		((TextView) dialog.findViewById(R.id.tvdate)).setText(time[0]);
		((TextView) dialog.findViewById(R.id.tvtime)).setText(time.length > 1 ? time[1] : "");
		((TextView) dialog.findViewById(R.id.tvlocation)).setText(notif.tipe2);
		MasterFoundYouGoingInfo going = MasterIFoundYouGoingController.getIFoundYouInfo(notif.idserver2);
		((TextView) dialog.findViewById(R.id.tvmsg)).setText(going == null ? "" : going.status);
		dialog.findViewById(R.id.boknotif).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** The poll may bring new notifications: the list is read again. */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateView();
		}
	}

	private MessageReceiver messageReceiver = new MessageReceiver();

	@Override
	public void onResume() {
		super.onResume();
		registerReceiver(messageReceiver, new IntentFilter("Take Friend List"));
		updateView();
	}

	@Override
	public void onPause() {
		unregisterReceiver(messageReceiver);
		super.onPause();
	}
}
