package com.raldarel.potachat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.messeging.OneComment;
import com.raldarel.messeging.UnapproveAdapter;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.types.FriendInfo;

import java.util.ArrayList;

/**
 * Pending friend requests named by the "friendList" extra ("ann" or "ann,bo,"). Checked rows are
 * approved and the others discarded, in one call to the service.
 */
public class UnApprovedFriendList extends Activity {
	private ListView lv;
	private Button bapprove;
	private UnapproveAdapter adapter;
	private LocalStorageHandler localstorage;
	private IAppManager imService;
	private Handler handler = new Handler();
	private String ownusername;
	/**
	 * User names in list order, so a row position gives its name.
	 */
	private String[] friendUsernames;
	private String[] app;
	private String[] disc;
	String approvedFriendNames = new String();
	String discardedFriendNames = new String();

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();
			ownusername = imService.getUsername();
		}
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(UnApprovedFriendList.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unapprove);

		lv = (ListView) findViewById(R.id.listView1);
		bapprove = (Button) findViewById(R.id.button2);
		localstorage = new LocalStorageHandler(this);

		adapter = new UnapproveAdapter(this, R.layout.list_item_unapprove);

		// Only names that are still pending requests get a row.
		ArrayList<String> names = new ArrayList<String>();
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("friendList") != null) {
			String[] list = extras.getString("friendList").split(",");
			for (int i = 0; i < list.length; i++) {
				FriendInfo unf = FriendController.getUnFriendInfo(list[i]);
				if (unf != null) {
					names.add(list[i]);
					adapter.add(new OneComment(extras.getString("username"), list[i],
							"You have new friend request from " + list[i], "friend", "UNAPPROVE", unf.waktu));
				}
			}
		}
		friendUsernames = names.toArray(new String[names.size()]);

		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setAdapter(adapter);

		// A tap on a row checks or unchecks it; the row's box shows the list's state.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox cb = (CheckBox) view.findViewById(R.id.cbunapprove);
				cb.setChecked(lv.isItemChecked(position));
			}
		});

		bapprove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				for (int i = 0; i < friendUsernames.length; i++) {
					if (lv.isItemChecked(i)) {
						approvedFriendNames = approvedFriendNames.concat(friendUsernames[i]).concat(",");
					} else {
						discardedFriendNames = discardedFriendNames.concat(friendUsernames[i]).concat(",");
					}
				}
				app = approvedFriendNames.split(",");
				disc = discardedFriendNames.split(",");
				// The server call runs on this worker thread; handler brings the toast and finish
				// back to the main thread once the call and the clean-up are done.
				Thread threadwait = new Thread() {
					public void run() {
						boolean sent = true;
						if (approvedFriendNames.length() > 0 || discardedFriendNames.length() > 0) {
							String result = imService.sendFriendsReqsResponse(approvedFriendNames, discardedFriendNames);
							sent = result != null && !"0".equals(result);
							// Only on success are the stored notifications for the listed names removed.
							if (sent) {
								for (int i = 0; i < app.length; i++) {
									localstorage.DeleteNotificationId(ownusername, app[i]);
								}
								for (int i = 0; i < disc.length; i++) {
									localstorage.DeleteNotificationId(ownusername, disc[i]);
								}
								// the service's pending list follows, so the tabs do not store the rows again
								imService.refreshList(ownusername);
							}
						}
						final boolean requestSent = sent;
						handler.post(new Runnable() {
							public void run() {
								if (requestSent) {
									Toast.makeText(UnApprovedFriendList.this, R.string.request_sent, Toast.LENGTH_SHORT).show();
									finish();
								} else {
									approvedFriendNames = new String();
									discardedFriendNames = new String();
									Toast.makeText(UnApprovedFriendList.this, "Friend requests could not be sent", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				};
				threadwait.start();
			}
		});
	}

	@Override
	protected void onPause() {
		unbindService(mConnection);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindService(new Intent(UnApprovedFriendList.this, PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
	}
}
