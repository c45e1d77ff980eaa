/*
 * Shows rows with a title, a description and a remote image. getView reuses recycled views through
 * the holder kept in the tag, sets both texts and then loads the row's URL into the icon, passing
 * the row's mask bitmap.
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

import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.potachat.R;

import java.util.List;

public class CustomListViewAdapterFrag1  extends ArrayAdapter<RowItemFrag1>{
	Context context;
	private RowItemFrag1[] rowItem = null;
	private Activity activity;
	public ImageLoader imageLoader;
	
	public CustomListViewAdapterFrag1(Context context, int resourceId,
			List<RowItemFrag1> items) {
		super(context, resourceId, items);
		this.context = context;
	}
	/**
	 * Only stores the array; the rows shown come from the constructor's list through getItem.
	 */
	public void setFriendList(RowItemFrag1[] rowItem) {
		this.rowItem = rowItem;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		RowItemFrag1 rowItem = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_frag1,
					null);
			holder = new ViewHolder();
			holder.textview1 = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.title);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.icon);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textview1.setText(rowItem.getTitle());
		// The leading newline moves the description one line down inside its TextView.
		holder.txtTitle.setText("\n" + rowItem.getDesc());
		// A new loader for Potachat/.Pp is created on every getView call and kept in the public
		// field.
		imageLoader=new ImageLoader(context.getApplicationContext(), "Potachat/.Pp");
		imageLoader.DisplayImage(rowItem
				.getUrl(), holder.imageView, rowItem.getImageMasker(), null, "");
		holder.imageView.bringToFront();
		
		return convertView;
	}
    
	private class ViewHolder {
		ImageView imageView;
		TextView textview1;
		TextView txtTitle;
	}
}
