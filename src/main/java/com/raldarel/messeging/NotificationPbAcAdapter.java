/*
 * Fills rows for four kinds of notification, chosen by the item's jenis2: "raldarel", "auction",
 * "trace" and "going". The items come from the 16-argument OneComment constructor. Each branch
 * first queries LocalStorageHandler.getNotifiIdDetil with owner2, idserverdetil2 and the kind, and
 * uses column 15 of the result to pick the row background. It then shows waktu2 in the device's
 * default date-time style and loads the picture from the Koneksi "/pp/" url with profil2 appended.
 * Last, it sets the title in a way specific to that kind. Any other jenis2 value returns the bare
 * inflated row.
 */
package com.raldarel.messeging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.potachat.BuyerDetil;
import com.raldarel.potachat.R;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class NotificationPbAcAdapter extends ArrayAdapter<OneComment>{
	/**
	 * getCount and getItem use only this list, so items must be added through add to appear.
	 */
	private List<OneComment> items = new ArrayList<OneComment>();
    private TextView namanotif;
    private ImageView img;
	private TextView ketnotif;
    private ImageLoader loader;
    private RelativeLayout laypbac;
    private TextView tvbackground;

    @Override
    public void  add(OneComment object) {
        items.add(object);
        super.add(object);
    }

    public NotificationPbAcAdapter(Context context, int textViewResourceId) {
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

    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new handler is created for each row. Every cursor opened from it in the branches below
        // is closed within the same branch.
        LocalStorageHandler local = new LocalStorageHandler(getContext());
        OneComment coment = getItem(position);
        
        
        View row = vi.inflate(R.layout.list_item_notificationpbac, parent, false);
        laypbac = (RelativeLayout) row.findViewById(R.id.laynotifpbac);
        namanotif = (TextView) row.findViewById(R.id.titlenotif);
        ketnotif = (TextView) row.findViewById(R.id.titlenotif1);
        img = (ImageView) row.findViewById(R.id.ivnotif);
        
        Bitmap d = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.noprofilebunder);
        // jenis2 must be non-null. Values are matched exactly and in the order raldarel, auction,
        // trace, going.
        if (coment.jenis2.equals("raldarel")) {
        	
    		// The kind string passed here matches the branch, so each kind looks up its own stored
    		// notification.
    		Cursor bg = local.getNotifiIdDetil(coment.owner2, coment.idserverdetil2, "raldarel");
    		if(bg.getCount()>0){
    			bg.moveToFirst();
    			// If column 15 is "1", the row gets the silvernotif background; if it is "0", it
    			// gets putihnotif. Any other value, or no matching row, keeps the layout's
    			// background.
    			if(bg.getString(15).equals("1")){
    				laypbac.setBackgroundResource(R.drawable.silvernotif);
    			}
    			else if(bg.getString(15).equals("0")){
    				laypbac.setBackgroundResource(R.drawable.putihnotif);
    			}
    		}
    		// Closed whether or not a row was found, before the next cursor is opened.
    		bg.close();
    		
	    	loader=new ImageLoader(getContext(),"Potachat/.Pp"); 
	    	
		    String currentDateandTime1 = coment.waktu2;
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    try { 
				// waktu2 must match "yyyy-MM-dd HH:mm:ss". If it doesn't, the catch below leaves
				// ketnotif with the layout's text.
				Date date = sdf.parse(currentDateandTime1);
				
				String reportDate = "";
				
				DateFormat[] formats = {
				    DateFormat.getDateTimeInstance()
				};

				// The array holds a single formatter, so the loop runs once. reportDate becomes
				// the default-locale medium date-time text.
				for (DateFormat format : formats) {
				    reportDate = format.format(date);
				}
				ketnotif.setText(reportDate);
		    } catch (ParseException e) {
				e.printStackTrace();
			}		
		    
		    Koneksi url = new Koneksi("/pp/");
		    // The picture address is whatever getUrl returns for "/pp/", with profil2 appended and
		    // nothing added in between.
		    String strurl = url.getUrl()+coment.profil2;
		    loader.DisplayImage(strurl, img, d, null, "");
		    
		    // The count of detail rows decides the title. More than one row shows the last row's
		    // column 7 plus " and other comment your post". Exactly one row shows message2. None
		    // leaves the layout's text. For example, with three rows, the cursor moves to the
		    // third row and its column 7 starts the title.
		    Cursor detilpb = local.getRaldarelCommentIdDetil(PotachatService.USERNAME,coment.idserverdetil2);
		    if(detilpb.getCount()>0){
		    	if(detilpb.getCount()>1){
		    		detilpb.moveToLast();
			    	namanotif.setText(detilpb.getString(7)+" and other comment your post");
		    	}
		    	else{
		    		namanotif.setText(coment.message2);
		    	}
		    }
		    detilpb.close();
        }
        else if (coment.jenis2.equals("auction")) {
        	
    		Cursor bg = local.getNotifiIdDetil(coment.owner2, coment.idserverdetil2, "auction");
    		if(bg.getCount()>0){
    			bg.moveToFirst();
    			if(bg.getString(15).equals("1")){
    				laypbac.setBackgroundResource(R.drawable.silvernotif);
    			}
    			else if(bg.getString(15).equals("0")){
    				laypbac.setBackgroundResource(R.drawable.putihnotif);
    			}
    		}
    		bg.close();
    		
	    	loader=new ImageLoader(getContext(),"Potachat/.Pp"); 
	 
	    	
		    String currentDateandTime1 = coment.waktu2;
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    try { 
				Date date = sdf.parse(currentDateandTime1);
				
				String reportDate = "";
				
				DateFormat[] formats = {
				    DateFormat.getDateTimeInstance()
				};

				for (DateFormat format : formats) {
				    reportDate = format.format(date);
				}
				ketnotif.setText(reportDate);
		    } catch (ParseException e) {
				e.printStackTrace();
			}		
		    
		    Koneksi url = new Koneksi("/pp/");
		    String strurl = url.getUrl()+coment.profil2;
		    loader.DisplayImage(strurl, img, d, null, "");
		    
		    // Only the last detail row is used. If its column 4 is "0", the title word is " BID
		    // IDR "; any other value gives " BUY IDR ". For example, with columns 9, 4 and 3 set
		    // to A, "1" and "50000", the title is A followed by " BUY IDR " and the result of
		    // BuyerDetil.getRupiahFormat("50000").
		    Cursor detilpb = local.getAuctionDetiltIdDetil(PotachatService.USERNAME,coment.idserverdetil2);
		    if(detilpb.getCount()>0){
		    	detilpb.moveToLast();
		    	String kata="";
		    	if(detilpb.getString(4).equals("0")){
		    		kata = " BID IDR ";
		    	}else{
		    		kata = " BUY IDR ";
		    	}
		    	namanotif.setText(detilpb.getString(9)+kata+BuyerDetil.getRupiahFormat(detilpb.getString(3)));
		    }
		    detilpb.close();
        }
        else if (coment.jenis2.equals("trace")) {
        	
    		Cursor bg = local.getNotifiIdDetil(coment.owner2, coment.idserverdetil2, "trace");
    		if(bg.getCount()>0){
    			bg.moveToFirst();
    			if(bg.getString(15).equals("1")){
    				laypbac.setBackgroundResource(R.drawable.silvernotif);
    			}
    			else if(bg.getString(15).equals("0")){
    				laypbac.setBackgroundResource(R.drawable.putihnotif);
    			}
    		}
    		bg.close();
    		
	    	loader=new ImageLoader(getContext(),"Potachat/.Pp"); 
	 
	    	
		    String currentDateandTime1 = coment.waktu2;
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    try { 
				Date date = sdf.parse(currentDateandTime1);
				
				String reportDate = "";
				
				DateFormat[] formats = {
				    DateFormat.getDateTimeInstance()
				};

				for (DateFormat format : formats) {
				    reportDate = format.format(date);
				}
				ketnotif.setText(reportDate);
		    } catch (ParseException e) {
				e.printStackTrace();
			}		
		    
		    Koneksi url = new Koneksi("/pp/");
		    String strurl = url.getUrl()+coment.profil2;
		    loader.DisplayImage(strurl, img, d, null, "");

	    	// For the trace kind, message2 is shown as it is. No detail cursor is queried.
	    	namanotif.setText(coment.message2);
		    
        }
        else if (coment.jenis2.equals("going")) {
        	
    		Cursor bg = local.getNotifiIdDetil(coment.owner2, coment.idserverdetil2, "going");
    		if(bg.getCount()>0){
    			bg.moveToFirst();
    			if(bg.getString(15).equals("1")){
    				laypbac.setBackgroundResource(R.drawable.silvernotif);
    			}
    			else if(bg.getString(15).equals("0")){
    				laypbac.setBackgroundResource(R.drawable.putihnotif);
    			}
    		}
    		bg.close();
    		
	    	loader=new ImageLoader(getContext(),"Potachat/.Pp"); 
	 
	    	
		    String currentDateandTime1 = coment.waktu2;
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    try { 
				Date date = sdf.parse(currentDateandTime1);
				
				String reportDate = "";
				
				DateFormat[] formats = {
				    DateFormat.getDateTimeInstance()
				};

				for (DateFormat format : formats) {
				    reportDate = format.format(date);
				}
				ketnotif.setText(reportDate);
		    } catch (ParseException e) {
				e.printStackTrace();
			}		
		    
		    Koneksi url = new Koneksi("/pp/");
		    String strurl = url.getUrl()+coment.profil2;
		    loader.DisplayImage(strurl, img, d, null, "");
		    
	    	// For the going kind, message2 comes first, followed by the fixed connect sentence.
	    	namanotif.setText(coment.message2+" want to connect with you on the I Found You");
		    
        }
        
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
