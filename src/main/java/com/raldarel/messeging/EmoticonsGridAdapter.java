package com.raldarel.messeging;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldarel.potachat.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One page of emoticons: each cell shows the image of an asset path such as "potandut/01.png". A
 * tap hands that path to the listener.
 */
public class EmoticonsGridAdapter extends BaseAdapter {

	/**
	 * Told which emoticon was tapped. index is the asset path of its PNG.
	 */
	public interface KeyClickListener {
		public void keyClickedIndex(String index);
	}

	private Context mContext;
	private ArrayList<String> paths;
	private KeyClickListener mListener;

	public EmoticonsGridAdapter(Context context, ArrayList<String> paths, KeyClickListener listener) {
		this.mContext = context;
		this.paths = paths;
		this.mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			image = (ImageView) inflater.inflate(R.layout.emoticons_item, parent, false);
		}

		final String path = paths.get(position);
		image.setImageBitmap(getImage(path));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.keyClickedIndex(path);
			}
		});

		return image;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns null when the asset cannot be opened.
	 */
	private Bitmap getImage(String path) {
		AssetManager mngr = mContext.getAssets();
		InputStream in = null;
		try {
			in = mngr.open(path);
			return BitmapFactory.decodeStream(in, null, null);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
