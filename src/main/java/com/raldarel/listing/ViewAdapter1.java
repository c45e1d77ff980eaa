/*
 * Builds chat list rows from OneComment items. Each row shows the contact's shortened name, a
 * preview of the last stored message with a read or sent icon, a PIN line and a profile picture.
 * add creates the local storage handle and the image loaders that getView needs. With no items,
 * getCount is 0, so getView is never asked for a row. The view fields are overwritten on every
 * getView call and only hold one row's views during that call.
 */
package com.raldarel.listing;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.messeging.GifAnimationDrawable;
import com.raldarel.messeging.OneComment;
import com.raldarel.potachat.R;
import com.raldarel.tools.LocalStorageHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from the private list items, not from ArrayAdapter's own storage. Only add writes
 * to both. Other ArrayAdapter mutators (remove, clear, addAll) change only the base storage, which
 * getCount and getItem never read.
 */
public class ViewAdapter1 extends ArrayAdapter<OneComment> {
 
	private List<OneComment> items = new ArrayList<OneComment>();
    private TextView countryName;
    private TextView textview1;
    private TextView textview2;
	private ImageView imageView;
	private ImageView bg;
	private Koneksi linkurl;
	private String strurl;
	private LocalStorageHandler storage;
	private ImageLoader imageLoader;
	private ImageLoaderNomask imageloadernomask;

	private LayoutInflater mInflater;
	private ImageView people;
	private TextView textStatus;
	private TextView txtnama;
	private TextView txtket;
	private TextView textTime;
	private Koneksi url;
	private TextView txtTitle;
	private TextView textjam;
	private String urlemo;
 
    public ViewAdapter1(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }
 
    @Override
    public void add(OneComment object) {
        items.add(object); 
        // Every add replaces both loaders, linkurl and storage with new instances, so getView uses
        // those made by the latest add. Both loaders get the same folder argument.
        imageLoader =new ImageLoader(getContext(),"Potachat/.Pp");
		imageloadernomask =new ImageLoaderNomask(getContext(),"Potachat/.Pp");
		linkurl=new Koneksi("/pp/");
		storage = new LocalStorageHandler(getContext());
        super.add(object);
    }
    @Override
    public int getCount() {
        return this.items.size();
    }
 
