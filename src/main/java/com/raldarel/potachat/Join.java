/*
 * Signs up a new user in two steps within one activity. The first layout takes first name, last
 * name and e-mail, and its button saves them in fields and swaps in the second layout through
 * showAccountStep. That step takes the user name, the password twice, the country and a voucher,
 * checks them, and signUp sends everything to the service's signUpUser on a worker thread behind a
 * progress dialog. The reply has three outcomes: "1" opens Login and closes this screen, "2" means
 * the user name is taken, and anything else is a general failure. The service is bound in onResume
 * and unbound in onPause.
 */
package com.raldarel.potachat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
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

/**
 * Sign-up screen in two steps: name and e-mail, then user name, password, country and voucher.
 */
public class Join extends Activity {

	private static final String SERVER_RES_RES_SIGN_UP_SUCCESFULL = "1";
	private static final String SERVER_RES_SIGN_UP_USERNAME_CRASHED = "2";
	/**
	 * Minimum for both user name and password, counted in characters: "abc" is refused and "abcd"
	 * is accepted.
	 */
	private static final int MIN_LENGTH = 4;

	private EditText eFirstName, eLastName, eEmail;
	private EditText eUsername, ePassword, ePasswordAgain, eCountry, eVoucher;
	/**
	 * Copied out of the first step's fields before showAccountStep replaces that layout and its
	 * views.
	 */
	private String firstName, lastName, email;

	private IAppManager imService;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView; the action bar is requested here only
		// so it can be hidden.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.join_screen);

		eFirstName = (EditText) findViewById(R.id.eFirstNameJoin);
		eLastName = (EditText) findViewById(R.id.eLastNameJoin);
		eEmail = (EditText) findViewById(R.id.eEmailJoin);
		Button next = (Button) findViewById(R.id.bSubmitJoin);

		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The last name is optional; only the first name and e-mail must be non-empty.
				if (eFirstName.length() > 0 && eEmail.length() > 0) {
					firstName = eFirstName.getText().toString();
					lastName = eLastName.getText().toString();
					email = eEmail.getText().toString();
					showAccountStep();
				} else {
					Toast.makeText(getApplicationContext(), R.string.signup_fill_all_fields, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void showAccountStep() {
		// Replacing the content view drops the first step's views, so the fields below are looked
		// up in the new layout.
		setContentView(R.layout.join_screen1);
		eUsername = (EditText) findViewById(R.id.eUsername);
		ePassword = (EditText) findViewById(R.id.ePasJoin);
		ePasswordAgain = (EditText) findViewById(R.id.ePass1Join);
		eCountry = (EditText) findViewById(R.id.eCountryJoin);
		eVoucher = (EditText) findViewById(R.id.eVoucherJoin);
		Button signUp = (Button) findViewById(R.id.bSubmitJoin2);

		signUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in order: empty fields, then matching passwords, then length. For
				// example, "abc" typed twice passes the first two checks and fails the length
				// check. The voucher may stay empty.
				if (eUsername.length() == 0 || ePassword.length() == 0 || eCountry.length() == 0) {
					Toast.makeText(getApplicationContext(), R.string.signup_fill_all_fields, Toast.LENGTH_LONG).show();
				} else if (!ePassword.getText().toString().equals(ePasswordAgain.getText().toString())) {
					Toast.makeText(getApplicationContext(), R.string.signup_type_same_password_in_password_fields, Toast.LENGTH_LONG).show();
				} else if (eUsername.length() < MIN_LENGTH || ePassword.length() < MIN_LENGTH) {
					Toast.makeText(getApplicationContext(), R.string.username_and_password_length_short, Toast.LENGTH_LONG).show();
				} else {
					signUp();
				}
			}
		});
	}

	private void signUp() {
		// An indeterminate dialog, dismissed in the posted Runnable whatever the reply is.
		final ProgressDialog dialog = ProgressDialog.show(Join.this, getText(R.string.sign_up), "Please Wait...", true);
		new Thread() {
			@Override
			public void run() {
				// The empty strings fill signUpUser parameters this screen does not ask for, in
				// the order of that method's parameter list.
				final String result = imService.signUpUser(eUsername.getText().toString(),
						ePassword.getText().toString(), email, firstName, lastName, "", "",
						eCountry.getText().toString(), "", eVoucher.getText().toString());
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						if (SERVER_RES_RES_SIGN_UP_SUCCESFULL.equals(result)) {
							Toast.makeText(getApplicationContext(), R.string.signup_successfull, Toast.LENGTH_LONG).show();
							// Login is started before finish, so this form is not left on the back
							// stack.
							startActivity(new Intent(Join.this, Login.class));
							finish();
						} else if (SERVER_RES_SIGN_UP_USERNAME_CRASHED.equals(result)) {
							Toast.makeText(getApplicationContext(), R.string.signup_username_crashed, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplicationContext(), R.string.signup_failed, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(Join.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onResume() {
		// imService is set only when the connection callback arrives, not by this call itself.
		bindService(new Intent(this, PotachatService.class), mConnection, BIND_AUTO_CREATE);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unbindService(mConnection);
		super.onPause();
	}
}
