/*
 * Shows a grid of photos from the items list, loading each from url plus the item's path into the
 * folder that fileCache provides. Tapping a photo opens its cached file in an external image
 * viewer, but only when that file exists. Items with an empty path show no image and have no click
 * action.
 */
package com.raldarel.listing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.raldarel.loaderimage.FileCache;
import com.raldarel.loaderimage.ImageLoaderDNoMask;
import com.raldarel.potachat.R;

import java.io.File;
import java.util.List;

public class CustomPhoto1 extends ArrayAdapter<RowPhoto>{
	private String mCurrentPhotoPath;
	private ViewHolder holder=null;
	private List<RowPhoto>items;
	Context context;
	private String namafile,detil,url;
	private ImageLoaderDNoMask imageloader;
	private FileCache fileCache;
	public CustomPhoto1(Context context, int resourceId, List<RowPhoto> items,FileCache fileCache,String url){
		super(context,resourceId,items);
		this.items=items;
		this.context=context;
		// The loader writes into the folder that fileCache.path("") returns.
		imageloader=new ImageLoaderDNoMask(context,fileCache.path(""));
		this.fileCache=fileCache;
		this.url=url;
	}
	/**
	 * Count, item and id all come straight from the list, and each id equals its position.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public RowPhoto getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		LayoutInflater mInflater=(LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView==null){
			convertView=new View(context);
			convertView=mInflater.inflate(R.layout.items_photo, null);
			holder=new ViewHolder();
			holder.ivlogo=(ImageView)convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Both branches set the image and the listener, so a recycled cell never keeps another
		// photo or click action.
		if (!"".equals(items.get(position).getPath())){
			imageloader.DisplayImage(url+items.get(position).getPath(), holder.ivlogo,"");
			holder.ivlogo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// open the cached copy in an external viewer
					Intent intent = new Intent();
         	   		intent.setAction(android.content.Intent.ACTION_VIEW);
         	   		// The cached file is looked up when tapped, so a photo not yet downloaded does
         	   		// nothing, and no viewer is started without a file.
         	   		File file=new File(fileCache.path(items.get(position).getPath()));
         	   		intent.setDataAndType(Uri.fromFile(file), "image/*");
         	   		if (file.exists()){
         	   			context.startActivity(intent);
         	   		}
				}
			});
		}
		else{
			holder.ivlogo.setImageDrawable(null);
			holder.ivlogo.setOnClickListener(null);
		}
		return convertView;
	}
	private class ViewHolder{
		ImageView ivlogo, ivcentang;
	}
}
