package com.raldarel.listing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderD;
import com.raldarel.loaderimage.ImageLoaderNomaskF2;
import com.raldarel.potachat.BuyerDetil;
import com.raldarel.potachat.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The auction list of the buyer screens: each item's picture (a video's thumbnail), title, price,
 * days left, posting time, seller and the seller's avatar.
 */
public class CustomAdapterAuction extends ArrayAdapter<RowAuction> {

	private ImageLoaderNomaskF2 imageloadernomask;
	private ImageLoaderD videoloader;
	private ImageLoader imageloader;
	private Bitmap mask;

	public CustomAdapterAuction(Context context, int resource, ArrayList<RowAuction> items) {
		super(context, resource, items);
		this.imageloadernomask = new ImageLoaderNomaskF2(context, "Potachat/.Auction");
		this.videoloader = new ImageLoaderD(context, "Potachat/.Auction");
		this.imageloader = new ImageLoader(context, "Potachat/.Pp");
		this.mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.noprofilebunder);
	}

	/**
	 * The callers put each row into the list they gave this adapter and then add it here too: a
	 * row already listed is not added again, so each item shows once.
	 */
	@Override
	public void add(RowAuction row) {
		if (getPosition(row) < 0) {
			super.add(row);
		}
	}

	/** Whole days left until limitend ("yyyy-MM-dd HH:mm:ss"); 0 once it has passed or when it can't be read. */
	public static long datedif(String limitend) {
		try {
			long left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(limitend).getTime() - new Date().getTime();
			return Math.max(0, left / (24L * 60 * 60 * 1000));
		} catch (ParseException e) {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.auctionlist, parent, false);
			holder = new ViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.ivplayauc);
			holder.title = (TextView) convertView.findViewById(R.id.tvtitleauc);
			holder.price = (TextView) convertView.findViewById(R.id.tvhargaauc);
			holder.remain = (TextView) convertView.findViewById(R.id.tvremainauc);
			holder.time = (TextView) convertView.findViewById(R.id.tvwaktuauc);
			holder.name = (TextView) convertView.findViewById(R.id.tvnamaauc);
			holder.profil = (ImageView) convertView.findViewById(R.id.ivprofauc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RowAuction row = getItem(position);
		holder.title.setText(row.getTitle());
		holder.price.setText("IDR " + BuyerDetil.getRupiahFormat(row.getHarga()));
		holder.remain.setText(getContext().getString(R.string.auction_days_left, datedif(row.getLimitEnd())));
		holder.time.setText(row.getWaktu());
		holder.name.setText(row.getNama());
		String url = new Koneksi("/auction/").getUrl() + row.getImg();
		if (row.getImg().matches(".*\\.(avi|mpeg|mp4|3gp|rmv).*")) {
			videoloader.DisplayImage(url, holder.picture, null, null, "downloadvideo");
		} else {
			imageloadernomask.DisplayImage(url, holder.picture);
		}
		imageloader.DisplayImage(new Koneksi("/pp/").getUrl() + row.getProfil(), holder.profil, mask, null, "");
		return convertView;
	}

	private static class ViewHolder {
		ImageView picture, profil;
		TextView title, price, remain, time, name;
	}
}
