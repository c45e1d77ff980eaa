/*
 * Builds the rows of a message list from OneComment entries held in the adapter's own list.
 * getView picks a layout from tipepesan and coment.left, then fills the row. It sets the avatar,
 * either from a file cached under Potachat/.Pp on external storage or through ImageLoader, and the
 * message body: asset PNGs or GIFs, downloaded or local photos, video thumbnails, audio, or plain
 * text. It ends by adding a status icon and a trimmed timestamp. The row's views and scratch
 * strings live in fields that each getView call overwrites, so they always hold the values of the
 * row built last. Private helpers decode assets, play asset GIFs, rotate local photos by their
 * EXIF orientation, and center-crop a photo before cutting it to a mask's shape.
 */
package com.raldarel.messeging;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderBunder;
import com.raldarel.loaderimage.ImageLoaderD;
import com.raldarel.loaderimage.ImageModeling;
import com.raldarel.potachat.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The adapter keeps its own list in items. getCount and getItem read only that list, so items
 * must arrive through add() to be counted; other ArrayAdapter mutators change only the superclass
 * copy.
 */
public class DiscussArrayAdapterGroup extends ArrayAdapter<OneComment> {
	
	private TextView countryName;
	/**
	 * These view fields are scratch slots, not per-row holders: getView reassigns them from each
	 * new row, so after a call they point into the row it just returned.
	 */
	private ImageView people,emoticon,ivmaya,ivplay;
	private ImageLoader imageLoader;
	private ImageLoaderD imageLoader1;
	private List<OneComment> items = new ArrayList<OneComment>();
	private RelativeLayout wrapper;
	/**
	 * namafile, path and urlemo are rewritten on every getView call; namafile in particular must
	 * be reset per row because a row without a url would otherwise reuse the previous row's file
	 * name.
	 */
	private String strurl,namafile,path,urlemo,saring1,saring2;
	private Bitmap imgprof;
	private int index;
	private File pfile;
	/**
	 * This field initializer runs after the ArrayAdapter constructor has stored the context, which
	 * is why getContext() already returns the constructor's context here. It caches into
	 * Potachat/.download and serves only the left-side photo say-it rows.
	 */
	private ImageLoaderBunder imageLoaderBunder = new ImageLoaderBunder(getContext().getApplicationContext(),"Potachat/.download");
	
	
	
	private Koneksi url;
	private TextView textStatus,texttime;
  
