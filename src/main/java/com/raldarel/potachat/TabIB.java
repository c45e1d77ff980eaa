/*
 * Runs a payment tab: the user picks a bank method, fills a billing dialog, the details are stored
 * locally and the product purchase screen opens. It binds to PotachatService while resumed
 * (onResume binds, onPause unbinds) and caches the user's own profile values from
 * MyInfoController, which updateData and savebitmap both read. updateData turns pending friend
 * requests into one status-bar notification and uses local storage to remember which requests were
 * already announced, so onActivityCreated must have created the storage handler first. A
 * background task can fetch a card token and pass billing data to a payment object, and static
 * helpers release the drawables of a view tree.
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
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.Item;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.ShoppingCartItem;
import com.raldarel.tools.VeritransObject;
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
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TabIB extends Fragment
{
	/**
	 * Service handle, set only between onServiceConnected and onServiceDisconnected; it stays null
	 * before the first bind completes.
	 */
	private IAppManager imService = null;
	/**
	 * Own profile values copied from the first MyInfo entry, both in updateData and when the
	 * service connects.
	 */
	public String ownimg_profil, ownimg_latar, ownpin,ownfirst,ownusername;
	public String ownid = new String();
	public Uri imageUri;
	private String mCurrentPhotoPath;
	private LocalStorageHandler localstorage;
	private ImageView bbri,bcimb;
	private Button bsubmittabcc,bsubmitdialog,bcanceldialog;
	private EditText enocc,eblncc,ethncc,evirificc,efirst,elast,ealamat,email,ecity,epost,ephone;
	private AlertDialog alertDialog = null;
	/**
	 * Billing values read from the dialog fields, on submit and again in CheckEmail.onPostExecute.
	 */
	private String shipFirst,shipLast,shipMail,shipAddress,shipCity,shipPostal,shipPhone;
	
	/**
	 * User names of pending requests found in the last updateData pass, or null when none
	 * qualified.
	 */
	private String[] teman1;
	private MyInfo myinfo[];
	
	@SuppressLint("SimpleDateFormat")
	public void updateData(FriendInfo friends[], FriendInfo [] unApprovedFriends, MyInfo [] myinfo, UpdateInfo [] updateinfos, GroupInfo [] groupinfo, ChanelInfo [] chanelInfo)
	{
		// Only the first element is read, so a non-null info array must have at least one entry.
		MyInfo[] info = MyInfoController.getInfo(); 
		if (info!=null)
		{
			ownpin=info[0].pin;
			ownimg_profil = info[0].img_profil;
			ownimg_latar = info[0].img_latar;
			ownfirst = info[0].first;
			ownid = info[0].iduser;
		}
		// A null array changes no notification, while an empty array cancels it in the else branch
		// below.
		if(unApprovedFriends!=null)
		{
		     
		    NotificationManager NM =(NotificationManager) getActivity().getSystemService(TabIB.this.getActivity().getBaseContext().NOTIFICATION_SERVICE);
		
			if(unApprovedFriends.length>0)
			{
				String tmp = new String();
				String msg = new String();
					
				// Collects a comma-terminated name list, skipping requests whose idprov is the
				// user's own id; for example "ana" and "budi" give "ana,budi,".
				for(int j=0;j<unApprovedFriends.length;j++)
				{
					if(!unApprovedFriends[j].idprov.equals(ownid))
				 	{
						tmp = tmp.concat(unApprovedFriends[j].userName).concat(",");
						tmp.replace(",","");
					}	
				}
				// split drops the trailing empty piece, so "ana,budi," becomes two names; if every
				// request was skipped, tmp is empty and no notification is built.
				if(tmp.length()>0)teman1 = tmp.split(",");
				else teman1=null;
				if(teman1!=null)
				{
					// Column 1 of the setting row holds the tone URI and column 2 the vibrate
					// flag; with no row both stay empty, giving no vibration and the default
					// sound.
					Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
					String tone="",vibrate="";
					if(cset.getCount()>0){
						cset.moveToFirst();
						tone = cset.getString(1);
						vibrate = cset.getString(2);
					}
					cset.close();
					
					   NotificationCompat.Builder mBuilder =
					        new NotificationCompat.Builder(getActivity())
					        .setSmallIcon(R.drawable.notificationup)
					        .setContentTitle(getText(R.string.new_friend_request_exist));
					   if(vibrate.equals("1")){
						    // Pattern starts with a 1000 ms delay, then vibrates 1000 ms and
						    // pauses 1000 ms.
						    long[] v = {1000,1000,1000};
						    mBuilder.setVibrate(v);
					   }
					   if(!tone.equals(""))
						   	mBuilder.setSound(Uri.parse(tone));
					   else
					   		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					   
					   /*****  Intent to go back on application from notification  ****/
					   Intent i = new Intent(getActivity(),Notification.class);
					   i.putExtra("username",imService != null ? imService.getUsername() : PotachatService.USERNAME);
					   // The whole comma-terminated list, not the split array, is passed to the
					   // opened screen.
					   i.putExtra("friendList", tmp);
					   						   
					   // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent
					   // with request code 0, so the latest list wins.
					   PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0,i,
					                   PendingIntent.FLAG_UPDATE_CURRENT);
					   
					   mBuilder.setContentText("You have new friend request(s)");
					   mBuilder.setContentIntent(contentIntent);
					   
					   String pinnotif="",waktunotif="", acak="";
					   boolean notified = false;
					   // Every notify call uses the same id, so several new names still leave a
					   // single notification on screen.
					   for(int r=0;r<teman1.length;r++)
					   {
						   FriendInfo notifinfo = FriendController.getUnFriendInfo(teman1[r]);
						   // When the lookup returns null, pinnotif, waktunotif and acak keep the
						   // values from the previous name in the loop.
						   if(notifinfo!=null)
							{
								String userName = notifinfo.userName;
								pinnotif = notifinfo.pin;
								waktunotif = notifinfo.waktu;
								acak = notifinfo.acak;
							}
						   Cursor ceknotif = localstorage.getNotificationStatus(PotachatService.USERNAME,teman1[r]);
						   if(ceknotif.getCount()>0){
								
							   ceknotif.moveToFirst();
							   // A stored acak equal to the current one means this request was
							   // already announced. Because the id is shared, it is not cancelled
							   // when a notification was raised for an earlier name in the same
							   // pass.
							   if(ceknotif.getString(1).equals(acak)){
								   if(!notified) NM.cancel(R.string.new_friend_request_exist);
							   }
							   else
							   {
								   // The request changed since it was stored: the record is reset
								   // to status "0" with the new acak before the user is told.
								   localstorage.updateNotification(PotachatService.USERNAME, teman1[r],"0", acak);
								   SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								   String currentDateandTime1 = sdff.format(new Date());
							   		NM.notify(R.string.new_friend_request_exist, mBuilder.build());
							   		notified = true;
							   }
						   }
						   else
						   {
							   SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							   String currentDateandTime1 = sdff.format(new Date());
							   NM.notify(R.string.new_friend_request_exist, mBuilder.build());
							   notified = true;
							   // First sighting of this name: a notification record is inserted so
							   // later passes can compare its acak.
							   localstorage.insertNotification(teman1[r],PotachatService.USERNAME , "You have new friend request from "+teman1[r], waktunotif, "friend", "UNAPPROVE", PotachatService.USERNAME, pinnotif, acak);
						   }
						   ceknotif.close(); 
					   }
				}
			}
			else{
				// Pending list is empty, so any shown request notification is removed.
				NM.cancel(R.string.new_friend_request_exist);
			   }
		}
	}
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		Bundle saveBundle = new Bundle();
		saveBundle.putString("BUGFIX","BUGFIX");
		super.onActivityCreated(savedInstanceState);
		// Storage handler must exist before updateData runs, since that method reads and writes
		// notification records through it.
		localstorage = new LocalStorageHandler(getActivity());
		bbri = (ImageView)getActivity().findViewById(R.id.briepay);
		bcimb = (ImageView)getActivity().findViewById(R.id.cimbclick);
		// Both bank images open the same billing dialog and differ only in the method string
		// passed on to the purchase screen.
		bcimb.setOnClickListener(new View.OnClickListener() 
		{
			 @Override
			 public void onClick(View arg0) 
			 {
				 
				 dialogBilling("cimb");
			 }
		});
		bbri.setOnClickListener(new View.OnClickListener() 
		{
			 @Override
			 public void onClick(View arg0) 
			 {
				 
				 dialogBilling("bri");
			 }
		});
	}
	
	private void dialogBilling(final String metod)
	{
			LayoutInflater li = LayoutInflater.from(getActivity());
			// The dialog's EditTexts are kept in fields, so a later dialog replaces the ones
			// CheckEmail reads.
			View promptsView = li.inflate(R.layout.billinginfocc, null);
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity()).setTitle("Billing");
			
	 		alertDialogBuilder.setView(promptsView);
	 		
	 		efirst = (EditText)promptsView.findViewById(R.id.bil_First);
	 		elast = (EditText)promptsView.findViewById(R.id.bil_Last);
	 		ealamat = (EditText)promptsView.findViewById(R.id.bil_Address);
	 		ecity = (EditText)promptsView.findViewById(R.id.bil_City);
	 		email = (EditText)promptsView.findViewById(R.id.bil_Mail);
	 		epost = (EditText)promptsView.findViewById(R.id.bil_Post);
	 		ephone = (EditText)promptsView.findViewById(R.id.bil_Phone);
	 		
	 		bsubmitdialog = (Button)promptsView.findViewById(R.id.bsubmitdialog);
	 		bcanceldialog = (Button)promptsView.findViewById(R.id.bcanceldialog);	
	 		
	 		bsubmitdialog.setOnClickListener(new View.OnClickListener() 
			{
				 @Override
				 public void onClick(View arg0) 
				 {			
					 shipFirst = efirst.getText().toString();
					 shipLast = elast.getText().toString();
					 shipAddress = ealamat.getText().toString();
					 shipMail = email.getText().toString();
					 shipCity = ecity.getText().toString();
					 shipPostal = epost.getText().toString();
					 shipPhone = ephone.getText().toString();
					 // All seven fields must contain non-whitespace text; one blank field shows a
					 // toast and keeps the dialog open.
					 if((shipFirst.trim().length()>0)&&(shipLast.trim().length()>0)
					 &&(shipAddress.trim().length()>0)
					 &&(shipCity.trim().length()>0)
					 &&(shipPostal.trim().length()>0)
					 &&(shipPhone.trim().length()>0)
					 &&(shipMail.trim().length()>0))
					 {
						Time now = new Time();
						    now.setToNow();
						    String[] dateString  = (now.toString()).split("GMT");
						final Date date = new Date();
						   	 SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						   	 String currentime = sdf2.format(date.getTime());
						// The five empty strings fill billing columns not collected by this
						// dialog; the row is stamped with the current local time.
						localstorage.insertBilling(shipFirst, shipLast, shipMail, shipAddress, shipCity, shipPostal, shipPhone, "", "", "", "", "", PotachatService.USERNAME, currentime);
						Intent intents = new Intent(getActivity(), BuyerProduct.class);
						Bundle bundle = new Bundle();
						bundle.putString("payment",metod);
						bundle.putString("email",shipMail);
						intents.putExtras(bundle);
						// alertDialog is assigned after these listeners are created but before the
						// dialog is shown, so it is set by the time a button is clicked.
						alertDialog.dismiss();
						 startActivity(intents);
					 }
					 else
					 {
						 Toast.makeText(getActivity(), R.string.signup_fill_all_fields, Toast.LENGTH_LONG).show();
					 }
				 }
				});
				bcanceldialog.setOnClickListener(new View.OnClickListener() 
				{
					 @Override
					 public void onClick(View arg0) 
					 {
						 alertDialog.dismiss();
					 }
				 });
			
			alertDialogBuilder.setCancelable(true);
			alertDialog = alertDialogBuilder.create();
			alertDialog.show();
	}
	/**
	 * Requests a card token over HTTPS in the background, then builds and starts a payment with
	 * the billing fields on the UI thread.
	 */
	class CheckEmail extends AsyncTask<String, Void, Void>
    {
    	Context context;
    	private String Content;
 	
    	public CheckEmail (Context context)
    	{
    		this.context = context;
    	}
    	
    	@Override
    	protected Void doInBackground(String... args) {
    		
    		// Card number, expiry month, expiry year and CVV are read from the card fields and
    		// sent as query parameters with the client key.
    		StringBuilder urls = new StringBuilder();
    		urls.append("https://api.sandbox.veritrans.co.id/v2/token?");
    		urls.append("card_number=").append(enocc.getText().toString()).append("&");
    		urls.append("card_exp_month=").append(eblncc.getText().toString()).append("&");
    		urls.append("card_exp_year=").append(ethncc.getText().toString()).append("&");
    		urls.append("card_cvv=").append(evirificc.getText().toString()).append("&");
    		urls.append("client_key=").append("YOUR_CLIENT_KEY");
    		
    		HttpGet httpget = new HttpGet(urls.toString());    		
    		HttpClient httpClient = new DefaultHttpClient();  		
    		try {	    			
    			HttpResponse response = httpClient.execute(httpget);
    			// Response body is kept in Content; on any exception Content stays null and the
    			// JSON parse below fails.
    			String bodyContent = EntityUtils.toString(response.getEntity(), "UTF-8"); 
    			StringWriter content = new StringWriter();
    				Content = bodyContent;
    		}	 catch (Exception e) {
    			e.printStackTrace();
    		}
			return null;  		
    	}
    	    @Override
    	    protected void onPostExecute(Void feed) {
    	    	shipFirst = efirst.getText().toString();
				shipLast = elast.getText().toString();
				shipAddress = ealamat.getText().toString();
				shipMail = email.getText().toString();
				shipCity = ecity.getText().toString();
				shipPostal = epost.getText().toString();
				shipPhone = ephone.getText().toString();
    	    	Bundle saveBundle = new Bundle();
    			try {
    				JSONObject jsonobj = new JSONObject(Content);
    				String status_code = jsonobj.getString("status_code");
    				String status_message = jsonobj.getString("status_message");
    				String token_id = jsonobj.getString("token_id");
    				// Only status code "200" replaces the raw body with the token; otherwise
    				// Content still holds the whole response when passed to setOneClick.
    				if(status_code.equals("200")){
    					Content = token_id;
    				}
    				
    			} catch (JSONException e) 
    			{
    				e.printStackTrace();
    			}
    			Date date = new Date();
    		    // Order id is the current local time as a 14-digit yyyyMMddHHmmss string, so two
    		    // orders in the same second get the same id.
    		    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    		    String finalorderID = sdf.format(date.getTime());
    		    
    		    VeritransObject ver = new VeritransObject(getActivity(),finalorderID, "VlQtY2xpZW50LTJYZ29xd2tFUFB5TmVJZ2M=","VlQtc2VydmVyLTkwLXZudFlGbnlnei10RXJ3VDlUUlJjdzo=");
    		    ver.setOneClick(Content);
    		    ver.setBillingInfo(shipFirst, shipLast, shipAddress, shipCity, shipPostal, shipPhone, "IDN");
    			ver.setShippingInfo(shipFirst, shipLast, shipAddress, shipCity, shipPostal, shipPhone, "IDN");
    			
    			
    			ArrayList<ShoppingCartItem> itemsa = new ArrayList<ShoppingCartItem>();
	    		// Cart holds one fixed item priced 5000 with quantity 1, matching the total passed
	    		// to pay.
	    		Item abc = new Item(1,2,"item1",5000);
	    		ShoppingCartItem cde = new ShoppingCartItem(abc,1);
	    		itemsa.add(cde);
	    		
	    			ver.setCustomerDetails(shipFirst, shipLast, shipMail, shipPhone);
		    		ver.pay(itemsa, "5000");
    			
    	    }
    }
	
	@Override
	public void onPause() 
	{
		// Unbinding here pairs with the bind in onResume, so the fragment holds a binding only
		// while resumed.
		getActivity().unbindService(mConnection);
		super.onPause();
	}	
	
	/**
	 * Writes data to config.txt in app-private storage; MODE_PRIVATE replaces any earlier content.
	 */
	private void writeToFile(String data) 
	{
	    OutputStreamWriter outputStreamWriter = null;
	    try 
	    {
	        outputStreamWriter = new OutputStreamWriter(getActivity().openFileOutput("config.txt", Context.MODE_PRIVATE));
	        outputStreamWriter.write(data);
	        outputStreamWriter.close();
	   }
	    catch (IOException e) 
	    {
	        Log.e("Exception", "File write failed: " + e.toString());
	    } 
	    finally
	    {
	        // Closes the writer if the write threw before the first close; a second close after
	        // success is caught and ignored.
	        if (outputStreamWriter != null)
	        {
	            try { outputStreamWriter.close(); } catch (IOException ignored) { }
	        }
	    }
	} 
	
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) 
		{
			imService = ((PotachatService.IMBinder) service).getService();
			myinfo = MyInfoController.getInfo();
			ownusername = imService.getUsername();
			// Same profile copy as in updateData, so the own* fields are filled whichever runs
			// first.
			if(myinfo!=null){
				ownpin = myinfo[0].pin;
				ownimg_profil = myinfo[0].img_profil;
				ownimg_latar = myinfo[0].img_latar;
				ownfirst = myinfo[0].first;
				ownid = myinfo[0].iduser;
				
				Koneksi linkurl = new Koneksi("/pp/");
				String url1 = linkurl.getUrl();
			}			
		}	
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(getActivity(), R.string.local_service_stopped,
					Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	public void onResume() 
	{
		super.onResume();
		// BIND_AUTO_CREATE starts PotachatService if needed; imService is set asynchronously in
		// mConnection, not on return.
		getActivity().bindService(new Intent(getActivity().getBaseContext(), 
				PotachatService.class),
				mConnection, Context.BIND_AUTO_CREATE);
	}
	@SuppressLint("SimpleDateFormat")
	private File savebitmap(Bitmap bmp,String folder, String tipefile) 
	{	   
		File imageFileFolder;
		// Uses Potachat/<folder> on external storage when mounted, otherwise the app cache
		// directory, where folder is ignored.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) 
		{
			imageFileFolder = new File(Environment.getExternalStorageDirectory(),"Potachat/"+folder);

	    }
	    else 
	    {
	    	imageFileFolder = TabIB.this.getActivity().getBaseContext().getCacheDir();
	    }
		if(!imageFileFolder.exists())
		{
			imageFileFolder.mkdirs();
		}
		SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDateandTime1 = sdff.format(new Date());	    
		// File name is ownpin plus a 14-digit timestamp and the extension, e.g. pin "P1" and "png"
		// give P1 followed by the digits and ".png".
		File file = new File(imageFileFolder,ownpin+currentDateandTime1+"."+tipefile);
		mCurrentPhotoPath = imageFileFolder+"/"+ownpin+currentDateandTime1+"."+tipefile;
		try 
		{
			OutputStream outStream = new FileOutputStream(file);
			// "jpg" selects JPEG and any other type PNG, both at quality 100.
			if(tipefile.equals("jpg"))
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			else
				bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// On a write failure null is returned, while mCurrentPhotoPath still names the
			// intended file.
			file = null;
		}
		return file;
	}
	private void addNewFriend(final String pin) 
	{
		if(pin.length()>0)
		{
			// The request is sent off the UI thread and needs imService to be bound; the toast
			// appears at once, before the request finishes.
			Thread thread = new Thread()
			{
				@Override
				public void run() 
				{
					imService.addNewFriendRequest1(pin);
				}
			};
			thread.start();
			Toast.makeText(getActivity(), 
					R.string.request_sent, 
					Toast.LENGTH_SHORT).show();
		}
		else
		{	
			Toast.makeText(getActivity(), 
					R.string.type_friend_username, 
				Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// With no parent container no view is created.
		if (container == null) 
		{
	        return null;
	    }
		return inflater.inflate(R.layout.tab_ib, container, false);
	}
	
	/**
	 * Walks a view tree, releasing backgrounds, TextView compound drawables and the children of
	 * ViewGroups, which are then detached; afterwards the views cannot redraw these images.
	 */
	protected static void cleanupDrawables(final View view) 
	{
		cleanupDrawable(view.getBackground());
	    // For an ImageView only the background is released, not its image drawable.
	    if (!(view instanceof ImageView)) 
	    {
	        if (view instanceof TextView) 
	        {
	        	final TextView tv = (TextView)view;
	        	final Drawable[] compounds = tv.getCompoundDrawables();
	            for (int i = 0; i < compounds.length; i++) 
	            {
	                cleanupDrawable(compounds[i]);
	            }
	            return;
	        }
	        // AdapterView children are skipped, as their views are managed by an adapter.
	        if(view instanceof ViewGroup && !(view instanceof AdapterView<?>)) 
	        {
	            final ViewGroup vg = (ViewGroup) view;
	            for (int i = 0; i < vg.getChildCount(); i++)
	            {
	                cleanupDrawables(vg.getChildAt(i));
	            }
	            vg.removeAllViews();
	            return;
	        }
	    }
	}
	
	protected static void cleanupDrawable(final Drawable d) 
	{
	    if (d != null)
	    {
	        // Clearing the callback detaches the drawable from its view before its bitmap is
	        // recycled.
	        d.setCallback(null);
	        if (d instanceof BitmapDrawable) 
	        {
	            ((BitmapDrawable) d).getBitmap().recycle();
	        } else if (d instanceof LayerDrawable) {
	            final LayerDrawable layers = (LayerDrawable)d;
	            // Layer drawables are released layer by layer through the same recursion.
	            for (int i = 0; i < layers.getNumberOfLayers(); i++) 
	            {
	                cleanupDrawable(layers.getDrawable(i));
	            }
	        }
	    }
	}
}
