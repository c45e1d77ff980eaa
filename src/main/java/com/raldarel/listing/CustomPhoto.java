package com.raldarel.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.raldarel.loaderimage.ImageLoaderDNoMask;
import com.raldarel.potachat.R;

import java.io.File;
import java.util.List;

/**
 * The photo grid of the Bhabin report forms: each cell shows the photo picked for its slot, a local
 * file, or the "add photo" mark while the slot is empty. Unlike CustomPhoto1 (the server's photos of
 * a sent report, opened in a viewer on a tap) a cell takes no tap itself: the form's grid listener
 * picks the photo of the tapped slot.
 */
public class CustomPhoto extends ArrayAdapter<RowPhoto>{
	private List<RowPhoto>items;
	Context context;

	public CustomPhoto(Context context, int resourceId, List<RowPhoto> items){
		super(context,resourceId,items);
		this.items=items;
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		if (convertView==null){
			LayoutInflater mInflater=(LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=mInflater.inflate(R.layout.items_photo, null);
		}
		ImageView ivphoto=(ImageView)convertView.findViewById(R.id.imageView1);
		ivphoto.setImageResource(R.drawable.bhabin_addphoto);
		String path=items.get(position).getPath();
		if (!"".equals(path)){
			// the file is its own cache entry: a loader on its folder finds it there
			new ImageLoaderDNoMask(context,new File(path).getParent()).DisplayImage(path,ivphoto,"");
		}
		return convertView;
	}
}