	/**
	 * The resource id only reaches the superclass; getView is overridden and inflates its own
	 * layouts, so that id is never used to build a row.
	 */
	public DiscussArrayAdapterGroup(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
  
	@Override
	public void add(OneComment object) {
		// The item is stored in both lists: items drives counting and lookup, and the
		// superclass copy is kept alongside it.
		items.add(object);
		super.add(object);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public OneComment getItem(int index) {
		// Reads the adapter's own list, so an index outside 0..getCount()-1 throws
		// IndexOutOfBoundsException from ArrayList.get.
		return this.items.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		// convertView is never reused: every branch below inflates a fresh row, so scrolling
		// always pays for a full inflate and lookup.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		OneComment coment = getItem(position);
		ImageModeling imgmod = new ImageModeling();
		
		// This placeholder is decoded on each call and passed to ImageLoader as the avatar shown
		// until the real picture loads.
		Bitmap bmnoimages1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.noprofilebunder);
		// Clearing namafile here is what makes the empty-name guard work for a comment whose url
		// is null, since the field still holds the last row's value otherwise.
		namafile =""; 
		
		//tipe pesan emoticon
		if(coment.tipepesan.equals("emo")) {
			// Emoticon rows: comment holds an asset path. When it contains neither premium_png/
			// nor commercial_png/ it is decoded as a static asset bitmap. Otherwise its gif twin
			// is played, for example premium_png/a.png becomes premium_gif/a.gif.
			if (coment.left) {
				row = inflater.inflate(R.layout.listitem_discuss_emo, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				ivplay =(ImageView)row.findViewById(R.id.ivplay);
				ivplay.setVisibility(View.INVISIBLE);
				
				urlemo=coment.comment;
				
				if(urlemo.indexOf("premium_png/")<0 && urlemo.indexOf("commercial_png/")<0){
					Bitmap bmemo=getImage(urlemo);
			        emoticon.setImageBitmap(bmemo);
				}else{
					//gif
					urlemo =urlemo.replace(".png",".gif");
					urlemo=urlemo.replace("_png","_gif");
					loadGifIntoImageView(emoticon,urlemo , getContext());
				}

				// The cache file name is the part after the last slash, e.g. x/y/a.jpg gives
				// a.jpg; with no slash lastIndexOf is -1 and the whole url is kept.
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);
				
				
				// Without the empty-name check, path would end in "/Potachat/.Pp/" and name the
				// folder itself, which can exist and is not an image. A cached file is masked by
				// ImageModeling; otherwise ImageLoader fetches coment.url into the Potachat/.Pp
				// cache.
				if(pfile.exists()  && !namafile.equals("")  ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.Pp");
	      	   	   	imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,"");
				}
				
				// bringToFront moves the avatar to the end of its parent's child order so it draws
				// over any sibling that overlaps it in the RelativeLayout.
				people.bringToFront();
				
				// Status "1" shows the sent drawable and "2" the read drawable; any other value
				// leaves the label without an icon.
				if(coment.status.equals("1")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				
				// The time is cut to the characters from index 11 onward; for a value laid out as
				// yyyy-MM-dd HH:mm:ss that keeps HH:mm:ss. A non-empty time shorter than 11
				// characters throws StringIndexOutOfBoundsException here.
				if(coment.time.length()>0){
	  		  		textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
				}
				
			} else {
				// Right-side emoticon row: the same asset, avatar, status and time steps as the
				// left side, on the right-hand layout.
				row = inflater.inflate(R.layout.listitem_discuss_right_emo, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				ivplay =(ImageView)row.findViewById(R.id.ivplay);
				ivplay.setVisibility(View.INVISIBLE);
				
				urlemo=coment.comment;
				if(urlemo.indexOf("premium_png/")<0 && urlemo.indexOf("commercial_png/")<0){
					Bitmap bmemo=getImage(urlemo);
			        emoticon.setImageBitmap(bmemo);
				}else{
					
					//gif
					urlemo =urlemo.replace(".png",".gif");
					urlemo=urlemo.replace("_png","_gif");
					loadGifIntoImageView(emoticon,urlemo , getContext());
					
				}
				
				
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);
				
				if(pfile.exists()  && !namafile.equals("") ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.Pp");
		 	   		imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,"");
				}
			
			    people.bringToFront();
				
				if(coment.status.equals("1")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				
				if(coment.time.length()>0){
		  		  	textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
				}
				
			}
		
		   //say it
		}else if(coment.tipepesan.equals("sayit") || coment.tipepesan.equals("audioupsayit")) {
			// Say-it rows: comment is two parts joined by the marker <*^#>, an emoticon asset path
			// first and the text or audio name after it.
			if (coment.left) {
				row = inflater.inflate(R.layout.listitem_discuss_sayit, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.ivsayitcustom);
				ivmaya = (ImageView) row.findViewById(R.id.ivmaya);
				textStatus = (TextView) row.findViewById(R.id.tvsayitcustom);
				texttime = (TextView) row.findViewById(R.id.textView1);
				urlemo = coment.comment;
				
				// The +5 skips the five-character marker, so saring1 is everything after its first
				// occurrence; if the marker is missing, indexOf gives -1 and this just drops the
				// first four characters.
				saring1=urlemo.substring(urlemo.indexOf("<*^#>")+5);
				// StringTokenizer splits on each of the characters < * ^ # > separately, not on
				// the whole marker. Text containing any of them therefore yields extra tokens, and
				// each token after the first runs the else branch again.
				StringTokenizer st=new StringTokenizer(urlemo,"<*^#>");
				int cnt=0;
				while (st.hasMoreTokens()){
					String token= st.nextToken();
					cnt++;
					if(cnt==1){
					 	// The first token chooses between a static asset bitmap and the gif
					 	// version, like the emoticon rows, but it tests for premium/ and
					 	// commercial/ instead of the _png folders.
					 	if(token.indexOf("premium/")<=0 && token.indexOf("commercial/")<0){
					 			Bitmap bmemo =getImage(token);
	        		 			emoticon.setImageBitmap(bmemo);
	        		 	}else{
					 		//gif
						 	token =token.replace(".png",".gif");
						 	token =token.replace("_png","_gif");
							loadGifIntoImageView(emoticon,token , getContext());
					 	}
					}else{
						// For audio say-it, the second part's last path segment is appended to the
						// /upload/audio/ base URL. ImageLoaderD loads it into ivmaya in its
						// downloadvideo mode with coment.bm as the placeholder, and the label gets
						// a microphone icon.
						if(coment.tipepesan.equals("audioupsayit")){
							String strurl = new Koneksi("/upload/audio/").getUrl();
				    	 	token =token.substring(token.lastIndexOf("/")+1);
				    	 	imageLoader1 = new ImageLoaderD(getContext().getApplicationContext(), "Potachat/.downloadaudio");
				    	 	imageLoader1.DisplayImage(strurl+token, ivmaya, coment.bm,null,"downloadvideo");		    	 	
				    	 	textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.microphone,0,0,0);
				    	 }else{
				    		 textStatus.setText(token);
				    	 }
					}
				}
				
				// The empty audio branch leaves the label as the loop set it. For text say-it,
				// saring1 replaces whatever the loop wrote, so the full text after the marker is
				// shown even if the tokenizer split it.
				if(coment.tipepesan.equals("audioupsayit")){
					
				}else{
					textStatus.setText(saring1);
				}
				
				
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);
				
				if(pfile.exists()  && !namafile.equals("") ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.Pp");
			   	   	imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,"");
				}
				
				people.bringToFront();
				
				// These layouts carry the status icon and time on texttime, since textStatus holds
				// the say-it text here.
				if(coment.status.equals("1")){
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				
				if(coment.time.length()>0){
					texttime.setText(texttime.getText()+"  "+coment.time.substring(11));
				}
				
			} else {
				// The right-side say-it layout has no ivmaya lookup, so an audio say-it on this
				// side only gets the microphone icon and starts no download.
				row = inflater.inflate(R.layout.listitem_discuss_right_sayit, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.ivsayitcustom);
				textStatus = (TextView) row.findViewById(R.id.tvsayitcustom);
				texttime = (TextView) row.findViewById(R.id.textView1);
				urlemo = coment.comment;
				
				saring1=urlemo.substring(urlemo.indexOf("<*^#>")+5);
				StringTokenizer st=new StringTokenizer(urlemo,"<*^#>");
				int cnt=0;
				while (st.hasMoreTokens()){
					String token= st.nextToken();
					cnt++;
					if(cnt==1){
					 	if(token.indexOf("premium/")<=0 && token.indexOf("commercial/")<0){
					 		Bitmap bmemo =getImage(token);
	        		 		emoticon.setImageBitmap(bmemo);
					 	}else{
					 		//gif
						 	token =token.replace(".png",".gif");
						 	token =token.replace("_png","_gif");
							loadGifIntoImageView(emoticon,token , getContext());
					 	}
					}else{
						if(coment.tipepesan.equals("audioupsayit")){
							textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.microphone,0,0,0);
				    	 }else{
				    		 textStatus.setText(token);
				    	 }
					}
				}
				
				if(coment.tipepesan.equals("audioupsayit")){
					
				}else{
					textStatus.setText(saring1);
				}
				
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}
		
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);
				if(pfile.exists()  && !namafile.equals("") ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.Pp");
	 	   			imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,"");
				}
				
				
				people.bringToFront();
				if(coment.status.equals("1")){
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				
				if(coment.time.length()>0){
					texttime.setText(texttime.getText()+"  "+coment.time.substring(11));
				}
				
			}
			
		//tipe sayitphoto
		}else if(coment.tipepesan.equals("sayitphoto") || coment.tipepesan.equals("audioupsayitphoto")) {
			// Photo say-it rows share the marker format, but the first part names a photo instead
			// of an emoticon asset.
			if (coment.left) {
				row = inflater.inflate(R.layout.listitem_discuss_sayitphoto, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.ivsayitcustom);
				ivmaya = (ImageView) row.findViewById(R.id.ivmaya);
				textStatus = (TextView) row.findViewById(R.id.tvsayitcustom);
				texttime = (TextView) row.findViewById(R.id.textView1);
				urlemo = coment.comment;
				
				saring1=urlemo.substring(urlemo.indexOf("<*^#>")+5);
				StringTokenizer st=new StringTokenizer(urlemo,"<*^#>");
				int cnt=0;
				while (st.hasMoreTokens()){
					String token= st.nextToken();
					cnt++;
					if(cnt==1){
						// Only the last path segment of the first token is kept and appended to
						// the /upload/ base URL. The shared imageLoaderBunder then shows it in
						// emoticon, using the noprofilebunder drawable as the placeholder.
						String strurl1 = new Koneksi("/upload/").getUrl();
						token =token.substring(token.lastIndexOf("/")+1);
						Bitmap bmnoimages2 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.noprofilebunder);
						imageLoaderBunder.DisplayImage(strurl1+token, emoticon, bmnoimages2,null,"");
					}else{
						if(coment.tipepesan.equals("audioupsayitphoto")){
			    		 	String strurl = new Koneksi("/upload/audio/").getUrl();
			    		 	token =token.substring(token.lastIndexOf("/")+1);
			    		 	imageLoader1 = new ImageLoaderD(getContext().getApplicationContext(), "Potachat/.downloadaudio");
			    		 	imageLoader1.DisplayImage(strurl+token, ivmaya, coment.bm,null,"downloadvideo");		    	 	
			    		 	textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.microphone,0,0,0);
			    		}else{
			    			textStatus.setText(token);
			    		}
					}
				}
				
				if(coment.tipepesan.equals("audioupsayitphoto")){
					
				}else{
					textStatus.setText(saring1);
				}
				
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);
				
				if(pfile.exists()  && !namafile.equals("") ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.Pp");
				   	imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,"");
				}
						
				people.bringToFront();
				
				if(coment.status.equals("1")){
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				
				if(coment.time.length()>0){
					// Photo say-it rows keep the first 16 characters of the time, e.g. yyyy-MM-dd
					// HH:mm, so a non-empty time shorter than 16 characters throws here.
					texttime.setText(texttime.getText()+"  "+coment.time.substring(0,16));
				}
				
			} else {
				row = inflater.inflate(R.layout.listitem_discuss_right_sayitphoto, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.ivsayitcustom);
				textStatus = (TextView) row.findViewById(R.id.tvsayitcustom);
				texttime = (TextView) row.findViewById(R.id.textView1);
				urlemo = coment.comment;
				
				saring1=urlemo.substring(urlemo.indexOf("<*^#>")+5);
				StringTokenizer st=new StringTokenizer(urlemo,"<*^#>");
				int cnt=0;
				while (st.hasMoreTokens()){
					String token= st.nextToken();
					cnt++;
					if(cnt==1){
						// On outgoing photo say-it rows the first token is a file name under the
						// local .takepicture folder. It is rotated by EXIF and then cut to the
						// avatar mask's shape. If setPhoto returns null (file unreadable or not
						// decodable), no picture is set.
						String path = Environment.getExternalStorageDirectory() + "/Potachat/.takepicture/"+token;
						
						// This decoded drawable is the mask for maskingImage1: its size fixes the
						// output size and its alpha decides which photo pixels stay visible.
						Bitmap bmnoimages2 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.noprofilebunder);
						Bitmap photo = setPhoto(path);
						if(photo != null){
							emoticon.setImageBitmap(maskingImage1(photo,bmnoimages2));
						}
					}else{
					 		if(coment.tipepesan.equals("audioupsayitphoto")){
					 			textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.microphone,0,0,0);
					 		}else{
					 			textStatus.setText(token);
					 		}
					}
				}
				
				if(coment.tipepesan.equals("audioupsayitphoto")){
					
				}else{
					textStatus.setText(saring1);
				}
				
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}
				
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);
				
				
				if(pfile.exists()  && !namafile.equals("") ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,"");
				}
				
				people.bringToFront();
				if(coment.status.equals("1")){
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				
				if(coment.time.length()>0){
					texttime.setText(texttime.getText()+"  "+coment.time.substring(0,16));
				}
				
			}
		
		}else if(coment.tipepesan.equals("photoup") || coment.tipepesan.equals("mapup")) {
			// Photo and map uploads share one layout; ivplay is hidden because there is nothing to
			// play.
			if (coment.left) {
				row = inflater.inflate(R.layout.listitem_discuss_emo1, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				ivplay =(ImageView)row.findViewById(R.id.ivplay);
				ivplay.setVisibility(View.INVISIBLE);
				
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}
				
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);

				if(pfile.exists()  && !namafile.equals("") ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "potachat/Pp");
	      	   	   	imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,"");
				}
				
				people.bringToFront();
				
				
				
				// On the left, comment is a server file name appended to the /upload/ base URL.
				// ImageLoaderD caches it under Potachat/.download in its download mode and shows
				// coment.bm until it arrives.
				String strurl = new Koneksi("/upload/").getUrl();
				imageLoader1 = new ImageLoaderD(getContext().getApplicationContext(), "Potachat/.download");
				imageLoader1.DisplayImage(strurl+coment.comment, emoticon, coment.bm,null,"download");
				
				if(coment.status.equals("1")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
			
				if(coment.time.length()>0){
		  		  	textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
				}
			
			} else {
				row = inflater.inflate(R.layout.listitem_discuss_right_emo1, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				ivplay =(ImageView)row.findViewById(R.id.ivplay);
				ivplay.setVisibility(View.INVISIBLE);
				// On the right, comment is a local file path. setPic decodes it rotated by its
				// EXIF orientation, and a null result clears the image.
				setPic(emoticon,coment.comment);
			
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}

				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);
			
				if(pfile.exists()  && !namafile.equals("") ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "potachat/Pp");
	 	   			imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,"");
				}
				
				people.bringToFront();
				
				if(coment.status.equals("1")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
			
				if(coment.time.length()>0){
		  		  	textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
				}
			
			}

		}else if(coment.tipepesan.equals("videoup")) {
			if (coment.left) {
				row = inflater.inflate(R.layout.listitem_discuss_emo1, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				ivplay =(ImageView)row.findViewById(R.id.ivplay);
				// Video rows reuse the photo layout but make the play overlay visible.
				ivplay.setVisibility(View.VISIBLE);
				
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}

				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);

				if(pfile.exists()  && !namafile.equals("") ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,"");
				}
				
				people.bringToFront();
				
				
				
				// The left video is fetched from the /upload/video/ base URL plus comment and
				// cached under Potachat/.downloadvideo.
				String strurl = new Koneksi("/upload/video/").getUrl();
				imageLoader1 = new ImageLoaderD(getContext().getApplicationContext(), "Potachat/.downloadvideo");
				imageLoader1.DisplayImage(strurl+coment.comment, emoticon, coment.bm,null,"downloadvideo");
				
				if(coment.status.equals("1")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
			
				if(coment.time.length()>0){
		  		  	textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
				}
			
			} else {
				row = inflater.inflate(R.layout.listitem_discuss_right_emo1, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				ivplay =(ImageView)row.findViewById(R.id.ivplay);
				ivplay.setVisibility(View.VISIBLE);
			
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}

				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);
			
				if(pfile.exists()  && !namafile.equals("") ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.Pp");
	 	   			imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,"");
				}
				
				people.bringToFront();
			
				Bitmap bmThumbnail;
				// On the right, comment is a local video path and a micro-size thumbnail is taken
				// straight from it; createVideoThumbnail returns null when it cannot read the
				// file, which leaves the view empty.
				bmThumbnail = ThumbnailUtils.createVideoThumbnail(coment.comment,
						MediaStore.Video.Thumbnails.MICRO_KIND);
				emoticon.setImageBitmap(bmThumbnail);
				
				if(coment.status.equals("1")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
			
				if(coment.time.length()>0){
		  		  	textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
				}
			
			}
		
		}else if(coment.tipepesan.equals("audioup")) {
			if (coment.left) {
				row = inflater.inflate(R.layout.listitem_discuss_audio, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}

				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);

				if(pfile.exists()  && !namafile.equals("") ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,"");
				}
			
				people.bringToFront();
			
				// Left audio rows load from the /upload/audio/ base URL into the
				// Potachat/.downloadaudio cache, passing coment.bm as the placeholder.
				String strurl = new Koneksi("/upload/audio/").getUrl();
				imageLoader1 = new ImageLoaderD(getContext().getApplicationContext(), "Potachat/.downloadaudio");
				imageLoader1.DisplayImage(strurl+coment.comment, emoticon, coment.bm,null,"downloadvideo");
				
				if(coment.status.equals("1")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
			
				if(coment.time.length()>0){
		  		  	textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
				}
			
			} else {
				// The right audio row sets only avatar, status and time; no audio view is loaded
				// here.
				row = inflater.inflate(R.layout.listitem_discuss_right_audio, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);
			
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}

				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);
			
				if(pfile.exists()  && !namafile.equals("") ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.Pp");
	 	   			imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,"");
				}
			
				people.bringToFront();
			
				if(coment.status.equals("1")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
			
				if(coment.time.length()>0){
		  		  	textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
				}
			}
		}else {
		     
			if (coment.left) {
				// Any other tipepesan, including broadcast, falls through to the plain text
				// layouts; the density check picks a dedicated layout when the screen scale is
				// exactly 1.
				Double density = Double.valueOf(getContext().getResources().getDisplayMetrics().density);
				
				// The Double unboxes for the comparison, so a density of 1.0f matches 1 and any
				// other scale uses the default layout.
				if(density==1){
					row = inflater.inflate(R.layout.listitem_discussmdpi, parent, false);
				}else{
					row = inflater.inflate(R.layout.listitem_discuss, parent, false);
				}
				

				people = (ImageView) row.findViewById(R.id.ImageView1);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				String url=coment.url;
				String comment= coment.comment;

				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}

				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);

				if(pfile.exists()  && !namafile.equals("") ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.Pp");
	      	   	   	imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,"");
				}
				

				people.bringToFront();
				countryName = (TextView) row.findViewById(R.id.comment);
				countryName.setText(coment.comment);
				// Broadcast text is drawn blue; other left-side text is white, while the right
				// side below uses black.
				if(coment.tipepesan.equals("broadcast")){
					countryName.setTextColor(Color.BLUE);
				}else{
					countryName.setTextColor(Color.WHITE);
				}
				
				if(coment.status.equals("1")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
			
				if(coment.time.length()>0){
		  		  	textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
				}
		
			} else {
				Double density = Double.valueOf(getContext().getResources().getDisplayMetrics().density);
				
				if(density==1){
					row = inflater.inflate(R.layout.listitem_discuss_rightmdpi, parent, false);
				}else{
					row = inflater.inflate(R.layout.listitem_discuss_right, parent, false);
				}
				
				people = (ImageView) row.findViewById(R.id.ImageView1);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				String status=coment.status;
				String comment=coment.comment;
		
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile =coment.url.substring(index+1);
				}

				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+namafile;
				pfile = new File(path);

				if(pfile.exists()  && !namafile.equals("") ){
					imgprof=BitmapFactory.decodeFile(path);
					people.setImageBitmap(imgmod.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				}else{
					imageLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader.DisplayImage(coment.url, people, bmnoimages1,null,""); 
				}
				
		
				people.bringToFront();
				countryName = (TextView) row.findViewById(R.id.comment);
				countryName.setText(coment.comment);
				if(coment.tipepesan.equals("broadcast")){
					countryName.setTextColor(Color.BLUE);
				}else{
					countryName.setTextColor(Color.BLACK);
				}
				
				if(coment.status.equals("1")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0,0,0);
				}else if(coment.status.equals("2")){
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
			
				String time=coment.time;
				if(coment.time.length()>0){
		  		  	textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
				}

			}
		}	
		// Every branch assigns row before reaching here, which is why the uninitialised local
		// compiles.
		return row;
	  }
	  
	
	  /**
	   * Decodes the whole array; a null array throws NullPointerException on .length, and data
	   * BitmapFactory cannot decode gives a null bitmap.
	   */
	  public Bitmap decodeToBitmap(byte[] decodedByte) {
		  return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	  }
	 
	  /**
	   * Decodes an asset by its path inside the assets folder. A failure to open is printed and
	   * not thrown, so the decode then runs with a null stream.
	   */
	  private Bitmap getImage(String s) {
		  AssetManager mngr = getContext().getAssets();
		  InputStream in = null;
		  try {
				in = mngr.open(s);
		  } catch (Exception e) {
				e.printStackTrace();
		  }
		
		  // The stream is closed only after decoding, because decodeStream reads from it lazily to
		  // build the bitmap.
		  Bitmap bitmap = BitmapFactory.decodeStream(in, null, null);
		  if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		  }
		  return bitmap;
	  }
	  
	  /**
	   * Plays an animated GIF from assets. Failures to open or read are printed and swallowed, so
	   * the view keeps whatever drawable it had.
	   */
	  protected void loadGifIntoImageView(ImageView view, String f, Context context){
	  	 try {
	  		 // After installing the drawable, calling Drawable.setVisible with restart set to true
	  		 // asks it to start its animation from the first frame.
	  		 GifAnimationDrawable mGifAnimationDrawable =  new GifAnimationDrawable(context.getAssets().open(f));
	  		 view.setImageDrawable(mGifAnimationDrawable);
	  		 ((GifAnimationDrawable)view.getDrawable()).setVisible(true, true);
	  	 }catch (Resources.NotFoundException e) {
	  		 e.printStackTrace();
	     
	  	 }catch (IOException e) {
	  		 e.printStackTrace();
	  	 }
	  }

	  /**
	   * Returns the picture at path turned upright, or null when the file cannot be opened or
	   * decoded. It first reads the EXIF orientation tag, then decodes the whole file and rotates
	   * it by the matching angle.
	   */
	  private Bitmap setPhoto(String path){
		String orientString;
		// Orientation defaults to 1, the normal value, so a file without the tag is returned
		// unrotated.
		int orientation=1;
		int rotationAngle = 0;
         
		try {
			ExifInterface exif = new ExifInterface(path);
			orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			
			if(orientString != null){
				orientation = Integer.parseInt(orientString);
			}
            
			// Only the three rotation orientations change the angle; mirrored orientations fall
			// through with 0 and are not flipped.
			if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
				rotationAngle = 90;
			}
       
			if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
				rotationAngle = 180;
			}
       
			if(orientation == ExifInterface.ORIENTATION_ROTATE_270){
				rotationAngle = 270;
			}
       
			File f = new File(path);
			FileInputStream fis = new FileInputStream(f);
			Bitmap bm = BitmapFactory.decodeStream(fis, null, null);
			fis.close();
			// decodeStream returns null for data it cannot decode, and this returns null before
			// the Matrix step would dereference it.
			if(bm == null){
				return null;
			}
       
			Matrix matrix = new Matrix();
			// Rotating about the centre keeps the picture centred; createBitmap then sizes the
			// result to the rotated bounds, so a 400x300 bitmap turned 90 degrees comes back as
			// 300x400.
			matrix.setRotate(rotationAngle,(float) bm.getWidth() / 2,(float) bm.getHeight() / 2);
	 
			// The final true asks for filtering, which smooths the pixels resampled by a rotation.
			return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight(), matrix, true);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
   
	}
	
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		// Note the argument order is height then width. For a 200x100 source into 50x50: xScale is
		// 0.25 and yScale 0.5, so scale is 0.5 and the scaled size is 100x50. left is (50-100)/2 =
		// -25 and top is 0, so 25 pixels are cut from each side and the height fits exactly.
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Compute the scaling factors to fit the new height and width, respectively.
		// To cover the final image, the final scaling will be the bigger 
		// of these two.
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		float scale = Math.max(xScale, yScale);

		// Now get the size of the source bitmap when scaled
		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;

		// Let's find out the upper left coordinates if the scaled bitmap
		// should be centered in the new size give by the parameters
		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;

		// The target rectangle for the new, scaled version of the source bitmap will now
		// be
		RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

		// Finally, we create a new bitmap of the specified size and draw our new,
		// scaled bitmap onto it.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
		// The canvas clips drawing to dest, so the parts of targetRect outside 0..newWidth and
		// 0..newHeight are simply not drawn; that is the crop.
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, targetRect, null);

		return dest;
	}
  
  /**
   * Returns a new ARGB_8888 bitmap the size of maskBitmap holding the photo cropped to that size.
   * Pixels remain only where the mask is opaque.
   */
  private Bitmap maskingImage1(Bitmap yourBitmap, Bitmap maskBitmap) {
	  
	  
	  // Cropping to the mask's exact size first makes the photo and the mask line up pixel for
	  // pixel when both are drawn at 0,0.
	  yourBitmap =scaleCenterCrop(yourBitmap,maskBitmap.getHeight(),maskBitmap.getWidth());
	  //Mask Bitmap here is a frame image which will work as a actual mask.

	  //An empty image with same size. It will work as canvas where you will mask two images.
	  Bitmap resultBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), 
			                                   maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	  //Your main image canvas.
	  Canvas mCanvas = new Canvas(resultBitmap);

	  //This Paint object holds mask nature.
	  Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	  //Set Masking Mode. using DST_IN
	  paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

	  // The order matters: the photo is drawn first as the destination, then the mask with DST_IN
	  // keeps destination pixels scaled by the mask's alpha. Transparent mask areas become
	  // transparent, and drawing in the other order would give a different result.
	  mCanvas.drawBitmap(yourBitmap, 0, 0, null);
	  mCanvas.drawBitmap(maskBitmap, 0, 0, paint);

	  //Setting paint to null. No xfer mode now.
	  paint.setXfermode(null);

	  return resultBitmap;
  }
	
  /**
   * Sets the EXIF-corrected photo at path into imageView; when setPhoto returns null the view is
   * cleared rather than left unchanged.
   */
  private void setPic(ImageView imageView,String path){
	    File imgFile = new File(path);
	    Bitmap myBitmap =  setPhoto(path);
	    
		imageView.setImageBitmap(myBitmap);
  }
  
  
}