    @Override
    public OneComment getItem(int index) {
        return this.items.get(index);
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is. A new row is inflated only when none is offered.
        View row = convertView;
        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        OneComment coment = getItem(position);
 
        if (convertView == null) {
            row = vi.inflate(R.layout.list_item_frag1, parent, false);
        }
        // look the views up on the row being returned, also when it is recycled
        textview1=(TextView)row.findViewById(R.id.textView1);
        txtTitle=(TextView)row.findViewById(R.id.title);
        imageView=(ImageView)row.findViewById(R.id.icon);
        textview2=(TextView)row.findViewById(R.id.textView2);
        textjam=(TextView)row.findViewById(R.id.eupdate);
        
		Bitmap bm=BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.profil);
		Bitmap comenbm=BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.profil_off);
				
			Cursor dbcursor=null;
			try{
				// Names longer than 15 characters are cut to their first 15 plus "...". For
				// example, a 20-character name shows 15 characters and "...", while a name of
				// exactly 15 characters is shown whole.
				if(coment.first1.length() > 15){
					textview1.setText(coment.first1.substring(0,15)+"...");	
				}else{
					textview1.setText(coment.first1);		
				}	
				
				textview1.setTypeface(null, Typeface.BOLD);
				txtTitle.setText("");
				// Queries local storage with username1 and with owner1 for the next two arguments,
				// then reads only the last row of the result. Column 1 is compared with username1,
				// column 4 picks the status icon, column 6 picks the preview form, column 3 gives
				// the preview text and column 5 fills textview2.
				dbcursor=storage.getOne1(coment.username1,coment.owner1,coment.owner1);
				
				txtTitle.setTag(position);
				if(dbcursor.getCount()>0){
					dbcursor.moveToLast();
					txtTitle.setText("");
					// The read ("2") or sent ("1") icon is set only when column 1 equals
					// username1. Any other status value clears the text instead.
					if(dbcursor.getString(1).equals(coment.username1)){
						
						if(dbcursor.getString(4).equals("2"))
						{
	
							txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0, 0, 0);
						}
						else if(dbcursor.getString(4).equals("1"))
						{
				
							txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent,0, 0, 0);
						}else{
							txtTitle.setText("");	
						}
					}else{
						txtTitle.setText("");
					}
					// For "text" and "broadcast", column 3 is appended after a space, cut to 15
					// characters plus "..." when longer. For example, a 40-character message shows
					// " " and its first 15 characters, then "...". The other known types append a
					// fixed label, and unknown types append nothing.
					if(dbcursor.getString(6).equals("text") || dbcursor.getString(6).equals("broadcast") ){
						if(dbcursor.getString(3).length() > 15){
							txtTitle.setText(txtTitle.getText()+" "+dbcursor.getString(3).substring(0, 15) + "...");	
						}else{
							txtTitle.setText(txtTitle.getText()+" "+dbcursor.getString(3));	
							
						}
					}else if(dbcursor.getString(6).equals("photoup")){
						txtTitle.setText(txtTitle.getText()+" "+"Image File");
					}else if(dbcursor.getString(6).equals("videoup")){
						txtTitle.setText(txtTitle.getText()+" "+"Video File");
					}else if(dbcursor.getString(6).equals("mapup")){
						txtTitle.setText(txtTitle.getText()+" "+"Map");
					}else if(dbcursor.getString(6).equals("emo")){
						txtTitle.setText(txtTitle.getText()+" "+"Emoticon");
					}else if(dbcursor.getString(6).equals("sayit") || dbcursor.getString(6).equals("audioupsayit")){
						txtTitle.setText(txtTitle.getText()+" "+"Emoticon Say it");	
					}else if(dbcursor.getString(6).equals("audioup")){
						txtTitle.setText(txtTitle.getText()+" "+"Audio File");	
					}
	                
					
					
					if(dbcursor.getString(5)!=""){
						textview2.setText(dbcursor.getString(5));	
					}else{
						textview2.setText("");
					}
				}else{
					txtTitle.setText("");
			}
				// Closes the cursor on the normal path. The finally block closes it only if it is
				// still open, which covers an exception thrown part-way through.
				dbcursor.close();
				
				// "".equals(coment.pin1) is false for null as well, so a null pin1 also takes this
				// branch.
				if(!"".equals(coment.pin1)){
					textjam.setText("PIN : "+coment.pin1);
				}else{
					textjam.setText("");
					
				}
				
				
				// The placeholder background is set first. The loader is called only when
				// imgprofil1 is neither null nor empty; a null or empty value keeps the
				// placeholder.
				imageView.setBackgroundResource(R.drawable.profil);
				if(coment.imgprofil1!=null){	
				if(coment.imgprofil1.equals("")){
					
					imageView.setBackgroundResource(R.drawable.profil);
					
				}else{
					
					imageloadernomask.DisplayImage(coment.imgprofil1, imageView);
				
				
				}
				}else{
				if(coment.imgprofil1==null){
					
					imageView.setBackgroundResource(R.drawable.profil);
					
				}else{
				
					
					imageloadernomask.DisplayImage(coment.imgprofil1, imageView);
				
				}
				}
				   imageView.bringToFront();
			
			}catch(Exception e){}finally{
				if(dbcursor!=null && !dbcursor.isClosed()){
					dbcursor.close();
				}
			}
			

			
        return row;
    }
    
    /**
     * Decodes the whole array from offset 0. A null array throws NullPointerException.
     */
    public Bitmap decodeToBitmap(byte[] decodedByte) {
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * If the asset cannot be opened, the error is printed and a null stream is passed on to
     * decodeStream. The stream is closed after decoding whenever it was opened.
     */
    private Bitmap getImage(String path) {
        AssetManager mngr = this.getContext().getAssets();
        InputStream in = null;
        try {
            in = mngr.open(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Bitmap temp = BitmapFactory.decodeStream(in, null, null);
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return temp;
    }
    /**
     * Opens rawId from the assets and sets the resulting drawable on the view. It then reads the
     * drawable back and calls setVisible(true, true) on it. If opening fails, the error is printed
     * and the view's drawable is left unchanged.
     */
    protected void loadGifIntoImageView(ImageView ivImage, String rawId,Context context) {
		try{
            GifAnimationDrawable anim = new GifAnimationDrawable(context.getAssets().open(rawId));
            ivImage.setImageDrawable(anim);
       
            GifAnimationDrawable runner = (GifAnimationDrawable) ivImage.getDrawable();
            runner.setVisible(true, true);
		}catch(Resources.NotFoundException e) {
		    // resource not found, etc
		    e.printStackTrace();
		} catch (IOException e) {
		    // failed to load
		    e.printStackTrace();
		}
	}
    
    /**
     * Decodes the file at full size on the calling thread. On failure, decodeFile returns null and
     * the view's bitmap is cleared.
     */
    private void setPic(ImageView imageView, String mCurrentPhotoPath) {
		
		File imgFile = new  File(mCurrentPhotoPath);
       
		
		Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		
		imageView.setImageBitmap(bitmap);
	}
 
}
