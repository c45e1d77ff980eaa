/*
 * Collects a subject and a message from two text fields and sends them through the bound chat
 * service, showing a progress dialog while the request runs. The activity binds to PotachatService
 * in onResume and unbinds in onPause, so imService is non-null only while the screen is in the
 * foreground and the binder callback has arrived. The send runs on a worker thread, and its result
 * comes back to the main thread through runOnUiThread. There, a reply of "1" counts as success and
 * anything else as failure, and either way the screen then closes.
 */
package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.messeging.BlockAdapter;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

import java.io.UnsupportedEncodingException;

public class FeedBack extends Activity {
	
	
	private String[] menuSetting;
	
	private Button bsend;
	private EditText esubject;
	private EditText efeedback;
	 
	private BlockAdapter adapter;
	
	private String username;
	
	private LocalStorageHandler localstorage;

	private IAppManager imService = null;
	/**
	 * Takes the service interface from the binder when the connection comes up, and clears it with
	 * a short notice when the service goes away; onResume and onPause pass this same object to
	 * bind and unbind.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {

			imService = ((PotachatService.IMBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(getBaseContext(), R.string.local_service_stopped,
					Toast.LENGTH_SHORT).show();
		}
	};

	
	/**
	 * Offers a one-entry menu for the given user name; choosing it calls unblock on the service,
	 * and a reply of "1" counts as success; the dialog and the activity are then closed whatever
	 * the reply.
	 */
	private void dialogBlock(String uname) {
		final String uname1 = uname;
		String[] arbackground = { "Unblock" };
		AlertDialog.Builder builderbackground = new AlertDialog.Builder(this);
		builderbackground.setItems(arbackground,
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int which) {
						final ProgressDialog pd = ProgressDialog.show(FeedBack.this,
								"Loading", "Please wait..");
						pd.setCancelable(true);
						runOnUiThread(new Runnable() {
							public void run() {
								String res = "";
								try {
									res = imService.unblock(uname1);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								// res starts as "", so an encoding exception lands in the failure
								// branch instead of dereferencing null.
								if (res.equals("1")) {
									pd.dismiss();
								} else {
									Toast.makeText(FeedBack.this, "Failed",
											Toast.LENGTH_SHORT).show();
								}
								dialog.dismiss();
								finish();
							}
						});
						Toast.makeText(FeedBack.this, "Remove from blocked list",
								Toast.LENGTH_SHORT).show();
					}
				});
		builderbackground.create();
		builderbackground.show();
	}
	private ImageView bbackpb;
	private TextView labelpb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.feedback);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_CUSTOM);
		// Replaces the default action bar content with the shared header layout; the label and
		// back arrow are looked up in this inflated view, not in the activity layout.
		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.header_raldarel, null);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		
		
		labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
		bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);
		labelpb.setText("\n Feed Back");
		
		bbackpb.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		localstorage = new LocalStorageHandler(this);
		
		
		bsend = (Button)findViewById(R.id.button1);
		esubject = (EditText)findViewById(R.id.esubject);
		efeedback = (EditText)findViewById(R.id.efeedback);
		bsend.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Reads the field once, so the worker thread keeps the reference it was checked
				// with even if a disconnect later clears imService; with no bound service the
				// click only shows "Failed".
				final IAppManager service = imService;
				if (service == null) {
					Toast.makeText(FeedBack.this, "Failed",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The text is read here on the main thread and handed to the worker as final
				// locals, because widgets must be touched only from the UI thread.
				final String subject = esubject.getText().toString();
				final String feedback = efeedback.getText().toString();
				final ProgressDialog pd = ProgressDialog.show(FeedBack.this,
						"Loading", "Please wait..");
				pd.setCancelable(true);
				// The request runs off the main thread so the screen stays responsive; dismissing
				// the dialog, showing toasts and finishing are posted back with runOnUiThread
				// because they must run on the UI thread.
				new Thread(new Runnable() {
					public void run() {
						// Empty default so that an encoding exception makes result fail the "1"
						// check rather than be null.
						String res = "";
						try {


							res = service.feedback(subject, feedback);

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						final String result = res;
						runOnUiThread(new Runnable() {
							public void run() {
						if (result.equals("1")) {
							pd.dismiss();
							Toast.makeText(FeedBack.this, "Thank you for your comment",
									Toast.LENGTH_SHORT).show();

						} else {
							pd.dismiss();
							Toast.makeText(FeedBack.this, "Failed",
									Toast.LENGTH_SHORT).show();
								

						}
						// Runs after both outcomes, so a failed send also closes the screen and
						// the typed text is discarded.
						finish();
							}
						});
					}
				}).start();
			}
		});
		
	}
	
	@Override
	public void onPause() {
		// Pairs with the bind in onResume, so each pause/resume cycle makes exactly one bind and
		// one unbind with the same connection object.
		unbindService(mConnection);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		bindService(new Intent(getBaseContext(), PotachatService.class),
				mConnection, BIND_AUTO_CREATE);
	}
	

}
