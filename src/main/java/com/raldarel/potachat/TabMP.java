/*
 * A payment tab fragment for Mandiri Clickpay that also posts friend-request notifications.
 * onActivityCreated wires views found in the host activity: a billing dialog reveals the card
 * layout, the card field mirrors its last ten digits, the token button runs an HTTP fetch, and the
 * pay button starts BuyerProduct. onResume binds to PotachatService and onPause unbinds, and
 * onServiceConnected caches the user's own profile. updateData compares each pending requester's
 * stored random marker against local storage to decide whether to post, keep or cancel a single
 * shared notification.
 */
package com.raldarel.potachat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.ChanelInfo;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.MyInfo;
import com.raldarel.types.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class TabMP extends Fragment {
	/**
	 * Holds the most recent billing dialog so that its cancel button can dismiss it.
	 */
	private AlertDialog alertDialog = null;
    private LocalStorageHandler localstorage;
    private String mCurrentPhotoPath;
    private EditText efirst,elast,ealamat,enocc,ephone,epost,ecity,email;
    private EditText enamacc;
    private Button bsubmitdialog,bcanceldialog,bsubmittabcc;
    private EditText eblncc,ethncc,evirificc;
    /**
     * These static fields are reassigned each time onActivityCreated runs, so every instance of
     * the fragment shares the views of the last activity that created one.
     */
    public static EditText token_;
    public static TextView gross;
    public static String order_id;
    public String ownusername;
    private MyInfo[] myinfo;
    public static Button pay,btoken; 
    /**
     * Filled from the card, last-ten and token fields on each pay click, keeping the most recent
     * values.
     */
    public static String cardNumber,lastTen,token;
    public static EditText card_number;
    public static TextView last_ten,amount_,token_req;
   
    /**
     * Copied from the billing dialog's fields on each pay click.
     */
    private String shipFirst, shipLast, shipAddress, shipPostal, shipCity, shipPhone, shipMail;
    private IAppManager imService=null;    
    private ImageView bmandiri;
    private LinearLayout mandirilayout;
    public String ownpin,ownimg_profil,ownimg_latar,ownfirst;
    public String ownid=new String();
    private String[] teman1;
    public Uri imageUri;
    /**
     * imService is non-null only between onServiceConnected and either onServiceDisconnected or
     * the unbind in onPause.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
		// Called when the connection with the service is established
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder)service).getService();
			myinfo=MyInfoController.getInfo();
			ownusername=imService.getUsername();
			// Only the first MyInfo entry is read, and its iduser becomes ownid, which updateData
			// uses to skip the user's own requests.
			if (myinfo!=null){
    				ownpin=myinfo[0].pin;
    				ownimg_profil=myinfo[0].img_profil;
    				ownimg_latar=myinfo[0].img_latar;
    				ownfirst=myinfo[0].first;
    				ownid=myinfo[0].iduser;
    				Koneksi linkurl = new Koneksi("/pp/");
    				linkurl.getUrl();
			}	
			
		}

		// Called when the connection with the service disconnects unexpectedly
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(getActivity(), R.string.local_service_stopped, Toast.LENGTH_SHORT).show();			
		}
	};
	
	 @SuppressLint("SimpleDateFormat")
	@SuppressWarnings({ "unused"})
		public void updateData(FriendInfo[] friends, FriendInfo[] unApprovedFriends, MyInfo[] myinfo, UpdateInfo[] updateinfos, GroupInfo[] groupinfo, ChanelInfo[] chanelInfo) {
		    
		    
		    // The profile is reread from MyInfoController so that ownid is current before the
		    // requests are filtered against it.
		    MyInfo[] info=MyInfoController.getInfo();	    
		    if (info!=null){
				ownpin=info[0].pin;
				ownimg_profil=info[0].img_profil;
				ownimg_latar=info[0].img_latar;
				ownfirst=info[0].first;
				ownid=info[0].iduser;
			}	
			// A null array changes nothing, while an empty array cancels the friend-request
			// notification.
			if(unApprovedFriends!=null){
			NotificationManager NM =(NotificationManager) getActivity().getSystemService(getActivity().getBaseContext().NOTIFICATION_SERVICE);
			if (unApprovedFriends.length>0){
			String tmp = new String();
			/**New friend request notification **/	
			for (int j=0; j<unApprovedFriends.length;j++){
			
				// Requests whose idprov equals the user's own id are left out of the list.
				if (!unApprovedFriends[j].idprov.equals(ownid)){
			        tmp = tmp.concat(unApprovedFriends[j].userName).concat(",");
			        tmp.replace(",", "");
				}
			}	
			// With two requesters, tmp is "alice,bob,", and split drops the trailing empty piece,
			// giving ["alice","bob"].
			if(tmp.length() > 0)
				teman1 = tmp.split(",");
			else teman1=null;
			if (teman1!=null){
				// In the settings row, column 1 holds the tone URI and column 2 holds the vibrate
				// flag. With no row, the tone stays empty and the default notification sound is
				// used.
				Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
				String tone = "";
				String vibrate = "";
				if(cset.getCount()>0) {
					cset.moveToFirst();
					tone = cset.getString(1);
					vibrate = cset.getString(2);
				}
				cset.close();
				NotificationCompat.Builder mBuilder =
				        new NotificationCompat.Builder(getActivity())
				        .setSmallIcon(R.drawable.notificationup)
				        .setContentTitle(getText(R.string.new_friend_request_exist));
				// Vibration is added only when the stored flag is exactly "1".
				if(vibrate.equals("1"))
					mBuilder.setVibrate(new long[]{1000,1000,1000});
				if(!tone.equals(""))
					mBuilder.setSound(Uri.parse(tone));
				else mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				// The tap intent carries the raw comma-joined requester list, trailing comma
				// included.
				Intent i = new Intent(getActivity(), Notification.class);

				i.putExtra("username", imService.getUsername());
				
				i.putExtra("friendList", tmp);
				
				PendingIntent contentIntent = PendingIntent
						.getActivity(getActivity(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
				
				mBuilder.setContentText("You have new friend request(s)");
				mBuilder.setContentIntent(contentIntent);

					String pinnotif="";
					String waktunotif="";
					String acak="";
					boolean posted=false;
					// Every requester shares the notification id
					// R.string.new_friend_request_exist. Therefore posted stops a requester that
					// has already been seen from cancelling a notification posted earlier in the
					// same pass. For [A new, B seen], A posts and B leaves it alone. For [B seen,
					// A new], B cancels and then A posts again.
					for (int r=0;r<teman1.length;r++){
						FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
						if (notifinfo!=null){
							String userName=notifinfo.userName ;
							pinnotif=notifinfo.pin ;
							waktunotif=notifinfo.waktu ; //utk notif
							acak=notifinfo.acak ; 
						}	
						Cursor ceknotif = localstorage.getNotificationStatus(PotachatService.USERNAME, teman1[r]);
						if(ceknotif.getCount()>0) {
							ceknotif.moveToFirst();
							// Column 1 of the stored notification row holds the last acak seen for
							// this requester. A match means the request was already notified.
							// Otherwise the new acak is stored and the notification is posted.
							if (ceknotif.getString(1).equals(acak)){
								if(!posted) NM.cancel(R.string.new_friend_request_exist);	
							}
							else{
								localstorage.updateNotification(PotachatService.USERNAME, teman1[r], "0", acak);
								SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String currentDateandTime1 = sdff.format(new Date());		
								NM.notify(R.string.new_friend_request_exist, mBuilder.build());
								posted=true;
								
							}
						}
						else{
							// With no stored row, the requester is treated as new: the
							// notification is posted and a row is inserted under the acak and pin
							// read above.
							SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String currentDateandTime1 = sdff.format(new Date());		
							NM.notify(R.string.new_friend_request_exist, mBuilder.build());
							posted=true;
							localstorage.insertNotification(teman1[r], PotachatService.USERNAME, "You have new friend request from "+ teman1[r], waktunotif, "friend", "UNAPPROVE",PotachatService.USERNAME,pinnotif,acak);
						}
						
						ceknotif.close();
					}
						
					
				}
			}else NM.cancel(R.string.new_friend_request_exist);
			}
		}
	 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {	
		new Bundle().putString("BUGFIX", "BUGFIX");
		super.onActivityCreated(savedInstanceState);
		// updateData depends on localstorage, so it needs this method to have run first.
		localstorage = new LocalStorageHandler(getActivity());
        pay = (Button) getActivity().findViewById(R.id.pay); // Calling Buyer Product
        btoken = (Button) getActivity().findViewById(R.id.btoken); // Direct Get Token
        card_number = (EditText) getActivity().findViewById(R.id.card_Number);
        last_ten = (TextView) getActivity().findViewById(R.id.last_Ten);
        amount_ = (TextView) getActivity().findViewById(R.id.amount_);
        token_req = (TextView) getActivity().findViewById(R.id.token_req);
        token_ = (EditText) getActivity().findViewById(R.id.token_);
        bmandiri = (ImageView) getActivity().findViewById(R.id.mandiriclick); // Billing Info
        mandirilayout = (LinearLayout) getActivity().findViewById(R.id.mandirilayout); // Linear Layout for Mandiri Click Pay
        // The card entry layout stays hidden until the billing dialog's submit button is pressed.
        mandirilayout.setVisibility(View.GONE);  // Set this linear layout hidden
        btoken.setVisibility(View.INVISIBLE);
        // ------------------------ Event CLick ImageView Mandiri ----------------
        bmandiri.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
		    	dialogBilling("mandiri"); // Call Dialog for Billing Info of Mandiri ClickPay
			}
		});
        Time now = new Time();
        now.setToNow();
        now.toString().split("GMT");
        Date date = new Date();
         // Fourteen digits in the form yyyyMMddHHmmss, taken once per onActivityCreated and kept
         // in a static field.
         String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(date.getTime());
        order_id =  timeStamp;
        
        getActivity().getActionBar().setTitle("Mandiri Clickpay");
        getActivity().invalidateOptionsMenu();
		     
         pay.setOnClickListener(new PayButtonListener());
         
        // Mirrors the last ten digits of the card number
        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Only the last ten characters are shown. For example, "1234567890123456" gives
                // subSequence(6,16) = "7890123456", and an input of ten characters or fewer is
                // shown whole.
                if(s.length()<=10){
                	last_ten.setText(s);
                }
                else{
                	last_ten.setText(s.subSequence(s.length()-10, s.length()));
                }
            }
             
            public void beforeTextChanged(CharSequence s, int start, int count, int after){ }
             
            public void onTextChanged(CharSequence s, int start, int before, int count){ }  
        };
        card_number.addTextChangedListener(textWatcher);

        // The displayed amount is fixed and is not tied to any input.
        amount_.setText("5000");
        btoken.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
		    	// Each click runs a new AsyncTask, because one AsyncTask instance can execute only
		    	// once.
		    	Token getToken = new Token(getActivity());
				getToken.execute("");
			}
		});
	}
	
	
