/*
 * Binds RowBhabinPS rows to item_bhabinps, showing uraian kejadian, jenis, time and a thumbnail.
 * The thumbnail is the first non-empty of photo1, photo2 and photo3, then video1, otherwise a
 * placeholder. It uses the PS server folder and the Potachat/.Bhabin/.PS cache folder. Each
 * getView reads its row object once.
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

public class AdapterBhabinPS extends ArrayAdapter<RowBhabinPS>{
		Context context; 
		private List<RowBhabinPS> items; 
		private ViewHolder holder=null;
		public ImageLoaderDNoMask imageLoader;
		private FileCache filechace;
		private Koneksi koneksi;
		private String url;
	    private Activity activity;
		
		public AdapterBhabinPS(
				Context context, int resourceId, List<RowBhabinPS> items) {
			super(context, resourceId, items);
			this.items = items;
			this.context = context;
			this.filechace=new FileCache(getContext(),"Potachat/.Bhabin/.PS");
			Koneksi linkurl=new Koneksi("/bhabin/PS/");
			// Prefix for every image URL in this adapter.
			this.url=linkurl.getUrl();
			imageLoader=new ImageLoaderDNoMask(getContext(),"Potachat/.Bhabin/.PS");
		}
		 
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public RowBhabinPS getItem(int position) {
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Ids are positions, so they shift with list changes.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Read once through getItem from the same items list, instead of indexing items for
			// every field.
			RowBhabinPS rowItem = getItem(position);
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			// Inflates only without a recycled view and keeps the found views in a ViewHolder tag.
			if(convertView==null){
				convertView = new View(context);
				convertView = mInflater.inflate(R.layout.item_bhabinps, null);
				holder = new ViewHolder();
				holder.tvket = (TextView) convertView.findViewById(R.id.tvket);
				holder.tvtgl = (TextView) convertView.findViewById(R.id.tvtgl);
				holder.tvbidang = (TextView) convertView.findViewById(R.id.tvbidang);
				holder.ivlogo = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.ivno = (ImageView) convertView.findViewById(R.id.ImageView01);
				convertView.setTag(holder);
				
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvket.setText(rowItem.getUraianKejadian());
			// Getters must return "" for absent media, since equals is called directly on the
			// value. Example: photo1 "" and photo2 "b.jpg" load url + "b.jpg".
			if(!rowItem.getPhoto1().equals("")){
				
					imageLoader.DisplayImage(url+rowItem.getPhoto1(), holder.ivlogo,"");
					holder.ivno.setVisibility(View.GONE);
				}else if(!rowItem.getPhoto2().equals("")){
					imageLoader.DisplayImage(url+rowItem.getPhoto2(), holder.ivlogo,"");
					holder.ivno.setVisibility(View.GONE);
				}
				else if(!rowItem.getPhoto3().equals("")){
					imageLoader.DisplayImage(url+rowItem.getPhoto3(), holder.ivlogo,"");
					holder.ivno.setVisibility(View.GONE);
				}else {
					if(!rowItem.getVideo1().equals("")){
						// Videos pass "downloadvideo" as the loader's third argument.
						imageLoader.DisplayImage(url+rowItem.getVideo1(), holder.ivlogo,"downloadvideo");
						holder.ivno.setVisibility(View.GONE);
					}else {
					// Clears any image left on a recycled row before the placeholder is shown.
					holder.ivlogo.setImageDrawable(null);
					holder.ivno.setVisibility(View.VISIBLE);
				}
				
			}
			// Set on every bind, so recycled rows show no stale text.
			holder.tvbidang.setText(rowItem.getJenis());
			holder.tvtgl.setText(rowItem.getWaktu());
			
			return convertView;
		}
		
		/**
		 * Caches one row's child views between binds.
		 */
		private class ViewHolder {
			TextView tvket,tvbidang,tvtgl;
			ImageView ivlogo,ivno;
		}
}
