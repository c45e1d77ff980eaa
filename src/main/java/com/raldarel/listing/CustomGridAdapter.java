/*
 * Shows user search results in a grid, each cell with the name, the PIN, a profile picture or a
 * placeholder, and a button whose label reflects the relationship. getView first labels the button
 * Friend when FriendController knows the user and Add otherwise. A pending request row in local
 * storage then overrides that with Requested. addNewFriend posts a friend request on a background
 * thread, records the pending request locally if none exists yet, and refreshes the grid on the
 * main thread and through a broadcast.
 */
package com.raldarel.listing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.potachat.R;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.types.FriendInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class CustomGridAdapter extends ArrayAdapter<RowComplete>{
	Context context;
	private List<RowComplete> items;
	public ImageLoader imageLoader;
	private LocalStorageHandler storage;
	private Activity activity;
	private ViewHolder holder;
	public CustomGridAdapter(Context context, int resourceId, List<RowComplete>items){
		super(context, resourceId, items);
		holder=null;
		this.items=items;
		this.context=context;
		storage=new LocalStorageHandler(context);
		// Profile pictures are cached under Potachat/.pptemp.
		imageLoader = new ImageLoader(context,"Potachat/.pptemp");
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		RowComplete rowItem = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
	              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The holder is stored in the view's tag, so recycled cells skip the findViewById lookups.
		if(convertView==null){
			convertView = new View(context);
			convertView = mInflater.inflate(R.layout.customgrid, null);
			holder=new ViewHolder();
			holder.nama=(TextView)convertView.findViewById(R.id.tvnamasearch);
			holder.pin=(TextView)convertView.findViewById(R.id.tvpinsearch);
			holder.imageView=(ImageView) convertView.findViewById(R.id.imageView1);
			holder.ivgridno=(ImageView)convertView.findViewById(R.id.ivgridno);
			holder.add=(Button)convertView.findViewById(R.id.button1);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder)convertView.getTag();
		}
		// The placeholder bitmap is decoded from resources on every call and passed to the loader.
		Bitmap d = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.noprofilebunder);
		holder.nama.setText(rowItem.getNama());
		holder.pin.setText("PIN "+rowItem.getPin());
		// A non-empty profile name shows the remote picture, while null or empty shows the
		// ivgridno placeholder; both views' visibility is set each time because cells are
		// recycled.
		if(rowItem.getProfil() != null){
			if(!rowItem.getProfil().equals("")){
				holder.ivgridno.setVisibility(View.INVISIBLE);
				holder.imageView.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage("http://chat-app.example/app/pp/"+rowItem.getProfil(), holder.imageView, d, null, "");
			}
			else{
				holder.imageView.setVisibility(View.INVISIBLE);
				holder.ivgridno.setVisibility(View.VISIBLE);
			}
		}else{
			if(rowItem.getProfil() == null || rowItem.getProfil().equals("")){
				holder.imageView.setVisibility(View.INVISIBLE);
				holder.ivgridno.setVisibility(View.VISIBLE);
			}else{
				holder.ivgridno.setVisibility(View.INVISIBLE);
				holder.imageView.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage("http://chat-app.example/app/pp/"+rowItem.getProfil(), holder.imageView, d, null, "");
			}
		}
				
		// Each branch sets the button's text and enabled state, since a recycled cell may still
		// carry another user's state.
		FriendInfo fc = FriendController.getFriendInfo(rowItem.getUserName());
		if(fc!=null){
			holder.add.setVisibility(View.VISIBLE);
			holder.add.setText("Friend");
			holder.add.setEnabled(false);
		}
		else{
			holder.add.setVisibility(View.VISIBLE);
			holder.add.setText(R.string.add);
			holder.add.setEnabled(true);
		}
		// a pending request is kept locally until the friend accepts
		Cursor gridtemp = storage.getTempGrid(PotachatService.USERNAME, rowItem.getUserName());
		// When local storage has a row for this user pair, the label becomes Requested even if the
		// friend check above matched.
		if(gridtemp.getCount()>0){
			holder.add.setVisibility(View.VISIBLE);
			holder.add.setText("Requested");
			holder.add.setEnabled(false);
		}
		else{
			holder.add.setVisibility(View.VISIBLE);
		}
		// The cursor is closed on every call so its database resources are released.
		gridtemp.close();
		return convertView;
	}
	
	private class ViewHolder{
		TextView nama;
		TextView pin;
		ImageView imageView;
		ImageView ivgridno;
		Button add;
		Button add1;
	}

    /**
     * Sends the stored credentials, the addNewFriend action and the target name as a form-encoded
     * POST body; the toast appears as soon as the thread starts, before any reply arrives.
     */
    private void addNewFriend(final String uname){
    	
    	Thread thread = new Thread() {

    		public void run() {
    			String params = "username=" + URLEncoder.encode(PotachatService.USERNAME) + "&password=" + URLEncoder.encode(PotachatService.PASSWORD)
    					 + "&action=addNewFriend&friendUserName=" + URLEncoder.encode(uname) + "&";

    			HttpClient client = new DefaultHttpClient();

    			HttpPost httppost = new HttpPost("https://chat-app.example/app/index.php");

    			HttpResponse response;
    			try {
    				StringEntity entity = new StringEntity(params);
    				entity.setContentType("application/x-www-form-urlencoded");
    				httppost.setEntity(entity);
    				response = client.execute(httppost);
    				response.getEntity();
    				// Checking local storage first keeps the same pending request from being
    				// inserted twice.
    				Cursor gridtemp = storage.getTempGrid(PotachatService.USERNAME, uname);
    				if(gridtemp.getCount()>0){
    					
    				}
    				else{
    					storage.insertTempGrid(uname, PotachatService.USERNAME);
    					// notifyDataSetChanged has to run on the main thread, hence the post to
    					// the main looper; the broadcast lets receivers of update grid refresh as
    					// well.
    					new Handler(Looper.getMainLooper()).post(new Runnable() {
    						public void run() {
    							notifyDataSetChanged();
    						}
    					});
    					Intent intent = new Intent("update grid");
    					getContext().sendBroadcast(intent);
    				}
    			} catch (ClientProtocolException e) {
    				e.printStackTrace();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	};
    	thread.start();

    	Toast.makeText(getContext(), R.string.request_sent, Toast.LENGTH_SHORT).show();

    }
}
