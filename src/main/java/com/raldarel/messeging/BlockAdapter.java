/*
 * Shows one row per OneComment: a profile picture loaded from the item's url, nama as the title
 * and pin as the subtitle. The items are those built by the five-argument OneComment(url, nama,
 * pin, uname, p) constructor. add feeds a private list, which getCount and getItem read. getView
 * loads the image asynchronously through ImageLoader and fills the text directly.
 */
package com.raldarel.messeging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.potachat.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BlockAdapter extends ArrayAdapter<OneComment>{
	/**
	 * getCount and getItem use only this list, so items must go in through add.
	 */
	private List<OneComment> items = new ArrayList<OneComment>();
    private TextView namanotif;
    private ImageView img;
	private TextView ketnotif;
    /**
     * Replaced on every getView call, so it refers to the loader made for the most recent row.
     */
    private ImageLoader loader;

    @Override
    public void  add(OneComment object) {
        items.add(object);
        super.add(object);
    }

    public BlockAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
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
        
        View row = vi.inflate(R.layout.list_item_notification, parent, false);
        namanotif = (TextView) row.findViewById(R.id.titlenotif);
        ketnotif = (TextView) row.findViewById(R.id.titlenotif1);
        img = (ImageView) row.findViewById(R.id.ivnotif);
        
        // Decoded again for each row and passed to DisplayImage along with the url.
        Bitmap d = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.noprofilebunder);
        
	    // A new ImageLoader is built for every row, always with the same "Potachat/.Pp" argument.
	    loader=new ImageLoader(getContext(),"Potachat/.Pp"); 
	    
	    String url = coment.url;
	    
	    loader.DisplayImage(url, img, d, null, "");
	    // The scale type is set after DisplayImage is called. Whatever ends up in img is cropped
	    // to fill the view's bounds.
	    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    
	    // nama and pin are read straight from the item. Items built by other constructors leave
	    // both null.
	    namanotif.setText(coment.nama);
	    ketnotif.setText(coment.pin);
        
        return row;
    }
    
    private Date strtodate(String tgl) throws ParseException {
		Date date = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = format.parse(tgl);
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}		
		return date;
	}
}
