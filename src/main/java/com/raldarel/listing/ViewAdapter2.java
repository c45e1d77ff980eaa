/*
 * Builds feed rows for status posts and profile updates from OneComment items, choosing one of two
 * layouts from each item's tipe. add creates the image loaders and linkurl. getView reads the
 * server URL from linkurl, so rows can only be built after at least one add. Every getView
 * inflates a fresh row, and the view fields hold only that row's views during the call.
 */
package com.raldarel.listing;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.messeging.GifAnimationDrawable;
import com.raldarel.messeging.OneComment;
import com.raldarel.potachat.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from items, not ArrayAdapter's own storage. Only add writes to both, so other
 * base-class mutators do not change getCount.
 */
public class ViewAdapter2 extends ArrayAdapter<OneComment> {
 
	
    private List<OneComment> items = new ArrayList<OneComment>();
    private TextView countryName;
	private ImageView bg;
	private Koneksi linkurl;
	private String strurl;
	private ImageLoader imageLoader;
	private ImageLoaderNomaskF2 imageloadernomask;
	private LayoutInflater mInflater;
	private ImageView people;
	private TextView textStatus;
	private TextView txtnama;
	private TextView txtket;
	private TextView textTime;
	private Koneksi url;
	private String urlemo;
 
    public ViewAdapter2(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }
 
    @Override
    public void add(OneComment object) {
        items.add(object); 
        imageLoader =new ImageLoader(getContext(),"Potachat/.Pp");
		imageloadernomask =new ImageLoaderNomaskF2(getContext(),"Potachat/.Pp");
		linkurl=new Koneksi("/pp/");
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
        // convertView is never used, so each call inflates a new row.
        View row;
        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        OneComment coment = getItem(position);
        Bitmap comenbm=BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.noprofilebunder);
        // linkurl exists only after add has run at least once.
        String serverurl=linkurl.getUrl();
 
 
           //  KOMEN STATUS
            if (coment.tipe.equals("status") || coment.tipe.indexOf("name") >=0){
            	row = vi.inflate(R.layout.list_item_frag22, parent, false);
            	people = (ImageView)row.findViewById(R.id.imageprofil_update);
        		textStatus = (TextView)row.findViewById(R.id.tvstatus_frag2);
        		txtket = (TextView)row.findViewById(R.id.tvket_frag2);
        		textTime = (TextView)row.findViewById(R.id.tv2_frag2);
        		txtnama = (TextView)row.findViewById(R.id.tvnama_frag2);
        		txtket.setText("said");
        		people.bringToFront();
        		txtnama.setText(coment.nama);
        		txtnama.setTypeface(null, Typeface.BOLD);
        		if(coment.tipe.indexOf("name") >=0){
        			textStatus.setText(coment.tipe);	
        		}else{
        			textStatus.setText(coment.keterangan);
        		}
        		
        		textTime.setText(coment.time);
        		// The picture URL is serverurl followed by coment.url. comenbm, decoded on each
        		// call, is passed along with it.
        		imageLoader.DisplayImage(serverurl+coment.url, people,comenbm,null,"");
            }else{
            		row = vi.inflate(R.layout.list_item_frag23, parent, false);
            		people = (ImageView)row.findViewById(R.id.imageprofil_update);
            		bg = (ImageView)row.findViewById(R.id.bgmid_footerprofil);
            		txtket = (TextView)row.findViewById(R.id.tvket_frag2);
            		textTime = (TextView)row.findViewById(R.id.tv2_frag2);
            		txtnama = (TextView)row.findViewById(R.id.tvnama_frag2);
            		// Only this exact tipe gets "e" appended, giving "Change Photo Profile". Any
            		// other tipe is shown unchanged.
            		if(coment.tipe.equals("Change Photo Profil")){
        				
            			txtket.setText(coment.tipe+"e");
            		}else{
        				txtket.setText(coment.tipe);		
            		}
            		// The background image loads only when urllatar is non-empty. Its file name is
            		// the part of keterangan after the last "/": "a/b/c.jpg" gives "c.jpg", and a
            		// value with no "/" gives index -1, so the whole string is used.
            		if(!coment.urllatar.equals("")){
            		int index = coment.keterangan.lastIndexOf("/");
						String namafile = coment.keterangan.substring(index+1);
            		
						imageloadernomask.DisplayImage(serverurl+namafile, bg);		
				}
				people.bringToFront();
            		txtnama.setText(coment.nama);
            		txtnama.setTypeface(null, Typeface.BOLD);
            		textTime.setText(coment.time);
            		imageLoader.DisplayImage(serverurl+coment.url, people,comenbm,null,"");
            		// The listener is attached whether or not a background image was loaded.
            		bg.setOnClickListener(new View.OnClickListener() {

        				@Override
        				public void onClick(View view) {
							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
						String bgext=coment.keterangan;
						int index = bgext.lastIndexOf("/");
						String namafile = bgext.substring(index+1);
						File file = new File(Environment.getExternalStorageDirectory()+"/Potachat/.Pp/"+namafile);
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						getContext().startActivity(intent);
						view.getLayoutParams().height = 500;
				}
			});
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
     * If opening fails, a null stream reaches decodeStream. The stream is closed only when it was
     * opened.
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
     * Any open failure is printed and leaves the view's drawable unchanged. Otherwise the new
     * drawable is set and setVisible(true, true) is called on it.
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
     * Decodes the file at full size on the calling thread. A failed decode sets a null bitmap.
     */
    private void setPic(ImageView imageView, String mCurrentPhotoPath) {
		
		File imgFile = new  File(mCurrentPhotoPath);
       
		
		Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		
		imageView.setImageBitmap(bitmap);
	}
}
