/*
 * Changes the account password through the bound PotachatService. On submit, the old-password
 * field must equal the service's getPass and the two new-password fields must equal each other;
 * either mismatch shows a toast and sends nothing. Only when both checks pass does changePass run
 * on a worker thread, with its reply posted back through handler. A reply of "1" confirms and
 * closes the screen, and anything else shows a failure toast. The service is bound in onResume and
 * unbound in onPause.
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
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.services.PotachatService;

import java.io.UnsupportedEncodingException;

/**
 * Screen that changes the user's password: the old one must match the service's, and the new one
 * must be typed the same twice.
 */
public class ChangePass extends Activity {
	private EditText eOldPass;
	private EditText eNewPass;
	private EditText eNewPassAgain;
	private Button submit;
	private Button cancel;
	private TextView tvjudul;
	private IAppManager imService = null;
	private Handler handler = new Handler();

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();
		}
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(ChangePass.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);

		eOldPass = (EditText) findViewById(R.id.ePass0);
		eNewPass = (EditText) findViewById(R.id.ePass1);
		eNewPassAgain = (EditText) findViewById(R.id.ePass2);
		submit = (Button) findViewById(R.id.bSubmitChange);
		cancel = (Button) findViewById(R.id.bCancelChange);
		tvjudul = (TextView) findViewById(R.id.tvjudulch);

		// Set in code, so it replaces whatever text the layout gives this view.
		tvjudul.setText("Change Password");

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				final String newPass = eNewPass.getText().toString();
				// An exact comparison with no trimming, so a trailing space makes the old password
				// wrong.
				if (!eOldPass.getText().toString().equals(imService.getPass())) {
					Toast.makeText(ChangePass.this, "Wrong old password", Toast.LENGTH_LONG).show();
				} else if (!newPass.equals(eNewPassAgain.getText().toString())) {
					Toast.makeText(ChangePass.this, R.string.signup_type_same_password_in_password_fields, Toast.LENGTH_LONG).show();
				} else {
					// The service call runs on this worker thread; the reply goes back through
					// handler, so the toast and finish run on the main thread.
					Thread thread = new Thread() {
						// Starts as "", so if changePass throws, result stays "" and the failure
						// toast shows.
						String result = new String();
						@Override
						public void run() {
							try {
								result = imService.changePass(newPass);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							handler.post(new Runnable() {
								public void run() {
									// Calling equals on the literal keeps a null reply on the
									// failure branch.
									if ("1".equals(result)) {
										Toast.makeText(ChangePass.this, "Password changed", Toast.LENGTH_LONG).show();
										finish();
									} else {
										Toast.makeText(ChangePass.this, "Failed", Toast.LENGTH_LONG).show();
									}
								}
							});
						}
					};
					thread.start();
				}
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
		bindService(new Intent(ChangePass.this, PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
	}
}
