/*
 * Asks for an email address and, on submit, passes it to the bound chat service's
 * password-recovery call on a worker thread, then reports the reply with a toast. The service
 * reference is set by mConnection after the bind in onResume and cleared on disconnect. If no
 * service is bound, the result stays empty and the generic failure message appears. The worker
 * posts its outcome to the main thread through a Handler: "1" shows success and closes the screen,
 * "2" shows the username-taken string, and anything else shows "Sending Email Failed".
 * onCreateDialog maps six integer ids to alert dialogs that carry only an OK button.
 */
package com.raldarel.potachat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.services.PotachatService;
import com.raldarel.types.NewPinInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ForgotPass extends Activity {
	
	/**
	 * Dialog ids for onCreateDialog; each value picks one message string in its switch.
	 */
	private static final int FILL_ALL_FIELDS = 0;
	protected static final int TYPE_SAME_PASSWORD_IN_PASSWORD_FIELDS = 1;	
	private static final int SIGN_UP_FAILED = 2;	
	private static final int SIGN_UP_USERNAME_CRASHED = 3;
	private static final int SIGN_UP_SUCCESSFULL = 4;
	protected static final int USERNAME_AND_PASSWORD_LENGTH_SHORT = 5;
	/**
	 * Reply codes compared against the service result in the submit handler's posted runnable.
	 */
	private static final String SERVER_RES_RES_SIGN_UP_SUCCESFULL = "1";
	private static final String SERVER_RES_SIGN_UP_USERNAME_CRASHED = "2";

	
	
	private EditText eMail;
	private Button submit;
	private Button cancel;

	
	
	private ArrayList<String> countries1;
	
	
	
	String newPin;

	private NewPinInfo[] newpininfo;

	private IAppManager imService;
	/**
	 * Built while the activity is constructed on the main thread, so runnables posted to it run on
	 * the UI thread.
	 */
	private Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		Bundle bundle = new Bundle();
		bundle.putString("BUGFIX", "BUGFIX");
		super.onCreate(savedInstanceState);
		
		// requestFeature has to come before setContentView, or the window throws; the bar is then
		// hidden so the form fills the screen.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.forgot_password);


		
		eMail = (EditText) findViewById(R.id.eMailForgot);
		submit = (Button) findViewById(R.id.bSubmitForgot);
		cancel = (Button) findViewById(R.id.bCancelForgot);

		
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		

		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				
				// EditText.length() counts the typed characters, so only an empty field is
				// rejected; any non-empty text is sent with no format check.
				if (eMail.length()>0) {
					final ProgressDialog dialog = ProgressDialog.show(
							ForgotPass.this, "Sending email",
							"Please Wait...", true);
					dialog.setCancelable(true);
					Thread thread = new Thread() {
						// Starts empty, so when the service is unbound or the call throws, neither
						// reply code matches and the failure toast is shown.
						String result = new String();
						@Override
						public void run() {
							try {
								IAppManager service = imService;
								if (service != null) {
									result = service.forgotPass(eMail.getText().toString());
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// Toasts and finish must run on the main thread, so the outcome is
							// posted to the handler rather than run in the worker.
							handler.post(new Runnable() {

								 public void run() {
									// Example: a reply of "2" skips the first branch, matches
									// SERVER_RES_SIGN_UP_USERNAME_CRASHED and shows
									// signup_username_crashed, and the screen stays open for
									// another try.
									if (result.equals(SERVER_RES_RES_SIGN_UP_SUCCESFULL)) {
										
										Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();											
										finish();
									}else if (result.equals(SERVER_RES_SIGN_UP_USERNAME_CRASHED)) {
										Toast.makeText(getApplicationContext(), R.string.signup_username_crashed, Toast.LENGTH_LONG).show();
									}else{
										Toast.makeText(getApplicationContext(), "Sending Email Failed", Toast.LENGTH_LONG).show();
									}

								}

							});
							dialog.dismiss();

						}

					};
					thread.start();

				} else{
					Toast.makeText(getApplicationContext(), R.string.signup_fill_all_fields, Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Builds an alert for the given id; only SIGN_UP_SUCCESSFULL's OK button does anything (it
	 * finishes the activity), and any id outside 0 to 5 falls through the switch and returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {

		case FILL_ALL_FIELDS:
			dialog = new AlertDialog.Builder(ForgotPass.this).setMessage(
					R.string.signup_fill_all_fields).setPositiveButton(
					R.string.OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).create();
			break;
		case TYPE_SAME_PASSWORD_IN_PASSWORD_FIELDS:
			dialog = new AlertDialog.Builder(ForgotPass.this).setMessage(
					R.string.signup_type_same_password_in_password_fields)
					.setPositiveButton(R.string.OK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();

			break;

		case SIGN_UP_FAILED:
			dialog = new AlertDialog.Builder(ForgotPass.this).setMessage(
					R.string.signup_failed).setPositiveButton(R.string.OK,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).create();
			break;

		case SIGN_UP_USERNAME_CRASHED:
			dialog = new AlertDialog.Builder(ForgotPass.this).setMessage(
					R.string.signup_username_crashed).setPositiveButton(
					R.string.OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).create();
			break;

		case SIGN_UP_SUCCESSFULL:
			dialog = new AlertDialog.Builder(ForgotPass.this).setMessage(
					R.string.signup_successfull).setPositiveButton(
					R.string.OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							finish();
						}
					}).create();
			break;

		case USERNAME_AND_PASSWORD_LENGTH_SHORT:
			dialog = new AlertDialog.Builder(ForgotPass.this).setMessage(
					R.string.username_and_password_length_short)
					.setPositiveButton(R.string.OK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;

		}
		return dialog;
	}
	/**
	 * Stores the service interface from the binder on connect, and nulls it with a notice on
	 * disconnect; the same object is passed to bindService and unbindService.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(ForgotPass.this, R.string.local_service_stopped,
					Toast.LENGTH_SHORT).show();
		}
	};
	@Override
	protected void onResume() {
		// BIND_AUTO_CREATE starts the service if it is not running; onServiceConnected arrives
		// asynchronously later, so imService can still be null right after this call.
		bindService(new Intent(this, PotachatService.class), mConnection, BIND_AUTO_CREATE);
		
		super.onResume();
	}

	
	@Override
	protected void onPause() {
		// Matches the bind in onResume, so the connection is released each time the activity
		// leaves the foreground.
		unbindService(mConnection);
		super.onPause();
	}
}
