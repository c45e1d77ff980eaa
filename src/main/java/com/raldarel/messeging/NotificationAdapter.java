/*
 * Fills friend-request rows for the notification list. Only items whose jenis is "UNAPPROVE" are
 * filled: the sender is looked up with FriendController.getUnFriendInfo, and that FriendInfo
 * supplies the picture, the name and the request text. The item's time is parsed by strtodate from
 * "yyyy-MM-dd HH:mm:ss" and shown again as "d MMM, H:mm". Rows of any other jenis, or whose sender
 * is not found, keep the layout's default content.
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
import com.raldarel.tools.FriendController;
import com.raldarel.types.FriendInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends ArrayAdapter<OneComment>{
	/**
	 * This list is the only one getCount and getItem read, and add keeps it in step with the
	 * superclass list.
	 */
	private List<OneComment> items = new ArrayList<OneComment>();
    private TextView namanotif;
    private ImageView img;
	private TextView ketnotif;
    private ImageLoader loader;

    @Override
    public void  add(OneComment object) {
        items.add(object);
        super.add(object);
    }

    public NotificationAdapter(Context context, int textViewResourceId) {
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
        // Decoded on every call, including rows that never reach the image-loading branch.
        Bitmap d = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.noprofilebunder);
        OneComment coment = getItem(position);
        
        View row = vi.inflate(R.layout.list_item_notification, parent, false);
        namanotif = (TextView) row.findViewById(R.id.titlenotif);
        ketnotif = (TextView) row.findViewById(R.id.titlenotif1);
        img = (ImageView) row.findViewById(R.id.ivnotif);
          
        // jenis must be non-null. The comparison is case-sensitive, so "unapprove" does not match.
        if (coment.jenis.equals("UNAPPROVE")) {
        	loader=new ImageLoader(getContext(),"Potachat/.Pp"); 	        
	        // A null result leaves the row with the layout's defaults: no name, no text and the
	        // original image.
	        FriendInfo unf = FriendController.getUnFriendInfo(coment.sender);
	        
	        if(unf!=null){
		        String currentDateandTime1 = "";
			    // The output pattern drops leading zeros on the day and hour and uses a short
			    // month name. For example, a time part of 09:05:00 appears as 9:05.
			    SimpleDateFormat sdff = new SimpleDateFormat("d MMM, H:mm");
			    try {
					// If parsing fails, currentDateandTime1 stays "". The request text then ends
					// with a newline followed by nothing.
					currentDateandTime1 = sdff.format(strtodate(coment.time));
			    } catch (ParseException e) {
					e.printStackTrace();
				}
			    
	        	String url_profil = unf.url_profil;
		        // The image source is unf.img_profil, not the url_profil read just above.
		        loader.DisplayImage(unf.img_profil, img,d,null,"");
		        namanotif.setText(unf.firstname+" "+unf.lastname);
		        ketnotif.setText("You have new friend request from "+unf.firstname+" "+unf.lastname+"\n"+currentDateandTime1);
	        }
        }
        return row;
    }
    
    /**
     * Parses with the fixed pattern "yyyy-MM-dd HH:mm:ss". If the text doesn't match, format.parse
     * throws java.text.ParseException, and the declared throws clause sends it to the caller. In
     * getView, the caller catches it.
     */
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