/**
 * The dialog's fields are stored in instance fields so that PayButtonListener can read them later.
 * The metod argument is not read.
 */
private void dialogBilling(String metod){
		LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.billinginfocc, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity()).setTitle("Billing");
     // set dialog message
    	alertDialogBuilder.setView(promptsView);
               efirst = (EditText) promptsView.findViewById(R.id.bil_First);
               elast = (EditText) promptsView.findViewById(R.id.bil_Last);
               ealamat = (EditText) promptsView.findViewById(R.id.bil_Address);
               ecity = (EditText) promptsView.findViewById(R.id.bil_City);
               email = (EditText) promptsView.findViewById(R.id.bil_Mail);
               epost = (EditText) promptsView.findViewById(R.id.bil_Post);
               ephone = (EditText) promptsView.findViewById(R.id.bil_Phone);
               
               bsubmitdialog = (Button) promptsView.findViewById(R.id.bsubmitdialog);
               bcanceldialog = (Button) promptsView.findViewById(R.id.bcanceldialog);
              
               // Submit only reveals the card layout and leaves the dialog showing, so the fields
               // keep their contents for the pay click.
               bsubmitdialog.setOnClickListener(new View.OnClickListener() {
       		    @Override
       		    public void onClick(View arg0) {
       		    	mandirilayout.setVisibility(View.VISIBLE);
       			}
       		});
               bcanceldialog.setOnClickListener(new View.OnClickListener() {
            		    @Override
            		    public void onClick(View arg0) {
            		    	alertDialog.dismiss();
            			}
            		});
        
        	  alertDialogBuilder.setCancelable(true);
        	 alertDialog = alertDialogBuilder.create();
        	 
           			alertDialog.show();
          
}
	/**
	 * Writes data to the app-private config.txt. MODE_PRIVATE replaces any earlier contents, and
	 * an IOException is only logged.
	 */
	private void writeToFile(String data) {
		try {
		    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getActivity().openFileOutput("config.txt", Context.MODE_PRIVATE));
		    outputStreamWriter.write(data);
		    outputStreamWriter.close();
		}
		catch (IOException e) {
		    Log.e("Exception", "File write failed: " + e.toString());
		}
	}
	@Override
	public void onPause() {
		// This call pairs with bindService in onResume, so the service is bound only while the
		// fragment is resumed.
		getActivity().unbindService(mConnection);
		super.onPause();
		
	}
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
    }
	@Override
	public void onResume() {
		super.onResume();
		// BIND_AUTO_CREATE starts PotachatService if it is not running, and mConnection fills
		// imService once the connection is made.
		getActivity().bindService(new Intent(getActivity().getBaseContext(), PotachatService.class), mConnection,
				Context.BIND_AUTO_CREATE);
	}
	@SuppressLint("SimpleDateFormat")
	private File savebitmap(Bitmap bmp,String folder,String tipefile) {
	      
		// The folder is "Potachat/<folder>" on mounted external storage, otherwise the app cache
		// directory. Missing directories are created.
		File file=null;
		File f=null;
		 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		 {f = new File(Environment.getExternalStorageDirectory(), "Potachat/"+folder);
		 }
		 else
		 {f = getActivity().getBaseContext().getCacheDir();
		 }
		 if (!f.exists()) {
                 f.mkdirs();
         }
	     	SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
	     	String currentDateandTime1 = sdff.format(new Date());
	         // The name is ownpin followed by a timestamp and the extension. Pin "X" with "png"
	         // gives "X<yyyyMMddHHmmss>.png", and mCurrentPhotoPath records the same path as a
	         // string.
	         file = new File(f, ownpin+currentDateandTime1 + "."+tipefile);
	         mCurrentPhotoPath=f+"/"+ownpin+currentDateandTime1 + "."+tipefile; 
	         try {
	                  OutputStream outStream = new FileOutputStream(file);
	                  // Only "jpg" selects JPEG. Any other tipefile is written as PNG, both at
	                  // quality 100. On any exception the method returns null instead of the file.
	                  if (tipefile.equals("jpg"))
	                  {
	                  bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
	                  } else
	                  {bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
	                  }
	                  outStream.flush();
	                  outStream.close();
	           } catch (Exception e) {
	                  e.printStackTrace();
	                  file=null;
	           }
			return file;
	             
	}
	
	
	 /**
	  * An empty pin shows a prompt instead of sending. Otherwise the request runs on a new thread,
	  * keeping the service call off the UI thread.
	  */
	 private void addNewFriend(final String pin){
	    	if(pin.length()>0){
	    		Thread thread=new Thread() {
				    public void run() {
				    	imService.addNewFriendRequest1(pin);
				    }
				};
				thread.start();
				
				// The toast appears as soon as the thread starts and does not wait for the request
				// to finish.
				Toast.makeText(getActivity(), R.string.request_sent, Toast.LENGTH_SHORT).show();
	    	}
	    	else
	    		Toast.makeText(getActivity(), R.string.type_friend_username, Toast.LENGTH_LONG).show();
	    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Inflate the layout for this fragment
		if (container == null) {
            // No containing frame, so there is no view hierarchy to create.
            return null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tab_mp, container, false);
	}
	
    /**
     * Walks a view tree, releasing drawables. Backgrounds are always cleared. A TextView's
     * compound drawables are cleared, and a ViewGroup's children are handled recursively and then
     * removed. An ImageView's own image and an AdapterView's children are not touched.
     */
    protected static void cleanupDrawables(View view) {
        cleanupDrawable(view.getBackground());

        if(!(view instanceof ImageView)) {
            if(view instanceof TextView) {
                TextView tv = (TextView) view;
                Drawable[] compounds = tv.getCompoundDrawables();

                for(int i = 0; i < compounds.length; i++)
                    cleanupDrawable(compounds[i]);
            } else if((view instanceof ViewGroup) && !(view instanceof AdapterView)) {
                ViewGroup vg = (ViewGroup) view;

                for(int i = 0; i < vg.getChildCount(); i++)
                    cleanupDrawables(vg.getChildAt(i));

                vg.removeAllViews();
            }
        }
    }
    
    /**
     * Clears the drawable's callback, and then recycles a BitmapDrawable's bitmap or handles each
     * layer of a LayerDrawable recursively. Null is ignored.
     */
    protected static void cleanupDrawable(Drawable d) {
        if(d != null) {
            d.setCallback(null);

            if(d instanceof BitmapDrawable)
                ((BitmapDrawable) d).getBitmap().recycle();
            else if(d instanceof LayerDrawable) {
                LayerDrawable layers = (LayerDrawable) d;

                for(int i = 0; i < layers.getNumberOfLayers(); i++)
                    cleanupDrawable(layers.getDrawable(i));
            }
        }
    }
    
    /**
     * Copies the card fields and the billing dialog's fields into the static and ship fields, then
     * opens BuyerProduct with payment set to "mandiri". The billing fields are assigned only by
     * dialogBilling.
     */
    private class PayButtonListener implements View.OnClickListener {
        public PayButtonListener() {
        }

        @Override
        public void onClick(View v) {

            cardNumber      = card_number.getText().toString();
            lastTen         = last_ten.getText().toString();
            token           = token_.getText().toString();
         
            shipFirst       = efirst.getText().toString();
            shipLast        = elast.getText().toString();
            shipAddress     = ealamat.getText().toString();
            shipMail        = email.getText().toString();
            shipCity        = ecity.getText().toString();
            shipPostal      = epost.getText().toString();
            shipPhone       = ephone.getText().toString();

            Time now = new Time();
            now.setToNow();
            now.toString().split("GMT");
            
            Date d = new Date();
            new SimpleDateFormat("yyyyMMddHHmmss").format(d.getTime());

            Intent intents = new Intent(getActivity(), BuyerProduct.class);
            Bundle bundle = new Bundle();
            bundle.putString("payment", "mandiri");
            intents.putExtras(bundle);
            startActivity(intents);
        }
    }
    
    /**
     * Fetches a token with an HTTP GET in the background and shows the response body in token_req
     * on the UI thread. The urls argument is not used.
     */
    class Token extends AsyncTask<String, Void, Void> {

        Context context;
        public Token(Context context)
        {
                this.context=context;
        }
        private String Content;

        @Override
        protected Void doInBackground(String... urls) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://payments.example/veritrans/mandiri/token.php");

        HttpGet get = new HttpGet(builder.toString());
        HttpClient httpClient = new DefaultHttpClient();
        try {
               
        HttpResponse response = httpClient.execute(get);
        // The response entity is decoded as UTF-8. Any failure leaves Content as null, and it is
        // printed only as a stack trace.
        String responseString = EntityUtils.toString(response.getEntity(),"UTF-8");
        new StringWriter();
        String bodyContent = responseString;
        
        Content = bodyContent;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection manager is shut down in finally, so it is released whether or not the
            // request succeeds.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
        }

        @Override
        protected void onPostExecute(Void feed) {
        // onPostExecute runs on the UI thread, which makes it safe to set the view here. Content
        // is still null if the fetch failed.
        token_req.setText(Content);
        }
        }
}
