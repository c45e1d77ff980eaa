/*
 * Login screen. It binds to PotachatService while visible, checks the username and password on a
 * background thread through the bound IAppManager, and on success saves the credentials in default
 * SharedPreferences and the local database before opening TabsViewPagerFragmentActivity. The
 * service connection skips the form when the service reports an already authenticated user.
 * imService is set only by the connection callback, so the login button will not proceed until the
 * binding started in onResume has connected. Main reads the same "userid" and "psw" preference
 * keys that are written here when it decides whether to go straight to the tabs.
 */
package com.raldarel.potachat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

import java.io.UnsupportedEncodingException;

public class Login extends Activity {

	/**
	 * Dialog ids recognised by onCreateDialog. The login button reports the same conditions with
	 * toasts instead.
	 */
	protected static final int NOT_CONNECTED_TO_SERVICE = 0;
	protected static final int FILL_BOTH_USERNAME_AND_PASSWORD = 1;
	protected static final int MAKE_SURE_USERNAME_AND_PASSWORD_CORRECT = 2;
	protected static final int NOT_CONNECTED_TO_NETWORK = 3;
	/**
	 * Menu item ids matched in onMenuItemSelected.
	 */
	public static final int EXIT_APP_ID = 2;
	public static final int SIGN_UP_ID = 1;
	private EditText usernameText;
	private EditText passwordText;
	private TextView term;
	private IAppManager imService;
	/**
	 * Value that authenticateLogin returns for rejected credentials. A null result takes the same
	 * failure path.
	 */
	public static final String AUTHENTICATION_FAILED = "0";
	public static final String FRIEND_LIST = "FRIEND_LIST";
	private Button cancelButton;
	private LocalStorageHandler localstorage;
	private static Main mainActivity;
	private Service services;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		 // The action bar feature is requested before setContentView, as the window requires, and
		 // is then hidden at once.
		 requestWindowFeature(Window.FEATURE_ACTION_BAR);
		 getActionBar().hide();
		setContentView(R.layout.login_screen);
		localstorage= new LocalStorageHandler(this);
		
