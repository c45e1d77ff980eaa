/*
 * Sends a friend request for the typed user name through the bound PotachatService and reports the
 * reply. The service is bound in onResume and released in onPause, and mConnection sets imService
 * on connect and clears it on disconnect. Pressing add runs addNewFriendRequest on a worker thread
 * and posts the reply back through handler. A reply of "1" shows the sent toast and closes the
 * screen; any other reply shows a failure toast and leaves the screen open for another try.
 */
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.services.PotachatService;

/**
 * Screen that sends a friend request for a typed user name through the bound service.
 */
public class AddFriend extends Activity {
	private EditText friendUserNameText;
	private Button addFriendButton;
	private Button cancelButton;
	/**
	 * Set by mConnection once bound and null after a disconnect; addNewFriend calls it from a
	 * worker thread.
	 */
	private IAppManager imService = null;
	/**
	 * Created with the activity on the main thread, so Runnables posted to it from the worker run
	 * there.
	 */
	private Handler handler = new Handler();

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast holds for the binder PotachatService returns, which is the service
			// bindService asks for in onResume.
			imService = ((PotachatService.IMBinder) service).getService();
		}
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(AddFriend.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_friend);
		setTitle(R.string.add_new_friend);

		friendUserNameText = (EditText) findViewById(R.id.newFriendUsername);
		addFriendButton = (Button) findViewById(R.id.addFriend);
		cancelButton = (Button) findViewById(R.id.cancel);

		addFriendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				addNewFriend();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void addNewFriend() {
		// The name is sent as typed, untrimmed, so a name made only of spaces counts as non-empty.
		final String friendUserName = friendUserNameText.getText().toString();
		// An empty name sends nothing and asks for one instead.
		if (friendUserName.length() > 0) {
			// The service call runs on this worker thread; the reply goes back through handler,
			// so the toast and finish run on the main thread.
			Thread thread = new Thread() {
				// A field of the thread so the posted Runnable can read what run assigned.
				String result = new String();
				@Override
				public void run() {
					result = imService.addNewFriendRequest(friendUserName);
					handler.post(new Runnable() {
						public void run() {
							// Calling equals on the literal keeps a null reply on the failure
							// branch.
							if ("1".equals(result)) {
								Toast.makeText(AddFriend.this, R.string.request_sent, Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(AddFriend.this, "Failed", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			};
			thread.start();
		} else {
			Toast.makeText(AddFriend.this, R.string.type_friend_username, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPause() {
		// Pairs with bindService in onResume, so each resumed stretch holds exactly one binding.
		unbindService(mConnection);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindService(new Intent(AddFriend.this, PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
	}
}
