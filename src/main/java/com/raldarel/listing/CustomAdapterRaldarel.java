/*
 * Binds each post row of a feed list, built from RowRaldarel items, to an inflated row layout.
 * getView loads the poster's avatar and any image or video attachment through separate loaders,
 * and it wires several taps to open the RaldarelComment screen using a row read from
 * LocalStorageHandler. It also fills an embedded comment ListView from stored comments. Tapping
 * the avatar either opens a Message chat with a known friend or offers a single "Add Friend"
 * action. That action posts the request on a background thread and records the pending friend
 * locally.
 */
package com.raldarel.listing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderD;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.messeging.Message;
import com.raldarel.messeging.OneComment;
import com.raldarel.messeging.RaldarelCommentAdapter;
import com.raldarel.potachat.RaldarelComment;
import com.raldarel.potachat.R;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.types.FriendInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * ArrayAdapter over RowRaldarel that also keeps its own items list and one LocalStorageHandler
 * that every row click and comment query goes through.
 */
public class CustomAdapterRaldarel extends ArrayAdapter<RowRaldarel>{
    Context context;
    /**
     * Public loader for the same "Potachat/.Pp" directory as the private imageloader below;
     * getView only uses the private one for avatars.
     */
    public ImageLoader imageLoader;
    private ImageLoaderNomaskF2 imageloadernomask;
    private ImageLoaderD videoloader;
    private ImageLoader imageloader;
    private LocalStorageHandler localstorage;
    /**
     * Only written by setFriendList; getView declares a local rowItem of the same name, so the
     * rows it renders come from getItem, not from this array.
     */
    private RowRaldarel[] rowItem = null;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it only refers to
     * the current row while that call runs.
     */
    private ViewHolder holder = null;
    /**
     * Mirror of the adapter's contents: filled from the constructor list and appended to by add,
     * alongside the superclass's own storage.
     */
    private ArrayList<RowRaldarel> items = new ArrayList<RowRaldarel>();
    private Activity activity;
    private RaldarelCommentAdapter adapterC;
    /**
     * Passes rowItem2 to the superclass, which renders from it, and copies its elements into
     * items. Then it creates the avatar, attachment-image and video loaders with their cache
     * directories, plus the storage handler shared by all clicks.
     */
    public CustomAdapterRaldarel(Context context, int itemLayoutResourceId,
            ArrayList<RowRaldarel> rowItem2) {
        super(context, itemLayoutResourceId,rowItem2);
        this.items.addAll(rowItem2);
        this.imageLoader = new ImageLoader(getContext(),"Potachat/.Pp");
        this.imageloadernomask = new ImageLoaderNomaskF2(getContext(),"Potachat/.Raldarel");
        this.videoloader = new ImageLoaderD(getContext(),"Potachat/.Raldarel");
        this.imageloader = new ImageLoader(getContext(),"Potachat/.Pp");
        this.localstorage = new LocalStorageHandler(getContext());
        this.context=context;
    }
    /**
     * Appends to both items and the superclass so the mirror list and the rendered data grow
     * together.
     */
    public void add(RowRaldarel lMessage) {
        items.add(lMessage);
        super.add(lMessage);
  }
    /**
     * Stores the array as given; nothing in this adapter reads it back.
     */
    public void setFriendList(RowRaldarel[] rowItem)
    {
        this.rowItem = rowItem;
    } 
    /**
     * Reuses or inflates a row, then rebinds every view and every click listener for the item at
     * position. A recycled row never keeps listeners or visibility from its previous item.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        
         // Held in a local variable so the anonymous listeners below capture this row's item
         // rather than whatever item the holder shows later.
         RowRaldarel rowItem = getItem(position);
         // Copy of position captured by the listeners and passed on as the "row" extra.
         int posi=position;
         LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
          // Only a fresh view pays for inflation and findViewById; a recycled view carries its
          // ViewHolder in its tag.
          if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_item_raldarel, null); 
                 holder = new ViewHolder();
                 holder.people = (ImageView) convertView.findViewById(R.id.imageprofil_pb);
                 holder.people1 = (ImageView) convertView.findViewById(R.id.imageprofil_pb1);
                 holder.lvC=(ListView)convertView.findViewById(R.id.listViewC);
                 holder.tvnama = (TextView) convertView.findViewById(R.id.tvnama_pb);
                 holder.tvstatus = (TextView) convertView.findViewById(R.id.tv1_pb);
                 holder.textTime = (TextView) convertView.findViewById(R.id.tv2_pb);
                 holder.iv_imgpb = (ImageView) convertView.findViewById(R.id.iv_imgpb);
                 // Defaults for a freshly inflated row: attachment shown, play icon hidden; both
                 // are set again below for each item.
                 holder.iv_imgpb.setVisibility(View.VISIBLE);
                 holder.ivplay1=(ImageView) convertView.findViewById(R.id.ivplay1);
                 holder.ivplay1.setVisibility(View.GONE);
                 holder.tvcoment=(TextView)convertView.findViewById(R.id.tvcoment);
                 holder.bcomment=(Button)convertView.findViewById(R.id.bcomment);
                 convertView.setTag(holder);
          }
          else{

              holder = (ViewHolder) convertView.getTag();

          }   
         // Fallback avatar passed to the loader for use while the real picture loads or when it
         // can't be fetched.
         Bitmap d = BitmapFactory.decodeResource(this.getContext().getResources(),
            		R.drawable.noprofilebunder);
    	 // Avatars come from the "/pp/" path; attachments from a per-category path built from
    	 // getKategori, so the same file name under two categories resolves to different URLs.
    	 Koneksi linkurl = new Koneksi("/pp/");
    	 String serverurl = linkurl.getUrl();
    	 Koneksi linkurl1 = new Koneksi("/raldarel/"+rowItem.getKategori()+"/");
    	 String serverurl1 = linkurl1.getUrl();
    	 // Layout params are in pixels, so the avatar views are fixed at 85 by 85 pixels whatever
    	 // the screen density.
    	 holder.people.getLayoutParams().height = 85;
    	 holder.people.getLayoutParams().width = 85;
    	 holder.people1.getLayoutParams().height = 85;
    	 holder.people1.getLayoutParams().width = 85;
    	 imageloader.DisplayImage(serverurl+rowItem.getProfil(),holder.people,d,null,"");
    	 // An empty img string means no attachment; equals would throw if getImg returned null.
    	 if(!rowItem.getImg().equals("")){
             holder.iv_imgpb.setVisibility(View.VISIBLE);
             // video attachments show a thumbnail with a play icon
             if(rowItem.getImg().indexOf(".avi")>=0||rowItem.getImg().indexOf(".mpeg")>=0||rowItem.getImg().indexOf(".mp4")>=0||rowItem.getImg().indexOf(".3gp")>=0||rowItem.getImg().indexOf(".rmv")>=0){
            	 // Matching is by substring anywhere in the name, so "clip.mp4" takes this branch
            	 // and shows the play icon, while "photo.jpg" goes to the image loader.
            	 videoloader.DisplayImage(serverurl1+rowItem.getImg(), holder.iv_imgpb,null,null,"downloadvideo");
                 holder.ivplay1.setVisibility(View.VISIBLE);
             }
             else{
            	 imageloadernomask.DisplayImage(serverurl1+rowItem.getImg(), holder.iv_imgpb);
                 // INVISIBLE keeps the play icon's space in the layout, unlike the GONE used for a
                 // freshly inflated row.
                 holder.ivplay1.setVisibility(View.INVISIBLE);
             }
             // Attachment taps, status-text taps, the comment button, the comment label and
             // comment-list items all run the same lookup and launch the same screen.
             holder.iv_imgpb.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                	 	Cursor dbCursor2 = localstorage.getIdRaldarel(PotachatService.USERNAME,rowItem.getKunci());
                         // The comment screen opens only when storage has a row for this user and
                         // this post key; otherwise the tap does nothing. The cursor is closed in
                         // both cases.
                         if(dbCursor2.getCount()>0){
                              dbCursor2.moveToFirst();
                              Intent intent = new Intent(CustomAdapterRaldarel.this.getContext(),RaldarelComment.class); 
                              Bundle bundle = new Bundle();
                              // Extras are read by column index from the first matching row, so
                              // they depend on the column order of the query behind getIdRaldarel.
                              bundle.putString("menu", dbCursor2.getString(4));
                              bundle.putString("id", dbCursor2.getString(0));
                              bundle.putString("url", dbCursor2.getString(11));
                              bundle.putString("imglatar", dbCursor2.getString(12));
                              bundle.putString("coment", dbCursor2.getString(2));
                              bundle.putString("first", dbCursor2.getString(8));
                              bundle.putString("last", dbCursor2.getString(9));
                              bundle.putString("pin", dbCursor2.getString(10));
                              bundle.putString("img", dbCursor2.getString(3));
                              bundle.putString("waktu", dbCursor2.getString(6));
                              // The adapter position at bind time, passed as a string.
                              bundle.putString("row", String.valueOf(posi));
                              intent.putExtras(bundle);
                              CustomAdapterRaldarel.this.getContext().startActivity(intent); 
                         }
                	       dbCursor2.close(); 
                 }
            });
    	 }
        else{ 
            // With no attachment the image view is reset to a default picture and removed from the
            // layout, so recycled rows don't show an older item's attachment.
            holder.iv_imgpb.setImageResource(R.drawable.defaultppback);
            holder.iv_imgpb.setVisibility(View.GONE);
        }
         // Keeps the avatar drawn above overlapping views in the row layout.
         holder.people.bringToFront();
         holder.tvnama.setText(rowItem.getNama());
         holder.tvnama.setTypeface(null, Typeface.BOLD);
         holder.tvstatus.setText(rowItem.getComentPb());
         holder.lvC.setVisibility(View.VISIBLE);
         // Same lookup and launch as the attachment tap.
         holder.tvstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                 	Cursor dbCursor2 = localstorage.getIdRaldarel(PotachatService.USERNAME,rowItem.getKunci());
                      if(dbCursor2.getCount()>0){
                           dbCursor2.moveToFirst();
                      Intent intent = new Intent(CustomAdapterRaldarel.this.getContext(),RaldarelComment.class); 
                           Bundle bundle = new Bundle();
                         bundle.putString("menu", dbCursor2.getString(4));
                         bundle.putString("id", dbCursor2.getString(0));
                         bundle.putString("url", dbCursor2.getString(11));
                         bundle.putString("imglatar", dbCursor2.getString(12));
                         bundle.putString("coment", dbCursor2.getString(2));
                         bundle.putString("first", dbCursor2.getString(8));
                         bundle.putString("last", dbCursor2.getString(9));
                         bundle.putString("pin", dbCursor2.getString(10));
                         bundle.putString("img", dbCursor2.getString(3));
                         bundle.putString("waktu", dbCursor2.getString(6));
                         bundle.putString("row", String.valueOf(posi));
                      intent.putExtras(bundle);
                      CustomAdapterRaldarel.this.getContext().startActivity(intent); 
                      }
                     dbCursor2.close(); 
            }
        });
        holder.textTime.setText(rowItem.getWaktu());
        // Decides between chatting and befriending by checking whether the poster is in
        // FriendController's list.
        holder.people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FriendInfo friendbr = FriendController.getFriendInfo(rowItem.getUserPost()); 
                if (friendbr == null)
                {
                        // The add dialog is offered only for unknown users other than the
                        // signed-in one; tapping one's own avatar does nothing.
                        if(!rowItem.getUserPost().equals(PotachatService.USERNAME))
                              dialogAdd(rowItem.getUserPost());
                }
                else{
                       Intent newIntent = new Intent(CustomAdapterRaldarel.this.getContext(),Message.class);
                      // Calls updateBaca for this friend before the chat screen opens.
                      CustomAdapterRaldarel.this.localstorage.updateBaca(friendbr.userName, PotachatService.USERNAME, PotachatService.USERNAME);
                      Bundle bundle = new Bundle();
                      bundle.putString("username", friendbr.userName);
                      bundle.putString("firstname", friendbr.firstname);
                      bundle.putString("port",friendbr.port);
                      bundle.putString("IP",friendbr.ip);
                      bundle.putString("img_profil", friendbr.img_profil);
                      bundle.putString("img_latar", friendbr.img_latar);
                      bundle.putString("pin", friendbr.pin);
                      bundle.putString("hp", friendbr.hp);
                      // An empty uriimage starts the chat without an attached image.
                      bundle.putString("uriimage", "");
                      newIntent.putExtras(bundle);
                      CustomAdapterRaldarel.this.getContext().startActivity(newIntent); 
                }
            }
        });
        // Comment button: same lookup and launch as the attachment tap.
        holder.bcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor dbCursor2 = localstorage.getIdRaldarel(PotachatService.USERNAME,rowItem.getKunci());
                if(dbCursor2.getCount()>0){
                     dbCursor2.moveToFirst();
                Intent intent = new Intent(CustomAdapterRaldarel.this.getContext(),RaldarelComment.class); 
                     Bundle bundle = new Bundle();
                   bundle.putString("menu", dbCursor2.getString(4));
                    bundle.putString("id", dbCursor2.getString(0));
                    bundle.putString("url", dbCursor2.getString(11));
                    bundle.putString("imglatar", dbCursor2.getString(12));
                    bundle.putString("coment", dbCursor2.getString(2));
                    bundle.putString("first", dbCursor2.getString(8));
                    bundle.putString("last", dbCursor2.getString(9));
                    bundle.putString("pin", dbCursor2.getString(10));
                    bundle.putString("img", dbCursor2.getString(3));
                    bundle.putString("waktu", dbCursor2.getString(6));
                    bundle.putString("row", String.valueOf(posi));
                     intent.putExtras(bundle);
                    CustomAdapterRaldarel.this.getContext().startActivity(intent); 
                }
                dbCursor2.close(); 
            }
        });
        // Comment label: same lookup and launch as the attachment tap.
        holder.tvcoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Cursor dbCursor2 = localstorage.getIdRaldarel(PotachatService.USERNAME,rowItem.getKunci());
                if(dbCursor2.getCount()>0){
                     dbCursor2.moveToFirst();
                Intent intent = new Intent(CustomAdapterRaldarel.this.getContext(),RaldarelComment.class); 
                     Bundle bundle = new Bundle();
                    bundle.putString("menu", dbCursor2.getString(4));
                    bundle.putString("id", dbCursor2.getString(0));
                    bundle.putString("url", dbCursor2.getString(11));
                    bundle.putString("imglatar", dbCursor2.getString(12));
                    bundle.putString("coment", dbCursor2.getString(2));
                    bundle.putString("first", dbCursor2.getString(8));
                    bundle.putString("last", dbCursor2.getString(9));
                    bundle.putString("pin", dbCursor2.getString(10));
                    bundle.putString("img", dbCursor2.getString(3));
                    bundle.putString("waktu", dbCursor2.getString(6));
                    bundle.putString("row", String.valueOf(posi));
                     intent.putExtras(bundle);
                    CustomAdapterRaldarel.this.getContext().startActivity(intent); 
                }
                dbCursor2.close();  
            }
        });
        // Counts stored comments for the post's author and key; the count decides whether the
        // embedded list shows at all and how tall it is.
        Cursor dbCursor1 = localstorage.getRaldarelCommentId(rowItem.getUserName(),rowItem.getKunci());
        if(dbCursor1.getCount()>0){
            // Any tap inside the comment list opens the whole post; the tapped comment's position
            // is not used.
            holder.lvC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                        long arg3) {
                        Cursor dbCursor2 = localstorage.getIdRaldarel(PotachatService.USERNAME,rowItem.getKunci());
                        if(dbCursor2.getCount()>0){
                             dbCursor2.moveToFirst();
                        Intent intent = new Intent(CustomAdapterRaldarel.this.getContext(),RaldarelComment.class); 
                             Bundle bundle = new Bundle();
                          bundle.putString("menu", dbCursor2.getString(4));
                           bundle.putString("id", dbCursor2.getString(0));
                           bundle.putString("url", dbCursor2.getString(11));
                           bundle.putString("imglatar", dbCursor2.getString(12));
                           bundle.putString("coment", dbCursor2.getString(2));
                           bundle.putString("first", dbCursor2.getString(8));
                           bundle.putString("last", dbCursor2.getString(9));
                           bundle.putString("pin", dbCursor2.getString(10));
                           bundle.putString("img", dbCursor2.getString(3));
                           bundle.putString("waktu", dbCursor2.getString(6));
                           bundle.putString("row", String.valueOf(posi));
                            intent.putExtras(bundle);
                           CustomAdapterRaldarel.this.getContext().startActivity(intent); 
                        }
                        dbCursor2.close();
                 }
            });
              // The height steps with the comment count and is capped: 1 comment gives 100, 2 give
              // 200, 3 or more give 300 pixels, so 5 comments still get 300.
              if(dbCursor1.getCount()>=3){
                   holder.lvC.getLayoutParams().height=300;
              }
              else if(dbCursor1.getCount()>=2){
                   holder.lvC.getLayoutParams().height=200;
              }
              else{
                   holder.lvC.getLayoutParams().height=100;
              }
              // Builds a fresh comment adapter for this row's list, with the row's bitmap for each
              // comment.
              this.updateViewC(rowItem.getBm(),rowItem.getKunci(),rowItem.getUserName(),holder.lvC); 
        }
        else{
             // Rows without comments drop the list from the layout.
             holder.lvC.setVisibility(View.GONE);
        }
        dbCursor1.close();
        return convertView;
    } 
    /**
     * Caches the row's child views in the convertView tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tvnama;
        TextView textTime,tvstatus,tvcoment;
        ListView lvC;
        ImageView people,people1,iv_imgpb,ivplay1;
        Button bcomment;
    }
    @SuppressWarnings("deprecation")
	private void updateViewC(Bitmap b,String idpb,String uname,ListView lvC){
        this.adapterC = new RaldarelCommentAdapter(getContext(),R.id.listViewC);
        this.adapterC.clear();
        this.adapterC.notifyDataSetChanged();
        lvC.setAdapter(this.adapterC);
        lvC.invalidateViews();
        Cursor dbCursor1 = localstorage.getRaldarelCommentId(uname,idpb);
    	if(dbCursor1.getCount()>0){
              int rowsRead=0;
    		  dbCursor1.moveToFirst();
              // The loop stops at the cursor's end or after getCount rows, whichever comes first.
              while (dbCursor1.isAfterLast() == false  && rowsRead<dbCursor1.getCount()) {
                  rowsRead++;
                  // Each comment shares the same bitmap b and takes its text fields from fixed
                  // cursor column indexes.
                  adapterC.add(new OneComment(b, dbCursor1.getString(3), dbCursor1.getString(10), dbCursor1.getString(4),dbCursor1.getString(5), dbCursor1.getString(13), dbCursor1.getString(7),dbCursor1.getString(6)));
                  dbCursor1.moveToNext();
              }
    	}
  	    dbCursor1.close();
  	    localstorage.close();
        this.adapterC.clear();
        lvC.setAdapter(null);
        lvC.invalidateViews();
        adapterC.notifyDataSetChanged();
        lvC.setAdapter(this.adapterC);
        lvC.invalidateViews();
        // Selecting index getCount()-1 scrolls to the newest entry; with an empty list this is -1.
        lvC.setSelection(lvC.getCount()-1);
    }
    /**
     * Shows a cancelable progress dialog, then sends the add-friend request off the UI thread.
     * Only after the server call returns does it record the pair locally.
     */
    private void addNewFriend(final String uname)
    {
    	 final ProgressDialog pd = ProgressDialog.show(getContext(), "Loading", "Please wait..");
         pd.setCancelable(true);
         Thread thread = new Thread() {
        	public void run() { 
	          	HttpClient client;
	          	String params="";
	          	String s=uname;
				   String paramsTemp="";
						try {
							// Each value is URL-encoded for a form body; the trailing "&" leaves
							// an empty final pair.
							paramsTemp = "username=" + URLEncoder.encode(PotachatService.USERNAME, "UTF-8");
							paramsTemp = paramsTemp + "&password=" + URLEncoder.encode(PotachatService.PASSWORD, "UTF-8");
							paramsTemp += "&action="			+ URLEncoder.encode("addNewFriend", "UTF-8");
							paramsTemp += "&friendUserName="	+ URLEncoder.encode(uname, "UTF-8");
							paramsTemp += "&";
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						params = paramsTemp;
						client = new DefaultHttpClient(); 
						HttpPost httppost = new HttpPost("https://app-server.example/app/index.php");
						try {
							StringEntity entity = new StringEntity(params);
							// Declares the body as form data so the server parses it as fields
							// rather than raw text.
							entity.setContentType("application/x-www-form-urlencoded");
							httppost.setEntity(entity);
							HttpResponse response = client.execute(httppost);
							// The response body is fetched but not read; a completed request
							// counts as success whatever its status.
							response.getEntity();
							// A pending entry is inserted only when none exists for this user and
							// friend, so repeated requests don't duplicate it.
							Cursor gridtemp = localstorage.getTempGrid(PotachatService.USERNAME,uname);
							if(gridtemp.getCount()<=0)
							{
								localstorage.insertTempGrid(uname, PotachatService.USERNAME);
							}
						 // The dialog is dismissed on success and in both catch branches.
						 pd.dismiss();
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							pd.dismiss();
						} catch (IOException e) {
							e.printStackTrace();
							pd.dismiss();
						} 
         		}
         	};
         	// The toast appears right after the thread starts, before the server has answered.
         	thread.start(); 
         	Toast.makeText(getContext(),R.string.request_sent,Toast.LENGTH_SHORT).show();
    }
    /**
     * Builds a list dialog with one item; choosing it calls addNewFriend for the given user.
     */
    private void dialogAdd(final String friend)
    {
    	
    	String [] arbackground={"Add Friend"};
    	AlertDialog.Builder builderbackground = new AlertDialog.Builder(getContext());
    	builderbackground.setItems(arbackground, new DialogInterface.OnClickListener() {
        
    		public void onClick(DialogInterface dialog, int which) { 
                addNewFriend(friend);
            } 
    	}); 
		builderbackground.create();
			
    		builderbackground.show();
    }
    /**
     * Turns any Drawable into a Bitmap.
     */
    public static Bitmap drawableToBitmap (Drawable drawable) {
        Bitmap bitmap;

        // A BitmapDrawable already holds a bitmap, which is returned directly instead of being
        // redrawn.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        } else {
            // Other drawables are drawn onto a new ARGB_8888 bitmap at their intrinsic size, so
            // that size must be positive for createBitmap to succeed.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }
}
