/*
 * Builds one row per group from OneComment items, showing the group picture, the group name and a
 * status line. add creates the image loaders that getView uses, so rows exist only after at least
 * one add. Each getView inflates a fresh row, and the view fields are overwritten on every call.
 */
package com.raldarel.listing;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists groups. Rows come from items, not ArrayAdapter's storage, and only add writes to both.
 */
public class ViewAdapter3 extends ArrayAdapter<OneComment> {
 
    private List<OneComment> items = new ArrayList<OneComment>();
    private TextView countryName;
	private ImageView bg;
	private ImageLoader imageLoader;
	private ImageLoaderNomask imageloadernomask;
 
	private Koneksi url;
	private String urlemo;
	private String strurl;
	private ImageView people;
	private TextView textnama;
	private TextView textstatus;
    public ViewAdapter3(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }
 
    @Override
    public void add(OneComment object) {
        items.add(object); 
        // Both loaders get the same folder argument and are replaced on every add. getView uses
        // only imageLoader.
        imageLoader =new ImageLoader(getContext(),"Potachat/.Group");
		imageloadernomask =new ImageLoaderNomask(getContext(),"Potachat/.Group");
		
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
        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        OneComment coment = getItem(position);
 
            // convertView is ignored, so a new row is inflated on every call.
            View  row = vi.inflate(R.layout.listitem_yesgroup, parent, false);
            people = (ImageView)row.findViewById(R.id.ImageView1);
    		textnama = (TextView)row.findViewById(R.id.textView1);
    		textstatus=(TextView)row.findViewById(R.id.comment);
       	    // coment.url is passed to the loader as is, with no server prefix added. coment.bm is
       	    // passed along with it.
       	    imageLoader.DisplayImage(coment.url, people,coment.bm,null,"");
    		people.bringToFront();
    		
    		textnama.setText(coment.group);
    		// The leading newline leaves an empty first line, so the status text starts one line
    		// down.
    		textstatus.setText("\n"+coment.status);
    	
        return row;
    }
    
    /**
     * Decodes the whole array from offset 0. A null array throws NullPointerException.
     */
    public Bitmap decodeToBitmap(byte[] decodedByte) {
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * If opening fails, a null stream is passed to decodeStream. The stream is closed only if it
     * was opened.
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
     * On an open failure the error is printed and the view's drawable is left as it was. Otherwise
     * setVisible(true, true) is called on the new drawable.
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
     * Decodes the file at full size. A failed decode sets a null bitmap and clears the view.
     */
    private void setPic(ImageView imageView, String mCurrentPhotoPath) {
		
		File imgFile = new  File(mCurrentPhotoPath);
       
		
		Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		
		imageView.setImageBitmap(bitmap);
	}
}