		Button loginButton= (Button) findViewById(R.id.blogin);
		usernameText= (EditText) findViewById (R.id.eusernamelogin);
		passwordText= (EditText) findViewById (R.id.epasslogin);
		term= (TextView) findViewById(R.id.tterm);
		// Tapping the tterm text view opens ForgotPass.
		term.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				
				Intent in = new Intent(Login.this, ForgotPass.class);
				startActivity(in);
				
			}
		});
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks run in this order: service bound, network up, both fields non-empty. Only
				// when all three pass does the actual login start.
				if (imService==null)	{
					Toast.makeText(getApplicationContext(),R.string.not_connected_to_service , Toast.LENGTH_LONG).show();
					
					
				}	else if (!imService.isNetworkConnected()){
					Toast.makeText(getApplicationContext(), R.string.not_connected_to_network, Toast.LENGTH_LONG).show();
					
					
				}	else if(usernameText.length() > 0 && passwordText.length() > 0) {
					// The progress dialog is cancelable. It is dismissed at the end of the worker
					// thread whether authentication succeeds or fails.
					final ProgressDialog dialog = ProgressDialog.show(Login.this, "Login Proses", "Please Wait...",true);
							dialog.setCancelable(true);
							Thread t = new Thread() 
							{
							    // This field initializer runs while the Thread object is built
							    // inside onClick, which is on the UI thread. The Handler therefore
							    // posts its Runnables to the main looper, where toasts and
							    // activity starts are allowed.
							    private Handler handler = new Handler();

								@Override
								public void run() 
								{
									String result = null;
									 
									 
									 try 
									 { 
										 
										 
									        // The network call stays off the UI thread. If the
									        // encoding exception is thrown, result stays null and
									        // falls into the failure branch below.
									        result = imService.authenticateLogin(
									    		  usernameText.getText().toString(), passwordText.getText().toString());
									 } catch (UnsupportedEncodingException e) {
										
										e.printStackTrace();
									}
									    if (result == null || result.equals(AUTHENTICATION_FAILED))
									    
									    	handler.post(new Runnable()
											    
										    	{
											        @Override
													public void run()
													{
											        	Toast.makeText(getApplicationContext(), R.string.make_sure_username_and_password_correct, Toast.LENGTH_LONG).show();
											        	
													}
											    });
									           
									    
									     else
									     { 
									    	 
									     
										    handler.post(new Runnable()
										    {
										        @Override
												public void run()
												{ 
										        	// The credentials are stored under the keys Main
										        	// checks on startup, so the next launch goes
										        	// straight to the tabs.
										        	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Login.this);
									                
									                sharedPref.edit().putString("userid", usernameText.getText().toString())
									                		.putString("psw", passwordText.getText().toString())
									                		.commit(); 
									                
									                // If any login row exists it is updated; otherwise a
									                // new row is inserted with "0" as its third value.
									                // The cursor is closed right after counting.
									                Cursor rowlogin = localstorage.getLogin();
											    	int loginCount = rowlogin.getCount();
											    	rowlogin.close();
											    	if ( loginCount > 0 ) {
												 
											    			localstorage.updateLogin( usernameText.getText().toString(), passwordText.getText().toString() );
											    	  
											    	}
											    	else {
											    		 
											    			localstorage.insertLogin(usernameText.getText().toString(), passwordText.getText().toString(),"0" );
											    	 
											    	}

											    	// A settings row is created only for a user who has
											    	// none yet, so logging in again does not add
											    	// duplicates.
											    	Cursor cekset = localstorage.getSetting(usernameText.getText().toString());
											    	int setCount = cekset.getCount();
											    	cekset.close();
											    	  if(setCount <= 0)
												    {
												    	localstorage.insertSetting(usernameText.getText().toString() , "", "1");
												    }
											    	  
											    	  Intent i = new Intent(Login.this, TabsViewPagerFragmentActivity.class);
													    // NO_HISTORY keeps the tabs activity out of the back
													    // stack once the user leaves it, and finish then
													    // removes Login as well.
													    i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
										        	 startActivityForResult(i, 1000);
										        	 
										        	 finish();
												}
										    });
									     }
									    dialog.dismiss();
									    
									    
									    	 }
								
									};
									
							t.start();
									    
					}	else {
							
							Toast.makeText(getApplicationContext(), R.string.fill_both_username_and_password, Toast.LENGTH_LONG).show();
							
						}
						
						}
					
			
		});
			
	}
	 
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// -1 marks an unknown id, for which null is returned and no dialog appears. For example,
		// id 3 maps to not_connected_to_network and yields an alert whose single OK button just
		// closes it.
		int messageId=-1;
		
		switch(id)	{
		case NOT_CONNECTED_TO_SERVICE:
			messageId=R.string.not_connected_to_service;
			break;
			
		case FILL_BOTH_USERNAME_AND_PASSWORD:
			messageId=R.string.fill_both_username_and_password;
			break;
			
		case MAKE_SURE_USERNAME_AND_PASSWORD_CORRECT:
			messageId=R.string.make_sure_username_and_password_correct;
			break;
			
		case NOT_CONNECTED_TO_NETWORK:
			messageId=R.string.not_connected_to_network;
			break;
					
		}
		
		if(messageId != -1)
			
			return new AlertDialog.Builder(Login.this)
			.setMessage(messageId)
			.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {}
				}).create();
		
		else
			return null;
	}
	

	/**
	 * Unbinding here pairs with the bind in onResume, so each visible period holds exactly one
	 * binding.
	 */
	@Override
	protected void onPause() {
		this.unbindService(mConnection);
		super.onPause();
	}


	@Override
	protected void onResume() {
		bindService(new Intent(Login.this, 
				PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
		super.onResume();
	}
	private ServiceConnection mConnection = new ServiceConnection() {
		
		public void onServiceConnected(ComponentName className, IBinder service) {
			
			// The binder is cast to PotachatService.IMBinder to reach the service object directly,
			// which works because the service runs in this process.
			imService = ((PotachatService.IMBinder)service).getService();
			
			// An already authenticated session skips the form: the tabs open and Login finishes.
			if (imService.isUserAuthenticated()) {
				Intent i = new Intent(Login.this, TabsViewPagerFragmentActivity.class);
	        	startActivity(i);
	        	finish();	
			}
			
		}


		// Clearing imService makes the login button show the not-connected toast until a new
		// connection arrives.
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(Login.this,	R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
			
		}

	};

public boolean onCreateOptionsMenu(Menu menu) {
	return super.onCreateOptionsMenu(menu);
}

/**
 * SIGN_UP_ID opens Join, EXIT_APP_ID performs a click on cancelButton, and any other id goes to
 * the superclass. Handled ids return true.
 */
@Override
public boolean onMenuItemSelected(int featureId, MenuItem item) {
	switch (item.getItemId()) {
	case SIGN_UP_ID:
		Intent i = new Intent(Login.this, Join.class);
	    
	    startActivity(i);	
		break;
	case EXIT_APP_ID:
		cancelButton.performClick();
		break;
	default:
		return super.onMenuItemSelected(featureId, item);
	}
	return true;
}
	
}
