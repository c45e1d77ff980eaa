/*
 * Binds RowBhabinReg rows to item_bhabinreg, showing uraian text, time and a thumbnail. The
 * thumbnail is the first non-empty of photo1, photo2 and photo3, otherwise video1, otherwise a
 * placeholder icon. Each path is appended to a server-folder URL built by Koneksi and loaded
 * through ImageLoaderDNoMask, which caches under a local folder. The protected constructor lets a
 * subclass reuse this binding with its own cache and server folders.
 */
package com.raldarel.listing;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.FileCache;
import com.raldarel.loaderimage.ImageLoaderDNoMask;
import com.raldarel.potachat.R;

import java.util.List;

public class AdapterBhabinDDS extends ArrayAdapter<RowBhabinReg>{
		Context context; 
		private List<RowBhabinReg> items; 
		private ViewHolder holder=null;
		public ImageLoaderDNoMask imageLoader;
		private FileCache filechace;
		private Koneksi koneksi;
		private String url;
	    private Activity activity;
		
		public AdapterBhabinDDS(
				Context context, int resourceId, List<RowBhabinReg> items) {
			// Fixed folders for this report type, passed on to the full constructor.
			this(context, resourceId, items, "Potachat/.Bhabin/.DDS", "/bhabin/DDS/");
		}

		/** The same rows for another kind of report: its cache folder and its server folder. */
		protected AdapterBhabinDDS(
				Context context, int resourceId, List<RowBhabinReg> items, String folder, String serverFolder) {
			super(context, resourceId, items);
			this.items = items;
			this.context = context;
			this.filechace=new FileCache(getContext(),folder);
			Koneksi linkurl = new Koneksi (serverFolder);
			// Computed once, so every image URL is this prefix plus a file name.
			this.url=linkurl.getUrl();
			imageLoader =new ImageLoaderDNoMask(getContext(),folder);
		}
		 
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public RowBhabinReg getItem(int position) {
			return items.get(position);
		}
						
		@Override
		public long getItemId(int position) {
			// Ids are positions, so they shift whenever the list changes.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			// A new row is inflated and its views are stored in a ViewHolder tag. Recycled rows
			// reuse the tag and skip findViewById.
			if(convertView==null){
				convertView = new View(context);
				convertView = mInflater.inflate(R.layout.item_bhabinreg, null);
				holder = new ViewHolder();
				holder.tvket = (TextView) convertView.findViewById(R.id.tvket);
				holder.tvtgl = (TextView) convertView.findViewById(R.id.tvtgl);
				holder.ivlogo = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.ivno = (ImageView) convertView.findViewById(R.id.ImageView01);
				convertView.setTag(holder);
				
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvket.setText(items.get(position).getUraian());
			// first non-empty photo, otherwise the video thumbnail
			String photoUrl="";
			// Each getter must return non-null, because equals is called directly on the value.
			// Absent media are expected as "", and null would throw here.
			if(!items.get(position).getPhoto1().equals("")){
				photoUrl=items.get(position).getPhoto1();
				}else if(!items.get(position).getPhoto2().equals("")){
				photoUrl=items.get(position).getPhoto2();	
				}
				else if(!items.get(position).getPhoto3().equals("")){
				photoUrl=items.get(position).getPhoto3();	
				}
				
				if(!photoUrl.equals("")){
					
					// Example: with photo1 "" and photo2 "b.jpg", the loader gets url + "b.jpg"
					// and the placeholder is hidden.
					imageLoader.DisplayImage(url+photoUrl, holder.ivlogo,"");
					holder.ivno.setVisibility(View.GONE);
				}else {
					if(!items.get(position).getVideo1().equals("")){
						// Video entries go through the same loader with "downloadvideo" as the
						// third argument instead of "".
						imageLoader.DisplayImage(url+items.get(position).getVideo1(), holder.ivlogo,"downloadvideo");
						holder.ivno.setVisibility(View.GONE);
					}else {
					// Clearing the image matters for recycled rows, which would otherwise keep the
					// previous row's image.
					holder.ivlogo.setImageDrawable(null);
					holder.ivno.setVisibility(View.VISIBLE);
				}
				
			}
			holder.tvtgl.setText(items.get(position).getWaktu());
			
			return convertView;
		}
		
		/**
		 * Caches one inflated row's child views. The shared holder field points at it only during
		 * getView.
		 */
		private class ViewHolder {
			TextView tvket,tvbidang,tvtgl;
			ImageView ivlogo,ivno;
		}
}
